package com.ralnoro.commons.rest.spring;

/** Stand-in for the platform class ErrorResponseFactory: only the members the factory-mining code calls. */
public class ErrorResponseFactory {
}

package com.ralnoro.svcs.validation.client;

/** Stand-in for the platform class SystemValidationServiceInterface: only the members the factory-mining code calls. */
public interface SystemValidationServiceInterface {
}

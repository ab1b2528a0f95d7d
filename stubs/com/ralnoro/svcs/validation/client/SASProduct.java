package com.ralnoro.svcs.validation.client;

/** Stand-in for the platform class SASProduct: only the members the factory-mining code calls. */
public class SASProduct {
}

package com.ralnoro.commons.rest.cas;

/** Stand-in for the platform class TicketingRestTemplate: only the members the factory-mining code calls. */
public class TicketingRestTemplate {
}

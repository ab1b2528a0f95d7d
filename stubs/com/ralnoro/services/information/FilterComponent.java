package com.ralnoro.services.information;

/** Stand-in for the platform class FilterComponent: only the members the factory-mining code calls. */
public class FilterComponent {
}

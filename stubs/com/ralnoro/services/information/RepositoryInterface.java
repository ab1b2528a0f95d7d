package com.ralnoro.services.information;

/** Stand-in for the platform class RepositoryInterface: only the members the factory-mining code calls. */
public interface RepositoryInterface {
}

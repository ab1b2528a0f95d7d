package com.ralnoro.services.information;

/** Stand-in for the platform's RepositoryInterface: a metadata repository, which new objects are created in. */
public interface RepositoryInterface {
}

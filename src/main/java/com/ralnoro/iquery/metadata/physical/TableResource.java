package com.ralnoro.iquery.metadata.physical;

/**
 * A table resource whose reference can be unresolved: it is told the library that holds it, so that it
 * can be resolved through that library.
 */
public interface TableResource {

    void setAccessingSASLibraryWhenUnresolved(SASLibrary library);
}

package com.ralnoro.smu.webinfpltfm;

/** Stand-in for the platform class DbException: only the members the factory-mining code calls. */
public class DbException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public DbException() {
    }

    public DbException(String message) {
        super(message);
    }
}

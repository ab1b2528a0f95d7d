package com.ralnoro.smu.webinfpltfm;

/** Stand-in for the platform class ConfigurationException: only the members the factory-mining code calls. */
public class ConfigurationException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ConfigurationException() {
    }

    public ConfigurationException(String message) {
        super(message);
    }
}

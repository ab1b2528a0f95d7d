package com.ralnoro.analytics.modelmanager.server;

/**
 * A PMML file that cannot be read as a model: not valid PMML, or an error while reading it.
 */
public class MRBadPMMLException extends Exception {

    private static final long serialVersionUID = 1L;

    public MRBadPMMLException() {
    }

    public MRBadPMMLException(String message) {
        super(message);
    }
}

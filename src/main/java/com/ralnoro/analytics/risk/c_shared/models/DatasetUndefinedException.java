package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

/**
 * Exception thrown when a dataset is not defined.
 */
public class DatasetUndefinedException extends RiskException {

    /**
     * Only a message can be given; there is no cause or reason code.
     */
    public DatasetUndefinedException(String message) {
        super(message);
    }
    
} // end public class DatasetUndefinedException extends RiskException

/*
 * Unchecked Error that wraps a failed selection-list operation with its message and cause.
 */
package com.ralnoro.analytics.forecasting.modelspecs.selectionlist;

public class ModelSelectionListException extends Error {

    public ModelSelectionListException(String msg, Exception e) {
        super(msg, e);
     
    }

}

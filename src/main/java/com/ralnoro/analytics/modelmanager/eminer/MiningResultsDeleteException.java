/*
 * Checked exception for failed deletions; its Exception constructor keeps only the wrapped
 * exception's message.
 */
package com.ralnoro.analytics.modelmanager.eminer;

public class MiningResultsDeleteException extends Exception {
    static final long serialVersionUID = 1844298944431176950L;

    public MiningResultsDeleteException() {
        super();
    }

    public MiningResultsDeleteException(Exception e) {
        this(e.getMessage());
    }

    public MiningResultsDeleteException(String messageText) {
        super(messageText);
    }
}

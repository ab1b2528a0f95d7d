/*
 * Checked exception built from a message, a cause, or both; each constructor hands its arguments
 * directly to Exception.
 */
package com.ralnoro.modelmanager.manager;

public class ModelManagerPermissionException extends Exception {

    private static final long serialVersionUID = 1L;

    public ModelManagerPermissionException(final String msg) {
        super(msg);
    }

    public ModelManagerPermissionException(final String msg, final Throwable e) {
        super(msg, e);
    }

    /**
     * The message becomes the cause's toString, or null when the cause is null.
     */
    public ModelManagerPermissionException(final Throwable e) {
        super(e);
    }

}

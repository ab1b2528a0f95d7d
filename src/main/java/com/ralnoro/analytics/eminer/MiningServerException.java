package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.exception.ApplicationException;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The mining server reported an error for a request: its message (a key of the client's texts, or
 * the text itself), the id the server gave the error and, where the server wrote one, the log to
 * show in its place.
 */
public class MiningServerException extends ApplicationException {

    private static final long serialVersionUID = 1L;

    public MiningServerException() {
        super();
    }

    public MiningServerException(String message) {
        super(message);
    }

    public MiningServerException(Throwable cause) {
        super(cause);
    }

    public MiningServerException(String message, Throwable cause) {
        super(message, cause);
    }

    private transient ResourceBundle bundle;
    private String exceptionId;
    private String log;

    /**
     * @param message the key of the text in the bundle, or the text
     */
    public MiningServerException(String message, ResourceBundle bundle) {
        super(message);
        this.bundle = bundle;
    }

    /**
     * @param log the server's log of the failure, shown in place of the message
     */
    public MiningServerException(String message, String log) {
        super(message);
        this.log = log;
    }

    /**
     * @return the text of the message's key in the bundle, else the message
     */
    public String getLocalizedMessage() {
        String m = getMessage();
        if (bundle != null && m != null) {
            try {
                return bundle.getString(m);
            } catch (MissingResourceException e) {
                return m;
            }
        }
        return m;
    }

    public String getExceptionId() {
        return exceptionId;
    }

    public void setExceptionId(String exceptionId) {
        this.exceptionId = exceptionId;
    }

    /**
     * @return the server's log of the failure, or null
     */
    public String getLog() {
        return log;
    }

    public void setLog(String log) {
        this.log = log;
    }

    /**
     * @return whether the log is shown in place of the message (there is one)
     */
    public boolean showLog() {
        return log != null && log.length() > 0;
    }
}

package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui;

import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayType;

import java.util.ResourceBundle;

/**
 * Exception raised by the analyzer. The <code>DisplayType</code> for an
 * AnalyzerException object, if set, identifies how the error message should be
 * displayed. An error code is used to look up the associated error message
 * from the ResourceBundle.
 */

public class AnalyzerException extends Exception {

    /**
     * Codes select message keys in getRBkey. 0, the code when none is given, and GENERIC (110)
     * both map to the generic message.
     */
    public static final int UNAVAILABLE = 101;
    public static final int NOGRAPHFOUND = 102;
    public static final int UNIDENTIFIED = 103;
    public static final int TRANSFORMATION = 104;
    public static final int DECOMPOSITION = 105;
    public static final int NOMODEL = 106;
    public static final int FORCMODEL = 107;
    public static final int REPLACE_COMPONENT = 108;
    public static final int INSUFFICIENT_DATA = 109;
    public static final int GENERIC = 110;

    private int _code;
    private DisplayType _displayType;
    private AnalyzerException nextException;
    /**
     * Loaded once, when the class is initialised. If the bundle is missing, class initialisation
     * fails with MissingResourceException.
     */
    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.resources");

    /**
     * Constructor that takes a Throwable as the error.
     * 
     * @param t
     *            The Throwable associated with the error
     * @param displayType The display type of the error
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayType
     */
    public AnalyzerException(Throwable t, DisplayType displayType) {
        // t must not be null, because its message is read first. The code stays 0, so
        // getExternalizedMessage returns the generic text.
        super(t.getMessage(), t);
        _displayType = displayType;
    }

    /**
     * Constructor that takes a Throwable as the error.
     * 
     * @param t
     *            The Throwable associated with the error
     * @param code
     *            The error code
     */
    public AnalyzerException(Throwable t, int code) {
        // t must not be null. No display type is set, so getDisplayType returns null.
        super(t.getMessage(), t);
        _code = code;
    }

    /**
     * Constructor that takes an error code.
     * 
     * @param code
     *            The error code
     * @param displayType
     *            The display type of the error
     * 
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayType
     */
    public AnalyzerException(int code, DisplayType displayType) {
        // Nothing is passed to Exception, so getMessage returns null. The text comes only from
        // getExternalizedMessage.
        _displayType = displayType;
        _code = code;
    }

    /**
     * Constructor that takes an error code and message.
     * 
     * @param code
     *            The error code
     * @param msg
     *            The error message
     * @param displayType The display type of the error
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayType
     */
    public AnalyzerException(int code, String msg, DisplayType displayType) {
        super(msg);
        _code = code;
        _displayType = displayType;
    }

    /**
     * Get the error code associated with the AnalyzerException object. If the
     * AnalyzerException object was created without using one of the
     * constructors that takes an error code, then it will return a value of 0
     * (zero)
     * 
     * @return The error code for this object.
     */
    public int getErrorCode() {
        return _code;
    }

    /**
     * Gets the ResourceBundle key associated with the AnalyzerException object.
     * 
     * @return The ResourceBundle key associated with the AnalyzerException
     *         object, constructed from the error code.
     */
    public String getRBkey() {
        // For example, INSUFFICIENT_DATA (109) gives
        // "AnalyzerException.errmsg.insufficient.data.txt". Any code without a case, including 0
        // and GENERIC, gives "AnalyzerException.errmsg.generic.txt".
        StringBuffer msg = new StringBuffer("AnalyzerException.errmsg.");
        switch (_code) {
        case UNAVAILABLE:
            msg.append("unavailable");
            break;
        case NOGRAPHFOUND:
            msg.append("noGraphFound");
            break;
        case UNIDENTIFIED:
            msg.append("unidentified");
            break;
        case TRANSFORMATION:
            msg.append("transformation");
            break;
        case DECOMPOSITION:
            msg.append("decomposition");
            break;
        case NOMODEL:
            msg.append("nomodel");
            break;
        case FORCMODEL:
            msg.append("forcmodel");
            break;
        case REPLACE_COMPONENT:
            msg.append("replace.component");
            break;
        case INSUFFICIENT_DATA:
            msg.append("insufficient.data");
            break;
        default:
            msg.append("generic");
            break;
        }
        msg.append(".txt");

        return msg.toString();
    }

    /**
     * Gets the externalized error string associated with the AnalyzerException
     * object.
     * 
     * @return The externalized error string associated with the
     *         AnalyzerException object, constructed using the error code. If
     *         the AnalyzerException object was created without using one of the
     *         constructors that takes an error code, then it will return the
     *         externalized generic error message.
     */
    public String getExternalizedMessage() {
        // ResourceBundle.getString throws MissingResourceException when the key is absent, so
        // every key getRBkey can build must exist in the bundle.
        return rb.getString(getRBkey());
    }

    /**
     * Gets the display type associated with the AnalyzerException object.
     * 
     * @return The display type associated with the AnalyzerException object.
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models.DisplayType
     */
    public DisplayType getDisplayType() {
        return _displayType;
    }

    /**
     * Appends an exception to the end of the chain of next exceptions.
     * 
     * @param exception
     *            The exception to set.
     */
    public void setNextException(AnalyzerException exception) {
        // Walks to the tail so that earlier links are kept. Appending an exception that is already
        // in the chain makes the chain circular, and this loop then never ends on a later append.
        AnalyzerException currException = this;
        while (currException.getNextException() != null) {
            currException = currException.getNextException();
        }
        currException.nextException = exception;
    }

    /**
     * Returns the next exception, if any.
     * 
     * @return The next exception.
     */
    public AnalyzerException getNextException() {
        return nextException;
    }

}

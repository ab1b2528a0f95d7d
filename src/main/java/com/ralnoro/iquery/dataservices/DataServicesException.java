package com.ralnoro.iquery.dataservices;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.IQueryServicesException;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.List;

/**
 * This class represents a programmatic Business Data Service
 * exception. Besides the message and cause, it can carry a reason code.
 */
@SASScope("ALL")
@SubjectToChange
public class DataServicesException extends IQueryServicesException {
	/**
	 * A fixed value keeps serialized forms of this exception readable across builds.
	 */
	private static final long serialVersionUID = 6649162990569184791L;

    /**
     * Reason code for this exception.
     */
    @SASScope
    protected int m_reasonCode = 0;

    /**
     * Constructs a <code>DataServicesException</code> with the specified detail message.
     * @param   message   the detail message.
     */
    @SASScope
    public DataServicesException(String message) {
        super(message);
    }

    /**
     * Constructs a <code>DataServicesException</code> with the specified cause.
     * @param   e   the cause.
     */
    @SASScope
    public DataServicesException(Throwable e) {
        super(e);
    }

    /**
     * Constructs a <code>DataServicesException</code> with the specified detail message.
     * @param   message   the detail message.
     * @param   reasonCode the reason code
     */
    @SASScope
    public DataServicesException(String message, int reasonCode) {
        super(message);
        m_reasonCode = reasonCode;
    }

    /**
     * Gets the reason code for this exception.
     */
    public int getReasonCode() {
        return m_reasonCode;
    }

    /**
     * Constructs a <code>DataServicesException</code> with the specified detail message.
     * @param   message   the detail message.
     * @param   cause  the cause.
     */
    @SASScope
    public DataServicesException(Throwable cause, String message) {
        // The arguments are given here as cause then message, but are passed to the superclass as
        // message then cause.
        super(message, cause);
    }

    /**
     * Constructs a <code>DataServicesException</code> with the specified detail message.
     * @param   message   the detail message.
     * @param   cause  the cause.
     * @param   reasonCode the reason code
     */
    @SASScope
    public DataServicesException(Throwable cause, String message, int reasonCode) {
        super(message, cause);
        m_reasonCode = reasonCode;
    }


    /**
     * Constructs a <code>DataServicesException</code> with the specified detail message.
     * @param   message   the detail message.
     * @param   cause  the cause.
     */
    @SASScope
    public DataServicesException(MessageFormatter message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructs a <code>DataServicesException</code> with the specified detail message.
     * @param   message   the detail message.
     */
    @SASScope
    public  DataServicesException(MessageFormatter message) {
        super(message);
    }

    /**
     * Constructor to create DataServicesException from a list of reasons.
     *
     * @param message the detail message.
     * @param reasons the list of Reason objects to be set.
     */
    @SASScope
    public DataServicesException(MessageFormatter message, List<Reason> reasons) {
	// Reasons go to the superclass. The reason code stays 0.
	super(message, reasons);
    }

    /**
     * Constructs a <code>DataServicesException</code> with the specified detail message.
     * @param   message   the detail message.
     * @param   reasonCode the reason code
     */
    @SASScope
    public  DataServicesException(MessageFormatter message, int reasonCode) {
        // This is the only MessageFormatter constructor that sets a reason code.
        super(message);
        m_reasonCode = reasonCode;
    }
}

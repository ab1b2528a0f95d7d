package com.ralnoro.analytics.modelmanager.eminer;

/**
 * This class is used to indicate a problem while attempting to transfer a spk to the client.
 */
public class SpkFileTransferException extends Exception {

    /** serialVersionUID */
    static final long serialVersionUID = 9085415589268123533L;
    /**
     * Creates a SpkFileTransferException instance
     */
    public SpkFileTransferException() {
        super();
    }
    /**
     * Creates a SpkFileTransferException instance with the message of the given exception.
     */
    public SpkFileTransferException(Exception ex) {
        // Keeps only the message text. The passed exception is not set as the cause, so its stack
        // trace is not carried. A null ex throws NullPointerException.
        this(ex.getMessage());
    }
    /**
     * Creates a SpkFileTransferException instance with a given message.
     */
    public SpkFileTransferException(String msg) {
        super(msg);
    }

}

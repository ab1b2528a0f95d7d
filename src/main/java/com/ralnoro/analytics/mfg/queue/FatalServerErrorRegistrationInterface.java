package com.ralnoro.analytics.mfg.queue;

import java.util.List;

/**
 * Facility provided by the QueueServer that allows on-going debugging and
 * problem determination by an administrative GUI.
 */
public interface FatalServerErrorRegistrationInterface {

    /**
     * A server operation problem occurred. This error object gets passed around to in-time aware
     * client interfaces.
     * 
     * @param fatalErrorDescriptionOrReason
     *            the problem that occurred
     * @param bIsTerminal
     *            indicates whether the error is terminal for the server
     */
    public void registerServerFatalError(Throwable fatalErrorDescriptionOrReason, boolean bIsTerminal);

    /**
     * Returns true when the current QueueServer is has registered fatal errors
     * that it encountered during normal operation. It is up to
     * administrators to determine what to do.
     * 
     * @param descriptionOrPurpose
     *            will be used to further describe the problem
     * @return true when it appears a fatal error has occurred
     */
    public boolean hasServerFatalErrors(StringBuffer descriptionOrPurpose);

    /**
     * Returns a (possibly empty) list of fatal errors or
     * exception thrown objects that have not yet been reported to any
     * client. These serious errors are typically reported to
     * administrators so that they may potentially take and initiate
     * action to fix the problem. NOTE: this list is empty when the
     * number of issues being reported has been reset/flushed.
     * 
     * @return a list of fatal errors or exception thrown objects that have
     *         not yet been reported.
     */
    public List<Throwable> getServerFatalErrors();


}

package com.ralnoro.analytics.mfg.queue.misc;

import com.ralnoro.analytics.mfg.queue.FatalServerErrorRegistrationInterface;
import com.ralnoro.analytics.mfg.queueapi.client.QueueClientUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple implementation of a class that registers server Fatal errors. On registration,
 * errors are printed, and can be retrieved by calling hasServerFatalErrors().
 *
 */
public class SystemPrintFatalServerErrorRegistration 
    implements FatalServerErrorRegistrationInterface {

    /**
     * Never cleared here, so every registered error keeps being reported for the life of this
     * object.
     */
    private List<Throwable> errors = new ArrayList<Throwable>();

    /**
     * Constructor
     */
    public SystemPrintFatalServerErrorRegistration() {

    }

    /**
     * Register a server fatal error
     */
    public void registerServerFatalError(Throwable t, boolean duringStartup) {
        // Every error is recorded the same way, whatever duringStartup says.
        errors.add(t);
        System.out.println("Registering fatal server errror:");
        t.printStackTrace();
    }

    /**
     * Return true if errors have occured.
     * @param sbErrorInfo will contain error information
     */
    public boolean hasServerFatalErrors(StringBuffer sbErrorInfo) {
        int errorCount = errors.size();
        if (errorCount > 0) {
            for (int i = 0; i < errorCount; i++) {
                Throwable t = errors.get(i);
                Throwable rootCause = QueueClientUtil.getRootCause(t);
                // The separator also goes in when the caller passes a non-empty buffer, so new
                // messages are appended after the existing text.
                if (sbErrorInfo.length() > 0) {
                    sbErrorInfo.append(", ");
                }
                sbErrorInfo.append(rootCause.getLocalizedMessage());
            }
        }
        return errorCount > 0;
    }

    /**
     * Return list of errors
     */
    public List<Throwable>getServerFatalErrors() {
        // This is the live list, so callers see later registrations.
        return errors;
    }

}

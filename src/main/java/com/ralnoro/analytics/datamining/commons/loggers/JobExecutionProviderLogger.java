/*
 * Contract for a job log that collects typed lines through chainable append calls and writes them
 * out on flush; getLoggerUri gives the address of the stored log.
 */
package com.ralnoro.analytics.datamining.commons.loggers;

import com.ralnoro.analytics.datamining.commons.exceptions.LinkNotFoundException;
import com.ralnoro.analytics.datamining.commons.exceptions.ParsingException;
import com.ralnoro.analytics.datamining.commons.exceptions.RestResponseException;

public interface JobExecutionProviderLogger {

    JobExecutionProviderLogger append(LoglineType type, String msg);

    JobExecutionProviderLogger appendLine(LoglineType type, String msg);

    JobExecutionProviderLogger appendLine(LoglineType type);

    /**
     * Stores everything appended so far; this may reach remote services, hence the checked
     * exceptions.
     */
    void flush() throws RestResponseException, LinkNotFoundException, ParsingException;

    String getLoggerUri() throws LinkNotFoundException;
}

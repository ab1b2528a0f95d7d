/*
 * Factory contract that creates a JobExecutionProviderLogger for a job, seeded with an initial
 * message; creation may reach remote services, hence the checked exceptions.
 */
package com.ralnoro.analytics.datamining.commons.loggers;

import com.ralnoro.analytics.datamining.commons.exceptions.LinkNotFoundException;
import com.ralnoro.analytics.datamining.commons.exceptions.ParsingException;
import com.ralnoro.analytics.datamining.commons.exceptions.RestResponseException;
import com.ralnoro.jobexecution.representations.Job;

public interface JobExecutionProviderLoggerFactory {

    JobExecutionProviderLogger createLogFile(String initialMessage, Job job) throws RestResponseException, ParsingException, LinkNotFoundException;
}

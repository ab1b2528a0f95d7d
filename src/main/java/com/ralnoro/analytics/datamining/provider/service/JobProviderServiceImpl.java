package com.ralnoro.analytics.datamining.provider.service;

import com.ralnoro.analytics.commons.utils.AuditHelper;
import com.ralnoro.analytics.commons.utils.LinkPredicates;
import com.ralnoro.analytics.commons.utils.RestLinkUtil;
import com.ralnoro.analytics.datamining.commons.exceptions.LinkNotFoundException;
import com.ralnoro.analytics.datamining.commons.exceptions.ParsingException;
import com.ralnoro.analytics.datamining.commons.exceptions.RestResponseException;
import com.ralnoro.analytics.datamining.commons.loggers.JobExecutionProviderLogger;
import com.ralnoro.analytics.datamining.commons.loggers.JobExecutionProviderLoggerFactory;
import com.ralnoro.analytics.datamining.commons.loggers.LoglineType;
import com.ralnoro.analytics.datamining.provider.LogMessages;
import com.ralnoro.analytics.datamining.provider.MessageKey;
import com.ralnoro.analytics.datamining.provider.service.helpers.JobServiceHelper;
import com.ralnoro.analytics.datamining.provider.service.helpers.ResourceExceptionSupplierFactory;
import com.ralnoro.analytics.datamining.provider.util.MethodArgumentValidator;
import com.ralnoro.commons.logging.Logger;
import com.ralnoro.commons.logging.LoggerFactory;
import com.ralnoro.commons.rest.exceptions.ResourceException;
import com.ralnoro.commons.rest.exceptions.http.BadRequestException;
import com.ralnoro.commons.rest.exceptions.http.NotFoundException;
import com.ralnoro.commons.rest.exceptions.http.ServerErrorException;
import com.ralnoro.commons.rest.representations.ErrorResponse;
import com.ralnoro.commons.rest.representations.Link;
import com.ralnoro.jobexecution.representations.Job;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.web.client.HttpStatusCodeException;

/**
 * Common methods for job providers related to logging job outcome events
 */
public abstract class JobProviderServiceImpl implements JobProviderService {

    /**
     * Built from getClass(), so entries are logged under the concrete provider subclass rather
     * than under this abstract class.
     */
    private final Logger logger = LoggerFactory.getLogger(this.getClass());

    @Autowired
    protected RestLinkUtil restLinkUtil;

    @Autowired
    protected AuditHelper auditHelper;

    @Autowired
    protected ResourceExceptionSupplierFactory resourceExceptionSupplierFactory;

    @Autowired
    protected MethodArgumentValidator methodArgumentValidator;

    @Autowired
    protected JobExecutionProviderLoggerFactory jobExecutionProviderLoggerFactory;

    @Autowired
    protected JobServiceHelper jobServiceHelper;

    /**
     * Each level is checked before the next one is read, so a null at any depth is reported as a
     * BadRequestException naming that path instead of causing a NullPointerException. The
     * properties list must also be non-empty.
     */
    protected void validateJob(Job job) throws BadRequestException {
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "job", job);
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "job.jobRequest", job.getJobRequest());
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "job.jobRequest.jobDefinition", job.getJobRequest().getJobDefinition());
        methodArgumentValidator.checkParameterForNullOrEmptyList(BadRequestException.class, logger, "job.jobRequest.jobDefinition.properties", job.getJobRequest().getJobDefinition().getProperties());
    }

    protected abstract void runJobWithLogger(final Job job, final JobExecutionProviderLogger jobLogger) throws BadRequestException, ServerErrorException, NotFoundException, ResourceException;

    /**
     * When a job is started this sets up logging to allow logging information for the job. This is primarily done by
     * opening a logger for modifying the log file.
     *
     * @param logFileHeader
     * @param job
     * @return open {@link JobExecutionProviderLogger} object
     * @throws BadRequestException
     * @throws ServerErrorException
     */
    protected JobExecutionProviderLogger getJobLogger(final String logFileHeader, final Job job)
            throws BadRequestException, ServerErrorException {
        // An empty header is refused along with null.
        methodArgumentValidator.checkParameterForNullOrEmpty(BadRequestException.class, logger, "logFileHeader", logFileHeader);

        // Create the logger for the job
        JobExecutionProviderLogger jobLogger = null;

        // Each checked failure gets its own error code (16586, 16587, 16529). It is logged here
        // with the stack trace and rethrown with the client-locale message and the contact-support
        // remediation.
        try {
            jobLogger = jobExecutionProviderLoggerFactory.createLogFile(logFileHeader, job);
        } catch (RestResponseException e) {
            ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_CREATING_JOB_LOGGER_FILE), 16586,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_CREATING_JOB_LOGGER_FILE, toThrow);
            throw toThrow;
        } catch (ParsingException e) {
            ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_MAPPING_JOB_LOGGER_CONTENTS), 16587,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_MAPPING_JOB_LOGGER_CONTENTS, toThrow);
            throw toThrow;
        } catch (LinkNotFoundException e) {
            ServerErrorException toThrow = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_ACCESSING_FILES_SERVICE), 16529,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_ACCESSING_FILES_SERVICE, toThrow);
            throw toThrow;
        }
        return jobLogger;
    }

    /**
     * Adds the job logger to the specified Job.
     *
     * @param job
     * @param jobLogger
     * @return
     * @throws ServerErrorException
     * @throws BadRequestException
     */
    protected Job addJobLogger(final Job job, final JobExecutionProviderLogger jobLogger) throws ServerErrorException {
        // Log location uri is attached to the job and the job is updated
        String logLocationUri = null;
        // A missing link for the log file becomes error 16583, logged with the job id.
        try {
            logLocationUri = jobLogger.getLoggerUri();
        } catch (LinkNotFoundException e) {
            ServerErrorException toThrow = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_SETTING_LOG_LOCATION_FOR_JOB), 16583,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_SETTING_LOG_LOCATION_FOR_JOB, job.getId(), toThrow);
            throw toThrow;
        }
        logger.debug("Log location uri for job {} is {}", job.getId(), logLocationUri);
        // The log location is set before the update, so the stored job points at the log file. The
        // Job returned is the one from the update call, not the argument.
        job.setLogLocation(logLocationUri);
        return updateJob(job);
    }


    /**
     * Add a line to the JobExecutionProviderLogger object.
     *
     * @param jobLogger the {@link JobExecutionProviderLogger} object to write to. Passing in null for this parameter will
     *                  cause a no-op.
     * @param type      the type of the log line.
     * @param message
     */
    protected void appendLine(final JobExecutionProviderLogger jobLogger, final LoglineType type, final String message) {
        // A null logger is allowed, so callers can report errors before a job logger has been
        // created.
        if (jobLogger != null) {
            jobLogger.appendLine(type, message);
        }
    }

    /**
     * Persists the contents of the job log file
     *
     * @param jobLogger the {@link JobExecutionProviderLogger} object to write to. Passing in null for this parameter will cause a no-op.
     * @throws ServerErrorException
     */
    protected void flush(final JobExecutionProviderLogger jobLogger) throws ServerErrorException {
        // Null is a no-op, as in appendLine. Each failure while persisting maps to its own error
        // code (16581, 16563, 16561).
        if (jobLogger != null) {
            try {
                jobLogger.flush();
            } catch (RestResponseException e) {
                ServerErrorException toThrow = new ServerErrorException(
                        auditHelper.getClientLocaleMessage(MessageKey.ERROR_ACCESSING_FILES_SERVICE_TO_FLUSH_LOGS), 16581,
                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
                logger.error(LogMessages.ERROR_ACCESSING_FILES_SERVICE_TO_FLUSH_LOGS, toThrow);
                throw toThrow;
            } catch (ParsingException e) {
                ServerErrorException toThrow = new ServerErrorException(
                        auditHelper.getClientLocaleMessage(MessageKey.ERROR_MAPPING_CONTENTS_TO_FLUSH_LOGS), 16563,
                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
                logger.error(LogMessages.ERROR_MAPPING_CONTENTS_TO_FLUSH_LOGS, toThrow);
                throw toThrow;
            } catch (LinkNotFoundException e) {
                ServerErrorException toThrow = new ServerErrorException(
                        auditHelper.getClientLocaleMessage(MessageKey.ERROR_FETCHING_FILES_SERVICE_LINK_TO_FLUSH_LOGS), 16561,
                        auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
                logger.error(LogMessages.ERROR_FETCHING_FILES_SERVICE_LINK_TO_FLUSH_LOGS, toThrow);
                throw toThrow;
            }
        }
    }

    @Override
    public Job updateJob(Job job) throws ServerErrorException, BadRequestException {
        methodArgumentValidator.checkParameterForNull(BadRequestException.class, logger, "job", job);

        // Find the update link
        List<Link> jobLinks = (job.getLinks() != null ? job.getLinks() : Collections.emptyList());
        // A job without links is treated as having none, so it fails with error 16531 ("update"
        // link not found) rather than a NullPointerException.
        Link jobUpdateLink = jobLinks.stream().filter(LinkPredicates.hasRel("update")).findFirst()
                .orElseThrow(resourceExceptionSupplierFactory.build(ServerErrorException.class,
                        MessageKey.RESOURCE_LINK_TYPE_NOT_FOUND, LogMessages.RESOURCE_LINK_NOT_FOUND, 16531,
                        MessageKey.REMEDIATION_CONTACT_SUPPORT, Collections.singletonList("update"),
                        Arrays.asList(job.getId(), "update")));

        HttpHeaders headers = new HttpHeaders();
        // Makes the update conditional on the job's etag. The server may refuse the update if the
        // job changed since that etag was read. That refusal arrives as an HttpStatusCodeException
        // and becomes error 16582.
        headers.add(HttpHeaders.IF_MATCH, job.getEtag());

        Job result = null;
        try {
            result = restLinkUtil.executeRestLink(jobUpdateLink, job, Job.class, headers).get();
        } catch (URISyntaxException e) {
            // The message carries the input, reason and index from the URISyntaxException, so the
            // malformed update link can be found from the log.
            ServerErrorException serverErrorException = new ServerErrorException(
                    auditHelper.getClientLocaleMessage(MessageKey.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(),
                            Integer.valueOf(e.getIndex())),
                    16411, auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_URI_SYNTAX_GARBLED, e.getInput(), e.getReason(), Integer.valueOf(e.getIndex()),
                    serverErrorException);
            throw serverErrorException;
        } catch (HttpStatusCodeException e) {
            ServerErrorException serverErrorException = new ServerErrorException(auditHelper.getClientLocaleMessage(MessageKey.ERROR_UPDATE_JOB), 16582,
                    auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT), e);
            logger.error(LogMessages.ERROR_UPDATE_JOB, job.getId(), serverErrorException);
            throw serverErrorException;
        }

        logger.debug("job updated");
        return result;
    }

    /**
     * This base version does nothing, so cancelling has no effect unless a provider overrides it.
     */
    @Override
    public void cancelJob(Job job) {
        // No-op
    }

    /**
     * Utility to write messages to the JobExecutionProviderLogger and return the exception that is to be thrown. The line to be logged is
     * constructed using the message key and the optional message parameters.
     *
     * @param job               the Job the job logger belongs to, required to get the selfLink and update the Job
     * @param jobLogger         the JobExecutionProviderLogger created for the job. If null, nothing is written to it
     * @param exceptionClass    the exception that will be passed to the resourceExceptionSupplierFactory
     * @param messageKey        the message key from Messages for use in logging and the exception
     * @param logKey            the message key from LogMessages for use in logging and the exception
     * @param errorCode         the new error code to use for the exception
     * @param remediationKey    the new message key to use for the remediation in the exception
     * @param messageParameters
     * @param logParameters
     * @return the exception that is to be thrown
     */
    protected ResourceException writeToLogAndReturnException(Job job, final JobExecutionProviderLogger jobLogger,
                                                             final Class<? extends ResourceException> exceptionClass,
                                                             final MessageKey messageKey, final LogMessages logKey,
                                                             final int errorCode, final MessageKey remediationKey, final List<String> messageParameters, final List<String> logParameters) {
        // Grab the self link from the Job representation and refresh the job object
        List<Link> jobLinks = (job.getLinks() != null ? job.getLinks() : Collections.emptyList());
        Optional<Link> optionalJobSelfLink = jobLinks.stream().filter(LinkPredicates.hasRel("self")).findFirst();
        Link jobSelfLink = null;

        if (optionalJobSelfLink.isPresent()) {
            // Reload the job through its self link so the failed state is written over the
            // service's latest copy and its current etag. If the self link or the reload is
            // missing, this only warns and goes on with the job object that was passed in.
            jobSelfLink = optionalJobSelfLink.get();
            Optional<Job> optionalJob = jobServiceHelper.getJob(jobSelfLink.getUri());
            if (optionalJob.isPresent()) {
                job = optionalJob.get();
            } else {
                logger.warn(LogMessages.JOB_NOT_FOUND, job.getId(), jobSelfLink.getUri());
            }
        } else {
            logger.warn(LogMessages.RESOURCE_LINK_NOT_FOUND, job.getId(), "self");
        }

        // Write the error message to the logger if it is not null
        String message = null;
        // A null parameter list resolves the message key with no arguments.
        if (messageParameters != null) {
            message = auditHelper.getClientLocaleMessage(messageKey, messageParameters.toArray());
        } else {
            message = auditHelper.getClientLocaleMessage(messageKey);
        }
        // The error line is written and flushed before the job is marked failed, so the log keeps
        // the message even if the job update below throws.
        appendLine(jobLogger, LoglineType.error, message);
        flush(jobLogger);

        // Build the exception and mark the job as failed
        ResourceException e = resourceExceptionSupplierFactory
                .build(exceptionClass, messageKey, logKey, errorCode, remediationKey, messageParameters, logParameters).get();
        // The stored error takes the HTTP status and message of the exception just built, so the
        // job and the returned exception agree.
        job.setState(Job.State.failed.name());
        job.setError(new ErrorResponse(e.getHttpStatus().value(), e.getMessage()));
        // If this update throws, that exception propagates and the one built above is lost.
        // Otherwise the exception is returned, not thrown, and the caller decides whether to throw
        // it.
        updateJob(job);
        return e;
    }

    /**
     * The job is updated before returning. The result keeps the cause's HTTP status and message
     * but takes the given error code and the contact-support remediation.
     */
    @Deprecated
    protected ResourceException failJobAndHandleException(Job job, ResourceException cause, LogMessages logKey,
                                                          int ErrorCode, JobExecutionProviderLogger jobLogger, Object... parameters) {

        logger.error(logKey, parameters, cause);
        appendLine(jobLogger, LoglineType.error, cause.getMessage());
        job.setState(Job.State.failed.name());
        job.setError(new ErrorResponse(cause.getHttpStatus().value(), cause.getMessage()));
        updateJob(job);

        return new ResourceException(cause.getHttpStatus(), cause.getMessage(), ErrorCode,
                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));

    }

    /**
     * Always records and returns status 500, whatever the message key says.
     */
    @Deprecated
    protected ServerErrorException failJobAndHandleException(Job job, LogMessages logKey, MessageKey messageKey,
                                                             int ErrorCode, Object... parameters) {
        String message = auditHelper.getClientLocaleMessage(messageKey, parameters);
        job.setState(Job.State.failed.name());
        job.setError(new ErrorResponse(HttpStatus.INTERNAL_SERVER_ERROR.value(), message));
        updateJob(job);

        ServerErrorException e = new ServerErrorException(message, ErrorCode,
                auditHelper.getClientLocaleMessage(MessageKey.REMEDIATION_CONTACT_SUPPORT));
        logger.error(logKey, parameters, e);
        return e;
    }

}

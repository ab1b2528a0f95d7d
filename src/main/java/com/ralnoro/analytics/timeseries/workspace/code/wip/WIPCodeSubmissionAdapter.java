/*
 * Carries submitted code to the workspace language service as the source line of a SubmitType.
 * Output is read by flushing the log or the listing text and parsing it into typed lines with
 * OutputUtility. Service failures on submit come back as IllegalStateException.
 * submitInterruptible is not overridden, so the interface default applies: it submits and returns
 * true.
 */
package com.ralnoro.analytics.timeseries.workspace.code.wip;

import com.ralnoro.analytics.timeseries.workspace.code.CodeSubmissionInterface;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.code.OutputSource;
import com.ralnoro.analytics.timeseries.workspace.code.OutputUtility;
import com.ralnoro.svcs.workspace.client.GeneralServiceExceptionHolder;
import com.ralnoro.svcs.workspace.client.LanguageServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.SubmitType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

/**
 * CodeSubmissionInterface over the language service of a workspace of the platform's analytics
 * server. Failures are IllegalStateException.
 */
public class WIPCodeSubmissionAdapter implements CodeSubmissionInterface
{
    private final LanguageServiceInterface languageService;
    private final WorkspaceServiceInterface workspace;
    /**
     * Null until setPollingPolicy is called, and not final, unlike the two services.
     */
    private ExponentialBackoffPollingPolicy pollingPolicy;

    public WIPCodeSubmissionAdapter(LanguageServiceInterface languageService, WorkspaceServiceInterface workspace)
    {
        this.languageService = languageService;
        this.workspace = workspace;
    }

    public WorkspaceServiceInterface getWorkspace()
    {
        return workspace;
    }

    public void submit(String code)
    {
        SubmitType request = new SubmitType();
        request.setSourceLine(code);
        try
        {
            // The code goes to the service in one request.
            languageService.submit(request);
        }
        catch (GeneralServiceExceptionHolder ex)
        {
            throw new IllegalStateException("Code submission failed", ex);
        }
    }

    public OutputLineHolder getOutput(OutputSource source)
    {
        // Any source other than LOG reads the listing.
        String text = (source == OutputSource.LOG) ? languageService.flushLog() : languageService.flushList();
        // A null flush result is parsed as empty text, giving a holder with no lines.
        return OutputUtility.parseOutput(new BufferedReader(new StringReader(text == null ? "" : text)));
    }

    /** How the adapter waits for submitted code to finish. */
    public void setPollingPolicy(ExponentialBackoffPollingPolicy pollingPolicy)
    {
        this.pollingPolicy = pollingPolicy;
    }
}

/*
 * Runs the driver stored process with module EI_ADDRUNGROUP for one analysis ID. Parameters are
 * inserted just before the run and removed just after it. Log errors are not fatal to the job.
 * Instead, handleLog collects the warrantyAnalysis application messages from the stored-process
 * log and turns them into inter-task results before deferring to the base handling. A StatusCode
 * message becomes itcMacroCallStatusCode, and error codes become a list of resource texts under
 * itcWarrantyLogErrors.
 */
package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseSynchronousStoredProcessTask;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.queue.storedproc.Result;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.queueapi.client.RunningException;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.SASLogLineItem;
import com.ralnoro.analytics.mfg.queueapi.client.SASLogSummary;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * This task calls the driver stored process with the EI_ADDRUNGROUP module for an analysis.
 * 
 * Afterwards it harvests the StatusCode message and the error messages written to the SAS log
 * by the "warrantyAnalysis" application into the inter-task results.
 */


public class InvokeUpdateRunGroupStoredProcTask extends BaseSynchronousStoredProcessTask 
{
    /**
     * Public so that other code can refer to the message name matched in
     * harvestApplicationMessages.
     */
    public final static String MESSAGENAME_STATUS_CODE = "StatusCode";  
    
    private static final String MODULE_PARAM_NAME = "s_module";
    private static final String MODULE_PARAM_VALUE = "EI_ADDRUNGROUP";
    
	private static final String ANALYSIS_ID_PARAM_NAME = "s_analId";

    /**
     * Parameter names passed to the base task, in the order the values are inserted.
     */
    private static final String[] STP_PARAM_NAMES = {
        MODULE_PARAM_NAME, ANALYSIS_ID_PARAM_NAME
    };

	private String _analysisId;
    
	
    public InvokeUpdateRunGroupStoredProcTask(SessionInfo si, String analysisId)
    {
        super(si, Configuration.SAS_STP_DRIVER_PROGRAM_STORED_PROCESS_PATH.getValue(), STP_PARAM_NAMES);  
        
        // Rejects null and empty IDs at construction, so defineJustInTimeInterTaskResults never
        // inserts a missing analysis ID.
        if ((analysisId == null) || (analysisId.length() == 0))
            throw new IllegalArgumentException("null or empty analysisId");
			
		_analysisId = analysisId;
    }
    
    
    @Override
    public boolean treatSASLogErrorsAsFatalToJob() 
    {
		// Returning false lets the job continue past log errors, which are harvested into
		// itcWarrantyLogErrors instead.
		return false;
    }
        
    public void defineJustInTimeInterTaskResults() throws QueuingException
    {
        insertInterTaskResult(MODULE_PARAM_NAME, MODULE_PARAM_VALUE);
		insertInterTaskResult(ANALYSIS_ID_PARAM_NAME, _analysisId);
    }
    

    public void removeJustAfterTimeInterTaskResults()
    {
		// Removal failures are logged only, so cleanup never fails the task. If the first removal
		// throws, the second is not attempted.
		try 
		{        	
			removeInterTaskResult(MODULE_PARAM_NAME);
			removeInterTaskResult(ANALYSIS_ID_PARAM_NAME);
			
		} 
		catch (Exception e) 
		{
			// Suppress exception
			//
			_logger.error("Failed to remove after-execution inter-task results: " + e.getLocalizedMessage());        			
		}
    }
    

    protected void doHandleResults(Result[] results) throws RunningException 
    {
        // Do nothing with the results
        //
    }
    

    public void handleLog() 
    {
        // Harvests from the log before the base handling runs.
        SASLogSummary logList = getSASLog();
    
        harvestApplicationMessages(logList);
    
        super.handleLog();
    } 
    
    
    
    
    
    /**
     * Every exception in here is caught and logged. A malformed message therefore stops the
     * harvest partway and is never thrown.
     */
    private void harvestApplicationMessages(SASLogSummary logSummary) 
    {
        try
        {
            // Harvest message from warranty macro call.
            //
            List userMessages = logSummary.getApplicationUserMessages();

            // Only the StatusCode message is passed on
            int size = userMessages.size();
            for (int msgIdx = 0; msgIdx < size; msgIdx++)
            {
                SASLogLineItem runMessage = (SASLogLineItem) userMessages.get(msgIdx);

                if (runMessage.getAppName().equalsIgnoreCase("warrantyAnalysis"))
                {
                    String warrantyMessage = runMessage.getMessage();                        
                    // Splits on "=". For example, "StatusCode=0" gives name "StatusCode" and value
                    // "0". For "a=b=c" the value is "b". A message with no "=" makes the second
                    // nextToken throw, which ends the whole harvest through the outer catch.
                    StringTokenizer tokens = new StringTokenizer(warrantyMessage, "=");
                    String name = tokens.nextToken();
                    String value = tokens.nextToken();

                    // Matched case-insensitively; warrantyAnalysis messages with any other name
                    // are skipped.
                    if (name.equalsIgnoreCase(MESSAGENAME_STATUS_CODE))
                    {
                        insertInterTaskResult("itcMacroCallStatusCode", value);
                    }
                }
            }

            // Harvest errors from macro call.
            //
            List errorMessages = logSummary.getApplicationErrorMessages();

            List errorMessageList = new ArrayList();
            try
            {
                // The list is inserted while still empty and filled by the loop below. Entries
                // reach the stored result only if insertInterTaskResult keeps this same list
                // object.
                insertInterTaskResult("itcWarrantyLogErrors", errorMessageList);
            }
            catch (Exception e)
            {
                _logger.error("Failed to insert SAS code error list into inter-task results: " + e.getLocalizedMessage());
            }

            size = errorMessages.size();
            for (int msgIdx = 0; msgIdx < size; msgIdx++)
            {
                SASLogLineItem errorMessage = (SASLogLineItem) errorMessages.get(msgIdx);

                if (errorMessage.getAppName().equalsIgnoreCase("warrantyAnalysis"))
                {
                    String messageCode = errorMessage.getMessage();
                    // Each error message is treated as a code. For example, code E01 becomes key
                    // "validateEIAuto.E01.txt".
                    String messageKey = "validateEIAuto." + messageCode + ".txt";
                    String warrantyError = null;

                    try
                    {
                        warrantyError = RB.getStringResource(messageKey);
                    }
                    catch (Exception e)
                    {
                        // If the key lookup throws, the unknown-code format is used with the code
                        // as its argument, so every warrantyAnalysis error adds one entry.
                        warrantyError = MessageFormat.format(RB.getStringResource("validateEIAuto.unknownErrorCode.fmt.txt"), messageCode);
                    }

                    errorMessageList.add(warrantyError);
                }
            }
        }
        catch (Exception e)
        {
            _logger.error("Failed to handle results of calling macro code: " + e.getLocalizedMessage());
        }
    }
}

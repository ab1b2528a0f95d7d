/*
 * Builds a job of three tasks and returns one of its inter-task results. The first task has the
 * SAS driver stored process run the GETINITSASINFO module, parses "keyword=value" lines from the
 * SAS log, and pushes valid values into the shared SystemValueInMemoryCache. The second is a
 * warehouse refresh check, and the third runs SAS code that creates parmsl.JobFinishedCounts only
 * when it is absent. The module name reaches the stored process as an inter-task result: it is
 * inserted just before the task runs and removed just after. postprocess returns whatever Map the
 * finished job holds under "itcUserAttributesRetrieval".
 */
package com.ralnoro.analytics.mfg.warranty.core.security;

import com.ibm.icu.text.MessageFormat;
import com.ralnoro.analytics.mfg.warranty.core.Configuration;
import com.ralnoro.analytics.mfg.warranty.core.persistence.cmd.BaseCommand;
import com.ralnoro.analytics.mfg.warranty.core.persistence.sql.security.SystemValueInMemoryCache;
import com.ralnoro.analytics.mfg.warranty.core.queue.CheckWarehouseRefreshHappenedTask;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.storedproc.TaskStoredProcess;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;
import com.ralnoro.analytics.mfg.queue.wsps.TaskWspsSas;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;
import com.ralnoro.analytics.mfg.warranty.queueapi.client.SASLogLineItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Using a stored process program to run SAS code on the SAS workspace server
 * to obtain the SAS defined global values.
 */
public class FetchSASDefinedGlobalValuesCommand extends BaseCommand
{
    /**
     * The same string names the stored process parameter in STP_PARAM_NAMES and the inter-task
     * result that carries its value. Renaming one side alone would separate the parameter from its
     * value.
     */
    private static final String PARAM_MODULE = "S_MODULE";


	public FetchSASDefinedGlobalValuesCommand(SessionInfo si)
    {
        super(si);
    }

    /**
     * Tasks are handed to the job in list order: SAS global settings first, then the refresh
     * check, then the table creation.
     */
    protected List<TaskInterface> preprocess() throws WarrantyException
	{
		ArrayList<TaskInterface> tasks = new ArrayList<TaskInterface>();
		
		tasks.add(new CallSASModuleForGlobalSettings());
		tasks.add(new CheckWarehouseRefreshHappenedTask(null));
		tasks.add(new CreateJobFinishedCountsTableTask());
		
		return tasks;
	}


    /**
     * Any failure while reading the result is wrapped in a WarrantyException, including a
     * ClassCastException when the stored object is not a Map. A missing result comes back as null.
     */
    protected Object postprocess(JobInterface job)
        throws WarrantyException
    {
        Map userAttributes = null;
        
        try {
            userAttributes = (Map) 
                job.getInterTaskResult("itcUserAttributesRetrieval");
        }
        catch (Exception e) {
            throw new WarrantyException
                ("Failed to retrieve results in postprocess", e);
        }
        
        return userAttributes;
    }


	
	/**
	 * Lists the one parameter passed to the stored process. Its value is supplied at run time
	 * under the same name by defineJustInTimeInterTaskResults.
	 */
	private static final String [] STP_PARAM_NAMES =
		new String []
		{
            PARAM_MODULE,
		};
	
	/**
	 * The SAS code below will result in some lines in the SAS log that need
	 * to be parsed and handled.
	 */
	class CallSASModuleForGlobalSettings extends TaskStoredProcess
    {
	    /**
	     * Sent as the S_MODULE value. It also appears as the first argument of every parse error
	     * message, so the log shows which module failed.
	     */
	    private static final String PARAMVALUE_GETINITSASINFO_MODULE = "GETINITSASINFO";
	    
	    /**
	     * Each name is compared, ignoring case, with the text before the first '=' of an
	     * application message. Surrounding spaces are not trimmed from that keyword, so "
	     * multiCurrencySupportOn=Y" would not match.
	     */
	    private static final String MSGNAME_MULTICURRENCYSUPPORT      = "multiCurrencySupportOn";
	    private static final String MSGNAME_REFERENCEBASECURRENCYCODE = "referenceBaseCurrencyCode";
	    

    	
        
        /**
         * Constructor.
         */
        public CallSASModuleForGlobalSettings()
        {
            // Passes the driver program path from configuration and the parameter names. The null
            // and the two true flags are handed to TaskStoredProcess unchanged.
            super
                (null,
                 Configuration.SAS_DRIVER_PROGRAM_STORED_PROCESS_PATH.getValue(),
                 STP_PARAM_NAMES,
                 true, true);
        }

        
        
        /**
         * {@inheritDoc}
         * 
         * In this task, SAS log errors are considered non-fatal.
         */
        public boolean treatSASLogErrorsAsFatalToJob()
        {
            return false;
        }
        

        
        /**
         * {@inheritDoc}
         */
        public void defineJustInTimeInterTaskResults() throws QueuingException
        {
        	// Tell the stored process which module to run
            insertInterTaskResult
            	(PARAM_MODULE, 
                 PARAMVALUE_GETINITSASINFO_MODULE);

        }


                
		/**
		 * Parse the global settings sent back by SAS in the log and cache them.
		 */
        public void handleLog()
        {
        	// Hold only the value from the current matching message. Each valid value goes
        	// straight to the cache, so a repeated keyword calls the cache setter again with the
        	// later value.
        	String multipleCurrencySupportOn      = null;
        	String referenceBaseCurrencyCode      = null;
        	
        	
        	// Walk through all the SAS application messages and parse them.
        	List messages = getSASLog().getApplicationUserMessages();
        	
        	// The raw List is indexed and each element cast to SASLogLineItem. An element of any
        	// other type would throw a ClassCastException out of handleLog.
        	for (int msgIdx=0;  msgIdx < messages.size();  msgIdx++)
        	{
        		SASLogLineItem item = (SASLogLineItem) messages.get(msgIdx);
        		String msg = item.getMessage();
        		
        		
        		// With "=" as the delimiter, "referenceBaseCurrencyCode=USD" yields the keyword
        		// and "USD". "referenceBaseCurrencyCode=" yields no second token and takes the
        		// first error branch. "referenceBaseCurrencyCode=  " trims to empty and takes the
        		// second. A value containing '=' is cut short, so "a=b=c" yields "b".
        		StringTokenizer tokens = new StringTokenizer(msg, "=");
        		// Throws NoSuchElementException for a message that is empty or made only of '='
        		// characters, because the tokenizer skips empty tokens. A leading '=' is skipped
        		// too, so "=USD" yields the keyword "USD", which matches neither name.
        		String keyword = tokens.nextToken();
        		if (keyword.equalsIgnoreCase(MSGNAME_MULTICURRENCYSUPPORT))
        		{
        			// A "multiCurrencySupportOn" message carries the multi-
        			// currency support flag defined in SAS.
        			if ( ! tokens.hasMoreTokens())
            		{
        				// Parse problems are only logged: the cache keeps its previous value for
        				// this key and the loop moves on to the next message.
        				String message = MessageFormat.format
    		                (RB.getStringResource("currencyCode.failedToFindSASDefinedValue.fmt.txt"),
    		                 new Object [] { PARAMVALUE_GETINITSASINFO_MODULE, MSGNAME_MULTICURRENCYSUPPORT });
        				_logger.error(message);
            		}
        			else
        			{
            			multipleCurrencySupportOn = tokens.nextToken().trim();
            			if (multipleCurrencySupportOn.length() == 0)
                		{
            				String message = MessageFormat.format
        		                (RB.getStringResource("currencyCode.failedToFindSASDefinedNonEmptyValue.fmt.txt"),
        		                 new Object [] { PARAMVALUE_GETINITSASINFO_MODULE, MSGNAME_MULTICURRENCYSUPPORT });
            				_logger.error(message);
                		}
            			else
                		{
            				// Reached only with a non-empty trimmed value, which is stored as the
            				// string SAS sent, for example "Y" from "multiCurrencySupportOn= Y ".
            				SystemValueInMemoryCache.instance().
            					setMultipleCurrencySupportFlag(multipleCurrencySupportOn);
                		}
        			}
        		}
        		else if (keyword.equalsIgnoreCase(MSGNAME_REFERENCEBASECURRENCYCODE))
        		{
        			// A "referenceBaseCurrencyCode" message carries the
        			// reference base currency code defined in SAS.
        			if ( ! tokens.hasMoreTokens())
            		{
        				String message = MessageFormat.format
    		                (RB.getStringResource("currencyCode.failedToFindSASDefinedValue.fmt.txt"),
    		                 new Object [] { PARAMVALUE_GETINITSASINFO_MODULE, MSGNAME_REFERENCEBASECURRENCYCODE });
        				_logger.error(message);
            		}
        			else
        			{
            			referenceBaseCurrencyCode = tokens.nextToken().trim();
            			if (referenceBaseCurrencyCode.length() == 0)
                		{
            				String message = MessageFormat.format
        		                (RB.getStringResource("currencyCode.failedToFindSASDefinedNonEmptyValue.fmt.txt"),
        		                 new Object [] { PARAMVALUE_GETINITSASINFO_MODULE, MSGNAME_REFERENCEBASECURRENCYCODE });
            				_logger.error(message);
                		}
            			else
                		{
            				// Mirrors the multi-currency branch: only a non-empty trimmed code
            				// reaches the cache.
            				SystemValueInMemoryCache.instance().
            					setMultipleReferenceBaseCurrencyCode(referenceBaseCurrencyCode);
                		}
        			}
        		}
    		}

        	
        	// Call the base class implementation to perform default handling.
        	super.handleLog();
		}
		

		
        /**
         * {@inheritDoc}
         */
		public void removeJustAfterTimeInterTaskResults()
        {
	        try {
	            // Undoes the insert made in defineJustInTimeInterTaskResults. Any failure is
	            // logged with the class name and swallowed, so the task still completes.
	            removeInterTaskResult(PARAM_MODULE);
	        }
	        catch (Exception e) {
	            // Output an error message and then continue
	            _logger.error("Failed to remove intertask results in " + getClass().getName());
	        }
        }
	}


	
    /**
     * A task that contains the SAS code necessary to create the
     * parmsl.JobFinishedCounts dataset if it does not exist yet.
     */
    private class CreateJobFinishedCountsTableTask extends TaskWspsSas
    {
        public CreateJobFinishedCountsTableTask()
        {
            // Registers the task under the name "CreateJobFinishedCountsTable". The null second
            // argument goes to TaskWspsSas unchanged.
            super("CreateJobFinishedCountsTable", null);
        }
        

        /**
         * The macro tests exist(parmsl.JobFinishedCounts) and only creates the table when that
         * test is false, so repeated runs just write a NOTE. The table has USERID, YEAR and
         * DAYOFYEAR, then 24 BATCHJOBCOUNT and 24 INTERACTIVEJOBCOUNT numeric columns, with labels
         * set on the table and the first three columns. A column added to the list needs its own
         * trailing comma.
         */
        public String [] getSasCode()
        {
            String [] sasCode = new String []
            {
                "%macro createJobFinishedCountsTable();",
                "%if %sysfunc(exist(parmsl.JobFinishedCounts)) %then %do;",
                "%put NOTE: The JobFinishedCounts dataset already exists;",
                "%end;",
                "",
                "%else %do;",
                "",
	            "%put NOTE: The JobFinishedCounts dataset does not yet exist, so creating it;",
                "proc sql noprint;",
                "create table parmsl.JobFinishedCounts (",
                "    USERID                      char(64),",
                "    YEAR                        numeric,",
                "    DAYOFYEAR                   numeric,",
                "    BATCHJOBCOUNT1              numeric,",
                "    BATCHJOBCOUNT2              numeric,",
                "    BATCHJOBCOUNT3              numeric,",
                "    BATCHJOBCOUNT4              numeric,",
                "    BATCHJOBCOUNT5              numeric,",
                "    BATCHJOBCOUNT6              numeric,",
                "    BATCHJOBCOUNT7              numeric,",
                "    BATCHJOBCOUNT8              numeric,",
                "    BATCHJOBCOUNT9              numeric,",
                "    BATCHJOBCOUNT10             numeric,",
                "    BATCHJOBCOUNT11             numeric,",
                "    BATCHJOBCOUNT12             numeric,",
                "    BATCHJOBCOUNT13             numeric,",
                "    BATCHJOBCOUNT14             numeric,",
                "    BATCHJOBCOUNT15             numeric,",
                "    BATCHJOBCOUNT16             numeric,",
                "    BATCHJOBCOUNT17             numeric,",
                "    BATCHJOBCOUNT18             numeric,",
                "    BATCHJOBCOUNT19             numeric,",
                "    BATCHJOBCOUNT20             numeric,",
                "    BATCHJOBCOUNT21             numeric,",
                "    BATCHJOBCOUNT22             numeric,",
                "    BATCHJOBCOUNT23             numeric,",
                "    BATCHJOBCOUNT24             numeric,",
                "    INTERACTIVEJOBCOUNT1        numeric,",
                "    INTERACTIVEJOBCOUNT2        numeric,",
                "    INTERACTIVEJOBCOUNT3        numeric,",
                "    INTERACTIVEJOBCOUNT4        numeric,",
                "    INTERACTIVEJOBCOUNT5        numeric,",
                "    INTERACTIVEJOBCOUNT6        numeric,",
                "    INTERACTIVEJOBCOUNT7        numeric,",
                "    INTERACTIVEJOBCOUNT8        numeric,",
                "    INTERACTIVEJOBCOUNT9        numeric,",
                "    INTERACTIVEJOBCOUNT10       numeric,",
                "    INTERACTIVEJOBCOUNT11       numeric,",
                "    INTERACTIVEJOBCOUNT12       numeric,",
                "    INTERACTIVEJOBCOUNT13       numeric,",
                "    INTERACTIVEJOBCOUNT14       numeric,",
                "    INTERACTIVEJOBCOUNT15       numeric,",
                "    INTERACTIVEJOBCOUNT16       numeric,",
                "    INTERACTIVEJOBCOUNT17       numeric,",
                "    INTERACTIVEJOBCOUNT18       numeric,",
                "    INTERACTIVEJOBCOUNT19       numeric,",
                "    INTERACTIVEJOBCOUNT20       numeric,",
                "    INTERACTIVEJOBCOUNT21       numeric,",
                "    INTERACTIVEJOBCOUNT22       numeric,",
                "    INTERACTIVEJOBCOUNT23       numeric,",
                "    INTERACTIVEJOBCOUNT24       numeric",
                "    /* A primary key is NOT desirable for this table. USERID, YEAR, DAYOFYEAR and HOUROFDAY",
	            "\t    would be a compound key if there has to be an index. */",
                ");",
                "alter table parmsl.JobFinishedCounts (label='Job Finished Counts') modify USERID label='User ID';",
                "alter table parmsl.JobFinishedCounts   modify YEAR label='Year';",
                "alter table parmsl.JobFinishedCounts   modify DAYOFYEAR label='Day Of Year';",
	            "quit;",
                "",
                "%end;",
                "%mend;",
                "",
                "%createJobFinishedCountsTable();",
            };

            // A new array is built on each call, so a caller that changes the returned array does
            // not affect later calls.
            return sasCode;
        }
    }

}

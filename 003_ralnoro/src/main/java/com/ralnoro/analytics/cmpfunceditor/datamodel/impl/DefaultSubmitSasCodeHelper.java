/*
 * Submits SAS code to the held IWorkspace through a fresh SASSubmitWriterWLog, then packs the
 * run's log and error text into a DefaultSubmitSasResults. A submission counts as passed only when
 * writing and flushing raise no IOException and the collected error text is blank. Each call uses
 * whichever workspace was last set through the constructor or setIWorkspace.
 */
package com.ralnoro.analytics.cmpfunceditor.datamodel.impl;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.sasio.SASSubmitWriterWLog;
import com.ralnoro.analytics.cmpfunceditor.datamodel.SubmitSasCodeHelper;
import com.ralnoro.iom.SAS.IWorkspace;

import java.io.IOException;
import java.io.Serializable;
import java.util.logging.Level;

public class DefaultSubmitSasCodeHelper  implements SubmitSasCodeHelper
{
    private IWorkspace _iworkspace;
    
    public DefaultSubmitSasCodeHelper(IWorkspace iw)
    {
        super();
        setIWorkspace(iw);
    }
      
    public SubmitSasResults submitSasCode(String sasCode)
    {
       boolean passed = false;
       Exception exception = null;
       
       String log = "";
       String errText = "";
       
       com.ralnoro.iom.SAS.IWorkspace ws = _iworkspace;
       
       com.ralnoro.analytics.cmp.AbstractSystemManager.getInstance().getLogger();
       
       // A new writer is made per call, so log and error text describe only this submission.
       SASSubmitWriterWLog writer = new SASSubmitWriterWLog(ws);
       
       try
       {
           // The code is written and then flushed; passed is set only when both complete.
           writer.write(sasCode);
           writer.flush();
           passed = true;
       }
       catch (IOException e)
       {
           passed = false;
           exception = e;
       } 
       finally 
       {
           try
           {
               // Close failures are swallowed so they cannot change the outcome already recorded.
               writer.close();
           }
           catch (IOException e)
           {
               //ignore
           }
         
       }
       if (writer != null)
       {
           // Log and error text are read after close, and also after a failed write.
           log = writer.getLogForRun();
           errText = writer.getErrorsForRun();
       }
       
      
       // any error text in the run marks the submission as failed
       if (errText != null && errText.trim().length()>0)
           passed = false;
       
       // On an IOException the exception is kept in the results while errText may still be empty.
       SubmitSasResults results = new DefaultSubmitSasResults(sasCode, log, errText, passed, exception);
       
       return results;
       
    }
    
    protected void submitCode(String sasCode)
    {
        // does nothing by default
    }
    
    public IWorkspace getIWorkspace()
    {
        return _iworkspace;
    }
   
    public void setIWorkspace(IWorkspace iw)
    {
        this._iworkspace = iw;
    }
    
    /**
     * Holds one submission's code, log, error text, outcome and exception.
     */
    public static class DefaultSubmitSasResults implements SubmitSasResults2, Serializable
    {
        protected String _code = null;
        protected boolean _passed = false;

        protected String[] _failures = null;
        protected String[] _warnings = null;
        
        protected String _errorText = null;
        protected String _logText = null;
        
        protected Exception _exception = null;
        
        /**
         * With only the code set, the result reads as failed and carries no log or errors.
         */
        public DefaultSubmitSasResults(String sasCode)
        {
            this._code = sasCode;
        }
        public DefaultSubmitSasResults(String sasCode, String logText, String errorText, boolean passed, Exception exception)
        {
            this(sasCode);
            this._errorText = errorText;
            this._logText = logText;
            this._passed = passed;
            this._exception = exception;
        }
                
        public String getSubmittedCode()
        {
            return _code;
        }

        public boolean succeeded()
        {
            return _passed;
        }

        public String[] getErrors()
        {
            // When no failure list was set, non-empty error text is returned as a one-element
            // array; otherwise the list, possibly null, is returned.
            if (_failures == null && _errorText != null && _errorText.length() > 0)
                return new String[] { _errorText };
            return _failures;
        }

        public String[] getWarnings()
        {
            // No constructor shown sets warnings, so this is null unless a subclass fills it.
            return _warnings;
        }

        public Exception getException()
        {
            return _exception;
        }

        protected void setException(Exception e)
        {
            // A null message is logged as an empty string, at SEVERE, before the exception is
            // stored.
            String errorMsg = "";
            if (e.getMessage() != null)
                errorMsg = e.getMessage();
            AbstractSystemManager.getInstance().getLogger().log(Level.SEVERE, errorMsg, e);
            _exception = e;
        }
        
        public String getCodeText()
        {
            return _code;
        }

        public String getErrorText()
        {
            return _errorText;
        }

        public String getLogText()
        {
            return _logText;
        }
    }
   

}

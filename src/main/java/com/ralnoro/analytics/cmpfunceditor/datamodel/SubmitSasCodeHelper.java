package com.ralnoro.analytics.cmpfunceditor.datamodel;

import com.ralnoro.iom.SAS.IWorkspace;

public interface SubmitSasCodeHelper
{
   /**
    * succeeded() is the check callers rely on. On failure, getException() supplies the cause that
    * the copy, delete and convert exceptions wrap.
    */
   public interface SubmitSasResults
   {
      public boolean succeeded();
      public String [] getErrors();
      public String [] getWarnings();
      public Exception getException();
      public String getLogText();
      public String getErrorText();
      public String getCodeText();
   }
   
   
   public IWorkspace getIWorkspace();
   
   public void setIWorkspace(IWorkspace workspace );
   
   /**
    * Submits SAS code to the workspace.
    * 
    * @param sasCode
    * @return the results of the submission
    */
   public SubmitSasResults submitSasCode(String sasCode);
   
}

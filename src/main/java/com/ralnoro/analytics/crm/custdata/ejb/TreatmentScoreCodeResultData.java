package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.cm.InboundAssets;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.platformservices.storedprocess.StoredProcessResult;
import com.ralnoro.analytics.crm.rdm.RDMDesignTime;
import com.ralnoro.analytics.crm.rdm.RDMDesignTimeFactory;
import com.ralnoro.analytics.crm.rdm.TreatmentScoreCode;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Date;

/**
 * Manages results. 
 */
public class TreatmentScoreCodeResultData extends MAResultData
{
   /**
    * The serial version UID.
    */
   private static final long serialVersionUID = 1L;

   /**
    * A String of DS1 code (returned by the stored process)
    */
   private String ds1Code;

   /**
    * The ProcessDO for the inbound flow that we're regenerating the model for
    */
   private final ProcessDO _process;

   /**
    * Constructor
    * 
    * @param sid the SID
    * @param name the name 
    * @param process the inbound flow being modeled
    */
   public TreatmentScoreCodeResultData(SID sid, String name, ProcessDO process)  
   {
      super(sid, name);
      _process = process;
   }

   @Override
   /**
    * A model regeneration process has completed.  Check status of processing.
    */
   public void handleResults(StoredProcessResult[] results)  
   {
      // Only results.txt and status.txt are checked here; other names are skipped in this pass. An
      // empty array counts as OK.
      setResultsOK(true);      
      for (int i = 0; i < results.length && getResultsOK(); i++) {
         if (results[i].getName().equals("results.txt") || results[i].getName().equals("status.txt")) {
            setResultsOK(checkStatusResult(results[i].getStream()));
         }
      }

      // if no errors so far process results from the stored process
      if (getResultsOK()) {
         boolean errorOccurred = false;
         // Captured before the new output is applied, so the rollback below can restore it.
         String oldDS2Code = this.getProcess().getDs2Code();
         
         // When there is no DS2 code, a stub built from the physical name is set on the in-memory
         // process first. That stub then becomes the rollback target.
         if (oldDS2Code == null || oldDS2Code.trim().length()==0){
            TreatmentScoreCode scoreCode = new TreatmentScoreCode();
            StringBuilder stubDS2Code =  scoreCode.getStubCode(getProcess().getPhysicalName());
            oldDS2Code = stubDS2Code.toString();
            getProcess().setDs2Code(oldDS2Code);
         }
         try {
            for (int i = 0; i < results.length && getResultsOK(); i++) {
               // Read as UTF-8. Every line, including the last, is followed by the platform line
               // separator.
               if ("output.txt".equals(results[i].getName())) {
                  BufferedReader in = new BufferedReader(new InputStreamReader(results[i].getStream(), "utf-8"));
                  StringBuilder responseData = new StringBuilder();
                  String line = null;
                  try {
                     while ((line = in.readLine()) != null) {
                         responseData.append(line).append(System.getProperty("line.separator"));
                     }
                  } finally {
                     in.close();
                  }
               
                  this.setDS1Code(responseData.toString());
                  //apply the ds1 code to the process (persisted and inmemory)
                  errorOccurred = applyNewModelCode();   
               }
            }
         } catch (IOException e) {
            // Both kinds of failure lead to a rollback; they differ only in log level.
            getLog().warn("Error getting results from SAS Stored Process", e);
            errorOccurred = true;
         } catch (ApplicationException e) {
            getLog().error("Error getting results from SAS Stored Process", e);
            errorOccurred = true;
         }

         // if apply of new model code failed at any point, roll back to the previous DS2 code
         if (errorOccurred) {
            getLog().debug("Rolling back updates to " + getProcess().getPhysicalName() +  " due to errors applying new model code");
            try {
               // A rollback failure is only logged. The method returns normally, and the OK flag
               // keeps its earlier value.
               rollbackUpdates(oldDS2Code);
            } catch (ApplicationException e) {
               getLog().error("Error rolling back updates to " + getProcess().getPhysicalName(), e);
            }
         }       
      }
   }

   /**
    * Applies newly generated model code to the process.  This also takes care of updating the persisted copy of the 
    * DO, updating the process in the Design Server repository, and publishing the process to the FedServer.
    * 
    * @return true if any of these steps failed
    * @throws ApplicationException
    */
   private boolean applyNewModelCode() throws ApplicationException
   {
      // The steps run in order, and each runs only if all earlier ones succeeded. Only an
      // ApplicationException from updateProcess is caught here; those from the later steps reach
      // the caller.
      boolean errorOccurred = false;
      // update the persisted process DO with new ds1 code
      try {
         updateProcess();
      } catch (ApplicationException e) {
         getLog().error("Error updating " + getProcess().getPhysicalName()  + " with new model code", e);
         errorOccurred = true;
      }
      
      //update the activity in the Design Server repository with the new model code
      if (!errorOccurred) {
         ProblemReport pr = updateActivity();
         if (ProblemReport.hasProblems(pr)) {
            getLog().error("Error updating " + getProcess().getPhysicalName() + " activity in Design Server repository");
            errorOccurred = true;
         } 
      }
      
      //publish the activity to the run-time (FedServer)
      if (!errorOccurred) {
         ProblemReport pr = publishActivityToFedServer();
         if (ProblemReport.hasProblems(pr)) {
            getLog().error("Error publishing " + getProcess().getPhysicalName() + " to the Federation Server");
            errorOccurred = true;
         } 
      }
      
      return errorOccurred;
   }
   
   /**
    * Updates the in-memory process (the DO that was passed in in the ctor) with the 
    * newly generated model code.  The updates made to the DO are also performed on the
    * copy of the process persisted in the Design Server's repository.  The in-memory
    * activity in the MA runtime is also updated. 
    * @throws ApplicationException
    */
   private void updateProcess() throws ApplicationException 
   {
	   // Set first, because the runtime update below receives this process. The DS2 code it
	   // returns is what gets persisted.
	   getProcess().getSelfLearnerDefinition().setTreatmentScoreDataStep(ds1Code);
	   
	   // One timestamp is used for both the modified date and the last run date.
	   Date now = new Date();
	   InboundAssets inboundAssets = WebAppContext.getInboundAssets();
	   
	   //update activity code in runtime
	   ProcessDO temp = inboundAssets.updateProcessFromActivity(getSid(), getProcess());
	   
	   //update process in persisted DO
	   ProcessDO process = inboundAssets.loadProcess(getSid(), getProcess().getId(), false);
	   // The persisted copy is loaded fresh. Only the user, date, DS2 code and last run date are
	   // changed before it is saved and released.
	   try {
	      process.setModifiedUser(MASessionHelper.getMAUser(getSid()).getUserName());
	      process.setDateModified(now);
	      process.setDs2Code(temp.getDs2Code());
	      process.getSelfLearnerDefinition().setLastRunDate(new LocalDateTimeDTO(now));
	      inboundAssets.saveProcess(getSid(), process, false, null);
	   } finally {
	      inboundAssets.releaseProcess(getSid(), getProcess().getId());
	   }
   }
   
   /** 
    * Saves the updated process to the repository
    *  @throws ApplicationException 
    */
   private ProblemReport updateActivity() throws ApplicationException
   {
      RDMDesignTime dt = RDMDesignTimeFactory.getInstance();
	  return dt.saveProcess(getSid(), getProcess());
   }
   
   /**
    * Republishes the activity to the FedServer
    */
   private ProblemReport publishActivityToFedServer() throws ApplicationException 
   {
	   ProblemReport pr = null;
	   InboundAssets inboundAssets = WebAppContext.getInboundAssets();
	   
	   // Publishing is skipped when the DS2 code is null or blank; the result is then null.
	   if (getProcess().getDs2Code() != null && getProcess().getDs2Code().trim().length() > 0) {
		   pr = inboundAssets.publishActivityCode(getSid(), getProcess());
	   }
	   
	   return pr;
   }
   
   /**
    * Restores the given DS2 code on the in-memory and persisted process, then saves and republishes the activity.
    */
   private void rollbackUpdates(String ds2Code) throws ApplicationException
   {
       // The in-memory process is restored first. Then the persisted copy is saved and released,
       // and the repository and runtime are updated from the in-memory process.
       getProcess().setDs2Code(ds2Code);
       InboundAssets inboundAssets = WebAppContext.getInboundAssets();
	   ProcessDO persistedProcess = inboundAssets.loadProcess(getSid(), getProcess().getId(), false);
	   try {
	      persistedProcess.setModifiedUser(MASessionHelper.getMAUser(getSid()).getUserName());
	      persistedProcess.setDateModified(new Date());
	      persistedProcess.setDs2Code(ds2Code);
	      inboundAssets.saveProcess(getSid(), persistedProcess, false, null);
	   } finally {
	      inboundAssets.releaseProcess(getSid(), getProcess().getId());
	   }
       updateActivity();
       publishActivityToFedServer();
   }
   
   /**
    * Placeholder for syncing the activity code in use at the runtime; currently does nothing.
    * @param process
    * @throws ApplicationException
    */
   @SuppressWarnings("unused")
   private void syncActivityInEngine(ProcessDO process) throws ApplicationException
   {
   }
   
   private void setDS1Code(String code) 
   {
      ds1Code = code;
   }
   
   private ProcessDO getProcess()
   {
      return _process;
   }
}

/*
 * Submits a batch job that builds the filter subset for one data selection. runCommand records the
 * inherited run date as the selection's last run date. It then builds a driver program task that
 * carries the data selection ID as its only parameter and executes that task through a job
 * executor. The overrides identify the job as a CREATEFILTERSUBSET job of type BATCHSTANDARD for
 * this data selection.
 */
package com.ralnoro.analytics.mfg.pam.services.command;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.command.CommandBase;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.sasexec.JESExecutor;
import com.ralnoro.analytics.mfg.pam.common.sasexec.PAMDriverProgramTaskSpec;
import com.ralnoro.analytics.mfg.pam.common.sasexec.metadata.JESParameter;

public class CreateFilterSubsetCommand extends CommandBase {
       /**
        * The parameter name under which the driver program receives the data selection ID.
        */
       private static final String STPPARAM_DATA_SELECTION_ID = "p_data_selection_id";
       private String dataSelectionId;
       
       @Override
       public String getCommandType() {
                 return "BATCHSTANDARD";
       }
       
       public CreateFilterSubsetCommand(final String dataSelectionId) {
                 this.dataSelectionId = dataSelectionId;
       }

       
       @Override
       public String getJobType() {
                 return "CREATEFILTERSUBSET";
       }
       
       @Override
       public String getSubjectId() {
                 return dataSelectionId;
       }
       
       
       @Override
       protected void runCommand() throws PAMException {
 
                 try {
                           // Written before the job is submitted; runDate is a field inherited
                           // from CommandBase.
                           PAMSpringBeanLocator.getDataSelectionDefinitionDAO().updateDataSelectionLastRunDate(getSubjectId(), runDate);
                           
                                      
                           JESExecutor jobExe = createJobExecutor();                   
                           PAMDriverProgramTaskSpec driverProgramTask = new PAMDriverProgramTaskSpec("pam_gen_fs");
                           
                           driverProgramTask.addParameter(
                                               new JESParameter(STPPARAM_DATA_SELECTION_ID,
                                                                 dataSelectionId));
                           
                           jobExe.addTask(driverProgramTask);
                           // The task must be added before execute, because the executor runs only
                           // the tasks it holds.
                           jobExe.execute();
       
               } catch (Exception e) {
                        // Any failure, from the DAO update or from the job, is rethrown as a
                        // PAMException with the cause.
                        throw new PAMException("Failed to create a filter subset", e);
              }
             
       }
 
}

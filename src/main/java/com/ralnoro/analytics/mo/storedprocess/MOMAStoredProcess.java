package com.ralnoro.analytics.mo.storedprocess;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.InputDataStatus;
import com.ralnoro.analytics.mo.model.moma.MOMAInputData;
import com.ralnoro.analytics.mo.model.moma.MOMAInputDataParameters;
import com.ralnoro.analytics.mo.model.moma.MOMATaskType;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.util.DateTimeUtil;

import java.sql.Timestamp;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Methods for calling MOMA related stored processes.
 * 
 */
public class MOMAStoredProcess
{
   private IStoredProcess storedProcess;
   private String createLibraryDeploymentDirectoryStoredProcessName = "";
   private String saveMOMAParametersStoredProcessName = "";
   private String registerInputDataMetadataStoredProcessName = "";
   private String editMOMAErrorMessageStoredProcessName = "";
   private String editInputDataStatusStoredProcessName = "";
   private String setMOMATaskInProgressStoredProcessName = "";
   private String setMOMATaskCompletedStoredProcessName = "";
   
   /**
    * @return the storedProcess
    */
   public IStoredProcess getStoredProcess()
   {
      return storedProcess;
   }

   /**
    * @param storedProcess the storedProcess to set
    */
   public void setStoredProcess(IStoredProcess storedProcess)
   {
      this.storedProcess = storedProcess;
   }

   public String getCreateLibraryDeploymentDirectoryStoredProcessName()
   {
      return createLibraryDeploymentDirectoryStoredProcessName;
   }

   public void setCreateLibraryDeploymentDirectoryStoredProcessName(String createLibraryDeploymentDirectoryStoredProcessName)
   {
      this.createLibraryDeploymentDirectoryStoredProcessName = createLibraryDeploymentDirectoryStoredProcessName;
   }

   public String getRegisterInputDataMetadataStoredProcessName()
   {
      return registerInputDataMetadataStoredProcessName;
   }

   public void setRegisterInputDataMetadataStoredProcessName(String registerInputDataMetadataStoredProcessName)
   {
      this.registerInputDataMetadataStoredProcessName = registerInputDataMetadataStoredProcessName;
   }
   
   /**
    * @return the saveMOMAParametersStoredProcessName
    */
   public String getSaveMOMAParametersStoredProcessName()
   {
      return saveMOMAParametersStoredProcessName;
   }

   /**
    * @param saveBusinessContextNameStoredProcessName the
    *           saveMOMAParametersStoredProcessName to set
    */
   public void setSaveMOMAParametersStoredProcessName(String saveBusinessContextNameStoredProcessName)
   {
      this.saveMOMAParametersStoredProcessName = saveBusinessContextNameStoredProcessName;
   }

   public String getEditMOMAErrorMessageStoredProcessName()
   {
      return editMOMAErrorMessageStoredProcessName;
   }

   public void setEditMOMAErrorMessageStoredProcessName(String editMOMAErrorMessageStoredProcessName)
   {
      this.editMOMAErrorMessageStoredProcessName = editMOMAErrorMessageStoredProcessName;
   }

   public String getEditInputDataStatusStoredProcessName()
   {
      return editInputDataStatusStoredProcessName;
   }

   public void setEditInputDataStatusStoredProcessName(String editInputDataStatusStoredProcessName)
   {
      this.editInputDataStatusStoredProcessName = editInputDataStatusStoredProcessName;
   }
   
   public String getSetMOMATaskInProgressStoredProcessName()
   {
      return setMOMATaskInProgressStoredProcessName;
  }

public void setSetMOMATaskInProgressStoredProcessName(String setMOMATaskInProgressStoredProcessName)
{
   this.setMOMATaskInProgressStoredProcessName = setMOMATaskInProgressStoredProcessName;
}

public String getSetMOMATaskCompletedStoredProcessName()
{
   return setMOMATaskCompletedStoredProcessName;
}

public void setSetMOMATaskCompletedStoredProcessName(String setMOMATaskCompletedStoredProcessName)
{
   this.setMOMATaskCompletedStoredProcessName = setMOMATaskCompletedStoredProcessName;
}

   /**
    * Creates a Library deployment folder 
    * 
    * @param parentDirectory The first part of the directory name for the Library deployment directory
    * @param newSubdirectory The second part of the directory name for the Library deployment directory
    * @throws MOException
    * @return A simple return code with the status of the stored process.
    */
   public StoredProcessReturnValue createLibraryDeploymentDirectory(WorkspaceConnection workspaceConnection,
         String parentDirectory, String newSubdirectory) throws MOException
   {
      String parameters = "\"parent_dir='" + parentDirectory + "'" +
                     " child_dir='" + newSubdirectory + "'" +
                      "\"";
      
      StoredProcessReturnValue returnValue = storedProcess.execute(workspaceConnection, 
            createLibraryDeploymentDirectoryStoredProcessName, parameters);

      return returnValue;
   }
   
   /**
    * Saves initial MOMA input parameters for future opening. 
    * 
    * @param workspaceConnection
    * @param libraryMetadataId
    * @param momaParameters
    * @param refresh Whether the input data set is being refreshed; passed to the stored process as
    * '1' or '0'.
    * @throws MOException
    */
   public StoredProcessReturnValue saveMOMAParameters(WorkspaceConnection workspaceConnection,
      String libraryMetadataId, MOMAInputDataParameters momaParameters, boolean refresh) throws MOException
   {
      String agentTableName = momaParameters.isCreateAgentTable() ? momaParameters.getAgentTableName() : "";
      String agentColumnIdName = momaParameters.isCreateAgentTable() ? momaParameters.getAgentIdColumnName() : "";

      String parameters = "";

      // For the column names, I create a string buffer with the column names
      // separated by a space.
      // The column names don't have spaces in them; the names only have an
      // underscore for spaces.
      String customerColumnNames = createCustomerColumnNamesString(momaParameters.getCustomerColumnNames());

      // Convert the specify optimization horizon flag to a string so that I can
      // add it to the parameters.
      String specifyOptimizationHorizon = (momaParameters.isSpecifyOptimizationHorizon() ? "1" : "0");

      // Convert the optimization horizon to a string so that I can add it to
      // the parameters.
      String optimizationHorizonInDays = (momaParameters.getNumberDaysInOptimizationHorizon() != null ? String.valueOf(momaParameters
         .getNumberDaysInOptimizationHorizon()) : "");

      // Convert the contact history horizon to a string so that I can add it to
      // the parameters.
      String contactHistoryInDays = (momaParameters.getNumberDaysOfContactHistory() != null ? String.valueOf(momaParameters
         .getNumberDaysOfContactHistory()) : "");

      if (momaParameters.isCreateCommunicationTimePeriods())
      {
         // Add parameters to the command line.
         parameters = "\"library_metadata_id='" + libraryMetadataId + "'" +
            " business_context_name='" + quoteValue(momaParameters.getBusinessContext()) + "'" +
            " optimization_group_id='" + momaParameters.getCampaignGroup().getId() + "'" +
            " input_data_name='" + quoteValue(momaParameters.getOptimizationGroupName()) + "'" +
            " input_data_description='" + quoteValue(momaParameters.getCampaignGroup().getDescription()) + "'" +
            " subject_name='" + momaParameters.getCampaignGroup().getSubjectName() + "'" +
            " subject_id='" + momaParameters.getCampaignGroup().getSubjectId() + "'" +
            " moma_granularity='" + momaParameters.getTimePeriodGranularityIndex() + "'" +
            " locale='" + Locale.getDefault() + "'" +
            " agent_table_name='" + agentTableName + "'" +
            " agent_column_name='" + agentColumnIdName + "'" +
            " customer_column_names='" + customerColumnNames + "'" +
            " uses_finite_optimization_horizon='" + specifyOptimizationHorizon + "'" +
            " optimization_horizon_in_days='" + optimizationHorizonInDays + "'" +
            " contact_history_in_days='" + contactHistoryInDays + "'" +
            " refresh='" + (refresh ? "1" : "0") + "'" +
            "\"";
      }
      else
      {
         // The time period granularity is omitted because we don't generate
         // time periods.
         // Add parameters to the command line.
         parameters = "\"library_metadata_id='" + libraryMetadataId + "'" +
            " business_context_name='" + quoteValue(momaParameters.getBusinessContext()) + "'" +
            " optimization_group_id='" + momaParameters.getCampaignGroup().getId() + "'" +
            " input_data_name='" + quoteValue(momaParameters.getOptimizationGroupName()) + "'" +
            " input_data_description='" + quoteValue(momaParameters.getCampaignGroup().getDescription()) + "'" +
            " subject_name='" + momaParameters.getCampaignGroup().getSubjectName() + "'" +
            " subject_id='" + momaParameters.getCampaignGroup().getSubjectId() + "'" +
            " locale='" + Locale.getDefault() + "'" +
            " agent_table_name='" + agentTableName + "'" +
            " agent_column_name='" + agentColumnIdName + "'" +
            " customer_column_names='" + customerColumnNames + "'" +
            " uses_finite_optimization_horizon='" + specifyOptimizationHorizon + "'" +
            " optimization_horizon_in_days='" + optimizationHorizonInDays + "'" +
            " contact_history_in_days='" + contactHistoryInDays + "'" +
            " refresh='" + (refresh ? "1" : "0") + "'" +
            "\"";
      }

      StoredProcessReturnValue returnValue = storedProcess.execute(workspaceConnection, 
            saveMOMAParametersStoredProcessName, parameters);

      return returnValue;
   }

   private String createCustomerColumnNamesString(List customerColumnNames)
   {
      StringBuffer b = new StringBuffer();

      for (int i = 0; i < customerColumnNames.size(); i++)
      {
         // Append each column name
         String name = (String) customerColumnNames.get(i);
         String nameWithoutSpaces = StoredProcessUtil.replaceSpaceWithUnderscore(name);
         b.append(nameWithoutSpaces);
         b.append(" ");
      }

      return b.toString();
   }

   private static String quoteValue(Object value)
   {
      // Double embedded quotes so the value stays inside its quoted parameter.
      return String.valueOf(value).replace("'", "''").replace("\"", "\"\"");
   }

   /**
    * Registers the input data metadata, including the names of the input data tables.
    * 
    * @param workspaceConnection
    * @param momaInputData
    * @param momaParameters
    * @throws MOException
    */
   public StoredProcessReturnValue registerInputDataMetadata(WorkspaceConnection workspaceConnection, 
         MOMAInputData momaInputData, MOMAInputDataParameters momaParameters) throws MOException
   {
      // If there is no agent attributes table, then omit the table name
      // from the stored process parameters.
      String agentTableName = momaParameters.isCreateAgentTable() ? momaParameters.getAgentTableName() : "";

      // If there is no contact history or communication history table, then
      // omit the table name from the stored process parameters.
      String contactHistoryTableName = "";
      String communicationHistoryTableName = "";
      if (momaInputData.isIncludesContactHistory())
      {
         contactHistoryTableName = momaInputData.getContactHistoryTableName();
         communicationHistoryTableName = momaInputData.getCommunicationHistoryTableName();
      }

      String parameters = "\"library_metadata_id='" + momaInputData.getLibraryMetadataId() + "'" +
         " customer_table_name='" + momaInputData.getCustomerTableName() + "'" +
         " control_table_name='" + momaInputData.getCustomerControlTableName() + "'" +
         " campaign_table_name='" + momaInputData.getCampaignTableName() + "'" +
         " communication_table_name='" + momaInputData.getCommunicationTableName() + "'" +
         " channel_table_name='" + momaInputData.getChannelTableName() + "'" +
         " constraint_table_name='" + momaInputData.getConstraintsTableName() + "'" +
         " contact_policy_table_name='" + momaInputData.getContactPolicyTableName() + "'" +
         " agent_table_name='" + agentTableName + "'" +
         " contact_history_table_name='" + contactHistoryTableName + "'" +
         " communication_history_table_name='" + communicationHistoryTableName + "'" +
         "\"";

      StoredProcessReturnValue returnValue = storedProcess.execute(workspaceConnection, 
            registerInputDataMetadataStoredProcessName, parameters);

      return returnValue;
   }

   /**
    * Stores a MOMA error message in the metadata of the given library.
    * 
    * @param workspaceConnection
    * @param libraryMetadataId
    * @param errorMessage
    * @throws MOException
    */
   public StoredProcessReturnValue setMOMAErrorMessage(WorkspaceConnection workspaceConnection, 
         String libraryMetadataId, String errorMessage) throws MOException
   {
      String parameters = "\"library_metadata_id='" + libraryMetadataId + "'" +
         " moma_error_message='" + quoteValue(errorMessage) + "'" +
         "\"";

      StoredProcessReturnValue returnValue = storedProcess.execute(workspaceConnection, 
            editMOMAErrorMessageStoredProcessName, parameters);

      return returnValue;
   }
   
   /**
    * Updates the status of an existing input data.
    * 
    * @param workspaceConnection
    * @param inputDataId
    * @param inputDataStatus
    * @throws MOException
    */
   public StoredProcessReturnValue editInputDataStatus(WorkspaceConnection workspaceConnection, int inputDataId,
      InputDataStatus inputDataStatus) throws MOException
   {
      StoredProcessReturnValue returnValue = null;

      try
      {
         String parameters = "\"input_data_id='" + inputDataId + "'" + " status='" + inputDataStatus.getCode() + "'" + "\"";

         returnValue = storedProcess.execute(workspaceConnection, editInputDataStatusStoredProcessName, parameters);

      }
      catch (MOException e)
      {
         throw e;
      }

      return returnValue;
   }
   
   /**
    * Updates a moma input data row to indicate that a corresponding MOMA task has started. 
    * This stored process does not indicate a successful or failed completion of the task.
    *
    * @param workspaceConnection
    * @param inputDataId
    * @param taskType
    * @throws MOException
    */
   public StoredProcessReturnValue setMOMATaskInProgress(WorkspaceConnection workspaceConnection, int inputDataId,
     MOMATaskType taskType) throws MOException
   {
      // The datetime parameter is a SAS datetime (seconds from January 1, 1960).
      Date now = new Date();
      long dateTimeStarted = DateTimeUtil.getSasGmtDateTime(
            new Timestamp( now.getTime()));

      String parameters = "\"moma_input_data_id='" + inputDataId + "'" +
         " moma_task_in_progress='" + taskType.getCode() + "'" +
         " datetime_moma_task_started='" + dateTimeStarted + "'" +
         "\"";

      StoredProcessReturnValue returnValue = storedProcess.execute(workspaceConnection, 
            setMOMATaskInProgressStoredProcessName, parameters);

   
      return returnValue;
   }
   
   /**
    * Updates a moma input data row to indicate that a corresponding MOMA task has completed. 
    * This stored process does not indicate a successful or failed completion of the task.
    * 
    * @param workspaceConnection
    * @param inputDataId
    * @throws MOException
    */
   public StoredProcessReturnValue setMOMATaskCompleted(WorkspaceConnection workspaceConnection, int inputDataId) throws MOException
   {
      // The datetime parameter is a SAS datetime (seconds from January 1, 1960).
      Date now = new Date();
      long dateTimeCompleted = DateTimeUtil.getSasGmtDateTime(
            new Timestamp( now.getTime()));
      
      String parameters = "\"moma_input_data_id='" + inputDataId + "'" +
         " datetime_moma_task_completed='" + dateTimeCompleted + "'" +
         "\"";

      StoredProcessReturnValue returnValue = storedProcess.execute(workspaceConnection, 
            setMOMATaskCompletedStoredProcessName, parameters);

      return returnValue;
   }
   
}

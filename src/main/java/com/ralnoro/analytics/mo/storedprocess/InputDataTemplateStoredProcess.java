/*
 * Sends create, rename and delete requests for input data templates to named stored processes
 * through the injected IStoredProcess. Each request is a single parameter string: it is wrapped in
 * double quotes and holds name='value' pairs. Callers must call setStoredProcess first, because
 * every request method calls execute on that field and a null field throws NullPointerException.
 * The three process names start as empty strings and are passed to execute unchanged, so each one
 * should be set before its matching method is used.
 */
package com.ralnoro.analytics.mo.storedprocess;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.messages.Messages;
import com.ralnoro.analytics.mo.model.inputdata.InputDataTemplate;
import com.ralnoro.analytics.mo.model.storedprocess.StoredProcessReturnValue;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.util.DateTimeUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

/**
 * Methods for calling input data template related stored processes.
 * 
 */
public class InputDataTemplateStoredProcess
{
   /**
    * Shared by all request methods; each one builds its parameter string and then hands it to this
    * object, together with the caller's connection and one of the process names below.
    */
   private IStoredProcess storedProcess;
   /**
    * Blank until set; nothing here checks them, so an unset name reaches execute as an empty
    * string.
    */
   private String createInputDataTemplateStoredProcessName = "";
   private String renameInputDataTemplateStoredProcessName = "";
   private String deleteInputDataTemplateStoredProcessName = "";

   /**
    * @return the createInputDataTemplateStoredProcessName
    */
   public String getCreateInputDataTemplateStoredProcessName()
   {
      return createInputDataTemplateStoredProcessName;
   }

   /**
    * @param createInputDataTemplateStoredProcessName the createInputDataTemplateStoredProcessName
    *           to set
    */
   public void setCreateInputDataTemplateStoredProcessName(String createInputDataTemplateStoredProcessName)
   {
      this.createInputDataTemplateStoredProcessName = createInputDataTemplateStoredProcessName;
   }

   /**
    * @return the deleteInputDataTemplateStoredProcessName
    */
   public String getDeleteInputDataTemplateStoredProcessName()
   {
      return deleteInputDataTemplateStoredProcessName;
   }

   /**
    * @param deleteInputDataTemplateStoredProcessName the deleteInputDataTemplateStoredProcessName
    *           to set
    */
   public void setDeleteInputDataTemplateStoredProcessName(String deleteInputDataTemplateStoredProcessName)
   {
      this.deleteInputDataTemplateStoredProcessName = deleteInputDataTemplateStoredProcessName;
   }

   /**
    * @return the renameInputDataTemplateStoredProcessName
    */
   public String getRenameInputDataTemplateStoredProcessName()
   {
      return renameInputDataTemplateStoredProcessName;
   }

   /**
    * @param renameInputDataTemplateStoredProcessName the renameInputDataTemplateStoredProcessName
    *           to set
    */
   public void setRenameInputDataTemplateStoredProcessName(String renameInputDataTemplateStoredProcessName)
   {
      this.renameInputDataTemplateStoredProcessName = renameInputDataTemplateStoredProcessName;
   }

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

   /**
    * Registers a new input data template in metadata.
    * 
    * @param workspaceConnection
    * @param template
    * @throws MOException
    */
   public StoredProcessReturnValue createInputDataTemplate(WorkspaceConnection workspaceConnection, InputDataTemplate template)
      throws MOException
   {
      StoredProcessReturnValue returnValue = null;

      try
      {
         // The datetime parameter is a SAS datetime (seconds from January 1, 1960).
         Date now = new Date();
         long dateTimeCreated = DateTimeUtil.getSasGmtDateTime(new Timestamp(now.getTime()));

         // Only the name and description go through quoteValue, and the description is first
         // passed through removeSpecialCharacters. Table and column names are inserted as they
         // are, so a quote inside one of them would end its value early. The customer columns
         // become a single space-separated value, for example customer_column_names='AGE INCOME '.
         String parameters = "\"input_data_template_name='" + quoteValue(template.getName()) + "'" + " input_data_template_description='" +
            quoteValue(StoredProcessUtil.removeSpecialCharacters(template.getDescription())) + "'" + " datetime_created='" + dateTimeCreated + "'" +
            " customer_table_name='" + template.getCustomerTable() + "'" + " control_table_name='" + template.getControlTable() + "'" +
            " customer_id_column_name='" + template.getCustomerIdColumn() + "'" + " household_id_column_name='" +
            template.getHouseholdIdColumn() + "'" + " campaign_table_name='" + template.getCampaignTable() + "'" +
            " communication_table_name='" + template.getCommunicationTable() + "'" + " channel_table_name='" + template.getChannelTable() +
            "'" + " time_period_table_name='" + template.getTimePeriodTable() + "'" + " agent_table_name='" + template.getAgentTable() +
            "'" + " agent_column_name='" + template.getAgentIdColumn() + "'" + " constraint_table_name='" + template.getConstraintTable() +
            "'" + " contact_policy_table_name='" + template.getContactPolicyTable() + "'" + " contact_history_table_name='" +
            template.getContactHistoryTable() + "'" + " communication_history_table_name='" + template.getCommunicationHistoryTable() + "'" +
            " customer_column_names='" + createColumnNamesAsString(template.getCustomerAttributeColumnNames()) + "'" + "\"";

         // The return value is passed back unchecked, so the caller must inspect it for an error.
         returnValue = storedProcess.execute(workspaceConnection, createInputDataTemplateStoredProcessName, parameters);

      }
      catch (MOException e)
      {
         throw e;
      }

      return returnValue;
   }

   /**
    * Doubles both quote styles, so O'Brien becomes O''Brien and a"b becomes a""b. String.valueOf
    * turns a null value into the four-letter text null rather than failing.
    */
   private static String quoteValue(Object value)
   {
      // Double embedded quotes so the value stays inside its quoted parameter.
      return String.valueOf(value).replace("'", "''").replace("\"", "\"\"");
   }

   /**
    * Joins the names with a trailing space after each one, so ["AGE","INCOME"] gives "AGE INCOME
    * ". A null or empty list gives "", and any element that is not a String throws
    * ClassCastException.
    */
   private String createColumnNamesAsString(ArrayList names)
   {
      StringBuffer b = new StringBuffer();

      if (names != null)
      {
         for (int i = 0; i < names.size(); i++)
         {
            String name = (String) names.get(i);
            b.append(name);
            b.append(" ");
         }
      }

      return b.toString();
   }

   /**
    * Renames an existing input data template.
    * 
    * @param workspaceConnection
    * @param template
    * @throws MOException
    */
   public StoredProcessReturnValue renameInputDataTemplate(WorkspaceConnection workspaceConnection, InputDataTemplate template)
      throws MOException
   {
      StoredProcessReturnValue returnValue = null;

      try
      {
         // Sends the stored id together with the template's current name and description; the same
         // process name serves both rename overloads.
         String parameters = "\"input_data_template_id='" + template.getId() + "'" + " input_data_template_name='" + quoteValue(template.getName()) +
            "'" + " input_data_template_description='" + quoteValue(StoredProcessUtil.removeSpecialCharacters(template.getDescription())) + "'" + "\"";

         returnValue = storedProcess.execute(workspaceConnection, renameInputDataTemplateStoredProcessName, parameters);

      }
      catch (MOException e)
      {
         throw e;
      }

      return returnValue;
   }

   /**
    * Differs from the template overload: an error result is not returned but turned into an
    * MOException, whose localized message names the rename process. Callers therefore receive only
    * successful results.
    */
   public StoredProcessReturnValue renameInputDataTemplate(WorkspaceConnection workspaceConnection, int id, String newName, String newDescription)
      throws MOException
   {
      StoredProcessReturnValue returnValue = null;

      // Quotes the name and description the same way the other overload does, so both paths send
      // matching text for the same input.
      String parameters = "\"input_data_template_id='" + id + "'" + " input_data_template_name='" + quoteValue(newName) + "'" +
         " input_data_template_description='" + quoteValue(StoredProcessUtil.removeSpecialCharacters(newDescription)) + "'" + "\"";

      returnValue = storedProcess.execute(workspaceConnection, renameInputDataTemplateStoredProcessName, parameters);

      if (returnValue.isError())
      {
         String errorMessage = Messages.getInstance().getValue("GENERIC_MESSAGE_SAS_CODE_FAILED_DIALOG_MESSAGE_fmt_txt",
            renameInputDataTemplateStoredProcessName);
         throw new MOException(errorMessage);
      }

      return returnValue;
   }

   /**
    * Deletes existing input data templates.
    * 
    * @param workspaceConnection
    * @param templateIds
    * @throws MOException
    */
   public StoredProcessReturnValue deleteInputDataTemplate(WorkspaceConnection workspaceConnection, int[] templateIds) throws MOException
   {
      // Stays null when templateIds is empty, so an empty array returns null and executes nothing.
      StoredProcessReturnValue returnValue = null;

      try
      {
         // Delete multiple records if more than one is selected.
         for (int i = 0; i < templateIds.length; i++)
         {
            // One call per id, in array order; each call carries only that id.
            String parameters = "\"input_data_template_id='" + templateIds[i] + "'\"";

            returnValue = storedProcess.execute(workspaceConnection, deleteInputDataTemplateStoredProcessName, parameters);

            // Stops at the first failure. With ids {4, 7, 9} and an error on 7, id 9 is never sent
            // and 7's error result is returned, while the deletion of 4 remains in place.
            if (returnValue.isError())
            {
               break;
            }

         }
      }
      catch (MOException e)
      {
         throw e;
      }

      // Holds the result of the last call made: the failing call if one failed, otherwise the
      // result for the final id.
      return returnValue;
   }

}

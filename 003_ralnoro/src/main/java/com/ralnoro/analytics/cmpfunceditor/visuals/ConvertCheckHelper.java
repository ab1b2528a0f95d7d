package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetContainee;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSPackageContainee;
import com.ralnoro.analytics.cmpfunceditor.data.ETSPackageSummary;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityConvertException;

import java.awt.Component;
import java.util.logging.Level;

import javax.swing.JOptionPane;

/**
 * Decides whether an entity stored in a pre-9.2 layout should be converted before it is used,
 * asking the user first.
 */
public class ConvertCheckHelper
{
   /**
    * Returns null for null input; otherwise the same entity unless a conversion was accepted, in
    * which case a freshly looked-up entity, or null if both the convert and the revert failed.
    */
   public static ETSEntitySummary checkForConvert(ETSEntitySummary entity, Component hookDialogToThis)
   {
      if(entity == null)
         return null;

      // find the manager.
      DataModelManager dmm = entity.getDataModelManager();
      // check the pre 9.2 status
      if (entity.isPre92())
      {
         // convert needs identify info. 
         ETSEntitySummaryType type = entity.getType();
         
         // Library, dataset, package and entity names are captured before converting, because the
         // updated entity is found again by them afterwards.
         String libraryName = entity.getLibraryName();
         
         String datasetName;
         // A containee reports its dataset, a dataset is its own dataset, and anything else falls
         // back to the manager's default for the type.
         if (entity instanceof ETSDataSetContainee)
            datasetName = ((ETSDataSetContainee) entity).getDatasetName();
         else if (entity instanceof ETSDataSetSummary)
            datasetName = entity.getName();
         else
            datasetName = dmm.getDefaultDatasetName(type);
         
         String packageName;
         if (entity instanceof ETSPackageContainee)
            packageName = ((ETSPackageContainee) entity).getPackageName();
         else if (entity instanceof ETSPackageSummary)
            packageName = entity.getName();
         else
            packageName = "Package";
            
         String entityName = entity.getName();
         
         String convertString = null;
         String displayName = getDisplayName(entity);
         // The key is null for anything but a function or package, so only those two types can
         // ever reach the prompt.
         String resourceTag = getResourceKey(entity);
         
         // Get the message
         if (resourceTag != null && displayName != null)
            convertString = displayName + "\n\n" + ResourceManager.getString(resourceTag);
         
         // If we have a message, convert or check for convert.
         if (convertString != null && convertString.length() > 0)
         {
            // Starts as NO_OPTION so a read-only entity is never asked about or converted and is
            // returned unchanged.
            int result = JOptionPane.NO_OPTION;
            
            // Ask only if its an editable entity.
            if (!entity.isReadOnly())
               result = UserMessage.showConfirmationDialog
                  (
                     hookDialogToThis, 
                     convertString, 
                     ResourceManager.getString("FCmp.FCmpViewBuilder.oldDataTitle.txt"), 
                     JOptionPane.YES_NO_OPTION, 
                     JOptionPane.QUESTION_MESSAGE
                  );
            
            // If we want to do the convert.
            if (result == JOptionPane.YES_OPTION)
            {
               // Now lets convert the data.
               // Find correct entity.
               ETSEntitySummary toConvert = entity;
               // A function is converted through its owning package, looked up with the package
               // name as both package and entity name.
               if (entity instanceof ETSFunctionSummary)
               {
                  ETSEntitySummary pkg = dmm.getElement(ETSEntitySummaryType.FCMP_PACKAGE, libraryName, datasetName, packageName, packageName);
                  toConvert = pkg;
               }
               // If no package is found nothing is converted and the original entity is returned.
               if (toConvert != null)
               {
                  // Try to convert this.
                  try
                  {
                     // convert the data.
                     dmm.convertReleaseData(toConvert);
                     // Get updated entity.
                     return dmm.getElement(type, libraryName, datasetName, packageName, entityName);
                  }
                  catch (FeEntityConvertException e1)
                  {
                     // Hit a problem.  Tell the user.
                     String msg = e1.getMessage() + "\n" + ResourceManager.getString("FCmp.ConvertEntity.txt");
                     UserMessage.showErrorMessage(hookDialogToThis, msg);
                     
                     // Convert the entity back into work.
                     try
                     {
                        // Convert the data.
                        entity = dmm.convertReleaseDataToWork(toConvert);
                        // After a failed convert the entity is put back into work and looked up
                        // again by the names captured earlier.
                        return dmm.getElement(type, libraryName, datasetName, packageName, entityName);
                     }
                     catch(Exception e)
                     {
                        msg = ResourceManager.getString("FCmp.ConvertFailedEntity.txt");
                        UserMessage.showErrorMessage(hookDialogToThis, msg);
                        AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, "Failed to convert entity to work. " + entity.getFullName(), e);
                        return null;
                     }
                  } 
                  
               }
            }
         }
      }
      return entity;
   }
   
   /**
    * Get the name to be displayed in a convert dialog, e.g.
    * 
    * "Library.Dataset.Package" for a function, or the full name of a package.
    * 
    * @param entity The entity.
    * @return The string.
    */
   protected static String getDisplayName(ETSEntitySummary entity)
   {
      // Types other than function and package get an empty name.
      String displayName = "";
      
      if (entity instanceof ETSFunctionSummary)
      {
         ETSFunctionSummary function = (ETSFunctionSummary)entity;
         // For example, library WORK, dataset FUNCS and package MATH give "WORK.FUNCS.MATH".
         displayName = function.getLibraryName() + "." + function.getDatasetName() + "." + function.getPackageName();
      }
      else if (entity instanceof ETSPackageSummary)
      {
         displayName = entity.getFullName();
      }
      
      return displayName;
   }

   /**
    * Get the resource key for the convert string.
    * @param entity The entity we are converting.
    * @return The resource key or null.
    */
   protected static String getResourceKey(ETSEntitySummary entity)
   {
      String resourceTag = null;
      if (entity instanceof ETSFunctionSummary)
         resourceTag = "FCmp.FCmpViewBuilder.oldFunction.txt";
      else if (entity instanceof ETSPackageSummary)
         resourceTag = "FCmp.FCmpViewBuilder.oldPackage.txt";
     
      return resourceTag;
   }
   

}

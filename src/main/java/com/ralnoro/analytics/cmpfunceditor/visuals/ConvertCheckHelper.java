/*
 * Decides whether an entity flagged as pre-9.2 should be converted, asks the user, and runs the
 * conversion. Only functions and packages lead to a prompt, because getDisplayName and
 * getResourceKey yield a message only for those types. The prompt appears only when the entity's
 * library or dataset is writable. If normal conversion throws, a conversion to work is tried
 * instead. After either path the entity is fetched again by type and full name, and null is
 * returned when both attempts fail.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetContainee;
import com.ralnoro.analytics.cmpfunceditor.data.ETSDataSetSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.data.ETSFunctionSummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSLibrarySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSPackageSummary;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityConvertException;

import java.awt.Component;
import java.util.logging.Level;

import javax.swing.JOptionPane;

/**
 * This helper checks entities
 * that might be old, referencing pre SAS9.2 objects. If there
 * are any, give user the option to convert them
 */
public class ConvertCheckHelper {

  
  /**
   * checks to see if the ets member above is older type reference
   * if this is the case, get user decision to convert it.
   * @return ETSEntitySummary - either original value or replaced entry.  null can be
   * returned if converting the entity to work fails
   */
  public static ETSEntitySummary checkForConvert(ETSEntitySummary  etsmember, Component hookDialogToThis) {
    // Entities not flagged as pre-9.2 skip everything and are returned unchanged at the end.
    if (etsmember.isPre92()) {
      ETSEntitySummaryType type = etsmember.getType();
      String fullName = etsmember.getFullName();

      String convertString = null;
      String displayName = ConvertCheckHelper.getDisplayName(etsmember);
      String resourceTag = ConvertCheckHelper.getResourceKey(etsmember);
      // For types other than function or package, the resource key is null, so convertString stays
      // null and no prompt is shown.
      if (resourceTag != null && displayName != null) {
        convertString = 
          displayName + "\n\n" + ResourceManager.getString(resourceTag);
      }
      if (convertString != null && convertString.length() > 0) {
        int result = JOptionPane.NO_OPTION;
        boolean isEntityEditable = false;
        
        // Writability is checked against the library, the dataset, or a containee's parent
        // dataset. Any other type leaves the flag false.
        if (etsmember instanceof ETSLibrarySummary) {
          isEntityEditable = 
            etsmember.getDataModelManager().isLibraryWritable(etsmember.getLibraryName());
        }
        else if (etsmember instanceof ETSDataSetSummary) {
          isEntityEditable = 
            etsmember.getDataModelManager().isDatasetWritable(etsmember.getLibraryName(), 
                                                              etsmember.getName());          
        }
        else if (etsmember instanceof ETSDataSetContainee) {
          isEntityEditable = 
            etsmember.getDataModelManager().isDatasetWritable(etsmember.getLibraryName(), 
                                                              ((ETSDataSetContainee)etsmember).getDatasetName());          
        }
        // When the entity is not writable, no dialog appears and result stays NO_OPTION, so the
        // original member is returned.
        if (isEntityEditable){
          result =
             UserMessage.showConfirmationDialog(hookDialogToThis, convertString, ResourceManager
                .getString("FCmp.FCmpViewBuilder.oldDataTitle.txt"),
                                                    JOptionPane.YES_NO_OPTION,
                                                    JOptionPane.QUESTION_MESSAGE);
        }
        if (result == JOptionPane.YES_OPTION) {
          ETSEntitySummary toConvert = etsmember;
          // A function is converted through its owning package. If that package is null, nothing
          // is converted and the original member is returned.
          if (etsmember instanceof ETSFunctionSummary) {
            ETSEntitySummary pkg = 
              ((ETSFunctionSummary) etsmember).getETSPackageSummary();
            toConvert = pkg;                  
          }
          if (toConvert != null) {
            try {
              DataModelManager dmm = etsmember.getDataModelManager();
              dmm.convertReleaseData(toConvert);
              // The converted element is looked up again with the type and full name captured
              // before conversion, rather than reusing the old summary object.
              return dmm.getElement(type, fullName);
            } catch (FeEntityConvertException e1) {
              String msg =
                e1.getMessage() + "\n" + ResourceManager.getString("FCmp.ConvertEntity.txt");
              UserMessage.showErrorMessage(hookDialogToThis, msg);
            
              // Fallback path: after the error is shown, convertReleaseDataToWork is tried, and
              // the result is again fetched by type and name.
              try {
                DataModelManager dmm =  etsmember.getDataModelManager();
                etsmember = dmm.convertReleaseDataToWork(toConvert);
                return dmm.getElement(type, fullName);
              } catch (Exception e) {
                msg =
                  ResourceManager.getString("FCmp.ConvertFailedEntity.txt");
                UserMessage.showErrorMessage(hookDialogToThis, msg);
                AbstractSystemManager.getInstance().getLogger().log(Level.WARNING,
                                                                    "Failed to convert entity to work. " +
                                                                    etsmember.getFullName(), 
                                                                    e);
                // Returning null tells the caller that both conversion paths failed; the user has
                // already been shown an error.
                return null;
              }
            }
          }
        }
      }
    }
    return etsmember;
  }
  
  /**
   * protected helper for getting the package name from the function name
   * or the pkg name
   */
  protected static String getDisplayName(ETSEntitySummary etsmember) {
    // Starts empty so that types other than function and package yield "" rather than null.
    String displayName = "";
    if (etsmember instanceof ETSFunctionSummary) {
      ETSFunctionSummary function =
        (ETSFunctionSummary) etsmember;
      // For a function, the package's full name is shown, since conversion acts on the package.
      displayName = function.getETSPackageSummary().getFullName();
    }
    else if (etsmember instanceof ETSPackageSummary) {
      displayName = etsmember.getFullName();
    }
    return displayName;
  }
  
  /**
   * gets the proper resource key to query application resource bundle for getting
   * new message based upon the type of etsmember this is 
   */
  protected static String getResourceKey(ETSEntitySummary etsmember) {
     // Null for any type other than function or package, which is what stops checkForConvert from
     // prompting.
     String resourceTag = null;    
     if (etsmember instanceof ETSFunctionSummary) {
       resourceTag = "FCmp.FCmpViewBuilder.oldFunction.txt";
     }
     else if (etsmember instanceof ETSPackageSummary) {
       resourceTag = "FCmp.FCmpViewBuilder.oldPackage.txt";
     }
    return resourceTag;
  }
  
}

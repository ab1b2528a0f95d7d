/*
 * Deletes an entity from the workspace by building its location text, asking the entity, as a
 * DataDelete, for the SAS delete code and submitting that code through the helper. A null helper
 * returns at once, and an entity without DataDelete is only logged as a warning.
 */
package com.ralnoro.analytics.cmpfunceditor.datamodel.impl;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmpfunceditor.data.DataDelete;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.datamodel.SubmitSasCodeHelper;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDeleteException;
import com.ralnoro.analytics.cmpfunceditor.utils.LocationHelper;

import java.util.logging.Level;

public class DataDeleteHelper
{
    
    private static final String NAME_SEPARATOR = ".";
  
    /**
     * Delete an element from the workspace 
     * @param entity
     * @param submitHelper
     * @throws FeEntityDeleteException
     */
    public static void deleteElementFromWorkspace(ETSEntitySummary entity, SubmitSasCodeHelper submitHelper)
                                                                                                        throws FeEntityDeleteException
    {
        if (submitHelper == null)
            return;
        
        if (!(entity instanceof DataDelete))
        {
            AbstractSystemManager.getInstance().getDebugLogger().log(Level.WARNING,"Could not delete " + entity.getFullName() + " it does not support DataDelete. ");
            return;
        }
        
        // The array is read by position: library, dataset, then package.
        String[] locationInfo = LocationHelper.getIdentifyingInfoHack(entity);        
        String srcLib = locationInfo[0];
        String srcDSCat = locationInfo[1];
        String srcPkg = locationInfo[2];
        String srcName = entity.getName();
        
        StringBuffer insrc = new StringBuffer();
        // A null or blank library falls back to WORK; for example library "", dataset "Functions",
        // package "P1" gives insrc "WORK.Functions.P1" and inlib "WORK.Functions".
        insrc.append(srcLib != null && srcLib.trim().length() != 0 ? srcLib : DataModelManager.DEFAULT_LIBRARY_NAME);
        insrc.append(
            NAME_SEPARATOR + srcDSCat);
        String inlib = null;
        // Without a package, inlib stays null and insrc is only library and dataset, such as
        // "WORK.Functions".
        if(srcPkg != null && srcPkg.length() > 0)
        {
            inlib = insrc.toString();
            insrc.append(
                NAME_SEPARATOR + srcPkg);
        }

        // A null phrase means nothing is submitted and the call ends without error.
        String code = ((DataDelete) entity).getDeletePhrase(insrc.toString(), srcName, inlib);
        
        
        if (code != null)
        {
            SubmitSasCodeHelper.SubmitSasResults results = submitHelper.submitSasCode(code);
            // Failure is reported with the location and name in the message, not with the
            // submission's own exception.
            if (!results.succeeded())
                throw new FeEntityDeleteException(entity, new Exception(NAME_SEPARATOR+insrc + NAME_SEPARATOR + srcName + NAME_SEPARATOR));
        }
    }

}

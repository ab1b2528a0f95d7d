/*
 * Copies a workspace entity to a new library, dataset, package and name, choosing one of three
 * routes from the entity itself. Entities whose isPre92 is true are converted through
 * DataReleaseConverter instead of copied, entities implementing DataCopy supply SAS copy code that
 * is submitted through the given SubmitSasCodeHelper, and DataCopyOld entities perform the copy
 * themselves. Conversion and submission failures surface as FeEntityCopyException carrying the new
 * full name.
 */
package com.ralnoro.analytics.cmpfunceditor.datamodel.impl;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmpfunceditor.data.DataCopy;
import com.ralnoro.analytics.cmpfunceditor.data.DataCopyOld;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.datamodel.SubmitSasCodeHelper;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityConvertException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityCopyException;
import com.ralnoro.analytics.cmpfunceditor.utils.FullNameHelper;

import java.util.logging.Level;

/**
 * This helper copies an entity within the workspace. 
 *
 */
public class DataCopyHelper
{
    
    private static final String COPY_FUNCTION = ""; 

    /**
     * Static entry point; it takes no result back, so callers learn of failure only through the
     * thrown FeEntityCopyException.
     */
    public static void copyEntityInWorkspace(ETSEntitySummary entity, SubmitSasCodeHelper submitHelper, String dstLib, String dstDSCat, String dstPkg, String dstName)
    throws FeEntityCopyException
    {        
        // A null helper makes the whole call a silent no-op, even for DataCopyOld entities that
        // would not use the helper.
        if (submitHelper == null)
            return;
        
       
        AbstractSystemManager.getInstance().getDebugLogger().finest("DataCopy::copyEntity copy " + entity.getFullName() + " " + entity.getType() + " to lib=>" + dstLib
                                                                                + "< ds=>" + dstDSCat + "< " + " pkg=>" + dstPkg + "< name=>" + dstName
                                                                                + "<   original entity " + (entity.isPre92() ? " is pre 9.1.3 " : " is not 9.1.3"));


        // The new name combines the entity with the destination parts and is used both in the copy
        // code and in any exception; the old name is built from the entity's current location.
        String newFullName = FullNameHelper.constructFullName(entity, dstLib, dstDSCat, dstPkg, dstName);
        String oldFullName = FullNameHelper.constructFullName(entity);
        
       
        // The pre-9.2 check comes first, so such an entity is converted even if it also implements
        // DataCopy.
        if (entity.isPre92())
        {
            try
            {
                AbstractSystemManager.getInstance().getDebugLogger().finest("is pre 9.2 invoking a convert instead on ");
                DataReleaseConverter.convert913data(entity, dstLib, dstDSCat, dstPkg, dstName,submitHelper);
                AbstractSystemManager.getInstance().getDebugLogger().finest("convert was successful.");
            }
            catch (FeEntityConvertException ce)
            {
                AbstractSystemManager.getInstance().getDebugLogger().finest("Convert failed "   +  ce.getMessage());
                // The conversion error is kept as the cause, and the failure is logged at SEVERE
                // before the copy exception is thrown.
                FeEntityCopyException ce1 = new FeEntityCopyException(entity, null, newFullName, ce);
                AbstractSystemManager.getInstance().getDebugLogger().log(Level.SEVERE, "Failed to copy (9.1.3. convert). " +  ce.getMessage());
                throw ce1;
            }
        }
        else
        {
            if (entity instanceof DataCopy)
            {
                    AbstractSystemManager.getInstance().getDebugLogger().finest("Using the copy command.");
                    // The entity builds its own copy code from the old and new full names.
                    String code = ((DataCopy) entity).getCopyPhrase(oldFullName, newFullName);

                    // A null phrase means nothing is submitted and the method returns normally, as
                    // if the copy had succeeded.
                    if (code != null)
                    {
                        AbstractSystemManager.getInstance().getDebugLogger().finest("Submitting copy as " + code);
                        SubmitSasCodeHelper.SubmitSasResults results = submitHelper.submitSasCode(code);
                        
                        // With DefaultSubmitSasCodeHelper a run can fail only through error text,
                        // in which case getException is null and the copy exception has no
                        // underlying cause.
                        if (!results.succeeded())
                        {
                            AbstractSystemManager.getInstance().getDebugLogger().finest("copy call failed.");
                            FeEntityCopyException ce = new FeEntityCopyException(entity, null, newFullName, results.getException());
                            throw ce;
                        }
                        AbstractSystemManager.getInstance().getDebugLogger().finest("copy call passed.");
                    }

           }
            else
            {
                // function
                if (entity instanceof DataCopyOld)
                {
                    // Entities that are neither DataCopy nor DataCopyOld fall through both
                    // branches and return without copying and without an error.
                    AbstractSystemManager.getInstance().getDebugLogger().finest("This is a function - resubmitting the code .");
                    ((DataCopyOld) entity).oldCopy(dstLib, dstDSCat, dstPkg, dstName);
                    AbstractSystemManager.getInstance().getDebugLogger().finest("Function copy returned successfully.");
                }
            }
        }
    }
}

/*
 * Copies an entity to a new library, dataset, package and name by one of three routes chosen from
 * the entity itself. Entities flagged pre-9.2 are converted into the destination through
 * DataReleaseConverter. DataCopy entities supply a copy phrase that is submitted as SAS code, and
 * DataCopyOld entities copy themselves. Source and destination full names come from
 * FullNameHelper, and a failed convert or submission surfaces as FeEntityCopyException.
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

public class DataCopyHelper
{

   private static final String COPY_FUNCTION = "";
   
   /**
    * @param entity
    * @param submitHelper
    * @param dstLib
    * @param dstDSCat
    * @param dstPkg
    * @param dstName
    * @throws FeEntityCopyException
    */
   public static void copyEntity(ETSEntitySummary entity, SubmitSasCodeHelper submitHelper, String dstLib,
            String dstDSCat, String dstPkg, String dstName) throws FeEntityCopyException {
      // With no submit helper the call returns at once, copying nothing and throwing nothing, so a
      // caller cannot tell this from a successful copy.
      if (submitHelper == null) return;
      String newFullName = null;
      String oldFullName = null;
      AbstractSystemManager.getInstance().getDebugLogger().finest("DataCopy::copyEntity copy " 
            + entity.getFullName()+ " " 
            + entity.getType() 
            + " to lib=>" + dstLib + "< ds=>" + dstDSCat + "< " + " pkg=>"
            + dstPkg + "< name=>" + dstName + "<  " + " original entity " + ( entity.isPre92() ? " is pre 9.1.3 " : " is not 9.1.3") );
      
      // The destination full name is built before any branch runs so that every failure exception
      // can report where the copy was headed.
      newFullName = FullNameHelper.constructFullName(entity, dstLib, dstDSCat,
               dstPkg, dstName);
      oldFullName = FullNameHelper.constructFullName(entity);
      // The pre-9.2 test comes first, so such an entity is converted even if it also implements
      // DataCopy; the six-argument convert passes the destination package and name through, and a
      // null there keeps the source value.
      if (entity.isPre92())
      {
               try
               {
                  AbstractSystemManager.getInstance().getDebugLogger().finest("is pre 9.2 invoking a convert instead on ");
                  DataReleaseConverter.convert913data(entity, dstLib, dstDSCat, dstPkg, dstName, submitHelper);
                  AbstractSystemManager.getInstance().getDebugLogger().finest("convert was successful.");
               }
               catch (FeEntityConvertException ce)
               {
                  AbstractSystemManager.getInstance().getDebugLogger().finest("Convert failed " + ce.getMessage() );
                  // The convert failure is kept as the cause and logged as severe before the copy
                  // exception is thrown.
                  FeEntityCopyException ce1 = new FeEntityCopyException(entity, null, newFullName,
                           ce);
                  AbstractSystemManager.getInstance().getDebugLogger().log(Level.SEVERE, "Failed to copy (9.1.3. convert). " + ce.getMessage() );
                  throw ce1;
               }
            }            
            else if (entity instanceof DataCopy)
            {
               AbstractSystemManager.getInstance().getDebugLogger().finest("Using the copy command.");
               String code = null;
               // new style copy operation
               code = ((DataCopy) entity).getCopyPhrase(oldFullName, newFullName);
               // A null phrase means the entity has nothing to submit, and the copy then ends
               // quietly as if it had succeeded.
               if (code != null)
               {
                  AbstractSystemManager.getInstance().getDebugLogger().finest("Submitting copy as " + code);
                  SubmitSasCodeHelper.SubmitSasResults results = submitHelper.submitSasCode(code);
                  if (!results.succeeded())
                  {
                     AbstractSystemManager.getInstance().getDebugLogger().finest("copy call failed.");
                     // Only the exception from the submission results is carried, not its log or
                     // error text.
                     FeEntityCopyException ce = new FeEntityCopyException(entity, null, newFullName,
                              results.getException() );
                     throw ce;
                  }
                  else
                  {
                     AbstractSystemManager.getInstance().getDebugLogger().finest("copy call passed.");
                  }                 
               }
            }
            else if (entity instanceof DataCopyOld)
            {     
               AbstractSystemManager.getInstance().getDebugLogger().finest("This is a function - resubmitting the code .");
               ((DataCopyOld)entity).oldCopy(dstLib, dstDSCat, dstPkg, dstName);
               AbstractSystemManager.getInstance().getDebugLogger().finest("Function copy returned successfully.");
            }
            
   }
   
   
}

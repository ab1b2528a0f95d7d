/*
 * Converts an entity's stored data into a destination location. It builds dotted source and
 * destination names, asks the entity for a convert phrase and submits it as SAS code. Every
 * overload ends in the nine-argument form, and shorter forms take the source library, dataset and
 * package from LocationHelper. Any missing destination package or name is filled from the source.
 * Submission goes through the helper held by the entity's own DataModelManager, and a failed run
 * becomes FeEntityConvertException.
 */
package com.ralnoro.analytics.cmpfunceditor.datamodel.impl;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmpfunceditor.data.DataReleaseConvert;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;
import com.ralnoro.analytics.cmpfunceditor.datamodel.SubmitSasCodeHelper;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityConvertException;
import com.ralnoro.analytics.cmpfunceditor.utils.LocationHelper;

import java.util.logging.Level;

public class DataReleaseConverter
{

   /**
    * @param entity
    * @param submitHelper
    * @throws FeEntityConvertException
    */
   public static void convert913data(final ETSEntitySummary entity,
                                     final SubmitSasCodeHelper submitHelper)
               throws FeEntityConvertException
   {
      // The destination library and dataset are the source ones, so this converts the entity in
      // place.
      String[] retval = LocationHelper.getIdentifyingInfoHack(entity);
      convert913data( entity, retval[0], retval[1], retval[2], entity.getName(), retval[0], retval[1]);
   }
   /**
    * @param summary
    * @param destLibrary
    * @param destDSName
    * @param submitHelper
    * @throws FeEntityConvertException
    */
   public static String convert913data( final ETSEntitySummary summary, final String destLibrary, final String destDSName, final SubmitSasCodeHelper submitHelper) throws FeEntityConvertException
   {
       // A null package and entity name here mean both are kept from the source.
       return convert913data( summary, destLibrary, destDSName, null, null, submitHelper);
   }
    /**
     * @param summary
     * @param destLibrary
     * @param destDSName
     * @param destPkgName null - keep the current value.
     * @param destEntityName null - keep the current value.
     * @param submitHelper
     * @throws FeEntityConvertException
     */
    public static String convert913data( final ETSEntitySummary summary, final String destLibrary, final String destDSName,final String destPkgName, final String destEntityName, final SubmitSasCodeHelper submitHelper) throws FeEntityConvertException
    {
       String[] retval = LocationHelper.getIdentifyingInfoHack(summary);
       String srcName = summary.getName();
       String pkgName = retval[2];
       // A null destination package or name falls back to the source package or name.
       DataReleaseConverter.convert913data(summary,retval[0], retval[1], pkgName, srcName, destLibrary, destDSName, destPkgName == null?pkgName:destPkgName, destEntityName == null ?srcName:destEntityName);
       // The returned name is built from the arguments, for example "MYLIB.FUNCS",
       // with the same WORK default applied below.
       return (destLibrary == null || destLibrary.trim().length() == 0? "WORK":destLibrary) +"."+destDSName;
    }
   /**
    * @param summary
    * @param srcLib
    * @param srcDSCat
    * @param srcPkg
    * @param srcName
    * @param dstLib
    * @param dstDSCat
    * @throws FeEntityConvertException
    */
   public static void convert913data( final ETSEntitySummary summary,
                                      final String srcLib, final String srcDSCat, final String srcPkg, final String srcName,final String dstLib, final String dstDSCat )
   throws FeEntityConvertException
{
       // The destination package and name are the source ones, so only the library and dataset can
       // change.
       convert913data(summary,srcLib,srcDSCat,srcPkg,srcName,dstLib,dstDSCat, srcPkg, srcName);   
   }
   public static void convert913data( final ETSEntitySummary summary,
                                      final String srcLib, final String srcDSCat, final String srcPkg,
                                      final String srcName, final String dstLib, final String dstDSCat,
                                      final String dstPkg, final String dstName)
           throws FeEntityConvertException
   {
      // Without an entity, a manager or a submit helper, or for an entity that is not
      // DataReleaseConvert, the method returns without converting or throwing.
      if (summary != null && summary.getDataModelManager() != null && summary.getDataModelManager().getSasSubmitHelper() != null) 
      {
         if (summary instanceof DataReleaseConvert)
         {
            ETSEntitySummaryType type = summary.getType();
            StringBuffer outdst = new StringBuffer(); 
            StringBuffer insrc = new StringBuffer();

            // if the library is missing, set it to WORK
            outdst.append(dstLib == null || dstLib.trim().length() == 0? "WORK":dstLib);
            outdst.append("."+dstDSCat);

            // if the library is missing, set it to WORK
            insrc.append(srcLib == null || srcLib.trim().length() == 0? "WORK":srcLib);              
            insrc.append("."+srcDSCat);

            // Functions and packages add the package as a third part, models add the entity name,
            // and other types keep two parts; for example, dstLib MYLIB, dstDSCat FUNCS and dstPkg
            // P give MYLIB.FUNCS.P.
            if (ETSEntitySummaryType.FCMP_FUNCTION.equals(type) || ETSEntitySummaryType.FCMP_PACKAGE.equals(type))
            {
               outdst.append("."+dstPkg);
               insrc.append("."+srcPkg);
            }
            else if (ETSEntitySummaryType.FITTED_MODEL.equals(type) || ETSEntitySummaryType.SPEC_MODEL.equals(type))
            {
               outdst.append("."+dstName);
               insrc.append("."+srcName);            
            }

            String code = null;
            // The destination name comes before the source name in the phrase arguments, and a
            // null phrase submits nothing.
            code = ((DataReleaseConvert) summary).getConvertPhrase(outdst.toString(), insrc.toString(), srcName.toString());
            if (code != null)
            {
               SubmitSasCodeHelper.SubmitSasResults results = summary.getDataModelManager().getSasSubmitHelper().submitSasCode(code);
               if (!results.succeeded())
               {
                  // The exception records all eight location parts and the type, and it is logged
                  // as severe together with the phrase that failed.
                  FeEntityConvertException e = new FeEntityConvertException(srcLib, srcDSCat, srcPkg, srcName, dstLib, dstDSCat, dstPkg, dstName, type, results.getException() );
                  AbstractSystemManager.getInstance().getDebugLogger().log(Level.SEVERE, "Failed to convert " + e.getMessage()+ "Convert phrase="+code,results.getException() );
                  throw e;
               }
            }
         }
      }
   }
}

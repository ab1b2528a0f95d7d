package com.ralnoro.analytics.cmpfunceditor.data;

import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;

/**
 * Defines information for an FCMP package
 * <P>
 * 
 */
public class ETSPackageSummary
        extends ETSDataSetContainee
        implements Cloneable, DataCopy, DataReleaseConvert
{

    public ETSPackageSummary(DataModelManager dmm, String libraryName, String datasetName, String name)
    {
        super(dmm, libraryName, datasetName);
        setName(name);
    }

    public ETSEntitySummaryType getType()
    {
        return  ETSEntitySummaryType.FCMP_PACKAGE;
    }

    public String getResourceKey()
    {
        return "FCmp.ETSEntitySummary.functionPackage.label.txt";
    }

    /**
     * Handle reading value in from LookupKey param, use this center point if changing due to allowing empty names in the dialog.
     * 
     * @param funcpackage value from key stored in revivable
     * @return revived value
     */
    public static String convertPackageParameterToName(ETSEntitySummaryType type, String funcpackage)
    {
        // get trimed value
        funcpackage = (funcpackage != null) ? funcpackage.trim() : "";
        // A null or blank package becomes "Package" only for functions and packages, matching the
        // fallback in ETSFunctionSummary.getPackageName. Other types keep the empty string.
        String retval = funcpackage;
        if (funcpackage.length() == 0 && (ETSEntitySummaryType.FCMP_FUNCTION.equals(type) || ETSEntitySummaryType.FCMP_PACKAGE.equals(type)))
        {
            // default the packahe
            retval = "Package";
        }
        return retval;
    }

    public String getCopyPhrase(String oldFullName, String newFullName)
    {
        // Both names are inserted as given. For example, "WORK.F.P1" and "WORK.F.P2" copy package
        // P1 into P2 using the current proc prefix.
        String copy_package = "proc " + getDataModelManager().getProcPrefix() + " ; copyfunc  outpackage=" + newFullName + " package=" + oldFullName + "; run;";
        return copy_package;
    }

    public String getConvertPhrase(String outDS, String inDS, String name)
    {
        // this works with proc fcmp and compile,just the assumption that the form is always proc fcmp(or compile) goes away
        String convert_package = "proc " + getDataModelManager().getProcPrefix() + " ;\n convert outlib=" + outDS + " package=" + inDS + ";\n run;\n quit;";
        return convert_package;

    }

}

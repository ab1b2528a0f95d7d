/*
 * Represents a library node whose library name and display name are both its entity name, set from
 * the library name when it is built.
 */
package com.ralnoro.analytics.cmpfunceditor.data;

import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;

public class ETSLibrarySummary
        extends ETSEntitySummary
{

    public String getLibraryName()
    {
        return getName();
    }

    protected static Object NULL_SUMMARY = new Object();

    public ETSLibrarySummary(DataModelManager dmm, String libraryName)
    {
        super(dmm, libraryName);
        // getLibraryName and getDisplayName both read the name, so it must be set here.
        setName(libraryName);
    }

    /**
     * Joins the paths with single spaces, e.g. {"a","b"} gives "a b"; a null array gives an empty
     * string.
     */
    protected String configPath(String[] paths)
    {
        StringBuffer sb = new StringBuffer();
        try
        {
            if (paths != null)
            {
                for (int i = 0; i < paths.length; i++)
                {
                    // The space goes only between entries, so there is no leading or trailing
                    // blank.
                    if (i > 0)
                    {
                        sb.append(" ");
                    }
                    sb.append(paths[i]);
                }
            }
        }
        catch (Exception x)
        {
        }
        return sb.toString();
    }

    /**
     * @see ETSEntitySummary
     */
    public String getDisplayName()
    {
        return getLibraryName();
    }

    public ETSEntitySummaryType getType()
    {
        return ETSEntitySummaryType.LIBRARY;
    }

    public String getResourceKey()
    {
        return "FCmp.ETSEntitySummary.library.label.txt";
    }

}

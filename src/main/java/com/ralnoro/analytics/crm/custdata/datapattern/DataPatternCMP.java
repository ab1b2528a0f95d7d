/*
 * Sorts mixed lists of data pattern objects so that folder-like entries (DataPattern,
 * DataPatternDO) come before variable entries (DataPatternVar, VarInfoDO), and entries of the same
 * group are ordered by name through BaseDO.compareStrings. A single stateless instance backs the
 * static sort method.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DataPatternCMP implements Comparator
{
    /**
     * Sorts a list of data patterns in place
     * @param patterns list with instances of DataPattern, DataPatternVar, DataPatternDO or VarInfoDO objects
     */
    public static void sortDataPatterns(List patterns)
    {
        // Sorts the caller's list in place, so no new list is returned.
        Collections.sort(patterns, _instance);
    }
    
    private static final DataPatternCMP _instance = new DataPatternCMP();
    
    private  DataPatternCMP()
    {
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        // Ranks are only 0, 1 or 2, so the subtraction cannot overflow; e.g. DataPattern (1)
        // against VarInfoDO (2) gives -1, putting the folder first.
        int cValue = getTypeRank(o1) - getTypeRank(o2);
        if(0==cValue)
        {
            cValue = BaseDO.compareStrings(getSortValue(o1), getSortValue(o2));
        }
        return cValue;
    }
    
    private int getTypeRank(Object o)
    {
        if(o instanceof DataPattern || o instanceof DataPatternDO)
        {
            return 1;
        }
        else if(o instanceof DataPatternVar || o instanceof VarInfoDO)
        {
            return 2;
        }
        // Objects of any other type rank 0 and so sort ahead of both groups.
        return 0;
    }
    
    private String getSortValue(Object o)
    {
        if(o instanceof DataPattern)
        {
            return (((DataPattern)o).getName());
        }
        else if(o instanceof DataPatternVar)
        {
            return (((DataPatternVar)o).getName());
        }
        else if(o instanceof DataPatternDO)
        {
            return (((DataPatternDO)o).getName());
        }
        else if(o instanceof VarInfoDO)
        {
            return (((VarInfoDO)o).getName());
        }
        return null;
    }
    

}

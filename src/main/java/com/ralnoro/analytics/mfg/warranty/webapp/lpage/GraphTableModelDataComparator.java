package com.ralnoro.analytics.mfg.warranty.webapp.lpage;

import com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil;
import com.ralnoro.util.BaseStringComparator;
import com.ralnoro.util.GenericComparator;

import java.util.Locale;

/**
 * Comparator that compares GraphTableModelData values by their wrapped data
 * and strings with a locale-aware string comparator.
 */
public class GraphTableModelDataComparator extends GenericComparator 
{
    
    /**
     * Serial Version ID.
     */
    private static final long serialVersionUID = 1L;

    private BaseStringComparator stringComparator;
    
    /**
     * @param locale
     */
    public GraphTableModelDataComparator(Locale locale) {
        stringComparator = WebUtil.createBaseStringComparator(locale);
    }

    /**
     * Compares two values; nulls sort first.
     * @param first
     * @param second
     * @return the comparison result
     */
    public int compare(Object first, Object second) 
    {
        // Nulls sort before any non-null value, and two nulls compare as equal.
        if (null != first && null != second)
        {
            if (first instanceof String && second instanceof String)
            {
                // Bare Strings use the locale-aware comparator.
                return stringComparator.compare(first, second);
            }
            else if (first instanceof GraphTableModelData && second instanceof GraphTableModelData)
            {
                GraphTableModelData v1 = (GraphTableModelData) first;
                GraphTableModelData v2 = (GraphTableModelData) second;
                // Wrapped values are compared by their data alone, ignoring the format. Sorting
                // therefore follows the underlying values rather than the displayed text. Wrapped
                // Strings go to GenericComparator, not the locale comparator.
                return super.compare(v1.getData(), v2.getData());
            }
            else
            {
                return super.compare(first, second);
            }
        }
        else if (null == first && null == second)
        {
            return 0;
        }
        else if (null == first )
        {
            return -1;
        }
        else
        {
            return 1;
        }
    }

}

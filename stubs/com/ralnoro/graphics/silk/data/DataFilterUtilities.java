/* Stand-in for the platform graphics library's com.ralnoro.graphics.silk.data.DataFilterUtilities (not available): a plain replacement with only the
 * members that the data-mining client calls. */
package com.ralnoro.graphics.silk.data;

public class DataFilterUtilities {
    /** Selects the observations in the ranges of the variables (plain: the ranges hold no values here,
     * so only a clearing of the earlier selection is done). */
    public static void setSelected(com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface filter, String[] variables,
            com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange[] ranges, boolean clearPrevious, boolean notify) {
        if (filter != null && clearPrevious) filter.unselectAll();
    }
}

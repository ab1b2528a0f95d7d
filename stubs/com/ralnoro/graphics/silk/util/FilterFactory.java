/* Stand-in for the platform's data filter factory (com.ralnoro.graphics.silk.util.FilterFactory), HAND
 * written: a data model gets a filter that reads it. */
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.data.SGDataFilter;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

public class FilterFactory {
    public FilterFactory() { }

    public static DataFilterReadInterface getDataSourceFilter(Object source) {
        if (source instanceof DataFilterReadInterface) return (DataFilterReadInterface) source;
        return source instanceof SgDataModel ? new SGDataFilter((SgDataModel) source) : null;
    }
}

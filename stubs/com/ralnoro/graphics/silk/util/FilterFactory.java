// Stand-in for the platform's class (com.ralnoro.graphics.silk.util.FilterFactory).
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.data.SGDataFilter;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

public class FilterFactory {
    public static DataFilterReadInterface getDataSourceFilter(Object a0) { return null; }
    public FilterFactory() { }
}

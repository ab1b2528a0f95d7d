// Stand-in for the platform's class (com.ralnoro.graphics.silk.util.FilterFactory).
package com.ralnoro.graphics.silk.util;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;

public class FilterFactory {
    public static DataFilterReadInterface getDataSourceFilter(Object a0) { return null; }
}

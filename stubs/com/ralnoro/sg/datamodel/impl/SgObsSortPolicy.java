/* Stand-in for the statistical-graphics data model library (outside code, not available here): sort order by a variable */
package com.ralnoro.sg.datamodel.impl;

import com.ralnoro.sg.datamodel.DataModel;
import com.ralnoro.sg.datamodel.PermutationPolicy;

/** Orders observations by one variable. */
public class SgObsSortPolicy implements PermutationPolicy {
    final DataModel m_dataModel;
    final int m_varIndex;
    final boolean m_ascending;
    final String m_name;

    public SgObsSortPolicy(DataModel dataModel, int varIndex, boolean ascending, String name) {
        m_dataModel = dataModel;
        m_varIndex = varIndex;
        m_ascending = ascending;
        m_name = name;
    }
}

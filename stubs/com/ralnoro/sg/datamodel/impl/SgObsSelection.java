/* Stand-in for the statistical-graphics data model library (outside code, not available here): the selected observations */
package com.ralnoro.sg.datamodel.impl;

import com.ralnoro.sg.datamodel.DataModel;

public class SgObsSelection extends SgObsBooleanProp {
    public SgObsSelection(DataModel dataModel) {
        super(dataModel, false);
    }

    public boolean isSelected(int obsIndex) {
        return isSet(obsIndex);
    }

    /** The data model whose observations this selection marks. */
    public DataModel getDataModel() {
        return m_dataModel;
    }

    // ---- members used by the risk client
    /** Selects the observations given. */
    public void select(int[] obsIndices) {
        for (int i = 0; obsIndices != null && i < obsIndices.length; i++) set(obsIndices[i]);
    }
}

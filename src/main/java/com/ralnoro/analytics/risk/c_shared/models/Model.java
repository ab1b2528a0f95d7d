package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;

public interface Model extends RiskObject {

    /**
     * Returns the library reference associated with the location of this model
     * database members.
     * @return Library reference
     */
    String getLibname();

    String getDataSetName();

	String getSource();

	ETSModelSummary getETSModelEntity();

    /**
     * ModelSpecification documents the format as folder names and the short name joined by
     * periods.
     */
    String getFullName();
}

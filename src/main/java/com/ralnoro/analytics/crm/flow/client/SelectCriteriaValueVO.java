package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * Client value object of one value of a selection criterion; a discrete value or an interval.
 */
public class SelectCriteriaValueVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    /** Whether the value stands for the missing value. */
    public boolean missingValue;
    /** Whether the value stands for the remainder (everything the other values leave). */
    public boolean remainderValue;
    /** The count and percent of the value in the data, when known. */
    public SelectCriteriaValueMetadataVO metadata;
}

package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * How often a value of a selection criterion occurs in the data: its count and percent (-1 when
 * unknown).
 */
public class SelectCriteriaValueMetadataVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public long count;
    public int percent;
}

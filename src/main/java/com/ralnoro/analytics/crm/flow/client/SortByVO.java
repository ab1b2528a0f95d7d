package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefVO;

/**
 * Client value object of one sort criterion: the data item sorted by and the order.
 */
public class SortByVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    /** The data item sorted by; null when its id could not be resolved. */
    public VarInfoBriefVO dataItem;

    /** The id of a data item that could not be resolved (dataItem is then null). */
    public String invalidDataItemId;

    /** The sort order, as the sort criterion DO holds it. */
    public String sortOrder;
}

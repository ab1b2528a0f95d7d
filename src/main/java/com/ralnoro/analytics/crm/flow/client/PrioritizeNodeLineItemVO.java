package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * One line item of a prioritize node: the sort order that picks the rows kept when its output cell
 * is limited.
 */
public class PrioritizeNodeLineItemVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public List<SortByVO> limitSortByList;
}

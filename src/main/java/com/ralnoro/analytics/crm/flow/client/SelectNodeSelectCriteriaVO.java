package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * The selection criteria of one data item of a select node, with the node and subject it belongs
 * to.
 */
public class SelectNodeSelectCriteriaVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String selectNodeName;

    public String subjectId;

    public String dataItemName;

    public SelectCriteriaVO selectCriteria;
}

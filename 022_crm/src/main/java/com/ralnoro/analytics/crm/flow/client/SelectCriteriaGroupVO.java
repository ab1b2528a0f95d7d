package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * A group of selection criteria (criteria and nested groups), joined by the group's logical operator.
 */
public class SelectCriteriaGroupVO extends SelectCriteriaVO {

    private static final long serialVersionUID = 1L;

    /** The criteria and groups in the group. */
    public List<BaseVO> children;
}

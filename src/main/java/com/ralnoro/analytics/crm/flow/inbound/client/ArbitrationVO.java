package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.flow.client.SortByVO;

import java.util.List;

/**
 * How a treatment package arbitrates among its treatments: method 1 sorts them by the sort
 * criteria, method 2 runs the arbitration process.
 */
public class ArbitrationVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public int method;
    public List<SortByVO> sortCriteria;
    public ProcessVO arbitrationProcess;
}

package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaVO;

/**
 * The data of a cross table node as the client edits it: the row and column input variable
 * criteria (only the row one when a single input variable is used), the output variable and the
 * grid of output values.
 */
public class CrossTableNodeDataVO extends NodeDataVO {

    private static final long serialVersionUID = 1L;

    public boolean useSingleInputVariable;
    public SelectCriteriaVO rowInputVariableCriteria;
    public SelectCriteriaVO columnInputVariableCriteria;
    public IBVariableVO outputVariable;
    public DataGridRowVO gridValues;
}

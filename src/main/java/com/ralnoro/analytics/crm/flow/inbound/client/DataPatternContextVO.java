package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * What the client asks the variables (data patterns) of: the context (a node's id or data, a
 * standard reply, a test case, treatment packages, or "globalContext"), the kinds of variables
 * wanted (the names of DataPatternFilterDO.Filter), and how treatments and their variables are
 * grouped and filtered.
 */
public class DataPatternContextVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public Object dataPatternContext;
    public List<String> filters;
    public boolean groupTreatmentsByFolder;
    public boolean customDetailsCommonToAllTreatments;
    public boolean packageSortContext;
    public boolean useForTreatmentVariableAssignment;
    public boolean filterGlobalVariables;
}

package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.Map;

/**
 * A stored process that a node runs, for the audit log report: the program and its parameters.
 */
public class StoredProcessDescriptionDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _program;

    private Map<String, String> _parameters;

    public StoredProcessDescriptionDO() {
    }

    public String getProgram() {
        return _program;
    }

    public void setProgram(String program) {
        _program = program;
    }

    public Map<String, String> getParameters() {
        return _parameters;
    }

    public void setParameters(Map<String, String> parameters) {
        _parameters = parameters;
    }
}

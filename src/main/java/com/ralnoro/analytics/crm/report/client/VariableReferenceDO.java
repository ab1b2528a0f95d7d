package com.ralnoro.analytics.crm.report.client;

import java.io.Serializable;

/**
 * One variable that a flow refers to, for the input variables report: the variable's id, where it
 * comes from ("Request", "Global", "Identifier", "CalculatedDataItem" ...) and its name. Two
 * references are equal when all three are.
 */
public class VariableReferenceDO implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String varInfoId;
    private final String source;
    private final String variableName;

    public VariableReferenceDO(String varInfoId, String source, String variableName) {
        this.varInfoId = varInfoId;
        this.source = source;
        this.variableName = variableName;
    }

    public String getVarInfoId() {
        return varInfoId;
    }

    public String getSource() {
        return source;
    }

    public String getVariableName() {
        return variableName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof VariableReferenceDO)) {
            return false;
        }
        VariableReferenceDO other = (VariableReferenceDO) o;
        return same(varInfoId, other.varInfoId) && same(source, other.source) && same(variableName, other.variableName);
    }

    @Override
    public int hashCode() {
        int h = varInfoId == null ? 0 : varInfoId.hashCode();
        h = 31 * h + (source == null ? 0 : source.hashCode());
        return 31 * h + (variableName == null ? 0 : variableName.hashCode());
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}

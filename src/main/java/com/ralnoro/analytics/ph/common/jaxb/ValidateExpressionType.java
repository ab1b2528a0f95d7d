/*
 * Carries a request to check an expression: the repository name, the expression text and the
 * process variable definitions sent with it. It has the same shape as the assignment request minus
 * the variable name. The list is created lazily and filled through its getter.
 */
package com.ralnoro.analytics.ph.common.jaxb;

import java.util.ArrayList;
import java.util.List;

/**
 * A request of the design server web service (the body that its client sends for
 * `validateExpressionType`): repositoryName, expression, processVariables.
 */
public class ValidateExpressionType implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    protected java.lang.String repositoryName;
    protected java.lang.String expression;
    protected List<VariableDefinitionType> processVariables;

    public java.lang.String getRepositoryName() {
        return repositoryName;
    }

    public void setRepositoryName(java.lang.String value) {
        this.repositoryName = value;
    }

    public java.lang.String getExpression() {
        return expression;
    }

    public void setExpression(java.lang.String value) {
        this.expression = value;
    }

    public List<VariableDefinitionType> getProcessVariables() {
        // Never returns null, even before any variable is added.
        if (processVariables == null) {
            processVariables = new ArrayList<VariableDefinitionType>();
        }
        return processVariables;
    }
}

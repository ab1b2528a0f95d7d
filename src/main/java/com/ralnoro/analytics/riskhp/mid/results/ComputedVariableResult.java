package com.ralnoro.analytics.riskhp.mid.results;

import java.io.Serializable;
import java.util.List;

/**
 * The risk mid tier's answer to a computed variable request: the cube's computed variables after
 * it, and an error code (0 when it went well; -998 for a bad request, -999 for no connection).
 */
public class ComputedVariableResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ComputedVariable> expressions;
    private int error;

    public ComputedVariableResult() {
    }

    public ComputedVariableResult(int error) {
        this.error = error;
    }

    public ComputedVariableResult(List<ComputedVariable> expressions) {
        this.expressions = expressions;
    }

    public ComputedVariableResult(List<ComputedVariable> expressions, int error) {
        this.expressions = expressions;
        this.error = error;
    }

    public List<ComputedVariable> getExpressions() {
        return expressions;
    }

    public int getError() {
        return error;
    }
}

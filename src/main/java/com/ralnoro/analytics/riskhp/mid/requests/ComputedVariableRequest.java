package com.ralnoro.analytics.riskhp.mid.requests;

import com.ralnoro.analytics.riskhp.mid.results.ComputedVariable;

import java.io.Serializable;
import java.util.List;

/**
 * The risk mid tier's request on the computed variables of an open cube: its type (1 add,
 * 2 update, 3 delete, 4 validate), the computed variables to add, change or validate, and the
 * indexes of those to delete.
 */
public class ComputedVariableRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int ADD = 1;
    public static final int UPDATE = 2;
    public static final int DELETE = 3;
    public static final int VALIDATE = 4;

    private int type;
    private List<ComputedVariable> expressions;
    private int[] indexes;

    public ComputedVariableRequest() {
    }

    public ComputedVariableRequest(int type, List<ComputedVariable> expressions, int[] indexes) {
        this.type = type;
        this.expressions = expressions;
        this.indexes = indexes;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ComputedVariable> getExpressions() {
        return expressions;
    }

    public void setExpressions(List<ComputedVariable> expressions) {
        this.expressions = expressions;
    }

    public int[] getIndexes() {
        return indexes;
    }

    public void setIndexes(int[] indexes) {
        this.indexes = indexes;
    }
}

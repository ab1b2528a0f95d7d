package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppResources;

/**
 * The OperatorData simply wraps an operator string constant so it can be displayed 
 * using a toString method, but retain the reference to the original string constant.
 */
class OperatorData {

    private String _op;

    public OperatorData(String op) {
        _op = op;
    }

    public String getOperator() {
        return _op;
    }

    public String toString() {
        // For example, an operator "x" looks up the key "Operator.x.label.txt".
        String key = "Operator."+_op+".label.txt";
        return AppResources.getResource(key);
    }

    public boolean equals(Object obj) {
        boolean rval = false;
        if (obj instanceof OperatorData) {
            // Equality compares the raw operator constants, not the displayed labels. A null _op
            // throws NullPointerException here.
            rval = _op.equals(((OperatorData)obj).getOperator());
        }
        return rval;
    }
}

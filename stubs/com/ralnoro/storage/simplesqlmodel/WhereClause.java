/*
 * Stand-in for the platform's com.ralnoro.storage.simplesqlmodel.WhereClause (outside code that cannot be had
 * here): the condition of a simple SQL query.
 */
package com.ralnoro.storage.simplesqlmodel;

public class WhereClause implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;
    private OperandInterface condition;

    public OperandInterface getCondition() { return condition; }
    public void setCondition(OperandInterface condition) { this.condition = condition; }
}

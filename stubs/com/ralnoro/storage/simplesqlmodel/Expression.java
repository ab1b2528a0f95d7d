/*
 * Stand-in for the platform's com.ralnoro.storage.simplesqlmodel.Expression (outside code that cannot be had
 * here): an operator applied to two operands in a simple SQL query.
 */
package com.ralnoro.storage.simplesqlmodel;

import java.util.ArrayList;
import java.util.List;

public class Expression implements OperandInterface, Cloneable
{
    private static final long serialVersionUID = 1L;
    private final FormattedOperator operator;
    private List operands = new ArrayList();

    public Expression(FormattedOperator operator, OperandInterface left, OperandInterface right)
    {
        this.operator = operator;
        operands.add(left);
        operands.add(right);
    }

    public FormattedOperator getOperator() { return operator; }
    public List getOperands() { return operands; }

    public String getSQL(java.util.Map context)
    {
        return operator.format(((OperandInterface) operands.get(0)).getSQL(context), ((OperandInterface) operands.get(1)).getSQL(context));
    }

    public Object clone()
    {
        try
        {
            Expression e = (Expression) super.clone();
            e.operands = new ArrayList(operands);
            return e;
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}

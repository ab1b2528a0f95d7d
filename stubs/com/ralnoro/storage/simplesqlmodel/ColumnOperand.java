/*
 * Stand-in for the platform's com.ralnoro.storage.simplesqlmodel.ColumnOperand (outside code that cannot be had
 * here): a column named in a simple SQL query.
 */
package com.ralnoro.storage.simplesqlmodel;

public class ColumnOperand implements OperandInterface
{
    private static final long serialVersionUID = 1L;
    private final String name;

    public ColumnOperand(String name) { this.name = name; }
    public String getName() { return name; }
    public String getSQL(java.util.Map context) { return name; }
}

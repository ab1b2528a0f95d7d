/*
 * Stand-in for the platform's com.ralnoro.storage.simplesqlmodel.OperandInterface (outside code that cannot be had
 * here): a part of a simple SQL query (a column, a value, an expression) that writes itself as SQL text.
 */
package com.ralnoro.storage.simplesqlmodel;

public interface OperandInterface extends java.io.Serializable
{
    /** The operand as SQL text; the context holds what prompt value operands read (their prompt values). */
    String getSQL(java.util.Map context);
}

/*
 * Implements a range test on three children: a value, a lower bound and an upper bound, with an
 * optional NOT flag set through setNotModifier. computeNodeType requires all three to be scalars,
 * rejects a BOOL value and makes both bounds expect the value's type. That shared type lets
 * getBooleanValue switch once on the left child's type and read all three children with the same
 * getter. The comparison is inclusive at both ends, and the NOT flag inverts it.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.exception.DataTypeNotSupportedSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.ScalarExpectedSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

import java.util.Calendar;

public class OpBetween extends ParseTree
{
  private static final long serialVersionUID = 1;
  /**
   * When true, getBooleanValue returns the negation of the inclusive range test.
   */
  private boolean _hasNotModifier = false;

  public void setNotModifier(boolean value)
  {
    _hasNotModifier = value;
  }

  public OpBetween(Token tok)
  {
    super(tok);
  }

  protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt) throws SemanticException
  {
    ParseTree lhs = left();
    ParseTreeType lhsType = lhs.getDataType();
    if (lhsType.isArray()) {
      throw new ScalarExpectedSemanticException(lhs);
    }
    if (lhsType == ParseTreeType.BOOL)
    {
      throw new DataTypeNotSupportedSemanticException(lhs, lhsType);
    }
    ParseTree rhs = right();
    ParseTreeType rhsType = rhs.getDataType();
    if (rhsType.isArray())
    {
      throw new ScalarExpectedSemanticException(rhs);
    }
    ParseTree third = third();
    ParseTreeType thirdType = third.getDataType();
    if (thirdType.isArray())
    {
      throw new ScalarExpectedSemanticException(third);
    }
    // The argument count is checked only after left(), right() and third() have been read, so the
    // type checks above run first.
    checkNumArgs(3);
    // Both bounds take the value's type, which is what lets getBooleanValue read them with the
    // same getter as the value.
    rhs.setExpectedType(lhsType);
    third.setExpectedType(lhsType);
    setDataType(ParseTreeType.BOOL);
    return ParseTreeType.BOOL;
  }

  protected boolean getBooleanValue(ParseTreeExecutionContext cxt)
    throws EvaluationException
  {
    ParseTreeType lhsType = left().getDataType();
    if (lhsType == ParseTreeType.DATE)
    {
      Calendar value1 = left().getDateValue(cxt);
      Calendar lowBound = right().getDateValue(cxt);
      Calendar hiBound = third().getDateValue(cxt);

      // Comparing the range result with the flag by != inverts it under NOT; for example, a value
      // equal to the lower bound gives true, or false when the flag is set.
      return _hasNotModifier != ((value1.compareTo(lowBound) >= 0) && (value1.compareTo(hiBound) <= 0));
    }if (lhsType == ParseTreeType.FLOAT)
    {
      double value1 = left().getDoubleValue(cxt);
      double lowBound = right().getDoubleValue(cxt);
      double hiBound = third().getDoubleValue(cxt);

      return _hasNotModifier != ((value1 >= lowBound) && (value1 <= hiBound));
    }if (lhsType == ParseTreeType.INT)
    {
      long value1 = left().getLongValue(cxt);
      long lowBound = right().getLongValue(cxt);
      long hiBound = third().getLongValue(cxt);
      return _hasNotModifier != ((value1 >= lowBound) && (value1 <= hiBound));
    }if (lhsType == ParseTreeType.STRING)
    {
      String value1 = left().getStringValue(cxt);
      String lowBound = right().getStringValue(cxt);
      String hiBound = third().getStringValue(cxt);
      // Strings are ordered by String.compareTo, so the test is case-sensitive: "b" lies between
      // "a" and "c", but "B" does not, because it sorts before "a".
      return _hasNotModifier != ((value1.compareTo(lowBound) >= 0) && (value1.compareTo(hiBound) <= 0));
    }
    // Any type other than DATE, FLOAT, INT or STRING ends here.
    throw new RDMAssertionException("Invalid type " + lhsType.toString() + " executing BETWEEN operator");
  }
}

// vim: expandtab:sw=2:ts=2

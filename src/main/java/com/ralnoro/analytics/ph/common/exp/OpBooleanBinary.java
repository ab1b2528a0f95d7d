/*
 * Type-checks and evaluates binary comparisons whose token type selects the test. computeNodeType
 * rejects a chain where a comparison is the left operand and the right operand is not one, allows
 * a literal null only with types 52 and 53, and gives both children one expected type, preferring
 * float, then int, then boolean, then the left type. getBooleanValue reads both children with
 * nulls allowed and dispatches on the left child's expected type to a typed cmp overload. Those
 * overloads turn a compareTo-style sign into a boolean through cmpComparator, while null operands
 * follow separate rules that also consult the execution context.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.exp.exception.BinaryOpTypesIncompatibleSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.ChainedComparisonInvalidSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullComparisonSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

import java.util.Calendar;

public class OpBooleanBinary extends ParseTree
{
  private static final long serialVersionUID = 1;

  public OpBooleanBinary(Token tok)
  {
    super(tok);
  }

  protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt) throws SemanticException
  {
    checkNumArgs(2);
    int op = getType();
    ParseTree lhs = left();
    ParseTree rhs = right();

    // Example: for a tree shaped (a < b) < c, the left child is itself a comparison and the right
    // is not, so it is rejected; a right child that is also a comparison passes this check.
    boolean isChainedComparison = (isCmpOp(lhs)) && (!isCmpOp(rhs));
    if (isChainedComparison) {
      throw new ChainedComparisonInvalidSemanticException(this);
    }
    // The node type is set before the operand checks, so the getDataType call at the end returns
    // BOOL.
    setDataType(ParseTreeType.BOOL);

    ParseTreeType lhsType = lhs.getDataType();
    ParseTreeType rhsType = rhs.getDataType();

    boolean isEqOp = (op == 52) || (op == 53);
    if ((lhs instanceof LiteralNull) || (rhs instanceof LiteralNull)) {
      if (!isEqOp) {
        throw new NullComparisonSemanticException(this);
      }
    } else {
      ParseTreeType expectedType;
      // Example: comparing an INT child with a FLOAT child gives both children the FLOAT type, so
      // getBooleanValue takes its float branch; two STRING children fall through to the left type.
      if (lhsType.isFloat())
        expectedType = lhsType;
      else if (rhsType.isFloat())
        expectedType = rhsType;
      else if (lhsType.isInt())
        expectedType = lhsType;
      else if (rhsType.isInt())
        expectedType = rhsType;
      else if (lhsType.isBoolean())
        expectedType = lhsType;
      else if (rhsType.isBoolean())
        expectedType = rhsType;
      else {
        expectedType = lhsType;
      }
      rhs.setExpectedType(expectedType);
      lhs.setExpectedType(expectedType);

      if ((lhsType.isArray()) || (rhsType.isArray()))
        throw new BinaryOpTypesIncompatibleSemanticException(lhs, lhsType, rhsType);
      // Ordering tests, meaning any type other than 52 and 53, are rejected between two booleans
      // and between two tables, whose cmp overloads handle only those two types.
      if ((lhs.getExpectedType() == ParseTreeType.BOOL) && (rhs.getExpectedType() == ParseTreeType.BOOL) &&
        (!isEqOp)) {
        throw new BinaryOpTypesIncompatibleSemanticException(this, lhsType, rhsType);
      }

      if ((lhs.getExpectedType() == ParseTreeType.TABLE) && (rhs.getExpectedType() == ParseTreeType.TABLE) &&
        (!isEqOp)) {
        throw new BinaryOpTypesIncompatibleSemanticException(this, lhsType, rhsType);
      }
    }

    return getDataType();
  }

  protected boolean getBooleanValue(ParseTreeExecutionContext cxt)
    throws EvaluationException
  {
    ParseTree lhs = left();
    ParseTree rhs = right();

    int op = getType();

    // Both children are evaluated before any null handling, and the null rules below decide what a
    // null value means.
    Object lhsValue = execAndAllowNull(lhs, cxt);
    Object rhsValue = execAndAllowNull(rhs, cxt);

    if ((lhsValue != null) && (rhsValue != null))
    {
      // Only the left child's expected type is consulted, because computeNodeType gave both
      // children the same expected type; the casts of the right value rely on that.
      ParseTreeType lhsType = lhs.getExpectedType();
      if (lhsType.equals(ParseTreeType.DATE))
        return cmpDate(op, lhs, (Calendar)lhsValue, rhs, (Calendar)rhsValue);
      if (lhsType.equals(ParseTreeType.TIME))
        return cmp(op, (TimeValue)lhsValue, (TimeValue)rhsValue);
      if (lhsType.equals(ParseTreeType.STRING))
        return cmp(op, (String)lhsValue, (String)rhsValue);
      if (lhsType.equals(ParseTreeType.BOOL))
        return cmp(op, (Boolean)lhsValue, (Boolean)rhsValue);
      if ((lhsType.equals(ParseTreeType.INT)) || (lhsType.equals(ParseTreeType.BOOL)))
        return cmp(op, (Long)lhsValue, (Long)rhsValue);
      if (lhsType.equals(ParseTreeType.FLOAT))
        return cmp(op, (Double)lhsValue, (Double)rhsValue);
      if (lhsType.equals(ParseTreeType.TABLE))
        return cmp(op, (RTDMTable)lhsValue, (RTDMTable)rhsValue);
      throw new RDMAssertionException("Invalid data type");
    }
    // Names the null child in any error raised below; if both sides are null, the left child is
    // named.
    ParseTree nullNode = lhsValue == null ? lhs : rhs;

    // Checks run in this order: any type other than 52 and 53 fails; then, when neither side is a
    // literal null, one side must be an LValue and the context must permit null-valued variable
    // equality comparison.
    if ((op != 52) && (op != 53))
    {
      throw new NullValueEvaluationException(nullNode.getText());
    }if (((!(lhs instanceof LiteralNull)) && (!(rhs instanceof LiteralNull))) && (
      (!(lhs instanceof LValue)) && (!(rhs instanceof LValue))))
    {
      throw new NullValueEvaluationException(nullNode.getText());
    }if ((!(lhs instanceof LiteralNull)) && (!(rhs instanceof LiteralNull)) &&
      (!cxt.getAllowNullValuedVariableEqualityComparison()))
    {
      throw new NullValueEvaluationException(nullNode.getText());
    }if ((lhsValue == null) && (rhsValue == null))
    {
      // Two nulls are equal, so type 52 yields true and type 53 false; with exactly one null the
      // results are reversed, e.g. an LValue holding 7 compared with a literal null by type 53
      // gives true.
      return op == 52;
    }

    return op == 53;
  }

  /**
   * The date ordering sign comes from DateTimeNodeComparator.cmpDate, which receives both nodes
   * and both values, and is then mapped like every other comparison.
   */
  protected static boolean cmpDate(int op, ParseTree lhs, Calendar lhsValue, ParseTree rhs, Calendar rhsValue)
  {
    return cmpComparator(op, DateTimeNodeComparator.cmpDate(lhs, lhsValue, rhs, rhsValue));
  }

  private static boolean cmp(int op, Boolean lhs, Boolean rhs)
  {
    if (op == 52)
      return lhs.equals(rhs);
    if (op == 53)
      return !lhs.equals(rhs);
    throw new RDMAssertionException("Invalid Boolean comparison operation");
  }

  private static boolean cmp(int op, TimeValue lhs, TimeValue rhs)
  {
    return cmpComparator(op, lhs.compareTo(rhs));
  }

  private static boolean cmp(int op, Long lhs, Long rhs)
  {
    return cmpComparator(op, lhs.compareTo(rhs));
  }

  /**
   * Equality is decided by DoubleMath.equals rather than ==, and only values it reports as unequal
   * are ordered with <, so types 52, 57 and 55 follow that helper's notion of equality.
   */
  private static boolean cmp(int op, Double lhs, Double rhs)
  {
    boolean isEqual = DoubleMath.equals(lhs.doubleValue(), rhs.doubleValue());
    int comparisonValue;
    if (isEqual) {
      comparisonValue = 0;
    } else if (lhs.doubleValue() < rhs.doubleValue())
      comparisonValue = -1;
    else
      comparisonValue = 1;
    return cmpComparator(op, comparisonValue);
  }

  private static boolean cmp(int op, String lhs, String rhs)
  {
    return cmpComparator(op, lhs.compareTo(rhs));
  }

  private static boolean cmp(int op, RTDMTable lhs, RTDMTable rhs)
  {
    if (op == 52)
      return lhs.equals(rhs);
    if (op == 53)
      return !lhs.equals(rhs);
    throw new RDMAssertionException("Invalid Table comparison operation");
  }

  /**
   * Maps a comparison sign to the result for each token type: 54 needs a positive sign, 56 a
   * negative one, 52 zero, 57 non-positive, 55 non-negative and 53 non-zero. Example: Long 3
   * compared with 5 gives a negative sign, so type 56 yields true and type 54 false.
   */
  private static boolean cmpComparator(int op, int val)
  {
    if (op == 54)
      return val > 0;
    if (op == 56)
      return val < 0;
    if (op == 52)
      return val == 0;
    if (op == 57)
      return val <= 0;
    if (op == 55)
      return val >= 0;
    if (op == 53)
      return val != 0;
    throw new RDMAssertionException("Invalid operation");
  }

  /**
   * True for the six token types that cmpComparator accepts; here it serves only the
   * chained-comparison check.
   */
  private static boolean isCmpOp(ParseTree node) {
    int op = node.getType();
    return (op == 54) || (op == 56) || (op == 52) || 
      (op == 57) || (op == 55) || (op == 53);
  }
}

// vim: expandtab:sw=2:ts=2

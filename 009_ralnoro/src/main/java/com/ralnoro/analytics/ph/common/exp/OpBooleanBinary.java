package com.ralnoro.analytics.ph.common.exp;

import com.ralnoro.analytics.ph.common.exp.ex.BinaryOpTypesIncompatibleSemanticException;
import com.ralnoro.analytics.ph.common.exp.ex.ChainedComparisonInvalidSemanticException;
import com.ralnoro.analytics.ph.common.exp.ex.NullComparisonSemanticException;
import com.ralnoro.analytics.ph.common.exp.ex.SemanticException;

import org.antlr.runtime.Token;

/**
 * Binary operators that result in a BOOL type.
 */
public class OpBooleanBinary
  extends CompiledTree
{
  public OpBooleanBinary(
    Token tok)
  {
    super(tok);
  }

  @Override
  protected ParseTreeType
  computeNodeType(
    ParseTreeCompileContext cxt)
    throws SemanticException
  {
    // Make sure we have exactly two operands
    checkNumArgs(2);

    int op = getType();

    // Get operands
    CompiledTree lhs = getArg(1);
    CompiledTree rhs = getArg(2);

    // Detect chained comparison, from x < y < z, or x == y == z
    boolean isChainedComparison = 
      isCmpOp(lhs) && !isCmpOp(rhs);

    // Flagged only when the left operand is a comparison and the right one is not. Comparing two
    // comparison results, as in (a < b) == (c < d), passes.
    if (isChainedComparison)
    {
      throw new ChainedComparisonInvalidSemanticException(this);
    }

    // Set before any check, so the final getDataType returns BOOL on every successful path.
    setDataType(
      ParseTreeType.BOOL);

    // Get operand types
    ParseTreeType lhsType =
      lhs.getDataType();

    ParseTreeType rhsType =
      rhs.getDataType();
    
    // Check for equality ops (token types 36 and 37)
    boolean isEqOp = (op == 36) || 
                     (op == 37); 
    
    // Trap null comparisons
    if ((lhs instanceof LiteralNull) ||
        (rhs instanceof LiteralNull))
    {
      // All operations must be equality comparisons with NULL
      if (!isEqOp)
      {
        // The test is on the node class, so only a LiteralNull operand counts. Any other operand
        // goes through the type checks below.
        throw new NullComparisonSemanticException(this);
      }
    }
    else
    {
      // Propagate the "widest" type we find to both
      // operands:  floats first, then ints, then
      // booleans, else the left-hand type
      ParseTreeType expectedType;

      // For example, INT compared with FLOAT gives FLOAT as the expected type on both sides,
      // whichever side holds the float.
      if      (lhsType.isFloat())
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
      else
        expectedType = lhsType;
      
      // Expected types are set before the checks below, which read getExpectedType.
      rhs.setExpectedType(expectedType);
      lhs.setExpectedType(expectedType);

      if (lhsType.isArray() || rhsType.isArray())
      {
        // Arrays cannot be compared
        throw new BinaryOpTypesIncompatibleSemanticException(lhs, lhsType, rhsType);
      }
      else if (lhs.getExpectedType() == ParseTreeType.BOOL && 
               rhs.getExpectedType() == ParseTreeType.BOOL && 
               !isEqOp)
      {
        // Booleans and tables support only the equality operators.
        throw new BinaryOpTypesIncompatibleSemanticException(this, lhsType, rhsType);
      }
      else if (lhs.getExpectedType() == ParseTreeType.TABLE && 
               rhs.getExpectedType() == ParseTreeType.TABLE && 
               !isEqOp)
      {
        throw new BinaryOpTypesIncompatibleSemanticException(this, lhsType, rhsType);
      }
    } 

    return getDataType();
  }
  
  /**
   * @param node The node to test
   * 
   * @return True if the given node is a comparison operator.
   */
  private static boolean
  isCmpOp(
    CompiledTree node)
  {
    // 36 and 37 are the equality token types also tested in computeNodeType, so == chains are
    // rejected as well.
    int op = node.getType();

    // Comparison operator token types
    return 
      (op == 38) ||
      (op == 40) ||
      (op == 36) ||
      (op == 41) ||
      (op == 39) ||
      (op == 37);
  }
}

package com.ralnoro.analytics.ph.common.exp;

import com.ralnoro.analytics.ph.common.exp.ex.ArrayExpectedSemanticException;
import com.ralnoro.analytics.ph.common.exp.ex.ScalarExpectedSemanticException;
import com.ralnoro.analytics.ph.common.exp.ex.SemanticException;

import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.Token;

/**
 * {}-delimited array literal.
 */
public class LiteralArray extends CompiledTree
{
  /**
   * Tracks how the types of elements change as
   * we compile an array.
   */
  private enum DimensionalityState
  {
    /**
     * Start state, before any children have been seen.
     */
    START,
    
    /**
     * The previous child we saw had a scalar type.
     */
    SCALAR,
    
    /**
     * The previous child we saw had an array type.
     */
    ARRAY;
  }
  
  /**
   * Number of dimensions we have in our data type. 
   * This is a cached value that gets updated in computeNodeType.
   */
  private int _dimensions = 0;

  public LiteralArray(
    Token tok)
    throws RecognitionException
  {
    super(tok);
  }

  /**
   * All children must be scalars or all must be arrays. The first child decides which, and the
   * first child that disagrees is named in the exception. This also caches _dimensions, which
   * computeElementType relies on.
   */
  @Override
  protected ParseTreeType
  computeNodeType(
    ParseTreeCompileContext cxt)
    throws SemanticException
  {
    // Check for array-uniform expressions:  operands must be
    // either all scalars or all arrays
    DimensionalityState dimState = DimensionalityState.START;
    for (CompiledTree curNode : getChildren())
    {
      boolean isArray =
        curNode.getDataType().isArray();

      switch (dimState)
      {
        case START:
          dimState =
            isArray ?
              DimensionalityState.ARRAY :
              DimensionalityState.SCALAR;
          break;

        case SCALAR:
          if (isArray)
            throw new ScalarExpectedSemanticException(curNode);
          break;

        case ARRAY:
          if (!isArray)
            throw new ArrayExpectedSemanticException(curNode);
          break;
          
          default:
            break;
      }
    }

    // Compute the number of dimensions of this array
    switch (dimState)
    {
      // An empty array counts as one-dimensional, so computeElementType reports NULL for it rather
      // than ANY_A.
      case START:
        // Empty array
        _dimensions = 1;
        break;
        
      case SCALAR:
        // One dimensional array
        _dimensions = 1;
        break;
        
      // Depth comes from the first child only. For example, {{1,2},{3,4}} gives 1 + 1 = 2.
      case ARRAY:
        // 2+ dimensional array
        _dimensions = 1 + getArg(1).getDimensions();
        break;
        
      default:
        break;
    }

    // We have to just use the generic ANY_A type, since
    // we could have heterogeneous component types
    return setDataType(
      ParseTreeType.ANY_A);
  }

  /**
   * Figures out the most precise component type we can for this array.
   * 
   *  -If the array is not one-dimensional, return ANY_A
   *  
   *  -If the array is empty or all elements are NULL, return NULL
   *  
   *  -If the first element's type is shared by all non-null elements, return it
   *  
   *  -If all non-null elements are integral, return the widest integral type
   *  
   *  -Otherwise return ANY
   * 
   * @return The type 
   */
  public ParseTreeType
  computeElementType()
  {
    // Also covers _dimensions still at 0 before computeNodeType has run, which gives ANY_A.
    if (_dimensions != 1)
      return ParseTreeType.ANY_A;
    
    // Check whether there is any non-null child type
    boolean allNull = true;
    for (CompiledTree curNode : getChildren())
    {
      // We have a non-null element
      if (curNode.getDataType() != ParseTreeType.NULL)
      {
        allNull = false;
        break;
      }
    }
    
    // Empty array, or array of all nulls
    if (allNull)
      return ParseTreeType.NULL;
    
    // Check for an array of one non-null type
    boolean allSame = true;
    ParseTreeType computedType = null;
    // A NULL first element seeds computedType with NULL, so any later non-null element ends
    // allSame; only later NULL elements are skipped. For example, {1, NULL, 2} stays allSame and
    // returns the first element's type.
    for (CompiledTree curNode : getChildren())
    {
      ParseTreeType curType =
        curNode.getDataType();
      
      if (null == computedType)
        computedType = curType;
      else if ((curType != ParseTreeType.NULL) &&
               (curType != computedType))
      {
        allSame = false;
        break;
      }
    }

    if (allSame)
    {
      // computedType will contain our single
      // type
      return computedType;
    }
    
    // Array of all integer; pick the widest of them
    boolean allIntegral = true;
    for (CompiledTree curNode : getChildren())
    {
      ParseTreeType curType =
        curNode.getDataType();
      
      if ((curType != ParseTreeType.NULL) &&
          !curType.isIntegralScalar())
      {
        allIntegral = false;
        break;
      }
    }
    
    if (!allIntegral)
      return ParseTreeType.ANY;
    
    // Return the widest integral we have
    computedType = null;
    // Every element, NULL ones included, is folded through widestIntegralType, starting from the
    // first element's type.
    for (CompiledTree curNode : getChildren())
    {
      ParseTreeType curType =
        curNode.getDataType();
      
      if (null == computedType)
        computedType = curType;
      else
        computedType = ParseTreeType.widestIntegralType(computedType, curType);
    }

    return computedType;
  }
  
  @Override
  public int
  getDimensions()
  {
    return _dimensions;
  }

  /**
   * Only the children are updated; this override does not call the superclass version.
   */
  @Override
  protected void
  setExpectedType(
    ParseTreeType type)
    throws SemanticException
  {
    // Propagate type information to children
    for (CompiledTree curNode : getChildren())
      curNode.setExpectedType(ParseTreeType.valueOf(type, false));
  }
}

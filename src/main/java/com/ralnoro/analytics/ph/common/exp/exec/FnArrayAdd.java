/*
 * Implements an array-append function that evaluates to no value and instead inserts one element
 * into the list produced by its first argument. The element is read with the accessor that matches
 * the array's data type. With three arguments the middle one is a 1-based insertion position;
 * otherwise the element goes at the end.
 */
package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;

import java.util.List;

public class FnArrayAdd extends FunctionCallBuiltin
{
	private static final long serialVersionUID = 1L;

   public FnArrayAdd( AbstractTreeFactory factory, CompiledTree inVal )
   {
      super( factory, inVal );
   }

   @Override
   protected void getVoidValue( ParseTreeExecutionContext cxt )
      throws EvaluationException
   {
      // Get Left Value
      List<Object> values = getArg( 1 ).getArrayValue( cxt );
      
      // Element data type of the array
      ParseTreeType lhsType = getArg( 1 ).getDataType();
      
      // is an index included
      int nArgs = getChildren().size();
      // Three children mean array, position, value; two children mean array, value.
      boolean isAddAtIndex = (nArgs == 3);
      
      // Get Right Value
      ExecutableTree valueNode = null;
      ExecutableTree indexNode = null;
      if(isAddAtIndex)
      {
	      indexNode = getArg(2);
	      valueNode = getArg(3);
      }
      else
      {
          valueNode = getArg(2);
      }
      // This stays null when the value expression yields null, so a null element is inserted
      // instead of the call failing.
      Object valueToAdd = null;
      try
      {
      	// Integer elements are boxed as Long and float elements as Double, so an array of a given
      	// type always receives the same boxed type.
      	if (lhsType.isInt())
      	{
      		valueToAdd = new Long(valueNode.getLongValue(cxt));
      	}
      	else if (lhsType.isFloat())
      	{
      		valueToAdd = new Double(valueNode.getDoubleValue(cxt));
      	}
      	else if (lhsType.isBoolean())
      	{
      		valueToAdd = valueNode.getBooleanValue(cxt);
      	}
      	else if (lhsType.isString())
      	{
      		valueToAdd = valueNode.getStringValue( cxt );
      	}
      	else if (lhsType.isDate())
      	{
      		valueToAdd = valueNode.getDateValue( cxt );
      	}
      	else if (lhsType.isTable())
      	{
      		valueToAdd = valueNode.getTableValue( cxt );
      	}
      	else
      	{
      		throw new RDMAssertionException( "Unrecognized array element type" );
      	}
      }
      catch (NullValueEvaluationException ex)
      {
      	// null value ok
      }

      // add the new value to the array (index is 1-based)
      if(isAddAtIndex)
      {
      	// The 1-based position is shifted to 0-based. Position 1 inserts before the current first
      	// element and position size+1 appends; any other position makes List.add throw
      	// IndexOutOfBoundsException.
      	long conditionIndex = indexNode.getLongValue(cxt);
          values.add( (int)conditionIndex-1, valueToAdd );
      }
      else
      {
	      values.add( valueToAdd );
      }
   }   
}

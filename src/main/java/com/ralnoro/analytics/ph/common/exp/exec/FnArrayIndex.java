/*
 * Finds the 1-based position of a value in an array, returning 0 when the value is not found. The
 * function type picks the search: forward for the first match or backward for the last. Both
 * search helpers are static and share the same matching rules: null matches only null, Calendar
 * values are compared through OpBooleanBinary.cmpDate, and all other values through equals.
 */
package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.AbstractTreeFactory;
import com.ralnoro.analytics.ph.common.exp.CompiledTree;
import com.ralnoro.analytics.ph.common.exp.FunctionType;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;

import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;

public class FnArrayIndex extends FunctionCallBuiltin
{
   private static final long serialVersionUID = 1L;

   public FnArrayIndex( AbstractTreeFactory factory, CompiledTree inVal )
   {
      super( factory, inVal );
   }

   @Override
   protected long getLongValue( ParseTreeExecutionContext cxt )
      throws EvaluationException
   {
      // Get Left Value - Search Collection (return 0 if empty)
      List<Object> valuesToSearch = getArg( 1 ).getArrayValue( cxt );
      // Returning here means the value argument is never evaluated when the array is empty.
      if ( valuesToSearch.isEmpty() )
         return 0;

      // Get Right Value - Value to Find
      ExecutableTree valueToFindNode = getArg( 2 );
      // This may be null; a null search value matches only null elements.
      Object valueToFind = execAndAllowNull( valueToFindNode, cxt );

      // Determine Operation Type
      if ( _fnType == FunctionType.ARRAYINDEX )
      {
         return findObject( valuesToSearch, valueToFindNode, valueToFind );
      }
      else if ( _fnType == FunctionType.ARRAYLASTINDEX )
      {
         return findLastObject( valuesToSearch, valueToFindNode, valueToFind );
      }
      else
      {
         throw new RDMAssertionException( "Invalid function" );
      }
   }
   
   /**
    * Returns the index of the first match plus one. For [a, b, a], searching for a gives 1, and a
    * missing value gives 0.
    */
   protected static long findObject( List<Object> valuesToSearch, ExecutableTree valueToFindNode, Object valueToFind )
   {
      int curNdx = 0;
      for ( Object curVal : valuesToSearch )
      {
         // If Null Value Found
         if ( curVal == null && valueToFind == null )
         {
            return curNdx + 1;
         }
         else if ( curVal != null && valueToFind != null )
         {
            // If Value Found
            boolean found = false;
            if ( valueToFind instanceof Calendar )
            {
               // Date search values are compared with cmpDate instead of equals.
               found = OpBooleanBinary.cmpDate( 36, null, (Calendar) curVal, valueToFindNode, (Calendar) valueToFind );
            }
            else
            {
               found = valueToFind.equals( curVal );
            }

            if ( found )
            {
               return curNdx + 1;
            }
         }

         curNdx++;
      }

      return 0;
   }
   
   /**
    * Walks the list backward from the end with a ListIterator, so for [a, b, a] searching for a
    * gives 3.
    */
   protected static long findLastObject( List<Object> valuesToSearch, ExecutableTree valueToFindNode, Object valueToFind )
   {
      // Holds the 0-based position of the element that the next previous() call returns, so it
      // must drop by one on every step.
      int curNdx = valuesToSearch.size() - 1;

      // Do it in reverse
      ListIterator<Object> it = valuesToSearch.listIterator( valuesToSearch.size() );
      while( it.hasPrevious() )
      {
         Object curVal = it.previous();
         
         // If Null Value Found
         if ( curVal == null && valueToFind == null )
         {
            return curNdx + 1;
         }
         else if ( curVal != null && valueToFind != null )
         {
            // If Value Found
            boolean found = false;
            if ( valueToFind instanceof Calendar )
            {
               found = OpBooleanBinary.cmpDate( 36, null, (Calendar) curVal, valueToFindNode, (Calendar) valueToFind );
            }
            else
            {
               found = valueToFind.equals( curVal );
            }

            if ( found )
            {
               return curNdx + 1;
            }
         }

         curNdx--;
      }

      return 0;
   }
}

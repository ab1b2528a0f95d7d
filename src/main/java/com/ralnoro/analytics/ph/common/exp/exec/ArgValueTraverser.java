/*
 * Feeds the values of a function call's arguments into an ArgValueVisitor so that the visitor can
 * aggregate them. traverse takes the call node's children from the skip count onward and sends
 * each one to getArrayValues if it is array-typed, or to getScalarValue otherwise. Both paths turn
 * a null-value failure into a missing-value count on the visitor instead of stopping the walk.
 * Whether values are read as doubles or only counted is set at construction and shared by both
 * paths. After the last argument, a visitor that counted no value makes the call fail unless the
 * caller allows it.
 */
package com.ralnoro.analytics.ph.common.exp.exec;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.FunctionType;
import com.ralnoro.analytics.ph.common.exp.ParseTreeExecutionContext;
import com.ralnoro.analytics.ph.common.exp.ParseTreeType;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;

import java.util.List;

/**
 * Walks the arguments of a function call (after the first ones skipped), passing each argument
 * value, or each array element, to the visitor.
 */
public class ArgValueTraverser extends ValueTraverser {

     /**
      * The call node whose children are the arguments; the first _nSkipped children are never
      * visited.
      */
     private final ExecutableTree _fnNode;
     /**
      * Number of leading arguments to pass over; subList throws IndexOutOfBoundsException if it is
      * negative or larger than the number of children.
      */
     private final int _nSkipped;
     private final ParseTreeExecutionContext _cxt;

     public ArgValueTraverser (ValuesAreDouble valuesAreDouble,
                               ExecutableTree fnNode,
                               ParseTreeExecutionContext cxt) {
          // Visits every argument, with none skipped.
          this (valuesAreDouble, fnNode, 0, cxt);
     }

     public ArgValueTraverser (ValuesAreDouble valuesAreDouble,
                               ExecutableTree fnNode,
                               int nSkipped,
                               ParseTreeExecutionContext cxt) {
          super (valuesAreDouble);
          _fnNode = fnNode;
          _nSkipped = nSkipped;
          _cxt = cxt;
     }

     @Override
     public void traverse(FunctionType fnType,
                          ArgValueVisitor visitor,
                          boolean allowAllValuesMissing) throws EvaluationException {

          // Arrays contribute one visitor call per element. Scalars contribute one call each.
          List<ExecutableTree> args = _fnNode.getChildren();
          // For children (a, b, c) and a skip count of 1, only b and c reach the visitor.
          for (ExecutableTree curNode : args.subList(_nSkipped, args.size())) {
               if (curNode.getDataType().isArray()) {
                    getArrayValues(fnType, visitor, curNode, _valuesAreDouble);
               } else {
                    getScalarValue(fnType, visitor, curNode, _valuesAreDouble);
               }
          }

          // No non-missing value: this invalidates mean, std, etc.
          if (visitor.allValuesMissing() && !allowAllValuesMissing) {
               // With a fresh visitor, a call with no arguments after the skipped ones also ends
               // here, since no value was counted.
               throw new NullValueEvaluationException(null);
          }
     }

     private void getScalarValue (FunctionType fnType,
                                  ArgValueVisitor visitor,
                                  ExecutableTree curNode,
                                  boolean valuesAreDouble) throws EvaluationException {

          try {
               // When values need not be doubles, the node is still executed so that a null result
               // is counted as missing.
               double curVal = 0.0;
               if (valuesAreDouble) {
                    // If this throws NullValueEvaluationException, increment is never reached and
                    // the catch below counts one missing value instead.
                    curVal = curNode.getDoubleValue(_cxt);
               } else {
                    // The result is discarded and the visitor gets 0.0, so only its count of
                    // non-missing values means anything.
                    curNode.execSelf(_cxt);
               }

               visitor.increment(fnType, curVal);
          } catch (NullValueEvaluationException ex) {
               // Only the null-value failure is caught; any other EvaluationException from the
               // node or from the visitor ends the traversal.
               visitor.incrementMissingValues();
          }
     }

     private void getArrayValues (FunctionType fnType,
                                  ArgValueVisitor visitor,
                                  ExecutableTree curNode,
                                  boolean valuesAreDouble) throws EvaluationException {
          List<Object> values = null;
          try {
               // A null-value failure on the whole array counts once, however many elements the
               // array would have had.
               values = curNode.getArrayValue(_cxt);
          } catch (NullValueEvaluationException ex) {
               // a missing array counts as 1 missing value
               visitor.incrementMissingValues();
               return;
          }

          // Each element is handled on its own: a null element, or one whose conversion gives a
          // null-value failure, adds one missing value and the loop goes on.
          for (Object currentObj : values) {
               try {
                    if (currentObj == null) {
                         visitor.incrementMissingValues();
                    } else if (!valuesAreDouble) {
                         // Outside double mode only the count of elements matters.
                         visitor.increment(fnType, 0.0);
                    } else {
                         ParseTreeType dt = curNode.getDataType();
                         // The check uses the array node's declared type, while each element is
                         // converted from the type that valueOfData finds for that element's own
                         // runtime value.
                         if (dt == ParseTreeType.ANY_A || dt.isFloat() || dt.isInt()) {
                              visitor.increment(fnType, ((Number) ExecutableTreeConverter.convert(_cxt, curNode.getText(),
                                   ParseTreeType.FLOAT, ParseTreeType.valueOfData(currentObj), currentObj)).doubleValue());
                         } else {
                              // This assertion is not caught in the loop, so it ends the
                              // traversal.
                              throw new RDMAssertionException("Invalid data type");
                         }
                    }
               } catch (NullValueEvaluationException ex) {
                    visitor.incrementMissingValues();
               }
          }
     }
}

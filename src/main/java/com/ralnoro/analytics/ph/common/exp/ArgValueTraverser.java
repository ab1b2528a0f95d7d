package com.ralnoro.analytics.ph.common.exp;

import com.ralnoro.analytics.ph.RDMAssertionException;
import com.ralnoro.analytics.ph.common.exp.FunctionCallBuiltin.FnType;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;

import java.util.List;

/**
 * Walks the start node and all its following siblings, passing each argument value, or each array
 * element, to the visitor.
 */
class ArgValueTraverser extends ValueTraverser {
     
     private final ParseTree _startNode;
     private final ParseTreeExecutionContext _cxt;
     
     ArgValueTraverser (ValuesAreDouble valuesAreDouble,
                        ParseTree startNode,
                        ParseTreeExecutionContext cxt) {
          super (valuesAreDouble);
          _startNode = startNode;
          _cxt = cxt;
     }
     
     @Override
     public void traverse(FnType fnType,
                          ArgValueVisitor visitor,
                          boolean allowAllValuesMissing) throws EvaluationException {
          
          // Arrays contribute one visitor call per element. Scalars contribute one call each.
          for (ParseTree curNode = _startNode; curNode != null; curNode = (ParseTree) curNode.getNextSibling()) {
               if (curNode.getDataType().isArray()) {
                    getArrayValues(fnType, visitor, curNode, _valuesAreDouble);
               } else {
                    getScalarValue(fnType, visitor, curNode, _valuesAreDouble);
               }
          }
          
          // we didn't come up with any non-missing values. this invalidates mean, std, etc.
          if (visitor.allValuesMissing() && !allowAllValuesMissing) {
               // Also thrown when there are no arguments at all, since no value was counted.
               throw new NullValueEvaluationException(null);
          }
     }
     
     /**
      * Get the value of a scalar argument and pass it to the visitor, or count it as missing.
      * 
      * @param fnType
      * @param visitor
      * @param curNode
      * @param valuesAreDouble
      * @throws EvaluationException
      */
     private void getScalarValue (FnType fnType,
                                  ArgValueVisitor visitor,
                                  ParseTree curNode,
                                  boolean valuesAreDouble) throws EvaluationException {
          
          try {
               // When values need not be doubles, the node is still executed so that a null result
               // is counted as missing. Otherwise the visitor receives 0.0.
               double curVal = 0.0;
               if (valuesAreDouble) {
                    curVal = curNode.getDoubleValue(_cxt);
               } else {
                    // If the value does not need to be a double value, just execute the node without
                    // converting
                    curNode.execSelf(_cxt);
               }
               
               visitor.increment(fnType, curVal);
          } catch (NullValueEvaluationException ex) {
               visitor.incrementMissingValues();
          }
     }
     
     private void getArrayValues (FnType fnType,
                                  ArgValueVisitor visitor,
                                  ParseTree curNode,
                                  boolean valuesAreDouble) throws EvaluationException {
          List<Object> values = null;
          try {
               values = curNode.getArrayValue(_cxt);
          } catch (NullValueEvaluationException ex) {
               // increment the number of missing values (counts a missing array as 1 missing value)
               visitor.incrementMissingValues();
               return;
          }
          
          // Each element has its own try block, so a null-valued element is counted as missing and
          // the loop goes on.
          for (int ndx = 0; ndx < values.size(); ndx++) {
               try {
                    Object currentObj = values.get(ndx);
                    
                    // null elements count as missing, all others are passed to the visitor
                    if (currentObj == null) {
                         visitor.incrementMissingValues();
                    } else {
                         ParseTreeType dt = curNode.getDataType();
                         // Elements of an ANY_A array are converted one by one from their runtime
                         // object.
                         if (dt == ParseTreeType.ANY_A) {
                              // note that only numeric types support mean, etc. calculations. non numeric types return 0 for
                              // all values.
                              double value = 0;
                              if (valuesAreDouble) {
                                   value = ParseTreeConverter.convertToDouble(currentObj);
                              }
                              visitor.increment(fnType, value);
                         } else if (valuesAreDouble) {
                              if (dt.isFloat() || dt.isInt()) {
                                   visitor.increment(fnType, curNode.convertToDouble(_cxt, ParseTreeType.valueOf(dt, false), currentObj));
                              } else {
                                   // A non-numeric typed array in double mode is not a null-value
                                   // exception, so it propagates out of traverse.
                                   throw new RDMAssertionException("Invalid data type");
                              }
                         } else {
                              // Outside double mode only the count of elements matters, so each
                              // one contributes 0.0.
                              visitor.increment(fnType, 0.0);
                         }
                    }
               } catch (NullValueEvaluationException ex) {
                    visitor.incrementMissingValues();
               }
          }
     }
     
}

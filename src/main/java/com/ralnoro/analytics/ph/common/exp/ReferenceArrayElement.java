/*
 * Evaluates and assigns one element of a list-valued variable, where the first child must be the
 * ReferenceIdentifier naming the array and the second child is the index expression. At compile
 * time the node's type is the scalar form of the identifier's type. At run time each typed getter
 * resolves the variable through the first child, fetches the element at the 1-based index, and
 * converts it with ParseTreeConverter using the scalar form of the variable's declared type.
 * setValue and assignTo replace the element in place in the list the variable holds, and all paths
 * share getIndex for bounds checking.
 */
package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.common.ConstVariableInterface;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.Variable;
import com.ralnoro.analytics.ph.common.exp.exception.ArrayIndexOOBEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.NullValueEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.RB;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

import java.util.Calendar;
import java.util.List;

/**
 * Represents a reference to an element of an array.
 */
public class ReferenceArrayElement extends LValue
{
   private static final long serialVersionUID = -536804884L;

   /**
    * Constructor.
    * @param tok The token for this node.
    */
   public ReferenceArrayElement(Token tok)
   {
      super(tok);
   }
   /**
    * Performs the compile-time type computation. The first child is the
    * array identifier and the second the index; the node's type is the
    * scalar form of the array's type.
    */
   @Override
   protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt)
   throws SemanticException
   {
      // Both children are cast and read below, so the child count is checked first.
      checkNumArgs(2);
      ReferenceIdentifier idNode = (ReferenceIdentifier)left();
      ParseTreeType idNodeType = idNode.getDataType();
      idNode.setExpectedType(ParseTreeType.ANY_A);
      right().setExpectedType(ParseTreeType.INT);
      // Drops the array-ness of the identifier's type, e.g. INT_A becomes INT and STRING_A becomes
      // STRING; a scalar type passes through unchanged, NULL stays NULL, and VOID throws
      // RDMAssertionException.
      return setDataType(ParseTreeType.valueOf(idNodeType, false));
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected long getLongValue(ParseTreeExecutionContext cxt) throws EvaluationException
   {
      ConstVariableInterface var = getVariable(cxt.getSymbolTable());
      // The element is converted from the scalar form of the variable's declared type, so an
      // element 7 of an int[] variable is converted as INT.
      return ParseTreeConverter.convertToLong(cxt, getText(), ParseTreeType.valueOf(var.getType(),false), getValue(cxt, var));
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected double getDoubleValue(ParseTreeExecutionContext cxt) throws EvaluationException
   {
      ConstVariableInterface var = getVariable(cxt.getSymbolTable());
      return ParseTreeConverter.convertToDouble(cxt, getText(), ParseTreeType.valueOf(var.getType(),false), getValue(cxt, var));
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected String getStringValue(ParseTreeExecutionContext cxt) throws EvaluationException
   {
      ConstVariableInterface var = getVariable(cxt.getSymbolTable());
      return ParseTreeConverter.convertToString(cxt, getText(), ParseTreeType.valueOf(var.getType(),false), getValue(cxt, var));
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected Calendar getDateValue(ParseTreeExecutionContext cxt) throws EvaluationException
   {
      ConstVariableInterface var = getVariable(cxt.getSymbolTable());
      return ParseTreeConverter.convertToDate(cxt, getText(), ParseTreeType.valueOf(var.getType(),false), getValue(cxt, var));
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected boolean getBooleanValue(ParseTreeExecutionContext cxt) throws EvaluationException
   {
      ConstVariableInterface var = getVariable(cxt.getSymbolTable());
      return ParseTreeConverter.convertToBoolean(cxt, getText(), ParseTreeType.valueOf(var.getType(),false), getValue(cxt, var));
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected RTDMTable getTableValue(ParseTreeExecutionContext cxt) throws EvaluationException
   {
      ConstVariableInterface var = getVariable(cxt.getSymbolTable());
      return ParseTreeConverter.convertToTable(cxt, getText(), ParseTreeType.valueOf(var.getType(),false), getValue(cxt, var));
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public String toString()
   {
      return RB.getStringResource("ARRAYNode.0.fmt.txt")+getText();
   }

   /*
    * Arrays cannot be inner dimensioned since the elements can only hold scalars
    */
   @Override
   public int getMaxDimensions(ParseTreeCompileContext cxt) throws SemanticException
   {
      // An element holds only a scalar, so it cannot be indexed further.
      return 0;
   }

   @Override
   public void setValue(ParseTreeExecutionContext cxt, Object newValue) throws EvaluationException
   {
      Variable var = ((ReferenceIdentifier)left()).getMutableVariable(cxt.getSymbolTable());
      // The variable's value is assumed to be a List; no other value type is handled here.
      @SuppressWarnings("unchecked")
      List<Object> val = (List<Object>) var.getValue();
      int ndx = getIndex(cxt,val);
      // Replaces the element at an existing position; the list never grows, because getIndex
      // rejects any position past its end.
      val.set(ndx, newValue);
   }

   @Override
   public void assignTo(ParseTreeExecutionContext cxt, Object newValue) throws EvaluationException
   {
      // Unlike setValue, the incoming value passes through LValue.mimicDeepCopy before it is
      // stored.
      newValue = LValue.mimicDeepCopy(newValue);
      Variable var = ((ReferenceIdentifier)left()).getMutableVariable(cxt.getSymbolTable());
      @SuppressWarnings("unchecked")
      List<Object> val  =(List<Object>) var.getValue();
      int ndx = getIndex(cxt,val);
      val.set(ndx, newValue);
   }

   @Override
   public ConstVariableInterface getVariable(SymbolTable symbolTable) throws EvaluationException
   {
      return ((ReferenceIdentifier)left()).getVariable(symbolTable);
   }

   /**
    * Returns the referenced element, throwing if the array or the element
    * is missing.
    */
   private Object getValue(ParseTreeExecutionContext cxt, ConstVariableInterface var) throws EvaluationException
   {
      // Checked before the value is cast to a List, so a missing array is reported by name rather
      // than failing on the cast.
      if (var.isMissing())
         throw new NullValueEvaluationException(var.getName()) ;
      @SuppressWarnings("unchecked")
      List<Object> val  =(List<Object>) var.getValue();
      Object retVal = val.get(getIndex(cxt,val));
      // A null element inside the list is reported the same way as a missing variable.
      if (null == retVal)
         throw new NullValueEvaluationException(var.getName());
      return retVal;
   }
   
   /**
    * Converts the 1-based index expression to a 0-based list index,
    * checking it against the list bounds.
    */
   private int getIndex(ParseTreeExecutionContext cxt,List<Object>val) throws EvaluationException
   {
      // Script indices are 1-based: an index expression of 1 selects list position 0.
      int index = (int) right().getLongValue(cxt) - 1;
      // For a 3-element list, index expressions 0 and 4 both throw; the exception receives the
      // index as written, the lowest valid index 1, and the list size 3.
      if (index < 0 || index+1 > val.size())
         throw new ArrayIndexOOBEvaluationException(index + 1, 1L, val.size());
      return index;
   }
}

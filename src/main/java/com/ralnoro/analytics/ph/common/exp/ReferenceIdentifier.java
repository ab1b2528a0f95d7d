package com.ralnoro.analytics.ph.common.exp;

import antlr.Token;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.ConstVariableInterface;
import com.ralnoro.analytics.ph.common.RTDMTable;
import com.ralnoro.analytics.ph.common.Variable;
import com.ralnoro.analytics.ph.common.exp.exception.EvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.IDNotDefinedEvaluationException;
import com.ralnoro.analytics.ph.common.exp.exception.IDNotDefinedSemanticException;
import com.ralnoro.analytics.ph.common.exp.exception.SemanticException;

import java.util.Calendar;
import java.util.List;

/**
 * A ParseTree node that represents a reference to a variable.
 */
public class ReferenceIdentifier extends LValue
{
   private static final long serialVersionUID = 1L;
   private int m_column;
   
   public ReferenceIdentifier(Token tok)
   {
      super(tok);
      // The column is taken from the token here and returned by getColumn().
      m_column = tok.getColumn();
   }

   @Override
   public int getColumn() 
   {
      return m_column;
   }
   /**
    * Looks up the referenced variable in the symbol table and takes its
    * type and array-ness as this node's data type.
    * @param cxt The compile context supplying the symbol table
    * @return Whatever the setDataType() method returns.
    * @throws SemanticException if the variable is not defined
    */
   @Override
   protected ParseTreeType computeNodeType(ParseTreeCompileContext cxt) throws SemanticException
   {
      // A lookup failure at compile time is rewrapped as a semantic exception, so undefined names
      // are reported before execution.
      ConstVariableInterface var = null;
      try
      {
         var = getVariable(cxt.getSymbolTable());
         // The node type carries the variable's array-ness, so an array variable of type INT gives
         // INT_A.
         setDataType(ParseTreeType.valueOf(var.getType(), var.isArray()));
      }
      catch (EvaluationException ex)
      {
         throw new IDNotDefinedSemanticException(this, ex);
      }

      return getDataType();
   }

   /**
    * Gets the modifiable variable referenced by this node.
    * @param symbolTable The symbol table to use to resolve the variable
    * @return The referenced variable
    * @throws EvaluationException if the variable is not defined
    */
   protected Variable getMutableVariable(SymbolTable symbolTable) throws EvaluationException
   {
      // A null symbol table is reported the same way as an undefined name.
      if (symbolTable == null) 
         throw new IDNotDefinedEvaluationException(getText());

      try
      {
         // getReference gives the modifiable variable; getVariable below uses getConstReference
         // for the read-only view.
         return symbolTable.getReference(getText());
      }
      catch (RTDMException ex)
      {
         throw new IDNotDefinedEvaluationException(getText(), ex);
      }
   }

   /**
    * Gets the read-only view of the variable referenced by this node.
    * @param symbolTable The symbol table to use to resolve the variable
    * @return The referenced variable
    * @throws EvaluationException if the variable is not defined
    */
   @Override
   public ConstVariableInterface getVariable(SymbolTable symbolTable) throws EvaluationException
   {
      if (symbolTable == null)
         throw new IDNotDefinedEvaluationException(getText());

      try
      {
         return symbolTable.getConstReference(getText());
      }
      catch (RTDMException ex)
      {
         throw new IDNotDefinedEvaluationException(getText(), ex);
      }
   }

   @Override
   public void setValue(ParseTreeExecutionContext cxt, Object newValue) throws EvaluationException
   {
      Variable var = getMutableVariable(cxt.getSymbolTable());
      try
      {
         // The value is stored as given; assignTo first passes it through LValue.mimicDeepCopy.
         // RTDMException is wrapped as EvaluationException in both.
         var.setValueFromTypedObject(newValue);
      }
      catch (RTDMException ex)
      {
         throw new EvaluationException(ex);
      }
   }
   
   @Override 
   public void assignTo(ParseTreeExecutionContext cxt, Object newValue) throws EvaluationException
   {
      newValue = LValue.mimicDeepCopy(newValue);
      Variable var = getMutableVariable(cxt.getSymbolTable());
      try
      {
         var.setValueFromTypedObject(newValue);
      }
      catch (RTDMException ex)
      {
         throw new EvaluationException(ex);
      }
   }

   /**
    * Determines if this identifier references a one-dimensional array.
    * 
    * @param cxt The compile context supplying the symbol table.
    * @return 1 if the referenced variable is an array, otherwise 0.
    * @throws SemanticException if the variable is not defined
    */
   @Override
   public int getMaxDimensions(ParseTreeCompileContext cxt) throws SemanticException
   {
      // Does its own lookup instead of calling getVariable, so failures come out as semantic
      // exceptions rather than evaluation exceptions.
      SymbolTable symbolTable = cxt.getSymbolTable();
      if (symbolTable == null) 
      {
         throw new IDNotDefinedSemanticException(this);
      }

      ConstVariableInterface var = null;
      try
      {
         var = symbolTable.getConstReference(getText());
      }
      catch (RTDMException ex)
      {
         throw new IDNotDefinedSemanticException(this, ex);
      }

      // Only one dimension is ever reported; array elements hold scalars.
      return var.isArray() ? 1 : 0;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected long getLongValue(ParseTreeExecutionContext cxt) throws EvaluationException
   {
      // Conversion works from the variable itself, so its own type decides how the value converts.
      return ParseTreeConverter.convertToLong(cxt, getVariable(cxt.getSymbolTable()));
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected double getDoubleValue(ParseTreeExecutionContext cxt) throws EvaluationException
   {
      return ParseTreeConverter.convertToDouble(cxt, getVariable(cxt.getSymbolTable()));
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected String getStringValue(ParseTreeExecutionContext cxt) throws EvaluationException
   {
      return ParseTreeConverter.convertToString(cxt, getVariable(cxt.getSymbolTable()));
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected Calendar getDateValue(ParseTreeExecutionContext cxt) throws EvaluationException
   {
      return ParseTreeConverter.convertToDate(cxt, getVariable(cxt.getSymbolTable()));
   }

   /**
    * {@inheritDoc}
    */
   @Override
   protected boolean getBooleanValue(ParseTreeExecutionContext cxt) throws EvaluationException
   {
      return ParseTreeConverter.convertToBoolean(cxt, getVariable(cxt.getSymbolTable()));
   }

   /** 
    * {@inheritDoc}
    */
   @Override
   protected RTDMTable getTableValue(ParseTreeExecutionContext cxt) throws EvaluationException
   {
      return ParseTreeConverter.convertToTable(cxt, getVariable(cxt.getSymbolTable()));
   }

   /** 
    * {@inheritDoc}
    */
   @Override
   protected List<Object> getArrayValue(ParseTreeExecutionContext cxt) throws EvaluationException
   {
      return ( ParseTreeConverter.convertToArray(cxt, getVariable(cxt.getSymbolTable())));
   }
   
   /**
    * {@inheritDoc}
    */
   @Override
   public String toString()
   {
      return "Identifier: " + getText();
   }
}

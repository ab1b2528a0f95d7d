/*
 * Supplies the choice list for a dynamic prompt by running a stored SQL select over a connection
 * from ConnectionManager and turning the first column of each row into a ValueItem.
 * getDependentPrompts walks the where clause to find which prompts the query depends on. The
 * prompt-view form of getValues collects those prompts' current values, substitutes them into the
 * query and converts rows according to the configured data type. Every other getValues overload
 * returns null, except the paged prompt-view one, which delegates to it and ignores its paging
 * arguments.
 */
package com.ralnoro.analytics.risk.erm.actions.editresults;

import com.ralnoro.analytics.risk.erm.ConnectionManager;
import com.ralnoro.datatypes.DataTypeInterface;
import com.ralnoro.datatypes.DateType;
import com.ralnoro.datatypes.StringType;
import com.ralnoro.datatypes.TimeType;
import com.ralnoro.prompts.DynamicPromptValueContextInterface;
import com.ralnoro.prompts.DynamicValueProviderInterface;
import com.ralnoro.prompts.PromptUtil;
import com.ralnoro.prompts.PromptValues;
import com.ralnoro.prompts.PromptValuesInterface;
import com.ralnoro.prompts.PromptViewInterface;
import com.ralnoro.prompts.definitions.PromptDefinitionInterface;
import com.ralnoro.prompts.groups.PromptGroup;
import com.ralnoro.prompts.groups.PromptGroupInterface;
import com.ralnoro.prompts.simplesqlmodel.PromptValueOperand;
import com.ralnoro.storage.simplesqlmodel.Expression;
import com.ralnoro.storage.simplesqlmodel.OperandInterface;
import com.ralnoro.storage.simplesqlmodel.SelectStatement;
import com.ralnoro.storage.valueprovider.ValueProviderException;
import com.ralnoro.storage.valueprovider.ValueType;
import com.ralnoro.util.ValueItem;
import com.ralnoro.util.log.ComponentLogFactoryInterface;
import com.ralnoro.util.log.LoggerFactoryInterface;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class ERMJDBCDynamicValueProvider implements DynamicValueProviderInterface, ComponentLogFactoryInterface
{

	/**
	 * Set once by the constructor and read by getValues and getDataType; valType decides how each
	 * result row is converted.
	 */
	ConnectionManager connMgr;
	SelectStatement selectStmt;
	DataTypeInterface valType;
	
	/**
	 * This constructor takes a data connection manager, the select statement to
	 * issue, and the data type of the values it returns.
	 * 
	 * @param mgr Implmentation of <code>ConnectionManager</code>.
	 * @param stmt Implementation of <code>SelectStatement</code>.
	 * @param returnType Data type of the returned values.
	 */
	
	public ERMJDBCDynamicValueProvider(
		ConnectionManager mgr, 
		SelectStatement stmt,
		DataTypeInterface returnType
	)
	{
		connMgr = mgr;
		selectStmt = stmt;
		valType = returnType;
	}
	
	/* 
	 * An ArrayList of <code>PromptDefinitions</code> is created from any
	 * prompt value operands within the where clause of this object's select
	 * statement.
	 * 
	 * @see com.ralnoro.prompts.DynamicValueProviderInterface#getDependentPrompts(java.util.Locale, com.ralnoro.prompts.DynamicPromptValueContextInterface)
	 */
	public Collection getDependentPrompts(Locale locale, DynamicPromptValueContextInterface promptValuesContext) 
	{
		// The list stays empty when there is no where clause or when its condition is not an
		// Expression.
		List dependentPrompts = new ArrayList();
		
		if (selectStmt.getWhereClause() != null) {
			OperandInterface op = selectStmt.getWhereClause().getCondition();
			if (op instanceof Expression) {
				promptsFromExpression((Expression)op, dependentPrompts);
			}
		}
			
		return dependentPrompts;
	}
	
	/**
	 * Depth-first walk over nested expressions that appends each PromptValueOperand's definition
	 * in operand order; a prompt used twice is added twice, since nothing checks for duplicates.
	 */
	private void promptsFromExpression(Expression exp, List prompts)
	{
		List operands = exp.getOperands();
		Iterator iter = operands.iterator();
		while (iter.hasNext()) {
			OperandInterface operand = (OperandInterface) iter.next();
			if (operand instanceof Expression) {
				promptsFromExpression((Expression)operand, prompts);
			}
			else if (operand instanceof PromptValueOperand) {			
				prompts.add(
					((PromptValueOperand)operand).getPromptDefinition()
				);
			}
		}
	}

	/* 
	 * This flavor of getValues is not supported and returns null.
	 * 
	 * @see com.ralnoro.prompts.DynamicValueProviderInterface#getValues(java.util.Locale, com.ralnoro.prompts.DynamicPromptValueContextInterface, com.ralnoro.storage.valueprovider.ValueType)
	 */
	public Object getValues(Locale locale, DynamicPromptValueContextInterface promptContext, ValueType valueType) 
		throws ValueProviderException 
	{
		return null;
	}

	/* 
	 * The call to this flavor of getValues will pass in a prompt context.
	 * 
	 * @see com.ralnoro.prompts.DynamicValueProviderInterface#getValues(java.util.Locale, com.ralnoro.prompts.PromptViewInterface, com.ralnoro.prompts.DynamicPromptValueContextInterface, com.ralnoro.storage.valueprovider.ValueType)
	 */
	public Object getValues(Locale locale, PromptViewInterface promptView, DynamicPromptValueContextInterface promptContext, ValueType valueType) 
		throws ValueProviderException 
	{
		Statement statement = null;
		try {			
			
			// If the prompt has dependent prompts (meaning we need to expand
			// a prompt value operand) only attempt to get values if the values
			// have been set.
			
			if (!promptContext.isValueSetForAllDependentPromptViews(promptView)) 
			{
				// Returns an empty list rather than running the query while some prompt operands
				// have no value.
				return Collections.EMPTY_LIST;
			}
			// Default-zone calendar, used only when reading TimeType columns.
			Calendar calendar = Calendar.getInstance();
			Collection dpv = promptContext.getDependentPromptViews(promptView);
			// A fresh group and value set hold only the dependent prompts, and each definition is
			// added to the group before its value is set.
			PromptGroupInterface promptGroup = new PromptGroup();
			PromptValuesInterface promptValues =  new PromptValues(promptGroup);
			Iterator dpvItor = dpv.iterator();
			while (dpvItor.hasNext()) 
			{
				PromptViewInterface dependentPromptView = (PromptViewInterface)dpvItor.next();				
				promptValues.getPromptGroup().addPromptDefinition(dependentPromptView.getPromptDefinition());
				promptValues.setPromptValue(dependentPromptView.getPromptDefinition(), dependentPromptView.getPromptValue());
			}
			PromptUtil.convertMapToNameValueMap(promptValues.getPromptValues());

			// Expand the prompt value operands of the query with the dependent values.
			HashMap context = new HashMap();
			context.put( "PROMPT_VALUES_OPERAND_CONTEXT", promptValues);

			String expandedQuery = selectStmt.getSelectStatement(context);
			
			// Only the statement is closed by this method; the connection comes from the
			// ConnectionManager and is left open.
			statement = connMgr.getConnection().createStatement();
			System.out.println(expandedQuery);
			ResultSet rs = statement.executeQuery(expandedQuery);
			ArrayList values = new ArrayList();
			
			// Only column 1 is read, rows are kept in result order, and a valType that is none of
			// the three handled types gives an empty list.
			while (rs.next())
			{
				if (valType instanceof StringType)
				{
					// Null strings are skipped; others are trimmed and used as both label and
					// value.
					String str = rs.getString(1);
					if (str == null) continue;
					str = str.trim();
					values.add(
						new ValueItem(str, str));
				}
				else if (valType instanceof DateType)
				{
					// Dates are labelled in MEDIUM style for the caller's locale, while the item's
					// value is the same column read as a double; null dates are skipped.
					DateFormat dateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM, locale);

					Date date = rs.getDate(1);
					if (date == null) continue;
					values.add(
						new ValueItem(
								dateFormatter.format(date), 
								Double.valueOf(rs.getDouble(1))));
				}
				else if (valType instanceof TimeType)
				{
					// The label is the time in SHORT style for the locale, read with the
					// default-zone calendar, and the value is the column read as a double and
					// turned into text.
					DateFormat timeFormatter = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
					String s = Double.toString(rs.getDouble(1));
					Time time = rs.getTime(1, calendar);
					values.add(
						new ValueItem(
								timeFormatter.format(time), 
								s));
				}
			}
			// Closing a JDBC Statement that is already closed has no effect, so the repeat close
			// in the finally block does no harm.
			statement.close();
			return values;
		} catch (Exception e) {
			e.printStackTrace();
			return Collections.EMPTY_LIST;
		} finally {
			if (statement != null) {
				try { statement.close(); } catch (SQLException se) { }
			}
		}
	}

	public Object getValues(Locale locale, DynamicPromptValueContextInterface promptContext, ValueType valueType, int startIndex, int offset) 
		throws ValueProviderException 
	{
		return null;
	}

	public Object getValues(Locale locale, PromptViewInterface promptView, DynamicPromptValueContextInterface promptContext, ValueType valueType, int startIndex, int offset) 
		throws ValueProviderException 
	{
		// startIndex and offset are ignored, so the full unpaged result comes back.
		return getValues(locale, promptView, promptContext, valueType);
	}

	public DataTypeInterface getDataType() 
		throws ValueProviderException 
	{
		return valType;
	}

	public Object getValues(Locale locale) 
		throws ValueProviderException 
	{
		return null;
	}

	public Object getValues(Locale locale, ValueType valueType) 
		throws ValueProviderException 
	{
		return null;
	}

	public Object getValues(Locale locale, int startIndex, int offset) 
		throws ValueProviderException 
	{
		return null;
	}

	public Object getValues(Locale locale, ValueType valueType, int startIndex, int offset) 
		throws ValueProviderException 
	{
		return null;
	}

	public boolean isValueDisplayed() 
	{
		return false;
	}

	/* 
	 * This data provider does not allow itself to be cloned.
	 * 
	 * @see java.lang.Object#clone()
	 */
	public Object clone() 
		throws CloneNotSupportedException 
	{
		throw new CloneNotSupportedException();
	}

	public LoggerFactoryInterface getLoggerFactory()
	{
		// No logger factory is kept: the getter always returns null and the setter discards its
		// argument.
		return null;		
	}

	public void setLoggerFactory(LoggerFactoryInterface factory)
	{
		
	}

	/* 
	 * Returns the same data type regardless of the context.
	 * 
	 * @see com.ralnoro.prompts.DynamicValueProviderInterface#getDataType(com.ralnoro.prompts.DynamicPromptValueContextInterface)
	 */
	public DataTypeInterface getDataType(DynamicPromptValueContextInterface dynamicValuesContext)
		throws ValueProviderException
	{
		return valType;
	}
}

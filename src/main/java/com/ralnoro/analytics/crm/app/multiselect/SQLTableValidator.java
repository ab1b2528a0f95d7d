package com.ralnoro.analytics.crm.app.multiselect;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.table.TableValidator;
import com.ralnoro.analytics.crm.app.utils.MAOptionPane;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.custdata.client.DiscreteValueDO;
import com.ralnoro.analytics.crm.custdata.client.DiscreteVarDataDO;
import com.ralnoro.analytics.crm.custdata.client.VarDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowUIHelper;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;

import java.text.ParseException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;

/**
 * Cell validator for filter rows. It turns typed text into a Value according to the variable's
 * type and the row's operator, and shows parse failures in a dialog.
 */
public class SQLTableValidator extends TableValidator
{
	/**
	 * showParseException compares a ParseException's message text against this exact string to
	 * choose the out-of-order range message. No converter message may equal it.
	 */
	private static final String BAD_RANGE_ERROR = "badRange";

	/**
	 * Constructor.
	 * 
	 * @param table
	 */
	public SQLTableValidator(JTable table)
	{
		super(table);
	}
	
	/**
	 * Parses the value.
	 * Throws a ParseException if the value has a parsing error.
	 * 
	 * @param value  Text entered in the cell.
	 * @param col  Table cell column.
	 * @param data  Object from the data model.
	 * 
	 * @return the parsed value.
	 * @throws java.text.ParseException if there is a parsing error.
	 */
    protected Object parseValue(Object value, int col, Object data) throws ParseException
    {
    	Value rval = null;
		FilterItem item = (FilterItem)data;
		
		if (value instanceof String)
        {				    		
    		// Trim value
    		value = ((String)value).trim();
			
    		// Return null if empty string entered.
    		if (value.equals(""))
    		{
    			// Blank or all-whitespace text yields null rather than a parse error.
    			return null;
    		}
    		
			// Warn if the value contains the list separator.
			if (((String)value).indexOf(Value.LIST_VALUE_SEPARATOR) >= 0)
			{
				// This is only a warning. The text is still parsed as one value that contains the
				// separator.
				Message.showWarningMessage("MultiSelectDialog.validation.listValueWarning.txt");
			}
			
			// Get the type of the variable and the operator.
			VarRefDO varRef = item.getVarRef();
			// Text typed before a variable is chosen is a programming error, not a parse error.
			if (varRef == null)
			{
				throw new IllegalStateException("Value entered but no variable selected.");
			}
			String type = varRef.getType();
			String op = item.getOperator();
    		
			// Handle ranges
    		if (Operator.isRangeOperator(op))
    		{
    			rval = parseRange((String)value, type, varRef.getSubType(), op);
    		}
    		else if (Operator.isDatePartOperator(op) || Operator.isTodayOperator(op))
    		{
    			// Date-part and today operators accept either a range or a single value. Any
    			// ParseException from the range attempt, including an out-of-order range, leads to
    			// a single-value parse of the whole text. Only that second exception reaches the
    			// caller.
    			try
    			{
    				rval = parseRange((String)value, type, varRef.getSubType(), op);
    			}
    			catch (ParseException ex)
    			{
    				rval = convertStringToValue((String)value, type, varRef.getSubType(), op);
    			}
    		}
    		else
    		{
    			// If discrete values and cached value list exists, use this to determine the value list.
        		if (SQLExpressionPanel.shouldPreloadVarMetaData(varRef))
        		{
    				// This returns null when no metadata entry matches, which falls through to
    				// plain conversion below.
    				rval = createValueFromMetaData((String)value, item.getMetaData());
        		}
    			
				// No metadata available.  Manually convert the value.
				if (rval == null)
				{
					rval = convertStringToValue((String)value, type, varRef.getSubType(), op);
				}
    		}
        }
        else if (value instanceof Value)
        {
        	// An already-parsed Value passes through unchanged. Any other non-String input yields
        	// null.
        	rval = (Value)value;
        }
        
    	return rval;
    }
    
	/**
	 * Shows the exception in a dialog box.
	 * 
	 * @param e  ParseException
	 * @param value  Value entered in cell.
	 * @param data  Object from the table data model.
	 */
	protected void showParseException(ParseException e, Object value, Object data)
	{
		FilterItem item = (FilterItem)data;
		String msg = null;
		// varRef is non-null here because parseValue throws before any ParseException can arise
		// without one.
		String type = item.getVarRef().getType();
		String subtype = item.getVarRef().getSubType();
		String op = item.getOperator();
		String errMsg = e.getMessage();
		if (errMsg.equals(BAD_RANGE_ERROR))
		{
			// Range start is greater than range end.
			msg = AppResources.getResource("MultiSelectDialog.validation.badRange.txt");
		}
		else if (type.equals("Date"))
		{
    		if (Operator.isTodayOperator(op))
    		{
    			msg = Message.getParseMessageForDefaultField("Validation.invalidWholeNumberValueMsg.fmt");
    		}
    		else if (Operator.isRangeOperator(op))
    		{
    			// Shows special parse error.
    			msg = AppResources.getResource("MultiSelectDialog.validation.dateRange.txt");
    		}
    		else if (op.equals("year"))
    		{
    			msg = Message.getParseMessageForDefaultField("Validation.invalidYear.fmt");
    		}
    		else if (op.equals("monthOfYear"))
    		{
    			msg = AppResources.getResource("MultiSelectDialog.validation.month.txt");
    		}
    		else if (op.equals("dayOfMonth"))
    		{
    			msg = Message.getParseMessageForDefaultField("Validation.invalidDay.fmt");
    		}
    		else
    		{
    			// Use defaults
    			msg = Message.getParseMessage(type, subtype);
    		}
		}
		else if (type.equals("Numeric"))
		{
			if (Operator.isRangeOperator(op))
    		{
    			// Show generic numeric range parse error for all numeric types.
    			msg = AppResources.getResource("MultiSelectDialog.validation.numericRange.txt");
    		}
			else
			{
    			// Use defaults
    			msg = Message.getParseMessage(type, subtype);
			}
		}
		else
		{
			// Other error messages show parse exception message from converter.
			msg = errMsg;
		}
		MAOptionPane.showMessage(msg);
	}
	
	/**
	 * Converts a string value into a Value object.
	 * 
	 * @param value  String value.
	 * @param type  Variable type.
	 * @param subtype  Variable subype.
	 * @param operator  Operator.
	 * 
	 * @return a Value object.
	 */
	private Value convertStringToValue(String value, String type, String subtype, String operator)
		throws ParseException
	{
		Value rval = null;
		
		// A year must be exactly four characters of trimmed text. The length is checked before the
		// integer parse.
		if (operator.equals("year"))
		{
			// Convert to integer value.
			if (value.length() != 4)
			{
				throw new ParseException("Year not 4 digits.", 0);
			}
			Integer intValue = TextFormatter.parseInteger(value);
			rval = new Value(new Double(intValue.doubleValue()), intValue.toString());
		}
		else if (operator.equals("monthOfYear"))
		{
			// Convert to Value object representing the month.
			rval = parseMonth(value);
		}
		else if (operator.equals("dayOfMonth"))
		{
			// Convert to integer value.
			Integer intValue = TextFormatter.parseInteger(value);
			// The 1 to 31 bound ignores the month; no calendar check is made here.
			if (intValue.intValue() < 1 || intValue.intValue() > 31)
			{
				throw new ParseException("Day of month not between 1 and 31.", 0);
			}
			rval = new Value(new Double(intValue.doubleValue()), intValue.toString());
		}
		else if (Operator.isTodayOperator(operator))
		{
			// Convert to integer value.
			Integer intValue = TextFormatter.parseInteger(value);
			Double parsedValue = new Double(intValue.doubleValue());
			rval = new Value(parsedValue, TextFormatter.formatValue(parsedValue));
		}
		else if (Operator.isLikeOperator(operator))
		{
			// Operator is like.  Convert wildcards to sql wildcards
			// and keep the entered text as the formatted value.
			rval = new Value(FlowUIHelper.convertWildcards(value), value);
		}
		else
		{
			// Use the text formatter to parse the value and to determine the formatted value.			
			Object parsedValue;
			String formattedValue;
			
			// Boolean numeric variables parse and format as binary values.
			if (type.equals("Numeric") && subtype.equals("Boolean"))
			{
				parsedValue = TextFormatter.parseBooleanAllowMissing(value);
				formattedValue = TextFormatter.formatBooleanAllowMissing((Boolean)parsedValue);
			}
			else
			{
				parsedValue =  TextFormatter.parseValue(value, type, subtype);
				formattedValue = TextFormatter.formatValue(parsedValue);
			}
			rval = new Value(parsedValue, formattedValue);
			// Only non-empty Char values are flagged, so an empty entry never asks for a metadata
			// cache update.
			if (type.equals("Char") && !formattedValue.equals(""))
			{
				rval.setNeedsMetadataUpdate(true);
			}
		}
		
		return rval;
	}
	
	/**
	 * Parses a string into a date month (1-12), using the month number or name.
	 * 
	 * @param value  Month number (1-12) or 3 or more chars from the month name.
	 * 
	 * @return values for the month of the year (1-12).
	 * @throws ParseException if no match is found.
	 */
	private Value parseMonth(String value) throws ParseException
	{
		Value rval = null;
		
		try
		{
			// First try parsing integer value.
			Integer month = TextFormatter.parseInteger(value);
			// An out-of-range number throws into the catch below and is retried as a month name.
			// So "13" fails the three-character minimum and "100" fails the name search.
			if (month.intValue() < 1 || month.intValue() > 12)
			{
				throw new ParseException("Month not between 1 and 12.", 0);
			}
			// MONTHS lists January first, so month n sits at index n - 1. The shared list entry is
			// returned, not a copy.
			rval = (Value)Value.MONTHS.get(month.intValue() - 1);
		}
		catch (ParseException e)
		{
			// Next, try parsing the month name or part of.
			if (value.length() < 3)
			{
				throw new ParseException("Month less than 3 chars.", 0);
			}		
			Iterator iter = Value.MONTHS.iterator();
			while (iter.hasNext())
			{
				Value month = (Value)iter.next();
				String monthName = month.getFormattedValue();
				// The first month in MONTHS order whose name starts with the text wins, so any
				// prefix of three or more characters is accepted.
				if (value.equalsIgnoreCase(monthName) || monthName.toLowerCase().startsWith(value.toLowerCase()))
				{
					rval = month;
					break;
				}
			}
		}
		
		// Throw parse exception if month not found.
		if (rval == null)
		{
			throw new ParseException("Month not found: " + value, 0);
		}
		
		return rval;
	}
	
	/**
	 * Parses a range into a Range value.
	 * 
	 * @param text  Text entered in cell.
	 * @param type  Variable type.
	 * @param subtype  Variable subype.
	 * @param operator  Operator.
	 * 
	 * @return the parsed value.
	 * @throws java.text.ParseException if there is a parsing error.
	 */
	private Value parseRange(String text, String type, String subtype, String operator)
		throws ParseException
	{
		// Search in lower case to ignore case for the separator keyword.
		int index = text.toLowerCase().indexOf(Value.RANGE_SEPARATOR.toLowerCase());
		int sepLength = Value.RANGE_SEPARATOR.length();
		
		// If the range separator is not found, then search for a space and treat it as separator.
		if (index == -1)
		{
			// Without the resource separator, the first space splits the text. "5 12" gives from
			// "5" and to "12", and further spaces are trimmed off both parts.
			index = text.indexOf(" ");
			sepLength = 1;
		}
		
		if (index >= 0)
		{
			// from and to values are the text before and after the separator.
			String fromText = text.substring(0, index).trim();
			String toText = text.substring(index + sepLength).trim();
			
			// Determine values formatted values for the text.
			Value fv = convertStringToValue(fromText, type, subtype, operator);
			Value sv = convertStringToValue(toText, type, subtype, operator);
			
			// Now create the range combining the two values.
			Value rval = new Value(fv, sv);
			
			// Validate that the from value is <= the to value
			Comparable first = (Comparable)rval.getActualValues().get(0);
			Comparable second = (Comparable)rval.getActualValues().get(1);
			// The ends are compared on their parsed actual values, which must be mutually
			// Comparable. Equal ends are allowed.
			if (first.compareTo(second) > 0)
			{
				throw new ParseException(BAD_RANGE_ERROR, 0);
			}
			
			return rval;
		}
		else
		{
			throw new ParseException("Range separator not found", 0);
		}
	}
	
	/**
	 * Creates a Value object using metadata.
	 * 
	 * @param value  Formatted text value.
	 * @param metaData  VarDataDO.
	 * 
	 * @return a Value object, null if none of the metadata values match the value entered.
	 */
	private Value createValueFromMetaData(String value, VarDataDO metaData)
	{
		Value rval = null;
		
		if (metaData instanceof DiscreteVarDataDO)
		{
			List values = ((DiscreteVarDataDO)metaData).getValueList();
			
			if (values != null)
			{
				Iterator iter = values.iterator();
				while (iter.hasNext())
				{
					// There is no break, so when several entries share the formatted value the
					// last one wins. The match is exact and case-sensitive on the formatted text.
					DiscreteValueDO dv = (DiscreteValueDO)iter.next();
					if (value.equals(dv.getFormattedValue()))
					{
						rval = new Value(dv.getValue(), dv.getFormattedValue());
					}
				}
			}
		}
		
		return rval;
	}
}

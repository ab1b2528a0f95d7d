package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server;

import com.ralnoro.analytics.timeseries.interval.impl.SASDate;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.client.api.filter.WhereClauseElement;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;

import java.util.Date;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * This class handles all the crap of managing the different editable fields
 * for a filter.  Subparts of the where clause can be exposed as Objects
 * by the methods getValue, getProperty, etc., and the Object's type
 * governs which sort of popup editor appears in the column of the table
 * corresponding to that part of the where clause.
 * 
 *
 */
public class FilterElementData {

	 private WhereClauseElement             whereClauseElement;
	
	 private String                         formattedElementValue = null;     // cache any value formatting.  "Special" values only for catevars

	/**
	 * False only for the empty row built by the no-argument constructor, until setCategory picks a
	 * real category.
	 */
	private boolean isCetagorySet =  false;

	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.resources");;
	/**
	 * Empty row: the variable keeps its default type and name, and the getters return the
	 * placeholder or null until a category is set.
	 */
	public FilterElementData() {
		
		// deal with the empty cell issue by constructing a whereclauseelement that has
		// an invalid name and type.
		FilterVariable filtvar1 = new FilterVariable();
		whereClauseElement = new WhereClauseElement();
		whereClauseElement.setVariable(filtvar1);

	}

	public FilterElementData(WhereClauseElement  whereClauseElement) {

		this.whereClauseElement = whereClauseElement;
		isCetagorySet = true;
	}

	public FilterElementData(WhereClauseElement  whereClauseElement, String  formattedValue) {
	this.whereClauseElement  =  whereClauseElement; 
	isCetagorySet = true;
	this.formattedElementValue  =  formattedValue; 
	} 
	

	/*
	 * @return The string version of the internal filter category.
	 */
	public Object getCategory() {
		return  (!isCetagorySet ?  
				rb.getString("PropertiesNameDescriptionMap.NO_CAT_SET.txt") :  PropertiesNameDescriptionMap.getCategoryValue(new Integer(whereClauseElement.getVariable().getType())));
	}

	public void  setCategory(String  type)  {
		// Choosing the "no category" placeholder changes nothing. type must not be null.
		if (type.compareTo(rb.getString("PropertiesNameDescriptionMap.NO_CAT_SET.txt"))==0) 
			return; 
		isCetagorySet = true;
		whereClauseElement.getVariable().setType(PropertiesNameDescriptionMap.getCategoryName(type)); 
	}

	public Object  getProperty()  {
		// Null both for an empty row and for category types not listed below.
		if (!isCetagorySet) 
			return  null; 
		Object  property  =  null; 
		int  categoryType  =  getCategoryType(); 
		// 1007, 1006, 1014: statistic of fit categories
		if  (categoryType  ==  1007  ||  categoryType  ==  1006 
		||  categoryType  ==  1014) 
			property  =  PropertiesNameDescriptionMap.getStatisticOfFitLongName(whereClauseElement.getVariable().getName()); 
		else  if  (categoryType  ==  1013) // descriptive statistics
			property  =  PropertiesNameDescriptionMap.getDescriptiveStatisticValue(whereClauseElement.getVariable().getName()); 
		else  if  (categoryType  ==  1012) // model properties
			property  =  PropertiesNameDescriptionMap.getModelPropertyDescription(whereClauseElement.getVariable().getName()); 
		else  if  (categoryType  ==  1000) // category variable
			property  =  whereClauseElement.getVariable().getName(); 
		else  if  (categoryType  ==  1001) // dependent variable properties
			property  =  PropertiesNameDescriptionMap.getDependentVariablePropertyDescription(whereClauseElement.getVariable().getName()); 
		return  property; 
		}

	public void setProperty(String property) {
		// Maps the display text back to the stored variable name. For other category types the
		// name is left as it was.
		int categoryType = getCategoryType();
		
		if (categoryType == 1007 || categoryType == 1006 || 
				categoryType == 1014 )
			whereClauseElement.getVariable().setName((String)PropertiesNameDescriptionMap.getStatisticOfFitShortName(property));
		else
			if (categoryType == 1013)
				whereClauseElement.getVariable().setName((String)PropertiesNameDescriptionMap.getDescriptiveStatisticKey(property));
			else
				if (categoryType == 1012)
					whereClauseElement.getVariable().setName((String)PropertiesNameDescriptionMap.getModelPropertyDescriptionName(property));
			else
				if (categoryType == 1000)
					whereClauseElement.getVariable().setName(property);
			else
				if (categoryType  ==  1001) 
					whereClauseElement.getVariable().setName((String)PropertiesNameDescriptionMap.getDependentVariableProperty(property)); 
	}

	public Object getOperator() {
		return  (!isCetagorySet ?  null : whereClauseElement.getOperator());
	}

	/**
	 * Stored even when no category is set.
	 */
	public void setOperator(String condition)  {
		whereClauseElement.setOperator(condition); 
	}

	public Object getValue() {
		if (!isCetagorySet)
			return null;
		int categoryType = getCategoryType();
		if (categoryType == 1012){
			// The _MODEL_ value is returned raw; other model properties return their display
			// description.
			if (!(whereClauseElement.getVariable().getName().compareTo("_MODEL_")==0))
				return   PropertiesNameDescriptionMap.getModelPropertyValueDescription(whereClauseElement.getVariable().getName(),whereClauseElement.getValue());
		}else
		if (categoryType == 1013) {
			// Date-named statistics are stored as SAS date or datetime doubles and shown as Date
			// objects.
			if (isDateValue()){
				Object date = whereClauseElement.getValue();
				if ((date!=null) && (date instanceof Double))
					return SASDate.fromSASDateOrDateTime(((Double)date).doubleValue());
				else
					return date;
			}
		} else if (categoryType  ==  1000 && formattedElementValue != null) {
			// Without a formatted value from the two-argument constructor or setValue, the raw
			// value is returned. Empty or "." is replaced by "_ _", and the replacement is kept.
			if  (formattedElementValue.length()  ==  0  ||  formattedElementValue.compareTo(".")  ==  0) 
				formattedElementValue  =  "_ _";  //$NON-NLS-1$ 
			return formattedElementValue;
		}
		return whereClauseElement.getValue();
	}

	/*
	 * Stores the raw value if not catevar. For catevar, the value is a Map.Entry whose key is the
	 * raw value and whose value is the formatted value.
	 */
	public void setValue(Object value) {
		// Reverse of getValue: display values become the stored form before being saved in the
		// where clause element.
		int categoryType = getCategoryType();
		if (categoryType == 1012){
			if (!(whereClauseElement.getVariable().getName().compareTo("_MODEL_")==0))
				value = PropertiesNameDescriptionMap.getModelPropertyValue(whereClauseElement.getVariable().getName(),value);
			else
				value = ((value!=null) && (value instanceof String) ? ((String)value).trim() : value);
		}else{
			// A Date is saved as a SAS datetime double. A date-named value that is not a Date is
			// saved unchanged.
			if ((categoryType == 1013) && (isDateValue()) && (value instanceof java.util.Date))
					value = new Double(SASDate.toSASDateTime((java.util.Date)value));
				else if  (categoryType  ==  1000) {
					// For a category variable, value must be a Map.Entry: its key is saved and its
					// value is kept as the display text.
					Map.Entry                   rawfmt               = (Map.Entry) value; 
					value  =  rawfmt.getKey(); 
					formattedElementValue  =  (String)rawfmt.getValue(); 
				}
		}
		whereClauseElement.setValue(value);
	}

	public boolean isCellEditable() {
		return isCetagorySet;
	}

	public boolean  isOperatorEditable()  {
		// Editable whenever a category is set, whatever its type.
		if (!isCetagorySet) 
			return  false; 
		int  category  =  getCategoryType(); 
		return  (category  ==  1012  ||  category  ==  1000  ||  category  ==  1001 
		?  true  :  true); 
	}

	public boolean isValid(ForecastingProject  forecastingProject)  throws  HierarchyFilterException {
		return  whereClauseElement.isValid(forecastingProject); 
	}

	public WhereClauseElement  getWhereClauseElement()  {
		return  whereClauseElement; 
		} 

	public int  getCategoryType()  {
		return  whereClauseElement.getVariable().getType(); 
		} 

	public boolean  isDateValue()  {
		boolean  isDate  =  false; 
		String  value  =  whereClauseElement.getVariable().getName(); 
		// Exact, case-sensitive match on the variable name.
		if  (value  !=  null  &&  (value.compareTo("START")  ==  0 
		||  value.compareTo("END")  ==  0 
		||  value.compareTo("STARTOBS")  ==  0 
		||  value.compareTo("ENDOBS")  ==  0)) 
			isDate  =  true; 
		return  isDate; 
		} 
}

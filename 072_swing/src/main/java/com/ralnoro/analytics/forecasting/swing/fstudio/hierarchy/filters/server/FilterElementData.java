package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server;

import com.ralnoro.analytics.forecasting.SASDate;
import com.ralnoro.analytics.forecasting.client.api.filter.FilterVariable;
import com.ralnoro.analytics.forecasting.filter.WhereClauseElement;
import com.ralnoro.analytics.forecasting.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;

import java.util.Date;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Holds the data of one row of the filter editor table. The row data is kept in
 * a WhereClauseElement object whose FilterVariable holds the category type and
 * the property name.
 */
 
public class FilterElementData {
    
    /**
     * The where clause element that holds the row data.
     */
    private WhereClauseElement whereClauseElement;    
    /**
     * Set only by the two-argument constructor or by setValue for category 1000, and read by
     * getValue for that category.
     */
    private String formattedElementValue = null;
    /**
     * Stays false only for a row built by the no-argument constructor until setCategory receives a
     * real category. It gates the getters and cell editability.
     */
    private boolean isCetagorySet = false;
    private static ResourceBundle rb = ResourceBundle
        .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.resources");

    /**
     * Constructor creates an initial WhereClauseElement object with an empty
     * FilterVariable object.
     */
    public FilterElementData() {
        FilterVariable filterVariable = new FilterVariable();
        whereClauseElement = new WhereClauseElement();
        whereClauseElement.setVariable(filterVariable);

    }
    
    /**
     * Use this constructor when a WhereClauseElement object is
     * loaded, e.g. when bootstrapping the filter editor table.
     * @param whereClauseElement where clause element
     */
    public FilterElementData(WhereClauseElement whereClauseElement) {
        this.whereClauseElement = whereClauseElement;
        // A loaded element is taken to already carry its category.
        isCetagorySet = true;
    }
    
    /**
     * Use this constructor when a WhereClauseElement object is
     * loaded and the where clause contains a formatted value for display.
     * @param whereClauseElement where clause element
     * @param formattedValue formatted value for display
     */
    public FilterElementData(WhereClauseElement whereClauseElement, String formattedValue) {
        this.whereClauseElement = whereClauseElement;
        isCetagorySet = true;
        formattedElementValue = formattedValue;
    }
    
    /**
     * The getCategory method returns the displayable category of the variable type
     * from the PropertiesNameDescriptionMap class. If no category has been set the
     * method returns the NO_CAT_SET text.
     */
    public Object getCategory() {
        // Returns the localized placeholder text, which setCategory recognizes and ignores.
        if (!isCetagorySet) {
            return rb.getString("PropertiesNameDescriptionMap.NO_CAT_SET.txt");
        }

        return PropertiesNameDescriptionMap.getCategoryValue(new Integer(
                whereClauseElement.getVariable().getType()));

    }
    
    /**
     * The setCategory method sets the variable type (that represents
     * the category) from the PropertiesNameDescriptionMap class.
     * If category is set to NO_CAT_SET then the method returns without 
     * setting the variable type.
     * @param type type to set.
     */
    public void setCategory(String type) {
        // Picking the placeholder leaves the row unchanged. type must not be null, since compareTo
        // is called on it.
        if (type.compareTo(rb
                .getString("PropertiesNameDescriptionMap.NO_CAT_SET.txt")) == 0) {
            return;
        }
        isCetagorySet = true;
        whereClauseElement.getVariable()
        .setType(PropertiesNameDescriptionMap.getCategoryName(type));
    }
    
    /**
     * The getProperty method returns the displayable property for the variable
     * name from the PropertiesNameDescriptionMap class.  If no category is set
     * then the method returns null.
     * @return the property.
     */
    public Object getProperty() {
        if (!isCetagorySet) {
            return null;
        }
        Object property = null;
        
        // Each category uses one lookup here and its inverse lookup in setProperty, so a property
        // name round-trips through display text. Categories not listed give null.
        int categoryType = getCategoryType();
        
        // Statistics of fit categories
        if (categoryType == 1007 || 
                categoryType == 1006 || 
				categoryType == 1014) {
            property = PropertiesNameDescriptionMap
            .getStatisticOfFitLongName(whereClauseElement.getVariable()
                                       .getName());
        } else if (categoryType == 1013) {
            property = PropertiesNameDescriptionMap
            .getDescriptiveStatisticValue(whereClauseElement.getVariable()
                                          .getName());
        } else if (categoryType == 1012) {
            property = PropertiesNameDescriptionMap
            .getModelPropertyDescription(whereClauseElement.getVariable()
                                         .getName());
        } else if (categoryType == 1000) {
            // For category 1000 the variable name is shown as stored, with no lookup.
            property = whereClauseElement.getVariable().getName();
        } else if (categoryType == 1001) {
            property = PropertiesNameDescriptionMap
            .getDependentVariablePropertyDescription(whereClauseElement.getVariable()
                                                     .getName());
        }
        return property;
    }
    
    /**
     * The setProperty method sets the variable name from the displayable
     * property by using the PropertiesNameDescriptionMap class.
     * @param property property
     */
    public void setProperty(String property) {

        // Not gated by the category flag. For a category not listed, the variable name is left
        // unchanged.
        int categoryType = getCategoryType();
        
        // Statistics of fit categories
        if (categoryType == 1007 ||
                categoryType == 1006 || 
				categoryType == 1014) {
            whereClauseElement.getVariable()
            .setName((String) PropertiesNameDescriptionMap
                     .getStatisticOfFitShortName(property));
        } else if (categoryType == 1013) {
            whereClauseElement.getVariable()
            .setName((String) PropertiesNameDescriptionMap
                     .getDescriptiveStatisticKey(property));
        } else if (categoryType == 1012) {
            whereClauseElement.getVariable()
            .setName((String) PropertiesNameDescriptionMap
                     .getModelPropertyDescriptionName(property));
        } else if (categoryType == 1000) {
            whereClauseElement.getVariable().setName(property);
        } else if (categoryType == 1001) {
            whereClauseElement.getVariable()
            .setName((String) PropertiesNameDescriptionMap
                     .getDependentVariableProperty(property));
        }
    }
    
    /**
     * @return The where clause relation that compares a Value with an 
     * expression.
     */
    public Object getOperator() {
        if (!isCetagorySet) {
            return null;
        }
        
        return whereClauseElement.getOperator();
    }
    
    /**
     * The setOperator method sets the operator of the  
     * WhereClauseElement object.
     * @param condition the where clause relation
     */
    public void setOperator(String condition) {
        whereClauseElement.setOperator(condition);
    }
    
    /**
     * The getValue method returns the where clause value for display.
     * If no category is set then the method returns null.
     * @return The where clause value.
     */
    public Object getValue() {
        if (!isCetagorySet) {
            return null;
        }
        
        int categoryType = getCategoryType();

        // For 1012 with the name "_MODEL_", the raw stored value is returned at the end.
        if (categoryType == 1012) {
            // If the property name is "_MODEL_" then return the model value.
            // Otherwise return the property value description.
            if (whereClauseElement.getVariable().getName()
                    .compareTo(
                               "_MODEL_") != 0) {
                return PropertiesNameDescriptionMap
                .getModelPropertyValueDescription(whereClauseElement.getVariable()
                                                  .getName(), whereClauseElement.getValue());
            }
        }
        else if (categoryType == 1013) {
            // For a date-type property, a stored Double is converted from a SAS date or datetime
            // for display. Any other stored value is returned as it is.
            if (isDateValue() ) {
                Object date = this.whereClauseElement.getValue();
                if (date != null && date instanceof Double) {
                    return SASDate.fromSASDateOrDateTime((Double)date);

                } else {
                   return date; 
                }

            }
        } else if (categoryType == 1000 && formattedElementValue != null) {
            // Return the formatted value for display.
            if (formattedElementValue.length()==0 || formattedElementValue.compareTo(".")==0) {
                formattedElementValue = "_ _";
            }
            return formattedElementValue;
        }
                   
        return whereClauseElement.getValue();
    }
    
    /**
     * The setValue method sets the where clause value.
     * @param value the value to set.
     */
    public void setValue(Object value) {
        int categoryType = getCategoryType();


        if (categoryType == 1012) {
            // If the property name is "_MODEL_" then set model value.
            // Otherwise look up model property value name by using the model property value description.
            if (whereClauseElement.getVariable().getName()
                    .compareTo(
                               "_MODEL_") != 0) {
                // Converts the displayed description back to the stored model property value, the
                // inverse of getModelPropertyValueDescription.
                Object value2 = PropertiesNameDescriptionMap
                .getModelPropertyValue(whereClauseElement.getVariable()
                                       .getName(), value);
                value = value2;
            } else {
                // Trim the leading/trailing spaces.
                if (value != null && value instanceof String) {
                    // Model values are stored trimmed, so " abc " is stored as "abc".
                    value = ((String)value).trim();
                }
            }
        } else if (categoryType == 1013) {
            if (isDateValue() && value instanceof Date) {
                // A Date is always stored as a SAS datetime number, even though getValue also
                // accepts SAS dates. Values that are not Dates are stored unchanged.
                Double value2 = new Double(SASDate
                                           .toSASDateTime((Date)value));
                value = value2;
            }         
        } else if (categoryType == 1000) {
            // The entry key is the raw value and the entry value is the formatted value (String).
            Map.Entry rawfmt = (Map.Entry)value;
            value = rawfmt.getKey();
            formattedElementValue = (String)rawfmt.getValue();        
        }

        whereClauseElement.setValue(value);
    }
    
    /**
     * This method defines whether the property and value cells are editable. 
     * @return True if a category is set.  
     */
    public boolean isCellEditable() {        
        return isCetagorySet;
    }

  
    /**
     * This method is used by editing the operator cell. 
     * @return True if the operator cell editor can be updated.  
     */
    public boolean isOperatorEditable() {
        if (!isCetagorySet) {
            return false;
        }
        
        int category = getCategoryType();
        if (category == 1012 ||
                category == 1000 || 
                category == 1001) {
            return true;
        }
        
        return true;
    }
    
    /**
     * Determine if the where clause element is valid.  
     * @param forecastingProject forecasting project.
     * @return True if the where clause element is valid; false otherwise.
     */
    public boolean isValid(ForecastingProject forecastingProject) 
        throws HierarchyFilterException {
        
        return whereClauseElement.isValid(forecastingProject);

    }
    
    /**
     * Returns this object's internal WhereClauseElement object. 
     * @return where clause element.
     */
    public WhereClauseElement getWhereClauseElement() {
        return whereClauseElement;
    }
    
    // Return the category type.
    public int getCategoryType() {
        return whereClauseElement.getVariable().getType();
    }
    
    /**
     * Returns true if the value of where clause element value needs to be converted 
     * to a Date or DateTime object; false otherwise. 
     * @return True if the where clause element value needs to be converted to a Date.
     */
    public boolean isDateValue() {
        // Exact, case-sensitive match on these four names; a null name is not a date.
        boolean isDate = false;
        String value = this.whereClauseElement.getVariable().getName();
        if (value != null && (
				value.compareTo("START")==0 ||
                value.compareTo("END") == 0 ||
                value.compareTo("STARTOBS") == 0 ||
				value.compareTo("ENDOBS") == 0)) {

			isDate= true;
		}
		return isDate;
	}
    
    
}

package com.ralnoro.analytics.crm.app.table;

import com.ralnoro.analytics.crm.app.AppResources;

/**
 * Defines the criteria that describes the data in one field of a table row.
 */
public class FilterCriteria {
   /**
    * Defines the constant that represents the equals operator.
    */
   public static final String OPERATOR_EQUALS = "=";

   /**
    * Defines the constant that represents the greater than operator.
    */
   public static final String OPERATOR_GREATER = ">";

   /**
    * Defines the constant that represents the less than operator.
    */
   public static final String OPERATOR_LESS = "<";

   /**
    * Defines the constant that represents the contains operator.
    */
   public static final String OPERATOR_CONTAINS = AppResources.getResource("FieldInfoPanel.containsOperator.txt");

   /**
    * The operator to apply.
    */
   private String _operator;
   
   /**
    * The value to apply to the operator.
    */
   private Object _value = null;
   
   /**
    * Returns the field's filter value.
    * @return Filter value.
    */
   public Object getValue() {
      return _value;
   }
   
   /**
    * Sets the field's filter value.
    * @param value Filter value.
    */
   public void setValue(Object value) {
      _value = value;
   }

   /**
    * Returns the field's filter operator.
    * @return Filter operator.
    */
   public String getOperator() {
      return _operator;
   }

   /**
    * Sets the field's filter operator.
    * @param operator Filter operator.
    */
   public void setOperator(String operator) {
      // Compared with equals against the OPERATOR_ constants. OPERATOR_CONTAINS is a resource
      // string, so its text depends on the loaded resources.
      _operator = operator;
   }
   
   public String toString() {
      String rval;
      
      // A null value yields an empty string whatever the operator.
      if (_value == null) {
         rval = "";
      } else {
         // For example, operator ">" and value 10 give ">10".
         rval = _operator + _value.toString();
      }
      
      return rval;
   }
}

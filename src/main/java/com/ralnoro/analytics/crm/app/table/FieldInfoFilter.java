package com.ralnoro.analytics.crm.app.table;

import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.client.TextFormatter;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * Defines the table filter that is used to provide filter functionality based on 
 * a list of FieldInfo objects.  In general, the FilterInterface is used to 
 * determine whether a row should be visible based on specific criteria.  The
 * criteria set is usually described as a list of filter fields.
 */
public class FieldInfoFilter implements FilterInterface {
   /**
    * A reference to all available filter fields.
    */
   private List _filterFields;
   
   /**
    * Default constructor.
    */
   public FieldInfoFilter() {
   }
   
   /**
    * Constructor that accepts a list of filter fields to apply.
    */
   public FieldInfoFilter(List fields) {
      setFilterFields(fields);
   }
   
   /**
    * Kept by reference, not copied. Passing null turns filtering off, as clear() does.
    */
   public void setFilterFields(List fields) {
      // Save a reference to the field objects.
      _filterFields = fields;
   }
   
   public void clear() {
      _filterFields = null;
   }

   /**
    * Returns true if the row should be visible based on the filter criteria.
    */
   public boolean isRowVisible(int row, TableModel model) {
      boolean rval = true;
      
      // With no list every row is visible. Otherwise a row is hidden as soon as any filter field
      // fails to match.
      if (_filterFields != null) {
         Iterator iter = _filterFields.iterator();

         while (iter.hasNext()) {
            FieldInfoDO field = (FieldInfoDO)iter.next();

            // If filter criteria exist, test the current value to see if the 
            // row should be exposed.  This check is performed only if the 
            // current field is a filter field.
            if (field.isFilterField()) {
               // The column is looked up by name for every row tested. If no column has that name,
               // IllegalStateException is thrown.
               Object value = model.getValueAt(row, getColumnIndex(field, model));
                              
               if (!isFieldMatch(field, value)) {
                  rval = false;
                  break;
               }
            }
         }
      }
      
      return rval;
   }

   /**
    * Returns true if the data matches the rules set for the field.
    * @param field Field definition.
    * @param data Data being tested.
    * @return True if the data matches the field rules.
    */
   public static boolean isFieldMatch(FieldInfoDO field, Object data) {
      boolean rval = true;
      String op = field.getOperator();
      
      // When no filter value is given, only the equals operator filters
      // (matching blank data); any other operator matches everything.
      if (field.getValue() == null || field.getValue().toString().equals("")) {
         if (op.equals(FilterCriteria.OPERATOR_EQUALS)) {
            rval = (data == null || data.toString().equals(""));
         } else {
            rval = true;
         }
      } else {
         // OPERATOR_CONTAINS comes from a resource string. Its matching ignores case unless the
         // host property maFilterIgnoreCase is false.
         if (op.equals(FilterCriteria.OPERATOR_CONTAINS)) {
            rval = AppUtil.matchString(data, field.getValue(), MAApp.getInstance().getHostProps().getBooleanProperty("maFilterIgnoreCase", true));
         } else {
            // Only the data is converted. The filter value is used as stored, so it must be the
            // same class as the converted data (Double, Date or String), or compareTo throws
            // ClassCastException.
            Comparable dataVal = getComparable(data, field.getDataType());
            Object fieldVal = field.getValue();

            if (dataVal != null && fieldVal != null) {
               // If the filter should ignore case and we're working with a String
               // we have to force each String to be represented by the same case.
               if (dataVal instanceof String && fieldVal instanceof String
               && MAApp.getInstance().getHostProps().getBooleanProperty("maFilterIgnoreCase", true)) {
                  // Both sides are lowercased, so "ABC" = "abc" matches when case is ignored.
                  dataVal = ((String)dataVal).toLowerCase();
                  fieldVal = ((String)fieldVal).toLowerCase();
               }

               int ret = dataVal.compareTo(fieldVal);

               if (op.equals(FilterCriteria.OPERATOR_GREATER)) {
                  rval = ret > 0;
               } else if (op.equals(FilterCriteria.OPERATOR_LESS)) {
                  rval = ret < 0;
               } else {
                  rval = ret == 0;
               }
            } else {
               // The data could not be converted to a comparable value.
               rval = false;
            }
         }
      }
      
      return rval;
   }
   
   public static int getColumnIndex(FieldInfoDO field, TableModel model) {
      for (int i = 0; i < model.getColumnCount(); i++) {
         // Exact, case-sensitive name match. The first matching column wins.
         if (model.getColumnName(i).equals(field.getName())) {
            return i;
         }
      }
      
      throw new IllegalStateException("Unable to find index of column " + field.getName());
   }
   
   /**
    * Type 0 becomes Double, type 1 becomes a Date at midnight, and anything else becomes trimmed
    * text, so " abc " compares as "abc". Null input or text that cannot be parsed yields null.
    */
   private static Comparable getComparable(Object value, int type) {
      Comparable rval = null;
            
      try {
         if (value != null) {
            // Note: still have to check for a specific type (for example, a
            // table could have a date column with String values, like "month").
            if (type == 0) {
               // Numeric type.
               if (value instanceof Number) {
                  // Every Number becomes a Double, so an Integer 5 compares as 5.0.
                  rval = new Double(((Number)value).doubleValue());
               } else {
                  rval = TextFormatter.parseDouble(value.toString());
               }
            } else if (type == 1) {
               // Date type.
               Date d;

               if (value instanceof Date) {
                  d = (Date)value;
               } else {
                  d = TextFormatter.parseDate(value.toString());
               }
               
               // Set hours to minimum to they don't interfere with comparisons.
               Calendar cal = Calendar.getInstance();
               cal.setTime(d);
               // For example, 14:35:10.250 becomes 00:00:00.000 on the same day in the default
               // time zone, so equality ignores the time of day.
               cal.set(Calendar.HOUR, 0);
               cal.set(Calendar.HOUR_OF_DAY, 0);
               cal.set(Calendar.MINUTE, 0);
               cal.set(Calendar.SECOND, 0);
               cal.set(Calendar.MILLISECOND, 0);
               rval = cal.getTime();
            } else {
               // Any other type is compared as a trimmed String.
               rval = value.toString().trim();
            }
         }
      } catch (ParseException pe) {
         // Currently, do nothing. The rval value will be null.
      }

      return rval;
   }
}

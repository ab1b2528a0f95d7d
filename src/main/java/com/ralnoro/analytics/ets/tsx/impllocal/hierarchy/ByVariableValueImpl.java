package com.ralnoro.analytics.ets.tsx.impllocal.hierarchy;

import com.ralnoro.analytics.ets.tsx.hierarchy.ByVariableValue;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.impllocal.varspec.ByVariableImpl;
import com.ralnoro.analytics.ets.tsx.varspec.ByVariable;
import com.ralnoro.analytics.ets.tsx.varspec.DataVariable;

/**
 * Reference implementation of {@link ByVariableValue}.
 */
public class ByVariableValueImpl implements ByVariableValue {

   private ByVariableImpl byVariableImpl;
   private Object value;
   private String formattedValue;

   /**
    * Creates a by variable value whose formatted value is the value's string form.
    * @param child       The by variable the value is associated with.
    * @param value       The value of the by variable.
    */
   public ByVariableValueImpl(ByVariableImpl child, Object value)
   {
      // value must not be null here, because toString() runs before the other constructor can
      // substitute NaN.
      this(child, value, value.toString());
   }

   /**
    * Creates a {@link ByVariableValueImpl} with an explicit formatted value.
    * @param byVariableImpl
    * @param value
    * @param formattedValue
    */
   public ByVariableValueImpl(ByVariableImpl byVariableImpl, Object value, String formattedValue)
   {
      this.byVariableImpl = byVariableImpl;
      // byVariableImpl must not be null. A null numeric value becomes NaN, which the where clause
      // writes as ".". formattedValue is kept exactly as passed.
      if((this.byVariableImpl.getType().equals(DataVariable.Type.NUMERIC_TYPE)) && (value  == null)) {
         this.value = Double.NaN; // if by val is numeric and null, assign nan
      } else {
         this.value = value;
      }
      this.formattedValue = formattedValue;
   }

   /* (non-Javadoc)
    * @see com.ralnoro.analytics.ets.tsx.hierarchy.ByVariableValue#getValue()
    */
   public Object getValue() {
      return value;
   }

   /**
    * Updates the value of this ByVariableValueImpl.
    * @param obj  The new value.
    */
   public void setValue(Object obj) {
      // Stores the value as given, with no NaN substitution, and leaves formattedValue unchanged.
      this.value = obj;
   }

   public void setFormattedValue(String formattedValue) {
      this.formattedValue = formattedValue;
   }

   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      sb.append("ByVariableValue of name: '");
      sb.append(byVariableImpl.getName());
      sb.append("'\n\t of type: '").append(byVariableImpl.getType());
      sb.append("'\n\t with value: '").append(value);
      sb.append("'\n\t with formatted value: '").append(formattedValue);
      sb.append("'");
      return sb.toString();
   }

   /* (non-Javadoc)
    * @see com.ralnoro.analytics.ets.tsx.hierarchy.ByVariableValue#getByVariable()
    */
   public ByVariable getByVariable() throws HierarchyException {
      return byVariableImpl;
   }

   /**
    * Checks if the byVariableValueImpl is the same as the current ByVariableValueImpl.
    * @param byImpl The otherByVariableValueImpl.
    * @return <code>true</code> if both ByVariableValueImpl are the same.
    *         <code>false</code> otherwise.
    * @throws HierarchyException
    */
   public boolean isAlmostEqual(ByVariableValueImpl byImpl) throws HierarchyException {
      // Both values must be non-null. Names and value texts compare without regard to case, so
      // "East" matches "EAST" and the Double 1.0 matches the String "1.0".
      boolean result = false;

      // same variable name and same value text, both ignoring case
      if (this.getByVariable().getName().equalsIgnoreCase(byImpl.getByVariable().getName()) &&
          (this.getValue().toString().equalsIgnoreCase(byImpl.getValue().toString()))) {
            result = true;
      }

      return result;
   }

   public String getFormattedValue() throws HierarchyException {
      return formattedValue;
   }

}

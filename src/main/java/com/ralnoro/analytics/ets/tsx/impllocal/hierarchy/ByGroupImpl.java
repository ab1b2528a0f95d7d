/*
 * Keeps an ordered list of by-variable values that together identify one by-group, and renders
 * that list three ways: as a where-clause fragment, as a dash-joined ID string and as a readable
 * dump. The list order is the order of the constructor's array, and insertByVariableValueAt0 can
 * push a value to the front; every rendering and the isAlmostEqual comparison follow that order.
 * getWherePartOfStatement and isAlmostEqual cast each value to ByVariableValueImpl, so they expect
 * values of that class.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.hierarchy;

import com.ralnoro.analytics.ets.tsx.hierarchy.ByGroup;
import com.ralnoro.analytics.ets.tsx.hierarchy.ByVariableValue;
import com.ralnoro.analytics.ets.tsx.hierarchy.HierarchyException;
import com.ralnoro.analytics.ets.tsx.varspec.DataVariable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Reference implementation of {@link ByGroup} that stores
 * an ordered list of {@link ByVariableValue}s.
 */
public class ByGroupImpl implements ByGroup {

   private ArrayList<ByVariableValue> values = new ArrayList<ByVariableValue>();

   public ByGroupImpl() {
   }

   /**
    * A null array leaves the group empty; null elements inside the array are added as they are.
    */
   public ByGroupImpl(ByVariableValue[] byVariableValues) 
   {
      if(byVariableValues != null)
      {
         for(int i=0; i<byVariableValues.length; i++)
         {
            values.add(byVariableValues[i]);
         }
      }
   }

   /* (non-Javadoc)
    * @see com.ralnoro.analytics.ets.tsx.hierarchy.ByGroup#getByVariableValues()
    */
   public ByVariableValue[] getByVariableValues()
         throws HierarchyException {
      // Builds a new array on each call, so resizing or reordering it leaves the list untouched,
      // though the value objects themselves are shared.
      ByVariableValue[] byVV = values.toArray(new ByVariableValue[]{});
      return byVV;
   }

   public void insertByVariableValueAt0(ByVariableValue bVV) {
      values.add(0, bVV);
   }

   /**
    * Example: REGION (character) with value O"Hare and YEAR (numeric) with value 5.0, plus
    * includeWhereKeyword true, give ` where (REGION="O""Hare" and\n YEAR=5.0) `; an empty group
    * returns an empty string.
    */
   public  String getWherePartOfStatement(boolean includeWhereKeyword) throws HierarchyException {
      StringBuilder sb = new StringBuilder();

      //build where clause
      ByVariableValue [] byVariableValues = this.getByVariableValues();
      if(byVariableValues != null)
      {
         for(int i=0; i<byVariableValues.length; i++) {
            ByVariableValueImpl byVariableValueImpl = (ByVariableValueImpl)byVariableValues[i];
            if(i==0) { //first one starts with a 'where'
               if(includeWhereKeyword) {
                  sb.append(" where ");
               }

               sb.append("(");
            } else {
               sb.append(" and\n ");
            }

            sb.append(byVariableValueImpl.getByVariable().getName())
              .append("=");

            // Character values are wrapped in double quotes, and each embedded double quote is
            // doubled so that the value stays inside its quotes.
            if(byVariableValueImpl.getByVariable().getType().equals(DataVariable.Type.CHARACTER_TYPE)) {
               sb.append("\"");
               String s = byVariableValueImpl.getValue().toString();

               // if value has a double quote inside, replace it with two double quotes
               if (s.indexOf('\"') >= 0) {
                  s = s.replaceAll("\"", "\"\"");
               }
               sb.append(s);
               sb.append("\"");
            } else {
               Object value = byVariableValueImpl.getValue();
               // Double.equals treats NaN as equal to NaN, so a numeric value that
               // ByVariableValueImpl stored as NaN for null is written as a single dot.
               if (value.equals(Double.NaN)) {
            	   sb.append(".");
               } else {
            	   sb.append(value);
               }
            }
         }

         // With at least one value, the builder already holds at least "(", so the closing
         // parenthesis is added exactly when an opening one was.
         if(sb.length() > 0) {
            sb.append(") ");
         }
      }
      return sb.toString();
   }

   /**
    * A null argument or a different number of values gives false, and two empty groups give true.
    * Otherwise values are compared position by position with ByVariableValueImpl.isAlmostEqual,
    * which matches variable names and value text while ignoring case, so the same values in a
    * different order do not match.
    */
   public boolean isAlmostEqual(ByGroupImpl byGroupImpl) throws HierarchyException {
      boolean isTheSame = false;
      if (byGroupImpl != null) {
         ByVariableValue[] leftBVVs = this.getByVariableValues();
         ByVariableValue[] rightBVVs = byGroupImpl.getByVariableValues();

         if (leftBVVs.length == rightBVVs.length) {
            isTheSame = true;
            for (int i = 0; i < leftBVVs.length; i++) {
               ByVariableValueImpl leftBVVImpl = (ByVariableValueImpl) leftBVVs[i];
               ByVariableValueImpl rightBVVImpl = (ByVariableValueImpl) rightBVVs[i];
               if (!leftBVVImpl.isAlmostEqual(rightBVVImpl)) {
                  isTheSame = false;
                  break;
               }
            }
         }
      }
      return isTheSame;
   }

   public String toString()
   {
      StringBuffer sb = new StringBuffer();
      sb.append("ByGroup: \n");
      for(Iterator<ByVariableValue> iterator=values.iterator(); iterator.hasNext();)
      {
         ByVariableValue value = iterator.next();
         // Null entries are skipped here, but getUniqueID and getWherePartOfStatement dereference
         // every entry.
         if(value != null)
         {
            sb.append(value.toString()).append("\n");
         }
      }
      return sb.toString();
   }

   /**
    * Joins trimmed name and value text with dashes, in list order; for example REGION with value
    * "East " and YEAR with value 2020 give REGION-East-YEAR-2020.
    */
   public String getUniqueID() throws HierarchyException {
      StringBuilder sb = new StringBuilder();

      for(Iterator<ByVariableValue> iter = values.iterator(); iter.hasNext();) {
         ByVariableValue byVV = iter.next();

         String name = byVV.getByVariable().getName().trim();
         String value = byVV.getValue().toString().trim();
         sb.append(name).append("-").append(value);
         if(iter.hasNext()){
            sb.append("-");
         }
      }

      return sb.toString();
   }

}

/*
 * Holds an entity's name, full name, summary type and dataset full name in public fields. Equality
 * and hashing both work on the toString text with letter case ignored, and that text leaves out
 * _name, so two objects that differ only in name are equal.
 */
package com.ralnoro.analytics.cmp.ui.funceditor;

import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummaryType;

public class EntityPropertyInfo {

	 public EntityPropertyInfo(String name, String fullName, ETSEntitySummaryType type, String datasetFullName )
     {
       _fullName = fullName;
       _name = name;
       _type=type;
       _datasetFullName=datasetFullName;
     }

   public String _fullName;
   public String _name;
   public ETSEntitySummaryType _type;
   public String _datasetFullName;

   /**
    * A null type prints as empty text, giving for example " FullName=a.b Type= DS=x".
    */
   public String toString() {
      return
          " FullName=" + _fullName +
          " Type=" + ( (_type!=null)?_type.toString():"")+
          " DS=" + _datasetFullName ;
    }

    public boolean equals(Object o) {
        if(o instanceof EntityPropertyInfo) {
            EntityPropertyInfo other = (EntityPropertyInfo)o;
            String otherString = other.toString();
            String thisString = this.toString();
            // " FullName=A.B Type= DS=X" equals " FullName=a.b Type= DS=x" because the texts are
            // compared without regard to case.
            return otherString.equalsIgnoreCase(thisString);
        }
        return false;
    }

    /**
     * Hashes the toString text with letter case folded, so it agrees with equals.
     */
    public int hashCode() {
        String s = toString();
        int h = 0;
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            // Upper-casing and then lower-casing each code point follows how equalsIgnoreCase
            // matches characters, so texts it calls equal hash alike.
            h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
            i += Character.charCount(cp);
        }
        return h;
    }
}

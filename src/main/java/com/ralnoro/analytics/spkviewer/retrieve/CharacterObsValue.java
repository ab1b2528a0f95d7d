/*
 * Observation value holding one string, with its SQL type taken from the column. It returns the
 * string as is, or cut to a length.
 */
package com.ralnoro.analytics.spkviewer.retrieve;

public class CharacterObsValue extends ObsValue {
    String charValue;
  
    public CharacterObsValue(Column c) {
      super(c);
      // For a non-numeric column, Column.setSQLType sets this to VARCHAR.
      this.sqlType = c.sqltype;
    }
    
    public String toString() {
      return charValue;
    }
  
    public Object toSQLType()
    {
    	String temp = charValue;
    	
        return temp;
    }

    public String toSQLString(int len)
    {
    	String temp = charValue;
    	
    	// For example, "ABCDEF" with len 4 gives "ABCD"; shorter strings come back unchanged.
    	if(temp.length() > len)
    		temp = temp.substring(0,len);
    	
        return temp;
    }
    
    public String getString() {
      return charValue;
    }
    
    public void setString(String s) {
      charValue = s;
    }
  
    public boolean isMissing() {
      return missing;
    }
}

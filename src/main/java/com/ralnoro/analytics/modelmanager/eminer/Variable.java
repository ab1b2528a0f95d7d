package com.ralnoro.analytics.modelmanager.eminer;

/**
 * This class is a container class that describes a variable.
 * It holds the name, type, and description of the variable.
 * The static strings in this class can be used to determine the type of a variable.
 */
class Variable {
  private String name;
  private String type;
  private String desc;

  /**
   * Values to compare with getType(). Type comparison in equals is case-sensitive.
   */
  public static final String CHARACTER = "String";
  public static final String NUMERIC = "Double";
  private int _hashCode;

  /**
   * Creates a Variable given its name, description, and type.
   */
  public Variable( String iVarName, String iDesc, String iType)
  {
    this.name = iVarName;
    this.type = iType;
    this.desc = iDesc;
  }



  /**
   * Returns true if this Variable object is equivalent to the Variable object
   * passed in.  This method considers two Variable objects equal if their names
   * (ignoring case) and types are equivalent.
   */
  public boolean equals(Object o)
  {
     if(o instanceof Variable) {
       // Names match ignoring case and types match exactly. The description is ignored. This
       // variable's name and type must be non-null.
       return this.name.equalsIgnoreCase(((Variable)o).getName()) &&
             this.type.equals(((Variable)o).getType());
     }
     return false;
  }

  String getDescription()
  {
    return desc;
  }

  String getName()
  {
    return name;
  }

  String getType()
  {
    return type;
  }

 public int hashCode()
 {
     if(_hashCode == 0){
       // Cached, with 0 meaning not yet computed. The int sum may wrap on overflow.
       _hashCode = caseInsensitiveHash(name) + type.hashCode();
     }
     return _hashCode;
 }

 private static int caseInsensitiveHash(String s)
 {
     int h = 0;
     for (int i = 0; i < s.length(); ) {
       int cp = s.codePointAt(i);
       h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
       i += Character.charCount(cp);
     }
     return h;
 }
}

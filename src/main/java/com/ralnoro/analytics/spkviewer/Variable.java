/*
 * Describes a named, typed column with a label and an optional format, with equality and hashing
 * both keyed on the name without case plus the exact type.
 */
package com.ralnoro.analytics.spkviewer;

import com.ralnoro.text.SASFormat;

class Variable
{
  /**
   * The constructor does not check types against these values, and equals compares types exactly,
   * so a type differing only in case counts as another type.
   */
  public final static String CHARACTER = "String";
  public final static String NUMERIC = "Double";
  
  private String desc;
  private String name;
  private String type;
  
  private SASFormat m_format;

  private int _hashCode; //cached hashCode

  public Variable(String name, String label, String type) {
    this.name = name;
    this.type = type;
    this.desc = label;
  }
  
  /**
   * Names match ignoring case, but types must match exactly.
   */
  public boolean equals(Object anObject) {
    if (anObject instanceof Variable) {
      return name.equalsIgnoreCase(((Variable) anObject).getName()) &&
             type.equals(((Variable) anObject).getType());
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

  void setFormat(SASFormat format) {
    m_format = format;
  }
  
  SASFormat getFormat() {
    return m_format;
  }
  
  public int hashCode() {
    // The value is cached after the first call. A sum of zero is computed again each time.
    if(_hashCode == 0)
      _hashCode = caseInsensitiveHash(name) + type.hashCode();
    
    return _hashCode;
  }

  /**
   * Folds each code point to upper then lower case before the usual 31-based hash, so names
   * differing only in letter case hash alike, as equals needs.
   */
  private static int caseInsensitiveHash(String s) {
    int h = 0;
    for (int i = 0; i < s.length(); ) {
      int cp = s.codePointAt(i);
      h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
      i += Character.charCount(cp);
    }
    return h;
  }
}

package com.ralnoro.analytics.ets.tsx.util;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class used to implement a valid SAS name.
 */
public class SASName implements Serializable {

  private static final long serialVersionUID = 1L;
  private String _string;

  /**
   * A letter or underscore, then up to 31 word characters, so 1 to 32 in all. By default \w is
   * ASCII letters, digits and underscore only.
   */
  static final Pattern _pattern = Pattern.compile("[a-zA-Z_]{1}[\\w]{0,31}");

  public SASName() {
    super();
  }

  public SASName(String name) throws SASNameException {
    super();
    setName(name);
  }

  /**
   * Returns the underlying string stored by the name. Note that no guarantee
   * is provided as to case.
   */
  @Override
  public String toString() {
    return _string;
  }

  /**
   * Implements standard equalsIgnoreCase method
   */
  public boolean equalsIgnoreCase(Object obj) {
    // Compares case-insensitively. It does not override equals, so hash collections still compare
    // instances by identity.
    boolean result = false;
    if (obj instanceof SASName && obj != null) {
      SASName objSASName = (SASName) obj;
      if (objSASName._string.equalsIgnoreCase(_string)) {
        result = true;
      }
    }
    return result;
  }

  public static boolean isNameValid(String name) {

    if (name == null) {
      return false;
    }
    if (name.trim().length() == 0) {
      return false;
    }
    Matcher m = _pattern.matcher(name);
    return m.matches();
  }

  public void setName(String name) throws SASNameException {
    if (!isNameValid(name)) {
      // On rejection the previous name is kept, and the rejected value is the single message
      // argument.
      throw new SASNameException("Not a valid SAS name", 155,new String[]{name});
    } else {
      _string = name;
    }
  }

}

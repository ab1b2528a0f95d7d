package com.ralnoro.analytics.forecasting;

import java.io.Serializable;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base class for representing and validating names used by SAS
 *
 */
public class SASName implements Serializable
{

  private String _string;

  /**
   * A letter or underscore, then 0 to 31 word characters, so 32 characters at most. "_a1" matches,
   * "1a" does not.
   */
  static final Pattern _pattern = Pattern.compile("[a-zA-Z_]{1}[\\w]{0,31}");

  /**
   * The name stays null, so toString returns null until setName is called.
   */
  public SASName()
  {
    super();

  }

  /**
   * Constructor that assigns the name to the new object.
   * @param name the name of this object
   * @throws SASNameException if the name isn't valid
   */
  public SASName(String name) throws SASNameException
  {
    super();
    if (!isNameValid(name))
    {
      // The rejected name is passed as the message argument for key 97.
      throw new SASNameException("Not a valid SAS Name: <" + name + ">",97, new String[]{name} );
    }
    this._string = name;
  }

  /**
   * toString method: returns a string representation of this SASName
   *
   * @return A string representation of this SASName
   */
  @Override
  public String toString()
  {
    return this._string;
  }

  /**
   * Compares two SASName objects.
   * Note: comparisons are case insensitive
   * @param obj - the object to compare to
   */
  @Override
  public boolean equals(Object obj)
  {
    boolean result = false;
    // Comparison ignores case, so "Abc" equals "ABC".
    if (obj instanceof SASName)
      if (obj != null)
      {
        SASName objSASName = (SASName) obj;
        if (objSASName._string == null ? _string == null : objSASName._string.equalsIgnoreCase(_string))
        {
          result = true;
        }
      }
    return result;
  }

  /**
   * Hash code consistent with the case-insensitive equals.
   */
  @Override
  public int hashCode()
  {
    return _string == null ? 0 : _string.toLowerCase(Locale.ROOT).hashCode();
  }

  /**
   * @param name the name to check
   * @return true if the name is a valid name
   *
   */
  public static boolean isNameValid(String name)
  {

    if (name == null)
    {
      return false;
    }

    if (name.trim().length() == 0)
    {
      return false;
    }

    // matches() tests the whole string, so trailing spaces or a 33rd character fail.
    Matcher m = _pattern.matcher(name);
    boolean bMatches = m.matches();
    if (bMatches)
      return true;
    return false;
  }

  /**
   * Set a name for this object
   *
   * @param name the name to assign to this object
   */
  public void setName(String name) throws SASNameException
  {
    if (!isNameValid(name))
    {
      throw new SASNameException("Not a valid SAS name",97, new String[]{name} );
    }
    this._string = name;
  }
}

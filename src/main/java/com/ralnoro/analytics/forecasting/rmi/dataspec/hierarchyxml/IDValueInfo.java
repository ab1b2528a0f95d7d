/*
 * Fills a serializable record from SAX parsing callbacks: processAttributes parses the first
 * attribute of a matched element into an int field, and processValue stores the element's text
 * into the matching String field. The two callbacks write separate fields, so each bound's int and
 * text forms are set independently, and either may be left unset. Both callbacks match element
 * names case-insensitively and ignore names they do not know.
 */
package com.ralnoro.analytics.forecasting.rmi.dataspec.hierarchyxml;

import java.io.Serializable;

import org.xml.sax.Attributes;

/**
 * Holds the observation count and the start and end bounds read from the IDValue element. Each
 * bound is kept both as an integer from the SASEpoch attribute and as the element's text.
 */
public class IDValueInfo implements Serializable
{

  /**
   * Stays 0 until a MaximumNobs element is processed.
   */
  private int maximumNobs;

  /**
   * Each int bound defaults to 0, which cannot be told apart from a parsed epoch of 0. The "."
   * case gives Integer.MIN_VALUE instead.
   */
  private int minimumStartSASEpoch;

  private String minimumStartSASEpochString;

  private int maximumEndSASEpoch;

  private String maximumEndSASEpochString;

  private int dataMinimumStartSASEpoch;

  private String dataMinimumStartSASEpochString;

  private int dataMaximumEndSASEpoch;

  private String dataMaximumEndSASEpochString;

  /**
   * Only the first attribute of each element is read. For the date elements, that attribute must
   * be named SASEpoch.
   */
  public void processAttributes(String elementName, Attributes attributes)
  {
    // Whatever the first attribute is named, its value is looked up by that name and used by every
    // branch below.
    String qName = attributes.getQName(0);
    String value = attributes.getValue(qName);

    // A date element whose first attribute is not SASEpoch matches no branch and leaves its field
    // unchanged. This branch checks neither the attribute name nor ".", so a "." value here throws
    // NumberFormatException.
    if (elementName.equalsIgnoreCase("MaximumNobs") && value != null)
    {
      setMaximumNobs(Integer.parseInt(value));
    }
    else if (elementName.equalsIgnoreCase("MinimumStart") && qName.equalsIgnoreCase("SASEpoch"))
    {
      // "." is the SAS missing-value notation. It is stored as Integer.MIN_VALUE, so callers must
      // check for that before using the value as a date.
      if (value.trim().equals("."))
      {
        setMinimumStartSASEpoch(Integer.MIN_VALUE);
      }
      else
      {
        // Only the "." test trims. parseInt gets the raw text, so " 21" or "21.5" throws
        // NumberFormatException.
        setMinimumStartSASEpoch(Integer.parseInt(value));
      }
    }
    else if (elementName.equalsIgnoreCase("MaximumEnd") && qName.equalsIgnoreCase("SASEpoch"))
    {
      if (value.trim().equals("."))
      {
        setMaximumEndSASEpoch(Integer.MIN_VALUE);
      }
      else
      {
        setMaximumEndSASEpoch(Integer.parseInt(value));
      }
    }
    else if (elementName.equalsIgnoreCase("DataMinimumStart") && qName.equalsIgnoreCase("SASEpoch"))
    {
      if (value.trim().equals("."))
      {
        setDataMinimumStartSASEpoch(Integer.MIN_VALUE);
      }
      else
      {
        setDataMinimumStartSASEpoch(Integer.parseInt(value));
      }
    }
    else if (elementName.equalsIgnoreCase("DataMaximumEnd") && qName.equalsIgnoreCase("SASEpoch"))
    {
      if (value.trim().equals("."))
      {
        setDataMaximumEndSASEpoch(Integer.MIN_VALUE);
      }
      else
      {
        setDataMaximumEndSASEpoch(Integer.parseInt(value));
      }
    }
  }

  /**
   * Stores the element text as the string form of each bound. MaximumNobs has no string form.
   */
  protected void processValue(String elementName, String elementValue)
  {
    if (elementName.equalsIgnoreCase("MinimumStart"))
    {
      // The text is stored untrimmed, exactly as passed in.
      setMinimumStartSASEpochString(elementValue);
    }
    else if (elementName.equalsIgnoreCase("MaximumEnd"))
    {
      setMaximumEndSASEpochString(elementValue);
    }
    else if (elementName.equalsIgnoreCase("DataMinimumStart"))
    {
      setDataMinimumStartSASEpochString(elementValue);
    }
    else if (elementName.equalsIgnoreCase("DataMaximumEnd"))
    {
      setDataMaximumEndSASEpochString(elementValue);
    }

  }

  public int getMaximumEndSASEpoch()
  {
    return maximumEndSASEpoch;
  }

  public int getDataMaximumEndSASEpoch()
  {
    return dataMaximumEndSASEpoch;
  }

  public String getMaximumEndSASEpochString()
  {
    return maximumEndSASEpochString;
  }

  public String getDataMaximumEndSASEpochString()
  {
    return dataMaximumEndSASEpochString;
  }

  public int getMaximumNobs()
  {
    return maximumNobs;
  }

  public int getMinimumStartSASEpoch()
  {
    return minimumStartSASEpoch;
  }

  public int getDataMinimumStartSASEpoch()
  {
    return dataMinimumStartSASEpoch;
  }

  public String getMinimumStartSASEpochString()
  {
    return minimumStartSASEpochString;
  }

  public String getDataMinimumStartSASEpochString()
  {
    return dataMinimumStartSASEpochString;
  }

  public void setMaximumEndSASEpoch(int maximumEndSASEpoch)
  {
    this.maximumEndSASEpoch = maximumEndSASEpoch;
  }

  public void setDataMaximumEndSASEpoch(int dataMaximumEndSASEpoch)
  {
    this.dataMaximumEndSASEpoch = dataMaximumEndSASEpoch;
  }

  public void setMaximumEndSASEpochString(String maximumEndSASEpochString)
  {
    this.maximumEndSASEpochString = maximumEndSASEpochString;
  }

  public void setDataMaximumEndSASEpochString(String dataMaximumEndSASEpochString)
  {
    this.dataMaximumEndSASEpochString = dataMaximumEndSASEpochString;
  }

  public void setMaximumNobs(int maximumNobs)
  {
    this.maximumNobs = maximumNobs;
  }

  /**
   * Setters store values as given with no range check, so a caller can also set Integer.MIN_VALUE
   * directly to mark a missing bound.
   */
  public void setMinimumStartSASEpoch(int minimumStartSASEpoch)
  {
    this.minimumStartSASEpoch = minimumStartSASEpoch;
  }

  public void setDataMinimumStartSASEpoch(int dataMinimumStartSASEpoch)
  {
    this.dataMinimumStartSASEpoch = dataMinimumStartSASEpoch;
  }

  /**
   * Setting a String form does not touch the matching int field, so the two forms can disagree
   * when they are set separately.
   */
  public void setMinimumStartSASEpochString(String minimumStartSASEpochString)
  {
    this.minimumStartSASEpochString = minimumStartSASEpochString;
  }

  public void setDataMinimumStartSASEpochString(String dataMinimumStartSASEpochString)
  {
    this.dataMinimumStartSASEpochString = dataMinimumStartSASEpochString;
  }

}

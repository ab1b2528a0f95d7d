/*
 * Holds one search condition, an operator plus a comparison value, and tests candidate Boolean,
 * Date, Integer and String values against it. makeSearchItem(Node) builds an item from an
 * element's operator attribute and text. cleanOperator rewrites the operator into dotted form such
 * as .GE. Each isMatch cleans it again, checks it against the operators allowed for its type
 * (throwing UserException if it is not allowed), then compares. Date tests use dateValue, which
 * must be set through setValue(Date) or setToDateMode before they can match.
 */
package com.ralnoro.analytics.crm.auxdataio.util;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.UserException;

import java.util.Date;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class SearchItem
{
  /**
   * Not implemented; always returns null.
   * @param value
   * @param operator
   * @param defaultOperatorEquals
   * @return null
   */
  public static SearchItem makeSearchItem(String value, String operator, boolean defaultOperatorEquals)
  {
    SearchItem si = null;
    return si;
  }

  /**
   * Returns null when the element has no operator attribute and defaultOperatorEquals is false.
   * The value is whatever XMLHandler.getElementValue yields for the node.
   */
  public static SearchItem makeSearchItem(Node node, boolean defaultOperatorEquals)
  {
    SearchItem si = null;
    NamedNodeMap nodeMap = node.getAttributes();
    String opVal = null;
    if (nodeMap != null)
    {
      Node opNode = nodeMap.getNamedItem("operator");
      if (opNode != null)
      {
        opVal = opNode.getNodeValue();
      }
    }
    if (opVal == null && defaultOperatorEquals)
    {
      opVal = ".EQ.";
    }
    if (opVal != null)
    {
      String value = XMLHandler.getElementValue(node);
      si = new SearchItem();
      si.setOperator(opVal);
      si.setValue(value);
    }
    return si;
  }

  private String operator = null;
  private String value = null;
  private Date dateValue = null;
  public String getOperator()
  {
    return operator;
  }
  public String getValue()
  {
    return value;
  }
  public void setOperator(String string)
  {
    operator = string;
    cleanOperator();
  }

  private void cleanOperator()
  {
    if (operator == null)
    {
      operator = ".EQ.";
    }
    if (operator.trim().equals("="))
    {
      operator = ".EQ.";
    }
    // For example, " >= " is trimmed to ">=" and then becomes ".GE." below; null and "=" both
    // become ".EQ.".
    operator = operator.trim();
    
    // Trap HTML character codes
    operator = operator.toUpperCase();
    operator = operator.replace("&lt;", "<");
    operator = operator.replace("&gt;", ">");

    // Support symbol-based operators
    if (operator.equals("<"))
    {
      operator = ".LT.";
    }
    if (operator.equals("<="))
    {
      operator = ".LE.";
    }
    if (operator.equals(">"))
    {
      operator = ".GT.";
    }
    if (operator.equals(">="))
    {
      operator = ".GE.";
    }
    
    StringBuffer allCharsBuf = new StringBuffer(".GT.");
    allCharsBuf.append(".GE.");
    allCharsBuf.append(".LT.");
    allCharsBuf.append(".LE.");
    if (XMLHandler.string1ContainsAnyFromString2(allCharsBuf.toString(),operator))
    {
      // When the test passes, any missing dot is added at either end, so "GT" would become ".GT.".
      if (!operator.startsWith("."))
      {
        operator = "." + operator;
      }
      if (!operator.endsWith("."))
      {
        operator = operator + ".";
      }
    }
  }
  public void setValue(String string)
  {
    value = string;
  }
  public void setValue(Date date)
  {
    dateValue = date;
  }
  public void setToDateMode(DateHandler dateHandler) throws ApplicationException
  {
    // Only fills dateValue when none was set and a string value exists. A null handler leaves it
    // unset, so date tests stay false.
    if (dateValue == null && value != null)
    {
      if (dateHandler != null)
      {
        dateValue = dateHandler.stringToDate(null, value);
      }
    }
  }
  public boolean isMatch(String valToTest) throws ApplicationException
  {
    cleanOperator();
    assertOperatorValid(valToTest);
    String op = getOperator();
    boolean retVal = false;
    if (op != null && valToTest != null)
    {
      if (op.equals(".EQ."))
      {
        if (valToTest.equals(getValue()))
        {
          retVal = true;
        }
      }
      else if (op.equals("*"))
      {
        // "*" treats the stored value as a Java regular expression that must match the whole
        // candidate; for example, value "A.*" matches "ABC".
        if (valToTest.matches(getValue()))
        {
          retVal = true;
        }
      }
    }
    return retVal;
  }

  public boolean isMatch(Integer intValToTest) throws ApplicationException
  {
    cleanOperator();
    assertOperatorValid(intValToTest);
    boolean isMatch = false;
    if (intValToTest != null)
    {
      String stringValToTest = intValToTest.toString();
      // The Integer is compared as its decimal text through the String form. That form runs the
      // String operator check as well, so of the numeric operators only .EQ. passes both checks.
      isMatch = isMatch(stringValToTest);
    }
    return isMatch;
  }

  public boolean isMatch(Boolean valToTest) throws ApplicationException
  {
    cleanOperator();
    // A primitive boolean is passed so that the Boolean overload is picked, which allows only .EQ.
    assertOperatorValid(valToTest != null && valToTest.booleanValue());
    boolean match = false;
    String xmlValue = getValue();
    // A null candidate or an empty stored value gives false without checking the text.
    if (valToTest != null && xmlValue != null && xmlValue.length() > 0)
    {
      Boolean referenceTrue = new Boolean(true);
      String referenceTrueString = referenceTrue.toString();
      Boolean referenceFalse = new Boolean(false);
      String referenceFalseString = referenceFalse.toString();
      // Matching against "true" and "false" is exact and case-sensitive, so a stored "True" raises
      // an ApplicationException.
      if (xmlValue.equals(referenceFalseString))
      {
        match = !(valToTest.booleanValue());
      }
      else if (xmlValue.equals(referenceTrueString))
      {
        match = valToTest.booleanValue();
      }
      else
      {
        StringBuffer buf = new StringBuffer("<");
        buf.append(xmlValue);
        buf.append("> is not a valid representation of a Boolean value in a search request. Valid reresentations are {");
        buf.append(referenceFalseString);
        buf.append(", ");
        buf.append(referenceTrueString);
        buf.append("}");
        throw new ApplicationException(buf.toString());
      }
    }
    return match;
  }

  public boolean isMatch(Date date) throws ApplicationException
  {
    cleanOperator();
    assertOperatorValid(date);
    boolean match = false;
    if (date != null && dateValue != null)
    {
      // Compares the candidate against the stored date in milliseconds. With stored 1000 and
      // candidate 2000, .GT. and .GE. match but .LT. does not.
      long thisDate = dateValue.getTime();
      long otherDate = date.getTime();
      if (operator.equals(".EQ."))
      {
        match = (otherDate == thisDate);
      }
      else if (operator.equals(".GT."))
      {
        match = (otherDate > thisDate);
      }
      else if (operator.equals(".GE."))
      {
        match = (otherDate >= thisDate);
      }
      else if (operator.equals(".LT."))
      {
        match = (otherDate < thisDate);
      }
      else if (operator.equals(".LE."))
      {
        match = (otherDate <= thisDate);
      }
    }
    return match;
  }

  /**
   * The parameter is unused; it only selects which list of allowed operators applies.
   */
  private void assertOperatorValid(Date d) throws UserException
  {
    cleanOperator();
    String[] valids = {".EQ.", ".GT.", ".GE.", ".LT.", ".LE."};
    assertOperatorValid("Date or Date-Time", operator, valids);
  }

  private void assertOperatorValid(Integer i) throws UserException
  {
    cleanOperator();
    String[] valids = {".EQ.", ".GT.", ".GE.", ".LT.", ".LE."};
    assertOperatorValid("Integer", operator, valids);
  }

  private void assertOperatorValid(boolean b) throws UserException
  {
    cleanOperator();
    String[] valids = {".EQ."};
    assertOperatorValid("Boolean", operator, valids);
  }

  private void assertOperatorValid(String s) throws UserException
  {
    cleanOperator();
    String[] valids = {"*", ".EQ."};
    assertOperatorValid("String", operator, valids);
  }

  private void assertOperatorValid(String type, String operator, String[] valids) throws UserException
  {
    boolean isValid = false;
    for (String valid : valids)
    {
      // The comparison is exact, so the operator must already be cleaned, as each caller does
      // first.
      if (operator.equals(valid))
      {
        isValid = true;
        break;
      }
    }
    
    if (!isValid)
    {
      String msg = "The operator " + operator + " is not valid for values of type " + type;
      throw new UserException(msg);
    }
  }

}

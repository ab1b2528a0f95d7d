package com.ralnoro.analytics.crm.auxdataio.util;


import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.UserException;
import java.util.Date;
/**
 * This is a container class which holds information about a simple
 * key-value pair and information as to how the key should match the
 * value of the property of the object on which the check is
 * performed. This class is used for lists of properties to match in 
 * the MAObjectReference class and by handlers that inherit from it.
 */
public class SearchItem 
    {
    private String operator = null;
    private String value = null;
    
    public SearchItem()
        {
        }

    /**
     * @return The operator
     */
    public String getOperator()
    {
        return operator;
    }

    /**
     * @return The value.
     */
    public String getValue()
    {
        return value;
    }

    /**
     * @param string The operator to set
     */
    public void setOperator(String string)
    {
        operator = string;
    }

    /**
     * @param string The value to set
     */
    public void setValue(String string)
    {
        value = string;
    }
    
    /**
     * @param valToTest The value to match against this objects operator and 
     * value
     * @return True if the value and operator definition of this object
     * is a match for the provided string, otherwise false.
     */
    public boolean isMatch(String valToTest)
        {
        String op = this.getOperator();
        boolean retVal = false;
        
        // If either the value or the operator to test against are null, this
        // automatically means false
        if ((op != null) && (valToTest != null))
            {
            if (op.equals("="))
                {
                // A null stored value never equals a non-null test value.
                if (valToTest.equals(this.getValue()))
                    {
                    retVal = true;
                    }
                }
            else if (op.equals("*"))
                {
                // "*" treats value as a regular expression that must match the whole string:
                // "Task.*" matches "Task12" but "Task" does not. value must be non-null here.
                if (valToTest.matches(this.getValue()))
                    {
                    retVal = true;
                    }
                }
            }
        return retVal;
        
        }

    /**
     * This is a convenience method which takes an integer and passes it to
     * isMatch(<String>) as a string
     */
    public boolean isMatch(int intValToTest)
    {
        // Decimal form, so -5 is tested as "-5".
        String stringValToTest = new Integer(intValToTest).toString();
    	return this.isMatch(stringValToTest);
    }

    // members taken from the fuller copy of this class (019_crm)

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

  private Date dateValue = null;

  public void setValue(Date date)
  {
    dateValue = date;
  }

  /**
   * Parses the text value once. An existing date value, a null text value or a null handler leaves
   * things unchanged.
   */
  public void setToDateMode(DateHandler dateHandler) throws ApplicationException
  {
    if (dateValue == null && value != null)
    {
      if (dateHandler != null)
      {
        dateValue = dateHandler.stringToDate(null, value);
      }
    }
  }


  /**
   * Exact, case-sensitive comparison against the already-normalised operator.
   */
  private void assertOperatorValid(String type, String operator, String[] valids) throws UserException
  {
    boolean isValid = false;
    for (String valid : valids)
    {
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

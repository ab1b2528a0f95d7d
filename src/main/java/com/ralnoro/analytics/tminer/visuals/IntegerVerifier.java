/*
 * Checks that a text field holds a whole number. Exact matches of the exception strings pass
 * first. The text is then parsed with the default-locale NumberFormat, and listed valid values
 * pass whatever the range. Any other value must be above the minimum and at most the maximum.
 * getIntString applies the same steps but returns the accepted text or an empty string.
 */
package com.ralnoro.analytics.tminer.visuals;

import java.text.NumberFormat;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/*
 * This verifier checks that a text field holds an integer within the allowed
 * range, one of the valid values, or one of the exception strings.
 */
public class IntegerVerifier extends InputVerifier {
  /**
   * Exclusive lower bound: with min 0, the text 0 is rejected and 1 is accepted.
   */
  private int m_min;
  private int[] validValues=null;
  private String[] exceptions=null;
  /**
   * Inclusive upper bound. It stays null only with the no-argument constructor, and then just the
   * lower bound applies.
   */
  private Integer m_max = null;
  private static Logger logger=Logger.getLogger("com.ralnoro.analytics.tminer.visuals");
  public boolean verify(JComponent input) {
    try 
    {
      JTextField tf=(JTextField)input;
      if(tf.getText() == null)
         return false;
      String text=tf.getText();
      if (text.length() == 0)
      {
         return false;
      }
    if(exceptions != null)
    {
      for(int i=0;i<exceptions.length;i++)
      {
        if(text.equals(exceptions[i]))
           return true;
      }
       
    }
      Number number=null;
      try
      {
      	// parse reads a number from the start of the text, so trailing characters are ignored.
      	// Text with no leading number throws and is rejected.
      	number = NumberFormat.getInstance().parse(tf.getText());
      }
      	catch(Exception e){
      		return false;
      	}
      int integer=number.intValue();
      // Rejects values outside the int range: 3000000000 has longValue 3000000000, but intValue
      // wraps to a negative number, so the two differ. A fraction such as 2.5 gives 2 for both and
      // passes as 2.
      if(number.longValue()!=integer )
         return false;
      if(this.validValues != null)
      {
         for(int i=0;i<this.validValues.length;i++)
         {
            if(integer==this.validValues[i])
               return true;
         }
      }
      if(m_max!=null)
        if(integer<=m_max.intValue() && integer>m_min)	 
        {
         logger.debug("\n\nInto if for max");
	     return true;		
        }
	    else
	     return false;
      else if(integer>m_min)
        return true;
      else
        return false;
    } 
    catch(NumberFormatException nfe)
    {
      return false;
    }
  }
  public String getIntString(JComponent input) {
    try 
    {
      JTextField tf=(JTextField)input;
      if(tf.getText() == null)
         return "";
      String text=tf.getText();
      if (text.length() == 0)
      {
         return "";
      }
      if(exceptions != null)
      {
        for(int i=0;i<exceptions.length;i++)
        {
          if(text.equals(exceptions[i]))
            return text;
        }
      }
      
      Number number=null;
      try
      {
      	number = NumberFormat.getInstance().parse(tf.getText());
      }
      catch(Exception e){
      	return "";
      }
      int integer=number.intValue();
      if(number.longValue()!=integer )
         return "";
      
      if(this.validValues != null)
      {
         for(int i=0;i<this.validValues.length;i++)
         {
            // A listed value comes back as its digits, so the text 2.5 with 2 listed returns 2.
            if(integer==this.validValues[i])
               return  integer+ "";
         }
      }
      if(m_max!=null)
        if(integer<=m_max.intValue() && integer>m_min)	 
        {
         logger.debug("\n\nInto if for max");
	     return  integer+"";		
        }
	    else
	     return "";
      else if(integer>m_min)
        return  integer+"";
      else
        return "";
      } 
    catch(NumberFormatException nfe)
    {
      return "";
    }
  }  
  /**
   * Sets the maximum to Integer.MAX_VALUE, so only the lower bound limits input.
   */
  public IntegerVerifier(JComponent input,int min) {
  	super();
    m_min=min;
    m_max = new Integer(Integer.MAX_VALUE);
    this.shouldYieldFocus(input);
  }
  public IntegerVerifier(JComponent input,int min,int max) {
  	super();
    m_min=min;
    m_max=new Integer(max);
    shouldYieldFocus(input);
  }
  public IntegerVerifier(JComponent input,int min,int[] val) {
  	super();
    m_min=min;
    m_max = new Integer(Integer.MAX_VALUE);
    validValues=val;	
    shouldYieldFocus(input);
  }
  public IntegerVerifier(JComponent input,int min,String[] ex) {
  	super();
    m_min=min;
    m_max = new Integer(Integer.MAX_VALUE);
    exceptions=ex;
    shouldYieldFocus(input);
  }
  
  public IntegerVerifier(){
  	super();
  }
}

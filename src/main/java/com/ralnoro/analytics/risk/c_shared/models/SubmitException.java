/*
 * Failure from submitting work that keeps the plain message apart from error text and log text.
 * getMessage reports the plain message.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

public class SubmitException extends RiskException
{
   /**
    * errorText and logText start empty and stay empty unless a constructor or setter supplies
    * them; a null passed in replaces the empty string.
    */
   String errorText = "";

   String logText = "";
   
   String simpleMsg = "";
   
   public SubmitException(String msg, String errorText)
   {
      super(msg);
      
     simpleMsg = msg;
      
      setErrorText(errorText);
   }
   
   public SubmitException(String msg)
	{
		super(msg);
		
	   simpleMsg = msg;
	   
	}
   
	public SubmitException(String msg, Throwable t)
	{
	   super(msg, t);
      
	   simpleMsg = msg;
	}
   
   public SubmitException(String msg, Throwable t, String errorText)
	{
	   super(msg, t);
      
      setErrorText(errorText);
      
      simpleMsg = msg;
	}
   
   public SubmitException(String msg, Throwable t, String errorText, String logText)
	{
	   super(msg, t);
      
      setErrorText(errorText);
      setLogText(logText);
      
      simpleMsg = msg;
	}
   
   public String getLogText()
   {
      return this.logText;
   }
   
   public void setLogText(String text)
   {
      this.logText = text;
   }
   
   public String getErrorText()
   {
      return this.errorText;
   }
   
   public void setErrorText(String text)
   {
      this.errorText = text;
   }
   
   /**
    * Returns simpleMsg, so setJustMessage changes what getMessage reports, whatever message was
    * handed to the superclass.
    */
   public String getMessage()
   {
     return getJustMessage();
   }
   
   public void setJustMessage(String message)
   {
     simpleMsg = message;
   }
   public String getJustMessage()
   {
      return simpleMsg;
   }
}

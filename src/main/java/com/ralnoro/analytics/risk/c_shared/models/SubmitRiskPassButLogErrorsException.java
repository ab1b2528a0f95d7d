/*
 * Exception that carries an error text and a log text besides its message; both fields start as
 * empty strings, and the constructors that take them fill them through the setters, which callers
 * can also use later.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;

public class SubmitRiskPassButLogErrorsException extends RiskException {
   /**
    * Stays empty unless a constructor with an error-text argument or setErrorText sets it; passing
    * null replaces the empty default with null.
    */
   String errorText = "";
   String logText   = "";

   public SubmitRiskPassButLogErrorsException(final String msg, String errorTextL) {
      super(msg);
      setErrorText(errorTextL);
   }

   /**
    * Constructor.
    * 
    * @param msg
    */
   public SubmitRiskPassButLogErrorsException(final String msg) {
      super(msg);
   }

   /**
    * Constructor
    * 
    * @param msg
    * @param t
    */
   public SubmitRiskPassButLogErrorsException(final String msg, final Throwable t) {
      super(msg, t);
   }

   /**
    * Constructor
    * 
    * @param msg
    * @param t
    * @param errorTextL
    */
   public SubmitRiskPassButLogErrorsException(final String msg, final Throwable t, String errorTextL) {
      super(msg, t);
      setErrorText(errorTextL);
   }

   /**
    * Constructor
    * 
    * @param msg
    * @param t
    * @param errorTextL
    * @param logTextL
    */
   public SubmitRiskPassButLogErrorsException(final String msg, final Throwable t, String errorTextL, String logTextL) {
      // The superclass receives the log text here as its message, while msg is not passed up.
      super(logTextL, t);
      setErrorText(errorTextL);
      setLogText(logTextL);
   }

   public String getLogText() {
      return logText;
   }

   public void setLogText(String s) {
      logText = s;
   }

   public String getErrorText() {
      return errorText;
   }

   public void setErrorText(String s) {
      errorText = s;
   }

}

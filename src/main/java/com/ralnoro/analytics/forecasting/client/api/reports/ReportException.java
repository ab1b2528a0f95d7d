package com.ralnoro.analytics.forecasting.client.api.reports;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.svcs.jobexecution.client.CompletionCode;

/**
 * <p> This represents an exception thrown during report execution and
 * retrieval of results. </p>
 */
public class ReportException extends ForecastingException {

   private static final long serialVersionUID = 1L;

   /**
    * Constructs a <b>ReportException</b> for a generic error on
    * report execution using the provided <b>Throwable</b> as the underlying
    * cause.
    * @param t the underlying cause of this exception
    * @return the constructed <b>ReportException</b>
    */
   public static ReportException wrap(Throwable t) {
	  // A new ReportException is always created, even when t is already a ReportException.
	  return new ReportException(t);
   }

   /**
    * Constructs a <b>ReportException</b> for an abnormal job termination
    * while executing the report.
    * @param code the <b>CompletionCode</b> for the job termination
    * @param t the underlying cause of this exception
    * @return the constured <b>ReportException</b>
    */
   public static ReportException forAbnormalTermination
	  (CompletionCode code, Throwable t) {
	  // Each completion code gets its own message key; any code not listed falls to 12288. A null
	  // code makes the enum switch throw NullPointerException.
	  int excode = 0;
	  switch (code) {
		 case TIMEOUT: {
			excode = 12292;
			break;
		 }
		 case SIGABORT: {
			excode = 12290;
			break;
		 }
		 case CANCELED: {
			excode = 12289;
			break;
		 }
		 case UNAVAILABLE: {
			excode = 12291;
			break;
		 }
		 default: {
			excode = 12288;
		 }
	  }
	  // No message arguments are passed; the completion code is not kept apart from the key it
	  // selects.
	  return new ReportException("Abnormal job termination",excode,null,t);
   }

   /**
    * Constructs a <b>ReportException</b> for when there is either an
    * invalid project selected or there is no project selected.
    * @param message the specific message describing what was the invalid
    * project name
    * @param t the underlying cause of this exception
    * @return the constructed <b>ReportException</b>
    */
   public static ReportException forInvalidProjectContext(String message,
	  Throwable t) {
	  // This key takes no message arguments; only the free-form message describes the project.
	  return new ReportException(message,24576,
		 null,t);
   }

   /**
    * Constructs a <b>ReportException</b> for when a failure to retrieve
    * a dynamic option occurrs.
    * @param message the specific message describing what was the failure
    * that occurred
    * @param t the underlying cause of this exception
    * @return the constructed <b>ReportException</b>
    */
   public static ReportException forFailedDynamicOption(String message,
	  Throwable t) {
	  // This key takes no message arguments; the failure details are only in the message text.
	  return new ReportException(message,24579,
		 null,t);
   }

   /**
    * Constructs a <b>ReportException</b> for when a prompt value which is
    * required is missing.
    * @param prompt the prompt for which no value was entered
    * @param t the underlying cause of this exception
    * @return the constructed <b>ReportException</b>
    */
   public static ReportException forMissingPromptValue(String prompt,
	  Throwable t) {
	  // A null cause selects the constructor without a cause. Either way the prompt is the single
	  // message argument.
	  if (t == null) {
		 return new ReportException("No value provided for prompt: " + prompt,
			24583,
			new String[] { prompt });		 
	  } else {
		 return new ReportException("No value provided for prompt: " + prompt,
			24583,
			new String[] { prompt }, t);
	  }
   }

   /**
    * Constructs a <b>ReportException</b> for when a value provided for a
    * prompt is invalid on the server.
    * @param prompt the prompt for which an invalid value was entered
    * @param value the invalid value
    * @param t the underlying cause of this exception
    * @return the constructed <b>ReportException</b>
    */
   public static ReportException forInvalidPromptValue(String prompt,
	  String value, Throwable t) {
	  if (t == null) {
		 // Message arguments are always in the order prompt, then value.
		 return new ReportException("Invalid value provided for prompt: " + prompt,
			24584,
			new String[] { prompt, value });		 
	  } else {
		 return new ReportException("Invalid value provided for prompt: " + prompt,
			24584,
			new String[] { prompt, value }, t);
	  }
   }

   /**
    * Constructs a <b>ReportException</b> for when the values provided for
    * a prompt is invalid on the server.  This is used typically for the
    * case of multi-select prompts (where a single invalid value can result
    * in an invalid selection for the prompt).
    * @param t the underlying cause of this exception
    * @return the constructed <b>ReportException</b>
    */
   public static ReportException forInvalidPromptValues(Throwable t) {
	  // Both branches pass no message arguments, since no single prompt is identified.
	  if (t == null) {
		 return new ReportException("Invalid values provided for prompts",
			24585,null);
	  } else {
		 return new ReportException("Invalid values provided for prompts",
			24585,null, t);
	  }
   }


   /**
    * Constructor for the <b>ReportException</b>.
    * @param msg the description of the exception
    * @param messageKey the message key code
    * @param messageArgs arguments for the message if applicable
    */
   protected ReportException(String msg, int messageKey, String[] messageArgs) {
	  super(msg,messageKey,messageArgs);
   }

   /**
    * Constructor for the <b>ReportException</b>.
    * @param msg the description of the exception
    * @param messageKey the message key code
    * @param messageArgs arguments for the message if applicable
    * @param cause the underlying cause for the <b>ReportException</b>
    */
   protected ReportException(String msg, int messageKey, String[] messageArgs,
	  Throwable cause) {
	  super(msg,messageKey,messageArgs,cause);
   }

   /**
    * Constructs a <b>ReportException</b> using the provided <b>Throwable</b>
    * as the underlying cause.
    * @param cause the underlying cause for the <b>ReportException</b>
    */
   protected ReportException(Throwable cause) {
	  super(cause);
   }
   
   /**
    * Constructs a <b>ReportException</b> using the provided <b>ForecastingException</b>
    * as the underlying cause.
    * @param cause the underlying cause for the <b>ReportException</b>
    */
   public ReportException(ForecastingException cause) {
	  // This public constructor is chosen over the protected Throwable one whenever the argument's
	  // static type is ForecastingException.
	  super(cause);
   }
   
   /**
    * Constructs a <b>ReportException</b> without message or cause.
    */
   protected ReportException() { }

}

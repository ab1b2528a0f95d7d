package com.ralnoro.analytics.forecasting;

/**
 * Holds the expected version and the component of a version mismatch. No constructor sets them, so
 * both stay null until their setters are called.
 */
public class ForecastingVersionException extends ForecastingException {
 String expectedVersion;
 String component;
 public ForecastingVersionException(String msg,
			 int messageKey,
			 String[] messageArgs,
			 Throwable t) {
  super(msg, messageKey, messageArgs, t);
 }

 /**
  *
  * Construct an exception from another, existing exception.
  *
  * @param t Existing exception
  */

 public ForecastingVersionException(Throwable t) {
  super(t);
 }
 /**
  *
  * Construct an exception with a given message, key and argument array.
  *
  * @param msg Exception message
  * @param messageKey Properties key for the localized message.
  * @param messageArgs an array of strings that is used to substitute into the message.
  * The array can be empty, but must of course not be null.
  */

 public ForecastingVersionException(String msg,
			 int messageKey,
			 String[] messageArgs) {
  super(msg, messageKey, messageArgs);
 }
 /**
  *
  * Construct an empty exception.
  */

 public ForecastingVersionException() {
 }
/**
 * Returns null unless setExpectedVersion has been called.
 */
public String getExpectedVersion()
{
	return(expectedVersion);
}
public void setExpectedVersion(String expectedVersion)
{
	this.expectedVersion = expectedVersion;
}
public String getComponent()
{
	return(component);
}
public void setComponent(String component)
{
	this.component = component;
}


}

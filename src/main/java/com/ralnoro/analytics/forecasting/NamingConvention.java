package com.ralnoro.analytics.forecasting;

/** Defines the set of functions that are of interest when trying to change
 * names. This interface is implemented by both {@link com.ralnoro.analytics.forecasting.ForecastingHierarchy}
 * and {@link com.ralnoro.analytics.forecasting.ForecastableUnit}.
 */
public interface NamingConvention {
 /** Returns the SAS Name. */
 public abstract SASName getSASName();
 /** Sets the SAS Name. Note, the implementation will require that the passed argument is not
  * null or name parts contained in it are null. An attempt to set a null or
  * partially null SAS Name will result in an exception. */
 public abstract void setSASName(SASName name);
 /** Returns the system name. */
 public abstract String getSystemName();
 /** Sets the system name.*/
 public abstract void setSystemName(String sName);
 /** Returns the user name. */
 public abstract String getUserName();
 /** Sets the user name.*/
 public abstract void setUserName(String uName);
 /** Returns the note. */
 public abstract String getNote();
 /** Sets the note.*/
 public abstract void setNote(String noteText);
}

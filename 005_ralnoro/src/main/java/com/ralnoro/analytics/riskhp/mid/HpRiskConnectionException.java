/*
 * Checked exception that can carry, besides the usual message and cause, a log as a string array
 * and a separate message key string.
 */
package com.ralnoro.analytics.riskhp.mid;

public class HpRiskConnectionException extends Exception
{

	private static final long serialVersionUID = 8181854186898010501L;

	public HpRiskConnectionException ()
  {
    super();
  }
  
  public HpRiskConnectionException (String msg, Throwable t)
  {
    super(msg, t);
  }
  
  public HpRiskConnectionException (String msg)
  {
    super(msg);
  }
  
  public HpRiskConnectionException (Throwable t)
  {
    super(t);
  }
  
  /**
   * Only this constructor and the Throwable-with-log one assign log; the other four leave it null.
   */
  public HpRiskConnectionException (String msg, String[] log) {
	  super(msg);
	  this.log = log;
  }
  
  public HpRiskConnectionException (Throwable t, String[] log) {
	  super(t);
	  this.log = log;
  }

  /* to store sas log*/
  private String[] log;
  /**
   * No constructor assigns it, so it stays null until setMessageKey is called.
   */
  private String messageKey;

	/**
	 * @return the log
	 */
	public String[] getLog() {
		return log;
	}

	/**
	 * @param log the log to set
	 */
	public void setLog(String[] log) {
		this.log = log;
	}

public String getMessageKey() {
	return messageKey;
}

public void setMessageKey(String messageKey) {
	this.messageKey = messageKey;
}    
  
}

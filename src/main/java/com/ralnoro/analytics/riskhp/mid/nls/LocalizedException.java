/*
 * Unchecked exception that stores message and remediation resource keys with their parameter
 * arrays instead of finished text. It resolves them through I18NResolver each time getMessage or
 * getRemediation is called, in the default locale or one passed in. The other constructors chain
 * to two that set fields: the five-argument one sets all four, and the three-argument one sets
 * only the message pair and the cause.
 */
package com.ralnoro.analytics.riskhp.mid.nls;

import java.util.Locale;

public class LocalizedException extends RuntimeException
{
	private static final long serialVersionUID = 6404612155339106436L;
	/**
	 * No constructor assigns messageId, so getMessageId returns 0.
	 */
	private int messageId = 0;
	/**
	 * These initial values remain only where a constructor does not assign the field; the
	 * five-argument form overwrites all four, with null when null is passed.
	 */
	private String messageKey = "";
	private String remediationKey = "";
	private Object[] messageParams = new Object[0];
	private Object[] remediationParams = new Object[0];

	
	  public LocalizedException()
	  {
	  }
	  
	  public LocalizedException(String messageKey)
	  {
	    this(messageKey, new Object[0]);
	  }
	  
	  public LocalizedException(Throwable cause)
	  {
	    // Passes a null key, so getMessage returns null even though a cause is present.
	    this(null, null, cause);
	  }
	  
	  public LocalizedException(String messageKey, Throwable cause)
	  {
	    this(messageKey, new Object[0], cause);
	  }
	  
	  public LocalizedException(String messageKey, Object[] messageParams)
	  {
	    this(messageKey, messageParams, null, null, null);
	  }
	  
	  public LocalizedException(String messageKey, Object[] messageParams, Throwable cause)
	  {
	    // The remediation fields keep their initial values here, while the five-argument form
	    // would set them to null.
	    super(cause);
	    this.messageKey = messageKey;
	    this.messageParams = messageParams;
	  }
	  
	  public LocalizedException(String messageKey, Object[] messageParams, String remediationKey)
	  {
	    this(messageKey, messageParams, remediationKey, null, null);
	  }
	  
	  public LocalizedException(String messageKey, String remediationKey, Object[] remediationParams)
	  {
		 this(messageKey, null, remediationKey, remediationParams, null);
	  }
	  
	  public LocalizedException(String messageKey, Object[] messageParams, String remediationKey, Object[] remediationParams)
	  {
	    this(messageKey, messageParams, remediationKey, remediationParams, null);
	  }
	  
	  public LocalizedException(String messageKey, Object[] messageParams, String remediationKey, Object[] remediationParams, Throwable cause)
	  {
	    super(cause);
	    this.messageKey = messageKey;
	    this.messageParams = messageParams;
	    this.remediationKey = remediationKey;
	    this.remediationParams = remediationParams;
	  }
	  
	  public int getMessageId()
	  {
	    return this.messageId;
	  }
	  
	  @Override
	  public String getMessage()
	  {
	    // Passes a null locale, which I18NResolver replaces with the default locale.
	    return getMessage(null);
	  }
	  
	  public String getMessage(Locale locale)
	  {
	    // The text is looked up anew on each call; a null key returns null without a lookup.
	    return this.messageKey != null ? I18NResolver.getText(this.messageKey, locale, this.messageParams) : null;
	  }
	  
	  public String getMessageKey()
	  {
	    return this.messageKey;
	  }
	  
	  public Object[] getMessageParameters()
	  {
	    // Returns the stored array itself, so a caller changing its elements changes later
	    // messages.
	    return this.messageParams;
	  }
	  
	  public String getRemediation()
	  {
	    return getRemediation(null);
	  }
	  
	  public String getRemediation(Locale locale)
	  {
	    return this.remediationKey != null ? I18NResolver.getText(this.remediationKey, locale, this.remediationParams) : null;
	  }
	  
	  public String getRemediationKey()
	  {
	    return this.remediationKey;
	  }
	  
	  public Object[] getRemediationParameters()
	  {
	    return this.remediationParams;
	  }

}

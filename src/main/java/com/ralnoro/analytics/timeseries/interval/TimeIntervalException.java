/*
 * Checked exception that carries a TimeIntervalMessage entry, its arguments and an optional text
 * localized elsewhere, and chooses among them when a message is requested. getLocalizedMessage
 * prefers the resource-bundle text for the entry and otherwise falls back to the source text or
 * the cause's message. getMessage returns the entry's built-in English text instead. Wrapping
 * another TimeIntervalException copies its message fields, so they survive being rethrown.
 */
package com.ralnoro.analytics.timeseries.interval;

public class TimeIntervalException extends Exception
{
  private static final long    serialVersionUID = 1L;
  private String[]             messageArgs      = null;
  private TimeIntervalMessage  timeIntervalMessage;
  /**
   * An empty string means no source text; the message methods treat empty and null the same way.
   */
  private String               sourceLocalizedMessage          = "";

  public TimeIntervalException (TimeIntervalMessage timeIntervalMessage)
  {
     
     this.timeIntervalMessage = timeIntervalMessage;
  }

  public TimeIntervalException (TimeIntervalMessage timeIntervalMessage, Throwable t)
  {
     super(t);
     this.timeIntervalMessage = timeIntervalMessage;
  }

  public TimeIntervalException (TimeIntervalMessage timeIntervalMessage, String sourceLocalizedMessage, Throwable t)
  {
     super(t);
     this.sourceLocalizedMessage = sourceLocalizedMessage;
     this.timeIntervalMessage = timeIntervalMessage;
  }
  
  public TimeIntervalException (TimeIntervalMessage timeIntervalMessage, String[] messageArgs)
  {
     
     this.messageArgs = messageArgs;
     this.timeIntervalMessage = timeIntervalMessage;
  }
  
  public TimeIntervalException (TimeIntervalMessage timeIntervalMessage, String[] messageArgs, Throwable t)
  {
     super(t);
     this.messageArgs = messageArgs;
     this.timeIntervalMessage = timeIntervalMessage;
  }
  
  public TimeIntervalException (String sourceLocalizedMessage, Throwable t)
  {
     super (t);
     this.sourceLocalizedMessage = sourceLocalizedMessage;
  }
  
  /**
   * Only a TimeIntervalException cause passes on its entry, arguments and source text; any other
   * cause contributes only through the inherited message.
   */
  public TimeIntervalException (Throwable t) 
  {
    super(t);
    if (t instanceof TimeIntervalException)
    {
      this.timeIntervalMessage = ((TimeIntervalException) t).getTimeIntervalMessage();
      this.messageArgs = ((TimeIntervalException) t).getMessageArgs();
      this.sourceLocalizedMessage = ((TimeIntervalException) t).getSourceLocalizedMessage();
    }
  }
  
  public TimeIntervalException () {}
  
  public String getSourceLocalizedMessage()
  {
    return sourceLocalizedMessage;
  }

  @Override
  public String getLocalizedMessage()
  {
     return getLocalizedMessage(true);
  }

  /**
   * altmsg is the source text if it is non-empty, else the inherited localized message. For
   * example, when the bundle has no text for the entry, l10nMsg is "": with ifavailable true,
   * altmsg is returned; with false, "" is returned. With no entry set and ifavailable false, the
   * result is null.
   */
  public String getLocalizedMessage(boolean ifavailable)
  {
    String altmsg = (sourceLocalizedMessage != null && sourceLocalizedMessage.length() > 0) ?
      sourceLocalizedMessage : super.getLocalizedMessage();
    String l10nMsg = (this.timeIntervalMessage == null ? null : this.timeIntervalMessage.getLocalizedMessage(messageArgs));
    if ( (l10nMsg == null || l10nMsg.length()<1)&&ifavailable) //Could not find localized message or there was an exception 
    {
        return altmsg;  //return the alternative message which may be in whatever language was specified
    } else
    {
        return l10nMsg;
    } 
  }

  public TimeIntervalMessage getTimeIntervalMessage()
  {
     return timeIntervalMessage;
  }

  @Override
  public String getMessage()
  {
     // The entry's default text takes priority, then non-empty source text, then the inherited
     // message.
     return timeIntervalMessage == null ? ((sourceLocalizedMessage != null && sourceLocalizedMessage.length() > 0) ? sourceLocalizedMessage : super.getMessage()) : timeIntervalMessage.messageText();
  }

  public String[] getMessageArgs()
  {
     return messageArgs;
  }

  protected void setMessageArgs(String[] messageArgs)
  {
     this.messageArgs = messageArgs;
  }


  /**
   * getMessage is appended only when getLocalizedMessage is non-null. Source text is appended only
   * when an entry is set, because otherwise getMessage has already returned it.
   */
  @Override
  public String toString()
  {
     StringBuilder sb = new StringBuilder();
     String msg = getLocalizedMessage();
     if (msg != null)
     {
        sb.append(getMessage()).append(" ");
     }
     String args[] = getMessageArgs();
     if (args != null)
     {
        for (String arg : args)
        {
           if (arg != null)
           {
              sb.append(arg).append(" ");
           }
        }
     }
     msg = getSourceLocalizedMessage();
     if (msg != null && timeIntervalMessage != null)
     {
        sb.append(msg);
     }
     return sb.toString();
  }
  
}

package com.ralnoro.iquery;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.iquery.util.impl.RBMessageFormatter;
import com.ralnoro.iquery.util.impl.ResourceMessageFormatter;
import com.ralnoro.text.LocalizableException;
import com.ralnoro.util.ChainedException;
import com.ralnoro.util.LocalizableToStringInterface;
import com.ralnoro.util.RBBase;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * 
 * The base class for all runtime exceptions thrown by methods calls of the IQuery Java API.
 * 
 * <p>The <code>IQueryServicesRuntimeException</code> class and its subclasses
 * are a form of <code>Throwable</code> that indicates runtime conditions that 
 * a Java&trade; application may choose to catch.
 * 
 * <p>
 * See the 
 * {@link IQueryServicesException IQueryServicesException} class for 
 * additional information concerning <code>IQueryServicesExceptions</code>.
 *
 */
@SASScope("ALL")
@SubjectToChange
public class IQueryServicesRuntimeException extends RuntimeException implements LocalizableToStringInterface
{
  /**
   * Fixed serial version, so serialized instances stay compatible only while the field layout
   * does.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Constructs an <code>IQueryServicesRuntimeException</code> with the specified 
   * detail message.
   * 
   * @param   msg   the detail message.
   */
  public IQueryServicesRuntimeException(String msg) 
  {
    super(msg);
  }
  
  /**
   * Constructs an <code>IQueryServicesRuntimeException</code> with the specified
   * Throwable.
   * @param cause  the root exception
   */
  public IQueryServicesRuntimeException(Throwable cause)
  {
    // The explicit null message keeps the detail message empty. getMessage(Locale) then renders
    // the cause's message in the requested locale, rather than the cause's toString text that
    // RuntimeException(Throwable) would store.
    super(null, cause);
    _formattedMessage = null;
  }
  
  /**
   * Constructs an <code>IQueryServicesRuntimeException</code> with the specified
   * detail message and root exception.
   * @param msg  the detail message
   * @param rootException  the root caused by exception
   */
  public IQueryServicesRuntimeException(String msg, Throwable rootException)
  {
    super(msg, rootException);
  }
  
  /**
   * Constructs an <code>IQueryServicesRuntimeException</code> with the specified
   * detail message.
   * 
   * @param   formattedMsg  a MessageFormatter message that can be used to
   * create a detail message in whatever Locale is generally used at the time
   * the message is requested.
   */
  @SASScope
  public IQueryServicesRuntimeException(MessageFormatter formattedMsg)
  {
    // The detail message stays null; getMessage(Locale) renders from the formatter instead.
    super();
    _formattedMessage = formattedMsg;
  }
  
  /**
   * Constructs an <code>IQueryServicesRuntimeException</code> with the specified
   * detail message and a nested exception.
   * @param formattedMsg  the detail message
   * @param rootException  the root caused by exception
   */
  @SASScope
  public IQueryServicesRuntimeException(MessageFormatter formattedMsg, Throwable rootException)
  {
    super(null, rootException);
    _formattedMessage = formattedMsg;
  }
  
  /**
   * Its initializer runs after super() and before the constructor bodies, so the formatter
   * assigned in a constructor is kept.
   */
  private MessageFormatter _formattedMessage = null;
  
  /**
   * Convenience method to create a MessageFormatter from the given parameters.  Please see 
   * com.ralnoro.iquery.IQueryServicesException.newMessage() for sample use.
   * @param classloader the class loader used to load the bundle.
   * @param key the name of the bundle containing the message.
   * @param resourceKey  the key used to lookup the pattern message that
   *                    will be formatted.
   * @param args  the array of arguments to resolve as defined by passed
   *                    in parameters. Note that "substitutions" may be done 
   *                    by a separate layer which some would consider a
   *                    true composition.
   *@return  the MessageFormatter
   */
  @SASScope
  public static MessageFormatter newMessage(
    ClassLoader classloader, String key, 
    String resourceKey, Object[] args)
  {
    return new ResourceMessageFormatter(classloader, key, resourceKey, args);
  }  

  /**
   * Convenience method to create a MessageFormatter from the given parameters
   * using the default singleton RBBase.
   * @see #newMessage(ClassLoader, String, String, Object[])
   */
  @SASScope
  public static MessageFormatter newMessage(
    String key, String resourceKey, Object[] args)
  {
    return new ResourceMessageFormatter(key, resourceKey, args);
  }
  
  /**
   * Convenience method to create a MessageFormatter from the given parameters
   * using the given RBBase rb.  All <code>RBBase</code>s contain defaults.
   */
  @SASScope
  public static MessageFormatter newMessage(
    RBBase base, String resourceKey, Object[] args)
  {
    return new RBMessageFormatter(base, resourceKey, args);
  }
  
  /**
   * Used to set the MessageFormatter that is to be used as the message
   * for this exception.  When a client requests the Exception Message,
   * the MessageFormatter will be used to construct the message that 
   * will be sent back.  Typically this method will be used by a subclass
   * to switch to using a specific MessageFormatter.  Passing a null
   * value is valid.
   */
  @SASScope
  public void setMessage(MessageFormatter msg)
  {
    // With a null formatter, getMessage falls back to the constructor message and then to the
    // cause's message.
    _formattedMessage = msg;
  }

  /**
   * Returns the message used to create this exception instance.  If no
   * message has ever been set, the message returned will be the message
   * associated with the Root cause exception.
   * 
   */
  public String getMessage()
  {
    // Overrides Throwable.getMessage, so getLocalizedMessage and the plain message both use the
    // formatter. A null locale leaves the locale choice to the formatter.
    return getMessage(null);
  }
   
  /**
   * Returns the message used to create this exception instance in the requested
   * Locale, if the <code>MessageFormatter</code>s Locale specified by the locale argumemt can 
   * be changed.  When this is not possible, the Locale used to format the 
   * message is used to render the message and the locale argument is ignored.
   * If the specified Locale is not supported, the <code>MessageFormatter</code> will
   * use a "default" language rendering and not the environment Locale.  If
   * the <code>MessageFormatter</code> can return a new rendering in the Locale specified by 
   * the locale argument, then the locale argument will be used to perform
   * such a formatting function.
   * @param locale  the requested Locale in which to render the message
   * @return the message in the requested Locale.  If no Locale is available,
   * the environment Locale or a default Locale will be used to render the 
   * message.
   */   
  @SASScope
  public String getMessage(Locale locale)
  {
    String message = null;
    
    if (_formattedMessage != null)
    {
      // Only IllegalArgumentException and MissingResourceException from the formatter are turned
      // into text here. An IllegalStateException reaches the caller, unlike in
      // IQueryServicesException.getMessage(Locale).
      try
      {
        message = _formattedMessage.getMessage(locale);
      }
      catch (IllegalArgumentException iae)
      {
        message = _formattedMessage.getMessageInfo() + ", " + iae.getLocalizedMessage();
      }
      catch (MissingResourceException mre)
      {
        message = _formattedMessage.getMessageInfo() + ", " + mre.getLocalizedMessage();
      }
    }
    else
    {
      // Without a formatter, the constructor message is used, then the cause's message in the
      // requested locale. The result is null if there is neither.
      message = super.getMessage();
      
      if (message == null)
      {
        Throwable cause = getCause();
        message = toMessage(cause, locale);
      }
    }
    
    return message;
  }
  
  /**
   * See {@link IQueryServicesException#getDetailMessage() getDetailMessage(null, DETAILED_MSG_BASE_SUPPORT)}.
   * @see IQueryServicesException#getDetailMessage(java.util.Locale,int)
   */
  @SASScope
  public String getDetailMessage()
  {
    // This exception is the destination, so the detail text starts from it and walks down to its
    // root.
    return IQueryServicesException.getDetailMessage(null, IQueryServicesException.DETAILED_MSG_BASE_SUPPORT, this);
  }

  /**
   * See {@link IQueryServicesException#getDetailMessage(java.util.Locale) getDetailMessage(locale, DETAILED_MSG_BASE_SUPPORT)}.
   * @see IQueryServicesException#getDetailMessage(java.util.Locale,int)
   */
  @SASScope
  public String getDetailMessage(Locale locale)
  {
    return IQueryServicesException.getDetailMessage(locale, IQueryServicesException.DETAILED_MSG_BASE_SUPPORT, this);
  }
  
  /**
   * @see IQueryServicesException#getDetailMessage(java.util.Locale,int)
   */
  @SASScope
  public String getDetailMessage(Locale locale, int msgSupportLevel)
  {
    return IQueryServicesException.getDetailMessage(locale, msgSupportLevel, this);
  }
   
  
  /**
   * Returns the name of the class and this exception's message.
   * @return A string representation of this Throwable.
   */
  @SASScope
  public String toString()
  {
    // Unlike IQueryServicesException.toString, this does not consult the default viewer locale;
    // the formatter picks the locale.
    return toString(null);
  }
  
  /**
   * Returns the name of the class and this exception's message, both using the
   * specified Locale.
   * @see #getMessage(Locale)
   * @param locale the locale to use for creating the message
   * @return A string representation of this Throwable.
   */
  @SASScope
  public String toString(Locale locale)
  {
    StringBuffer sb = new StringBuffer();
    // Produces "ClassName: message", or only the class name when the message is null.
    IQueryServicesRuntimeException.toStringBuffer(this, sb, locale);
    return sb.toString();
  }
  
  /**
   * Returns the root exception (not the target exception or target of the target) of this exception.
   * @return the exception or <code>null</code>
   */
  @SASScope
  public Throwable getRootException()
  {
    return ChainedException.getRootException(this);
  }

  /**
   * Returns the underlying exception which caused this exception.
   * @return the exception or <code>null</code>
   */
  @SASScope
  public Throwable getTargetException()
  {
    return ChainedException.getTargetException(this);
  }

  /**
   * Sets the cause of this exception.
   * A request to set the cause that is already set is ignored.
   *
   * @param cause The cause, or <code>null</code>.
   * @return this exception
   */
  @SASScope
  @Override
  public synchronized Throwable initCause(Throwable cause)
  {
    // Throwable.initCause throws IllegalStateException once a cause is set, including by a
    // constructor that takes one. Passing the same non-null cause again just returns this; any
    // other value is still refused by Throwable.
    Throwable currCause = getCause();
    // Passing in the current cause again is ignored.
    if( currCause != null && cause == currCause )
    {
      return this;
    }
    return super.initCause(cause);
  }
  
  
  // ** NON API METHODS **
  
  /**
   * Returns a StringBuffer containing the specified exception's name and message 
   * rendered in the given locale.  If the StringBuffer is null, a new one WILL 
   * be created and returned containing the specified exceptions information.  
   * If the StringBuffer is not null, information will be appended to the end of 
   * the StringBuffer and not replace existing data.<p>
   * The indended use by this method is for callers to create an instance of a 
   * StringBuffer and to then build up an exception chain by sucessively calling
   * this method and passing in the previously returned StringBuffer.
   * @return a StringBuffer containing the specified exceptions information.
   * @see #getMessage(Locale)
   * @param locale the locale to use to render the message
   */
  @SASScope
  protected static StringBuffer toStringBuffer(
    Throwable t, StringBuffer sb, Locale locale)
  {
    // An existing buffer is appended to, never cleared, so callers can build up a chain in one
    // buffer.
    if (sb == null)
    {
      sb = new StringBuffer();
    }
    // t must not be null, since its class name is read unconditionally.
    sb.append(t.getClass().getName());
    String message = IQueryServicesRuntimeException.toMessage(t, locale);
    if (message != null)
    {
      sb.append(": ");
      sb.append(message);
    }
    return sb;
  }
  
  
  /**
   * Returns a String containing the specified exception's message rendered in 
   * the given locale.  If the specified Throwable is not a 
   * IQueryServicesRuntimeException, only the string representation of the 
   * Throwable will be returned.
   * @see #getMessage(Locale)
   * @return a String containing the specified exceptions information or
   * <code>null</code>.
   */
  @SASScope
  protected static String toMessage(Throwable ex, Locale locale)
  {
    // Also used by IQueryServicesException for its cause fallback and its toString. A null ex
    // returns null, and other throwables use getLocalizedMessage.
    String message = null;
    if (ex instanceof IQueryServicesException)
    {
      message = ((IQueryServicesException)ex).getMessage(locale);
    }
    else if (ex instanceof IQueryServicesRuntimeException)
    {
      message = ((IQueryServicesRuntimeException)ex).getMessage(locale);
    }
    else if ( ex instanceof LocalizableException ) 
    {
      // A null locale uses the no-argument getMessage rather than passing null on.
      if (locale == null)
      {
        message = ((LocalizableException)ex).getMessage();
      }
      else
      {
        message = ((LocalizableException)ex).getMessage(locale);
      }
    }
    else if (ex != null)
    {
      message = ex.getLocalizedMessage();
    }
    return message;
  
  }

}

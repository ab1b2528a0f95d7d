package com.ralnoro.iquery;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.codepolicy.SubjectToChange;
import com.ralnoro.iquery.dataservices.IQDataServicesResourceBundle;
import com.ralnoro.iquery.metadata.business.Reason;
import com.ralnoro.iquery.util.LocaleUtilities;
import com.ralnoro.iquery.util.impl.ArrayMessageFormatter;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.iquery.util.impl.RBMessageFormatter;
import com.ralnoro.iquery.util.impl.ResourceMessageFormatter;
import com.ralnoro.text.LocalizableException;
import com.ralnoro.util.ChainedException;
import com.ralnoro.util.LocalizableToStringInterface;
import com.ralnoro.util.RBBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.StringTokenizer;

/**
 * The base class for all checked exceptions thrown by methods calls of the IQuery Java API.
 * 
 * <p>The <code>IQueryServicesException</code> class and its subclasses
 * are a form of <code>Throwable</code> that indicates conditions that an
 * Java&trade; application might want to catch.
 *
 * <p>
 * A <code>IQueryServicesException</code> may contain additional information 
 * regarding the error conditions that resulted in the exception being 
 * thrown.  When available, the <code>IQueryServicesException</code> provides a 
 * root exception (it does not necessarily have to be of of type
 * <code>IQueryServicesException</code>) and or a number of <i>reasons</i>
 * (implementations of {@link com.ralnoro.iquery.metadata.business.Reason Reason})
 * that provide further information about the error conditions encountered.
 * Also associated with the exception may be a text version of the SAS Log at
 * the time of the error.
 * </p>
 * <p>
 * The exception reasons and the SAS Log can be obtained individually through
 * the methods described in this class, or they can be retrieved in the
 * message returned from a call to {@link #getDetailMessage()}, depending on
 * which detail options have been set.</p>
 * 
 */
@SASScope("ALL")
@SubjectToChange
public class IQueryServicesException extends Exception implements LocalizableToStringInterface
{
  /**
   * Fixed serial version, so serialized instances stay compatible only while the field layout
   * does.
   */
  private static final long serialVersionUID = 1L;
  
  ////////////////////////////////////////////////////////////////
  //                                                            //
  //          Detail Message Support Option Constants           //
  //                                                            //
  ////////////////////////////////////////////////////////////////
  
  /**
   * Detail options to be passed to {@link #getDetailMessage(Locale, int)}
   * indicating that basic support for the message is required; i.e., an exception type and message.
   */
  @SASScope
  public static final int DETAILED_MSG_BASE_SUPPORT = 0;
  
  /**
   * Detail options to be passed to {@link #getDetailMessage(Locale, int)}
   * indicating that support for the list of Reasons is also required.
   */
  @SASScope
  public static final int DETAILED_MSG_INCLUDE_REASONS = 0x01;
  
  /**
   * Detail options to be passed to {@link #getDetailMessage(Locale, int)}
   * indicating that support for including the SAS Log in the message text
   * is required.
   */
  @SASScope
  public static final int DETAILED_MSG_INCLUDE_SAS_LOGS = 0x02;
  
  /**
   * Detail options to be passed to {@link #getDetailMessage(Locale, int)}
   * indicating that support for including the exception stack trace in the 
   * message is required.
   */
  @SASScope
  public static final int DETAILED_MSG_INCLUDE_STACK_TRACE = 0x04;
  
  /**
   * Detail options to be passed to {@link #getDetailMessage(Locale, int)}
   * indicating that support for all message options is required.
   */
  @SASScope
  public static final int DETAILED_MSG_ALL_SUPPORT = 
    (DETAILED_MSG_INCLUDE_SAS_LOGS 
    | DETAILED_MSG_INCLUDE_REASONS 
    | DETAILED_MSG_INCLUDE_STACK_TRACE);
  
  ////////////////////////////////////////////////////////////////
  //                                                            //
  //                   Detail Message Constants                 //
  //                                                            //
  ////////////////////////////////////////////////////////////////
  
  /** Newline used when building detail messages. */
  private static final String NEWLINE = "\n";
  
  /**
   * Prefix for the reasons and SAS Log blocks in the detail message; each reason line gets one
   * more space after it.
   */
  private static final String INDENTATION = "  ";
  
  ////////////////////////////////////////////////////////////////
  //                Instance Variables and Methods              //
  ////////////////////////////////////////////////////////////////
  
  /**
   * The list of Reasons associated with the exception. If no reasons are set,
   * this will be an empty List.
   */
  @SASScope
  protected final List<Reason> _reasons;
  
  /**
   * Constructs an <code>IQueryServicesException</code> with the specified 
   * detail message.
   * 
   * @param   msg   the detail message.
   */
  public IQueryServicesException(String msg) 
  {
    super(msg);
    // An empty list rather than null lets getReasons, outputReasons and hasReasonWithCodes iterate
    // without null checks.
    _reasons = Collections.emptyList();
  }
  
  /**
   * Constructs an <code>IQueryServicesException</code> with the specified
   * detail message and an accompanying list of <code>Reasons</code> which
   * provide further detail on why the exception occurred.  If the specified
   * list of Reasons is <code>null</code> no reasons will be set.
   * 
   * @param msg  the detail message.
   * @param reasons list of Reasons associated with this exception 
   */
  @SASScope
  public IQueryServicesException(String msg, List<Reason> reasons)
  {
    super(msg);
    // The unmodifiable wrapper is a read-only view. Callers of getReasons cannot change it, but
    // later changes to the list passed in still show through.
    _reasons = reasons != null ? Collections.unmodifiableList(reasons) : Collections.<Reason>emptyList();   
  } 
  
  /**
   * Constructs an <code>IQueryServicesException</code> with the specified
   * root exception.
   * @param rootException  the root exception
   */
  @SASScope
  public IQueryServicesException(Throwable rootException)
  {
    // The explicit null message keeps the detail message empty. That way getMessage(Locale) falls
    // back to the cause's message in the requested locale, rather than the cause's toString text
    // that Exception(Throwable) would store.
    super(null, rootException);
    _reasons = Collections.emptyList();  
  }
  
  /**
   * Constructs an <code>IQueryServicesException</code> with the specified
   * detail message and root exception.
   * @param msg  the detail message
   * @param rootException  the root caused by exception
   */
  public IQueryServicesException(String msg, Throwable rootException)
  {
    super(msg, rootException);
    _reasons = Collections.emptyList();
  }
  
  
  /**
   * Constructs an <code>IQueryServicesException</code> with the specified
   * detail message.
   * 
   * @param   formattedMsg  a MessageFormatter message that can be used to
   * create a detail message in whatever Locale is generally used at the time
   * the message is requested.
   */
  @SASScope
  public IQueryServicesException(MessageFormatter formattedMsg)
  {
    // The detail message stays null; getMessage(Locale) renders from the formatter instead.
    super();
    _formattedMessage = formattedMsg;
    _reasons = Collections.emptyList();
  }
  
  /**
   * Constructs an <code>IQueryServicesException</code> with the specified
   * detail message and an accompanying list of <code>Reasons</code> which
   * provide further detail into why the exception occurred.  If the specified
   * list of Reasons is <code>null</code> no reasons will be set.
   * 
   * @param formattedMsg  a MessageFormatter message that can be used to
   * create a detail message in whatever Locale is generally used at the time
   * the message is requested.
   * @param reasons list of Reasons associated with this exception 
   */
  @SASScope
  public IQueryServicesException(MessageFormatter formattedMsg, List<Reason> reasons) 
  {
    super();
    _formattedMessage = formattedMsg;
    _reasons = reasons != null ? Collections.unmodifiableList(reasons) : Collections.<Reason>emptyList(); 
    
    
    // Without a specified message, use the reasons as the message.
    if( _formattedMessage == null && _reasons.size() > 0 )
    {
      _formattedMessage = new ArrayMessageFormatter(_reasons.toArray());
    }
  }

  /**
   * Constructs an <code>IQueryServicesException</code> with the specified
   * detail message and a nested exception.
   * @param formattedMsg  the detail message
   * @param rootException  the root caused by exception
   */
  @SASScope
  public IQueryServicesException(MessageFormatter formattedMsg, Throwable rootException)
  {
    // With a null message, rendering is left to the formatter, or to the cause's message when the
    // formatter is null.
    super(null, rootException);
    _formattedMessage = formattedMsg;
    _reasons = Collections.emptyList();
  }
  
  /**
   * Declared after the constructors, but its initializer runs right after super() and before each
   * constructor body. So this null never overwrites the formatter assigned in a constructor.
   */
  private MessageFormatter _formattedMessage = null;
  /**
   * Set at most once through setSASLog; null until then.
   */
  private String _sasLog;
  
  /**
   * Convenience method to create a MessageFormatter from the given parameters.
   * <p>
   * Typically a ResourceBundle object will contain a collection of
   * key/value String pairs.  It is typical for the value of these
   * pairs to contain a custom message that also includes property substitution
   * placeholders.<p>
   * For example, every message will be assigned an integer key and the
   * message/value will typically contain parameterized elements as shown:
   * "0:  ABCDEF {0} IHIJKL {1}, message is: {2}"
   * Before this message may be sent to users, parameters need to be resolved.
   * Callers of this method define what parameters are to be resolved and how
   * they are to be resolved by creating a MessageFormatter with the correct
   * parameters.  Callers pass these parameters to a call to this method for
   * them to be resolved. The returned MessageFormatter object is one from 
   * which a user visible message may be created.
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
   * <br/>
   * @return MessageFormatter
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
   * Any Exception (messages) passed to an Interface client has to be able to
   * be rendered in a user's Locale.  Depending on the Formatter used, it may be
   * possible to re render the message in a different Locale, or it may not
   * be possible.  No distinction is currently made which may result in
   * non-resolved parameters.<br/>
   * Typically the message will either
   * be re rendered in the same Locale by the Client or re rendered in a different
   * Locale by the Client.  The requested Locale will be used if it is supported
   * by the Formatter, and if not, a "default" Locale will be chosen (which is
   * also determined by the Formatter.
   */
  @SASScope
  public String getMessage()
  {
    // Overrides Throwable.getMessage, so getLocalizedMessage and any code using the plain message
    // also go through the formatter. A null locale leaves the choice of locale to the formatter.
    return getMessage(null);
  }
  
  /**
   * 
   * Returns a detail message that is tailored based on the specified 
   * support requirements. The requested detail support level can 
   * be one or more of the following:
   * 
   * <p>Logically OR one or more of the following constants to specify the 
   * support levels desired.</p>
   * 
   * <ul>
   *   <li>{@link #DETAILED_MSG_BASE_SUPPORT DETAILED_MSG_BASE_SUPPORT}</li> 
   *   <li>{@link #DETAILED_MSG_INCLUDE_REASONS DETAILED_MSG_INCLUDE_REASONS}</li>
   *   <li>{@link #DETAILED_MSG_INCLUDE_SAS_LOGS DETAILED_MSG_INCLUDE_SAS_LOGS}</li>
   *   <li>{@link #DETAILED_MSG_INCLUDE_STACK_TRACE DETAILED_MSG_INCLUDE_STACK_TRACE}</li>
   *   <li>{@link #DETAILED_MSG_ALL_SUPPORT DETAILED_MSG_ALL_SUPPORT}</li>
   * </ul>
   * 
   * <p>
   * For example, to request that the stack trace be included in the detail 
   * message, call <code>getDetailMessage(locale, DETAILED_MSG_BASE_SUPPORT | DETAILED_MSG_INCLUDE_STACK_TRACE)</code>.
   * </p>
   * 
   * @return the detail message based on the base support level 
   */
  @SASScope
  public String getDetailMessage()
  {
    // Base support only: the type and message of each exception in the chain, without reasons, SAS
    // Log or stack traces.
    return getDetailMessage(null, DETAILED_MSG_BASE_SUPPORT, this);
  }
  
  /**
   * Returns a detail message that is tailored based on the specified 
   * support requirements. The requested detail support level can 
   * be one or more of the following:
   * 
   * <p>Logically OR one or more of the following constants to specify the 
   * support levels desired.</p>
   * 
   * <ul>
   *   <li>{@link #DETAILED_MSG_BASE_SUPPORT DETAILED_MSG_BASE_SUPPORT}</li> 
   *   <li>{@link #DETAILED_MSG_INCLUDE_REASONS DETAILED_MSG_INCLUDE_REASONS}</li>
   *   <li>{@link #DETAILED_MSG_INCLUDE_SAS_LOGS DETAILED_MSG_INCLUDE_SAS_LOGS}</li>
   *   <li>{@link #DETAILED_MSG_INCLUDE_STACK_TRACE DETAILED_MSG_INCLUDE_STACK_TRACE}</li>
   *   <li>{@link #DETAILED_MSG_ALL_SUPPORT DETAILED_MSG_ALL_SUPPORT}</li>
   * </ul>
   * 
   * <p>
   * For example, to request that the stack trace be included in the detail 
   * message, call <code>getDetailMessage(locale, DETAILED_MSG_BASE_SUPPORT | DETAILED_MSG_INCLUDE_STACK_TRACE)</code>.
   * </p>
   * @param locale  the locale to use to render the message
   * @return the detail message based on the base support level 
   */
  @SASScope
  public String getDetailMessage(Locale locale)
  {
    return getDetailMessage(locale, DETAILED_MSG_BASE_SUPPORT, this);
  }
  
  /**
   * Returns a detail message that is tailored based on the specified 
   * support requirements. The requested detail support level can 
   * be one or more of the following:
   * 
   * <p>Logically OR one or more of the following constants to specify the 
   * support levels desired.</p>
   * 
   * <ul>
   *   <li>{@link #DETAILED_MSG_BASE_SUPPORT DETAILED_MSG_BASE_SUPPORT}</li> 
   *   <li>{@link #DETAILED_MSG_INCLUDE_REASONS DETAILED_MSG_INCLUDE_REASONS}</li>
   *   <li>{@link #DETAILED_MSG_INCLUDE_SAS_LOGS DETAILED_MSG_INCLUDE_SAS_LOGS}</li>
   *   <li>{@link #DETAILED_MSG_INCLUDE_STACK_TRACE DETAILED_MSG_INCLUDE_STACK_TRACE}</li>
   *   <li>{@link #DETAILED_MSG_ALL_SUPPORT DETAILED_MSG_ALL_SUPPORT}</li>
   * </ul>
   * 
   * <p>
   * For example, to request that the stack trace be included in the detail 
   * message, call <code>getDetailMessage(locale, DETAILED_MSG_BASE_SUPPORT | DETAILED_MSG_INCLUDE_STACK_TRACE)</code>.
   * </p>
   * @param locale the locale to use to render the message
   * @param msgSupportLevel  the requested message support/detail level
   * @return the detail message based on the specified support level 
   */
  @SASScope
  public String getDetailMessage(Locale locale, int msgSupportLevel)
  {
    return getDetailMessage(locale, msgSupportLevel, this);
  }
  
  /**
   * @param locale
   * @param msgSupportLevel 
   * @param destination the exception for which the message is to be generated.
   *        This may be the source exception or a wrapper created to save the 
   *        detail message.
   * @return the detail message based on the specified support level.
   */
  @SASScope
  public static String getDetailMessage(Locale locale, int msgSupportLevel,
      Throwable destination)
  {
    // The text is built in this order: the top exception with its trace and reasons, then each
    // intermediate exception with a new message and its reasons. After that come the root
    // exception, its trace minus the frames it shares with the top trace, its reasons and the SAS
    // Log.
    final Throwable initial = destination;
    int action = msgSupportLevel;
    List<String> msgArray = new ArrayList<String>(); // used to track duplicate messages so they only appear in detail once per stack instance
    // When the root is destination itself, only the root section at the end is written.
    Throwable rootException = ChainedException.getRootException(initial);
    StringBuilder builder = new StringBuilder();
    boolean getTrace = false;
    if( (action & DETAILED_MSG_INCLUDE_STACK_TRACE) != 0 )
    {
      getTrace = true;
    }
  
    // Get the first exception's message in case it's also included in a reason.
    String rootExMsg = getMessage(rootException, locale);    
    // The root's message goes in first, so an exception above it repeating the same text is not
    // printed twice. A null message is stored too, and ArrayList.contains matches null, so two
    // exceptions with null messages count as duplicates.
    msgArray.add(rootExMsg); // add the initial reasons' message
    String text = null;
    boolean isChainedException = true;
    if( initial == rootException ) {
      // This means there is no chained exception as the root and target are the same instance, so only consider the root exception.
      isChainedException = false;
    }
    else
    {
      // build the message for the first exception/initial exception
      final String fullMessage = getMessage(initial, locale);
      // If the top exception repeats the root's message, the whole chain section is skipped.
      // Intermediate exceptions and their reasons then do not appear, only the root.
      if( msgArray.contains(fullMessage) ) {
        // Message is already in the list for the topmost exception caused by, but it is not the root exception (checked above), so there is no chained exception either
        isChainedException = false;
      }
      else {
        msgArray.add(fullMessage);
        text = toMessageString(initial, fullMessage);
      }
    }
    StackTraceElement[] previousTrace = null;
     
    if( isChainedException )
    {      
      // Header line for the top exception, then its class and message in brackets.
      builder.append( NEWLINE + IQDataServicesResourceBundle.getStringResource("IQueryServicesException.TopException.txt") + NEWLINE ).
              append( "[ " + text + " ]" + NEWLINE );
  
      if( !getTrace ) {
        // Add line break if stacktrace is not included
        builder.append( NEWLINE );
      }
      else {
        // Display stack trace of top exception
        previousTrace = initial.getStackTrace();
        for (StackTraceElement ste : previousTrace)
        {
          builder.append("\tat " + ste + NEWLINE);
        }
        builder.append( NEWLINE );
      }
      
      // retrieve any reasons from the top exception and add it to the message
      builder.append( outputReasons( initial, locale, action ) );
      
      // Walks by target exception. It ends at the root, which is printed after the loop, or at a
      // null target.
      Throwable chain = ChainedException.getTargetException(initial); // Retrieve the first nested exception.
      
      
      // Walk down from the "top" causes/reasons until the root exception to dump the list of 
      // reasons that may be associated with each as well as the reason message if it has not 
      // yet been encountered [checked by the message string].
      while( chain != null && chain != rootException )
      {
        final String chainMsg = getMessage(chain, locale);
        // Compared against every message printed so far, not only the previous one.
        if( !msgArray.contains(chainMsg) )
        {
          // we have a new chain exception, so dump the message to the stack detail
          msgArray.add(chainMsg); // update our list of messages
          builder.append("[ " + toMessageString(chain, chainMsg) + " ]" + NEWLINE)
          .append(outputReasons(chain, locale, action));
        }
        else
        {
          // A repeated message is not printed again. An IQueryServicesException that carries
          // reasons still gets a bracketed line with its class name, so its reasons have a
          // heading; the single-space message gives "[ ClassName:   ]".
          if( chain instanceof IQueryServicesException ) {
            IQueryServicesException iqsEx = ((IQueryServicesException)chain);
            if( iqsEx.getReasons().size() > 0 ) {
              builder.append("[ " + toMessageString(chain, " ") + " ]" + NEWLINE)
              .append(outputReasons(chain, locale, action));  
            }
          }
        }
        chain = ChainedException.getTargetException(chain);
      }
  
      if( msgArray.size() > 1 ) {
        builder.append( NEWLINE); // separate reasons from the root exception
      }
      // Header for the root section, written only when a chain section was written above it.
      builder.append( IQDataServicesResourceBundle.getStringResource("IQueryServicesException.RootException.txt") + NEWLINE );
    }
    
    // Always output the root exception and/or the only exception.
    text = toMessageString(rootException, rootExMsg);
    builder.append( "[ " + text + " ]" + NEWLINE );
    if( getTrace )
    {
      StackTraceElement[] currentTrace = rootException.getStackTrace();
      
      // Trims the root trace the way Throwable.printStackTrace prints "... n more": matching
      // frames are counted from the end of both traces. Example: a root trace of 10 frames and a
      // top trace of 8 whose last 6 frames are equal. Then m stops at 3, frames 0 to 3 are
      // printed, and the line reads "... 6".
      int m = currentTrace.length - 1;
      int n = 0;
      // The root is compared only with the top exception's trace, not with intermediate ones. With
      // no chain section previousTrace is null, m stays at the last index and every frame is
      // printed.
      if( previousTrace != null )
      {
        n = previousTrace.length - 1;
        // The bounds stop the comparison when either trace runs out. A root trace wholly matched
        // by the top trace prints no frames, only the count.
        while (m >= 0 && n >= 0 && currentTrace[m].equals(previousTrace[n])) {
          m--;
          n--;
        }
      }
            
      // Display only the non-matching parts of the pattern
      int framesInCommon = ( (currentTrace.length - 1) - m );
      for (int i = 0; i <= m; i++)
      {
        builder.append("\tat " + currentTrace[i] + NEWLINE);
      }
      
      // If the previous stack trace had some stack elements in common, 
      // indicate how many are not removed
      if( framesInCommon != 0 )
      {
        // Written only when at least one frame was trimmed.
        builder.append( "\t... " + framesInCommon + " " + IQDataServicesResourceBundle.getStringResource("IQueryServicesException.NextedMessage.txt") + NEWLINE );
      }
      
      builder.append( NEWLINE );
    }
    
    // Reasons and SAS Log here come from the root only. getSASLog starts at the root and walks
    // only toward its targets, so logs set on exceptions above the root are not included.
    builder.append( outputReasons( rootException, locale, action ) );
    builder.append(outputLog(action, rootException));
    final String returnValue = builder.toString();
    return returnValue;
  }
  
  /////////////////////////////////////////
  //        Static Helper Methods        //
  /////////////////////////////////////////
  
  /**
   * Helper function that given a Throwable/Exception returns a standard message
   * string to represent that exception that contains a class name and the
   * exception's message as returned from a call to getMessage().  If the
   * exception's message is <code>null</code>, just the exception classname
   * is returned.
   */
  private static String toMessageString(Throwable ex, String msg)
  {
    // A null message gives the class name alone; a blank message still adds ": ".
    StringBuffer sb = new StringBuffer();
    sb.append(ex.getClass().getName());
    if( null != msg )
    {
      sb.append(": ").append(msg);
    }
    return sb.toString();
  }
  
  /**
   * Helper function used to return a String containing an indented list of
   * the Reasons set on the specified exception.
   */
  private static String outputReasons( Throwable throwable, Locale locale, int detailMsgOption)
  {
    StringBuilder builder = new StringBuilder();
    
    // Returns an empty string unless reasons were requested and the throwable is an
    // IQueryServicesException with at least one reason.
    if( (detailMsgOption & DETAILED_MSG_INCLUDE_REASONS) != 0 &&
        throwable instanceof IQueryServicesException )
    {
      IQueryServicesException iqsEx = (IQueryServicesException) throwable;
      List<Reason> reasons = iqsEx.getReasons();
      
      if (!reasons.isEmpty())
      {
        builder.append(INDENTATION).append(IQDataServicesResourceBundle.getStringResource("IQueryServicesException.Reasons.txt")).append(NEWLINE);
        
        for (Reason reason : reasons) 
        {
          String message = reason.getReasonString(locale);
          // Reasons with no text for the locale are skipped, but the heading is still written even
          // if every reason is skipped.
          if (message != null)
          {
            builder.append(INDENTATION).append(" ").append(message).append(NEWLINE);
          }
        }
        builder.append(NEWLINE);
      }
    }
    return builder.toString();
  }
   
  /**
   * Returns the indented SAS Log from the exception if present.
   * @param detailMsgOption options used to build the message
   * 
   * @return the indented SAS Log that relates to the exception, or an empty
   * string if there is none or the exception is not of the correct type.
   * The log may come from one of the nested exceptions.
   */
  private static String outputLog(int detailMsgOption, Throwable ex)
  {
    StringBuilder outputBuffer = new StringBuilder();
    if( (detailMsgOption & DETAILED_MSG_INCLUDE_SAS_LOGS) != 0 &&
        ex instanceof IQueryServicesException)
    {
      // Both traverse and combine are on, so logs from deeper IQueryServicesExceptions come first,
      // followed by this exception's own log.
      String saslog = ((IQueryServicesException) ex).getSASLog(true, true);
      if( saslog != null ) {
        String logmsg = IQDataServicesResourceBundle.getStringResource("IQueryServicesException.SASLOG.txt");
        outputBuffer.append(INDENTATION).append(logmsg).append(NEWLINE);
        // With returnDelims false, StringTokenizer drops empty tokens, so blank lines in the log
        // do not appear in the indented copy.
        StringTokenizer st = new StringTokenizer(saslog, NEWLINE, false);
        while (st.hasMoreTokens()) // Indent the logs so the details can be seen.
        {
          final String line = st.nextToken();
          outputBuffer.append(INDENTATION).append(line).append(NEWLINE);
        }
        // Closing marker that ends the log block.
        outputBuffer.append("   /* =================================== */").append(NEWLINE);
        outputBuffer.append(NEWLINE);
      }
    }
    return outputBuffer.toString();
  }
  
  /**
   * If the throwable is an <code>IQueryServicesException</code>,
   * <code>IQueryServicesRuntimeException</code> or
   * <code>LocalizableException</code>,
   * the supplied Locale will be used to resolve the message. 
   * If the supplied Locale is null, the environment's Locale will be used.  
   * For any other throwable, its localized message is returned.
   * @param throwable  the exception
   * @param locale the Locale to use for rendering the message
   */
  static String getMessage(Throwable throwable, Locale locale)
  {
    // Same dispatch as IQueryServicesRuntimeException.toMessage. A null throwable yields null.
    String message = null;
    if (throwable instanceof IQueryServicesException)
    {
      message = ((IQueryServicesException)throwable).getMessage(locale);
    }
    else if (throwable instanceof IQueryServicesRuntimeException)
    {
      message = ((IQueryServicesRuntimeException)throwable).getMessage(locale);
    }
    else if ( throwable instanceof LocalizableException ) 
    {
      // A null locale uses the no-argument getMessage rather than passing null on.
      if (locale == null)
      {
        message = ((LocalizableException)throwable).getMessage();
      }
      else
      {
        message = ((LocalizableException)throwable).getMessage(locale);
      }
    }
    else if (throwable != null)
    {
      message = throwable.getLocalizedMessage();
    }
    return message;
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
   * 
   * @return the message in the requested Locale.  If no Locale is available,
   * the environment Locale or a default Locale will be used to render the 
   * message.
   * @param loc  the requested Locale
   */   
  @SASScope
  public String getMessage(Locale loc)
  {
    String message = null;
    
    if (_formattedMessage != null)
    {
      // Formatter failures of these three kinds become text built from getMessageInfo and the
      // failure's message, so getMessage does not throw them. Other runtime exceptions from the
      // formatter still propagate.
      try
      {
        message = _formattedMessage.getMessage(loc);
      }
      catch (IllegalStateException ise)
      {
        // Possible data issue;  have to deal with it or fail out completely      
        message = _formattedMessage.getMessageInfo() + ", " + ise.getLocalizedMessage();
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
        message = IQueryServicesRuntimeException.toMessage(cause, loc);
      }
    }
    
    return message;
  }
  
 
  /**
   * Returns the name of the class and the localized string description of this exception.
   * 
   * @return A string representation of this Throwable.
   */
  @SASScope
  public String toString()
  {
    // Renders in the default viewer locale; when that is null, the formatter picks the locale.
    Locale userLocale = LocaleUtilities.getDefaultViewerLocale();
    if( userLocale != null ) {
      return toString(userLocale);
    }
    
    return toString(null);
  }

  /**
   * Returns the name of the class and the specified destination locale irepresentation of this exception.
   * 
   * @return A string representation of this Throwable.
   */
  @SASScope
  public String toString(Locale locale)
  {
    StringBuffer sb = new StringBuffer();
    // Shares the "ClassName: message" layout with the runtime exception; only the class name is
    // written when the message is null.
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
    // constructor that takes one, even a null one. Here, passing the same non-null cause again
    // just returns this. When a cause is already set, any other value still reaches Throwable and
    // is refused there.
    Throwable currCause = getCause();
    // Passing in the current cause again is ignored.
    if( currCause != null && cause == currCause )
    {
      return this;
    }
    return super.initCause(cause);
  }
  
  /**
   * Returns a read-only List containing the Reasons
   * set on this exception. If no reasons were set, an empty list will be returned.
   * 
   * @return a read-only List containing the Reasons set on this exception
   */
  public List<Reason> getReasons()
  {
    // The same read-only list on every call; never null.
    return _reasons;
  }
  
  /**
   * Returns the first Reason for why/how an exception happened. If no reason was 
   * set, <code>null</code> will be returned.
   * 
   * @return the Reason for an exception or <code>null</code>
   */
  @Deprecated
  public Reason getFirstReason()
  {
    Reason outReason = null;
    if( !_reasons.isEmpty() )
    {
      outReason = _reasons.get(0);
    }
    return outReason;
  }
  
  /**
   * Returns true if the specified major and minor reason codes equal
   * to those contained within a child {@link Reason Reason}.
   * @param reasonCode the major reason code
   * @param subreasonCode the minor reason code
   **/
  public boolean hasReasonWithCodes(int reasonCode, int subreasonCode)
  {
    // Walk the reason codes on this exception.
    for(Reason reason : _reasons)
    {
      // Only this exception's own reasons are checked; reasons on its causes are not searched.
      if( reason.getReason() == reasonCode &&
          reason.getSubReason() == subreasonCode )
      {
        return true;
      }
    }
    
    // Didn't find an exact match;
    return false;
  }
  
  /**
   * Set the SAS Log
   * @param sasLog
   */
  @SASScope
  public void setSASLog(String sasLog)
  {
    // A null log is ignored; it neither clears the log nor counts as setting it.
    if (sasLog == null)
    {
      return;
    }
    
    // The log can be set only once. A second non-null value, even an equal one, throws.
    if (_sasLog != null)
    {
      throw new IllegalStateException(IQDataServicesResourceBundle.getStringResource("IQueryServicesException.setSASLog.txt"));
    }
    
    _sasLog = sasLog;
  }
  
  /**
   * Gets the SAS Log that was set by the setSASLog method.
   * @return the SAS Log or <code>null</code> if not set
   * @see #setSASLog(String)
   */
  public String getSASLog()
  {
    // Only this exception's own log, without looking at its causes.
    return getSASLog(false, false);
  }
  
  /**
   * Gets the SAS Log that was set by the setSASLog method.
   * @return the SAS Log or <code>null</code> if not set
   * @param traverse  <code>true</code> to include SAS logs set on
   * the target or underlying exception; otherwise return only
   * the SAS log set on this exception.
   * @param combineLogs whether to return the logs set on <b>all</b> 
   * traversed exceptions (<code>true</code>) or
   * just the SAS Log set on the root exception (<code>false</code>).
   * Calling the method with this argument set to true will also
   * include the SAS Log, or any target log captured if the log
   * is not already present via a target log.
   * @see #setSASLog(String)
   */
  public String getSASLog(boolean traverse, boolean combineLogs)
  {
    String cause = null;
    if (traverse)
    {
      // Need the first log that we find walking down the stack.
      Throwable o = getTargetException();
      // Skips causes that are not IQueryServicesExceptions. The recursive call on the first one
      // found continues the walk below it, and the check against this stops a chain that leads
      // back here.
      while( o != null &&
             o != this &&
             !(o instanceof IQueryServicesException) )
      {
        o = ChainedException.getTargetException(o);
      }
      if( o != this && o instanceof IQueryServicesException )
      {
        cause = ((IQueryServicesException)o).getSASLog(traverse, combineLogs);
      }
      
    }
    
    String rv = cause;
    // With combineLogs, the deeper log comes first and this exception's log is appended unless the
    // text already contains it. For example, own log "A" and deeper log "B" give "B\nA". Without
    // combineLogs, the deepest log found wins, and the own log is returned only when nothing
    // deeper has one.
    if (cause != null)
    {
      if (combineLogs)
      {
        StringBuffer sb = new StringBuffer();
        sb.append(cause);
        if( _sasLog != null && sb.indexOf(_sasLog) == -1 ) {
          // Append our SAS Log tot the target log rather than the other way around.
          if( !cause.endsWith(NEWLINE) ) {
            sb.append(NEWLINE); // Make sure we start on our own line.
          }
          sb.append(_sasLog);
        }    
        rv = sb.toString();
      }
    }
    else
    {
      rv = _sasLog;
    }
    return rv;
  }
}

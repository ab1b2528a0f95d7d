package com.ralnoro.iquery;

import com.ralnoro.codepolicy.SASScope;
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
 * Thrown to indicate that a method has been invoked at an illegal
 * or inappropriate time.  In other words, the IQueryServices environment
 * is not in an appropriate state for the requested operation.
 * <br> <br>
 * The exception supports chaining and localized messages:
 * <ul>
 * <li>{@code initCause()} or the constructor {@link #IQueryServicesIllegalStateException(Throwable)} can be
 * used to wrap another exception per the {@code Throwable} contract.
 * This will return the wrapped exception via {@code getCause()} and
 * add it to the output of {@code getDetailMessage()}.
 * Additionally, {@link #getTargetException()} returns the
 * exception chained at the next level and {@link #getRootException()}
 * returns the root exception.
 * <li>A {@link MessageFormatter} can be supplied to provide a formatted
 * (localized) message describing the circumstance.
 * </ul>
 *
 */
public class IQueryServicesIllegalStateException
    extends IllegalStateException
    implements LocalizableToStringInterface {

    /**
     * Kept at 1; changing it makes previously serialized instances of this class unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates an new instance of {@code IQueryServicesIllegalStateException} with a detail
     * message set from the associated unlocalized message.
     * @param msg The detail message explaining the exception.
     */
    public IQueryServicesIllegalStateException(String msg)
    {
        // Plain detail message with no formatter. getMessage returns it as is, and the cause stays
        // uninitialized, so a later single initCause call is still allowed.
        super(msg);
    }

    /**
     * Creates an instance of {@code IQueryServicesIllegalStateException} with a chained
     * cause.  The specified cause is added directly to the chain
     * such that when {@code getRootException()} or {@code getTargetException()}
     * is called, "cause" is returned.
     *
     * @param cause The Throwable to store as the cause of this exception
     *
     */
    public IQueryServicesIllegalStateException(Throwable cause)
    {
        // Null message so that getMessage() falls back to the cause's message
        super(null, cause);
        // Same effect as the field initializer. With no formatter and a null message, getMessage
        // falls back to the cause through toMessage.
        _formattedMessage = null;
    }

    /**
     * Creates an instance of {@code IQueryServicesIllegalStateException} with both a detail
     * message and a chained cause.  The specified cause is added directly to
     * the chain such that when {@code getRootException()} or {@code getTargetException()}
     * is called, the specified cause is returned.
     *
     * @param message The detail message explaining the exception.
     * @param cause The Throwable to store as the cause of this exception
     *
     */
    public IQueryServicesIllegalStateException(String message, Throwable cause)
    {
        // A non-null message is returned by getMessage in place of the cause's message; a null one
        // falls back to the cause.
        super(message, cause);
    }

    /**
     * Creates an new instance of {@code IQueryServicesIllegalStateException} with a
     * {@link MessageFormatter}.
     * @param msg A {@link MessageFormatter} that explains the exception.
     *
     */
    @SASScope
    public IQueryServicesIllegalStateException (MessageFormatter msg)
    {
        // The implicit super() sets neither a detail message nor a cause, so only the formatter
        // supplies the message. A null formatter makes getMessage return null.
        _formattedMessage = msg;
    }

    /**
     * Creates an instance of {@code IQueryServicesIllegalStateException} with both a formatted
     * message and a chained cause.  The specified cause is added directly to
     * the chain such that when {@code getRootException()} or {@code getTargetException()}
     * is called, the specified cause is returned.
     *
     * @param message The {@link MessageFormatter} that explains the exception.
     * @param cause The Throwable to store as the cause of this exception
     *
     */
    @SASScope
    public IQueryServicesIllegalStateException (MessageFormatter message, Throwable cause)
    {
        // Null message so that getMessage() falls back to the cause's message
        super((String) null, cause);
        // When both are given, getMessage reads the formatter and ignores the cause's message.
        _formattedMessage = message;
    }


    /**
     * Although declared after the constructors, this initializer runs before every constructor
     * body, so the constructor assignments are kept.
     */
    private MessageFormatter _formattedMessage = null;

    /**
     * Creates a MessageFormatter instance that dynamically resolves a
     * NON-LOCAL message for a resource key in a resource bundle loadable
     * from the specified classloader.  The message supports parameter
     * substitution with the specified argv parameters.
     *
     * @param loader classloader to retrieve specified resource bundle
     * @param baseName package qualified resource bundle name
     * @param resourceName resource message key
     * @param argv array of parameters to be substituted in resolved/formatted message
     * @return message formatter
     *
     */
    @SASScope
    public static MessageFormatter newMessage(
        ClassLoader loader,
        String baseName,
        String resourceName,
        Object [] argv)
    {
        // Nothing is formatted here. Each getMessage(Locale) call asks the formatter again with
        // the locale it was given.
        return new ResourceMessageFormatter(loader, baseName, resourceName, argv);
    }

    /**
     * Creates a MessageFormatter instance that dynamically resolves a
     * NON-LOCAL message for a resource key in a resource bundle loaded from
     * the specified resource base name.  The message supports parameter
     * substitution with the specified argv parameters.
     *
     * @param baseName package qualified resource bundle name
     * @param resourceName resource message key
     * @param argv array of parameters to be substituted in resolved/formatted message
     * @return message formatter
     *
     */
    @SASScope
    public static MessageFormatter newMessage(
        String baseName,
        String resourceName,
        Object [] argv)
    {
        return new ResourceMessageFormatter(baseName, resourceName, argv);
    }

    /**
     * Creates a MessageFormatter instance that dynamically resolves a
     * NON-LOCAL message for a resource key in a developer defined resource
     * bundle. The message supports parameter substitution with the specified argv parameters.
     *
     * @param bundle resource bundle
     * @param resourceName resource message key
     * @param argv array of parameters to be substituted in resolved/formatted message
     * @return message formatter
     */
    @SASScope
    public static MessageFormatter newMessage(
        RBBase bundle,
        String resourceName,
        Object [] argv)
    {
        return new RBMessageFormatter(bundle, resourceName, argv);
    }


    /**
     * Set the message formatter.
     *
     * For use by subclasses that wish to set their own message formatter.
     *
     * @param message the MessageFormatter to associate with this exception.
     */
    @SASScope
    public void setMessage(MessageFormatter message)
    {
        // Overrides any formatter given at construction. While a formatter is set, the String
        // passed to super is hidden; setting null exposes it, or the cause's message, again.
        _formattedMessage = message;
    }

    /**
     * Returns the non-localized detailed message as a String.
     * If a message does not exist, null is returned.
     *
     * @return non-localized message or null.
     */
    @Override
    public String getMessage() {
         // Delegates with a null locale. Throwable's default getLocalizedMessage calls this
         // method, so it returns the same formatter text.
         return getMessage((Locale) null);
    }

    /**
     * Returns the localized detailed message as a String.
     * If a message does not exist, null is returned.
     *
     * @param locale the locale by which to localize the message
     *
     * @return localized message or null.
     */
    @SASScope
    public String getMessage(Locale locale) {
        String message = null;

        if ( _formattedMessage != null ) {
            try {
                // Formatting or lookup failures are folded into the returned text instead of
                // propagating, so reading the message cannot throw IllegalArgumentException or
                // MissingResourceException. The result is getMessageInfo, a comma, and the
                // failure's message.
                message = _formattedMessage.getMessage(locale);
            } catch ( IllegalArgumentException iae ) {
                message = _formattedMessage.getMessageInfo() + ", " +
                            iae.getLocalizedMessage();
            } catch ( MissingResourceException mre) {
                message = _formattedMessage.getMessageInfo() + ", " +
                            mre.getLocalizedMessage();
            }
        } else {
            // Without a formatter, a String given to the constructor is preferred over the cause.
            message = super.getMessage();
            if ( message == null ) {
                Throwable cause = getCause () ;
                // The cause is rendered with the caller's locale; a null cause gives null.
                message = toMessage(cause, locale);
            }
        }
        return message;
    }

    /**
     * Returns the detail message stack composed by concatening, in ordinal order,
     * all the detail messages of the root exception and/or
     * all of its predecessors in the chain.
     * If a localized message is available via {@link #setMessage(MessageFormatter)}
     * that message will be used.
     *
     * @return string containing concatenated formatted messages stack of all predecessor exceptions.
     *
     */
    @SASScope
    public String getDetailMessage() {
        // Null locale and flags 0. The chain walk is the one in IQueryServicesException.
        return IQueryServicesException.getDetailMessage(null, 0, this) ;
    }

    /**
     * Returns the detail message stack composed by concatening, in ordinal order,
     * all the detail messages of the root exception and/or
     * all of its predecessors in the chain using the specified locale.
     * The locale is passed to each exception's getMessage(Locale) method
     * to localize each exception (if supported) in the chain.
     *
     * If a user locale is available via {@link #setMessage(MessageFormatter)}
     * that message will be used.
     *
     * @param locale of the request
     *
     * @return string containing concatenated formatted messages stack of all predecessor exceptions.
     *
     */
    @SASScope
    public String getDetailMessage(Locale locale) {
        return IQueryServicesException.getDetailMessage(locale, 0, this) ;
    }

    /**
     * Returns the detail message stack composed by concatening, in ordinal order,
     * all the detail messages of the root exception and/or
     * all of its predecessors in the chain using the specified locale.
     * The locale is passed to each exception's getMessage(Locale) method
     * to localize each exception (if supported) in the chain.
     *
     * @param locale of the request
     * @param flags a set of bit flags from {@link IQueryServicesException}
     *
     * @return string containing concatenated formatted messages stack of all predecessor exceptions.
     *
     */
    @SASScope
    public String getDetailMessage(Locale locale, int flags) {
        return IQueryServicesException.getDetailMessage(locale, flags, this) ;
    }

    /**
     * Returns the class name followed by the non-localized message, if any.
     *
     * @return non-localized string describing this exception.
     */
    @Override
    @SASScope
    public String toString() {
        return toString((Locale)null);
    }

    /**
     * Returns the class name followed by the localized message, if any.
     *
     * @param locale the locale by which to localize the message
     *
     * @return localized string describing this exception.
     */
    @Override
    @SASScope
    public String toString(Locale locale) {
        // Yields "ClassName: message", or only the class name when there is no message.
        StringBuffer s = new StringBuffer() ;
        toStringBuffer(this, s, locale) ;
        return s.toString() ;
    }

    /**
     * Returns the root exception in the causal chain of exceptions.
     *
     * Inspects the cause chain and returns the first
     * exception instance found or itself if there
     * are no preceding exceptions in the chain.
     *
     * @return Throwable Root exception or itself if there are
     *         no exceptions preceding it in the chain.
     *
     */
    @SASScope
    public Throwable getRootException()
    {
        return ChainedException.getRootException(this) ;
    }

    /**
     * Returns the target (aka next preceding causal) exception in the causal chain of exceptions
     *
     * Returns this exception's next level pre-ceding exception in the chain
     * (aka causal exception).
     *
     *
     * @return Throwable the parent exception or if there are
     *         no exceptions preceding it.
     *
     */
    @SASScope
    public Throwable getTargetException()
    {
        return ChainedException.getTargetException(this);
    }


    /**
     * Initializes the cause of this Throwable to the specified value.
     * If the specified cause is already the current cause, nothing changes.
     *
     * @param      cause   the cause (which is saved for later retrieval by
     *                     the {@link #getCause()} method).  (A <tt>null</tt>
     *                     value is permitted, and indicates that the  cause
     *                     is nonexistent or unknown.)
     * @return  a reference to this <code>Throwable</code> instance.
     * @throws IllegalArgumentException if <code>cause</code> is this
     *          <code>Throwable</code>.  (A <tt>Throwable</tt> can not be
     *          its own cause.)
     * @throws IllegalStateException if the cause has already been initialized
     *         to a different value.
     */
    @Override
    @SASScope
    public synchronized Throwable initCause(Throwable cause)
    {
        Throwable currCause = getCause();

        // Identity comparison. Throwable.initCause throws IllegalStateException once any cause is
        // set, a constructor-supplied one included, so passing the same non-null cause again is a
        // no-op here. Any other value, null included, still goes to super and throws if a cause
        // exists.
        if ( currCause != null && cause == currCause) return this;

        return super.initCause(cause);
    }

    // Internal helper method to take a cause and add it to
    // the stringBuffer.

    @SASScope
    protected static  StringBuffer toStringBuffer(Throwable throwable, StringBuffer stringBuffer, Locale locale) {

        // A null buffer is accepted; callers then get the new buffer only from the return value.
        if(stringBuffer == null) {
            stringBuffer = new StringBuffer();
        }

        // throwable must not be null, or getClass() throws NullPointerException.
        stringBuffer.append(throwable.getClass().getName());

        // The locale may be null.
        String message = toMessage(throwable, locale);
        if ( message != null ) stringBuffer.append(": ").append(message);

        return stringBuffer;
    }


    // Internal helper message to get a default message out of a throwable

    @SASScope
    protected static  String toMessage(Throwable throwable, Locale locale) {
        String message = null;

        // IQueryServicesException and this class go through getMessage(Locale), so their
        // formatters receive the locale. The Object cast on the LocalizableException test stops
        // the compiler from rejecting it when it sees no type relation to Throwable. A null locale
        // selects that type's no-argument getMessage.
        if(throwable instanceof IQueryServicesException) {
            message = ((IQueryServicesException) throwable).getMessage(locale);

        } else if(throwable instanceof IQueryServicesIllegalStateException) {
            message = ((IQueryServicesIllegalStateException) throwable).getMessage(locale);

        } else if((Object) throwable instanceof LocalizableException) {
            // locale may be null
            if ( locale == null )
                message = ((LocalizableException) (Object) throwable).getMessage();
            else
                message = ((LocalizableException) (Object) throwable).getMessage(locale);

        } else if ( throwable != null ) {        // null valued-chained-exception
            // All other throwables report getLocalizedMessage, ignoring the locale. This covers
            // IQueryServicesIllegalArgumentException, which thus gives its null-locale message. A
            // null throwable leaves the result null.
            message = throwable.getLocalizedMessage();
        }
        return message ;
    }




}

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
 * Thrown to indicate that a method has been passed an illegal or inappropriate argument.
 * <br> <br>
 * The exception supports chaining and localized messages:
 * <ul>
 * <li>{@code initCause()} or the constructor {@link #IQueryServicesIllegalArgumentException(Throwable)} can be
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
public class IQueryServicesIllegalArgumentException
    extends IllegalArgumentException
    implements LocalizableToStringInterface {

    /**
     * Kept at 1; changing it makes previously serialized instances of this class unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates an new instance of {@code IQueryServicesIllegalArgumentException} with a detail
     * message set from the associated unlocalized message.
     * @param msg The detail message explaining the exception.
     */
    public IQueryServicesIllegalArgumentException(String msg)
    {
        // Plain detail message with no formatter. getMessage returns it unchanged, and the cause
        // stays uninitialized, so initCause may still be called once.
        super(msg);
    }

    /**
     * Creates an instance of {@code IQueryServicesIllegalArgumentException} with a chained
     * cause.  The specified cause is added directly to the chain
     * such that when {@code getRootException()} or {@code getTargetException()}
     * is called, "cause" is returned.
     *
     * @param cause The Throwable to store as the cause of this exception
     *
     */
    public IQueryServicesIllegalArgumentException(Throwable cause)
    {
        // Null message so that getMessage() falls back to the cause's message
        super(null, cause);
        // Has the same effect as the field initializer. With no formatter and a null message,
        // getMessage takes the cause's message through toMessage.
        _formattedMessage = null;
    }

    /**
     * Creates an instance of {@code IQueryServicesIllegalArgumentException} with both a detail
     * message and a chained cause.  The specified cause is added directly to
     * the chain such that when {@code getRootException()} or {@code getTargetException()}
     * is called, the specified cause is returned.
     *
     * @param message The detail message explaining the exception.
     * @param cause The Throwable to store as the cause of this exception
     *
     */
    public IQueryServicesIllegalArgumentException(String message, Throwable cause)
    {
        // A non-null message here is returned by getMessage instead of the cause's message; a null
        // one falls back to the cause.
        super(message, cause);
    }

    /**
     * Creates an new instance of {@code IQueryServicesIllegalArgumentException} with a
     * {@link MessageFormatter}.
     * @param msg A {@link MessageFormatter} that explains the exception.
     *
     */
    @SASScope
    public IQueryServicesIllegalArgumentException(MessageFormatter msg)
    {
        // The implicit super() leaves no detail message and no cause, so the formatter is the only
        // message source. A null formatter makes getMessage return null.
        _formattedMessage = msg;
    }

    /**
     * Creates an instance of {@code IQueryServicesIllegalArgumentException} with both a formatted
     * message and a chained cause.  The specified cause is added directly to
     * the chain such that when {@code getRootException()} or {@code getTargetException()}
     * is called, the specified cause is returned.
     *
     * @param message The {@link MessageFormatter} that explains the exception.
     * @param cause The Throwable to store as the cause of this exception
     *
     */
    @SASScope
    public IQueryServicesIllegalArgumentException(MessageFormatter message, Throwable cause)
    {
        // Null message so that getMessage() falls back to the cause's message
        super((String) null, cause);
        // When both are present, getMessage uses the formatter and never the cause's message.
        _formattedMessage = message;
    }


    /**
     * Declared after the constructors, but initialized before any constructor body runs, so the
     * assignments made in the constructors are not overwritten.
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
        // Nothing is formatted here. getMessage(Locale) calls the formatter with the requested
        // locale each time the message is read.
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
     * Set the message to a MessageFormatter.
     *
     * For use by subclasses that wish to set their own message formatter.
     *
     * @param message the MessageFormatter instance to associate with this exception.
     */
    @SASScope
    public void setMessage(MessageFormatter message)
    {
        // Replaces any formatter given at construction. Any non-null formatter hides the String
        // message passed to super; passing null brings that message, or the cause's, back.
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
         // Goes through the locale-aware path with a null locale. Throwable's default
         // getLocalizedMessage calls this method, so it also gets the formatter's text.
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
                // Resolution failures become part of the message rather than being thrown, so
                // reading the message never raises IllegalArgumentException or
                // MissingResourceException. The fallback is the formatter's getMessageInfo text, a
                // comma, and the failure's own message.
                message = _formattedMessage.getMessage(locale);
            } catch ( IllegalArgumentException iae ) {
                message = _formattedMessage.getMessageInfo() + ", " +
                            iae.getLocalizedMessage();
            } catch ( MissingResourceException mre) {
                message = _formattedMessage.getMessageInfo() + ", " +
                            mre.getLocalizedMessage();
            }
        } else {
            // Without a formatter, the String given to the constructor takes precedence over the
            // cause.
            message = super.getMessage();
            if ( message == null ) {
                Throwable cause = getCause () ;
                // The cause is rendered with the same locale; a null cause yields null.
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
        // Flags 0 and a null locale. The chain walk is shared with IQueryServicesException.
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
        // Produces "ClassName: message", or just the class name when the message is null.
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

        // Compared by identity. Throwable.initCause throws IllegalStateException once a cause has
        // been set, including one passed to a constructor, so repeating the same non-null cause
        // returns without calling it. A different cause, or null, still reaches super and throws
        // if a cause is already set.
        if ( currCause != null && cause == currCause) return this;

        return super.initCause(cause);
    }

    // Internal helper method to take a cause and add it to
    // the stringBuffer.

    @SASScope
    protected static  StringBuffer toStringBuffer(Throwable throwable, StringBuffer stringBuffer, Locale locale) {

        // A null buffer is allowed; the new buffer is reachable only through the return value.
        if(stringBuffer == null) {
            stringBuffer = new StringBuffer();
        }

        // throwable must be non-null; getClass() on null throws NullPointerException.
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

        // IQueryServicesException and this class are read through getMessage(Locale), so their
        // formatters see the locale. LocalizableException is tested through an Object cast, so the
        // compiler does not reject the check when it sees no relation to Throwable. With a null
        // locale, its no-argument getMessage is used.
        if(throwable instanceof IQueryServicesException) {
            message = ((IQueryServicesException) throwable).getMessage(locale);

        } else if(throwable instanceof IQueryServicesIllegalArgumentException) {
            message = ((IQueryServicesIllegalArgumentException) throwable).getMessage(locale);

        } else if((Object) throwable instanceof LocalizableException) {
            // locale may be null
            if ( locale == null )
                message = ((LocalizableException) (Object) throwable).getMessage();
            else
                message = ((LocalizableException) (Object) throwable).getMessage(locale);

        } else if ( throwable != null ) {        // null valued-chained-exception
            // Any other throwable gives its getLocalizedMessage and the locale is ignored. That
            // includes IQueryServicesIllegalStateException, which therefore reports its
            // null-locale message. A null throwable leaves the message null.
            message = throwable.getLocalizedMessage();
        }
        return message ;
    }




}

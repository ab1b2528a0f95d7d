/*
 * Builds the message when it is read, looking up the concrete subclass's simple name in the
 * Resources bundle beside the given resource class. getMessage reads it in English and
 * getLocalizedMessage in the default locale, both through getMessage(Locale). Arguments set later
 * through setMessageArguments apply to every message read after that.
 */
package com.ralnoro.analytics.ph;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * An exception whose message is read from the "Resources" bundle in the package of the resource
 * class that the subclass names, under the subclass's simple name, and formatted with the
 * message arguments that the subclass sets.
 */
public abstract class RTDMLocalizableException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    private final Class<?> _resourceClass;
    private Object[] _messageArguments;

    protected RTDMLocalizableException(Class<?> resourceClass, Object[] messageArguments)
    {
        this(resourceClass, messageArguments, null);
    }

    protected RTDMLocalizableException(Class<?> resourceClass, Object[] messageArguments, Throwable cause)
    {
        super(cause);
        _resourceClass = resourceClass;
        _messageArguments = messageArguments;
    }

    protected void setMessageArguments(Object[] messageArguments)
    {
        _messageArguments = messageArguments;
    }

    public Object[] getMessageArguments()
    {
        return _messageArguments;
    }

    public String getMessage(Locale locale)
    {
        Locale loc = locale == null ? Locale.getDefault() : locale;
        // The key is the runtime class's simple name, so each subclass needs its own entry.
        String key = getClass().getSimpleName();
        String pattern;
        try
        {
            Package pkg = _resourceClass.getPackage();
            // For a resource class in com.example the bundle is com.example.Resources, and a class
            // with no package gives plain Resources.
            String baseName = (pkg == null ? "" : pkg.getName() + ".") + "Resources";
            pattern = ResourceBundle.getBundle(baseName, loc, _resourceClass.getClassLoader()).getString(key);
        }
        catch (MissingResourceException e)
        {
            // MissingResourceException covers both a missing bundle and a missing key, and either
            // case falls back to the plain form below.
            pattern = null;
        }
        if (pattern == null)
        {
            // In the fallback, the key is followed by each argument after a space, so FooException
            // with x and 3 gives "FooException x 3".
            StringBuilder sb = new StringBuilder(key);
            if (_messageArguments != null)
            {
                for (Object arg : _messageArguments)
                {
                    sb.append(' ').append(arg);
                }
            }
            return sb.toString();
        }
        MessageFormat format = new MessageFormat(pattern, loc);
        return format.format(_messageArguments == null ? new Object[0] : _messageArguments);
    }

    @Override
    public String getMessage()
    {
        return getMessage(Locale.ENGLISH);
    }

    @Override
    public String getLocalizedMessage()
    {
        return getMessage(Locale.getDefault());
    }
}

package com.ralnoro.analytics.crm.ma.launcher;

import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.execute.client.ExecutionException;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * An exception carrying a return code and a message key for the launcher.
 * 
 */
public class LaunchException extends Exception
{
	/** Details of the return code */
	private ReturnCode _rc;

	/** Message key of the exception */
	private String _key;

	/** Arguments in the message */
	private Object[] _args;

	/**
	 * Public constructor
	 */
	public LaunchException(ReturnCode rc)
	{
		_rc = rc;
		// These two constructors call rc.stringValue(), so rc must be non-null there; the key is
		// the return code's own string.
		_key = rc.stringValue();
		_args = null;
	}

	/**
	 * Public constructor
	 */
	public LaunchException(ReturnCode rc, Throwable cause)
	{
		super(cause);
		_rc = rc;
		_key = rc.stringValue();
		_args = null;
	}

	/**
	 * Public constructor
	 */
	public LaunchException(ReturnCode rc, String key)
	{
		_rc = rc;
		_key = key;
		_args = null;
	}

	/**
	 * Public constructor
	 */
	public LaunchException(ReturnCode rc, String key, Object[] args)
	{
		_rc = rc;
		_key = key;
		_args = args;
	}

	/**
	 * Public constructor
	 */
	public LaunchException(ReturnCode rc, String key, Throwable cause)
	{
		super(cause);
		_rc = rc;
		_key = key;
		_args = null;
	}

	/**
	 * Public constructor
	 */
	public LaunchException(ReturnCode rc, String key, Object[] args, Throwable cause)
	{
		super(cause);
		_rc = rc;
		_key = key;
		_args = args;
	}

	/**
	 * Get the return code
	 * 
	 * @return The return code
	 */
	public ReturnCode getReturnCode()
	{
		// Only the constructors taking an explicit key accept a null rc, which is then reported as
		// UNEXPECTED.
		if (_rc == null)
		{
			_rc = ReturnCode.UNEXPECTED;
		}
		
		return _rc;
	}

	/**
	 * Override of getMessage method
	 */
	public String getMessage()
	{
		// Routed through the bundle lookup so toString() and logs show the localized text.
		return getLocalizedMessage(null);
	}

	/**
	 * Override of getLocalizedMessage method
	 */
	public String getLocalizedMessage()
	{
		return getLocalizedMessage(null);
	}

	/**
	 * Get the message for the given locale, or the default locale if null
	 */
	public String getLocalizedMessage(Locale locale)
	{
		String msg;

		// An ExecutionException cause takes precedence over the key and args.
		if (getCause() instanceof ExecutionException)
		{
			msg = ErrorCodeHelper.getErrorMessage((ExecutionException) getCause());
		}
		else if (_key != null)
		{
			try
			{
				if (locale == null)
				{
					locale = Locale.getDefault();
				}

				String rbName = getResourceBundleName();
				if (rbName == null)
				{
					// By default the bundle is named after the runtime class, so a subclass that
					// does not override getResourceBundleName looks up its own class name.
					rbName = this.getClass().getName();
				}

				ResourceBundle rb = ResourceBundle.getBundle(rbName, locale);
				msg = rb.getString(_key);

				// Without args the bundle text is returned unformatted, so quotes and braces in it
				// stay as written.
				if (_args != null)
				{
					msg = MessageFormat.format(msg, _args);
				}
			}
			catch (MissingResourceException e)
			{
				// A missing bundle or key, or a pattern that MessageFormat rejects, falls back to
				// the key itself.
				msg = _key;
			}
			catch (IllegalArgumentException e)
			{
				msg = _key;
			}

		}
		else
		{
			// Null only when there is no key and no ExecutionException cause.
			msg = null;
		}

		return msg;
	}

	/**
	 * Get the name of the resource bundle for this message
	 * 
	 * @return The name of the resource bundle
	 */
	protected String getResourceBundleName()
	{
		return null;
	}

}

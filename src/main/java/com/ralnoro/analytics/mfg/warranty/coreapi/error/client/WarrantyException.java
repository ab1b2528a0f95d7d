package com.ralnoro.analytics.mfg.warranty.coreapi.error.client;

import java.io.Serializable;
import java.text.MessageFormat;

/**
 * This class represents the parent of all domain specific
 * <code>Exception</code> objects.
 * <p>
 * Subclasses can be used for defining domain specific
 * <code>Exceptions</code>.
 * </p>
 */
public class WarrantyException extends Exception
{
	/**
	 * Same value as ErrorCode's. The serialized form of both classes depends on it.
	 */
	private static final long serialVersionUID = 16448L;

	private ErrorCode _errorCode;
	/**
	 * Serializable so the exception can still be serialized with its arguments. The array is
	 * stored as passed, so later changes by the caller alter the formatted message.
	 */
	private Serializable[] _args;

	public WarrantyException()
	{
		super();
	}

	public WarrantyException( Throwable a_cause )
	{
		super( a_cause );
	}

	public WarrantyException( ErrorCode a_errorCode )
	{
		super();

		setErrorCode( a_errorCode );
	}

	public WarrantyException( ErrorCode a_errorCode, Throwable a_cause )
	{
		super( a_cause );

		setErrorCode( a_errorCode );
	}

	/**
	 * A null array here is the same as passing no arguments. getLocalizedMessage then falls back
	 * to the plain message.
	 */
	public WarrantyException( ErrorCode a_errorCode, Serializable[] a_args )
	{
		super();

		setErrorCode( a_errorCode );
		setErrorArguments( a_args );
	}

	/**
	 * No error code is set, so getLocalizedMessage returns this message unchanged.
	 */
	public WarrantyException( String a_message, Throwable a_cause )
	{
		super( a_message, a_cause );

	}

	public WarrantyException( String a_message )
	{
		super( a_message );
	}

	public WarrantyException( ErrorCode a_errorCode, String a_message )
	{
		super( a_message );

		setErrorCode( a_errorCode );
	}

	public WarrantyException( ErrorCode a_errorCode, String a_message, Throwable a_cause )
	{
		super( a_message, a_cause );

		setErrorCode( a_errorCode );
	}

	public WarrantyException( ErrorCode a_errorCode, Serializable[] a_args, Throwable a_cause )
	{
		super( a_cause );

		setErrorCode( a_errorCode );
		setErrorArguments( a_args );
	}

	public WarrantyException( ErrorCode a_errorCode, Serializable[] a_args, String a_message )
	{
		super( a_message );

		setErrorCode( a_errorCode );
		setErrorArguments( a_args );
	}

	public WarrantyException( ErrorCode a_errorCode, Serializable[] a_args, String a_message, Throwable a_cause )
	{
		super( a_message, a_cause );

		setErrorCode( a_errorCode );
		setErrorArguments( a_args );
	}

	/**
	 * For the <code>Exception</code> object currently being created, this
	 * method allows the code to pass back an <code>ErrorCode</code> object
	 * that uniquely identifies the exception condition.
	 *
	 * @return the <code>ErrorCode</code> object that uniquely identifies the
	 *         exception condition <code>null</code> is returned if nothing has
	 *         been set.
	 */
	public ErrorCode getErrorCode()
	{
		return _errorCode;
	}

	/**
	 * For the <code>WarrantyException</code>, this method sets the
	 * <code>ErrorCode</code> object that uniquely identifies the
	 * exception condition.
	 *
	 * @param a_errorCode
	 *            the <code>ErrorCode</code> object that uniquely identifies
	 *            the exception condition.
	 */
	public void setErrorCode( ErrorCode a_errorCode )
	{
		_errorCode = a_errorCode;
	}


	public Serializable[] getErrorArguments()
	{
		return _args;
	}

	public void setErrorArguments( Serializable[] a_args )
	{
		_args = a_args;
	}

	/**
	 * Overrides <code>Exception.getLocalizedMessage()</code> and will return
	 * the String value of the <code>ErrorCode</code> resource key from the
	 * ResourceBundle if set.
	 * <p> If the <code>ErrorCode</code> is not set
	 * then <code>Exception.getMessage()</code> is called, and its value returned.</p>
	 *
	 * @return The localized message, or <code>null</code>
	 */
	@Override
	public String getLocalizedMessage()
	{
		String localizedMessage = null;
		// When built from a cause alone, the Throwable constructor sets this message to
		// cause.toString(). That text can later fill the "{0}" placeholder.
		String superLocalMessage = getMessage();

		// We could not find an error code, our best bet is to use the message passed in.
		if ( _errorCode == null )
		{
			return superLocalMessage;
		}

		// Load our string value, as stored in our resource file.
		localizedMessage = RB.getStringResource( _errorCode.getRBKey() );

		// If we have arguments, format with them.
		if ( _args != null )
		{
			// Arguments fill {0}, {1} and so on in order. For example, text "Filter {0} not found"
			// with args {"A"} gives "Filter A not found". The plain message is ignored on this
			// path.
			return ( MessageFormat.format( localizedMessage, (Object[])_args ) );
		}
		else
		{
			// We don't have arguments. See if the super message can fill the placeholder.
			if ( (superLocalMessage != null) && (superLocalMessage.trim().length() > 0) && (localizedMessage.indexOf( "{0}" ) != -1) )
			{
				return ( MessageFormat.format( localizedMessage, superLocalMessage ) );
			}

			// Otherwise return the resource text as is.
			return localizedMessage;
		}
	}

} /* END of public class WarrantyException */

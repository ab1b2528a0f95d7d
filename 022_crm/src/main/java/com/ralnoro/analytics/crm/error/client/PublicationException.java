package com.ralnoro.analytics.crm.error.client;

public class PublicationException extends ApplicationException
{
  private static final long serialVersionUID = 1L;
	boolean _abortSave = false;

	/**
	 * The cause is stored through ApplicationException.initCause. Only the error code and, from
	 * another PublicationException, the abortSave flag are copied. Arguments and the problem
	 * report are not.
	 */
	public PublicationException(Throwable cause)
	{
		super(cause);
		if (cause instanceof ApplicationException)
		{
   		 setErrorCode(((ApplicationException) cause).getErrorCode());
			if (cause instanceof PublicationException)
			{
				setAbortSave(((PublicationException) cause).getAbortSave());
			}
		}
	}

	public PublicationException(ErrorCode code)
	{
		super(code);
	}

	public PublicationException(ErrorCode code, boolean abortSave)
	{
		super(code);
		setAbortSave(abortSave);
	}

	public void setAbortSave(boolean b)
	{
		_abortSave = b;
	}
	
	public boolean getAbortSave()
	{
		return _abortSave;
	}

	public boolean isAbortSave()
	{
		return _abortSave;
	}

}

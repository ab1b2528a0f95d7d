package com.ralnoro.analytics.crm.error.client;

import java.util.ArrayList;
import java.util.List;

public class PublicationException extends ApplicationException
{
  private static final long serialVersionUID = 1L;
	boolean _abortSave = false;

	/** What the publication did before it failed, one message a step. */
	private List<String> _partialStatus;

	public PublicationException(String msg)
	{
		super(msg);
	}

	public PublicationException(String msg, Throwable cause)
	{
		super(msg, cause);
	}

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

	/** Records a step that succeeded before the publication failed. */
	public void addPartialStatus(String msg)
	{
		if (_partialStatus == null)
		{
			_partialStatus = new ArrayList<String>();
		}
		_partialStatus.add(msg);
	}

	/** The steps that succeeded before the publication failed, or null when none is recorded. */
	public List<String> getPartialStatus()
	{
		return _partialStatus;
	}

}

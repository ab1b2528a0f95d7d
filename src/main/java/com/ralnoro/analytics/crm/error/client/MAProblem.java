package com.ralnoro.analytics.crm.error.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.io.Serializable;

/**
 * One entry in a ProblemReport. ErrorCodeHelper takes its text from the error code and args, else
 * the enclosed exception, else the plain message.
 */
public class MAProblem extends BaseDO
{
  	//*********************************************************************************************************************
  	//
  	// Instance attributes
  	//
  	//*********************************************************************************************************************
  private static final long serialVersionUID = 2L;

	/**
	 * Type tags stored in _type. Only TYPE_IGNORABLEEXCEPTION is treated specially, by
	 * ProblemReport.isContainsNonIgnorableProblem.
	 */
	public static final String TYPE_USEREXCEPTION = "userException";
	public static final String TYPE_SPEXCEPTION = "spException";
	public static final String TYPE_APPEXCEPTION = "appException";
	public static final String TYPE_RDM_VALIDATION = "rdmValidation";
	public static final String TYPE_OTHER = "nonMAException";
	public static final String TYPE_RDM_FAULT = "rdmFault";
	public static final String TYPE_IGNORABLEEXCEPTION = "ignorableException";

	ErrorCode _errorCode;
	Serializable[] _args;
	String _vendorMessage;
	String _message;
	String _vendorCode;

	String _type;
	String _id;
	String _name;
	String _subId = null;
	String _subName = null;
	/** The flow in which the problem was found. */
	String _flowName = null;

	Throwable _enclosedException;

	/** Whether a problem of this type is an error: any type but a validation warning or an ignorable exception. */
	public static boolean isErrorType(String type)
	{
		return !ProblemReport.isWarningType(type);
	}

	public MAProblem()
	{
		_type = null;
		_errorCode = null;
		_id = null;
		_name = null;
		_message = null;
	}

	public MAProblem(String type, String message)
	{
		_type = type;
		_errorCode = null;
		_id = null;
		_name = null;
		_message = message;
	}

	public MAProblem(String type, ErrorCode error)
	{
		this(type, error, null, null);
	}

	public MAProblem(String type, ErrorCode error, Serializable[] args)
	{
		this(type, error, null, null, args);
	}

	public MAProblem(String type, ErrorCode error, String id, String name)
	{
		_type = type;
		_errorCode = error;
		_id = id;
		_name = name;
	}

	public MAProblem(String type, ErrorCode error, String id, String name, Serializable[] args)
	{
		_type = type;
		_errorCode = error;
		_id = id;
		_name = name;
		_args = args;
	}

	public MAProblem(String type, ErrorCode error, String id, String name, String flowName)
	{
		this(type, error, id, name);
		_flowName = flowName;
	}

	public MAProblem(String type, ErrorCode error, String id, String name, Serializable[] args, String flowName)
	{
		this(type, error, id, name, args);
		_flowName = flowName;
	}

	public MAProblem(String type, ErrorCode error, String id, String name, String subId, String subName, Serializable[] args)
	{
		this(type, error, id, name, subId, subName);
		_args = args;
	}

	/** A problem of an item and a sub-item in the flow that flowName names (a campaign's flow). */
	public MAProblem(String type, ErrorCode error, String flowName, String id, String name, String subId, String subName, Serializable[] args)
	{
		this(type, error, id, name, subId, subName, args);
		_flowName = flowName;
	}

	public MAProblem(String type, ErrorCode error, String id, String name, String subId, String subName)
	{
		_type = type;
		_errorCode = error;
		_id = id;
		_name = name;
		_subId = subId;
		_subName = subName;
	}

	/**
	 * Build a problem from a vendor message and code.
	 * 
	 * 
	 * @param type
	 * @param vendorMessage
	 * @param maMessage
	 * @param vendorCode 
	 * @param subjectName used as both sub-id and sub-name
	 */
	public MAProblem(String type,  String vendorMessage, String maMessage, String vendorCode, String subjectName)
	{
		// _errorCode stays null, so the problem's text comes from maMessage. subjectName fills
		// both sub-id and sub-name.
		_type = type;
		_vendorMessage = vendorMessage;
		_message = maMessage;
		_vendorCode = vendorCode;
		_subName = subjectName;
		_subId = subjectName;
	}

	/**
	 * Build a problem around an exception, taking its type from the kind of exception
	 * and its message from the exception's message.
	 * 
	 * 
	 * @param id the id of what the problem is about
	 * @param name the name of what the problem is about
	 * @param subId the id of the sub-item the problem is about
	 * @param subName the name of the sub-item the problem is about
	 * @param enclosedException the exception describing the problem.
	 */
	public MAProblem(String id, String name, String subId, String subName, Throwable enclosedException) throws ApplicationException
	{
		// ApplicationException is tested after the two other types, so if either extends it, the
		// more specific type wins. A null exception gives TYPE_OTHER.
		if (enclosedException instanceof StoredProcessException)
		{
			_type = TYPE_SPEXCEPTION;
		}
		else
		if (enclosedException instanceof UserException)
		{
			_type = TYPE_USEREXCEPTION;
		}
		else
		if (enclosedException instanceof ApplicationException)
		{
			_type = TYPE_APPEXCEPTION;
		}
		else
		{
			_type = TYPE_OTHER;
		}

		_id = id;
		_name = name;
		_subId = subId;
		_subName = subName;
		_enclosedException = enclosedException;
		// The message is set only when the exception has one; otherwise _message stays null.
		if (_enclosedException != null && _enclosedException.getMessage() != null)
		{
			setMessage(_enclosedException.getMessage());
		}

	}

	/**
	 * As above, for a problem found in the named flow.
	 */
	public MAProblem(String id, String name, String subId, String subName, Throwable enclosedException, String flowName) throws ApplicationException
	{
		this(id, name, subId, subName, enclosedException);
		_flowName = flowName;
	}

	public String getType()
	{
		return _type;
	}

	public ErrorCode getErrorCode()
	{
		return _errorCode;
	}

	public String getId()
	{
		return _id;
	}

	public String getName()
	{
		return _name;
	}
	
	public String getSubId()
	{
		return _subId;
	}
	
	/**
	 * Null fields print as "null". The sub-item part appears only when _subId is set.
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();

		buffer.append(_type);
		buffer.append(" ");
		buffer.append(_name);
		buffer.append(" ");
		buffer.append("(");
		buffer.append(_id);
		buffer.append(")");
		if(_subId != null)
		{
			buffer.append(" ");
			buffer.append(_subName);
			buffer.append(" ");
			buffer.append("(");
			buffer.append(_subId);
			buffer.append(")");
		}
		// _message is printed only together with a vendor message.
		if (_vendorMessage != null)
			buffer.append( " " + _message + " " + "(" + _vendorMessage +")");

		return buffer.toString();
	}

	/**
	 * Equality compares only the type, so two problems of the same type are equal whatever their
	 * codes or names. A null type on the other problem throws NullPointerException.
	 */
	public boolean equals(Object o)
	{
		boolean match = false;
		if (o instanceof MAProblem)
		{
			MAProblem p = (MAProblem) o;
			if(p.getType().equals(getType()))
				match = true;
		}
		return match;
	}
	
	/**
	 * Returns the vendor message, the same value as getVendorMessage.
	 */
	public String getMaErrorCode()
	{
		return _vendorMessage;
	}

	public String getMessage()
	{
		return _message;
	}

	public String getVendorCode()
	{
		return _vendorCode;
	}

	public Serializable[] getArgs()
	{
		return _args;
	}


		/**
	 * The enclosed exception may not always be set
	 * 
	 * @return Throwable
	 */
	public Throwable getEnclosedException()
	{
		return _enclosedException;
	}

	public void setArgs(Serializable[] args)
	{
		_args = args;
	}


	public void setEnclosedException(Throwable exception)
	{
		_enclosedException = exception;
	}

	public void setErrorCode(ErrorCode code)
	{
		_errorCode = code;
	}

	public void setId(String string)
	{
		_id = string;
	}

	public void setMessage(String string)
	{
		_message = string;
	}

	public void setName(String string)
	{
		_name = string;
	}

	public void setSubId(String id)
	{
      _subId = id;
	}

	public String getSubName() {
		return _subName;
	}
	
	public void setSubName(String name) {
        _subName = name;
	}
	
	public void setType(String type)
	{
		_type = type;
	}

	public void setVendorCode(String code)
	{
		_vendorCode = code;
	}

	public String getVendorMessage()
	{
		return _vendorMessage;
	}

	public void setVendorMessage(String string)
	{
		_vendorMessage = string;
	}
	
}

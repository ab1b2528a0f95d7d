package com.ralnoro.analytics.mfg.queue.jobmgmt;

import com.ralnoro.services.connection.ConnectionFactoryException;
import com.ralnoro.services.connection.ConnectionInterface;

import org.omg.CORBA.StringHolder;

/**
 * The Class GenericServerConnectionInfo.
 *
 * This class provides placemarker connection information for a generic server,
 * identified by its connection number and tracking whether it is allocated.
 *
 */
public class GenericServerConnectionInfo
					implements ConnectionInterface
{

	/**
	 * Placeholder connection identified only by its number. open and close just flip the
	 * allocation flag.
	 */
	private int _connectNum;
	private boolean _isAllocated;

	private ExecutionQueueGenericJava _execQueue;

	/**
	 * Instantiates a new generic server connection info object.
	 *
	 * @param connectNum
	 *            the connection number
	 */


	public GenericServerConnectionInfo(int connectNum, ExecutionQueueGenericJava execQueue)
	{
		_connectNum = connectNum;
		_execQueue = execQueue;
	}

	public int getConnectNum()
	{
		return _connectNum;
	}

	public boolean getIsAllocated()
	{
		return _isAllocated;
	}

	public void open()
	{
		_isAllocated = true;
		
	}

	public void close()
	{
		_isAllocated = false;
		// notifyAll needs the caller to hold the monitor of _execQueue. Without it, an
		// IllegalMonitorStateException is thrown after the flag has already been cleared.
		_execQueue.notifyAll();
	}

	/**
	 * Gets the object.
	 * 
	 * @return the object
	 */
	public org.omg.CORBA.Object getObject()
	{
		// There is no underlying server object, so this always throws.
		throw new java.lang.UnsupportedOperationException(getClass().getName()
								+ " does not support getObject method of the interface");
	}

	

	/**
	 * Generate password.
	 * 
	 * @param userName
	 *            the user name
	 * @param password
	 *            the password
	 * @param passwordKey
	 *            the password key
	 * @throws ConnectionFactoryException
	 *             the connection factory exception
	 */
	public void generatePassword(String userName, StringHolder password, StringHolder passwordKey)
								throws ConnectionFactoryException
	{
		// Password generation is not supported for this placeholder and always throws.
		throw new java.lang.UnsupportedOperationException(getClass().getName()
								+ " does not support generatePassword method of the interface");
	}

}

package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.io.Serializable;
import java.sql.ResultSet;

/**
 * An interface for the Marketing Automation Summary SQL Bean.
 * 
 */
public interface MASqlInterface extends Serializable {

	/**
	 * Return the user id for this bean.
	 * 
	 * @return String
	 * @throws ApplicationException
	 */
	public String getUserId() throws ApplicationException;

	/**
	 * Set the user id for this bean.
	 * 
	 * @param userId
	 */
	public void setUserId(String userId);

	/**
	 * Get the user sid.
	 * 
	 * @return The user's SID.
	 */
	public SID getSid();

	/**
	 * Set the user sid.
	 */
	public void setSid(SID sid);

	/**
	 * Get the library names used in the query.
	 * 
	 * @return The library names.
	 */
	public String[] getLibnames();

	/**
	 * Set the library names used in the query.
	 * 
	 * @param libnames
	 *            the library names.
	 */
	public void setLibnames(String[] libnames);

	/**
	 * Get the sql for the query.
	 * 
	 * @return The query.
	 */
	public String getSql();

	/**
	 * Set the sql for the query.
	 * 
	 * @param sql
	 *            the query to execute.
	 */
	public void setSql(String sql);

	/**
	 * Get the arguments for formatting the query.
	 * 
	 * @return the arguments to format the query.
	 */
	public Object[] getArgs();

	/**
	 * Set the arguments for formatting the query.
	 * 
	 * @param args
	 *            the arguments to format the query.
	 */
	public void setArgs(Object[] args);

	/**
	 * Run the query.
	 * 
	 * @throws ApplicationException
	 */
	public ResultSet run() throws ApplicationException;

	/**
	 * Run the query with optional arguments.
	 * 
	 * @param args
	 *            the optional arguments to format the query.
	 * @throws ApplicationException
	 */
	public ResultSet run(Object[] args) throws ApplicationException;

	/**
	 * Close the result set
	 * 
	 * @param result
	 *            the result set to close.
	 * @throws ApplicationException
	 */
	public void close(ResultSet result) throws ApplicationException;
	
	/**
	 * Close the connection.
	 * 
	 * @throws ApplicationException
	 */
	public void close() throws ApplicationException;
}

/*
 * Declares lookups of attribute name lists for one input data id, over a caller-supplied
 * Connection and a settable query utility.
 */
package com.ralnoro.analytics.mo.db;

import com.ralnoro.analytics.mo.exceptions.MOException;

import java.sql.Connection;
import java.util.ArrayList;

public interface IInputDataMeasuresDB {
	
	public IDBQueryUtil getDbQueryUtil();

	public void setDbQueryUtil(IDBQueryUtil dbQueryUtil);
	
	/**
	 * Results are raw ArrayLists, so the element type is fixed by the implementation, not by this
	 * contract.
	 */
	public ArrayList getNumericCustomerAttributeNames(Connection con, int inputDataId) throws MOException;

	public ArrayList getCustomerOfferAttributeNames(Connection con, int inputDataId) throws MOException;

	public ArrayList getNumericCommunicationAttributeNames(Connection con, int inputDataId) throws MOException;
	
}

package com.ralnoro.analytics.crm.custdata.datapattern.lasr;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.util.Map;
import java.util.Set;

/**
 * Manages LASR tables tracked under a cube key. registerUsedTables returns a cube key that may
 * differ from the one passed in, so that returned key is the one to hand to uploadTables and
 * releaseTables. releaseAllTables applies to every table, not one key.
 */
public interface LASRUploadManager {

	/**
	 * Takes tables which will be getting uploaded and allows a map to be returned
	 * and results of the names will be results in the name that should be used.
	 * This handles if something requires that the name is updated.
	 * 
	 * @param tables
	 *            string collection of table names
	 * @param cubeKey
	 *            key for the cube
	 * @return a cube key, allows for this to be manipulated
	 * @throws ApplicationException
	 *             thrown if any exception occurs
	 */
	public String registerUsedTables(Map<String,String> tables, final String cubeKey) throws ApplicationException;

	/**
	 * Uploads tables this would be a table name and the fully qualified name based
	 * on the {@link LASRContextProvider} that was passed in.
	 * 
	 * @param provider
	 *            the dynamic provider
	 * @param fullyQualified
	 *            the fully qualified name
	 * @param cubeKey
	 *            key for the cube
	 * @throws ApplicationException
	 *             thrown if any exception occurs
	 */
	public void uploadTables(LASRContextProvider provider, Set<String> fullyQualified, String cubeKey) throws ApplicationException;

	/**
	 * Allows for tables to be processed and released for potential removal.
	 * 
	 * @param provider
	 *            the dynamic provider
	 * @param fullyQualified
	 *            set of fully qualified table names
	 * @param cubeKey
	 *            cube key used
	 * @throws ApplicationException
	 *             thrown if any exception occurs
	 */
	public void releaseTables(LASRContextProvider provider, Set<String> fullyQualified, String cubeKey) throws ApplicationException;

	/**
	 * Allows all tables to be removed.
	 * 
	 * @param provider
	 *            the dynamic provider
	 * @throws ApplicationException
	 *             thrown if any exception occurs
	 */
	public void releaseAllTables(LASRContextProvider provider) throws ApplicationException;
}

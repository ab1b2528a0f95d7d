/*
 * Forwards each call for a stateful creation bean, named by an id, to a wrapped
 * MiningDataSourceCreationInterface, and first steers the call toward the server recorded for that
 * bean. Every method runs the same steps in the same order. It registers the id with
 * StatefulServiceIdHolder, then reads a URI string stored in the HTTP session under that id. If
 * that string exists, it is parsed and handed to StickyRandomPolicy as the selection target. The
 * method then calls the service method of the same name with the remaining arguments and clears
 * the id holder in a finally block.
 * MiningDataSourceServiceInterfaceFlexEndpoint.getDataSourceCreationBean stores that session
 * entry; for an id with no entry, the lookup yields null and no target is set.
 */
package com.ralnoro.analytics.eminer.midtier.endpoint;

import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceCreationInterface;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceCreationInterfaceFlex;
import com.ralnoro.analytics.eminer.midtier.client.MiningDataSourceExceptionHolder;
import com.ralnoro.analytics.eminer.midtier.client.common.DataRows;
import com.ralnoro.analytics.eminer.midtier.client.common.DataTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EMTable;
import com.ralnoro.analytics.eminer.midtier.client.common.EnterpriseMinerStatus;
import com.ralnoro.analytics.eminer.midtier.client.common.MacroVariables;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;
import com.ralnoro.analytics.eminer.midtier.client.common.SQLQueryInfo;
import com.ralnoro.analytics.eminer.midtier.client.common.StringList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfoList;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourcePath;
import com.ralnoro.svcs.cluster.balance.StickyRandomPolicy;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.StatefulServiceIdHolder;
import com.ralnoro.svcs.workspace.client.types.LinesResponseType;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * Each public method takes the bean id as an extra first argument ahead of the matching service
 * method's arguments. The id is used only for the holder and the session lookup and is never
 * passed to the service itself.
 */
public class MiningDataSourceCreationInterfaceFlexEndpoint implements MiningDataSourceCreationInterfaceFlex
{

	/**
	 * The single delegate for every method, assigned only through setService. If setService was
	 * never called, each method parses the URI and then fails with a NullPointerException at the
	 * delegate call, and its finally block still clears the id holder.
	 */
	private MiningDataSourceCreationInterface service;

	public void setService (MiningDataSourceCreationInterface service) {
		this.service = service;
	}

	/**
	 * Initializes the creation bean for the given workspace.
	 */
	public void initCreationBean (String miningDataSourceCreationInterfaceId, String workspaceName) throws MiningDataSourceExceptionHolder
	{
		// The id is set before the lookup and the delegate call so it is in place while the
		// service call runs. The matching clear in the finally block removes it whether the call
		// returns or throws.
		StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);
		try
		{
		// The session value is cast to String, so any other type stored under this id fails here
		// with a ClassCastException before the service is reached.
		String uriStr = (String)SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
		// A null value means no server URI was recorded for this id. In that case the target step
		// is skipped and the delegate call still runs.
		if (uriStr != null)
		{
			try
			{
				// For example, a stored value containing an unescaped space makes this constructor
				// throw URISyntaxException.
				URI uri = new URI(uriStr);
				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException ex) {
    				// The checked parse failure is wrapped in an unchecked exception, so it
    				// escapes outside the declared MiningDataSourceExceptionHolder. The service is
    				// not called, but the finally block still clears the id holder.
    				throw new RuntimeException("Syntax error in URI: " + uriStr, ex);
			}
		}
		// This call comes only after the selection target is set, so the sticky policy already
		// holds the recorded server when the service call is made.
		service.initCreationBean(workspaceName);
		}
		finally
		{
			StatefulServiceIdHolder.clear();
		}
	}

	/**Initialize the SAS/IOM workspace server
	 * @param miningDataSourcePath  the path on the server
	 */
	public void initWorkspace (String miningDataSourceCreationInterfaceId, MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder
	{
		StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);
		try {
		String uriStr = (String)SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
		if (uriStr != null)
		{
			try
			{
				URI uri = new URI(uriStr);
				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException ex) {
    				throw new RuntimeException("Syntax error in URI: " + uriStr, ex);
			}
		}
		// The routing steps are the same as in initCreationBean, and the path object is passed
		// through as given.
		service.initWorkspace (miningDataSourcePath);
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
	 * Checks if a dataset is protected.
	 */
	public boolean isTableProtected(String miningDataSourceCreationInterfaceId,String datasetName) throws MiningDataSourceExceptionHolder
	{
		StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);
		try {
		String uriStr = (String)SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
		if (uriStr != null)
		{
			try
			{
				URI uri = new URI(uriStr);
				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException ex) {
    				throw new RuntimeException("Syntax error in URI: " + uriStr, ex);
			}
		}
		// The service's boolean is returned as is. An exception from the service propagates only
		// after the finally block clears the id holder.
		boolean result = service.isTableProtected(datasetName);
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**Checks to see if the input SAS table exists.
	 * @param libref  the library reference of the dataset
         * @param datasetName  the dataset name
	 * @return EnterpriseMinerStatus
	 */
	public EnterpriseMinerStatus existDataset (String miningDataSourceCreationInterfaceId, String libref, String datasetName) throws MiningDataSourceExceptionHolder
	{
		StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);
		try {
		String uriStr = (String)SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
		if (uriStr != null)
		{
			try
			{
				URI uri = new URI(uriStr);
				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException ex) {
    				throw new RuntimeException("Syntax error in URI: " + uriStr, ex);
			}
		}
		// libref and datasetName are forwarded in that order, and the service's status object is
		// returned without inspection.
		EnterpriseMinerStatus result = service.existDataset(libref, datasetName);
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**Fetches the metadata of the data.
         * @param tableId  the table id
         * @param key the metadata key.
         * @return DataRows matrix.
         */
	public DataRows getTableMetadata (String miningDataSourceCreationInterfaceId, String tableId, String key) throws MiningDataSourceExceptionHolder
	{
		StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);
		try {
		String uriStr = (String)SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
		if (uriStr != null)
		{
			try
			{
				URI uri = new URI(uriStr);
				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException ex) {
    				throw new RuntimeException("Syntax error in URI: " + uriStr, ex);
			}
		}
		// tableId and key go to the service in the same order. The returned DataRows is the
		// service's own result, with no check or wrapping here.
		DataRows result = service.getTableMetadata(tableId, key);
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**Generate tableadvise return matrix for macro variables
         * @param tableId  the table id
         * @return MacroVariables matrix.
         */
	public MacroVariables setTableAdvise (String miningDataSourceCreationInterfaceId, String tableId) throws MiningDataSourceExceptionHolder
	{
		StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);
		try {
		String uriStr = (String)SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
		if (uriStr != null)
		{
			try
			{
				URI uri = new URI(uriStr);
				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException ex) {
    				throw new RuntimeException("Syntax error in URI: " + uriStr, ex);
			}
		}
		// Only tableId is forwarded; the bean id serves solely for routing and for the holder.
		MacroVariables result = service.setTableAdvise(tableId);
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**Generate columnadvise return matrix for macro variables
         * @param tableId  the table id
         * @param properties  the properties needed for the input table.
         * @return MacroVariables matrix.
         */
	public MacroVariables setColumnAdvise (String miningDataSourceCreationInterfaceId, String tableId, Properties properties) throws MiningDataSourceExceptionHolder
	{
		StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);
		try {
		String uriStr = (String)SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
		if (uriStr != null)
		{
			try
			{
				URI uri = new URI(uriStr);
				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException ex) {
    				throw new RuntimeException("Syntax error in URI: " + uriStr, ex);
			}
		}
		// properties is passed through without a null check, so a null argument reaches the
		// service as null.
		MacroVariables result = service.setColumnAdvise(tableId, properties);
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
	 * Forwards tableId and procopt to the service's getColumnsMetadata after the same id and
	 * routing steps as the other methods, and returns its DataTable.
	 */
	public DataTable getColumnsMetadata (String miningDataSourceCreationInterfaceId, String tableId, String procopt) throws MiningDataSourceExceptionHolder
	{
		StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);
		try {
		String uriStr = (String)SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
		if (uriStr != null)
		{
			try
			{
				URI uri = new URI(uriStr);
				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException ex) {
    				throw new RuntimeException("Syntax error in URI: " + uriStr, ex);
			}
		}
		DataTable result = service.getColumnsMetadata(tableId, procopt);
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**Fetches a data table for the given SQL string.
         * @param sqlstr  user's SQL query string.
         * @return DataTable matrix.
         */
	public DataTable getDataTableSQL (String miningDataSourceCreationInterfaceId, String sqlstr) throws MiningDataSourceExceptionHolder
        {
		StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);
		try {
		String uriStr = (String)SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
		if (uriStr != null)
		{
			try
			{
				URI uri = new URI(uriStr);
				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException ex) {
    				throw new RuntimeException("Syntax error in URI: " + uriStr, ex);
			}
		}
		// The SQL text is forwarded untouched. Nothing here parses or checks it, so any validation
		// is left to the service.
		DataTable result = service.getDataTableSQL(sqlstr);
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**Submits a SQL statement to the SAS server.
         * @param sql  SQL statement
         * @param macro  the macro
         * @return the result string.
         */
	public String submitSQL (String miningDataSourceCreationInterfaceId, String sql, String macro) throws MiningDataSourceExceptionHolder
	{
		StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);
		try {
		String uriStr = (String)SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
		if (uriStr != null)
		{
			try
			{
				URI uri = new URI(uriStr);
				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException ex) {
    				throw new RuntimeException("Syntax error in URI: " + uriStr, ex);
			}
		}
		// sql and macro are forwarded in that order, and the service's result string is returned
		// directly.
		String result = service.submitSQL(sql, macro);
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**Submits a SQL query to the SAS server.
         * @return the result string.
         * @throws MiningDataSourceExceptionHolder
         */
	public String submitSQLQuery(String miningDataSourceCreationInterfaceId, SQLQueryInfo sqlQueryInfo) throws MiningDataSourceExceptionHolder
	{
		StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);
		try {
		String uriStr = (String)SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
		if (uriStr != null)
		{
			try
			{
				URI uri = new URI(uriStr);
				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException ex) {
    				throw new RuntimeException("Syntax error in URI: " + uriStr, ex);
			}
		}
		// Unlike submitSQL, this method takes the whole query as a single SQLQueryInfo object and
		// forwards it unchanged.
		String result = service.submitSQLQuery(sqlQueryInfo);
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**Adds the data source at the specified path.
         * @param miningDataSourcePath  the path of the created data source.
         * @return MiningDataSourceInfoList object.
         */
	public MiningDataSourceInfoList addDataSource (String miningDataSourceCreationInterfaceId, MiningDataSourcePath miningDataSourcePath) throws MiningDataSourceExceptionHolder
	{
		StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);
		try {
		String uriStr = (String)SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
		if (uriStr != null)
		{
			try
			{
				URI uri = new URI(uriStr);
				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException ex) {
    				throw new RuntimeException("Syntax error in URI: " + uriStr, ex);
			}
		}
		// Returns the list the service builds for the added path; nothing here filters or copies
		// it.
		MiningDataSourceInfoList result = service.addDataSource(miningDataSourcePath);
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
	 * Hands the EMTable to the service's loadMetadataTable after routing. There is no return
	 * value, so success shows only as the absence of an exception.
	 */
	public void loadMetadataTable (String miningDataSourceCreationInterfaceId, EMTable emTable) throws MiningDataSourceExceptionHolder
	{
		StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);
		try {
		String uriStr = (String)SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
		if (uriStr != null)
		{
			try
			{
				URI uri = new URI(uriStr);
				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException ex) {
    				throw new RuntimeException("Syntax error in URI: " + uriStr, ex);
			}
		}
		service.loadMetadataTable(emTable);
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}


	/**
 	 * Generates the metadata setup code.
 	 * @param filename the file name
 	 * @return the setup code
 	 */
 	public String getMetadataSetupCode (String miningDataSourceCreationInterfaceId, String filename) throws MiningDataSourceExceptionHolder
 	{
		StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);
		try {
		String uriStr = (String)SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
		if (uriStr != null)
		{
			try
			{
				URI uri = new URI(uriStr);
				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException ex) {
    				throw new RuntimeException("Syntax error in URI: " + uriStr, ex);
			}
		}
		// filename is the only argument forwarded, and the generated code string comes back from
		// the service unchanged.
		String result = service.getMetadataSetupCode(filename);
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
 	 * Commit the metadata changes back to the server.
 	 * @param dataTable the metadata table
 	 * @return EnterpriseMinerStatus
 	 */
 	public EnterpriseMinerStatus commitChange(String miningDataSourceCreationInterfaceId, DataTable dataTable) throws MiningDataSourceExceptionHolder
 	{
		StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);
		try {
		String uriStr = (String)SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
		if (uriStr != null)
		{
			try
			{
				URI uri = new URI(uriStr);
				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException ex) {
    				throw new RuntimeException("Syntax error in URI: " + uriStr, ex);
			}
		}
		// The DataTable is forwarded after the same routing step, so this call is steered to the
		// server recorded for the id, as earlier calls for the same id were.
		EnterpriseMinerStatus result = service.commitChange(dataTable);
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
 	 * Closes the creation bean.
 	 */
 	public EnterpriseMinerStatus close(String miningDataSourceCreationInterfaceId) throws MiningDataSourceExceptionHolder
 	{
		StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);
		try {
		String uriStr = (String)SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
		if (uriStr != null)
		{
			try
			{
				URI uri = new URI(uriStr);
				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException ex) {
    				throw new RuntimeException("Syntax error in URI: " + uriStr, ex);
			}
		}
		// Closing is routed like every other call, so it is aimed at the server recorded for this
		// id. The service's status is returned without inspection.
		EnterpriseMinerStatus result = service.close();
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
 	 * return to user or middle tier SAS logs
 	 */
 	public LinesResponseType getSASLog(String miningDataSourceCreationInterfaceId) throws MiningDataSourceExceptionHolder
 	{
		StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);
		try {
		String uriStr = (String)SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
		if (uriStr != null)
		{
			try
			{
				URI uri = new URI(uriStr);
				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException ex) {
    				throw new RuntimeException("Syntax error in URI: " + uriStr, ex);
			}
		}
		// The service's getSASLog takes no arguments; the id is needed only to pick the holder
		// value and the server.
		LinesResponseType result = service.getSASLog();
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
 	 * return to user or middle tier SAS output
 	 */
 	public LinesResponseType getSASOutput(String miningDataSourceCreationInterfaceId) throws MiningDataSourceExceptionHolder
 	{
		StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);
		try {
		String uriStr = (String)SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
		if (uriStr != null)
		{
			try
			{
				URI uri = new URI(uriStr);
				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException ex) {
    				throw new RuntimeException("Syntax error in URI: " + uriStr, ex);
			}
		}
		// Same pattern as getSASLog, but returns the service's output lines instead of its log
		// lines.
		LinesResponseType result = service.getSASOutput();
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
         *  SAS code for retrieving the macro variables.
         *
   	 * @param stringList the macro names
   	 * @return MacroVariables - the list of macro variables.
         */
        public MacroVariables  symget(String miningDataSourceCreationInterfaceId, StringList stringList) throws MiningDataSourceExceptionHolder
        {
		StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);
		try {
		String uriStr = (String)SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
		if (uriStr != null)
		{
			try
			{
				URI uri = new URI(uriStr);
				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException ex) {
    				throw new RuntimeException("Syntax error in URI: " + uriStr, ex);
			}
		}
		// The list of macro names is forwarded as given, and the MacroVariables the service builds
		// is returned directly.
		MacroVariables result = service.symget(stringList);
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

	/**
	 * User-defined SAS Code.
	 *
	 * @param procopt  the user-defined SAS code
         * @param emParams the eminer parameters for the user-defined SAS code
	 * @param outputMacroVariables the macro variables returned to the user.
	 * @return MacroVariables
	 */
	public MacroVariables submitSASCode(String miningDataSourceCreationInterfaceId, String procopt, MacroVariables emParams, StringList outputMacroVariables, boolean register) throws MiningDataSourceExceptionHolder
	{
		StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);
		try {
		String uriStr = (String)SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
		if (uriStr != null)
		{
			try
			{
				URI uri = new URI(uriStr);
				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException ex) {
    				throw new RuntimeException("Syntax error in URI: " + uriStr, ex);
			}
		}
		// All four arguments, including the register flag, are forwarded in their original order.
		MacroVariables result = service.submitSASCode(procopt, emParams, outputMacroVariables, register);
		return result;
		} finally {
			StatefulServiceIdHolder.clear();
		}
	}

        /**
         * Forwards projectPath, name, datasetName and maxClassLevel to the service in that order
         * after routing; maxClassLevel is passed as a String, not a number, and nothing is
         * returned.
         */
        public void generateStatsMetadata (String miningDataSourceCreationInterfaceId, String projectPath, String name, String datasetName, String maxClassLevel) throws MiningDataSourceExceptionHolder
        {
		StatefulServiceIdHolder.setId(miningDataSourceCreationInterfaceId);
		try {
		String uriStr = (String)SessionUtils.getObjectFromSession(miningDataSourceCreationInterfaceId);
		if (uriStr != null)
		{
			try
			{
				URI uri = new URI(uriStr);
				StickyRandomPolicy.setSelectionTarget(uri);
			} catch (URISyntaxException ex) {
    				throw new RuntimeException("Syntax error in URI: " + uriStr, ex);
			}
		}
		service.generateStatsMetadata(projectPath, name, datasetName, maxClassLevel);
		} finally {
			// Runs after the delegate call returns or throws, so no path out of this method leaves
			// the id set.
			StatefulServiceIdHolder.clear();
		}
        }
}

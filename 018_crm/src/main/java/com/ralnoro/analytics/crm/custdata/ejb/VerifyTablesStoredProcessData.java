package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.util.StopWatch;
import com.ralnoro.analytics.crm.util.XMLUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Checks which of a list of tables are missing from a library by running "MA_Verify_Tables" over
 * the "vermeta" stream.
 */
public class VerifyTablesStoredProcessData extends StoredProcessData
{

	private static final long serialVersionUID = 1L;

	/**
	 * the name of the stored process.
	 */

	public static final String STOREDPROCESSNAME = "MA_Verify_Tables";
	public static final int MAX_TABLE_NAMES = 900;
	
	/**
	 * name of the stream needed for submitting to the stored process.
	 */
	private static final String STREAMNAME = "vermeta";
	
	/**
	 * name of the dataset needed for submitting to the stored process.
	 */
	private static final String DATASET_NAME = "TableData";
	
	/**
	 * name of the column needed for submitting to the stored process.
	 */
	private static final String COLUMN_NAME = "name";
	
	/**
	 * the names of the tables to submit to the stored process.
	 */
	private List _tableNames = null;

	/**
	 * results object for this stored process
	 */
	private MAResultDataVerifyTables _resultInstance = null;
	
	
	/**
	 * Constructs a VerifyTablesStoredProcessData using the specified SID.
	 * @param sid
	 */
	public VerifyTablesStoredProcessData(SID sid)
	{
		super(sid);
		
		setName(STOREDPROCESSNAME);
	}
	


	/**
	 * Sets the list of tables that need verifying
	 * 
	 * @param tableNames
	 *            
	 */
	public void setTableNames(List tableNames)
	{
		_tableNames = tableNames;
	}
	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getArgsMap()
	 */
	public Map getArgsMap() throws CodingException
	{
		if (null == _tableNames)
		{
			throw new CodingException("null tableNames");
		}
		Map args = super.getArgsMap();
		// The libref must already be set. getMissingTableNames sets it before this is called.
		args.put("tblLibrary", getLibRef().name());
		
		return args;
	}
	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getAvailableStreams()
	 */
	public List getAvailableStreams()
	{
		getLog().debug("getAvailableStreams called, returning vermeta");
		List streams = new ArrayList();
		streams.add(STREAMNAME);
		return streams;
	}

	/**
	 * No member table is used by this stored process.
	 * 
	 * @return null.
	 */
	public String getMember() {
		return null; 
	}


	public MAResultData getResultInstance()
	{
		if (null == _resultInstance)
		{
			_resultInstance = new MAResultDataVerifyTables(getSid());
			// The library name is copied once, when the result is created. Changing the libref
			// afterwards does not update it.
			_resultInstance.setLibName(getLibRef().name());
		}
		return _resultInstance;
	}

	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#hasStreams()
	 */
	public boolean hasStreams()
	{
		getLog().debug("hasStreams called, returning TRUE");
		return true;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#fillStream(java.lang.String, java.io.OutputStream)
	 */
	public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException
	{
		getLog().debug("fillStream called with streamName " + streamName);
		
		// requests for any other stream are silently ignored
		
		if(streamName.equals(STREAMNAME))
		{
			try
			{
				OutputStreamWriter osw = newOutputStreamWriter(stream);
				
				String xmlStream = buildXmlStream();
				osw.write(xmlStream);
				osw.close();
			} 
			catch (IOException e)
			{
				throw new ProcessRunnerException("Error creating metadata stream for export stored process.", e);
			} 
			catch (CodingException e)
			{
				throw new ProcessRunnerException("Coding error creating metadata stream for export stored process.", e);
			} 
			catch (ApplicationException e)
			{
				throw new ProcessRunnerException("Error creating metadata stream for export stored process.", e);
			}
		} 

	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#buildXmlStream(org.w3c.dom.Document, org.w3c.dom.Element)
	 */
	@Override
	public String buildXmlStream(Document doc, Element root) throws CodingException, ApplicationException
	{
		try
		{
			if (null != _tableNames && !_tableNames.isEmpty())
			{
				Iterator iter = _tableNames.iterator();
				while (iter.hasNext())
				{
					String tableName = (String) iter.next();
					// Everything up to the first dot is dropped, so "lib.cust" is sent as "cust".
					// A name with no dot is kept whole.
					int idx = tableName.indexOf('.') + 1;
					if (idx > 0)
					{
						tableName = tableName.substring(idx);
					}
					
					Element table = doc.createElement(DATASET_NAME);
					table.appendChild(XMLUtil.newTextElement(doc, COLUMN_NAME, tableName));
					root.appendChild(table);
				}
			}
			
			return XMLUtil.nodeToString(doc);
		}
		catch (XMLUtil.XMLException e)
		{ // wrapping exception
			throw new ApplicationException("Error creating stream xml", e);
		}
	}

	
	
	/**
	 * This static method will split the given table names into groups 
	 * 
	 * @param sid
	 * @param tablesToCheck
	 * @return the missing table names, or null if none are missing
	 * @throws ApplicationException
	 */
	public static List getMissingTableNames(SID sid, List tablesToCheck)
		throws ApplicationException
	{
		// Checks against MAConst.LibRef.MATABLES.
		return getMissingTableNames(sid, tablesToCheck, MAConst.LibRef.MATABLES);
	}
	
	public static List getMissingTableNames(SID sid, List tablesToCheck, MAConst.LibRef libref)
		throws ApplicationException
	{
		// Null arguments throw. An empty list runs no stored process and returns null.
		if ((null == sid) || (null == tablesToCheck))
		{
			throw new IllegalArgumentException();
		}
		
		List rv = null;
		StopWatch timer = new StopWatch();
		timer.start();
		
		// Names are sent in batches of at most MAX_TABLE_NAMES. For example, 2000 names run three
		// processes: 0-899, 900-1799 and 1800-1999.
		for (int i = 0; i < tablesToCheck.size(); i += MAX_TABLE_NAMES)
		{
			int max = i + MAX_TABLE_NAMES;
			if (max > tablesToCheck.size())
			{
				max = tablesToCheck.size();
			}
			
			// subList is a view of the caller's list, so that list must not change in size while
			// the batches run.
			List procList = tablesToCheck.subList(i, max);

			// Each batch gets its own process data, so its result instance holds only that batch's
			// bad tables.
			VerifyTablesStoredProcessData spd = new VerifyTablesStoredProcessData(sid);
			spd.setLibRef(libref);
			spd.setTableNames(procList);
			
			
            DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
            StoredProcessInterface spi = dpml.createStoredProcess(sid, spd);
            MAQueryInterface maQuery = dpml.createMAQuery(sid);
            maQuery.setStoredProcess(spi);
            maQuery.execute();

			List badTables = ((MAResultDataVerifyTables)spd.getResultInstance()).getBadTables();

			if ((null != badTables) && (!badTables.isEmpty()))
			{
				if (null == rv)
				{
					// rv is created only when a batch reports bad tables, sized for the case where
					// every table is missing.
					rv = new ArrayList(tablesToCheck.size());
				}
				rv.addAll(badTables);
			}
		}
		
		// The time covers all batches and is logged only at debug level.
		timer.stop();
		LoggingService ls = LoggingService.getInstance();
		Log log = ls.getLog(sid, VerifyTablesStoredProcessData.class.getName());
		if (log.isDebugEnabled())
			log.debug("Time to verify all tables: " + timer.toString());
		
		// Returns null, not an empty list, when no table is missing.
		return rv;
	}
	
}

package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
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
 * Sends table names in the "vermeta" stream, with the repository id as the tblLibrary argument.
 */
public class UpdateTableMetadataStoredProcess extends StoredProcessData
{

	private static final long serialVersionUID = 1L;

	/**
	 * the name of the stored process.
	 */

	public static final String STOREDPROCESSNAME = "MA_Update_MetaTables";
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
	private List<String> _tableNames = null;

	/**
	 * MA Metadata repository id to use for this library reference
	 */
	private String _libRepositoryId = null;

	/**
	 * results object for this stored process
	 */
	private MAResultDataUpdateTableMetadata _resultInstance = null;
	
	
	/**
	 * Constructs an UpdateTableMetadataStoredProcess using the specified SID.
	 * @param sid
	 */
	public UpdateTableMetadataStoredProcess(SID sid)
	{
		super(sid);
		
		setName(STOREDPROCESSNAME);
	}
	


	/**
	 * Sets the list of tables that need updating
	 * 
	 * @param tableNames
	 *            
	 */
	public void setTableNames(List<String> tableNames)
	{
		// strip the libname from fully qualified names
		if (null != tableNames
				&& !tableNames.isEmpty()
				&& tableNames.get(0).indexOf('.') > -1)
		{
			// Only the first name is checked for a dot. If it has one, every name loses its prefix
			// up to the first dot, e.g. "lib.cust" becomes "cust". A name with no dot stays whole,
			// since substring(0) returns it unchanged.
			List<String> adjustedNames = new ArrayList<String>(tableNames.size());
			for (String name : tableNames)
			{
				adjustedNames.add(name.substring(name.indexOf('.') + 1));
			}
			_tableNames = adjustedNames;
		}
		else
		{
			// Otherwise the caller's list is kept by reference, so later changes to that list show
			// up in the stream.
			_tableNames = tableNames;
		}
	}
	
	/**
	 * Sets the metadata library repository id for this stored process.
	 */
	public void setLibRepositoryId(String id)
	{
		_libRepositoryId = id;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getArgsMap()
	 */
	public Map getArgsMap() throws CodingException
	{
		// Both values must be set before arguments are built. An empty name list still passes.
		if (null == _tableNames)
		{
			throw new CodingException("null tableNames");
		}
		if (null == _libRepositoryId)
		{
			throw new CodingException("null libRepositoryId");
		}
		
		Map<String, String> args = super.getArgsMap();
		args.put("tblLibrary", _libRepositoryId);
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
			_resultInstance = new MAResultDataUpdateTableMetadata(getSid());
		}
		return _resultInstance;
	}

	/**
	 * Returns the same cached object as getResultInstance, typed for callers.
	 */
	public MAResultDataUpdateTableMetadata getCastResultInstance()
	{
		return (MAResultDataUpdateTableMetadata) getResultInstance();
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
				// Closing the writer also closes the stream that was passed in.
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
			// A null or empty list produces a document with only the root.
			if (null != _tableNames && !_tableNames.isEmpty())
			{
				Iterator iter = _tableNames.iterator();
				while (iter.hasNext())
				{
					String tableName = (String) iter.next();
					// idx is 0 when there is no dot, so only qualified names are cut. "a.b.c"
					// becomes "b.c". A name that setTableNames already stripped loses one more
					// segment here if it still contains a dot.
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
}

package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.custdata.storedprocess.XMLBuilder;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.client.FlowUtilityLogger;
import com.ralnoro.analytics.crm.flow.client.FlowUtilityStringFactory;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.XMLLoggingStream;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * ExportMergedWidenStoredProcessData passes a mapping of input tables to
 * output tables to the exportMergedWiden stored process.
 */
public class ExportMergedWidenStoredProcessData extends StoredProcessData 
{
	private static final long serialVersionUID = 1L;

	// constants defining the stored process and its streams;
	private static final String _storedProcessName = "exportMergedWiden";
	private static final String STREAMNAME = "expmeta";

	// constants defining the expmeta file format.
	private static final String INPUT_COLUMN_NAME = "InputTableName";
	private static final String OUTPUT_COLUMN_NAME = "OutputTableName";
	private static final String TABLE_NAME = "TableNameMap";

	// core member variable
	private final String inputTableName;

	// The master list of mappings for which this object is the anchor
	private final Map<String, List<String>> inputOutputMap = new TreeMap<String, List<String>>();

	/**
	 * Constructs a new ExportMergedWidenStoredProcessData object with the given sid and inputTableName
	 *  
	 * @param sid The subject identifier.
	 * @param inputTableName   The table that serves as the key for this mapping instance
	 */
	public ExportMergedWidenStoredProcessData(SID sid, String inputTableName) {
		super(sid);
		setName(_storedProcessName);
		this.inputTableName = inputTableName;
	}
	
///////////////////////////////////////////////////////////////////////////
//
//             Abstract method implementations and overrides
//
///////////////////////////////////////////////////////////////////////////	
	@Override
	public Map getArgsMap () throws CodingException 
	{
		Map parms = super.getArgsMap();		
		// The constructor's table is passed as INPUT_TABLE. It is not required to be one of the
		// keys registered in inputOutputMap.
		parms.put("INPUT_TABLE", getMember());		
		return parms;
	}

	@Override
	public MAResultData getResultInstance() 
	{
		if( _resultData == null)
		{
			_resultData = new MACellResultData(super._sid);
		}
		return _resultData;
	}
	
	@Override
	public String getMember()
	{
		return inputTableName;
	}
	
///////////////////////////////////////////////////////////////////////////
//
//                      core methods 
//
///////////////////////////////////////////////////////////////////////////

	/**
	 * Register an additional output table to be mapped to the given input table.
	 * 
	 * @param inputTableName the input table of this registration's mapping
	 * @param outputTableName   the output table of this registration's mapping
	 */
	public void addOutputTableMapping(final String inputTableName, final String outputTableName)
	{
		// Repeated calls with the same pair are kept as separate rows. Output names for one input
		// stay in call order.
		List<String> inputMappings = inputOutputMap.get(inputTableName);
		if(null == inputMappings)
		{
			inputMappings = new ArrayList<String>();
			inputOutputMap.put(inputTableName, inputMappings);			
		}
		inputMappings.add(outputTableName);
	}

///////////////////////////////////////////
//
//              Streaming
//
///////////////////////////////////////////

	/**
	 * Overridden to indicate that the metadata stream exists.
	 * 
	 * @return <code>true</code> indicating that we have the metadata stream.
	 */
	@Override
	public boolean hasStreams()
	{
		return true;
	}
	
	
	/**
	 * Returns a list of all metadata stream names which can be filled, which is just this named "expmeta".  
	 */
	@Override
	public List getAvailableStreams()
	{
		return Collections.singletonList(STREAMNAME);
	}	

	/**
	 * Fill the output stream for the named stream with the metadata information,
	 * given that the stream name is "expmeta".
	 * 
	 * @param streamName must be "expmeta"
	 * @param stream The stream to fill.
	 * @throws ProcessRunnerException
	 */
	@Override
	public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException
	{
		getLog().debug("fillStream called with streamName " + streamName);
		
		// verify it's ok...
		if(STREAMNAME.equals(streamName))
		{
			// we need to translate the in memory mappings that we've been fed by our client into the correct
			// XML represented format for the SAS job to digest.		
			XMLLoggingStream loggingStream = null;		
			try
			{
				loggingStream = new XMLLoggingStream(getLog(), stream);
				XMLStreamWriter writer = XMLOutputFactory.newInstance().createXMLStreamWriter(loggingStream);
				XMLBuilder builder = new XMLBuilder(writer);
				// The XML is a TABLE element that contains the TableNameMap rows built by
				// writeTableMapping.
				builder.startTag("TABLE");
				writeTableMapping(builder);
				
				builder.endTag();
				
				// Buffered XML is flushed before close so nothing is lost.
				writer.flush();
				
				writer.close();					
			}
			catch(Exception e)
			{
				// Every failure is wrapped in ProcessRunnerException, which carries the stored
				// process name.
				throw new ProcessRunnerException("Error creating metadata stream for " + getName() + " stored process.", e);
			}
			finally
			{
				// This runs even if closing the writer throws, so the stream is released on every
				// path.
				MAUtil.closeQuietly(loggingStream);
			}
		}
	}
	
	private void writeTableMapping(@NonNull final XMLBuilder builder) throws XMLStreamException, RemoteException, ApplicationException
	{
		builder.startTag(TABLE_NAME);
		try
		{
			// The "abc"/"abc" pair is always written first, so an empty map still produces one
			// TableNameMap. With {T=[O1]} the rows are abc/abc and T/O1.
			builder.writeValue(INPUT_COLUMN_NAME,"abc").writeValue(OUTPUT_COLUMN_NAME,"abc");
			for(Map.Entry<String, List<String>> entry : inputOutputMap.entrySet())
			{
				for(String outputName : entry.getValue())
				{
					// The current TableNameMap is ended before the next one starts, keeping a
					// single element open.
					builder.endTag().startTag(TABLE_NAME);
					builder.writeValue(INPUT_COLUMN_NAME,entry.getKey()).writeValue(OUTPUT_COLUMN_NAME, outputName);
				}
			}
		}
		finally
		{
			// This ends the last TableNameMap even when a row fails to write.
			builder.endTag();		
		}		
	}


///////////////////////////////////////////
//
//              Logging
//
///////////////////////////////////////////

	@Override
	protected void logSpecificTaskData(final  FlowUtilityLogger log)
	{
		super.logSpecificTaskData(log);
		log.append("Table Mappings:").logWithIndent(1);
		if(inputOutputMap.isEmpty())
		{
			log.append("NO TABLES REGISTERED").logWithIndent(2);
		}
		else
		{
			// One log line per input table, for example "T => [O1, O2]".
			log.appendWithIndent(inputOutputMap.entrySet(), new FlowUtilityStringFactory<Map.Entry<String, List<String>>>()
			{
				@Override
				public String createString(Map.Entry<String, List<String>> object)
				{
					return object.getKey() + " => " + object.getValue();
				}
				
			}, 2);
		}
	}
}

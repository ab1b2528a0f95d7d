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
 * ExportMergedInputTableStoredProcessData passes a mapping of input tables to
 * output tables to the exportMergedInput stored process.
 */
public class ExportMergedInputTableStoredProcessData extends StoredProcessData 
{
	private static final long serialVersionUID = 1L;

	// constants defining the stored process and its streams;
	private static final String _storedProcessName = "exportMergedInput";
	private static final String STREAMNAME = "expmeta";

	// constants defining the expmeta file format.
	private static final String INPUT_COLUMN_NAME = "InputTableName";
	private static final String OUTPUT_COLUMN_NAME = "OutputTableName";
	private static final String TABLE_NAME = "TableNameMap";

	// core member variable
	private final String outputTableName;

	// The master list of mappings for which this object is the anchor
	private final Map<String, List<String>> inputOutputMap = new TreeMap<String, List<String>>();

	/**
	 * Constructs a new ExportMergedInputTableStoredProcessData object with the given sid and outputTableName
	 *  
	 * @param sid The subject identifier.
	 * @param outputTableName   The table that serves as the target and the key for this mapping instance
	 */
	public ExportMergedInputTableStoredProcessData(SID sid, String outputTableName) {
		super(sid);
		setName(_storedProcessName);
		this.outputTableName = outputTableName;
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
		// The constructor's output table is passed as OUTPUT_TABLE. It is independent of the names
		// held in inputOutputMap.
		parms.put("OUTPUT_TABLE", getMember());		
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
		return outputTableName;
	}
	
///////////////////////////////////////////////////////////////////////////
//
//                      core methods 
//
///////////////////////////////////////////////////////////////////////////

	/**
	 * Register a mapping from an input table to an output table.
	 * 
	 * @param inputTableName the input table of the mapping.
	 * @param warehouseTableName   the output table of the mapping.
	 */
	public void addOutputTableMapping(final String inputTableName, final String warehouseTableName)
	{
		// Duplicate mappings are not merged. Each call adds one more row to the XML, in call order
		// for a given input table.
		List<String> outputMappings = inputOutputMap.get(inputTableName);
		if(null == outputMappings)
		{
			outputMappings = new ArrayList<String>();
			inputOutputMap.put(inputTableName, outputMappings);			
		}
		outputMappings.add(warehouseTableName);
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
				// The XML shape is one TABLE element with one TableNameMap child per mapping.
				builder.startTag("TABLE");
				writeTableMapping(builder);				
				builder.endTag();				
				// The writer is flushed before closing so buffered XML reaches the stream.
				writer.flush();				
				writer.close();					
			}
			catch(Exception e)
			{
				// Any failure, including one from the builder, is reported as a
				// ProcessRunnerException.
				throw new ProcessRunnerException("Error creating metadata stream for " + getName() + " stored process.", e);
			}
			finally
			{
				// This runs even when writer.close() fails, so the underlying stream is always
				// released.
				MAUtil.closeQuietly(loggingStream);
			}
		}
	}
	
	private void writeTableMapping(@NonNull final XMLBuilder builder) throws XMLStreamException, RemoteException, ApplicationException
	{
		builder.startTag(TABLE_NAME);
		try
		{
			// The first TableNameMap always holds the pair "abc"/"abc", so there is at least one
			// row even when no mappings are registered. For example, {A=[X, Y]} yields three rows:
			// abc/abc, A/X, A/Y.
			builder.writeValue(INPUT_COLUMN_NAME,"abc").writeValue(OUTPUT_COLUMN_NAME,"abc");
			for(Map.Entry<String, List<String>> entry : inputOutputMap.entrySet())
			{
				for(String outputName : entry.getValue())
				{
					// This closes the previous TableNameMap before opening the next one, so only
					// one element is open at a time.
					builder.endTag().startTag(TABLE_NAME);
					builder.writeValue(INPUT_COLUMN_NAME,entry.getKey()).writeValue(OUTPUT_COLUMN_NAME, outputName);
				}
			}
		}
		finally
		{
			// This closes the last open TableNameMap even if writing a row throws.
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
			// Each input table is logged on one line with its list of output tables, for example
			// "A => [X, Y]".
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

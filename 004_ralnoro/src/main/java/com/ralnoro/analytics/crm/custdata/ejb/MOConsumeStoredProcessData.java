/*
 * Supplies the inputs for the ma_mo_consume stored process: an argument map that adds the input
 * table, base table and control-group column name to the base class arguments, and one XML
 * metadata stream. hasStreams returning true and getAvailableStreams listing inpmeta advertise the
 * only stream that fillStream writes. fillStream wraps the target in a logging stream and writes a
 * TABLE element holding the invoked-library entries built from the libstmt value.
 * getResultInstance creates one result object on first use and caches it in the inherited field.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.custdata.storedprocess.XMLBuilder;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.XMLLoggingStream;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

public class MOConsumeStoredProcessData extends StoredProcessData {

	private static final long serialVersionUID = 1L;
	/**
	 * Stored process name, registered through setName in the constructor.
	 */
	private static final String STOREDPROCESSNAME = "ma_mo_consume";
	/**
	 * The only stream name fillStream writes; any other name passed to fillStream produces no
	 * output and no error.
	 */
	private static final String STREAMNAME = "inpmeta";
	/**
	 * Written as the libstmt of the MOMASol library entry in the metadata stream; it stays null
	 * until setLibstmt is called.
	 */
	private String _libstmt = null;
	private final String _baseTableName;
	/**
	 * Defaults to CONTROL_GROUP_FLG and is sent as the controlGroupColumnName argument unless the
	 * setter replaces it.
	 */
	private String _controlGroupColumnName = "CONTROL_GROUP_FLG";

	public MOConsumeStoredProcessData(SID sid, @NonNull String baseTableName) 
	{
		super(sid);
		setName( STOREDPROCESSNAME );
		_baseTableName = baseTableName;
	}

	public void setLibstmt(String libstmt) {
		this._libstmt = libstmt;
	}

	public String getLibstmt() {
		return _libstmt;
	}
	
	
	public String getControlGroupColumnName() {
		return _controlGroupColumnName;
	}

	public void setControlGroupColumnName(String _controlGroupColumnName) {
		this._controlGroupColumnName = _controlGroupColumnName;
	}

	public String getBaseTableName()
	{
		return _baseTableName;
	}
	
	@Override
	public Map<String, String> getArgsMap() throws CodingException 
	{
		Map<String,String> args = null;
		// Starts from the base class arguments and then puts three entries, so a base entry with
		// the same key would be overwritten.
		args = super.getArgsMap();

		args.put( "InTable", getInputTable() );
		args.put("baseTableName", getBaseTableName() );
		args.put("controlGroupColumnName", getControlGroupColumnName());

		return args;
	
	}
	
	
	@Override
	public boolean hasStreams() 
	{
		return true;
	}

	@Override
	public List getAvailableStreams() 
	{
		List<String> streams = new ArrayList<String>(); 
		streams.add( STREAMNAME );
		return streams;
	}
	
	@Override
	public void fillStream(String streamName, OutputStream stream)  throws ProcessRunnerException 
	{		
		getLog().debug( "fillStream called with streamName " + streamName );

		// A null streamName throws NullPointerException here, before the try block.
		if( streamName.equals( STREAMNAME ) ) 
		{
			XMLLoggingStream loggingStream = null;
			try
			{
				loggingStream = new XMLLoggingStream( getLog(), stream );
				XMLStreamWriter writer = createDefaultXMLStreamWriter(loggingStream);
				XMLBuilder builder = new XMLBuilder(writer);

				// The braces mirror the XML nesting: the library entries sit inside the TABLE
				// element.
				builder.startTag("TABLE");
				{
					writeInvokedLibraries( builder );
				}
				builder.endTag();

				// Flushing before the finally block closes the logging stream lets buffered XML
				// reach it; any failure, including one from the library writer, is rethrown as
				// ProcessRunnerException with the cause kept.
				writer.flush();
				writer.close();
			}
			catch (Exception e)
			{
				throw new ProcessRunnerException( "Error creating metadata stream for " + getName() + " stored process.", e );
			}
			finally
			{
				// Closes the logging stream whether writing succeeded or failed.
				MAUtil.closeQuietly(loggingStream);
			}
		}
	}
	
	
	@Override
	public String getMember() 
	{		
		return null;
	}
	
	@Override
	public MAResultData getResultInstance() 
	{
		// Created on the first call and reused afterwards, so repeated calls return the same
		// result object.
		if ( _resultData == null )
		{
			_resultData = new MAMOConsumeResultData(super._sid);
		}
		return _resultData;
	}
	
	@Override
	protected boolean isDefaultExecutableInWorkspace() { return true; }
	
	/**
	 * Write out all libraries that have been invoked into the target
	 * {@link XMLBuilder}.
	 * 
	 * @param builder the XML builder to write into.
	 */
	
	private void writeInvokedLibraries(@NonNull XMLBuilder builder) throws XMLStreamException, RemoteException, ApplicationException 
	{
		// Holds one entry keyed by the library name MOMASol, which the inherited two-argument
		// overload writes into the builder.
		Map<String,String> libraries = new HashMap<String,String>();
		libraries.put("MOMASol", getLibstmt() );

		writeInvokedLibraries( builder, libraries );
	}

	
}

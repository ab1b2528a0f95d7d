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
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * The stored process data class for generation of the metadata for MOMA.
 * It passes the base table to the stored process and writes the
 * SMR invoked libraries to the metadata stream.
 * 
 */
public class MOConsumeStoredProcessData extends StoredProcessData {
	
	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The name used for this stored process.
	 */
	private static final String STOREDPROCESSNAME = "ma_mo_consume";

	/**
	 * The name of the metadata stream that was uploaded as part of this stored process.
	 */
	private static final String STREAMNAME = "inpmeta";
	
	/**
	 * The SMR library statement
	 */
	private String _libstmt = null;
	
	/**
	 * The base table against which this MOMA will be run
	 */
	private final String _baseTableName;
	
	/**
	 * Default column name sent to the stored process unless replaced through the setter.
	 */
	private String _controlGroupColumnName = "CONTROL_GROUP_FLG";
	
	/**
	 * Constructor Method for the MOConsumeStoredProcessData class.
	 * 
	 * 
	 * @param sid The requestor's security ID.
	 * @param baseTable The base table that SMR invoked libraries will be bound to
	 */
	public MOConsumeStoredProcessData(SID sid, @NonNull String baseTable){
		super(sid);
		setName(STOREDPROCESSNAME);
		// Passed unchanged to the stored process as baseTableName.
		_baseTableName = baseTable;
		

	}
	/**
	 * Allows setting the SMR libstatement variable
	 * 
	 * @param lsm
	 */
	public void setLibstmt(String lsm){
		_libstmt = lsm;
	}
	
	public String getLibstmt(){
		return _libstmt;
	}
	
	
	public String getControlGroupColumnName() {
		return _controlGroupColumnName;
	}
	public void setControlGroupColumnName(String _controlGroupColumnName) {
		this._controlGroupColumnName = _controlGroupColumnName;
	}
	
	public String getBaseTableName() {
		return _baseTableName;
	}
	
	/**
	 * Return the map of arguments for the sas stored process.
	 * 
	 * @return Map, the stored process argument map.
	 */
	@Override
	public Map<String, String> getArgsMap() throws CodingException {
		Map<String, String> args = null;
		args = super.getArgsMap();

		// These entries are added on top of the superclass defaults and replace any default with
		// the same key.
		args.put("InTable", getInputTable());
		args.put("baseTableName", getBaseTableName());
		args.put("controlGroupColumnName", getControlGroupColumnName());

		return args;
	}


	
	@Override
	public boolean hasStreams() {
		// Reports that this process supplies the input streams listed by getAvailableStreams.
		return true;
	}
	
	/**
	 * @see com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnableData#getAvailableStreams()
	 */
	@Override
	@SuppressWarnings("unchecked")
	public List getAvailableStreams() {
		List<String> streams = new ArrayList<String>();
		streams.add(STREAMNAME);
		return streams;
	}
	
	/** 
	 * @see com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnableData#fillStream(String, OutputStream)
	 */
	@Override
	public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException {
		getLog().debug("fillStream called with streamName " + streamName);		
		// Any other stream name is ignored, and nothing is written to that stream.
		if (streamName.equals(STREAMNAME)) {

			XMLLoggingStream loggingStream = null;
			try {
				// All writes go through the logging wrapper, which the finally block closes
				// quietly even when writing fails.
				loggingStream = new XMLLoggingStream(getLog(), stream);
				XMLStreamWriter writer = null;
					writer = createDefaultXMLStreamWriter(loggingStream);		

					XMLBuilder builder = new XMLBuilder(writer);

					// The document is one TABLE element holding the invoked-library entries.
					builder.startTag("TABLE");
						
					writeInvokedLibraries(builder); 


					builder.endTag();
					// Flushed before closing so the buffered XML reaches the stream before the
					// wrapper is closed.
					writer.flush();
					writer.close();
					
				} catch (Exception ex) {
					// Any failure, including one from writeInvokedLibraries, is wrapped with the
					// stored process name.
					throw new ProcessRunnerException("Error creating metadata stream for " + getName() + " stored process.", ex);
				} finally {
					MAUtil.closeQuietly(loggingStream);
				}

			}

	}
	

	/**
	 * This stored process has no member.
	 * @return null
	 */
	@Override 
	public String getMember() {
		return null;
	}

	@Override 
	public MAResultData getResultInstance() {
		// Created once and kept in the shared _resultData field.
		if (_resultData == null) {
			_resultData = new MAMOConsumeResultData(_sid);
		}
		return _resultData;
	}
	
	@Override
	protected boolean isDefaultExecutableInWorkspace() {
		return true;
	}
	
	/**
	 * Write a set of keyValueData forInvoked Libraries of SMR
	 * 
	 * @param builder the builder to which the stream will be written
	 * @throws XMLStreamException
	 * @throws RemoteException 
	 * @throws ApplicationException 
	 */
	private void writeInvokedLibraries(@NonNull XMLBuilder builder) throws XMLStreamException, RemoteException, ApplicationException {
		builder.startTag(StoredProcessData.SharedXMLTables.INVOKE_LIBRARIES);			
		
		try{
			// Define a placeholder library
			builder.writeValue("name", "abc").writeValue("libstmt", "abc");
			builder.endTag().startTag(StoredProcessData.SharedXMLTables.INVOKE_LIBRARIES);
			
			// Define the library that generated the table
			builder.writeValue("name", "MOMASol").writeValue("libstmt", getLibstmt());
			
		} finally {
			// Closes whichever entry is open, so the tags stay balanced even when a write fails.
			builder.endTag();
		}
	}
	
	
}

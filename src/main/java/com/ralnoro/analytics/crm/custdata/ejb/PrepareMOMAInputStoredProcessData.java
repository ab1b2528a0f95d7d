/*
 * Builds the input for the stored process named ma_mo_prepare. The input is an argument map naming
 * the destination libref, agent table and agent column, plus one XML stream listing the libraries
 * the process must assign. Setters store raw values, and getters turn any unset value into an
 * empty string, so neither the map nor the stream carries null. Setting an AgentTableDO fills the
 * agent libref, a qualified agent table name and a library statement looked up from configuration,
 * and passing null clears all three. Results come back through a PrepareMOMAInputResultData
 * created on first use.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.custdata.storedprocess.XMLBuilder;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.ma.client.AgentTableDO;
import com.ralnoro.analytics.crm.ma.client.ColumnConciseDO;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.XMLLoggingStream;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/** This stored process inputs the destination and Agent table info
 * 
 */
public class PrepareMOMAInputStoredProcessData extends StoredProcessData {

	/**
	 * Library name used to look up the agent library statement from the configuration bean.
	 */
	public static final String HARDCODED_AGENT_LIBRARY = "Marketing Automation Agent Tables";
	private static final long serialVersionUID = 1L;
	private static final String STOREDPROCESSNAME = "ma_mo_prepare";
	private static final String STREAM = "inpMeta";
	private static final String COLUMN_NAME = "name";
	private static final String COLUMN_LIBSTMT = "libstmt";
	/**
	 * Value written in both columns of the first row of the stream, ahead of the real libraries.
	 */
	private static final String CHAR_PLACEHOLDER = "abc";
	private String destinationLibref = null;
	private String destinationLibraryStatement = null;
	private String agentLibref = null;
	private String agentLibraryStatement = null;
	private String agentTable = null;
	private String agentColumn = null;

	private static enum XMLTables 
	{
	    INVOKE_LIBRARIES;
	}	

	public PrepareMOMAInputStoredProcessData(SID sid) {
		
		super(sid, STOREDPROCESSNAME);
	}		

	/**
	 * The member is the table being operated against.
	 */
	@Override
	public String getMember() {
		
		return null;
	}
	
	/**
	 * Get the result instance.
	 */
	@Override
	public MAResultData getResultInstance() {
		
		if (_resultData == null) {
			_resultData = new PrepareMOMAInputResultData(super._sid);
		}
		return _resultData;
	}
	
	/**
	 * We will be using a custom stream.
	 */
	@Override
	public boolean hasStreams() {
		
		return true;
	}

	@SuppressWarnings({
		"rawtypes", "unchecked"
	})
	@Override
	public List getAvailableStreams() {
		
		return Collections.singletonList(STREAM);
	}
	
	@Override
	public Map<String, String> getArgsMap() throws CodingException {
		
		Map<String, String> argsMap = super.getArgsMap();
		// The getters return empty strings for unset values, so all three keys are always present.
		argsMap.put("DLibRef",getDestinationLibref());
		argsMap.put("AgentTable",getAgentTable());
		argsMap.put("AgentColumn",getAgentColumn());
		return argsMap;
	}		
	
	private String notNullString(String input)
	{
		
		if (null == (input))
			return "";
		return input;		
	}
	
	
	/**
	 * There is a custom stream to be filled.
	 */
	@Override
	public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException 
	{
		
		// The name is matched without regard to case, so inpmeta also fills this stream. Any other
		// name writes nothing.
		if (STREAM.equalsIgnoreCase(streamName)) 
		{
			XMLLoggingStream loggingStream = null;
			try 
			{
				// Writes go through a logging wrapper around the caller's stream, which is closed
				// in the finally block whether or not writing succeeds.
				loggingStream = new XMLLoggingStream(getLog(),stream);
				XMLOutputFactory factory = XMLOutputFactory.newInstance();
				XMLStreamWriter writer = factory.createXMLStreamWriter(loggingStream);
				XMLBuilder builder = new XMLBuilder(writer);	
				builder.startTag("TABLE");
				writeInvokedLibraries(builder);
				builder.endTag();
				// Flushing before close makes sure buffered output reaches the stream.
				writer.flush();
				writer.close();
			} 
			catch (Exception e) 
			{
				throw new ProcessRunnerException("Error creating metadata stream for "+getName()+" stored process.",e);
			} 
			finally 
			{
				MAUtil.closeQuietly(loggingStream);
			}
		}
	}
	
	/**
	 * Writes the libraries the stored process needs, after a placeholder row: the destination library and,
	 * if set, the agent library.
	 */
	
	private void writeInvokedLibraries(@NonNull XMLBuilder builder) throws XMLStreamException, RemoteException, ApplicationException
	{
		
		builder.startTag(XMLTables.INVOKE_LIBRARIES);
			
		try
		{
			// The first row holds only the placeholder. The chained endTag closes it and opens the
			// destination row, which is written even when the destination libref is empty.
			builder.writeValue(COLUMN_NAME,CHAR_PLACEHOLDER).writeValue(COLUMN_LIBSTMT,CHAR_PLACEHOLDER).endTag().startTag(XMLTables.INVOKE_LIBRARIES);
	        builder.writeValue(COLUMN_NAME,getDestinationLibref()).writeValue(COLUMN_LIBSTMT,getDestinationLibraryStatement());
	        
			// The agent row is added only when a non-blank agent libref is set. For example, with
			// libref MAAGENT the stream holds three rows, and without one it holds two.
			if (!MAUtil.isStringAllBlank(getAgentLibref()))
			{
		        builder.endTag().startTag(XMLTables.INVOKE_LIBRARIES).writeValue(COLUMN_NAME,getAgentLibref()).writeValue(COLUMN_LIBSTMT,getAgentLibraryStatement());			
			}
		}
		finally
		{
			// Closes whichever row was opened last, destination or agent, even if a write above
			// throws.
			builder.endTag();
		}
	}
	
	public String getDestinationLibref() {
		
		return notNullString(destinationLibref);
	}

	public void setDestinationLibref(String destinationLibref) {
		
		this.destinationLibref = destinationLibref;
	}

	public String getAgentTable() {
		
		return notNullString(agentTable);
	}

	public void setAgentTable(String agentTable) {
		
		this.agentTable = agentTable;
	}

	public String getAgentColumn() {

		return notNullString(agentColumn);
	}

	public void setAgentColumn(ColumnConciseDO agentColumn)

	{

		// Only the column's name is kept, and a null column clears it.
		this.agentColumn = null == agentColumn ? null : agentColumn.getName();
	}
	
	public String getDestinationLibraryStatement() {
		
		return notNullString(this.destinationLibraryStatement);
	}	

	public void setAgentTable(AgentTableDO agentTableData) throws ApplicationException 
	{
		
		// Passing null clears the table name, the agent libref and the library statement.
		if (null == (agentTableData)) 
		{
			this.agentTable = null;
			this.agentLibref = null;
			this.agentLibraryStatement = null;
		} 
		else 
		{
			this.agentLibref = agentTableData.getLibName();
			// The name is built through the getter as libref, a dot and the table name. For
			// example, library MAAGENT with table TARGETS gives MAAGENT.TARGETS.
			this.agentTable = getAgentLibref()+'.'+agentTableData.getTableName();								
			// The statement is looked up by the fixed library name, not by the table's own libref.
			this.agentLibraryStatement = WebAppContext.getMAConfigBean().getLibnameStatement(getSid(),HARDCODED_AGENT_LIBRARY);
		}
	}
	
	public String getAgentLibref() 
	{
		
		return notNullString(this.agentLibref);
	}
	
	
	public String getAgentLibraryStatement() 
	{
		
		return notNullString(this.agentLibraryStatement);
	}			
	
	public void  setDestinationLibraryStatement(String destinationLibraryStatement) 
	{
		
		this.destinationLibraryStatement = destinationLibraryStatement;
	}
	
}

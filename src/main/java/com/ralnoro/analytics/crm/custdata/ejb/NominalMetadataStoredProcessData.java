package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.MetadataUtil;
import com.ralnoro.analytics.crm.custdata.datapattern.metadata.Type;
import com.ralnoro.analytics.crm.custdata.storedprocess.XMLBuilder;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.XMLLoggingStream;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.OutputStream;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Holds information to serve the metadata stream for the stored process 
 * {@linkplain #STOREDPROCESSNAME}.
 */
public class NominalMetadataStoredProcessData extends StoredProcessData
{
	private static final long serialVersionUID = 1L;

	/**
	 * The name of the stored process this class represents. 
	 */
	public static final String STOREDPROCESSNAME = "MA Metadata - Nominal";	
	private static final String STREAMNAME = "mameta";
    
	private static final String COLUMN_NAME = "name";
    private static final String COLUMN_LIBSTMT = "libstmt";
    private static final String COLUMN_ID = "ID";
    private static final String COLUMN_ID_LENGTH = "ID_LENGTH";
    private static final String COLUMN_INPUT_TABLENAME = "INPUT_TABLE";
    private static final String COLUMN_OUTPUT_TABLENAME = "OUTPUT_TABLE";
    private static final String COLUMN_COUNTS = "COUNTS";
    private static final String COLUMN_FORMAT = "OUTPUT_FORMAT";    
	private static final String COLUMN_OUTPUT_COLNAME = "OUTPUT_COLNAME";	
	private static final String COLUMN_TYPE = "TYPE";

	/**
	 * Every table's first row is a template row filled with these values: CHAR_PLACEHOLDER for
	 * character columns and NUM_PLACEHOLDER for ID_LENGTH. Real rows follow it, and the reader of
	 * the stream must skip this first row.
	 */
	private static final String NUM_PLACEHOLDER = "123";
    private static final String CHAR_PLACEHOLDER = "abc";

	/**
	 * This enumerated value lists the types of counts
	 * that can be requested by the this stored process.
	 */
	static public enum Counts { 
		
		/**
		 * Requests the number of values in an input table for the given metadata. 
		 */
		VALUES, 
		
		/**
		 * Requests the number of occurrences in an input table for the given metadata. 
		 */
		COUNTS }

	/**
	 * The constants are passed to the builder as row tags, so renaming one changes the XML the
	 * stored process reads.
	 */
	private enum XMLTables
	{
		INVOKE_LIBRARIES,
		METADATA_TABLES
	}

	private final String metaLibname;
	private final String inputLibname;
	private final String inputLibref;
	private final List<MetadataInfo> metadataTableInfo = new ArrayList<MetadataInfo>();
	
	/**
	 * A list of task names that our output tables depend on.
	 * The caller can take the elements of this list using
	 * {@link #getAndClearTasksToWaitFor()}.
	 */
	private List<String> tasksToWaitFor = new ArrayList<String>();

	private MAResultDataMetadata resultInstance = null;
	
	/**
	 * Create a new stored process that will generate MA 
	 * metadata for the given columns between a set of
	 * input tables and output tables.
	 * 
	 * @param sid A user's SAS identifier.
	 * @param metaLibname The location of the SAS meta data XML files.
	 * @param inputLibname The SAS LIBNAME statement for the tables.
	 * @param inputLibref The libref name to associate with the input tables. 
	 */
	public NominalMetadataStoredProcessData(SID sid, String metaLibname, String inputLibname, String inputLibref)
	{
		super(sid);
		setName(STOREDPROCESSNAME);
		this.metaLibname = metaLibname;
		this.inputLibname = inputLibname;
		this.inputLibref = inputLibref;
	}

	@Override
	public String getMember()
	{
		return null;
	}
	
	@Override
	public MAResultData getResultInstance()
	{
		if (null == resultInstance)
		{
			resultInstance = new MAResultDataMetadata(getSid(), getName());
		}
		
		return resultInstance;
	}	

	@Override
	public List getAvailableStreams()
	{
		final List<String> streams = new ArrayList<String>();
		streams.add(STREAMNAME);
		return streams;			
	}
	
	@Override
	public boolean hasStreams()
	{
		return true;
	}	
	
	@Override
	public Map getArgsMap() throws CodingException
	{
		final Map argsMap = super.getArgsMap();
		argsMap.put("TMPLIBREF", inputLibref);
		
		return argsMap;
	}
	
	@Override
	public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException
	{
		getLog().debug("fillStream called with streamName " + streamName);
		if (streamName.equals(STREAMNAME))
		{
			// Closed in finally even when writing fails. The writer is flushed and closed first so
			// buffered XML reaches the stream.
			XMLLoggingStream loggingStream = null;
			try
			{
				loggingStream = new XMLLoggingStream(getLog(), stream);
				XMLStreamWriter writer = createDefaultXMLStreamWriter(loggingStream);
				XMLBuilder builder = new XMLBuilder(writer);
				
				builder.startTag("TABLE");
				
				writeInvokedLibraries(builder);
				writeTableMetadata(builder);
				
				builder.endTag();
				
				writer.flush();
				writer.close();
			}			
			catch(Exception e)
			{
				throw new ProcessRunnerException("Error creating metadata stream for " + getName() + " stored process.", e);
			}
			finally
			{
				MAUtil.closeQuietly(loggingStream);
			}
		}		
	}

	private void writeInvokedLibraries(@NonNull XMLBuilder builder) throws XMLStreamException, RemoteException, ApplicationException
	{
		builder.startTag(XMLTables.INVOKE_LIBRARIES);
		try
		{
			// Rows are written by closing the previous row and opening the next in one chain. The
			// finally block closes whichever row is open last, so start and end tags stay paired.
			builder.writeValue(COLUMN_NAME, CHAR_PLACEHOLDER)
			       .writeValue(COLUMN_LIBSTMT, CHAR_PLACEHOLDER);
					
			builder.endTag()
			       .startTag(XMLTables.INVOKE_LIBRARIES);
			
			builder.writeValue(COLUMN_NAME, MAConst.LibRef.MAMETA.name())
			       .writeValue(COLUMN_LIBSTMT, metaLibname);
			// The MAMETA row is always written. The input library row is added only when both the
			// libref and the LIBNAME statement are non-blank.
			if (false == MAUtil.isStringAllBlank(inputLibref) && false == MAUtil.isStringAllBlank(inputLibname))
			{
				builder.endTag()
				       .startTag(XMLTables.INVOKE_LIBRARIES);
				
				builder.writeValue(COLUMN_NAME, inputLibref)
				       .writeValue(COLUMN_LIBSTMT, inputLibname);
			} 
		}
		finally
		{
			builder.endTag();
		}
		
		
	}
	
	private void writeTableMetadata(@NonNull XMLBuilder builder) throws XMLStreamException, RemoteException, ApplicationException
	{
		builder.startTag(XMLTables.METADATA_TABLES);
		
		try
		{
			builder.writeValue(COLUMN_ID, CHAR_PLACEHOLDER)
		           .writeValue(COLUMN_ID_LENGTH, NUM_PLACEHOLDER)
		           .writeValue(COLUMN_INPUT_TABLENAME, CHAR_PLACEHOLDER)
		           .writeValue(COLUMN_OUTPUT_TABLENAME, CHAR_PLACEHOLDER)
		           .writeValue(COLUMN_COUNTS, CHAR_PLACEHOLDER)
		           .writeValue(COLUMN_FORMAT, CHAR_PLACEHOLDER)
		           .writeValue(COLUMN_TYPE, CHAR_PLACEHOLDER)
		           .writeValue(COLUMN_OUTPUT_COLNAME, CHAR_PLACEHOLDER);
			
			// Sorts the list in place by output table, type, counts, then variable ID, so rows for
			// one output table are adjacent.
			Collections.sort(metadataTableInfo);			
			
			for (final MetadataInfo info : metadataTableInfo)
			{	
				builder.endTag()
				       .startTag(XMLTables.METADATA_TABLES);
				
				builder.writeValue(COLUMN_ID, info.varId)
				       .writeValue(COLUMN_ID_LENGTH, String.valueOf(info.varId.length()))
				       .writeValue(COLUMN_INPUT_TABLENAME, info.inputTableName)
				       .writeValue(COLUMN_OUTPUT_TABLENAME, info.outputTableName)
				       .writeValue(COLUMN_COUNTS, info.counts.name())
					   .writeValue(COLUMN_FORMAT, info.format)
				       .writeValue(COLUMN_TYPE, info.type == Type.CHARVALUE ? "C" : "N")
				       .writeValue(COLUMN_OUTPUT_COLNAME, MetadataUtil.getColumnName(info.type));
			}		
		}
		finally
		{
			builder.endTag();
		}
	}
	
	/**
	 * Add an input table, output table mapping for the given
	 * data pattern row.  The caller must still call
	 * {@link #addTaskToWaitFor(String)} to ensure that this
	 * stored process is executed only after all other stored processes
	 * that must complete before this one a re done.
	 * 
	 * @param dpVar A data pattern row to compute results.
	 * @param inputTableName The name of the input table.
	 * @param outputTableName The name of the output table where the
	 *                        counts or number of values will be stored.
	 * @param count Counts OR number of values.
	 * @param type The type of the values.
	 */
	public void addTargetTable(DataPatternVar dpVar, String inputTableName, String outputTableName, Counts count, Type type)
	{
		// The ID and SAS format are read from dpVar now; later changes to dpVar are not seen.
		metadataTableInfo.add(new MetadataInfo(dpVar.getId(), dpVar.getSasFormat(), inputTableName, outputTableName, count, type));
	}
	
	/**
	 * Adds a task name to the list of tasks that must complete before
	 * this one begins.
	 * 
	 * @param name The name of a task that must complete before this one begins. Cannot be
	 *             <code>null</code>.
	 */
	public void addTaskToWaitFor(String name)
	{
		tasksToWaitFor.add(name);
	}
	
	/**
	 * Gets the set of output table names. 
	 * @return Never <code>null</code>.
	 */
	public Set<String> getOutputTableNames()
	{
		// Names are uppercased into a sorted set, so "cust" and "CUST" give a single entry "CUST".
		// A null output table name throws here.
		final Set<String> rv = new TreeSet<String>();
		for (MetadataInfo info : metadataTableInfo)
		{
			rv.add(info.outputTableName.toUpperCase());
		}
		
		return rv;
	}
	
	/**
	 * Returns a list of task names that must be completed before
	 * execution of this task begins. The caller may wish to remove
	 * elements from this list as tasks complete. This task can
	 * only be executed when all tasks are removed. Note that this
	 * method is not idempotent over a single process, since 
	 * subsequent calls may return tasks that were already completed. 
	 * 
	 * @return A list of task names this task is waiting to complete. Never
	 *         <code>null</code>.
	 */
	public List<String> getAndClearTasksToWaitFor()
	{
		// Hands back the current list and leaves an empty unmodifiable one. Any later
		// addTaskToWaitFor call throws UnsupportedOperationException.
		final List<String> tasks = tasksToWaitFor;
		tasksToWaitFor = Collections.unmodifiableList(new ArrayList<String>(0));
		return tasks;
	}
	
    /**
     * Sorts first by the output table name.  If the two tables
     * are the same, then by type, then by counts, and finally by the variable.
     */
	private class MetadataInfo implements Comparable<MetadataInfo> 
	{
		final String varId;
		final String inputTableName;
		final String outputTableName;
		final Type type;
		final Counts counts;
		final String format;

		
		public MetadataInfo(String varId, String format, String inputTableName, String outputTableName, Counts counts, Type type)
		{
			this.varId = varId;
			this.inputTableName = inputTableName;
			this.outputTableName = outputTableName;
			this.type = type;
			this.counts = counts;
			this.format = format;
		}

		@Override
		public int compareTo(MetadataInfo o)
		{
			// A null argument compares as greater, so this entry sorts before it.
			if (null == o)
				return -1;
			
			int rv = MAUtil.compareStringsCS(outputTableName, o.outputTableName);
			if (0 == rv)
				rv = type.compareTo(o.type);
			if (0 == rv)
				rv = counts.compareTo(o.counts);
			if (0 == rv)
				rv = MAUtil.compareStringsCS(varId, o.varId);
			
			return rv;
		}		
	}

	/**
	 * Unlike getOutputTableNames, null or blank names are collected as one "" entry, and the
	 * result is unordered.
	 */
	public Collection<String> getUniqueOutputTables()
	{
		final Set<String> tableNames = new HashSet<String>();
		for (MetadataInfo info : metadataTableInfo)
		{
			String tableName = info.outputTableName;
			if (MAUtil.isStringAllBlank(tableName))
				tableName = "";
			tableNames.add(tableName.toUpperCase());
		}
		
		return tableNames;
	}

}

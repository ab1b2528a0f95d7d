package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.custdata.datapattern.metadata.GenerationConfiguration;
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
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * This is a StoredProcessData implementation that is used to
 * invoke the "MA Metadata - Update" stored process.
 */
public class UpdateMetadataStoredProcessData extends StoredProcessData {

	private static final long serialVersionUID = 1L;

	/** The stored process name. */
	public static final String STOREDPROCESSNAME = "MA Metadata - Update";

	/** The name of the stream that can be filled with MetaXML trees */
	private static final String STREAMNAME = "mameta";

	// Names of the fields that are passed in the MetaXML streams
	private static final String COLUMN_NAME = "name";
	private static final String COLUMN_LIBSTMT = "libstmt";
	private static final String COLUMN_INPUT_TABLENAME = "INPUT_TABLE";
    private static final String COLUMN_OUTPUT_TABLENAME = "OUTPUT_TABLE";

    /**
     * Written as the first row of both XML sections, ahead of the real entries.
     */
    private static final String CHAR_PLACEHOLDER = "abc";

    /** The type of data update being done. Passed to the stored process. */
    private final GenerationConfiguration.Mode mode;

    /** The metadata library used to invoke the sp. */
	private final String metaLibname;

	/** The data library for the tasks that are being processed. */
	private final String inputLibname;

	/** The libref assigned to the data library. Passed to the stored process. */
    private final String inputLibref;

    /** The task that created this stored process data. */
	private final String taskName;

    /** Constant for the sections in the XML for naming. */
    private static enum XMLTables { INVOKE_LIBRARIES, METADATA_TABLES };

    /** Used for the metadata to be updated for the input to the SAS stored process. */
	private final List<MetadataInfo> metadataTableInfo = new ArrayList<MetadataInfo>();

	/**
	 * The set of tasks that need to complete before this process is allowed to start.
	 */
	private List<String> tasksToWaitFor = new ArrayList<String>();

	/**
	 * Created lazily by getResultInstance and then reused.
	 */
	private MAResultDataMetadata resultInstance = null;

	/**
	 * The constructor that builds a new instance of the stored process data.
	 * @param sid The session information of the user.
	 * @param mode The data generation mode from the configuration.
	 * @param taskName The task that originally created this stored process.
	 * @param metaLibname The metadata library to invoke the stored process within.
	 * @param inputLibname The input physical library, accessible within SAS.
	 * @param inputLibref The input library ref.
	 */
	public UpdateMetadataStoredProcessData(SID sid, GenerationConfiguration.Mode mode, String taskName, String metaLibname, String inputLibname, String inputLibref) {
		super(sid);
		setName(STOREDPROCESSNAME);
		this.metaLibname = metaLibname;
		this.inputLibname = inputLibname;
		this.inputLibref = inputLibref;
		this.taskName = taskName;
        this.mode = mode;
	}


	/** In this case, there is no secondary member.*/
	public String getMember() {
		return null;
	}

	public String getTaskName() {
        return taskName;
    }

    public String getMetaLibname() {
        return metaLibname;
    }

    public GenerationConfiguration.Mode getMode() {
        return mode;
    }

    /** {@inheritDoc}  */
    @Override
    public MAResultDataMetadata getResultInstance() {
        if (null == resultInstance) {
            resultInstance = new MAResultDataMetadata(getSid(), getName());
        }
        return resultInstance;
    }

    public List getAvailableStreams() {
		List<String> streams = new ArrayList<String>();
		streams.add(STREAMNAME);
		return streams;
	}

	public boolean hasStreams() {
		return true;
	}


	public Map getArgsMap() throws CodingException {
		Map argsMap = super.getArgsMap();
		// Sent as given even when blank. The matching library row is only written when both the
		// libref and the libname are non-blank.
		argsMap.put("TMPLIBREF", inputLibref);
		// The stored process receives the enum constant name in upper case.
		argsMap.put("MODE", mode.name().toUpperCase());
		return argsMap;
	}


	/**
	 * This creates the XML stream: a TABLE element holding the INVOKE_LIBRARIES entries
	 * (name, libstmt) followed by the METADATA_TABLES entries (INPUT_TABLE, OUTPUT_TABLE).
	 * Each section starts with a placeholder entry.
	 */
    public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException {

		getLog().debug("fillStream called with streamName " + streamName);

		if (streamName.equals(STREAMNAME)) {
		    // Declared outside the try block so finally can close it whether or not writing
		    // succeeded.
		    XMLLoggingStream loggingStream = null;
			try {
			    loggingStream = new XMLLoggingStream(getLog(), stream);
				XMLStreamWriter writer = createDefaultXMLStreamWriter(loggingStream);
				XMLBuilder builder = new XMLBuilder(writer);
				builder.startTag("TABLE");

				writeInvokedLibraries(builder);
				writeTableMetadata(builder);

				builder.endTag();

				// Flushed before close so the buffered XML reaches the logging stream.
				writer.flush();
				writer.close();

			} catch (Exception e) {
				// Any failure, including unchecked ones, is reported as ProcessRunnerException.
				throw new ProcessRunnerException("Error creating metadata stream for " + getName() + " stored process.",e);
			} finally {
                MAUtil.closeQuietly(loggingStream);
            }
		}
	}

	/**
	 * Writes the placeholder row, then MAMETA with the metadata library, then the input library if
	 * set. Each row after the first starts by closing the previous one, and finally closes the
	 * last, so tags stay balanced when a write throws.
	 */
	private void writeInvokedLibraries(@NonNull XMLBuilder builder)
	        throws XMLStreamException, RemoteException, ApplicationException {

        builder.startTag(XMLTables.INVOKE_LIBRARIES);
        try {
            builder.writeValue(COLUMN_NAME, CHAR_PLACEHOLDER)
                .writeValue(COLUMN_LIBSTMT, CHAR_PLACEHOLDER);

            builder.endTag().startTag(XMLTables.INVOKE_LIBRARIES);
            builder.writeValue(COLUMN_NAME, MAConst.LibRef.MAMETA.name())
                .writeValue(COLUMN_LIBSTMT, metaLibname);

            // Both the libref and the libname must be non-blank, or the input library row is left
            // out.
            if (!MAUtil.isStringAllBlank(inputLibref)
                    && !MAUtil.isStringAllBlank(inputLibname)) {

                builder.endTag().startTag(XMLTables.INVOKE_LIBRARIES);
                builder.writeValue(COLUMN_NAME, inputLibref)
                    .writeValue(COLUMN_LIBSTMT, inputLibname);
            }
        } finally {
            builder.endTag();
        }
	}

	/**
	 * Writes the placeholder row, then one row per added table pair in sorted order.
	 */
	private void writeTableMetadata(@NonNull XMLBuilder builder)
            throws XMLStreamException, RemoteException, ApplicationException {

        builder.startTag(XMLTables.METADATA_TABLES);
        try {
            builder.writeValue(COLUMN_INPUT_TABLENAME, CHAR_PLACEHOLDER)
                .writeValue(COLUMN_OUTPUT_TABLENAME, CHAR_PLACEHOLDER);

            // Sorts the field in place, so the stored order changes after the first call. Pairs
            // are ordered by output name, then input name, case-sensitive.
            Collections.sort(metadataTableInfo);
            for (MetadataInfo info : metadataTableInfo) {
                builder.endTag().startTag(XMLTables.METADATA_TABLES);
                builder.writeValue(COLUMN_INPUT_TABLENAME, info.inputTableName)
                    .writeValue(COLUMN_OUTPUT_TABLENAME, info.outputTableName);
            }
        } finally {
            builder.endTag();
        }
	}

    public void addTargetTable(String inputTableName, String outputTableName) {
	    metadataTableInfo.add(new MetadataInfo(inputTableName, outputTableName));
    }

    public void addTaskToWaitFor(String name) {
        tasksToWaitFor.add(name);
    }

    /** This returns the current list and clears the wait list. */
    public List<String> getAndClearTasksToWaitFor() {
        List<String> tasks = tasksToWaitFor;
        // The caller owns the returned list. The wait list becomes an unmodifiable empty list, so
        // later addTaskToWaitFor calls throw UnsupportedOperationException.
        tasksToWaitFor = Collections.unmodifiableList(new ArrayList<String>(0));
        return tasks;
    }

    /** An input/output table pair, ordered by output table name and then input table name. */
    private static class MetadataInfo implements Comparable<MetadataInfo> {

        private final static List<String> typeSortList = Collections.unmodifiableList(Arrays.asList(
                "",
                "Whole".toUpperCase(),
                "Year".toUpperCase(),
                "Month".toUpperCase(),
                "Day".toUpperCase()
                ));

        final String inputTableName;
        final String outputTableName;

        public MetadataInfo(String inputTableName, String outputTableName) {
            this.inputTableName = inputTableName;
            this.outputTableName = outputTableName;
        }


        @Override
        public int compareTo(MetadataInfo o) {
            // A null argument sorts after this pair.
            if (null == o) return -1;

            int rv = MAUtil.compareStringsCS(outputTableName, o.outputTableName);
            if (0 != rv) return rv;

            return MAUtil.compareStringsCS(inputTableName, o.inputTableName);
        }
    }
}

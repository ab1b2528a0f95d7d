package com.ralnoro.analytics.crm.custdata.ejb;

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

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Object to hold the data to run a stored process to provide metadata about the univariate merge inputs.
 * <p>The metadata is written to the stored process with XML stream processing.</p>
 */
public class UnivariateMergeMetadataStoredProcessData extends StoredProcessData
{
   /**
    * Creates an instance of this SPD
    * @param sid
    * @param taskName
    * @param metaLibname
    * @param inputLibname
    * @param inputLibref
    */
   public UnivariateMergeMetadataStoredProcessData(final SID sid, final String taskName, final String metaLibname, final String inputLibname,
      final String inputLibref)
   {
      super(sid);
      // Unlike test splits, this stored process name is public so other code can refer to it.
      setName(STOREDPROCESSNAME);
      this.metaLibname = metaLibname;
      this.inputLibname = inputLibname;
      this.inputLibref = inputLibref;
      this.taskName = taskName;
   }

   @Override
   public String getMember()
   {
      // This stored process has no member table.
      return null;
   }

   /**
    * The task name to launch this stored process
    */
   public String getTaskName()
      { return taskName; }

   @Override
   public MAResultDataUnivariateMergeMetadata getResultInstance()
   {
      if (null == resultInstance)
      {
          // Created lazily on the first call and then reused for every later call.
          resultInstance = new MAResultDataUnivariateMergeMetadata(getSid(), getName());
      }

      return resultInstance;
   }

   @Override
   public List getAvailableStreams()
   {
      List<String> streams = new ArrayList<String>();
      streams.add(STREAMNAME);
      return streams;
   }

   @Override
   public boolean hasStreams()
      { return true; }

   @Override
   public Map getArgsMap() throws CodingException
   {
      Map argsMap = super.getArgsMap();
      // The libref is passed as given, even when blank. The matching library row in the stream is
      // written only when both the libref and the libname are non-blank.
      argsMap.put("TMPLIBREF", inputLibref);
      return argsMap;
   }

   @Override
   public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException
   {
      getLog().debug("fillStream called with streamName "+streamName);
      // Any other stream name writes nothing and raises no error.
      if (streamName.equals(STREAMNAME))
      {
         XMLLoggingStream loggingStream = null;
         try
         {
            loggingStream = new XMLLoggingStream(getLog(), stream);
            XMLStreamWriter writer = createDefaultXMLStreamWriter(loggingStream);
            XMLBuilder builder = new XMLBuilder(writer);
            // Every row below is nested inside this TABLE element, which is closed by the endTag
            // after both sections.
            builder.startTag("TABLE");

            //First, the invoke libraries...
            writeInvokedLibraries(builder);

            //then the table metadata rows
            writeTableMetadata(builder);

            builder.endTag();
            // Flushed before closing so buffered rows reach the logging stream. The logging stream
            // itself is closed quietly in finally whether or not writing succeeded.
            writer.flush();
            writer.close();
         }
         catch (Exception e)
         {
            // Every failure, checked or unchecked, is reported as a ProcessRunnerException naming
            // this stored process.
            throw new ProcessRunnerException("Error creating metadata stream for " + getName() + " stored process.", e);
         }
         finally
         {
            MAUtil.closeQuietly(loggingStream);
         }
      }
   }

   /**
    * Write the InvokeLibraries
    * @param builder
    * @throws XMLStreamException
    * @throws RemoteException
    * @throws ApplicationException
    */
   private void writeInvokedLibraries(@NonNull final XMLBuilder builder) throws XMLStreamException, RemoteException, ApplicationException
   {
      //placeholder row first
      builder.startTag(XMLTables.INVOKE_LIBRARIES);
      try
      {
         // Each row is its own INVOKE_LIBRARIES element. endTag followed by startTag closes the
         // current row and opens the next one. With both libraries present this writes three rows:
         // the placeholder, MAMETA, and the input library.
         builder.writeValue(COLUMN_NAME, CHAR_PLACEHOLDER).writeValue(COLUMN_LIBSTMT, CHAR_PLACEHOLDER);
         builder.endTag().startTag(XMLTables.INVOKE_LIBRARIES);

         //meta library
         builder.writeValue(COLUMN_NAME, MAConst.LibRef.MAMETA.name()).writeValue(COLUMN_LIBSTMT, metaLibname);

         //input library -- this record is optional
         if (!MAUtil.isStringAllBlank(inputLibref) && !MAUtil.isStringAllBlank(inputLibname))
         {
            // The input library row is optional and is added only when both the libref and the
            // libname are non-blank.
            builder.endTag().startTag(XMLTables.INVOKE_LIBRARIES);
            builder.writeValue(COLUMN_NAME, inputLibref).writeValue(COLUMN_LIBSTMT,
               inputLibname);
         }
      }
      finally
      {
         // Closes whichever row is still open, including when a write above throws.
         builder.endTag(); //End...
      }
   }

   /**
    * Write metadata
    * @param builder
    * @throws XMLStreamException
    * @throws RemoteException
    * @throws ApplicationException
    */
   private void writeTableMetadata(@NonNull final XMLBuilder builder) throws XMLStreamException, RemoteException, ApplicationException
   {
      //placeholder row first
      builder.startTag(XMLTables.METADATA_TABLES);
      try
      {
         // The placeholder row comes first, so at least one METADATA_TABLES row is written even
         // when no tables were added.
         builder.writeValue(COLUMN_SUBJECTID, CHAR_PLACEHOLDER)
                        .writeValue(COLUMN_COLUMN_NAME, CHAR_PLACEHOLDER)
                        .writeValue(COLUMN_VARID, CHAR_PLACEHOLDER)
                        .writeValue(COLUMN_INPUT_TABLENAME, CHAR_PLACEHOLDER)
                        .writeValue(COLUMN_OUTPUT_TABLENAME, CHAR_PLACEHOLDER);

         //Sort the table, sorting by output table first
         Collections.sort(metadataTableInfo);

         // The list has already been sorted in place, so this order persists between calls. Each
         // entry closes the previous row and opens a new one.
         for (MetadataInfo info : metadataTableInfo)
         {
            builder.endTag().startTag(XMLTables.METADATA_TABLES);
            builder.writeValue(COLUMN_SUBJECTID, info.subjectID)
                           .writeValue(COLUMN_COLUMN_NAME, info.columnName)
                           .writeValue(COLUMN_VARID, info.varID)
                           .writeValue(COLUMN_INPUT_TABLENAME, info.inputTableName)
                           .writeValue(COLUMN_OUTPUT_TABLENAME, info.outputTableName);
         }
      }
      finally
      {
         builder.endTag(); //End...
      }
   }

   /**
    * Contains information for one of the metadata tables
    */
   private class MetadataInfo implements Comparable<MetadataInfo>
   {
      public MetadataInfo(String subjectID, String varID, String columnName, String inputTableName, String outputTableName)
      {
         // A blank subject ID becomes "". Other fields are kept as given, including null.
         this.subjectID = MAUtil.isStringAllBlank(subjectID) ? "" : subjectID;
         this.varID = varID;
         this.columnName = columnName;
         this.inputTableName = inputTableName;
         this.outputTableName = outputTableName;
      }

      final String subjectID;
      final String varID;
      final String columnName;
      final String inputTableName;
      final String outputTableName;

      @Override
      public int compareTo(MetadataInfo o)
      {
         if (null == o)
         {
            return -1;
         }

         // Rows are ordered by output table, then input table, then column name. subjectID and
         // varID are not compared, so rows that tie on all three keep their insertion order
         // because Collections.sort is stable.
         int rv = MAUtil.compareStringsCS(outputTableName, o.outputTableName);
         if (0 == rv)
         {
            rv = MAUtil.compareStringsCS(inputTableName, o.inputTableName);
            if (0 == rv)
            {
               rv = MAUtil.compareStringsCS(columnName, o.columnName);
            }
         }

         return rv;
      }
   }

   public void addTargetTable(String subjectID, String varID, String columnNames, String inputTableName, String outputTableName)
   {
      // The columnNames argument is stored as the row's single columnName.
      metadataTableInfo.add(new MetadataInfo(subjectID, varID, columnNames, inputTableName, outputTableName));
   }

   public void addTaskToWaitFor(String name)
   {
      tasksToWaitFor.add(name);
   }

   public List<String> getAndClearTasksToWaitFor()
   {
      List<String> tasks = tasksToWaitFor;
      // The caller gets the current list, and an empty unmodifiable list takes its place. After
      // this, addTaskToWaitFor throws UnsupportedOperationException, and later calls return the
      // empty list.
      tasksToWaitFor = Collections.unmodifiableList(new ArrayList<String>(0));
      return tasks;
   }

   /**
    * Get the unique (upper-cased) names of the tables we are going to import data into.
    * @return the unique output table names
    */
   public Collection<String> getUniqueOutputTables()
   {
      Set<String> tableNames = new HashSet<String>();
      for (MetadataInfo info : metadataTableInfo)
      {
         // Output table names are collected from the unsorted or sorted list alike, because a set
         // ignores order.
         String tableName = info.outputTableName;
         if (MAUtil.isStringAllBlank(tableName))
         {
            // Blank names collapse to "" before upper-casing.
            tableName = "";
         }

         // Upper-casing merges names that differ only in case. For example, "cust", "CUST" and "
         // " give {"CUST", ""}.
         tableNames.add(tableName.toUpperCase());
      }

      return tableNames;
   }

   /**
    * names of the tasks which must be completed for this task
    */
   private List<String> tasksToWaitFor = new ArrayList<String>();

   /**
    * Table metadata rows written to the stored process stream
    */
   private final List<MetadataInfo> metadataTableInfo = new ArrayList<MetadataInfo>();

   /**
    * Logic to lazily construct only one instance of the result.
    */
   private MAResultDataUnivariateMergeMetadata resultInstance = null;

   /**
    * The name of the task using this stored process
    */
   private final String taskName;

   /**
   * Private constants for XML metadata
   */
   private static enum XMLTables
   {
      INVOKE_LIBRARIES,
      METADATA_TABLES
   }
   private static final String COLUMN_NAME = "name";
   private static final String COLUMN_LIBSTMT = "libstmt";
   private static final String COLUMN_SUBJECTID = "SUBJECTID";
   private static final String COLUMN_VARID = "VARID";
   private static final String COLUMN_COLUMN_NAME = "COLUMN_NAME";
   private static final String COLUMN_INPUT_TABLENAME = "INPUT_TABLE";
   private static final String COLUMN_OUTPUT_TABLENAME = "OUTPUT_TABLE";
   /**
    * Placeholder text written into every column of the first row of each section.
    */
   private static final String CHAR_PLACEHOLDER = "abc";

   /**
    * Serial Version Identifier
    */
   private static final long serialVersionUID = 1L;
   /**
    * Property for the name of the stored process program.
    */
   public static final String STOREDPROCESSNAME = "MA Metadata - Univariate Merge Inputs";
   /**
    * Property for the name of the stream in the metadata stored process document.
    */
   private static final String STREAMNAME = "mameta";

   /**
    * The library statement written for the MAMETA libref.
    */
   private final String metaLibname;
   /**
    * The library statement written for the input libref (optional).
    */
   private final String inputLibname;
   /**
    * The input libref; also passed to the stored process as TMPLIBREF.
    */
   private final String inputLibref;
}

package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.MissingValues;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentOptimizeSummaryDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.SeedDO;
import com.ralnoro.analytics.crm.export.client.SeedLineVariableDO;
import com.ralnoro.analytics.crm.export.client.SeedListDO;
import com.ralnoro.analytics.crm.export.client.SeedsDO;
import com.ralnoro.analytics.crm.flow.CellTreatmentExportInfo;
import com.ralnoro.analytics.crm.flow.ExportCccInfo;
import com.ralnoro.analytics.crm.flow.ExportTableDescriptor;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.InputTableDescriptor;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.LinkExportDescriptor;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.util.HashValueGenerator;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.XMLUtil;
import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.ci.services.common.util.PasswordUtils;
import com.ralnoro.util.DateTypes;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The value object class for passing parameters to the stored process
 * for communication export.
 */

public class ExportStoredProcessData extends StoredProcessData {

   /**
    * This holds the stored process arguments and builds the XML streams for an export. UUIDs
    * generated for field names are cached for the life of the object, so one instance should build
    * all sections of a run.
    */
   private static final long serialVersionUID = 4L;
   /**
    * Append and Replace strings used for the appendReplace param to the stored
    * process.
    */
   public static final String APPEND = "append";
   public static final String REPLACE = "replace";
   /**
    * Name of stored process to be run for export stored process
    */
   private static final String STOREDPROCESSNAME = "exportcall";
   /**
    * Name of input stream.
    */
   private static final String STREAMNAME = "expmeta";

   private static final String TRTMETA_STREAMNAME = "trtmeta";

   /**
    * arbitrary string values used for creating a simple value for export members.
    */
   private static final String CHARACTER_VALUE = "abc";
   private static final String NUMERIC_VALUE = "123";

   /**
    * Values used to specify whether any existing control group is included
    * in or excluded from the export
    */
   public static final String CONTROLGROUP_EXCLUDE = "EXCLUDE";
   public static final String CONTROLGROUP_INCLUDE = "INCLUDE";
   public static final String CONTROLGROUP_INCLUDE_MANUAL_ONLY = "INCLUDEMANUALONLY";

   /**
    * String for control group stored process arguments
    */
   private static final String CONTROLGROUP_COLNAME_PARAMNAME = "ControlGroupFlag";
   private static final String CONTROLGROUP_EXCLUDE_PARAMNAME = "ControlGroupExport";
   private static final String CONTROLGROUP_TABLE_PARAMNAME = "ControlGroupTable";

   private static final String CONTROL_GROUP_TABLE_FLAG_PARAMNAME = "inputCellTable";
   private static final String IS_A_CONTROL_GROUP_TABLE = "0";
   private static final String NOT_A_CONTROL_GROUP_TABLE = "1";

   private static final String CONTROLGROUP_TYPE = "ControlGroupType";

   private static final String CONTROLGROUP_ENABLED_PARAMNAME = "ControlGroupEnabled";

   private static final String XML_BLOCK_TYPE = "InputTableMeta";

   /**
    * Output location of the stored process
    */
   private String _outputLocation;
   /**
    * Output name of the stored process
    */
   private String _outputName;
   /**
    * Output type of the stored process as a string.
    */
   private String _outputType;
   /**
    * Append or replace parameter as a string.
    */
   private String _appendReplace;
   /**
    * List of ContactHistoryKeyDO (or maybe FlowKeyValuePair) objects containing
    * ordered list of data elements.
    */
   private List _fieldList;
   /**
    * Lower threshold for counts
    */
   private String _lowerThreshold;
   /**
    * Upper threshold for counts
    */
   private String _upperThreshold;

   /**
    * The export definition to use for arranging and labeling data
    */
   private ExportDefinitionDO _exportDefinition;
   /**
    * The seeds information to be inlcuded in the export.
    */
   private SeedsDO _seeds;

   /**
    * The user defined fields requested for this export.
    */
   private Map _userDefinedFields;

   /**
    * Structure used for holding and accessing information related to the Ccc's which will be part of the export
    */
   private ExportCccInfo _cccInfo = null;

   /**
    * This list of FlowKeyValuePair objects containing fields whose keys are CCC Id's of the
    * CCC's to be exported.
    */
   private List _exportCccIdMap = null;

   /**
    * This switch indicates whether or not the column header(s) will be in SAS format
    */
   private String _sasLabels = "Y";

   /**
    * This switch indicates whether a header row should be in exported table(s)
    */
   private String _headerRow = "N";

   /**
    * This switch indicates whether treatments should be grouped by client id
    * as part of the export
    */
   private String _appendGroups = "N";

   /**
    * This switch indicates whether or not the export table should be de-duplicated
    */
   private String _dedup = "N";

   /**
    * This is the name of the custom export that has been chosen to be exported.
    */
   private String _exportName = null;

   /**
    * This switch indicates if the export should run only counts.
    */
   private String _countOnly = "N";

   /**
    * Name of the member table
    */
   private String _memberTableName = null;

   /**
    * String holding the name of the CH input table
    */
   private String _contactHistoryInputTableName = null;

   /**
    * This string is the SAS libname statement
    */
   private String _libstmt = null;

   /**
    * This switch indicates if exports should be written.
    */
   private boolean _produceExports = false;

   /**
    * This string is the delimChar for csv exports
    */
   private String _delimChar = null;

   /**
    * This string is the delimChar for csv exports for treatment optimization data
    */
   private String _treatmentDelimChar = null;

   /**
    * This string is the quoteRule for csv exports. One of S=QuoteAsNeeded, All=QuoteAll, NO=Quote None
    */
   private String _quoteRule = "S";

   /**
    * This Map maps the unique name of an export field key to a UUID.
    */
   private final Map _uniqueNameMap = new HashMap();

   /**
    * This is a UUID generator
    */
   private final UUID _uuidGenerator = new UUID();

   /**
    * SAS query containing refinements for SCAN generated member table.
    */
   private String _refinementQuery = null;

   /**
    * SAS DSOPTS - SQL for extracting data from database into SAS format
    */
   private String _dbdsOptions = null;
   /**
    * SAS APPEND OPTIONS - If the input SAS table is resident on a DB2 table
    */
   private String _dbappOptions = null;
   /**
    * SAS Temp schedma to use
    */
   private String _dbTempSchema = null;
   /**
    * SAS DBMSTEMP flag
    */
   private String _dbmsTemp = null;

   /**
    * Contains information about the cells involved in the export
    * whose selected treatments have an associated prioritization
    */
   private Set<PerCellPrioritizeData> _perCellPrioritizeData = null;

   /**
    * These variables are needed in order to support customizable export formats
    */
   private String _dateExportFormat = null;
   private String _dateTimeExportFormat = null;
   private String _timeExportFormat = null;

   /**
    * This indicatesr whether we should export subject level data for the non-control group data.
    * This is the "SUBJECTEXPORT" parameter.
    */
   private String _subjectExport = "Y";
   /**
    * This is the name of the datapatternvar the user has chosen which will be used to flag the control group data.
    * This is the "ControlGroupFlag" parameter (for Control Group Exclusion).
    */
   private String _controlGroupColumnName = null;

   /**
    * Map containing relationship between cell code - MO table name for pulling the control group data
    */
   private Map<String, String> _controlGroupCellIdToTableNameMap = null;

   /**
    * Control group export type
    */
   private String _controlGroupIncludeOrExclude = CONTROLGROUP_EXCLUDE;

   /**
    * These variables are needed in order to support campaign flow
    */
   private String _campName;
   private String _folderName;
   private String _campcode;
   private String _commcode;
   private String _reportingVersion;
   private String _occurrenceNbr;
   private String _userName;
   private String _commName;
   private String _dateForExportFileName;
   private String _timeForExportFileName;

   /**
    * Indicates if the Treatment Optimiation data should be exported
    */
   private String _treatmentDataExport = "N";

   /**
    * Indicates if the Extended Column Names feature is enabled
    */
   private String _extendedColumnNames = "N";

   /**
    * Indicates whether we can run an empty export or not.  Default is no.
    */
   private String _emptyExportsAllowed = "N";

   public ExportStoredProcessData(SID sid)
   {
      // The stored process name is fixed, and every instance starts with its own empty input table
      // list, so addInputTable never sees null unless setInputTableList passes null.
      super(sid);
      setName(STOREDPROCESSNAME);
      super._inputTableList = new ArrayList();
   }

   public String getCampName()
   {
      return _campName;
   }

   /**
    * Method to set the campaign name
    *
    * @param campName
    */
   public void setCampName(String campName)
   {
      _campName = campName;
   }

   /**
    * In order to make unique export file name having date and time
    *
    */
   public String getDateForExportFileName()
   {
      return _dateForExportFileName;
   }

   /**
    * In order to make unique export file name having date and time
    *
    */
   public void setDateForExportFileName(String dateForExportFileName)
   {
      _dateForExportFileName = dateForExportFileName;
   }

   /**
    * In order to make unique export file name having date and time
    *
    */
   public String getTimeForExportFile()
   {
      return _timeForExportFileName;
   }

   /**
    * In order to make unique export file name having date and time
    *
    */
   public void setTimeForExportFileName(String timeForExportFileName)
   {
      _timeForExportFileName = timeForExportFileName;
   }

   public String getFolderName()
   {
      return _folderName;
   }

   public void setFolderName(String folderName)
   {
      _folderName = folderName;
   }

   /**
    * Method to add a resource name to the list of input tables.
    *
    * @param inputTableName
    */
   public void addInputTable(String inputTableName)
   {
      _inputTableList.add(inputTableName);
   }

   /**
    * @inherit
    */
   @Override
   public List getInputTableList()
   {
      return _inputTableList;
   }

   /**
    * Method to set the list of input tables.
    *
    * @param inputTables
    */
   @Override
   public void setInputTableList(List inputTables)
   {
      _inputTableList = inputTables;
   }

   /**
    * Method to get the list of export fields (could be ContactHistoryKeyDO or
    * FlowKeyValuePair) objects.
    *
    * @return list of field objects
    */
   public List getFieldList()
   {
      return _fieldList;
   }

   /**
    * Returns an argument map, where the key is a string containing the name of
    * the stored process parameter, and the value is the value for that
    * parameter.
    *
    * @return Map of arguments.
    * @throws CodingException
    */
   @Override
   public Map getArgsMap() throws com.ralnoro.analytics.crm.error.client.CodingException
   {

      getLog().debug("Starting export for output " + getOutputName());

      // The SAS environment fields must be filled before the arguments are built, because the Db*
      // arguments below are read from them.
      populateSASEnvFields();

      validate();

      Map args = super.getArgsMap();
      args.put("outputLocation", this.getOutputLocation());
      args.put("outputType", this.getOutputType());
      args.put("outputName", this.getOutputName());
      args.put("appendReplace", this.getAppendOrReplace());
      args.put("includeLabels", this.getIncludeColumnLabels());
      //Control Group variables
      args.put("SUBJECTEXPORT", this.getSubjectExport());
      args.put(CONTROLGROUP_COLNAME_PARAMNAME, this.getControlGroupColumnName());
      args.put(CONTROLGROUP_EXCLUDE_PARAMNAME, this.getControlGroupIncludeOrExclude());
      //Campaign variables
      args.put("FOLDERNM", getFolderName());
      args.put("CAMPNM", getCampName());
      args.put("CAMPCD", getCampcode());
      args.put("CAMPVER", getReportingVersion());
      args.put("COMMNM", getCommName());
      args.put("COMMCD", getCommcode());
      args.put("OCCURNBR", getOccurrenceNbr());
      args.put("MAUSER", getUserName());
      args.put("EXPDATE", getDateForExportFileName());
      args.put("EXPTIME", getTimeForExportFile());

      // If any one of the four database options is non-empty, all four are passed, with missing
      // ones sent as "". Otherwise none is passed.
      if ((getDbdsOptions() != null && getDbdsOptions().length() > 0) ||
          (getDbappOptions() != null && getDbappOptions().length() > 0) ||
          (getDbTempSchema() != null && getDbTempSchema().length() > 0) ||
          (getDbmsTemp() != null && getDbmsTemp().length() > 0))
      {
         //If we have any of these values then pass them all on
         args.put("DbdsOptions", xlateNullToEmpty(getDbdsOptions()));
         args.put("DbappOptions", xlateNullToEmpty(getDbappOptions()));
         args.put("DbTempSchema", xlateNullToEmpty(getDbTempSchema()));
         args.put("DbmsTemp", xlateNullToEmpty(getDbmsTemp()));
      }

      // Without seeds the stored process still receives seedMethod, with the value "none".
      if (_seeds != null)
      {
         args.put("seedMethod", _seeds.getSeedsMethod());
      }
      else
      {
         args.put("seedMethod", "none");
      }

      // Set some if not all of the new args.
      if (this.getHeaderRow() != null)
      {
         args.put("headerRow", this.getHeaderRow());
      }
      if (this.getAppendGroups() != null)
         args.put("appendGroups", this.getAppendGroups());
      if (this.getDeDup() != null)
         args.put("dedup", this.getDeDup());
      if (getCountOnly() != null)
         args.put("countOnly", getCountOnly());
      // memberTable and chTable are always present, as "" when unset. The other optional arguments
      // below are left out entirely when null.
      if (getMember() != null)
         args.put("memberTable", getMember());
      else
         args.put("memberTable", "");
      if (getLowerThreshold() != null)
         args.put("lowerThreshold", getLowerThreshold());
      if (getUpperThreshold() != null)
         args.put("upperThreshold", getUpperThreshold());
      if (getContactHistoryInputTableName() != null)
         args.put("chTable", getContactHistoryInputTableName());
      else
         args.put("chTable", "");
      if (getLibstmt() != null)
         args.put("libstmt", getLibstmt());
      if (getDelimChar() != null)
         args.put("delimChar", getDelimChar());
      if (getTreatmentDelimChar() != null)
         args.put("treatmentDelimChar", getTreatmentDelimChar());
      if (getQuoteRule() != null)
         args.put("quoteRule", getQuoteRule());
      if (getRefinementQuery() != null)
         args.put("refineQuery", getRefinementQuery());
      if (getSolutionTable() != null)
         args.put("solutionTable", getSolutionTable());

      // These three flags are always passed, because their defaults are "N".
      args.put("treatmentOptDataExport", getTreatmentDataExport());
      args.put("extendedColumnNames", getExtendedColumnNames());
      args.put("emptyExportsAllowed", getEmptyExportsAllowed());

      getLog().debug("Argument Map:" + PasswordUtils.maskLibname(args.toString()));

      return args;
   }

   @Override
   public String getMember()
   {
      return _memberTableName;
   }

   public void setMember(String member)
   {
      _memberTableName = member;
   }

   /**
    * This method instantiates a new MAExportResultData object and returns
    * a reference to it.
    */
   @Override
   public MAResultData getResultInstance()
   {
      // The result object is created on first use and reused afterwards. It keeps the
      // communication name that was set at that time.
      if (_resultData == null)
      {
         _resultData = new MAExportResultData(super._sid, getCommName());
      }
      return (_resultData);
   }

   /**
    * Validate the data used to invoke a stored process for export processing.
    * This method will log validation failures.
    *
    * @throws CodingException
    */
   private void validate() throws com.ralnoro.analytics.crm.error.client.CodingException
   {
      // Only a null list fails validation; an empty input table list is accepted.
      if (this.getInputTableList() == null)
      {
         String message = "No input tables specified for communication stored process data.";
         validationFailure(message);
      }
   }

   /**
    * Log an error message given and throw an exception.
    */
   private void validationFailure(String message) throws com.ralnoro.analytics.crm.error.client.CodingException
   {
      getLog().error(message);
      throw (new com.ralnoro.analytics.crm.error.client.CodingException(message));
   }

   /**
    * Method to get the append or replace parameter for export data.
    *
    * @return
    */
   public String getAppendOrReplace()
   {
      return _appendReplace;
   }

   /**
    * Returns the export definition to be used to identify the export name
    * and definition of the file to be written.
    *
    * @return
    */
   public ExportDefinitionDO getExportDefinition()
   {
      return _exportDefinition;
   }

   /**
    * Method to get the seeds definition, if any.
    *
    * @return SeedsDO object containing seeds information
    */
   public SeedsDO getSeeds()
   {
      return _seeds;
   }

   /**
    * Method to return the user defined fields requested by the user for this export.
    *
    * @return Map of user defined fields.
    */
   public Map getUserDefinedFields()
   {
      return _userDefinedFields;
   }

   /**
    * Method to get the location of the output as a string
    *
    * @return
    */
   public String getOutputLocation()
   {
      return _outputLocation;
   }

   /**
    * Method to get the output name as a string
    *
    * @return
    */
   public String getOutputName()
   {
      return _outputName;
   }

   /**
    * Method to get the output type as a string.
    *
    * @return
    */
   public String getOutputType()
   {
      return _outputType;
   }

   /**
    * Method to pass in the appendReplace parameter for the stored process
    *
    * @param string either APPEND or REPLACE.
    */
   public void setAppendOrReplace(String string)
   {
      _appendReplace = string;
   }

   /**
    * Sets the export definition to be used to identify the export name
    * and definition of the file to be written.
    *
    * @param definition
    */
   public void setExportDefinition(ExportDefinitionDO definition)
   {
      _exportDefinition = definition;
   }

   /**
    * Method to set the seeds definition information.
    *
    * @param SeedsDO object containing seeds information
    */
   public void setSeeds(SeedsDO seeds)
   {
      _seeds = seeds;
   }

   /**
    * Method to set the Map of user defined fields for this export.
    *
    * @param userDefinedFields
    *           the Map of user defined fields.
    */
   public void setUserDefinedFields(Map userDefinedFields)
   {
      _userDefinedFields = userDefinedFields;
   }

   /**
    * Method to set the location of the output, typically a WORK resource name.
    *
    * @param Enter
    *           a string containing the location of the output.
    */
   public void setOutputLocation(String string)
   {
      _outputLocation = string;
   }

   /**
    * Method to set the output type, an integer specifying type constants.
    *
    * @param type
    *           the output type constant.
    */
   public void setOutputType(int type)
   {
      // The integer type constant is kept as its decimal string, for example 3 becomes "3".
      _outputType = Integer.toString(type);
   }

   /**
    * Method to set the output name.
    *
    * @param Enter
    *           a string containing the output name, without the file extension.
    */
   public void setOutputName(String string)
   {
      _outputName = string;
   }

   /**
    * Retrieves the upper threshold set for the export query.
    *
    * @return the upper threshold.
    */
   public String getUpperThreshold()
   {
      return _upperThreshold;
   }

   /**
    * Sets the the upper threshold set for the export query.
    *
    * @param upperThreshold
    *           the upper threshold to set
    */
   public void setUpperThreshold(String upperThreshold)
   {
      this._upperThreshold = upperThreshold;
   }

   /**
    * Gets the LOwer threshold set for the export query.
    *
    * @return the _lowerThreshold.
    */
   public String getLowerThreshold()
   {
      return _lowerThreshold;
   }

   /**
    * Sets the lower threshold set for the export query.
    *
    * @param lowerThreshold
    *           the lower threshold to set.
    */
   public void setLowerThreshold(String lowerThreshold)
   {
      this._lowerThreshold = lowerThreshold;
   }

   /**
    * Indicates whether this stored process has any streams of input generated
    * by MA.
    *
    * @return boolean indicating whether there are input streams as opposed to
    *         input tables.
    */
   @Override
   public boolean hasStreams()
   {
      getLog().debug("hasStreams called, returning TRUE");
      // This always returns true, so the runner always asks for the streams below.
      return (true);
   }

   /**
    * Gets a list of the names of the streams generated by MA for this stored
    * process. This method should only be called if this stored process has
    * streams.
    *
    * @return List the list of stream names.
    */
   @Override
   public List<String> getAvailableStreams()
   {
      getLog().debug("getAvailableStreams called, returning " + STREAMNAME);

      // The metadata stream comes first and the treatment metadata stream second. fillStream is
      // called with each name.
      List<String> streams = new ArrayList<String>();

      streams.add(STREAMNAME);
      streams.add(TRTMETA_STREAMNAME);

      return (streams);
   }

   /**
    * Method to fill the output stream.
    * It may be called more than once for stored processes that have more than
    * one stream.
    *
    * @param streamName
    *           the name of the stream that will be filled.
    * @param stream
    *           a stream to write to.
    * @throws com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException
    *            if the metadata stream could not be created or closed.
    */
   @Override
   public void fillStream(String streamName, OutputStream stream)
         throws com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException
   {

      getLog().debug("fillStream called with streamName " + streamName);
      // Stream names other than the two this class declares are ignored and write nothing.
      if (streamName.equals(STREAMNAME) || streamName.equals(TRTMETA_STREAMNAME))
      {
         OutputStreamWriter osw = null;
         try
         {
            if (streamName.equals(STREAMNAME))
            {
               osw = newOutputStreamWriter(stream);
               String xmlStream = buildXmlStream();
               osw.write(xmlStream);
               // The writer is closed here and again in finally. Closing an already closed Writer
               // has no effect, so the second close is harmless.
               osw.close();
            }

            if (streamName.equals(TRTMETA_STREAMNAME))
            {
               osw = newOutputStreamWriter(stream);
               Document doc = XMLUtil.newDocument();
               Element root = doc.createElement("TABLE");
               // The treatment metadata is written with treatment surrogate keys included.
               buildTreatmentMetaDataXml(doc, root, true);
               doc.appendChild(root);
               osw.write(XMLUtil.nodeToString(doc));
               if (getLog().isDebugEnabled())
               {
                  StringBuilder stb = new StringBuilder();
                  stb.append("fillStream - wrote the following xml to the stream " + TRTMETA_STREAMNAME + ":\n");
                  // The XML is passed through maskLibname before it is logged, because it can
                  // contain a libname.
                  stb.append(PasswordUtils.maskLibname(XMLUtil.nodeToString(doc)));
                  getLog().debug(stb); // DO NOT use platform services log
               }
            }
         }
         catch (IOException e)
         {
            throw new com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException(
                  "IOException creating metadata stream for export stored process.", e);
         }
         catch (CodingException e)
         {
            throw new com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException(
                  "Coding error creating metadata stream for export stored process.", e);
         }
         catch (ApplicationException e)
         {
            throw new com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException(
                  "ApplicationException creating metadata stream for export stored process.", e);
         }
         catch (Exception e)
         {
            throw new com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException(
                  "Exception creating metadata stream for export stored process.", e);
         }
         finally
         {
            try
            {
               // Any failure, including a checked exception from a builder, reaches the caller as
               // ProcessRunnerException with the cause attached.
               if (osw != null)
               {
                  osw.close();
               }
            }
            catch (IOException ee)
            {
               throw new com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException(
                     "IOException closing XML metadata stream", ee);
            }
         }
      }
   }

   /**
    * Invoked internally, this method builds the XML stream used to pass extra
    * metadata to the stored process.
    *
    * @return a String containing extra metadata about the export.
    * @throws ApplicationException
    */
   @Override
   public String buildXmlStream(Document doc, Element root) throws CodingException, ApplicationException
   {
      // The sections are appended to root in this order: export format VARS rows, CCCData,
      // PerCellData, then seeds. The returned string is the whole document, so anything already in
      // doc is included too.
      try
      {
         // build the expDataFormat table from the exportDefinition
         buildExportFormatXml(doc, root); // uses the Export Definition - line items - to export MA Objects
         // build the cccData table from the CCCDOs
         buildCccDataXml(doc, root);
         // Add the output prioritization data
         buildMOPrioritizeDataXml(doc, root);

         // build seeds table
         if (_seeds != null)
         {
            buildSeedsXml(doc, root);
         }

         return XMLUtil.nodeToString(doc);
      }
      catch (XMLUtil.XMLException e)
      {
         throw new ApplicationException("Error creating stream xml", e);
      }
   }

   /**
    * Adds meta data DOM Elements for the treatment optimization data in this export
    * for each cell and treatment selection package
    *
    * @param includeTreatmentSK Indicates whether or not we should include the treatment surrogate keys in the
    *           meta data for each treatment.
    */
   @Override
   protected void buildTreatmentMetaDataXml(Document doc, Element root, boolean includeTreatmentSK)
         throws CodingException, ApplicationException
   {
      // Nothing is written when no CCC info is set.
      ExportCccInfo exportCccInfo = getCccInfo();
      if (exportCccInfo != null)
      {
         List<CellTreatmentExportInfo> cellTrtExportInfos = exportCccInfo.getCellTrtExpInfo();

         // Loop through the cellTrtInfos
         for (CellTreatmentExportInfo cellTrtInfo : cellTrtExportInfos)
         {
            // Get the TreatmentDOs, TreatmentFields and TreatmentTags for the CellTrtInfo
            Map<String, TreatmentDO> trtToDOMap = cellTrtInfo.getTreatmentToDOMap();
            Collection<TreatmentDO> treatmentDOs = trtToDOMap.values();
            List<ExportFieldKeyDO> treatmentExportFieldKeyDOs = cellTrtInfo.getTreatmentFieldAndTagKeys();

            Element node = doc.createElement("CELL_PACKAGE");

            node.appendChild(XMLUtil.newTextElement(doc, "CAMPAIGN_CD", cellTrtInfo.getCampaignCode()));
            node.appendChild(XMLUtil.newTextElement(doc, "COMMUNICATION_CD", cellTrtInfo.getCommCode()));
            node.appendChild(XMLUtil.newTextElement(doc, "CELL_CD", cellTrtInfo.getCellCode()));
            node.appendChild(XMLUtil.newTextElement(doc, "PACKAGE_CD", cellTrtInfo.getPackageCode()));
            String cellPackageSK = cellTrtInfo.getCellPackageSurrogateKey();
            node.appendChild(XMLUtil.newTextElement(doc, "CELL_PACKAGE_SK", cellPackageSK));
            node.appendChild(XMLUtil.newTextElement(doc, "PACKAGE_SK", cellTrtInfo.getPackageSurrogateKey()));

            // Build a "responsetracking code"
            String responseTrackingCode = "";
            BusinessContextDO bcdo = MASessionHelper.getMASession(_sid).getBusinessContext();
            NumberFormat numberFormat = NumberFormat.getInstance(Locale.ROOT);
            numberFormat.setGroupingUsed(false);
            numberFormat.setMinimumIntegerDigits(2);

            String subjectID = cellTrtInfo.getSubjectID();
            SubjectDO subjectDO = DataPatternManager.getInstance().getSubject(_sid, subjectID);
            // A subject that cannot be found keeps code 0, which the two-digit format writes as
            // "00".
            Integer subjectCode = 0;
            if (subjectDO != null)
            {
               subjectCode = subjectDO.getCode();
            }

            // The tracking code is the cell package SK, then the business context display code,
            // then the subject code padded to at least two digits. For example, SK "1234", display
            // code "BC" and subject code 5 give "1234BC05". The root locale is used without
            // grouping, so a code such as 1234 stays "1234".
            responseTrackingCode = cellPackageSK + bcdo.getDisplayCode() + numberFormat.format(subjectCode);
            node.appendChild(XMLUtil.newTextElement(doc, "RESPONSE_TRACKING_CD", responseTrackingCode));

            // Write ccc data for the trt and field and tags
            node.appendChild(XMLUtil.newTextElement(doc, "CCC_ID", cellTrtInfo.getCccID().toString()));
            StringBuilder cccNamesStringBuilder = new StringBuilder();
            // A HashSet drops duplicate UUIDs but has no defined iteration order. The joined names
            // may come out in any order, for example "A;B" or "B;A" with delimiter ";". A reader
            // must match them by name, not by position.
            Set<String> cccNameSet = new HashSet<String>();
            String delimiter = cellTrtInfo.getDelimiter();

            for (ExportFieldKeyDO trtExportFieldKeyDO : treatmentExportFieldKeyDOs)
            {
               String name = this.getUUIDForUniqueName(trtExportFieldKeyDO);
               if (!cccNameSet.contains(name))
               {
                  cccNameSet.add(name);
               }
            }
            // The counter counts down so the delimiter goes only between names. Three names give
            // two delimiters, and an empty set gives "".
            int numCccNames = cccNameSet.size();
            for (String cccName : cccNameSet)
            {
               cccNamesStringBuilder.append(cccName);
               if (--numCccNames > 0)
               {
                  cccNamesStringBuilder.append(delimiter);
               }
            }
            String cccNames = cccNamesStringBuilder.toString();
            node.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_INDEXED_CCC_DATA", cccNames));

            // Loop throught the table of ccc indices for each treatment
            // these will be used for looping through the table of uuids for
            // treatment udf fields, and for generating the hash code
            Map<String, Integer> trtToCccDataIndexMap = cellTrtInfo.getTreatmentToDataIndexMap();
            Map<String, List<ExportFieldKeyDO>> trtToUdfDataMap = cellTrtInfo.getTreatmentToUdfDataMap();
            for (TreatmentDO treatmentDO : treatmentDOs)
            {
               String trtKey = TreatmentOptimizeSummaryDO.getKey(treatmentDO);
               String treatmentHashVal = HashValueGenerator.generateTreatmentHashValue(treatmentDO);
               Node treatmentNode = doc.createElement("TREATMENT");
               treatmentNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_CD", treatmentDO.getDisplayCode()));
               Integer cccIndex = trtToCccDataIndexMap.get(trtKey);
               if (cccIndex == null)
               {
                  // A treatment with no entry in the index map defaults to CCC data index 1.
                  cccIndex = 1;
               }
               treatmentNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_CCC_DATA_INDEX", cccIndex
                     .toString()));
               treatmentNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_HASH_VAL", treatmentHashVal));
               if (includeTreatmentSK)
               {
                  treatmentNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_SK", Long.toString(treatmentDO
                        .getSurrogateKeyNbr())));
               }
               StringBuilder cccUdfNamesStringBuilder = new StringBuilder();
               List<ExportFieldKeyDO> trtUdfs = trtToUdfDataMap.get(trtKey);
               if (trtUdfs != null)
               {
                  int trtUdfSize = trtUdfs.size();
                  for (ExportFieldKeyDO trtExportFieldKeyDO : trtUdfs)
                  {
                     cccUdfNamesStringBuilder.append(this.getUUIDForUniqueName(trtExportFieldKeyDO));
                     if (--trtUdfSize > 0)
                     {
                        cccUdfNamesStringBuilder.append(delimiter);
                     }
                  }
               }
               String cccUdfNamesString = cccUdfNamesStringBuilder.toString();
               treatmentNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_UDF_DATA", cccUdfNamesString));
               node.appendChild(treatmentNode);
               // Re-appending a node that is already a child of root moves it to the end under the
               // DOM rules, so each CELL_PACKAGE ends up in root once, after its last TREATMENT. A
               // cell with no treatments is never attached and writes nothing.
               root.appendChild(node);
            }
         }

      }

   }

   @Override
   public String getLogContent()
   {
      StringBuilder sb = new StringBuilder();

      sb.append("\nexport name   = ");
      sb.append(this.getExportName());
      sb.append("\noutput name   = ");
      sb.append(this.getOutputName());
      sb.append("\nlib stmt      = ");
      sb.append(this.getLibstmt() == null ? null : PasswordUtils.maskLibname(this.getLibstmt()));
      sb.append("\n");

      return sb.toString();

   }

   /**
    * Method used for building the portion of XML relating to the export format
    * used for the stream associated with this stored process
    *
    * @param doc
    * @param root
    *           element the VARS rows are added to
    * @throws ApplicationException
    *
    */
   private void buildExportFormatXml(Document doc, Element root) throws ApplicationException
   {

      if (getExportDefinition() != null)
      {

         // get the linelist from ExportDefinition
         Iterator iter = _exportDefinition.getLineItems().iterator();
         // This counts Today keys in definition order so that getUUIDForUniqueName gives each one
         // its own name. It must follow the same order as the other builders for the names to line
         // up.
         int todayCount = 0;
         for (int i = 0; (i < _exportDefinition.getLineItems().size()) && iter.hasNext(); i++)
         {
            // The placeholder row is written once, before the first real row, and only when the
            // definition has at least one line item. An empty definition writes no VARS rows at
            // all.
            if (i == 0)
            { // add a dummy iteration for this one.
               addDummyRowBeforeCreatingExpXML(doc, root);
            }

            ExportDefinitionLineItemDO lineItem = ((ExportDefinitionLineItemDO) iter.next());
            ExportFieldKeyDO key = lineItem.getExportFieldKey();
            String name = null;
            String label = null;
            // getCccInfo() must be set whenever an export definition is present, or this
            // dereference fails.
            String type = getCccInfo().getTypeConstant(key);
            String outputName = null;
            Object value = null;
            // For database fields, the dataType taken from the VarInfoDO below is provisional. The
            // type-constant mapping further down overwrites it whenever the constant is one of the
            // listed values.
            String dataType = "U"; // initialize to UNKNOWN
            String format = lineItem.getFormat();
            value = null;

            // variable
            if (key.isFieldCommSpecificDB() || key.isFieldDB())
            {
               VarInfoDO vido = getVarInfoDO(key.getVarRefDO().getVarInfoId());
               name = vido.getSasName();
               if ("Char".equals(vido.getType()))
                  dataType = "C";
               else if ("Numeric".equals(vido.getType()))
                  dataType = "N";
               else if ("Date".equals(vido.getType()))
               {
                  if ("Timestamp".equals(vido.getSubType()))
                     dataType = "DT";
                  else if ("Date".equals(vido.getSubType()))
                     dataType = "D";
                  else if ("Time".equals(vido.getSubType()))
                     dataType = "T";
               }
               // label starts as null on every row, so it always becomes the field name here. The
               // null checks have no effect in this method.
               if (label == null)
                  label = key.getFieldName();
            }
            // static
            else
            {
               if (key.isFieldText())
               {
                  if (label == null)
                     label = key.getFieldName();
                  value = key.getText();
               }
               // caller supplied value
               else if (key.isFieldCallerSuppliedValue() || key.isFieldUDF() || key.isFieldCampaignDOInfo()
                     || key.isFieldCommunicationDOInfo())
               {
                  if (label == null || label.equals(""))
                     label = key.getFieldName();
               }
            }

            // set missing value for member table variables
            if (value == null)
               value = "";

            // The output column name falls back in order: line item column name, SAS variable
            // name, field name, then the literal "Missing". The result is never null.
            outputName = lineItem.getOutputColumnName();
            if (outputName == null)
               outputName = name;
            if (outputName == null && key != null)
               outputName = key.getFieldName();
            if (outputName == null)
               outputName = "Missing";

            // needsFormat is fixed before any format is derived. Only a definition that left the
            // format blank gets the date, time or timestamp defaults below. An explicit format is
            // never replaced.
            boolean needsFormat = (format == null || format.length() == 0);

            // calculate dataType
            if (type.equals("6") || type.equals("3") || type.equals("8"))
            {
               DateTypes dateType = key.getDateType();
               if (dateType == DateTypes.TIMESTAMP)
                  dataType = "DT";
               else if (dateType == DateTypes.TIME)
                  dataType = "T";
               else
                  dataType = "D";
            }
            else if (type.equals("1") || type.equals("4"))
               dataType = "C";
            else if (type.equals("2") || type.equals("5"))
               dataType = "N";
            else if (needsFormat)
            {
               // format is blank and we could not determine the data type from the type, so set it blank
               format = "";
            }

            // set the format based on the type of DateTime
            if (("D".equals(dataType) || "DT".equals(dataType) || "T".equals(dataType)) && needsFormat)
            {
               // DateTypes.TIMESTAMP takes the date-time format and DateTypes.TIME takes the time
               // format. Anything else, including null, takes the date format. Any of these
               // formats may itself be null if it was never set.
               DateTypes dateType = key.getDateType();
               if (dateType == DateTypes.TIMESTAMP)
                  format = getDateTimeExportFormat();
               else if (dateType == DateTypes.TIME)
                  format = getTimeExportFormat();
               else
                  format = getDateExportFormat();
            }

            // If the format is still blank, and we don't know the type, attempt to get it based on the underlying DPV
            if ((format == null || format.trim().equals("")) && "U".equals(dataType) && key != null)
            {
               // This runs only when the type is still unknown and no format was found. A tag on a
               // date-time field becomes DT with the date-time format. A tag on a numeric field
               // becomes N with F10.0. Other tags stay U with a blank format.
               if (key.isFieldTagBasedOnDateTimeField())
               {
                  dataType = "DT";
                  format = getDateTimeExportFormat();
               }
               else if (key.isFieldTagBasedOnNumericField())
               {
                  dataType = "N";
                  format = "F10.0";
               }
            }

            // The label is passed through makeFieldNameValid, and an empty label is written as "".
            if (label == null)
               label = "";
            else
               label = MAUtil.makeFieldNameValid(label);
            // Database fields are matched by their cleaned SAS name, while all other fields are
            // matched by generated UUIDs. The CCCData and treatment sections must name the same
            // non-database fields through the same map.
            String matchingName = null;
            if (key.isFieldDB() || key.isFieldCommSpecificDB())
               matchingName = MAUtil.makeFieldNameValid(name);
            else if (key.isTodaysDate())
               // deal with duplicate "Today" keys
               {
               matchingName = getUUIDForUniqueName(key, todayCount++);
            }
            else
            {
               matchingName = getUUIDForUniqueName(key);
            }
            if (matchingName == null)
            {
               throw new ApplicationException("null unique name for a field: " + key.toString());
            }

            // add the XML elements under a parent node
            Element vars = doc.createElement("VARS");
            vars.appendChild(XMLUtil.newTextElement(doc, "name", matchingName));
            vars.appendChild(XMLUtil.newTextElement(doc, "label", label));
            vars.appendChild(XMLUtil.newTextElement(doc, "outputName", outputName));
            vars.appendChild(XMLUtil.newTextElement(doc, "type", type));
            vars.appendChild(XMLUtil.newTextElement(doc, "value", convertValueToString(value)));
            vars.appendChild(XMLUtil.newTextElement(doc, "position", Integer.toString(lineItem.getFieldPosition())));
            vars.appendChild(XMLUtil.newTextElement(doc, "sortType", Integer.toString(lineItem.getSortType())));
            vars.appendChild(XMLUtil.newTextElement(doc, "sortOrder", Integer.toString(lineItem.getSortOrder())));
            vars.appendChild(XMLUtil.newTextElement(doc, "format", format));
            vars.appendChild(XMLUtil.newTextElement(doc, "dataType", dataType));
            root.appendChild(vars);
         }
      }

   }

   // Writes a placeholder VARS row ahead of the real export format rows.
   private void addDummyRowBeforeCreatingExpXML(Document doc, Element root)
   {
      // Every element is filled with a placeholder, so the first VARS row carries all ten element
      // names. The numeric fields use -1 and the value is empty.
      Element vars = doc.createElement("VARS");
      vars.appendChild(XMLUtil.newTextElement(doc, "name", "name"));
      vars.appendChild(XMLUtil.newTextElement(doc, "label", "label"));
      vars.appendChild(XMLUtil.newTextElement(doc, "outputName", "outputName"));
      vars.appendChild(XMLUtil.newTextElement(doc, "type", "-1"));
      vars.appendChild(XMLUtil.newTextElement(doc, "value", ""));
      vars.appendChild(XMLUtil.newTextElement(doc, "position", "-1"));
      vars.appendChild(XMLUtil.newTextElement(doc, "sortType", "-1"));
      vars.appendChild(XMLUtil.newTextElement(doc, "sortOrder", "-1"));
      vars.appendChild(XMLUtil.newTextElement(doc, "format", "format"));
      vars.appendChild(XMLUtil.newTextElement(doc, "dataType", "ab"));

      root.appendChild(vars);
   }

   /**
    * Returns a string representation of value
    *
    * @param value
    * @return a String with a string representation of the value
    */

   public static String convertValueToString(Object value)
   {
      return (convertValueToString(null, value));

   }

   /**
    * Returns a string representation of value, possibly using date format defined in the ExportFieldKey
    *
    * @param key
    *           can be null if not needed
    * @param value
    * @return a String with a string representation of the value
    */

   public static String convertValueToString(ExportFieldKeyDO key, Object value)
   {
      String rval;

      // Dates go through convertDateArg with the optional key. Link descriptors yield either their
      // label or their link, depending on isExportLabel. A null value becomes "".
      if (value instanceof Date)
         rval = convertDateArg(key, (Date) value);
         else if (value instanceof LinkExportDescriptor)
          {
            if (((LinkExportDescriptor) value).isExportLabel())
               rval = ((LinkExportDescriptor) value).getLabel();
               else
               rval = ((LinkExportDescriptor) value).getLink();
         }
            else if (value instanceof LinkDO)
             {
               String text = ((LinkDO) value).getLabel();
               String link = ((LinkDO) value).getLink();
               String[] label_link = { text == null ? "" : text, link == null ? "" : link };
               // The pattern comes from the system property sas.ci.export.linkformat, where {0} is
               // the label and {1} is the link, with nulls turned into "". The default "{1}"
               // writes only the link. A pattern "{0} ({1})" with label "Home" and link "x" gives
               // "Home (x)". MessageFormat quoting rules apply, so single quotes in the pattern
               // are not literal.
               rval = MessageFormat.format(System.getProperty("sas.ci.export.linkformat", "{1}"), label_link);
            }
               else if (value != null)
                  rval = value.toString();
                  else
                  rval = "";
      return (rval);
   }

   /**
    * Invoked internally, this method builds the XML portion of the stream used
    * to pass extra metadata to the stored process.
    *
    * @param doc,root
    * @throws ApplicationException
    */
   private void buildSeedsXml(Document doc, Element root) throws ApplicationException
   {
      // Seeds are written only when both seeds and an export definition are set. The caller
      // already checks _seeds, so a missing definition silently writes no seed rows.
      if (_seeds != null && _exportDefinition != null)
      {
         List<ExportDefinitionLineItemDO> exportLines = _exportDefinition.getLineItems();
         List<String> requiredVars = new ArrayList<String>();

         // A null line-item list is an error, but an empty one is not; an empty list produces no
         // seed rows.
         if (exportLines == null)
         {
            StringBuffer stb = new StringBuffer(80);
            stb.append("Export Definition with empty line items: ");
            stb.append(_exportDefinition.getName());
            getLog().error(stb); // DO NOT use platform services log
            throw new ApplicationException(stb.toString());
         }

         // Map to store column headers
         Map<String, String> colHdrMap = new HashMap<String, String>();
         DataPatternManager dpm = DataPatternManager.getInstance();
         // if there are no seed lists, done.
         List<SeedListDO> listOfSeedLists = _seeds.getSeedLists();
         // No seed lists means no seed XML. This return comes before any null checks on the
         // individual lists.
         if (CollectionUtil.isEmpty(listOfSeedLists))
         {
            return;
         }

         // get a set of all unique seed line item variable ids
         Set<String> setOfSeedLineItemVariableIds = new HashSet<String>();
         // A null field list, a null SeedDO, or a null seed-data list anywhere in the seeds fails
         // the whole stream with ApplicationException.
         for (SeedListDO seedListDO : listOfSeedLists)
         {
            // at this point listOfSeedFields should not be empty
            List<SeedDO> listOfSeedFields = seedListDO.getFieldList();
            if (listOfSeedFields == null)
            {
               StringBuffer stb = new StringBuffer(120);
               stb.append("Seeds List has List of Seeds Lists, but one of the Seeds lists is null");
               getLog().error(stb);
               throw new ApplicationException(stb.toString());
            }
            for (SeedDO seedDO : listOfSeedFields)
            {
               if (seedDO == null)
               {
                  StringBuffer stb = new StringBuffer(120);
                  stb.append("null SeedDO in a list of seeds");
                  getLog().error(stb);
                  throw new ApplicationException(stb.toString());
               }
               // seedDO should have a list of SeedLineVariableDO objects that should not
               // be empty; a null list is reported as an error
               List<SeedLineVariableDO> slvdoList = seedDO.getSeedData();
               if (slvdoList == null)
               {
                  StringBuffer stb = new StringBuffer(120);
                  stb.append("null list of seed variables in SeedDO");
                  getLog().error(stb);
                  throw new ApplicationException(stb.toString());
               }
               for (SeedLineVariableDO slvDO : slvdoList)
               {
                  // The IDs are collected across all seed lists, so a variable counts as seeded if
                  // any seed anywhere gives it a value.
                  setOfSeedLineItemVariableIds.add(slvDO.getVarId());
               }
            }
         }

         // loop through the line items in the export definition and get only
         // the seeds variables as defined in that definition
         Element dummy = null;
         // Only database and communication-specific database line items take part. requiredVars
         // keeps definition order, and it sets the element order of every seed row.
         Iterator<ExportDefinitionLineItemDO> it = exportLines.iterator();
         while (it.hasNext())
         {
            ExportDefinitionLineItemDO line = it.next();
            ExportFieldKeyDO key = line.getExportFieldKey();
            if (key.isFieldDB() || key.isFieldCommSpecificDB())
            {
               VarRefDO vdo = key.getVarRefDO();
               if (vdo == null)
               {
                  StringBuffer errMess = new StringBuffer(120);
                  errMess.append("SeedDO contains a key with no VarRefDO:");
                  errMess.append(key.toString());
                  getLog().error(errMess);
                  throw new ApplicationException(errMess.toString());
               }
               String varId = vdo.getVarInfoId();
               // requiredVars holds every database variable in the definition, including ones no
               // seed uses. colHdrMap is keyed by variable ID, so a variable listed twice keeps
               // the header of its last line.
               requiredVars.add(varId);
               // also get column header
               colHdrMap.put(varId, line.getFieldHeaderValue());

               // iterate over all unique seeds variable ids
               // do we have a cell column that was a part of one of the seeds
               // lists?
               Iterator<String> seedVarIt = setOfSeedLineItemVariableIds.iterator();
               while (seedVarIt.hasNext())
               {
                  // Variable IDs are compared case-insensitively here and when the seed values are
                  // looked up below.
                  if (varId.equalsIgnoreCase(seedVarIt.next()))
                  {
                     if (dummy == null)
                     {
                        dummy = doc.createElement("seed");
                     }

                     // create dummy cell and value pairs of appropriate type
                     // we should only add a variable to the dummy if there
                     // is at least one value for that column
                     DataPatternVar dpv = dpm.getDataPatternVar(getSid(), varId);
                     String dummyString = null;
                     // The dummy seed carries one element per seeded variable, named by its column
                     // header. CHARACTER_VALUE is used for Char variables and NUMERIC_VALUE for
                     // everything else, so the row shows each column's type.
                     if (dpv.getType().equals("Char"))
                     {
                        dummyString = CHARACTER_VALUE;
                     }
                     else
                     {
                        dummyString = NUMERIC_VALUE;
                     }
                     String columnHeader = colHdrMap.get(varId);
                     dummy.appendChild(XMLUtil.newTextElement(doc, columnHeader, dummyString));
                     // One dummy element per line item is enough, so the scan stops at the first
                     // match.
                     break;
                  }
               }
            }
         }

         // write out dummy seed so we know format of xml
         if (dummy != null)
         {
            // add dummy to xml root
            root.appendChild(dummy);

            //
            // write out each list of seeds to xml
            //
            // loop through the lists
            List<SeedListDO> seedLists = _seeds.getSeedLists();
            // Seed rows are written only when the dummy row exists. If no definition variable
            // matches any seed variable, no seeds are written even when seeds are present.
            if (seedLists != null)
            {
               Iterator<SeedListDO> seedListIt = seedLists.iterator();
               while (seedListIt.hasNext())
               {
                  SeedListDO seedListDO = seedListIt.next();

                  // Test for cases when the list of seeds is not configured
                  // so there is no list of seeds to write out to the file.
                  if (seedListDO.getFieldList() != null)
                  {
                     // loop throught the datapatternvars
                     Iterator<SeedDO> seedIt = seedListDO.getFieldList().iterator();
                     while (seedIt.hasNext())
                     {
                        SeedDO seed = seedIt.next();
                        // now we have a list of requiredVars and the positional data
                        // of seed 1
                        if (requiredVars != null)
                        {
                           Element seedNode = doc.createElement("seed");
                           Iterator<String> varIt = requiredVars.iterator();
                           while (varIt.hasNext())
                           {
                              // One element is written for each required variable that this seed
                              // gives a non-empty value. A seed with none of them still adds an
                              // empty <seed> element.
                              String seedValue = null;
                              String varId = varIt.next();
                              if (seed.getSeedData() != null)
                              {
                                 Iterator<SeedLineVariableDO> seedVarIt = seed.getSeedData().iterator();
                                 while (seedVarIt.hasNext())
                                 {
                                    SeedLineVariableDO line = seedVarIt.next();
                                    // The first case-insensitive match wins if a seed lists the
                                    // same variable twice.
                                    if (line.getVarId().equalsIgnoreCase(varId))
                                    {
                                       seedValue = line.getValue();
                                       break;
                                    }
                                 }
                                 // if the string of seed data is empty, the variable is ignored.
                                 if (seedValue != null && seedValue.length() > 0)
                                 {
                                    String columnHeader = colHdrMap.get(varId);
                                    seedNode.appendChild(XMLUtil.newTextElement(doc, columnHeader, seedValue));
                                 }
                              }
                           }
                           // Seed rows follow the dummy row in seed-list order and then in
                           // field-list order.
                           root.appendChild(seedNode);
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * get this value from the exportDefinition
    *
    * @return "Y" if true, else "N"
    */
   private String getIncludeColumnLabels()
   {
      // Without an export definition, column labels are reported as "N".
      String ret = "N";
      if (_exportDefinition != null)
      {
         ret = _exportDefinition.isIncludeColumnHeadings() ? "Y" : "N";
      }
      return ret;
   }

   /**
    * Method to set the headerRow parameter which indicates that the user
    * wishes to put the header row in the exported communication.
    *
    * @param headerRow
    * @throws ApplicationException
    */
   public void setHeaderRow(String headerRow) throws com.ralnoro.analytics.crm.error.client.ApplicationException
   {
      if (headerRow == null || (!headerRow.equals("Y") && !headerRow.equals("N")))
      {
         StringBuffer errMess = new StringBuffer(80);
         errMess.append("Invalid String passed in for headerRow param:");
         errMess.append(headerRow);
      }
      this._headerRow = headerRow;
   }

   /**
    * Method to return the headerRow string parameter indicating whether the
    * user wishes to put the column header row in the export file.
    *
    * @return
    */
   public String getHeaderRow()
   {
      return _headerRow;
   }

   /**
    * Method to set the append Groups parameter which indicates that the user
    * wishes to append all treatments for a given client to a single comm
    * within the same file.
    *
    * @param appendGroups
    */
   public void setAppendGroups(String appendGroups)
   {
      if (appendGroups == null || (!appendGroups.equals("Y") && !appendGroups.equals("N")))
      {
         StringBuffer errMess = new StringBuffer(80);
         errMess.append("Invalid String passed in for appendGroups param:");
         errMess.append(appendGroups);
      }
      this._appendGroups = appendGroups;
   }

   /**
    * Method to return the sasLabels string parameter indicating that SAS
    * variable labels should be used for the export file column header row.
    *
    * @return
    */
   public String getSasLabels()
   {
      return _sasLabels;
   }

   /**
    * Method to set the sasLabels parameter ("Y" or "N") indicating that SAS variable labels
    * should be used for the export file column header row.
    *
    * @param sasLabels
    */
   public void setSasLabels(String sasLabels)
   {
      if (sasLabels == null || (!sasLabels.equals("Y") && !sasLabels.equals("N")))
      {
         StringBuffer errMess = new StringBuffer(80);
         errMess.append("Invalid String passed in for sasLabels param:");
         errMess.append(sasLabels);
      }
      this._sasLabels = sasLabels;
   }

   /**
    * Method to get the dedup parameter ("Y" or "N") indicating if the user wishes
    * to remove duplicate rows.
    *
    * @return
    */
   public String getDeDup()
   {
      return _dedup;
   }

   /**
    * Method to set the dedup parameter ("Y" or "N") indicating if the user wishes
    * to remove duplicate rows.
    *
    * @param
    */
   public void setDedup(String dedup)
   {
      if (dedup == null || (!dedup.equals("Y") && !dedup.equals("N")))
      {
         StringBuffer errMess = new StringBuffer(80);
         errMess.append("Invalid String passed in for dedup param:");
         errMess.append(dedup);
      }
      this._dedup = dedup;
   }

   /**
    * This method returns the mapping this stored process data has between the exports that it can contain
    * and the CCC's that are to be included in the exports
    *
    * @return the exportCccIdMap
    */
   public List getExportCccIdMap()
   {
      return _exportCccIdMap;
   }

   /**
    * This method sets the mapping this stored process data has between the exports that it
    * can contain and the CCC's that are to be included in the exports
    *
    * @param exportCccIdMap
    *           a List containing FlowKeyValuePair Objects which map export name to a list
    *           of ccc id's.
    * @throws ApplicationException
    */
   public void setExportCccIdMap(List exportCccIdMap) throws com.ralnoro.analytics.crm.error.client.ApplicationException
   {
      // The map is validated before it is stored. A rejected map throws and leaves the previous
      // map in place.
      StringBuffer stb = FlowExportUtilities.validateExportCccIdMap(exportCccIdMap);
      if (stb != null)
         throw new com.ralnoro.analytics.crm.error.client.ApplicationException(stb.toString());
      this._exportCccIdMap = exportCccIdMap;
   }

   /**
    * @return the cccInfo
    */
   public ExportCccInfo getCccInfo()
   {
      return _cccInfo;
   }

   /**
    * An object which keeps track of, and is responsible for information about, this exports CCC's.
    *
    * @param cccInfo
    *           the cccInfo to set
    */
   public void setCccInfo(ExportCccInfo cccInfo)
   {
      this._cccInfo = cccInfo;
   }

   /**
    * Invoked internally, this method builds the XML portion of the stream used
    * to pass extra metadata to the stored process regarding the cccs which are to be exported.
    *
    * @param doc
    *           used to do our XML manipulation.
    * @param root
    *           used to build up our overall DOM structure.
    * @throws ApplicationException
    */
   private void buildCccDataXml(Document doc, Element root) throws ApplicationException
   {

      // CCC data is written only for a named export that has a CCC ID list in the export map.
      // Otherwise the stream has no CCCData elements.
      String exportName = getExportName();

      if (exportName == null)
         return;

      // get the cccIdList for this export
      List cccIdList = FlowExportUtilities.getCccIdListForExport(exportName, getExportCccIdMap());

      if (cccIdList == null)
         return;

      // getCccInfo() must be non-null once an export name and CCC ID list exist.
      boolean isEmptyCCCData = getCccInfo().isEmptyCCCData();

      boolean firstCCCID = true;
      Iterator cccIdIter = cccIdList.iterator();
      while (cccIdIter.hasNext())
      {
         Integer cccId = (Integer) cccIdIter.next();

         // get a handle on the CCCDOs
         List kvpList = getCccInfo().getValueList();

         if (kvpList == null)
            return;

         // if all ccc's do not have any valid data in them, bypass writing the cccData table.

         if (firstCCCID)
         {
            // The dummy CCCData (cccId -1) is written once, before the first real element. When
            // all CCC data is empty, the method stops here and the dummy is the only CCCData
            // written.
            firstCCCID = false;

            // so can do this ahead of other writing differently depending on emptiness of data

            //  ..write (empty) cccData table
            writeDummyCCCElement(doc, root, kvpList);

            if (isEmptyCCCData)
               // SKIP writing all real cccData. Just write one, empty, element.
               return;
         }

         Element table = doc.createElement("CCCData");

         table.appendChild(XMLUtil.newTextElement(doc, "cccId", cccId.toString()));
         // iterate over the CCC's and their kvps writing xml along the way
         Iterator kvpIter = kvpList.iterator();
         int todayCount = 0;
         // The CCCData table is attached to root inside this loop. Each re-append moves the same
         // node, so it appears once per cccId. It is attached only if kvpList has at least one
         // entry, even if no key matched this cccId.
         while (kvpIter.hasNext())
         {
            FlowKeyValuePair kvp = (FlowKeyValuePair) kvpIter.next();
            ExportFieldKeyDO key = (ExportFieldKeyDO) kvp.getKey();
            // Each key's missing indicator replaces null or MissingValues values, so the SAS side
            // gets its own keyword instead of an empty value.
            String missingValue = key.getMissingIndicator();
            // dont write anything for fields that aren't in this cci cell
            if (key.getCccId().intValue() == cccId.intValue())
            {
               String matchingName = null;
               // Database fields here are named from the cleaned field name. All other fields use
               // the shared UUID map, with Today keys numbered in list order starting again at 0
               // for each cccId.
               if (key.isFieldDB())
                  matchingName = MAUtil.makeFieldNameValid(key.getFieldName());
               else if (key.isTodaysDate())
                  // deal with duplicate "Today" keys
                  {
                  matchingName = getUUIDForUniqueName(key, todayCount++);
               }
               else
               {
                  matchingName = getUUIDForUniqueName(key);
               }

               Object value = kvp.getValue();
               // substitute the ma missing value keyword for any nulls, which indicates 1 of 3 specific missing values,
               //   as the sas box has no ability / understanding of the java MissingValues object.
               if (value instanceof MissingValues || value == null)
                  value = missingValue;
               table.appendChild(XMLUtil.newTextElement(doc, matchingName, convertValueToString(key, value)));

            }
            // completed this table
            root.appendChild(table);
         }
      }
   }

   /**
    * @return the exportName
    */
   public String getExportName()
   {
      return _exportName;
   }

   /**
    * Set the exportName based on the string exportName value.
    *
    * @param exportName
    *           the exportName to set
    */
   public void setExportName(String exportName)
   {
      this._exportName = exportName;
   }

   /**
    * This gets the "Y"/"N" value for append groups
    */
   public String getAppendGroups()
   {
      return _appendGroups;
   }

   /**
    * This method is used to set the countOnly flag for the export stored process.
    *
    * @param countOnly
    */
   public void setCountOnly(boolean countOnly)
   {
      // The boolean is stored as "Y" or "N", which is the form passed to the stored process.
      if (countOnly)
         _countOnly = "Y";
      else
         _countOnly = "N";
   }

   /**
    * This method is used to retrieve the countOnly flag for the export stored process.
    *
    */
   public String getCountOnly()
   {
      return _countOnly;
   }

   public void setLibstmt(String libstmt)
   {
      this._libstmt = libstmt;
   }

   public String getLibstmt()
   {
      return (_libstmt);
   }

   /**
    * Method used to indicate whether exports should be produced.
    *
    * @return
    */
   public boolean isProduceExports()
   {
      return _produceExports;
   }

   /**
    * Method used to set whether exports should be produced.
    *
    * @param produceExports
    */
   public void setProduceExports(boolean produceExports)
   {
      this._produceExports = produceExports;
   }

   /**
    * This returns a SAS-ready delimiter. Matching outer quotes are stripped. Comma, tab, space and
    * semicolon become named tokens. The result is then wrapped in single quotes. For example, "\t"
    * becomes "'export_delimiter_tab'", "|" becomes "'|'", and null stays null.
    */
   public String getTreatmentDelimChar()
   {
      String treatmentDelimChar = null;
      treatmentDelimChar = _treatmentDelimChar;
      if (treatmentDelimChar != null)
      {
         // Quotes are stripped only when there are at least two characters. A lone quote character
         // is kept as it is and is then wrapped, so "'" becomes "'''".
         if ((treatmentDelimChar.startsWith("'") && treatmentDelimChar.endsWith("'"))
               || (treatmentDelimChar.startsWith("\"") && treatmentDelimChar.endsWith("\"")))
         {
            if (treatmentDelimChar.length() > 1)
            {
               StringBuffer stb = new StringBuffer(treatmentDelimChar.length());
               stb.append(treatmentDelimChar.substring(1, treatmentDelimChar.length() - 1));
               treatmentDelimChar = stb.toString();
            }
         }
         if (treatmentDelimChar.equals(","))
         {
            treatmentDelimChar = "export_delimiter_comma";
         }
         else if (treatmentDelimChar.equals("\t"))
         {
            treatmentDelimChar = "export_delimiter_tab";
         }
         else if (treatmentDelimChar.equals(" "))
         {
            treatmentDelimChar = "export_delimiter_space";
         }
         else if (treatmentDelimChar.equals(";"))
         {
            treatmentDelimChar = "export_delimiter_semicolon";
         }
         // The value is wrapped unless it is already single-quoted and longer than one character.
         // An empty string therefore becomes "''", and the named tokens are always wrapped.
         if ((treatmentDelimChar.startsWith("'") && treatmentDelimChar.endsWith("'")) == false
               || treatmentDelimChar.length() <= 1)
         {
            // add single quotes around delimiter to make sas happy.
            StringBuffer stb = new StringBuffer(treatmentDelimChar.length() + 2);
            stb.append("'");
            stb.append(treatmentDelimChar);
            stb.append("'");
            treatmentDelimChar = stb.toString();
         }
      }
      return treatmentDelimChar;
   }

   /**
    * This works like getTreatmentDelimChar, except that only comma and semicolon are mapped to
    * tokens. Tab and space are wrapped as literal characters. For example, "\",\"" becomes "," and
    * then "'export_delimiter_comma'", while ";" becomes "'export_delimiter_semicolon'".
    */
   public String getDelimChar()
   {
      String delimChar = null;
      delimChar = _delimChar;
      if (delimChar != null)
      {
         // As with the treatment delimiter, a one-character quote is not stripped.
         if ((delimChar.startsWith("'") && delimChar.endsWith("'"))
               || (delimChar.startsWith("\"") && delimChar.endsWith("\"")))
         {
            if (delimChar.length() > 1)
            {
               StringBuffer stb = new StringBuffer(delimChar.length());
               stb.append(delimChar.substring(1, delimChar.length() - 1));
               delimChar = stb.toString();
            }
         }
         // change eg. , into "export_delimiter_comma"
         if (delimChar.equals(","))
         {
            delimChar = "export_delimiter_comma";
         }
         if (delimChar.equals(";"))
         {
            delimChar = "export_delimiter_semicolon";
         }
         // or add single quotes
         // this happens regardless of if we changed it to a constant! 
         if ((delimChar.startsWith("'") && delimChar.endsWith("'")) == false || delimChar.length() <= 1)
         {
            // add single quotes around delimiter to make sas happy.
            StringBuffer stb = new StringBuffer(delimChar.length() + 2);
            stb.append("'");
            stb.append(delimChar);
            stb.append("'");
            delimChar = stb.toString();
         }
      }

      return delimChar;
   }

   public void setDelimChar(String delimChar)
   {
      this._delimChar = delimChar;
   }

   public void setTreatmentDelimChar(String treatmentDelimChar)
   {
      this._treatmentDelimChar = treatmentDelimChar;
   }

   public void setQuoteRule(String quoteRule)
   {
      this._quoteRule = quoteRule;
   }

   public String getQuoteRule()
   {
      return _quoteRule;
   }

   /**
    * Writes an empty (i.e. dummy) CCCData element so that it can be included in the export
    *
    * @param doc
    * @param root
    * @throws ApplicationException
    */
   private void writeDummyCCCElement(Document doc, Element root, List kvpList) throws ApplicationException
   {
      // The dummy table has cccId -1 and holds one element per key whose CCC ID is 0. Keys with a
      // null or non-zero CCC ID are skipped.
      Element table = doc.createElement("CCCData");

      table.appendChild(XMLUtil.newTextElement(doc, "cccId", "-1"));

      Iterator kvpIter = kvpList.iterator();
      int todayCount = 0;
      while (kvpIter.hasNext())
      {
         FlowKeyValuePair kvp = (FlowKeyValuePair) kvpIter.next();
         ExportFieldKeyDO key = (ExportFieldKeyDO) kvp.getKey();
         // these are where we will get the SS variables
         if (key.getCccId() != null && key.getCccId().intValue() == 0)
         {
            // Type constants "6" and "5" and tags on date-time fields get NUMERIC_VALUE; every
            // other key gets CHARACTER_VALUE. The placeholder carries the column's kind, not real
            // data.
            String dummyValue = null;
            if (getCccInfo().getTypeConstant(key).equals("6") || getCccInfo().getTypeConstant(key).equals("5")
                  || key.isFieldTagBasedOnDateTimeField())
            {
               //numeric or date
               dummyValue = NUMERIC_VALUE;
            }
            else
            {
               // char
               dummyValue = CHARACTER_VALUE;
            }
            String matchingName = null;
            if (key.isTodaysDate())
               // deal with duplicate "Today" keys
               {
               // The Today count advances only for keys with CCC ID 0. Numbering follows their
               // order in kvpList.
               matchingName = getUUIDForUniqueName(key, todayCount++);
            }
            else
            {
               matchingName = getUUIDForUniqueName(key);
            }
            table.appendChild(XMLUtil.newTextElement(doc, matchingName, dummyValue));
            // This is appended once per matching key, and re-appending moves the same node. The
            // dummy table reaches root only when at least one key has cccId 0; otherwise no dummy
            // CCCData is written at all.
            root.appendChild(table);
         }
      }

   }

   /**
    * This method returns the map used to ensure that the same UUID is generated for the same export field
    *
    * @return a Map which maps an export field key unique name to its corresponding UUID
    */
   private Map getUniqueNameMap()
   {
      return _uniqueNameMap;
   }

   private String getUUIDForUniqueName(ExportFieldKeyDO key) throws com.ralnoro.analytics.crm.error.client.ApplicationException
   {
      return getUUIDForUniqueName(key, 0);
   }

   /**
    * The unique name must be non-null for every key, including Today and campaign or communication
    * keys, even though those build their map key differently.
    */
   private String getUUIDForUniqueName(ExportFieldKeyDO key, int todayCount)
         throws com.ralnoro.analytics.crm.error.client.ApplicationException
   {

      if (key.getUniqueName() == null)
      {
         getLog().error("Null Unique Name");
         throw new com.ralnoro.analytics.crm.error.client.ApplicationException(
               "Attempt to get a UUID for a null unique name in ExportStoredProcessData");
      }
      String uniqueName = null;
      if (key.isTodaysDate())
      {
         // Today keys share a unique name, so the caller's running count is appended. The first
         // Today key becomes name+"0" and the second name+"1". Each builder restarts its count at
         // 0, so the n-th Today key in each section maps to the same UUID.
         uniqueName = key.getUniqueName() + todayCount;
      }
      else if (key.isFieldCommunicationDOInfo() || key.isFieldCampaignDOInfo())
      {
         // Campaign and communication info keys are identified by data object class name plus
         // property name. Two keys for the same property therefore share one UUID, whatever their
         // unique names are.
         StringBuffer uniqueNameBuffer = new StringBuffer(80);
         uniqueNameBuffer.append(key.getPropInfo().getDataObjClassName());
         uniqueNameBuffer.append(key.getPropInfo().getName());
         uniqueName = uniqueNameBuffer.toString();
      }
      else
      {
         uniqueName = key.getUniqueName();
      }

      // The map lives as long as this object, so every builder that asks for the same unique name
      // gets the same UUID. That is how the VARS rows, the CCCData elements and the treatment
      // metadata refer to one field by one generated name.
      String uuid = (String) getUniqueNameMap().get(uniqueName);
      // no uuid found - generate a new one and store it in the map
      if (uuid == null)
      {
         uuid = getUuidGenerator().getUUID();
         getUniqueNameMap().put(uniqueName, uuid);
      }
      // This is reached only if the generator returns null. The null is still stored in the map,
      // so a later call for the same name generates again.
      if (uuid == null)
      {
         getLog().error("Null UUID");
         throw new com.ralnoro.analytics.crm.error.client.ApplicationException(
               "Somehow generated a null UUID in ExportStoredProcessData");
      }
      return uuid;

   }

   private UUID getUuidGenerator()
   {
      return _uuidGenerator;
   }

   /**
    * This method is part of the scanning feature.  It returns the query
    * to apply to the results of a scan.
    *
    * @return the query, example: "COLUMN IN ('a','b','c') AND NUMBER>7"
    */
   public String getRefinementQuery()
   {
      return _refinementQuery;
   }

   /**
    * This method is part of the scanning feature.  It allows the caller to specify a query
    * to apply to the results of a scan.
    *
    * @param refinementQuery
    *           example: "COLUMN IN ('a','b','c') AND NUMBER>7"
    */
   public void setRefinementQuery(String refinementQuery)
   {
      this._refinementQuery = refinementQuery;
   }

   /**
    * DBDSOPTS that will be applied to the CH query when importing data from a DB (DB2) to the SAS system
    * @return
    */
   private String getDbdsOptions()
   {
      return this._dbdsOptions;
   }

   /**
    * DBDSOPTS that will be applied to the CH query when importing data from a DB (DB2) to the SAS system
    * @param dbdsOptions
    */
   private void setDbdsOptions(String dbdsOptions)
   {
      this._dbdsOptions = dbdsOptions;
   }

   /**
    * APPEND options that will be applied to the CH query when importing data from a DB (DB2) to the
    * SAS system.
    * @return
    */
   private String getDbappOptions()
   {
      return this._dbappOptions;
   }

   /**
    * APPEND options that will be applied to the CH query when importing data from a DB (DB2) to the
    * SAS system.
    * @param dbappOptions
    */
   private void setDbappOptions(String dbappOptions)
   {
      this._dbappOptions = dbappOptions;
   }

   /**
    * SAS DBMSTEMP setting for the SAS DB2 libary
    * @return
    */
   private String getDbmsTemp()
   {
      return this._dbmsTemp;
   }

   private void setDbmsTemp(String dbmsTemp)
   {
      this._dbmsTemp = dbmsTemp;
   }

   /**
    * DBMSTEMP schema for the SAS DB2 temp tables
    * @return
    */
   private String getDbTempSchema()
   {
      return this._dbTempSchema;
   }

   private void setDbTempSchema(String dbTempSchema)
   {
      this._dbTempSchema = dbTempSchema;
   }

   /**
    * This method is used to populate innards with needed environment stuff needed to make SAS happy
    * NOTE: Make sure to call this before the population of the Input table XML block.
    *
    * @throws CodingException
    */
   private void populateSASEnvFields() throws CodingException
   {
      // This fills the database options from the upload options before getArgsMap reads them.
      // Blank values from the upload options are never copied in, so existing fields keep their
      // values.
      try
      {
         DataPatternManager dpm = DataPatternManager.getInstance();
         UploadOptionsDO options = dpm.getUploadOptionsDO(getSid(), false);
         // only write out next fields if the existing DO has something meaningful
         if (options != null)
         {
            if (options.getDbdsoptions() != null && options.getDbdsoptions().length() > 0)
            {
               this.setDbdsOptions(options.getDbdsoptions());
            }
            if (!MAUtil.isStringAllBlank(options.getDbappoptions()))
            {
               setDbappOptions(options.getDbappoptions());
            }
            // Extra append options from the control property are added after the upload options,
            // separated by one space. For example, "A=1" plus " B=2 " gives "A=1 B=2". With no
            // upload options, the trimmed extra value is used alone.
            String extraAppOpts = ControlProperties.getProperty("sas.ci.add.append.options");
            if (extraAppOpts != null && !extraAppOpts.trim().isEmpty())
            {
               getLog().debug("Extra append options: " + extraAppOpts);
               String appOpts = getDbappOptions();
               if (appOpts == null)
               {
                  appOpts = extraAppOpts.trim();
               }
               else
               {
                  appOpts = appOpts + " " + extraAppOpts.trim();
               }
               setDbappOptions(appOpts);
            }
            if (options.getDbtempschema() != null && options.getDbtempschema().length() > 0)
            {
               this.setDbTempSchema(options.getDbtempschema());
            }
            // DbmsTemp is set only to "YES" and only when the flag is on; this method never clears
            // it.
            if (options.isDbmstemp())
            {
               this.setDbmsTemp("YES");
            }
         }
         String maTablesLibname = dpm.getMATablesLibname(getSid());
         if (maTablesLibname == null || maTablesLibname.length() < 1)
         {
            maTablesLibname = dpm.getMATablesLibname(getSid());
         }

      }
      catch (ApplicationException ae)
      {
         throw new CodingException(ae);
      }

   }

   /**
    * This method "xlates" the foo value to an empty string if it is null
    * @param foo
    * @return
    */
   private String xlateNullToEmpty(String foo)
   {
      if (foo == null)
         return "";
      return foo;
   }

   /**
    * Private method to build the information needed for SAS to prioritize the data
    * based on the customer's choices as far as which columns will be used for
    * prioritization, including sort criteria.
    *
    * @throws ApplicationException
    */
   private void buildMOPrioritizeDataXml(Document doc, Element root) throws com.ralnoro.analytics.crm.error.client.ApplicationException
   {
      // Nothing is written when no prioritization data was set or the set is empty.
      if (null == _perCellPrioritizeData || _perCellPrioritizeData.isEmpty())
         return;

      // Store the "ExtraColumns" data on each iteration
      Set<String> retainKeepColumns = new TreeSet<String>();
      // Entries are visited in the TreeSet order given by PerCellPrioritizeData. That order
      // decides which entries share a table run and therefore which columns accumulate.
      String lastTableName = null;
      StringBuilder sb = new StringBuilder(256);

      // Write out each iteration!
      for (PerCellPrioritizeData entry : _perCellPrioritizeData)
      {
         Element table = doc.createElement("PerCellData");
         table.appendChild(XMLUtil.newTextElement(doc, "TableName", entry.getTableName()));
         table.appendChild(XMLUtil.newTextElement(doc, "PriorityColumn", entry.getPriorityColumnName()));
         table.appendChild(XMLUtil.newTextElement(doc, "SortCriteria", entry.getSortCriteria()));

         /**
          * The "Extra columns" come from the previous iteration when tables are still the same
          */
         if (null != entry.getTableName() && !entry.getTableName().equals(lastTableName))
            retainKeepColumns.clear();

         // ExtraColumns builds up across consecutive entries for the same table: their keep
         // columns plus the priority columns of earlier entries in the run. For example, (T1, P1,
         // {a}), (T1, P2, {b}) and (T2, P3, {c}) write "a", then "P1 a b", then "c". The TreeSet
         // keeps the names sorted and free of duplicates.
         if (null != entry.getKeepColumns())
            retainKeepColumns.addAll(entry.getKeepColumns());

         // The builder is reused, so it is cleared for each entry. Null names are skipped and
         // single spaces separate the rest.
         sb.setLength(0);
         for (String keep : retainKeepColumns)
         {
            if (null == keep)
               continue;

            if (sb.length() > 0)
               sb.append(' ');

            sb.append(keep);
         }

         table.appendChild(XMLUtil.newTextElement(doc, "ExtraColumns", sb.toString()));
         root.appendChild(table);

         // An entry with a null table name does not reset the set. Its priority column still
         // carries forward to the next entry.
         lastTableName = entry.getTableName();

         // Save prioritize column for future iterations (if necessary).
         if (null != entry.getPriorityColumnName())
            retainKeepColumns.add(entry.getPriorityColumnName());
      }
   }

   public void setCellPrioritizeData(Map<String, PerCellPrioritizeData> data)
   {
      // A null map leaves any earlier data unchanged. Entries that compare equal in the TreeSet
      // collapse into one.
      if (null != data)
      {
         this._perCellPrioritizeData = new TreeSet<PerCellPrioritizeData>();
         this._perCellPrioritizeData.addAll(data.values());
      }
   }

   /**
    * @return the dateExportFormat
    */
   public String getDateExportFormat()
   {
      return _dateExportFormat;
   }

   /**
    * @return the dateTimeExportFormat
    */
   public String getDateTimeExportFormat()
   {
      return _dateTimeExportFormat;
   }

   /**
    * @return the timeExportFormat
    */
   public String getTimeExportFormat()
   {
      return _timeExportFormat;
   }

   /**
    * @param dateExportFormat
    *           the dateExportFormat to set
    */
   public void setDateExportFormat(String dateExportFormat)
   {
      this._dateExportFormat = dateExportFormat;
   }

   /**
    * @param dateTimeExportFormat
    *           the dateTimeExportFormat to set
    */
   public void setDateTimeExportFormat(String dateTimeExportFormat)
   {
      this._dateTimeExportFormat = dateTimeExportFormat;
   }

   /**
    * @param timeExportFormat
    *           the timeExportFormat to set
    */
   public void setTimeExportFormat(String timeExportFormat)
   {
      this._timeExportFormat = timeExportFormat;
   }

   /**
    * Returns the Name of the Contact History Input Table
    *
    */
   public String getContactHistoryInputTableName()
   {
      return _contactHistoryInputTableName;
   }

   /**
    * Used to set the name of the contact history input table
    *
    * @param contactHistoryInputTableName
    */
   public void setContactHistoryInputTableName(String contactHistoryInputTableName)
   {
      this._contactHistoryInputTableName = contactHistoryInputTableName;
   }

   public String getSubjectExport()
   {
      return _subjectExport;
   }

   /**
    * Set the flag that tells whether or not to export subject-level data for the non-control group data
    *
    * @param subjectExport
    */
   public void setSubjectExport(String subjectExport)
   {
      this._subjectExport = subjectExport;
   }

   public String getControlGroupColumnName()
   {
      return _controlGroupColumnName;
   }

   /**
    * Set the name of the column which will be used to determine what data goes into the control group
    *
    * @param controlGroupColumnName
    */
   public void setControlGroupColumnName(String controlGroupColumnName)
   {
      this._controlGroupColumnName = controlGroupColumnName;
   }

   /**
    * These are the table names that are passed to sas by the Stored Process
    * that are to be used for the control groups in the communication assets.
    *
    * @return
    */
   public Map<String, String> getControlGroupCellIdToTableNameMap()
   {
      return _controlGroupCellIdToTableNameMap;
   }

   /**
    * This map (decribed below) tells us which MO table is to be
    * used for each cci. This is part of the control group functionality.
    * <p>
    * a Map containing Cell ID's as the key and the
    * corresponding (e.g. cci cell table's)
    * Marketing Object Table names as the value
    *
    * @param controlGroupCellIdToTableNameMap
    */
   public void setControlGroupCellIdToTableNameMap(Map<String, String> controlGroupCellIdToTableNameMap)
   {
      this._controlGroupCellIdToTableNameMap = controlGroupCellIdToTableNameMap;
   }

   public String getControlGroupIncludeOrExclude()
   {
      return _controlGroupIncludeOrExclude;
   }

   public void setControlGroupIncludeOrExclude(String controlGroupIncludeOrExclude)
   {
      this._controlGroupIncludeOrExclude = controlGroupIncludeOrExclude;
   }

   /**
    * @inherit
    */
   @Override
   public void buildInputTableXml(Document doc, Element root) throws ApplicationException
   {
      // With no export name, every table in the CCC info is written. cccId is the running index
      // from "0" and appendGroup is always "1". With a name, only tables whose key equals a CCC ID
      // from the export map are written, each with its own CCC ID and append group.
      String exportName = getExportName();

      if (exportName == null)
      {
         ExportCccInfo cccInfo = getCccInfo();
         if (cccInfo == null)
            return;
         List tableList = cccInfo.getTableList();
         if (tableList != null && tableList.size() > 0)
         {
            Iterator iter = tableList.iterator();
            int i = 0;
            while (iter.hasNext())
            {
               Element table = doc.createElement(XML_BLOCK_TYPE);
               FlowKeyValuePair kvp = (FlowKeyValuePair) iter.next();
               ExportTableDescriptor exportInputTableDescriptor = (ExportTableDescriptor) kvp.getValue();

               String trackingCode = null;
               if (exportInputTableDescriptor.getTrackingCode() != null)
               {
                  trackingCode = exportInputTableDescriptor.getTrackingCode().toString();
               }

               String controlGroupTableName = null;
               if (getControlGroupCellIdToTableNameMap() != null
                     && exportInputTableDescriptor.getMarketingCellID() != null)
               {
                  controlGroupTableName = getControlGroupCellIdToTableNameMap().get(
                        exportInputTableDescriptor.getMarketingCellID());
               }

               StringBuffer stb = new StringBuffer();
               String controlGroupType = null;
               boolean controlGroupEnabled = false;
               String packageHashValue = null;
               InputTableDescriptor inputTableDescriptor = getInputTableDescriptor(exportInputTableDescriptor
                     .getMemberTableName(), exportInputTableDescriptor.getNodeName());
               // A table without an input descriptor is written with control groups disabled, no
               // type, an empty package hash and no expected columns.
               if (inputTableDescriptor == null)
               {
                  controlGroupEnabled = false;
                  controlGroupType = null;
                  packageHashValue = "";
               }
               else
               {
                  controlGroupType = inputTableDescriptor.getControlGroupType();
                  controlGroupEnabled = inputTableDescriptor.isControlGroupEnabled();

                  // packageHashValue was set when the export table descriptor was created.
                  packageHashValue = exportInputTableDescriptor.getPackageHashValue();

                  List<VarInfoDO> expectedColumns = inputTableDescriptor.getExpectedColumns();

                  if (expectedColumns != null)
                  {
                     for (VarInfoDO var : expectedColumns)
                     {
                        // Expected column SAS names are joined with getSeparator(), with no
                        // leading or trailing separator.
                        if (stb.length() > 0)
                           stb.append(getSeparator());
                        stb.append(var.getSasName());
                     }
                  }
               }
               String vars = stb.toString();
               appendOneTableXml(exportInputTableDescriptor.getTableDO().getTableName(),
                     exportInputTableDescriptor.getTableNameWithMOFlags(), Integer.toString(i), "1",
                     exportInputTableDescriptor.getNodeName(), trackingCode, packageHashValue,
                     controlGroupTableName, controlGroupType, controlGroupEnabled, vars, table, doc, root);
               i++;
            }
         }

      }
      else
      {
         // build the inputTable table from the exportTableList
         List cccIdList = FlowExportUtilities.getCccIdListForExport(exportName, getExportCccIdMap());

         if (cccIdList == null)
            return;

         Iterator cccIterator = cccIdList.iterator();
         while (cccIterator.hasNext())
         {
            Integer cccId = (Integer) cccIterator.next();
            // For the export table information, get a handle on the ExportTableDO  also, since we'll be looking at it next
            List tableList = getCccInfo().getTableList();

            if (tableList == null)
               return;
            // iterate over the tables and write the xml along the way
            Iterator tableIter = tableList.iterator();
            while (tableIter.hasNext())
            {
               FlowKeyValuePair kvp = (FlowKeyValuePair) tableIter.next();
               // Table keys are compared to the Integer CCC ID with equals, so a key must be an
               // Integer with the same value to match.
               if (kvp.getKey().equals(cccId))
               {
                  Element table = doc.createElement(XML_BLOCK_TYPE);
                  ExportTableDescriptor exportTableDescriptor = (ExportTableDescriptor) kvp.getValue();
                  String trackingCode = null;
                  if (exportTableDescriptor.getTrackingCode() != null)
                  {
                     trackingCode = exportTableDescriptor.getTrackingCode().toString();
                  }

                  String controlGroupTableName = null;
                  if (getControlGroupCellIdToTableNameMap() != null
                        && exportTableDescriptor.getMarketingCellID() != null)
                  {
                     controlGroupTableName = getControlGroupCellIdToTableNameMap().get(
                           exportTableDescriptor.getMarketingCellID());
                  }

                  StringBuffer stb = new StringBuffer();

                  InputTableDescriptor inputTableDescriptor = getInputTableDescriptor(exportTableDescriptor
                        .getMemberTableName(), exportTableDescriptor.getNodeName());
                  String controlGroupType = null;
                  boolean controlGroupEnabled = false;
                  if (inputTableDescriptor != null)
                  {
                     controlGroupEnabled = inputTableDescriptor.isControlGroupEnabled();
                     controlGroupType = inputTableDescriptor.getControlGroupType();

                     List<VarInfoDO> expectedColumns = inputTableDescriptor.getExpectedColumns();

                     if (expectedColumns != null)
                     {
                        for (VarInfoDO var : expectedColumns)
                        {
                           if (stb.length() > 0)
                              stb.append(getSeparator());
                           stb.append(var.getSasName());
                        }
                     }
                  }
                  String vars = stb.toString();
                  appendOneTableXml(exportTableDescriptor.getTableDO().getTableName(), exportTableDescriptor
                        .getTableNameWithMOFlags(), exportTableDescriptor.getCccId().toString(), exportTableDescriptor
                        .getAppendGroup().toString(), exportTableDescriptor.getNodeName(), trackingCode,
                        exportTableDescriptor.getPackageHashValue(), controlGroupTableName, controlGroupType,
                        controlGroupEnabled, vars, table, doc, root);
               }
            }
         }
      }

      if (getLog().isDebugEnabled())
      {
         try
         {
            StringBuffer stb = new StringBuffer(2048);
            stb.append("wrote the following xml to the input table xmlstream ");
            stb.append(XMLUtil.nodeToString(doc));
            getLog().debug(stb); // DO NOT use platform services log
         }
         catch (XMLUtil.XMLException e)
         {
         }
      }

   }

   /**
    * @return the campcode
    */
   private String getCampcode()
   {
      return _campcode;
   }

   /**
    * @param campcode
    *           the campcode to set
    */
   public void setCampcode(String campcode)
   {
      this._campcode = campcode;
   }

   /**
    * @return the commName
    */
   public String getCommName()
   {
      return _commName;
   }

   /**
    * @param commName
    *           the commName to set
    */
   public void setCommName(String commName)
   {
      this._commName = commName;
   }

   /**
    * @return the commcode
    */
   private String getCommcode()
   {
      return _commcode;
   }

   /**
    * @param commcode
    *           the commcode to set
    */
   public void setCommcode(String commcode)
   {
      this._commcode = commcode;
   }

   /**
    * @return the reportingVersion
    */
   private String getReportingVersion()
   {
      return _reportingVersion;
   }

   /**
    * @param reportingVersion
    *           the reportingVersion to set
    */
   public void setReportingVersion(String reportingVersion)
   {
      this._reportingVersion = reportingVersion;
   }

   /**
    * @return the occurrenceNbr
    */
   private String getOccurrenceNbr()
   {
      return _occurrenceNbr;
   }

   /**
    * @param occurrenceNbr
    *           the occurrenceNbr to set
    */
   public void setOccurrenceNbr(String occurrenceNbr)
   {
      this._occurrenceNbr = occurrenceNbr;
   }

   /**
    * @return the userName
    */
   private String getUserName()
   {
      return _userName;
   }

   /**
    * @param userName
    *           the userName to set
    */
   public void setUserName(String userName)
   {
      this._userName = userName;
   }

   public String getTreatmentDataExport()
   {
      return _treatmentDataExport;
   }

   public void setTreatmentDataExport(String _treatmentDataExport)
   {
      this._treatmentDataExport = _treatmentDataExport;
   }

   public String getExtendedColumnNames()
   {
      return _extendedColumnNames;
   }

   public void setExtendedColumnNames(String _extendedColumnNames)
   {
      this._extendedColumnNames = _extendedColumnNames;
   }

   public String getEmptyExportsAllowed()
   {
      return _emptyExportsAllowed;
   }

   public void setEmptyExportsAllowed(String _emptyExportsAllowed)
   {
      this._emptyExportsAllowed = _emptyExportsAllowed;
   }

   private void appendOneTableXml(final String inputTableName, final String optMOFlagTable, final String cccID,
         final String appendGroup, final String inputTableNodeName, final String trackingCode,
         final String packageHashValue, final String controlGroupTableName, final String conrolGroupTypeConstant,
         final boolean isControlGroupEnabled, final String expectedColumns, final Element table, final Document doc,
         final Element root)
   {
      table.appendChild(XMLUtil.newTextElement(doc, "inputTable", inputTableName));
      if (null != optMOFlagTable)
         table.appendChild(XMLUtil.newTextElement(doc, "moFlagTable", optMOFlagTable));
      table.appendChild(XMLUtil.newTextElement(doc, "cccId", cccID));
      table.appendChild(XMLUtil.newTextElement(doc, "appendGroup", appendGroup));
      table.appendChild(XMLUtil.newTextElement(doc, "tableNodeName", inputTableNodeName));
      // A null tracking code is written as an empty quoted string. Code 123 becomes "\"123\"" and
      // null becomes "\"\"".
      String trackCd = null;
      if (trackingCode != null)
      {
         trackCd = trackingCode.toString();
      }
      else
      {
         trackCd = "";
      }
      // the tracking code is written wrapped in double quotes
      table.appendChild(XMLUtil.newTextElement(doc, "RESPTRACKING_CD", "\"" + trackCd + "\""));
      table.appendChild(XMLUtil.newTextElement(doc, "PACKAGE_HASH_VAL", packageHashValue));
      // The table is attached here and again at the end. Re-appending only moves the node, and
      // children added after this line still end up in the tree.
      root.appendChild(table);
      table.appendChild(XMLUtil.newTextElement(doc, "expectedColumns", expectedColumns));
      // Tables that are not the control group table pass "1" as the flag value;
      // when the control group table differs from the input table, its name is passed along

      String cgTableName = null;
      // When the control group table is the input table itself, the flag is
      // IS_A_CONTROL_GROUP_TABLE ("0") and no table name is sent. Otherwise the flag is "1" and
      // the name, possibly null, is passed.
      String isAControlGroupTable = NOT_A_CONTROL_GROUP_TABLE;
      if (controlGroupTableName != null)
      {
         cgTableName = new String(controlGroupTableName);
         if (controlGroupTableName.equals(inputTableName))
         {
            cgTableName = null;
            isAControlGroupTable = IS_A_CONTROL_GROUP_TABLE;
         }
      }

      table.appendChild(XMLUtil.newTextElement(doc, CONTROL_GROUP_TABLE_FLAG_PARAMNAME, isAControlGroupTable));
      table.appendChild(XMLUtil.newTextElement(doc, CONTROLGROUP_TABLE_PARAMNAME, cgTableName));

      String controlGroupEnabled = "N";
      if (isControlGroupEnabled)
         controlGroupEnabled = "Y";
      table.appendChild(XMLUtil.newTextElement(doc, CONTROLGROUP_ENABLED_PARAMNAME, controlGroupEnabled));
      // make sure the type is one recognized by sas
      String controlGroupTypeStr;
      // Only "oldStyle" (MANUAL) and "nonVisual" (AUTO) are translated. Any other value, including
      // null, leaves ControlGroupType empty.
      if ("oldStyle".equals(conrolGroupTypeConstant))
      {
         controlGroupTypeStr = "MANUAL";
      }
      else if ("nonVisual".equals(conrolGroupTypeConstant))
      {
         controlGroupTypeStr = "AUTO";
      }
      else
      {
         // just pass nothing in.
         controlGroupTypeStr = null;
      }

      table.appendChild(XMLUtil.newTextElement(doc, CONTROLGROUP_TYPE, controlGroupTypeStr));
      root.appendChild(table);
   }

   /**
    *
    * @return true indicating the default execution is in the workspace
    */
   @Override
   protected boolean isDefaultExecutableInWorkspace()
   {
      return true;
   }

}

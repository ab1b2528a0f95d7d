/*
 * Builds the argument map and XML metadata stream for the mamo_contact_history stored process.
 * Callers fill it through the setters, setArg and addInputTable. getArgsMap then validates, runs
 * the populate methods that write into the shared _argsMap, and copies every ARGS constant into
 * the superclass map, leaving a constant blank when it has no value. For the stpmeta stream,
 * fillStream serializes a document holding a placeholder table plus descriptions of the UDF
 * tables, grouped from the user-defined fields. getResultInstance returns one lazily created
 * MOMAContactHistoryResultData.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectMetaData;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternVar;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.util.XMLUtil;
import com.ralnoro.text.SASDateTimeFormat;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Creates an Object to hold various MOMA contact history stored process parameters.
 */
public class MOMAContactHistoryStoredProcessData extends StoredProcessData {
   private static final long serialVersionUID = 2L;
   /**
    * Passed to setName in the constructor; MOMAContactHistoryResultData uses the same string as
    * its name.
    */
   private static final String STOREDPROCESSNAME = "mamo_contact_history";
   /**
    * The only stream name that getAvailableStreams offers and the only one fillStream writes to.
    */
   private static final String STREAMNAME    = "stpmeta";
   /**
    * Element name of each table descriptor appended by appendTableEntry.
    */
   private static final String UDF_TABLE_NAME = "UDF_TABLES";
   // table name suffix
   private static final String CHAR          = "CHAR";
   /**
    * Suffixes are spliced into generated names, e.g. NUM gives table CI_COMMUNICATION_NUM_UDF and
    * columns NUM_UDF_NM and NUM_UDF_VAL.
    */
   private static final String NUM           = "NUM";
   private static final String DATE          = "DATE";
   // Formats
   private static final String CHAR_FMT      = "$500.";
   /**
    * Chosen by getCHFormat and written into the fmtCol of each UDF table descriptor.
    */
   private static final String NUM_FMT       = "BEST8.";
   private static final String DATE_FMT      = "DATE9.";
   


   /**
    * Each constant's name() becomes a key in the map returned by getArgsMap, and every constant
    * appears there, with an empty string when no value was set.
    */
   public enum ARGS {
      SUBJECT_CH_TABLE
     ,CHLIBSTMT
     ,CHLIBREF
     ,MOMALIBREF
     ,MOMALIBSTMT
     ,MATABLES
     ,INTABLE
     ,TARGET_DATE
     ,CONTACT_RECORD_TABLE
     ,COMMUNICATION_TABLE
     ,UNIQUE_KEY_COLUMN
     ,CHSTAT_FAILED
     ,CHSTAT_EXCLUDE
     ,LIBSTMT
     ,DBDSOPTIONS
     ,DBTEMPSCHEMA
     ,DBMSTEMP
     ,DATABASE
     ,CONNECTSTMT
     ,UPLOADTABLENAMES
     ,SASFORMATS
     ,WORKLIB
     ,DOUPLOAD
     ,EXNCOLS
   }
   


   private Log _log = null;

   private ExportDefinitionDO _exportDefinition;

   /**
    * Only the values are read, by buildUDFDataXml; the keys are ignored, and null or empty means
    * no UDF tables are described.
    */
   private Map<String, FieldInfoDO>       _userDefinedFields     = null;

   /**
    * Values persist across calls. getArgsMap rewrites the keys it populates each time, but entries
    * from setArg or from an earlier call stay until overwritten.
    */
   private Map<ARGS, String> _argsMap      = new HashMap<ARGS, String>();

   /**
    * Number of days subtracted from today to compute TARGET_DATE; the default 0 targets the
    * current day.
    */
   private int              _contactDays = 0;
   

   /**
    * Constructor
    * 
    * @param sid Current security context.
    */
   public MOMAContactHistoryStoredProcessData(SID sid) {
      super(sid);
      setName(STOREDPROCESSNAME);
      // Starts non-null so addInputTable can append; setInputTableList can replace it, including
      // with null, which validate rejects.
      _inputTableList = new ArrayList();
   }
   
   /**
    * @param inputTableName
    */
   public void addInputTable(String inputTableName) {
      _inputTableList.add(inputTableName);
   }

   /**
    * @see StoredProcessData#getInputTableList()
    */
   @Override
   public List getInputTableList() {
      return _inputTableList;
   }
   @Override
   public void setInputTableList (List inputTables){
     _inputTableList = inputTables;
   }
   
   
   /**
    * Set EPARMs for Upload Table Started
    * @throws CodingException 
    * 
    */
   private void populateUploadTableArguments() throws CodingException {
      // Upload options are copied only when non-empty. Missing ones are left unset here and come
      // out as empty strings from getArgsMap unless an earlier call set them.
      try {
         DataPatternManager dpm = DataPatternManager.getInstance();
         UploadOptionsDO options = dpm.getUploadOptionsDO(getSid());
         
         if (options != null) {
            if (options.getDbdsoptions() != null && options.getDbdsoptions().length()>0) {
               _argsMap.put(ARGS.DBDSOPTIONS, options.getDbdsoptions());
            }
            if (options.getDbtempschema() != null && options.getDbtempschema().length()>0) {
               _argsMap.put(ARGS.DBTEMPSCHEMA, options.getDbtempschema());
            }
            // DBMSTEMP is either YES or, if never set, blank in the final map.
            if (options.isDbmstemp()) {
               _argsMap.put(ARGS.DBMSTEMP, "YES");
            }
         }
         String maTablesLibname = dpm.getMATablesLibname(getSid());
         if (null != maTablesLibname && maTablesLibname.length()>0){
            _argsMap.put(ARGS.MATABLES, maTablesLibname);
         }
      }
      catch (ApplicationException ae) {
         throw new CodingException(ae);
      }
      StringBuilder idFormatsBuf = new StringBuilder(256);
      // Reset to 0 on every call so a 1 from a previous call does not carry over; below it becomes
      // 1 only for an upload-capable environment.
      _argsMap.put(ARGS.DOUPLOAD, "0");
      try {
         List outVarsList = null; 
         String subjectItemOrId = getSubject();
         // getSubject is non-null here because getArgsMap runs validate first; for the placeholder
         // subject named here no output variables are fetched, so SASFORMATS ends up empty.
         if (! subjectItemOrId.equals("sAsSubjectNotDefined")) {
            outVarsList = DataPatternManager.getInstance().getOutputVariableList(getSid(),subjectItemOrId);
         }

         if (null != outVarsList) {
            Iterator iter = outVarsList.iterator();
            while (iter.hasNext()) {
               DataPatternVar dpVar = (DataPatternVar) iter.next();
               // Builds a space-separated list with one token per output variable, where X stands
               // for a blank format; formats $10. and blank give "$10. X".
               if (idFormatsBuf.length() > 0) {
                  idFormatsBuf.append(' ');
               }
               if (null == dpVar.getSasFormat() || dpVar.getSasFormat().trim().length() == 0) {
                  idFormatsBuf.append("X");
               }
               else {
                  idFormatsBuf.append(dpVar.getSasFormat());
               }
            }
         }
         _argsMap.put(ARGS.SASFORMATS, idFormatsBuf.toString());
         // set libname and engine
         if (null != subjectItemOrId) {
            _argsMap.put(ARGS.LIBSTMT,DataPatternManager.getInstance().getLibnameForSubject(getSid(), subjectItemOrId));
            String engine = DataPatternManager.getInstance().getEngineForSubject(getSid(), subjectItemOrId);
            _argsMap.put(ARGS.DATABASE, engine);
            _argsMap.put(ARGS.CONNECTSTMT, DataPatternManager.getInstance().getConnectStmtForSubject(getSid(), subjectItemOrId));
            // check data performance option
            boolean isUploadHTEnv = DataPatternManager.getInstance().getEnvDataPerformanceOption(getSid(),2);
            // DOUPLOAD becomes 1 only when the performance option holds and the engine is neither
            // SASSPDS nor BASE, compared case-insensitively; a null engine also gives 1, because
            // equalsIgnoreCase(null) is false.
            if (isUploadHTEnv) {
               if (!"SASSPDS".equalsIgnoreCase(engine) && !"BASE".equalsIgnoreCase(engine)) {
                  _argsMap.put(ARGS.DOUPLOAD, "1");
               }
            }
         }
         // MATableSet generates a new upload table name on every getArgsMap call.
         _argsMap.put(ARGS.UPLOADTABLENAMES, MATableSet.generateUniqueUploadTableName());
      }
      catch (ApplicationException e) {
         throw new CodingException("Unable to populate upload table arguments:",e);
      }
   }
   
   /**
    * Fixed values for the key column, the two status arguments and the work library, rewritten on
    * each getArgsMap call.
    */
   private void populateConstantArguments() {
     
      _argsMap.put(ARGS.UNIQUE_KEY_COLUMN, "unique_comm_mapping_id");
      _argsMap.put(ARGS.CHSTAT_EXCLUDE, "_13");
      _argsMap.put(ARGS.CHSTAT_FAILED, "_30");
      _argsMap.put(ARGS.WORKLIB, "WORK");
   }
   
   private void populateContactHistoryDate() {
  
      // Converts the current time to a SAS date and moves it back by getContactDays days; a value
      // of 30 moves the target back thirty days.
      double sasdate  = SASDateTimeFormat.javaDateToSASDate(new Date().getTime());
      sasdate = sasdate - (double) getContactDays();
      // The quoted literal pieces produce a SAS datetime literal at midnight. The date is a
      // two-digit day, a three-letter month and a four-digit year, followed by :00:00:00, all in
      // single quotes and followed by dt.
      String pattern = "''ddMMMyyyy':'00':'00':'00'''dt'";
      // The English locale keeps the MMM month abbreviation independent of the server's default
      // locale.
      SimpleDateFormat formatter = (SimpleDateFormat) DateFormat
            .getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.ENGLISH);
      formatter.applyPattern(pattern);
  
      // The shifted SAS date is converted back to a Java Date so the formatter can render it; the
      // time of day comes only from the literal zeros in the pattern.
      final String formattedDate = formatter.format(new Date(SASDateTimeFormat.SASDateToJavaDate(sasdate)));
      // set argument
      _argsMap.put(ARGS.TARGET_DATE, formattedDate);
   }
   
   
   /**
    * Sets the three contact history arguments only when the subject has contact history variable
    * info; otherwise they are not touched here.
    */
   void populateChAccessArgs() throws CodingException  {
        // get contact history info
        // if contact history data variables are not defined, no contact history arguments are set.
        try {
            SubjectMetaData data = DataPatternManager.getInstance().getSubjectMetaData(getSid(), getSubject());
    
            if (data.getContactHistoryVarInfoId() != null) {
                String table = data.getContactHistoryTable();
                if (null != table) {
                   // Keeps only the text after the first dot, so LIB.TABLE becomes TABLE; a name
                   // without a dot passes unchanged.
                   int idx = table.indexOf('.');
                   if (-1 < idx) {
                      table = table.substring(1+idx);
                   }
                }
                _argsMap.put(ARGS.SUBJECT_CH_TABLE, table);
                _argsMap.put(ARGS.CHLIBSTMT, data.getContactHistoryTableLibname());
                _argsMap.put(ARGS.CHLIBREF, data.getContactHistoryTableLibref());
            }
        }catch (ApplicationException e) { /* ignored */}
    }
   /**
    * Provides the map of 'EPARM' SAS macro arguments for the Stored Process.
    * 
    * @see StoredProcessData#getArgsMap()
    */
   public Map getArgsMap() throws CodingException {
      // Order matters: validate guarantees a subject before the populate methods use it, and the
      // populate methods fill _argsMap before it is copied.
      validate();
      populateConstantArguments();
      populateUploadTableArguments();
      populateContactHistoryDate();
      populateChAccessArgs();
      // Entries from _argsMap overwrite any superclass entry whose key has the same name.
      final Map args = super.getArgsMap();
      for (Map.Entry<ARGS, String> e : _argsMap.entrySet()) {
         args.put(e.getKey().name(), e.getValue());
      }
      // Any ARGS constant missing from _argsMap is sent as an empty string, so the stored process
      // always receives the full parameter set.
      for (ARGS arg : ARGS.values()) {
         if (!_argsMap.containsKey(arg)) {
            args.put(arg.name(), "");
         }
      }
      getLog().debug("Argument Map:" + args.toString());
      return args;
   }


   public void setArg(ARGS arg, String value) {
      _argsMap.put(arg, value);
   }

   public String getArg(ARGS arg) {
      return _argsMap.get(arg);
   }



   /**
    * @see StoredProcessData#getResultInstance()
    */
   public MAResultData getResultInstance() {
      // Created once and cached in _resultData, so later calls return the same instance.
      if (_resultData == null)
         _resultData = new MOMAContactHistoryResultData(super._sid);

      return _resultData;

   }

   private void validate() throws CodingException {
      // Rejects only a null list; an empty list passes.
      if (getInputTableList() == null) {
         throw validationFailure("No input tables specified for MOMA contact history process data.");
      }
      if (null == this.getSubject()){
         throw validationFailure("No subject ID set for MOMA contact history process data.");
      }

   }

   /**
    * Logs the message and returns the exception instead of throwing it, so callers write throw
    * validationFailure(...).
    */
   private CodingException validationFailure(String message) {
      getLog().error(message);
      return new CodingException(message);
   }


   public ExportDefinitionDO getExportDefinition() {
      return _exportDefinition;
   }

   public Map<String, FieldInfoDO> getUserDefinedFields() {
      return _userDefinedFields;
   }


   public void setExportDefinition(ExportDefinitionDO definition) {
      this._exportDefinition = definition;
   }

   /**
    * @param userDefinedFields The _userDefinedFields to set.
    */
   public void setUserDefinedFields(Map<String, FieldInfoDO> userDefinedFields) {
      this._userDefinedFields = userDefinedFields;
   }


   /**
    * hasStreams indicates that this stored process includes an input stream which can be requested.
    * @return true
    */
   public boolean hasStreams()
   {
      getLog().debug("hasStreams called, returning TRUE");
      return true;
   }

   /**
    * Return the stream name (stpmeta) required by the runner to build XML metadata.
    * @return the stream name (stpmeta) required by the runner to build XML metadata.
    */
   public List getAvailableStreams()
   {
      getLog().debug("getAvailableStreams called, returning stpmeta");
      List streams = new ArrayList();
      streams.add(STREAMNAME);
      return streams;
   }
   
   /**
    * fillStream is used by the process runner when the stream is selected from the list of getAvailableStreams().
    * writes the stpmeta XML metadata to the given stream.
    * @param stream Updateable OutputStream implementation.
    * @throws ProcessRunnerException if errors occur.
    */
   public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException 
   {
      getLog().debug("fillStream called with streamName "+streamName);
      // Any other stream name writes nothing and leaves the stream untouched.
      if (streamName.equals(STREAMNAME)) {
         OutputStreamWriter osw = null;
         try {
            // Closing this OutputStreamWriter also closes the caller's stream.
            osw = newOutputStreamWriter(stream); 
            String xmlStream = buildXmlStream();
            osw.write(xmlStream);
            osw.close();
         }
         catch (IOException e) {
            throw new ProcessRunnerException("IOException creating metadata stream for export stored process.",e);
         } catch (CodingException e) {
            throw new ProcessRunnerException("Coding error creating metadata stream for export stored process.",e);
         } catch (ApplicationException e) {
            throw new ProcessRunnerException("ApplicationException creating metadata stream for export stored process.",e);
         }
         finally {
            try {
               if (osw != null)
                  osw.close();
            } catch (IOException ee) {
               throw new ProcessRunnerException("IOException closing XML metadata stream",ee);
              
            }
          }
      }
   }

   /**
    * @see StoredProcessData#buildXmlStream(org.w3c.dom.Document, org.w3c.dom.Element)
    */
   @Override
   public String buildXmlStream(Document doc, Element root) throws CodingException, ApplicationException {
      try {
         // The placeholder table is written first so the metadata holds at least one table even
         // when there are no user-defined fields.
         this.addpendDummyEntry(doc, root);
         buildUDFDataXml(doc, root);
        
         // Serializes the whole document, not only root.
         return XMLUtil.nodeToString(doc);
      }
      catch (XMLUtil.XMLException e) {
         throw new ApplicationException("Error creating stream xml",e);
      }
   }

   /**
    * @param doc
    * @param root
    * @throws ApplicationException 
    */
   private void buildUDFDataXml(Document doc, Element root) throws ApplicationException {
      List<FieldInfoDO> _charEntries = null;
      List<FieldInfoDO> _numEntries = null;
      List<FieldInfoDO> _dateEntries = null;
      // With no user-defined fields, the placeholder entry is the only content.
      if (null == _userDefinedFields || _userDefinedFields.isEmpty()) {
         return;
      }
      else {
      // we have UDF entries added meta data for exporting. :)
           for (FieldInfoDO entry: _userDefinedFields.values()) {
              if (null == entry) {
                 continue;
              }
              // Data type 0 goes to NUM, 1 to DATE, and 2 and 5 to CHAR; any other code is skipped
              // without error.
              switch (entry.getDataType()) {
                 case 0 : {
                    if (null == _numEntries) {
                       _numEntries = new ArrayList<FieldInfoDO>();
                    }
                    _numEntries.add(entry); 
                    break;
                 }
                 case 1 : {
                    if (null == _dateEntries) {
                       _dateEntries = new ArrayList<FieldInfoDO>();
                    }
                    _dateEntries.add(entry); 
                    break;
                 }
                 case 2: 
                 case 5: {
                    if (null == _charEntries) {
                       _charEntries = new ArrayList<FieldInfoDO>();
                    }
                    _charEntries.add(entry); 
                    break;
                 }
              }
           }
           
           // Groups are written in the order CHAR, NUM, DATE regardless of map order. Each group
           // is one UDF_TABLES descriptor followed by one element per field, and an empty group
           // produces nothing.
           if (null != _charEntries) {
              appendTableEntry(doc, root, CHAR);
              for (FieldInfoDO fido: _charEntries) {
                 appendUdfEntry(doc, root, CHAR, fido);
              }
           }
           
           if (null != _numEntries) {
              appendTableEntry(doc, root, NUM);
              for (FieldInfoDO fido: _numEntries) {
                 appendUdfEntry(doc, root, NUM, fido);
              }
           }
           if (null != _dateEntries) {
              appendTableEntry(doc, root, DATE);
              for (FieldInfoDO fido: _dateEntries) {
                 appendUdfEntry(doc, root, DATE, fido);
              }
           }
          
      }
   }
   /**
    * @param doc
    * @param root
    * @param type
    */
   private static void appendTableEntry(Document doc, Element root, String type) {
      // For CHAR this gives inputTableName CI_COMMUNICATION_CHAR_UDF, nameCol CHAR_UDF_NM, valCol
      // CHAR_UDF_VAL and fmtCol $500.
      Element table = doc.createElement(UDF_TABLE_NAME);
      table.appendChild(XMLUtil.newTextElement(doc, "inputTableName", MOMAContactHistoryStoredProcessData.getCHTableName(type)));
      table.appendChild(XMLUtil.newTextElement(doc, "nameCol", MOMAContactHistoryStoredProcessData.getCHNameColumn(type)));
      table.appendChild(XMLUtil.newTextElement(doc, "valCol", MOMAContactHistoryStoredProcessData.getCHValueColumn(type)));
      table.appendChild(XMLUtil.newTextElement(doc, "fmtCol", MOMAContactHistoryStoredProcessData.getCHFormat(type)));
      root.appendChild(table);
   }
   
   /**
    * @param doc
    * @param root
    * @param type
    * @param fido
    */
   private static void appendUdfEntry(Document doc, Element root, String type, FieldInfoDO fido) {
      
      // The element is named after its group's table, e.g. CI_COMMUNICATION_NUM_UDF, and pairs the
      // display label with the column name that ExportHelper derives from it.
      Element table = doc.createElement(MOMAContactHistoryStoredProcessData.getCHTableName(type));
      table.appendChild(XMLUtil.newTextElement(doc, "udfName", fido.getDisplayLabel()));
      String sasVarName = ExportHelper.mapNameToMOMAFieldName(fido.getDisplayLabel());
      table.appendChild(XMLUtil.newTextElement(doc, "outColName", sasVarName));
      root.appendChild(table);
   }
   /**
    * Appends a dummy table with a dummy column, so the metadata always contains at least one table entry.
    * @param doc
    * @param root
    */
   public static void addpendDummyEntry(Document doc, Element root) {
      Element  table = doc.createElement("EMPTY_TABLE");
      table.appendChild(XMLUtil.newTextElement(doc, "EMPTY_COLUMN", ""));
      root.appendChild(table);
   }
   
   public String getMember() {
      return null;
   }
   
   private static final String getCHTableName(String type) {
      return "CI_COMMUNICATION_"+type+"_UDF";
   }
   private static final String getCHNameColumn(String type) {
      return type+"_UDF_NM";
   }
   private static final String getCHValueColumn(String type) {
      return type+"_UDF_VAL";
   }
   private static final String getCHFormat(String type) {
      // NUM gives BEST8. and DATE gives DATE9.; any other type, including CHAR, gives $500.
      if (NUM.equals(type)) {
         return NUM_FMT;
      }
      if (DATE.equals(type)) {
         return DATE_FMT;
      }
      return CHAR_FMT;
   }
   
   
   /**
    * @param days
    */
   public void setContactDays(int days) {
      // There is no range check: the value is subtracted as given, so a negative count moves the
      // target date forward.
      _contactDays = days;
   }
   /**
    * @return the number of days subtracted from the current date for the target date
    */
   public int getContactDays() {
      return _contactDays;
   }
}

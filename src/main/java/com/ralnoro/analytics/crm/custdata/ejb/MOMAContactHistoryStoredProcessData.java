/*
 * Prepares the arguments and the metadata stream for the mamo_contact_history stored process.
 * getArgsMap first checks that an input table list and a subject are set. It then fills _argsMap
 * in a fixed order: constant values, upload and database settings looked up through
 * DataPatternManager for the subject, the contact history cut-off date, and the subject's contact
 * history table. Finally it copies the entries under their enum names into the superclass map and
 * adds empty strings for the rest. Because _argsMap lives on the instance, values from setArg or
 * an earlier call remain unless a later step overwrites them. fillStream writes one XML stream,
 * stpmeta, that describes the campaign and communication user defined fields, grouped by data
 * type.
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
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;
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
 * Stored process data to run the MOMA contact history stored process.
 */
@SuppressWarnings({"squid:S2160", "squid:S1948"}) // suppress missing equals(), and NS warning for serializable
public class MOMAContactHistoryStoredProcessData extends StoredProcessData {

    private static final long serialVersionUID = 2L;

    private static final String STOREDPROCESSNAME = "mamo_contact_history";

    private static final String STREAMNAME = "stpmeta";
 
    	 // UDF table element name
    	 private static final String UDF_TABLE_NAME = "UDF_TABLES";
   	
      // UDF data type codes. Also used in the CH UDF table and column names.
    	 private static final String CHAR = "CHAR";
    	 private static final String NUM = "NUM";
    	 private static final String DATE = "DATE";

    	 // SAS Formats
    	 private static final String CHAR_FMT = "$500.";
    	 // getCHFormat picks NUM_FMT for NUM and DATE_FMT for DATE, and falls back to CHAR_FMT for
    	 // any other type string.
    	 private static final String NUM_FMT = "BEST8.";
    	 private static final String DATE_FMT = "DATE9.";

 

    // Selects the table name prefix and the join key used for a group of fields; see
    // getCHUDFTablePrefix and getCHJoinKey.
    enum UDF_Type {
      COMMUNICATION, CAMPAIGN;
    };
 

    // Each constant's name() becomes a key in the map from getArgsMap. MOMALIBREF, MOMALIBSTMT,
    // INTABLE, CONTACT_RECORD_TABLE, COMMUNICATION_TABLE and EXNCOLS are never written by the
    // populate methods here, so they carry only what callers pass to setArg, or else an empty
    // string.
    public static enum ARGS {
        SUBJECT_CH_TABLE, 
        CHLIBSTMT, 
        CHLIBREF, 
        MOMALIBREF, 
        MOMALIBSTMT, 
        MATABLES, 
        INTABLE, 
        TARGET_DATE, 
        CONTACT_RECORD_TABLE, 
        COMMUNICATION_TABLE, 
        UNIQUE_KEY_COLUMN,
        CHSTAT_FAILED,
        CHSTAT_EXCLUDE,
        // UPLOAD ARGS
        LIBSTMT,
        DBDSOPTIONS,
        DBAPPOPTIONS,
        DBTEMPSCHEMA,
        DBMSTEMP,
        DATABASE,
        CONNECTSTMT, 
        UPLOADTABLENAMES,
        SASFORMATS,
        WORKLIB,
        DOUPLOAD, 
        EXNCOLS,
        TREATMENT_OPTIMIZATION
    }

    private Log _log = null;
    
    private ExportDefinitionDO _exportDefinition;
    
    // Only the values of these maps are read; a null or empty map adds no entries to the stream
    // XML.
    private Map<String, FieldInfoDO> _communicationUserDefinedFields = null;
    private Map<String, FieldInfoDO> _campaignUserDefinedFields = null;
    
    private Map<ARGS, String> _argsMap = new HashMap<>();
    
    // How far back in time we look for contact history records. 
    private int _contactDays = 0;
    
    // When null, populateContactHistoryDate uses the current date instead.
    private Date _contactStartDate;
    
    // Sent unchanged as TREATMENT_OPTIMIZATION on every getArgsMap call; stays "N" until
    // setTreatmentOptimization is called.
    private String treatmentOptimization = "N";
    
    public MOMAContactHistoryStoredProcessData(SID sid) {
        super(sid);
        this.setName(STOREDPROCESSNAME);
        _inputTableList = new ArrayList<>();
    }

    public void addInputTable(String inputTableName) {
        _inputTableList.add(inputTableName);
    }

    public List getInputTableList() {
        return _inputTableList;
    }
    
    public void setContactStartDate(Date startDate) {
        this._contactStartDate= startDate;
    }
    
    public Date getContactStartDate() {
        return this._contactStartDate;
    }

    public void setInputTableList(List inputTables) {
        _inputTableList = inputTables;
    }

    // Option values are set only when non-empty, and DBMSTEMP only when the flag is on, so missing
    // ones end up as empty strings after the merge. ApplicationException from the lookups is
    // rethrown wrapped in CodingException.
    private void populateUploadTableArguments() throws CodingException {
    	try {
    		DataPatternManager dpm = DataPatternManager.getInstance();
	        UploadOptionsDO options = dpm.getUploadOptionsDO(getSid(), true);
	        if(options != null) {
		        if(options.getDbdsoptions() != null && options.getDbdsoptions().length() > 0)
		        	_argsMap.put(ARGS.DBDSOPTIONS, options.getDbdsoptions());
		        if(options.getDbappoptions() != null && options.getDbappoptions().length() > 0)
		        	_argsMap.put(ARGS.DBAPPOPTIONS, options.getDbappoptions());
		        if(options.getDbtempschema() != null && options.getDbtempschema().length() > 0)
		        	_argsMap.put(ARGS.DBTEMPSCHEMA, options.getDbtempschema());
		        if(options.isDbmstemp())
		        	_argsMap.put(ARGS.DBMSTEMP, "YES");
	        }
	        String maTablesLibname = dpm.getMATablesLibname(getSid());
	        if(null != maTablesLibname && maTablesLibname.length() > 0) {
	        	_argsMap.put(ARGS.MATABLES, maTablesLibname);	        		        	
	        }
    	} catch(ApplicationException ae) {
    		throw new CodingException(ae);
    	}
    	StringBuilder idFormatsBuf = new StringBuilder(256);
    	
    	// Default set before the lookups; it is switched to "1" further down only when the
    	// environment option is on and the engine qualifies.
    	_argsMap.put(ARGS.DOUPLOAD, "0");
        
    	try {
    		List outVarsList = null;
    		String subjectItemOrId = getSubject();
    		// For this exact subject string no output variables are fetched, which leaves
    		// SASFORMATS empty.
    		if(!subjectItemOrId.equals("sAsSubjectNotDefined")) {
    			outVarsList = DataPatternManager.getInstance().getOutputVariableList(getSid(), subjectItemOrId);
    		}
		    if(null != outVarsList)
		    {
		    	Iterator iter = outVarsList.iterator();
				DataPatternVar dpVar;
				while(iter.hasNext())
				{
					dpVar = (DataPatternVar)iter.next();
					// Builds a space-separated list with one token per output variable, using X
					// for a missing or blank format; for example, formats "$10." and "" give "$10.
					// X".
					if(idFormatsBuf.length() > 0) idFormatsBuf.append(' ');
					if(dpVar.getSasFormat() == null || dpVar.getSasFormat().trim().length() == 0) {
						idFormatsBuf.append("X");
					} else {
						idFormatsBuf.append(dpVar.getSasFormat());
					}
				} 
		    }
	        _argsMap.put(ARGS.SASFORMATS, idFormatsBuf.toString());
		    if(null != subjectItemOrId) {
		    	_argsMap.put(ARGS.LIBSTMT, DataPatternManager.getInstance().getLibnameForSubject(getSid(), subjectItemOrId));
		    	String engine = DataPatternManager.getInstance().getEngineForSubject(getSid(), subjectItemOrId);
	    		_argsMap.put(ARGS.DATABASE, engine);
		    	_argsMap.put(ARGS.CONNECTSTMT, DataPatternManager.getInstance().getConnectStmtForSubject(getSid(), subjectItemOrId));
		    	// Upload table HT setting from the Analytics Environment
		    	boolean isUploadHTEnv = DataPatternManager.getInstance().getEnvDataPerformanceOption(getSid(), 2);
		    	if(isUploadHTEnv) {
		    		// Do bulk uploads by default, except if engine is SASSPDS or BASE.
		    		if(!"SASSPDS".equalsIgnoreCase(engine) && !"BASE".equalsIgnoreCase(engine)) {
		    			_argsMap.put(ARGS.DOUPLOAD, "1");
		    		}
		    	}
		    }
	        _argsMap.put(ARGS.UPLOADTABLENAMES, MATableSet.generateUniqueUploadTableName());
    	} catch(ApplicationException e) {
    		throw new CodingException("Unable to populate upload table arguments:", e);		
    	}

   }

    // These keys are rewritten on every getArgsMap call, so values passed to setArg for them are
    // lost.
    private void populateConstantArguments() {
        _argsMap.put(ARGS.UNIQUE_KEY_COLUMN, "unique_comm_mapping_id");

        _argsMap.put(ARGS.CHSTAT_EXCLUDE, "_13");
        _argsMap.put(ARGS.CHSTAT_FAILED, "_30");
        _argsMap.put(ARGS.WORKLIB, "WORK");
    }

    private void populateContactHistoryDate() {
        Date startDate = null;
        if(getContactStartDate()==null){
            startDate = new Date();
        }else{
            startDate = getContactStartDate();
        }
        double sasDate = SASDateTimeFormat.javaDateToSASDate(startDate.getTime());
        // A SAS date counts days, so this moves the date back getContactDays days. For example, a
        // start of 30 Jun 2011 with 30 contact days yields '31May2011:00:00:00'dt. The pattern
        // always emits midnight, and Locale.ENGLISH keeps the month abbreviation in English.
        sasDate -= getContactDays();
        // SAS datetime literal, e.g. '30JUN2011:00:00:00'dt
        String pattern = "''ddMMMyyyy':'00':'00':'00'''dt'";
        SimpleDateFormat formatter = (SimpleDateFormat)DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, Locale.ENGLISH);
        formatter.applyPattern(pattern);
        long javaMilliseconds = MAUtil.SASDateToTimeInMillis(sasDate);
        String formattedDate = formatter.format(new Date(javaMilliseconds));
        _argsMap.put(ARGS.TARGET_DATE, formattedDate);
    }

    void populateChAccessArgs() throws CodingException {
        
        try {
        	
            // SUBJECT_CH_TABLE, CHLIBSTMT and CHLIBREF are written only when the subject has a
            // contact history variable. Otherwise, or when the lookup throws ApplicationException,
            // they keep earlier values or go out empty.
            SubjectMetaData data = DataPatternManager.getInstance().getSubjectMetaData(getSid(), getSubject());

            if (data.getContactHistoryVarInfoId() != null) {
                String table = data.getContactHistoryTable();

                // Strip the libref from the table name.
                if (null != table) {
                    // Keeps the text after the first dot, so "CHLIB.CONTACT_HIST" becomes
                    // "CONTACT_HIST"; a name without a dot is left as it is.
                    int idx = table.indexOf('.');
                    if (-1 < idx) {
                        table = table.substring(1 + idx);
                    }

                }

                _argsMap.put(ARGS.SUBJECT_CH_TABLE, table);
                _argsMap.put(ARGS.CHLIBSTMT, data.getContactHistoryTableLibname());
                _argsMap.put(ARGS.CHLIBREF, data.getContactHistoryTableLibref());
            }
        }
        catch (ApplicationException e) {
           // ignore, contact history arguments are left empty
        }
       
        
		 // Set outside the try, so it is sent even when the contact history lookup fails.
		 _argsMap.put(ARGS.TREATMENT_OPTIMIZATION, this.getTreatmentOptimization());
    }

    public Map getArgsMap() throws CodingException {
        // validate must run first because populateUploadTableArguments calls equals on the
        // subject, which would fail on a null subject.
        validate();

        populateConstantArguments();
        
        populateUploadTableArguments();

        populateContactHistoryDate();

        populateChAccessArgs();

        // Entries from _argsMap are put after the superclass entries, so they replace any
        // superclass value stored under the same name.
        Map args = super.getArgsMap();

        Iterator it = _argsMap.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            args.put(((ARGS) entry.getKey()).name(), (String) entry.getValue());
        }

        // To be safe, make sure all args are populated.
        ARGS[] allArgs = ARGS.values();

        for (ARGS arg : allArgs) {
            // Only keys absent from _argsMap get an empty string; a key mapped to null, such as a
            // null LIBSTMT from a lookup, keeps its null value.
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

    public MAResultData getResultInstance() {
        // Created on the first call and reused on later ones.
        if (_resultData == null) {
            _resultData = new MOMAContactHistoryResultData(super._sid);
        }
        return _resultData;
    }

    private void validate() throws CodingException {

        // Checks presence only: an empty input table list passes.
        if (getInputTableList() == null) {
            throw validationFailure("No input tables specified for MOMA contact history process data.");
        }

        if (null == this.getSubject()) {
            throw validationFailure("No subject ID set for MOMA contact history process data.");
        }

    }

    // Logs the message and returns the exception so the caller throws it, which keeps the throw
    // visible at each call site.
    private CodingException validationFailure(String message) {
        getLog().error(message);
        return new CodingException(message);
    }

    public ExportDefinitionDO getExportDefinition()
    {
      return _exportDefinition;
    }
    
    public void setExportDefinition(ExportDefinitionDO definition)
    {
      _exportDefinition = definition;
    }
    
    public void setCommunicationUserDefinedFields(Map<String, FieldInfoDO> userDefinedFields) {
        _communicationUserDefinedFields = userDefinedFields;
    }

    public void setCampaignUserDefinedFields(Map<String, FieldInfoDO> userDefinedFields) {
        _campaignUserDefinedFields = userDefinedFields;
    }

    /**
	 * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#hasStreams()
	 */
	public boolean hasStreams()
	{
		// The stored process always receives an input stream from this class; getAvailableStreams
		// names the single stream, stpmeta.
		getLog().debug("hasStreams called, returning TRUE");
		return true;
	}

	/**
	 * @see com.ralnoro.analytics.crm.custdata.ejb.StoredProcessData#getAvailableStreams()
	 */
	public List getAvailableStreams()
	{
		getLog().debug("getAvailableStreams called, returning " + STREAMNAME);
		List streams = new ArrayList();
		streams.add(STREAMNAME);
		return streams;
	}

	/**
	 * @param streamName
	 * @param stream
	 * @throws ProcessRunnerException
	 */
	public void fillStream(String streamName, OutputStream stream)
			throws ProcessRunnerException
	{
		// Only the stpmeta name produces output, and any other name writes nothing. IO, coding and
		// application failures are all rethrown as ProcessRunnerException, and the writer is
		// closed again in finally.
		getLog().debug("fillStream called with streamName " + streamName);
		
		if( streamName.equals(STREAMNAME) ) {
			
			OutputStreamWriter osw = null;
			
			try {
				osw = newOutputStreamWriter(stream);
	
				String xmlStream = buildXmlStream();
				
				osw.write(xmlStream);
	
				osw.close();
			}
			catch (IOException e) {
				throw new ProcessRunnerException("IOException creating metadata stream for export stored process.", e);
			}
			catch (CodingException e) {
				throw new ProcessRunnerException("Coding error creating metadata stream for export stored process.", e);
			}
			catch (ApplicationException e)
			{
				throw new ProcessRunnerException("ApplicationException creating metadata stream for export stored process.", e);
			}
			finally {
				try {
					if (osw != null) {
						osw.close();
					}
				}
				catch (IOException ee) {
					throw new ProcessRunnerException("IOException closing XML metadata stream", ee);
				}
			}
		}
	}

    /**
     * Builds the input stream XML for UDF data.
     *
     * @param doc    document to add the xml to.
     * @throws CodingException if an error occurs builing the input.
     */
    public String buildXmlStream(Document doc, Element root) throws CodingException, ApplicationException {
		 try {
      // The dummy entry is appended first, so the root has at least one child even when no user
      // defined fields are set.
      addpendDummyEntry(doc, root);

     // Campaign UDFs are added before communication UDFs.
     buildUDFDataXml(doc, root, UDF_Type.CAMPAIGN, _campaignUserDefinedFields);
     buildUDFDataXml(doc, root, UDF_Type.COMMUNICATION, _communicationUserDefinedFields);

			// Serializes the whole document rather than just root, so anything already in doc is
			// part of the result.
			return XMLUtil.nodeToString(doc);
		} catch (XMLUtil.XMLException e)
		{
			throw new ApplicationException("Error creating stream xml", e);
		}
	}

  /**
   * Adds the table and field entries for the given user defined fields, grouped by data type.
   *
   * @throws ApplicationException 
   */
  private void buildUDFDataXml(Document doc, Element root, UDF_Type udfType, Map<String, FieldInfoDO> fieldMap) throws ApplicationException {
    // A null or empty map produces no table or field entries.
    if (null == fieldMap || fieldMap.isEmpty()) {
      return;
    }

    List<FieldInfoDO> _charEntries = null;
    List<FieldInfoDO> _numEntries = null;
    List<FieldInfoDO> _dateEntries = null;
    // Sorts fields into character, number and date groups by data type code, skipping null entries
    // and any other code. Order within a group follows the map's iteration order.
    for (FieldInfoDO entry : fieldMap.values()) {
      if (null == entry) {
        continue;
      }

      switch (entry.getDataType()) {
        case 0: // number
          if (null == _numEntries) {
            _numEntries = new ArrayList<FieldInfoDO>();
          }
          _numEntries.add(entry);
          break;
        case 1: // date
          if (null == _dateEntries) {
            _dateEntries = new ArrayList<FieldInfoDO>();
          }
          _dateEntries.add(entry);
          break;
        case 2: // character
        case 5:
          if (null == _charEntries) {
            _charEntries = new ArrayList<FieldInfoDO>();
          }
          _charEntries.add(entry);
          break;
        default:
          break;
      }
    }

    // Each non-empty group writes one UDF_TABLES description followed by its field entries, in the
    // order CHAR, NUM, DATE. For campaign CHAR fields the table name is CI_CAMP_PAGE_CHAR_UDF.
    if (null != _charEntries) {
      appendTableEntry(doc, root, CHAR, udfType);
      for (FieldInfoDO fido : _charEntries) {
        appendUdfEntry(doc, root, CHAR, fido, udfType);
      }
    }

    if (null != _numEntries) {
      appendTableEntry(doc, root, NUM, udfType);
      for (FieldInfoDO fido : _numEntries) {
        appendUdfEntry(doc, root, NUM, fido, udfType);
      }
    }

    if (null != _dateEntries) {
      appendTableEntry(doc, root, DATE, udfType);
      for (FieldInfoDO fido : _dateEntries) {
        appendUdfEntry(doc, root, DATE, fido, udfType);
      }
    }
    
  }  

  // Describes one UDF table. For NUM and COMMUNICATION it gives inputTableName
  // CI_COMMUNICATION_NUM_UDF, nameCol NUM_UDF_NM, valCol NUM_UDF_VAL, fmtCol BEST8. and joinKey
  // COMMUNICATION_SK.
  private static void appendTableEntry(Document doc, Element root, String type, UDF_Type udfType) {
    Element table = doc.createElement(UDF_TABLE_NAME);
    table.appendChild(XMLUtil.newTextElement(doc, "inputTableName", getCHTableName(type, udfType)));
    table.appendChild(XMLUtil.newTextElement(doc, "type", type));
    table.appendChild(XMLUtil.newTextElement(doc, "nameCol", getCHNameColumn(type)));
    table.appendChild(XMLUtil.newTextElement(doc, "valCol", getCHValueColumn(type)));
    table.appendChild(XMLUtil.newTextElement(doc, "fmtCol", getCHFormat(type)));
    table.appendChild(XMLUtil.newTextElement(doc, "joinKey", getCHJoinKey(udfType)));
    
    root.appendChild(table);
  }

  private static void appendUdfEntry(Document doc, Element root, String type, FieldInfoDO fido, UDF_Type udfType) {
    // The element takes the same name as the inputTableName of its group's UDF_TABLES entry, which
    // ties each field to its table description.
    Element table = doc.createElement(getCHTableName(type, udfType));
    
    table.appendChild(XMLUtil.newTextElement(doc, "udfName", fido.getDisplayLabel()));
    // Find out the table column name for the field
    String sasVarName = (null == fido.getColumnName()) ?
        ExportHelper.mapNameToMOMAFieldName(fido.getDisplayLabel()) :
        fido.getColumnName();
    // The output column is the field's column name; when that is null, it is derived from the
    // display label by ExportHelper.mapNameToMOMAFieldName.
    table.appendChild(XMLUtil.newTextElement(doc, "outColName", sasVarName));
    root.appendChild(table);
  }

  public static void addpendDummyEntry(Document doc, Element root) {
    Element table = doc.createElement("EMPTY_TABLE");
    table.appendChild(XMLUtil.newTextElement(doc, "EMPTY_COLUMN", ""));
    root.appendChild(table);
  }
  
  /**
   * @param treatmentOptimization
   */
  public void setTreatmentOptimization(String treatmentOptimization) {
  	this.treatmentOptimization = treatmentOptimization;
  	
  }

  public String getMember() {
		return null;
	}

  private static final String getCHTableName(String type, UDF_Type udfType) {
    return getCHUDFTablePrefix(udfType) + type + "_UDF";
  }
  
  private static final String getCHUDFTablePrefix(UDF_Type udfType) {
    switch (udfType) {
      case CAMPAIGN:
        return "CI_CAMP_PAGE_";
      case COMMUNICATION:
        return "CI_COMMUNICATION_";
      default:
        return udfType.name();
    }
  }

  // Join key column per group: CAMPAIGN_SK for campaign fields and COMMUNICATION_SK for
  // communication fields.
  private static final String getCHJoinKey(UDF_Type udfType) {
    switch (udfType) {
      case CAMPAIGN:
        return "CAMPAIGN_SK";
      case COMMUNICATION:
        return "COMMUNICATION_SK";
      default:
        return udfType.name();
    }
  }

  private static final String getCHNameColumn(String type) {
    return type + "_UDF_NM";
  }

  private static final String getCHValueColumn(String type) {
    return type + "_UDF_VAL";
  }

  private static final String getCHFormat(String type) {
    if (NUM.equals(type)) {
      return NUM_FMT;
    } else if (DATE.equals(type)) {
      return DATE_FMT;
    } 
    
    return CHAR_FMT;
  }

  // Read only when getArgsMap builds TARGET_DATE, so it must be set before that call.
  public void setContactDays(int days) {
    _contactDays = days;
  }
  public int getContactDays() {
    return _contactDays;
  }

  @Override
  protected boolean isDefaultExecutableInWorkspace() {
    return true;
  }
  
  /**
   * @return the treatmentOptimization
   */
  public String getTreatmentOptimization() {
  
  	return treatmentOptimization;
  }

	  
}

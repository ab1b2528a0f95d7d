package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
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
import com.ralnoro.analytics.crm.flow.ExportCccInfo;
import com.ralnoro.analytics.crm.flow.ExportTableDescriptor;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.LinkExportDescriptor;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.XMLLogger;
import com.ralnoro.analytics.crm.util.XMLUtil;
import com.ralnoro.ci.services.common.util.PasswordUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class describes a specific export stored process instance.
 * 
 */
public class ExportStoredProcessData extends StoredProcessData {

	private static final long serialVersionUID = 3L;

	private static final String STOREDPROCESSNAME 	= "exportcall";
	private static final String STREAMNAME 			= "expmeta";
	private static final String CHARACTER_VALUE 	= "abc";
	private static final String NUMERIC_VALUE 		= "123";

	/** Log to which I write. **/
	private Log _log = null;

	/**
	 * Value for append or replace to the stored process
	 */
    public static final String APPEND = "append";
    public static final String REPLACE = "replace";
	private String 				_outputLocation;
	private String				_outputName;
	private String				_outputType;
	private String 				_appendReplace;
	private List				_fieldList;
	private String 			_lowerThreshold;
	private String 			_upperThreshold;
    private ExportDefinitionDO	_exportDefinition;
	private SeedsDO 			_seeds;
	private Map 				_userDefinedFields;
    private ExportCccInfo      _cccInfo = null;
    private List               _exportCccIdMap = null;
	private String 			_sasLabels = "Y";
	private String				_headerRow = "N";
	private String				_appendGroups = "N";
	private String 			_dedup = "N";
    private String             _exportName = null;
    private String				_countOnly = "N";
    private String				_memberTableName = null;
    private String				_contactHistoryInputTableName = null;
    private String				_libstmt = null;
    private boolean			_produceExports = false;
    private String             _delimChar = null;
    private String				_treatmentDelimChar = null;
    private String             _quoteRule = "S";
    
    /**
     * Lives as long as this object, so UUIDs stay stable across all sections and all stream builds
     * of one instance.
     */
    private Map                _uniqueNameMap = new HashMap();
    private UUID               _uuidGenerator = new UUID();
    
    private String             _refinementQuery = null;

    // These are acquired from the Data Pattern Manager
    private String 				_dbdsOptions = null;
    private String 				_dbTempSchema = null;

    private String 				_dbmsTemp = null;

	/**
	 * Per-cell prioritize data (may be null)
	 */
    private Set<PerCellPrioritizeData> _perCellPrioritizeData = null;

    /**
     * date export format
     */
    private String _dateExportFormat = null;

    /**
     * Subject export flag
     */
	private String 			_subjectExport = "Y";
	
	/**
	 * Gives each instance its own empty input table list under the exportcall name.
	 */
	public ExportStoredProcessData(SID sid) {
		super(sid);
		setName(STOREDPROCESSNAME);
		_inputTableList = new ArrayList();
	}

	public void addInputTable(String inputTableName) {
		_inputTableList.add(inputTableName);
	}

	/**
	 * Return a list of input tables.This must be a pointer to the actual list,
	 * meaning modifications to list will be immediately reflected in the object.
	 * 
	 * @return
	 */
	@Override
	public List getInputTableList() {
		// Returns the live list, not a copy.
		return _inputTableList;
	}

	/**
	 * Set the input table list to the supplied array of input table names.
	 * 
	 * @param inputTables  List of input table names.
	 */
	@Override
	public void setInputTableList(List inputTables) {
		_inputTableList = inputTables;		
	}
	public List getFieldList() {
		return _fieldList;
	}

	/** 
	 * Get the metadata stream arguments map for stored process execution.
	 * 
	 */
	@Override
	public Map getArgsMap() throws CodingException {
		getLog().debug("Starting export for output " + getOutputName());
		// This must run first so the DB options are set before they are read below. validate()
		// only rejects a null input list; an empty one passes.
		populateSASEnvFields();
		validate();

		Map args = super.getArgsMap();
		args.put("outputLocation", getOutputLocation());
		args.put("outputType", getOutputType());
		args.put("outputName", getOutputName());
		args.put("appendReplace", getAppendOrReplace());
        args.put("includeLabels", getIncludeColumnLabels());
        args.put("SUBJECTEXPORT", getSubjectExport());
        
        // The three DB options are sent together, with unset ones as "", when any one is
        // non-empty. Otherwise none is sent.
        if (getDbdsOptions() != null && getDbdsOptions().length() > 0 || 
        		getDbTempSchema() != null && getDbTempSchema().length() > 0 ||
        		getDbmsTemp() != null && getDbmsTemp().length() > 0) {

        	args.put("DbdsOptions", xlateNullToEmpty(getDbdsOptions()));
        	args.put("DbTempSchema", xlateNullToEmpty(getDbTempSchema()));
        	args.put("DbmsTemp", xlateNullToEmpty(getDbmsTemp()));

        }

		if (getLowerThreshold() != null) {
			args.put("lowerThreshold", getLowerThreshold());
		}
		if (getUpperThreshold() != null) {
			args.put("upperThreshold", getUpperThreshold());
		}
		// seedMethod is always present; it is "none" without seeds.
		if (_seeds != null) {
		    args.put("seedMethod", _seeds.getSeedsMethod());
		}
		else {
		    args.put("seedMethod", "none");
		}
		if (getHeaderRow() != null) {
		    args.put("headerRow", getHeaderRow());
		}
		if (getAppendGroups() != null) {
		    args.put("appendGroups", getAppendGroups());
		}
		if (getDeDup() != null) {
		    args.put("dedup", getDeDup());
		}
		if(getCountOnly() != null) {
		    args.put("countOnly", getCountOnly());
		}
		// memberTable and chTable are always present, as "" when unset. The other optional
		// arguments are left out when null.
		if(getMember() != null) {
		    args.put("memberTable", getMember());
		}
		else {
		    args.put("memberTable", "");			
		}
		if(getContactHistoryInputTableName() != null){
			args.put("chTable", getContactHistoryInputTableName());
		}
		else {
			args.put("chTable", "");	
		}

		if (getLibstmt() != null) {
		    args.put("libstmt", getLibstmt());
		}
		if (getDelimChar() != null) {
		    args.put("delimChar", getDelimChar());
		}
		if (getTreatmentDelimChar() != null) {
		    args.put("treatmentDelimChar", getTreatmentDelimChar());
		}
		if(getQuoteRule() != null) {
		    args.put("quoteRule", getQuoteRule());
		}
		if( getRefinementQuery() != null) {
			args.put("refineQuery", getRefinementQuery());
		}

		getLog().debug("Argument Map:" + PasswordUtils.maskLibname(args.toString()));
		return args;
	}

    /**
     * getMember
     * 
     * @return String
     */
    @Override
    public String getMember() {
        return _memberTableName;
    }
    /**
     * setMember
     * @param member
     */
    public void setMember(String member) {
        this._memberTableName = member;
    }
	/**
	 * Get the correct StoredProcessResultData instance for this stored process data.
	 * 
	 *	@return StoredProcessResultData for this stored process data. 
	 */
	@Override
	public MAResultData getResultInstance() {
		// Created on first request and then reused for this instance.
		if (this._resultData == null) {
			this._resultData = new MAExportResultData(super._sid);
		}
			
		return this._resultData;
	}

	/**
	 * Check the validity of this object, including
	 * it's constituent properties and types of the properties.
	 * return void
	 * exception com.ralnoro.analytics.crm.error.client.CodingException
	 */
	private void validate() throws CodingException {
		if (getInputTableList() == null) {
			validationFailure("No input tables specified for " + "communication stored process data.");
		}
	}

	private void validationFailure(String message) throws CodingException {
		getLog().error(message);
		throw new CodingException(message);
	}

	public String getAppendOrReplace() {
		return _appendReplace;
	}

	public ExportDefinitionDO getExportDefinition() {
		return _exportDefinition;
	}
    
	public SeedsDO getSeeds() {
		return _seeds;
	}

	public Map getUserDefinedFields() {
		return _userDefinedFields;
	}

	public String getOutputLocation() {
		return _outputLocation;
	}

	public String getOutputName() {
		return _outputName;
	}

	public String getOutputType() {
		return _outputType;
	}

	public void setAppendOrReplace(String string) {
		_appendReplace = string;
	}

	public void setExportDefinition(ExportDefinitionDO definition) {
		_exportDefinition = definition;
	}

	public void setSeeds(SeedsDO seeds) {
		_seeds = seeds;
	}

	public void setUserDefinedFields(Map userDefinedFields) {
		_userDefinedFields = userDefinedFields;
	}


	public void setOutputLocation(String string) {
		_outputLocation = string;
	}

	/**
	 * The numeric type is stored as its decimal string for the argument map.
	 */
	public void setOutputType(int type) {
		_outputType = Integer.toString(type);
	}

	public void setOutputName(String string) {
		_outputName = string;
	}


	public String getUpperThreshold() {
		return _upperThreshold;
	}

	public void setUpperThreshold(String upperThreshold) {
		_upperThreshold = upperThreshold;
	}

	public String getLowerThreshold() {
		return _lowerThreshold;
	}

	public void setLowerThreshold(String lowerThreshold) {
		_lowerThreshold = lowerThreshold;
	}

    /**
     * hasStreams
     * 
     * @return boolean
     */
    @Override
    public boolean hasStreams() {
        getLog().debug("hasStreams called, returning TRUE");
        return true;
    }
 
    /**
     * getAvailableStreams
     * 
     * @return List
     */
    @Override
    public List getAvailableStreams() {
        getLog().debug("getAvailableStreams called, returning " +  STREAMNAME);
        	List streams = new ArrayList();
        	streams.add(STREAMNAME);
        return streams;
    }
 
   /**
     * fillStream
     * 
     * @see com.ralnoro.analytics.crm.services.storedprocess.StoredProcessData#fillStream(String, OutputStream)
     * @param streamName
     * @param stream
     * @throws ProcessRunnerException
     */
    @Override
    public void fillStream(String streamName, OutputStream stream)
            throws ProcessRunnerException {
        getLog().debug("fillStream called with streamName " + streamName);

        // Check the name in the argument - needs to be one we know...
        if (streamName.equals(STREAMNAME)) {
            			OutputStreamWriter osw = null;
			try {
                
                // Resuse the getter for the output stream Writer 
				osw = newOutputStreamWriter(stream);

				// Build the XML stream info for this object
				String xmlStream = buildXmlStream();
				
				// Write the meta data
				osw.write(xmlStream);

				// ...and close up
				osw.close();

			} catch (IOException e) {
				// Reflect with exception back to caller
				throw new ProcessRunnerException("IOException creating metadata stream for export stored process.", e);
			} catch (CodingException e) {
				// Reflect with exception back to caller
				throw new ProcessRunnerException("Coding error creating metadata stream for export stored process.", e);
			} catch (ApplicationException e) {
				// Reflect with exception back to caller
				throw new ProcessRunnerException("ApplicationException creating metadata stream for export stored process.", e);
			} finally {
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
    
    @Override
    public String buildXmlStream(Document doc, Element root)
            throws CodingException, ApplicationException {
    	// Sections appear under root in this order: VARS, InputTableMeta, CCCData, PerCellData and
    	// then seeds.
    	try {
		    // Add each export line item for this definition
		    buildExportFormatXml(doc, root);
            
            // Add each table
            buildExportInputTableXml(doc, root);
            
          	// Add CCC data
            buildCccDataXml(doc, root);
            
          	// Add Cell Prioritization Data (keep and sort columns)
            buildMOPrioritizeDataXml(doc, root);

		    // Verify seeds
		    if (_seeds != null) {
			    buildSeedsXml(doc, root);
		    }
            return XMLUtil.nodeToString(doc);
    	}
    	catch (XMLUtil.XMLException e) {
			throw new ApplicationException("Error creating stream xml", e);
    	}
    }

    /**
     * @param doc
     * @param root
     * @throws ApplicationException
     */
    private void buildExportFormatXml(Document doc, Element root)
            throws ApplicationException {
        // Without an export definition no VARS elements are written at all.
        if (getExportDefinition() != null) {
            // Add each export line item for this definition
            Iterator iter = _exportDefinition.getLineItems().iterator();
            // Counts today's-date keys in line-item order, for getUUIDForUniqueName.
            int todayCount = 0;
            
            for (int i = 0; i < _exportDefinition.getLineItems().size() 
                    && iter.hasNext(); i++) {
                // put a dummy row into the export-format xml before anything
                // else
                if (i == 0) {
                    addDummyRowBeforeCreatingExpXML(doc, root);
                }
                
                ExportDefinitionLineItemDO lineItem = (ExportDefinitionLineItemDO)iter.next();
                ExportFieldKeyDO key = lineItem.getExportFieldKey();

                // To be set based on the key
                String name = null;  				// text representing the vartypeid
                String label = null; 				// determined here from the key
                // getCccInfo() must be non-null whenever the definition has line items.
                String type = getCccInfo().getTypeConstant(key);	
                String outputName = null;    		// set based on type of key
                String dataType = "U";       		// "Unknown"
                Object value = null;				// null unless the key type is text
				String format = lineItem.getFormat();
                
                value = null;
                
                // Determine the variable name from the key, based on key type
                if (key.isFieldCommSpecificDB() || key.isFieldDB()) {
                    // If present, use the sas-name of the var-ref-do in this
                    // key as the var-type-id for export.
                    VarInfoDO vido = getVarInfoDO(key.getVarRefDO()
                            .getVarInfoId()); // Get a DO from the cache for
                    // more info
                    name = vido.getSasName();

                    // Determine the data type for the stored process
                    if ("Char".equals(vido.getType())) {
                        dataType = "C";

                    } else if ("Numeric".equals(vido.getType())) {
                        dataType = "N";

                    } else if ("Date".equals(vido.getType())) {

                        if ("Timestamp".equals(vido
                                .getSubType())) {
                            dataType = "DT";

                        } else if ("Date".equals(vido
                                .getSubType())) {
                            dataType = "D";

                        } else if ("Time".equals(vido
                                .getSubType())) {
                            dataType = "T";
                        }
                    }

                    // Get the label if the key didn't come with one
                    if (label == null) {
                        label = key.getFieldName();
                    }

                } else if (key.isFieldText()) {
                    // If key text, set the value (which goes to the export
					// as the field to print if not NULL) and use the field name
					// as the label (since there is no var ref DO).
                    if (label == null) {
                        label = key.getFieldName();
                    }
                    value = key.getText();

                } else if (key.isFieldCallerSuppliedValue()
                        || key.isFieldUDF() || key.isFieldCampaignDOInfo()
                        || key.isFieldCommunicationDOInfo()) {
                    if (label == null || label.equals("")) {
                        label = key.getFieldName();
                    }
                }

                if (value == null) {
                    value = "";
                }

                // Determine the output column name
                outputName = lineItem.getOutputColumnName();
                // The output column name falls back in turn to the SAS name, then the key's field
                // name, then "Missing".
                if (outputName == null) {
                    outputName = name;	// e.g. OWNER
                }

                if (outputName == null && key != null) {
                    outputName = key.getFieldName();	// e.g. contact
                }

                if (outputName == null) {
                    outputName = "Missing";				// default
                }

                // build the format based on the type of key
                boolean needsFormat = format == null || format.length() == 0;
                // The type constant overrides the data type from VarInfoDO. For any other
                // constant, a missing format becomes "" and the earlier data type stands.
                if (type.equals("6") || type.equals("3")) {		
                    dataType = "D";
                } else if (type.equals("1") || type.equals("4")) {
                    dataType = "C";
                } else if (type.equals("2") || type.equals("5")) {
                    dataType = "N";
                } else if (needsFormat) {
                    format = "";
                }

                // Date and timestamp columns without their own format use the export-wide date
                // format.
                if ("D".equals(dataType) || "DT".equals(dataType)) {
                    if (needsFormat) { 
                        format = getDateExportFormat();
                    }
                }

                // Initial label
                if (label == null) {
                    label = "";
                }

                String matchingName = null;
                
                // DB fields are named by their SAS name made valid as a field name. Every other
                // key is named by its UUID from the unique-name map.
                if (key.isFieldDB()	|| key.isFieldCommSpecificDB()) {
                    matchingName = MAUtil.makeFieldNameValid(name);

                } else {
                    if (key.isTodaysDate()) {
                        matchingName = getUUIDForUniqueName(key,
                                todayCount++);

                    } else {
                        matchingName = getUUIDForUniqueName(key);
                    }
                }

                // Every VARS element must have a name, so a missing one aborts the whole stream.
                if (matchingName == null) {
                    throw new ApplicationException(
                            "null unique name for a field: " + key.toString());
                }
                
                Element vars = doc.createElement("VARS");
                vars
                        .appendChild(XMLUtil.newTextElement(doc, "name",
                                matchingName));
                vars.appendChild(XMLUtil.newTextElement(doc, "label", label));
                vars.appendChild(XMLUtil.newTextElement(doc, "outputName",
                        outputName));
                vars.appendChild(XMLUtil.newTextElement(doc, "type", type));
                vars.appendChild(XMLUtil.newTextElement(doc, "value",
                        convertValueToString(value)));
                vars
                        .appendChild(XMLUtil.newTextElement(doc, "position",
                                Integer.toString(lineItem.getFieldPosition())));
                vars.appendChild(XMLUtil.newTextElement(doc, "sortType",
                        Integer.toString(lineItem.getSortType())));
                vars.appendChild(XMLUtil.newTextElement(doc, "sortOrder",
                        Integer.toString(lineItem.getSortOrder())));
                vars.appendChild(XMLUtil.newTextElement(doc, "format", format));
                vars.appendChild(XMLUtil
                        .newTextElement(doc, "dataType", dataType));
                
                root.appendChild(vars);
            }
        }
    }

    private void addDummyRowBeforeCreatingExpXML(Document doc, Element root) {
        Element vars = doc.createElement("VARS");
        vars.appendChild(XMLUtil.newTextElement(doc, "name","name"));
        vars.appendChild(XMLUtil.newTextElement(doc, "label","label"));
        vars.appendChild(XMLUtil.newTextElement(doc, "outputName","outputName"));
        vars.appendChild(XMLUtil.newTextElement(doc, "type","-1"));
        vars.appendChild(XMLUtil.newTextElement(doc, "value",""));
        vars.appendChild(XMLUtil.newTextElement(doc, "position","-1"));
        vars.appendChild(XMLUtil.newTextElement(doc, "sortType","-1"));
        vars.appendChild(XMLUtil.newTextElement(doc, "sortOrder","-1"));
        vars.appendChild(XMLUtil.newTextElement(doc, "format", "format"));
        vars.appendChild(XMLUtil.newTextElement(doc, "dataType","ab"));
        root.appendChild(vars);
    }
    /**
     * @param value
     * @return
     */
    private String convertValueToString(Object value) {
        String rval;
        if (value instanceof Date) {
            rval = convertDateArg((java.util.Date) value);
        } else if (value instanceof LinkExportDescriptor) {
            if (((LinkExportDescriptor) value).isExportLabel()) {
                rval = ((LinkExportDescriptor) value).getLabel();
            } else {
                rval = ((LinkExportDescriptor) value).getLink();
            }
        } else if (value instanceof LinkDO) {
        	String text = ((LinkDO) value).getLabel();
        	String link = ((LinkDO) value).getLink();
        	String[] label_link = {text == null ? "" : text,
        			link == null ? "" : link}; 
        	// The link format comes from system property sas.ci.export.linkformat. In it, {0} is
        	// the label and {1} the link, and a null part becomes "". The default "{1}" writes
        	// only the link; for example, "{0} ({1})" with label Home and link L gives "Home (L)".
        	// Single quotes in the pattern are MessageFormat escapes.
        	rval = MessageFormat.format(System.getProperty("sas.ci.export.linkformat", "{1}"), label_link);
        } else {
            rval = value != null ? value.toString() : "";
        }
        
        return rval;
    }

	/**
	 * Tack on data from the seeds to the stream if appropriate. 
	 * Each seed is associated with a list,
	 * and a list contains zero or more SeedDO objects.  Each SeedDO
	 * contains a List of SeedLineVariableDO objects.
	 * 
	 * For each seed list, get each SeedDO
	 * iterate over it's SeedLineVariableDOs.  For each SeedLineVariableDO,
	 * find out if it's variable corresponds to one of the variables in 
	 * the export list.  If so, add it to the seed. 
	 * 
	 * If there is no seed information (maybe there is a seed list, but no
	 * seeds are supplied, then include a seed in the stream.  This isn't illogical.
	 * The logic at the other end is based on the seed "method".  If it is "list", and
	 * there are no seed lines, that's valid.
	 * 
	 * @param doc
	 * @param root
	 * @throws ApplicationException
	 */
	private void buildSeedsXml(Document doc, Element root) throws ApplicationException {
		// Seeds need both seeds and an export definition. If there are no seed lists at all,
		// nothing is written.
		List exportLines = null;
		Element dummy = null; // Element to store the DummySeed that goes to the XML Stream		

		if (_seeds != null && _exportDefinition != null) {
			exportLines = _exportDefinition.getLineItems();
		}
		else {
			return;
		}
		List requiredVars = new ArrayList();


		if (exportLines == null) {
			StringBuffer stb = new StringBuffer(80);
			stb.append("Export Definition with empty line items: ").append(_exportDefinition.getName());	
			getLog().error(stb);
			throw new ApplicationException(stb.toString());
		}

		// Map for column headers, keyed by VarInfoID
		Map colHdrMap = new HashMap();

		DataPatternManager dpm = DataPatternManager.getInstance();

		// First, build one dummy element
		// Inspect the list of lists of seeds.  Look at one variable.
		// If the variable doesn't have a seed, ignore it in the export		

		// first guy in the list
		List listOfSeedLists = _seeds.getSeedLists();
		if (listOfSeedLists == null || listOfSeedLists.isEmpty()) {
			return;
		}
		// Only the first seed of the first list decides which variables get a dummy value.
		SeedListDO seedListDO = (SeedListDO)listOfSeedLists.get(0);

		// Seed list can be empty.  This is valid
		List listOfSeedFields = seedListDO.getFieldList();
		if (listOfSeedFields == null) {
			StringBuffer stb = new StringBuffer(120);
			stb.append("Seeds List has List of Seeds Lists, but one of the Seeds lists is null");
			getLog().error(stb);
			throw new ApplicationException(stb.toString());
		}

		// First guy in the list
		if (listOfSeedFields.isEmpty()) {
			return;
		}
		SeedDO seedDO = (SeedDO)listOfSeedFields.get(0);
		if (seedDO == null) {
			StringBuffer stb = new StringBuffer(120);
			stb.append("null SeedDO in a list of seeds");
			getLog().error(stb);
			throw new ApplicationException(stb.toString());
		}

		List listOfSeedLineItems = seedDO.getSeedData();
		if (listOfSeedLineItems == null) {
			StringBuffer stb = new StringBuffer(120);
			stb.append("null list of seed variables in SeedDO");
			getLog().error(stb);
			throw new ApplicationException(stb.toString());
		}

		// Every DB-backed export line adds its variable to requiredVars, even if no seed supplies
		// it. A variable on two lines appears twice, and both copies are written under the later
		// header.
		for (Iterator it = exportLines.iterator(); it.hasNext(); ) {
			ExportDefinitionLineItemDO line = (ExportDefinitionLineItemDO) it.next();

			ExportFieldKeyDO key = line.getExportFieldKey();

			if (key.isFieldDB() || key.isFieldCommSpecificDB()) {
				VarRefDO vdo = key.getVarRefDO();

				if (vdo == null) {
					StringBuffer errMess = new StringBuffer(120);
					errMess.append("SeedDO contains a key with no VarRefDO:").append(key.toString());
				}

				String varId = vdo.getVarInfoId();
				requiredVars.add(varId);
				
				// The line's field header value becomes the XML element name for this variable in
				// every seed element.
				colHdrMap.put(varId, line.getFieldHeaderValue());

				for (Iterator seedVarIt = listOfSeedLineItems.iterator(); seedVarIt.hasNext(); ) {
					SeedLineVariableDO svdo = (SeedLineVariableDO)seedVarIt.next();

					if (varId.equals(svdo.getVarId())) {
					
						if (dummy == null) {
							dummy = doc.createElement("seed");
						}

						// Write a dummy seed for this required var to the xml stream

						// A character variable gets a character dummy value; all others get a numeric one
						DataPatternVar dpv = dpm.getDataPatternVar(getSid(), varId);

						String dummyString = null;

						// Character variables get the character dummy value; all other types get
						// the numeric one.
						if (dpv.getType().equals("Char")) {
							dummyString = CHARACTER_VALUE;
						}
						else {
							dummyString = NUMERIC_VALUE;
						}

						String columnHeader = (String)colHdrMap.get(varId);

						dummy.appendChild(XMLUtil.newTextElement(doc, columnHeader, dummyString));
						// Only the first matching seed variable counts.
						break;
					}
				}
			}	
		}

		// Write the dummy seed if there were any variables at all
		if (dummy != null) {
			root.appendChild(dummy);		
			// Iterate over each user defined seed list
			List seedLists = _seeds.getSeedLists();
			// All lists are walked, the first included, so the first seed is written with its real
			// values after the dummy.
			if (seedLists != null) {
				for (Iterator seedListIt = seedLists.iterator(); seedListIt.hasNext(); ) {
					seedListDO = (SeedListDO)seedListIt.next();

					// Write each seed in the list
					if (seedListDO.getFieldList() == null) {
						continue;
					}

					// Iterate over each seed in the list
					for (Iterator seedIt = seedListDO.getFieldList().iterator(); seedIt.hasNext(); ) {
						SeedDO seed = (SeedDO)seedIt.next();

						if (requiredVars != null) {
							Element seedNode = doc.createElement("seed");

							// For each variable in the required variable list, look for a seed for this seed
							for (Iterator varIt = requiredVars.iterator(); varIt.hasNext(); ) {
								String seedValue = null;
								String varId = (String)varIt.next();

								// A seed without data still produces an empty seed element.
								if (seed.getSeedData() == null) {
									continue;
								}												

								for (Iterator seedVarIt = seed.getSeedData().iterator(); seedVarIt.hasNext(); ) {
									SeedLineVariableDO line = (SeedLineVariableDO) seedVarIt.next();
									
									// Variable ids match case-insensitively here.
									if (line.getVarId().equalsIgnoreCase(varId)) {
										seedValue = line.getValue();
										break;
									}
								}
								
								// Null or empty values are left out, so a seed element can have
								// fewer children than the dummy.
								if (seedValue != null && seedValue.length() > 0) {									
									String columnHeader = (String)colHdrMap.get(varId);

									seedNode.appendChild(XMLUtil.newTextElement(doc, columnHeader, seedValue));								
								}
							}

							root.appendChild(seedNode);
						}
					}
				}
			}
		}
	}

	/**
	 * Returns "Y" if the export definition exists and includes column headings,
	 * otherwise "N".
	 * 
	 * @return
	 */
	private String getIncludeColumnLabels() {
	    
	    String ret = "N";	    
	    if(_exportDefinition != null) {
            ret = _exportDefinition.isIncludeColumnHeadings() ? "Y" :"N";
	    } 
        return ret;
    }

	/**
	 * @param headerRow
	 * @throws ApplicationException
	 */
	public void setHeaderRow(String headerRow) throws ApplicationException {
		if (headerRow != null && (headerRow.equals("Y") || headerRow.equals("N"))) {
			// nop
		} else {
			StringBuffer errMess = new StringBuffer(80);
			errMess.append("Invalid String passed in for headerRow param:").append(headerRow);
		}
		_headerRow = headerRow;
	}

	public String getHeaderRow() {
		return _headerRow;
	}

	public String getAppendGroups() {
		return _appendGroups;
	}

	/**
	 * @param appendGroups
	 */
	public void setAppendGroups(String appendGroups) {
		if (appendGroups != null && (appendGroups.equals("Y") || appendGroups.equals("N"))) {
			// nop
		} else {
			StringBuffer errMess = new StringBuffer(80);
			errMess.append("Invalid String passed in for appendGroups param:").append(appendGroups);
		}
		_appendGroups = appendGroups;
	}

	public String getSasLabels() {
		return _sasLabels;
	}

	public void setSasLabels(String sasLabels) {
		if (sasLabels != null && (sasLabels.equals("Y") || sasLabels.equals("N"))) {
			// nop
		} else {
			StringBuffer errMess = new StringBuffer(80);
			errMess.append("Invalid String passed in for sasLabels param:").append(sasLabels);
		}
		_sasLabels = sasLabels;
	}

	public String getDeDup() {
		return _dedup;
	}

	/**
	 * @param dedup
	 */
	public void setDedup(String dedup) {
		if (dedup != null && (dedup.equals("Y") || dedup.equals("N"))) {
			// nop
		} else {
			StringBuffer errMess = new StringBuffer(80);
			errMess.append("Invalid String passed in for dedup param:").append(dedup);
		}
		_dedup = dedup;
	}

	public List getExportCccIdMap() {
		return _exportCccIdMap;
	}

	/**
	 * Validates and sets the export CCC id map.
	 * 
	 * @param exportCccIdMap
	 * @throws ApplicationException if the map is invalid
	 */
	public void setExportCccIdMap(List exportCccIdMap) throws ApplicationException {
		
		// The map is stored only if validation returns no message. On failure the previous map
		// stays.
		StringBuffer stb = FlowExportUtilities.validateExportCccIdMap(exportCccIdMap);
		if (stb != null) {
			throw new ApplicationException(stb.toString());
		}
		_exportCccIdMap = exportCccIdMap;
	}

    /**
     * getCccInfo
     * 
     * @return ExportCccInfo
     */
    public ExportCccInfo getCccInfo() {
        return _cccInfo;
    }
    /**
     * setCccInfo
     * @param cccInfo
     */
    public void setCccInfo(ExportCccInfo cccInfo) {
        this._cccInfo = cccInfo;
    }

    /**
     * Without an export name, every CCC table from the CCC info is listed. With one, only tables
     * whose CCC id is mapped to this export are listed. With neither CCC info nor a name, nothing
     * is written.
     */
    private void buildExportInputTableXml(Document doc, Element root) throws ApplicationException{
        String exportName = getExportName();
        if (exportName == null) {
        	ExportCccInfo cccInfo = getCccInfo();
        	if (cccInfo == null) {
        		return;
        	}
            // CCC
            List tableList = cccInfo.getTableList(); // Determine if the flow
                                                     // has multiple cccs
            if (tableList != null && tableList.size() > 0) {
                Iterator iter = tableList.iterator();
                // In this mode the cccId written is the running position from 0 and appendGroup is
                // always "1", not the descriptor's values.
                int i = 0;
                while (iter.hasNext()) {
                    Element table = doc.createElement("InputTableMeta");
                    FlowKeyValuePair kvp = (FlowKeyValuePair) iter.next();
                    ExportTableDescriptor td = (ExportTableDescriptor) kvp.getValue();
                    String trackingCode = null;
                    if (td.getTrackingCode() != null) {
                        trackingCode = td.getTrackingCode().toString();
                    }
                    appendOneTableXml(td.getTableDO().getTableName(), 
                            Integer.toString(i), "1", 
                            td.getNodeName(), 
                            td.getRefWhereClause(), trackingCode,
                            table, doc, root,
                            td.getPackageHashValue());
                    i++;
                }
            }
        } else {
            // getCccInfo() must be set in this branch. A null id list ends the method without
            // writing any tables.
            List cccIdList = FlowExportUtilities.getCccIdListForExport(
                    exportName, getExportCccIdMap());
            if (cccIdList == null) {
                return;
            }

            for (Iterator cccIterator = cccIdList.iterator(); cccIterator
                    .hasNext();) {
                Integer cccId = (Integer) cccIterator.next();

                // We collected the CCC: kvp-pairs earlier.  Now match
                // the proper one up here to the cccId we just acquired.
                List tableList = getCccInfo().getTableList();
                // A null table list ends the whole method, including the debug dump.
                if (tableList == null) {
                    return;
                }

                Iterator tableIter = tableList.iterator();
                while (tableIter.hasNext()) {
                    FlowKeyValuePair kvp = (FlowKeyValuePair) tableIter.next();
                    // This uses Integer.equals, so a key matches only if it is an Integer of the
                    // same value.
                    if (kvp.getKey().equals(cccId)) {
                        Element table = doc.createElement("InputTableMeta");
                        ExportTableDescriptor td = (ExportTableDescriptor) kvp.getValue();
                        String trackingCode = null;
                        if (td.getTrackingCode() != null) {
                            trackingCode = td.getTrackingCode().toString();
                        }
                        appendOneTableXml(td.getTableDO().getTableName(), 
                                td.getCccId().toString(), 
                                td.getAppendGroup().toString(), 
                                td.getNodeName(), 
                                td.getRefWhereClause(), trackingCode,
                                table, doc, root,
                                td.getPackageHashValue());
                    }
                }
            }
        }
        // Serialises the whole document twice, so it runs only when debug logging is on.
        // Serialisation errors are ignored because this is logging only.
        if (getLog().isDebugEnabled()) {
            try {
                StringBuffer stb = new StringBuffer(2048);
                stb.append("wrote the following xml to the input table xmlstream ").append(
                                XMLUtil.nodeToString(doc));
                getLog().debug(stb);
                XMLLogger xmlLogger = new XMLLogger();
                xmlLogger.logXML(XMLUtil.nodeToString(doc), getLog());
                xmlLogger = null;
            } catch (XMLUtil.XMLException e) {
                // NO-OP
            }
        }

    }

    /**
     * 
     * @param name the name of the table to be appended, a reference into the
     * temp-table for the segment.
     * @param cccID the ccc ID corresponding to the table
     * @param appendGroup the append group
     * @param inputTableNodeName the node name of the segment that was used to
     * generate the name of the table.
     * @param refWhereClause the joining where clause for the segment with the suppression
     * temp table
     * @param trackingCode the response tracking code, may be null
     * @param table the element to which the table name, attributes and content are added
     * @param doc the Document for the xml stream
     * @param root the root node for the xml stream
     * @param packageHashValue the package hash value
     */
    private void appendOneTableXml(String name, String cccID,
			String appendGroup, String inputTableNodeName,
            String refWhereClause, String trackingCode, 
			Element table, Document doc, Element root, String packageHashValue) {
        table.appendChild(XMLUtil.newTextElement(doc, "inputTable", name));	
        table.appendChild(XMLUtil.newTextElement(doc, "cccId", cccID));
        table.appendChild(XMLUtil.newTextElement(doc, "appendGroup",
                appendGroup));
        table.appendChild(XMLUtil.newTextElement(doc, "tableNodeName", 
                inputTableNodeName));
        table.appendChild(XMLUtil.newTextElement(doc, "tableRefWhereClause",
                refWhereClause));
        
        String trackCd = null;
        if(trackingCode != null) {
            trackCd = trackingCode.toString();
        } else {
            trackCd = "";
        }
        table.appendChild(XMLUtil.newTextElement(doc, "RESPTRACKING_CD",
                trackCd));
        
    	table.appendChild(XMLUtil.newTextElement(doc, "PACKAGE_HASH_VAL", packageHashValue));

        root.appendChild(table);
    }

    /**
	 * @param doc
	 * @param root
	 * @throws ApplicationException
	 */

    private void buildCccDataXml(Document doc, Element root)
            throws ApplicationException {
        // Define the cccIdList that is to be snapshotted
        // from the export flow node, and then built
        // into an INPUT_TABLE from that CCC.
        String exportName = getExportName();
        // CCC data is written only when the export has a name to look up its CCC ids.
        if (exportName == null) {
            return;
        }

        // Get the list containing the cccIds that
        // we are to concentrate upon
        List cccIdList = FlowExportUtilities.getCccIdListForExport(
                exportName, getExportCccIdMap());
        if (cccIdList == null) {
            return;
        }

        boolean firstCCCID = true;

        for (Iterator cccIterator = cccIdList.iterator(); cccIterator
                .hasNext();) {
            Integer cccId = (Integer) cccIterator.next();

            // We collected the CCC: kvp-pairs earlier.  Now match
            // the proper one up here to the cccId we just acquired.
            List kvpList = getCccInfo().getValueList();
            if (kvpList == null) {
                return;
            }

            // Stuff the dummy here
            if (firstCCCID) {
                firstCCCID = false;
                writeDummyCCCElement(doc, root, kvpList);
            }

            Element table = doc.createElement("CCCData");
            table.appendChild(XMLUtil.newTextElement(doc, "cccId", cccId
                    .toString()));

            Iterator kvpIter = kvpList.iterator();
            // Restarted for each cccId so that today's-date UUIDs line up with the VARS section's
            // count.
            int todayCount = 0;
            while (kvpIter.hasNext()) {
                FlowKeyValuePair kvp = (FlowKeyValuePair) kvpIter
                        .next();
                ExportFieldKeyDO key = (ExportFieldKeyDO) kvp
                        .getKey();
                String missingValue = key.getMissingIndicator();
                
                // Only values belonging to the current CCC are written. A key with a null cccId
                // fails here.
                if (key.getCccId().intValue() == cccId.intValue()) {
                    String matchingName = null;
                    if (key.isFieldDB()) {
                        matchingName = MAUtil.makeFieldNameValid(key.getFieldName());
                    } else if (key.isTodaysDate()) {
                        matchingName = getUUIDForUniqueName(key,
                                todayCount++);
                    } else {
                        matchingName = getUUIDForUniqueName(key);
                    }
                    
                    //Subtitute non null value if it is null
                    Object value = kvp.getValue();
                    
                    // A null value falls back to the key's missing indicator. If that is null too,
                    // convertValueToString writes "".
                    if (value == null) {
                    	value = missingValue;                	
                    }
                    
                    table.appendChild(XMLUtil.newTextElement(doc,
                            matchingName,
                            convertValueToString(value)));
                }
            
                // Re-appending the same node only moves it, so each cccId yields one CCCData
                // element. That element may hold only its cccId if no key matched, and none is
                // written if the list is empty.
                root.appendChild(table);
            }

        }
    }

    public String getExportName() {
        return _exportName;
    }

    public void setExportName(String exportName) {
        _exportName = exportName;
    }

    /**
     * Stored as "Y"/"N" because the argument map carries strings.
     */
    public void setCountOnly(boolean countOnly) {
        if(countOnly) {
        	_countOnly = "Y";
        } else {
            _countOnly = "N";
        }
    }
    public String getCountOnly() {
        return _countOnly;
    }
    public void setLibstmt(String libstmt) {
        _libstmt = libstmt;
    }

    public String getLibstmt() {
        return _libstmt;
    }

    public boolean isProduceExports() {
        return _produceExports;
    }

    public void setProduceExports(boolean produceExports) {
        this._produceExports = produceExports;
    }

    /**
     * Same normalisation as getDelimChar, except that a tab also maps to a token
     * (export_delimiter_tab).
     */
    public String getTreatmentDelimChar() {
        String treatmentDelimChar=null;
        treatmentDelimChar = _treatmentDelimChar;
        
        if(treatmentDelimChar != null) {
            
            if(((treatmentDelimChar.startsWith("'")&&treatmentDelimChar.endsWith("'")) || (treatmentDelimChar.startsWith("\"")&&treatmentDelimChar.endsWith("\""))) 
                    && treatmentDelimChar.length()>1) {
                StringBuffer stb = new StringBuffer(treatmentDelimChar.length());
                stb.append(treatmentDelimChar.substring(1,treatmentDelimChar.length()-1));
                treatmentDelimChar = stb.toString();
            }
            
            if(treatmentDelimChar.equals(",")) {
                treatmentDelimChar = "export_delimiter_comma";
            } else if(treatmentDelimChar.equals("\t")) {
                treatmentDelimChar = "export_delimiter_tab";
            }
            
            if(!(treatmentDelimChar.startsWith("'")&&treatmentDelimChar.endsWith("'"))
                    || treatmentDelimChar.length()<=1) {
                StringBuffer stb = new StringBuffer(treatmentDelimChar.length()+2);
                stb.append("'").append(treatmentDelimChar).append("'");
                treatmentDelimChar = stb.toString();
            }
        }
        return treatmentDelimChar;
    }

    /**
     * Normalises the delimiter for the stored process. Surrounding single or double quotes are
     * stripped, a comma becomes the export_delimiter_comma token, and the result is wrapped in
     * single quotes. For example, "|" in double quotes gives '|', a bare , gives
     * 'export_delimiter_comma', and a lone ' gives '''. Null stays null.
     */
    public String getDelimChar() {
        String delimChar=null;
        delimChar = _delimChar;
        
        if(delimChar != null) {
            // Stripping needs at least two characters, so a single quote character is not treated
            // as an empty quoted value.
            if(((delimChar.startsWith("'")&&delimChar.endsWith("'")) || (delimChar.startsWith("\"")&&delimChar.endsWith("\""))) 
                    && delimChar.length()>1) {
                StringBuffer stb = new StringBuffer(delimChar.length());
                stb.append(delimChar.substring(1,delimChar.length()-1));
                delimChar = stb.toString();
            }
            
            if(delimChar.equals(",")) {
                delimChar = "export_delimiter_comma";
            }
            
            // Anything not already in single quotes with length over 1 is wrapped. An empty quoted
            // value therefore comes out as ''.
            if(!(delimChar.startsWith("'")&&delimChar.endsWith("'"))
                    || delimChar.length()<=1) {
                StringBuffer stb = new StringBuffer(delimChar.length()+2);
                stb.append("'").append(delimChar).append("'");
                delimChar = stb.toString();
            }
        }
        return delimChar;
    }

    /**
     * @param delimChar
     */
    public void setDelimChar(String delimChar) {
        this._delimChar = delimChar;
    }
    /**
     * @param treatmentDelimChar
     */
    public void setTreatmentDelimChar(String treatmentDelimChar) {
        this._treatmentDelimChar = treatmentDelimChar;
    }
    /**
     * @param quoteRule
     */
    public void setQuoteRule(String quoteRule) {
        this._quoteRule = quoteRule;
    }

    public String getQuoteRule() {
        return _quoteRule;
    }
    /**
     * Writes a placeholder CCCData with cccId -1 before the real ones. It holds one dummy value
     * for each key whose cccId is exactly 0.
     */
    private void writeDummyCCCElement(Document doc, Element root, List kvpList)
            throws ApplicationException {
        Element table = doc.createElement("CCCData");
        table.appendChild(XMLUtil.newTextElement(doc, "cccId", "-1"));
        Iterator kvpIter = kvpList.iterator();
        int todayCount = 0;
        while (kvpIter.hasNext()) {
            FlowKeyValuePair kvp = (FlowKeyValuePair) kvpIter.next();
            ExportFieldKeyDO key = (ExportFieldKeyDO) kvp.getKey();
            // Keys with a null or non-zero cccId are left out of the placeholder.
            if (key.getCccId() == null || key.getCccId().intValue() != 0) {
                continue;
            }

            String dummyValue = null;
            
            // Type constants 6 and 5 get the numeric dummy value; all others get the character
            // one.
            if (!getCccInfo().getTypeConstant(key).equals("6") &&
                !getCccInfo().getTypeConstant(key).equals("5")) {
                dummyValue = CHARACTER_VALUE;
            } else {
                dummyValue = NUMERIC_VALUE;
            }
            
            String matchingName = null;
            if (key.isTodaysDate()) {
                matchingName = getUUIDForUniqueName(key, todayCount++);
            }
            else { 
                matchingName = getUUIDForUniqueName(key);
            }
            table.appendChild(XMLUtil.newTextElement(doc, matchingName, dummyValue));
            // Appending a node that is already a child only moves it to the end. The placeholder
            // therefore appears once, and only if at least one key qualified.
            root.appendChild(table);
        }
    }

    /**
     * Get a Map that will map a unique name of a key to a
     * corresponding UUID.
     */
    private Map getUniqueNameMap() {
        return _uniqueNameMap;
    }
    
    /**
     * This method will acquire a UUID from the unique name map
     * if it is already in the map, or generate a new one from the
     * UUID generator if not, put it in the map, and return it for use
     * in matching up names on the server side
     *
     * @param key the EFKDO from which to retrieve the unique name
     * @return String the UUID that matches the unique name
     * @throws ApplicationException if a UUID cannot be resolved from the
     * UUID generator
     */
    private String getUUIDForUniqueName(ExportFieldKeyDO key)
    throws ApplicationException
    {
        return getUUIDForUniqueName(key, 0);
    }
    
    /**
     * Maps a key to the UUID used as its element name in the VARS and CCCData sections. Within one
     * instance the same unique name always yields the same UUID, so a non-DB key named in VARS can
     * be matched to its CCCData value. Throws if the key has no unique name.
     */
    private String getUUIDForUniqueName(ExportFieldKeyDO key, int todayCount)
    throws ApplicationException
    {
        if(key.getUniqueName() == null) {
            getLog().error("Null Unique Name");
            throw new ApplicationException("Attempt to get a UUID for a null unique name in ExportStoredProcessData");
        }
        String uniqueName = null;
        // Today's-date keys share a unique name, so the caller's running count is appended to tell
        // them apart. For example, a unique name U with counts 0 and 1 gives U0 and U1. Each
        // section restarts its count at 0, so the n-th today's-date key in VARS, the dummy CCCData
        // and each CCCData gets the same UUID only if the keys come in the same order.
        if (key.isTodaysDate()) { 
            uniqueName = key.getUniqueName()+todayCount;
        }
        else if(key.isFieldCommunicationDOInfo()||key.isFieldCampaignDOInfo()) {
            // Campaign and communication DO info keys are identified by data-object class name
            // plus property name, not by their unique name. Two such keys for the same property
            // therefore share a UUID.
            StringBuffer uniqueNameBuffer = 
                new StringBuffer(80);
            uniqueNameBuffer.append(key.getPropInfo().getDataObjClassName()).
            append(key.getPropInfo().getName());
            uniqueName = uniqueNameBuffer.toString();
        } else {
            uniqueName = key.getUniqueName();
        }
        // The first request for a name creates its UUID and stores it. Later requests, including
        // those from repeated buildXmlStream calls on this instance, reuse it.
        String uuid = (String)getUniqueNameMap().get(uniqueName);
        if(uuid == null) {
            uuid = getUuidGenerator().getUUID();
            getUniqueNameMap().put(uniqueName, uuid);
        }
        if (uuid == null) {
            getLog().error("Null UUID");
            throw new ApplicationException("Somehow generated a null UUID in ExportStoredProcessData");
        }
        return uuid;
    }
    
    /**
     * Get the uuid generator used to provide uuid's for keys
     */
    private UUID getUuidGenerator() {
        return _uuidGenerator;
    }
    
    /**
     * @return the refinementQuery
     */
    public String getRefinementQuery() {
        return _refinementQuery;
    }
    /**
     * @param refinementQuery the refinementQuery to set
     */
    public void setRefinementQuery(String refinementQuery) {
        this._refinementQuery = refinementQuery;
    }

    /**
     * @return the dbdsOptions
     */
    private String getDbdsOptions() {
        return _dbdsOptions;
    }
    /**
     * @param dbdsOptions the dbdsOptions to set
     */
    private void setDbdsOptions(String dbdsOptions) {
        this._dbdsOptions = dbdsOptions;
    }
    /**
     * @return the dbmsTemp
     */
    private String getDbmsTemp() {
        return _dbmsTemp;
    }
    /**
     * @param dbmsTemp the dbmsTemp to set
     */
    private void setDbmsTemp(String dbmsTemp) {
        this._dbmsTemp = dbmsTemp;
    }    

    /**
     * @return the dbTempSchema
     */
    private String getDbTempSchema() {
        return _dbTempSchema;
    }
    /**
     * @param dbTempSchema the dbTempSchema to set
     */
    private void setDbTempSchema(String dbTempSchema) {
        this._dbTempSchema = dbTempSchema;
    }

    private void populateSASEnvFields() throws CodingException {
        try {
			DataPatternManager dpm = DataPatternManager.getInstance();
			
	        // Set options from the upload options DO.
	        UploadOptionsDO options = dpm.getUploadOptionsDO(getSid());
	        // Options only ever overwrite with non-empty values, and DbmsTemp is only ever set to
	        // "YES". Values from an earlier call therefore persist.
	        if (options != null) {
	        	if (options.getDbdsoptions() != null && options.getDbdsoptions().length() > 0) {
	        		setDbdsOptions(options.getDbdsoptions());
	        	}
	        	if (options.getDbtempschema() != null && options.getDbtempschema().length() > 0) {
	        		setDbTempSchema(options.getDbtempschema());
	        	}
	
	        	if (options.isDbmstemp()) {
	        		setDbmsTemp("YES");
	        	}
	        }
			String maTablesLibname = dpm.getMATablesLibname(getSid());
			if (maTablesLibname == null || maTablesLibname.length() < 1) {
				maTablesLibname = dpm.getMATablesLibname(getSid());
			}				        

        } catch (ApplicationException ae) {
        	// Wrapped because getArgsMap declares only CodingException.
        	throw new CodingException(ae);
        }        
    }

    private String xlateNullToEmpty(String foo) {
		if (foo == null) {			
			return "";			
		}
		return foo;
	}


    /**
     * Stuff additional columns as retain or sort prioritization layers
	 * 
     * @param doc
     * @param root
     * @throws ApplicationException
     */
    private void buildMOPrioritizeDataXml(Document doc, Element root) throws ApplicationException{
		// If no prioritization to be done, then bail
		if (_perCellPrioritizeData == null || _perCellPrioritizeData.isEmpty()) {
			return;
		}

    	// A TreeSet keeps the keep columns sorted and free of duplicates, so ExtraColumns lists
    	// them in natural String order.
    	Set<String> retainKeepColumns = new TreeSet<String>();
		String lastTableName = null;

		StringBuilder sb = new StringBuilder(256);

		// Entries come in the TreeSet order set by setCellPrioritizeData. Keep columns build up
		// across consecutive entries for the same table.
		for (PerCellPrioritizeData entry : _perCellPrioritizeData) {

			// Make a new element for this layer
			Element table = doc.createElement("PerCellData");
			table.appendChild(XMLUtil.newTextElement(doc, "TableName",      entry.getTableName()));
			table.appendChild(XMLUtil.newTextElement(doc, "PriorityColumn", entry.getPriorityColumnName()));
			table.appendChild(XMLUtil.newTextElement(doc, "SortCriteria",   entry.getSortCriteria()));

			// If we assign into a different table, Then reset the lists of columns to be kept
			if (	null != entry.getTableName()                 && 
					!entry.getTableName().equals(lastTableName)
				) {
				retainKeepColumns.clear();
			}

			// Union the accumulated keep lists w/ the current one
			if  (	null != entry.getKeepColumns() 
				) {
				retainKeepColumns.addAll(entry.getKeepColumns());
			}

			// The builder is reused across entries, so it must be cleared before each join.
			sb.setLength(0);

			// Concatenate the resulting list into a single string seperated by space
			for (String keep : retainKeepColumns) {
				if (null == keep) {
					continue;
				}  
				if (sb.length() > 0) {
					sb.append(' ');
				}
				sb.append(keep);
			}
 
			// Write out the keep list
			table.appendChild(XMLUtil.newTextElement(doc, "ExtraColumns", sb.toString()));
			root.appendChild(table);

			// Save for next and comparison
			lastTableName = entry.getTableName();

			// After adding the current priority (sort) entry, append its name to the keep list
			if (null != entry.getPriorityColumnName() ) {
				retainKeepColumns.add(entry.getPriorityColumnName());
			}	
		}
	}


	/**
	 * Receive as a Map of all the data to use for prioritization before we assign the final output datasets
	 */
	public void setCellPrioritizeData(Map<String, PerCellPrioritizeData> data) {
		// Map keys are discarded. Values that compare equal collapse to one entry in the TreeSet.
		// A null map leaves any earlier data in place.
		if (null != data) {
			_perCellPrioritizeData = new TreeSet<PerCellPrioritizeData>();
			_perCellPrioritizeData.addAll(data.values());
		}
	}

	/**
	 * @return the _dateExportFormat
	 */
	public String getDateExportFormat() {
		return _dateExportFormat;
	}

	/**
	 * @param dateExportFormat the _dateExportFormat to set
	 */
	public void setDateExportFormat(String dateExportFormat) {
		_dateExportFormat = dateExportFormat;
	}

	/**
	 * @return the _contactHistoryInputTableName
	 */
	public String getContactHistoryInputTableName() {
		return _contactHistoryInputTableName;
	}

	/**
	 * @param contactHistoryInputTableName the _contactHistoryInputTableName to set
	 */
	public void setContactHistoryInputTableName(String contactHistoryInputTableName) {
		_contactHistoryInputTableName = contactHistoryInputTableName;
	}
    
    /**
     * @return the subject export flag
     */
    public String getSubjectExport(){
    	return _subjectExport;
    }
    public void setSubjectExport(String subjectExport) {
    	_subjectExport = subjectExport;
    }
	
}

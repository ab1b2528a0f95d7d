package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.ma.staging.StagingHelper;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.XMLUtil;
import com.ralnoro.ci.services.common.util.PasswordUtils;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Supplies data for MARemoveStagedTreatments stored process.
 */
public class MARemoveStagedTreatmentsStoredProcessData extends StoredProcessData {
    private static final long serialVersionUID = 1L;
    private static final String STOREDPROCESSNAME = "MARemoveStagedTreatments";
    private static final String INVOKE_LIB_STREAM = "libstrm";
    private static final String STAGED_TREATMENTS_STREAM = "stgtmts";

    /**
     * Business context code associated with treatment staging.
     */
    private String _businessContextCode = null;
    /**
     * Subject ID code associated with treatment staging.
     */
    private String _subjectIdCode = null;
    /**
     * Subject hash corresponding to this run of data.
     */
    private String _subjectHash = null;
    /**
     * Channel code associated with treatment staging.
     */
    private List<String> _channelCodes = null;
    /**
     * CommunicationDO object, if preparing for removal of an Audience-based treatments for DynTabs coupling
     */
    private CommunicationDO _commDO = null;
    /**
     * Source library used to draw customer subject ID table from (for DynTabs coupling), formatted as a libname statement - LIBNAME &lt;libref&gt; &lt;engine&gt; &lt;options&gt; ;
     */
    private String _srcLibStmt = null;
    /**
     * Target library used to process treatment removal, formatted as a libname statement - LIBNAME &lt;libref&gt; &lt;engine&gt; &lt;options&gt; ;
     */
    private String _tgtLibStmt = null;
    /**
     * Target library schema (for DynTabs coupling), if one is used
     */
    private String _tgtSchema = null;
    /**
     * Export table name (for DynTabs coupling)
     */
    private String _exportTableName = null;
    /**
     * Map of columns to process as subject columns for DynTabs coupling (name to type)
     */
    private Map<String,String> _subjectColumns = null;
    /**
     * Name of tracking column to be used for DynTabs coupling
     */
    private String _trackingColumn = null;
    /**
     * DB connection string if a database connection needs to be established to perform treatment removal
     */
    private String _dbConnect = null;
    /**
     * List of treatment IDs to be removed  (if not using the DynTabs coupling options)
     */
    private List<String> _treatmentIds = null;
    /**
     * Set to true upon creation by large constructor, false (default) for small constructor - indicates whether DynTabs
     * coupling is to be used
     */
    private boolean _useExpTable = false;
    /**
     * UploadOptionsDO (if needed)
     */
    private UploadOptionsDO _uploadOptions = null;
    
    /**
     * Constructor
     * @param sid The SID.
     */
    public MARemoveStagedTreatmentsStoredProcessData(SID sid) {
        super(sid);
        setName(STOREDPROCESSNAME);
    }

    /**
     * Constructor for DynTabs coupling
     * @param sid The SID.
     * @param bcCode Business Context code.
     * @param subjectIdCode Subject ID code.
     * @param subjectHash Subject hash for DynTabs coupling record
     * @param channelCode Channel code.
     * @param commDO CommunicationDO
     * @param srcLibStmt Source library libname statement for determining populated audiences
     * @param tgtLibStmt Target library used for updating treatment staging
     * @param exportTableName Export table name
     * @param subjectColumns Subject columns
     * @param trackingColumn Tracking column for DynTabs coupling
     */
    public MARemoveStagedTreatmentsStoredProcessData(SID sid, String bcCode, String subjectIdCode, String subjectHash, 
    String channelCode, CommunicationDO commDO, String srcLibStmt, String tgtLibStmt, String exportTableName, 
    Map<String,String> subjectColumns, String trackingColumn) {
        // Delegating sets the stored process name before the DynTabs fields are filled in.
        this(sid);

        _businessContextCode = bcCode;
        _subjectIdCode = subjectIdCode;
        _subjectHash = subjectHash;
        // Wraps the single channel code in a fixed-size list so both constructors store channel
        // codes the same way.
        _channelCodes = Arrays.asList(new String[] {channelCode});
        _commDO = commDO;
        _srcLibStmt = srcLibStmt;
        _tgtLibStmt = tgtLibStmt;
        _exportTableName = exportTableName;
        _subjectColumns = subjectColumns;
        _trackingColumn = trackingColumn;
        // This flag decides which validation rules, arguments and stream contents apply. It is set
        // only by the constructors.
        _useExpTable = true;
    }
    /**
     * Constructor for when not using DynTabs coupling.
     * @param sid The SID.
     * @param bcCode Business Context code.
     * @param subjectIdCode Subject ID code.
     * @param channelCodes Channel codes.
     * @param treatmentIds Treatment IDs
     * @param tgtLibStmt Target library used for updating treatment staging
     */
    public MARemoveStagedTreatmentsStoredProcessData(SID sid, String bcCode, String subjectIdCode, List<String> channelCodes, 
    List<String> treatmentIds, String tgtLibStmt) {
        this(sid);
        _businessContextCode = bcCode;
        _subjectIdCode = subjectIdCode;
        _channelCodes = channelCodes;
        _treatmentIds = treatmentIds;
        _tgtLibStmt = tgtLibStmt;
        // Subject hash, communication, source library, export table, subject columns and tracking
        // column stay null in this mode and are never validated.
        _useExpTable = false;
    }
    /**
     * Gets the result instance.
     * @return the result instance.
     */
    public MAResultData getResultInstance() {
        //create a generic result data instance initialized to this object's STP name
        if (null == _resultData) {
            // Created on first call and reused afterwards, keyed to this stored process name.
            _resultData = new MASTPGenericResultData(_sid, STOREDPROCESSNAME);
        }
        return _resultData;
    }

    /**
     * Delegates to getArgsMap(boolean hidePasswords) with hidePasswords set to false.
     * @return args Map.
     * @throws CodingException
     */
    public Map getArgsMap() throws CodingException {
        // This form passes the library statements with their passwords intact.
        return getArgsMap(false);
    }

    /**
     * Gets the args Map for passing stored process arguments.
     * @param hidePasswords specifies if libname passwords are to be obscured in output.
     * @return args Map.
     * @throws CodingException
     */
    public Map getArgsMap(boolean hidePasswords) throws CodingException {
        if(getLog().isDebugEnabled()) {
            StringBuffer stb=new StringBuffer(60);
            stb.append("Starting  remove treatment staging for");
            stb.append(" - BC Code: ").append(getBusinessContextCode());
            stb.append(" - Subject ID Code: ").append(getSubjectIdCode());
            stb.append(" - Channel Codes: ").append(getChannelCodes());
            if ( isUseExpTable() ) { 
                stb.append(" - Communication: ").append(getCommunicationDO().getName()); 
            } else {
                stb.append(" - Treatment IDs: ").append(getTreatmentIds()); 
            }
            getLog().debug(stb);
        }

        //validate parameters
        validate();

        //get args map from super class first
        Map args = super.getArgsMap();

        //business context code
        args.put("bcCode", getBusinessContextCode());
        
        //subject id code
        args.put("subjectIdCode",getSubjectIdCode());
    
        //channel codes
        args.put("channelCode", getChannelCodes());
        
        //if desired, hide passwords in target library statement
        String tgtLib = getTgtLibStmt();
        // Masking applies only to the value put in the map; the field itself keeps the real
        // statement.
        if(hidePasswords) {
            tgtLib = MAUtil.hideLibnamePasswords(tgtLib);
        }
        
        //target library
        args.put("tgtLibStmt", tgtLib);

        //whether to use DynTabs coupling
        args.put("useExpTable", ( isUseExpTable() ? "Y" : "N" ));

        // Remaining attributes depend on whether DynTabs stg removal is to be done (export table name, etc.)
        if ( isUseExpTable() ) {
            //subject hash
            args.put("subjectHash", getSubjectHash());
            
            //export table name
            args.put("expTableName", getExportTableName());
    
            //tracking column
            args.put("trackingColumn", getTrackingColumn());
    
            //source library
            String srcLib = getSrcLibStmt();
            if(hidePasswords) {
                srcLib = MAUtil.hideLibnamePasswords(srcLib);
            }
            args.put("srcLibStmt", srcLib);
    
            //DB connection string, if one is needed
            if ( getDbConnect() != null ) {
                args.put("dbConnect", getDbConnect());
            }
    
    		//Target schema
    		if (getTgtSchema() != null) {
    			args.put("tgtSchema", getTgtSchema());
    		}
    
    		//put in UploadOptions if needed
            putUploadOptions(args);

        } else {
        	//none of the above if not using DynTabs coupling - just need treatment IDs
            args.put("treatmentGuid", getTreatmentIds());
        }
        
        logArgsMap(args, STOREDPROCESSNAME);

        return args;
    }
    
    /**
     * put upload options (used for dbapp, dbdsopts, dbtempschema and dbmstemp)
     * 
     * @param args
     */
    private void putUploadOptions(Map<Object, Object> args) {
        String dbdsOptions = null;
        String dbappOptions = null;
        String dbTempSchema = null;
        String dbmsTemp = null;

        UploadOptionsDO options = getUploadOptions();

        // When no options are set, none of the four keys is added. When options exist, dbmsTemp is
        // always sent as "YES" or "NO", while the other three are sent only when non-null.
        if (options != null) {
            if (options.getDbdsoptions() != null) {
                dbdsOptions = options.getDbdsoptions();
            }
            if (options.getDbappoptions() != null) {
                dbappOptions = options.getDbappoptions();
            }
            if (options.getDbtempschema() != null) {
                dbTempSchema = options.getDbtempschema();
            }
            if (options.getDbmstemp()) {
                dbmsTemp = "YES";
            } else {
                dbmsTemp = "NO";
            }
        }

        if (dbdsOptions != null) {
            args.put("dbdsOptions", dbdsOptions);
        }

        if (dbappOptions != null) {
            args.put("dbappOptions", dbappOptions);
        }

        if (dbTempSchema != null) {
            args.put("dbTempSchema", dbTempSchema);
        }
        if (dbmsTemp != null) {
            args.put("dbmsTemp", dbmsTemp);
        }
    }

    /**
     * @return businessContextCode.
     */
    public String getBusinessContextCode() {
        return _businessContextCode;
    }

    /**
     * @return subjectIdCode.
     */
    public String getSubjectIdCode() {
        return _subjectIdCode;
    }

   /**
     * @return subjectHash.
     */
    public String getSubjectHash() {
        return _subjectHash;
    }

    /**
     * @return channelCodes.
     */
    public List<String> getChannelCodes() {
        return _channelCodes;
    }

    /**
     * @return _commDO.
     */
    public CommunicationDO getCommunicationDO() {
        return _commDO;
    }

     /**
      * @return _srcLibStmt.
     */
    public String getSrcLibStmt() {
        return _srcLibStmt;
    }

     /**
      * @return _tgtLibStmt.
     */
    public String getTgtLibStmt() {
        return _tgtLibStmt;
    }

    /**
     * @return target library table schema
     */
    public String getTgtSchema() {
        return _tgtSchema;
    }
    
    /**
     * Sets the target library table schema
     * @param tgtSchema The schema name
     */
    public void setTgtSchema(String tgtSchema) {
        _tgtSchema = tgtSchema;
    }

     /**
      * @return _exportTableName.
     */
    public String getExportTableName() {
         return _exportTableName;
    }

    /**
     * @return _subjectColumns.
     */
    public Map<String,String> getSubjectColumns() {
         return _subjectColumns;
    }

    /**
     * @return _trackingColumn.
     */
    public String getTrackingColumn() {
         return _trackingColumn;
    }

    /**
     * @return upload options if necessary
     */
    public UploadOptionsDO getUploadOptions() {
        return _uploadOptions;
    }
    /**
     * Sets the upload options
     * @param uploadOptions
     */
    public void setUploadOptions(UploadOptionsDO uploadOptions) {
        _uploadOptions = uploadOptions;
    }

    /**
     * @return _dbConnect.
     */
    public String getDbConnect() {
         return _dbConnect;
    }

    /**
     * Sets _dbConnect
     */
    public void setDbConnect(String dbConnect) {
         _dbConnect = dbConnect;
    }

    /**
     * @return _useExpTable
     */
    public boolean isUseExpTable() {
        return _useExpTable;
    }

    /**
     * @return treatmentIds.
     */
    public List<String> getTreatmentIds() {
        return _treatmentIds;
    }

    /**
     * @return member Always return null.
     */
    public String getMember() {
        // Always null.
        return null;
    }

    /**
     * indicates whether this object has one or more streams to send as input to the server. Always returns true.
     * @return true
     */
    public boolean hasStreams() {
        // Always true, so both streams are requested even outside DynTabs mode.
        if (getLog().isDebugEnabled()) {
            getLog().debug("hasStreams called, returning TRUE");
        }
        return true;
    }

    /**
     * gets a list of stream names available to be sent as input to the server. Always returns two streams - a libname
     * stream and a stream with data for staging treatments.
     * @return A List of stream names available to be sent as input to the server.
     */
    public List<String> getAvailableStreams() {
        // Both stream names are always listed in this order. Outside DynTabs mode the
        // staged-treatments stream is an empty TABLE document.
        List<String> streams = new ArrayList<String>();
        streams.add(INVOKE_LIB_STREAM);
        streams.add(STAGED_TREATMENTS_STREAM);
        if (getLog().isDebugEnabled()) {
            getLog().debug("getAvailableStreams called, returning " + streams);
        }
        return streams;
    }

    /**
     * fills a stream with the requested name and provides the output as an OutputStream to this method. The libname
     * stream is written for INVOKE_LIB_STREAM, and the staged treatments XML for STAGED_TREATMENTS_STREAM when DynTabs
     * coupling is used; otherwise, the output will contain an empty XML document.
     * Note that if stream names are provided that this method does not understand, then no error will be thrown.
     * @param streamName the name of the stream to fill.
     * @param stream The OutputStream containing the desired output stream.
     * @throws ProcessRunnerException
     */
    public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException {

        if (getLog().isDebugEnabled()) {
            getLog().debug("fillStream called with stream name " + streamName);
        }

        try {
            OutputStreamWriter osw = newOutputStreamWriter(stream);
            String xml = null;
            //build appropriate xml stream
            if ( streamName.equals( INVOKE_LIB_STREAM ) ) {
                xml = buildInvokeLibStream();
            }
            else if ( isUseExpTable() && streamName.equals( STAGED_TREATMENTS_STREAM ) ) {
                //staged treatments stream
                //create xml document
                Document doc = XMLUtil.newDocument();
                Element root = doc.createElement("TABLE");
                //build subject columns stream
                Element subjxml = buildSubjectColumnsXmlStream( doc );
                //build package tracking stream
                Element pkgxml = buildPackageTrackingXmlStream( doc );
                //build staged treatments stream
                Element trmtxml = buildTreatmentsXmlStream( doc );
                // Children go under TABLE in this fixed order: subject columns, package tracking,
                // treatments.
                root.appendChild( subjxml );
                root.appendChild( pkgxml );
                root.appendChild( trmtxml );
                
                doc.appendChild(root);
                xml = XMLUtil.nodeToString( doc );
            }
            else {
                //empty stream
                xml = buildEmptyStream();
            }

            if (getLog().isDebugEnabled()) {
                StringBuffer stb = new StringBuffer();
                stb.append("Wrote the following xml to the stream: ");
                // The libname stream holds the unmasked library statements whatever hidePasswords
                // was set to in getArgsMap, so only the debug copy is masked.
                stb.append(PasswordUtils.maskLibname(xml));
                getLog().debug(stb);
            }

            osw.write(xml);
            // Closing the writer also closes the stream passed in, so nothing more can be written
            // to it after this call.
            osw.close();
        }
        catch (ApplicationException e) {
            throw new ProcessRunnerException("Error creating staging stream stored process.", e);
        }
        catch (Exception e) {
            throw new ProcessRunnerException("Error creating stream xml", e);
        }
    }

    /**
     * Builds xml for empty stream by creating a document with a table element defined.
     * @return An empty xml stream.
     * @throws ApplicationException
     */
    private String buildEmptyStream() throws ApplicationException {
        try {
            Document doc = XMLUtil.newDocument();
            Element root = doc.createElement("TABLE");
            doc.appendChild(root);
            return XMLUtil.nodeToString(doc);
        }
        catch (XMLUtil.XMLException e) {
            throw new ApplicationException("Error creating empty stream xml", e);
        }
    }

    /**
     * Builds the libname statements stream.  Will build it from target library property, as well as source library if DynTabs methodology is used.
     * @return Library stream for injection of libname statements at runtime.
     * @throws ApplicationException
     */
    private String buildInvokeLibStream() throws ApplicationException {
        try {
            Document doc = XMLUtil.newDocument();
            Element root = doc.createElement("TABLE");
	    	Node node = doc.createElement("INVOKE_LIBRARIES");
	    	node.appendChild(XMLUtil.newTextElement(doc, "name", "abc"));
	    	node.appendChild(XMLUtil.newTextElement(doc, "libstmt", "abc"));
	    	root.appendChild(node);
	
	    	// The source library entry is written only in DynTabs mode, between the first entry
	    	// and the target library entry.
	    	if ( isUseExpTable() ) {
		    	node = doc.createElement("INVOKE_LIBRARIES");
		    	node.appendChild(XMLUtil.newTextElement(doc, "name", "srcLibStmt"));
		    	node.appendChild(XMLUtil.newTextElement(doc, "libstmt", getSrcLibStmt()));
		    	root.appendChild(node);
	    	}
	
	    	node = doc.createElement("INVOKE_LIBRARIES");
	    	node.appendChild(XMLUtil.newTextElement(doc, "name", "tgtLibStmt"));
	    	node.appendChild(XMLUtil.newTextElement(doc, "libstmt", getTgtLibStmt()));
	    	root.appendChild(node);
	
	        doc.appendChild(root);
	        return XMLUtil.nodeToString(doc);
        }
        catch (XMLUtil.XMLException e) {
            throw new ApplicationException("Error creating libraries stream xml", e);
        }
    }

    /**
     * Builds an XML stream containing the subject columns involved with treatment removal.
     * @return Nodes for the subject columns
     * @throws ApplicationException
     */
    private Element buildSubjectColumnsXmlStream( Document doc ) throws ApplicationException {
    	Element root = doc.createElement("SUBJECT_COLUMNS");
    	int idx = 0;
   	 	// SUBJECT_INDEX is zero-based and follows the supplied map's iteration order, so the
   	 	// numbering is only stable if that map has a stable order. getArgsMap's validate rejects a
   	 	// null or empty map; this method does not check it.
   	 	for ( String name : getSubjectColumns().keySet() ) {
   	 		String type = getSubjectColumns().get( name );
    		Node subjNode = doc.createElement("SUBJECT");
    		subjNode.appendChild(XMLUtil.newTextElement(doc, "SUBJECT_INDEX", String.valueOf(idx)));
    		subjNode.appendChild(XMLUtil.newTextElement(doc, "SUBJECT_NAME", name));
    		subjNode.appendChild(XMLUtil.newTextElement(doc, "SUBJECT_TYPE", type));
    		root.appendChild(subjNode);
    		idx++;
    	}
   	 	
   	 	return root;
    }

    /**
     * Builds XML stream containing the treatments that are candidates for removal based on the target audiences for the communication.
     * @return Element containing the treatment nodes
     * @throws ApplicationException 
     */
    private Element buildTreatmentsXmlStream( Document doc ) throws ApplicationException {
    	Element root = doc.createElement("TREATMENTS");
    	// Taken once, so every TREATMENT node in this stream gets the same STAGED_DTTM.
    	Date curDate = new Date();
    	boolean allSelected = false;

    	CommunicationDO commDO = getCommunicationDO();
    	List<AudienceDO> auList = commDO.getAudienceList();
	   	// A communication without audiences still yields an empty TREATMENTS element, which
	   	// fillStream appends as usual.
	   	if ( auList == null || auList.isEmpty() ) { return root; }
	
	   	//iterate through the audience targets
	   	List<String> treatmentHashList = new ArrayList<String>();
	   	for (AudienceDO auDO : auList) {
	   		int remTrMethod = auDO.getRemoveStagedTreatmentsMethod();
	   		// Audiences with method 4, or with staging removal turned off, are skipped with only
	   		// an info log. No node is written for them here or in the package tracking stream.
	   		if ( remTrMethod == 4 ) { 
			   	if (getLog().isInfoEnabled()) {
			   		StringBuilder sb = new StringBuilder();
			   		sb.append("Audience not specified for treatment removal (")
			   			.append(remTrMethod).append("/").append(auDO.isRemoveStaging());
			   		sb.append(") - Communication: ").append(getCommunicationDO());
			   		sb.append(" - Audience: ").append(auDO.getNodeName());
			   		getLog().info(sb);
			   	}
	   			continue; 
	   		}
	   		if ( !auDO.isRemoveStaging() ) {
			   	if (getLog().isInfoEnabled()) {
			   		StringBuilder sb = new StringBuilder();
			   		sb.append("Audience not specified for treatment removal (")
		   				.append(remTrMethod).append("/").append(auDO.isRemoveStaging());
			   		sb.append(") - Communication: ").append(getCommunicationDO());
			   		sb.append(" - Audience: ").append(auDO.getNodeName());
			   		getLog().info(sb);
			   	}
	   			continue;
	   		}
	   	
	   		// All treatments for this audience: remember it so a single ALL node is added afterwards
	   		if ( remTrMethod == 0 )  	{
			   	if (getLog().isInfoEnabled()) {
			   		StringBuilder sb = new StringBuilder();
			   		sb.append("All treatments for this audience (")
	   					.append(remTrMethod).append(")");
			   		sb.append(" - Communication: ").append(getCommunicationDO());
			   		sb.append(" - Audience: ").append(auDO.getNodeName());
			   		getLog().info(sb);
			   	}
			   	// Any number of audiences using method 0 produce a single ALL_TREATMENTS node
			   	// after the loop, not one per audience.
			   	allSelected = true; continue;
		   	}
	   		if ( remTrMethod == 2 ) {
	   			List<TreatmentDO> trList = auDO.getRemovedTreatmentList();
			   	// With method 2 but no listed treatments the audience contributes nothing, and
			   	// only a warning is logged. Null entries inside the list are skipped silently.
			   	if (( trList == null ) || ( trList.isEmpty() )) {
				   	if (getLog().isWarnEnabled()) {
				   		StringBuilder sb = new StringBuilder();
				   		sb.append("Specific treatment not specified");
				   		sb.append(" - Communication: ").append(getCommunicationDO());
				   		sb.append(" - Audience: ").append(auDO.getNodeName());
				   		getLog().warn(sb);
				   	}
			   		continue;
			   	}
	   			for ( TreatmentDO trDO : trList ) {
	   				if (trDO == null) { continue; }
	   				String trId = trDO.getId();
	   				// Column ID joins the treatment ID and copy number, so ID "T1" with copy 2
	   				// gives "T1_2".
	   				String trIdCp = trId+"_"+trDO.getCopyNumber();
	   				// A treatment's hash is its tracking code when it is dynamic, otherwise its
	   				// surrogate key as text. A dynamic treatment with no tracking code falls back
	   				// to the surrogate key, and a missing surrogate key becomes ".", so treatments
	   				// without either share the hash ".".
	   				String treatmentSK = trDO.getSurrogateKeyNbr() != null ? trDO.getSurrogateKeyNbr().toString() : "." ;
	   				String trHash = trDO.isDynamic() ? trDO.getTrackingCode() : treatmentSK;
	   				trHash = (trHash != null) ? trHash : treatmentSK;
	   				// This list spans all audiences, so a treatment removed from several audiences
	   				// is written only once. Non-dynamic treatments without a surrogate key all
	   				// hash to "." and only the first of them is kept.
	   				if ( treatmentHashList.contains(trHash) ) { continue; }
	   		   		String name = trDO.getName();
	   		   		String code = trDO.getCode();
	   		   		String desc = trDO.getDescription();
	   				// The random-score flag is always 0 for nodes built here.
	   				int scoreRandomFlag = 0;
	   				Double score = null;
	   				if ( trDO.hasScore() ) { 
	   					// A Double score is used as is; any other value is parsed from its
	   					// toString(). Text that is not numeric throws NumberFormatException, which
	   					// fillStream turns into a ProcessRunnerException.
	   					if ( trDO.getScore().getValue() instanceof Double ) {
	   						score = (Double)trDO.getScore().getValue();
	   					} else {
		   					score = Double.valueOf((trDO.getScore().getValue()).toString());
	   					}
	   				}
	   		   		String scoreTxt = ( score != null ) ? score.toString() : "."; 
	   				String linkText = (trDO.getAssetLink() != null) ? trDO.getAssetLink().getLabel() : "" ;
	   				String linkUrl = (trDO.getAssetLink() != null) ? trDO.getAssetLink().getLink() : "" ;
	   				String folder = (trDO.getFolder() != null && trDO.getFolder().getName() != null) ? trDO.getFolder().getName() : "";
	   				String startDateTxt = StagingHelper.getFormattedDate(trDO.getStartDate());
	   				String endDateTxt = StagingHelper.getFormattedDate(trDO.getEndDate());
		    		Node trmtNode = getTreatmentNode(doc, name, code, desc, treatmentSK, trHash, trId, trIdCp,
		    		    				linkText, linkUrl, folder, scoreTxt, scoreRandomFlag, startDateTxt, endDateTxt,
		    		    				curDate);
	    		   	root.appendChild(trmtNode);
	    		   	treatmentHashList.add(trHash);
	    		}
				continue;
	   		}
	   		
	   		// else, don't recognize the contacted treatment method
	   		if (getLog().isWarnEnabled()) {
	   	    		StringBuilder sb = new StringBuilder();
			   		sb.append("Staging removal method not supported: ").append(remTrMethod); 
			   		sb.append(" - Communication: ").append(getCommunicationDO());
			   		sb.append(" - Audience: ").append(auDO.getNodeName());
			   		getLog().warn(sb);
	   		}
	   	}

	   	// Some audience selected all treatments - add an ALL treatments node
	   	if ( allSelected ) {
	   		String allTrmts = "ALL_TREATMENTS";
	   		Node trmtNode = getTreatmentNode(doc, "", "", "", "0", allTrmts, allTrmts, "", "",
	    				"", "", "0", 0, "", "", curDate);
	    	root.appendChild(trmtNode);
	   	}
	   	return root;
    }

    /**
     * Creates XML node for a given target treatment.
     * @param doc - XML Document to attach nodes to (its owner)
     * @param name
     * @param code
     * @param desc
     * @return XML node with appropriate information for a treatment node.
     */
    private Node getTreatmentNode(Document doc, String name, String code, String desc, 
    								String treatmentSK, String trHash, String trId, String trIdCp,
    								String linkText, String linkUrl, String folder, String scoreTxt, 
    								int scoreRandomFlag, String startDateTxt, String endDateTxt, 
    								Date curDate) {
    	// The shared timestamp is converted to GMT before formatting; the start and end dates
    	// passed in are formatted by the caller without that conversion.
    	Date gmtCurDate = StagingHelper.convertDateTimezone( curDate, "GMT" );
		String curDateTxt = StagingHelper.getFormattedDate(gmtCurDate);
    	
		// Create new node element containing all information for this treatment
		Node trmtNode = doc.createElement("TREATMENT");
		trmtNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_SK", treatmentSK));
		trmtNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_HASH_VAL", trHash));
		trmtNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_ID", trId));
		trmtNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_COLUMN_ID", trIdCp));
		trmtNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_NM", name));
		trmtNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_CD", code));
		trmtNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_DESC", desc));
		trmtNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_REFERENCE_TXT", linkText));
		trmtNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_REFERENCE_URL", linkUrl));
		trmtNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_FOLDER_TXT", folder));
		trmtNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_SCORE", scoreTxt));
		trmtNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_RANDOM_SCORE_FLG", String.valueOf(scoreRandomFlag)));
		trmtNode.appendChild(XMLUtil.newTextElement(doc, "START_DTTM", startDateTxt));
		trmtNode.appendChild(XMLUtil.newTextElement(doc, "END_DTTM", endDateTxt));
		trmtNode.appendChild(XMLUtil.newTextElement(doc, "STAGED_DTTM", curDateTxt));
		trmtNode.appendChild(XMLUtil.newTextElement(doc, "CUSTOM_FIELDS", ""));
		trmtNode.appendChild(XMLUtil.newTextElement(doc, "CUSTOM_FIELDS_LENGTH", "0"));
		trmtNode.appendChild(XMLUtil.newTextElement(doc, "CUSTOM_LIST_FIELDS", ""));
		trmtNode.appendChild(XMLUtil.newTextElement(doc, "CUSTOM_LIST_FIELDS_LENGTH", "0"));

		return trmtNode;
    }

    /**
     * Builds an XML stream containing a tracking node corresponding to the target treatment for the communication.  This node will contain
     * information about the treatment and the counts of treatments staged and contacted.
     * @return Stream of XML containing package tracking nodes
     * @throws ApplicationException
     */
    private Element buildPackageTrackingXmlStream( Document doc ) throws ApplicationException {
    	Element root = doc.createElement("PACKAGE_TRACKING");
    	Date curDate = new Date();

    	CommunicationDO commDO = getCommunicationDO();
    	// Tracking code and package surrogate key are looked up for the communication's highest
    	// used occurrence number. A missing package key is written as ".".
    	int currOccur = commDO.getHighestUsedOccurrenceNumber();
    	List<AudienceDO> auList = commDO.getAudienceList();
	   	// Returning before the loop leaves an empty PACKAGE_TRACKING element under TABLE.
	   	if ( auList == null || auList.isEmpty() ) { return root; }
	
	   	for (AudienceDO auDO : auList) {
	   		// Get the needed attributes from the audience
	   		String trackingCd = String.valueOf(auDO.getTrackingCode(currOccur));
			Long cellSK = auDO.getPackageSurrogateKeyNbr(currOccur);
	   		String cellSKTxt = (cellSK != null) ? cellSK.toString() : "." ;

	   		int remTrMethod = auDO.getRemoveStagedTreatmentsMethod();

	   		// Check if staging removal is specified for this audience.
	   		if ( (remTrMethod == 4) || (!auDO.isRemoveStaging()) ) { continue; }
	   	
	   		// Method 0 adds one ALL_TREATMENTS node per audience here, while the treatments stream
	   		// adds just one in total.
	   		if ( remTrMethod == 0 )  	{
	   			//Create the package tracking node for this occurrence and audience - distinguished by package SK and tracking cd
	   			String allTrmts = "ALL_TREATMENTS";
	    		Node pkgNode = getPackageNode(doc, trackingCd, allTrmts, allTrmts, cellSKTxt, "", "", 1, 1);
	    		root.appendChild(pkgNode);
		   		continue; 
		   	}

	   		if ( remTrMethod != 2 ) { continue; }
			List<TreatmentDO> trList = auDO.getRemovedTreatmentList();
	   		// A null list is skipped here without the warning the treatments stream logs.
	   		if ( trList == null ) { continue; }
	   		int trmtCnt = 0;
	   		// Unlike the treatments stream, this list is reset for each audience, so a treatment
	   		// listed under two audiences gets a PACKAGE node in each.
	   		List<String> treatmentHashList = new ArrayList<String>();
   			for ( TreatmentDO trDO : trList )   {
   				if (trDO == null) { continue; }
   				String trId = trDO.getId();
   				String treatmentSK = trDO.getSurrogateKeyNbr() != null ? trDO.getSurrogateKeyNbr().toString() : "." ;
   				String trHash = trDO.isDynamic() ? trDO.getTrackingCode() : treatmentSK;
   				trHash = (trHash != null) ? trHash : treatmentSK;
   				// A repeated hash within one audience still gets its own PACKAGE node but does not
   				// raise the count. For hashes A, B, A the nodes carry TREATMENT_CNT 1, 2, 2.
   				if ( !treatmentHashList.contains(trHash) ) {
   					trmtCnt++;
   					treatmentHashList.add(trHash);
       			}
   			   	Date tgtStartDt = StagingHelper.getTargetDeliveryDate(trDO, true, curDate);
   			   	Date tgtEndDt = StagingHelper.getTargetDeliveryDate(trDO, false, curDate);
   			   	String tgtStartDtTxt = StagingHelper.getFormattedDate(tgtStartDt);
   			   	String tgtEndDtTxt = StagingHelper.getFormattedDate(tgtEndDt);
   			   	
   			   	//Create the package tracking node for this occurrence and audience
	    		Node pkgNode = getPackageNode(doc, trackingCd, trHash, trId, cellSKTxt, tgtStartDtTxt, tgtEndDtTxt, 1, trmtCnt);
	    	    root.appendChild(pkgNode);
    		}
   		}
   		return root;
   }

    /**
     * Creates XML node for package tracking for a given target treatment.
     * @param doc - Document to which the node will be added
     * @param trackingCd
     * @param trHash
     * @param trId
     * @param cellSKTxt
     * @param tgtStartDtTxt
     * @param tgtEndDtTxt
     * @param stgCnt
     * @param trmtCnt
     * @return XML node with appropriate information for a package node.
     */
    private Node getPackageNode(Document doc, String trackingCd, String trHash, String trId, String cellSKTxt, 
    String tgtStartDtTxt, String tgtEndDtTxt, long stgCnt, long trmtCnt) {
	    // Create new package tracking node element containing all information for this occurrence and offer combo
	    Node pkgNode = doc.createElement("PACKAGE");
	    // The element name is whatever tracking column name was supplied, so it must be a legal
	    // XML element name. Only getArgsMap's validate checks it for null.
	    pkgNode.appendChild(XMLUtil.newTextElement(doc, getTrackingColumn(), trackingCd));
	    pkgNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_HASH_VAL", trHash));
	    pkgNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_ID", trId));
	    pkgNode.appendChild(XMLUtil.newTextElement(doc, "CONTRIBUTING_CELL_PACKAGE_SK", cellSKTxt));
	    pkgNode.appendChild(XMLUtil.newTextElement(doc, "TARGET_START_DTTM", tgtStartDtTxt));
	    pkgNode.appendChild(XMLUtil.newTextElement(doc, "TARGET_END_DTTM", tgtEndDtTxt));
	    pkgNode.appendChild(XMLUtil.newTextElement(doc, "STAGED_CNT", String.valueOf(stgCnt)));
	    pkgNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_CNT", String.valueOf(trmtCnt)));

	    return pkgNode;
    }

    /**
     * validates that the required parameters are set; the DynTabs coupling parameters are only checked when that
     * coupling is used.
     * @throws CodingException
     */
    private void validate() throws CodingException {
        if (getBusinessContextCode() == null) {
            throw new CodingException("No business context code for treatment staging.");
        }
        if ( getTgtLibStmt() == null) {
            throw new CodingException("No target libname for treatment staging.");
        }
    	// Subject ID code and channel codes are only required in DynTabs mode, even though both
    	// are always put in the argument map.
    	if ( isUseExpTable() ) {
	        if (getSubjectIdCode() == null) {
	            throw new CodingException("No subject ID code for treatment staging.");
	        }
	        if (getSubjectHash() == null) {
	            throw new CodingException("No subject hash for treatment staging.");
	        }
	        if (getCommunicationDO() == null) {
	            throw new CodingException("No communication DO object for treatment staging.");
	        }
	        if (getChannelCodes() == null) {
	            throw new CodingException("No channel code for treatment staging.");
	        }
	        if (getSrcLibStmt() == null) {
	            throw new CodingException("No source libname for treatment staging.");
	        }
	        if (getExportTableName() == null) {
	            throw new CodingException("No export table name for treatment staging.");
	        }
	        // An empty map is rejected as well as null, so the SUBJECT_COLUMNS element always has
	        // at least one SUBJECT when building follows a successful getArgsMap.
	        if (getSubjectColumns() == null || getSubjectColumns().isEmpty()) {
	            throw new CodingException("No subject column names for treatment staging.");
	        }
	        if (getTrackingColumn() == null) {
	            throw new CodingException("No tracking column name for treatment staging.");
	        }
    	}
    }
}

/*
 * Supplies the inputs for the MAPublish stored process: a validated argument map and two XML
 * metadata streams that it writes to the process on request. Callers fill the object through its
 * setters (campaign ID and name, business context and entity map, plus optional purpose, publish
 * type, SKs, upload options and reporting libref) before getArgsMap runs, because that call
 * validates and rejects missing required values. The pubmeta stream is built by flattening the
 * entity map into XML rows and then rewriting selected elements as text, while the plrmeta stream
 * describes two library entries. A static map shared by all instances records, per campaign ID,
 * whether pubmeta output was produced.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.cm.client.PublishConst;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.export.client.ExportFieldKeyDO;
import com.ralnoro.analytics.crm.export.client.ExportHelper;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.TagAttribute;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.CIStringHelper;
import com.ralnoro.analytics.crm.util.XMLUtil;
import com.ralnoro.ci.services.common.util.PasswordUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class PublishStoredProcessData extends StoredProcessData {

  private static final long serialVersionUID = 6;
  
  public static final String STREAMFORMAT_TABLES = "tables";
  
  public static final String STREAMFORMAT_XML = "xml";
  
  /**
   * Name given to the stored process in the constructor through setName.
   */
  private static final String STOREDPROCESSNAME = "MAPublish";

  /**
   * Stream names must match those returned by getAvailableStreams; fillStream dispatches on them,
   * pubmeta to the entity-table XML and plrmeta to the library XML.
   */
  private static final String STREAMNAME = "pubmeta";
  
  private static final String STREAMNAME2 = "plrmeta";
  
  public static final String PURPOSE_CAMPAIGN = "CAMPAIGN";
  
  public static final String PURPOSE_CAMPAIGN_DELETION = "CAMPAIGN_DELETION";
  
  public static final String PURPOSE_CAMPAIGN_GROUP = "CAMPAIGN_GROUP";
  
  public static final String PURPOSE_CAMPAIGN_GROUP_DELETION = "CAMPAIGN_GROUP_DELETION";
  
  public static final String PURPOSE_COMMUNICATION_EXPORT = "COMMUNICATION_EXPORT";

  public static final String PURPOSE_DELETE_COMMUNICATION_OCCURRENCE = "DELETE_COMMUNICATION_OCCURRENCE";
  
  public static final String PURPOSE_TREATMENT_DELETION = "TREATMENT_DELETION";
  
  public static final String PURPOSE_TREATMENT_CAMPAIGN_SET = "TREATMENT_CAMPAIGN_SET";
  
  public static final String PURPOSE_TREATMENT_CAMPAIGN_SET_DELETION = "TREATMENT_CAMPAIGN_SET_DELETION";
  
  public static final String PURPOSE_CHANNEL_ADD = "CHANNEL";
  
  public static final String PURPOSE_GLOBAL_CONTACT_RULE = "GLOBAL_CONTACT_RULE";
  
  public static final String CLEAN_PUBLISH_TRUE = "Y";
  
  public static final String CLEAN_PUBLISH_FALSE = "N";
 
  public static final String PUBLISH_TYPE_NOTDEFINED = "";
  
  public static final String PUBLISH_TYPE_PREEXEC = "PreExec";
  
  public static final String PUBLISH_TYPE_POSTEXEC = "PostExec";
  
  public static final String PUBLISH_TYPE_FULL = "Full";

  public static final String PUBLISH_TYPE_INCREMENTAL = "Incremental";
  
  /**
   * Element names used in generated XML: TABLE is the root of every document, TABLES wraps several
   * per-table documents, and CCCPTData with an ENTITY child marks each row in the tables stream
   * format.
   */
  private static final String CCCPT_TAG = "CCCPTData";
  private static final String TABLE_TAG = "TABLE";
  private static final String TABLES_TAG = "TABLES";
  private static final String ENTITY_TAG = "ENTITY";
  
  /**
   * System property naming a directory; the debug writers do nothing unless it is set to a
   * non-blank value.
   */
  private static final String DATA_FILE_PATH = "sas.stp.madata.path";
  
  private String _member = null;
  
	/**
	 * Maps entity name (String) to a List of rows, each row a List of FlowKeyValuePair; required
	 * by validate and read by both getTableNames and unpackDataToTables, which both walk its keys
	 * in the same sorted order.
	 */
	private HashMap _entityHashMap = null;
	
	private String _businessContextName = null;

	private String _campaignID = null;
	
	private String _campaignName = null;
	
  private FolderDO _campaignFolder = null;
  
  /**
   * Either "tables" (matched ignoring case) or "xml" (matched exactly); any other value, including
   * "XML" or null, makes unpackDataToTables throw.
   */
  private String _streamFormat = STREAMFORMAT_XML;
  
  private UploadOptionsDO _uploadOptions = null;
  
  private String _deleteCommSK = null;
  
  /**
   * Returned by getEmptyValueFor: the first for numeric and date return types, the second for
   * every other type.
   */
  private final String _emptyNumStringReplacement = ".";
  private final String _emptyStringReplacement = "";
  
  private String _reportingLibRef = "";
  
  /**
   * Defaults sent as the purpose and cleanPublish arguments when no setter is called: CAMPAIGN and
   * N.
   */
  private String _purpose = PURPOSE_CAMPAIGN;
  
  private String _clean = CLEAN_PUBLISH_FALSE;
  
  private Long _executeCommSK = null;
  
  /**
   * No default; getArgsMap puts it under PublishType even when it is still null.
   */
  private String _publishType = null;
  
  private String solutionTable = null;

  /**
   * Static and shared by every instance, keyed by campaign ID. An entry must be created with
   * setDataWritten before buildXmlStream runs, because replaceDataWritten only overwrites existing
   * keys; removeDataWritten reads and clears it.
   */
  private static ConcurrentMap<String, Boolean> _dataWritten = new ConcurrentHashMap<String, Boolean>();
  
  private int debugFileCount = 0;

  /**
   * Sets the stored process name and gives the inherited input table list a fresh empty list.
   */
  public PublishStoredProcessData(SID sid) {
    super(sid);
    setName(STOREDPROCESSNAME);
    this._inputTableList = new ArrayList();
  }

	/**
	 * Validation runs first, so a missing campaign ID, campaign name, business context or entity
	 * map raises CodingException before any argument is built. Entries are added on top of the
	 * superclass map, so a key of the same name here replaces the inherited value.
	 */
	@Override
	public Map getArgsMap() throws CodingException {
		getLog().debug("Starting publish");
		validate();
		
		Map args = super.getArgsMap();
		
		args.put("businessContext", getBusinessContextName());
		args.put("campaignID", getCampaignID());
		args.put("campaignName", getCampaignName());
		args.put("purpose", getPurpose());
		args.put("cleanPublish", getClean());
		args.put("tableNames", getTableNames());
		// COMMUNICATION_SK and solutionTable are only present when set, whereas the other keys are
		// always put, possibly with null values.
		if (getDeleteCommSK() != null) {
		  args.put("COMMUNICATION_SK",getDeleteCommSK());
		}
		
		// Empty string when no execute SK is set or it is not positive; see
		// getExecuteCommSKString.
		args.put("ExecuteCommSk", getExecuteCommSKString());
		
		// Incremental Publish
		// Flag for the type of publish (i.e. registration against workflow nodes)
		//
		// Values:
		//   Full, PreExec, PostExec
		args.put("PublishType", getPublishType());
	  
    if (getSolutionTable() != null) {
      args.put("solutionTable", getSolutionTable());
    }
    
		// Adds the four DB upload option keys, then hands the complete map to the debug writer;
		// the log line below hides passwords in the map text.
		putUploadOptionsIntoArgs(args);
		debugLogWrite("Publish params", "txt", "param", args);

		getLog().debug(
		    "Argument Map:" + CIStringHelper.hidePasswords(args.toString()));
		return args;
	}
  
  @Override
  public String getSolutionTable() {
    return solutionTable;
  }

  @Override
  public void setSolutionTable(String solutionTable) {
    this.solutionTable = solutionTable;
  }

	@Override
	public String getMember() {
		return _member;
	}
	
	public void setMember(String member) {
		this._member = member;
	}
	
	@Override
	public MAResultData getResultInstance() {
	  // Created lazily on first request and reused afterwards, so repeated calls return the same
	  // result object.
	  if (_resultData == null) {
      _resultData = new MAPublishResultData(super._sid);
    }
    return _resultData;
  }

	/**
	 * Checks every required value rather than stopping at the first gap, so one CodingException
	 * message lists all that are missing, along with the values that are present. The business
	 * context branch appends the campaign folder path, which is null when no folder was set.
	 */
	private void validate() throws CodingException {
		boolean fail = false;
		StringBuffer failBuf = new StringBuffer("Publish stored process data.");
		if (this.getCampaignID() == null) {
			failBuf.append(" - campaign ID not supplied");
			fail = true;
		}
    else {
      failBuf.append(" id = " + getCampaignID());
    }
		
		if (this.getCampaignName() == null) {
			failBuf.append(" - Campaign name not supplied");
			fail = true;			
		}
    else {
      failBuf.append(" name = " + getCampaignName());
    }
		
		if (this.getBusinessContextName() == null) {
			failBuf.append(" - business context not set");
			fail = true;				
		}
    else {
      failBuf.append(" context path = " + getCampaignFolderPath());
    }

		if (this.getEntityHashMap() == null) {
		    failBuf.append(" - entityHashMap null");  
		    fail = true;
		}
		
	  	if (fail) {
	  		validationFailure(failBuf);
	  	}
	}
	  
  private void validationFailure(StringBuffer buffer) throws CodingException {
    validationFailure(buffer.toString());
  }
  
  private void validationFailure(String message) throws CodingException {
    getLog().error(message);
    throw new CodingException(message);
  }

  @Override
  public boolean hasStreams() {
    getLog().debug("hasStreams called, returning TRUE");
    return true;
  }
  
  /**
   * A new list is built on each call, always pubmeta then plrmeta; the joined names are only
   * assembled when debug logging is enabled.
   */
  @Override
  public List getAvailableStreams() {
    List<String> streams = new ArrayList<String>();
    streams.add(STREAMNAME);
    streams.add(STREAMNAME2);
    if (getLog().isDebugEnabled()) {
        StringBuilder stb = new StringBuilder();
        stb.append("PublishStoredProcessData#getAvailableStreams called, returning: ");
        boolean first = true;
        for(String stream : streams) {
          if(!first) {
            stb.append(", ");
          } 
          else { 
            first = false; 
          }
          
          stb.append(stream);
        }
        getLog().debug(stb);
    }
    
    return streams;
  }
  
  /**
   * Names other than the two known streams are ignored and nothing is written. IOException,
   * CodingException and ApplicationException from building or writing are rethrown as
   * ProcessRunnerException with the cause attached.
   */
  @Override
  public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException {
    if (getLog().isDebugEnabled()) {
      StringBuilder stb = new StringBuilder();
      stb.append("PublishStoredProcess#fillStream called with streamName ");
      stb.append(streamName);
      getLog().debug(stb);
    }
    
    if(STREAMNAME.equals(streamName) || STREAMNAME2.equals(streamName)) {
      try {
        OutputStreamWriter osw = newOutputStreamWriter(stream);
        String xmlStream = null;
        
        // pubmeta gets the flattened entity-map XML; plrmeta gets the library XML.
        if (STREAMNAME.equals(streamName)) {
          xmlStream = buildXmlStream();
        } 
        else if (STREAMNAME2.equals(streamName)) {
          xmlStream = buildInvokedLibraryXML();
        }
            
        StringBuilder stb = new StringBuilder();
        stb.append("Writing the following XML to the output stream for the publish libstmt: \n");
        stb.append(xmlStream);
        // The logged copy is passed through PasswordUtils.maskLibname; the plrmeta XML includes
        // the reporting libref under its libstmt element.
        getLog().debug(PasswordUtils.maskLibname(stb.toString()));

        // Closing the writer flushes it and, as OutputStreamWriter does, also closes the stream
        // passed in, so that stream cannot be written again after this call.
        osw.write(xmlStream);
        osw.close();
      }
      catch(IOException e) {
        throw new ProcessRunnerException(
            "Error creating metadata stream for export stored process.", e);
      }
      catch (CodingException e) {
        throw new ProcessRunnerException(
            "Coding error creating metadata stream for export stored process.", e);
      } catch (ApplicationException e) {
        throw new ProcessRunnerException(
            "Error creating metadata stream for export stored process.", e);
      }
    }
    
  }
  
  /**
   * Any failure, including a CodingException or a runtime exception from unpacking, is wrapped in
   * a single ApplicationException.
   */
  @Override
  public String buildXmlStream() throws CodingException, ApplicationException {
    try {
      HashMap entityHashMap = getEntityHashMap();
      List<String> xmlStrings = unpackDataToTables(entityHashMap);
      
      String output = null;
      StringBuffer buf = new StringBuffer(2048);
      
      // In xml format unpackDataToTables returns exactly one document, which is used as is. In
      // tables format it returns one document per entity; with several, or with none, they are
      // concatenated inside a TABLES element, so an empty map yields <TABLES></TABLES>.
      if(xmlStrings.size() == 1) {
        buf.append(xmlStrings.get(0));
      }
      else {
        buf.append(openTag(TABLES_TAG));
        for(String it : xmlStrings) {
          buf.append(it);
        }
        buf.append(closeTag(TABLES_TAG));
      }
      output = buf.toString();
      
      if (getLog().isDebugEnabled()) {
        StringBuffer stb = new StringBuffer(2048);
        stb.append("wrote the following xml to the stream ");
        stb.append(output);
        getLog().debug(stb);
      } 
      // Records for this campaign whether non-empty output was produced; has no effect unless
      // setDataWritten already created an entry for the ID.
      replaceDataWritten(getCampaignID(), (output != null && output.length() > 0));
      debugLogWrite("","xml",output);
      return output;
    } 
    catch(Exception e) {
      throw new ApplicationException("Error creating stream xml", e);
    }
  }

  /**
   * Unpacks a HashMap which maps from table name to a List.  
   * The contents of the List is a List of rows, each row being
   * a List of FlowKeyValuePairs. The contents of each pair comprise the 
   * index of the column name and a value which is intended to be
   * the column content.
   * 
   * The result is either a single large xml string or a List of xml strings corresponding
   * to an individual table representation per element of the List. The former depends on
   * the _streamFormat attribute of this class being set to the value "tables" or "xml".
   * If "xml" is used then the output is one large XML file with a simple root and elements
   * corresponding to the various tables. If "tables" is used then each string in the output List
   * is a stand-alone XML file representing a single table.
   * 
   * @param entityHashMap as described above
   * @return either xml or xmlTables depending on attribute _streamFormat
   * @throws ApplicationException
   */
  private List unpackDataToTables(HashMap entityHashMap) throws ApplicationException {
    List xmlStrings = new ArrayList();
    
    boolean squareTables = false;
    
    if(STREAMFORMAT_TABLES.equalsIgnoreCase(_streamFormat)) {
      squareTables = true;
    } 
    else if(STREAMFORMAT_XML.equals(_streamFormat)) {
      squareTables = false;
    } 
    else {
      StringBuffer errMess = new StringBuffer("Unexpected value of ._streamFormat ");
      if (this._streamFormat == null) {
        errMess.append("null");
      } 
      else {
        errMess.append(this._streamFormat);
      }
      getLog().error(errMess);
      throw new ApplicationException(errMess.toString());
    }
    
    Element root = null;
    Document doc = null;
    
    // In xml format a single document and TABLE root are created here and shared by every entity;
    // in tables format they are recreated per entity inside the loop.
    if(!squareTables) {
      //if no square tables then make a single root element.
      try {
        doc = XMLUtil.newDocument();
        root = doc.createElement(TABLE_TAG);
      } 
      catch (XMLUtil.XMLException xmlue) {
        throw new ApplicationException(xmlue);
      }
    }
    
    // Keys are copied and sorted so entities appear in a stable alphabetical order, the same order
    // getTableNames uses for the tableNames argument.
    Set keySet = entityHashMap.keySet();
    List keyList = new ArrayList();
    
    Iterator keyIterator = keySet.iterator();
    while(keyIterator.hasNext()) {
      keyList.add(keyIterator.next());
    }
    Collections.sort(keyList);
    
    Iterator keyListIterator = keyList.iterator();
    while(keyListIterator.hasNext()) {
      Object key = keyListIterator.next();
      // Each level of the map is type-checked, and any mismatch aborts the whole build with an
      // ApplicationException naming the offending key.
      if(!(key instanceof String)) {
        StringBuffer errMess = new StringBuffer("key not String " + key);
        getLog().error(errMess);
        throw new ApplicationException(errMess.toString());
      }
      String entityName = (String)key;
      // Rows are labelled with the publish table name mapped from the entity name, while column
      // names further down are mapped per entity and field.
      String tableName = ExportHelper.getPublishTableNameFor(entityName);
      
      if(squareTables) {
        //if square tables, create new root element use per root table
        try {
          doc = XMLUtil.newDocument();
        } 
        catch (XMLUtil.XMLException xmlue) {
          throw new ApplicationException(xmlue);
        }
        root = doc.createElement(TABLE_TAG);
      }

      Object entityObject = entityHashMap.get(key);
      if(!(entityObject instanceof List)) {
        StringBuffer errMess = new StringBuffer("entityObject not instance of list for key " + key);
        getLog().error(errMess);
        throw new ApplicationException(errMess.toString());
      }
      List entityObjectList = (List)entityObject;

      // One element per row: in tables format a CCCPTData element that starts with an ENTITY child
      // holding the table name, in xml format an element named after the table itself. For
      // example, two rows for one entity in xml format give two sibling elements with that table
      // name under TABLE.
      for(int objListI = 0; objListI < entityObjectList.size(); objListI++) {
        Element entityElement = null;
        if(squareTables) {//element per row using square tables  
          entityElement=doc.createElement(CCCPT_TAG);  
          entityElement.appendChild(XMLUtil.newTextElement(doc, ENTITY_TAG, tableName));
        }
        else {//element per row not square
          entityElement=doc.createElement(tableName);  
        }
        Object rowObject = entityObjectList.get(objListI);
        if(!(rowObject instanceof List)) {
          StringBuffer errMess = new StringBuffer("rowObject not instance of list for key " + key);
          errMess.append("and list index " + objListI);
          getLog().error(errMess);
          throw new ApplicationException(errMess.toString());
        }
        
        // sort it.
        List rowList = (List)rowObject;
        // Sorts the caller's row list in place by FlowKeyValuePair's natural ordering, so column
        // elements come out in a consistent order and the list held in the entity map is reordered
        // as a side effect.
        Collections.sort(rowList);
        
        Iterator rowIterator = rowList.iterator();
        while(rowIterator.hasNext()) {
          Object rowValue = rowIterator.next();
          if(!(rowValue instanceof FlowKeyValuePair)) {
            StringBuffer errMess = new StringBuffer("row value not instance of FlowKeyValuePair for key " + key);
            errMess.append("and list index " + objListI);
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
          }
          FlowKeyValuePair valuePair = (FlowKeyValuePair)rowValue;
          if (valuePair.isSuppressPublish()) {
            /*
             * Don't allow pairs marked as suppress to 
             * appear in the output.
             */
            continue;
          }
          
          Object thisPairKey = valuePair.getKey();
          // A null pair key gives a null field name, and other unexpected key types are rejected
          // by getKeyValue. The value is cast to String, so a pair holding any other value type
          // fails with ClassCastException, which buildXmlStream wraps.
          String fieldName = getKeyValue(thisPairKey);
          String value = (String)valuePair.getValue();

          String columnName = ExportHelper.getPublishColumnName(entityName, fieldName);
          
          // Surrounding whitespace is removed before writing; a null value is passed to
          // newTextElement unchanged.
          if (value != null) {
            value = value.trim();
          }
          Node node = XMLUtil.newTextElement(doc, columnName, value);
          
          // Attributes are copied onto the column element only when both name and value are
          // non-empty; incomplete attributes are dropped without notice.
          if (valuePair.hasTagAttributes()) {
            List<TagAttribute> tagAttributes = valuePair.getTagAttributes();
            for (TagAttribute tagAttribute : tagAttributes) {
              String attribName = tagAttribute.getAttribute();
              String attribValue = tagAttribute.getValue();
              if (attribName != null && attribName.length() > 0 &&
                  attribValue != null && attribValue.length() > 0) {
                // add to element
                Element e = (Element)node;
                e.setAttribute(attribName, attribValue);
              }
            }
          }
          
          entityElement.appendChild(node);
        }
        root.appendChild(entityElement);
      }
      
      // The per-entity document is finished and serialized here; unlike the xml format, these
      // strings do not go through doXMLReplacements.
      if(squareTables) {
        //if square tables store xml document as one table per root element
        try {
          doc.appendChild(root);
          String xmlString = XMLUtil.nodeToString(doc);
          xmlStrings.add(xmlString);
        } 
        catch (XMLUtil.XMLException xmle) {
          throw new ApplicationException(xmle);
        }
      }
    }
    
    // The shared document is serialized once, after all entities are added, and then rewritten as
    // text by doXMLReplacements.
    if(!squareTables) {
      //if not square tables, store one root element as one xml document
      try {
        doc.appendChild(root);
        String xmlString = XMLUtil.nodeToString(doc);
        xmlString = doXMLReplacements(xmlString);
        xmlStrings.add(xmlString);
      } 
      catch (XMLUtil.XMLException xmle) {
        throw new ApplicationException(xmle);
      }
    }
    return xmlStrings;
  }
  
  public void setEntityHashMap(HashMap entityHashMap) {
    this._entityHashMap = entityHashMap;
  }
  
  public HashMap getEntityHashMap() {
    return _entityHashMap;
  }

  public void setBusinessContextName(String businessContextName) {
    this._businessContextName = businessContextName;
  }
  
  public String getBusinessContextName() {
    return _businessContextName;
  }
  
  public void setCampaignID(String campaignID) {
    this._campaignID = campaignID;
  }
  
  public String getCampaignID() {
    return this._campaignID;
  }
  
  public void setCampaignName(String campaignName) {
    this._campaignName = campaignName;
  }
  
  public String getCampaignName() {
    return this._campaignName;
  }
  
  public void setCampaignFolder(FolderDO campaignFolder) {
    this._campaignFolder  = campaignFolder;
  }
  
  public FolderDO getCampaignFolder() {
    return this._campaignFolder;
  }
  
  public String getCampaignFolderPath() {
    String path = null;
    if (this._campaignFolder != null) {
      path = this._campaignFolder.getFullPathName();
    }
    return path;
  }
  
  
  /**
   * Turns a pair key into a field name: an ExportFieldKeyDO gives its field name, a String is used
   * directly, null stays null, and any other type throws ApplicationException.
   */
  private String getKeyValue(Object object) throws ApplicationException {
    String keyValue = null;
    if (object != null) {
      if (object instanceof ExportFieldKeyDO) {
        keyValue = ((ExportFieldKeyDO) object).getFieldName();
      } else if (object instanceof String) {
        keyValue = (String) object;
      } else {
        StringBuffer errMess = new StringBuffer("Object of class "
            + object.getClass().getName());
        errMess.append(" passed to getKeyValue()");
        getLog().error(errMess);
        throw new ApplicationException(errMess.toString());
      }
    }
    return keyValue;
  }

  public void setStreamFormat(String streamFormat) {
    _streamFormat = streamFormat;
  }
  
  public String getStreamFormat() {
    return _streamFormat;
  }

  private String openTag(String tag) {
    return "<" + tag + ">";
  }
  
  private String closeTag(String tag) {
    return "</" + tag + ">";
  }

  /**
   * Reduces a type name to its simple name in upper case and picks the numeric replacement for
   * INT, LONG, INTEGER, DOUBLE, FLOAT or anything ending in DATE. For example java.lang.Integer
   * becomes INTEGER and gets ".", java.sql.Timestamp becomes TIMESTAMP and gets the empty string,
   * and java.util.Date becomes DATE and gets ".".
   */
  private String getEmptyValueFor(String className) {
    String returnVal = _emptyStringReplacement;
    if(className != null) {
      int pos = className.lastIndexOf(".");//strip the java object off
      if(pos >= 0) {
        className = className.substring(pos+1);
      }
      className = className.toUpperCase();  
      if(className.equals("INT") || className.equals("LONG") 
          || className.equals("INTEGER") 
          || className.equals("DOUBLE") || className.equals("FLOAT")
          || className.endsWith("DATE")) {
        returnVal = _emptyNumStringReplacement;
      }
    } 
    else {
      System.out.println("!");
    }
    return returnVal;
  }
  
  /**
   * Only keys of type ExportFieldKeyDO carry a return type; null pairs, String keys and other keys
   * all get the empty string replacement.
   */
  String getEmptyValueFor(FlowKeyValuePair fkvp) {
    String returnVal = _emptyStringReplacement;
    if(fkvp != null) {
      Object key = fkvp.getKey();
      if(key instanceof ExportFieldKeyDO) {
        String fieldReturnType = ((ExportFieldKeyDO)key).getFieldReturnType();
        returnVal = getEmptyValueFor(fieldReturnType);
      }
    }
    return returnVal;
  }
  

  /**
   * Null is normalized to the empty string here and again in the getter, so callers of
   * getReportingLibref never receive null.
   */
  public void setReportingLibref(String reportingLibRef) {
    _reportingLibRef = reportingLibRef;
    if(_reportingLibRef == null) {
      _reportingLibRef = "";
    }
  }
  
  public String getReportingLibref() {
    if(_reportingLibRef == null) {
      _reportingLibRef = "";
    }
    return _reportingLibRef;
  }
  
  /**
   * The purpose is a string that will pass information to the MAPublish 
   * SAS stored process to determine which campaign id in the back end to
   * use...
   * 
   * @param purpose
   */
  public void setPurpose(String purpose) {
    _purpose = purpose;
  }
  
  public String getPurpose() {
    return _purpose;
  }

  public void setClean(String clean) {
    _clean = clean;
  }
  
  public String getClean() {
    return _clean;
  }
  
  /**
   * Joins the entity map's String keys in sorted order with commas, skipping keys of other types;
   * for keys B and A the result is "A,B". A null or empty map gives the empty string, which is
   * then passed as the tableNames argument.
   */
  public String getTableNames() {
    StringBuffer namesBuf = new StringBuffer();
    HashMap map = getEntityHashMap();
    if(map != null) {
      Set keySet = map.keySet();
      if(keySet != null && keySet.size() > 0) {
        List<String> keyList = new ArrayList<String>();
        Iterator keyIterator = keySet.iterator();
        while(keyIterator.hasNext()) {
          Object next = keyIterator.next();
          if(next instanceof String) {
            keyList.add((String)next);
          }
        }
        Collections.sort(keyList);
        Iterator<String> entityIt = keyList.iterator();
        while(entityIt.hasNext()) {
          namesBuf.append(entityIt.next());
          if(entityIt.hasNext()) {
            namesBuf.append(",");
          }
        }
      }
    }
    
    String names = namesBuf.toString();

    if (getLog().isDebugEnabled()) {
      final String intro = "wrote table names to param tablenames ";
      StringBuffer stb = new StringBuffer(intro.length() + names.length());
      stb.append(intro);
      stb.append(names);
      getLog().debug(stb);
    }
    
    return names;
  }
  
  /**
   * Rewrites the serialized xml-format document as text in three passes: collapse certain elements
   * to self-closing tags, delete pseudo-table elements, and merge adjacent NEWCODES elements. The
   * string passed in is returned unchanged when nothing matched.
   */
  private String doXMLReplacements(String xmlString) {
    if(xmlString != null) {
      StringBuffer buf = new StringBuffer(xmlString);
      boolean anyChange = false;
      // Scenario 1 handles COMMUNICATION_SK, 2 to 4 handle the first three entries of
      // PublishConst.CHANGED_OBJECT_TYPE_CODE_TAGS, and 5 handles CELL_PACKAGE_SK; the start parts
      // require a space after the tag name, so only start tags carrying attributes match.
      for(int scenario = 1; scenario <= 5; scenario++) {
        String startPart = null;
        String endPart = null;
        /*
         * todo: considering checking the 'active' tags to see if the entire element 
         * must be removed ... below we're only tackling the design time types...
         */
        final int MAX_SEPARATION_PARTS;
        
        switch(scenario) {
        case 1: 
          startPart = "<COMMUNICATION_SK VAL";
          endPart = "COMMUNICATION_SK>";
          // The limit is measured from the start of the start part to the start of the end part;
          // "<COMMUNICATION_SK VAL" has 21 characters, so the end part must begin within 51
          // characters.
          MAX_SEPARATION_PARTS = (startPart.length() + 30);
          break;
        case 2:
        case 3:
        case 4: {
          final String changedObjectTypeCode = PublishConst.CHANGED_OBJECT_TYPE_CODE_TAGS[(scenario - 2)];
          startPart = "<" + changedObjectTypeCode + " ";
          endPart = changedObjectTypeCode + ">";
          // The whole string length exceeds any possible distance between two positions in it, so
          // the distance check never stops these scenarios.
          MAX_SEPARATION_PARTS = xmlString.length();
          break;
        } 
        case 5: {
          startPart = "<CELL_PACKAGE_SK VAL";
          endPart = "CELL_PACKAGE_SK>";
          // "<CELL_PACKAGE_SK VAL" has 20 characters, so the limit here is 50.
          MAX_SEPARATION_PARTS = (startPart.length() + 30);
          break;
        }
        default:
          /*
           * MAX_SEPARATION_PARTS required to be definitely assigned.
           */
          MAX_SEPARATION_PARTS = -1;
        }

        
        int fromIndex = 0;
        
        // The > 0 test skips a match at index 0, which in this document holds the declaration or
        // the TABLE root rather than one of these tags.
        while(buf.indexOf(startPart, fromIndex) > 0) {
          boolean replacementDone = false; 

          int indexOfStartPart = buf.indexOf(startPart, fromIndex);
          int indexOfEndPart = buf.indexOf(endPart, indexOfStartPart);
          
          if((indexOfStartPart > 0)
              && (indexOfEndPart > indexOfStartPart)) {
            
            // If the first end part lies beyond the limit, a warning is logged and this scenario
            // stops, leaving that element and any later ones unchanged.
            if((indexOfEndPart - indexOfStartPart) > MAX_SEPARATION_PARTS) {
              //if the end part is too far away from the start part, something
              //is wrong. Let's not mess around.
              String msg = startPart + " and " + endPart + " more than " 
                  + MAX_SEPARATION_PARTS + " chars apart.";
              getLog().warn(msg);
              break;
            }
            
            int indexClosingChevronStartPart = buf.indexOf(">", indexOfStartPart);
            // The element is rewritten when its start tag closes before the end part. For example,
            // in <COMMUNICATION_SK VAL="1">5</COMMUNICATION_SK> the range from the start tag's >
            // through the closing COMMUNICATION_SK> is replaced by "/>", giving <COMMUNICATION_SK
            // VAL="1"/>, so the element text is dropped and the attribute kept.
            if(indexClosingChevronStartPart < indexOfEndPart) {
              //if the closing > after the start part is still before the
              //end part, we have something that needs a change to xml 
              // compliance.
              int indexOfEndOfEnd = indexOfEndPart + endPart.length(); 
              
              buf.replace(indexClosingChevronStartPart, indexOfEndOfEnd, 
                  "/>");
              replacementDone = true;
              anyChange = true;
              // continue after this start part, as there may be more
              // elements further on.
              fromIndex = indexOfStartPart + startPart.length();
            }
          }
          
          // A scenario ends at the first occurrence that needs no rewrite, so later occurrences of
          // the same tag are not examined.
          if(!replacementDone) {
            break;
          }
        }
      }
      // Each pseudo-table appears as an element whose text equals its own tag name; every exact
      // occurrence of that element is deleted from the buffer.
      for (String pseudoTable : PublishConst.PUBLISH_PSEUDO_TABLES){
          // These are invalid SAS tablenames
          String lineToGo = "<" + pseudoTable + ">" + pseudoTable + "</" + pseudoTable + ">";
          while(buf.indexOf(lineToGo) > 0) {
            int startIndex = buf.indexOf(lineToGo);
            int endIndex = startIndex + lineToGo.length();
            buf.replace(startIndex, endIndex, "");
            anyChange = true;
          }
      }
      // Deleting a closing NEWCODES tag that is directly followed by an opening one joins
      // consecutive NEWCODES elements, so their children end up under a single element.
      String lineToGo = "</NEWCODES><NEWCODES>";
      while(buf.indexOf(lineToGo) > 0) {
        int startIndex = buf.indexOf(lineToGo);
        int endIndex = startIndex + lineToGo.length();
        buf.replace(startIndex, endIndex, "");
        anyChange = true;
      }
      if(anyChange) {
        xmlString = buf.toString();
      }

    }
    return xmlString;
  }

  public void setUploadOptions(UploadOptionsDO uploadOptions) {
    _uploadOptions = uploadOptions;
  }
  
  public UploadOptionsDO getUploadOptions () {
    return _uploadOptions;
  }
  
  /**
   * All four keys are always added: the three option strings are null when absent, and DBMSTEMP is
   * "NO" unless options exist and getDbmstemp is true, in which case it is "YES".
   */
  private void putUploadOptionsIntoArgs(Map args) {
    // generate map items...
    String dbdsOptions = null;
    String dbappOptions = null;
    String dbTempschema = null;
    String dbmsTemp = "NO";
    UploadOptionsDO options = getUploadOptions();
    if(options != null) {
      if(options.getDbdsoptions() != null) {
        dbdsOptions = options.getDbdsoptions();  
      }
      
      if(options.getDbappoptions() != null) {
        dbappOptions = options.getDbappoptions();
      }
      
      if(options.getDbtempschema() != null) {
        dbTempschema = options.getDbtempschema();
      }
      
      if(options.getDbmstemp()) {
        dbmsTemp = "YES";
      }
      
    }
    
    args.put("DBDSOPTIONS",dbdsOptions);
    args.put("DBAPPOPTIONS",dbappOptions);
    args.put("DBTEMPSCHEMA",dbTempschema);
    args.put("DBMSTEMP",dbmsTemp);
  }

  @Override
  protected boolean isDefaultExecutableInWorkspace() {
    return true;
  }
  
  /**
   * Removes the campaign's entry and returns its stored flag; a null ID or an absent entry returns
   * false.
   */
  public static boolean removeDataWritten(String campId) {
    boolean retVal = false;
    if(campId != null) {
      Boolean currVal = _dataWritten.remove(campId);
      if(currVal != null) {
        retVal =  currVal.booleanValue();
      }
    }
    return retVal;
  }
  
  /**
   * ConcurrentMap.replace only acts when the key is already present, so this never creates an
   * entry; null IDs are ignored.
   */
  public static void replaceDataWritten(String campId, boolean dataWritten) {
    if(campId != null) {
      _dataWritten.replace(campId, Boolean.valueOf(dataWritten));
    }
  }
  
  /**
   * Creates or overwrites the entry, which lets later replaceDataWritten calls for this campaign
   * take effect.
   */
  public static void setDataWritten(String campId, boolean dataWritten) {
    if(campId != null) {
      _dataWritten.put(campId, Boolean.valueOf(dataWritten));
    }
  }
  
  public void setDeleteCommSK(String communicationSK) {
    _deleteCommSK = communicationSK;
  }
  
  public String getDeleteCommSK() {
    return _deleteCommSK;
  }

  public void setExecuteCommSK(Long executeCommSK) {
    _executeCommSK = executeCommSK;
  }

  public Long getExecuteCommSK() {
    return _executeCommSK;
  }
  
  public void setPublishType(String publishType) {
    _publishType = publishType;
  }
  
  public String getPublishType() {
    return _publishType;
  }
  
  /**
   * Only a positive SK is formatted through FlowExportUtilities.getSKString; null, zero and
   * negative values all give the empty string.
   */
  private String getExecuteCommSKString() {
    String retVal = "";
    Long sk = getExecuteCommSK();
    if(sk != null) {
      if(sk > 0) {
        retVal = FlowExportUtilities.getSKString(sk);
      }
    }
    return retVal;
  }
  
  /**
   * Formats a map as one line per String key in sorted order, as keyWord=key value=v, with null
   * values shown empty, non-String keys left out and "Key" used when no keyword is given, then
   * passes the text on with the prefix followed by a line separator. Nothing is built unless the
   * sas.stp.madata.path property is set to a non-blank value.
   */
  private void debugLogWrite(String prefix, String fileExt, String keyWord, Map hashMap) {
    final String debugFileStem = System.getProperty(DATA_FILE_PATH);
    
    if(debugFileStem != null && !debugFileStem.trim().equals("")) {
      boolean isDebug = true; 
      if(isDebug && hashMap != null) {
        final String lineSeparator = System.getProperty("line.separator");
        if(prefix == null) {
          prefix = "";
        }
        else {
          prefix = prefix + lineSeparator;
        }
        if(keyWord == null) {
          keyWord = "Key";
        }
        List<String> keys = new ArrayList<String>();
        Set keySet = hashMap.keySet();
        for(Object key : keySet) {
          if(key instanceof String) {
            keys.add((String)key);
          }
        }
        Collections.sort(keys);
        StringBuffer buf = new StringBuffer();

        for(String key : keys) {
          Object value = hashMap.get(key);
          if(value == null) {
            value = ""; 
          }
          buf.append(keyWord);
          buf.append("=");
          buf.append(key);
          buf.append(" value=");
          buf.append(value);
          buf.append(" ");
          buf.append(lineSeparator);
        }
        
        debugLogWrite(prefix, fileExt, buf.toString());
        
      }
    }
  }
  private void debugLogWrite(String prefix, String fileExt, String text) {
    final String debugFileStem = System.getProperty(DATA_FILE_PATH);

    if(debugFileStem != null && !debugFileStem.trim().equals("")) {
      boolean isDebug = false;
      if(isDebug) {
        if(prefix == null) {
          prefix = "";
        }
        if(text == null) {
          text = "";
        }
        if(fileExt == null) {
          fileExt = "log";
        }
        if(fileExt.trim().length() == 0) {
          fileExt = "log";
        }

        String debugFileStemInc = debugFileStem 
          + System.getProperty("file.separator");
        
        Date now = new Date();
        String nowString = now.toString();
        nowString = nowString.replace(":","-");
        debugFileStemInc = debugFileStemInc + "Publish " + nowString;
        
        final String debugFileName = debugFileStemInc + "(" + 
          (++debugFileCount) + ")." + fileExt;
        
        BufferedWriter bufWriter = null;
        try {
          File debugFile = new File(debugFileName);
          
          //overwrite file always.
          FileWriter outputStream = new FileWriter(debugFileName);
          bufWriter = new BufferedWriter( outputStream );
        
          bufWriter.write(prefix);
          if(prefix.length() > 0) {
            bufWriter.write(" ");
          }
          bufWriter.write(text);
          bufWriter.flush();
          bufWriter.close();
        } 
        catch (IOException ioe) {
          System.out.println(ioe.getMessage());
        }
        finally {
          if(bufWriter != null) {
            try {
              bufWriter.close();
            } catch (Exception e) {
              System.out.println(e.getMessage());
            }
          }
        }                
      }
    }
  }

  /**
   * Builds a TABLE document with two INVOKE_LIBRARIES elements, each holding a name and a libstmt
   * child; the second is named reportlib and carries the reporting libref passed through
   * trimLibRef, where getReportingLibref supplies the empty string when none was set.
   */
  private String buildInvokedLibraryXML() throws ApplicationException {     
    Element root = null;
    Document doc = null;
    String xmlString = null;
    try {
      doc = XMLUtil.newDocument();
    } catch (XMLUtil.XMLException e) {
      throw new ApplicationException("Error generating reporting libref XML", e);
    }

    root = doc.createElement(TABLE_TAG);
    final String entityTag = "INVOKE_LIBRARIES";
    Element entityElement = doc.createElement(entityTag);
    final String nameTag = "name";
    entityElement.appendChild(XMLUtil.newTextElement(doc, nameTag, "abc"));  //dummy library 

    final String librefTag = "libstmt";
    String libref = "abc";

    entityElement.appendChild(XMLUtil.newTextElement(doc, librefTag, libref));
    root.appendChild(entityElement);

    // Entity 2
    Element entityElement2 = doc.createElement(entityTag);

    entityElement2.appendChild(XMLUtil.newTextElement(doc, nameTag, "reportlib"));  //real library name
    String trimmedLibRef = trimLibRef(getReportingLibref());
    entityElement2.appendChild(XMLUtil.newTextElement(doc, librefTag, trimmedLibRef));
    root.appendChild(entityElement2);

    doc.appendChild(root);
    try {
      xmlString = XMLUtil.nodeToString(doc);
    } catch (XMLUtil.XMLException e) {
      throw new ApplicationException("Error generating reporting libref XML for publish", e);
    }

    return xmlString;
  }
  
}

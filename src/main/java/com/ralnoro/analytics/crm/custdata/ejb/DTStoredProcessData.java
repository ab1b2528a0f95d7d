/*
 * Builds the arguments and XML input streams for the "MADTUpdate" stored process, which updates
 * dynamic treatments. Callers fill the connection, schema, library and business-context fields and
 * a CommunicationDO through the setters. getArgsMap then validates them and adds fixed action
 * arguments. The runner learns the three stream names from getAvailableStreams and calls
 * fillStream for each; fillStream builds a DOM document rooted at a TABLE element, fills it with
 * the matching builder, and writes the serialized XML to the given stream.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.platformservices.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.util.HashValueGenerator;
import com.ralnoro.analytics.crm.util.XMLUtil;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.util.PasswordUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DTStoredProcessData extends StoredProcessData {
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 3;
	/**
	 * Used both as the stored process name set in the constructor and as the label when the
	 * argument map is logged.
	 */
	private static String	STOREDPROCESSNAME = "MADTUpdate";
	private static final String BCMETA_STREAM = "BCMeta";
	/**
	 * Each stream name must match the list in getAvailableStreams and the checks in fillStream; a
	 * name known to only one of them gets no data.
	 */
	public static final String DT_STREAM = "DTStream";
	
	private String _bcID = null;
	private String _bcName = null;
	private String _libname = null;
	private String _dbConnect = null;
	private String _dbdsOptions = null;
	private String _dbappOptions = null;
	private boolean _dbmsTemp = false;
	private String _dbTempSchema = null;
	private String _dbTargetSchema = null;
	private CommunicationDO _commDO;
	/**
	 * Defaults to 1 and selects which cell package surrogate key buildDTXmlStream writes for each
	 * audience.
	 */
	private int _occurrenceId = 1;
	private String _engine = null;
	
	/*
	 * NETEZZA, SASIONZA, NEOVIEW, SASIONEO, ASTER, SASIOAST
	 */
	private final String[] listOfEnginesForWhomSchemaCheckIsIgnored = new String[]{"NETEZZA","SASIONZA","NEOVIEW","SASIONEO","ASTER","SASIOAST"};
	/**
	 * @param sid SID
	 */
	public DTStoredProcessData(SID sid) {
		// The name is set once here, so every instance targets the same stored process.
		super(sid);
		setName(STOREDPROCESSNAME);
	}

	@Override
	public MAResultData getResultInstance() {
		// Created lazily on first call; later calls return the same MADTResultData instance.
		if(_resultData == null) {
			_resultData = new MADTResultData(super._sid);		
		}
		return _resultData;
	}

	/* get all Args Parameters for SP MADTUpdate*/
	@Override
	public Map getArgsMap() throws CodingException {
		if(getLog().isDebugEnabled()) {
			StringBuffer stb = new StringBuffer(60);
			stb.append("Starting dynamic treatment update, campaign code: ");
			getLog().debug(stb);
		}

		// Runs before the parent map is built, so a missing field fails with a CodingException and
		// no arguments are returned.
		validate();

		Map args = super.getArgsMap();
		
		// These fixed values are put after the parent's entries, so they replace any parent value
		// under the same key.
		args.put("XMLFLAG", "Y");
		args.put("action", "UPOPDTTM");
		args.put("UpdateMode", "B");
		
		logArgsMap(args, STOREDPROCESSNAME);
		return args;
	}
	
	private void validate() throws CodingException
	{
	    getLog().debug("Inside the DTStoredProcessData.validate() : Engine Name = '"+getEngine()+"' , DTSchema = '"+getDbTargetSchema()+"' dbConnect String = '"+getDbConnect()+"'");

	    // Checks run in order and the first missing value raises the exception, so only one
	    // problem is reported per call.
	    if(getCommDO() == null)
		      throw new CodingException("No CommunicationDO specified for updating contact history");

	    if(getCommDO().getAudienceList() == null || getCommDO().getAudienceList().size() ==0)
	  	  throw new CodingException("Communication has no packages");

	    if(getBcID() == null)
		  throw new CodingException("No BC ID specified for dynamic treatment update.");

	    if(getBcName() == null)
		  throw new CodingException("No BC Name specified for dynamic treatment update.");
	    
	    if(getLibname() == null)
		  throw new CodingException("No libname specified for updating contact history");
	    
		// Schema and connection checks are skipped for the engines listed above.
		if(!Arrays.asList(listOfEnginesForWhomSchemaCheckIsIgnored).contains(getEngine().toUpperCase())){
			// Reached only when the upper-cased engine is not in the ignore list; for example
			// "netezza" matches NETEZZA and skips both checks. The engine must be set before this
			// runs, because it is upper-cased without a null test.
			if(getDbTargetSchema() == null)
			  throw new CodingException("Dynamic Treatment schema not specified, cannot update dynamic treatments.");

			if(getDbConnect() == null)
			  throw new CodingException("Database connection string not specified, cannot update dynamic treatments.");
		} else {
		      getLog().debug("Ignoring the DTSchema and DBConnect validation for engine = "+getEngine());
		}

	}


	@Override
	public String getMember() {
		// No member name is supplied for this stored process.
		return null;
	}
	
	public CommunicationDO getCommDO() {
	  return _commDO;
	}
	
	public void setCommDO(CommunicationDO commDO) {
	  _commDO = commDO;
	}
	
	public int getOccurrenceId() {
	  return _occurrenceId;
	}

	public void setOccurrenceId(int occurrenceId) {
	  _occurrenceId = occurrenceId;
	}

	public String getBcID(){
	  return _bcID;
	}
	
	public void setBcID(String bcID){
	  _bcID = bcID;
	}
	
	public String getBcName(){
	  return _bcName;
	}
	
	public void setBcName(String bcName){
	  _bcName = bcName;
	}
	
	public void setLibname(String libname){
	  _libname = libname;
	}
	
	public String getLibname(){
	  return _libname;
	}
	
	public void setDbConnect(String dbConnect){
	  _dbConnect = dbConnect;
	}
	
	public String getDbConnect(){
	  return _dbConnect;
	}
	
	public String getDbdsOptions(){
	  return _dbdsOptions;
	}
	
	public void setDbdsOptions(String dbdsOptions){
	  _dbdsOptions = dbdsOptions;
	}
	
	public String getDbappOptions(){
	  return _dbappOptions;
	}
	
	public void setDbappOptions(String dbappOptions){
	  _dbappOptions = dbappOptions;
	}
	
	public boolean getDbmsTemp(){
	  return _dbmsTemp;
	}
	
	public void setDbmsTemp(boolean dbmsTemp){
	  _dbmsTemp = dbmsTemp;
	}
	
	public String getDbTempSchema(){
	  return _dbTempSchema;
	}
	
	public void setDbTempSchema(String dbTempSchema){
	  _dbTempSchema = dbTempSchema;
	}
	
	/**
	 * Private, unlike the other getters, so the target schema can be set from outside but read
	 * only here.
	 */
	private String getDbTargetSchema(){
	  	return _dbTargetSchema;
	}
	
	public void setDbTargetSchema(String dbTargetSchema){
	  _dbTargetSchema = dbTargetSchema;
	}
	
	public String getEngine(){
	  return _engine;
	}

	public void setEngine(String engine){
	  _engine = engine;
	}

	@Override
	public boolean hasStreams() {
	  	getLog().debug("hasStreams called, returning TRUE");
	  	// Always true, so the runner always asks for the streams listed below.
	  	return true;
	}
	
	@Override
	public List<String> getAvailableStreams() {
	  getLog().debug("getAvailableStreams called.");
	  List<String> streams = new ArrayList<String>();
	  streams.add(BCMETA_STREAM);
	  streams.add(DT_STREAM);
	  // The treatment metadata stream name is a literal here and in fillStream; both must stay in
	  // step.
	  streams.add("trtmeta");
	  
	  getLog().debug("getAvailableStreams called, returning " + streams);
	  return streams;
	}
	
	@Override
	public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException{
	  getLog().debug("fillStream called with streamName " + streamName);
	  // Any other stream name writes nothing, and the stream is left open.
	  if(streamName.equals(BCMETA_STREAM) || streamName.equals(DT_STREAM) ||
		streamName.equals("trtmeta")){
			try {
			  // The writer wraps the caller's stream; closing it below also closes that stream.
			  OutputStreamWriter osw = newOutputStreamWriter(stream);
			  org.w3c.dom.Document doc = XMLUtil.newDocument();
			  org.w3c.dom.Element root = doc.createElement("TABLE");
			  
			  if(streamName.equals(BCMETA_STREAM))
			    this.buildBCMetaXmlStream(doc, root);
			  else if(streamName.equals(DT_STREAM))
			    this.buildDTXmlStream(doc, root);
			  else if(streamName.equals("trtmeta"))
			    this.buildTreatmentMetaDataXml(doc, root, true);
			  
			  
			  // The root is attached only after the builder has filled it, so the document holds
			  // the completed TABLE element.
			  doc.appendChild(root);
			  
			  if(getLog().isDebugEnabled()) {
				  StringBuffer stb = new StringBuffer(2048);
				  stb.append("wrote the following xml to the stream ");
				  // The debug copy passes through maskLibname, but the unmasked XML is what gets
				  // written to the stream.
				  stb.append(PasswordUtils.maskLibname(XMLUtil.nodeToString(doc)));
				  
				  getLog().debug(stb);
				}
			  
			  osw.write(XMLUtil.nodeToString(doc));
			  osw.close();
			} catch (IOException e) {
			  // Every checked failure is wrapped in a ProcessRunnerException so the runner handles
			  // one exception type.
			  throw new ProcessRunnerException("Error creating metadata stream for export stored process.", e);
			} catch (CodingException e) {
			  throw new ProcessRunnerException("Coding error creating metadata stream for export stored process.", e);
			} catch (ApplicationException e) {
			  throw new ProcessRunnerException("Error creating metadata stream for export stored process.", e);
			} catch (XMLUtil.XMLException e){
			  throw new ProcessRunnerException("Error creating stream xml", e);
			}
	  }  
	}
	
	/**
	 * Appends one CCSCONNECT element with nine child elements taken from the fields. It returns
	 * only that element as a string, while the caller relies on root having been changed.
	 */
	public String buildBCMetaXmlStream(Document doc, Element root) throws CodingException, ApplicationException
	{
	    try{
		  Node node = doc.createElement("CCSCONNECT");  
		  node.appendChild(XMLUtil.newTextElement(doc, "BCID", getBcID()));
		  node.appendChild(XMLUtil.newTextElement(doc, "BCNAME", getBcName()));
		  node.appendChild(XMLUtil.newTextElement(doc, "LIBSTMT", getLibname()));
		  node.appendChild(XMLUtil.newTextElement(doc, "DBCONNECT", getDbConnect()));
		  node.appendChild(XMLUtil.newTextElement(doc, "DBAPPOPTIONS", getDbappOptions()));
		  node.appendChild(XMLUtil.newTextElement(doc, "DBDSOPTIONS", getDbdsOptions()));
		  // A true flag becomes "YES"; false becomes an empty string, not "NO".
		  node.appendChild(XMLUtil.newTextElement(doc, "DBMSTEMP", (getDbmsTemp()) ? "YES" : ""));
		  node.appendChild(XMLUtil.newTextElement(doc, "DBTEMPSCHEMA", getDbTempSchema()));
		  node.appendChild(XMLUtil.newTextElement(doc, "TARGETSCHEMA",  getDbTargetSchema()));
		  
		  root.appendChild(node);
			return XMLUtil.nodeToString(node);
		} catch (XMLUtil.XMLException e){
			throw new ApplicationException("Error creating stream xml", e);
		}
		
	}
	
	/**
	 * Adds one TREATMENTS element per audience that has dynamic treatments, and inside it one
	 * TREATMENT element per distinct dynamic treatment, with user-defined field values grouped by
	 * type. Returns the whole root serialized.
	 */
	public String buildDTXmlStream(Document doc, Element root) throws CodingException, ApplicationException
	{
	  // Assumes a CommunicationDO with audiences; validate checks this only on the getArgsMap
	  // path, not when fillStream calls this method.
	  Iterator audienceIter = getCommDO().getAudienceList().iterator();
	  
	  while(audienceIter.hasNext())
	  {
		AudienceDO audienceDO = (AudienceDO)audienceIter.next();
		
		//  Only process audience instances that are containing dynamic treatments.
		if(!audienceDO.hasDynamicTreatment()) continue;
		
		// The hash is computed per audience and written once at the head of its TREATMENTS
		// element.
		String packageHashVal = HashValueGenerator.generatePackageHashValue(audienceDO);

		// Create a node representing the Audience Instance: <TREATMENTS>
		Node node = doc.createElement("TREATMENTS"); 	
		node.appendChild(XMLUtil.newTextElement(doc, "PACKAGE_HASH_VAL", packageHashVal));
		// CELL_PACKAGE_SK uses the occurrence-specific key, while PACKAGE_SK on the next line uses
		// the plain one.
		node.appendChild(XMLUtil.newTextElement(doc, "CELL_PACKAGE_SK", audienceDO.getPackageSurrogateKeyNbr(getOccurrenceId()).toString()));
		node.appendChild(XMLUtil.newTextElement(doc, "PACKAGE_SK", audienceDO.getPackageSurrogateKeyNbr().toString()));
		node.appendChild(XMLUtil.newTextElement(doc, "BCID", getBcID()));
		
		// create a list of treatment hashes. We'll use this to make sure that we don't insert rows for duplicate treatments into the DB.
		List<String> treatmentHashVals = new ArrayList<String>();
		
		// i counts every treatment position, skipped ones included, so SEQUENCE_NO is the 1-based
		// position in the full list. For [static A, dynamic B, dynamic C with B's hash, dynamic
		// D], B gets 2, C is skipped but counted as 3, and D gets 4.
		int i=0; // For Sequence Number.		

		Iterator treatmentIter = audienceDO.getTreatmentList().iterator();
		while(treatmentIter.hasNext())
		{ 
		  TreatmentDO treatmentDO = (TreatmentDO)treatmentIter.next();
		 
		  // Only process dynamic treatments.
		  if(!treatmentDO.isDynamic()) {
			  i++; // For Sequence Number.
			  continue;
		  }
		  /*
		   * Create a node representing each Treatment content value: <TREATMENT>
		   * generate hash values and test for duplicate treatment hash values.
		   */
		  String treatmentHashVal = HashValueGenerator.generateTreatmentHashValue(treatmentDO);
		  // A null or blank hash skips the duplicate test, so every such treatment is emitted,
		  // each with that same hash value.
		  if(treatmentHashVal != null && !treatmentHashVal.trim().equals(""))
		  {
			 if(treatmentHashVals.contains(treatmentHashVal)) {
				i++; // For Sequence number.
				continue;
			 } else {
				treatmentHashVals.add(treatmentHashVal);
			 }
		  }
		  
		  Node treatmentNode = doc.createElement("TREATMENT"); 
		  treatmentNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_HASH_VAL", treatmentHashVal));
		  treatmentNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_SK", Long.toString(treatmentDO.getSurrogateKeyNbr())));
		  treatmentNode.appendChild(XMLUtil.newTextElement(doc, "CONTRIBUTING_CELL_PACKAGE_SK", audienceDO.getPackageSurrogateKeyNbr(getOccurrenceId()).toString()));
		  
		  // Incremented before it is written, so the first treatment in the list gets 1, not 0.
		  i++; // For Sequence number.		  
		  treatmentNode.appendChild(XMLUtil.newTextElement(doc, "SEQUENCE_NO", Integer.toString(i)));
		  		  
         List udfs = null;
         
		  if(treatmentDO.getPromptValues() != null)
         {			  
			  // With no prompt values, udfs stays null and the treatment gets no field elements.
			  udfs = PromptHelper.getPromptBasedUserDefinedFields(treatmentDO.getPromptValues(), null);
			}

		  if(udfs != null && udfs.size() != 0)
		  { 
			 // The delimiter is looked up once per treatment and set on each non-static field
			 // before its value is turned into a string.
			 String sep = FlowUtility.getTreatmentExportDelimiterValue(getSid(), null);
			 
			 Iterator udfIter = udfs.iterator();
			 
			 while(udfIter.hasNext())
		  	 {
			   FieldInfoDO udf = (FieldInfoDO)udfIter.next();
	   
			   // Static fields are left out of the update entirely.
			   if(udf.isStaticField()) continue; // Ignore static fields.
                        
			   udf.setExportDelimiter(sep);	   
			   
			   String value = null;
                        
			   value = FlowUtility.getUDFAsStringForDTUpdate(udf, false);
			   	    
			   String nodeLabel = "";
			   String columnNameLabel = "";
			   String nameLabel = "";
			   String valLabel = "";				

			   // Data type codes 0, 3 and 10 go to the numeric family, 1 and 11 to the date
			   // family, and any other code to the character family. Each family supplies an
			   // element name and three attribute names.
			   switch(udf.getDataType())
			   {
			   	 case 0:
			   	 case 3:
			   	 case 10:
			   	 {
			   		 nodeLabel = "NUM_UDF_TABLE";
			   		 columnNameLabel = "NUM_EXT_COLUMN_NM";
			   		 nameLabel = "NUM_UDF_NM";
			   		 valLabel = "NUM_UDF_VAL";
			   		 break;
			   	 }
			   	 case 1:
			   	 case 11:
			   	 {
			   		 nodeLabel = "DATE_UDF_TABLE";
			   		 columnNameLabel = "DATE_EXT_COLUMN_NM";
			   		 nameLabel = "DATE_UDF_NM";
			   		 valLabel = "DATE_UDF_VAL";
			   		 break;
			   	 }
			   	 default:				   
			   	 {
			   		 nodeLabel = "CHAR_UDF_TABLE";
					 columnNameLabel = "CHAR_EXT_COLUMN_NM";
					 nameLabel = "CHAR_UDF_NM";
					 valLabel = "CHAR_UDF_VAL";
			   	 }
			   }
			   
			   Element udfNode = doc.createElement(nodeLabel);
			   // A null column name becomes an empty attribute; name and value are set as
			   // returned.
			   udfNode.setAttribute(columnNameLabel, (udf.getColumnName() == null) ? "" : udf.getColumnName());
			   udfNode.setAttribute(nameLabel, udf.getName());
			   udfNode.setAttribute(valLabel, value);

			   treatmentNode.appendChild(udfNode);
		  	 }
		  }
		  // The treatment is attached even when it has no field elements.
		  node.appendChild(treatmentNode);
		}
		
		// The audience element is attached even if every treatment was skipped, leaving just its
		// four header children.
		root.appendChild(node);
	  }	  

	  try {
		// Serializes the whole root, so anything already under it is included in the returned
		// string.
		return XMLUtil.nodeToString(root);
	  } catch (XMLUtil.XMLException e) {
		throw new ApplicationException("Error creating stream xml", e);
	  }  
  }  
}

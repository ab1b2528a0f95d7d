/*
 * Builds the request for a stored process that updates dynamic treatments. Callers set the
 * business-context, library, database and communication fields. The runner then calls getArgsMap,
 * which checks those fields before adding fixed arguments, and pulls two XML streams through
 * fillStream. The BCMeta stream carries one CCSCONNECT record of connection settings. The DTStream
 * carries one TREATMENTS record per package that has dynamic treatment, each holding numbered
 * TREATMENT children with their non-static custom details. Both streams share a TABLE root and are
 * written as text to the caller's output stream, which is then closed.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.util.HashValueGenerator;
import com.ralnoro.analytics.crm.util.XMLLogger;
import com.ralnoro.analytics.crm.util.XMLUtil;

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
	private static final long serialVersionUID = 2L;

	/**
	 * Passed both to setName in the constructor and to logArgsMap, so the process name and the
	 * logged name come from this one value.
	 */
	private static String STOREDPROCESSNAME = "MADTUpdate";
	private static final String BCMETA_STREAM = "BCMeta";
	
	/**
	 * Public, unlike the BCMeta name, so outside code can refer to this stream name; both names
	 * are what getAvailableStreams reports and what fillStream accepts.
	 */
	public static final String DT_STREAM = "DTStream";

	private String _bcID = null;
	private String _bcName = null;
	private String _libname = null;
	private String _dbConnect = null;
	private String _dbdsOptions = null;
	private boolean _dbmsTemp = false;
	private String _dbTempSchema = null;
	private String _dbTargetSchema = null;

	private CommunicationDO _commDO;
	/**
	 * Defaults to 1 and is passed to getPackageSurrogateKeyNbr to pick the cell package key
	 * written as CELL_PACKAGE_SK and CONTRIBUTING_CELL_PACKAGE_SK.
	 */
	private int _occurrenceId = 1;
	private String _engine = null;
	/**
	 * Engines, in upper case, for which validate skips the target schema and connection string
	 * checks; the engine is upper-cased before lookup, so "netezza" matches too.
	 */
	private String [] listOfEnginesForWhomSchemaCheckIsIgnored = {"NETEZZA","SASIONZA","NEOVIEW", "SASIONEO", "ASTER", "SASIOAST"};

	public DTStoredProcessData(SID sid) {
		super(sid);
		setName(STOREDPROCESSNAME);
	}

	/**
	 * Creates the result object lazily on the first call, keeps it in the inherited _resultData
	 * field and returns that same instance afterwards.
	 */
	public MAResultData getResultInstance() {
		if (_resultData==null) {
			_resultData = new MADTResultData(super._sid);
		}
		return _resultData;
	}

	public Map getArgsMap() throws CodingException {
		if (getLog().isDebugEnabled()) {
			StringBuffer stb = new StringBuffer(60);
			stb.append("Starting dynamic treatment update, campaign code: ");
			getLog().debug(stb);
		}
		// Validation runs before the superclass map is built, so a missing field fails with
		// CodingException and no arguments are produced.
		validate();
		Map args = super.getArgsMap();
		// These three keys are put after the superclass arguments, so they replace any same-named
		// values the superclass map holds.
		args.put("XMLFLAG", "Y");
		args.put("action", "UPOPDTTM");
		args.put("UpdateMode", "B");

		logArgsMap(args,STOREDPROCESSNAME);

		return args;
	}

	/**
	 * Checks run in a fixed order and the first missing value throws, so only one problem is
	 * reported per call. The engine must be set, since toUpperCase is called on it. DBDS options,
	 * the temp schema and the DBMS temp flag are not checked.
	 */
	private void validate() throws CodingException {
		getLog().debug("Inside the DTStoredProcessData.validate() : Engine Name = '" + getEngine() + "' , DTSchema = '" + getDbTargetSchema() + "' dbConnect String = '" + getDbConnect() +"'");
		if (getCommDO()==null) {
			throw new CodingException("No CommunicationDO specified for updating contact history");
		}
		if (getCommDO().getAudienceList()==null || getCommDO().getAudienceList().size()==0) {
			throw new CodingException("Communication has no packages");
		}
		if (getBcID()==null) {
			throw new CodingException("No BC ID specified for dynamic treatment update.");
		}
		if (getBcName()==null) {
			throw new CodingException("No BC Name specified for dynamic treatment update.");
		}
		if (getLibname()==null) {
			throw new CodingException("No libname specified for updating contact history");			
		}
		// Example: engine "Aster" becomes "ASTER", which is in the list, so a null schema and
		// connection string are accepted and only logged; engine "ORACLE" requires both.
		if(!Arrays.asList(listOfEnginesForWhomSchemaCheckIsIgnored).contains(getEngine().toUpperCase())){
 			if ( getDbTargetSchema()==null) {
 				throw new CodingException("Dynamic Treatment schema not specified, cannot update dynamic treatments.");
 			}
 			if (getDbConnect()==null) {
 				throw new CodingException("Database connection string not specified, cannot update dynamic treatments.");
 			}
		}
		else {
			getLog().debug("Ignoring the DTSchema and DBConnect validation for engine = " + getEngine());}
	}
	
	// returns no result member name for this stored process
	public String getMember() {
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

	public String getBcID() {
		return _bcID;
	}

	public void setBcID(String bcID) {
		_bcID = bcID;
	}

	public String getBcName() {
		return _bcName;
	}

	public void setBcName(String bcName) {
		_bcName = bcName;
	}
	
	public void setLibname(String libname) {
		_libname = libname;
	}

	public String getLibname() {
		return _libname;
	}

	public void setDbConnect(String dbConnect) {
		_dbConnect = dbConnect;
	}

	public String getDbConnect() {
		return _dbConnect;
	}

	public String getDbdsOptions() {
		return _dbdsOptions;
	}

	public void setDbdsOptions(String dbdsOptions) {
		_dbdsOptions = dbdsOptions;
	}
	
	public boolean getDbmsTemp() {
		return _dbmsTemp;
	}

	public void setDbmsTemp(boolean dbmsTemp) {
		_dbmsTemp = dbmsTemp;
	}
	
	public String getDbTempSchema() {
		return _dbTempSchema;
	}

	public void setDbTempSchema(String dbTempSchema) {
		_dbTempSchema = dbTempSchema;
	}
	
	/**
	 * Private, so the target schema can be set from outside but is read only by validate and the
	 * BCMeta stream builder.
	 */
	private String getDbTargetSchema() {
		return _dbTargetSchema;
	}

	public void setDbTargetSchema(String dbTargetSchema) {
		_dbTargetSchema = dbTargetSchema;
	}

	public String getEngine() {
		return _engine;
	}

	public void setEngine(String _engine) {
		this._engine = _engine;
	}

	/**
	 * Returns true regardless of state, so the runner always asks for streams.
	 */
	public boolean hasStreams() {
		getLog().debug("hasStreams called, returning TRUE");
		return true;
	}

	/**
	 * Builds a new list on each call, in the order BCMeta then DTStream.
	 */
	public List<String> getAvailableStreams() {
		getLog().debug("getAvailableStreams called, returning BCMeta and DTStream");
		List<String> streams = new ArrayList<String>();
		streams.add(BCMETA_STREAM);
		streams.add(DT_STREAM);
		return streams;
	}

	/**
	 * Writes the XML for the named stream to the output stream parameter.
	 */
	public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException {
		getLog().debug("fillStream called with streamName " + streamName);
		// Any other stream name writes nothing and leaves the stream open.
		if (streamName.equals(BCMETA_STREAM) || streamName.equals(DT_STREAM)) {
			try {

				OutputStreamWriter osw =  newOutputStreamWriter(stream);
				Document doc = XMLUtil.newDocument();
				// The builders attach their records to this root before it is added to the
				// document, so the document holds one TABLE element.
				Element root = doc.createElement("TABLE");
				if (streamName.equals(BCMETA_STREAM)) {
					// create the xml
					buildBCMetaXmlStream(doc, root);
				}
				else if (streamName.equals(DT_STREAM)) {
					// create the xml
					buildDTXmlStream(doc, root);					
				}
				doc.appendChild(root);

				// At debug level the document is serialized twice for logging, once into the
				// message and once through XMLLogger, on top of the serialization written below.
				if(getLog().isDebugEnabled()) {
					StringBuffer stb = new StringBuffer(2048);
					stb.append("wrote the following xml to the stream ");
					stb.append(XMLUtil.nodeToString(doc));
					getLog().debug(stb);
					XMLLogger xmlLogger = new XMLLogger();
					xmlLogger.logXML(XMLUtil.nodeToString(doc), getLog());
					xmlLogger = null;
				}

				// Closing the writer also closes the caller's output stream, so a given stream can
				// be filled only once.
				osw.write(XMLUtil.nodeToString(doc));
				osw.close();
			}
			catch (IOException e) {
				// Each failure, whether I/O, coding, application or XML, is rethrown as
				// ProcessRunnerException with the cause kept.
				throw new ProcessRunnerException("Error creating metadata stream for export stored process.",e);
			}
			catch (CodingException e) {
				throw new ProcessRunnerException("Coding error creating metadata stream for export stored process.", e);
			}
			catch (ApplicationException e) {
				throw new ProcessRunnerException("Error creating metadata stream for export stored process.", e);
			}
			catch (XMLUtil.XMLException e) {
				throw new ProcessRunnerException("Error creating stream xml", e);
			}
		}
		// no streams for other methods
	}

	/**
	 * Appends one CCSCONNECT element with eight text children to the root and returns that element
	 * serialized; fillStream ignores the returned string.
	 */
	public String buildBCMetaXmlStream(Document doc, Element root) throws CodingException, ApplicationException {
		try {
			Node node = doc.createElement("CCSCONNECT");

			node.appendChild(XMLUtil.newTextElement(doc, "BCID", getBcID()));
			node.appendChild(XMLUtil.newTextElement(doc, "BCNAME", getBcName()));
			node.appendChild(XMLUtil.newTextElement(doc, "LIBSTMT", getLibname()));
			node.appendChild(XMLUtil.newTextElement(doc, "DBCONNECT", getDbConnect()));
			node.appendChild(XMLUtil.newTextElement(doc, "DBDSOPTIONS", getDbdsOptions()));
			// just send "YES" if dbmstemp is yes
			node.appendChild(XMLUtil.newTextElement(doc, "DBMSTEMP", (getDbmsTemp()?"YES":"")));
			node.appendChild(XMLUtil.newTextElement(doc, "DBTEMPSCHEMA", getDbTempSchema()));
			node.appendChild(XMLUtil.newTextElement(doc, "TARGETSCHEMA", getDbTargetSchema()));
			
			root.appendChild(node);

			return XMLUtil.nodeToString(node);
		}
		catch (XMLUtil.XMLException e) {
			throw new ApplicationException("Error creating stream xml", e);
		}
	}
	
	/**
	 * Walks every package of the communication and skips those without dynamic treatment; returns
	 * the serialized root, which fillStream ignores.
	 */
	public String buildDTXmlStream(Document doc, Element root) throws CodingException, ApplicationException {
		Iterator audienceIter = getCommDO().getAudienceList().iterator();
		while (audienceIter.hasNext()) {
			AudienceDO audienceDO = (AudienceDO) audienceIter.next();
			if (audienceDO.hasDynamicTreatment()) {
				String packageHashVal = HashValueGenerator.generatePackageHashValue(audienceDO);
				Node node = doc.createElement("TREATMENTS");
				node.appendChild(XMLUtil.newTextElement(doc, "PACKAGE_HASH_VAL", packageHashVal));
				// The cell package key depends on the occurrence id, while PACKAGE_SK uses the
				// overload without it.
				node.appendChild(XMLUtil.newTextElement(doc, "CELL_PACKAGE_SK", audienceDO.getPackageSurrogateKeyNbr(getOccurrenceId()).toString()));
				node.appendChild(XMLUtil.newTextElement(doc, "PACKAGE_SK", audienceDO.getPackageSurrogateKeyNbr().toString()));						
				node.appendChild(XMLUtil.newTextElement(doc, "BCID", getBcID()));						
				// Counts dynamic treatments within this package and restarts at 0 for each
				// package, so SEQUENCE_NO starts at 1 in each TREATMENTS element.
				int i = 0;
				Iterator treatmentIter = audienceDO.getTreatmentList().iterator();
				while (treatmentIter.hasNext()) {
					TreatmentDO treatmentDO = (TreatmentDO) treatmentIter.next();
					if (treatmentDO.isDynamic()){
						Node treatmentNode = doc.createElement("TREATMENT");
						String treatmentHashVal = HashValueGenerator.generateTreatmentHashValue(treatmentDO);
						treatmentNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_HASH_VAL", treatmentHashVal));
						// Written from the key's long value.
						treatmentNode.appendChild(XMLUtil.newTextElement(doc, "TREATMENT_SK", Long.toString(treatmentDO.getSurrogateKeyNbr().longValue())));
						treatmentNode.appendChild(XMLUtil.newTextElement(doc, "CONTRIBUTING_CELL_PACKAGE_SK", audienceDO.getPackageSurrogateKeyNbr(getOccurrenceId()).toString()));
						i++;
						treatmentNode.appendChild(XMLUtil.newTextElement(doc, "SEQUENCE_NO", Integer.toString(i)));
						// A TREATMENT element is appended only when the treatment has a non-empty
						// custom detail list, and by then the counter has already moved on.
						// Example: dynamic treatments A with details, B without and C with details
						// give A number 1 and C number 3, and B is not written.
						if (treatmentDO.getCustomDetailList()!=null && treatmentDO.getCustomDetailList().size()!=0) {
							Iterator udfIter = treatmentDO.getCustomDetailList().iterator();
							while (udfIter.hasNext()) {
								FieldInfoDO udf = (FieldInfoDO) udfIter.next();
								// Static fields are skipped, so a treatment whose details are all
								// static is still appended, but with no UDF children.
								if (udf.isStaticField()) {
									continue;
								}
								String value = FlowUtility.getUDFAsStringForDTUpdate(udf, false);
								String nodeLabel = "";
								String columnNameLabel = "";
								String nameLabel = "";
								String valLabel = "";
								// Picks the element and attribute names by data type: 0 and 3 give
								// the NUM set, 1 the DATE set, and any other value the CHAR set.
								// Example: type 1 gives a DATE_UDF_TABLE element with
								// DATE_EXT_COLUMN_NM, DATE_UDF_NM and DATE_UDF_VAL attributes.
								switch (udf.getDataType()) {
								case 0:
								case 3:
									nodeLabel = "NUM_UDF_TABLE";
									columnNameLabel = "NUM_EXT_COLUMN_NM";
									nameLabel = "NUM_UDF_NM";
									valLabel = "NUM_UDF_VAL";
									break;
								case 1:
									nodeLabel = "DATE_UDF_TABLE";
									columnNameLabel = "DATE_EXT_COLUMN_NM";
									nameLabel = "DATE_UDF_NM";
									valLabel = "DATE_UDF_VAL";
									break;
								default: // all other data types mapped to char
									nodeLabel = "CHAR_UDF_TABLE";
									columnNameLabel = "CHAR_EXT_COLUMN_NM";
									nameLabel = "CHAR_UDF_NM";
									valLabel = "CHAR_UDF_VAL";
									break;
								}
								Element udfNode = doc.createElement(nodeLabel);
								udfNode.setAttribute(columnNameLabel, udf.getColumnName());
								udfNode.setAttribute(nameLabel, udf.getName());
								udfNode.setAttribute(valLabel, value);
								treatmentNode.appendChild(udfNode);

							}
							node.appendChild(treatmentNode);
						}
					}
				}
				root.appendChild(node);
			}
		}
		try {
			return XMLUtil.nodeToString(root);

		}
		catch (XMLUtil.XMLException e) {
			throw new ApplicationException("Error creating stream xml", e);
		}
	}
	

}

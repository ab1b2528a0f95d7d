/*
 * Prepares a request for the "MADTUpdate" stored process, which updates dynamic treatments.
 * Callers first set the BC ID and name, the libname, the database options, the engine and the
 * communication, since getArgsMap validates them before adding fixed action arguments. The process
 * then reads two XML streams written by fillStream under a TABLE root. One holds the connection
 * metadata, and the other holds one TREATMENTS element per package with dynamic treatments, each
 * listing its distinct dynamic treatments with their user-defined field values. Results are parsed
 * by an MADTResultData that is created on first request.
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

public class DTStoredProcessData extends StoredProcessData{

	private static final long serialVersionUID = 3L;
	private static String STOREDPROCESSNAME = "MADTUpdate";
	private static final String BCMETA_STREAM = "BCMeta";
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
	private int _occurrenceId = 1;
	private String _engine = null;
	/**
	 * Engines in this list skip the target-schema and connection-string checks in validate; the
	 * engine is upper-cased before the lookup, so "netezza" also matches.
	 */
	private final String[] listOfEnginesForWhomSchemaCheckIsIgnored = {"NETEZZA","SASIONZA","NEOVIEW","SASIONEO","ASTER","SASIOAST"};


	public DTStoredProcessData(SID sid) {
		super(sid);
		setName(STOREDPROCESSNAME);
	}

	@Override
	public MAResultData getResultInstance() {
		// Created once and kept in the inherited _resultData field, so every later call returns
		// the same instance.
		if (_resultData == null ) {
			_resultData = new MADTResultData(_sid);
		}
		return _resultData;
	}

	@Override
	public Map getArgsMap() throws CodingException{
		if(getLog().isDebugEnabled()){
			StringBuffer stb=new StringBuffer(60);
			stb.append("Starting dynamic treatment update, campaign code: ");
			getLog().debug(stb);
		}


		// Validation runs before super.getArgsMap, so a missing required field throws
		// CodingException before any argument map is built.
		validate();

		Map args = super.getArgsMap();
		// These three puts replace any entries with the same keys that super.getArgsMap already
		// placed in the map.
		args.put("XMLFLAG", "Y");
		args.put("action", "UPOPDTTM");
		args.put("UpdateMode", "B");

		logArgsMap(args, STOREDPROCESSNAME);
		return args;
	}

	private void validate() throws CodingException {
		getLog().debug("Inside the DTStoredProcessData.validate() : Engine Name = '" 
				+ getEngine() 
				+ "' , DTSchema = '" 
				+ getDbTargetSchema()
				+ "' dbConnect String = '"
				+ getDbConnect() +"'");

		if (getCommDO() == null) throw new CodingException("No CommunicationDO specified for updating contact history");
		// A communication with a null or empty audience list is rejected, because buildDTXmlStream
		// iterates this list to produce the treatment stream.
		if (getCommDO().getAudienceList() == null || getCommDO().getAudienceList().size() == 0 ) {
			throw new CodingException("Communication has no packages");
		}

		if (getBcID() == null) throw new CodingException("No BC ID specified for dynamic treatment update.");
		if (getBcName() == null) throw new CodingException("No BC Name specified for dynamic treatment update.");



		if (getLibname() == null) throw new CodingException("No libname specified for updating contact history");

		// getEngine must be non-null here because it is upper-cased without a check; for an engine
		// not in the list, both the target schema and the connection string become required.
		if(!Arrays.asList(listOfEnginesForWhomSchemaCheckIsIgnored).contains(getEngine().toUpperCase())){
			if (getDbTargetSchema() == null) throw new CodingException("Dynamic Treatment schema not specified, cannot update dynamic treatments.");

			if (getDbConnect() == null) throw new CodingException("Database connection string not specified, cannot update dynamic treatments.");
		}else{
			getLog().debug("Ignoring the DTSchema and DBConnect validation for engine = " + getEngine());
		}

	}

	@Override
	public String getMember() {
		return null;
	}

	public CommunicationDO getCommDO() {
		return _commDO;
	}

	public void setCommDO(CommunicationDO commDO) {
		this._commDO = commDO;
	}

	public int getOccurrenceId() {
		return _occurrenceId;
	}

	public void setOccurrenceId(int occurrenceId) {
		this._occurrenceId = occurrenceId;
	}

	public String getBcID() {
		return _bcID;
	}

	public void setBcID(String bcID) {
		this._bcID = bcID;
	}

	public String getBcName() {
		return _bcName;
	}

	public void setBcName(String bcName) {
		this._bcName = bcName;
	}

	public void setLibname(String libname) {
		this._libname = libname;
	}

	public String getLibname() {
		return _libname;
	}

	public void setDbConnect(String dbConnect) {
		this._dbConnect = dbConnect;
	}

	public String getDbConnect() {
		return _dbConnect;
	}

	public String getDbdsOptions()            { return _dbdsOptions; }
	public void setDbdsOptions(String dbdsOptions)       { _dbdsOptions = dbdsOptions; }

	public String getDbappOptions(){          return _dbappOptions; }
	public void setDbappOptions(String dbappOptions){ _dbappOptions = dbappOptions; }

	public boolean getDbmsTemp()                { return _dbmsTemp; }
	public void setDbmsTemp(boolean dbmsTemp)            { _dbmsTemp = dbmsTemp; }
	public String getDbTempSchema()                { return _dbTempSchema; }
	public void setDbTempSchema(String dbTempSchema)        { _dbTempSchema = dbTempSchema; }

	/**
	 * Private, so the target schema is only read by validate and by the metadata stream builder.
	 */
	private String getDbTargetSchema(){    return _dbTargetSchema;}
	public void setDbTargetSchema(String dbTargetSchema){ _dbTargetSchema = dbTargetSchema;}

	public String getEngine()			    {return _engine;}
	public void setEngine(String _engine)   
	{
		this._engine = _engine;
	}




	@Override
	public boolean hasStreams() {
		getLog().debug("hasStreams called, returning TRUE");
		return true;
	}

	@Override
	public List<String>  getAvailableStreams() {
		getLog().debug("getAvailableStreams called, returning BCMeta and DTStream");
		List<String> streams = new ArrayList<String>();
		streams.add(BCMETA_STREAM);
		streams.add(DT_STREAM);
		return streams;
	}

	@Override
	public void fillStream(String streamName, OutputStream stream) throws ProcessRunnerException{
		getLog().debug("fillStream called with streamName " + streamName);
		// Any other stream name is ignored and nothing is written to the given stream.
		if(streamName.equals(BCMETA_STREAM) || streamName.equals(DT_STREAM)){
			try{
				OutputStreamWriter osw = newOutputStreamWriter(stream);
				// Both streams share one layout: a fresh document whose TABLE root the builder
				// fills before the root is attached to the document.
				Document doc = XMLUtil.newDocument();
				Element root = doc.createElement("TABLE");
				if(streamName.equals(BCMETA_STREAM)){
					buildBCMetaXmlStream(doc,root);
				} else if(streamName.equals(DT_STREAM)){
					buildDTXmlStream(doc,root);
				}
				doc.appendChild(root);
				if(getLog().isDebugEnabled()){
					StringBuffer stb = new StringBuffer(2048);
					stb.append("wrote the following xml to the stream ");
					stb.append(XMLUtil.nodeToString(doc));
					getLog().debug(stb);
				}
				osw.write(XMLUtil.nodeToString(doc));
				// Closing the writer flushes the XML and also closes the OutputStream passed in by
				// the caller.
				osw.close();
			} catch (IOException e) {
				throw new ProcessRunnerException("Error creating metadata stream for export stored process.", e);
			} catch (CodingException e) {
				throw new ProcessRunnerException("Coding error creating metadata stream for export stored process.", e);
			} catch (ApplicationException e) {
				throw new ProcessRunnerException("Error creating metadata stream for export stored process.", e);
			} catch (XMLUtil.XMLException e) {
				throw new ProcessRunnerException("Error creating stream xml", e);
			}
		}
	}

	/**
	 * Builds one CCSCONNECT element with nine text children, appends it to root and returns its
	 * XML text; fillStream ignores that return value and serializes the whole document instead.
	 */
	public String buildBCMetaXmlStream(Document doc, Element root) throws CodingException, ApplicationException{
		Node node;
		try {
			node = doc.createElement("CCSCONNECT");

			node.appendChild(XMLUtil.newTextElement(doc,"BCID",getBcID()));
			node.appendChild(XMLUtil.newTextElement(doc,"BCNAME",getBcName()));
			node.appendChild(XMLUtil.newTextElement(doc,"LIBSTMT",getLibname()));
			node.appendChild(XMLUtil.newTextElement(doc,"DBCONNECT",getDbConnect()));

			node.appendChild(XMLUtil.newTextElement(doc,"DBAPPOPTIONS",getDbappOptions()));
			node.appendChild(XMLUtil.newTextElement(doc,"DBDSOPTIONS",getDbdsOptions()));
			// The flag is written as "YES" when set and as an empty string otherwise.
			node.appendChild(XMLUtil.newTextElement(doc,"DBMSTEMP",getDbmsTemp() ? "YES" : ""));
			node.appendChild(XMLUtil.newTextElement(doc,"DBTEMPSCHEMA",getDbTempSchema()));
			node.appendChild(XMLUtil.newTextElement(doc,"TARGETSCHEMA",getDbTargetSchema()));

			root.appendChild(node);
			return XMLUtil.nodeToString(node);
		} catch (XMLUtil.XMLException e) {
			throw new ApplicationException("Error creating stream xml", e);
		}

	}

	/**
	 * Appends one TREATMENTS element to root for each package flagged with dynamic treatment and
	 * returns the XML of the whole root; a communication with no such package yields an empty
	 * root.
	 */
	public String buildDTXmlStream(Document doc, Element root) throws CodingException, ApplicationException {
		Iterator audienceIter = getCommDO().getAudienceList().iterator();
		while (audienceIter.hasNext()) {
			AudienceDO audienceDO = (AudienceDO) audienceIter.next();
			if (!audienceDO.hasDynamicTreatment()) continue;
			String packageHashVal = HashValueGenerator.generatePackageHashValue(audienceDO);
			
			Node node = doc.createElement("TREATMENTS");
			
			node.appendChild(XMLUtil.newTextElement(doc,"PACKAGE_HASH_VAL",packageHashVal));
			// CELL_PACKAGE_SK is the package key for the current occurrence id (1 unless set),
			// while PACKAGE_SK uses the no-argument key; each TREATMENT below repeats the
			// occurrence key as CONTRIBUTING_CELL_PACKAGE_SK.
			node.appendChild(XMLUtil.newTextElement(doc,"CELL_PACKAGE_SK",audienceDO.getPackageSurrogateKeyNbr(getOccurrenceId()).toString()));
			node.appendChild(XMLUtil.newTextElement(doc,"PACKAGE_SK",audienceDO.getPackageSurrogateKeyNbr().toString()));
			node.appendChild(XMLUtil.newTextElement(doc,"BCID",getBcID()));
			
			// Seen hashes are tracked per package, so the same treatment can still appear under
			// two different packages.
			List<String> treatmentHashVals = new ArrayList();
			// i counts every treatment visited, skipped or not, so SEQUENCE_NO is the 1-based
			// position in the full list; for [static, dynamic A, duplicate of A, dynamic B], A
			// gets 2, i becomes 3 at the duplicate, and B gets 4.
			int i=0;
			Iterator treatmentIter = audienceDO.getTreatmentList().iterator();
			while (treatmentIter.hasNext()) {
				TreatmentDO treatmentDO = (TreatmentDO) treatmentIter.next();
				if (!treatmentDO.isDynamic()) {
					i++;
					continue;
				}
				String treatmentHashVal = HashValueGenerator.generateTreatmentHashValue(treatmentDO);
				// A null or blank hash is neither recorded nor checked, so every such treatment is
				// emitted, with that value in its TREATMENT_HASH_VAL element.
				if (treatmentHashVal == null || treatmentHashVal.trim().equals("")) { } else {
					if (treatmentHashVals.contains(treatmentHashVal)) {
						i++;
						continue;
					} else {
						treatmentHashVals.add(treatmentHashVal);
					}
				}
				Node treatmentNode = doc.createElement("TREATMENT");
				treatmentNode.appendChild(XMLUtil.newTextElement(doc,"TREATMENT_HASH_VAL",treatmentHashVal));
				treatmentNode.appendChild(XMLUtil.newTextElement(doc,"TREATMENT_SK",Long.toString(treatmentDO.getSurrogateKeyNbr().longValue())));
				treatmentNode.appendChild(XMLUtil.newTextElement(doc,"CONTRIBUTING_CELL_PACKAGE_SK",audienceDO.getPackageSurrogateKeyNbr(getOccurrenceId()).toString()));
				treatmentNode.appendChild(XMLUtil.newTextElement(doc,"SEQUENCE_NO",Integer.toString(++i)));

				List udfs = null;
				// Prompt values take precedence; the custom detail list is used only when the
				// treatment has none.
				if(treatmentDO.getPromptValues() != null) {
					udfs = PromptHelper.getPromptBasedUserDefinedFields(treatmentDO.getPromptValues(), null);
				} else {
					udfs = treatmentDO.getCustomDetailList();
				}

				// The treatment element is attached even without fields, then with no field children.
				if (udfs != null && udfs.size() != 0) {
					// The delimiter is looked up once per treatment and set on each non-static
					// field before it is formatted as a string.
					String sep = FlowUtility.getTreatmentExportDelimiterValue(getSid());
					Iterator udfIter = udfs.iterator();
					while (udfIter.hasNext()) {
						FieldInfoDO udf = (FieldInfoDO) udfIter.next();
						// Static fields are left out of the stream entirely.
						if(udf.isStaticField()) continue;
						udf.setExportDelimiter(sep);
						String value = FlowUtility.getUDFAsStringForDTUpdate(udf, false);
						String nodeLabel = "";
						String columnNameLabel = "";
						String nameLabel = "";
						String valLabel = "";

						// numeric and date data types get their own tables, everything else is character
						switch (udf.getDataType()) {
						case 0:
						case 3:
						case 10:
							nodeLabel = "NUM_UDF_TABLE";
							columnNameLabel = "NUM_EXT_COLUMN_NM";
							nameLabel = "NUM_UDF_NM";
							valLabel = "NUM_UDF_VAL";
							break;
						case 1:
						case 11:
							nodeLabel = "DATE_UDF_TABLE";
							columnNameLabel = "DATE_EXT_COLUMN_NM";
							nameLabel = "DATE_UDF_NM";
							valLabel = "DATE_UDF_VAL";
							break;
						default:
							nodeLabel = "CHAR_UDF_TABLE";
							columnNameLabel = "CHAR_EXT_COLUMN_NM";
							nameLabel = "CHAR_UDF_NM";
							valLabel = "CHAR_UDF_VAL";
							break;
						}

						Element udfNode = doc.createElement(nodeLabel);
						// A null column name becomes an empty attribute, while the field's name
						// and formatted value are written as they are.
						udfNode.setAttribute(columnNameLabel,  udf.getColumnName() == null ? "" : udf.getColumnName());
						udfNode.setAttribute(nameLabel,  udf.getName());
						udfNode.setAttribute(valLabel, value);
						treatmentNode.appendChild(udfNode);
					}
				}
				node.appendChild(treatmentNode);
			}
			root.appendChild(node);
		}
		try {
			return XMLUtil.nodeToString(root);
		} catch (XMLUtil.XMLException e) {
			throw new ApplicationException("Error creating stream xml", e);
		}
	}

}

/*
 * Builds an XML document that describes the macro variables of a code node, and writes it as the
 * single "macrovar" stream of the ma_macrovar_export stored process. The constructor stores the
 * SID, code node, export table name, library reference and code node data. getArgsMap passes the
 * table name and library reference as arguments, and fillStream writes the document. fillStream
 * adds VARINFO rows under a TABLE root in this order: campaign values and UDFs, communication
 * values with their UDFs and exports, output tables and cell names, then contact, response and
 * presented treatment tables for each subject. An ApplicationException while populating, or an XML
 * creation or write failure, is logged and rethrown as ProcessRunnerException.
 */
package com.ralnoro.analytics.crm.custdata.ejb;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.UrlDataPatternsDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.MANode;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerException;
import com.ralnoro.analytics.crm.util.XMLLogger;
import com.ralnoro.analytics.crm.util.XMLUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * <p>
 * The java class that prepares the input xml for exporting macro variables for
 * code node to a table
 * </p>
 * 
 */

public class CodeNodeMacroVarExportStoredProcessData extends StoredProcessData {
	private static final long serialVersionUID = 1L;

	/**
	 * Root element name; every VARINFO row is appended directly under this one element.
	 */
	private static final String TABLETAG = "TABLE";
	/**
	 * The only stream name reported by getAvailableStreams.
	 */
	private static final String STREAMNAME = "macrovar";
	/**
	 * Set as the name in the constructor and repeated in every error message built by fillStream.
	 */
	private static final String STOREDPROCESSNAME = "ma_macrovar_export";
	/**
	 * Argument key under which getArgsMap stores the export table name.
	 */
	private static final String TABLENAME = "TABLENAME";

	/**
	 * Public argument key that getArgsMap uses for the library reference.
	 */
	public static final String LIBREFSTATEMENT = "MATABLES";

	private static final String VARINFO_TAG = "VARINFO";
	
	/**
	 * Category values written into each row's CATEGORY child; they tell which source a row came
	 * from.
	 */
	private static final String CAMPAIGNINFO_TAG = "CAMPAIGNINFO";
	private static final String CAMPAIGNINFO_UDF_TAG = "CAMPAIGNUDF";
	private static final String COMMUNICATIONINFO_TAG = "COMMUNICATIONINFO";
	private static final String COMMUNICATIONINFO_UDF_TAG = "COMMUNICATIONUDF";
	private static final String EXPORTINFO_TAG = "EXPORTINFO";
	private static final String CICOMMONINFO_TAG = "CICOMMONINFO";
	private static final String OUTPUTINFO_TAG = "OUTPUTINFO";
	
	/**
	 * MIN_BUDGET through MAX_OFFERS are used by both campaign and communication rows, so only the
	 * CATEGORY value tells these rows apart.
	 */
	private static final String CAMP_CODE = "CAMP_CODE";
	private static final String CAMP_NAME = "CAMP_NAME";
	private static final String MIN_BUDGET = "MIN_BUDGET";
	private static final String MAX_BUDGET = "MAX_BUDGET";
	private static final String MIN_OFFERS = "MIN_OFFERS";
	private static final String MAX_OFFERS = "MAX_OFFERS";
	private static final String COMM_CODE = "COMM_CODE";
	private static final String COMM_NAME = "COMM_NAME";
	private static final String COMM_UNITCOST = "UNIT_COST";
	private static final String CICOMMON_LIBNAME = "CICOMMON_LIBNAME";
	private static final String OUTPUT_TABLE = "OUTTABLE";
	private static final String OUTPUT_CELLNAME = "OUTCELLNAME";
	
	/**
	 * Prefixes that populateCICommonInfo joins to an underscore and a subject id, giving one name
	 * per subject.
	 */
	private static final String CH_TABLE_NAME = "CH_TABLE_NAME";
	private static final String RH_TABLE_NAME = "RH_TABLE_NAME";
	private static final String PT_TABLE_NAME = "PT_TABLE_NAME";
	
	private static final String EXPORT_NAME = "EXPORT_NAME";
	private static final String EXPORT_TYPE = "EXPORT_TYPE";
	private static final String EXPORT_PATH = "EXPORT_PATH";
	private static final String EXPORT_DESTINATION = "EXPORT_DESTINATION";
	

	/**
	 * Child element names inside each VARINFO row, filled by getChildElement.
	 */
	private static final String VARCATEGORY = "CATEGORY";
	private static final String VARNAME = "NAME";
	private static final String VARVALUE = "VALUE";
	private static final String VARDATATYPE = "DATATYPE";
	private static final String VARPARENT = "PARENT";

	/**
	 * The code node to which this stored process is associated
	 */
	private MANode codeNode;
	/**
	 * Held apart from the superclass copy and passed to the data pattern manager and to UDF
	 * expansion.
	 */
	private SID sid;
	/**
	 * Returned by getExportTableName and passed as the TABLENAME argument.
	 */
	private String exportTableName;
	/**
	 * Passed as the MATABLES argument; getArgsMap warns when it is null or blank but still passes
	 * it.
	 */
	private String matablesLibref;
	/**
	 * Source of the output cell line items; when null, populateOutputCellsTableInfo writes no
	 * OUTPUTINFO rows.
	 */
	private CodeNodeDataDO codeNodeDataDO;

	/**
	 * The default constructor that creates a new instance
	 * 
	 * @param argSID
	 *            - SID
	 * @param argCodeNode
	 *            - MANode
	 */
	public CodeNodeMacroVarExportStoredProcessData(SID argSID,
			MANode argCodeNode, String exportTableName, String matablesLibref, CodeNodeDataDO codeNodeDataDO) {
		super(argSID);
		this.sid = argSID;
		this.codeNode = argCodeNode;
		this.exportTableName = exportTableName;
		this.matablesLibref = matablesLibref;
		this.codeNodeDataDO = codeNodeDataDO;
		// The name is fixed to STOREDPROCESSNAME whatever arguments are given.
		this.setName(STOREDPROCESSNAME);
	}

	/** {@inheritDoc} */
	@Override
	public String getMember() {
		return null;
	}

	/** {@inheritDoc} */
	@Override
	public MAResultData getResultInstance() {
		// Created lazily on the first call and stored in the inherited _resultData field, so later
		// calls return the same instance.
		if (_resultData == null)
			_resultData = new MACodeResultData(super._sid);
		return _resultData;
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasStreams() {
		return true;
	}

	/** {@inheritDoc} */
	@Override
	public List getAvailableStreams() {
		// A new list holding only STREAMNAME is built on each call.
		List list = new ArrayList();
		list.add(STREAMNAME);
		return list;
	}

	/**
	 * Method to return an OSWriter with UTF-8 encoding for the OutputStream
	 * 
	 * @param ostream
	 *            - OutputStream
	 * @return - OutputStreamWriter
	 * @throws IOException
	 */
	private OutputStreamWriter getOutputStreamWriter(OutputStream ostream)
			throws IOException {

		OutputStreamWriter out;
		try {
			// UTF-8 is a charset that every Java platform must support, so the catch branch serves
			// only as a fallback to the default encoding.
			out = new OutputStreamWriter(ostream, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Default to the current Locale encoding
			out = new OutputStreamWriter(ostream);
			(new XMLLogger())
					.logXML(
							"Could not create an OSWriter with UTF-8 encoding. This message gets logged as a debug message ",
							this.getLog());
			e.printStackTrace();
		}
		// The XML declaration is written before the writer is returned, so callers write only the
		// serialized body after it.
		out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");

		return out;
	}

	public String getExportTableName() {
		return exportTableName;
	}

	/**
	 * Generates the XML Elements for creating a XML string
	 * 
	 * @param document
	 * @param category
	 * @param name
	 * @param value
	 * @param dataType
	 * @param parent
	 * @return the VARINFO element holding the given values
	 */
	private Node getChildElement(Document document, String category,
			String name, String value, String dataType, String parent) {
		// Children are appended as PARENT, VALUE, DATATYPE, NAME, CATEGORY, and this order is
		// their order in the output; for example, a campaign code row has PARENT and VALUE set to
		// the code, DATATYPE Char, NAME CAMP_CODE and CATEGORY CAMPAIGNINFO.
		Node varInfo = document.createElement(VARINFO_TAG);
		varInfo.appendChild(XMLUtil
				.newTextElement(document, VARPARENT, parent));
		varInfo.appendChild(XMLUtil.newTextElement(document, VARVALUE, value));
		varInfo.appendChild(XMLUtil.newTextElement(document, VARDATATYPE,
				dataType));
		varInfo.appendChild(XMLUtil.newTextElement(document, VARNAME, name));
		varInfo.appendChild(XMLUtil.newTextElement(document, VARCATEGORY,
				category));
		return varInfo;
	}

	/** {@inheritDoc} */
	@Override
	public void fillStream(String streamName, OutputStream stream)
			throws ProcessRunnerException {

		// streamName is only logged; the same document is written whatever name is passed.
		getLog().debug(
				"Inside MACodeNode.fillStream() with parameters : ("
						+ streamName + ", " + stream + ") ");

		// Top Level Element
		Document argDocument = null;
		try {
			// If the document cannot be created, the error is logged and wrapped, and nothing is
			// written to the stream.
			argDocument = XMLUtil.newDocument();
		} catch (XMLUtil.XMLException e) {
			getLog()
					.error(
							"Error creating XML Document for feeding the "
									+ STOREDPROCESSNAME + " SP. Exception thrown is : "
									+ e.getMessage());
			throw new ProcessRunnerException(
					"Error creating XML Document for feeding the "
							+ STOREDPROCESSNAME + " SP.", e);
		}

		// Top Level Element : TABLE
		Node tableNode = argDocument.createElement(TABLETAG);
		// TABLE is both the document root and the parent of every VARINFO row built below.
		argDocument.appendChild(tableNode);

		try {			
			// The call order fixes the row order under TABLE. An ApplicationException from any
			// step stops the build before anything reaches the stream.
			populateCampaignInfoAndCampaignUDF(argDocument, tableNode);
			populateCommunicationInfoAndCommunicationUDF(argDocument, tableNode);
			populateOutputCellsTableInfo(argDocument, tableNode);
			populateCICommonInfo(argDocument, tableNode);			
		} catch (ApplicationException e) {
			getLog()
					.error(
							"Error populating XML Document for feeding the "
									+ STOREDPROCESSNAME + " SP. Exception thrown is : "
									+ e.getMessage());
			throw new ProcessRunnerException(
					"Error populating XML Document for feeding the "
							+ STOREDPROCESSNAME + " SP.", e);
		}
		
		// Log the XML that is to be passed on to the StoredProcess
		try {
			// The root node is serialized twice: once for the debug log and once for the stream.
			getLog().debug(
					"XML Generated for exporting macro varaibles is as follows:-\n"
							+ XMLUtil.nodeToString(tableNode));

			// Get an OSWriter with UTF-8 encoding for the Stream
			OutputStreamWriter out = getOutputStreamWriter(stream);
			out.write(XMLUtil.nodeToString(tableNode));
			out.flush();
			// Closing the writer also closes the caller's OutputStream beneath it.
			out.close();

		} catch (IOException e) {
			getLog()
					.error(
							"Error flushing XML Document for feeding the "
									+ STOREDPROCESSNAME + " SP. Exception thrown is : "
									+ e.getMessage());
			throw new ProcessRunnerException(
					"Error flushing XML Document for feeding the "
							+ STOREDPROCESSNAME + " SP.", e);
		} catch (XMLUtil.XMLException e) {
			getLog()
					.error(
							"Error flushing XML Document for feeding the "
									+ STOREDPROCESSNAME + " SP. Exception thrown is : "
									+ e.getMessage());
			throw new ProcessRunnerException(
					"Error flushing XML Document for feeding the "
							+ STOREDPROCESSNAME + " SP.", e);
		}
	}

	
	/**
	 * Writes OUTPUTINFO rows: a count row followed by numbered member table names, then a count
	 * row followed by numbered cell names; each numbered row takes its line item's cell code as
	 * PARENT.
	 */
	private void populateOutputCellsTableInfo(Document argDocument, Node tableNode) throws ApplicationException, InfrastructureException {
		if (codeNodeDataDO != null) {
			List<CodeNodeLineItemDO> outputCellLineItems = codeNodeDataDO.getOutputCellLineItems();
			
			// A null or empty line item list both take the else branch below.
			if(outputCellLineItems != null && outputCellLineItems.size() > 0) {
				int counter = 0;
				// Counted in a first pass so that the count row can come before the table rows it
				// counts.
				int tableCount = 0;
				for (CodeNodeLineItemDO lineItemDO: outputCellLineItems) {
					if (lineItemDO.getMemberTableDO() != null) {
						tableCount++;
					}
				}
				// OUTTABLE0 holds the number of line items with a member table as a numeric entry,
				// and the table names follow as OUTTABLE1, OUTTABLE2 and so on. For example, three
				// such line items give OUTTABLE0="3" followed by OUTTABLE1 to OUTTABLE3.
				tableNode.appendChild(getChildElement(argDocument, OUTPUTINFO_TAG, OUTPUT_TABLE + counter, "" + tableCount, getDataTypeName(0), ""));
				for (CodeNodeLineItemDO lineItemDO: outputCellLineItems) {
					MemberTableDO memberTableDO = lineItemDO.getMemberTableDO();
					
					if (memberTableDO != null) {
						// A null table name is written as an empty value rather than skipping the
						// row.
						String tableName = (memberTableDO != null && memberTableDO.getTableName() != null) ? memberTableDO.getTableName() : "";
						// The pre-increment makes the first table row OUTTABLE1, because OUTTABLE0
						// already holds the count.
						tableNode.appendChild(getChildElement(argDocument, OUTPUTINFO_TAG, OUTPUT_TABLE + ++counter, tableName, getDataTypeName(2), lineItemDO.getCellCode()));
					} else {
						getLog().debug("MemberTableDO is null, so ignoring this record while creating the macro var export table");
						continue;
					}
				}
				
				// The counter restarts so that cell names are numbered from OUTCELLNAME0 on their
				// own. Only line items with a member table get a cell name, so it lines up with the
				// OUTTABLE numbering.
				counter = 0;
				tableNode.appendChild(getChildElement(argDocument, OUTPUTINFO_TAG, OUTPUT_CELLNAME + counter, "" + tableCount, getDataTypeName(0), ""));
				for (CodeNodeLineItemDO lineItemDO: outputCellLineItems) {
					if (lineItemDO.getMemberTableDO() == null) {
						continue;
					}
					// The same cell code is the parent here, so OUTTABLEn and OUTCELLNAMEn for one
					// line item share a PARENT value.
					tableNode.appendChild(getChildElement(argDocument, OUTPUTINFO_TAG, OUTPUT_CELLNAME + ++counter, lineItemDO.getCellName(), getDataTypeName(2), lineItemDO.getCellCode()));
				}			
			} else {			
				/**
				 * For campaigns for which no output cells are specified
				 */
				tableNode.appendChild(getChildElement(argDocument, OUTPUTINFO_TAG, OUTPUT_TABLE + 0, "1", getDataTypeName(0), ""));
				// With no line items, the node's own member table becomes the single output table,
				// converted to text by string concatenation. The cell name count stays 0, so no
				// OUTCELLNAME rows follow it.
				tableNode.appendChild(getChildElement(argDocument, OUTPUTINFO_TAG, OUTPUT_TABLE + 1, "" + codeNodeDataDO.getMemberTable(), getDataTypeName(2), ""));
				
				tableNode.appendChild(getChildElement(argDocument, OUTPUTINFO_TAG, OUTPUT_CELLNAME + 0, "0", getDataTypeName(0), ""));
			}
		} else {
			// When codeNodeDataDO is null, not even count rows are written, unlike the empty-list
			// case.
			getLog().warn("Object received for codeNodeDataDO is null, so cannot populate the output cell info");
		}
	}
	
	/**
	 * Looks up the data patterns for the business context's information map and, for each subject,
	 * writes contact, response and presented treatment table names without their library prefix,
	 * then one CICOMMON_LIBNAME row.
	 */
	private void populateCICommonInfo(Document argDocument, Node tableNode) throws ApplicationException, InfrastructureException {
		BusinessContextDO businessContext = codeNode.getMAFlow().getMASession().getBusinessContext();
		DataPatternManagerLocal dpMgr = DataPatternManagerLocalFactory.getDataPatternManager();
		UrlDataPatternsDO dataPatternsForInformationMap = dpMgr.getDataPatternsForInformationMap(sid, businessContext.getInformationMapUrl());
		
		List subjects = dataPatternsForInformationMap.getSubjects();
		// Stays null until a subject reports a contact history library name, and the first such
		// subject's name is kept.
		String cicommonLibname = null;
		for(Iterator iter = subjects.iterator(); iter.hasNext();) {
			SubjectDO subject = (SubjectDO) iter.next();
			
			// For the first subject with a library name, getSubjectMetaData is called twice: once
			// to test the name and once to read it.
			if(cicommonLibname == null && dpMgr.getSubjectMetaData(sid, subject.getId()).getContactHistoryTableLibname() != null) {
				cicommonLibname = dpMgr.getSubjectMetaData(sid, subject.getId()).getContactHistoryTableLibname();
			}
			
			String contactHistoryTable = dpMgr.getContactHistoryTable(sid, subject.getId());
			if (contactHistoryTable != null) {
				// Only the text after the first dot is kept; for example LIB.CH_TABLE becomes
				// CH_TABLE, and a name without a dot stays whole.
				if(contactHistoryTable.indexOf(".") >= 0) {
					contactHistoryTable = contactHistoryTable.substring(contactHistoryTable.indexOf(".") + 1);
				}
				// Each subject gets its own row, named CH_TABLE_NAME_ followed by the subject id.
				tableNode.appendChild(getChildElement(argDocument, CICOMMONINFO_TAG, CH_TABLE_NAME + "_" + subject.getId(), contactHistoryTable, getDataTypeName(2), ""));
			} else {
				getLog().warn("Null values received for CH Table for " + subject.getId() + ". So ignoring them");
			}
			
			String responseHistoryTable = dpMgr.getResponsesTable(sid, subject.getId());
			if (responseHistoryTable != null) {
				if(responseHistoryTable.indexOf(".") >= 0) {
					responseHistoryTable = responseHistoryTable.substring(responseHistoryTable.indexOf(".") + 1);
				}
				tableNode.appendChild(getChildElement(argDocument, CICOMMONINFO_TAG, RH_TABLE_NAME + "_" + subject.getId(), responseHistoryTable, getDataTypeName(2), ""));
			} else {
				getLog().warn("Null values received for RH Table for " + subject.getId() + ". So ignoring them");
			}			
			
			String presentedTreatmentTable = dpMgr.getPresentedTreatmentTable(sid, subject.getId());
			if (presentedTreatmentTable != null) {
				if(presentedTreatmentTable.indexOf(".") >= 0) {
					presentedTreatmentTable = presentedTreatmentTable.substring(presentedTreatmentTable.indexOf(".") + 1);
				}
				tableNode.appendChild(getChildElement(argDocument, CICOMMONINFO_TAG, PT_TABLE_NAME + "_" + subject.getId(), presentedTreatmentTable, getDataTypeName(2), ""));
			} else {
				getLog().warn("Null values received for PT Table for " + subject.getId() + ". So ignoring them");
			}
			
			getLog().debug("CH, RH, PT Table for : " + subject.getId() + " : " + contactHistoryTable + " , " + responseHistoryTable + " , " + presentedTreatmentTable);
		}
		// Written once after the loop, even when no subject gave a library name or there were no
		// subjects; in that case the value passed is null.
		tableNode.appendChild(getChildElement(argDocument, CICOMMONINFO_TAG, CICOMMON_LIBNAME, cicommonLibname, getDataTypeName(2), ""));
	}
	
	/**
	 * Scans the code node's inputs and, for each communication node that has data, writes its
	 * values, its UDFs and its export definitions.
	 */
	private void populateCommunicationInfoAndCommunicationUDF(Document argDocument, Node tableNode) throws ApplicationException {
		CommunicationDO commDO = null;
		// With several communication inputs, the same variable names repeat, and only the PARENT
		// code tells their rows apart.
		for (Iterator inputNodeIterator = codeNode.getInputNodeIDList().iterator(); inputNodeIterator.hasNext();) {
			// Each input ID is resolved through the flow to its node object.
			MANode inputNode = codeNode.getMAFlow().getMANodeReference(
					(String) inputNodeIterator.next());
			
			// 101 is the communication node type
			if (inputNode.getNodeType() == 101 && inputNode.getNodeDataDO() != null) {
				// The cast depends on a node of type 101 carrying a CommunicationDO as its data.
				commDO = (CommunicationDO) inputNode.getNodeDataDO();

				// The communication code is both the value and the parent here, and it is the
				// parent of every other row for this communication.
				tableNode.appendChild(getChildElement(argDocument, COMMUNICATIONINFO_TAG, COMM_CODE, commDO.getCode(), getDataTypeName(2), commDO.getCode()));
				tableNode.appendChild(getChildElement(argDocument, COMMUNICATIONINFO_TAG, COMM_NAME, commDO.getName(), getDataTypeName(2), commDO.getCode()));
				// Negative amounts become empty values; for example, a minimum budget of -1.0
				// gives "" while 250.0 gives "250.0".
				tableNode.appendChild(getChildElement(argDocument, COMMUNICATIONINFO_TAG, MIN_BUDGET, commDO.getMinBudget() < 0.0 ? "" : commDO.getMinBudget() + "", getDataTypeName(0), commDO.getCode()));
				tableNode.appendChild(getChildElement(argDocument, COMMUNICATIONINFO_TAG, MAX_BUDGET, commDO.getMaxBudget() < 0.0 ? "" : commDO.getMaxBudget() + "", getDataTypeName(0), commDO.getCode()));
				tableNode.appendChild(getChildElement(argDocument, COMMUNICATIONINFO_TAG, COMM_UNITCOST, commDO.getUnitCost() < 0.0 ? "" : commDO.getUnitCost() + "", getDataTypeName(0), commDO.getCode()));
				tableNode.appendChild(getChildElement(argDocument, COMMUNICATIONINFO_TAG, MIN_OFFERS, commDO.getMinNumOffers() < 0 ? "" : commDO.getMinNumOffers() + "", getDataTypeName(0), commDO.getCode()));
				tableNode.appendChild(getChildElement(argDocument, COMMUNICATIONINFO_TAG, MAX_OFFERS, commDO.getMaxNumOffers() < 0 ? "" : commDO.getMaxNumOffers() + "", getDataTypeName(0), commDO.getCode()));
				
				CommunicationDefinitionDO communicationDefinitionDO = commDO.getCommunicationDefinition();
				if(communicationDefinitionDO != null) {
					List communicationUserDefinedFields = communicationDefinitionDO.getUserDefinedFields();
					Iterator commUDFIterator = communicationUserDefinedFields.iterator();
					while(commUDFIterator.hasNext()) {
						FieldInfoDO udf = (FieldInfoDO) commUDFIterator.next();
						getLog().debug("Comm UDF for CommDef: " + communicationDefinitionDO.getName() + ", CommNode: " + commDO.getName() + " = " +  udf);
						// The data type label comes from the field's own integer type through
						// getDataTypeName.
						tableNode.appendChild(getChildElement(argDocument, COMMUNICATIONINFO_UDF_TAG, udf.getName(), getUDFValue(udf), getDataTypeName(udf.getDataType()), commDO.getCode()));
					}
				
					List exportData = communicationDefinitionDO.getExportData();
					Iterator exportDOIterator = exportData.iterator();
					while(exportDOIterator.hasNext()) {
						ExportDO exportDO = (ExportDO) exportDOIterator.next();
						
						// Null entries in the export list are skipped.
						if (exportDO != null) {
							tableNode.appendChild(getChildElement(argDocument, EXPORTINFO_TAG, EXPORT_NAME, exportDO.getExportDefinitionDO().getName(), getDataTypeName(2), commDO.getCode()));
							// After EXPORT_NAME, export rows use the export definition name as
							// parent rather than the communication code; EXPORT_TYPE is labelled
							// Numeric.
							tableNode.appendChild(getChildElement(argDocument, EXPORTINFO_TAG, EXPORT_TYPE, exportDO.getExportDefinitionDO().getOutputType() + "", getDataTypeName(0), exportDO.getExportDefinitionDO().getName()));
							tableNode.appendChild(getChildElement(argDocument, EXPORTINFO_TAG, EXPORT_PATH, exportDO.getExportDefinitionDO().getPath(), getDataTypeName(2), exportDO.getExportDefinitionDO().getName()));
							tableNode.appendChild(getChildElement(argDocument, EXPORTINFO_TAG, EXPORT_DESTINATION, exportDO.getDestinationNameWithExtension(), getDataTypeName(2), exportDO.getExportDefinitionDO().getName()));
						}
					}
				} else {
					getLog().warn("Communication definition for " + commDO.getName()  + " is null");
				}
			}
		}
	}

	/**
	 * Writes the campaign code, name, budget limits and offer limits, then brief UDFs and UDFs for
	 * each checklist step; writes nothing at all when the node has no campaign.
	 */
	private void populateCampaignInfoAndCampaignUDF (Document argDocument, Node tableNode) throws ApplicationException {
		CampaignDO campaignDO = codeNode.getCampaignDO();
		if (campaignDO != null) {
			tableNode.appendChild(getChildElement(argDocument, CAMPAIGNINFO_TAG, CAMP_CODE, campaignDO.getCode(), getDataTypeName(2), campaignDO.getCode()));
			tableNode.appendChild(getChildElement(argDocument, CAMPAIGNINFO_TAG, CAMP_NAME, campaignDO.getName(), getDataTypeName(2), campaignDO.getCode()));
			// Negative budget or offer limits are written as empty values, as in the communication
			// rows.
			tableNode.appendChild(getChildElement(argDocument, CAMPAIGNINFO_TAG, MIN_BUDGET, campaignDO.getMinBudget() < 0.0 ? "" : campaignDO.getMinBudget() + "", getDataTypeName(0), campaignDO.getCode()));
			tableNode.appendChild(getChildElement(argDocument, CAMPAIGNINFO_TAG, MAX_BUDGET, campaignDO.getMaxBudget() < 0.0 ? "" : campaignDO.getMaxBudget() + "", getDataTypeName(0), campaignDO.getCode()));
			tableNode.appendChild(getChildElement(argDocument, CAMPAIGNINFO_TAG, MIN_OFFERS, campaignDO.getMinNumOffers() < 0 ? "" : campaignDO.getMinNumOffers() + "", getDataTypeName(0), campaignDO.getCode()));
			tableNode.appendChild(getChildElement(argDocument, CAMPAIGNINFO_TAG, MAX_OFFERS, campaignDO.getMaxNumOffers() < 0 ? "" : campaignDO.getMaxNumOffers() + "", getDataTypeName(0), campaignDO.getCode()));
			
			CampaignDefinitionDO campaignDefinition = campaignDO.getDefinition();
			if(campaignDefinition != null) {
				// Brief UDFs are read only when both the brief data and its field list exist; null
				// fields are skipped.
				if(campaignDefinition.getBriefData() != null && campaignDefinition.getBriefData().getUserDefinedFields() != null) {
					Iterator udfListIter = campaignDefinition.getBriefData().getUserDefinedFields().iterator();
					getLog().debug("Total Number of Campaign Brief UDFs : " + campaignDefinition.getBriefData().getUserDefinedFields().size());
					while(udfListIter.hasNext()) {
						FieldInfoDO udf = (FieldInfoDO) udfListIter.next();
						if(udf != null) {
							tableNode.appendChild(getChildElement(argDocument, CAMPAIGNINFO_UDF_TAG, udf.getName(), getUDFValue(udf), getDataTypeName(udf.getDataType()), campaignDO.getCode()));
						}
					}
				}
				
				List checkList = campaignDefinition.getCheckListItems();
				if(checkList != null) {
					Iterator checkListIter = checkList.iterator();
					while(checkListIter.hasNext()) {
						CheckListItemDO checkListItemDO = (CheckListItemDO) checkListIter.next();
						if(checkListItemDO != null) {
							// Each checklist step adds its own UDF rows under CAMPAIGNUDF, all
							// with the campaign code as parent, alongside the brief UDFs.
							List udfList = campaignDefinition.getUserDefinedFieldsForStep(checkListItemDO.getId());
							if(udfList != null) {
								getLog().debug("Total Number of Campaign UDFs for " + checkListItemDO.getLabel() + ": " + udfList.size());
								Iterator udfListIter = udfList.iterator();
								while(udfListIter.hasNext()) {
									FieldInfoDO udf = (FieldInfoDO) udfListIter.next();
									if(udf != null) {
										getLog().debug("::: Campaign UDFs for " + checkListItemDO.getLabel() + ": " + udf.getName() + " = " + getUDFValue(udf));
										tableNode.appendChild(getChildElement(argDocument, CAMPAIGNINFO_UDF_TAG, udf.getName(), getUDFValue(udf), getDataTypeName(udf.getDataType()), campaignDO.getCode()));
									}
								}
							}
						}
					}
				}
			} else {
				getLog().warn("The campaign definition for campaign: '" + campaignDO.getName() + "' was null, so unable to populate campaign UDFs");
			}
		}
	}
	
	/**
	 * <P>
	 * Converts a FieldInfoDO into its String representation. A link value gives
	 * its link; any other value gives its expanded value, or an empty String
	 * if there is none.
	 * </P>
	 * 
	 * @param udf the FieldInfoDO to convert
	 * @return the String representation of udf
	 */
	private String getUDFValue(FieldInfoDO udf)	throws ApplicationException {
		
		String udfValue = "";
		// Expansion runs for every field with the stored SID, including link values whose expanded
		// result is then not used.
		Object udfValueObject = FlowUtility.getExpandedValueFromFieldInfoDO(udf, sid, null);
		
		if (udf.getValue() instanceof LinkDO) {
			udfValue =  ((LinkDO) udf.getValue()).getLink();
		} else {
			if(udfValueObject != null) {
				udfValue = udfValueObject.toString();
			}
		}
		return udfValue;
	}
	
	/**
	 * Returns back the String corresponding to the integral data type
	 * 
	 * @param dataType
	 * @return "Numeric" for 0 and 3, "Date" for 1, "Char" otherwise
	 */
	private String getDataTypeName(int dataType) {
		// Callers pass fixed codes 0 and 2 for their own rows, so getDataTypeName(0) gives Numeric
		// and getDataTypeName(2) gives Char.
		if (dataType == 0
				|| dataType == 3)
			return "Numeric";
		else if (dataType == 1)
			return "Date";
		else
			return "Char";
	}

	/** {@inheritDoc} */
	@Override
	public Map getArgsMap() throws CodingException {

		// Starts from the superclass map; the two puts below replace any entries that already use
		// those keys.
		Map args = super.getArgsMap();

		args.put(TABLENAME, exportTableName);
		args.put(LIBREFSTATEMENT, matablesLibref);
		
		getLog().debug("The arg map for exporting macro vars " +
				"is as follows :\n" + args);
		
		// A null or blank libref only triggers this warning; the map still carries the value and
		// is returned.
		if(matablesLibref == null || matablesLibref.trim().equals("")) {
			getLog().warn("MATables not present. So macro variables wont be exported to SAS Dataset (for Process Node)");
		}

		return args;
	}
}

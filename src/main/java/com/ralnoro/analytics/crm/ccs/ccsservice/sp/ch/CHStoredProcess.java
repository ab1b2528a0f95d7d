/*
 * Produces the CHStream XML for the MACHUpdate stored process: fillStream writes a table root
 * element with the BC metadata and, only when updateMode is "T", one CHUPDATE element per record
 * of the inherited xmlData that builds without error; the stream name passed in is only logged.
 * The list constructor supplies those records, while the URI constructor passes none and keeps a
 * data URI and map URI that getArgsMap adds in "B" mode. When debug is on, everything written is
 * also copied into a StringBuilder and logged as one message.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.sp.ch;

import com.ralnoro.analytics.crm.ccs.ccsservice.sp.AbstractStoredProcess;
import com.ralnoro.analytics.crm.ccs.ccsservice.sp.XMLDataComparator;
import com.ralnoro.analytics.crm.ccs.common.Constants;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.error.ErrorCode;
import com.ralnoro.analytics.crm.ccs.common.util.SubjectExtractor;
import com.ralnoro.analytics.crm.ccs.common.validators.DateValidator;
import com.ralnoro.analytics.crm.ccs.common.xml.XMLUtility;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * SP for <code>Marketing Automation Contact History Update</code>.
 */
public class CHStoredProcess extends AbstractStoredProcess {
	/*
	 * XML mapURI for MACHUpdate sp
	 */
	private String xmlMapURI;

	/*
	 * XML data URI for MACHUpdate sp
	 */
	private String xmlDataURI;

	/**
	 * True only for instances built by the URI constructor; reportToJMS returns it unchanged.
	 */
	private final boolean reportToJMS;

	/**
	 * Constructor for CHStoredProcess.
	 * 
	 * @param updateMode
	 * @param action
	 * @param storedProcessData
	 * @throws CICommonException
	 */
	public CHStoredProcess(String updateMode, String action, List<Map<String, String>> storedProcessData) throws CICommonException {
		super("MACHUpdate", "CHStream", updateMode, action, storedProcessData);
		this.reportToJMS = false;
	}

	/**
	 * Constructor for CHStoredProcess.
	 * 
	 * @param updateMode
	 * @param action
	 * @param xmlDataURI
	 * @param xmlMapURI
	 * @throws CICommonException
	 */
	public CHStoredProcess(String updateMode, String action, String xmlDataURI, String xmlMapURI) throws CICommonException {
		// No record list is passed here; this instance carries the bulk data and map URIs, which
		// getArgsMap uses only when updateMode is "B".
		super("MACHUpdate", "CHStream", updateMode, action, null);
		this.updateMode = updateMode;
		this.action = action;
		this.xmlDataURI = xmlDataURI;
		this.xmlMapURI = xmlMapURI;
		this.reportToJMS = true;
	}

	/**
	 * @see com.ralnoro.analytics.crm.services.storedprocess.ProcessProvider#fillStream(String,
	 *      OutputStream)
	 */
	@Override
	public void fillStream(String streamName, OutputStream outputStream) throws ProcessRunnerException {

		this.getLog().debug("Inside fillStream :- Stream name=" + streamName);

		StringBuilder buffer = null;
		// The copy for the debug log exists only at debug level; each write below is mirrored into
		// it when it is non-null.
		if (getLog().isDebugEnabled()) {
			buffer = new StringBuilder();
		}
		OutputStreamWriter out = null;

		try {
			// Using Java out Stream writer to write to the Out Stream
			out = getOutputStreamWriter(outputStream);

			if (buffer != null) {
				buffer.append("<").append(Constants.XML_ROOT_ELEMENT_TABLE).append(">\n");
			}
			out.write("<");
			out.write(Constants.XML_ROOT_ELEMENT_TABLE);
			out.write(">");

			// Adding the BC Meta data dynamically to the XML
			try {
				out.write(this.getBCMetadataXML());
				if (buffer != null) {
					buffer.append(this.getBCMetadataXML());
				}

				// Adding the MacroVariable data dynamically
				if (updateMode.equals("T")) {
					// Only "T" mode streams records; in other modes the root holds just the
					// metadata.
					getMacroVariableData(out, buffer);
				}

			} catch (CICommonException vEx) {
				// Logged, not rethrown, and since this catch is inside the outer try the closing
				// root tag below is still written, after whatever was written before the failure.
				getLog().error(ErrorCode.getErrorMessage(vEx.getErrorKey()), vEx);
			}

			if (buffer != null) {
				buffer.append("</").append(Constants.XML_ROOT_ELEMENT_TABLE).append(">\n");
			}
			out.write("</");
			out.write(Constants.XML_ROOT_ELEMENT_TABLE);
			out.write(">\n");

			if (buffer != null) {
				getLog().debug(buffer.toString());
			}

		} catch (IOException eIO) {
			getLog().error("Error while writing to the output stream", eIO);
			// Only write failures reach the caller, as a ProcessRunnerException carrying the
			// IOException's message.
			throw new ProcessRunnerException("Error while writing to the output stream: " + eIO.getMessage());
		} finally {
			if (out != null) {
				try {
					// A failed close is only warned about, so it does not replace the outcome
					// above.
					out.close();
				} catch (IOException e) {
					getLog().warn("Failure closing stream.", e);
				}
			}
		}

	}

	/**
	 * This method will prepare the XML in the following format from the data in
	 * the form arg list:
	 * 
	 * <CHUPDATE>
	 * <RESPTRACKING_CD>119</RESPTRACKING_CD>
	 * <CHSTATUS_CD>000</CHSTATUS_CD>
	 * <CONTACT_DTTM>06/02/2008</CONTACT_DTTM>
	 * <PACKAGE_HASH_VAL>1234</PACKAGE_HASH_VAL>
	 * <CHEXTERNAL_CONTACT_INFO_ID1>Externalcontact</CHEXTERNAL_CONTACT_INFO_ID1>
	 * <CHEXTERNAL_CONTACT_INFO_ID2>ContactDetail</CHEXTERNAL_CONTACT_INFO_ID2>
	 * <SUBJECT1>66652</SUBJECT1>
	 * <SUBJECT2>66651</SUBJECT2>
	 * </CHUPDATE>
	 * 
	 * @param writer
	 * @param logBuffer
	 * @throws CICommonException
	 */
	private void getMacroVariableData(OutputStreamWriter writer, StringBuilder logBuffer) throws CICommonException {

		Document doc = XMLUtility.newXMLDocument();

		// Sorts the shared xmlData list itself with XMLDataComparator(6), so records are written,
		// and stay, in that order.
		Collections.sort(this.xmlData, new XMLDataComparator(6));
		for (Iterator<Map<String, String>> iter = this.xmlData.iterator(); iter.hasNext();) {
			Map<String, String> record = iter.next();
			// Any exception here, including a write IOException, is logged with the record and the
			// loop goes on, so a bad record drops only its own CHUPDATE.
			try {
				if (getLog().isDebugEnabled()) {
					getLog().debug("CHStoredProcess#getMacroVariableData, Map record : " + record);
				}
				// Get all the values needed to create elements
				String cellPkgSk = getEmptyStringForNullElements(record.get("RESPTRACKING_CD"));
				// Missing keys become empty strings, so a record without a status still gets an
				// empty status element among the six fixed children.
				String statuscode = getEmptyStringForNullElements(record.get("CHSTATUS_CD"));
				String packageHashVal = getEmptyStringForNullElements(record.get("PACKAGE_HASH_VAL"));
				// Kept untyped; it becomes text only through DateValidator.getDateString when its
				// element is built.
				Object contactdate = record.get("CONTACT_DTTM");
				String externalContactInfoId1 = getEmptyStringForNullElements(record.get(Constants.XML_ELEMENT_CH_EXTERNAL_CONTACT_INFO_ID1));
				String externalContactInfoId2 = getEmptyStringForNullElements(record.get(Constants.XML_ELEMENT_CH_EXTERNAL_CONTACT_INFO_ID2));

				Node node = XMLUtility.newElement(doc, Constants.XML_ELEMENT_CHUPDATE);

				Node child = XMLUtility.newTextElement(doc, Constants.XML_ELEMENT_CH_RESPTRACKING_CD, cellPkgSk);
				node.appendChild(child);

				child = XMLUtility.newTextElement(doc, Constants.XML_ELEMENT_CH_STATUSCODE, statuscode);
				node.appendChild(child);

				child = XMLUtility.newTextElement(doc, Constants.XML_ELEMENT_CH_CONTACTDTTM, DateValidator.getDateString(contactdate));
				node.appendChild(child);

				child = XMLUtility.newTextElement(doc, "PACKAGE_HASH_VAL", packageHashVal);
				node.appendChild(child);

				child = XMLUtility.newTextElement(doc, Constants.XML_ELEMENT_CH_EXTERNAL_CONTACT_INFO_ID1, externalContactInfoId1);
				node.appendChild(child);

				child = XMLUtility.newTextElement(doc, Constants.XML_ELEMENT_CH_EXTERNAL_CONTACT_INFO_ID2, externalContactInfoId2);
				node.appendChild(child);

				// Names go by position: the n-th value from retrieveSubjectIds is written under
				// the n-th name in SubjectExtractor.subjectIdList.
				List<String> subjectList = SubjectExtractor.retrieveSubjectIds(record);
				int pos = 0;
				for (String subject : subjectList) {
					child = XMLUtility.newTextElement(doc, SubjectExtractor.subjectIdList.get(pos++), subject);
					node.appendChild(child);
				}

				String nodeString = XMLUtility.nodeToString(node, true);
				if (logBuffer != null) {
					logBuffer.append(nodeString).append("\n");
				}
				writer.write(nodeString);

			} catch (Exception e) {
				getLog().error("Problem with individual contact record: " + record, e);
			}

		}

	}

	/**
	 * In "B" mode the superclass arguments get the bulk data library and map URIs, which are null
	 * for instances from the list constructor; other modes return the superclass map as is.
	 */
	@Override
	public Map<String, String> getArgsMap() throws CICommonException {

		Map<String, String> argsMap = super.getArgsMap();

		if ("B".equals(this.updateMode)) {
			argsMap.put("Bulkdatalibref", this.xmlDataURI);
			argsMap.put("Bulkdatamap", this.xmlMapURI);
		}

		return argsMap;
	}

	private String getEmptyStringForNullElements(Object val) {
		return val == null ? "" : val.toString();
	}

	/**
	 * @see com.ralnoro.analytics.crm.ccs.ccsservice.sp.AbstractStoredProcess#reportToJMS()
	 */
	@Override
	public boolean reportToJMS() {
		return reportToJMS;
	}

}

/*
 * Produces the PTStream XML for the MAPTUpdate stored process: fillStream writes a table root
 * element with the BC metadata and, when updateMode is "T", getMacroVariableData sorts the
 * inherited xmlData in place and writes one PTUPDATE element per treatment tracking code in each
 * record. A record whose code value is "A||B" thus yields two PTUPDATE elements sharing its
 * response code, date, external ids and subjects. A debug copy of the output is logged at the end,
 * and JMS reporting is always off.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.sp.pstt;

import com.ralnoro.analytics.crm.ccs.ccsservice.sp.AbstractStoredProcess;
import com.ralnoro.analytics.crm.ccs.ccsservice.sp.XMLDataComparator;
import com.ralnoro.analytics.crm.ccs.common.Constants;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.error.ErrorCode;
import com.ralnoro.analytics.crm.ccs.common.util.SubjectExtractor;
import com.ralnoro.analytics.crm.ccs.common.xml.XMLUtility;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerException;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * This class implements the <code>ProcessProvider</code> and implements the
 * method <code>fillStream</code>.
 * 
 */
public class PSTTStoredProcess extends AbstractStoredProcess {

	/**
	 * Constructor for PSTTStoredProcess.
	 * @param updateMode
	 * @param action
	 * @throws CICommonException
	 */
	public PSTTStoredProcess(String updateMode, String action) throws CICommonException {
		// This constructor hands the superclass no record list.
		super("MAPTUpdate", "PTStream" , updateMode, action,null);
	}

    /**
     * Constructor for PSTTStoredProcess.
     * @param updateMode
     * @param action
     * @param xmlData
     * @throws CICommonException
     */
    public PSTTStoredProcess(String updateMode, String action, List xmlData) throws CICommonException {
        super("MAPTUpdate", "PTStream" , updateMode, action, xmlData);
    }

    /**
	 * Stream content based on streamName. Write stream content into outputStream
	 * 
	 * @param streamName
	 * @param outputStream
	 * @throws ProcessRunnerException
	 */
	public void fillStream(String streamName, OutputStream outputStream) throws ProcessRunnerException {

		getLog().debug("Inside fillStream :- Stream name = " + streamName);
		StringBuilder buffer = null;
		if (getLog().isDebugEnabled()) {
			buffer = new StringBuilder();
		}
		OutputStreamWriter out = null;
		try {
			out = getOutputStreamWriter(outputStream);
			out.write('<');
			out.write(Constants.XML_ROOT_ELEMENT_TABLE);
			out.write('>');
			// Adding the BC Meta data dynamically to the XML			
			out.write(this.getBCMetadataXML());

			if (buffer != null) {
				buffer.append("<").append(Constants.XML_ROOT_ELEMENT_TABLE).append(">").append(this.getBCMetadataXML());
			}
			// Adding the MacroVariable data dynamically
			if (updateMode.equals("T")) {
				// Only "T" mode streams treatment records; other modes write just the metadata.
				getMacroVariableData(out,buffer);
			}
			
			// Reached only when nothing above threw; a CICommonException jumps to its catch below
			// and skips this closing tag.
			out.write("</");
			out.write(Constants.XML_ROOT_ELEMENT_TABLE);
			out.write(">\n");

			if (buffer != null) {
				buffer.append("</").append(Constants.XML_ROOT_ELEMENT_TABLE).append(">\n");
				getLog().debug(buffer.toString());
			}
		} catch (IOException eIO) {
			getLog().error("Error while writing to the output stream", eIO);
			throw new ProcessRunnerException("Error while writing to the output stream: " + eIO.getMessage());
		} catch (CICommonException vEx) {
			// Logged and swallowed, so the caller sees no error; only IOExceptions are rethrown,
			// wrapped with their message.
			getLog().error(ErrorCode.getErrorMessage(vEx.getErrorKey()), vEx);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					getLog().warn("Failure closing stream.", e);
				}
			}
		}
	}

	/**
	 * This method will prepare the XML for Package Treatment Extract 
	 * 
	 * @param out - OutputStreamWriter
	 * @param logBuffer
	 * @throws CICommonException
	 * @throws IOException
	 */
	private void getMacroVariableData(OutputStreamWriter out, StringBuilder logBuffer) throws CICommonException,
			IOException {
		Document doc = XMLUtility.newXMLDocument();
		// Sorts the shared xmlData list itself with XMLDataComparator(5); there is no per-record
		// catch, so any exception ends the loop and goes to fillStream, leaving earlier elements
		// written.
		Collections.sort(this.xmlData, new XMLDataComparator(5));
		for (Iterator<Map<String, String>> iter = this.xmlData.iterator(); iter.hasNext();) {
			Map<String, String> record = iter.next();

			// Absent external ids become empty strings, while the response code and date below are
			// passed on as read from the record.
			String externalPresentedInfoId1 = "";
			if (record.get(Constants.XML_ELEMENT_PT_EXTERNAL_PRESENTED_INFO_ID1) != null) {
				externalPresentedInfoId1 = record.get(Constants.XML_ELEMENT_PT_EXTERNAL_PRESENTED_INFO_ID1);
			}
			String externalPresentedInfoId2 = "";
			if (record.get(Constants.XML_ELEMENT_PT_EXTERNAL_PRESENTED_INFO_ID2) != null) {
				externalPresentedInfoId2 = record.get(Constants.XML_ELEMENT_PT_EXTERNAL_PRESENTED_INFO_ID2);
			}
			// Appending "" turns a missing code into the text "null", which splits into the single
			// token "null" and is skipped below, so that record produces no PTUPDATE.
			String treatments = record.get(Constants.XML_ELEMENT_PT_TREATMENT_TRACKING_CODE) + "";
			String[] treatmentTrackingCode = getArrayOfStringsSeperatedByDelimiters(treatments);
			// Read once per record and reused for each of its treatment elements.
			List<String> subjectList = SubjectExtractor.retrieveSubjectIds(record);
			for (int x = 0; x < treatmentTrackingCode.length; x++) {
				// Skips tokens equal to "null" in any case, such as one from a missing code.
				if (treatmentTrackingCode[x] != null && !"null".equalsIgnoreCase(treatmentTrackingCode[x])) {
					Node ptUpdateElement = XMLUtility.newElement(doc, Constants.XML_ELEMENT_PTUPDATE);

					Node respTrackingCodeElement = XMLUtility.newTextElement(doc,
							Constants.XML_ELEMENT_PT_RESPTRACKING_CD, record
									.get(Constants.XML_ELEMENT_PT_RESPTRACKING_CD));
					ptUpdateElement.appendChild(respTrackingCodeElement);

					// The date is written as stored, with no formatting.
					Node ptDTTMElement = XMLUtility.newTextElement(doc, Constants.XML_ELEMENT_PT_DTTM, record
							.get(Constants.XML_ELEMENT_PT_DTTM));
					ptUpdateElement.appendChild(ptDTTMElement);

					Node treatmentCDElement = XMLUtility.newTextElement(doc,
							Constants.XML_ELEMENT_PT_TREATMENT_TRACKING_CODE, treatmentTrackingCode[x]);
					ptUpdateElement.appendChild(treatmentCDElement);

					Node ptExternalInfoIdNode1 = XMLUtility.newTextElement(doc,
							Constants.XML_ELEMENT_PT_EXTERNAL_PRESENTED_INFO_ID1, externalPresentedInfoId1);
					ptUpdateElement.appendChild(ptExternalInfoIdNode1);

					Node ptExternalInfoIdNode2 = XMLUtility.newTextElement(doc,
							Constants.XML_ELEMENT_PT_EXTERNAL_PRESENTED_INFO_ID2, externalPresentedInfoId2);
					ptUpdateElement.appendChild(ptExternalInfoIdNode2);

					// Subject names match SubjectExtractor.subjectIdList by position, restarting
					// at the first name for each element.
					int pos = 0;
					for (String subject : subjectList) {
						Node subjectIDElement = XMLUtility.newTextElement(doc, SubjectExtractor.subjectIdList
								.get(pos++), subject);
						ptUpdateElement.appendChild(subjectIDElement);
					}

					String ptUpdateXMLString = XMLUtility.nodeToString(ptUpdateElement, true);
					if (logBuffer != null) {
						logBuffer.append(ptUpdateXMLString).append("\n");
					}
					out.write(ptUpdateXMLString);
				}
			}
		}

	}
	
	/*
	 * Splits the value into the tokens separated by '|' characters
	 */
	private String[] getArrayOfStringsSeperatedByDelimiters(String value) {
		// Each character of "||" is a delimiter, so single and double pipes both split and runs of
		// pipes give no empty tokens: "A||B|C" gives A, B, C, and an empty string gives an empty
		// array.
		StringTokenizer delimitedString =  new StringTokenizer(value, "||" );
		// countTokens sizes the array to exactly the tokens the loop fills.
		String[] retVal = new String [delimitedString.countTokens()];
		int count =0;
		while(delimitedString.hasMoreTokens()){
			retVal[count++]= delimitedString.nextToken();
		}
		return retVal;
	}

	/**
	 * @see com.ralnoro.analytics.crm.ccs.ccsservice.sp.AbstractStoredProcess#reportToJMS()
	 */
	@Override
	public boolean reportToJMS() {
		return false;
	}

}

package com.ralnoro.analytics.crm.ccs.ccsservice.sp.pstt;

import com.ralnoro.analytics.crm.ccs.ccsservice.sp.AbstractStoredProcess;
import com.ralnoro.analytics.crm.ccs.ccsservice.sp.XMLDataComparator;
import com.ralnoro.analytics.crm.ccs.common.Constants;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.error.ErrorCode;
import com.ralnoro.analytics.crm.ccs.common.util.SubjectExtractor;
import com.ralnoro.analytics.crm.ccs.common.xml.XMLUtility;
import com.ralnoro.analytics.crm.services.storedprocess.ProcessRunnerException;
import com.ralnoro.ci.services.common.util.PasswordUtils;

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
 * The Class PSTTStoredProcess.
 */
public class PSTTStoredProcess extends AbstractStoredProcess {
    
    /**
     * Instantiates a new PSTT stored process.
     *
     * @param updateMode the update mode
     * @param action the action
     * @param bcXML the bc xml
     * @throws CICommonException the CIC common exception
     */
    public PSTTStoredProcess(String updateMode, String action, String bcXML) throws CICommonException {
        // This form passes no record list to the superclass. The stream is "PTStream" in both
        // constructors.
        super("MAPTUpdate", "PTStream", updateMode, action, null, bcXML);
    }
    
    /**
     * Instantiates a new PSTT stored process.
     *
     * @param updateMode the update mode
     * @param action the action
     * @param xmlData the xml data
     * @param bcXML the bc xml
     * @throws CICommonException the CIC common exception
     */
    public PSTTStoredProcess(String updateMode, String action, List xmlData, String bcXML) throws CICommonException {
        super("MAPTUpdate", "PTStream", updateMode, action, xmlData, bcXML);
    }
    
    /**
     * The stream name is only logged here. Every stream gets the BC metadata, and mode "T" adds
     * the record XML regardless of name. An IO error is logged and rethrown as
     * ProcessRunnerException; other errors are logged, not rethrown.
     */
    public void fillStream(String streamName, OutputStream outputStream) throws ProcessRunnerException {
        OutputStreamWriter out = null;
        try {
            out = getOutputStreamWriter(outputStream);
            getLog().debug("Inside fillStream :- Stream name = " + streamName);
            StringBuilder buffer = null;
            if (getLog().isDebugEnabled()) {
                buffer = new StringBuilder();
            }
            out.write('<');
            out.write(Constants.XML_ROOT_ELEMENT_TABLE);
            out.write('>');
            out.write(getBCMetadataXML());
            if (buffer != null) {
                buffer.append('<');
                buffer.append(Constants.XML_ROOT_ELEMENT_TABLE);
                buffer.append('>');
                // Only the logged copy has its libname masked.
                buffer.append(PasswordUtils.maskLibname(getBCMetadataXML()));
            }
            if (updateMode.equals("T")) {
                getMacroVariableData(out, buffer);
            }
            out.write("</");
            out.write(Constants.XML_ROOT_ELEMENT_TABLE);
            out.write(">\n");
            if (buffer != null) {
                buffer.append("</");
                buffer.append(Constants.XML_ROOT_ELEMENT_TABLE);
                buffer.append(">\n");
                getLog().debug(buffer.toString());
            }
            out.close();
        } catch (IOException eIO) {
            getLog().error("Error while writing to the output stream", eIO);
            throw new ProcessRunnerException("Error while writing to the output stream: " + eIO.getMessage());
        } catch (CICommonException vEx) {
            getLog().error(ErrorCode.getErrorMessage(vEx.getErrorKey()), vEx);
        } finally {
            try {
                // Release the I/O resources.
                if (out != null)
                    out.close();
            } catch (IOException ex) {
                getLog().warn("Failure closing stream.", ex);
            }
        }
    }

    /**
     * Gets the macro variable data.
     *
     * @param out the out
     * @param logBuffer the log buffer
     * @throws CICommonException the CIC common exception
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private void getMacroVariableData(OutputStreamWriter out, StringBuilder logBuffer) throws CICommonException, IOException {

        // Create an xml doc for the list of the pt records with the xmlData
        Document doc = XMLUtility.newXMLDocument();

        // This sorts the shared xmlData list in place, so the record order changes for anyone else
        // holding the list. Output follows that order.
        Collections.sort(xmlData, new XMLDataComparator(5));
        // Loop through all PSTT and write to stream. In each PSTT record, there can be
        // multiple treatment tracking codes separated by '|' characters.
        StringBuilder respTrackingCd = new StringBuilder();
        Iterator<Map<String, String>> iter = xmlData.iterator();
        while (iter.hasNext()) {
            Map<String, String> record = iter.next();

            // set external_presentedinfo_id1 and external_presentedinfo_id2 to blank if they are null
            String externalPresentedInfoId1 = "";
            // Missing ids become "" so that the quoting below yields a pair of quote characters
            // rather than the text null.
            if (record.get(Constants.XML_ELEMENT_PT_EXTERNAL_PRESENTED_INFO_ID1) != null) {
                externalPresentedInfoId1 = record.get(Constants.XML_ELEMENT_PT_EXTERNAL_PRESENTED_INFO_ID1);
            }

            String externalPresentedInfoId2 = "";
            if (record.get(Constants.XML_ELEMENT_PT_EXTERNAL_PRESENTED_INFO_ID2) != null) {
                externalPresentedInfoId2 = record.get(Constants.XML_ELEMENT_PT_EXTERNAL_PRESENTED_INFO_ID2);
            }

            // Wrap resptracking_cd, external_presentedinfo_id1 and external_presentedinfo_id2 in quotes
            StringBuilder externalPresentedInfoId1Quoted = new StringBuilder();
            externalPresentedInfoId1Quoted.append('\"');
            if (externalPresentedInfoId1.length() > 0)
                externalPresentedInfoId1Quoted.append(externalPresentedInfoId1);
            externalPresentedInfoId1Quoted.append('\"');

            StringBuilder externalPresentedInfoId2Quoted = new StringBuilder();
            externalPresentedInfoId2Quoted.append('\"');
            if (externalPresentedInfoId2.length() > 0)
                externalPresentedInfoId2Quoted.append(externalPresentedInfoId2);
            externalPresentedInfoId2Quoted.append('\"');

            // Appending "" turns a missing value into the text "null". That text is tokenized and
            // then skipped, so such a record writes nothing.
            String treatments = record.get(Constants.XML_ELEMENT_PT_TREATMENT_TRACKING_CODE) + "";

            String[] treatmentTrackingCode = getArrayOfStringsSeperatedByDelimiters(treatments);

            List<String> subjectList = SubjectExtractor.retrieveSubjectIds(record);

            for (int x = 0; x < treatmentTrackingCode.length; x++) {
                // skip missing or "null" treatment tracking codes
                if (treatmentTrackingCode[x] != null && !"null".equalsIgnoreCase(treatmentTrackingCode[x])) {

                    // Elements are created in the shared doc but never attached to it. Each is
                    // serialized on its own, one per tracking code.
                    Node ptUpdateElement = XMLUtility.newElement(doc, Constants.XML_ELEMENT_PTUPDATE);

                    // For each treatment tracking code found in the treatments values,
                    // wrap the response tracking code in quotes
                    respTrackingCd.delete( 0, respTrackingCd.length() );
                    respTrackingCd.append('\"');
                    respTrackingCd.append(record.get("RESPTRACKING_CD"));
                    respTrackingCd.append('\"');

                    Node ptNumberElement = XMLUtility.newTextElement(doc, Constants.XML_ELEMENT_PT_RESPTRACKING_CD, respTrackingCd.toString());
                    ptUpdateElement.appendChild(ptNumberElement);
                    Node ptDTTMElement = XMLUtility.newTextElement(doc, Constants.XML_ELEMENT_PT_DTTM, record.get(Constants.XML_ELEMENT_PT_DTTM));
                    ptUpdateElement.appendChild(ptDTTMElement);
                    Node treatmentCDElement = XMLUtility.newTextElement(doc, Constants.XML_ELEMENT_PT_TREATMENT_TRACKING_CODE, treatmentTrackingCode[x]);
                    ptUpdateElement.appendChild(treatmentCDElement);
                    Node ptExternalInfoIdNode1 = XMLUtility.newTextElement(doc, Constants.XML_ELEMENT_PT_EXTERNAL_PRESENTED_INFO_ID1,
                            externalPresentedInfoId1Quoted.toString());
                    ptUpdateElement.appendChild(ptExternalInfoIdNode1);
                    Node ptExternalInfoIdNode2 = XMLUtility.newTextElement(doc, Constants.XML_ELEMENT_PT_EXTERNAL_PRESENTED_INFO_ID2,
                            externalPresentedInfoId2Quoted.toString());
                    ptUpdateElement.appendChild(ptExternalInfoIdNode2);
                    // pos walks SubjectExtractor.subjectIdList in step with subjectList. The two
                    // must line up in order, and subjectList must not be longer, or get throws
                    // IndexOutOfBoundsException.
                    int pos = 0;
                    for(String subject : subjectList)
                    {
                        // The extra 2 characters are for the surrounding quotes.
                        StringBuilder subjectId = new StringBuilder(subject.length() + 2);
                        subjectId.append('\"').append(subject).append('\"');
                        Node subjectIDElement = XMLUtility.newTextElement(doc, SubjectExtractor.subjectIdList.get(pos++), subjectId.toString());
                        ptUpdateElement.appendChild(subjectIDElement);
                    }
                    String ptUpdateXMLString = XMLUtility.nodeToString(ptUpdateElement, true);


                    // The log copy receives the same string before it is written, so the debug
                    // entry matches the stream.
                    if (logBuffer != null) {
                        logBuffer.append(ptUpdateXMLString);
                        logBuffer.append('\n');
                    }
                    out.write(ptUpdateXMLString);
                }
            }
        }
    }

    /**
     * Gets the array of strings seperated by delimiters.
     *
     * @param value the value
     * @return the array of strings seperated by delimiters
     */
    private String[] getArrayOfStringsSeperatedByDelimiters(String value) {
        // The "||" argument is a set of delimiter characters, so it means a single '|'. Runs of
        // pipes give no empty tokens: "A||B|C" gives A, B, C, and "|A|" gives A. An empty value
        // gives a zero-length array.
        StringTokenizer delimitedString = new StringTokenizer(value, "||");
        String[] retVal = new String[delimitedString.countTokens()];
        int count = 0;
        while (delimitedString.hasMoreTokens()) {
            retVal[count++] = delimitedString.nextToken();
        }

        return retVal;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.crm.ccs.ccsservice.sp.AbstractStoredProcess#reportToJMS()
     */
    @Override
    public boolean reportToJMS() {
        return false;
    }

}

/*
 * Builds the request for a response-history stored process named "MARHUpdate" with stream
 * "RHStream". Each constructor fixes the update mode and action and records the inputs that one
 * way of supplying data needs. When fillStream runs in update mode "T", it writes a table root
 * holding the BC metadata, and getMacroVariableData adds one RH update element for each usable
 * treatment of each record in the sorted, inherited xmlData list. In modes "B" and "D", getArgsMap
 * passes data locations and retry settings as arguments instead. reportToJMS tells
 * CIStoredProcessTask whether to post status messages.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.sp.rh;

import com.ralnoro.analytics.crm.ccs.ccsservice.service.CICommonEnvironment;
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
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * This is the extension of AbstractStoredProcess for Response History Stored
 * Process.This class again uses XMLUtility for creating XML DOM object to pass
 * into Stored Process.
 *
 */
public class RHStoredProcess extends AbstractStoredProcess {
    /**
     * Update mode, also passed to the superclass; fillStream branches on "T" and getArgsMap on "B"
     * and "D".
     */
    String updateMode = null;
    String action = null;
    /**
     * Only the two-location constructor sets these two fields; getArgsMap sends them in mode "B".
     */
    private String xmlMapURI;
    private String xmlDataURI;
    /**
     * Only the table constructor sets these three fields; getArgsMap sends them in mode "D" as the
     * libref, delete flag and input table.
     */
    private String dataLibref;
    private String clearInputSet;
    private String inputTableName;
    /**
     * False for the list constructor and true for the other two; CIStoredProcessTask.handleResults
     * posts queue messages only when this is true.
     */
    private final boolean reportToJMS;

    /**
     * Inline variant: the record list goes to the superclass and is read back as xmlData when
     * fillStream runs in mode "T".
     */
    public RHStoredProcess(String updateMode, String action, List xmlData)
            throws CICommonException {
        super("MARHUpdate",
                "RHStream", updateMode, action, xmlData);

        this.updateMode = updateMode;
        this.action = action;
        this.reportToJMS = false;
    }

    /**
     * Location variant: there are no inline records, and the data and map locations reach the
     * stored process through getArgsMap.
     */
    public RHStoredProcess(String updateMode, String action, String xmlDataURI,
            String xmlMapURI) throws CICommonException {
        super("MARHUpdate",
                "RHStream", updateMode, action, null);

        this.updateMode = updateMode;
        this.action = action;
        this.xmlDataURI = xmlDataURI;
        this.xmlMapURI = xmlMapURI;
        this.reportToJMS = true;
    }

    /**
     * Table variant: there are no inline records, and the libref, delete flag and table name reach
     * the stored process through getArgsMap.
     */
    public RHStoredProcess(String updateMode, String action, String dataLibRef,
            String clearInputSet, String inputTableName) throws CICommonException {
        super("MARHUpdate",
                "RHStream", updateMode, action, null);

        this.updateMode = updateMode;
        this.action = action;
        this.dataLibref = dataLibRef;
        this.clearInputSet = clearInputSet;
        this.inputTableName = inputTableName;
        this.reportToJMS = true;
    }

    /**
     * Writes one root table element holding the BC metadata. Only for update mode "T" does it also
     * write one RH update element per treatment. With debug logging on, the same text is mirrored
     * into a buffer and logged once the root is closed. An I/O failure is logged and rethrown as
     * ProcessRunnerException, a CICommonException is logged and not rethrown, and the writer is
     * closed in every case.
     */
    public void fillStream(String streamName, OutputStream outputStream)
            throws ProcessRunnerException {
        getLog().debug("Inside fillStream :- Stream name = " + streamName);

        // The mirror buffer exists only with debug logging on, so the normal path builds no second
        // copy; each later buffer step is guarded by the null check.
        StringBuilder buffer = null;
        if (this.getLog().isDebugEnabled()) {
            buffer = new StringBuilder();
        }

        OutputStreamWriter out = null;

        try {
            out = getOutputStreamWriter(outputStream);
            out.write('<');
            out.write(Constants.XML_ROOT_ELEMENT_TABLE);
            out.write('>');
            // With debug on, getBCMetadataXML is called a second time below to fill the buffer.
            out.write(getBCMetadataXML());
            if (buffer != null) {
                buffer.append('<');
                buffer.append(Constants.XML_ROOT_ELEMENT_TABLE);
                buffer.append('>');
                buffer.append(getBCMetadataXML());
            }
            // Only mode "T" writes record elements; any other mode sends just the metadata inside
            // the root.
            if (this.updateMode.equals("T")) {
                getMacroVariableData(out, buffer);
            }
            // This line is not reached if getMacroVariableData throws CICommonException; the
            // handler below logs that exception and does not pass it to the caller.
            out.write("</");
            out.write(Constants.XML_ROOT_ELEMENT_TABLE);
            out.write(">\n");
            if (buffer != null) {
                buffer.append("</");
                buffer.append(Constants.XML_ROOT_ELEMENT_TABLE);
                buffer.append(">\n");
                this.getLog().debug(buffer.toString());
            }
        } catch (IOException eIO) {
            getLog().error("Error while writing to the output stream", eIO);
            throw new ProcessRunnerException("Error while writing to the output stream: " + eIO.getMessage());
        } catch (CICommonException vEx) {
            this.getLog().error(ErrorCode.getErrorMessage(vEx.getErrorKey()),
                    vEx);
        } finally {
            // out stays null if getOutputStreamWriter fails, so the close is guarded; a close
            // failure is only warned about, so it never replaces an exception already thrown.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    this.getLog().warn("Failure closing stream.", e);
                }
            }
        }
    }

    @Override
    public Map<String, String> getArgsMap() throws CICommonException {
        // Starts from the superclass arguments; for modes other than "B" and "D" the map is
        // returned with nothing added.
        Map<String, String> argsMap = super.getArgsMap();
        if ("B".equals(updateMode)) {
            argsMap.put("Bulkdatalibref", this.xmlDataURI);
            argsMap.put("Bulkdatamap", this.xmlMapURI);
            // Retry count and interval come from the shared environment as decimal strings, e.g. a
            // maximum of 3 is sent as "3".
            argsMap.put("retrials", new Integer(CICommonEnvironment
                    .getCICommonEnvironment().getRetryMaximum()).toString());
            argsMap.put("retryinterval", new Integer(CICommonEnvironment
                    .getCICommonEnvironment().getRetryDuration()).toString());
        } else if ("D".equals(updateMode)) {
            argsMap.put("BulkDataLibRef", this.dataLibref);
            argsMap.put("DeleteFlg", this.clearInputSet);
            argsMap.put("InputTable", this.inputTableName);
            argsMap.put("retrials", new Integer(CICommonEnvironment
                    .getCICommonEnvironment().getRetryMaximum()).toString());
            argsMap.put("retryinterval", new Integer(CICommonEnvironment
                    .getCICommonEnvironment().getRetryDuration()).toString());
        }
        return argsMap;
    }

    /**
     * Constructs the XML nodes for the response history records and writes
     * them to the output stream.
     * 
     * @param out
     * @param logBuffer
     * @throws CICommonException
     * @throws IOException
     */
    private void getMacroVariableData(OutputStreamWriter out,
            StringBuilder logBuffer) throws CICommonException, IOException {
        // Create DOM object
        Document doc = XMLUtility.newXMLDocument();
        // Collections.sort reorders the inherited list in place, so elements are written in the
        // comparator's order, not arrival order.
        Collections.sort(xmlData, new XMLDataComparator(8));
        Iterator<Map<String, String>> iter = xmlData.iterator();

        // Loop through table and add nodes to DOM Document;
        int treatmentIndex = 0;
        while (iter.hasNext()) {
            Map<String, String> record = iter.next();
            // Optional fields become empty strings when absent, so their elements are written with
            // empty text rather than left out.
            Object responseDateTimeTemp = null;
            responseDateTimeTemp = record.get("RESPONSE_DTTM");
            String respTrackingCode = getEmptyStringForNullElements(record.get("RESPTRACKING_CD"));
            String inferredResponseFlag = getEmptyStringForNullElements(record.get("INFERRED_RESPONSE_FLG"));
            String response_channel_id = getEmptyStringForNullElements(record.get("RESPONSE_CHANNEL_CD"));

            String externalResponseInfoID1 = getEmptyStringForNullElements(record.get("EXTERNAL_RESPONSE_INFO_ID1"));
            String externalResponseInfoID2 = getEmptyStringForNullElements(record.get("EXTERNAL_RESPONSE_INFO_ID2"));

            // Records missing either code produce no output at all; nothing has been written for
            // the record at this point.
            if (record.get("RESPONSE_CD") == null || record.get("TMTTRACKING_CD") == null) {
                continue;
            }
            // Both values are split into parallel token arrays, e.g. "R1||R2" gives [R1, R2].
            String[] responseCD = getArrayOfStringsSeperatedByDelimiters(record.get("RESPONSE_CD"));
            String[] treatmentTrackingCode = getArrayOfStringsSeperatedByDelimiters(record.get("TMTTRACKING_CD"));

            // Subject values are fetched once per record and repeated in every treatment element
            // built from it.
            List<String> subjectList = SubjectExtractor.retrieveSubjectIds(record);

            // treatmentIndex is the token position, so skipped tokens still use up a response-code
            // slot.
            for (treatmentIndex = 0;
                    treatmentIndex < treatmentTrackingCode.length;
                    ++treatmentIndex) {
                // A token spelled "null" in any case is skipped, e.g. "T1||NULL||T2" yields
                // elements for T1 and T2 only, with T2 paired with responseCD[2].
                if (treatmentTrackingCode[treatmentIndex] == null
                        || "null".equalsIgnoreCase(treatmentTrackingCode[treatmentIndex])) {
                    continue;
                }

                // A single response code applies to every treatment; otherwise codes pair by
                // position, and a treatment with no matching code gets an empty string. Example:
                // "R1||R2" with "T1||T2||T3" gives T3 an empty code.
                String responseCode = getEmptyStringForNullElements((responseCD.length == 1) ? responseCD[0]
                        : (treatmentIndex < responseCD.length ? responseCD[treatmentIndex] : null));
                String treatment = getEmptyStringForNullElements(treatmentTrackingCode[treatmentIndex]);

                // Elements are created from doc but never attached to it; doc only serves as the
                // factory, and the child order here fixes the element layout.
                Node node = XMLUtility.newElement(doc,
                        Constants.XML_ELEMENT_RHUPDATE);
                Node child = XMLUtility.newTextElement(doc,
                        Constants.XML_ELEMENT_RH_RESPTRACKING_CD,
                        respTrackingCode);
                node.appendChild(child);
                child = XMLUtility.newTextElement(doc,
                        Constants.XML_ELEMENT_RH_RESPONSE_CD,
                        responseCode);
                node.appendChild(child);
                child = XMLUtility.newTextElement(doc,
                        Constants.XML_ELEMENT_RH_RESPONSE_DTTM,
                        getEmptyStringForNullElements(DateValidator.getDateString(responseDateTimeTemp)));
                node.appendChild(child);
                child = XMLUtility.newTextElement(doc,
                        Constants.XML_ELEMENT_RH_TREATMENT_TRACKING_CODE,
                        treatment);
                node.appendChild(child);
                child = XMLUtility.newTextElement(doc,
                        Constants.XML_ELEMENT_RH_RESPONSE_FLAG,
                        inferredResponseFlag);
                node.appendChild(child);
                child = XMLUtility.newTextElement(doc,
                        Constants.XML_ELEMENT_RH_RESPONSE_CHANNEL_CD,
                        response_channel_id);
                node.appendChild(child);
                child = XMLUtility.newTextElement(doc,
                        "EXTERNAL_RESPONSE_INFO_ID1",
                        externalResponseInfoID1);
                node.appendChild(child);
                child = XMLUtility.newTextElement(doc,
                        "EXTERNAL_RESPONSE_INFO_ID2",
                        externalResponseInfoID2);
                node.appendChild(child);

                // append the correct individual identifiers, customer id, net id or contract id to the node
                Node subjectIDElement;
                // Subject values pair by position with SubjectExtractor.subjectIdList, so the i-th
                // value is written under the i-th name there.
                int pos = 0;
                for (String subject : subjectList) {
                    subjectIDElement = XMLUtility.newTextElement(doc, SubjectExtractor.subjectIdList.get(pos++), subject);
                    node.appendChild(subjectIDElement);
                }

                // Each element is serialized and written as soon as it is built; the debug buffer
                // gets the same text plus a newline.
                String nodeString = XMLUtility.nodeToString(node, true);
                if (logBuffer != null) {
                    logBuffer.append(nodeString);
                    logBuffer.append("\n");
                }
                out.write(nodeString);
            }
        }


    }

    /**
     * StringTokenizer treats each '|' as a delimiter and returns no empty tokens, so "A||B", "A|B"
     * and "A||||B" all give [A, B], and "" gives an empty array.
     */
    private String[] getArrayOfStringsSeperatedByDelimiters(String value) {
        StringTokenizer delimitedString = new StringTokenizer(value,
                "||");
        String[] retVal = new String[delimitedString.countTokens()];
        int count = 0;
        while (delimitedString.hasMoreTokens()) {
            retVal[count++] = delimitedString.nextToken();
        }
        return retVal;
    }

    /**
     * Non-null values of any type are written through toString.
     */
    private String getEmptyStringForNullElements(Object val) {
        return (val == null) ? "" : val.toString();
    }

    /**
     * CIStoredProcessTask.handleResults reads this to decide whether status and error messages are
     * posted.
     */
    @Override
    public boolean reportToJMS() {
        return this.reportToJMS;
    }
}

/*
 * Feeds the "MACHUpdate" stored process, through its "CHStream" stream, with XML built from record
 * maps. One constructor takes an in-memory list of records and turns JMS reporting off. The other
 * takes data and map URIs, turns reporting on, and adds them as bulk arguments when the mode is
 * "B". fillStream writes a root element around the metadata XML and, only in "T" mode, one element
 * per record, sorted by map size. When debug logging is on, a parallel buffer copies what is
 * written, with the metadata masked, and is logged once at the end.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.sp.ch;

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

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class CHStoredProcess extends AbstractStoredProcess {

	private String xmlMapURI;
	private String xmlDataURI;
	/**
	 * Fixed per constructor: false for in-memory records, true for the URI form.
	 */
	private final boolean reportToJMS;
		
	public CHStoredProcess( String updateMode,
							String action,
							List<Map<String, String>> storedProcessData,
							String bcXML) 
	throws CICommonException {
		super("MACHUpdate",
			  "CHStream",
			  updateMode, action, storedProcessData, bcXML);
		reportToJMS = false;
	}
	
	public CHStoredProcess( String updateMode,
							String action,
							String xmlDataURI,
							String xmlMapURI,
							String bcXML) 
	throws CICommonException {
		super("MACHUpdate",
			  "CHStream",
			  updateMode, action, null, bcXML);
		this.updateMode = updateMode;
		this.action = action;
		// The two URIs are read only by getArgsMap, and only in "B" mode.
		this.xmlDataURI = xmlDataURI;
		this.xmlMapURI = xmlMapURI;
		reportToJMS = true;
	}
	
	public void fillStream(String streamName, OutputStream outputStream) throws ProcessRunnerException {
		OutputStreamWriter out = null;
		try {
			out = getOutputStreamWriter(outputStream);
			
			getLog().debug("Inside fillStream :- Stream name="+streamName);
			
			StringBuilder buffer = null;
			// The buffer also acts as the debug flag: it is non-null only when debug is enabled,
			// and every buffer append checks for that.
			if (getLog().isDebugEnabled()) {
				buffer = new StringBuilder();
			}
			if (buffer != null) {
				buffer.append("<");
				buffer.append(Constants.XML_ROOT_ELEMENT_TABLE);
				buffer.append(">\n");
			}
			out.write("<");
			out.write(Constants.XML_ROOT_ELEMENT_TABLE);
			out.write(">");
			// A CICommonException from the metadata or the records is logged and swallowed, so the
			// closing tag is still written and the runner gets no exception.
			try {
				out.write(getBCMetadataXML());
				if (buffer != null) {
					buffer.append(PasswordUtils.maskLibname(getBCMetadataXML()));
				}
				//check for T mode only
				if (updateMode.equals("T")) {
					// updateMode must be non-null here, because equals is called on it directly.
					getMacroVariableData(out,buffer);	
				}
			} catch (CICommonException ex) {
				getLog().error(ErrorCode.getErrorMessage(ex.getErrorKey()), ex);
			}
			if (buffer != null) {
				buffer.append("</");
				buffer.append(Constants.XML_ROOT_ELEMENT_TABLE);
				buffer.append(">\n");
			}
			out.write("</");
			out.write(Constants.XML_ROOT_ELEMENT_TABLE);
			out.write(">\n");
			
			if (buffer != null) {
				getLog().debug(buffer.toString());
			}
		} catch (IOException ioEx) {
			// Only write failures reach the runner, as a ProcessRunnerException that carries the
			// message but not the cause.
			getLog().error("Error while writing to the output stream", ioEx);
			throw new ProcessRunnerException("Error while writing to the output stream: " + ioEx.getMessage());
		} finally {
			// Closing the writer also closes the stream it wraps, and a failure while closing is
			// only logged.
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException closeEx) {
				getLog().warn("Failure closing stream.", closeEx);
			}
		}
	}

	/**
	 * Writes the records as elements. The stream gets the serialized elements back to back, and
	 * the log buffer gets each one followed by a newline.
	 */
	private void getMacroVariableData(OutputStreamWriter writer, StringBuilder logBuffer) throws CICommonException {
		
		Document doc = XMLUtility.newXMLDocument();
	    // Sorts the shared record list in place, by entry count minus 6. For example, maps with 9
	    // and 7 entries compare as 3 and 1, so the 7-entry map comes first, and equal sizes keep
	    // their order.
	    Collections.sort(xmlData,new XMLDataComparator(XMLDataComparator.CH_FIXED_LENGTH));
	    
//		loop through the data and create the xml stream using that
        StringBuilder respTrackingCd = new StringBuilder();
		Iterator<Map<String,String>> iter = xmlData.iterator();
	    while(iter.hasNext()){
	    	Map<String,String> record = (Map<String,String>)iter.next();
	    	
	    	// A failure on one record is logged with that record and the loop goes on to the next,
	    	// so one bad map does not stop the stream.
	    	try { 
	    		if (getLog().isDebugEnabled()) {
	    			getLog().debug("CHStoredProcess#getMacroVariableData, Map record : "+record);
	    		}
	    		
	    		// A missing status or hash value becomes an empty string.
	    		String statuscode = getEmptyStringForNullElements(record.get("CHSTATUS_CD"));
	    		String packageHashVal = getEmptyStringForNullElements(record.get("PACKAGE_HASH_VAL"));	    		
	    		// The contact date is read with no null substitution.
	    		String contactdate = (String) record.get("CONTACT_DTTM");
	    		
	    		//	get the external contact id's
	    		String externalContactInfoId1 = getEmptyStringForNullElements(record.get(Constants.XML_ELEMENT_CH_EXTERNAL_CONTACT_INFO_ID1));
	    		String externalContactInfoId2 = getEmptyStringForNullElements(record.get(Constants.XML_ELEMENT_CH_EXTERNAL_CONTACT_INFO_ID2));
	    		// Each ID is wrapped in double quotes, so "A1" gives "A1" in quotes and a missing
	    		// ID gives just two quote characters.
	    		StringBuilder externalContactInfoId1Quoted = new StringBuilder();
	    		externalContactInfoId1Quoted.append('"');
	    		if (externalContactInfoId1.length() > 0) {
	    			externalContactInfoId1Quoted.append(externalContactInfoId1);
	    		}
	    		externalContactInfoId1Quoted.append('"');
	    		StringBuilder externalContactInfoId2Quoted = new StringBuilder();
	    		externalContactInfoId2Quoted.append('"');
	    		if (externalContactInfoId2.length() > 0) {
	    			externalContactInfoId2Quoted.append(externalContactInfoId2);
	    		}
	    		externalContactInfoId2Quoted.append('"');
	            
	    		Node node = XMLUtility.newElement(doc, Constants.XML_ELEMENT_CHUPDATE);
	    		// respTrackingCd
	    		respTrackingCd.setLength(0); // clears the previous quoted value
	    		respTrackingCd.append('"');
	    		// A missing code is appended as the text "null", wrapped in quotes.
	    		respTrackingCd.append((String)record.get("RESPTRACKING_CD"));
	    		respTrackingCd.append('"');
	    		Node child = XMLUtility.newTextElement(doc,
	    				Constants.XML_ELEMENT_CH_RESPTRACKING_CD, 
	    				respTrackingCd.toString());
	    		node.appendChild(child);
	    		// statuscode
	    		child = XMLUtility.newTextElement(doc,
	    				Constants.XML_ELEMENT_CH_STATUSCODE, 
	    				statuscode);
	    		node.appendChild(child);
	    		// contactdate
	    		child = XMLUtility.newTextElement(doc,
	    				Constants.XML_ELEMENT_CH_CONTACTDTTM, 
	    				contactdate);
	    		node.appendChild(child);
	    		// packageHashVal
	    		child = XMLUtility.newTextElement(doc,
	    				"PACKAGE_HASH_VAL", 
	    				packageHashVal);
	    		node.appendChild(child);
	    		// external contact id's
	    		child = XMLUtility.newTextElement(doc,
	    				Constants.XML_ELEMENT_CH_EXTERNAL_CONTACT_INFO_ID1, 
	    				externalContactInfoId1Quoted.toString());
	    		node.appendChild(child);
	    		child = XMLUtility.newTextElement(doc,
	    				Constants.XML_ELEMENT_CH_EXTERNAL_CONTACT_INFO_ID2, 
	    				externalContactInfoId2Quoted.toString());
	    		node.appendChild(child);
	    		// Subject Id's
	    		List<String> subjectList = SubjectExtractor.retrieveSubjectIds(record);
	    		// pos pairs the i-th extracted subject ID with the i-th name in
	    		// SubjectExtractor.subjectIdList, so that list needs at least as many names as
	    		// there are IDs.
	    		int pos = 0;
	    		for (String subject : subjectList) {
	    			StringBuilder subjectId = new StringBuilder(subject.length() + 2);
	    			subjectId.append('"').append(subject).append('"');
	    			child = XMLUtility.newTextElement(doc,
	    					SubjectExtractor.subjectIdList.get(pos++), 
	    					subjectId.toString());
	    			node.appendChild(child);
	    		}
	    		
	    		String nodeString = XMLUtility.nodeToString(node, true);
	    		if (logBuffer != null) {
	    			logBuffer.append(nodeString);
	    			logBuffer.append("\n");
	    		}
	    		writer.write(nodeString);
	    	} catch (Exception e) {
	    		getLog().error("Problem with individual contact record: "+ record, e);
	    	}
	    	
	    }
		

	}
	
	@Override
	public Map<String, String> getArgsMap() throws CICommonException {
		// The two bulk entries are added only in "B" mode, which means the map from the superclass
		// must be modifiable.
		Map<String, String> argsMap = super.getArgsMap();
		if ("B".equals(updateMode)) {
			argsMap.put("Bulkdatalibref", xmlDataURI);
			argsMap.put("Bulkdatamap", xmlMapURI);
		}
		return argsMap;
	}
	
	private String getEmptyStringForNullElements(Object val) {
		return (val == null) ? "" : val.toString(); 
	}

	@Override
	public boolean reportToJMS() {
		return this.reportToJMS;
	}
}

/*
 * Serializes a business context into an indented XML string: a BC root with BCID and BCNAME
 * attributes, a CCSCONNECT child holding upload options and connection values, and one CCSDM child
 * per subject with its code, table names and key lists. The connection values come from the first
 * subject only, through three helpers that fall back to empty text. The remaining private helpers
 * normalize codes, table names and key lists before they become element text.
 */
package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.bctx.client.UploadOptionsDO;
import com.ralnoro.analytics.crm.custdata.client.SubjectDetailsDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CICommonBC2XMLConverter {
	
	/*
	 * Builds a BC element holding one CCSCONNECT block with the connection
	 * settings and one CCSDM block per subject of the business context.
	 */
	public String convertBusinessContextDOIntoXML(BusinessContextDO bcdo, boolean forceSubjects) throws XMLUtil.XMLException{
		// Upload options are read before any XML is built, so getUploadOptions must return a
		// non-null object.
		int bccode = bcdo.getCode();
		String bcName = bcdo.getName();
		UploadOptionsDO options = bcdo.getUploadOptions();
		String dbdsOptions = options.getDbdsoptions();
		boolean dbTemp = options.getDbmstemp();
		String dbmsTempSchema = options.getDbtempschema();
		
		Document doc = XMLUtil.newDocument();
		Element ele = doc.createElement("BC");
		ele.setAttribute("BCID", formatNumericCode(bccode));
		ele.setAttribute("BCNAME", bcName);
		Element ele2 = doc.createElement("CCSCONNECT");
		ele.appendChild(ele2);
		// DBTEMP holds YES when the temporary-table option is set and empty text otherwise; no NO
		// value is ever written.
		Node ele3 = XMLUtil.newTextElement(doc, "DBTEMP", (dbTemp ? "YES" : ""));
		ele2.appendChild(ele3);
		ele3 = XMLUtil.newTextElement(doc, "DBDSOPTIONS", dbdsOptions);
		ele2.appendChild(ele3);
		ele3 = XMLUtil.newTextElement(doc, "DBTEMPSCHEMA", dbmsTempSchema);
		ele2.appendChild(ele3);
		// These three values come from the first subject even though they sit in the shared
		// CCSCONNECT block, and an empty subject list yields empty elements.
		ele3 = XMLUtil.newTextElement(doc, "LIBSTMT", contactHistoryTableLibname(bcdo));
		ele2.appendChild(ele3);
		ele3 = XMLUtil.newTextElement(doc, "DBCONNECT", contactHistoryConnectStatement(bcdo));
		ele2.appendChild(ele3);
		ele3 = XMLUtil.newTextElement(doc, "TARGETSCHEMA", contactHistorySchema(bcdo));
		ele2.appendChild(ele3);
		
		// Unlike the first-subject helpers, this loop dereferences the subject list directly, so
		// the list must not be null; an empty list just produces no CCSDM blocks.
		Iterator<SubjectDetailsDO> subjectItr = bcdo.getSubjects().iterator();
		while(subjectItr.hasNext()){
			SubjectDetailsDO subjectDetails = subjectItr.next();
			// ele2 is reused for each new CCSDM block once CCSCONNECT is complete.
			ele2 = doc.createElement("CCSDM");
			ele.appendChild(ele2);
			ele3 = XMLUtil.newTextElement(doc, "SUBJECT_ID", formatNumericCode(subjectDetails.getCode()));
			ele2.appendChild(ele3);
			ele3 = XMLUtil.newTextElement(doc, "SUBJECT", formatTableName(subjectDetails.getName()));
			ele2.appendChild(ele3);
			ele3 = XMLUtil.newTextElement(doc, "CHTABLE", formatTableName(subjectDetails.getContactHistoryTable()));
			ele2.appendChild(ele3);
			ele3 = XMLUtil.newTextElement(doc, "RHTABLE", formatTableName(subjectDetails.getResponsesTable()));
			ele2.appendChild(ele3);
			ele3 = XMLUtil.newTextElement(doc, "PTTABLE", formatTableName(subjectDetails.getPresentedTreatmentsTable()));
			ele2.appendChild(ele3);
			// Keys and key formats are written as two parallel comma lists in the same order, so
			// the nth format belongs to the nth key.
			ele3 = XMLUtil.newTextElement(doc, "SUBJECT_KEY", formatSubjectKeys(subjectDetails.getKeys()));
			ele2.appendChild(ele3);
			ele3 = XMLUtil.newTextElement(doc, "SUBJECT_KEY_FMT", formatSubjectKeysFormats(subjectDetails.getKeys()));
			ele2.appendChild(ele3);
		}
		
		return XMLUtil.nodeToStringIndented(ele);
	}
	
	/**
	 * Pads one-digit codes to two characters: 7 becomes 07, while 12 and 123 stay as they are.
	 */
	private String formatNumericCode(int code){
		return code < 10 ? "0" + code : code + "";
	}

	/**
	 * Strips a leading qualifier: SALES.CUSTOMERS gives CUSTOMERS, a name with no dot is returned
	 * unchanged, and null gives empty text.
	 */
	private String formatTableName(String name){
		if (name == null) {
			return "";
		}
		// Only the second dot-separated part is kept, so A.B.C gives B; a name starting with a dot
		// has index 0, fails the test and is returned whole.
		return name.indexOf(".") > 0 ? name.split("\\.")[1] : name;
	}
	
	/**
	 * Joins getSasName of each key with commas and no trailing comma; an empty list gives empty
	 * text.
	 */
	private String formatSubjectKeys(List subjectKeys){
		StringBuffer buffer = new StringBuffer();
		Iterator keys = subjectKeys.iterator();
		while (keys.hasNext()){
			VarInfoDO key = (VarInfoDO) keys.next();
			buffer.append(key.getSasName());	
			if (keys.hasNext())
				buffer.append(',');
		}
		return buffer.toString();
	}
	
	private String formatSubjectKeysFormats(List subjectKeys){
		StringBuffer buffer = new StringBuffer();
		Iterator keys = subjectKeys.iterator();
		while (keys.hasNext()){
			VarInfoDO key = (VarInfoDO) keys.next();
			String f = key.getSasFormat();
			// A missing or empty format becomes one space so its slot still lines up with its key:
			// formats 8. and null give "8., ".
			String format = f == null || f.length() == 0 ? " " : f;
			buffer.append(format);
			if (keys.hasNext())
				buffer.append(',');
		}
		return buffer.toString();
	}
	
	/**
	 * Each of these three helpers reads one connection value from the subject at index 0 and
	 * returns empty text when there are no subjects or the value is null.
	 */
	private String contactHistoryConnectStatement(BusinessContextDO context){
		if (context.getSubjects() == null || context.getSubjects().size() == 0)
			return "";
		else {
			SubjectDetailsDO subject = (SubjectDetailsDO) context.getSubjects().get(0);
			return subject.getContactHistoryConnectStatement() == null ? "" : subject.getContactHistoryConnectStatement();
		}
	}
	
	private String contactHistoryTableLibname(BusinessContextDO context) {
		if (context.getSubjects() == null || context.getSubjects().size() == 0)
			return "";
		else {
			SubjectDetailsDO subject = (SubjectDetailsDO) context.getSubjects().get(0);
			return subject.getContactHistoryTableLibname() == null ? "" : subject.getContactHistoryTableLibname();
		}
	}
	
	private String contactHistorySchema(BusinessContextDO context) {
		if (context.getSubjects() == null || context.getSubjects().size() == 0)
			return "";
		else {
			SubjectDetailsDO subject = (SubjectDetailsDO) context.getSubjects().get(0);
			return subject.getContactHistorySchema() == null ? "" : subject.getContactHistorySchema();
		}
	}

}

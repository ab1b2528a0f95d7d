/*
 * Turns repository search results into short XML reference strings, and prints business context
 * records as readable text. findIdStrings runs an OmrSearch for a metadata type and public type
 * and passes each result to getXmlRef, which escapes every attribute value through escapeAttr.
 * dumpToString stands apart from the other methods.
 */
package com.ralnoro.analytics.crm.util.client.migration;

import com.ralnoro.ci.services.common.persistence.entity.BusinessContextRecord;
import com.ralnoro.ci.services.common.persistence.search.OmrSearch;
import com.ralnoro.services.information.metadata.MetadataInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public class BusinessContextUtil {

	private static Logger logger = Logger.getLogger(BusinessContextUtil.class);
	
	/**
	 * Any exception during the search or while building a reference is logged and swallowed. The
	 * caller then gets an empty list, or the references built before the failure, and never an
	 * exception.
	 */
	public static List<String> findIdStrings(String mdType, String publicType) {
		List<String> refs = new ArrayList<String>();

		try { 
			OmrSearch search = new OmrSearch(mdType, publicType);
			List<MetadataInterface> mis = search.execute(true);
			if(!mis.isEmpty()) {
				for(MetadataInterface mi : mis) {
					refs.add(getXmlRef(mi));
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

		return refs;

	} //findIdStrings

	public static String getXmlRef(MetadataInterface mi) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Attribute values are XML-escaped; type "Tree", id "A1", name "X" gives <Tree Id="A1" Name
		// ="X"/>.
		sb.append("<" + mi.getType() + " Id=\"");
		sb.append(escapeAttr(mi.getReposId()));
		sb.append("\" Name =\"").append(escapeAttr(mi.getName())).append("\"");
		sb.append("/>");
		return sb.toString();
	}

	private static String escapeAttr(Object value) {
		// A null value becomes the text "null". Each of the five XML special characters is
		// replaced by its entity, so a&"b becomes a&amp;&quot;b.
		String s = String.valueOf(value);
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&apos;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
	
	public static String dumpToString(BusinessContextRecord bcr) {
		StringBuilder sb = new StringBuilder();
		sb.append("BusinessContextRecord {").append('\n');
		List<String> propNames = Arrays.asList(bcr.getPropertyNames());
		// Sorting makes the output order independent of the record, so properties b=2 and a=1
		// print as " a=1" then " b=2", each on its own line between the braces.
		Collections.sort(propNames);
		for(String pn : propNames) {
			sb.append(' ').append(pn).append('=').append(bcr.getProperty(pn));
			sb.append('\n');
		}
		sb.append('}');
		return sb.toString();
	}
}

/*
 * Builds small HTML tables of property names and values. Each createView writes a captioned header
 * with hdr, one row per property with row, and then closes the table with ftr. The three variants
 * differ only in where the pairs come from: alternating arguments, chosen fields of an object, or
 * all fields read by reflection. The style strings are inline CSS shared by every table.
 */
package com.ralnoro.ci.services.common.util;

import java.util.Map;

public class JmxView {

	static String tblStyle = " style='border:1px solid black;' ";
	static String hdrStyle = " style='color:white; background-color:#000050;  margin-top: 8px;' ";
	static String pnameStyle = " style='color: black; background-color:#d0d0d0;' ";
	static String pvalStyle = " style='color: black; background-color: white;  border:2px inset;' ";

	/*
	 * Quick way to construct a name value pair view.
	 */
	public static String createView(String viewName, String... nameValuePairs) throws Exception {
		int len = nameValuePairs.length;
		// An odd count is rejected before any HTML is built; zero pairs give a header and footer
		// with no rows.
		if (len % 2 == 0) {
			StringBuilder sb = new StringBuilder();
			sb.append(hdr(viewName));
			// The loop advances i twice per pass, reading a name and then its value, so
			// ("P1","V1","P2","V2") gives the rows P1=V1 and P2=V2.
			for (int i = 0; i < len; i++) {
				String s = nameValuePairs[i];
				i++;
				sb.append(row(s, nameValuePairs[i]));
			}
			sb.append(ftr());
			return sb.toString();
		}
		else {
			throw new Exception("An uneven number of name value pairs was passed.");
		}
	}

	/*
	 * Create a view for one or more fields from a POJO.
	 */
	public static String createView(String viewName, Object target, String... showFields) {
		StringBuilder sb = new StringBuilder();
		sb.append(hdr(viewName));
		for (String field : showFields) {
			Object val = ReflectionUtil.getFieldValue(target, field, false);
			// A null field value is shown as the text "null" rather than causing a failure.
			String fldVal = val == null ? "null" : val.toString();
			sb.append(row(field, fldVal));
		}
		sb.append(ftr());
		return sb.toString();
	}

	/*
	 * Create a view for a plain old java object using reflection to get the
	 * field names.
	 */
	public static String createView(String viewName, Object target) {
		StringBuilder sb = new StringBuilder();
		sb.append(hdr(viewName));
		Map<String, Object> vals = ReflectionUtil.asMap(target);
		for (Map.Entry<String, Object> me : vals.entrySet()) {
			String fldVal = me.getValue() == null ? "null" : me.getValue().toString();
			sb.append(row(me.getKey(), fldVal));
		}
		sb.append(ftr());
		return sb.toString();
	}

	private static String hdr(String viewName) {
		return "<table  " + tblStyle + " ><caption " + hdrStyle + ">" + viewName + "</caption>"
				+ "<tr ><th>Property</th><th>Value</th></tr>";
	}

	private static String ftr() {
		return "</table>";
	}

	private static String row(String name, String val) {
		return "<tr><td " + pnameStyle + ">" + name + "</td><td" + pvalStyle + ">" + val + "</td></tr>";
	}

	/*
	 * Quick test.
	 */
	public static void main(String[] params) {
		try {
			System.out.println(createView("Test View", new String[] { "P1", "V1", "P2", "V2" }));

		}
		catch (Throwable t) {
			t.printStackTrace();
		}
		System.exit(0);
	}

}

/*
 * Builds JNLP markup fragments. Each public method picks one fixed MessageFormat pattern, packs
 * its arguments into an array in placeholder order and hands both to the single private formatter.
 */
package com.ralnoro.analytics.mfg.warranty.webapp.lpage.util;

import java.text.MessageFormat;

/**
 * Builds JNLP tag and attribute text from fixed format strings.
 */
public final class JNLPUtil {

	private static final String HREF_ATTRIBUTE_FORMAT = "href=\"{0}\""; 
	/**
	 * The two jar patterns differ only in the version attribute. Both end with a newline, unlike
	 * the argument and property patterns.
	 */
	private static final String JAR_TAG_WITH_VERSION_FORMAT = "<jar href=\"{0}\" main=\"{1}\" version=\"{2}\"/>\n";
	private static final String JAR_TAG_WITHOUT_VERSION_FORMAT = "<jar href=\"{0}\" main=\"{1}\"/>\n";  
	private static final String ARGUMENT_TAG_FORMAT = "<argument>{0}</argument>";
	private static final String PROPERTY_TAG_FORMAT = "<property name=\"{0}\" value=\"{1}\"/>";

	public static String createHrefAttribute(String hrefValue) {		
		return createTag(HREF_ATTRIBUTE_FORMAT, new Object[] {hrefValue});				
	}
	
	public static String createJarTag(String jarName, boolean isMain, String version) {
		
		String tagFormat;
		Object[] values; 
		// A null version selects the shorter pattern, so no empty version attribute is written.
		// For example, ("a.jar", true, null) gives <jar href="a.jar" main="true"/>.
		if (version != null) {			
			tagFormat = JAR_TAG_WITH_VERSION_FORMAT;
			values = new Object[] {jarName, Boolean.toString(isMain), version};
		} else {
			tagFormat = JAR_TAG_WITHOUT_VERSION_FORMAT; 
			values = new Object[]{jarName, Boolean.toString(isMain)};
		}
		return createTag(tagFormat, values);		
	}
	
	public static String createArgTag(String argValue) {
		return createTag(ARGUMENT_TAG_FORMAT, new Object[] {argValue});		
	}
	
	public static String createPropertyTag(String propName, String propValue) {
		return createTag(PROPERTY_TAG_FORMAT, new Object[] {propName, propValue});	
	}
		
	/**
	 * MessageFormat fills {0}, {1} and {2} by array index. A placeholder without a matching value
	 * stays as literal text, and a null value prints as "null".
	 */
	private static String createTag(String tagFormat, Object[] values) {
		return MessageFormat.format(tagFormat, values);			
	}
}

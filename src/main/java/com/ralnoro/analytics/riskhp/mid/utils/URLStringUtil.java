/*
 * Builds a URL query string from a parameter map in one of two shapes. The first is swcName,
 * swcProperty and runInstance, with an optional workGroup. The second is whichever of application,
 * workGroup and relPath are non-empty. getQueryString appends values as given, while
 * getEncodedQueryString passes values through encode. Both return "" for a null or empty map or
 * when neither shape applies; otherwise the result starts with "?".
 */
package com.ralnoro.analytics.riskhp.mid.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class URLStringUtil {
	public static final String QM = "?"; 
	public static final String AMP = "&"; 
	public static final String EQ = "="; 
	
	/**
	 * Values are cast to String, so a non-String value under one of the six keys throws
	 * ClassCastException; any other keys are ignored.
	 */
	public static String getQueryString(Map<String, Object> parms) {
		StringBuilder sb = new StringBuilder(); 

		if (parms != null && parms.size() > 0) {
			final String swcName = (String) parms.get("swcName");
			final String swcProperty = (String) parms.get("swcProperty");
			final String runInstance = (String) parms.get("runInstance");
			final String application = (String) parms.get("application");
			final String workGroup = (String) parms.get("workGroup");
			final String relPath = (String) parms.get("relPath");
			
			// All three must be non-empty, or the second shape is used even if some are set. For
			// example, swcName="a", swcProperty="b", runInstance="" and workGroup="w" gives
			// "?workGroup=w".
			if (StringUtils.isNotEmpty(swcName) &&
					StringUtils.isNotEmpty(swcProperty) &&
					StringUtils.isNotEmpty(runInstance)) {
				sb.append(QM).append("swcName").append(EQ).append(swcName);
				sb.append(AMP).append("swcProperty").append(EQ).append(swcProperty);
				sb.append(AMP).append("runInstance").append(EQ).append(runInstance);
				if (StringUtils.isNotEmpty(workGroup)) 
					sb.append(AMP).append("workGroup").append(EQ).append(workGroup);
			}
			else if (StringUtils.isNotEmpty(application) || StringUtils.isNotEmpty(workGroup) || StringUtils.isNotEmpty(relPath)){
				sb.append(QM);
				// needAMP records whether a pair is already written, so "&" goes only between
				// pairs. For example, an empty application with workGroup="w" and relPath="p"
				// gives "?workGroup=w&relPath=p".
				boolean needAMP = false;
				if (StringUtils.isNotEmpty(application)) {
					sb.append("application").append(EQ).append(application);
					needAMP = true;
				}
				if (StringUtils.isNotEmpty(workGroup)) {
					if (needAMP) sb.append(AMP);
					sb.append("workGroup").append(EQ).append(workGroup);
					needAMP = true;
				}
				if (StringUtils.isNotEmpty(relPath)) {
					if (needAMP) sb.append(AMP);
					sb.append("relPath").append(EQ).append(relPath);
				}
			}
		} 
			
		return sb.toString();
	}
	
	/**
	 * Mirrors the branching and key order of getQueryString, so a change to either shape should be
	 * made in both methods.
	 */
	public static String getEncodedQueryString(Map<String, Object> parms) {
		StringBuilder sb = new StringBuilder(); 

		if (parms != null && parms.size() > 0) {
			final String swcName = (String) parms.get("swcName");
			final String swcProperty = (String) parms.get("swcProperty");
			final String runInstance = (String) parms.get("runInstance");
			final String application = (String) parms.get("application");
			final String workGroup = (String) parms.get("workGroup");
			final String relPath = (String) parms.get("relPath");
			
			if (StringUtils.isNotEmpty(swcName) &&
					StringUtils.isNotEmpty(swcProperty) &&
					StringUtils.isNotEmpty(runInstance)) {
				sb.append(QM).append("swcName").append(EQ).append(swcName);
				sb.append(AMP).append("swcProperty").append(EQ).append(encode(swcProperty));
				sb.append(AMP).append("runInstance").append(EQ).append(encode(runInstance));
				if (StringUtils.isNotEmpty(workGroup)) 
					sb.append(AMP).append("workGroup").append(EQ).append(encode(workGroup));
			}
			else if (StringUtils.isNotEmpty(application) || StringUtils.isNotEmpty(workGroup) || StringUtils.isNotEmpty(relPath)){
				sb.append(QM);
				boolean needAMP = false;
				if (StringUtils.isNotEmpty(application)) {
					sb.append("application").append(EQ).append(encode(application));
					needAMP = true;
				}
				if (StringUtils.isNotEmpty(workGroup)) {
					if (needAMP) sb.append(AMP);
					sb.append("workGroup").append(EQ).append(encode(workGroup));
					needAMP = true;
				}
				if (StringUtils.isNotEmpty(relPath)) {
					if (needAMP) sb.append(AMP);
					sb.append("relPath").append(EQ).append(encode(relPath));
				}
			}
		} 
			
		return sb.toString();
	}
	
	/**
	 * Encodes input string using UTF-8 standard
	 */
	public static String encode (String str) {
		try {
			// URLEncoder form-encodes, turning a space into "+" and "/" into "%2F". Callers here
			// pass only non-empty strings.
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException x) {
			// Java always supports UTF-8, so this fallback to the raw text is not expected to run.
			return str;
		}
	}
	
}

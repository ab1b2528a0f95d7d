/*
 * Static helpers over a RiskSession. The application properties are cached under
 * HPRISK_CONFIGURATION_KEY. Per-cube values are kept in a three-level map under the "guids"
 * attribute: guid, then cubeId, then key, then value. A null or empty guid is stored under "0".
 * setAttribute creates missing levels, getAttribute returns null when any level is missing or
 * empty, and clearAttributes drops a cube's whole inner map. KeepAliveThread reads "timestamp" and
 * "key" through these methods.
 */
package com.ralnoro.analytics.riskhp.mid.utils;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.config.ConfigurationResolver;

import java.util.HashMap;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;

public class SessionUtil {
	
	public static final String HPRISK_CONFIGURATION_KEY = "hprisk.configuration";
	
	public static Properties getConfiguration(RiskSession session, ConfigurationResolver configurationResolver) throws Exception {
		
		Properties p = (Properties) session.getAttribute(HPRISK_CONFIGURATION_KEY);
		
		if (p == null) {

			// Resolved only on the first call for a session; later calls return the cached
			// Properties object.
			p = configurationResolver.getApplicationProperties(session);
			session.setAttribute(HPRISK_CONFIGURATION_KEY, p);
		}
		
		return p;
	}

	public static Properties getSoftwareComponentProperties(String swcName, ConfigurationResolver configurationResolver) throws Exception {
		
		return configurationResolver.getSoftwareComponentProperties(swcName);
	}

	
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Object getAttribute(RiskSession session, String guid, String cubeId, String key) {

		Object value = null;

		// Raw cast, so a "guids" attribute that is not a HashMap throws ClassCastException here.
		HashMap<String, HashMap<String, Object>> guids = (HashMap) session.getAttribute("guids");

		if (guids != null) {
			
			if (StringUtils.isEmpty(guid)) {
				guid = "0";
			}

			HashMap<String, Object> cubes = guids.get(guid);
			
			// An empty guid map is handled the same as a missing one, and getAttribute returns
			// null.
			if (cubes != null && cubes.size() > 0) {
				
				HashMap<String, Object> cubeInfo = (HashMap) cubes.get(cubeId);
				
				if (cubeInfo != null && cubeInfo.size() > 0) {
				
					// May still be null when the cube exists but holds no entry for this key.
					value = cubeInfo.get(key);
					
					return value;
				}			
			}
		}

		return null;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void setAttribute(RiskSession session, String guid, String cubeId, String key, Object value) {

		HashMap<String, HashMap<String, Object>> guids = (HashMap) session.getAttribute("guids");

		if (guids == null) {
		
			// Stored in the session before it is filled, so the puts below land in the same map
			// the session holds.
			guids = new HashMap<String, HashMap<String, Object>>();						
			session.setAttribute("guids", guids);
		}
		
		if (StringUtils.isEmpty(guid)) {
			guid = "0";
		}
		
		HashMap<String, Object> cubes = guids.get(guid);
		
		if (cubes == null) {
		
			cubes = new HashMap<String, Object>();			
			guids.put(guid, cubes);
		}

		// Cube values are typed as Object, so the inner map needs a cast.
		HashMap<String, Object> cubeInfo = (HashMap) cubes.get(cubeId);
		
		if (cubeInfo == null) {
		
			cubeInfo = new HashMap<String, Object>();			
			cubes.put(cubeId, cubeInfo);
		}

		cubeInfo.put(key, value);		
	}
	
	
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void clearAttributes(RiskSession session, String guid, String cubeId) {

		HashMap<String, HashMap<String, Object>> guids = (HashMap) session.getAttribute("guids");

		if (guids != null) {
			
			if (StringUtils.isEmpty(guid)) {
				guid = "0";
			}

			HashMap<String, Object> cubes = guids.get(guid);
			
			if (cubes != null && cubes.size() > 0) {
				
				// Removes the cube's entire attribute map but leaves the guid entry in place, even
				// if it is now empty.
				cubes.remove(cubeId);
			}			
		}
	}

}

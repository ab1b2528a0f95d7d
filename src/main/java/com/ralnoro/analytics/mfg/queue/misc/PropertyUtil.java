/*
 * Resolves configuration values from a Properties object, either by raw string key or by a
 * PropertyInfo that carries a name and an optional default. PropertyInfo lookups try the file
 * value first, then the default, and throw QueuingConfigurationException when both are absent;
 * plain string lookups have no default. Two scanners read numbered key families (key1, key2, and
 * so on), stopping at the first gap.
 */
package com.ralnoro.analytics.mfg.queue.misc;

import com.ralnoro.analytics.mfg.queueapi.client.PropertyInfo;
import com.ralnoro.analytics.mfg.queueapi.client.QueuingConfigurationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class PropertyUtil {

	
	/**
	 * The caller's object is kept by reference, not copied.
	 */
	private Properties properties;
	
	public PropertyUtil(Properties properties) {
		this.properties = properties;
	}
	
	protected Properties getRawProperties() {
		return properties;
	}
	
	/**
	 * An empty string present in the file is returned as is; only an absent key falls back to the
	 * default.
	 */
	public String getValue(PropertyInfo pi) {
		String v = properties.getProperty(pi.getName());
		if (v == null) {
			v = pi.getDefaultValue();	
		}
		if (v == null) {
			throw new QueuingConfigurationException("Failed to find value for property ["+pi.getName()+"]");
		}
		return v;
	}
	
	/**
	 * With allowEmpty true, a value missing from both the file and the default returns null
	 * instead of throwing.
	 */
	public String getValue(PropertyInfo pi, boolean allowEmpty) {
		String v = properties.getProperty(pi.getName());
		if (v == null) {
			v = pi.getDefaultValue();	
		}
		if (v == null && !allowEmpty) { 
			throw new QueuingConfigurationException("Failed to find value for property ["+pi.getName()+"]");
		}
		return v;
	}
	
	/**
	 * Raw lookup that returns null when the key is absent; the typed getters build on it.
	 */
	public String getValue(String key) {
		return properties.getProperty(key);
	}
	
	/**
	 * Both boolean getters return true only when Boolean.valueOf reads the text as "true",
	 * ignoring case.
	 */
	public boolean getBooleanValue(PropertyInfo pi) {
		String s = getValue(pi.getName());
		if (s == null) {
			s = pi.getDefaultValue();	
		}
		if (s == null) {
			throw new QueuingConfigurationException("Failed to find value for property ["+pi.getName()+"]");
		}
		return s == null ? false : Boolean.valueOf(s);
	}
	
	public boolean getBooleanValue(String key) {
		String s = getValue(key);
		if (s == null) {
			throw new QueuingConfigurationException("Failed to find value for property ["+key+"]");
		}
		return s == null ? false : Boolean.valueOf(s);
	}
	
	
	/**
	 * Integer.parseInt propagates NumberFormatException for non-integer text such as "4.5".
	 */
	public int getNumericValue(PropertyInfo pi) {
		String s = getValue(pi.getName());
		if (s == null) {
			s = pi.getDefaultValue();	
		}
		if (s == null) {
			throw new QueuingConfigurationException("Failed to find value for property ["+pi.getName()+"]");
		}
		return s == null ? 0 : Integer.parseInt(s);
	}
	
	public int getNumericValue(String key) {
		String s = getValue(key);
		if (s == null) {
			throw new QueuingConfigurationException("Failed to find value for property ["+key+"]");
		}
		return s == null ? 0 : Integer.parseInt(s);
	}
	
	/**
	 * Collects key1, key2 and so on in order until a key is absent or empty. For example, host1=a
	 * and host2=b with no host3 give [a, b], and a host4 after that gap is ignored. Returns an
	 * empty list when key1 is missing.
	 */
	public List<String> getSequentialValues(String key) {
		List<String> sequentialValues = new ArrayList<String>();
		int incrementIdx = 1;
		while (true) {
			String queryKey = key + incrementIdx;
			String primaryValue = properties.getProperty(queryKey);
			if (primaryValue == null || primaryValue.length() == 0) {
				break;
			}
			sequentialValues.add(primaryValue);
			incrementIdx++;
		}
		return sequentialValues;
	}
	
	
	
	
	/**
	 * Each numbered key's value becomes a map key, with its sub-properties read from key + N + "."
	 * + suffix. For example, key "queue.appserver" with suffixes {"port"}, queue.appserver1=A and
	 * queue.appserver1.port=7000 gives {A={port=7000}}. Absent sub-keys are left out, a repeated
	 * primary value replaces the earlier entry, and an empty result throws IllegalStateException.
	 */
	public Map<String, Properties> getComplexValue(String key, String [] keySuffixes) {
		Map<String, Properties> complexValue = new HashMap<String, Properties>();
		
		int incrementIdx = 1;
		while (true) {
			
			String queryKey = key + incrementIdx;
			
			String primaryValue = properties.getProperty(queryKey);
			
			if (primaryValue == null || primaryValue.length() == 0) {
				break;
			}
			
			Properties valueProperties = new Properties();
			complexValue.put(primaryValue, valueProperties);
			
			
			for (int subSuffixIdx = 0; subSuffixIdx <  keySuffixes.length; subSuffixIdx++) {
				String querySubKey = key + incrementIdx + "." + keySuffixes[subSuffixIdx];
				String subValue = properties.getProperty(querySubKey);
				if (subValue != null) {
					valueProperties.put(keySuffixes[subSuffixIdx], subValue);
				}
			}
			
			incrementIdx++;
		}
		
		if (complexValue.size() == 0) {
			throw new IllegalStateException("Expected to find at least one sequential key of form [" + key + "N" + "] where N starts at 1");
		}
		else {
			return complexValue;
		}
	}
}

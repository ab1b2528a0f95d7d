/*
 * Wraps a cube data source as a risk item whose name and label fall back from the inherited values
 * to entries parsed from a key=value text block, and finally to the cube URL. The URL, with blank
 * values turned into null, is also the key used to fetch the information map through a RiskOlap
 * instance for the session's user context.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.olap.RiskOlap;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.services.user.UserContextInterface;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.Map;
import java.util.Properties;

public class CubeRiskItem extends RiskItem {

	public static final String PROPERTIES = "PROPERTIES";
	public static final String URL = "URL";
	public static final String INFORMATION_MAP = "im_name";
	public static final String INFORMATION_MAP_DESCRIPTION = "im_description";
	
	
	private String _url;
	

	private Properties _properties;

	
	public CubeRiskItem(Object dataSource, Map properties) {
		super(dataSource, null, null);
		setObjectType("Cube");
		_url = (String)properties.get(URL);
		// A URL of only whitespace counts as absent, so getName, getLabel and getInformationMap
		// see null rather than a blank string.
		_url = _url == null || _url.trim().length() == 0 ? null : _url; 
		
		_properties = parse((String)properties.get(PROPERTIES));
	}

	protected Properties getProperties() {
		return _properties;
	}

	public String getName() {
		String name = super.getName();
		if (name == null || name.trim().length() == 0) {
			name = getProperties().getProperty(CubeRiskItem.INFORMATION_MAP);
		}
		
		return name == null ? getURL() : name;
	}
	
	public String getLabel() {
		String label = super.getLabel();
		if (label == null || label.trim().length() == 0) {
			label = getProperties().getProperty(CubeRiskItem.INFORMATION_MAP_DESCRIPTION);
			// Descriptions starting with "%LET" in any letter case are dropped, so the label falls
			// through to the URL.
			label = label != null && label.toUpperCase().startsWith("%LET") ? null : label;
		}
		return label == null ? getURL() : label;
	}
	

	public Object getObject() {
		return getInformationMap();
	}
	
    public void setURL(String url) {
        _url = url == null || url.trim().length() == 0 ? null : url;
    }

    public String getURL() {
    	return _url;
    	
    }
    
    

	public InformationMap getInformationMap() {
		String url = getURL();
		// With no URL there is nothing to look up, so the item has no information map.
		if (url == null) {
			return null;
		}
		try {
			UserContextInterface context = getEnvironment().getSession().getUserContext();
			RiskOlap olap = RiskOlap.getInstance(context);
			return olap.getInformationMap(url);
		}
		catch (Exception e) {
			// Any failure in the lookup surfaces as an unchecked exception that carries the
			// original cause.
			throw new RuntimeException(e);
		}
	}
	
	
	/*
	 * Utility methods
	 */
	public static Properties parse(final String properties) {
		// Each line is split at its first '=' and the key is trimmed and lowercased, so "IM_Name =
		// Sales" becomes im_name=Sales. A line with no '=' or with nothing after it is dropped,
		// "a= " stores an empty value, a repeated key keeps its last value, and null input gives
		// empty Properties.
		BufferedReader bufferedReader = null;
		Properties p = new Properties();
		char delimiter = '=';
		if (properties == null) {
			return p;
		}
		bufferedReader = new BufferedReader(new StringReader(properties));
		try {
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				String key = line;
				String value = null;
				int offset = line.indexOf(delimiter);
				if (offset > -1) {
					key = line.substring(0, offset).trim();
					if ((offset+1) < line.length()) {
						value = line.substring(offset+1).trim();
					}
				}
				if (value != null) {
					p.put(key.toLowerCase(), value);
				}
			}
		}
		catch (Exception e) {}
		
		return p;
	}
	
	
}

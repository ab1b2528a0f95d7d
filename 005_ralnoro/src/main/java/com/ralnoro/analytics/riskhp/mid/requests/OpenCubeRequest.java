/*
 * Carries a request to open a cube. It holds a project name, an integer type code from the
 * constants below, an optional key object and a map of named parameters keyed by the string
 * constants declared here. Callers build it with one of the constructors, add entries with setParm
 * and read them back by the same key. toString puts all four parts on one line for display.
 */
package com.ralnoro.analytics.riskhp.mid.requests;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OpenCubeRequest  implements Serializable
{
	private static final long serialVersionUID = 8733495248033838202L;
	
	// type types to open
	public static final int PRICE = 0;
	public static final int STRESS = 1;
	public static final int PORTFOLIO = 4;
	public static final int PRICE_JOIN = 10;
	
	// parm keys
	public static final String PORTFOLIO_FILTER ="portfolioFilter";
	/**
	 * Keys for the parms map, used with setParm and getParm.
	 */
	public static final String PORTFOLIO_PERTURBATIONS = "portfolioPerturbations";
	public static final String PROJECT_NAME = "projectName";
	public static final String DISALLOWED_SCENARIOS = "disallowedScenarios";
	public static final String OUPTUT_VARIABLES = "outputVariables";
	public static final String SUB_CUBES = "subCubes";	
	public static final String JOIN_TYPE="joinType";
	public static final String SWC_NAME = "swcName";
	public static final String SWC_PROPERTY = "swcProperty";
	public static final String RUN_INSTANCE = "runInstance";
	public static final String DATASET_PATH = "datasetPath";
    public static final String DATASET_NAME = "datasetName";
	
	// private properties requested
	private String name;
	private int type;
	private Object key;
	/**
	 * Every constructor creates a new HashMap, so the map is non-null unless setParms replaces it
	 * with null, after which setParm and getParm throw NullPointerException.
	 */
	private Map<String, Object> parms;
	
	/**
	 * Starts with an empty parameter map.
	 */
	public OpenCubeRequest()
	{
		parms = new HashMap<String, Object>();
	}
	
	/**
	 * Leaves key null; toString then prints 'key=null'.
	 */
	public OpenCubeRequest(String projectName, int type)
	{
		this.name = projectName;
		this.type = type;
		this.key = null;
		parms = new HashMap<String, Object>();
	}
	
	public OpenCubeRequest(int type, Object key)
	{
		// The name starts as the empty string rather than null in this form.
		this.name = "";
		this.type = type;
		this.key = key;
		parms = new HashMap<String, Object>();
	}
	
	/**
	 * @param projectName the project name to set
	 */
	public void setName(String projectName)
	{
		this.name = projectName;
	}

	/**
	 * @return the project name
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(int type)
	{
		this.type = type;
	}

	/**
	 * @return the type
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * @param key the key to set
	 */
	public void setKey(Object key)
	{
		this.key = key;
	}

	/**
	 * @return the key
	 */
	public Object getKey()
	{
		return key;
	}

	/**
	 * @param parms the parms to set
	 */
	public void setParms(Map<String, Object> parms)
	{
		// Stores the caller's map itself rather than copying its entries, so later setParm calls
		// write into that same map.
		this.parms = parms;
	}

	/**
	 * @return the parms
	 */
	public Map<String, Object> getParms()
	{
		return parms;
	}

	public void setParm(String key, Object value)
	{
		// A repeated key overwrites the earlier value, since a HashMap keeps one value per key.
		parms.put(key, value);
	}
	
	public Object getParm( String key )
	{
		// Returns null both for a key never set and for a key stored with a null value.
		return parms.get(key);
	}
	
	
	@Override
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("open [");
		sb.append(" name="+name);
		
		String typeStr = " type=";
		// A type outside the four constants matches no case and leaves typeStr as ' type=' with no
		// label.
		switch( type )
		{
		case PRICE:
			typeStr += "Price";
			break;
		case PORTFOLIO:
			typeStr +="Portfolio";
			break;
		case STRESS:
			typeStr += "Stress";
			break;
		case PRICE_JOIN:
			typeStr += "Price-Join";
			break;
		}
		sb.append(typeStr );
		
		String keyStr = " key=";
		if( key != null )
		{
			keyStr += key.toString();
		}
		else
		{
			keyStr += "null";
		}
		sb.append(keyStr);
		sb.append(" parms [");
		// comma stays false until the first entry is written, so commas fall only between entries;
		// two entries give 'a=[1],b=[2]', in the map's iteration order.
		boolean comma = false;
		for( Map.Entry<String, Object> entry : parms.entrySet() )
		{
			if( comma )
			{
				sb.append(",");
			}
			sb.append(entry.getKey()+"=["+entry.getValue()+"]");
			comma = true;
		}
		sb.append("]");
		
		return sb.toString();
	}
}

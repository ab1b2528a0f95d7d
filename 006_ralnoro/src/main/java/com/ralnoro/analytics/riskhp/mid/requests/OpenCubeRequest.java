/*
 * Describes a cube to open: a name, a type code from PRICE, STRESS, PORTFOLIO or PRICE_JOIN, an
 * arbitrary key object, and a string-keyed map of extra parameters whose usual keys are the String
 * constants. Each constructor starts the parameter map empty. setParm, getParm and toString all
 * work on whichever map is current, so a map given to setParms replaces it rather than merging
 * with it.
 */
package com.ralnoro.analytics.riskhp.mid.requests;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OpenCubeRequest implements Serializable 
{
    private static final long serialVersionUID = 8733495248033838202L;
    
    public static final int PRICE = 0;
    public static final int STRESS = 1;
    public static final int PORTFOLIO = 4;
    public static final int PRICE_JOIN = 10;
    
    /**
     * Keys for the parms map, used with setParm and getParm.
     */
    public static final String PORTFOLIO_FILTER = "portfolioFilter";
    public static final String PORTFOLIO_PERTURBATIONS = "portfolioPerturbations";
    public static final String PROJECT_NAME = "projectName";
    public static final String DISALLOWED_SCENARIOS = "disallowedScenarios";
    public static final String OUPTUT_VARIABLES = "outputVariables";
    public static final String SUB_CUBES = "subCubes";
    public static final String JOIN_TYPE = "joinType";
    
    private String name;
    private int type;
    private Object key;
    private Map<String,Object> parms;
    
    /**
     * Starts with an empty parameter map.
     */
    public OpenCubeRequest() {
        this.parms = new HashMap<String,Object>();
    }
    
    public OpenCubeRequest(String name, int type) 
    {
        this.name = name;
        this.type = type;
        this.key = null;
        this.parms = new HashMap<String,Object>();
    }
    
    /**
     * Keyed form: the name is set to the empty string, whereas the no-argument constructor leaves
     * it null.
     */
    public OpenCubeRequest(int type, Object key) 
    {
        this.name = "";
        this.type = type;
        this.key = key;
        this.parms = new HashMap<String,Object>();
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public String getName()
    {
        return name;
    }
    
    public void setType(int type)
    {
        this.type = type;
    }
    
    public int getType()
    {
        return type;
    }
    
    public void setKey(Object key)
    {
        this.key = key;
    }
    
    public Object getKey()
    {
        return key;
    }
    
	/**
	 * Keeps the given map reference itself, so later setParm calls write into the caller's map.
	 */
	public void setParms(Map<String, Object> parms)
	{
		this.parms = parms;
	}
	
	public Map<String, Object> getParms()
	{
		return parms;
	}
    
    public void setParm(String key, Object value)
    {
    	parms.put(key, value);
    }
    
    public Object getParm(String key)
    {
    	return parms.get(key);
    }

    public String toString()
    {
    	StringBuffer sb = new StringBuffer();
        sb.append("open [");
        sb.append(" name=" + name);
        String typeStr = " type=";
        // An unknown type code leaves the text as " type=" with nothing after it.
        switch(type)
        {
        	case PRICE:
        		typeStr += "Price";
        		break;
        	case STRESS:
        		typeStr += "Stress";
        		break;
        	case PORTFOLIO:
        		typeStr += "Portfolio";
        		break;
        	case PRICE_JOIN:
        		typeStr += "Price-Join";
        		break;
        }
        sb.append(typeStr);
        String keyStr = " key=";
        if (key != null)
        	keyStr += key.toString();
        else
        	keyStr += "null";
        sb.append(keyStr);
        sb.append(" parms [");
        
        boolean comma = false;
        // Entries print as key=[value] joined by commas, for example
        // "projectName=[P1],joinType=[2]"; their order is the map's iteration order, which for the
        // default HashMap is not insertion order.
        for (Map.Entry<String, Object> entry : parms.entrySet())
		{
        	if (comma)
        		sb.append(",");
        	sb.append(entry.getKey() + "=[" + entry.getValue() + "]");
        	comma = true;
		}
        sb.append("]");
        return sb.toString();
    }

}

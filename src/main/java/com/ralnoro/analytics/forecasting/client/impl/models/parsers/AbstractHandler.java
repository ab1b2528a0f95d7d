package com.ralnoro.analytics.forecasting.client.impl.models.parsers;

import com.ralnoro.analytics.forecasting.client.api.model.support.Transform;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Base SAX handler with typed attribute readers. Each reader matches attribute names
 * case-insensitively and treats an empty value as absent.
 */
public abstract class AbstractHandler extends DefaultHandler
{
	protected static final String TAG_EXTENDED_DESCRIPTION = "ExtendedDescription";
	
	protected static final String ATTRIBUTE_TYPE = "type";
	protected static final String ATTRIBUTE_SOURCE = "source";
	protected static String UNKNOWN = "UNKNOWN_TYPE";
	protected static String DIAGNOSE = "HPFDIAGNOSE";

	/**
	 * Extracts an attribute's value from an incoming SAX event. If the attribute
	 * is not present, an empty string is returned.
	 * 
	 * @param attrs
	 * @param name
	 * @return
	 */
	protected String getAttributeValueNamed(Attributes attrs, String name)
	{
	    String ans = "";
	    for (int i = 0; i < attrs.getLength(); i++)
	    {
	        String aName = attrs.getLocalName(i); // Attr name
	        // Local names are empty when the parser is not namespace-aware, so the qualified name
	        // is compared instead. The first matching attribute wins.
	        if ("".equals(aName))
	        {
	            aName = attrs.getQName(i);
	        }
	        if (aName.equalsIgnoreCase(name))
	        {
	            ans = attrs.getValue(i);
	            break;
	        }
	    }
	    return ans;
	}


	/**
	 * Extracts an attribute's value from an incoming SAX event. If the named
	 * attribute is not present or empty, the supplied defaultValue is returned.
	 * 
	 * @param attrs
	 * @param name
	 * @param defaultValue
	 * @return
	 */
	protected String getAttributeValueNamed(Attributes attrs, String name, String defaultValue)
	{
	    String ans = getAttributeValueNamed(attrs, name);
	    
	    // An attribute that is present but empty also falls back to the default, so callers cannot
	    // tell it from a missing one.
	    if(null == ans || "".equals(ans))
	    	ans = defaultValue;
	    
	    return ans;
	}


    /**
     * Extracts a boolean attribute's value from an incoming SAX event. If the
     * attribute is not present, null is returned. Only the value 1 is taken
     * as true; any other integer value is false.
     * 
     * @param attrs
     * @param name
     * @return
     */
	protected Boolean getAttributeBooleanValueNamed(Attributes attrs, String name)
	{
	    Boolean ans = null;
	
	    String s = getAttributeValueNamed(attrs, name);
	    if ("".equals(s) == false)
	    {
	        // A non-integer value such as "true" throws NumberFormatException. "0", "2" and "-1"
	        // all yield false.
	        int i = Integer.parseInt(s);
	        if (1 == i)
	            ans = true;
	        else
	            ans = false;
	    }
	
	    return ans;
	}


	/**
	 * Extracts a boolean attribute's value from an incoming SAX event. If the
	 * attribute is not present, the supplied defaultValue is returned. Only
	 * the value 1 is taken as true; any other integer value is false.
	 * 
	 * @param attrs
	 * @param name
	 * @return
	 */
	protected boolean getAttributeBooleanValueNamed(Attributes attrs, String name, boolean defaultValue)
	{
	    boolean ans;
	
	    Boolean b = getAttributeBooleanValueNamed(attrs, name);
	    if (null == b)
	    	ans = defaultValue;
	    else
	    	ans = b;
	
	    return ans;
	}

	/**
	 * Extracts a double attribute's value from an incoming SAX event. If the
	 * attribute is not present or is ".", null is returned.
	 * 
	 * @param attrs
	 * @param name
	 * @return
	 */
	protected Double getAttributeDoubleValueNamed(Attributes attrs, String name)
	{
	    Double ans;
	    String s = getAttributeValueNamed(attrs, name);
	
	    if ("".equals(s) == true)
	        ans = null;
	    else if (".".equals(s) == true)
	        ans = null;
	    else
	        ans = new Double(s);
	
	    return ans;
	}

	/**
     * Extracts a double attribute's value from an incoming SAX event. If the
     * attribute is not present, the supplied defaultValue is returned.
     * 
     * @param attrs
     * @param name
     * @param defaultValue
     * @return
     */
    protected double getAttributeDoubleValueNamed(Attributes attrs, String name, double defaultValue)
    {
        double ans;
    
        Double d = getAttributeDoubleValueNamed(attrs, name);
        if (null == d)
            ans = defaultValue;
        else
        	ans = d;

        return ans;
    }

	/**
	 * Extracts an integer attribute's value from an incoming SAX event. If the
	 * attribute is not present, null is returned.
	 * 
	 * @param attrs
	 * @param name
	 * @return
	 */
	protected Integer getAttributeIntegerValueNamed(Attributes attrs, String name)
	{
	    Integer ans;
	    
	    String s = getAttributeValueNamed(attrs, name);
	    if ("".equals(s) == true)
	        ans = null;
	    else
	        ans = new Integer(s);
	
	    return ans;
	}

	/**
	 * Extracts an integer attribute's value from an incoming SAX event. If the
	 * attribute is not present, the supplied defaultValue is returned.
	 * 
	 * @param attrs
	 * @param name
	 * @return
	 */
	protected int getAttributeIntegerValueNamed(Attributes attrs, String name, int defaultValue)
	{
	    int ans;
	    
	    Integer i = getAttributeIntegerValueNamed(attrs, name);
	    if (null == i)
	    	ans = defaultValue;
	    else
	        ans = i;
	
	    return ans;
	}

	/**
	 * Returns a {@link Transform} with the transformation type, averaging
	 * option and parameter extracted from the SAX Attributes, using the
	 * supplied defaults for a missing transformation type or averaging option
	 * and 0 for a missing parameter.
	 * 
	 * @param attrs  as passed to this handler by the SAX API
	 * @return new Transform object
	 */
	protected Transform createTransform(Attributes attrs, String defaultType, String defaultAveragingOption)
	{
	    /*
	     * Get the attribute values
	     */
	    String transformType = getAttributeValueNamed(attrs, "transform", defaultType);
	    String avgOption = getAttributeValueNamed(attrs, "option", defaultAveragingOption);
	    // A missing or "." parameter becomes 0 rather than null.
	    double parm = getAttributeDoubleValueNamed(attrs, "parameter", 0);
	
	    /*
	     * Create the transform object
	     */
	    Transform transform = Transform.createTransformType(transformType);
	    transform.setAveragingOption(avgOption);
	    transform.setParameter(parm);
	
	    return transform;
	}

	/**
	 * Returns a {@link Transform} with the transformation type, averaging
	 * option and parameter extracted from the SAX Attributes. 
	 * 
	 * @param attrs as passed to this handler by the SAX API
	 * @return new Transform object
	 */
	protected Transform createTransform(Attributes attrs)
	{
	    // The type is read from the "transform" attribute with no defaults, so a missing option
	    // stays "" and a missing parameter stays null.
	    return createTransform("transform", attrs);
	}

	/**
	 * Returns a {@link Transform} with the transformation type, averaging
	 * option and parameter extracted from the SAX Attributes. 
	 * 
	 * @param transformAttribName  SAXParser attribute name to use for getting the transformation type
	 * @param attrs as passed to this handler by the SAX API
	 * @return new Transform object
	 */
	protected Transform createTransform(String transformAttribName, Attributes attrs)
	{
	    /*
	     * Get the attribute values
	     */
	    String transformType = getAttributeValueNamed(attrs, transformAttribName);
	    String avgOption = getAttributeValueNamed(attrs, "option");
	    Double parm = getAttributeDoubleValueNamed(attrs, "parameter");
	
	    /*
	     * Create the transform object
	     */
	    Transform transform = Transform.createTransformType(transformType);
	    transform.setAveragingOption(avgOption);
	    // parm is null when the parameter is absent or ".", unlike the defaulted overload, which
	    // passes 0.
	    transform.setParameter(parm);
	
	    return transform;
	}


}

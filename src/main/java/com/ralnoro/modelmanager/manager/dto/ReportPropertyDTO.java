package com.ralnoro.modelmanager.manager.dto;

import java.io.Serializable;

/**
  * This DTO defines a report property.
    <pre>
        {	
            "name" : {string},
            "displayName" : {string},
            "type" : {string},
            "value" : {string},
            "required" : {boolean}
        }
    </pre>
 */
public class ReportPropertyDTO implements Serializable
{
	
	/**
	 * Kept fixed so serialized forms match across builds. The required flag is a primitive, so it
	 * reads false when never set.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * To store the property name
	 */
	public String name;
	
	/**
	 * To store the property type
	 */
	public String type;
	
	/**
	 * To store the property value
	 */
	public String value;
	
	/**
	 * To store the property display name
	 */
	public String displayName;
	
	
	/**
	 * To indicate if this property needs value
	 */
	public boolean required;

	

}

package com.ralnoro.analytics.eminer.metadata;

import java.io.Serializable;

/**
 * This class provides a Data Transfer Object style container for representing 
 * metadata objects of type TextStore and add them to a MiningResult
 */
public class EMTextStoreDTO implements Serializable
{
	/**
	 * Serialized instances are only read back when this ID matches, so changing it or the field
	 * layout breaks exchange with peers built from the older class.
	 */
	private static final long serialVersionUID = 2233506122736581178L;

	// attribute variables
	private String _id;
	private String _name;
	private String _role;
	private String _type;
	/**
	 * Holds the text content itself; type, such as the XML text type, describes how this content
	 * is stored.
	 */
	private String _value;

	/** Default Constructor */
	public EMTextStoreDTO()
	{
		// Every field starts as null, and each getter returns null until its setter is called;
		// none of the constructors supply defaults.
		this(null, null, null, null, null);
	}
	
	/**
	 * EMTextStoreDTO - Creates a new EMTextStore by initializing the id
	 * @param id the id
	 */
	public EMTextStoreDTO (String id)
	{
		this(id, null, null, null, null);
	}
	
	/**
	 * EMTextStoreDTO - Creates a new EMTextStore by initializing the id and 
	 * the name
	 * @param id the id
	 * @param name the name for the textStore object
	 *
	 */
	public EMTextStoreDTO(String id,
			               String name)
	{
		this (id, name, null, null, null);
	}

	/**
	 * EMTextStoreDTO - Creates a new EMTextStore by initializing the id, name 
	 * and the role
	 * @param id the id
	 * @param name the name for the textStore object
	 * @param role the role for the association of this TextStore to another object
	 */
	public EMTextStoreDTO (String id,
			               String name,
			               String role)
	{
		this (id, name, role, null, null);
	}

	/**
	 * EMTextStoreDTO - Creates a new EMTextStore by initializing the id, 
	 * name, role, and textstore.
	 * @param id the id
	 * @param name the name for the textStore object
	 * @param role the role for the association of this TextStore to another object
	 * @param value the textual content of the TextStore
	 */
	public EMTextStoreDTO (String id,
			               String name,
			               String role,
			               String value)
	{
		// Arguments are in the order (id, name, role, value, type), with value before type, so a
		// caller passing a type here would store it as the value.
		this (id, name, role, value, null);
	}

	/**
	 * EMTextStoreDTO
	 * @param id the id
	 * @param name the name for the textStore object
	 * @param role the role for the association of this TextStore to another object
	 * @param value the textual content of the TextStore
	 * @param type the type of textStore 
	 */
	public EMTextStoreDTO (String id,
			               String name,
			               String role,
			               String value,
			               String type)
	{
		// Arguments are stored as given, with no null or empty check, so callers must fill any
		// attribute the metadata layer requires.
		_id = id;
		_name = name;
		_role = role;
		_type = type;
		_value = value;
	}

	/**
	 * Return the ID for this object
	 * @return String value of the ID
	 */
	public String getID()
	{
		return _id;
	}

	/**
	 * Set the ID for this object
	 * @param id String value to set as the id
	 */
	public void setID(String id)
	{
		_id = id;
	}

	/**
	 * Return the name value for this object
	 * @return String value of this objects name
	 */
	public String getName()
	{
		return _name;
	}

	/**
	 * Set the name for this object
	 * @param name String value for the name of this object
	 */
	public void setName (String name)
	{
		_name = name;
	}

	/**
	 * Return the role value for this object
	 * @return String role value for this object
	 */
	public String getRole()
	{
		return _role;
	}

	/**
	 * Set the role for this object
	 * @param role String role value of this object
	 */
	public void setRole (String role)
	{
		_role = role;
	}

	/**
	 * Return the type value for this object
	 * @return String type value for this object
	 */
	public String getType()
	{
		return _type;
	}

	/**
	 * Set the type for this object
	 * @param type String value for the type of this object
	 */
	public void setType (String type)
	{
		_type = type;
	}

	/**
	 * Return the textStore value for this object
	 * @return String text value for this object
	 */
	public String getValue()
	{
		return _value;
	}

	/**
	 * Set the textStore value for this object
	 * @param value String value for the textStore for this object 
	 */
	public void setValue (String value)
	{
		_value = value;
	}

}

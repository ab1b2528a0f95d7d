/*
 * Open set of four inheritance modes. Each is built with an id, a label and a numeric code from a
 * shared Enum, and is registered in a static list. equals matches another instance by id, or a
 * plain value by id, name, label or number, and lookup uses it with NEW as the fallback.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class InheritanceType 
{
	/**
	 * Each constant's numeric code is this Enum's valueOf of the constant's id.
	 */
	private static final com.ralnoro.analytics.risk.c_shared.util.Enum _types = new com.ralnoro.analytics.risk.c_shared.util.Enum("UNKNOWN;NEW;INHERIT;OVERWRITE;");
	
	private static final ResourceBundle RB = ResourceManager.getResourceBundle(InheritanceType.class);
	private static final String RBKEY = "InheritanceType.";
		
	/**
	 * Declared before the constants so that the list exists when their constructors register into
	 * it.
	 */
	private static final List _TYPES = new ArrayList();
	
	public static final InheritanceType UNKNOWN 	= new InheritanceType("UNKNOWN", 	"*Unknown*");
	public static final InheritanceType NEW 		= new InheritanceType("NEW", 		"New");
	public static final InheritanceType INHERIT 	= new InheritanceType("INHERIT", 	"Inherit");
	public static final InheritanceType OVERWRITE 	= new InheritanceType("OVERWRITE", 	"Overwrite");
	
	private String _id;
	private int    _type;
	private String _stype;
	
	private String _name;
	
	
	protected InheritanceType() {}
	protected InheritanceType(String id, String type)
	{
		_id    = id;
		_stype = type;
		_type  = _types.valueOf(id);
		_name  = RB.getString(RBKEY+id);
		
		// contains calls the loose equals, so a constant whose id matches an existing one ignoring
		// case is not added twice.
		if (!_TYPES.contains(this)) {
			_TYPES.add(this);
		}
	}
	
	public final int getType()
	{
		return _type;
	}
	
	public final String getID()
	{
		return _id;
	}
	
	public final String getName()
	{
		return _name;
	}
	
	public final String toString()
	{
		return getName();
	}
	
	public int hashCode()
	{
		return String.valueOf(_type).hashCode();
		
	}
	
	public static InheritanceType[] getValues() 
	{
		synchronized(_TYPES)
		{	
			InheritanceType[] types = (InheritanceType[]) _TYPES.toArray(new InheritanceType[_TYPES.size()]);
			return types;
		}
	}
	
	public static InheritanceType lookup(Object typeOrID) 
	{
		InheritanceType []types = getValues();
		
		for ( int i = 0; i < types.length; i++ )
		{
			InheritanceType type = types[i];
			if ( type.equals(typeOrID)) {
				return type;
			}
		}
		// default to new
		return NEW;
	}
	
	public boolean equals(Object o) 
	{
		if (o==null) {
			return false;
		}
		
		if (o instanceof InheritanceType)
		{			
			return ((InheritanceType)o).getID().equalsIgnoreCase(this.getID());
		}
		
		// A value that is not an instance is compared as text against the id, the localized name
		// and the label in turn, e.g. "inherit" matches INHERIT by its id.
		String typeOrID = String.valueOf(o);
		
		if (this.getID().equalsIgnoreCase(typeOrID))
		{
			return true;
		}

		
		if (this.getName().equalsIgnoreCase(typeOrID))
		{
			return true;
		}
		
		if ((_stype!=null) && (_stype.equalsIgnoreCase(typeOrID)))
		{
			return true;
		}
		
		// A Number also matches when its int value equals this constant's Enum code.
		if (o instanceof Number)
		{
			int i = ((Number)o).intValue();
			if (i == this.getType())
				return true;
		}
		
		return false;		
	}
}

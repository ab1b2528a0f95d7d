/*
 * Open set of function library kinds; each instance adds itself to a static list when constructed,
 * and SAS and C are predefined. Equality and hashing use the type code, display and ordering use
 * the localized name, and lookup resolves either a type code or an id.
 */
package com.ralnoro.analytics.risk.c_shared.models;

import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class FunctionLibraryType implements Comparable
{
	private static final ResourceBundle RB = ResourceManager.getResourceBundle(FunctionLibraryType.class);
	private static final String RBKEY = "FunctionLibraryType.";
		
	/**
	 * Must be declared before SAS and C: static initializers run in text order, so the list has to
	 * exist before their constructors add to it.
	 */
	private static final List _TYPES = new ArrayList();
	public static final FunctionLibraryType SAS   = new FunctionLibraryType("SAS", "FUNDCL");
	public static final FunctionLibraryType C     = new FunctionLibraryType("C", "RISK32");
	
	private String _id;
	private String _type;
	
	private String _name;
	
	
	protected FunctionLibraryType() {}
	protected FunctionLibraryType(String id, String type)
	{
		_id   = id;
		_type = type;
		try {
			// If the bundle has no key for this id, the exception is printed and the name stays
			// null.
			_name = RB.getString(RBKEY+id);
		} catch( Exception e ) {
			e.printStackTrace();
		}
		
		// contains uses equals, so a second instance whose type code matches ignoring case is not
		// registered again.
		if (!_TYPES.contains(this)) {
			_TYPES.add(this);
		}
	}
	
	public final String getType()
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
	
	public boolean 	equals(Object o)
	{
		if (!(o instanceof FunctionLibraryType)) {
			return false;
		}
		String type = ((FunctionLibraryType)o)._type;
		return ( _type.equalsIgnoreCase(type));
	}
	
	public int hashCode()
	{
		return _type.hashCode();
	}
	
	public static FunctionLibraryType[] getValues() 
	{
		synchronized(_TYPES)
		{	
			FunctionLibraryType[] types = (FunctionLibraryType[]) _TYPES.toArray(new FunctionLibraryType[_TYPES.size()]);
			return types;
		}
	}
	
	public static String [] getTypes()
	{
		FunctionLibraryType []values = getValues();
		String []types = new String [values.length];
		for ( int i = 0; i < values.length; i++ )
		{
			types[i] = values[i].getType();
		}
		return types;
	}

	/**
	 * Checks the type code and then the id, both ignoring case, e.g. "fundcl" or "sas" returns
	 * SAS; when nothing matches it throws IndexOutOfBoundsException instead of returning null.
	 */
	public static FunctionLibraryType lookup(String typeOrID) 
	{
		for ( int i = 0; i < _TYPES.size(); i++ )
		{
			FunctionLibraryType type = (FunctionLibraryType) _TYPES.get(i);
			if ((type.getType().equalsIgnoreCase( typeOrID )) ||
			    (type.getID().equalsIgnoreCase( typeOrID )))
			{
				return type;
			}
		}
		throw new IndexOutOfBoundsException(typeOrID);
	}

	public int compareTo(Object o)
	{
		if (!(o instanceof FunctionLibraryType)) {
			return -1;
		}
		return toString().compareTo(o.toString());
	}

}

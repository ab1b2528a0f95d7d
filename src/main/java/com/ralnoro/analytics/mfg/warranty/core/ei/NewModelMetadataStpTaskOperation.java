package com.ralnoro.analytics.mfg.warranty.core.ei;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.EnumeratedType;

import java.util.Locale;

/**
 * NewModelMetadataStpTaskOperation enumerated type.
 * 
 * <p>Valid operations for the new model metadata stored process class.</p>
 */

public class NewModelMetadataStpTaskOperation extends EnumeratedType 
{
	/**
	 * Changing this value stops instances serialized under the old value from deserializing.
	 */
	private static final long serialVersionUID = 0x4040;
	
	/**
	 * Ordinals 0, 1 and 2 go with the string forms ADD, UPDATE and DELETE.
	 */
	public static NewModelMetadataStpTaskOperation ADD = new NewModelMetadataStpTaskOperation(0, "ADD");
	public static NewModelMetadataStpTaskOperation UPDATE = new NewModelMetadataStpTaskOperation(1, "UPDATE");
	public static NewModelMetadataStpTaskOperation DELETE = new NewModelMetadataStpTaskOperation(2, "DELETE");
	
	
	
	public NewModelMetadataStpTaskOperation(int ord, String strRep)
	{
		super(ord, strRep);
	}
	
	/* return null because no strings */

	protected String getStringResource(String rbKey, Locale locale) {
		// There are no localized labels, so every key yields null.
		return null;
	}

  	
}

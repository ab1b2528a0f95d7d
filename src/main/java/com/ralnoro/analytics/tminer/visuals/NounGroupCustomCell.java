package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.BooleanCell;

import java.util.Map;

/**
 * A boolean cell that is enabled only when the "bNgPossible" property is "Y", ignoring case.
 */
public class NounGroupCustomCell extends BooleanCell
{
	/* key values */
	private final String m_cellKey = "bNgPossible";
	private String m_cellKeyValue = null;
	Map m_properties;

	public void init()
	{
		super.init();
		m_properties = getProperties();
	}

	public void setValue( Object o )
	{
		m_properties = getProperties();
		Object keyVal = m_properties.get(m_cellKey);
		if( keyVal != null)
			m_cellKeyValue = keyVal.toString();

		// if the key value and o are both set
		if( ((m_cellKeyValue != null) && (o != null)))
		{
			// A non-string property value returns without calling super.setValue, so o is not
			// displayed.
			if(!(keyVal instanceof String)) return;
			String strNgPossible = (String)keyVal;
			
			// check if bNgPossible has a value 'Y'
			boolean bNgPossible = false;
			if (strNgPossible.equalsIgnoreCase("Y"))
				bNgPossible = true;

			// if bNgPossible is not 'Y', disable any further operations on it
			if(!bNgPossible)
			{
				rendererComponent.setEnabled(false);
				editorComponent.setEnabled(false);
			}
			else
				rendererComponent.setEnabled(true);

			super.setValue( o );
			return;
		}
		super.setValue( o );
	}
}

package com.ralnoro.analytics.tminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetListener;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

import java.util.Map;

/**
 * The <code type="experimental">TextFilterPropertySheetListener</code>
 * listens to property change events of the Text Filter node property sheet and
 * keeps the dependent properties enabled, disabled or filled in accordingly.
 */
public class TextFilterPropertySheetListener implements PropertySheetListener {
	/**
	 * PropertySheetModel reference 
	*/
	protected PropertySheetModel psModel;
	protected Object[] values;
	private boolean isDefault = false; // set once an existing property value has been applied
	private static final String[]  DEAFULT_PROPERTIES		= {
			 "spellCheck", "saveSynDS", "synonymImport"
	};
	private String nodeId;
	
	/**
	 * Creates the listener and applies the already set property values.
	 * @param propertySheetModel
	 */
	public TextFilterPropertySheetListener(PropertySheetModel propertySheetModel){
		psModel  = propertySheetModel;
		
		Object oldValue = null;
		Map properties 				= psModel.getProperties();
		
		// The properties map must hold a NODEID entry. The id becomes part of the spellDS data set
		// name.
		nodeId = properties.get("NODEID").toString();
		
		int propLength				= DEAFULT_PROPERTIES.length;
		values = new Object[propLength];
		if(properties != null ){
			String propertyName = null;
			for(int i=0;i<propLength;i++) {
				propertyName = DEAFULT_PROPERTIES[i];				
				if(properties.containsKey(propertyName))
				{
					values[i] = properties.get(propertyName).toString();
				}
				if(values[i] != null){ 				
					propertyUpdated(propertyName,values[i]); // fire the update event for the existing (already set) property values from the project file
					isDefault = true;
				}
			}
		}
	}
		
	 /* 
	  * Applies the relationship between the changed property and its dependent
	  * properties, such as enabling, disabling or filling them in.
	  */
	@Override
	public void propertyUpdated(String propertyName, Object propertyValue){
		String value = propertyValue.toString();		
		if (propertyName.equals("synonymImport")) {
			psModel.setPropertyValue(propertyName, value);
		}
		if (propertyName.equals("spellCheck")) {

			// Example: workspace id "EMWS1" and node id "Filter" give "EMWS1.Filter_spellDS".
			String psSpellDS = WorkspaceAction.getWorkspace().getId() + "."
					+ nodeId + "_spellDS";

			// Only "Y" or "true" switches spell checking on, and surrounding spaces are ignored.
			// Any other value disables spellDS and blanks it.
			if (value.trim().equals("Y") || value.trim().equals("true")) {
				psModel.setPropertyEnable("spellDS", true);
				psModel.setPropertyValue("spellDS", psSpellDS);
			} else {
				psModel.setPropertyEnable("spellDS", false);
				psModel.setPropertyValue("spellDS", "");
			}
		}
		if (propertyName.equals("saveSynDS")) {
			// A blank or all-space value disables saveSynDS. Any other value enables it again.
			if (value.trim().equals("")) {
				psModel.setPropertyEnable("saveSynDS", false);
			} else {
				psModel.setPropertyEnable("saveSynDS", true);
			}
		}

	}	
}

package com.ralnoro.analytics.tminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetListener;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.util.Map;

/**
 * The <code type="experimental">TextClusterPropertySheetListener</code>
 * listens to property change events of the Text Cluster node property sheet and
 * writes the changed values back to the property sheet model.
 */
public class TextClusterPropertySheetListener implements PropertySheetListener{
	/**
	 * PropertySheetModel reference 
	*/
	protected PropertySheetModel psModel;
	protected Object[] values;
	private boolean isDefault = false; // set once an existing property value has been applied
	/**
	 * The list is empty, so the constructor's loop never runs and no stored value is replayed at
	 * construction. Any name added here is read from the model and sent through propertyUpdated.
	 */
	private static final String[]  DEAFULT_PROPERTIES		= {
		};
	
	/**
	 * Creates the listener and applies the already set property values.
	 * @param propertySheetModel
	 */
	public TextClusterPropertySheetListener(PropertySheetModel propertySheetModel){
		psModel  = propertySheetModel;
		Object oldValue = null;
		Map properties 				= psModel.getProperties();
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
	  * Stores the changed property value in the property sheet model.
	  */
	@Override
	public void propertyUpdated(String propertyName, Object propertyValue){
		// propertyValue must not be null. Every value, including one replayed by the constructor,
		// is stored back as its string form.
		String value = propertyValue.toString();
		
		psModel.setPropertyValue(propertyName,value);
	}	
}

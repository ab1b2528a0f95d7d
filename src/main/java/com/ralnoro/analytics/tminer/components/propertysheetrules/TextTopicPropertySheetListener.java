/*
 * Reacts to changes on the text topic property sheet and keeps the shared PropertySheetModel
 * updated. The constructor reads the node id, then replays the stored initTopics value through
 * propertyUpdated, which writes it back to the model as a string.
 */
package com.ralnoro.analytics.tminer.components.propertysheetrules;

import com.ralnoro.analytics.eminer.components.PropertySheetListener;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.util.Map;

public class TextTopicPropertySheetListener implements PropertySheetListener {
    protected PropertySheetModel psModel;
    protected Object[] values;
    private boolean isDefault = false;
    private static final String[] DEAFULT_PROPERTIES = { "initTopics" };

    /**
     * Read from the model's NODEID entry once, at construction.
     */
    private String nodeId;

    public TextTopicPropertySheetListener(
	    PropertySheetModel propertySheetModel) {
	psModel = propertySheetModel;
	Object oldValue = null;
	Map properties = psModel.getProperties();
	nodeId = properties.get("NODEID").toString();

	int propLength = DEAFULT_PROPERTIES.length;
	values = new Object[propLength];
	if (properties != null) {
	    String propertyName = null;
	    for (int i = 0; i < propLength; i++) {
		propertyName = DEAFULT_PROPERTIES[i];
		if (properties.containsKey(propertyName))
		    values[i] = (properties.get(propertyName)).toString();
		// Replay happens before isDefault turns true, mirroring the parse listener's load order.
		if (values[i] != null) {
		    this.propertyUpdated(propertyName, values[i]);
		    isDefault = true;
		}
	    }
	}
    }

    public void propertyUpdated(String propertyName, Object propertyValue) {

	String value = propertyValue.toString();
	// Only initTopics is handled; other property names leave the model unchanged.
	if (propertyName.equals("initTopics")) {

	    String dataset = (value);
	    psModel.setPropertyValue("initTopics", dataset);

	}

    }

}

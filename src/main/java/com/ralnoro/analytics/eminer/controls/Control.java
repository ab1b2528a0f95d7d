package com.ralnoro.analytics.eminer.controls;

import java.io.Serializable;
import java.util.ResourceBundle;

/**
 * The editor of a component property or a table editor column, as the component's XML (its
 * Control element) or the mid tier's ControlDTO describes it.
 */
public interface Control extends Serializable {

	/**
	 * Localizes the texts of the control (display values given as keys of the bundle).
	 * 
	 * @param rb the bundle of the component
	 */
	public void applyResource(ResourceBundle rb);

	/**
	 * @return the class of the property-sheet cell that edits a value of this control
	 */
	public String getRendererClassName();
}

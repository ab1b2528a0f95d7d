/*
 * Lets a component that fires item events give the viewer its selected rows and a title for them,
 * and have its selection cleared.
 */
package com.ralnoro.analytics.crm.app.props;

import java.awt.ItemSelectable;
import java.util.List;

public interface PropertySelectableInterface extends ItemSelectable {

	List getSelectedProperties();
	void clearSelections();
	String getSelectionLabel();
	
}

/*
 * List model for Swing lists whose subclasses supply adding and removing single elements.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import javax.swing.AbstractListModel;

public abstract class AddRemoveListModel extends AbstractListModel {
	public abstract void addElement( Object element );
	public abstract boolean removeElement( Object element );
}

package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.controls.Control;

/**
 * A column of a variables table (ROLE, LEVEL, USE, REPORT …): its name, texts, the editing it
 * allows and the control that edits it.
 */
public interface VariableAttribute {

	public String getName();

	public String getDisplayName();

	/** The group of columns it is shown in. */
	public String getCategory();

	/** The control that edits a value of the column, or <code>null</code>. */
	public Control getControl();

	public void setControl(Control control);

	public boolean isEditable();

	public void setEditable(boolean editable);

	/** The SAS type of the values: C (character) or N (numeric). */
	public void setType(String type);

	/** The length of the values. */
	public void setLength(int length);
}

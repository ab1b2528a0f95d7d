package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.impl.ChoiceImpl;

/**
 * The data cell of a boolean column: a drop-down of Y (Yes) and N (No).
 */
public class BooleanCell extends ComboBoxCell {
	public BooleanCell(TableEditor t, TableEditorModel cm, ColumnDescriptor type) {
		super(t, cm, type);
		m_choices = new Choice[2];
		m_choices[0] = new ChoiceImpl("Y", RB.getString("properties.common.boolean.yes.txt"), true);
		m_choices[1] = new ChoiceImpl("N", RB.getString("properties.common.boolean.no.txt"), true);
	}
}

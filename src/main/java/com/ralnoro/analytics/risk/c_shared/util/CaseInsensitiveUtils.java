/*
 * Factories for a JList and a JComboBox whose selection by value ignores letter case. The list
 * overrides setSelectedValue to swap the requested value for the first model element equal to it
 * under CaseInsensitiveString, then lets JList select that element. The combo box uses
 * CaseInsensitiveJComboBox. Each factory creates a default model when given null.
 */
package com.ralnoro.analytics.risk.c_shared.util;

import com.ralnoro.analytics.cmp.util.CaseInsensitiveString;
import com.ralnoro.analytics.risk.c_swing.components.CaseInsensitiveJComboBox;
import com.ralnoro.analytics.risk.c_swing.components.CaseInsensitiveListComboBoxModel;
import com.ralnoro.analytics.ui.ListListModel;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListModel;

public class CaseInsensitiveUtils {
	private static class CaseInsensitiveJList extends JList {
		@Override
		public void setSelectedValue(Object anObject, boolean shouldScroll) {
			anObject = CaseInsensitiveUtils.getObject(anObject, getModel());
			super.setSelectedValue(anObject, shouldScroll);
		}
	}

	/**
	 * Linear scan over the model; returns the first element matching case-insensitively, or the
	 * original object unchanged if none matches.
	 */
	private static Object getObject(Object o, ListModel model) {
		CaseInsensitiveString s = CaseInsensitiveString.getInstance(o);
		int size = model.getSize();
		for (int i = 0; i < size; i++) {
			Object element = model.getElementAt(i);
			// The comparison is the one CaseInsensitiveString defines, with the model element as
			// the argument.
			if (s.equals(element)) {
				o = element;
				break;
			}
		}
		return o;
	}

	public static JList getCaseInsensitiveJList() {
		return CaseInsensitiveUtils.getCaseInsensitiveJList(null);
	}

	public static JList getCaseInsensitiveJList(ListModel model) {
		model = model == null ? new ListListModel() : model;
		JList jlist = new CaseInsensitiveJList();
		jlist.setModel(model);
		return jlist;
	}

	public static JComboBox getCaseInsensitiveJComboBox() {
		return CaseInsensitiveUtils.getCaseInsensitiveJComboBox(null);
	}

	public static JComboBox getCaseInsensitiveJComboBox(
			CaseInsensitiveListComboBoxModel model) {
		model = model == null ? new CaseInsensitiveListComboBoxModel()
				: model;
		JComboBox jcombo = new CaseInsensitiveJComboBox();
		jcombo.setModel(model);
		return jcombo;
	}
}

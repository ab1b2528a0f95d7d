/*
 * JComboBox that stores a caption string passed in at construction and shows its items through a
 * CurveViewerComboBoxRenderer wrapped around the standard renderer.
 */
package com.ralnoro.analytics.risk.c_swing.components.curvetool;

import com.ralnoro.analytics.risk.c_swing.util.CurveViewerComboBoxRenderer;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;

public class CurveViewerComboBox extends JComboBox {

	/***************************************************************************
	 * Constructor
	 **************************************************************************/

	public CurveViewerComboBox(String selectWhat, ComboBoxModel model) {
		super(model);
		// The caption is only stored here and read back through getSelectText.
		_selectText = selectWhat;
	}

	/***************************************************************************
	 * Public Methods
	 **************************************************************************/

	public String getSelectText() {
		return _selectText;
	}

	/**
	 * The wrapper is built on the first call from the renderer the superclass holds at that
	 * moment, then cached, so a later setRenderer does not change what this method returns.
	 */
	public ListCellRenderer getRenderer() {
		if (_renderer != null) {
			return _renderer;
		}
		_renderer = new CurveViewerComboBoxRenderer(super.getRenderer());
		return _renderer;
	}

	/***************************************************************************
	 * Constants
	 **************************************************************************/

	// Variables:
	private String _selectText;
	private ListCellRenderer _renderer;
}

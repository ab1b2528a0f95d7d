/*
 * Provides an editor that changes a commodity's quantity in one of three modes: set, add or
 * remove. Each mode has a radio button and a bounded spinner, and the panel is built lazily on the
 * first getViewComponent call. setCommodity stores the descriptor and hides the panel when the
 * descriptor has no color. Pressing Apply mutates the descriptor for the selected mode and fires a
 * commodity change event through a broker from a new subscription token. The Apply button only
 * exists after getViewComponent, so that call must come before any edit can be applied.
 */
package com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.details;

import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionToken;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.CommodityDescriptor;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.CommodityUpdatable;
import com.ralnoro.analytics.forecasting.swing.framework.samples.fruiterer.notifications.CommodityChangeEvent;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * A view that allows the user to update information regarding a commodity
 */
class CommodityEditor extends AbstractView implements CommodityUpdatable {

	//============================================================
	// Private Fields
	//============================================================

	private CommodityDescriptor _descriptor;

	/**
	 * Stays null until the first getViewComponent call. Every widget field below is assigned in
	 * that same block, so all of them are null before then.
	 */
	private JPanel panel;
	private JSpinner _quantityText;
	private JSpinner _addText;
	private JLabel _commodityLabelAdd;
	private JSpinner _removeText;
	private JLabel _commodityLabelRemove;
	private JButton _applyButton;
	private JRadioButton _quantityRadio;
	private JRadioButton _addRadio;
	private JRadioButton _removeRadio;

	/**
	 * Builds nothing; all widgets are created on demand in getViewComponent.
	 */
	public CommodityEditor() {
	}

	//===========================
	// AbstractView hooks
	//===========================

	/**
	 * Override hook for subclasses to do custom component enabling
	 */
	protected void doCustomSetEditable() {
	}

	//============================================================
	// AbstractView Overrides
	//============================================================

 	public Component getViewComponent() {
 		// This guard makes repeated calls return the same panel without recreating widgets or
 		// adding a second Apply listener.
 		if (panel == null) {
	 		panel = new JPanel();
			 _quantityText = new JSpinner();
			 _addText = new JSpinner();
			 _commodityLabelAdd = new JLabel();
			 _removeText = new JSpinner();
			 _commodityLabelRemove = new JLabel();
			 _applyButton = new JButton();
			 _quantityRadio = new JRadioButton();
			 _addRadio = new JRadioButton();
			 _removeRadio = new JRadioButton();

	 		panel.setLayout( new GridBagLayout() );

 			// Arguments are value, minimum, maximum and step. The set spinner starts at 100 within
 			// 0 to 500, so one up-click takes it from 100 to 110.
 			_quantityText.setModel( new SpinnerNumberModel( 100, 0, 500, 10 )  );
			// The add and remove spinners start at 10 within 0 to 50 in steps of 1, so a single
			// add or remove changes the quantity by at most 50.
			_addText.setModel( new SpinnerNumberModel( 10, 0, 50, 1 )  );
			_removeText.setModel( new SpinnerNumberModel( 10, 0, 50, 1 ) );

			_commodityLabelAdd.setText("Commodities");
			_commodityLabelRemove.setText("Commodities");
			_applyButton.setText("Apply");
			// The Apply button is the only path into adjustQuantity.
			_applyButton.addActionListener( new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					adjustQuantity();
				}
			});
			_quantityRadio.setText("Set Quantity : ");
			_addRadio.setText("Add : ");
			_removeRadio.setText("Remove : ");

			// The button group makes the modes mutually exclusive, and preselecting set-quantity
			// means a mode is chosen before the first Apply.
			ButtonGroup bg = new ButtonGroup();
			bg.add(_quantityRadio);
			bg.add(_addRadio);
			bg.add(_removeRadio);
			_quantityRadio.setSelected(true);

			// One constraints object is reused for every cell. GridBagLayout copies the
			// constraints when a component is added, so changing gc afterwards leaves earlier
			// cells unaffected.
			GridBagConstraints gc = new GridBagConstraints();

			gc.anchor = GridBagConstraints.NORTHWEST;
			gc.fill = GridBagConstraints.NONE;
			gc.gridwidth = 1;
			gc.gridheight = 1;

			// Each mode gets one row (0 to 2): radio in column 0, spinner in column 1, label in
			// column 2, and Apply in column 3 of the last row.
			gc.gridx=0;
			gc.gridy=0;

			panel.add(_quantityRadio, gc);
			// Spinners are anchored to the top centre of their cell, while the radios use the
			// top-left corner.
			gc.anchor = GridBagConstraints.NORTH;
			gc.fill = GridBagConstraints.NONE;
			gc.gridx=1;
 			panel.add(_quantityText, gc);

			gc.gridx=0;
			gc.gridy=1;
			gc.anchor = GridBagConstraints.NORTHWEST;
			gc.fill = GridBagConstraints.NONE;
 			panel.add(_addRadio, gc);
			gc.gridx=1;
			gc.anchor = GridBagConstraints.NORTH;
			panel.add(_addText, gc);
			gc.gridx=2;
			gc.fill = GridBagConstraints.NONE;
 			panel.add(_commodityLabelAdd, gc);

			gc.gridx=0;
			gc.gridy=2;
			gc.anchor = GridBagConstraints.NORTHWEST;
			gc.fill = GridBagConstraints.NONE;
 			panel.add(_removeRadio, gc);
			gc.gridx=1;
			gc.anchor = GridBagConstraints.NORTH;
			panel.add(_removeText, gc);
			gc.gridx=2;
 			panel.add(_commodityLabelRemove, gc);
			gc.gridx=3;
			gc.fill = GridBagConstraints.NONE;
 			panel.add(_applyButton, gc);
 		}
 		return panel;
	}

	//============================================================
	// CommodityUpdatable interface methods
	//============================================================

	/**
	 * Sets this views current commodity to the provided commodity descriptor
	 */
	public void setCommodity(CommodityDescriptor descriptor) {
 		// The descriptor must be non-null, because getColor is called on it next.
 		_descriptor = descriptor;
		String color = _descriptor.getColor();
		// If the panel has not been built yet, visibility is not touched here, and a panel built
		// later starts visible.
		if (panel != null) {
			panel.setVisible(color != null);
		}
	}

	//============================================================
	// Private Utility Functions
	//============================================================

	/**
	 * Applies the selected quantity change and fires a change event
	 * (action 0: set, 1: add, 2: remove)
	 */
	private void adjustQuantity() {
		// Does nothing until setCommodity has supplied a descriptor. The third
		// event argument records the mode: 0 for set, 1 for add, 2 for remove. For example, with
		// Add selected and the spinner at 10, add(10) runs and an event with code 1 fires.
		if (_descriptor == null)
			return;
		// A fresh token is created on each Apply; only its broker is used, to route the event.
		SubscriptionToken token = SubscriptionTokenFactory.createToken();
		if (_quantityRadio.isSelected()) {
 			// The cast holds because a SpinnerNumberModel built from int values yields Integer
 			// values.
 			Integer val = (Integer)_quantityText.getValue();
 			_descriptor.setQuantity( val.intValue() );
			new CommodityChangeEvent( token.getBroker(), _descriptor, 0 ).fire();
		} else if (_addRadio.isSelected()) {
 			Integer val = (Integer)_addText.getValue();
 			_descriptor.add( val.intValue() );
			new CommodityChangeEvent( token.getBroker(), _descriptor, 1).fire();
		} else if (_removeRadio.isSelected()) {
			Integer val = (Integer)_removeText.getValue();
 			_descriptor.remove(val.intValue());
			new CommodityChangeEvent( token.getBroker(), _descriptor, 2).fire();
		}
	}
}

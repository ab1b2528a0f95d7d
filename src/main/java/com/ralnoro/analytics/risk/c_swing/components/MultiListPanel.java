/*
 * Shows several single-selection lists side by side, one for each sub-list of a
 * MultiListChoiceModel, each in a scroll pane headed by that sub-list's name. A SelectionConnector
 * keeps each JList and its ListChoiceModel in step in both directions. User clicks push the
 * selected index into the model, and the model's SELECTED events scroll to and select the matching
 * row in the view.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.util.ListChoiceModel;
import com.ralnoro.analytics.risk.c_swing.util.MultiListChoiceModel;

import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MultiListPanel extends JPanel {
	public MultiListPanel(MultiListChoiceModel model) {
		this(model, 4);
	}
	
	public MultiListPanel(MultiListChoiceModel model, int rowCount) {
		// Shows every list of the model, starting at the first one.
		this(model, 0, model.getSize(), rowCount);
	}
	
	public MultiListPanel(
			MultiListChoiceModel model,
			int startAtList,
			int numberOfLists,
			int rowCount) {
		super(new GridLayout(1, numberOfLists));

		// Rejects a range that runs past the model's end; e.g. startAtList 2 with numberOfLists 3
		// needs at least 5 lists.
		if( startAtList + numberOfLists > model.getSize() ) {
			throw new IllegalArgumentException("requested "
					+numberOfLists+" lists, starting at "+startAtList
					+", but model contains only "+model.getSize()+" lists");
		}
		
		for( int i = 0; i < numberOfLists; i++ ) {
			ListChoiceModel submodel = model.getList(startAtList + i);
			JList list = new JList(submodel);
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			list.setVisibleRowCount(rowCount);
			// The first row is preselected before the listeners are attached, so this initial
			// selection is not pushed into the submodel.
			list.setSelectedIndex(0);
			SelectionConnector listener = new SelectionConnector(submodel, list);
			list.addListSelectionListener(listener);
			submodel.addItemListener(listener);

			JScrollPane pane = new JScrollPane(list,
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			JLabel header = new JLabel(model.getName(startAtList + i));
			header.setHorizontalAlignment(JLabel.CENTER);
			header.setBorder( UIManager.getBorder("TableHeader.cellBorder") );
			
			pane.setColumnHeaderView(header);
			
			add(pane);
		}
	}

	/**
	 * One connector serves a single list/model pair and listens to both sides.
	 */
	private static class SelectionConnector implements ListSelectionListener, ItemListener {
		private ListChoiceModel model;
		private JList view;

		public SelectionConnector(ListChoiceModel model, JList view) {
			super();
			this.model = model;
			this.view = view;
		}
		
		public void valueChanged(ListSelectionEvent e) {
			// Passes -1 to the model when the view's selection is cleared.
			model.setSelectedItem(view.getSelectedIndex());
		}

		public void itemStateChanged(ItemEvent e) {
			if( ItemEvent.SELECTED == e.getStateChange() ) {
				// Scrolls before selecting so the newly chosen row is on screen.
				view.ensureIndexIsVisible(model.getSelectedIndex());
				// Setting the view's selection fires valueChanged, which writes the same index
				// back to the model.
				view.setSelectedIndex(model.getSelectedIndex());
			}
		}
	}
}

/*
 * Lists the treatments about to be removed and, for the selected treatment, the names of affected
 * nodes, labelled as replies or communications depending on _ibFlow. The constructor sorts the
 * given update list in place by treatment name and builds the dialog. It then selects the first
 * row, whose selection listener fills the right-hand list. The left list shows names in the same
 * order as _updateList, so a selected index maps directly back to its TreatmentUpdateDO.
 */
package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.NoSelectJList;
import com.ralnoro.analytics.crm.cm.client.TreatmentUpdateDO;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog that displays a list of removed treatments and communications that will be removed as a result.
 */
public class TreatmentRemovalDialog extends BaseDialog
{
	/**
	 * Holds the caller's list itself, so the sort below also reorders the caller's list.
	 */
	private List _updateList;
	private boolean _ibFlow;
	private JList _treatmentJList;
	private JList _commJList;

	public TreatmentRemovalDialog(Frame owner, List updateList, boolean ibFlow)
	{
		super(owner);
		
		_updateList = updateList;
		// Sorting happens before initDialog so that the rows of the name model follow the same
		// order as _updateList.
		Collections.sort(_updateList, new TreatmentUpdateComparator());
		_ibFlow = ibFlow;
		
		setTitle(AppResources.getResource("TreatmentRemovalDialog.title"));
		initDialog("maug_treatment_removal");
		// Selecting row 0 fires the listener that fills the communication list. On an empty list
		// JList ignores the out-of-range index, nothing is selected, and the communication list is
		// left unfilled.
		_treatmentJList.setSelectedIndex(0);
	}
	
	protected JPanel createContentPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		
		// header label
		JLabel headerLabel = new JLabel(AppResources.getResource(_ibFlow ? 
				"TreatmentRemovalDialog.header.ibflow.txt" : "TreatmentRemovalDialog.header.maflow.txt"));
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1;
		// The header spans all three grid columns. Column 1 stays empty, and the insets on either
		// side of it form the gap between the two lists.
		gc.gridwidth = 3;
		gc.anchor = GridBagConstraints.WEST;
		gc.insets = new Insets(0, 0, 12, 0);
		panel.add(headerLabel, gc);
		
		// treatment and communications labels
		JLabel treatmentLabel = new JLabel(AppResources.getResource("TreatmentRemovalDialog.treatments.control.label"));
		gc.gridy++;
		gc.gridwidth = 1;
		gc.insets = new Insets(0, 0, 2, 10);
		panel.add(treatmentLabel, gc);
		
		JLabel commLabel = new JLabel(AppResources.getResource(_ibFlow ?
				"TreatmentRemovalDialog.replies.control.label" : "TreatmentRemovalDialog.communications.control.label"));
		gc.gridx = 2;
		gc.insets = new Insets(0, 10, 2, 0);
		panel.add(commLabel, gc);
		
		// treatment and communications lists
		gc.gridx = 0;
		gc.gridy++;
		// Only the list row gets vertical weight, so resizing the dialog grows the lists and not
		// the labels.
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 0, 10);
		panel.add(createTreatmentPanel(), gc);
		
		gc.gridx = 2;
		gc.insets = new Insets(0, 10, 0, 0);
		panel.add(createCommPanel(), gc);
		
		return panel;
	}
	
	private JComponent createTreatmentPanel()
	{
		_treatmentJList = new JList(buildTreatmentModel());
		// Single selection keeps the mapping to one index and one TreatmentUpdateDO.
		_treatmentJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		_treatmentJList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				onSelectionChanged();
			}
		});
		JScrollPane sp = new JScrollPane(_treatmentJList);
		sp.setPreferredSize(new Dimension(150, 200));
		
		return sp;
	}
	
	private JComponent createCommPanel()
	{
		_commJList = new NoSelectJList();
		JScrollPane sp = new JScrollPane(_commJList);
		sp.setPreferredSize(new Dimension(150, 200));
		
		return sp;
	}
	
	private ListModel buildTreatmentModel()
	{
		DefaultListModel model = new DefaultListModel();
		Iterator iter = _updateList.iterator();
		while (iter.hasNext())
		{
			TreatmentUpdateDO tu = (TreatmentUpdateDO)iter.next();
			model.addElement(tu.getTreatmentName());
		}
		
		return model;
	}
	
	/**
	 * Builds a fresh model on every change. An index of -1, for a cleared selection, produces an
	 * empty list. Otherwise the index is used directly in _updateList, which relies on the shared
	 * sort order.
	 */
	private void onSelectionChanged()
	{
		DefaultListModel model = new DefaultListModel();
		int selIndex = _treatmentJList.getSelectedIndex();
		if (selIndex >= 0)
		{
			TreatmentUpdateDO tu = (TreatmentUpdateDO)_updateList.get(selIndex);
			Iterator iter = tu.getAffectedNodeNameList().iterator();
			while (iter.hasNext())
				model.addElement(iter.next());
		}
		
		_commJList.setModel(model);
	}
	
	private class TreatmentUpdateComparator implements Comparator
	{
		public int compare(Object o1, Object o2)
		{
			TreatmentUpdateDO t1 = (TreatmentUpdateDO)o1;
			TreatmentUpdateDO t2 = (TreatmentUpdateDO)o2;
			// Uses the same name that is shown in the list, so display order and list index agree.
			return AppUtil.compareStrings(t1.getTreatmentName(), t2.getTreatmentName());
		}
	}
}

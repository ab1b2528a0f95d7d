/*
 * Shows a list of treatments beside a panel of their custom field values, and keeps edits
 * consistent across treatment instances that are equal but distinct objects. The list shows each
 * equal group once. Any instance of the group can become the current treatment and is the one the
 * field panel edits. Every value written through the field panel is copied to the other instances
 * of that group. A value is shown only when all instances in the group agree on it. Pending edits
 * are committed before the list is replaced or the selection moves, so they land on the treatment
 * that was being edited.
 */
package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.commands.SelectFieldInfoValueCommand;
import com.ralnoro.analytics.crm.app.table.ButtonCellEditor;
import com.ralnoro.analytics.crm.app.udf.FieldInfoValuePanel;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DynamicTreatmentPanel extends JPanel
{
	private FlowInterface _flow;
	private Object       _dataPatternContext;
	private boolean _ibFlow;
	private FieldInfoValuePanel _udfPanel;
	private JList _treatmentJList;
	private JScrollPane _listScrollPane;
	private List _allTreatments = new ArrayList();
	/**
	 * Read once when the panel is created; only setUseTreatmentNames changes it afterwards.
	 */
	private boolean _useTreatmentNames = AppHelper.useNameForTreatments(); // cache
	/**
	 * The treatment whose fields the value panel shows; null when nothing is selected. The field
	 * getters and setters throw while it is null.
	 */
	private TreatmentDO _currentTreatment = null;
	
	public DynamicTreatmentPanel(FlowInterface flow, Object dpContext, boolean ibFlow)
	{
		_flow = flow;
		_dataPatternContext = dpContext;
		_ibFlow = ibFlow;
		init();
	}

	public FlowInterface getFlow()
	{
		return _flow;
	}
	
	public Object getDataPatternContext()
	{
		return _dataPatternContext;
	}

	public boolean isIBFlow()
	{
		return _ibFlow;
	}
	
	public void setTreatments(List treatments)
	{
		// Commits first so pending edits are stored on the old treatment objects before the list
		// is swapped.
		_udfPanel.commitChanges();
		_allTreatments = treatments;
		refresh();
	}

	public void setUseTreatmentNames(boolean flag)
	{
		_useTreatmentNames = flag;
		// Repainting is enough because the renderer reads the flag each time it draws a cell.
		_treatmentJList.repaint();
	}
	
	public void setListPanelVisible(boolean visible)
	{
		_listScrollPane.setVisible(visible);
	}
	
	private void init()
	{
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createTitledBorder(AppResources.getResource("DynamicTreatmentPanel.groupbox.title")),
			BorderFactory.createEmptyBorder(5, 11, 11, 11)));
			
		GridBagConstraints gc = new GridBagConstraints();
		
		gc.gridx = 0;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.fill = GridBagConstraints.BOTH;
		gc.insets = new Insets(0, 0, 0, 12);
		add(createListPanel(), gc);
		
		_udfPanel = new TreatmentFieldInfoPanel();
		gc.gridx = 1;
		gc.insets = new Insets(0, 0, 0, 0);
		add(_udfPanel, gc);
	}

	private JComponent createListPanel()
	{
		_treatmentJList = new JList();
		_treatmentJList.setCellRenderer(new TreatmentCellRenderer());
		_treatmentJList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				onSelectionChanged();
			}
		});
		_listScrollPane = new JScrollPane(_treatmentJList);
		_listScrollPane.setPreferredSize(new Dimension(100, 150));
		return _listScrollPane;
	}

	private void onSelectionChanged()
	{
		TreatmentDO selTreatment = (TreatmentDO)_treatmentJList.getSelectedValue();
		if (selTreatment != null)
		{
			// Commits the previous treatment's pending edits before _currentTreatment is switched.
			// Otherwise they would be applied to the newly selected one.
			_udfPanel.commitChanges();
			_currentTreatment = selTreatment;
			_udfPanel.setFieldInfoList(selTreatment.getCustomDetailList());
		}
		else
		{
			_currentTreatment = null;
			_udfPanel.setFieldInfoList(null);
		}
	}
	
	private void refresh()
	{
		Object selValue = _treatmentJList.getSelectedValue();
		// A fresh model is built on each refresh. Duplicates are dropped through contains, which
		// compares with equals, so each group of equal treatments appears once while every
		// instance stays in _allTreatments.
		DefaultListModel model = new DefaultListModel();
		Iterator iter = _allTreatments.iterator();
		while (iter.hasNext())
		{
			TreatmentDO treatment = (TreatmentDO)iter.next();
			if (!model.contains(treatment)) // avoid duplicates
				model.addElement(treatment);
		}
		_treatmentJList.setModel(model);
		// Restore any previous selection.
		if (selValue != null && model.contains(selValue))
			_treatmentJList.setSelectedValue(selValue, true);
		else if (!model.isEmpty())
			_treatmentJList.setSelectedIndex(0);
	}
	
	// When selected items have duplicates, display field value only if all treatments of the same definition have the same value or no value.
	// This returns true if all duplicates of the specified treatment definition have the same value(or no value).
	// This is symmetric - the selection of treatments does not matter.
	private boolean shouldDisplayFieldValue(TreatmentDO treatment, FieldInfoDO field)
	{
		Iterator iter = _allTreatments.iterator();
		while (iter.hasNext())
		{
			TreatmentDO tdo = (TreatmentDO)iter.next();
			// Identity excludes the treatment itself, and equals finds its duplicates. For
			// example, with two equal instances where the passed field holds 5 and the other's
			// holds 7, the method returns false. A duplicate lacking the field is ignored.
			if (treatment != tdo && treatment.equals(tdo)) // detected duplicate
			{
				FieldInfoDO fido = tdo.getCustomDetailByName(field.getName());
				if (fido != null && !AppUtil.areEqual(fido.getValue(), field.getValue()))
					return false;
			}
		}
		return true;
	}

	private class ValueEditor extends ButtonCellEditor
	{
		public void actionPerformed(ActionEvent e)
		{
			int row = _udfPanel.getTable().getEditingRow();
			if (row >= 0)
			{
				// The editing row is a view index, so it is converted to a model index before the
				// field is looked up.
				FieldInfoDO field = (FieldInfoDO)_udfPanel.getFieldInfoList().get(_udfPanel.getTable().convertMARowIndexToMAModel(row));
				SelectFieldInfoValueCommand cmd = new SelectFieldInfoValueCommand(this, DynamicTreatmentPanel.this);
				cmd.execute(field);
			}
		}
		
		protected boolean isEditable(JTable table, Object value, boolean isSelected, int row, int column)
		{
			FieldInfoDO field = (FieldInfoDO)_udfPanel.getFieldInfoList().get(_udfPanel.getTable().convertMARowIndexToMAModel(row));
			// List fields and fields of data type 6 are not edited in place.
			return !field.isList() && field.getDataType() != 6;
		}
	}
	
	private class TreatmentCellRenderer extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			TreatmentDO treatment = (TreatmentDO)value;
			if (_useTreatmentNames)
				setText(treatment.getDisplayName());
			else
				setText(treatment.getDisplayCode());
			return this;
		}
	}
	
	private class TreatmentFieldInfoPanel extends FieldInfoValuePanel
	{
		public TreatmentFieldInfoPanel()
		{
			super(new ValueEditor());
		}
		
		protected Object getFieldValue(FieldInfoDO field)
		{
			if (_currentTreatment != null)
			{
				// Returns null, leaving the cell blank, when duplicates of the current treatment
				// disagree on this field's value.
				if (shouldDisplayFieldValue(_currentTreatment, field))
					return field.getValue();
				else
					return null;
			}
			else
				throw new IllegalStateException("No treatment selected when retrieving field value.");	
		}
		
		protected void setFieldValue(FieldInfoDO field, Object value)
		{
			// The superclass stores the value first, and then it is copied to each duplicate
			// instance. Every duplicate must carry a field of the same name, or the loop throws.
			// Because the superclass runs before the null check, the value is already set when the
			// no-selection exception is thrown.
			super.setFieldValue(field, value);
			if (_currentTreatment != null)
			{
				// Update duplicates.
				Iterator iter = _allTreatments.iterator();
				while (iter.hasNext())
				{
					TreatmentDO tdo = (TreatmentDO)iter.next();
					if (_currentTreatment != tdo && _currentTreatment.equals(tdo)) // detected duplicate
					{
						FieldInfoDO fido = tdo.getCustomDetailByName(field.getName());
						if (fido != null)
							fido.setValue(value);
						else
							throw new IllegalStateException("Field not found in duplicate treatment instance: " + field.getName());
					}
				}
			}
			else
				throw new IllegalStateException("No treatment selected when updating field value.");
		}
		
	}
}

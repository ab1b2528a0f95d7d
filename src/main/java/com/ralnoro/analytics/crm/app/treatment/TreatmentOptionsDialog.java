/*
 * Shows a two-tab dialog. One tab lets the user build a list of treatment columns by copying items
 * from a universe list into a target list. The other tab chooses how column headers are labelled
 * (code or name) and how columns are sized. The caller passes both lists to the constructor and
 * afterwards reads the results through getUpdatedTreatments, getColumnHeader and getColumnSizing.
 * Those getters and setColumnHeader use fields that are only created while the content panel is
 * built, so they work only after createContentPanel has run. Cell text in both lists is read from
 * the header radio buttons at paint time, so the header choice also changes how list items are
 * displayed.
 */
package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.swing.models.CollectionToListModelAdapter;
import com.ralnoro.swing.visuals.dualselector.DualListSelector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.ListModel;

public class TreatmentOptionsDialog extends BaseDialog
{
	/**
	 * getColumnHeader and getColumnSizing return these keys, and setColumnHeader compares its
	 * argument against COL_HDR_CODE.
	 */
	public static final String COL_HDR_CODE = "columnHeaderCode";
	public static final String COL_HDR_NAME = "columnHeaderName";
	public static final String SIZING_NONE = "columnSizingNone";
	public static final String SIZING_MINIMIZE = "columnSizingMinimize";
	public static final String SIZING_EXPAND = "columnSizingExpand";
	
	/**
	 * Backs the selector's source side through a CollectionToListModelAdapter.
	 */
	private List _treatmentUniverse;
	/**
	 * Preloaded into the target model as the given objects, with no cloning or renumbering.
	 */
	private List _selectedTreatments;
	private DualListSelector _selector;
	private JRadioButton _codeRB;
	private JRadioButton _nameRB;
	private JRadioButton _noSizingRB;
	private JRadioButton _minimizeRB;
	private JRadioButton _expandRB;

	public TreatmentOptionsDialog(Dialog owner, List treatmentUniverse, List selectedTreatments)
	{
		super(owner);
		
		_treatmentUniverse = treatmentUniverse;
		_selectedTreatments = selectedTreatments;

		setTitle(AppResources.getResource("TreatmentOptionsDialog.title"));
		initDialog("maug_treatment_columns");
	}
	
	/**
	 * Copies the target model into a new ArrayList in display order, so changing the returned list
	 * does not change the model. The elements are the same objects the model holds.
	 */
	public List getUpdatedTreatments()
	{
		List rval = new ArrayList();
		ListModel model = _selector.getTargetModel();
		for (int i = 0; i < model.getSize(); i++)
			rval.add(model.getElementAt(i));
		
		return rval;
	}
	
	/**
	 * Returns the name key whenever the code button is not selected. That includes the case where
	 * neither button is selected, because createColumnHeaderPanel sets no default.
	 */
	public String getColumnHeader()
	{
		return _codeRB.isSelected() ? COL_HDR_CODE : COL_HDR_NAME;
	}
	
	/**
	 * The option must not be null, since equals is called on it. Any value other than
	 * COL_HDR_CODE, such as SIZING_NONE, selects the name button.
	 */
	public void setColumnHeader(String option)
	{
		if (option.equals(COL_HDR_CODE))
			_codeRB.setSelected(true);
		else
			_nameRB.setSelected(true);
	}
	
	public String getColumnSizing()
	{
		// Falls back to SIZING_NONE when neither minimize nor expand is selected.
		if (_minimizeRB.isSelected())
			return TreatmentOptionsDialog.SIZING_MINIMIZE;
		else if (_expandRB.isSelected())
			return TreatmentOptionsDialog.SIZING_EXPAND;
		else
			return TreatmentOptionsDialog.SIZING_NONE;
	}
	
	public Dimension getPreferredSize()
	{
		// enforce a minimum preferred width of 300
		Dimension rval = super.getPreferredSize();
		// For example, a computed width of 240 becomes 300, while 520 is kept.
		rval.width = Math.max(300, rval.width);
		
		return rval;
	}
	
	protected JPanel createContentPanel()
	{
		JPanel panel = new JPanel(new BorderLayout());
		
		JTabbedPane tabPane = new JTabbedPane();
		panel.add(tabPane);
		// The columns tab is added first, so it is the tab that starts selected.
		tabPane.addTab(AppResources.getResource("TreatmentOptionsDialog.columns.tab.title"), createColumnsPanel());
		tabPane.addTab(AppResources.getResource("TreatmentOptionsDialog.options.tab.title"), createOptionsPanel());
		
		return panel;
	}
	
	private JPanel createColumnsPanel()
	{
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
		panel.setPreferredSize(new Dimension(500, 300));
		
		_selector = new CustomDualSelector();
		// Source items come straight from the universe list, while the target model below applies
		// cloning and copy numbering.
		_selector.setModel(new CollectionToListModelAdapter(_treatmentUniverse));
		_selector.setTargetModel(new TreatmentListModel(_selectedTreatments));
		((JList)_selector.getSourceComponent()).setCellRenderer(new TreatmentCellRenderer());
		((JList)_selector.getTargetComponent()).setCellRenderer(new TreatmentCellRenderer());
		_selector.setCopyModeEnabled(true);
		_selector.setTargetControlsVisible(true);
		_selector.setTargetButtonsLocation(6);
		AppHelper.turnOffDualListSelectorAutoscrolls(_selector);
		panel.add(_selector, BorderLayout.CENTER);
		
		return panel;
	}
	
	private JPanel createOptionsPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));
		GridBagConstraints gc = new GridBagConstraints();
		
		// Both group panels stretch horizontally and anchor to the top.
		gc.weightx = 1;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.anchor = GridBagConstraints.NORTH;
		gc.insets = new Insets(0, 0, 12, 0);
		panel.add(createColumnHeaderPanel(), gc);
		
		// Only the second row gets vertical weight. All extra height therefore goes to it, and
		// with the NORTH anchor and horizontal-only fill both groups stay at the top.
		gc.gridy = 1;
		gc.weighty = 1;
		gc.insets = new Insets(0, 0, 0, 0);
		panel.add(createColumnSizingPanel(), gc);
		
		return panel;
	}
	
	private JPanel createColumnHeaderPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());
		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(AppResources.getResource("TreatmentOptionsDialog.columnHeader.groupbox.title")),
				BorderFactory.createEmptyBorder(5, 10, 10, 10)));
		
		GridBagConstraints gc = new GridBagConstraints();
		_codeRB = new JRadioButton(AppResources.getResource("TreatmentOptionsDialog.code.radio.label"));
		gc.gridx = 1;
		gc.insets = new Insets(0, 0, 0, 40);
		panel.add(_codeRB, gc);
		
		_nameRB = new JRadioButton(AppResources.getResource("TreatmentOptionsDialog.name.radio.label"));
		gc.gridx = 2;
		gc.insets = new Insets(0, 0, 0, 0);
		panel.add(_nameRB, gc);
		
		// The ButtonGroup makes the two header buttons mutually exclusive.
		ButtonGroup bg = new ButtonGroup();
		bg.add(_codeRB);
		bg.add(_nameRB);
		
		return panel;
	}
	
	private JPanel createColumnSizingPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(AppResources.getResource("TreatmentOptionsDialog.columnSizing.groupbox.title")),
				BorderFactory.createEmptyBorder(5, 10, 10, 10)));
		
		_noSizingRB = new JRadioButton(AppResources.getResource("TreatmentOptionsDialog.noSizing.radio.label"));
		// Column sizing starts at none, so getColumnSizing returns SIZING_NONE until the user
		// changes it.
		_noSizingRB.setSelected(true);
		panel.add(_noSizingRB);
		panel.add(Box.createVerticalStrut(12));

		_minimizeRB = new JRadioButton(AppResources.getResource("TreatmentOptionsDialog.minimize.radio.label"));
		panel.add(_minimizeRB);
		panel.add(Box.createVerticalStrut(12));
		
		_expandRB = new JRadioButton(AppResources.getResource("TreatmentOptionsDialog.expand.radio.label"));
		panel.add(_expandRB);
		
		ButtonGroup bg = new ButtonGroup();
		bg.add(_noSizingRB);
		bg.add(_minimizeRB);
		bg.add(_expandRB);
		
		return panel;
	}
	
	private class TreatmentListModel extends DefaultListModel
	{
		/**
		 * True only inside the constructor, so the preloaded treatments skip cloning and
		 * renumbering.
		 */
		private boolean _initializing = false;
		
		public TreatmentListModel(List source)
		{
			_initializing = true;
			
			Iterator iter = source.iterator();
			while (iter.hasNext())
				addElement(iter.next());
			
			_initializing = false;
		}
		
		/**
		 * Both insertion overrides send the element through addTreatment, so every item added
		 * through add(int, Object) or addElement after construction is a renumbered clone.
		 */
		public void add(int index, Object element)
		{
			super.add(index, addTreatment(element));
		}
		
		public void addElement(Object obj)
		{
			super.addElement(addTreatment(obj));
		}
		
		/**
		 * Throws IllegalArgumentException for anything that is not a TreatmentDO, even during
		 * construction. A clone failure becomes IllegalStateException. Outside construction, the
		 * element is cloned and given the highest copy number among existing entries with the same
		 * id, plus one. For example, if entries for that id carry copy numbers 1 and 2, the clone
		 * gets 3. If no matching entry has a copy number above 0, the clone keeps the number it
		 * was cloned with.
		 */
		private Object addTreatment(Object obj)
		{
			if (obj instanceof TreatmentDO)
			{
				if (_initializing)
					return obj;
				
				TreatmentDO newTreatment;
				try
				{
					newTreatment = (TreatmentDO)((TreatmentDO)obj).clone();
				}
				catch (CloneNotSupportedException e)
				{
					throw new IllegalStateException("Unable to clone treatment");
				}
				
				// set new treatment copy number to existing last copy number plus 1
				int lastCopyNumber = 0;
				for (int i = 0; i < getSize(); i++)
				{
					TreatmentDO t = (TreatmentDO)get(i);
					if (t.getId().equals(newTreatment.getId()) && t.getCopyNumber() > lastCopyNumber)
						lastCopyNumber = t.getCopyNumber();
				}
				
				if (lastCopyNumber > 0)
					newTreatment.setCopyNumber(lastCopyNumber + 1);
				
				return newTreatment;
			}
			else
				throw new IllegalArgumentException("Argument is not a TreatmentDO");
		}
	}
	
	private class TreatmentCellRenderer extends DefaultListCellRenderer
	{
		public Component getListCellRendererComponent(JList list, Object value, int index,
				boolean isSelected, boolean cellHasFocus)
		{
			// The super call applies the selection colors and focus border before the text is
			// replaced.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			
			// The cast assumes every list element is a TreatmentDO. The label shows the code with
			// the name as tooltip, or the reverse, depending on the header button at paint time.
			TreatmentDO treatment = (TreatmentDO)value;
			if (_codeRB.isSelected())
			{
				setText(treatment.getDisplayCode());
				setToolTipText(treatment.getDisplayName());
			}
			else
			{
				setText(treatment.getDisplayName());
				setToolTipText(treatment.getDisplayCode());
			}
			
			return this;
		}
	}
	
	/**
	 * This class enables/disables the copy button in the selector depending on:
	 * 1. Whether the source treatment has enabled dynamic UDFs.
	 * 2. Whether the source unique treatment exists in the target list.
	 */
	private class CustomDualSelector extends DualListSelector
	{		
		public boolean canTransferSelectedSourceItems()
		{
			// sourceAdapter is inherited from DualListSelector.
			return canTransferSourceItems(sourceAdapter.getSelectedItems());
		}
		
		public boolean canTransferAllSourceItems()
		{
			return canTransferSourceItems(sourceAdapter.getAllItems());
		}
		
		/**
		 * Returns false for a null list. It also returns false as soon as any item lacks dynamic
		 * UDFs and its id already appears in the target list. An empty list returns true. For
		 * example, if a static-only treatment with id 5 is already in the target, selecting it
		 * together with others blocks the whole transfer.
		 */
		public boolean canTransferSourceItems(List items)
		{
			if (items != null)
			{
				Iterator iter = items.iterator();
				while (iter.hasNext())
				{
					TreatmentDO sourceTreatment = (TreatmentDO)iter.next();
					
					if (! hasDynamicUDFs(sourceTreatment) && existsInTargetList(sourceTreatment))
						return false;
				}
				
				return true;
			}
			else
				return false;
		}
		
		/**
		 * A treatment counts as dynamic if at least one custom detail field is not static. A null
		 * or empty detail list gives false.
		 */
		private boolean hasDynamicUDFs(TreatmentDO treatment)
		{
			if (treatment.getCustomDetailList() != null)
			{
				Iterator iter = treatment.getCustomDetailList().iterator();
				while (iter.hasNext())
				{
					FieldInfoDO udf = (FieldInfoDO)iter.next();
					if (! udf.isStaticField())
						return true;
				}
				
				return false;
			}
			else
				return false;
		}
		
		private boolean existsInTargetList(TreatmentDO treatment)
		{
			// Matches by id only, so any copy number of the same treatment counts as a match. A
			// null target list gives false.
			List targetList = targetAdapter.getAllItems();
			if (targetList != null)
			{
				Iterator iter = targetList.iterator();
				while (iter.hasNext())
				{
					TreatmentDO targetTreatment = (TreatmentDO)iter.next();
					if (targetTreatment.getId().equals(treatment.getId()))
						return true;
				}
			}
			
			return false;
		}
	}
}

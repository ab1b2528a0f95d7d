package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ByData;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Builds a sort-by, sort-direction, weight and missing-value selection panel whose combos report
 * changes through protected no-op hooks.
 */
public class ZByWeightPwPanel
{
	/**
	 * Constant defining the order of the group-by items. Index into these arrays is the
	 * selected group-by direction.
	 */
	public static final Integer [] GROUP_IDS =
	{ByData.BY_DIRECTION_DEFAULT, ByData.BY_DIRECTION_UNSORTED, ByData.BY_DIRECTION_DESCENDING};

	// menu strings
	public static final String PAIRWISE_EQ =
	    ResourceManager.getString("FitDatasetSelectionPanel.TrackByEquation.label.txt");
	protected JPanel _panel;
	/**
	 * Static, so the resource bundle is loaded once for all instances of this class.
	 */
	protected static boolean _resourceLoaded = false;

	protected JPanel _weightSortPanel;
	protected ZByWeightPwPanel _byWeightPw = null;

	protected JLabel _weightLabel;

	protected JComboBox _weightComboBox;

	protected JLabel _pwLabel;

	protected JComboBox _pwComboBox;

	protected JLabel _byLabel;

	protected JComboBox _byComboBox;
	protected JComboBox _byDirectionComboBox;

	/**
	 * Returns the panel, creating and laying out its components on first use.
	 */
	public JPanel getPanel()
	{
		// Components are built only on the first call. Creation must come before layout and
		// listeners because both use the fields it sets.
		if (_panel == null)
		{
			createComponents();
			layoutComponents();
			addListeners();
		}
		return _panel;
	}

	protected void createComponents()
	{
		// The combos of this separate instance stay unset until its own getPanel is called. The
		// getters below read this panel's own combos instead.
		_byWeightPw = new ZByWeightPwPanel();

		_panel = new JPanel();
		_panel.setBorder(BorderFactory.createEmptyBorder());
		_panel.setLayout(new GridBagLayout());

		// pairwise combo
		String[] v =
		    {
		            getResource("FitDatasetSelectionPanel.TrackByEquation.label.txt"),
		            getResource("FitDatasetSelectionPanel.DeleteObservation.label.txt") };
		_pwComboBox = new JComboBox(v);
		_pwComboBox.setEditable(false);

		// panel components
		_weightLabel = new JLabel(getResource("FitDatasetSelectionPanel.Weight.label.txt"));
		_byLabel = new JLabel(getResource("FitDatasetSelectionPanel.SortBy.label.txt"));
		_pwLabel = new JLabel(getResource("FitDatasetSelectionPanel.MissingValue.label.txt"));
		
		_weightComboBox = new JComboBox();
		_weightComboBox.setEditable(true);

		_byComboBox = new JComboBox();
		_byComboBox.setEditable(true);
		// Items are in GROUP_IDS order, so the selected index maps straight into GROUP_IDS.
		_byDirectionComboBox = new JComboBox(getUiGroupNames());
	}

	private final void layoutComponents2()
	{
		JPanel pwPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pwPanel.setBorder(BorderFactory.createEmptyBorder());

		pwPanel.add(_pwLabel);
		pwPanel.add(_pwComboBox);

		JPanel byPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		byPanel.setBorder(BorderFactory.createEmptyBorder());
		byPanel.add(_byLabel);
		byPanel.add(_byComboBox);
		byPanel.add(_byDirectionComboBox);

		JPanel wPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		wPanel.setBorder(BorderFactory.createEmptyBorder());
		wPanel.add(_weightLabel);
		wPanel.add(_weightComboBox);

		_panel.setLayout(new FlowLayout(FlowLayout.LEFT));
		pwPanel.setBorder(BorderFactory.createEmptyBorder());

		_panel.add(byPanel);
		_panel.add(wPanel);
		_panel.add(pwPanel);
	}
	
	private final void layoutComponents()
	{
		JPanel pwPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		pwPanel.setBorder(BorderFactory.createEmptyBorder());

		pwPanel.add(_pwLabel);
		pwPanel.add(_pwComboBox);
		
		
		// This replaces the GridBagLayout set in createComponents.
		_panel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		Insets normalInset = new Insets(0,5,7,7);
		Insets firstInset = new Insets(0,10,7,7);

		
		gbc.insets = normalInset;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = .1;
		gbc.weighty = .1;

		gbc.gridx = 0;gbc.gridy=0;
		_panel.add(_byLabel,gbc);
	
		
		// The weight label is placed before weightx is raised, so both labels keep 0.1 while the
		// three combos get 0.2.
		gbc.gridx=3;
		_panel.add(_weightLabel,gbc);

		gbc.weightx = .2;
		gbc.gridx=1;

		_panel.add(_byComboBox,gbc);
		
		gbc.gridx=2;
		_panel.add(_byDirectionComboBox,gbc);
		gbc.gridx=4;
		_panel.add(_weightComboBox,gbc);

		
		gbc.gridx = 0;
		gbc.gridy =2;
		// The missing-value row spans the
		// rest of the row.
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// This changes the shared Insets object. Components added earlier are unaffected because
		// GridBagLayout stores a copy of their constraints.
		gbc.insets.top=10;
        _panel.add(pwPanel,gbc);
	}
	

	/**
	 * Add listeners to visuals.
	 */
	protected void addListeners()
	{
		// Each listener only forwards to an empty protected hook for subclasses to override.
		_byDirectionComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				groupByDirComboBoxActionPerformed(evt);
			}
		});

		_byComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				groupByComboBoxActionPerformed(evt);
			}
		});

		_weightComboBox.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				weightComboBoxActionPerformed(e);
			}
		});

		_pwComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				pwComboBoxActionPerformed(evt);
			}
		});
	}

	/**
	 * Check to see if pairwise missing flag is set.
	 */
	protected boolean isPairwiseMissingSet()
	{
		// Any non-null selection other than the track-by-equation label counts as set.
		Object o = _pwComboBox.getSelectedItem();

		// could be set to deleted_observation or maxim_pairwise_equations
	    return o != null && !o.equals(PAIRWISE_EQ);
	}

	/**
	 * Sets the index of the GROUP-BY direction selection to Asc, NoSort
	 * or Desc, depending on the given value.
	 * 
	 * @param byValue
	 *            the GROUP-BY direction selection value.
	 */
	protected void setByDirectionComboWDBValue(Integer byValue)
	{
		// This does nothing until createComponents has run.
		if ((_byDirectionComboBox == null))
			return;

		// A value not found in GROUP_IDS falls back to index 0, the default direction.
		int indexToSelect = 0; // "Asc"

		for (int i = 0; i < GROUP_IDS.length; i++)
		{
			// byValue must be non-null, because unboxing it here throws otherwise.
			int byValueIntV = byValue.intValue(); // Unbox the argument
			// The Integer is unboxed, so this is a numeric comparison, not a reference check.
			if (GROUP_IDS[i] == byValueIntV)
			{
				indexToSelect = i;
				break;
			}
		}

		_byDirectionComboBox.setSelectedIndex(indexToSelect);
	}

	/**
	 * Returns the current GROUP-BY direction selection for display, without regard
	 * of whether the GROUP-BY selection is currently enabled. The value is returned as a
	 * Integer that is the WDB value corresponding to the selection (i.e., one
	 * of the values in GROUP_IDS).
	 * 
	 * @return the current GROUP-BY direction selection, as a WDB Integer object.
	 */
	protected Integer getByDirectionComboWDBValue()
	{
		// The default is returned while the nested instance or this panel's combo is not built.
		if (_byWeightPw == null)
			return ByData.BY_DIRECTION_DEFAULT; // Not open yet

		if (_byDirectionComboBox == null)
			return ByData.BY_DIRECTION_DEFAULT; // Not open yet

		int vi = _byDirectionComboBox.getSelectedIndex();

		// The combo is not displayed in the UI or not initialized:
		Integer ai = ByData.BY_DIRECTION_DEFAULT; // Asc

		// getSelectedIndex returns -1 when nothing is selected, which keeps the default.
		if ((vi >= 0) && (vi < GROUP_IDS.length))
		{
			ai = GROUP_IDS[vi];
		}

		return ai;
	}

	/**
	 * Empties the combo's model, leaving a single blank entry.
	 * 
	 * @return the cleared model, or null if no combo was given.
	 */
	public DefaultComboBoxModel clearCombo(JComboBox cb)
	{
		DefaultComboBoxModel sortModel = null;
		if (cb != null)
		{
			// The cast assumes the combo's model is a DefaultComboBoxModel, as the JComboBox
			// constructors used here create.
			sortModel = (DefaultComboBoxModel) cb.getModel();
			sortModel.removeAllElements();
			sortModel.addElement(""); // nothing
		}
		return sortModel;
	}

	/**
	 * Weight combobox listener.
	 */
	protected void weightComboBoxActionPerformed(ActionEvent evt)
	{
	}

	/**
	 * Pairwise missing combobox listener.
	 */
	protected void pwComboBoxActionPerformed(ActionEvent evt)
	{
	}

	/**
	 * Group by combobox listener.
	 */
	protected void groupByComboBoxActionPerformed(ActionEvent evt)
	{
	}

	/**
	 * Group by direction combobox listener.
	 */
	protected void groupByDirComboBoxActionPerformed(ActionEvent evt)
	{
	}

	/**
	 * Returns the array of group-by directions selection (i.e., ascending,
	 * unsorted, descending), with one translated name for each direction,
	 * suitable for display. This method is intended for User Interface purpose.
	 * 
	 * @return an array of Strings that are the group-by direction names.
	 */
	private String[] getUiGroupNames()
	{
		// The labels must stay in GROUP_IDS order, since selected indexes are mapped back through
		// that array.
		String[] res = new String[GROUP_IDS.length];

		res[0] = getResource("GroupDirection.ascending.control.label.txt"); // "Asc";
		res[1] = getResource("GroupDirection.notsorted.control.label.txt"); // "NoSort"
		res[2] = getResource("GroupDirection.descending.control.label.txt"); // "Desc";

		return res;
	}

	public String getResource(String key)
	{
		if (!_resourceLoaded)
		{
			// The flag is set before loading, so later calls skip loadBundle.
			_resourceLoaded = true;
			ResourceManager.loadBundle(MEComponentKeys.class);
		}

		return ResourceManager.getString(key);
	}
}

/*
 * Builds the Swing tab where a user picks the library that output is published to and sets an
 * "always publish" check box; the getters then report those choices back. The constructor first
 * stores its arguments, then runs initialize to create both widgets, and only then runs
 * layoutWidgets, which places those widgets. The first combo entry is a localized "none" item put
 * in front of the caller's list. Selecting that entry clears and disables the check box, and
 * getPublishLib turns it back into an empty string. In read-only mode both widgets are disabled.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This is the output locations tab of the environment settings.
 * It is I18N enabled. 
 * 
 */
class OutputLocationsPanel extends JPanel
{
	public OutputLocationsPanel( JButton okButton, boolean alwaysPublish, boolean readOnly, String publishLib, List libRefs )
	{
		_okButton = okButton;
		_alwaysPublish = alwaysPublish;
		_readOnly = readOnly;
		_publishLib = publishLib;
		_libRefs = libRefs;
		
		// This call must come before layoutWidgets, because createReportingOptionsPanel adds
		// _libsCombo and _alwaysPublishCheckBox, and both are still null until initialize creates
		// them.
		initialize();
		
		layoutWidgets();
	}

	protected void initialize()
	{
		_alwaysPublishCheckBox = new JCheckBox(SMCResources.getString(
				"OutputLocations.alwaysPublish.txt")); //$NON-NLS-1$

		_alwaysPublishCheckBox.setSelected(_alwaysPublish);
		_alwaysPublishCheckBox.setEnabled(!_readOnly);

		_libsCombo = new JComboBox(createLibsModel());
		// The listener is attached before the initial selection below, so that selection also
		// passes through it. For example, with no publish library given, entry 0 gets selected,
		// and the check box ends up cleared and disabled even when alwaysPublish was true.
		_libsCombo.addActionListener( new ActionListener()
				{

					public void actionPerformed(ActionEvent e)
					{
						JComboBox cb = (JComboBox) e.getSource();
						// Index 0 is the "none" entry that createLibsModel inserts in front of the
						// library names.
						if (cb.getSelectedIndex() == 0)
						{
							_alwaysPublishCheckBox.setSelected(false);
							_alwaysPublishCheckBox.setEnabled(false);
						} else
                        {
                            // Re-enabling honours read-only mode, and it does not restore the
                            // earlier tick, which stays cleared.
                            if (!_readOnly) {
                                _alwaysPublishCheckBox.setEnabled(true);
                            }
                        }
					}

				});
		
		// A null or whitespace-only library name falls back to the first entry. A name that is not
		// in the list leaves the current selection of this non-editable combo unchanged.
		if (_publishLib != null && !"".equals(_publishLib.trim()))
			_libsCombo.setSelectedItem(_publishLib);
		else if (_libsCombo.getItemCount() > 0)
			_libsCombo.setSelectedIndex(0);
		
		_libsCombo.setEnabled(!_readOnly);
	}

	/**
	 * @return A reporting options panel.
	 */
	private JPanel createReportingOptionsPanel()
	{
		JPanel content = new JPanel();
		content.setBorder(BorderFactory.createTitledBorder(SMCResources.getString(
				"OutputLocations.reportingOptions.border.txt"))); //$NON-NLS-1$

		content.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		
		//Row 1
		c.gridy = 0;
		c.gridx = 0;
		c.weightx = 0;
		c.gridwidth = 1;
		
		c.insets = new Insets(4, 4, 4, 4);
		
		content.add(new JLabel(SMCResources.getString("OutputLocations.publishLib.txt")), c );
		
		// From here on, the combo takes the extra horizontal space, while the label keeps its
		// preferred width.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.weighty = 0;
		c.gridx += 1;
		
		content.add(_libsCombo, c);

		//Row 2
		c.gridx = 0;
		c.gridy += 1;
		
		// Spanning two columns puts the check box under both the label and the combo.
		c.gridwidth = 2;
		c.weightx = 1;
		c.anchor=GridBagConstraints.WEST;  
		c.fill = GridBagConstraints.HORIZONTAL;		
		
		content.add(_alwaysPublishCheckBox, c);
		
	
		return content;
	}


	/**
	 * Layout the widgets.
	 */
	private void layoutWidgets()
	{
		this.setLayout(new BorderLayout(0,0));
		
		// Placing the panel at "North" keeps it at its preferred height at the top instead of
		// stretching it over the whole tab.
		add(createReportingOptionsPanel(), "North");
	}

	/**
	 * Validate the data.
	 */
	public boolean validateData()
	{
		// Both widgets can only hold values from fixed choices, so this always reports success.
		return true;
	}

	/**
	 * @return true if node needs to be published
	 */
	public boolean getAlwaysPublish()
	{
		return _alwaysPublishCheckBox.isSelected();
	}

	/**
	 * @return the name of the output library
	 */
	public String getPublishLib()
	{
		// Entry 0 ("none") is reported as an empty string, the same blank value that initialize
		// treats as "no library". With a null library list the model is empty, and getSelectedItem
		// then gives null.
		if (_libsCombo.getSelectedIndex() == 0)
			return "";	
		else
			return (String)_libsCombo.getSelectedItem();
	}

	private ComboBoxModel createLibsModel()
	{
		List libs = _libRefs;
		if (libs != null)
		{
			// This inserts into the caller's own list, which grows by one element. The model is
			// then built from an array copy of that list, with "none" at index 0.
			libs.add(0, SMCResources.getString("OutputLocations.none.txt"));
			return new DefaultComboBoxModel(libs.toArray());
		}

		return new DefaultComboBoxModel();
	}

    private JButton _okButton;
	
	private JCheckBox _alwaysPublishCheckBox;
	private JComboBox _libsCombo;
	
	private boolean _alwaysPublish;
	private boolean _readOnly;
	private String _publishLib;
	private List _libRefs;
}

package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.RiskOptions;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.ToolsSetupLibrariesCommand;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel for setting general output options.
 */
public class RiskOptionsGeneralTab extends RiskOptionsTab
{
	private LibrefComboChooser _lib;
	/**
	 * Built lazily by getOptions(); keys are option ids, and a value stays null until its control
	 * reports a change.
	 */
	private Map _options;
	private static final ResourceBundle RB =
		ResourceManager.getResourceBundle(RiskOptionsGeneralTab.class);
	private static final String RBKEY = "RiskOptionsGeneralTab.";

	public RiskOptionsGeneralTab(RiskOptions options)
	{
		this((Project)null, options);
	}
	
	/**
	 * Constructs a Tab with the specified options.
	 * @param options The RiskOptions object.
	 */
	public RiskOptionsGeneralTab(Project project, RiskOptions options)
	{
		super(project, options);
	}

	/**
	 * Returns a map of the options exposed on this class's graphical 
	 * user interface.
	 * @return The map of options managed by this class.
	 */
	public Map getOptions()
	{
		// The same map is returned on every call, so the listeners, doSelectAll and the prompt's
		// OK handling all read and write one instance.
		if (_options != null)
		{
			return _options;
		}

		// A HashMap has no fixed key order, so doSelectAll may visit the buttons in any order.
		_options = new HashMap();
		_options.put("INSTVALS",  null);		// Output Instrument Values
		_options.put("ERROR",     null);		// Report Instrument Errors
		_options.put("MKTRATES",  null);		// Output Market Rates
		_options.put("COMBINE",   null);		// Combine Data Sets
		_options.put("SENS2",     null);		// Output Second-Order Sensitivities
		_options.put("MKTSTATE",  null);		// Output Market State Variables
		_options.put("ALLPRICE",  null);		// Keep Price Components
		_options.put("ALLCASHFLOW", null);      // Keep Cash Flow Components
		_options.put("PRICESKIPS",  null);      // Include PRICESKIPS instruments
		_options.put("VALUESTATS",  null);      // Output Valuation Results Statistics
		_options.put("DETAILED",    null);      // Output Detailed Results
		_options.put("RUNSUMMARY",  null);      // Simulation Run Summary
		// ARCHIVELIB has no check box; it holds the trimmed library name from the combo, or an
		// empty string.
		_options.put("ARCHIVELIB",  null);		// Archive SAS Library

		return _options;
	}

	/**
	 * Creates this tab's graphical user interface components.
	 * @return Component The tab panel.
	 */
	public Component createComponent()
	{
		JPanel panel = new JPanel();
		Insets insets = new Insets(7, 7, 7, 7);

		// define a listener for detecting check box clicks that set corresponding Risk options
		ItemListener itemListener = new ItemListener()
		{
			public void itemStateChanged(ItemEvent event)
			{
				// The key is the id the box was registered under with setComponent, and the value
				// is Boolean.TRUE or Boolean.FALSE.
				JComponent c = (JComponent)event.getSource();
				Boolean b =
					(event.getStateChange() == ItemEvent.SELECTED) ? Boolean.TRUE : Boolean.FALSE;
				String id = getComponentID(c);
				getOptions().put(id, b);
			}
		};

		// Declared outside the loop so that after the left column it holds the next free row (6
		// for six boxes).
		int i;

		// create and add left column check boxes
		String[] ids =
		{
			"INSTVALS", "ERROR", "MKTRATES", "COMBINE", "SENS2", "MKTSTATE",
		};
		for (i = 0; i < ids.length; i++)
		{
			// For example, the resource key "RiskOptionsGeneralTab.button.instvals" gives the
			// label for INSTVALS.
			AbstractButton button = new JCheckBox(RB.getString(RBKEY + "button." + ids[i].toLowerCase()));
			setComponent(ids[i], button);
			GridBag.addTo(panel, button, 0, i, 2, 1, 0, 0, insets);
			button.addItemListener(itemListener);
		}

		// create right column check boxes
		ids = new String[] { "ALLPRICE", "ALLCASHFLOW", "PRICESKIPS",
		                     "VALUESTATS", "DETAILED", "RUNSUMMARY" };
		for (int i2 = 0; i2 < ids.length; i2++)
		{
			AbstractButton button = new JCheckBox(RB.getString(RBKEY + "button." + ids[i2].toLowerCase()));
			setComponent(ids[i2], button);
			// The right column uses the same rows 0 to 5 as the left, starting at grid column 4.
			GridBag.addTo(panel, button, 4, i2, 3, 1, 0, 0, insets);
			button.addItemListener(itemListener);
		}
		
		// add select all button below the right column of options
		ActionAdapter actionAdapter = new ActionAdapter(this);
		AbstractButton button = new JButton(RB.getString(RBKEY + "button.selectAll"));
		button.setActionCommand("selectAll");
		button.addActionListener(actionAdapter);
		// This is row i (6), under the right column. The row then advances to 7 for the library
		// row.
		GridBag.addTo(panel, button, 4, i, 1, 1, 0, 0, insets);
		i++;

		PropertyChangeListener propertyChangeListener =
			new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent e)
				{
					// Stores the name even when it is empty, so clearing the combo is recorded as
					// well.
					String libname = getArchiveLib();
					getOptions().put("ARCHIVELIB", libname);
				}
			};

		// create archive library components
		try
		{
			JLabel label = new JLabel(RB.getString(RBKEY + "label.archivelib"));
			// createComponent declares no checked exceptions, so the RiskException is rethrown
			// below as a RuntimeException.
			_lib = new LibrefComboChooser(MainView.getView().getSession());
            _lib.createComponents();
			_lib.setInvalidAllowed(true);
			_lib.addPropertyChangeListener("LIBCHANGED", propertyChangeListener);

			GridBag.addTo(panel, label,  0, i, 1, 1, 0, 0, insets);
			GridBag.addTo(panel, _lib,   1, i, 5, 1, 1, 0, insets);
		}
		catch (RiskException re)
		{
			throw new RuntimeException(re);
		}

		// create reset button and space filler
		button = new JButton(RB.getString(RBKEY + "button.reset"));
		button.setActionCommand("reset");
		button.addActionListener(actionAdapter);
		// Reset shares the library row in column 6, and i++ moves on to the filler row.
		GridBag.addTo(panel, button, 6, i++, 1, 1, 0, 0, insets);
		// The empty label takes all extra weight, which keeps the controls packed at the top left.
		GridBag.addTo(panel, new JLabel(), 0, i++, 6, 1, 1, 1, insets);

		return panel;
	}

	/**
	 * Returns this tab's option map.
	 * @param options The RiskOptions object.
	 */
	public Map getOptions(RiskOptions options)
	{
		// This is the map the prompt copies this tab's options into on OK. The OLAP tab returns
		// the same output options map.
		return options.getOutputOptions();
	}

	/**
	 * Resets this tab's component(s) to last saved values.
	 */
	public void doReset()
	{
		// The archive combo is not registered with setComponent, so its value is restored
		// separately after the check boxes.
		super.doReset();

		Map options = getOptions();
		// A missing value becomes an empty string in setArchiveLib.
		setArchiveLib((String) options.get("ARCHIVELIB"));
	}

	/**
	 * Invoked when the select all button is clicked.
	 */
	public void doSelectAll()
	{
		Map options = getOptions();
		Iterator iterator = options.keySet().iterator();

		while (iterator.hasNext())
		{
			String id = (String) iterator.next();
			// ARCHIVELIB has no button, so any key whose component isn't an AbstractButton is
			// skipped.
			Component c = getComponent(id);
			if (! (c instanceof AbstractButton))
			{
				continue;
			}
			AbstractButton b = (AbstractButton) c;
			// This fires the item listener, which puts TRUE for this key. Replacing the value of
			// an existing key does not disturb the key iteration.
			b.setSelected(true);
		}
	}

	/** sets the library combo 
	 * @param value the libname */
	private void setArchiveLib(String value)
	{
		// A null value becomes an empty string, and surrounding spaces are removed before
		// selecting.
		value = (value == null) ? "" : value.trim();
		_lib.setSelectedLibname(value);
	}
	
    /** gets the libname in the combo 
     * @return the trimmed libname, or an empty string */
	private String getArchiveLib() {
        String text = _lib.getSelectedLibname();
        return (text == null) ? "" : text.trim();
    }

	/**
	 * When the browse button is clicked, launch the metadata
	 * librefs browser and then update the library combo after
	 * OK has been clicked.
	 * @param event The event.
	 */
	public void doBrowse(EventObject event)
	{
		JComponent component = (JComponent)event.getSource();
		ToolsSetupLibrariesCommand command = 
		(ToolsSetupLibrariesCommand) 
				component.getClientProperty( "command" ); 
		if(command.execute()){
			String newLib = command.getLibraryName();
			// A null or blank name from the command leaves the current selection unchanged.
			if(newLib != null && newLib.trim().length() != 0){
				//  Archive Library
				setArchiveLib(newLib);
			}
		}
	}
}

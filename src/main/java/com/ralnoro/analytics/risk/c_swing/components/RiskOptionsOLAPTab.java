/*
 * Builds the OLAP page of the Risk options dialog and keeps its choices in an ordered map of six
 * output option keys. createComponent makes one widget per key and registers it under that key;
 * item and text listeners copy each new choice into the map returned by getOptions. Choosing an
 * OLAP host refills the schema combo for that server. The browse button opens a folder chooser
 * through browseForSASFolder and writes the chosen path into the folder field.
 * RiskOptionsPrompt.doOK later calls save and then copies this map into the map from
 * getOptions(RiskOptions).
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.olap.RiskOlap;
import com.ralnoro.analytics.risk.c_midtier.models.iom.IOMRUtilities;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.RiskOptions;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JTextFieldButton;
import com.ralnoro.analytics.ui.ListComboBoxModel;
import com.ralnoro.analytics.ui.NestedListCellRenderer;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesFileMetadata;
import com.ralnoro.swing.visuals.remotefileselector2.InformationServicesSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Risk OLAP options tab.
 */
public class RiskOptionsOLAPTab extends RiskOptionsTab
{
	private static final ResourceBundle RB = 
		ResourceManager.getResourceBundle(RiskOptionsOLAPTab.class);
	private static final String RBKEY = "RiskOptionsOLAPTab.";

	private Map _options;
	/**
	 * Read from the session when the tab is built and may be null, so every later use checks it
	 * and falls back to empty lists.
	 */
	private RiskOlap _olap = MainView.getView().getSession().getOlap();

	/**
	 * Constructs a Tab with the specified options.
	 * @param options The RiskOptions object.
	 */
	public RiskOptionsOLAPTab(RiskOptions options)
	{
		this((Project)null, options);
	}
	
	/**
	 * Constructs a Tab with the specified options.
	 * @param options The RiskOptions object.
	 */
	public RiskOptionsOLAPTab(Project project, RiskOptions options)
	{
		super(project, options);
	}

	/**
	 * Gets the risk OLAP object.
	 * @return RiskOlap
	 */
	public RiskOlap getRiskOlap()
	{
		return _olap;
	}

	/**
	 * Returns a map of the options exposed on this class's graphical 
	 * user interface.
	 * @return The map of options managed by this class.
	 */
	public Map getOptions()
	{
		if (_options != null)
		{
			return _options;
		}

		// Insertion order matters: the layout loop in createComponent walks these keys to decide
		// the row order on the panel.
		_options = new LinkedHashMap();
		_options.put("CUBE",        null);  // Type of Cube to Create
		_options.put("CUBE_NAME",   null);  // Cube name
        _options.put("OUTMETALIB",  null);  // Metadata library
        _options.put("OLAP_HOST",   null);  // OLAP server
        _options.put("OLAPSCHEMA",  null);  // OLAP schema
        _options.put("OUTFOLDER",   null);  // Metadata folder
        
		return _options;
	}

	public void save()
	{
		super.save();
	}
	
	/**
	 * Creates this tab's graphical user interface components.
	 * @return Component The tab panel.
	 */
	public Component createComponent()
	{
		JPanel panel = new JPanel();
		Insets insets = new Insets(7, 7, 7, 7);

		TextListener textListener =
			new TextListener()
			{
				public void textValueChanged(TextEvent event)
				{
					JTextComponent c = (JTextComponent)event.getSource();
					String text = c.getText();
					String id = getComponentID(c);
					// The OUTFOLDER text field sits inside a JTextFieldButton, and the button is
					// what is registered under the key, so the field carries the key in the
					// OLAP_PROPERTY client property instead.
					id = (id == null) ? (String)c.getClientProperty("OLAP_PROPERTY") : id;
					getOptions().put(id, text);
				}
			};

		ListComboBoxModel model = null;
		JComboBox comboBox = null;

		model = new ListComboBoxModel();
		// The stored CUBE value is one of these Integers; the renderer turns each into a resource
		// string, e.g. 2 becomes the key "RiskOptionsOLAPTab.label.cube.2".
		model.add(new Integer(0));
		model.add(new Integer(1));
		model.add(new Integer(2));
        model.add(new Integer(3));
		comboBox = new JComboBox(model);
		comboBox.setRenderer
		(
			new NestedListCellRenderer()
			{
				public Component getListCellRendererComponent
				(
					JList list,
					Object value,
					int index,
					boolean isSelected,
					boolean cellHasFocus
				)
				{
					if (value instanceof Number)
					{
						value = RB.getString(RBKEY + "label.cube." + value);
					}
					return super.getListCellRendererComponent(
						list,
						value,
						index,
						isSelected,
						cellHasFocus
					);
				}
			}
		);
		setComponent("CUBE", comboBox);
		comboBox.addItemListener
		(
			new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					// A selection change also fires a DESELECTED event for the old item; only the
					// newly selected item is stored.
					if (e.getStateChange() == ItemEvent.SELECTED)
					{
						Object o = e.getItem();
						String id = "CUBE";
						getOptions().put(id, o);
					}
				}
			}
		);

		JTextField field = new JTextField();
		setComponent("CUBE_NAME", field);
		TextChangeEventAdapter textChangeAdapter = new TextChangeEventAdapter(field);
		textChangeAdapter.addTextListener(textListener);

		CaseInsensitiveListComboBoxModel cModel = new CaseInsensitiveListComboBoxModel();
		List l;
		// Libraries are only fetched when an OLAP object exists; if the fetch fails, a message is
		// shown and the combo keeps an empty model.
		if (_olap != null)
		{
			try
			{
				l = IOMRUtilities.getSASLibraries(MainView.getView().getSession().getUserContext());
				cModel = new CaseInsensitiveListComboBoxModel(l);
			}
			catch (RiskException e)
			{
				UIUtilities.showMessageDialog(getComponent(), e.getMessage());
			}
		}
		comboBox = new CaseInsensitiveJComboBox(cModel);
		setComponent("OUTMETALIB", comboBox);
		comboBox.addItemListener
		(
			new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					if (e.getStateChange() == ItemEvent.SELECTED)
					{
						getOptions().put("OUTMETALIB", e.getItem());
					}
				}
			}
		);

		l = (_olap != null) ? _olap.getServerNames() : new ArrayList();
		comboBox = new CaseInsensitiveJComboBox(l);
		setComponent("OLAP_HOST", comboBox);
		comboBox.addItemListener
		(
			new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					if (e.getStateChange() == ItemEvent.SELECTED)
					{
						getOptions().put("OLAP_HOST", e.getItem());
						// The schema combo is looked up by key because it is created after this
						// listener; the null check covers an event fired before it is registered.
						JComboBox c = (JComboBox) getComponent("OLAPSCHEMA");
						String server = (String) e.getItem();
						if (c != null)
						{
							// refill the schema list for the selected server
							ListComboBoxModel m = (ListComboBoxModel) c.getModel();
							m.clear();

							// Without an OLAP object the cleared list stays empty and no schema is
							// selected.
							if(_olap != null){
								m.addAll(_olap.getSchemaNames(server));
							}
							
							if (!m.isEmpty())
							{
								// Selecting the first schema lets the OLAPSCHEMA listener record a
								// schema that belongs to the new server.
								String text = (String) m.getElementAt(0);
								c.setSelectedItem(text);
							}
						}
					}
				}
			}
		);

		cModel = new CaseInsensitiveListComboBoxModel();
		if (_olap != null)
		{
			// Before any host is chosen, the list is filled from the OLAP object without naming a
			// server.
			cModel = new CaseInsensitiveListComboBoxModel(_olap.getSchemaNames());
		}
		comboBox = new CaseInsensitiveJComboBox(cModel);
		setComponent("OLAPSCHEMA", comboBox);
		comboBox.addItemListener
		(
			new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					if (e.getStateChange() == ItemEvent.SELECTED)
					{
						getOptions().put("OLAPSCHEMA", e.getItem());
					}
				}
			}
		);

		JTextFieldButton bfield = new JTextFieldButton();
		setComponent("OUTFOLDER", bfield);
		bfield.addButtonActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					JTextFieldButton c = (JTextFieldButton) getComponent("OUTFOLDER");
					browseForSASFolder(c.getTextField());
				}
			}
		);
		field = bfield.getTextField();
		// Tags the inner field so the shared text listener can map it to OUTFOLDER.
		field.putClientProperty("OLAP_PROPERTY", "OUTFOLDER");
		textChangeAdapter = new TextChangeEventAdapter(field);
		textChangeAdapter.addTextListener(textListener);

		/*
		 *  add components to panel
		 */

		Component c = null;
		// Reads _options directly rather than through getOptions, so the map must already exist at
		// this point; each key gets one label and widget row, numbered from 0.
		Iterator iterator = _options.keySet().iterator();
		int i = 0;
		while (iterator.hasNext())
		{
			String key = (String)iterator.next();
			c = getComponent(key);

			// The label key is built from the lowercased option key, e.g. OLAP_HOST reads
			// "RiskOptionsOLAPTab.label.olap_host" and gets a trailing colon.
			String s = RB.getString(RBKEY + "label." + key.toLowerCase()) + ":";
			JLabel label = new JLabel(s);
			GridBag.addTo(panel, label, 0, i, 1, 1, 0, 0, insets);
			GridBag.addTo(panel, c, 1, i++, 1, 1, 1, 0, insets);

			// the cube name is not shown
			if ("CUBE_NAME".equals(key)) 
			{
				// Hidden rows stay in the layout and in the map, so their values are still written
				// when the dialog is confirmed.
				c.setVisible(false);
				label.setVisible(false);
			}	
			
			// the OLAP schema is not shown
			if("OLAPSCHEMA".equals(key))
			{
				c.setVisible(false);
                label.setVisible(false);
			}
		}

		//add the reset button
		String text = RB.getString(RBKEY + "button.reset");
		AbstractButton button = new JButton(text);
		button.setActionCommand("reset");
		button.addActionListener(new ActionAdapter(this));
		GridBag.addTo(panel, button, 4, i++, 1, 1, 0, 0, insets);
		GridBag.addTo(panel, new JLabel(), 0, i++, 6, 1, 1, 1, insets);

		return panel;
	}

	/**
	 * Returns this tab's option map.
	 * @param options The RiskOptions object.
	 */
	public Map getOptions(RiskOptions options)
	{
		// Returns the shared output options map, the same map the General tab returns, so both
		// tabs' keys are merged into one map on OK.
		return options.getOutputOptions();
	}

	protected void browseForSASFolder(JTextField field)
	{
		Map types = new LinkedHashMap();
		try
		{
			UserContextInterface user = MainView.getView().getSession().getUserContext();
			String path = field.getText();
			// A null text becomes an empty starting path; other text is trimmed before the chooser
			// opens.
			path = (path == null) ? "" : path.trim();

			InformationServicesSelectorPanel panel =
				new InformationServicesSelectorPanel(path, user, types, false);

			// only allow folders to be selected
			panel.setSelectionMode(InformationServicesSelectorPanel.DIRECTORIES_ONLY);

			// do not allow multi-selection;
			panel.setMultiSelectionEnabled(false);

			Window parent = JWindowBuilder.getTopLevelWindow(getComponent());
			RemoteFileSelectorDialog dialog = null;
			String title = RB.getString(RBKEY + "label.outfolder");
			// The modal chooser needs the owner type: a Frame owner uses one constructor and any
			// other owner is passed as a Dialog.
			if (parent instanceof Frame)
			{
				dialog = new RemoteFileSelectorDialog((Frame)parent, title, true, 2, panel);
			}
			else
			{
				dialog = new RemoteFileSelectorDialog((Dialog)parent, title, true, 2, panel);
			}
			dialog.setVisible(true);

			// Cancelling leaves the field and the OUTFOLDER option unchanged.
			if (panel.isCancelled())
			{
				return;
			}

			List objects = panel.getSelectedItemObjects();
			// Multi-selection is disabled, so only the first selected item is used; an empty or
			// null list leaves the field as it was.
			int size = (objects != null) ? objects.size() : 0;
			InformationServicesFileMetadata metadata = (size == 0) ? null : (InformationServicesFileMetadata) objects.get(0);

			if (metadata != null)
			{
				// create PathUrl to get the display path of the selected folder
				String location = metadata.getLocation();
				PathUrl url = new PathUrl(location);
				String text = url.getDisplayPath();
				// Ensures a trailing slash, e.g. "/Shared Data/Risk" becomes "/Shared Data/Risk/",
				// while a path already ending in "/" is kept as is.
				text = (text.endsWith("/")) ? text : text + "/";
				field.setText(text);
			}
		}
		catch (RiskException e)
		{
			// A failure while getting the user context or the selection is shown to the user, and
			// the field keeps its old text.
			UIUtilities.showMessageDialog(getComponent(), e.getMessage());
		}
	}
}

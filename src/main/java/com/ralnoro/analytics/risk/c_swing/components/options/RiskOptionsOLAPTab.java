/*
 * Builds the OLAP output options tab as a panel of combo boxes and text fields, and each edit is
 * written straight into a lazily created map of seven option keys. createComponent makes each
 * widget and attaches a listener that puts the selected or typed value into getOptions(). It then
 * lays out one label and widget row per key, in the map's insertion order. Picking a host refills
 * the schema combo from the OLAP lookup. The folder button opens a remote directory chooser whose
 * result lands in the folder text field and from there in the map.
 */
package com.ralnoro.analytics.risk.c_swing.components.options;

import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.olap.RiskOlap;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.RiskOptions;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.ActionAdapter;
import com.ralnoro.analytics.risk.c_swing.components.CaseInsensitiveJComboBox;
import com.ralnoro.analytics.risk.c_swing.components.CaseInsensitiveListComboBoxModel;
import com.ralnoro.analytics.risk.c_swing.components.JWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.TextChangeEventAdapter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JTextFieldButton;
import com.ralnoro.analytics.ui.ListComboBoxModel;
import com.ralnoro.analytics.ui.NestedListCellRenderer;
import com.ralnoro.services.information.metadata.PathUrl;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.swing.models.remotefileselector2.informationservices.InformationServicesFileMetadata;
import com.ralnoro.swing.visuals.remotefileselector2.BaseRemoteFileSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.InformationServicesSelectorPanel;
import com.ralnoro.swing.visuals.remotefileselector2.RemoteFileSelectorDialog;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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

public class RiskOptionsOLAPTab extends RiskOptionsTab {

	
	private static final ResourceBundle RB = ResourceManager.getResourceBundle(RiskOptionsOLAPTab.class);
	private static final String RBKEY = "RiskOptionsOLAPTab.";	
	/**
	 * Built once by getOptions(); the insertion order of its keys fixes both the row order of the
	 * panel and the entries merged into the output options on OK.
	 */
	private java.util.Map<String, Object> _options;	
	/**
	 * Read from the session when the tab object is created; when it is null, the library, host and
	 * schema combos start empty.
	 */
	private RiskOlap _olap = MainView.getView().getSession().getOlap();	
	
	
	
	public RiskOptionsOLAPTab(RiskOptions options) {
		this(null, options);
	}

	public RiskOptionsOLAPTab(Project project, RiskOptions options) {
		super(project, options);
	}

	public RiskOlap getRiskOlap() {
		return _olap;
	}
	
	/**
	 * All seven keys start as null and gain a value only when a widget event writes one; later
	 * calls return the same map, so edits made in any listener accumulate here.
	 */
	@Override
	public Map getOptions() {
		
		if (_options != null)
			return _options;
		
		_options = new LinkedHashMap<String, Object>();
		_options.put("CUBE", null);
		_options.put("CUBE_NAME", null);
		_options.put("OUTMETALIB", null);
		_options.put("OLAP_HOST", null);
		_options.put("OLAPSCHEMA", null);
		_options.put("OUTFOLDER", null);
		_options.put("METASUFFIX", null);
		
		return _options;
	}
	
	@Override
	public void save() {
		super.save();
	}
	
	@Override
	public Component createComponent() {
		
		JPanel panel = new JPanel(new GridBagLayout());
		Insets insets = null;
		
		// Shared by the two text inputs. The key comes from getComponentID, and when that yields
		// null it falls back to the OLAP_PROPERTY client property, which is set on the folder
		// field nested inside its button wrapper.
		TextListener textListener = new TextListener() {
			public void textValueChanged(TextEvent event) {
				JTextComponent c = (JTextComponent)event.getSource();				
				String text = c.getText();
				String id = getComponentID(c);
				id = id == null ? (String)c.getClientProperty("OLAP_PROPERTY") : id;
				getOptions().put(id, text);
			}
		};
		
		{
			// Cube types are the Integers 0 to 3. The renderer shows each one as the resource text
			// RiskOptionsOLAPTab.label.cube.N, while the listener stores the Integer itself, so
			// choosing the third entry puts Integer 2 under CUBE.
			ListComboBoxModel model = new ListComboBoxModel();
			model.add(new Integer(0));
			model.add(new Integer(1));
			model.add(new Integer(2));
			model.add(new Integer(3));
			JComboBox cubeTypes = new JComboBox(model);
			cubeTypes.addFocusListener(UIUtilities_CMP.getFocusEventListener());
			cubeTypes.setRenderer(new NestedListCellRenderer() {
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					if (value instanceof Number) {
						value = RB.getString(RBKEY+"label.cube."+value);
					}
					return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				}
			});
			setComponent("CUBE", cubeTypes);
			cubeTypes.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						Object o = e.getItem();
						final String id = "CUBE";
						getOptions().put(id, o);
					}
				}
			});			
		}
		
		{
			JTextField field = new JTextField();
			setComponent("CUBE_NAME", field);
			TextChangeEventAdapter textChangeAdapter = new TextChangeEventAdapter(field);
			textChangeAdapter.addTextListener(textListener);							
		}
		
		{
			
			// Starts empty and is replaced by the session's library names only when an OLAP
			// connection exists; if fetching them throws, the message is shown and the empty model
			// stays.
			CaseInsensitiveListComboBoxModel libraryNamesModel = new CaseInsensitiveListComboBoxModel();
			if (_olap != null) {
				try {
					List<String> libs = MainView.getView().getSession().getOMRSASLibraryNames();
					libraryNamesModel = new CaseInsensitiveListComboBoxModel(libs);
				} catch (RiskException e) {
					UIUtilities.showMessageDialog(getComponent(), e.getMessage());
				}
			}
			JComboBox libraryCombo = new CaseInsensitiveJComboBox(libraryNamesModel);
			setComponent("OUTMETALIB", libraryCombo);
			libraryCombo.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						getOptions().put("OUTMETALIB", e.getItem());
					}
				}				
			});
		}
		
		{
			List l = (_olap != null) ? _olap.getServerNames() : new ArrayList();
			JComboBox c = new CaseInsensitiveJComboBox(l);
			setComponent("OLAP_HOST", c);
			// On a new host the schema combo is cleared and refilled with that server's schemas,
			// and its first entry is selected, which fires the schema listener and stores
			// OLAPSCHEMA as well.
			c.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						getOptions().put("OLAP_HOST", e.getItem());
						JComboBox schemas = (JComboBox)getComponent("OLAPSCHEMA");
						String server = (String)e.getItem();
												
						// The schema combo is created after this one, so the lookup gives null for
						// a selection event raised before it is registered.
						if (schemas != null) {
							ListComboBoxModel m = (ListComboBoxModel)schemas.getModel();
							m.clear();
							if (_olap != null) {
								m.addAll(_olap.getSchemaNames(server));								
							}
							if (!m.isEmpty()) {
								String text = (String)m.getElementAt(0);
								schemas.setSelectedItem(text);
							}
						}						
					}
				}
			});
		}
		
		
		// The initial schema list comes from the lookup without a server argument, not from any
		// host chosen in the combo above.
		CaseInsensitiveListComboBoxModel schemaNamesModel = new CaseInsensitiveListComboBoxModel();
		if (_olap != null) {
			schemaNamesModel = new CaseInsensitiveListComboBoxModel(_olap.getSchemaNames());
		}
		JComboBox schemaCombo = new CaseInsensitiveJComboBox(schemaNamesModel);
		setComponent("OLAPSCHEMA", schemaCombo);
		schemaCombo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					getOptions().put("OLAPSCHEMA", e.getItem());
				}
			}
		});
		
		{
			JTextFieldButton bfield = new JTextFieldButton();
			// Given the schema combo's preferred size so the folder row matches the combo rows.
			bfield.setPreferredSize(schemaCombo.getPreferredSize());
			setComponent("OUTFOLDER", bfield);
			bfield.addButtonActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JTextFieldButton c = (JTextFieldButton)getComponent("OUTFOLDER");
					browseForSASFolder(c.getTextField());
				}
			});
			JTextField field = bfield.getTextField();
			// Lets the shared text listener store this field's text under OUTFOLDER when
			// getComponentID gives no id for the inner field.
			field.putClientProperty("OLAP_PROPERTY", "OUTFOLDER");
			TextChangeEventAdapter textChangeAdapter = new TextChangeEventAdapter(field);
			textChangeAdapter.addTextListener(textListener);							
		}
		
		{
			// Metasuffix offers the Integers 0 and 1, shown through label.metasuffix.N resources
			// and stored as the Integer, like the cube choice.
			ListComboBoxModel metasuffixModel = new ListComboBoxModel();
			metasuffixModel.add(new Integer(0));
			metasuffixModel.add(new Integer(1));
			JComboBox metasuffixTypes = new JComboBox(metasuffixModel);
			metasuffixTypes.addFocusListener(UIUtilities_CMP.getFocusEventListener());
			metasuffixTypes.setRenderer(new NestedListCellRenderer() {
				public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					if (value instanceof Number) {
						value = RB.getString(RBKEY+"label.metasuffix."+value);
					}
					return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				}
			});
			setComponent("METASUFFIX", metasuffixTypes);
			metasuffixTypes.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						Object o = e.getItem();
						final String id = "METASUFFIX";
						getOptions().put(id, o);
					}
				}
			});				
		}
		
		
		// One row per options key in map order, so CUBE is row 0 and METASUFFIX is row 6; the
		// first row gets a top inset of 9 and later rows 6.
		int i=0;
		int top = 9;
		Iterator iterator = _options.keySet().iterator();
		while (iterator.hasNext()) {
			String key = (String)iterator.next();
			Component c = getComponent(key);
			
			// The label key is the lower-cased option key, e.g. OLAP_HOST reads
			// RiskOptionsOLAPTab.label.olap_host.
			String s = RB.getString(RBKEY+"label."+key.toLowerCase());
			JLabel label = new JLabel(s);
			insets = new Insets(top, 9, 0, 0);
			GridBag.addTo(panel, label, 0, i, 1, 1, 0, 0, insets);
			
			insets = new Insets(top, 3, 0, 9);
			GridBag.addTo(panel, c, 1, i++, 2, 1, .7, 0, insets);
			
			
			top = 6;
			// cube name and schema stay in the options but are not shown
			if ("CUBE_NAME".equals(key) || "OLAPSCHEMA".equals(key)) {
				c.setVisible(false);
				label.setVisible(false);
			}
		}		
		
		{
			String text = RB.getString(RBKEY+"button.reset");
			AbstractButton button = new JButton(text);
			button.setActionCommand("reset");
			ActionAdapter actionAdapter = new ActionAdapter(this);
			button.addActionListener(actionAdapter);
			insets = new Insets(top, 9, 9, 9);
			GridBag.addTo(panel, button, 0, i++, 1, 1, 0, 0, GridBagConstraints.FIRST_LINE_START, 0, insets);
			// An empty label with weights 1 and 1 spanning four columns takes all spare space,
			// which keeps the rows and the reset button at the top left.
			GridBag.addTo(panel, new JLabel(), 0, i++, 4, 1, 1, 1, insets);
			
		}
		
		return panel;
	}
	
	
	/**
	 * Gives the section of the shared RiskOptions this tab writes to; on OK the prompt copies
	 * every entry of getOptions() into it, the still-null ones included.
	 */
	public Map getOptions(RiskOptions options) {
		return options.getOutputOptions();
	}	
			
	
	
	/**
	 * Opens a modal remote chooser, limited to single directories and starting at the field's
	 * trimmed text. On confirmation it writes the chosen folder's display path, ending in a slash,
	 * into the field, whose text listener then stores it as OUTFOLDER.
	 */
	protected void browseForSASFolder(JTextField field) {
		
		java.util.Map types = new LinkedHashMap();

		try {			
			UserContextInterface user = MainView.getView().getSession().getUserContext();
			String path = field.getText();
			path = path == null ? "" : path.trim();
			InformationServicesSelectorPanel panel = new InformationServicesSelectorPanel(path, user, types, false);
			panel.setSelectionMode(BaseRemoteFileSelectorPanel.DIRECTORIES_ONLY);
			panel.setMultiSelectionEnabled(false);
			Window parent = JWindowBuilder.getTopLevelWindow(getComponent());
			RemoteFileSelectorDialog dialog = null;
			String title = RB.getString(RBKEY+"label.outfolder"); 
			// The chooser needs a Frame or a Dialog owner; any other top-level window falls
			// through to the Dialog cast.
			if (parent instanceof Frame) {
				dialog = new RemoteFileSelectorDialog((Frame) parent, title, true, 2, panel);
			}
			else {
				dialog = new RemoteFileSelectorDialog((Dialog) parent, title, true, 2, panel);
			}
			dialog.setVisible(true);
	
			if (!panel.isCancelled()) {
				List objects = panel.getSelectedItemObjects();
				// A null or empty selection leaves metadata null, so the field keeps its text.
				int size = (objects != null) ? objects.size() : 0;
				InformationServicesFileMetadata metadata = (size == 0) ? null : (InformationServicesFileMetadata) objects.get(0);
	
				if (metadata != null) {
					String location =  metadata.getLocation();
					PathUrl url = new PathUrl(location);
					String text = url.getDisplayPath();
					// A display path of /Risk/Out becomes /Risk/Out/, while /Risk/Out/ is kept as
					// it is.
					text = text.endsWith("/") ? text : text + "/";
					field.setText(text);
				}
			}
		}
		catch (RiskException e) {
			// Failures from the session or the chooser are shown in a message dialog instead of
			// propagating.
			UIUtilities.showMessageDialog(getComponent(), e.getMessage());
		}
	}		
	
}

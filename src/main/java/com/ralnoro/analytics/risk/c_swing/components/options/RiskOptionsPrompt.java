/*
 * Shows a modal prompt with one tab per option group and gathers their edits into a single
 * RiskOptions on OK. The constructor checks whether the item is a Project and takes the project's
 * options, falling back to the environment's. It also fixes the ordered tab ids. getTabbedPane
 * creates each tab by reflection from the name RiskOptions<Id>Tab, passing either the options
 * alone or the project and the options. doOK saves every tab built so far and merges its map into
 * that tab's section of the shared options, then runs the base OK handling.
 */
package com.ralnoro.analytics.risk.c_swing.components.options;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.event.JTabbedPaneItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.RiskOptions;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.PromptBuilder;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.cmnbtns.DatasetBrowseButton;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class RiskOptionsPrompt extends PromptBuilder {
	
	
	

	private Map _options;
	private RiskItem _item;
	/**
	 * Ordered tab ids; index i here matches tab index i in the tabbed pane.
	 */
	private com.ralnoro.analytics.risk.c_shared.util.Enum _tabs;
	private JTabbedPane _tabbedPane;		
	private RiskOptions _riskOptions;
	private Project _project;
	/**
	 * Every tab object built so far, in creation order; doOK walks this list to save and merge
	 * each one.
	 */
	private java.util.List _list = new ArrayList();
	/**
	 * Created only by createOptionDSPanel, which runs only when there is a project.
	 */
	protected JTextField _riskOptionsDSTextField;
	
	
	public RiskOptionsPrompt(View view, RiskItem item) {
		
		// The view's top-level window must be a Frame, or this cast fails.
		super((Frame)getTopLevelWindow(view.getComponent()));
		
		_item = item;
		_project =  ClassOp.isA(item.getObjectClass(), Project.class) ? (Project)item.getObject() : null;
		
		// The project's options win; when the project has none, or the item is not a project, the
		// environment's options are used, and a RiskException is rethrown unchecked.
		try {
			_riskOptions = null;
			if (_project != null)
				_riskOptions = _project.getProjectOptions();
			if (_riskOptions == null)
				_riskOptions = item.getEnvironment().getRiskOptions();
		}
		catch (RiskException e) {
			throw new RuntimeException(e);
		}
		
		// With a project the ids are Analysis, Tables, Formats and OLAP; without one, System is
		// added as a fifth id.
		StringBuffer buffer = new StringBuffer("Analysis;Tables;Formats");
		buffer.append(";OLAP");
		if (_project == null)
			buffer.append(";System"); // always last
		
		_tabs = new com.ralnoro.analytics.risk.c_shared.util.Enum(buffer.toString());
				
	}	
	
	
	public RiskItem getRiskItem() {
		return _item;
	}
	
	
	public RiskObject getRiskObject() {
		return null;
	}
	
	

	protected JPanel createOptionDSPanel() {
		
		_riskOptionsDSTextField = new JTextField();
		_riskOptionsDSTextField.setColumns(41);
		String txt = getRB().getString("RiskOptionsPrompt.option.dataset.tip");
		// Newlines in the resource text become <br> tags inside HTML, so the tooltip shows on
		// several lines.
		txt = "<html><body>"+txt.replace("\n", "<br>")+"</body></html>";
		_riskOptionsDSTextField.setToolTipText(txt);
		
		JLabel optionDSLabel 		= new JLabel (getRB().getString("RiskOptionsPrompt.option.dataset.label.txt"));
		// The browse button starts from the field's current text and writes the chosen dataset
		// name back into it.
		JButton dsbrowse 			= new DatasetBrowseButton(null, true, false) {
			public String preSelectedName() {
				return _riskOptionsDSTextField == null ? null : _riskOptionsDSTextField.getText();
			}
			public void setSelectedName(String name) {
				_riskOptionsDSTextField.setText(name);
			}
		};
		
		// Prefilled only when the project already names a non-empty options dataset.
		if (_project != null) {
			String outputDS = _project.getOptionsDatasetName();
			if (!StringUtility.isNullOrEmpty(outputDS)) {
				_riskOptionsDSTextField.setText(outputDS);
			}
		}
		
		JPanel optionsDSPanel = new JPanel(new GridBagLayout());
		optionsDSPanel.setBorder(BorderFactory.createEmptyBorder(7, 0, 10, 0));
		
		GridBag.addTo(optionsDSPanel, optionDSLabel,				0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);
		GridBag.addTo(optionsDSPanel, _riskOptionsDSTextField,		1, 0, 2, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 7, 0, 7));
		GridBag.addTo(optionsDSPanel, dsbrowse,						3, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE);			
		
		return optionsDSPanel;
	}
	
	protected Component createPromptContents() {
		
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
		
		
		if (_project != null)
			panel.add(createOptionDSPanel(), BorderLayout.NORTH);
		
		panel.add(getTabbedPane(), BorderLayout.CENTER);
		
		pack();
		
		return panel;
	}
	

	private JTabbedPane getTabbedPane() {

		if (_tabbedPane != null)
			return _tabbedPane;

		_tabbedPane = new JTabbedPane();

		String rbkey = getRBKEY();
		ResourceBundle rb = getRB();

		// For each id, the title is read from tab.<lower-case id>.label and a JLabel placeholder
		// is added, then swapped for the built tab; e.g. OLAP loads RiskOptionsOLAPTab, and any
		// creation failure becomes a RuntimeException.
		for (int i = 0; i < _tabs.size(); i++) {

			String id = _tabs.valueOf(i);
			String name = id.toLowerCase();
			name = rb.getString(rbkey + "tab." + name + ".label");
			_tabbedPane.add(name, new JLabel());

			try {
				name = Character.toUpperCase(id.charAt(0)) + id.substring(1);
				RiskOptionsTab tab;
				
				if (_project == null) {
					tab = (RiskOptionsTab) ClassOp.create(RiskOptionsTab.class.getPackage().getName() + ".RiskOptions" + name + "Tab", new Object[] { getRiskOptions() });
				} else {
					tab = (RiskOptionsTab) ClassOp.create(RiskOptionsTab.class.getPackage().getName() + ".RiskOptions" + name + "Tab", new Object[] { _project, getRiskOptions() });
				}

				_list.add(tab);
				_tabbedPane.setComponentAt(i, tab.getComponent());
			} 
			
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		// Setup tabbedPane ItemListener support
		ItemEventAdapter adapter = new JTabbedPaneItemEventAdapter(_tabbedPane);
		adapter.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				if (ItemEvent.SELECTED == event.getStateChange()) {
					processTabSelection(event);
				}
			}
		});

		_tabbedPane.setSelectedIndex(0);
		return _tabbedPane;
	}

	
	/**
	 * Builds the selected tab on demand while it still holds a JLabel placeholder; the pane comes
	 * from the event's adapter, or from getTabbedPane when the event is null.
	 */
	protected void processTabSelection(ItemEvent event) {
		
		JTabbedPane tabbedPane;
		
		if (event != null) {
			ItemEventAdapter adapter = (ItemEventAdapter)event.getSource();
			tabbedPane = (JTabbedPane)adapter.getEventSource();
		}
		
		else {
			tabbedPane = getTabbedPane();
		}
		
		int index = tabbedPane.getSelectedIndex();
		String id = _tabs.valueOf(index);
		Component c = tabbedPane.getSelectedComponent();
		
		// a JLabel is the placeholder of a tab not yet built
		if (c instanceof JLabel) {
			
			try {
				
				RiskOptionsTab tab;
				String name = Character.toUpperCase(id.charAt(0)) + id.substring(1);
				
				if (_project == null) {
					tab = (RiskOptionsTab)ClassOp.create(RiskOptionsTab.class.getPackage().getName()+".RiskOptions"+name+"Tab", new Object[]{getRiskOptions()});
				}
				
				else {
					tab = (RiskOptionsTab)ClassOp.create(RiskOptionsTab.class.getPackage().getName()+".RiskOptions"+name+"Tab", new Object[]{_project, getRiskOptions()});
				}
				
				_list.add(tab);
				tabbedPane.setComponentAt(index, tab.getComponent());
			}
			
			catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}
	
	@Override		
	public void doOK() {
			
		// Each tab saves first, and only then are its entries copied into the section of the
		// shared options that it names.
		for (int i=0;i<_list.size();i++) {
			RiskOptionsTab tab = (RiskOptionsTab)_list.get(i);
			tab.save();
			Map options = tab.getOptions(getRiskOptions());
			Map tabOptions = tab.getOptions();
			options.putAll(tabOptions);
		}
		
		// The dataset field exists only for a project, which matches this guard.
		if (_project != null) {
			_project.setOptionsDatasetName(_riskOptionsDSTextField.getText());
		}
		
		// The base OK handling runs last, after the options have been filled.
		super.doOK();

	}	
	
	/**
	 * The same instance is handed to every tab and receives their merged values in doOK.
	 */
	public RiskOptions getRiskOptions() {
		return _riskOptions;
	}
	
}

package com.ralnoro.analytics.risk.c_swing.components.env;

import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.event.JTabbedPaneItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.PromptBuilder;
import com.ralnoro.analytics.risk.c_swing.components.View;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.NestedTreeCellRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

/**
 * Read-only properties prompt for one environment. It has two tabs, general and locations, and
 * each tab's contents are built only when that tab is first selected.
 */
public class EnvironmentPropertiesPrompt extends PromptBuilder {
	/** Item for which the prompt is being shown */
	private RiskItem _item;
	/** Tab pane */
	private JTabbedPane _tabbedPane;
	/** Internal tab enumeration */
	private com.ralnoro.analytics.risk.c_shared.util.Enum _tabs = new com.ralnoro.analytics.risk.c_shared.util.Enum("general;locations");
	/** Tree renderer to show inherited environments */
	private TreeCellRenderer _cellRenderer = new NestedTreeCellRenderer() {
		// Built once from the resource bundle. It receives the name with libref as {0} and the
		// path as {1}, and the same argument array is refilled for every cell.
		private MessageFormat _format = new MessageFormat(EnvironmentPropertiesPrompt.this.getRB().getString("EnvironmentPropertiesPrompt.tab.general.inherit.tree.format"));
		private Object[] _args = new Object[2];

		@Override
		public Component getTreeCellRendererComponent(JTree tree,
				Object value, boolean selected, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			// If the value is not an Environment or a lookup throws, the exception is ignored and
			// the unchanged value is handed to the default renderer.
			try {
				// Get environment
				Environment env = (Environment) value;

				// Set up arguments for name formatter
				_args[0] = env.getNameWithLibRef();
				_args[1] = env.getPath();

				// Format name for the root item
				if (row == 0) {
					value = _args[0];
				}
				// Format name for other items
				else {
					value = _format.format(_args);
				}
			} catch (Exception e) {
				// Ignore exception
			}

			// Disable selection highlight
			selected = false;

			// Create component and get rid of icons
			JLabel label = (JLabel) super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			// Icons are cleared after the super call because the super call may assign them.
			label.setIcon(null);
			return label;
		}
	};

	/**
	 * Create a new prompt with the given view and item for which the prompt is
	 * to be shown.
	 * 
	 * @param view View
	 * @param item item for which the prompt is being shown
	 */
	public EnvironmentPropertiesPrompt(View view, RiskItem item) {
		// The view's top-level window must be a Frame, or this cast throws ClassCastException.
		super((Frame) getTopLevelWindow(view.getComponent()));

		// Record the item
		_item = item;

		// Set size of prompt and create the buttons
		setSize(new Dimension(560, 400));
		// There is no Cancel, since this prompt edits nothing.
		setPromptButtonTypes(new String[] { "OK", "Help" });
	}

	/**
	 * Returns the environment item for this prompt.
	 * 
	 * @return environment item
	 */
	@Override
	public RiskItem getRiskItem() {
		return _item;
	}

	/**
	 * @see com.ralnoro.analytics.risk.c_swing.components.PromptBuilder#createContents()
	 */
	@Override
	protected Component createContents() {
		Component c = super.createContents();

		// Get resource bundle
		String rbkey = getRBKEY();
		ResourceBundle rb = getRB();

		// Create message format object with title
		MessageFormat format = ResourceManager.getMessageFormat(rb.getString(rbkey + "title"));

		// Set the title of the prompt
		String name = _item.getEnvironment().getNameWithLibRef();
		// The title format takes the environment name with libref as its only argument.
		setTitle(format.format(new Object[] { name }));
		return c;
	}

	/**
	 * Create the prompt component with padding to the borders.
	 * 
	 * @see com.ralnoro.analytics.risk.c_swing.components.PromptBuilder#createPromptContents()
	 */
	@Override
	protected Component createPromptContents() {
		JPanel panel = new JPanel(new BorderLayout());
		// The top inset is 14 against 7 on the other sides, which leaves extra space above the
		// tabs.
		panel.setBorder(BorderFactory.createEmptyBorder(14, 7, 7, 7));
		panel.add(getTabbedPane(), BorderLayout.CENTER);
		return panel;
	}

	/**
	 * Get the tab pane.
	 * 
	 * @return tab pane
	 */
	protected JTabbedPane getTabbedPane() {
		// The pane is created once. processTabSelection relies on getting this same instance back
		// when it is called with a null event.
		if (_tabbedPane != null) {
			return _tabbedPane;
		}

		// Create tab pane
		_tabbedPane = new JTabbedPane();

		// Get resource bundle
		String rbkey = getRBKEY();
		ResourceBundle rb = getRB();

		// Listen for tab selection
		ItemEventAdapter adapter = new JTabbedPaneItemEventAdapter(_tabbedPane);
		// The listener is attached before any tab is added, so every selection change from here on
		// goes through processTabSelection.
		adapter.addItemListener(new ItemListener() {
			/*
			 * @see
			 * java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent
			 * )
			 */
			@Override
			public void itemStateChanged(ItemEvent event) {
				// Deselection of the previous tab is ignored; only the newly selected tab is acted
				// on.
				if (ItemEvent.SELECTED == event.getStateChange())
					processTabSelection(event);
			}
		});

		// Add the empty component to the tabs
		for (Iterator i = _tabs.iterator(); i.hasNext();) {
			String name = (String) i.next();
			// The first character is lowercased to form the bundle key. For example "Locations"
			// gives "locations", which gives rbkey + "tab.locations.label".
			name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
			name = rb.getString(rbkey + "tab." + name + ".label");
			// The empty JLabel is a placeholder. processTabSelection builds a tab only while its
			// component is still a JLabel, so each tab is built at most once.
			_tabbedPane.add(name, new JLabel());
		}

		// Select the first (0) tab
		_tabbedPane.setSelectedIndex(0);
		return _tabbedPane;
	}

	/**
	 * When a tab is selected, lazy load its contents.
	 * 
	 * @param event tab selection event
	 */
	protected void processTabSelection(ItemEvent event) {
		// Determine if tab resulted from User selection
		JTabbedPane tabbedPane;
		// A null event is accepted and falls back to this prompt's own tab pane.
		if (event != null) {
			ItemEventAdapter adapter = (ItemEventAdapter) event.getSource();
			tabbedPane = (JTabbedPane) adapter.getEventSource();
		} else {
			tabbedPane = getTabbedPane();
		}

		// Get selected component
		int index = tabbedPane.getSelectedIndex();
		// The tab index is mapped through _tabs, so the tab order must match the order
		// "general;locations".
		String id = _tabs.valueOf(index);
		Component c = tabbedPane.getSelectedComponent();

		// If selected component is a label then create contents
		if (c instanceof JLabel) {
			// Any id other than "general" builds the locations tab.
			c = "general".equals(id) ? createGeneralTab() : createLocationsTab();
			tabbedPane.setComponentAt(index, c);
		}
	}

	/**
	 * Create the general tab.
	 * 
	 * @return control
	 */
	protected Component createGeneralTab() {
		JPanel panel = new JPanel();
		Insets insets = new Insets(7, 7, 7, 7);

		// Get resource bundle
		String rbkey = getRBKEY();
		ResourceBundle rb = getRB();

		// Dimensions of grid panel
		int columns = 0;
		int rows = 0;

		// Description of environment
		String name;
		String description;

		// Get data about the environment being viewed
		try {
			// The RiskException is rethrown unchecked because this method declares no exceptions,
			// and the tab is not built.
			Environment env = _item.getEnvironment();
			name = env.getNameWithLibRef();
			description = env.getDescription();
		} catch (RiskException e) {
			throw new RuntimeException(e);
		}

		// Augment label with a colon
		JLabel label = new JLabel(rb.getString(rbkey + "tab.general.name.label") + ":");
		GridBag.addTo(panel, label, columns, rows, 1, 1, 0, 0, insets);

		// Append the name and increment the row
		label = new JLabel(name);
		// ++columns puts the value in column 1. The column is reset to 0 at the start of each row.
		GridBag.addTo(panel, label, ++columns, rows, 2, 1, 1, 0, insets);
		rows += 1;
		columns = 0;

		// Augment label with a colon
		label = new JLabel(rb.getString(rbkey + "tab.general.description.label") + ":");
		GridBag.addTo(panel, label, columns, rows, 1, 1, 0, 0, insets);

		// Append the description and increment the row
		label = new JLabel(description);
		GridBag.addTo(panel, label, ++columns, rows, 2, 1, 1, 0, insets);
		rows += 1;
		columns = 0;

		// Augment label with a colon
		label = new JLabel(rb.getString(rbkey + "tab.general.type.label") + ":");
		GridBag.addTo(panel, label, columns, rows, 1, 1, 0, 0, insets);

		// Append the type and increment the row
		label = new JLabel(rb.getString(rbkey + "tab.general.type.label.value"));
		GridBag.addTo(panel, label, ++columns, rows, 2, 1, 1, 0, insets);
		rows += 1;
		columns = 0;

		// Augment label with a colon
		label = new JLabel(rb.getString(rbkey + "tab.general.inherit.label") + ":");
		// The inherit label sits alone on its row, spanning two cells, and the tree goes on the
		// row below it.
		GridBag.addTo(panel, label, columns, rows, 2, 1, 0, 0, insets);
		rows += 1;

		// Create tree model for the environment
		JTree jtree = new JTree(new EnvironmentTreeModel(_item.getEnvironment()));

		// Set custom tree cell renderer
		jtree.setCellRenderer(_cellRenderer);
		// Post-increment: the tree takes the current row.
		GridBag.addTo(panel, new JScrollPane(jtree), columns, rows++, 4, 1, 1, 1, insets);

		// Expand all tree rows
		for (int i = 0; i < jtree.getRowCount(); i++) {
			jtree.expandRow(i);
		}

		return panel;
	}

	/**
	 * Create the locations tab.
	 * 
	 * @return control
	 */
	protected Component createLocationsTab() {
		JPanel panel = new JPanel();
		JPanel permanent = new JPanel();
		JPanel temporary = new JPanel();
		Insets insets = new Insets(7, 7, 7, 7);

		// Get resource bundle
		String rbkey = getRBKEY();
		ResourceBundle rb = getRB();

		// Size the panels
		GridBag.addTo(panel, permanent, 0, 0, 1, 1, 1.0, 0.5, insets);
		GridBag.addTo(panel, temporary, 0, 1, 1, 1, 1.0, 0.5, insets);

		// Dimensions of grid panel
		int columns = 0;
		int rows = 0;

		// Local variables
		String[] path = new String[2];
		String[] outpath = new String[2];
		String name;
		Environment env;

		// Get data about the environment being viewed
		try {
			env = _item.getEnvironment();
			path[0] = env.getPath();
			path[1] = env.getTempPath();
			outpath[0] = env.getOutputPath();
			outpath[1] = env.getTempOutPath();
			name = env.getNameNoLibRef();
		} catch (RiskException e) {
			// The stack trace of the RiskException is carried as the message text of the
			// RuntimeException, not as its cause.
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw, true);
			e.printStackTrace(pw);
			throw new RuntimeException(sw.toString());
		}

		// Set permanent panel title
		String title = rb.getString(rbkey + "tab.locations.permanent.title");
		permanent.setBorder(BorderFactory.createTitledBorder(title));

		// Augment label with a colon
		JLabel label = new JLabel(rb.getString(rbkey + "tab.locations.permanent.label.location") + ":");
		GridBag.addTo(permanent, label, columns, rows, 1, 1, 0, 0, insets);

		// Append the path and increment the row
		label = new JLabel(path[0]);
		GridBag.addTo(permanent, label, ++columns, rows, 1, 1, 1, 0, insets);
		rows += 1;
		columns = 0;

		// Augment label with a colon
		label = new JLabel(rb.getString(rbkey + "tab.locations.permanent.label.outpath") + ":");
		GridBag.addTo(permanent, label, columns, rows, 1, 1, 0, 0, insets);

		// Append the output path
		label = new JLabel(outpath[0]);
		GridBag.addTo(permanent, label, ++columns, rows, 1, 1, 1, 0, insets);

		// Set temporary panel title
		title = rb.getString(rbkey + "tab.locations.temporary.title");
		temporary.setBorder(BorderFactory.createTitledBorder(title));
		// The temporary panel has its own grid, so the counters start again at 0,0.
		columns = 0;
		rows = 0;

		// Augment label with a colon
		label = new JLabel(rb.getString(rbkey + "tab.locations.temporary.label.name") + ":");
		GridBag.addTo(temporary, label, columns, rows, 1, 1, 0, 0, insets);

		// Append the environment name and increment the row
		label = new JLabel(name);
		GridBag.addTo(temporary, label, ++columns, rows, 1, 1, 1, 0, insets);
		rows += 1;
		columns = 0;

		// Augment label with a colon
		label = new JLabel(rb.getString(rbkey + "tab.locations.temporary.label.location") + ":");
		GridBag.addTo(temporary, label, columns, rows, 1, 1, 0, 0, insets);

		// Append the path and increment the row
		label = new JLabel(path[1]);
		GridBag.addTo(temporary, label, ++columns, rows, 1, 1, 1, 0, insets);
		rows += 1;
		columns = 0;

		// Augment label with a colon
		label = new JLabel(rb.getString(rbkey + "tab.locations.temporary.label.outpath") + ":");
		GridBag.addTo(temporary, label, columns, rows, 1, 1, 0, 0, insets);

		// Append the output path
		label = new JLabel(outpath[1]);
		GridBag.addTo(temporary, label, ++columns, rows, 1, 1, 1, 0, insets);

		return panel;
	}
}

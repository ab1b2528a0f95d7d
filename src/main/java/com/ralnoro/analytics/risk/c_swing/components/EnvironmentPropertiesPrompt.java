package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.event.JTabbedPaneItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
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
 * Prompt to display properties of the selected environment.
 * 
 */
public class EnvironmentPropertiesPrompt extends PromptBuilder {

    private View _view;

    // Selected environment
    private RiskItem _item;

    // Lazily created tab pane
    private JTabbedPane _tabbedPane;

    // Enumeration of tabs in the JTabbedPane. Note that this enumeration, other than
    // restricting the tab set to "general" and "locations", is only used in
    // getTabbedPane() and processTabSelection().
    private com.ralnoro.analytics.risk.c_shared.util.Enum _tabs = new com.ralnoro.analytics.risk.c_shared.util.Enum("general;locations");

    // Renderer set on the inheritance tree in the general tab
    private TreeCellRenderer _cellRenderer = new NestedTreeCellRenderer() {

        // Formats a label with the environment's name and path
        private MessageFormat _format = new MessageFormat(getRB().getString("EnvironmentPropertiesPrompt.tab.general.inherit.tree.format"));

        // Arguments supplied to the label's format()
        private Object[] _args = new Object[2];

        // The root row shows only the name with libref. Other rows are filled from the resource
        // pattern with {0} = name with libref and {1} = path. If the value is not an Environment
        // or a getter throws, the value is rendered as passed in. _args is shared and overwritten
        // on every call, so it holds valid data only during a call.
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            try {
                Environment env = (Environment) value;
                _args[0] = env.getNameWithLibRef();
                _args[1] = env.getPath();
                if (row == 0) {
                    value = _args[0];
                } else {
                    value = _format.format(_args);
                }
            } catch (Exception ignore) {
            }
            // Every row is rendered as unselected, so clicks never show a highlight.
            selected = false; // Disable tree selection
            JLabel l = (JLabel) super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            l.setIcon(null); // Hack to hide the default tree node icon
            return l;
        }
    };

    /**
     * Constructor
     * 
     * @param view
     *            the owning view
     * @param item
     *            the item whose environment is shown
     */
    public EnvironmentPropertiesPrompt(View view, RiskItem item) {
        // The view's component must sit in a Frame, or this cast throws ClassCastException.
        super((Frame) getTopLevelWindow(view.getComponent()));
        _view = view;
        _item = item;
        setSize(new Dimension(560, 400));
        // The prompt is read-only, so it has only OK and Help and no Cancel.
        setPromptButtonTypes(new String[] { "OK", "Help" });
    }

    /**
     * Accessor (read) for RiskItem field.
     * 
     * @return RiskItem
     */
    public RiskItem getRiskItem() {
        return _item;
    }

    /**
     * Overridden to set a formatted title.
     * 
     * @return the created contents
     */
    @Override
    protected Component createContents() {
        // The base contents are built first, then the title is set. The environment's name with
        // libref fills the title pattern's {0}.
        Component c = super.createContents();
        String rbkey = getRBKEY();
        ResourceBundle rb = getRB();
        MessageFormat format = ResourceManager.getMessageFormat(rb.getString(rbkey + "title"));
        String name = _item.getEnvironment().getNameWithLibRef();
        setTitle(format.format(new Object[] { name }));
        return c;
    }

    /**
     * Overridden for properties ui contents.
     * 
     * @return base container with prompt contents
     */
    @Override
    protected Component createPromptContents() {
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(14, 7, 7, 7));
        panel.add(getTabbedPane(), BorderLayout.CENTER);
        return panel;
    }

    /**
     * Factory method to create the tabbed pane.
     * 
     * This method contains minimal logic for creating the tabs. It is the responsibility of processTabSelection() to
     * instantiate the correct tab panel.
     * 
     * @return (never null)
     */
    protected JTabbedPane getTabbedPane() {
        // The pane is built once. Later calls, including processTabSelection(null), get the same
        // pane.
        if (null != _tabbedPane) {
            return _tabbedPane;
        }
        _tabbedPane = new JTabbedPane();
        String rbkey = getRBKEY();
        ResourceBundle rb = getRB();

        // The item listener checks to see if the tab has already been created
        ItemEventAdapter adapter = new JTabbedPaneItemEventAdapter(_tabbedPane);
        // The listener is attached before the tabs are added so that the initial selection made
        // below can reach processTabSelection.
        adapter.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent ie) {
                if (ItemEvent.SELECTED == ie.getStateChange()) {
                    processTabSelection(ie);
                }
            }
        });

        String name;
        for (Iterator iterator = _tabs.iterator(); iterator.hasNext();) {
            name = (String) iterator.next();
            // The first letter is lower-cased to form the key, for example "Locations" gives rbkey
            // + "tab.locations.label".
            name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
            name = rb.getString(rbkey + "tab." + name + ".label");
            // Each tab starts as an empty JLabel placeholder. Its real contents are built the
            // first time the tab is selected.
            _tabbedPane.add(name, new JLabel());
        }
        // Selects the first tab, "general", so it is the one shown when the prompt opens.
        _tabbedPane.setSelectedIndex(0);
        return _tabbedPane;
    }

    /**
     * Replaces the selected tab's placeholder label with the real tab contents.
     * 
     * @param itemEvent
     *            the selection event, or null to use this prompt's tabbed pane
     */
    protected void processTabSelection(ItemEvent itemEvent) {
        JTabbedPane tabbedPane;
        if (null != itemEvent) {
            Object source = itemEvent.getSource();
            ItemEventAdapter adapter = (ItemEventAdapter) source;
            // The event source must be an ItemEventAdapter whose event source is the JTabbedPane.
            tabbedPane = (JTabbedPane) adapter.getEventSource();
        } else {
            tabbedPane = getTabbedPane();
        }
        int index = tabbedPane.getSelectedIndex();
        // The tab index maps to its _tabs name, which relies on getTabbedPane adding tabs in _tabs
        // order.
        String tabName = _tabs.valueOf(index);
        Component c = tabbedPane.getSelectedComponent();
        // NB: The important part here is that c is a JLabel. A label is set in the tabbedPane as a place holder for
        //     each component. When the tab is selected, the label is replaced with the tab component itself.
        if (c instanceof JLabel) {
            // Any name other than "general" gets the locations tab.
            if ("general".equals(tabName)) {
                c = createGeneralTab();
            } else {
                c = createLocationsTab();
            }
            // After the placeholder is replaced, the tab no longer holds a JLabel, so each tab's
            // contents are built at most once.
            tabbedPane.setComponentAt(index, c);
        }
    }

    /**
     * Creates the "general" tab.
     */
    protected Component createGeneralTab() {
        JPanel panel = new JPanel();
        Insets insets = new Insets(7, 7, 7, 7);
        String rbkey = getRBKEY();
        ResourceBundle rb = getRB();
        String name, description;
        try {
            Environment env = _item.getEnvironment();
            name = env.getNameWithLibRef();
            description = env.getDescription();
        } catch (RiskException r) {
            // createGeneralTab cannot throw a checked exception, so a RiskException is rethrown
            // unchecked.
            throw new RuntimeException(r);
        }

        // name
        JLabel label = new JLabel(rb.getString(rbkey + "tab.general.name.label") + ":");
        GridBag.addTo(panel, label, 0, 0, 1, 1, 0.0, 0.0, insets);
        label = new JLabel(name);
        GridBag.addTo(panel, label, 1, 0, 2, 1, 1.0, 0.0, insets);

        // description
        label = new JLabel(rb.getString(rbkey + "tab.general.description.label") + ":");
        GridBag.addTo(panel, label, 0, 1, 1, 1, 0.0, 0.0, insets);
        label = new JLabel(description);
        GridBag.addTo(panel, label, 1, 1, 2, 1, 1.0, 0.0, insets);

        // type
        label = new JLabel(rb.getString(rbkey + "tab.general.type.label") + ":");
        GridBag.addTo(panel, label, 0, 2, 1, 1, 0.0, 0.0, insets);
        // The type value is a fixed resource string and is not read from the environment.
        label = new JLabel(rb.getString(rbkey + "tab.general.type.label.value"));
        GridBag.addTo(panel, label, 1, 2, 2, 1, 1.0, 0.0, insets);

        // environment inheritance tree
        label = new JLabel(rb.getString(rbkey + "tab.general.inherit.label") + ":");
        GridBag.addTo(panel, label, 0, 3, 2, 1, 0.0, 0.0, insets);
        JTree tree = new JTree(new EnvironmentTreeModel(_item.getEnvironment()));
        tree.setCellRenderer(_cellRenderer);
        // The label spans 2 columns, and the tree's scroll pane spans 4 columns and takes all
        // spare width and height.
        GridBag.addTo(panel, new JScrollPane(tree), 0, 4, 4, 1, 1.0, 1.0, insets);

        // expands all rows
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }

        return panel;
    }

    /**
     * Creates the "locations" tab.
     */
    protected Component createLocationsTab() {
        // Main holder for permanent and temporary panels
        JPanel panel = new JPanel();

        // Panel for permanent information
        JPanel permanent = new JPanel();

        // Panel for temporary information
        JPanel temporary = new JPanel();

        Insets insets = new Insets(7, 7, 7, 7);
        String rbkey = getRBKEY();
        ResourceBundle rb = getRB();

        // permanent and temporary positioning
        GridBag.addTo(panel, permanent, 0, 0, 1, 1, 1, 0.5, insets);
        // Each panel has weighty 0.5, so the permanent and temporary panels split the vertical
        // space evenly.
        GridBag.addTo(panel, temporary, 0, 1, 1, 1, 1, 0.5, insets);

        // default values from environment
        String[] path = new String[2], outpath = new String[2];
        String name;
        try {
            Environment env = _item.getEnvironment();
            path[0] = env.getPath();
            path[1] = env.getTempPath();
            outpath[0] = env.getOutputPath();
            outpath[1] = env.getTempOutPath();
            name = env.getNameNoLibRef();

        } catch (RiskException r) {
            // The RuntimeException carries the stack trace text as its message, not as a chained
            // cause.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            r.printStackTrace(pw);
            throw new RuntimeException(sw.toString());
        }

        // Permanent portion.
        String title = rb.getString(rbkey + "tab.locations.permanent.title");
        permanent.setBorder(BorderFactory.createTitledBorder(title));
        JLabel label = new JLabel(rb.getString(rbkey + "tab.locations.permanent.label.location") + ":");
        GridBag.addTo(permanent, label, 0, 0, 1, 1, 0.0, 0.0, insets);
        label = new JLabel(path[0]);
        GridBag.addTo(permanent, label, 1, 0, 1, 1, 1.0, 0.0, insets);

        label = new JLabel(rb.getString(rbkey + "tab.locations.permanent.label.outpath") + ":");
        GridBag.addTo(permanent, label, 0, 1, 1, 1, 0.0, 0.0, insets);
        label = new JLabel(outpath[0]);
        GridBag.addTo(permanent, label, 1, 1, 1, 1, 1.0, 0.0, insets);

        // Temporary portion.
        title = rb.getString(rbkey + "tab.locations.temporary.title");
        temporary.setBorder(BorderFactory.createTitledBorder(title));
        label = new JLabel(rb.getString(rbkey + "tab.locations.temporary.label.name") + ":");
        GridBag.addTo(temporary, label, 0, 0, 1, 1, 0.0, 0.0, insets);
        label = new JLabel(name);
        GridBag.addTo(temporary, label, 1, 0, 1, 1, 1.0, 0.0, insets);
        label = new JLabel(rb.getString(rbkey + "tab.locations.temporary.label.location") + ":");
        GridBag.addTo(temporary, label, 0, 1, 1, 1, 0.0, 0.0, insets);
        label = new JLabel(path[1]);
        GridBag.addTo(temporary, label, 1, 1, 1, 1, 1.0, 0.0, insets);

        label = new JLabel(rb.getString(rbkey + "tab.locations.temporary.label.outpath") + ":");
        GridBag.addTo(temporary, label, 0, 2, 1, 1, 0.0, 0.0, insets);
        label = new JLabel(outpath[1]);
        GridBag.addTo(temporary, label, 1, 2, 1, 1, 1.0, 0.0, insets);

        return panel;
    }
}

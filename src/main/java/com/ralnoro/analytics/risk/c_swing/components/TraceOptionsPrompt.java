/*
 * Dialog for editing trace options whose tabs are built only when first selected. The constructor
 * takes the TraceOptions object from the selected item's project or, failing that, from its
 * environment, and every tab edits that one object. Selecting a tab whose content is still a
 * placeholder label creates the tab class by name through reflection and remembers it. On OK each
 * created tab saves its edits into the options before the base class OK handling runs.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.event.JTabbedPaneItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Project;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.TraceOptions;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * The TraceOptionsPrompt class implements the prompt used to configure the trace
 * results options.
 *
 */
public class TraceOptionsPrompt extends PromptBuilder {

    private RiskItem _item;
    private com.ralnoro.analytics.risk.c_shared.util.Enum _tabs;
    private JTabbedPane _tabbedPane;
    private TraceOptions _traceOptions;

    /**
     * Tabs in the order they were created; tabs the user never opened are absent and are not
     * saved.
     */
    private List _list = new ArrayList(); // active tabs


    /**
     * Constructs a TraceOptionsPrompt.
     * @param   view    The View in which this TraceOptionsPrompt is constructed.
     * @param   item    The currently selected RiskItem.
     */
    public TraceOptionsPrompt(View view, RiskItem item) {
        super((Frame)getTopLevelWindow(view.getComponent()));

        _item = item;

        /*
         * Initialize the options
         */
        Project project = (ClassOp.isA(item.getObjectClass(), Project.class))
            ? (Project)item.getObject() : null;

        try {
            // An item whose object class is a Project uses the project's options; any other item
            // uses its environment's options.
            _traceOptions = (project!=null) ? project.getTraceOptions() : item.getEnvironment().getTraceOptions();
        }
        catch (RiskException e) {
            // A RiskException while reading the options is rethrown unchecked, so construction
            // fails instead of continuing without options.
            throw new RuntimeException(e);
        }

        /*
         * Create the tab controller
         */
        StringBuffer buffer = new StringBuffer("Method;Variable;Static");
        // The ids in this list drive both the tab labels and the tab class names, so adding an id
        // needs a matching resource key and a TraceOptions<Id>Tab class in this package.
        _tabs = new com.ralnoro.analytics.risk.c_shared.util.Enum(buffer.toString());
        setSize(new Dimension(580,400));
    }

    public RiskItem getRiskItem() {
        return _item;
    }

    public RiskObject getRiskObject() {
        // No RiskObject is associated with this prompt.
        return null;
    }

    protected Component createPromptContents() {

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(7,7,7,7));

        panel.add(getTabbedPane(), BorderLayout.CENTER);

        return panel;
    }

    private JTabbedPane getTabbedPane() {

        // The pane is built once and cached; later calls, including the fallback in
        // processTabSelection, reuse it.
        if (_tabbedPane != null) return _tabbedPane;

        _tabbedPane = new JTabbedPane();

        String rbkey = getRBKEY();
        ResourceBundle rb = getRB();

        ItemEventAdapter adapter = new JTabbedPaneItemEventAdapter(_tabbedPane);
        adapter.addItemListener(
            new ItemListener() {
                public void itemStateChanged(ItemEvent event) {
                    if (ItemEvent.SELECTED == event.getStateChange()) {
                        processTabSelection(event);
                  }
                }
            }
        );

        Iterator iterator = _tabs.iterator();
        String name;
        while (iterator.hasNext()) {
            name = (String)iterator.next();
            // The id's first letter is lower-cased to build the label key, e.g. Method gives the
            // key suffix tab.method.label.
            name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
            name = rb.getString(rbkey + "tab." + name + ".label");
            // Each tab starts with an empty JLabel placeholder that processTabSelection replaces
            // on first selection.
            _tabbedPane.add(name, new JLabel());
        }

        // Select the first tab
        _tabbedPane.setSelectedIndex(0);

        return _tabbedPane;

    }

    protected void processTabSelection(ItemEvent event) {

        JTabbedPane tabbedPane;
        if (event!=null) {
            ItemEventAdapter adapter = (ItemEventAdapter)event.getSource();
            tabbedPane = (JTabbedPane)adapter.getEventSource();
        }
        else {
            tabbedPane = getTabbedPane();
        }
        // The selected index maps back to the tab id because tabs were added in the same order as
        // the ids.
        int index = tabbedPane.getSelectedIndex();
        String id = _tabs.valueOf(index);

        Component c = tabbedPane.getSelectedComponent();

        // A placeholder label means the tab content has not been created yet
        if (c instanceof JLabel) {
            try {
            	// For the first tab, id Method yields the class name TraceOptionsMethodTab in this
            	// package, built with the constructor taking a RiskItem and a TraceOptions.
            	String name = Character.toUpperCase(id.charAt(0)) + id.substring(1);
                TraceOptionsTab tab = (TraceOptionsTab)ClassOp.create(
                    TraceOptionsTab.class.getPackage().getName() + ".TraceOptions" + name + "Tab",
                    new Object[] { getRiskItem(), getTraceOptions() }
                );
                _list.add(tab);
                // getComponent builds and resets the tab's UI; once the placeholder is replaced
                // this branch no longer runs for that tab.
                tabbedPane.setComponentAt(index,tab.getComponent());
            }
            catch (Exception e) {
                // Any reflection or construction failure is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }


    }

    public TraceOptions getTraceOptions() {
        return _traceOptions;
    }

    /**
     * Processes the OK action for this prompt.
     *
     * This method saves the options of all created tabs.
     */
    public void doOK() {

        // Tabs save in creation order into the same TraceOptions object.
        for (int i = 0; i < _list.size(); i++) {
            TraceOptionsTab tab = (TraceOptionsTab)_list.get(i);
            tab.save();
        }

        super.doOK();
    }
}

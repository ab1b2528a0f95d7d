/*
 * Builds the method tab of the trace options prompt: a list selector for the methods to trace, two
 * iteration fields, a brief/detailed reporting-level choice and a reset button. Listeners on the
 * controls write edits into the tab's method list and the shared run-option array, keyed by the id
 * each control was registered under with setComponent. doReset copies values from the TraceOptions
 * model back into the controls, and save pushes the edited method list and run options into that
 * model. The base class calls createComponent and then doReset, so the controls exist before they
 * are filled.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.risk.c_shared.models.TraceOptions;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JListSelector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.text.JTextComponent;

/**
 * This class implements the functionality of the methods tab.
 *
 */
public class TraceOptionsMethodTab extends TraceOptionsTab {

    /**
     * Labels and titles are read under keys prefixed with the simple class name, e.g. RBKEY +
     * "methods.title" gives TraceOptionsMethodTab.methods.title.
     */
    private static final ResourceBundle RB = ResourceManager.getResourceBundle(TraceOptionsMethodTab.class);
    private static final String RBKEY = TraceOptionsMethodTab.class.getSimpleName() + ".";

    /**
     * Method names selected in the list; replaced as a whole by setMethodList and written to the
     * model only by save.
     */
    private String[] _methodList = null;
    // Shared by all method tabs: the iteration fields use the static documents, whose edits reach
    // only the listener of the first tab built, so the current tab's save() reads them here.
    private static int[] _runOptions = null;

    /**
     * Creates a new instance.
     */
    public TraceOptionsMethodTab(RiskItem item, TraceOptions options) {
        super(item,options);
        // Both arrays start from the model's current values, so a save without edits writes back
        // what was read.
        _methodList = options.getMethodList();
        _runOptions = options.getRunOptions();
    }

    public void setMethodList(String[] methods) {
       // A null argument leaves the current list untouched; otherwise the names are copied into a
       // fresh array of the same length, so later changes to the caller's array do not reach this
       // tab.
       if (methods != null) {
           _methodList = new String[methods.length];
           if (methods != null) { 
               for(int i = 0; i < methods.length; i++) {
                   _methodList[i] = methods[i];
               }    
           }
       }    
    }

    /**
     * Sets the specified run option.
     *
     * @param   option  The name of the option.
     * @param   value   The value of the option.
     */
    public void setRunOption(String option, int value) {
    	// Looks the option name up in TraceOptions.RUN_TRACE_OPTIONS and writes the value into the
    	// slot with the same index; a name not in that array is ignored. For example, if "ITERTO"
    	// sat at index 1, setRunOption("ITERTO", 50) would set _runOptions[1] to 50.
    	int limit = TraceOptions.RUN_TRACE_OPTIONS.length;
        for (int i = 0; i < limit; i++) {
            if (option.equals(TraceOptions.RUN_TRACE_OPTIONS[i])) {
                _runOptions[i] = value;
                return;
            }
        }
    }

    /**
     * Creates the UI of this tab.
     *
     * @return  The UI of this tab.
     */
    public Component createComponent() {

        JPanel panel = new JPanel();
        Insets insets = new Insets(7,7,7,7);

        /* Listener for the method list */
        ItemListener itemlistener = new ItemListener() {
            public void itemStateChanged(ItemEvent event) {
                JListSelector c = (JListSelector)event.getSource();
                Object[] o = c.getSelectedObjects();
                // A null selection becomes an empty array rather than null, so clearing the
                // selection still replaces the method list instead of being skipped by
                // setMethodList.
                String[] values = new String[o!=null ? o.length : 0];
                for(int i = 0; i < values.length; i++) {
                    // Each selected item is stored by its String.valueOf text; a null item would
                    // become the text "null".
                    values[i] = String.valueOf(o[i]);
                }
                setMethodList(values);
            }
        };

        /* Listener for the iteration fields; unparsable text counts as 1 */
        TextListener textlistener = new TextListener() {
            public void textValueChanged(TextEvent event) {

                JTextComponent c = (JTextComponent)event.getSource();
                // The id comes from the client property attached by setComponent, ITERFROM or
                // ITERTO, and doubles as the run-option name.
                String id = getComponentID(c);
                String text = c.getText();
                Number value;
                try {
                    // Integer parsing accepts only an optional sign and digits: "25" gives 25,
                    // while "", " 25" or "2.5" throw and fall back to 1.
                    value = new Integer(text);
                }
                catch (NumberFormatException e) {
                    value = new Integer(1);
                }

                setRunOption(id,value.intValue());
            }
        };

        /*
         * Create the method controls.
         */
        Border border = BorderFactory.createTitledBorder(RB.getString(RBKEY + "methods.title"));
        JPanel p = new JPanel(new BorderLayout());
        p.setBorder(border);

        JListSelector listselector = new com.ralnoro.analytics.ui.JListSelector();
        listselector.setAvailableHeaderText(RB.getString(RBKEY + "methods.available"));
        listselector.setSelectedHeaderText(RB.getString(RBKEY + "methods.selected"));
        p.add(listselector);

        GridBag.addTo(panel, p, 0, 0, 3, 4, 1.0, 1.0, insets);

        String key = "EXECLST";
        // Registered under EXECLST so doReset can find it by key; its listener calls setMethodList
        // directly, so no id lookup is needed for this control.
        setComponent(key, listselector);

        listselector.addItemListener(itemlistener);

        /*
         * Create the controls for iterations.
         */
        border = BorderFactory.createTitledBorder(RB.getString(RBKEY + "iterations.title"));
        p = new JPanel();
        p.setBorder(border);
        GridBag.addTo(panel, p, 3, 0, 1, 1, 0.2, 0.0, insets);

        // Controls
        key = "ITERFROM";

        JLabel label = new JLabel(RB.getString(RBKEY + "iterations.from"));
        JTextField field = new JTextField(8);

        // The first field built supplies the static document; every later tab's field is switched
        // to that same document, so all ITERFROM fields show the same text.
        if (_iterFromDoc == null) {
            _iterFromDoc = field.getDocument();
        }
        field.setDocument(_iterFromDoc);

        setComponent(key,field);

        GridBag.addTo(p, label, 0, 0, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(p, field, 1, 0, 1, 1, 1.0, 0.0, insets);

        TextChangeEventAdapter adapter = new TextChangeEventAdapter(field);
        adapter.addTextListener(textlistener);

        // Controls
        key = "ITERTO";

        label = new JLabel(RB.getString(RBKEY + "iterations.to"));
        field = new JTextField(8);

        // Same sharing as for ITERFROM, through the separate static document for the upper bound.
        if (_iterToDoc == null) {
            _iterToDoc = field.getDocument();
        }
        field.setDocument(_iterToDoc);

        setComponent(key,field);

        GridBag.addTo(p, label, 0, 1, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(p, field, 1, 1, 1, 1, 1.0, 0.0, insets);

        adapter = new TextChangeEventAdapter(field);
        adapter.addTextListener(textlistener);

        /*
         * Create the reporting level controls.
         */
        key = "ELEVEL";

        border = BorderFactory.createTitledBorder(RB.getString(RBKEY + "level.title"));
        p = new JPanel(new BorderLayout());
        p.setBorder(border);

        GridBag.addTo(panel, p, 3, 1, 1, 1, 0.2, 0.0, insets);

        JButtonGroup group = new JButtonGroup(new GridLayout(2,1));
        setComponent(key, group);

        p.add(group);

        AbstractButton button = new JRadioButton(RB.getString(RBKEY + "level.brief"));
        // The action commands, not the localized labels, identify the two buttons in the level
        // listener and in doReset.
        button.setActionCommand("brief");
        group.add(button);

        button = new JRadioButton(RB.getString(RBKEY + "level.detailed"));
        button.setActionCommand("detailed");
        group.add(button);

        group.addItemListener(
            new ItemListener() {
                // Reporting level codes: brief is stored as 0 and detailed as 1, matching the
                // checks in doReset.
                private Integer brief = new Integer(0);
                private Integer detailed = new Integer(1);

                public void itemStateChanged(ItemEvent event) {
                	int type = event.getStateChange();
                    // Only SELECTED events are handled, so the DESELECTED event of the button
                    // being turned off does not overwrite the level.
                    if (ItemEvent.SELECTED == type) {
	                    JButtonGroup c = (JButtonGroup)event.getSource();
	                    String id = getComponentID(c);
	                    ButtonModel m = (ButtonModel)event.getItem();
	                    Integer value = ("brief".equalsIgnoreCase(m.getActionCommand())) ? brief : detailed;
	                    setRunOption(id,value.intValue());
                    }
                }
            }
        );

        /*
         * Create the reset button
         */
        button = new JButton(RB.getString(RBKEY + "button.reset"));
        button.setActionCommand("reset");
        button.addActionListener(new ActionAdapter(this));
        GridBag.addTo(panel, button, 3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, insets);

        return panel;
    }

    /**
     * Fills the controls from the TraceOptions model rather than from the tab's edited arrays, so
     * it restores the stored values. It relies on createComponent having registered EXECLST,
     * ITERTO, ITERFROM and ELEVEL first.
     */
    public void doReset() {
        TraceOptions options = getTraceOptions();
        int value;

        // Methods
        Component c = getComponent("EXECLST");
        JListSelector listselector = (JListSelector)c;
        try {
            RiskItem item = getRiskItem();
            // The environment's method program names and the model's selected names are passed to
            // ArrayOp.xor to form the available list, while the selected list shows the model's
            // names as they are.
            String[] available = item.getEnvironment().getMethodProgramNames();
            String[] selected = options.getMethodList();
            available = ArrayOp.xor(available, selected, true);
            listselector.setAvailableListItems(available);
            listselector.setSelectedListItems(selected);
        } catch (RiskException e) {
            // The checked RiskException from the environment lookup is rethrown unchecked, since
            // doReset declares none.
            throw new RuntimeException(e);
        }

        // Iterations To
        c = getComponent("ITERTO");
        JTextComponent field = (JTextComponent)c;
        // Run options are ints shown as decimal text, e.g. 10 becomes "10".
        field.setText(String.valueOf(options.getRunOption("ITERTO")));

        // Iterations From
        c = getComponent("ITERFROM");
        field = (JTextComponent)c;
        field.setText(String.valueOf(options.getRunOption("ITERFROM")));

        /*
         * Reporting levels
         */
        c = getComponent("ELEVEL");
        JButtonGroup group = (JButtonGroup)c;

        value = options.getRunOption("ELEVEL");
        // Level 0 selects brief and 1 selects detailed; any other value passes false to both
        // buttons.
        boolean brief = (value==0);
        boolean detailed = (value==1);
        int count = group.getButtonCount();
        AbstractButton b = null;
        String action = null;
        for (int i = 0; i < count; i++) {
            // Buttons are matched by action command, so their position in the group does not
            // matter.
            b = (AbstractButton)group.getComponent(i);
            action = b.getActionCommand();
            if ("brief".equalsIgnoreCase(action)) {
                b.setSelected(brief);
            }
            else if ("detailed".equalsIgnoreCase(action)) {
                b.setSelected(detailed);
            }
        }
    }

    /**
     * Saves the options.
     */
    public void save() {
        TraceOptions options = getTraceOptions();
        options.setMethodList(_methodList);
        options.setRunOptions(_runOptions);
    }
}

/*
 * Static tab of the trace options prompt: nine check boxes in three titled groups, plus a reset
 * button. Each check box is registered under its option id, and one shared listener copies its
 * checked state into a boolean array indexed like TraceOptions.STATIC_TRACE_OPTIONS. doReset sets
 * the boxes from the model's stored values, and save writes the edited array back to the model.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.TraceOptions;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * This class implements the functionality of the static tab.
 *
 */
public class TraceOptionsStaticTab extends TraceOptionsTab {

    private static final ResourceBundle RB = ResourceManager.getResourceBundle(TraceOptionsStaticTab.class);
    private static final String RBKEY = TraceOptionsStaticTab.class.getSimpleName() + ".";

    /**
     * Edited flags, one slot per name in STATIC_TRACE_OPTIONS; starts from the model's values and
     * reaches the model only through save.
     */
    private boolean[] _staticOptions = null;

    /**
     * Creates a new instance.
     */
    public TraceOptionsStaticTab(RiskItem item, TraceOptions options) {
        super(item, options);
        _staticOptions = options.getStaticOptions();
    }

    /**
     * Sets the specified static option.
     *
     * @param   option  The name of the option.
     * @param   value   The value of the option.
     */
    public void setStaticOption(String option, boolean value) {
        // Linear search by name: the flag at the matching index is set and the loop stops; an
        // unknown option name changes nothing.
        for (int i = 0; i < TraceOptions.STATIC_TRACE_OPTIONS.length; i++) {
            if (option.equals(TraceOptions.STATIC_TRACE_OPTIONS[i])) {
                _staticOptions[i] = value;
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

        /* Listener for option controls */
        ItemListener itemlistener = new ItemListener() {
            public void itemStateChanged(ItemEvent event) {

                AbstractButton c = (AbstractButton)event.getSource();
                // The id is the option name attached by setComponent, e.g. DEPS, and the value is
                // the box's state after the click.
                String id = getComponentID(c);
                setStaticOption(id, c.isSelected());
            }
        };

        /*
         * Create 'Base case' options
         */
        Border border = BorderFactory.createTitledBorder(RB.getString(RBKEY + "basecase.title"));
        JPanel p = new JPanel();
        p.setBorder(border);
        GridBag.addTo(panel, p, 0, 0, 2, 2, 0.5, 0.0, insets);

        // These ids serve as component keys, as option names for setStaticOption and, lower-cased,
        // as parts of resource keys.
        String[] ids = new String[] {
            "RFS",
            "DEPS",
            "ORDER"
        };

        // One column with a row per id stacks the boxes vertically.
        p.setLayout(new GridLayout(ids.length,1));

        int length = ids.length;
        for (int i = 0; i < length; i++) {
            AbstractButton button = getButton(ids[i]);
            setComponent(ids[i], button);
            button.addItemListener(itemlistener);
            p.add(button);
        }

        /*
         * Create scenario options
         */
        border = BorderFactory.createTitledBorder(RB.getString(RBKEY + "senario.title"));
        p = new JPanel();
        p.setBorder(border);
        GridBag.addTo(panel, p, 2, 0, 2, 2, 0.5, 0.0, insets);

        ids = new String[] {
                "INPUT",
                "TRANSM",
                "PRICE"
        };

        p.setLayout(new GridLayout(ids.length,1));

        length = ids.length;
        for (int i = 0; i < length; i++) {
            AbstractButton button = getButton(ids[i]);
            setComponent(ids[i], button);
            button.addItemListener(itemlistener);
            p.add(button);
        }

        /*
         * Create other options
         */
        border = BorderFactory.createTitledBorder(RB.getString(RBKEY + "other.title"));
        p = new JPanel();
        p.setBorder(border);
        GridBag.addTo(panel, p, 0, 2, 2, 2, 0.5, 0.0, insets);

        ids = new String[] {
            "SETVARS",
            "SUBMIT",
            "LISTMODEL",
        };

        p.setLayout(new GridLayout(ids.length,1));

        length = ids.length;
        for (int i = 0; i < length; i++) {
            AbstractButton button = getButton(ids[i]);
            setComponent(ids[i], button);
            button.addItemListener(itemlistener);
            p.add(button);
        }

        AbstractButton button = new JButton(RB.getString(RBKEY + "button.reset"));
        button.setActionCommand("reset");
        button.addActionListener(new ActionAdapter(this));
        GridBag.addTo(panel, button, 3, 3, 1, 1, 0.0, 0.0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE, insets);

        JLabel label = new JLabel("");
        GridBag.addTo(panel, label, 0, 4, 4, 1, 1.0, 1.0, insets);

        return panel;

    }

    protected AbstractButton getButton(String id) {

        // Returns the control already registered under the id if there is one, so a repeated call
        // does not create a second box.
        AbstractButton button = (AbstractButton)getComponent(id);

        if (button != null) return button;

        // The label key is built from the lower-cased id, e.g. SUBMIT gives
        // TraceOptionsStaticTab.submit.checkbox.
        button = new JCheckBox(RB.getString(RBKEY + id.toLowerCase() + ".checkbox"));
        setComponent(id,button);
        return button;
    }

    /**
     * Restores boxes from the model rather than from _staticOptions. For each name in
     * STATIC_TRACE_OPTIONS the value at the same index is applied; a name with no registered
     * control yields null, fails the instanceof test and is skipped. The model's array must be at
     * least as long as the name list.
     */
    public void doReset() {

        TraceOptions options = getTraceOptions();
        boolean[] values = options.getStaticOptions();

        String key = null;
        String[] keys  = TraceOptions.STATIC_TRACE_OPTIONS;
        int length = keys.length;
        int index = 0;
        Component c = null;

        for (int i = 0; i < length; i++) {
            key = keys[i];
            c = getComponent(key);
            index = i;
            if (c instanceof JCheckBox) {
                JCheckBox button = (JCheckBox)c;
                button.setSelected(values[index]);
            }
        }

    }

    /**
     * Saves the options.
     */
    public void save() {
        TraceOptions options = getTraceOptions();
        // Hands the edited array to the model; until then check box changes live only in this tab.
        options.setStaticOptions(_staticOptions);
    }
}

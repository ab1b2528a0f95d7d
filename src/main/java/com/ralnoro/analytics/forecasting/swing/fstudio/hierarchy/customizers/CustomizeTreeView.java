/*
 * Provides a customizer tab with checkboxes for the notes and overrides markers and a reset
 * button, backed by customizableIcons, a map from key to IconTypeMapping. The one-argument
 * constructor first runs the no-argument one to fill the map with defaults and build the widgets.
 * It then loads each stored preference through HierarchyTreeCustomizer and copies the map into the
 * checkboxes. saveCustomPrefernces copies the checkbox states back into the map and the
 * customizer. resetToDefaultPrefernces restores only the map and checkboxes, so the defaults are
 * stored on the next save.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.customizers;

import com.ralnoro.analytics.forecasting.swing.fstudio.customizer.Customizable;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.model.IconTypeMapping;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CustomizeTreeView implements Customizable {

    private Map customizableIcons = new HashMap();

    private JCheckBox note_check;

    private JCheckBox  override_check;

    private JButton    resetButton;

    private JPanel     customizeTreeComponent;

    protected ClassLoader cl;

    protected static ResourceBundle rb = ResourceBundle
                                               .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.customizers.resources");

    /**
     * Keys carry a CustomizeTreeView: prefix; ColumnAdapter.toString drops everything up to the
     * first colon, so lists built from these keys show only the bundle text.
     */
    public final static String   NOTES            = "CustomizeTreeView:" + rb.getString("Custom.NOTES.txt");
    public final static String   OVERRIDES        = "CustomizeTreeView:" + rb.getString("Custom.OVERRIDES.txt");
    public final static String   NOTES_LABEL      = rb.getString("Custom.NOTES.label.txt");
    public final static String   OVERRIDES_LABEL  = rb.getString("Custom.OVERRIDES_label.txt");
    public final static String   EXCEPTIONS       = "CustomizeTreeView:" + rb.getString("Custom.EXCEPTIONS.txt");

    private HierarchyTreeCustomizer hierarchyTreeCustomizer;

    /**
     * Without a customizer no stored preference is read and the defaults from the no-argument
     * constructor stay.
     */
    public CustomizeTreeView(HierarchyTreeCustomizer hierarchyTreeCustomizer) {
        this();
        this.hierarchyTreeCustomizer = hierarchyTreeCustomizer;
        // initialise preferences to GUI
        if (this.hierarchyTreeCustomizer == null || customizableIcons == null
                || customizableIcons.isEmpty()) {
            // do nothing
        }
        else {
            // The map's current flag, true by default, is the fallback when no preference is
            // stored.
            for (Iterator iterator = customizableIcons.keySet()
                    .iterator(); iterator.hasNext();) {
                String key = (String) iterator.next();
                IconTypeMapping value = (IconTypeMapping) customizableIcons
                        .get(key);
                if (key != null && value != null) {
                    applyPreferences(key, this.hierarchyTreeCustomizer
                            .getPreferences(key, value.isSelected()));
                }
            }
        }

        // Pushes the loaded flags into the checkboxes, which were created checked.
        updateCustomizeSuttle();
    }

    /**
     * Defaults: notes at position 0 and overrides at 1, both selected, matching the checked boxes
     * created below.
     */
    public CustomizeTreeView() {
        // Column name, isSelected, position

        customizableIcons.put(NOTES,
                new IconTypeMapping(NOTES, true, 0));
        customizableIcons.put(OVERRIDES,
                new IconTypeMapping(OVERRIDES, true, 1));

        cl = getClass().getClassLoader();

        note_check = new JCheckBox(NOTES_LABEL, true);
        note_check.setActionCommand(NOTES);
        override_check = new JCheckBox(OVERRIDES_LABEL, true);
        override_check.setActionCommand(OVERRIDES);

        resetButton = new JButton(rb.getString("CustomizeTreeView.reset.txt")); //$NON-NLS-1$
        // Reset acts on this view only; nothing reaches the customizer until saveCustomPrefernces
        // runs.
        resetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                resetToDefaultPrefernces();
            }
        });

        layoutComponents();
    }

    /**
     * Puts the heading over the two checkboxes at the top and the reset button at the bottom; the
     * empty border leaves 9 pixels at top, left and right and none at the bottom.
     */
    private void layoutComponents() {
        // create a panel to hold notes and overraides
        JPanel panel = new JPanel(new GridLayout(2, 1, 6, 6));

        // notes checkbox is at top
        panel.add(note_check);

        // overides is below
        panel.add(override_check);

        JPanel cpanel = new JPanel(new BorderLayout(12, 12));
        customizeTreeComponent = new JPanel(new BorderLayout(3, 3));
        cpanel.add(new JLabel(rb.getString("CustomizeTreeView.heading.txt")), //$NON-NLS-1$
                BorderLayout.PAGE_START);
        cpanel.add(panel, BorderLayout.CENTER);

        customizeTreeComponent.add(cpanel, BorderLayout.NORTH);

        // Reset button is at bottom
        JPanel buttonPanel = new JPanel(new ButtonLayout(3, 0, 6, 6));
        buttonPanel.add(resetButton);

        customizeTreeComponent.add(buttonPanel, BorderLayout.SOUTH);
        int hmargin = 9;
        int vmargin = 9;
        customizeTreeComponent.setBorder(BorderFactory.createEmptyBorder(vmargin, hmargin, 0,
                hmargin));
    }

    /**
     * A missing entry leaves its checkbox unchanged.
     */
    private void updateCustomizeSuttle() {
        IconTypeMapping value = (IconTypeMapping) customizableIcons.get(NOTES);
        if (value != null) {
            note_check.setSelected(value.isSelected());
        }

        value = (IconTypeMapping) customizableIcons.get(OVERRIDES);
        if (value != null) {
            override_check.setSelected(value.isSelected());
        }
    }

    private ArrayList getSelectedCustomizableIcons(Map customizableIcons) {
        ArrayList icons = getIcons(customizableIcons, true);
        return icons;
    }

    private ArrayList getAvailableCustomizableIcons(Map customizableIcons) {
        ArrayList icons = getIcons(customizableIcons, false);
        return icons;
    }

    /**
     * Wraps entries whose flag equals isSelected in ColumnAdapter objects with their positions;
     * the list follows HashMap order, not position.
     */
    private ArrayList getIcons(Map customizableIcons, boolean isSelected) {
        Iterator iterator;
        ArrayList icons = new ArrayList();

        IconTypeMapping value = null;
        Object key = null;

        for (iterator = customizableIcons.keySet().iterator(); iterator
                .hasNext();) {
            key = iterator.next();
            value = (IconTypeMapping) customizableIcons.get(key);
            if (isSelected) {
                if (value.isSelected()) {
                    ColumnAdapter columnAdapter = new ColumnAdapter(key,
                            value.getPosition());
                    icons.add(columnAdapter);
                }
            } else {
                if (!value.isSelected()) {
                    ColumnAdapter columnAdapter = new ColumnAdapter(key,
                            value.getPosition());
                    icons.add(columnAdapter);
                }
            }
        }
        return icons;
    }

    public Map getCustomizableIcons() {
        return customizableIcons;
    }

    /**
     * Unknown keys are ignored. Only the map changes; updateCustomizeSuttle must run to show the
     * new flag in a checkbox.
     */
    public void applyPreferences(String key, boolean value) {
        IconTypeMapping iconTypeMapping = (IconTypeMapping) customizableIcons
                .get(key);
        if (iconTypeMapping != null) {
            iconTypeMapping.setSelected(value);
            customizableIcons.put(key, iconTypeMapping);
        }
    }

    /**
     * Gives the flag to every map entry whose key appears in the list of ColumnAdapter objects.
     */
    private void setCustomizableIcons(ArrayList list, boolean isSelected) {

        Iterator iterator;
        IconTypeMapping value = null;
        Object key = null;

        for (iterator = customizableIcons.keySet().iterator(); iterator
                .hasNext();) {
            key = iterator.next();
            if (contains(list, key)) {
                value = (IconTypeMapping) customizableIcons.get(key);
                value.setSelected(isSelected);
                customizableIcons.put(key, value);
            }
        }
    }

    private boolean contains(ArrayList list, Object key) {
        ColumnAdapter column = null;
        boolean contains = false;
        for (int i = 0; i < list.size(); i++) {
            column = (ColumnAdapter) list.get(i);
            if (column.getColumn().equals(key)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    public String getTabTitle() {
        return rb.getString("HierarchyTreeView.hierarchy.txt");
    }

    public Component getCustomComponent() {
        return customizeTreeComponent;
    }

    /**
     * Needs the customizer passed to the one-argument constructor, since each flag is written
     * through it.
     */
    public void saveCustomPrefernces() {

        IconTypeMapping value = (IconTypeMapping) customizableIcons.get(NOTES);
        if (value != null) {
            value.setSelected(note_check.isSelected());
            customizableIcons.put(NOTES, value);
            hierarchyTreeCustomizer.setPreferences(NOTES, value.isSelected());
        }

        value = (IconTypeMapping) customizableIcons.get(OVERRIDES);
        if (value != null) {
            value.setSelected(override_check.isSelected());
            customizableIcons.put(OVERRIDES, value);
            hierarchyTreeCustomizer
                    .setPreferences(OVERRIDES, value.isSelected());
        }
    }

    /**
     * Fresh default mappings replace both entries, dropping any flags or positions set before.
     */
    public void resetToDefaultPrefernces() {
        Map defaultValuesMap = new HashMap();
        defaultValuesMap.put(NOTES, new IconTypeMapping(NOTES, true, 0));
        defaultValuesMap.put(OVERRIDES, new IconTypeMapping(OVERRIDES, true, 1));

        customizableIcons.putAll(defaultValuesMap);
        updateCustomizeSuttle();
    }

    public String getHelpId() {
        return "fsapp_customizehierarchytab";
    }

}

/*
 * Binds a single checkbox to boolean property 97000 of a ShewhartComponent, keeping the two in
 * step in both directions. The constructor that takes a PropertyInterface sets up the binding,
 * loads the resource bundle and builds the checkbox. Showing the panel reads the property into the
 * checkbox and then attaches the listener; hiding it detaches the listener. User clicks are
 * written back through setProperty and re-read, and applyChanges and cancelChanges each finish
 * with the same refresh.
 */
package com.ralnoro.analytics.qc.graphics.ui;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.ui.TabPanelInterface;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.ui.TextDialog;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyMulticaster;

import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public
class TestsPanel
        extends JPanel
        implements ActionListener, TabPanelInterface {

    private boolean setProperty(PropertyInterface propObj, int id,
                                Object value) {

        if (propObj == null) {
            return false;
        }
        
        PropertyEvent pe = new PropertyEvent(id, this, value);
        
        return propObj.setPropertyValue(id, pe);
        

    }

    /**
     * Both listener hooks decline by returning false, so no listener is ever recorded by this
     * panel.
     */
    public boolean addPropertyListener(PropertyInterface ignore) {
        return false;
    }
    public boolean removePropertyListener(PropertyInterface ignore){
      return false;
    }

    private void updateSettings() {
        boolean status;

        if (shewhart == null) {
            return;
        }

        // Set first so that actionPerformed ignores any event produced while the checkbox is being
        // updated from the component.
        synchronized (this) {
            internalUpdate = true;
        }
        // Passes the checkbox's own state as the fallback, so a missing or non-Boolean property
        // leaves the checkbox unchanged.
        status = getBooleanProperty(shewhart,
                                    97000,
                                    display.isSelected());
        display.setSelected(status);

        synchronized (this) {
            internalUpdate = false;
        }
    }

    /**
     * Falls back to defaultValue for a null handle, a null value or any non-Boolean value, such as
     * the String "true".
     */
    private boolean getBooleanProperty(PropertyInterface handle, int id,
                                       boolean defaultValue) {
        Object value = null;

        if (handle == null) {
            return defaultValue;
        }

        value = handle.getPropertyValue(id);

        if (value == null || !(value instanceof Boolean)) {
            return defaultValue;
        }

        return ((Boolean) value).booleanValue();
    }

    private int getIntegerProperty(PropertyInterface handle, int id) {
        Object value = null;
        Number number;

        if (handle == null) {
            return -1;
        }

        value = handle.getPropertyValue(id);
        if (value == null) {
            return -1;
        }
        if(!(value instanceof Number)) {
            return -1;
        }

        number = (Number) value;

        return number.intValue();
    }

    public
    TestsPanel(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
    }

    /*
     * Constructor using a ShewhartComponent
     */
    public
    TestsPanel(PropertyInterface pi) {

        // shewhart stays null unless pi is a ShewhartComponent, and insets is built only in that
        // case.
        shewhart = (pi instanceof ShewhartComponent) ?
                (ShewhartComponent) pi : null;

        @SuppressWarnings("rawtypes")
		java.util.Vector v = (shewhart != null) ? shewhart.getInsetTables() : null;

        insets = (shewhart != null) ? new PropertyMulticaster(v) : null;
        qcrb = ResourceLoader.loadBundle("com.ralnoro.analytics.qc.graphics.ui.shewhart_ui_NLS");
        internalUpdate = false;
        addCalled = false;
        // With a null layout every child needs explicit bounds, which createControls supplies.
        setLayout(null);
        setEnabled(false);

        Insets insets = getInsets();
        setSize(insets.left + insets.right + 280, insets.top +
                insets.bottom + 500);
        // Must follow the bundle load, because the checkbox label is looked up in qcrb.
        createControls();
    }

    public
    TestsPanel(LayoutManager layout) {
        super(layout);
    }

    public
    TestsPanel(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
    }

    private
    void createControls() {
        display = new JCheckBox();
        display.setFont(TabbedPropertiesDialog.dialogFont);
        display.setText(ResourceLoader.getResourceString(qcrb,
                "InsetPanel.Display.txt", null));
        // The same resource string serves as both the label and the action command.
        display.setActionCommand(ResourceLoader.getResourceString(qcrb,
                "InsetPanel.Display.txt", null));
        add(display);
        display.setBounds(10, 12, 60, 24);
        setVisible(false);

    }

    public
    void setVisible(boolean bOn) {
        if (bOn && !addCalled) {
            updateSettings();
            if (!addCalled) {
                display.addActionListener(this);
                addCalled = true;
            }
        }
        else if (!bOn && addCalled) {
            // Detaching on hide means the next show reads the property afresh before listening
            // again.
            display.removeActionListener(this);
            addCalled = false;
        }
        super.setVisible(bOn);
    }

    public
    void actionPerformed(ActionEvent evt) {

        Object obj = evt.getSource();
        JComboBox cbo = null;
        JButton btn = null;
        JCheckBox cb = null;
        boolean status;


        // Skips events that arrive while updateSettings is writing to the checkbox.
        if (internalUpdate || obj == null) {
            return;
        }

        if (obj instanceof JButton) {
            btn = (JButton) obj;
        }
        else
        if (obj instanceof JComboBox) {
            cbo = (JComboBox) obj;
        }
        else
        if (obj instanceof JCheckBox) {
            cb = (JCheckBox) obj;
            status = cb.isSelected();
            // Only the display checkbox maps to a property; a button, combo box or other checkbox
            // falls through with no effect.
            if (cb.equals(display)) {
                setProperty(shewhart,
                            97000,
                            new Boolean(status));
                updateSettings();

            }
        }
    }

    public
    boolean applyChanges() {

        if (insets != null) {
            insets.applyPropertyChanges(this);
        }

        // call update at end
        updateSettings();

        return true;
    }

    public
    boolean cancelChanges() {

        // insets is non-null only when a ShewhartComponent was bound, so shewhart is set whenever
        // this call runs.
        if (insets != null) {
            shewhart.cancelPropertyChanges(this);
        }

        updateSettings();

        return true;
    }

    protected JCheckBox display;

    protected ShewhartComponent shewhart;
    protected ResourceBundle qcrb = null;
    // table of insets from shewhart plot
    protected PropertyMulticaster insets;
    /**
     * True only while updateSettings runs, and checked by actionPerformed.
     */
    protected boolean internalUpdate;

    /**
     * True while this panel is registered as the checkbox's action listener.
     */
    protected boolean addCalled;
    protected TextDialog txtDlg;

}

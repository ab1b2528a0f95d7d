/*
 * Shows one checkbox that mirrors boolean property 97000 of a ShewhartComponent and writes the
 * user's choice back to it. The PropertyInterface constructor binds the component and builds the
 * control. setVisible syncs the checkbox from the component before attaching the action listener,
 * and detaches it on hide. A click goes from actionPerformed to setProperty and is then read back
 * by updateSettings, while the internalUpdate flag keeps that refresh from counting as user input.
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
class StarPanel
        extends JPanel
        implements ActionListener, TabPanelInterface {

    /**
     * Wraps value in a PropertyEvent whose source is this panel. Returns false without calling
     * anything when no target is bound, and otherwise returns whatever setPropertyValue reports.
     */
    private boolean setProperty(PropertyInterface propObj, int id,
                                Object value) {

        if (propObj == null) {
            return false;
        }

        PropertyEvent pe = new PropertyEvent(id, this, value);

        return propObj.setPropertyValue(id, pe);

    }

    public boolean addPropertyListener(PropertyInterface ignore) {
        return false;
    }

    public boolean removePropertyListener(PropertyInterface ignore) {
        return false;
    }

    private void updateSettings() {
        boolean status;

        if (shewhart == null) {
            return;
        }

        // Raised for the whole refresh, so actionPerformed returns early instead of writing the
        // value straight back.
        synchronized (this) {
            internalUpdate = true;
        }
        status = getBooleanProperty(shewhart,
                                    97000,
                                    display.isSelected());
        display.setSelected(status);


        synchronized (this) {
            internalUpdate = false;
        }
    }

    /**
     * Returns defaultValue when the handle is null or the stored value is absent or not a Boolean;
     * for example, a stored Integer 1 gives the default, not true.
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

    /**
     * Returns -1 for a null handle, a missing value or a non-Number. Other numbers are narrowed
     * with intValue, so a stored 2.7 gives 2.
     */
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
        if (!(value instanceof Number)) {
            return -1;
        }

        number = (Number) value;

        return number.intValue();
    }

    public
    StarPanel(boolean isDoubleBuffered) {
        super(isDoubleBuffered);
    }

    /*
     * Constructor using a ShewhartComponent
     */
    public
    StarPanel(PropertyInterface pi) {

        // Any other PropertyInterface leaves shewhart and insets null, so updateSettings,
        // setProperty and applyChanges then do nothing to a component.
        shewhart = (pi instanceof ShewhartComponent) ?
                (ShewhartComponent) pi : null;

        @SuppressWarnings("rawtypes")
		java.util.Vector v = (shewhart != null) ? shewhart.getInsetTables() : null;

        insets = (shewhart != null) ? new PropertyMulticaster(v) : null;
        qcrb = ResourceLoader.loadBundle("com.ralnoro.analytics.qc.graphics.ui.shewhart_ui_NLS");
        internalUpdate = false;
        addCalled = false;
        setLayout(null);
        setEnabled(false);

        // This local shadows the insets field, so the size is the border insets plus a fixed 280
        // by 500 area.
        Insets insets = getInsets();
        setSize(insets.left + insets.right + 280, insets.top +
                insets.bottom + 500);
        createControls();
    }

    public
    StarPanel(LayoutManager layout) {
        super(layout);
    }

    public
    StarPanel(LayoutManager layout, boolean isDoubleBuffered) {
        super(layout, isDoubleBuffered);
    }

    private
    void createControls() {
        display = new JCheckBox();
        display.setFont(TabbedPropertiesDialog.dialogFont);
        display.setText(ResourceLoader.getResourceString(qcrb,
                "InsetPanel.Display.txt", null));
        display.setActionCommand(ResourceLoader.getResourceString(qcrb,
                "InsetPanel.Display.txt", null));
        add(display);
        display.setBounds(10, 12, 60, 24);
        // Calls the overridden setVisible with addCalled still false, so it only hides the panel
        // and does not touch any listener.
        setVisible(false);

    }

    public
    void setVisible(boolean bOn) {
        // The checkbox is synced before the listener is attached, and addCalled records the
        // attachment so repeated shows never add the listener twice.
        if (bOn && !addCalled) {
            updateSettings();
            if (!addCalled) {
                display.addActionListener(this);
                addCalled = true;
            }
        } else if (!bOn && addCalled) {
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


        if (internalUpdate || obj == null) {
            return;
        }

        if (obj instanceof JButton) {
            btn = (JButton) obj;
        } else if (obj instanceof JComboBox) {
            cbo = (JComboBox) obj;
        } else if (obj instanceof JCheckBox) {
            cb = (JCheckBox) obj;
            status = cb.isSelected();
            if (cb.equals(display)) {
                setProperty(shewhart,
                            97000,
                            new Boolean(status));
                // Reading the property back shows the value the component actually holds, so the
                // tick reverts if the component kept its old value.
                updateSettings();

            }
        }
    }

    public
    boolean applyChanges() {

        // Commits pending changes with this panel as source, then refreshes the checkbox; the
        // result is true in every case.
        if (insets != null) {
            insets.applyPropertyChanges(this);
        }

        // call update at end
        updateSettings();

        return true;
    }

    public
    boolean cancelChanges() {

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
    protected boolean internalUpdate;

    protected boolean addCalled;
    protected TextDialog txtDlg;

}

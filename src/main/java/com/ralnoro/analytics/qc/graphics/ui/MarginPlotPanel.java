package com.ralnoro.analytics.qc.graphics.ui;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.ui.TabPanelInterface;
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

/**
 * MarginPlot Settings panel.
 */
public class MarginPlotPanel extends JPanel implements ActionListener, TabPanelInterface {
  /**
   * Null unless the constructor argument is a ShewhartComponent; updateSettings and setProperty
   * then do nothing.
   */
  protected ShewhartComponent shewhart;

  /**
   * Property multicaster for the inset tables
   **/
  protected PropertyMulticaster insets;

  /*
   * Flag set when updating. 
   */
  protected boolean internalUpdate;

  /*
   * Flag indicating whether the listeners have been added.
   */
  protected boolean addCalled;
  /*
   * Resource bundle
   */
  protected ResourceBundle qcrb = null;
  /*
   * Text dialog element
   */
  protected TextDialog txtDlg;
  /*
   * Display checkbox
   */
  protected JCheckBox display;

  /**
   * Creates a new MarginPlotPanel object.
   */
  public MarginPlotPanel(PropertyInterface pi) {
    // get the QC shewhart component object
    shewhart = (pi instanceof com.ralnoro.analytics.qc.graphics.ShewhartComponent) ? (ShewhartComponent)pi : null;
    // inset tables of the shewhart component
    Vector list = (shewhart != null) ? shewhart.getInsetTables() : null;
    // property multicaster for the inset tables
    insets = (shewhart != null) ? new PropertyMulticaster(list) : null;
    // load the resource bundle
    qcrb = ResourceLoader.loadBundle("com.ralnoro.analytics.qc.graphics.ui.shewhart_ui_NLS");
    // by default, clear the flags
    internalUpdate = false;
    // Set by setVisible(true) so that showing the panel again never attaches the listener twice.
    addCalled = false;
    // ensure that we have no layout manager
    setLayout(null);
    // disable the panel
    setEnabled(false);
    // set size
    Insets frame = getInsets();
    // Fixed 280 by 500 plus the border insets; insets of 5 on each side give 290 by 510.
    setSize(frame.left  + frame.right  + 280, frame.top + frame.bottom + 500);

    // create controls here
    createControls();
  }

  /**
   * Creates a new MarginPlotPanel object.
   */
  public MarginPlotPanel(boolean isDoubleBuffered) {
    // Builds no controls and leaves shewhart null; only the PropertyInterface constructor creates
    // the checkbox.
    super(isDoubleBuffered);
  }

  /**
   * Creates a new MarginPlotPanel object.
   */
  public MarginPlotPanel(LayoutManager layout) {
    super(layout);
  }

  /**
   * Creates a new MarginPlotPanel object.
   */
  public MarginPlotPanel(LayoutManager layout, boolean isDoubleBuffered) {
    super(layout, isDoubleBuffered);
  }

  /*******************************************************************************************************************
   *  Create Controls
   ******************************************************************************************************************/
  private void createControls() {
    /*
     * Checkbox for displaying the insets
     */
    display = new JCheckBox();
    display.setFont(com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog.dialogFont);
    display.setText(ResourceLoader.getResourceString(qcrb, "InsetPanel.Display.txt", null));
    display.setActionCommand(ResourceLoader.getResourceString(qcrb, "InsetPanel.Display.txt", null));
    add(display);
    // Absolute bounds, since the panel has no layout manager.
    display.setBounds(10, 12, 60, 24);

    // ensure not-displayed
    setVisible(false);
  }


  // registers the listeners when shown and removes them when hidden
  public void setVisible(boolean b) {
    // Controls are loaded before the listener is attached, so showing the panel sends nothing to
    // the component.
    if (b && !addCalled) {
      updateSettings();

      display.addActionListener(this);
      addCalled = true;
    }
    else if (!b && addCalled) {
      display.removeActionListener(this);
      addCalled = false;
    }
    super.setVisible(b);
  }

  public void actionPerformed(ActionEvent e) {
    // get the event source from the queue
    Object source = e.getSource();
    JComboBox jcb = null;
    JButton jb = null;
    JCheckBox jcbx = null;

    // for all events not initiated by own reset,
    // processing proceeds as follows
    //
    if (!internalUpdate && source != null) {
      if (source instanceof JButton) {
        jb = (JButton)source;
      }
      else if (source instanceof JComboBox) {
        jcb = (JComboBox)source;

      }
      else if (source instanceof JCheckBox) {
        jcbx = (JCheckBox)source;
        boolean status = jcbx.isSelected();
        if (jcbx.equals(display)) {
          // Written as property 97000, the id updateSettings reads, then reloaded so the box shows
          // what the component kept.
          setProperty(shewhart, 97000, new Boolean(status));
          updateSettings();
        }
      }
      return;
    }
  }

  /**
   * Sets a property on the given property interface.
   */
  private boolean setProperty(PropertyInterface prop, int propertyID, Object value) {
    // early exit for missing property interface
    if (prop == null) {
      return false;
    }
    // create event with this as source using value
    PropertyEvent pe = new PropertyEvent(propertyID, this, value);
    // send
    return prop.setPropertyValue(propertyID, pe);
  }

  /**
   * update the settings value displayed within the
   * editor panel visible region.
   */
  private void updateSettings() {
    if (shewhart == null) {
      return;
    }

    // set the internal reset flag to true while resetting
    // all of the default values for editable fields
    synchronized (this) {
      // While set, actionPerformed ignores events raised by this refresh.
      internalUpdate = true;
    }

    // The current state is the default, so a missing or non-Boolean value leaves the box
    // unchanged.
    boolean insetOn = getBooleanProperty(shewhart, 97000, display.isSelected());
    display.setSelected(insetOn);

    synchronized (this) {
      internalUpdate = false;
    }
  }

  /**
   * Gets a Boolean property, or the default value if it is missing.
   */
  private boolean getBooleanProperty(PropertyInterface prop, int propertyID, boolean defaultValue) {
    // early exit for missing property interface
    if (prop == null) {
      return defaultValue;
    }
    Object value;

    if ((value = prop.getPropertyValue(propertyID)) != null && value instanceof Boolean) {
      return ((Boolean)value).booleanValue();
    }
    return defaultValue;
  }

  /**
   * Gets an int property, or -1 if it is missing.
   */
  private int getIntegerProperty(PropertyInterface prop, int propertyID) {
    // Returns -1 for no component, a null or a non-Number, so a stored -1 looks the same; a Double
    // 2.7 gives 2.
    Object value = null;

    if (prop == null) {
      return -1;
    }

    if ((value = prop.getPropertyValue(propertyID)) == null) {
      return -1;
    }

    if (!(value instanceof Number)) {
      return -1;
    }

    return ((Number)value).intValue();
  }

  /*** interface implementation ***/
  public boolean applyChanges() {
    // Changes go through the multicaster over the component's inset tables; controls are then
    // reloaded.
    if (insets != null) {
      insets.applyPropertyChanges(this);
    }

    // reset
    updateSettings();
    return true;
  }

  public boolean cancelChanges() {
    if (insets != null) {
      // Passes this panel, the source of every PropertyEvent sent by setProperty.
      shewhart.cancelPropertyChanges(this);
    }

    // reset
    updateSettings();
    return true;
  }

  /**
   * No listeners are accepted; the panel refreshes only when shown, applied, cancelled or clicked.
   */
  public boolean addPropertyListener(com.ralnoro.graphics.silk.interfaces.PropertyInterface trigger) {
    return false;
  }

  public boolean removePropertyListener(com.ralnoro.graphics.silk.interfaces.PropertyInterface trigger) {
    return false;
  }
}

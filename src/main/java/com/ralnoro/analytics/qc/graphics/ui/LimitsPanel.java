package com.ralnoro.analytics.qc.graphics.ui;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.ui.TabPanelInterface;
import com.ralnoro.graphics.silk.ui.TextDialog;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.util.PropertyEvent;

import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Control limits settings panel.
 */
public class LimitsPanel extends JPanel implements ActionListener, TabPanelInterface {
  /**
   * Null unless the constructor argument is a ShewhartComponent; updateSettings and setProperty
   * then do nothing.
   */
  protected ShewhartComponent shewhart;

  /**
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
  protected JCheckBox labels;
  protected JCheckBox lines;
  /*
   * Fill checkboxes
   */
  protected JCheckBox infill;
  protected JCheckBox outfill;
  /*
   * Background selector for fills
   */
  protected BackgroundSelector inSelector;
  protected BackgroundSelector outSelector;

  /**
   * Creates a new LimitsPanel object.
   */
  public LimitsPanel(PropertyInterface pi) {
    // get the QC shewhart component object
    shewhart = (pi instanceof com.ralnoro.analytics.qc.graphics.ShewhartComponent) ? (ShewhartComponent)pi : null;
    // load the resource bundle
    qcrb = ResourceLoader.loadBundle("com.ralnoro.analytics.qc.graphics.ui.shewhart_ui_NLS");
    // by default, clear the flags
    internalUpdate = false;
    // Set by setVisible(true) so that showing the panel again never attaches the listeners twice.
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
   * Creates a new LimitsPanel object.
   */
  public LimitsPanel(boolean isDoubleBuffered) {
    // Builds no controls or selectors and leaves shewhart null; only the PropertyInterface
    // constructor creates them.
    super(isDoubleBuffered);
  }

  /**
   * Creates a new LimitsPanel object.
   */
  public LimitsPanel(LayoutManager layout) {
    super(layout);
  }

  /**
   * Creates a new LimitsPanel object.
   */
  public LimitsPanel(LayoutManager layout, boolean isDoubleBuffered) {
    super(layout, isDoubleBuffered);
  }

  /*******************************************************************************************************************
   *  Create Controls
   ******************************************************************************************************************/
  private void createControls() {
    // Tracks the next free row; the fixed rows sit 24 apart at 12, 36, 60 and 84, and the selector
    // heights place the rest.
    int y;

    /*
     * Checkboxes for display, labels and lines
     */
    display = new JCheckBox();
    display.setFont(com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog.dialogFont);
    display.setText(ResourceLoader.getResourceString(qcrb, "LimitsPanel.Display.txt", null));
    display.setActionCommand(ResourceLoader.getResourceString(qcrb, "LimitsPanel.Display.txt", null));
    add(display);
    display.setBounds(10, 12, 60, 24);

    labels = new JCheckBox();
    labels.setFont(com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog.dialogFont);
    labels.setText(ResourceLoader.getResourceString(qcrb, "LimitsPanel.Labels.txt", null));
    labels.setActionCommand(ResourceLoader.getResourceString(qcrb, "LimitsPanel.Labels.txt", null));
    add(labels);
    labels.setBounds(10, 36, 60, 24);

    lines = new JCheckBox();
    lines.setFont(com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog.dialogFont);
    lines.setText(ResourceLoader.getResourceString(qcrb, "LimitsPanel.Lines.txt", null));
    lines.setActionCommand(ResourceLoader.getResourceString(qcrb, "LimitsPanel.Lines.txt", null));
    add(lines);
    lines.setBounds(10, 60, 60, 24);

    /*
     * Checkboxes for fill values and background selectors
     */
    infill = new JCheckBox();
    infill.setFont(com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog.dialogFont);
    infill.setText(ResourceLoader.getResourceString(qcrb, "LimitsPanel.Infill.txt", null));
    infill.setActionCommand(ResourceLoader.getResourceString(qcrb, "LimitsPanel.Infill.txt", null));
    add(infill);
    infill.setBounds(10, 84, 60, 24);
    // The first selector starts right below the infill row: 84 + 24 = 108.
    y = 108;

    // in fill background selector
    inSelector = new BackgroundSelector(shewhart, qcrb);
    inSelector.setCommand(1, 93012);
    inSelector.setCommand(2, 93013);
    inSelector.build();
    add(inSelector);
    inSelector.setLocation(10, y);
    // Read after build() so that outfill sits below the selector; a selector 48 high puts outfill
    // at 156 and outSelector at 180.
    y += inSelector.getHeight();

    outfill = new JCheckBox();
    outfill.setFont(com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog.dialogFont);
    outfill.setText(ResourceLoader.getResourceString(qcrb, "LimitsPanel.Outfill.txt", null));
    outfill.setActionCommand(ResourceLoader.getResourceString(qcrb, "LimitsPanel.Outfill.txt", null));
    add(outfill);
    outfill.setBounds(10, y, 60, 24);
    y += 24;

    // out fill background selector
    outSelector = new BackgroundSelector(shewhart, qcrb);
    outSelector.setCommand(1, 93014);
    outSelector.setCommand(2, 93015);
    outSelector.build();
    add(outSelector);
    outSelector.setLocation(10, y);
    y += outSelector.getHeight();

    // Hides the panel; with addCalled still false, no listener or selector is touched.
    setVisible(false);
  }


  // registers the listeners when shown and removes them when hidden
  public void setVisible(boolean b) {
    // Controls are loaded before any listener is attached; the two selectors are shown and hidden
    // with the panel.
    if (b && !addCalled) {
      updateSettings();

      display.addActionListener(this);
      labels.addActionListener(this);
      lines.addActionListener(this);
      infill.addActionListener(this);
      outfill.addActionListener(this);
      inSelector.setVisible(b);
      outSelector.setVisible(b);
      addCalled = true;
    }
    else if (!b && addCalled) {
      // Hiding detaches all five listeners, so a hidden panel writes no properties.
      display.removeActionListener(this);
      labels.removeActionListener(this);
      lines.removeActionListener(this);
      infill.removeActionListener(this);
      outfill.removeActionListener(this);
      inSelector.setVisible(b);
      outSelector.setVisible(b);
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
          // Each box writes its own id and then reloads; the ids must match those read in
          // updateSettings (labels is 93004, lines is 93003).
          setProperty(shewhart, 93002, new Boolean(status));
          updateSettings();
        }
        else if (jcbx.equals(labels)) {
          setProperty(shewhart, 93004, new Boolean(status));
          updateSettings();
        }
        else if (jcbx.equals(lines)) {
          setProperty(shewhart, 93003, new Boolean(status));
          updateSettings();
        }
        else if (jcbx.equals(infill)) {
          setProperty(shewhart, 93000, new Boolean(status));
          updateSettings();
        }
        else if (jcbx.equals(outfill)) {
          setProperty(shewhart, 93001, new Boolean(status));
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
      // Without a component nothing is sent and false is returned.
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

    // A missing or non-Boolean value for 93002 leaves display unchanged.
    boolean on = getBooleanProperty(shewhart, 93002, display.isSelected());
    display.setSelected(on);
    on = getBooleanProperty(shewhart, 93004, labels.isSelected());
    labels.setSelected(on);
    on = getBooleanProperty(shewhart, 93003, lines.isSelected());
    lines.setSelected(on);
    on = getBooleanProperty(shewhart, 93000, infill.isSelected());
    infill.setSelected(on);
    on = getBooleanProperty(shewhart, 93001, outfill.isSelected());
    outfill.setSelected(on);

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
    // Changes are applied on the component itself, then the controls are reloaded from it.
    if (shewhart != null) {
      shewhart.applyPropertyChanges(this);
    }

    // reset
    updateSettings();
    return true;
  }

  public boolean cancelChanges() {
    if (shewhart != null) {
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

package com.ralnoro.analytics.risk.c_swing.reports;

import com.ralnoro.analytics.risk.c_shared.models.ProfitSurface;
import com.ralnoro.analytics.risk.c_shared.models.RiskGraphData3D;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.graphics.silk.SurfaceComponent;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.ScatterElement;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.util.GraphUtilities;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Panel that displays profit surface data as a 3D surface and a statistics table.
 */
public class SurfaceDataPanel extends SimulationDataPanel {

  // constants for storing x, y, z values in 'data' array
  private static final int X_IDX = 0;

  /**
   * Column indices in the SgDataModel built by initialize3DSurfaceValues; the same numbers index
   * minVals and maxVals.
   */
  private static final int Y1_IDX = 1; // yName

  private static final int Y2_IDX = 2; // valueName

  private static final int Z_IDX = 3; // value

  private ProfitSurface _model;

  private SurfaceComponent _surface;

  private ReportStatisticsPane _statisticsPanel;

  private JPanel _surfacePanel = null;

  public SurfaceDataPanel(ProfitSurface newModel) {
    _model = newModel;

    // Create a tabbed pane to display data in different formats.
    final JTabbedPane tabbedPane = new JTabbedPane();
    // Must run before the null check below. It also builds the surface, which creates the
    // statistics pane through getStatisticsPanel, so the call further down returns that same
    // instance.
    this.createDistributionPanel();

    // Add the distribution panel if it exists.

    if(_surfacePanel != null) {
      tabbedPane.add(_surfacePanel, RiskReport.getBundle().getString("Distribution"));
    }

    // Add the statistics panel if it exists.

    final JPanel statPanel = (JPanel) getStatisticsPanel();
    if(statPanel != null) {
      tabbedPane.add(statPanel, RiskReport.getBundle().getString("Statistics"));
    }

    this.setLayout(new BorderLayout());
    this.add(tabbedPane, BorderLayout.CENTER);

  }

  /**
   * This method is called by the constructor. Creates the panel holding the surface and its
   * control panel.
   */
  private void createDistributionPanel() {
    _surfacePanel = new JPanel();
    final BorderLayout layout = new BorderLayout();
    _surfacePanel.setLayout(layout);
    // _surfacePanel must already exist here, because building the surface adds the surface
    // component to its CENTER.
    this.initialize3DSurfaceValues();
    _surfacePanel.add(this.createControlPanel(), BorderLayout.SOUTH);

  }

  /**
   * Creates the control panel that lets the user choose the type of distribution.
   */
  private JPanel createControlPanel() {
    final JPanel panel = new JPanel(new GridBagLayout());

    // Create the combo box for the user to select either
    // the percentage values or the absolute values for display
    // in the tables and graphs.

    // Create a panel for the type of data displayed
    final JPanel radioPanel = new JPanel(new GridBagLayout());

    radioPanel.add(new JLabel(RiskReport.getBundle().getString("TypeofDistribution")
        + RiskReport.getBundle().getString("LabelSeparator")), UIUtilities.setCons(0, 0, 1, 1, 0,
        0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0)));

    final JComboBox cb = new JComboBox();
    cb.addItem(RiskReport.getBundle().getString("Absolute"));
    cb.addItem(RiskReport.getBundle().getString("Percentage"));
    // The listener is attached only after the items and the initial selection are set, so filling
    // the combo box does not trigger a rebuild.
    cb.setSelectedIndex(0);
    GridBag.addTo(radioPanel, cb, 1, 0, 1, 1, 0, 0, new Insets(0, 5, 0, 0));

    final ActionListener radioListener = new ActionListener() {
      public void actionPerformed(ActionEvent newEvent) {
        // Items are matched by their localized text, so these bundle keys must be the same ones
        // used to fill the combo box.
        final String curVal = ((JComboBox) newEvent.getSource()).getSelectedItem().toString();
        if(curVal.equals(RiskReport.getBundle().getString("Absolute"))) {
          // initialize3DSurfaceValues only tests for 2, so any other values type shows percentage
          // data.
          setValuesType(2); // absolute
        } else if(curVal.equals(RiskReport.getBundle().getString("Percentage"))) {
          setValuesType(3); // percentage
        }
        // Rebuilds the whole surface component and rebinds the statistics table for the new values
        // type.
        initialize3DSurfaceValues();
      }
    };
    cb.addActionListener(radioListener);

    GridBag.addTo(panel, radioPanel, 1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHEAST,
        GridBagConstraints.NONE, new Insets(5, 5, 5, 5));
   return panel;
  }

  /**
   * Initializes the surface and the statistics table with the data for the current values type.
   */
  private void initialize3DSurfaceValues() {
    RiskGraphData3D data;
    if (this.getValuesType() == 2) {
      data = _model.getProfitData();
    } else { // percentage
      data = _model.getProfitPercentData();
    }
    
    final SgDataModel silkDM = new SgDataModel();

    silkDM.addVars(X_IDX, 1, "Numeric Variable");
    silkDM.setVarName(X_IDX, "x");
    silkDM.setVarLabel(X_IDX, data.getXName());
    silkDM.setVarFormat(X_IDX, "NLNUM8.5");

    silkDM.addVars(Y1_IDX, 1, "Numeric Variable");
    silkDM.setVarName(Y1_IDX, "y1");
    silkDM.setVarLabel(Y1_IDX, data.getYName());
    silkDM.setVarFormat(Y1_IDX, "NLNUM8.5");

    silkDM.addVars(Y2_IDX, 1, "Numeric Variable");
    silkDM.setVarName(Y2_IDX, "y2");
    silkDM.setVarLabel(Y2_IDX, data.getValueName());
    silkDM.setVarFormat(Y2_IDX, "NLNUM8.5");

    silkDM.addVars(Z_IDX, 1, "Numeric Variable");
    silkDM.setVarName(Z_IDX, "z");
    silkDM.setVarLabel(Z_IDX, " "); // to avoid printing value name
    silkDM.setVarFormat(Z_IDX, "NLNUM8.5");

    silkDM.setVarFormat(X_IDX, "NLBEST4");
    silkDM.setVarFormat(Y1_IDX, "NLBEST4");
    silkDM.setVarFormat(Y2_IDX, "NLBEST4");
    silkDM.setVarFormat(Z_IDX, "NLBEST4");

    // Ranges are stored by data-model column, not by source position. Source rows are [x, y, z,
    // color value]. Example: rows (1, 5, 10) and (3, 2, 7) give x 1..3, y 2..5 and z 7..10. Slot
    // Y2_IDX is never filled.
    double[] minVals = new double[4];
    double[] maxVals = new double[4];
    // The first row seeds both min and max, so the ranges do not start from 0. With no rows, no
    // observations are added and every axis range stays 0..0.
    boolean firstTime = true;

    Iterator it = data.getDataIterator();

    int row = 0;
    while(it.hasNext()) {
      // The observation row must exist before its values are set.
      silkDM.addObs(row, 1);
      final double[] d = (double[]) it.next();
      if(firstTime) {
        minVals[Y1_IDX] = d[1];
        maxVals[Y1_IDX] = d[1];
        minVals[X_IDX] = d[0];
        maxVals[X_IDX] = d[0];
        minVals[Z_IDX] = d[2];
        maxVals[Z_IDX] = d[2];
        firstTime = false;
      }
      if(d[1] < minVals[1]) {
        minVals[1] = d[1];
      }
      if(d[1] > maxVals[1]) {
        maxVals[1] = d[1];
      }
      if(d[0] < minVals[0]) {
        minVals[0] = d[0];
      }
      if(d[0] > maxVals[0]) {
        maxVals[0] = d[0];
      }
      if(d[2] < minVals[3]) {
        minVals[3] = d[2];
      }
      if(d[2] > maxVals[3]) {
        maxVals[3] = d[2];
      }

      silkDM.setValue(X_IDX, row, d[X_IDX]);
      silkDM.setValue(Y1_IDX, row, d[Y1_IDX]);
      // The fourth source value feeds the y2 column, which takes the color role; the third source
      // value is the height.
      silkDM.setValue(Y2_IDX, row, d[3]); // value name
      silkDM.setValue(Z_IDX, row, d[2]);
      row++;
    }

    // Must precede setDataSource: any previous surface is removed, disposed and detached from its
    // data model first.
    createSurfaceComponent();

    _surface.setDataSource(silkDM);
    // Registered so that dispose detaches it later; createSurfaceComponent unregisters it when the
    // surface is replaced.
    markDataToDetatch(silkDM);
    _surface.setTitle(0, data.getName());
    _surface.addRole("x", "x");
    _surface.addRole("y1", "y");
    _surface.addRole("y2", RoleInterface.ROLE_COLOR);
    _surface.addRole("z", "z");
    _surface.getAxis("x").setLabel(data.getXName());
    _surface.getAxis("y").setLabel(data.getYName());
    _surface.getAxis("z").setLabel(new Boolean(false));
    // Axis ranges come from the scanned data: axis 1 uses the y range, axis 0 the x range and axis
    // 2 the z range.
    _surface.getAxis(new Integer(1)).setAxis(new Double(minVals[1]), new Double(maxVals[1]), 3, -1, null,
        new Boolean(false), new Boolean(true));
    _surface.getAxis(new Integer(0)).setAxis(new Double(minVals[0]), new Double(maxVals[0]), 3, -1, null,
        new Boolean(false), new Boolean(true));
    _surface.getAxis(new Integer(2)).setAxis(new Double(minVals[3]), new Double(maxVals[3]), 3, -1, null,
        new Boolean(false), new Boolean(true));
    // This default is kept only when the property lookup throws.
    String colorScheme = "Industry";
    try {
      colorScheme = MetaData.getProperty("silk.color.scheme");
    } catch (RiskException e) {
    }
    _surface.setColorScheme(colorScheme);

    _surface.setRotation(15);
    _surface.setTilt(-5);
    _surface.setZoom(2.5);

    // Falls back to the default legend. It is hidden only if it also implements RenderInterface.
    LegendInterface legend = (LegendInterface) _surface.getLegend("Group");
    legend = legend == null ? (LegendInterface) _surface.getLegend(null) : legend;
    legend = legend instanceof RenderInterface ? legend : null;
    if(legend != null) {
      ((RenderInterface) legend).setVisible(false);
    }
    // The table is rebound on every rebuild, and getStatisticsPanel creates the pane on its first
    // call.
    getStatisticsPanel().getGTableComponent().setDataSource(_model.getProfitTable());
    markDataToDetatch(_model.getProfitTable());

  }

  /**
   * Returns the statistics tab, and lazily creates it if neccessary.
   */
  private ReportStatisticsPane getStatisticsPanel() {
    // Created once and reused across all rebuilds.
    if(_statisticsPanel != null) {
      return _statisticsPanel;
    }

    _statisticsPanel = createStatisticsPanel();
    return _statisticsPanel;
  }

  /**
   * Creates the tab displaying the statistics in a numeric format.
   */
  private ReportStatisticsPane createStatisticsPanel() {
    ReportStatisticsPane panel = new ReportStatisticsPane(_model.getProfitTable());
    return panel;

  }

  /**
   * Updates the simulation data panel when any user setting outside the panel is changed.
   */
  public void update() {
    initialize3DSurfaceValues(); // The values type might have changed
  }

    /**
   * Returns the ScatterElement that graphs this data.
   * @return the ScatterElement
   */
  public ScatterElement getScatterElement(String newName) {
    

    if(((com.ralnoro.graphics.silk.base.BaseElement[]) this.getBaseElementComponent().getCharts()).length == 0 || 
    		 !(((com.ralnoro.graphics.silk.base.BaseElement[]) this.getBaseElementComponent().getCharts())[0] instanceof ScatterElement)) {
      return null;
    }
    return (ScatterElement) ((com.ralnoro.graphics.silk.base.BaseElement[]) this.getBaseElementComponent().getCharts())[0];
  }

    /**
   * Not supported by this panel.
   * @throws UnsupportedOperationException always
   */
  public BaseElementComponent getBaseElementComponent() {
	  throw new UnsupportedOperationException();
  }

  
  /**
   * Replaces any existing surface with a new, empty SurfaceComponent placed in the CENTER of
   * _surfacePanel.
   */
  private void createSurfaceComponent() {
    if(_surface != null) {
      // Read before dispose so the old data model can still be detached and unregistered.
      Object sgdm = _surface.getDataSource();
      _surfacePanel.remove(_surface);
      _surface.dispose();
      try {
         // Failures are ignored so that a new surface is still created.
         GraphUtilities.detachFromDataModel(sgdm);
      }
      catch (Exception e){
       // ignore 
      }
      unmarkDataToDetatch(sgdm); // i.e no longer waiting for orderly death
    }
    _surface = new SurfaceComponent();
    _surfacePanel.add(_surface, BorderLayout.CENTER);
    // During construction the panel has no parent yet; later replacements need a re-layout to show
    // the new component.
    if (_surfacePanel.getParent() != null) {
      _surfacePanel.getParent().validate();
    }
  }
  

  public void dispose() {
    if(_surface != null) {
      _surface.dispose();
      _surface = null;
    }
    if(_statisticsPanel != null) {
      _statisticsPanel.dispose();
      _statisticsPanel = null;
    }
    detatchSILKDataModels();
  }
}

/*
 * Builds, on first request, a Swing panel that compares actual and predicted values for one chosen
 * variable of an ActualPredictedDataSource. The panel holds a line plot of both series beside a
 * needle plot of residuals, a control row with colored legend marks, a variable chooser and
 * estimation-method controls, and a raw data table below. Choosing a variable calls
 * setSelectedVariable, which starts an FCmpTask whose Swing step runs setupGraphs; that step
 * builds fresh graph components, disposes the previous ones, swaps the new ones into fixed
 * containers and recolors the legend marks. The table and both graphs share one data model. When
 * the panel leaves every window, its ancestor listener calls dispose.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results;

import com.ralnoro.analytics.cmpfunceditor.app.FCmpBusyMechanism;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.Properties_CMP;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.cmpfunceditor.utils.FCmpTask;
import com.ralnoro.analytics.cmpfuncetsmdl.data.em.ETSFitEstMethodType;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.HelpAware;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.dataSource.ActualPredictedDataSource;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.results.dataSource.EtsSgDataModel;
import com.ralnoro.graphics.silk.GTableComponent;
import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.LinePlotElement;
import com.ralnoro.graphics.silk.base.NeedleElement;
import com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/** Panel to show the actual vs predicted graphs for observed data. */
public class ActualPredictedComparisonPanel implements HelpAware {
    /**
     * Zero gap and zero border width, used for layout gaps, insets and the sides of the graph
     * container that get no line.
     */
    private static final int THICKNESS = 0;

    /**
     * Width in pixels of the outline around the graph area and of the divider between the two
     * graphs.
     */
    private static final int LINE_THICKNESS = 1;

    /**
     * Color given to the zero reference line of the residual needle plot.
     */
    private static final Color NEEDLE_PLOT_COLOR = Color.BLACK;

    static {
        // Loads the result-key bundle once, when the class is loaded, before any instance builds
        // its labels and titles.
        ResourceManager.loadBundle(ModelEditorResultKeys.class);
    }

    /** Style being used by graphs */
    private SilkStyle _silkScheme = null;

    /** Whole panel displayed. */
    private JPanel _panel = null;

    /** Sub panel holding the graphs. */
    private JPanel _graphPanel = null;

    /** Panel for actual vs predicted graph. */
    private JPanel _actualPredictedGraphContainer = null;

    /**
     * Current actual-versus-predicted graph; each rebuild replaces it and dispose releases it.
     */
    BaseElementComponent _actualPredictedComponent = null;

    /** Panel for residuals graph. */
    private JPanel _residualsGraphContainer = null;

    /**
     * Current residual needle graph, replaced and released the same way as the
     * actual-versus-predicted graph.
     */
    private BaseElementComponent _residualsGraphComponennt = null;

    /** Table showing raw data. */
    private GTableComponent _rawDataTable = null;

    /**
     * Holds the raw data table below the controls; subclasses can fill it differently through
     * createLowerStuff.
     */
    private JPanel _lowerPanel;

    private JPanel _controlPanel = null; //Panel for controls at top.

    private JComboBox _variableCB = null; //Combo box for variable selection.

    /**
     * Placed in the layout instead of the combo box when the combo holds exactly one item;
     * setSelectedVariable keeps its text in step with the selection.
     */
    private JLabel _variableL = null; //Fake combo box label when only one variable.

    /**
     * Shared source for the table and both graphs; dispose detaches it and sets it to null.
     */
    private ActualPredictedDataSource _dataModel = null;

    /**
     * Created by createMainPanel and reused by createGraphArea, so the graph area can only be
     * built after createMainPanel has set it.
     */
    private GridBagConstraints _gbc = null;

    /**
     * Swatch labels showing "*", whose foreground is set after each rebuild to the line color of
     * the actual series (index 0) and the predicted series (index 1).
     */
    private JLabel _actualLegend = null;

    private JLabel _predictedLegend = null;

    /**
     * Estimation-method prompt and chooser placed in the second control row;
     * setSelectedEstimationMethod forwards to it.
     */
    private EstimationMethodComponents _estMethComp = null;

    /** Constructor */
    public ActualPredictedComparisonPanel(ActualPredictedDataSource dataModel, SilkStyle silkScheme) {
        // Only stores references; no Swing component exists until getJPanel first runs.
        _dataModel = dataModel;
        _silkScheme = silkScheme;
        _estMethComp = new EstimationMethodComponents(dataModel, false);
    }

    /**
     * Releases the panel's component tree, then the table and both current graphs, then detaches
     * the data model. Each of the last four is set to null, so a repeated call skips them, but the
     * panel reference stays and its tree is released again.
     */
    public void dispose() {
        if (_panel != null) {
            UIUtilities_CMP.releaseAllComponentsAndSubs(_panel);
        }
        if (_rawDataTable != null) {
            _rawDataTable.dispose();
            _rawDataTable = null;
        }
        if (_residualsGraphComponennt != null) {
            _residualsGraphComponennt.dispose();
            _residualsGraphComponennt = null;
        }
        if (_actualPredictedComponent != null) {
            _actualPredictedComponent.dispose();
            _actualPredictedComponent = null;
        }

        if (_dataModel != null) {
            SILKUtilities.detachFromDataModel(_dataModel);
            _dataModel = null;
        }

    }

    /**
     * @return the panel.
     */
    public JPanel getJPanel() {

        // Builds the panel on the first call only; later calls, even after dispose, return the
        // same instance.
        if (_panel == null) {
            _panel = createMainPanel();
            _panel.addAncestorListener(new AncestorListener() {

                public void ancestorAdded(AncestorEvent event) {

                }

                public void ancestorRemoved(AncestorEvent event) {
                    // AncestorListener also reports removal when the panel or an ancestor is made
                    // invisible, so only a panel no longer inside a window disposes the graphs, the
                    // table and the data model link.
                    if (SwingUtilities.getWindowAncestor(_panel) == null) {
                        ActualPredictedComparisonPanel.this.dispose();
                    }
                }

                public void ancestorMoved(AncestorEvent event) {

                }
            });
        }
        return _panel;
    }

    public String getHelpKey() {
        return "Results.ActualPredicated";
    }

    /**
     * Sets the selection for the variables that can be graphed.
     *
     * @param variables variables that can be graphed.
     */
    public void setSelectionList(List variables) {
        // Has no effect until getJPanel has created the combo box.
        if (_variableCB == null) {
            return;
        }
        // Replaces the items in list order; when any exist, selecting the first fires the combo's
        // action listener and so a rebuild.
        _variableCB.removeAllItems();
        for (int i = 0; i < variables.size(); ++i) {
            _variableCB.addItem(variables.get(i));
        }
        if (_variableCB.getItemCount() > 0) {
            _variableCB.setSelectedIndex(0);
        }
    }

    /**
     * Returns the SilkStyle that will be used to display and render the graphs.
     *
     * @return A SilkStyle instance.
     */
    protected SilkStyle getSilkStyle() {
        return _silkScheme;
    }

    /** Method called when the selected variable changes. */
    protected void setSelectedVariable(String variableName) {
        // A null name is shown as the literal text "null" instead of failing.
        if (variableName == null) {
            variableName = "null";
        }
        // The label takes this name, but updateGraphs rebuilds from the combo box's current item,
        // not from this argument.
        _variableL.setText(variableName);
        updateGraphs();
    }

    protected void setSelectedEstimationMethod(ETSFitEstMethodType estimationMethod) {
        _estMethComp.setSelectedEstimationMethod(estimationMethod);
    }

    private JPanel createMainPanel() {
        // Must exist before createGraphArea runs, because that method lays out its containers with
        // it.
        _gbc = new GridBagConstraints();
        JPanel panel = new JPanel(new BorderLayout(THICKNESS, THICKNESS));
        // The graph area is built before the controls, so its containers exist when createControls
        // selects the first variable and fires a rebuild.
        panel.add(createGraphArea(), BorderLayout.CENTER);

        JPanel p = new JPanel(new BorderLayout());
        p.add(createControls(), BorderLayout.NORTH);
        p.add(createLowerStuff(), BorderLayout.SOUTH);
        panel.add(p, BorderLayout.SOUTH);

        panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        // Fixes the minimum at the preferred size of the freshly built children, so layouts will
        // not shrink the panel below it.
        panel.setMinimumSize(panel.getPreferredSize());
        return panel;
    }

    private JPanel createControls() {
        _controlPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        _variableCB = new JComboBox();
        _variableL = new JLabel();
        // Fills the combo box before the listener is attached, so these additions do not trigger
        // rebuilds.
        List variables = _dataModel.getVariableList();
        for (int i = 0; i < variables.size(); ++i) {
            _variableCB.addItem(variables.get(i));
        }
        Vector<String> predVariables = new Vector<String>();
        Vector<String> residVariables = new Vector<String>();
        Vector<String> actualVariables = new Vector<String>();
        Map combinedVarList = new HashMap();

        // Every action event, including those fired by setSelectedIndex here and in
        // setSelectionList, relabels the chooser and schedules a rebuild.
        _variableCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setSelectedVariable(_variableCB.getSelectedItem() == null ? "null" : _variableCB.getSelectedItem().toString());
            }
        });

        _actualLegend = new JLabel("*");
        _predictedLegend = new JLabel("*");

        // Row 0, columns 0 to 3: actual swatch and text, then predicted swatch and text. Swatches
        // get a 2-pixel top inset, the text gets a 5-pixel left gap, and there are 10 pixels
        // before the predicted swatch.
        UIUtilities_CMP.setCons(gbc, 0, 0, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(2, 0, 0, 0));
        _controlPanel.add(_actualLegend, gbc);

        UIUtilities_CMP.setCons(gbc, 1, 0, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 5, 0, 0));
        _controlPanel.add(new JLabel(ResourceManager.getString("ME.StrActual.txt")), gbc);

        UIUtilities_CMP.setCons(gbc, 2, 0, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(2, 10, 0, 0));
        _controlPanel.add(_predictedLegend, gbc);

        UIUtilities_CMP.setCons(gbc, 3, 0, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(0, 5, 0, 0));
        _controlPanel.add(new JLabel(ResourceManager.getString("ME.StrPredicted.txt")), gbc);

        // Column 4 has the only horizontal weight (1), so it takes the spare width and its east
        // anchor pushes the prompt against the chooser in column 5.
        UIUtilities_CMP.setCons(gbc, 4, 0, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5));
        // A subclass that returns true from equationsLabel gets the equation prompt instead of the
        // variable prompt.
        String labelKey = (equationsLabel() ? "ME.EqToGraph.txt" : "ME.VarToGraph.txt");
        _controlPanel.add(new JLabel(ResourceManager.getString("CommonStrLabelSep.fmt.txt", ResourceManager.getString(labelKey))), gbc);
        UIUtilities_CMP.setCons(gbc, 5, 0, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0));
        // With exactly one variable, a plain label stands in for the combo box; with zero or
        // several variables, the combo box is shown.
        if (_variableCB.getItemCount() == 1) {
            _controlPanel.add(_variableL, gbc);
        } else {
            _controlPanel.add(_variableCB, gbc);
        }
        // Fires the action listener and so a rebuild; the legend labels it recolors were created
        // above.
        if (_variableCB.getItemCount() > 0) {
            _variableCB.setSelectedIndex(0);
        }

        // Row 1 reuses columns 4 and 5 for the estimation-method prompt and chooser, right-aligned
        // under the variable chooser.
        UIUtilities_CMP.setCons(gbc, 4, 1, 1, 1, 1, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5));
        _controlPanel.add(_estMethComp.getLabel(), gbc);
        UIUtilities_CMP.setCons(gbc, 5, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 0, 5, 0));
        _controlPanel.add(_estMethComp.getComponent(), gbc);

        return _controlPanel;
    }

    /**
     * Hook for subclasses; the base panel always labels the chooser as a variable.
     */
    protected boolean equationsLabel() {
        return false;
    }

    /**
     * Protected so subclasses can replace the area under the controls; the base version holds only
     * the table.
     */
    protected JPanel createLowerStuff() {
        _lowerPanel = new JPanel(new BorderLayout());
        _lowerPanel.add(createTable(), BorderLayout.CENTER);
        return _lowerPanel;
    }

    private JPanel createGraphArea() {
        _graphPanel = new JPanel(new GridBagLayout());
        _graphPanel.setBorder(BorderFactory.createMatteBorder(LINE_THICKNESS, LINE_THICKNESS, LINE_THICKNESS, LINE_THICKNESS, Properties_CMP.COLOR_TABLE_MAJOR_GRID));
        _actualPredictedGraphContainer = new JPanel(new BorderLayout());
        // Only the right edge gets a line, which forms the divider between the actual-predicted
        // graph and the residual graph.
        _actualPredictedGraphContainer.setBorder(BorderFactory.createMatteBorder(THICKNESS, THICKNESS, THICKNESS, LINE_THICKNESS, Properties_CMP.COLOR_TABLE_MAJOR_GRID));

        _residualsGraphContainer = new JPanel(new BorderLayout());
        // Both cells have weights 1 and 1 and fill BOTH, so the two graphs share spare width
        // equally and take all spare height.
        UIUtilities_CMP.setCons(_gbc, 0, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(THICKNESS, THICKNESS, THICKNESS, THICKNESS));
        _graphPanel.add(_actualPredictedGraphContainer, _gbc);
        UIUtilities_CMP.setCons(_gbc, 1, 0, 1, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH, new Insets(THICKNESS, THICKNESS, THICKNESS, THICKNESS));
        _graphPanel.add(_residualsGraphContainer, _gbc);

        return _graphPanel;
    }

    private JComponent createTable() {
        _rawDataTable = new GTableComponent();
        _rawDataTable.setColorScheme(_silkScheme.getDefaultSilkStyle());
        // The 100-pixel height sets the table band's height; the 1-pixel width leaves the width to
        // the BorderLayout, which stretches it across the panel.
        _rawDataTable.setPreferredSize(new Dimension(1, 100));
        _rawDataTable.setDataSource(_dataModel);
        _rawDataTable.setObsNumberColumnVisible(true);
        // Shows observation numbers but hides the data model's observation label column.
        _rawDataTable.setColumnVisible(EtsSgDataModel.OBS_LABEL, false);
        return _rawDataTable;
    }

    /**
     * Rebuilds the graphs for the variable selected in the combo box.
     */
    private void updateGraphs() {
        // The whole rebuild runs in initialSwingWork; the background step does nothing.
        FCmpTask task = new FCmpTask("Updating Graphs", new FCmpBusyMechanism(_panel)) {
            @Override
            protected Object initialSwingWork() throws Exception {
                Object retval = null;
            	try {
            		
            		// With no item selected, setupGraphs is skipped and the old graphs stay in
            		// place.
            		Object selected = _variableCB.getSelectedItem();
            		if (selected != null) {
            			setupGraphs(selected.toString());
            		}
            	}finally {
            		// Runs in finally, so the superclass's Swing step still runs when setupGraphs
            		// throws; its result is what gets returned.
            		retval = super.initialSwingWork();
            	}
                return retval;
            }

            @Override
            protected void fCmpDoOnBackgroundThread() {

            }

        };
        task.start();

    }

    /**
     * Looks up columns by names built from the variable: for "Sales", the line plot reads
     * "Sales_Actual" and "Sales_Predicted" and the needle plot reads "Sales_Residual", all against
     * the data model's X role variable.
     */
    private void setupGraphs(String variable) {
        BaseElementComponent actualPredictedComponent = new BaseElementComponent();
        actualPredictedComponent.setDataSource(_dataModel);
        actualPredictedComponent.setRole("X", RoleInterface.ROLE_X);
        actualPredictedComponent.setRole("Y", RoleInterface.ROLE_Y);

        actualPredictedComponent.setTitle(1, ResourceManager.getString("ME.ActualTitle.fmt.txt", variable));

        actualPredictedComponent.getAxis("X");

        LinePlotElement chart = new LinePlotElement();

        chart.setDataSource(_dataModel);
        chart.setStyle(_silkScheme.getDefaultSilkStyle());
        chart.setAutoSizeMarkers(false);
        chart.setMarkerSize(new Integer(5));
        chart.setMarkerShape(new Integer(16));
        chart.setMarkerOutlinesOn(true);
        // Marker shape and size are set, but markers are turned off, so only lines are drawn.
        chart.setMarkersOn(false);
        chart.setRole(_dataModel.getXRoleVariable(), RoleInterface.ROLE_X);
        // Actual is added before predicted; getLegendColor's indexes 0 and 1 at the end rely on
        // this order.
        chart.addRole(variable + "_Actual", RoleInterface.ROLE_Y);
        chart.addRole(variable + "_Predicted", RoleInterface.ROLE_Y);

        actualPredictedComponent.addChart(chart);
        // Hides the "Lines" legend when it is present; the swatches in the control row serve as
        // the legend.
        if (actualPredictedComponent.getLegend("Lines") != null) {
            ((RenderInterface) actualPredictedComponent.getLegend("Lines")).setVisible(false);
        }

        actualPredictedComponent.getAxis(RoleInterface.ROLE_Y).setLabel("");
        actualPredictedComponent.getAxis(RoleInterface.ROLE_X).setLabel("");

        // Fixes the X range to the data model's low and high values only when both are numbers; if
        // either is NaN, the axis keeps its default range.
        if (!Double.isNaN(_dataModel.getXHiVal()) && !Double.isNaN(_dataModel.getXLowVal())) {
            Double axisLeft = new Double(_dataModel.getXLowVal());
            Double axisRight = new Double(_dataModel.getXHiVal());
            actualPredictedComponent.getAxis(RoleInterface.ROLE_X).setAxis(axisLeft, axisRight, -1, -1, null, new Boolean(false), null);

        }
        actualPredictedComponent.validate();
        actualPredictedComponent.repaint();

        // Each rebuild swaps in a new component. The previous one is released here, and dispose
        // releases the latest.
        if (_actualPredictedComponent != null) {
            _actualPredictedComponent.dispose();
        }
        _actualPredictedGraphContainer.removeAll();
        _actualPredictedComponent = actualPredictedComponent;
        _actualPredictedGraphContainer.add(actualPredictedComponent, BorderLayout.CENTER);

        BaseElementComponent residualsComponent = new BaseElementComponent();

        residualsComponent.setTitle(1, ResourceManager.getString("ME.ResidualTitle.fmt.txt", variable));

        // The only chart added here, later fetched as element 0 of getCharts for styling.
        residualsComponent.addChart(new NeedleElement());

        residualsComponent.setDataSource(_dataModel);
        residualsComponent.setStyle(_silkScheme.getDefaultSilkStyle());

        residualsComponent.setRole(_dataModel.getXRoleVariable(), RoleInterface.ROLE_X);

        // Same rule as the actual-versus-predicted graph, so both graphs share one X range when it
        // is known.
        if (!Double.isNaN(_dataModel.getXHiVal()) && !Double.isNaN(_dataModel.getXLowVal())) {
            Double axisLeft = new Double(_dataModel.getXLowVal());
            Double axisRight = new Double(_dataModel.getXHiVal());
            residualsComponent.getAxis(RoleInterface.ROLE_X).setAxis(axisLeft, axisRight, -1, -1, null, new Boolean(false), null);
        }
        // Property changes are applied here, again after the Y role and reference line are set,
        // and once more after the needle and reference line are styled.
        residualsComponent.applyPropertyChanges();

        if (_residualsGraphComponennt != null) {
            _residualsGraphComponennt.dispose();
        }
        _residualsGraphContainer.removeAll();
        _residualsGraphComponennt = residualsComponent;
        _residualsGraphContainer.add(residualsComponent, BorderLayout.CENTER);

        residualsComponent.setRole(variable + "_Residual", RoleInterface.ROLE_Y);

        // The zero line matches the needle base set below, so each residual is drawn as a needle
        // above or below zero.
        residualsComponent.getAxis(RoleInterface.ROLE_Y).addReferenceLine(new Double(0), ResourceManager.getString("ME.NeedleBaseline.txt"));
        residualsComponent.getAxis(RoleInterface.ROLE_Y).setLabel("");
        residualsComponent.getAxis(RoleInterface.ROLE_X).setLabel("");

        residualsComponent.applyPropertyChanges();

        NeedleElement needle = (NeedleElement) ((BaseElement[]) residualsComponent.getCharts())[0];
        needle.setAutoSizeMarkers(false);
        needle.setMarkerShape(new Integer(16));
        needle.setMarkerSize(new Integer(2));
        needle.setBaseLine(0.0);
        needle.setMarkerShape(new Integer(16));

        // Found again by its value 0 and styled as a 1-pixel line in NEEDLE_PLOT_COLOR; its label
        // text is replaced with a single space.
        ReferenceLineInterface refLine = residualsComponent.getAxis("Y").getReferenceLineByValue(new Double(0), true);

        if (refLine != null) {
            refLine.getLine().setWidth(1);
            refLine.getLine().setColor(NEEDLE_PLOT_COLOR);
            refLine.setLabel(" ");
        }

        residualsComponent.applyPropertyChanges();
        residualsComponent.repaint();

        // Swatch colors come from the new actual-versus-predicted component's style, so they
        // follow the lines just drawn.
        _actualLegend.setForeground(getLegendColor(actualPredictedComponent, 0));
        _predictedLegend.setForeground(getLegendColor(actualPredictedComponent, 1));

    }

    /**
     * Looks up the component's style name in the global style collection and returns entry idx of
     * that style's data line colors.
     */
    private Color getLegendColor(BaseElementComponent component, final int idx) {

        Color refLineColor = null;
        String styleName = component.getStyle();
        SILKGlobal global = SILKGlobal.getInstance();
        // 48 is the global property holding the style collection
        StyleCollection styles = (StyleCollection) global.getPropertyValue(48);
        Style style = styles.getStyle(styleName);
        refLineColor = style.getDataLineColors()[idx];

        return refLineColor;

    }
}

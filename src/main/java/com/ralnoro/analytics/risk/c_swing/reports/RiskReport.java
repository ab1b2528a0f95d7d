/*
 * Lays out a risk report from parts that subclasses create: up to three labeled selectors in a
 * parameters grid on top, and a simulation data panel below. Everything goes into a container that
 * defaults to a new JPanel. The report and its RiskGraphReport model are linked both ways at
 * construction. Selection callbacks and the apply path all end in updateReport, which commits the
 * model's pending changes and then refreshes the data panel; dispose closes the model.
 */
package com.ralnoro.analytics.risk.c_swing.reports;

import com.ralnoro.analytics.risk.c_shared.models.RiskGraphReport;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class RiskReport {

    private RiskGraphReport _model;

    /**
     * Localized labels, shared with the parameter button panel through getBundle.
     */
    private final static ResourceBundle RB = ResourceManager.getResourceBundle(RiskReport.class);

    private Container _container;

    private SimulationTypeJComponent _simTypeComponent;

    private JComponent _crossClassComponent;

    private SimulationVariableJComponent _simVarComponent;

    private SimulationDataPanel _simDataPanel;

    private String _titleBarName;

    protected RiskReport() {
    }
    
    protected RiskGraphReport getRiskGraphReport() {
        return _model;
    }
    
    protected static ResourceBundle getBundle() {
        return RB;
    }

    /**
     * Registers this report with the model, so model must not be null. The default JPanel
     * container is replaced when the Container constructor is used.
     */
    protected RiskReport(RiskGraphReport model) {
        this();
        _model = model;
        _model.setRiskReport(this);
        JPanel panel = new JPanel();
        _container = panel;
    }

    protected RiskReport(RiskGraphReport model, String titleBarName) {
        this(model);
        if (titleBarName == null) {
            titleBarName = "";
        }
        _titleBarName = titleBarName;
    }

    /**
     * initialize runs on every call, so the factory methods are called again and their components
     * are added to the container before it is returned.
     */
    public Component getComponent() {
        initialize();
        return _container;
    }

    public void dispose() {
        closeModel();
    }

    /**
     * A RiskException from closing is printed to standard error rather than thrown, so it does not
     * escape dispose.
     */
    private void closeModel() {
        if (_model != null) {
            try {
                _model.close();
            } catch (RiskException re) {
                System.err.println(re);
            }
        }
    }

    protected RiskReport(RiskGraphReport model, Container container) {
        this(model);
        _container = container;
    }

    /**
     * Each factory result is optional. A null selector leaves out its label row (analysis at grid
     * row 0, risk-factor variable at row 1, cross classification at row 2), and a null data panel
     * leaves only the top panel. The top panel has weighty 0.2 and the data panel 0.8, so extra
     * height is split one to four between them.
     */
    public void initialize() {
        _container.setLayout(new GridBagLayout());
        JPanel topPanel = new JPanel(new BorderLayout());
        topPanel.setName("topPanel");
        JPanel parametersPanel = new JPanel(new GridBagLayout());
        new GridBagConstraints();
        
        _crossClassComponent = createCrossClassificationJComponent();
        _simTypeComponent = createSimulationTypeJComponent();
        _simVarComponent = createSimulationVariableJComponent();
        
        if (_simTypeComponent != null) {
            JLabel label1 = new JLabel(RB.getString("AnalysisName") + RB.getString("LabelSeparator"));
            parametersPanel.add(label1, UIUtilities.setCons(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(10, 10, 0, 5)));
            parametersPanel.add(_simTypeComponent.getJComponent(), UIUtilities.setCons(1, 0, 1, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 0, 5)));
        }
        if (_simVarComponent != null) {
            JLabel label3 = new JLabel(RB.getString("RiskFactorVariable") + RB.getString("LabelSeparator"));
            parametersPanel.add(label3, UIUtilities.setCons(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                    GridBagConstraints.NONE, new Insets(5, 10, 0, 5)));
            parametersPanel.add(_simVarComponent.getJComponent(), UIUtilities.setCons(1, 1, 1, 1, 1.0, 0.0,
                    GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 5)));
        }
        if (_crossClassComponent != null) {
            JLabel label = new JLabel(RB.getString("CrossClassification") + RB.getString("LabelSeparator"));
            parametersPanel.add(label, UIUtilities.setCons(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHEAST,
                    GridBagConstraints.NONE, new Insets(5, 10, 0, 5)));
            // Only the cross-classification row has weighty 1.0 and fills both ways, so it takes
            // the extra height inside the parameters panel.
            parametersPanel.add(_crossClassComponent, UIUtilities.setCons(1, 2, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, new Insets(5, 0, 5, 5)));
        }
        topPanel.add(parametersPanel, BorderLayout.CENTER);
        new ReportsParametersButtonPanel(this, _model, true);
        _container.add(topPanel, UIUtilities.setCons(0, 0, 1, 1, 1.0, 0.2, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(5, 5, 5, 5)));
        _simDataPanel = createSimulationDataJComponent();
        if (_simDataPanel != null) {
            _simDataPanel.setName("SimulationDataPanel");
            _simDataPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
            _container.add(_simDataPanel, UIUtilities.setCons(0, 1, 1, 1, 1.0, 0.8, GridBagConstraints.WEST,
                    GridBagConstraints.BOTH, new Insets(5, 5, 5, 5)));
        }
        // validate lays out the children just added to a container that may already be displayed.
        _container.validate();
    }

    protected abstract SimulationTypeJComponent createSimulationTypeJComponent();

    protected abstract JComponent createCrossClassificationJComponent();

    protected abstract SimulationVariableJComponent createSimulationVariableJComponent();

    protected abstract SimulationDataPanel createSimulationDataJComponent();

    /**
     * The selected value is not used here; each selection callback just runs updateReport while
     * holding this report's lock.
     */
    protected synchronized void simulationSelected(String simulationType) {
        updateReport();
    }

    protected synchronized void crossClassificationSelected(String crossClassification) {
        updateReport();
    }

    protected synchronized void simulationVariableSelected(String simulationVariable) {
        updateReport();
    }

    /**
     * Does nothing until initialize has produced a data panel. A failed commit is printed and
     * syncFlags is called on the model, and the data panel is refreshed whether or not the commit
     * succeeded.
     */
    protected synchronized void updateReport() {
        if (_simDataPanel != null) {
            try {
                _model.commitChanges();
            } catch (RiskException e) {
                System.err.println(e);
                _model.syncFlags();
            }
            _simDataPanel.update();
        }
    }

    /**
     * For reports built without a title, the title stays null until this getter or the setter
     * replaces it with an empty string.
     */
    public String getTitleBarName() {
        if (_titleBarName == null) {
            _titleBarName = "";
        }
        return _titleBarName;
    }

    public void setTitleBarName(String titleBarName) {
        if (titleBarName == null) {
            titleBarName = "";
        }
        _titleBarName = titleBarName;
    }

    public SimulationDataPanel getSimulationDataPanel() {
        return _simDataPanel;
    }
}

/*
 * Swing editor for a sensitivity analysis that shows one tab per id in "setup;rfvar;varsim" and
 * builds each tab's real content lazily. createTabbedPane fills the tabs with empty JLabel
 * placeholders, and processTabSelection swaps a placeholder for the built component the first time
 * its tab is selected. The setup and risk-factor builders store their widgets in fields.
 * getAnalysis later copies values from the widgets that exist back into the shared analysis
 * object. Widgets of tabs never opened stay null, so the matching analysis values are left as they
 * were.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.SensitivityAnalysis;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JListSelector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

/**
 * The editor for sensitivity analysis.
 */
public class SensitivityAnalysisEditor extends AnalysisEditor {
// Variables
//=========================================================================

    // Selection 
    private JListSelector _listSelector;
    /**
     * Null until the setup tab is built; like the other setup widgets, it is read by getAnalysis
     * only when non-null.
     */
    private JCheckBox _crossGamma;
    private JCheckBox _theta;
    private JCheckBox _numericCompute;
    private JTextField _instTypeVarName;
    private JTextField _instIdPrefix;
    /**
     * Selected risk factor names: the analysis's saved factors that are also present among the
     * environment's risk factor variables.
     */
    private String[] _riskFactorNames;
    /**
     * Names shown in the available list, meaning the environment's risk factor variables minus
     * those already selected, so no name appears in both lists.
     */
    private String[] _possibleRiskFactorNames;

    /**
     * Created with the setup tab; both getAnalysis and validate skip it while it is null.
     */
    private AnalysisEditorEvalDatePanel _evalDatePanel;

// Constructor
//=========================================================================
    public SensitivityAnalysisEditor(Analysis analysis, RiskItem item) {
        // processTabSelection compares tab ids against these same strings to decide which tab
        // builder to call.
        super(analysis, item, new com.ralnoro.analytics.risk.c_shared.util.Enum("setup;rfvar;varsim"));
    }

// Methods
//=========================================================================
    /**
     * Create a blank tab for each of the analysis tab pages.
     * @return The model's tabbed pane.
     */
    protected JTabbedPane createTabbedPane() {
        JTabbedPane tabbedPane = super.createTabbedPane();
        // Each tab id becomes a resource key for the tab title, for example "setup" gives
        // rbkey+"tab.setup.label".
        Iterator enumer = getTabs().iterator();
        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();
        for(;enumer.hasNext();) {
            String name = (String) enumer.next();
            // Lowercasing the first character means an id such as "Rfvar" would also map to the
            // key segment "rfvar".
            name = Character.toLowerCase(name.charAt(0))+name.substring(1);
            name = rb.getString(rbkey+"tab."+name+".label");
            // The empty JLabel marks a tab whose content has not been built yet;
            // processTabSelection tests for it with instanceof.
            tabbedPane.add(name, new JLabel());
        }
        tabbedPane.setSelectedIndex(0);
        return tabbedPane;
    }

    /**
     * Create the editors main component
     * @return The editor's main component.
     */
    protected Component createComponent() {
        JPanel component = new JPanel();
        JTabbedPane tabbedPane = getTabbedPane();

        // Arrange
        component.setLayout(new BorderLayout());
        component.setBorder(BorderFactory.createEmptyBorder(7,7,7,7));
        component.add(tabbedPane, BorderLayout.CENTER); 
        // Registers the panel with the parent editor as its main component before the first tab is
        // selected.
        super.setComponent(component);

        // Configure
        tabbedPane.setSelectedIndex(0);
        return component;        
    }

    /**
     * Creates the component of the selected tab the first time it is shown.
     * @param event The parent's resources identifying the new tab selection.
     * @return The component for the new selected tab.
     */
    protected Component processTabSelection(ItemEvent event) {
        JTabbedPane tabbedPane = null;
        // A null event means a direct call, so the editor's own pane is used; otherwise the event
        // source is an ItemEventAdapter wrapping the tabbed pane.
        if (event != null) {
            com.ralnoro.analytics.event.ItemEventAdapter adapter = (com.ralnoro.analytics.event.ItemEventAdapter) event.getSource();
            tabbedPane = (JTabbedPane) adapter.getEventSource();
        } else {
            tabbedPane = getTabbedPane();
        }
        int index = tabbedPane.getSelectedIndex();
        String id = getTabs().valueOf(index);
        Component c = tabbedPane.getSelectedComponent(); 
        // Only placeholders are replaced, so each tab is built at most once and later selections
        // return the existing component.
        if (c instanceof JLabel) {
            if ("setup".equals(id)) {
                c = createSetupTab();
            } else
            if ("rfvar".equals(id)) {
                c = createRiskFactorTab();
            } else
            if ("varsim".equals(id)) {
                c = createVarToSimTab();
            } else {
                // An unknown id returns null and leaves the placeholder in place.
                c = null;
            }
            if (c != null) tabbedPane.setComponentAt(index, c);
        }
        return c;
    }

    /**
     * Create the setup tab for the sensitivity analysis
     * @return the component for the setup tab.
     */
    protected Component createSetupTab() {
        
    
        SensitivityAnalysis analysis = getSensitivityAnalysis();
        
        Insets insets = new Insets(7,7,7,7);
        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();

        JPanel instPanel = new JPanel();
        Border border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), " "+rb.getString(rbkey+"inst.label")+" ");
        instPanel.setBorder(border);
        GridBagLayout igbl = new GridBagLayout();        
        instPanel.setLayout(igbl); 
        _instTypeVarName = new JTextField();
        String varName = analysis.getInstTypeName();
        // A null value from the analysis leaves the text field empty instead of setting it.
        if (varName != null) _instTypeVarName.setText(varName);
        _instIdPrefix = new JTextField();
        String prefix = analysis.getInstIdPrefix();
        if (prefix != null) _instIdPrefix.setText(prefix);
        
        // Instrument panel        
        int row = 0;
        GridBag.addTo(instPanel, new JLabel(rb.getString(rbkey+"instId.label")), 0, row, 1, 1, 0.0, 0.0, insets);
        // The row counter advances only after the second column is added, so the label and its
        // field share a row: instId sits on row 0 and instType on row 1.
        GridBag.addTo(instPanel, _instIdPrefix, 1, row++, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(instPanel, new JLabel(rb.getString(rbkey+"instType.label")), 0, row, 1, 1, 0.0, 0.0, insets);
        // The nonzero weights let the type field take the panel's extra space.
        GridBag.addTo(instPanel, _instTypeVarName, 1, row++, 1, 1, 1.0, 1.0, insets);
       
        // Evaluation date panel
        _evalDatePanel = createEvaldatePanel(analysis);
         
        _theta = new JCheckBox(rb.getString(rbkey+"computeRespectiveDate.label"));
        _theta.setSelected(analysis.hasTheta());
        _crossGamma = new JCheckBox(rb.getString(rbkey+"crossSecondDerivatives.label"));
        // The cross-gamma setting is stored as an int, and the box is checked only when it equals
        // 1.
        _crossGamma.setSelected(analysis.getCrsgam() == 1 ? true : false);
        _numericCompute = new JCheckBox(rb.getString(rbkey+"numericalCompute.label"));
        _numericCompute.setSelected(analysis.hasNumericDer());



        GridBagLayout gbl = new GridBagLayout();        
        JPanel panel = new JPanel(gbl);
        row = 0;
        // The instrument panel spans two grid rows, so row jumps from 0 to 2 and the three
        // checkboxes land on rows 2, 3 and 4.
        GridBag.addTo(panel, instPanel, 0, row, 1, 2, 0.0, 0.0, new Insets(25,7,7,7));
        row += 2;
        GridBag.addTo(panel, _crossGamma, 0, row++, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(panel, _theta, 0, row++, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(panel, _numericCompute, 0, row++, 1, 1, 0.0, 0.0, insets);
        // The date panel starts at row 5 and spans two rows; row++ then row += 2 move the counter
        // to 8.
        GridBag.addTo(panel, _evalDatePanel, 0, row++, 1, 2, 0.0, 0.0, insets);
        row += 2;
        // This blank filler carries the only full weights in the outer panel, so it absorbs the
        // spare space and keeps the controls packed at the top.
        GridBag.addTo(panel, new JLabel("  "), 0, row++, 1, 1, 1.0, 1.0, insets);
        return panel;
    }

    /**
     * Create the risk factor list.
     * @return The risk factor selection panel.
     */
    protected Component createRiskFactorTab() {
        SensitivityAnalysis analysis = getSensitivityAnalysis();
        JPanel component = new JPanel();
        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();

        // Arrange
        component.setLayout(new BorderLayout());
        component.setBorder(BorderFactory.createEmptyBorder(7,7,7,7));

        // Define        
        _listSelector = new JListSelector();
        _listSelector.setAvailableHeaderText(rb.getString(rbkey+"riskFactorNames.available.label"));
        _listSelector.setSelectedHeaderText(rb.getString(rbkey+"riskFactorNames.selected.label"));
        _listSelector.setHgap(7);
        _listSelector.setVgap(7);
        component.add(_listSelector, BorderLayout.CENTER); 

        // Populate
        try {
            // Reading the environment variables can throw RiskException, which is rethrown
            // unchecked at the catch below.
            List list = getEnvironment().getVariables().getRiskFactorVariableNames();
            _possibleRiskFactorNames = (list == null) ? null : (String[]) list.toArray(new String[list.size()]);
            _riskFactorNames = analysis.getRiskFactors();

            // Update the available and selected lists.
            _riskFactorNames = ArrayOp.intersection(_possibleRiskFactorNames, _riskFactorNames, true);
            _possibleRiskFactorNames = ArrayOp.xor(_possibleRiskFactorNames, _riskFactorNames, true);
                            
            // Install        
            _listSelector.setAvailableListItems(_possibleRiskFactorNames);
            _listSelector.setSelectedListItems(_riskFactorNames);
    
            // Configure

            super.setComponent(component);
            return component;
        } catch (RiskException e) {
            throw new RuntimeException(e);    
        }
        
    }



// Getters and setters
//=========================================================================
    public SensitivityAnalysis getSensitivityAnalysis() {
        return (SensitivityAnalysis) super.getAnalysis();
    }

    /**
     * Pushes the current widget state into the analysis before returning it. Each widget is
     * checked for null because it exists only after its tab has been built.
     */
    public Analysis getAnalysis() {
        SensitivityAnalysis an = (SensitivityAnalysis) super.getAnalysis();
        
        if (_listSelector != null) {
            Object[] objects = _listSelector.getSelectedListItems();
            // A null selection from the list selector sets the analysis's risk factors to null
            // rather than to an empty array.
            _riskFactorNames = (objects != null) ? ArrayOp.toArray(objects, new String[0]) : null;
            an.setRiskFactors(_riskFactorNames);
        }
        if (_crossGamma != null) {
            an.setCrsgam(_crossGamma.isSelected());
        }
        if (_numericCompute != null) {
            an.setNumericDer(_numericCompute.isSelected());
        }
        if (_theta != null) {
            an.setTheta(_theta.isSelected());
        }
        if (_instIdPrefix != null) {
            an.setInstIdPrefix(_instIdPrefix.getText());
        }
        if (_instTypeVarName != null) {
            an.setInstTypeName(_instTypeVarName.getText());
        }
        // The date panel writes its own fields into the analysis.
        if (_evalDatePanel != null) _evalDatePanel.populateAnalysis(an);

        return an;
    }
    /**
     * Runs the parent's checks first; the date panel is checked only once the setup tab has
     * created it.
     */
    public void validate() throws RiskException {
        super.validate();
        if (_evalDatePanel != null) _evalDatePanel.validateData();
    }
}

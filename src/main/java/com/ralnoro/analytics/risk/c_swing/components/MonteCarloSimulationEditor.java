/*
 * Builds and runs the dialog that edits a Monte Carlo simulation: generator, seed, replications
 * and copula on the setup tab, a start-date tab, and error-model settings on an advanced tab. Each
 * tab first gets an empty label as a placeholder. The date and advanced tabs are built only when
 * first selected, so their fields stay null until then. The copula chosen in the dialog is kept in
 * a working field that the combo listener and the specify dialog replace. getAnalysis copies every
 * built field back into the simulation and leaves values from unbuilt tabs untouched.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.Copula;
import com.ralnoro.analytics.risk.c_shared.models.ErrorModelType;
import com.ralnoro.analytics.risk.c_shared.models.GeneratorType;
import com.ralnoro.analytics.risk.c_shared.models.MonteCarloSimulation;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.JDateChooserUtil;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JDateChooser;
import com.ralnoro.analytics.ui.ListComboBoxModel;
import com.ralnoro.analytics.ui.NestedListCellRenderer;
import com.ralnoro.analytics.ui.textlimiter.InputTextLimiterFactory;
import com.ralnoro.analytics.ui.textlimiter.NumericTextLimiter;
import com.ralnoro.analytics.ui.textlimiter.VetoableTextAdapter;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * A dialog box editor for Monte Carlo simulations.
 */

public class MonteCarloSimulationEditor extends SimulationEditor {
    /**
     * Null until the date tab is first shown; useStartDate and getAnalysis test for that.
     */
    private JDateChooser _startDateChooser;
    /**
     * Selected when the simulation has no start date, meaning the date is supplied when the
     * simulation is run.
     */
    private JRadioButton _specifyDateAtRun;
    private JRadioButton _useThisStartDate;
    /**
     * Items are GeneratorType values; the renderer shows each one's description.
     */
    private JComboBox _generatorCombo;
    private JComboBox _errorDistCombo;
    /**
     * Degrees-of-freedom field; enabled only while the empirical error model is selected.
     */
    private JTextField _tDF;
    private JTextField _wishart;
    /**
     * Shows lambda only when it lies strictly between 0 and 1, otherwise a single space.
     */
    private JTextField _lambda;
    private JTextField _seed;
    private JTextField _replications;
    private JCheckBox _shockCov;
    private JCheckBox _shockParms;
    private JLabel _errorDistLabel;
    private JLabel _tDFLabel;
    private JLabel _wishartLabel;
    private JLabel _lambdaLabel;
    private JLabel _seedLabel;
    private static final String[] _covDataTypes = {"COVARIANCE MATRIX DATA SET", "CORRELATION AND VOLATILITY"};
    /**
     * Working copula for the dialog, written to the simulation in getAnalysis; it starts as the
     * simulation's copula and is replaced on combo changes or by a confirmed doCopula dialog.
     */
    private Copula _copula;
    private JComboBox _copulaCombo;
    private JButton _copulaButton;
    
    /**
     * The tabs enum fixes tab order; getTabs().valueOf(index) maps a tab index back to its id.
     */
    public MonteCarloSimulationEditor(Analysis analysis, RiskItem item, com.ralnoro.analytics.risk.c_shared.util.Enum tabs) {
        super(analysis, item, tabs);
    }

    public MonteCarloSimulationEditor(Analysis analysis, RiskItem item) {
        // Default tab ids in display order, so index 1 is the date tab that enableModelItems
        // toggles.
        this(analysis, item, new com.ralnoro.analytics.risk.c_shared.util.Enum("setup;date;horizon;alphas;varsim;conditional;marginal;advanced"));
    }

    protected JTabbedPane createTabbedPane() {
        JTabbedPane tabbedPane = super.createTabbedPane();
        
        // Adds one placeholder JLabel per tab id; processTabSelection later swaps in the real
        // panel.
        Iterator enumer = getTabs().iterator();
        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();
// Default labels.        
        while(enumer.hasNext()) {
            String name = (String)enumer.next();
            // Lower-cases only the first letter to build the bundle key, e.g. "Date" gives rbkey +
            // "tab.date.label".
            name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
            name = rb.getString(rbkey + "tab." + name + ".label");
            tabbedPane.add(name, new JLabel());
        }
        
        tabbedPane.setSelectedIndex(0);

        return tabbedPane;
    }

    /**
     * Uses the parent's component when it returns one; otherwise builds this class's panel the
     * first time a placeholder tab is selected.
     */
    protected Component processTabSelection(ItemEvent event) {
        Component c = super.processTabSelection(event);
        JTabbedPane tabbedPane = getTabbedPane();

        if(c == null) {
            int index = tabbedPane.getSelectedIndex();
            String id = getTabs().valueOf(index);
            c = tabbedPane.getSelectedComponent();
            // A JLabel means the tab has not been built yet; once it holds a panel, later
            // selections reuse it. Any placeholder tab other than "date" gets the advanced panel.
            if(c instanceof JLabel) {
                if("date".equals(id))
                    c = createDateTab();
                else
                    c = createAdvancedTab();
            }
        }
        
        // Writes the chosen component back at the selected index, which replaces the placeholder.
        tabbedPane.setComponentAt(tabbedPane.getSelectedIndex(), c);
        return c;
    }

    /**
     * Enables or disables the date tab and, once the advanced tab exists, its model controls.
     */
    protected void enableModelItems(boolean flag) {
        JTabbedPane tabbedPane = getTabbedPane();
        tabbedPane.setEnabledAt(1, flag);

        // The advanced fields are null until that tab has been built, so only the tab flag is set
        // before then.
        if(_errorDistCombo != null) {
            _errorDistCombo.setEnabled(flag);
            _errorDistCombo.setEnabled(flag);
            _errorDistLabel.setEnabled(flag); 
            // Degrees of freedom stay disabled unless the model items are enabled and the
            // empirical model is selected.
            _tDFLabel.setEnabled(flag && ErrorModelType.EMPIRICAL.equals(_errorDistCombo.getSelectedItem()));
            _tDF.setEnabled(flag && ErrorModelType.EMPIRICAL.equals(_errorDistCombo.getSelectedItem()));
            _shockParms.setEnabled(flag);
            _lambdaLabel.setEnabled(flag);
            _lambda.setEnabled(flag);
        }
    }

    /**
     * Toggles only the degrees-of-freedom label and field; called by the error-model listener and
     * once when the advanced tab is built.
     */
    private void enableEmpiricalTitems(boolean flag) {
        _tDFLabel.setEnabled(flag);
        _tDF.setEnabled(flag);
    }

    /**
     * Adds generator, seed, replications and copula rows 5 to 8 to the panel from the parent setup
     * tab. It ignores absorb and passes false to the parent.
     */
    protected Component createSetupTab(boolean absorb) {
        MonteCarloSimulation simulation = getMonteCarloSimulation();
        int generatorSelIndex = 0;
        JPanel panel  = (JPanel)super.createSetupTab(false);
        Insets insets = new Insets(7, 7, 7, 7);
        JLabel label;
        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();
        GeneratorType[] names = GeneratorType.getValues();
        _generatorCombo = new JComboBox(names);
        _generatorCombo.setRenderer(
                new NestedListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                if(value != null && value instanceof GeneratorType)
                    value = ((GeneratorType)value).getDescription();
                return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            }
        
        });
        GeneratorType gensel = simulation.getGeneratorEnum();
        // With no generator set, looks up "Twister"; a negative index falls back to the first item
        // when the selection is made below.
        generatorSelIndex= ArrayOp.indexOf(names, gensel == null? "Twister"  : gensel);
        label  = new JLabel(rb.getString(rbkey + "generator.label"));
        GridBag.addTo(panel, label, 0, 5, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(panel, _generatorCombo, 1, 5, 1, 1, 0.0, 0.0, insets);
// Seed.        
        _seedLabel = new JLabel(rb.getString(rbkey + "seed.label"));
        String text_str = String.valueOf(simulation.getSeed());
        _seed = new JTextField(text_str, 16);
        // Limits the text to 16 characters; the vetoable numeric limiter below screens each edit.
        UIUtilities.addDocumentFilter(_seed, new DocumentSizeFilter(16));

        VetoableTextAdapter ta_seed  = new VetoableTextAdapter(_seed);    
        // One numeric limiter instance serves both the seed and replications fields.
        NumericTextLimiter limiter= InputTextLimiterFactory.createNumericTextLimiter();
        ta_seed.addVetoableChangeListener(limiter);
        
        GridBag.addTo(panel, _seedLabel, 0, 6, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(panel, _seed, 1, 6, 1, 1, 0.0, 0.0, insets);
// Number of replications.
        label  = new JLabel(rb.getString(rbkey + "replications.label"));
        text_str = String.valueOf(simulation.getNDraw());
        _replications = new JTextField(text_str, 16);
        UIUtilities.addDocumentFilter(_replications, new DocumentSizeFilter(16));
        VetoableTextAdapter ta_replications  = new VetoableTextAdapter(_replications);    
        ta_replications.addVetoableChangeListener(limiter);
        GridBag.addTo(panel, label, 0, 7, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(panel, _replications, 1, 7, 1, 1, 0.0, 0.0, insets);

        label  = new JLabel(rb.getString(rbkey + "copula.label"));
        List copulaList = Copula.COPULAS_TYPES.asList();
        _copulaCombo = new JComboBox(new ListComboBoxModel(copulaList));
        _copulaCombo.setRenderer(
                new NestedListCellRenderer() {
                    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                        value = getRB().getString(getRBKEY() + "copula." + value);
                        Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                        return c;
                    }
                }
        
        );
        Copula copula = simulation.getCopula();
        _copula = copula;
        // No copula selects the first type; otherwise the type number of the stored copula picks
        // the item.
        String copulaItem = copula == null? Copula.COPULAS_TYPES.valueOf(0) : Copula.COPULAS_TYPES.valueOf(copula.getType());
        _copulaCombo.setSelectedItem(copulaItem);
        
        _copulaButton = new JButton(rb.getString(rbkey + "specify.button"));
        // Index 0 has nothing to specify, so the button only works for later copula types.
        _copulaButton.setEnabled(_copulaCombo.getSelectedIndex() > 0);
        _copulaButton.setActionCommand("copula");
        
        // On a new selection, rebuilds the working copula for that type from the previous one; if
        // creation throws, the previous copula is kept.
        _copulaCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(final ItemEvent event) {
                if(ItemEvent.SELECTED == event.getStateChange()) {
                    _copulaButton.setEnabled(_copulaCombo.getSelectedIndex() > 0);
                    // The combo index is used as the copula type number, so list order must match
                    // the type numbering.
                    int copulaType = _copulaCombo.getSelectedIndex();
                    try {
                        _copula = CopulaPrompt.createCopula(copulaType, _copula, getEnvironment(), true);
                    } catch (Exception e) {
                    }
                }
            }
        });

        ActionAdapter adapter= new ActionAdapter(this);
        _copulaButton.addActionListener(adapter);
        GridBag.addTo(panel, label, 0, 8, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(panel, _copulaCombo, 1, 8, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(panel, _copulaButton, 2, 8, 1, 1, 0.0, 0.0, insets);
        
        // Faure and Sobol generators take no seed, so the seed field and label are disabled for
        // them and enabled for the other generators.
        _generatorCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object selected = ((JComboBox)e.getSource()).getSelectedItem();
                boolean flag= !GeneratorType.FAURE.equals(selected) && !GeneratorType.SOBOL.equals(selected);
                _seed.setEnabled(flag);
                _seedLabel.setEnabled(flag);
            }
        });
          
        // The listener above is added first, so this initial selection also sets the seed field's
        // enabled state.
        if(_generatorCombo.getModel().getSize() > 0)
            _generatorCombo.setSelectedIndex(generatorSelIndex >= 0? generatorSelIndex : 0);

        return panel;
    }
    
    protected Component createHorizonTab() {
        JPanel panel  = (JPanel)super.createHorizonTab();
        // An empty label in column 2 with weight 0.7 takes up spare width so the parent's fields
        // do not stretch.
        GridBag.addTo(panel, new JLabel(), 2, 0, 1, 1, 0.7, 0.0);
        return panel;
    }

    /**
     * Lays out six rows: error model, degrees of freedom, covariance shock, Wishart, parameter
     * shock and lambda.
     */
    protected Component createAdvancedTab() {
        JPanel       panel = new JPanel();
        Insets       insets= new Insets(7, 7, 7, 7);
        MonteCarloSimulation simulation= getMonteCarloSimulation();
        String       text;
        ResourceBundle rb = getRB();
        String       rbkey= getRBKEY();
      
        ErrorModelType[] eTypes = ErrorModelType.getValues();
            _errorDistCombo = new JComboBox(eTypes);
            _errorDistCombo.setRenderer(new NestedListCellRenderer() {
                // Renders each error model by its description, showing empty text if the
                // description's resource is missing.
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                    ErrorModelType key = (ErrorModelType)value;
                    String desc = "";
                    try {
                        desc = key.getDescription();
                    } catch (MissingResourceException e) {
                    }
                    
                    return super.getListCellRendererComponent(list, desc, index, isSelected, cellHasFocus);
               }
            
            });

            ErrorModelType eType = simulation.getErrModelEnum();
            // An unknown or null stored model falls back to index 0, and eType is reset to match
            // so the initial enabling below agrees with the combo.
            int index = ArrayOp.indexOf(eTypes, eType);
            index = index < 0? 0 : index;
            eType = eTypes[index];
            _errorDistCombo.setSelectedIndex(index);

            _errorDistLabel = new JLabel(rb.getString(rbkey + "errorDist.label"));
            GridBag.addTo(panel, _errorDistLabel, 0, 0, 1, 1, 0.3, 0.0, insets);
            GridBag.addTo(panel, _errorDistCombo, 1, 0, 1, 1, 0.3, 0.0, insets);
        _tDFLabel= new JLabel(rb.getString(rbkey + "tDF.label"));
        text = String.valueOf(simulation.getTDF());
        _tDF= new JTextField(text, 16);
        UIUtilities.addDocumentFilter(_tDF, new DocumentSizeFilter(16));

        VetoableTextAdapter ta_tDF  = new VetoableTextAdapter(_tDF);    

        // Degrees of freedom and Wishart share this numeric limiter; lambda gets a decimal limiter
        // because it is a fraction.
        NumericTextLimiter limiter= InputTextLimiterFactory.createNumericTextLimiter();
        ta_tDF.addVetoableChangeListener(limiter);

        GridBag.addTo(panel, _tDFLabel, 0, 1, 1, 1, 0.3, 0.0, insets);
        GridBag.addTo(panel, _tDF, 1, 1, 1, 1, 0.3, 0.0, insets);
            // The simulation stores the flag as an int, and only 1 counts as checked; getAnalysis
            // writes back 1 or 0.
            _shockCov = new JCheckBox(rb.getString(rbkey + "shockCov.label"), simulation.getShockCov() == 1);
            GridBag.addTo(panel, _shockCov, 0, 2, 2, 1, 0.3, 0.0, insets);
        _wishartLabel = new JLabel(rb.getString(rbkey + "wishart.label"));
        text = String.valueOf(simulation.getWishart());
        _wishart = new JTextField(text, 16);
        UIUtilities.addDocumentFilter(_wishart, new DocumentSizeFilter(16));
        VetoableTextAdapter ta_wishart = new VetoableTextAdapter(_wishart);    
        ta_wishart.addVetoableChangeListener(limiter);
        GridBag.addTo(panel, _wishartLabel, 0, 3, 1, 1, 0.3, 0.0, insets);
        GridBag.addTo(panel, _wishart, 1, 3, 1, 1, 0.3, 0.0, insets);
            _shockParms = new JCheckBox(rb.getString(rbkey + "shockParms.label"), simulation.getShockParms() == 1);
            GridBag.addTo(panel, _shockParms, 0, 4, 1, 1, 0.3, 0.0, insets);
        _lambdaLabel = new JLabel(rb.getString(rbkey + "lambda.label"));
        double lambdaValue= simulation.getLambda();
        NumberFormat numberFormat= NumberFormat.getNumberInstance();
        // For example 0.94 is shown formatted for the default locale, while 0 or 1.5 shows a
        // single space.
        String defValue= (lambdaValue > 0.0 && lambdaValue < 1.0)? numberFormat.format(lambdaValue) : " ";
        _lambda= new JTextField(defValue, 16);
        UIUtilities.addDocumentFilter(_lambda, new DocumentSizeFilter(16));
        VetoableTextAdapter ta_lambda  = new VetoableTextAdapter(_lambda);    
        ta_lambda.addVetoableChangeListener(InputTextLimiterFactory.createDecimalTextLimiter());
        GridBag.addTo(panel, _lambdaLabel, 0, 5, 1, 1, 0.3, 0.0, insets);
        GridBag.addTo(panel, _lambda, 1, 5, 1, 1, 0.3, 0.0, insets);

        // The degrees-of-freedom field applies only to the empirical error model.
        _errorDistCombo.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e)
            {
                if(e.getStateChange()==ItemEvent.SELECTED)
                {
                    ErrorModelType item= (ErrorModelType)e.getItem();
                    MonteCarloSimulationEditor.this.enableEmpiricalTitems(ErrorModelType.EMPIRICAL.equals(item));
                }
            }
        });

        // Sets the initial state directly, because the listener only reacts to later selections.
        enableEmpiricalTitems(ErrorModelType.EMPIRICAL.equals(eType));
        return(panel);
    }
    
    /**
     * Builds a pair of grouped radio buttons choosing between a fixed start date and one given at
     * run time, plus the date chooser they control.
     */
    protected Component createDateTab() {
        MonteCarloSimulation simulation = getMonteCarloSimulation();
        JPanel panel = new JPanel();
        Insets insets= new Insets(7, 7, 7, 7);
        ResourceBundle rb= getRB();
        String rbkey= getRBKEY();
        ButtonGroup bgroup= new ButtonGroup();
        _startDateChooser= JDateChooserUtil.createDateChooser();
        Date startDate= simulation.getStartDate();
        // A null start date starts with "specify at run" selected and the chooser disabled;
        // otherwise "use this date" is selected and the chooser shows the date.
        _specifyDateAtRun = new JRadioButton(rb.getString(rbkey + "specifyDateAtRun.label"), startDate == null);
        bgroup.add(_specifyDateAtRun);
        _useThisStartDate = new JRadioButton(rb.getString(rbkey + "useThisStartDate.label"), startDate != null);
        bgroup.add(_useThisStartDate);
      
        GridBag.addTo(panel, _useThisStartDate, 0, 0, 1, 1, 0.0, 0.0, insets);
        GridBag.addTo(panel, _specifyDateAtRun, 1, 0, 1, 1, 0.0, 0.0, insets);
        // Each radio button enables or disables the chooser when it becomes selected; the
        // ButtonGroup keeps just one selected.
        _specifyDateAtRun.addItemListener(
            new java.awt.event.ItemListener(){
                public void itemStateChanged(final ItemEvent event) {
                    if(ItemEvent.SELECTED == event.getStateChange() && _startDateChooser != null)
                        _startDateChooser.setEnabled(false);
                }                       
            });
    
        _useThisStartDate.addItemListener(new java.awt.event.ItemListener(){
            public void itemStateChanged(final ItemEvent event) {
                if(ItemEvent.SELECTED == event.getStateChange() && _startDateChooser != null)
                    _startDateChooser.setEnabled(true);                   
            }
        });
        
        // Sets the initial chooser state directly, since the listeners only react to later
        // changes.
        if(startDate == null)
            _startDateChooser.setEnabled(false);
        else
            _startDateChooser.setSelectedDate(startDate);
        
        GridBag.addTo(panel, _startDateChooser, 0, 1, 1, 1, 0.0, 0.0, insets);
        // Filler row with full weight pushes the controls to the top left.
        GridBag.addTo(panel, new JLabel(), 0, 2, 3, 1, 1.0, 1.0, insets); // Filler.

        return(panel);
    }

/**
 * Returns the Monte Carlo simulation associated with this editor.
 */
    public MonteCarloSimulation getMonteCarloSimulation() { return (MonteCarloSimulation)super.getSimulation(); }
    /**
     * True only when the date tab has been built and a fixed start date is chosen.
     */
    private boolean useStartDate() { return(_startDateChooser != null && !_specifyDateAtRun.isSelected()); }
    /**
     * Runs the parent checks, then parses the chooser's date so that a bad date is reported as a
     * RiskException before getAnalysis runs.
     */
    public void validate() throws RiskException {
        super.validate();
        try {
            if(useStartDate())
                JDateChooserUtil.getDate(_startDateChooser);
        } catch(ParseException e) {
            throw new RiskException(e.getMessage());
        }
    }

	/**
	 * Copies the editor's values into the simulation from the parent and returns it. Text that
	 * does not parse leaves the stored value as it was, and intValue truncates fractions for the
	 * integer fields.
	 */
	public Analysis getAnalysis() {
	    MonteCarloSimulation simulation= (MonteCarloSimulation)super.getAnalysis();

        simulation.setGeneratorEnum((GeneratorType)_generatorCombo.getSelectedItem());
        Number n= StringOp.parseNumber(_replications.getText());
        if(n != null) simulation.setNDraw(n.intValue());
        n= StringOp.parseNumber(_seed.getText());
        if(n != null) simulation.setSeed(n.intValue());
        
        // Each advanced field is null until its tab is built, so values from that tab are only
        // copied once it has been shown.
        if(_errorDistCombo != null) simulation.setErrModel((ErrorModelType) _errorDistCombo.getSelectedItem());
        if(_tDF != null) {
            n= StringOp.parseNumber(_tDF.getText());
            if(n != null) simulation.setTDF(n.intValue());
        }
        
        if(_wishart != null) {
            n= StringOp.parseNumber(_wishart.getText());
            if(n != null) simulation.setWishart(n.intValue());
        }
        
        if(_lambda != null) {
            // Trimming turns the single-space placeholder into empty text; lambda is set only when
            // a number comes back.
            n= StringOp.parseNumber(_lambda.getText().trim());
            if(n != null) simulation.setLambda(n.doubleValue());
        }
        
        if(_shockCov != null) simulation.setShockCov(_shockCov.isSelected() ? 1 : 0);
        if(_shockParms != null) simulation.setShockParms(_shockParms.isSelected() ? 1 : 0);
        // A fixed date replaces the stored one only if the chooser parses; a failed parse keeps
        // the previous date. "Specify at run" clears it, and an unbuilt date tab leaves it
        // unchanged.
        if(_specifyDateAtRun != null && !_specifyDateAtRun.isSelected()) {
            if(useStartDate()) {
                try {
                    simulation.setStartDate(JDateChooserUtil.getDate(_startDateChooser));
                } catch(Exception e) {}
            }
        }
        else if(_specifyDateAtRun != null)
            simulation.setStartDate(null);
        
        // Always writes the working copula, which is null when the simulation had none and no
        // copula was chosen.
        simulation.setCopula(_copula);

        return(simulation);
	} 
	
    /**
     * Opens a modal dialog for the copula type selected in the combo, starting from a copula built
     * from the working one or, if none, the simulation's.
     */
    public void doCopula() {
        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();
        MonteCarloSimulation montecarlo  = getMonteCarloSimulation();
        Copula oldcopula = _copula == null ? montecarlo.getCopula() : _copula;
        Copula newcopula = null;
        int copulaType = _copulaCombo.getSelectedIndex();
        try {
            // If creation throws, newcopula stays null and the dialog opens with null.
            newcopula = CopulaPrompt.createCopula(copulaType, oldcopula, getEnvironment(), true);
        } catch (Exception e) {
        }
        CopulaPrompt prompt= new CopulaPrompt(MainView.getView(), null, newcopula, true);
        Object value= _copulaCombo.getSelectedItem();
        // The title uses the same bundle key as the combo renderer, e.g. rbkey + "copula." plus
        // the selected item.
        String title = rb.getString(rbkey + "copula." + value);
        prompt.setTitle(title);
        prompt.setModal(true);
        prompt.setVisible(true);
        // Only return code 0 adopts the dialog's copula; any other code keeps the working copula.
        if(prompt.getReturnCode() == 0) {
            _copula = prompt.getCopula();
        }
    }
}

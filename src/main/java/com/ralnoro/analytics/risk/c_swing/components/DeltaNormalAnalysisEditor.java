/*
 * Edits a delta-normal analysis in a tabbed Swing panel, reading its data source, interval,
 * evaluation date and conditional and marginal risk factors into widgets and writing them back on
 * request. Each tab starts as an empty JLabel placeholder and is replaced by its real content the
 * first time it is selected, so most widget fields stay null until their tab has been shown.
 * getAnalysis and validate read the setup tab's widgets directly, so the setup tab must have been
 * built before either is called. Risk-factor choices are limited to the environment's current
 * category names.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.ets.common.interval.Interval;
import com.ralnoro.analytics.ets.common.interval.IntervalParsingException;
import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.event.JTabbedPaneItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.DeltaNormalAnalysis;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.util.DocumentSizeFilter;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JListSelector;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

public class DeltaNormalAnalysisEditor extends AnalysisEditor
{
    private DeltaNormalAnalysis _dn;
    private JComboBox _dataSourceCombo;
    private JTextField _intervalField;
    private Interval _interval;
    private JListSelector _conditionalSelector;
    private JListSelector _marginalSelector;
    private String[] _conditionalRFNames;
    private String[] _marginalRFNames;
    private JTabbedPane _tabbedPane;
    private JButton _specifyInterval;
    private AnalysisEditorEvalDatePanel _evalDatePanel;

    /**
     * Data set type names passed to getAnalysisDataSourceNames, limiting the data source combo to
     * sources of these types.
     */
    private static final String[] _dataTypes = new String[]
        {
            "TIME SERIES DATA SET",
            "COVARIANCE MATRIX DATA SET",
            "CORRELATION AND VOLATILITY"
        
        };

    /**
     * Creates a new instance.
     */
    public DeltaNormalAnalysisEditor(Analysis analysis, RiskItem item)
    {
        // The Enum lists the tab ids in display order; processTabSelection maps a tab index back
        // to its id through this order, so tabs and ids must stay aligned.
        super(analysis, item, new com.ralnoro.analytics.risk.c_shared.util.Enum("setup;conditional;varsim;marginal"));
    }

    /**
     * Creates the component, initializes it, and sets it in the parent.
     */
    protected Component createComponent()
    {
        javax.swing.JPanel component = new javax.swing.JPanel();
        component.setLayout(new BorderLayout());
        component.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        component.add(getTabbedPane(), BorderLayout.CENTER);
        // Registers the panel with the parent editor as well as returning it.
        super.setComponent(component);
        return component;
    }

    /**
     * 
     * Creates a tabbed pane and fill it with empty labels.
     */
    protected JTabbedPane getTabbedPane()
    {
        // Built once and cached, so later callers share the same pane and its listener.
        if (_tabbedPane != null) { return _tabbedPane; }
    
        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();
    
        _tabbedPane = new JTabbedPane();
    
        // Only SELECTED state changes are passed on, so each tab switch triggers one content check
        // rather than one for deselect and one for select.
        ItemEventAdapter adapter = new JTabbedPaneItemEventAdapter(_tabbedPane);
        adapter.addItemListener(new ItemListener()
            {
                public void itemStateChanged(ItemEvent event)
                {
                    if (ItemEvent.SELECTED == event.getStateChange())
                    {
                        processTabSelection(event);
                    }
                }
            });
    
        com.ralnoro.analytics.risk.c_shared.util.Enum tabs = getTabs();
        Iterator iterator = tabs.iterator();
        while (iterator.hasNext())
        {
            String name = (String) iterator.next();
            // Lowercases only the first character of the id to form the bundle key; for "setup"
            // the key becomes rbkey + "tab.setup.label".
            name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
            name = rb.getString(rbkey + "tab." + name + ".label");
            _tabbedPane.add(name, new JLabel());
        }
    
        _tabbedPane.setSelectedIndex(0);
        return _tabbedPane;
    }

    /**
     * Process a tab event by adding the contents of the tab based on which tab
     * has been selected.
     */
    protected Component processTabSelection(ItemEvent event)
    {
        JTabbedPane tabbedPane;
        // A null event means a direct call, so the pane comes from getTabbedPane instead of the
        // event's adapter.
        if (event != null)
        {
            ItemEventAdapter adapter = (ItemEventAdapter) event.getSource();
            tabbedPane = (JTabbedPane) adapter.getEventSource();
        }
        else
        {
            tabbedPane = getTabbedPane();
        }
    
        int index = tabbedPane.getSelectedIndex();
        com.ralnoro.analytics.risk.c_shared.util.Enum tabs = getTabs();
        String id = tabs.valueOf(index);
    
        Component component = tabbedPane.getSelectedComponent();
        // A JLabel here is still the placeholder, so the tab is built and swapped in only on first
        // selection; an already built tab is returned unchanged. An id matching none of the
        // branches leaves the placeholder in place.
        if (component instanceof JLabel)
        {
    	    if ("setup".equals(id))
            {
    	   	    component = createSetupTab();
            }
    	    else if ("conditional".equals(id))
            {
                component = createConditionalTab();
            }
    	    else if ("varsim".equals(id))
            {
		        component = createVarToSimTab();
            }
		    else if ("marginal".equals(id))
            {
		        component = createMarginalTab();
            }    		
    	    tabbedPane.setComponentAt(index, component);
        }
    
        return component;
    }
    /**
     * Create the set up tab.
     */
    private Component createSetupTab()
    {
        // Uses getDeltaNormalAnalysis rather than the overridden getAnalysis, which would read
        // widgets not yet created.
        DeltaNormalAnalysis analysis = getDeltaNormalAnalysis();
        JPanel panel = new JPanel();
        Insets insets = new Insets(7,7,7,7);
        ActionAdapter adapter = new ActionAdapter(this);
        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();

        _dataSourceCombo = createDSComboBox(_dataTypes);
        String dataSource = analysis.getInputDS();
        // Preselects the stored data source name in the case-insensitive combo.
        _dataSourceCombo.setSelectedItem(dataSource);
        JLabel dsLabel = new JLabel(rb.getString(rbkey + "datasource.label"));
        GridBag.addTo(panel, dsLabel, 0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets);
        GridBag.addTo(panel, _dataSourceCombo, 1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets);
        
        JLabel intLabel = new JLabel( rb.getString(rbkey + "interval.label") );
        try
        {
            // A stored interval that fails to parse falls back to a default Interval instead of
            // failing the tab.
            _interval = new Interval(analysis.getInterval(), true);
        }
        catch (IntervalParsingException e)
        {
            _interval = new Interval(true);
        }
        _intervalField = new JTextField(16);
        // The field is limited to 16 characters and made read-only; the interval is changed only
        // through the specify button and doSpecify.
        UIUtilities.addDocumentFilter(_intervalField, new DocumentSizeFilter(16));
        _intervalField.setText(_interval.getDisplayName());
        _intervalField.setEditable(false);
        _specifyInterval = new JButton(rb.getString(rbkey + "specify.button"));
        // The button's action command is "specify", delivered through an ActionAdapter bound to
        // this editor.
        _specifyInterval.setActionCommand("specify");
        _specifyInterval.addActionListener(adapter);
        GridBag.addTo(panel, intLabel, 0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets);
        GridBag.addTo(panel, _intervalField, 1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets);
        GridBag.addTo(panel, _specifyInterval, 2, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, insets);
        
        _evalDatePanel = super.createEvaldatePanel(analysis);
        // Row 2 holds the evaluation date panel spanning all three columns; validate and
        // getAnalysis depend on this field being set here.
        GridBag.addTo(panel, _evalDatePanel, 0, 2, 3,3, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, insets);

        // A blank filler label with weights 1,1 takes the spare space, keeping the controls packed
        // at the top left.
        GridBag.addTo(panel, new JLabel(" "), 0,3,3,3,1,1,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, insets);

        return panel;
    }
    /**
     * Opens a modal interval prompt seeded with the current interval and its alignment setting,
     * blocking until the dialog closes. Return code 0 accepts the new interval and refreshes the
     * display field; any other code leaves _interval as it was.
     */
    public void doSpecify()
    {
        View view = MainView.getView();
        
        String msg = new String(" ");
        IntervalPrompt prompt = new IntervalPrompt(view, null, _interval.toString(), _interval.isAlignmentEnabled());
        prompt.setModal(true);
        prompt.setVisible(true);
        
        switch (prompt.getReturnCode())
        {
            case 0:
                _interval = prompt.getInterval();
                _intervalField.setText(_interval.getDisplayName());
                break;
            default:
        }
    }
    /**
     * Create the conditional tab.
     * 
     * @return Component
     */
    private Component createConditionalTab()
    {
        DeltaNormalAnalysis analysis = getDeltaNormalAnalysis();
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

        ResourceBundle rb = getRB();
        String rbkey = getRBKEY();
        
        _conditionalSelector = new JListSelector();
        _conditionalSelector.setAvailableHeaderText(rb.getString(rbkey + "riskFactorNames.available.label"));
        _conditionalSelector.setSelectedHeaderText(rb.getString(rbkey + "riskFactorNames.selected.label"));
		_conditionalSelector.setHgap(7);
		_conditionalSelector.setVgap(7);
		try
        {
			String[] rfcategories = getEnvironment().getRiskFactorCategoryNames();
			// A null category list becomes an empty list, so the selector gets empty arrays rather
			// than null.
			List list = rfcategories != null ? Arrays.asList(rfcategories) : new ArrayList();
			String[] possibleConditionalRFNames = list == null ? null : (String[]) list.toArray(new String[list.size()]);
			_conditionalRFNames = analysis.getConditionalFactors();
			// The saved conditional factors are intersected with the current categories, dropping
			// names no longer available; xor then leaves only the unselected categories as
			// available. With categories A, B, C and saved factors B, D, the selected list is B
			// and the available list is A and C.
			_conditionalRFNames = ArrayOp.intersection(possibleConditionalRFNames,_conditionalRFNames,true);
			possibleConditionalRFNames = ArrayOp.xor(possibleConditionalRFNames,_conditionalRFNames,true);
			_conditionalSelector.setAvailableListItems(possibleConditionalRFNames);
			_conditionalSelector.setSelectedListItems(_conditionalRFNames);
			
        }
        catch (RiskException e)
		{
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw, true);
            e.printStackTrace(pw);
            // The checked RiskException is rethrown unchecked, with the printed stack trace as the
            // message text.
            throw new RuntimeException(sw.toString());
        }

        panel.add(_conditionalSelector, BorderLayout.CENTER);

        return panel;
    }
    	/**
	 * Create the marginal tab.
	 * 
	 * @return Component
	 */
	private Component createMarginalTab()
	{
		DeltaNormalAnalysis analysis = getDeltaNormalAnalysis();
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));

		_marginalSelector = new JListSelector();
		ResourceBundle rb = getRB();
		String rbkey = getRBKEY();
		_marginalSelector.setAvailableHeaderText(rb.getString(rbkey + "riskFactorNames.available.label"));
		_marginalSelector.setSelectedHeaderText( rb.getString(rbkey + "riskFactorNames.selected.label"));
		_marginalSelector.setHgap(7);
		_marginalSelector.setVgap(7);
		try
		{
			String[] rfcategories = getEnvironment().getRiskFactorCategoryNames();
			List list = rfcategories != null ? Arrays.asList(rfcategories) : new ArrayList();
			String[] possibleMarginalRFNames = list == null ? null : (String[]) list.toArray(new String[list.size()]);
			_marginalRFNames = analysis.getMarginalFactors();
			// Same intersection and xor pairing as the conditional tab: selected factors are kept
			// only if still a current category, and the remaining categories become the available
			// list.
			_marginalRFNames = ArrayOp.intersection(possibleMarginalRFNames,_marginalRFNames,true);
			possibleMarginalRFNames = ArrayOp.xor(possibleMarginalRFNames,_marginalRFNames,true);
			_marginalSelector.setAvailableListItems(possibleMarginalRFNames);
			_marginalSelector.setSelectedListItems(_marginalRFNames);
				
		}
		catch (RiskException e)
		{ throw new RuntimeException(e); }
	
		panel.add(_marginalSelector, BorderLayout.CENTER);
	
		return panel;
	}	

	/**
	 * Returns the model as stored, without copying any widget values into it.
	 */
	public DeltaNormalAnalysis getDeltaNormalAnalysis()
	{
		return (DeltaNormalAnalysis) super.getAnalysis();
	}
	/**
     * Gets the model. Updates the model (essentially reverse populates the
     * fields with the GUI data) and returns a reference to the model.
     */
    public Analysis getAnalysis()
    {
        // Get analysis
    	DeltaNormalAnalysis dn = (DeltaNormalAnalysis) super.getAnalysis();
        // The combo, interval and evaluation date panel are used without null checks, so the setup
        // tab must have been built first.
        dn.setInputDS((String) _dataSourceCombo.getSelectedItem());
        dn.setInterval(_interval.toString());

        // The selector is null when its tab was never opened; the model then keeps its existing
        // conditional factors.
        if (_conditionalSelector != null)
		{
            Object[] objects = _conditionalSelector.getSelectedListItems();
            // A null selection from the selector is stored as null factors, not as an empty array.
            _conditionalRFNames = objects != null ? ArrayOp.toArray(objects, new String[0]) : null;
            dn.setConditionalFactors(_conditionalRFNames);
        }
		
 		_evalDatePanel.populateAnalysis(dn);
		
        // Same rule as the conditional tab: an unopened marginal tab leaves the stored marginal
        // factors untouched.
        if (_marginalSelector != null)
		{
            Object[] objects = _marginalSelector.getSelectedListItems();
            _marginalRFNames = objects != null ? ArrayOp.toArray(objects, new String[0]) : null;
            dn.setMarginalFactors(_marginalRFNames);
        }


        return dn;
    }

 
    
	private JComboBox createDSComboBox(String[] types)
	{
	    try
	    {
	        // Lists only data sources matching the given types; a RiskException is rethrown
	        // unchecked with its stack trace as the message.
	        String[] datasourceNames = getEnvironment().getAnalysisDataSourceNames(types);
	        return new CaseInsensitiveJComboBox(datasourceNames);
	    }
	    catch (RiskException e)
        {
	        StringWriter sw = new StringWriter();
	        PrintWriter pw = new PrintWriter(sw, true);
	        e.printStackTrace(pw);
	        throw new RuntimeException(sw.toString());
	    }
	}
	public void validate() throws RiskException	{
		// Runs the parent's validation before the evaluation date panel's, which again requires
		// the setup tab to have been built.
		super.validate();
		
		//validate the Eval Date Panel
		_evalDatePanel.validateData();
	}

}

package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.cmp.util.JTableOp;
import com.ralnoro.analytics.risk.c_shared.models.Analysis;
import com.ralnoro.analytics.risk.c_shared.models.PerturbationType;
import com.ralnoro.analytics.risk.c_shared.util.Enum;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.util.Arrays;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Base class for risk factor analysis editors
 */
public abstract class RiskFactorAnalysisEditor extends AnalysisEditor
{
	private RiskItem              _item;
	private JComboBox             _perturbationSelector;
	private TableCellRenderer     _tableCellRenderer;

	/**
	 * Construct a new instance
	 * 
	 * @param analysis      The analysis
	 * @param item          The item
	 * @param tabs          The tabs to create
	 */
	public RiskFactorAnalysisEditor(Analysis analysis, RiskItem item, Enum tabs)
	{
	    super(analysis, item, tabs);
	    
	    // Remember the item
	    _item = item;
	}

	/**
	 * Method to configure a risk factor table
	 * 
	 * @param table  The table
	 * @param model   The table model
	 * 
	 * @return  The table
	 */
	public JTable configureRiskFactorTable(JTable table, TableModel model)
	{
		// Set up default properties
		table.setAutoCreateColumnsFromModel(false);
		// Together with single selection, exactly one cell at a time can be selected.
		table.setCellSelectionEnabled(true);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		
		// Create and set the cell renderer
		TableCellRenderer renderer = getTableCellRenderer(table.getCellRenderer(0, 1));

		// Columns are not created from the model, so the table must already have at least two
		// columns for the lookup above. Only the first call's renderer is ever used, because
		// getTableCellRenderer caches it.
		JTableOp.setCellRenderer(table,renderer);
		
		return table;
	}
	
	/**
	 * Method to configure a table
	 * 
	 * @param table The table
	 * 
	 * @return The table 
	 */
	public JTable configureTable(JTable table)
	{
		TableModel model = table.getModel();
		
		table = configureRiskFactorTable(table, model);
		
		return table;
	}

	/**
	 * Method to create the components.
	 * @see  AnalysisEditor#createComponent()
	 */
	protected Component createComponent()
	{
	    Enum tabs = getTabs();
	    JPanel component;
	    
	    // Without tabs, the risk factor tab is the whole component. It must be a JPanel, and
	    // setComponent is not called for it.
	    if (tabs != null)
	    {
	        // Create this component
			component = new JPanel();
		
	        // Create the tabbed pane
			JTabbedPane tabbedPane = getTabbedPane();

			// Force a layout for our component
			component.setLayout(new BorderLayout());
			component.setBorder(BorderFactory.createEmptyBorder(7,7,7,7));
			component.add(tabbedPane, BorderLayout.CENTER);

			// Set the component
			super.setComponent(component);
			
			// Select the 1st tab
			tabbedPane.setSelectedIndex(0);
	    }
	    else
	    {
	        component = (JPanel) createRiskFactorTab();
	    }
	    
		return component;
	}
	
	/**
	 * Method to create the risk factor tab
	 * @return  A tab
	 */
	protected abstract Component createRiskFactorTab();

	/**
	 * @see  AnalysisEditor#createSetupTab()
	 */
	protected Component createSetupTab()
	{
	    // Create some insets
		Insets insets = new Insets(7, 7, 7, 7);
	    JPanel component = new JPanel();

		// Add in the evaluation date panel
		GridBag.addTo(component, getEvalDatePanel(), 0, 0, 2, 1, 1.0, 0.0, insets);
		
		// Add in a spacer
		GridBag.addTo(component, new JLabel(" "), 0, 2, 1, 1, 1.0, 1.0, insets);

		return component;
	}
	
	protected Component createTab(String id)
	{
        Component c=null;
        // "rfvar" and "varsim" are handled here; any other id goes to the superclass.
        if("rfvar".equals(id))
        {
        	c=createRiskFactorTab();
        }
        else if("varsim".equals(id))
        {
        	c=createVarToSimTab();
        }
        else
        {
        	c=super.createTab(id);
        }
        return c;
	}
	
	protected JTabbedPane createTabbedPane()
	{
		// Super class creates the tabbedPane
		JTabbedPane tabbedPane = super.createTabbedPane();
		
		// Add in the tabs, labelled from the resource bundle.
		java.util.Iterator enumer = getTabs().iterator();
		ResourceBundle rb = getRB();
		String rbkey = getRBKEY();
		
		while (enumer.hasNext())
		{
			String name = (String) enumer.next();
			// Lower-cases the first character, e.g. "RiskFactor" becomes rbkey +
			// "tab.riskFactor.label". An empty name or a missing key throws.
			name = Character.toLowerCase(name.charAt(0)) + name.substring(1);
			name = rb.getString(rbkey + "tab." + name + ".label");
			// Each tab starts with an empty label as a placeholder.
			tabbedPane.add(name, new JLabel());
		}

		// Select the 1st tab
		tabbedPane.setSelectedIndex(0);

        return tabbedPane;
	}
	
	/**
	 * Method to get the perturbation combo box
	 * @return The combo box
	 */
	protected JComboBox getPerturbationComboBox()
	{
		// Do we have one?
		if (_perturbationSelector != null)
		{
			return _perturbationSelector;
		}
		
		// Get a list of the perturbation types
		PerturbationType[] ptypes = PerturbationType.getValues();
		
		// Create a new vector model and add them to the vector
		Vector types = new Vector();
		types.addAll(Arrays.asList(ptypes));
		
		// Construct our combo box
		_perturbationSelector = new JComboBox(types);
		
		return _perturbationSelector;
	}
	
	/**
	 * Method to get the risk item
	 * @return  The risk item
	 */
	public RiskItem getRiskItem() {
		return _item;
	}
	
	protected TableCellRenderer getTableCellRenderer(TableCellRenderer renderer)
	{
	    // Do we have one?
	    if (_tableCellRenderer != null)
	    {
	        return _tableCellRenderer;
	    }

	    // No, create our own
	    _tableCellRenderer = new RiskFactorAnalysisTableCellRenderer(renderer);
	    
	    return _tableCellRenderer;
	}
}

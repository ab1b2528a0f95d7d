package com.ralnoro.analytics.dtree.visuals.mdiview;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.action.mdiview.DTreeMDIViewAction;
import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.model.DisplayOptions;
import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.dtree.model.Variables;
import com.ralnoro.analytics.dtree.visuals.mdiview.model.AssessmentPlotTableModel;
import com.ralnoro.analytics.dtree.visuals.util.NodeSelectionEvent;
import com.ralnoro.graphics.silk.LinePlotComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.SILKUtilities;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Logger;

/**
 * Represents a SiLK line plot view displaying Assessment Plot information in a node
 *
 */
public class AssessmentPlotView extends DTreeMDIView
{

	protected JScrollPane scrollPane;

	protected LinePlotComponent line;
	protected int selectedAssessmentMeasure;

	/**
	 * holds the model for the chart
	 */

	private AssessmentPlotTableModel plotModel = null;

	private DTreeProperties _properties;
	
	private boolean _hasValid;

	/**
	 * local log4j logger used by all class instances
	 */
	private static Logger logger = Logger.getLogger(AssessmentPlotView.class.getPackage().toString());

	/**
	 * Constructor
	 * @param action
	 * @param dispOps
	 */
	public AssessmentPlotView(DTreeMDIViewAction action, DisplayOptions dispOps)
	{
		super(action, dispOps);
		// initComponents must come first, because updateData sets the data source and roles on
		// line.
		initComponents();
		updateData();
		setSize(380, 380);
		setLocation(400, 10);
	}

	/**
	 * Creates the line plot and adds it to the view
	 */
    private void initComponents()
    {
    	setTitle(RB.getString("AssessmentPlotView-title.txt"));
		line = new LinePlotComponent();
		getContentPane().add(line);
		line.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		line.setPropertyValue(2036, Boolean.TRUE);
        line.applyPropertyChanges();
		validate();
    }
    
    /**
     * Sets the text for the line plot's title.  Title's depend on the measurement 
     * that is used, which depends on the target selected by the user.
     * @param target The Variable whose node rule IDs will be plotted
     */
    private void setPlotTitle(Variable target)
    {
    	String title = "";
    	//get the title
		if (target.isInterval())
		{
			title = RB.getString("AssessmentPlotView-averageSquareError.txt");
		}
		else
		{
			title = RB.getString("AssessmentPlotView-proportionMisclassified.txt");
		}
		line.setTitle(1, title);
    }
  
    
    /**
     * Returns one series name for training, or two when a validation set exists, e.g. [train,
     * validation]. The order fixes the Y series order.
     */
    private String[] getResponseColumns()
    {
    	String[] columnNames;
    	
    	if (_hasValid == true)
    	{
    		columnNames = new String[2];
    	}
    	else
    	{
    		columnNames = new String[1];
    	}

    	columnNames[0] = RB.getString("AssessmentPlotView-train.txt");
    	if (_hasValid == true)
    	{
        	columnNames[1] = RB.getString("AssessmentPlotView-validation.txt");
    	}
		
    	return columnNames;
    }

	
	/**
	 * Updates the model to reflect the data from the selected target and sets the data
	 * source for the table.
	 */
	@Override
	protected void updateData()
	{
        // The model is created once. Later calls refresh it in place, so the chart keeps the same
        // model instance.
        if (plotModel == null)
        {
			plotModel = new AssessmentPlotTableModel();
		}
		else
        {
			plotModel.updateTableModel();
		} 
        
        _properties = DecisionTreeMDIApp.getDT().getProperties();
        
		if (_properties == null)
		{
			logger.warn("tree properties is null");
			return;
		}
		
		// Must be set before setChartProperties, which reads it through getResponseColumns.
		_hasValid = _properties.hasValidationDataSet();
		
		Variables vars = _properties.getVariables();
		
		if (vars == null)
		{
			logger.warn("no variables were found");
			return;
		}
		
		Variable initTarget = vars.getInitiallySelectedTarget();
		
		if (initTarget == null)
		{
			logger.warn("no target variable was found");
			return;
		}

		Variable[] targets = vars.getTargetVariables();
		if (targets == null)
		{
			logger.warn("no target variable was found");
			return;
		}
     	Object data =plotModel;

     	line.setDataSource(data);
    
     	setChartProperties(initTarget);

	}

	/**
	 * Sets the properties for the line plot: the X role is the number of leaves, and there is
	 * one Y series for the training data and, if present, one for the validation data.
	 * Finally the plot title is set.
	 * @param initTarget The Variable whose assessment values will be plotted
	 */
	private void setChartProperties(Variable initTarget)
	{
		
		line.setRole(RB.getString("AssessmentPlotView-numberOfLeaves.txt") , RoleInterface.ROLE_X);
		// a series for each data set
		String[] responses = getResponseColumns();
		line.setRole(responses[0], RoleInterface.ROLE_Y);
		for (int i = 1; i < responses.length; i++)
		{
			line.addRole(responses[i], RoleInterface.ROLE_Y);
		}
		
		setPlotTitle(initTarget);
		

	}

	/**
	 * DTreeView method implementation. Not used for this view
	 * @see com.ralnoro.analytics.dtree.visuals.mdiview.DTreeMDIView#nodeSelected(NodeSelectionEvent)
	 */
	@Override
	public void nodeSelected(NodeSelectionEvent evt)
	{
	}



	@Override
	public JComponent getComponent()
	{
		return line;
	}

	@Override
	public void displayOptionsChanged()
	{
		// A display option change reruns the whole data setup, including roles and title.
		updateData();
	}

	/**
	 * Release all resources for handlers and tables on this view.
	 */
	@Override
	public void cleanup()
	{
		// After cleanup getComponent returns null. The model is detached from SILK before the
		// superclass releases the rest.
		if (line != null)
		{
			line.dispose();
			line = null;
		}
		SILKUtilities.detachFromDataModel(plotModel);
		
		super.cleanup();

	}

}

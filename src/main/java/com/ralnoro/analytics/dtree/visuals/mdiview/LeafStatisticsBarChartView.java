/*
 * Shows a vertical bar chart of per-leaf statistics for one target variable, with a training
 * response column plus a validation column when the tree properties report a validation data set.
 * Construction builds the bar, then adds a selector above it: an event combo box for a single
 * non-interval target, or a target combo box for several targets. It then charts the initially
 * selected target. Both update paths fill the inherited tableModel as a LeafStatisticsBarModel,
 * set it as the bar's data source, and reapply roles and title, with the list selection listener
 * removed first and re-added last. Every update sets the application's working flag true on entry
 * and false when it finishes.
 */
package com.ralnoro.analytics.dtree.visuals.mdiview;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.action.mdiview.DTreeMDIViewAction;
import com.ralnoro.analytics.dtree.model.DTreeNode;
import com.ralnoro.analytics.dtree.model.DTreeProperties;
import com.ralnoro.analytics.dtree.model.DisplayOptions;
import com.ralnoro.analytics.dtree.model.TargetValues;
import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.dtree.model.Variables;
import com.ralnoro.analytics.dtree.visuals.mdiview.model.LeafStatisticsBarModel;
import com.ralnoro.analytics.dtree.visuals.util.NodeSelectionEvent;
import com.ralnoro.graphics.silk.VerticalBarComponent;
import com.ralnoro.graphics.silk.data.JTableDataFilter;
import com.ralnoro.graphics.silk.event.TreeModelEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.SILKUtilities;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Logger;

public class LeafStatisticsBarChartView extends DTreePlotMDIView
{

  /**
   * Created in initComponents and recreated by either update method when null, so cleanup can
   * dispose it and set it to null.
   */
  private VerticalBarComponent bar;

  private Object lastSelected = null;
  
  private boolean isInteractChanged = false;
  
  /**
   * Both fields are set from the application when the instance is created, before the constructor
   * body runs; only updateData refreshes them.
   */
  private DTreeProperties _properties = DecisionTreeMDIApp.getDT().getProperties();
  private boolean _hasValid = _properties.hasValidationDataSet();
  private static Logger logger = Logger.getLogger(LeafStatisticsBarChartView.class.getPackage().toString());
  
  public LeafStatisticsBarChartView(DTreeMDIViewAction action, DisplayOptions dispOps)
  {
    super(action, dispOps);
    // Runs after the superclass constructor, so _properties and _hasValid already hold their
    // initial values here.
    initComponents();

    this.setSize(500, 600);
    this.setLocation(10, 400); 
  }

  private void initComponents()
  {
    this.setTitle(RB.getString("LeafStatisticsBarChartView-leafStatisticBarChart.txt"));//$NON-NLS-1$


    Container contentPane = this.getContentPane();
    // The bar is added before any property checks, so the window still holds an empty chart when a
    // check below returns early.
    bar = createBarComponent();
    contentPane.add(bar, BorderLayout.CENTER);

    if (_properties == null)
    {
    	logger.warn("tree properties is null"); //$NON-NLS-1$
    	return;
    }
    Variables vars = _properties.getVariables(); 
    if (vars == null)
    {
    	logger.warn("no variables were found"); //$NON-NLS-1$
    	return;
    }
    // A missing initial target only logs a warning; execution continues, and
    // updateDataForSelectedTarget returns early on null.
    Variable initTarget = vars.getInitiallySelectedTarget();
    if (initTarget == null)
    {
    	logger.warn("no target variable was found"); //$NON-NLS-1$
    }
    Variable[] targets =  vars.getTargetVariables();
    if (targets == null)
    {
		logger.warn("no target variable was found"); //$NON-NLS-1$
		return;
	}
    int numTargets = targets.length;
    // Example: one categorical target gets an event selector preset to its default event index;
    // one interval target gets no selector; two or more targets get a target selector instead.
    if (numTargets == 1)
    {
      if (initTarget != null && !initTarget.isInterval())
      {
        contentPane.add(getEventSelectPanel(initTarget), BorderLayout.PAGE_START);
        eventComboBox.setSelectedIndex(getDefaultBarEvent(initTarget));
      }    
    }
    else if (numTargets > 1)
    {
      contentPane.add(getTargetSelectPanel(targets,true,true), BorderLayout.PAGE_START);
    }
    // Reached for any target count that passed the checks, including zero targets.
    updateDataForSelectedTarget(initTarget); 
    validate();    
  }

  private VerticalBarComponent createBarComponent()
  {
	VerticalBarComponent vBar = new VerticalBarComponent();
    vBar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    return vBar;
  }
  
  /**
   * Registers this view only when the bar's filter is a JTableDataFilter; any other filter type is
   * skipped without notice.
   */
  private void addListSelectionListener()
  {
    if (bar != null)
    {
      DataFilterReadInterface filter = bar.getFilter();
      if (filter instanceof JTableDataFilter)
      {
    	  JTableDataFilter jdf = (JTableDataFilter) filter;
    	  jdf.getListSelectionModel().addListSelectionListener(this);
      }   
    }
  }
  
  /**
   * Called before each setDataSource so the view is detached from the current filter while the
   * data source changes.
   */
  private void removeListSelectionListener()
  {
    if (bar != null)
    {
      DataFilterReadInterface filter = bar.getFilter();
      if (filter instanceof JTableDataFilter)
      {
        JTableDataFilter jdf = (JTableDataFilter) filter;
        jdf.getListSelectionModel().removeListSelectionListener(this);
      }   
    }
  }
  
  /**
   * Updates the chart for the given event level of the target.
   *
   * @param target the target variable
   * @param event index of the event level to chart
   */
  public void updateDataForSelectedEvent(Variable target,int event)
  {
	// A null target returns before the working flag is raised, so the flag is not touched.
	if (target == null)
	  return;

    DecisionTreeMDIApp.getDT().setWorking(true);
    
    // A newly created model is not filled for this target and event here; only an existing
    // LeafStatisticsBarModel receives updateDataModelPerEvent.
    if (tableModel == null)
    {
      tableModel = new LeafStatisticsBarModel();
    }
    else
    {
      if (tableModel instanceof LeafStatisticsBarModel)
      {
        ((LeafStatisticsBarModel)tableModel).updateDataModelPerEvent(target,event,getResponseColumns());
      }      
    }
    
    removeListSelectionListener();
    if (bar == null)
    {
      bar = createBarComponent();
    }
    bar.setDataSource(tableModel);
    setChartProperties();    
    setBarTitle(target,event);    
    addListSelectionListener();
    DecisionTreeMDIApp.getDT().setWorking(false);
  }

  // called without event selection 
  public void updateDataForSelectedTarget(Variable target)
  {
    DecisionTreeMDIApp.getDT().setWorking(true);
    // Unlike updateDataForSelectedEvent, the flag is raised and the listener removed before the
    // null check, so the null branch clears the flag itself and leaves the listener off.
    removeListSelectionListener();
	if (target == null)
	{
	  DecisionTreeMDIApp.getDT().setWorking(false);
	  return;
	}

	// The same default event index drives both the model update and the chart title.
	int barEvent = getDefaultBarEvent(target);
	
	// update tableModel
	if (tableModel == null)
	{
	  tableModel = new LeafStatisticsBarModel();
	}
    else
    {
      if (tableModel instanceof LeafStatisticsBarModel)
      {
        ((LeafStatisticsBarModel)tableModel).updateDataModelPerTarget(target,barEvent,getResponseColumns());
      }      
    }
	// update/create bar chart component
    if (bar == null)
    {
      bar = createBarComponent();
    }
    bar.setDataSource(tableModel);
    setChartProperties();
    setBarTitle(target, barEvent);
    addListSelectionListener();
    DecisionTreeMDIApp.getDT().setWorking(false);
  }  
    
  /**
   * The leaf node ID label is the category role; the first response column goes in with setRole
   * and any others are appended with addRole, giving one or two response series.
   */
  private void setChartProperties()
  {
	// set chart roles
    bar.setRole(com.ralnoro.analytics.dtree.RB.getSTRING("LeafStatisticsBarChartView-leafNodeID.txt"), RoleInterface.ROLE_CATEGORY);//$NON-NLS-1$
    String[] responses = getResponseColumns();
    bar.setRole(responses[0],RoleInterface.ROLE_RESPONSE);
    for (int i = 1; i < responses.length; i++)
    {  
      bar.addRole(responses[i],RoleInterface.ROLE_RESPONSE);
    }
	// set axis properties
    bar.getAxis(RoleInterface.ROLE_X).getLabel().setVisible(true);  
    bar.getAxis(RoleInterface.ROLE_Y).getLabel().setVisible(false); 

  }
  
  private void setBarFootnote()
  {
    // set bar footnote
    StringBuilder footnote = new StringBuilder(RB.getString("LeafStatisticsBarChartView-leafNodeID.txt")); 
    bar.getFootnote(1).setVisible(true);
    bar.setFootnote(1, footnote.toString());
    bar.getFootnote(1).setJustification(0, 0);
  }

  /**
   * Only a two-element event map entry is used, and its first element is parsed as the index.
   * Example: {"1", x} gives 1; a missing entry, another length or a non-numeric first element
   * gives 0.
   */
  private int getDefaultBarEvent(Variable target)
   {	  
	  int barEvent = 0;
	  String[] event = _properties.getEventMap().get(target.getName());
	  if (event != null && event.length == 2)
	  {
	    try
	    {
		  barEvent = Integer.parseInt(event[0]);
	    }
	    catch (NumberFormatException nfe)
	    {}
	  }
	  return barEvent;
  }
  
  /**
   * Example: with a validation data set this returns the train and validation labels in that
   * order, otherwise only the train label; these labels serve as response role names and as model
   * columns.
   */
  private String[] getResponseColumns()
  {
    String[] columnNames;
    if (_hasValid)
    {
    	columnNames = new String[2];
    }
    else
    {
    	columnNames = new String[1];
    }
    columnNames[0] = RB.getString("LeafStatisticsBarChartView-train.txt");
    if (_hasValid)
    {
      columnNames[1] = RB.getString("LeafStatisticsBarChartView-validation.txt");
    }
    return columnNames;
  }
  
  /**
   * Interval targets get the fixed average-target title; others get the target value at index
   * barEvent, read from the application's current properties rather than _properties, formatted
   * into the percent pattern.
   */
  private void setBarTitle(Variable target,int barEvent)
  {
	  MessageFormat form = null;
	  Object[] msgArgs = new Object[1];
	  StringBuilder title = new StringBuilder();
	  if (target.isInterval())
	  {
		  title = new StringBuilder(RB.getString("LeafStatisticsBarChartView-averageTarget.txt")); //$NON-NLS-1$
	  }
	  else
	  {
		  msgArgs[0] = DecisionTreeMDIApp.getDT().getProperties().getTargetValuesMap().get(target.getName()).get(barEvent);
		  form = new MessageFormat(RB.getString("LeafStatisticsBarChartView-percentTargetValue.fmt.txt")); //$NON-NLS-1$
		  title = new StringBuilder(form.format(msgArgs));
	  }
	  // set bar title
	  bar.setTitle(1, title.toString());  	
  }
  
  /**
   * Update this view's data. This is in response to a model update from another
   * view.
   */
  @Override
  public void updateData()
  {
    DecisionTreeMDIApp.getDT().setWorking(true);	  
	// Re-read here so a change in the validation data set changes the number of response columns.
	_properties = DecisionTreeMDIApp.getDT().getProperties();
	_hasValid = _properties.hasValidationDataSet();
    if (tableModel == null)
    {
      tableModel = new LeafStatisticsBarModel();
    }	  
    // With no selected node nothing is charted, though a model may already have been created
    // above.
    DTreeNode node = DecisionTreeMDIApp.getDT().getSelectedNode();
    Variable target = null;
    if (node != null)
    {
    	target = node.getSelectedTarget();
      // With a target combo box, the node's target is written into the box and read back, so the
      // chart follows the box's resulting selection; without one, the initially selected target is
      // used instead of the node's.
      if (targetComboBox != null && targetComboBox.getItemCount() > 0)
      {
        targetComboBox.setSelectedItem(target);
        target = (Variable)targetComboBox.getSelectedItem();  
      }
      else
      {
        Variables vars = _properties.getVariables();
        if (vars != null)
        {
          target = vars.getInitiallySelectedTarget();
        }
      }
      updateDataForSelectedTarget(target);	
    }
    DecisionTreeMDIApp.getDT().setWorking(false);
  }

  @Override
  public void nodeSelected(NodeSelectionEvent evt)
  {
    // TODO implement nodeSelected
  }

  @Override
  public JComponent getComponent()
  {
    return this.bar;
  }

  @Override
  public void displayOptionsChanged()
  {
    // Any display option change triggers the full refresh in updateData.
    updateData();    
  }

  @Override
  public void interactionChange(TreeModelEvent te)
  {
	  // TODO implement interactionChange
	  
  }

/**
 * Always charts the initially selected target, as the event box is built only for a single target;
 * the combo index is used directly as the event index.
 */
@Override
public void selectEventComboboxItemChanged(ItemEvent e) {
    if (e.getSource() instanceof JComboBox)
    {
      JComboBox cb = (JComboBox) e.getSource();
      int eventFlag = cb.getSelectedIndex();
      Variable target = _properties.getVariables().getInitiallySelectedTarget();
      updateDataForSelectedEvent(target, eventFlag);  
    }
	
}

/**
 * A target chosen here is charted at its default event index.
 */
@Override
public void selectTargetComboboxItemChanged(ItemEvent e) {
    if (e.getSource() instanceof JComboBox)
    {
      JComboBox cb = (JComboBox) e.getSource();
      Variable target = (Variable)cb.getSelectedItem();
      updateDataForSelectedTarget(target);
    }  
	
}

/**
 * The bar is disposed before super.cleanup and the model is detached after it.
 */
@Override
public void cleanup()
{
  if (bar != null)
  {
    bar.dispose();
    bar = null;
  }
  super.cleanup();
  SILKUtilities.detachFromDataModel(tableModel);
}

}

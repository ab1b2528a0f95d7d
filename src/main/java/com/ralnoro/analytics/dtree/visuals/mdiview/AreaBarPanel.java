/*
 * Builds a panel holding one area bar chart for a chosen target variable, while subclasses supply
 * the data model. The constructor calls initComponents right away, so a subclass's getDataModel
 * runs before that subclass's constructor body. The default event index is read from the tree
 * properties' event map and is used for both the model update and the chart title. Chart roles,
 * axes and the footnote are then set from resource strings.
 */
package com.ralnoro.analytics.dtree.visuals.mdiview;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.model.TargetValues;
import com.ralnoro.analytics.dtree.model.Variable;
import com.ralnoro.analytics.dtree.visuals.mdiview.model.AreaBarModel;
import com.ralnoro.graphics.silk.AreaBarComponent;
import com.ralnoro.graphics.silk.bar.AreaBar;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;

import java.awt.GridLayout;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Logger;

public abstract class AreaBarPanel extends JPanel
{
	/**
	 * Chart component created in initComponents; subclasses check it and skip all chart work while
	 * it is still null.
	 */
	protected AreaBarComponent bar;
    
	/**
	 * Model shared with subclasses, which replace it with a new one when it is null or of another
	 * model type.
	 */
	protected AreaBarModel barModel;
	
	private Variable target;
	
	/** local log4j logger used by all class instances **/	
	private static Logger logger = Logger.getLogger(AreaBarPanel.class.getPackage().toString());

	/**
	 * Constructor
	 */
	public AreaBarPanel(Variable selectedTarget)
	{
		target = selectedTarget;
		initComponents();

	}
	

	/**
	 * Set up the bar graph in the dialog
	 */
	protected void initComponents()
	{
		setLayout(new GridLayout(1, 1));
		bar = new AreaBarComponent();
		bar.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		// On the constructor's call barModel has not been set yet, so the subclass's getDataModel
		// supplies it; a later call keeps the existing model.
		if (barModel == null)
	    {
	    	barModel = getDataModel();
	    }

		add(bar);

		// The event index is computed first because both the model update and the title depend on
		// it.
		int barEvent = getDefaultBarEvent(target);
		barModel.updateModelPerTarget(target, barEvent);
        bar.setDataSource(barModel);
        
		setBarChartProperties(target, bar);

		setBarTitle(target, barEvent);

	}

	protected abstract AreaBarComponent getAreaBarComponent();
	
	protected abstract AreaBarModel getDataModel();
	
	protected abstract void updateData(Variable target, int barEvent);
	
	
	protected void setBarChartProperties(Variable target, AreaBarComponent areaBar)
	{
		
		areaBar.setRole(com.ralnoro.analytics.dtree.RB.getSTRING("AreaBarModel-id.txt"), RoleInterface.ROLE_CATEGORY);
		areaBar.setRole(com.ralnoro.analytics.dtree.RB.getSTRING("AreaBarModel-percentCases.txt"), RoleInterface.ROLE_WIDTH);
		
		String response = getResponseRole(target);
		areaBar.setRole(response, RoleInterface.ROLE_RESPONSE);

		areaBar.getAxis(RoleInterface.ROLE_X).getLabel().setVisible(false);
		areaBar.getAxis(RoleInterface.ROLE_Y).getLabel().setVisible(false);

		
		// Pending role changes are applied before the chart is fetched and its axis role
		// overridden, and buildAndDraw then draws with that override in place.
		areaBar.applyPropertyChanges();

		AreaBar chart = areaBar.getChart();
		// override the display option for narrow bar chart
		chart.setAxisRole(RoleInterface.ROLE_WIDTH);
		
		areaBar.buildAndDraw(Boolean.TRUE, null, null);
		
		// set up footnote
		StringBuilder footnote = new StringBuilder(RB.getString("AreaBarPanel-percentCases.txt"));
		areaBar.getFootnote(1).setVisible(true);
		areaBar.setFootnote(1, footnote.toString());
		areaBar.getFootnote(1).setJustification(0, 0);

	}
	
	private String getResponseRole(Variable target)
	{
		// get the response role for the target type
		String response = null;
		// Interval targets plot an average target value; every other target plots the percentage
		// of the chosen event.
		if (target.isInterval())
		{
			response = com.ralnoro.analytics.dtree.RB.getSTRING("AreaBarModel-averageTargetValue.txt");
		}
		else
		{
			response = com.ralnoro.analytics.dtree.RB.getSTRING("AreaBarModel-eventPercentage.txt"); 
		}
		return response;
	}
	
	/**
	 * Parses the first element of the target's event-map array as an int, for example {"2", x}
	 * gives 2. It returns 0 when the entry is missing, when the array does not have exactly two
	 * elements, or when the first element cannot be parsed.
	 */
	private int getDefaultBarEvent(Variable target)
	{
	    
		// store selected event from eventMap
		String[] event = DecisionTreeMDIApp.getDT().getProperties().getEventMap().get(target.getName());
		int barEvent = 0;
		if (event != null && event.length == 2) {
		    try {
			barEvent = Integer.parseInt(event[0]);
		    } catch (NumberFormatException nfe) {}
		}
		return barEvent;
	}
	
	protected void setBarTitle(Variable target, int barEvent)
	{
		MessageFormat form = null;
		Object[] msgArgs = new Object[1];
		StringBuilder title = new StringBuilder();
		// create chart title
		if (target.isInterval())
		{
			title = new StringBuilder(RB.getString("AreaBarPanel-averageTarget.txt"));
		}
		else
		{
			// For a non-interval target the title names the value at barEvent in that target's
			// entry of the target values map, so that entry must exist.
			msgArgs[0] = DecisionTreeMDIApp.getDT().getProperties().getTargetValuesMap().get(target.getName()).get(barEvent);
			form = new MessageFormat(RB.getString("AreaBarPanel-percentTargetValue.fmt.txt"));
			title = new StringBuilder(form.format(msgArgs));
			
		}

		bar.setTitle(1, title.toString());
		
	}

}

/*
 * Shows a profit curve in two tabs: a line chart of the curve with a selector between absolute and
 * percentage values, and a statistics pane over the model's profit table. initializeSplineValues
 * does the main work. It picks profit or percentage data by the values type kept in
 * SimulationDataPanel (2 or 3), copies the points into a new SgDataModel, binds that model to the
 * lazily built chart component, labels the axes and rebinds the table. It runs at construction, on
 * each selector change and from update. The chart component and statistics pane are created on
 * first use and reused, and dispose releases them along with the data models registered through
 * markDataToDetatch.
 */
package com.ralnoro.analytics.risk.c_swing.reports;

import com.ralnoro.analytics.risk.c_shared.models.ProfitCurve;
import com.ralnoro.analytics.risk.c_shared.models.RiskGraphData2D;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.LinePlotElement;
import com.ralnoro.graphics.silk.base.ScatterElement;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.BorderLayout;
import java.awt.Font;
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
 * this calls the silk graphics objects to draw the curve and the profit table.
 */

public class CurveDataPanel extends SimulationDataPanel implements ActionListener
{
	/**
	 * Built by getBaseElementComponent on first use and set back to null by dispose, after which
	 * the next call builds a new one.
	 */
	private BaseElementComponent _splineBEC;

	private ProfitCurve _model;
	
	public CurveDataPanel(ProfitCurve curveModel)
	{
		_model=curveModel;
		
		JTabbedPane tabbedPane = new JTabbedPane();

		// Built first: its initializeSplineValues call already creates the statistics pane, so
		// getStatisticsPanel below returns that cached pane.
		JPanel distPanel = createDistributionPanel();

		if (distPanel != null)
		{
			tabbedPane.add(distPanel,RiskReport.getBundle().getString("Distribution"));
		}

		JPanel statPanel = getStatisticsPanel();

		if (statPanel != null)
		{
			tabbedPane.add(statPanel, RiskReport.getBundle().getString("Statistics"));
		}

		setLayout(new BorderLayout());
		add(tabbedPane,BorderLayout.CENTER);
	}
//-------------------------------------------------
// Distribution Panel
//-------------------------------------------------



	/**
	 * the distribution panel is the panel that contains the chart (curve)
	 * and the control.  this needs to have a border layout since it will be
	 * placed in a tabbed pane.
	 * 
	 * @return JPanel
	 */
	private JPanel createDistributionPanel()
	{
		JPanel panel = new JPanel();
		// Fills the chart before it is added to the panel; this also creates the chart component
		// through getBaseElementComponent.
		initializeSplineValues();
		panel.setLayout(new BorderLayout());
		panel.add(getBaseElementComponent(),BorderLayout.CENTER);
		panel.add(createControlPanel(),BorderLayout.SOUTH);
		return panel;
	}

	public void actionPerformed(ActionEvent e)
	{
	    String curVal = ((JComboBox)e.getSource()).getSelectedItem().toString();
	    // Matches the selected text against the same bundle strings that fill the combo:
	    // "Absolute" sets type 2 and "Percentage" sets type 3. Any other text keeps the current
	    // type, and the chart is rebuilt either way.
	    if (curVal.equals(RiskReport.getBundle().getString("Absolute")))
	        setValuesType(2);
	    else if (curVal.equals(RiskReport.getBundle().getString("Percentage")))
	        setValuesType(3);
	    initializeSplineValues();
	}

	private JPanel createControlPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());

		JComboBox cb = new JComboBox();
		cb.addItem(RiskReport.getBundle().getString("Absolute"));
		cb.addItem(RiskReport.getBundle().getString("Percentage"));
		// The listener is added only after this selection, so setting the first item does not call
		// actionPerformed; the first chart follows whatever values type the base already holds.
		cb.setSelectedIndex(0);
		
		// The label's weight of 1.0 and east anchor take the extra width, pushing the label and
		// combo to the right edge.
		panel.add(new JLabel(RiskReport.getBundle().getString("TypeofValues") +
			RiskReport.getBundle().getString("LabelSeparator")),UIUtilities.setCons(
			0,0,1,1,1.0,0.0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,0,0,0)));
		panel.add(cb,UIUtilities.setCons(
			1,0,1,1,0.0,0.0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(0,5,0,0)));
		cb.addActionListener(this);
		
		return panel;
	}
	

	/**
	 * initialize the spline values by synchronizing the non-swing model to the silk
	 * datamodel.
	 */
	private void initializeSplineValues()
	{
		RiskGraphData2D data = null;
		// Any other values type leaves data null, giving an empty chart with empty titles and axis
		// labels.
		if (getValuesType() == 2)
			data = _model.getProfitData();
		else if (getValuesType() == 3)
			data = _model.getProfitPercentData();

		// A new model is made on every call; each one is registered through markDataToDetatch and
		// stays registered until dispose.
		SgDataModel splineModel = new SgDataModel();
		splineModel.addVars(0,1,"Numeric Variable");
		splineModel.setVarName(0,"X");
		splineModel.setVarFormat(0,"NLNUM8.5");

		splineModel.addVars(1,1,"Numeric Variable");
		splineModel.setVarName(1,"Y");
		splineModel.setVarFormat(1,"NLNUM8.5");

		// The data is read in two passes: the first counts the points so addObs can size the
		// model, and the second writes the rows. For example, three points give addObs(0,3), then
		// rows 0 to 2 are filled. Both passes need getDataIterator to yield the same points.
		int counter = 0;

		/*check for null data*/
		if (data != null)
		{
			Iterator iterator = data.getDataIterator();
			while (iterator.hasNext())
			{
				iterator.next();
				counter++;
			}
			splineModel.addObs(0,counter);
		}

		counter = 0;
		/*check for null data*/
		if (data != null)
		{
			Iterator iterator = data.getDataIterator();
			while (iterator.hasNext())
			{
				// Each element must be a double array with x at index 0 and y at index 1.
				double d[] =    (double[])iterator.next();
				splineModel.setValue(0,counter,d[0]);
				splineModel.setValue(1,counter,d[1]);
				counter++;
			}
		}

		BaseElementComponent splineBEC = getBaseElementComponent();
		splineBEC.setDataSource(splineModel);
		markDataToDetatch(splineModel);
		// The role names must match the variable names X and Y set above.
		splineBEC.setRole("X",RoleInterface.ROLE_X); 
		splineBEC.setRole("Y",RoleInterface.ROLE_Y); 

		String name = ((data != null) ? data.getName() : "");
		splineBEC.setTitle(1,name);

		Font axisLabelFont = new Font("Helvetica",Font.PLAIN,12);
		AxisInterface searchAxis = splineBEC.getAxis(RoleInterface.ROLE_X);
		// Reference lines are cleared first so repeated calls do not stack them; the Y axis then
		// gets a single line at 0.
		searchAxis.removeAllReferenceLines();
		TextStyleInterface searchTextStyle = searchAxis.getLabel();
		searchTextStyle.setFont(axisLabelFont);

		name = ((data != null) ? data.getXName() : "");
		searchTextStyle.setText(name);

		AxisInterface valueAxis = splineBEC.getAxis(RoleInterface.ROLE_Y);
		TextStyleInterface valueTextStyle = valueAxis.getLabel();
		valueTextStyle.setFont(axisLabelFont);

		name = ((data != null) ? data.getYName() : "");
		valueTextStyle.setText(name);

		valueAxis.removeAllReferenceLines();
		valueAxis.addReferenceLine(new Double(0),null);

		name = ((data != null) ? data.getName() : "");
		// getScatterElement ignores the name and returns the first chart only when it is a
		// ScatterElement, otherwise null, in which case the marker calls below would throw
		// NullPointerException.
		ScatterElement chart = getScatterElement(name);
		chart.setAutoSizeMarkers(false);
		chart.setMarkerSize(new Integer(4));
		chart.setMarkerShape(new Integer(16));
		chart.setMarkerOutlinesOn(false);


		((LinePlotElement)(Object)chart).setMarkersOn(true);
		// Creates the statistics pane on the first call and rebinds the profit table on every
		// call.
		getStatisticsPanel().getGTableComponent().setDataSource(_model.getProfitTable());
		markDataToDetatch(_model.getProfitTable());

	}
    
//-------------------------------------------------
// Statistics Panel
//-------------------------------------------------

	private ReportStatisticsPane _statisticsPanel;

	/**
	 * the statistics panel returns the singleton statistics panel for
	 * this data model.
	 * 
	 * @return ReportStatisticsPane
	 */
	private ReportStatisticsPane getStatisticsPanel()
	{
		if (_statisticsPanel != null)
		{
			return _statisticsPanel;
		}
		_statisticsPanel = createStatisticsPanel();
		return _statisticsPanel;
	}

	/**
	 * this creates a panel that displays the profit table
	 * that can be placed in a tabbed pane.
	 * 
	 * @return ReportStatisticsPane
	 */
	
    private ReportStatisticsPane createStatisticsPanel()
    {
    	// The table passed here is bound again by each initializeSplineValues call.
    	ReportStatisticsPane panel = new ReportStatisticsPane(_model.getProfitTable());
    	return panel;
    }
    
	/**
	 * Rebuilds the chart and the table from the model's current data.
	 */
	public void update()
	{
		initializeSplineValues();
	}

	public ScatterElement getScatterElement(String name)
	{
		BaseElementComponent component = getBaseElementComponent();
		// An empty chart array gives null.
		if (((com.ralnoro.graphics.silk.base.BaseElement[]) component.getCharts()).length != 0 && 
			(Object)((com.ralnoro.graphics.silk.base.BaseElement[]) component.getCharts())[0] instanceof ScatterElement)
		{
			return (ScatterElement)(Object)((com.ralnoro.graphics.silk.base.BaseElement[]) component.getCharts())[0];
		}
		return null;
	}

	public BaseElementComponent getBaseElementComponent()
	{
		if (_splineBEC != null)
		{
			return _splineBEC;
		}
		_splineBEC = new BaseElementComponent();
		// A single line plot is added, which getScatterElement later reads as chart 0.
		_splineBEC.addChart(new LinePlotElement());
		UIUtilities.setSilkStyle(_splineBEC);

		_splineBEC.setControlMode(true);
		return _splineBEC;
	}

	public void dispose()
	{
		// Both components are nulled so that later getters build fresh ones; detatchSILKDataModels
		// then releases every model registered through markDataToDetatch.
		if (_splineBEC != null)
		{
			_splineBEC.dispose();
			_splineBEC = null;
		}
		
		if (_statisticsPanel != null)
		{
			_statisticsPanel.dispose();
			_statisticsPanel = null;
		}
		
		detatchSILKDataModels();
	}
}

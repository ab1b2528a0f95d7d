package com.ralnoro.analytics.risk.c_swing.reports;

import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.event.JTabbedPaneItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.ProbabilityData;
import com.ralnoro.analytics.risk.c_shared.models.RelativeInformationMeasures;
import com.ralnoro.analytics.risk.c_shared.models.SimulationDistribution;
import com.ralnoro.analytics.risk.c_shared.util.NameDoublePair;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.HBarElement;
import com.ralnoro.graphics.silk.base.LinePlotElement;
import com.ralnoro.graphics.silk.base.ScatterElement;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.MissingResourceException;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * The DensityDataPanel class provides a graphical panel for the 
 * presentation of the SimulationDistribution data model.
 * 
 * In addition to the supplied model, a control panel is provided
 * to facilitate the end user selecting various presentation parameters.
 */
public class DensityDataPanel extends SimulationDataPanel implements ActionListener {

	/**
	 * SAS format name applied to both spline variables and used for their axis values.
	 */
	protected final String SCINOTEFORMAT = "NLBEST8.";
	
	// This class maintains one Spline BaseElementComponent for the distribution	
	private BaseElementComponent _splineBEC;
	
	// Enum for the tab locations of the density data panel.
	private com.ralnoro.analytics.risk.c_shared.util.Enum _tabs = new com.ralnoro.analytics.risk.c_shared.util.Enum(
		"Distribution" + ";" + 	
		"Statistics" + ";" + 
		"Measures");

	// And create a barchart to be placed into a tab.
	private BaseElementComponent _barChartBEC;

	// Create a statistics panel to be placed into a tab.
	private ReportStatisticsPane _statisticsPanel;

	// The Density "SimulationDistribution" model
	private SimulationDistribution _model;

	// The tabbed pane which controls this panel.
	private JTabbedPane _tabbedPane;
	
	/**
	 * DensityDataPanel constructor that initializes this panel.
	 * 
	 * @param distributionModel : The data for the panel.
	 */
	public DensityDataPanel(SimulationDistribution distributionModel) {

		// Set the data model.
		_model = distributionModel;
		// Each tab starts as a placeholder JLabel, added in _tabs order. processTabSelection maps
		// the selected index back through _tabs.valueOf, and DensityRiskReport passes indexes 0 to
		// 2, so this order must match both.
		_tabbedPane = new JTabbedPane();

		for(Iterator i = _tabs.iterator(); i.hasNext();) {
			_tabbedPane.add(
				new JLabel(), 
				localizeTab((String)i.next()));
		}

		setLayout(new BorderLayout());
		add(_tabbedPane, BorderLayout.CENTER);
		
		// Set the current tab AFTER all the tabs have been added
		_tabbedPane.setSelectedIndex(-1);
		
		JTabbedPaneItemEventAdapter adapter = new JTabbedPaneItemEventAdapter(_tabbedPane);
		adapter.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				processTabSelection(event);
			}
		});
	}

	/**
	 * localizeTab converts a tab name for a list or
	 * string as an opportunity to translate the 
	 * proper name for internationalization purposes.
	 *
	 * @param id The key String to be looked up in the name bundle.
	 * @return The localized tab name, or the key itself if none is found.
	 */
	protected String localizeTab(String id) {
		try {
			return RiskReport.getBundle().getString(id);
		} 
		catch (MissingResourceException e) {
			return id;
		}
	}
	
	/**
	 * listener for the tab selection.
	 */
	protected void processTabSelection(ItemEvent event) {
		ItemEventAdapter adapter = (ItemEventAdapter)event.getSource();
		JTabbedPane tabbedPane = (JTabbedPane)adapter.getEventSource();
		int index = tabbedPane.getSelectedIndex();
		String id = _tabs.valueOf(index);
		Component c = tabbedPane.getComponentAt(index);
		if(ItemEvent.DESELECTED==event.getStateChange()) {
			c.setVisible(false);
		}
		else {
			// The tabs hold placeholder labels until they are first selected.
			if(c instanceof JLabel) {
				if("Distribution".equals(id))	
					c = createDistributionPanel();
				else if("Statistics".equals(id)) {
					c = createStatisticsPanel();
				}
				else {
					c = createMeasuresPanel();
				}
				tabbedPane.setComponentAt(index, c);
			}
			c.setVisible(true);
			tabbedPane.validate();
		}
	}

	/**
	 * The default (visible) tab of the report.
	 * 
	 * @param defaultTabType The default tab type.
	 */
	public void setDefaultTab(int defaultTabType) {
		// Indexes at or above the tab count are ignored; only the upper bound is checked.
		if(defaultTabType<_tabbedPane.getTabCount()) {
			_tabbedPane.setSelectedIndex(defaultTabType);
		}
	}

	//
	// Begin panel creation
	//

	/**
	 * Method createDistributionPanel creates the probability density panel. 
	 * 
	 * @return The panel holding the spline chart and its control panel.
	 */
	private JPanel createDistributionPanel() {
		JPanel panel = new JPanel();
		BaseElementComponent splineBEC = getBaseElementComponent();
		initializeSplineValues();
		panel.setLayout(new BorderLayout());
		panel.add(splineBEC, BorderLayout.CENTER);
	    panel.add(createControlPanel(), BorderLayout.SOUTH);
	    return panel;
	}

	/**
	 * Method createControlPanel creates the Control Panel with Combo Boxes to control 
	 * the Type of Distribution and Type of Values, It also contains the labels
	 * 
	 * @return        Panel containing the Control Components
	 */
 	private JPanel createControlPanel() {
		JPanel panel = new JPanel(new GridBagLayout());

		JComboBox distCB = new JComboBox();
		distCB.addItem(RiskReport.getBundle().getString("Density"));
		distCB.addItem(RiskReport.getBundle().getString("Cumulative"));
		// The default is set before the listener is added at 211, so building the panel fires no
		// action event.
		distCB.setSelectedIndex(0);

		panel.add(new JLabel
				(RiskReport.getBundle().getString("TypeofDistribution") +
				 RiskReport.getBundle().getString("LabelSeparator")),
		    	UIUtilities.setCons(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0)));

		panel.add(distCB, UIUtilities.setCons(1, 0, 1, 1, 0.0, 0.0,
		    GridBagConstraints.EAST, GridBagConstraints.NONE,
		    new Insets(0, 5, 0, 5)));

		distCB.addActionListener(this);

		JComboBox valCB = new JComboBox();
		valCB.addItem(RiskReport.getBundle().getString("OutVarVal"));
		valCB.addItem(RiskReport.getBundle().getString("Percentage"));
    	valCB.setSelectedIndex(0);

    	panel.add(new JLabel
				(RiskReport.getBundle().getString("TypeofValues") +
				 RiskReport.getBundle().getString("LabelSeparator")),
    		UIUtilities.setCons(2, 0, 1, 1, 0.0, 0.0,
			GridBagConstraints.EAST, GridBagConstraints.NONE,
			new Insets(0, 5, 0, 5)));

		panel.add(valCB,
		    UIUtilities.setCons(3, 0, 1, 1, 0.0, 0.0,
		    GridBagConstraints.EAST, GridBagConstraints.NONE,
		    new Insets(0, 0, 0, 0)));

		valCB.addActionListener(this);

		return panel;
	}
	
	/**
	 * Method actionPerformed watches for a change in the Combo Box selections.
	 * If a change is made, re-initialize the chart in the Distribution Panel.
	 *
	 * @param event the acction event.
	 */
	public void actionPerformed(ActionEvent event) {
		// Both combo boxes share this listener and are told apart only by the localized item text,
		// so the four bundle strings must be distinct.
		String curVal = ((JComboBox)event.getSource()).getSelectedItem().toString();
		// Values types: 2 = outcome values, 3 = percentages.
		// Distribution types: 0 = density, 1 = cumulative.
		if(curVal.equals
				(RiskReport.getBundle().getString("OutVarVal"))) {
			setValuesType(2);
		}
		else if(curVal.equals
				(RiskReport.getBundle().getString("Percentage"))) {
			setValuesType(3);
		}
		else if(curVal.equals
				(RiskReport.getBundle().getString("Density"))) {
			setDistributionType(0);
		}
		else if(curVal.equals
				(RiskReport.getBundle().getString("Cumulative"))) {
			setDistributionType(1);
		}
		// Either change rebuilds the whole spline data model from the model's current data.
		initializeSplineValues();
	}

	/**
	 * Refreshes the spline and bar chart data.
	 */
	@Override
	public void update() {
		// Safe before any tab is shown: the spline component is created on demand, and the bar
		// chart update returns early until the Measures tab exists.
		initializeSplineValues();
		initializeBarValues();
	}
	
	/**
	 * This method creates a data model for the spline charting mechanism.
	 * The "Probability Data" model selected by the current distribution and
	 * values types is encoded to a X,Y 2D "Spline".
	 */
	protected void initializeSplineValues() {
		// extract the probability values from the current distribution model.
		ProbabilityData data = null;
		// Only these four type pairs are handled; any other pair leaves data null and
		// data.getData() below throws a NullPointerException.
		if (getDistributionType() == 0 && getValuesType() == 2) {
			data = _model.getProbabilityDensity();
		}
		else if (getDistributionType() == 0 && getValuesType() == 3) {
			data = _model.getProbabilityDensityPercent();
		}
		else if (getDistributionType() == 1 && getValuesType() == 2) {
			data = _model.getCumulativeDistribution();
		}
		else if (getDistributionType() == 1 && getValuesType() == 3) {
			data = _model.getCumulativeDistributionPercent();
		}
		// The probability data model needs to be translated into a "2D" model.
		SgDataModel splineModel = new SgDataModel();
		// Variable 0 is named "X" and variable 1 "Y"; the role names at 316 must match these.
		splineModel.addVars(0,1,"Numeric Variable");
		splineModel.setVarName(0,"X");
		splineModel.setVarFormat(0,SCINOTEFORMAT);
		splineModel.addVars(1,1,"Numeric Variable");
		splineModel.setVarName(1,"Y");
		splineModel.setVarFormat(1,SCINOTEFORMAT);
		// Add X Y observations for spline
		List listData = data.getData();
		int counter = listData.size();
		// All rows are allocated first, then filled by index in list order.
		splineModel.addObs(0,counter);
		counter = 0;
		for(Iterator i=listData.iterator();i.hasNext();) {
			double d[]=(double[])i.next();
			splineModel.setValue(0,counter,d[0]);
			splineModel.setValue(1,counter,d[1]);
			counter++;
		}
		// Construct the spline.
		BaseElementComponent spline = getBaseElementComponent();
		spline.setDataSource(splineModel);
		markDataToDetatch(splineModel);
		spline.setRole("X",RoleInterface.ROLE_X);
		spline.setRole("Y",RoleInterface.ROLE_Y);
		spline.setTitle(1, data.getName());
		// set axis labels
		Font axisLabelFont = new Font("Helvetica", Font.PLAIN, 12);
		AxisInterface axisX = spline.getAxis("X");
		// Clearing first keeps the axis at exactly three reference lines, so indexes 0 to 2 below
		// refer to the lines added here; without it each refresh would add three more and recolor
		// the old ones.
		axisX.removeAllReferenceLines();	
		TextStyleInterface labelX = axisX.getLabel();
		labelX.setFont(axisLabelFont);
		labelX.setText(data.getXName());
		AxisInterface axisY =spline.getAxis("Y");
		TextStyleInterface labelY = axisY.getLabel();
		labelY.setFont(axisLabelFont);
		labelY.setText(data.getYName());
		
		// Reference Lines are to be created for the spline chart.
		ReferenceLineInterface rline = axisX.addReferenceLine(new Double(data.getLowerLimit()), null);
		axisX.getReferenceLine(0).getLine().setColor(Color.green.darker());
		if(rline!=null) {
			rline.getLabel().setFormat(SASFormat.getInstance("NLNUM8.5"));
			rline.getLabel().setVisible(false);
		}
		rline = axisX.addReferenceLine(new Double(data.getExpectedLimit()), null);
		axisX.getReferenceLine(1).getLine().setColor(Color.red);
		if(rline!=null) {
			rline.getLabel().setFormat(SASFormat.getInstance("NLNUM8.5"));
		}
		rline = axisX.addReferenceLine(new Double(data.getUpperLimit()), null);
		axisX.getReferenceLine(2).getLine().setColor(Color.green.darker());
		if(rline!=null) {
			rline.getLabel().setFormat(SASFormat.getInstance("NLNUM8.5"));
			rline.getLabel().setVisible(false);
		}

		// Chart 0 is the LinePlotElement added in getBaseElementComponent, so the cast holds. It
		// is read directly from the component's charts.
		LinePlotElement chart = (LinePlotElement)(Object)((com.ralnoro.graphics.silk.base.BaseElement[]) spline.getCharts())[0];

		chart.setAutoSizeMarkers(false);
		chart.setMarkerSize(new Integer(4));
		chart.setMarkerShape(new Integer(16));
		chart.setMarkersOn(true);
		chart.setMarkerOutlinesOn(false);
		spline.validate();
		spline.repaint();

	}

	/**
	 * Method initializeBarValues constructs and distributes a data model for the bar charting mechanism.
	 * The "RelativeInformationMeasures" of the model are encoded to a 1D bar data model.
	 */
	private void initializeBarValues() {
		// The bar chart exists only once the Measures tab has been built; createMeasuresPanel
		// fills it then.
		if(_barChartBEC==null) {
			return;
		}
		// get the relative information values from the model
		RelativeInformationMeasures infoMeasures = _model.getInformationMeasures();
		String xLabel = infoMeasures.getXName();
		String yLabel = infoMeasures.getYName();
		
		// The relative information needs to be translated into a "1D" model.
		SgDataModel barModel = new SgDataModel();
		barModel.addVars(0,1,"Charater Variable");
		barModel.setVarName(0,xLabel);
		barModel.addVars(1,1,"Numeric Variable");
		barModel.setVarName(1,yLabel);
		barModel.setVarFormat(1,"NLNUM8.5");
		// Add X Y observations for bar
		List listData = infoMeasures.getData();
		barModel.addObs(0,listData.size());
		// Despite its name, this orders pairs by ascending value.
		Comparator mostToLeastSignificant = new Comparator() {
			public int compare(Object o1, Object o2) {
				double d1 = ((NameDoublePair)o1).getValue();
				double d2 = ((NameDoublePair)o2).getValue();
				if(d1==d2)
					return 0;
				return d1<d2?-1:1;
			}
		};
		Collections.sort(listData,mostToLeastSignificant);

		int n = 0;		
		for(Iterator i=listData.iterator();i.hasNext();n++) {
			NameDoublePair pair = (NameDoublePair)i.next();
			barModel.setValue(0,n,pair.getName());
			barModel.setValue(1,n,pair.getValue());
		}
		
		// Construct the bar.
		_barChartBEC.setDataSource(barModel);
		markDataToDetatch(barModel);
		_barChartBEC.setRole(xLabel,RoleInterface.ROLE_CATEGORY);
		_barChartBEC.setRole(yLabel,RoleInterface.ROLE_RESPONSE);
		// Height grows 15 pixels per bar, for example 10 measures give 500 by 350.
		_barChartBEC.setPreferredSize(new Dimension(500, 200+(n*15)));
		_barChartBEC.validate();
		_barChartBEC.repaint();
	}

	/**
	 * Method createMeasuresPanel creates the Information Measures Panel.
	 * It creates a horizontal Bar Chart of the model's information measures.
	 *
	 * @return JScrollPane for the Information Measures Panel.
	 */
	private JScrollPane createMeasuresPanel() {
		JScrollPane panel = new JScrollPane();
		// Created before initializeBarValues, which does nothing while this field is null.
		_barChartBEC = new BaseElementComponent();
		_barChartBEC.addChart(new HBarElement());
		initializeBarValues();
		panel.setViewportView(_barChartBEC);
		UIUtilities.setSilkStyle(_barChartBEC);
		_barChartBEC.setControlMode(true);
		return panel;
	}
	
	/**
	 * Method createStatisticsPanel creates the statistics panel from the model's statistics.
	 *
	 * @return The statistics panel.
	 */
	private JPanel createStatisticsPanel() {
		_statisticsPanel = new ReportStatisticsPane(_model.getStatistics());
		return _statisticsPanel;
	}
	
	/**
	 * Method getScatterElement returns the first chart of the spline component
	 * if it is a ScatterElement.
	 *
	 * @return Scatter Plot, or null
	 */
	public ScatterElement getScatterElement(String name) {
		ScatterElement element = null;
		// Returns null when the component has no charts or its first chart is not a
		// ScatterElement.
		if(((com.ralnoro.graphics.silk.base.BaseElement[]) getBaseElementComponent().getCharts()).length!=0
			&& ((com.ralnoro.graphics.silk.base.BaseElement[]) getBaseElementComponent().getCharts())[0] instanceof ScatterElement) {
			element = (ScatterElement)((com.ralnoro.graphics.silk.base.BaseElement[]) getBaseElementComponent().getCharts())[0];
		}
		return element;
	}

	/**
	 * Method getBaseElementComponent returns the spline BaseElementComponent,
	 * creating it on first use. 
	 * 
	 * @return              The spline BaseElementComponent.
	 */
	public BaseElementComponent getBaseElementComponent() {
		if (_splineBEC != null) {
			return _splineBEC;
		}
		_splineBEC = new BaseElementComponent();
		_splineBEC.addChart(new LinePlotElement());
		// Apply the style associated with the current session.
		UIUtilities.setSilkStyle(_splineBEC);
		// Turn on Silk interactivity.
		_splineBEC.setControlMode(true);
		return _splineBEC;
	}

	/**
	 * DensityDataPanel disposal services.
	 */
	public void dispose() {
		// Fields are nulled, so a later getBaseElementComponent builds a fresh spline component.
		if(_splineBEC!=null) {
			_splineBEC.dispose();
			_splineBEC=null;
		}
		if(_barChartBEC!=null) {
			_barChartBEC.dispose();
			_barChartBEC=null;
		}
		if(_statisticsPanel!=null) {
			_statisticsPanel.dispose();
			_statisticsPanel=null;
		}
		detatchSILKDataModels();
		return;
	}
}

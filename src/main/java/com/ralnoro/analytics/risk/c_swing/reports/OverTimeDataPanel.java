/*
 * Builds a three-tab Swing report for a simulation over time. The tabs are a distribution plot of
 * exposure with upper and lower bounds against valuation date, a statistics table, and information
 * measures shown as a 2D bar lattice or a 3D bar chart picked through a card layout. Each chart
 * gets a freshly built SgDataModel from the SimulationOverTime model, and a rebuild installs the
 * new model before detaching the old one. The constructor must create the statistics panel before
 * the first lattice build, and that build must run before the 3D chart's background is read.
 */
package com.ralnoro.analytics.risk.c_swing.reports;

import com.ralnoro.analytics.risk.c_shared.models.RelativeInformationMeasuresOverTime;
import com.ralnoro.analytics.risk.c_shared.models.RiskGraphData2D;
import com.ralnoro.analytics.risk.c_shared.models.SimulationOverTime;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;
import com.ralnoro.analytics.risk.c_shared.util.Name2DPair;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.graphics.silk.Bar3DComponent;
import com.ralnoro.graphics.silk.GTableComponent;
import com.ralnoro.graphics.silk.LatticeComponent;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.LinePlotElement;
import com.ralnoro.graphics.silk.base.ScatterElement;
import com.ralnoro.graphics.silk.graphtable.GTable;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.RenderInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.silk3d.bar3d.Bar3DObject;
import com.ralnoro.graphics.silk.util.LegendObjectJ2D;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.util.GraphUtilities;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Format;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Report data panel for simulation results over time.
 */
public class OverTimeDataPanel extends SimulationDataPanel
{
	/**
	 * Replaced on every resyncStatsPanel call; the previous pane is disposed first.
	 */
	private ReportStatisticsPane _statisticsPanel;
	/**
	 * Rebuilt by each initializeLatticeValues call and hosted in the 2D card; the previous
	 * instance is disposed after the new one is placed.
	 */
	private LatticeComponent _barCharts;
	private Bar3DComponent _3dBarChart;
	/**
	 * Holds the 2D and 3D cards, keyed by the same localized strings that the "show as" combo box
	 * lists, so the selected item text names the card to show.
	 */
	private JPanel _informationMeasuresCardP = new JPanel(new CardLayout());
	private JPanel _informationMeasuresP = new JPanel(new BorderLayout());
	private JPanel _2dBar = new JPanel(new BorderLayout());
	private JPanel _3dBar = new JPanel(new BorderLayout());
	/**
	 * Assigned only after createDistributionPanel returns, so it is still null during the first
	 * scatter build; the _initializing flag lets that build run anyway.
	 */
	private JPanel _distPanel = null;
	private JPanel _statPanel = null;

	/**
	 * True only while the constructor runs; it lets the initialize methods proceed before the
	 * panel fields they test have been assigned.
	 */
	private boolean _initializing = false;

	/**
	 * Number of information measures drawn in the lattice, kept in step with the spinner; never
	 * larger than the number of measures, because the spinner maximum is that count.
	 */
	private int _measuresToShow = 0;

	private GTable _statTable = null;
	private JPanel _statsPanel = null;
	/**
	 * Formats converted SAS dates into the text of the character "valuation" column in both data
	 * models.
	 */
	private Format _sdf;

	private BaseElementComponent _distributionBEC;
	/**
	 * The data model currently attached to the distribution plots; kept so the next rebuild can
	 * detach it once its replacement is in place.
	 */
	private SgDataModel _distDataModel;
	private SimulationOverTime _model;

	/**
	 * Column positions in the distribution data model: valuation date, exposure, upper bound and
	 * lower bound.
	 */
	private int _valuation_IDX = 0;
	private int _exposed_IDX = 1;
	private int _upperExposed_IDX = 2;
	private int _lowerExposed_IDX = 3;

	// names for variables
	private String _valuation = "valuation";
	private String _exposed = "exposure";
	private String _upperExposure = "upperExposure";
	private String _lowerExposure = "lowerExposure";


	/**
	 * Column positions in the lattice data model; column 0 is shared with _valuation_IDX for the
	 * valuation date.
	 */
	private int _varName_IDX = 1;
	private int _risk_IDX = 2;

	// names for variables
	private String _varName = "varName";
	private String _risk = "risk";

	/**
	 * Constructor.
	 * @param model the model to display.
	 */
	public OverTimeDataPanel(SimulationOverTime model)
	{
		// Raised before any chart is built so the guards in initializeScatterValues and
		// initializeLatticeValues do not skip the first build.
		_initializing = true;

		_model = model;

		JTabbedPane tabbedPane = new JTabbedPane();
		int activeTab = 0;

		_sdf = UIUtilities.getGlobalDateFormat();

		// If no distribution panel comes back, a disabled placeholder takes tab 0 and the
		// information-measures tab (index 2) is selected instead.
		_distPanel = createDistributionPanel();

		if(_distPanel != null) {
			tabbedPane.add(_distPanel, RiskReport.getBundle().getString("Distribution"));
		}
		else {
			tabbedPane.add(new JPanel(), RiskReport.getBundle().getString("Distribution"));
			tabbedPane.setEnabledAt(0, false);
			activeTab = 2;
		}

		_statPanel = createStatisticsPanel();

		// Tabs are added in fixed order, so indices 0, 1 and 2 passed to setEnabledAt match
		// distribution, statistics and information measures.
		if(_statPanel != null)
			tabbedPane.add(_statPanel, RiskReport.getBundle().getString("Statistics"));
		else {
			tabbedPane.add(new JPanel(), RiskReport.getBundle().getString("Statistics"));
			tabbedPane.setEnabledAt(1, false);
		}

		// The spinner starts at min(5, count) and ranges from 1 to count, or 0 to 0 when there are
		// no measures. For 3 measures this gives start 3 and range 1..3. SpinnerNumberModel
		// rejects a start value outside the range, which is why both bounds are adjusted.
		Integer initialValue = new Integer(5);  // default to 5
		Integer maxValue = new Integer((_model.getInformationMeasures()).getData().size());

		if(maxValue.intValue() < 5)	
			initialValue = new Integer((_model.getInformationMeasures()).getData().size());

		Integer minValue = new Integer(1);

		if(maxValue.intValue() == 0)
			minValue = new Integer(0);

		SpinnerNumberModel spinnerModel = new SpinnerNumberModel(initialValue, minValue, maxValue, new Integer(1));
		JSpinner spinner = new JSpinner(spinnerModel);
		// Seeded before the first lattice build so it draws the spinner's starting number of
		// measures.
		_measuresToShow = ((Integer)spinner.getModel().getValue()).intValue();

		// Each spinner change rebuilds both bar charts with the new measure count.
		spinner.addChangeListener(new ChangeListener() 
		{
			public void stateChanged(final ChangeEvent e) 
			{
				SpinnerModel spinnerModel = ((JSpinner)e.getSource()).getModel();	
				_measuresToShow = ((Integer)spinnerModel.getValue()).intValue();
				initializeLatticeValues();
			}
		} );

		// Must run before the background is read from _3dBarChart below, because this call creates
		// that chart.
		initializeLatticeValues();

		// create panel for change and spin button
		JPanel dimP = new JPanel(new GridBagLayout());
		JComboBox cb = new JComboBox();
		cb.addItem(RiskReport.getBundle().getString("TwoDimensional"));
		cb.addItem(RiskReport.getBundle().getString("ThreeDimensional"));

		// Flips the card layout by matching the selected item text against the card names
		// registered below.
		cb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CardLayout cl = (CardLayout)_informationMeasuresCardP.getLayout();
				cl.show(_informationMeasuresCardP, ((JComboBox)e.getSource()).getSelectedItem().toString());
			}
		});

		dimP.add(new JLabel(), UIUtilities.setCons(0,0, 1,1, 1,0,       GridBagConstraints.EAST, GridBagConstraints.NONE,       new Insets(5,0,0,5)));
		dimP.add(new JLabel(RiskReport.getBundle().getString("MeasuresToShow") + RiskReport.getBundle().getString("LabelSeparator")), UIUtilities.setCons(1,0, 2,1, 0,0,  GridBagConstraints.EAST, GridBagConstraints.NONE,   new Insets(5,0,0,5)));
		dimP.add(spinner, UIUtilities.setCons(3,0, 1,1, 0,0,									GridBagConstraints.EAST, GridBagConstraints.NONE,   new Insets(5,0,0,0)));
		dimP.add(new JLabel(RiskReport.getBundle().getString("ShowAs") + RiskReport.getBundle().getString("LabelSeparator")), UIUtilities.setCons(1,1, 1,1, 0,0,	GridBagConstraints.EAST, GridBagConstraints.NONE,   new Insets(0,0,0,5)));
		dimP.add(cb, UIUtilities.setCons(2,1, 2,1, 0,0,												GridBagConstraints.EAST, GridBagConstraints.NONE,   new Insets(0,0,0,0)));

		dimP.setBackground(_3dBarChart.getSolidBackground());

		_informationMeasuresP.add(dimP, BorderLayout.SOUTH);


		// _barCharts is set by the initializeLatticeValues call above; a disabled placeholder is
		// used only if that build produced nothing.
		if(_barCharts != null) {
			_barCharts.setBackground(tabbedPane.getBackground());

			_informationMeasuresCardP.add(RiskReport.getBundle().getString("TwoDimensional"), _2dBar);
			_informationMeasuresCardP.add(RiskReport.getBundle().getString("ThreeDimensional"), _3dBar);
			_informationMeasuresP.add(_informationMeasuresCardP, BorderLayout.CENTER);
			tabbedPane.add(_informationMeasuresP, RiskReport.getBundle().getString("InformationMeasures"));
		}
		else {
			tabbedPane.add(new JPanel(), RiskReport.getBundle().getString("InformationMeasures"));
			tabbedPane.setEnabledAt(2, false);
		}

		tabbedPane.setSelectedIndex(activeTab);

		this.setLayout(new BorderLayout());
		this.add(tabbedPane, BorderLayout.CENTER);

		// From here on, the initialize methods follow their normal guards.
		_initializing = false;
	}


	/**
	 * Creates a distribution panel with line plots.
	 * @return Returns the panel created.
	 */
	private JPanel createDistributionPanel()
	{
		JPanel panel = new JPanel();

		// Creates the lazily built three-plot component before the scatter data is loaded into it.
		BaseElementComponent distribution = getBaseElementComponent();
		initializeScatterValues();

		//Set the layout for the dialog.
		BorderLayout layout = new BorderLayout();
		panel.setLayout(layout);
		panel.add(distribution, BorderLayout.CENTER);
		panel.add(createControlPanel(), BorderLayout.SOUTH);

		return panel;
	}


	/**
	 * Create the control panel for choosing the type of distribution values.
	 * @return A JPanel containing a label and a combo box.
	 */
	private JPanel createControlPanel()
	{
		JPanel panel = new JPanel(new GridBagLayout());

		JPanel radioPanel = new JPanel(new GridBagLayout());
		JLabel buttonLabel = new JLabel(RiskReport.getBundle().getString("TypeofDistributionVals"));
		JComboBox cb = new JComboBox();
		cb.addItem(RiskReport.getBundle().getString("Absolute"));
		cb.addItem(RiskReport.getBundle().getString("Percentage"));

		// initialize part of the model
		cb.setSelectedIndex(0);

		GridBag.addTo(radioPanel, buttonLabel, 0, 0, 1, 1, 0, 0, new Insets(0,0,0,5));
		GridBag.addTo(radioPanel, cb, 1, 0, 1, 1, 0, 0, new Insets(0,0,0,0));

		ActionListener radioListener = new ActionListener() 
		{
			public void actionPerformed(ActionEvent e) 
			{
				// Selecting "Absolute" sets values type 2, which initializeScatterValues maps to
				// the value-at-risk series. "Percentage" sets type 3, which maps to the percentage
				// series. The plot is then rebuilt from the chosen series.
				if(((JComboBox)e.getSource()).getSelectedItem().toString().equals(RiskReport.getBundle().getString("Absolute")))
					setValuesType(2);
				else if(((JComboBox)e.getSource()).getSelectedItem().toString().equals(RiskReport.getBundle().getString("Percentage")))
					setValuesType(3);

				getBaseElementComponent();
				OverTimeDataPanel.this.initializeScatterValues();
			}
		};

		cb.addActionListener(radioListener);

		GridBag.addTo(panel, radioPanel, 0, 0, 1, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.VERTICAL, new Insets(5,5,0,0));

		return panel;
	}


	/** 
	 * data for the scatter plot.
	 */
	private void initializeScatterValues()
	{
		// Skips rebuilding only when no distribution panel exists and construction has finished;
		// during the constructor it always runs.
		if(_distPanel == null && _initializing == false) return;

		String title = "";

		if(getValuesType() == 2) 
			title = _model.getValueAtRisk().getName();
		else
			title = _model.getValueAtRiskPercent().getName();

		BaseElementComponent distributionBEC = getBaseElementComponent();

		distributionBEC.setTitle(0, title);

		// Keeps the parenthesised tail of the title, used below to relabel the y variables.
		// Example: title "VaR (USD)" gives suffix "(USD)". An index of 0 or -1 leaves the suffix
		// empty.
		String suffix = "";
		int idx = title.indexOf("(");
		if(idx > 0) {
			suffix = title.substring(idx);
		}


		// create new sg model for the distribution
		SgDataModel tmpDistDataModel = _distDataModel;
		SgDataModel distDataModel = new SgDataModel();

		// setup the variables

		// valuation time
		distDataModel.addVars(_valuation_IDX, 1, "Charater Variable"); 
		distDataModel.addVars(_exposed_IDX, 1, "Numeric Variable"); 
		distDataModel.addVars(_upperExposed_IDX, 1, "Numeric Variable"); 
		distDataModel.addVars(_lowerExposed_IDX, 1, "Numeric Variable"); 

		distDataModel.setVarName(_valuation_IDX, _valuation); 
		distDataModel.setVarName(_upperExposed_IDX, _upperExposure); 
		distDataModel.setVarName(_exposed_IDX, _exposed);
		distDataModel.setVarName(_lowerExposed_IDX, _lowerExposure);

		distDataModel.setVarFormat(_exposed_IDX, "NLNUM8.5");
		distDataModel.setVarFormat(_upperExposed_IDX, "NLNUM8.5");
		distDataModel.setVarFormat(_lowerExposed_IDX, "NLNUM8.5");

		String yLabel = "";
		String yULabel = "";
		String yLLabel = "";

		if(getValuesType() == 2) {
			yLabel = _model.getValueAtRisk().getYName();
			yULabel = _model.getValueAtRisk().getYUpperBoundName();
			yLLabel = _model.getValueAtRisk().getYLowerBoundName(); 

			distDataModel.setVarLabel(_valuation_IDX, _model.getValueAtRisk().getXName());
		}
		else {
			yLabel = _model.getValueAtRiskPercent().getYName();
			yULabel = _model.getValueAtRiskPercent().getYUpperBoundName(); 
			yLLabel = _model.getValueAtRiskPercent().getYLowerBoundName(); 

			distDataModel.setVarLabel(_valuation_IDX, _model.getValueAtRiskPercent().getXName());
		}

		// Replaces each label's own parenthesised tail with the title's suffix. Example: "Exposure
		// (EUR)" with suffix "(USD)" becomes "Exposure (USD)". Labels with no "(", or with "(" at
		// position 0, are kept as they are.
		int removeIDX = yLabel.indexOf("(");
		if(removeIDX > 0) {
			yLabel = yLabel.substring(0, removeIDX) ; 
			yLabel = yLabel + suffix;
		}

		removeIDX = yULabel.indexOf("(");
		if(removeIDX > 0) {
			yULabel = yULabel.substring(0, removeIDX) ; 
			yULabel = yULabel + suffix;
		}

		removeIDX = yLLabel.indexOf("(");
		if(removeIDX > 0) {
			yLLabel = yLLabel.substring(0, removeIDX) ; 
			yLLabel = yLLabel+ suffix;
		}

		// set the labels
		distDataModel.setVarLabel(_exposed_IDX, yLabel);     
		distDataModel.setVarLabel(_upperExposed_IDX, yULabel); 
		distDataModel.setVarLabel(_lowerExposed_IDX, yLLabel); 

		List data = null;	

		if(getValuesType() == 2)	
			data = _model.getValueAtRisk().getData();
		else
			data = _model.getValueAtRiskPercent().getData();

		// Each entry is a double array: [0] SAS date, [1] exposure, [2] lower bound, [3] upper
		// bound. Rows are numbered 0, 1, 2 in list order.
		Iterator itr = data.iterator();
		int row = 0;

		while(itr.hasNext())
		{
			double[] dataLine = (double[])itr.next();

			distDataModel.addObs(row, 1);

			distDataModel.setValue(_valuation_IDX, row, _sdf.format(SASDate.fromSASDate(dataLine[0]))); 		
			distDataModel.setValue(_exposed_IDX, row, dataLine[1]);

			// Column 3 of the data feeds the upper bound and column 2 the lower bound.
			distDataModel.setValue(_upperExposed_IDX, row, dataLine[3]); 
			distDataModel.setValue(_lowerExposed_IDX, row, dataLine[2]);

			row++;
		}

		// configure the line plot elements in distribution bec

		LinePlotElement lpe = (LinePlotElement)((com.ralnoro.graphics.silk.base.BaseElement[]) distributionBEC.getCharts())[0];

		// now create the graph
		lpe.setDataSource(distDataModel);
		lpe.setRole(_valuation, RoleInterface.ROLE_X);     
		lpe.setRole(_exposed, RoleInterface.ROLE_Y);     

		configureScatterElement(lpe, getDataColor(0));

		lpe = (LinePlotElement)((com.ralnoro.graphics.silk.base.BaseElement[]) distributionBEC.getCharts())[1];

		// now create the graph
		lpe.setDataSource(distDataModel);
		lpe.setRole(_valuation, RoleInterface.ROLE_X);     
		lpe.setRole(_upperExposure, RoleInterface.ROLE_Y);     

		configureScatterElement(lpe, getDataColor(1));

		lpe = (LinePlotElement)((com.ralnoro.graphics.silk.base.BaseElement[]) distributionBEC.getCharts())[2];

		// now create the graph
		lpe.setDataSource(distDataModel);
		lpe.setRole(_valuation, RoleInterface.ROLE_X);     
		lpe.setRole(_lowerExposure, RoleInterface.ROLE_Y);     

		configureScatterElement(lpe, getDataColor(2));

		// turn off legend
		RenderInterface rilf = (RenderInterface)distributionBEC.getLegend("Overlay Legend");
		if(rilf != null) rilf.setVisible(false);

		// The new model is marked before the old one is detached and unmarked, so a model is
		// registered for release at every point in the swap.
		markDataToDetatch(distDataModel);
		_distDataModel = distDataModel;
		if(tmpDistDataModel != null) {
			GraphUtilities.detachFromDataModel(tmpDistDataModel);
			unmarkDataToDetatch(tmpDistDataModel);
		}
	}


	/** 
	 * ConfigureScatterElement.
	 * @param scat The scatter element to configure
	 * @param markerColor The marker color, or null to keep the default
	 */
	private void configureScatterElement(LinePlotElement scat, Color markerColor)
	{
		// Fixed, non-scaling markers without outlines are switched on; applyPropertyChanges
		// commits the settings to the element.
		scat.setAutoSizeMarkers(false);
		scat.setMarkerShape(new Integer(16));
		scat.setMarkerSize(new Integer(9));
		scat.setMarkerOutlinesOn(false);
		scat.setMarkersOn(true);

		// A null colour, returned by getDataColor when the style has too few colours, leaves the
		// element's default marker colour.
		if(markerColor != null)
			scat.setMarkerColor(markerColor);

		scat.applyPropertyChanges();
	}


	/** 
	 * getDataColor.
	 * @param idx The style assignment for this scatter element
	 * @return The data line color of the style, or null if there is none for idx.
	 */
	private Color getDataColor(int idx)
	{
		String style = null;

		// A missing property or a MetaDataException both fall back to the "Statistical" style
		// name.
		try {
			style = MetaData.getProperty("silk.style");
		}
		catch (MetaDataException mde){ 
			style = null; 
		}

		if (style == null) {
			style = "Statistical";
		}


		SILKGlobal global = SILKGlobal.getInstance();
		StyleCollection sc = (StyleCollection)global.getPropertyValue(48);
		Style myStyle = sc.getStyle(style);

		Color refLineColor = Color.BLACK;

		// Example: a style with 2 data-line colours gives colours for indices 0 and 1 and null for
		// index 2.
		if(myStyle.getDataLineColors().length > idx)
			refLineColor = myStyle.getDataLineColors()[idx];
		else
			refLineColor = null;

		return refLineColor;
	}


	/** 
	 * Normalize the value.
	 * @param val the value to normalize
	 * @return The normalized value.
	 */
	private double getNormalizedVal(String val)
	{
		// Parses the text as a double and scales it down by one million, so "2500000" gives 2.5.
		// Unparseable text makes the Double constructor throw NumberFormatException.
		Double dval = new Double (val);
		return dval.doubleValue() / 1000000.0;
	}


	/** 
	 * data for the lattice.
	 */
	private void initializeLatticeValues()
	{
		// Skips rebuilding only when no statistics panel exists and construction has finished.
		if(_statPanel == null && _initializing == false) return;

		RelativeInformationMeasuresOverTime rimot = _model.getInformationMeasures();

		// create new sg model for rel info measures	 

		SgDataModel latticeSgModel = new SgDataModel();

		// need a name for the model variable

			// valuation time
		latticeSgModel.addVars(_valuation_IDX, 1, "Charater Variable"); 
		latticeSgModel.setVarName(_valuation_IDX, _valuation); 
		latticeSgModel.setVarLabel(_valuation_IDX, _model.getValueAtRisk().getXName());

		// variable name (rel. info measure name)
		latticeSgModel.addVars(_varName_IDX, 1, "Charater Variable"); 
		latticeSgModel.setVarName(_varName_IDX, _varName); 
		latticeSgModel.setVarLabel(_varName_IDX, rimot.getXName());

			// value
		latticeSgModel.addVars(_risk_IDX, 1, "Numeric Variable"); 
		latticeSgModel.setVarName(_risk_IDX, _risk); 
		latticeSgModel.setVarLabel(_risk_IDX, rimot.getYName()); 
		latticeSgModel.setVarFormat(_risk_IDX, "NLNUM8.5");

		Iterator itr = rimot.getDataIterator();
		int row = 0;

		// for each set of data up to maximum of measuresToShow
		for(int measuresProcessed = 0; measuresProcessed < _measuresToShow; measuresProcessed++)	
		{		
			Name2DPair twoDP = (Name2DPair)itr.next();
			String varName = twoDP.getName();
			RiskGraphData2D rgd = twoDP.getValues();

			Iterator twoDPItr = rgd.getData().iterator();

			while(twoDPItr.hasNext())
			{
				double[] vals = (double[])twoDPItr.next();
				Double valuationTimeLong = new Double(vals[0]);
				Double riskFactor = new Double(vals[1]);
				Double upperPredictedRiskFactor = new Double(vals[2]);

				latticeSgModel.addObs(row, 1);

				// The valuation time is truncated to a long before conversion. Only vals[0] and
				// vals[1] reach the data model.
				latticeSgModel.setValue(_valuation_IDX, row, _sdf.format(SASDate.fromSASDate(valuationTimeLong.longValue())));				
				latticeSgModel.setValue(_varName_IDX, row, varName);

				latticeSgModel.setValue(_risk_IDX, row, riskFactor);

				row++;
			}
		}

		String colorScheme = "Industry";
		// The "Industry" scheme remains if the property lookup throws a RiskException.
		try {
			colorScheme = MetaData.getProperty("silk.color.scheme");
		}
		catch (RiskException rme) {}

		// The old lattice is kept until the new one is placed in the 2D card, and is then
		// disposed.
		LatticeComponent tmpBarCharts = _barCharts;
		_barCharts = new LatticeComponent(3, latticeSgModel, 
            _valuation, _risk, _varName, RoleInterface.ROLE_LATTICE_X, 4);

		_barCharts.setCellSize(new Dimension(50,50));
		_barCharts.setColorScheme(colorScheme);

		_barCharts.createByVariableLattice();

		_barCharts.setTitle(0, _model.getInformationMeasures().getName());

		_barCharts.setShowCellHeaderHilite(false);

		_barCharts.setRole(_valuation , RoleInterface.ROLE_CATEGORY);
		_barCharts.setRole(_risk , RoleInterface.ROLE_RESPONSE);
		_barCharts.setRole(_varName, RoleInterface.ROLE_SERIES);

		_2dBar.removeAll();
		_2dBar.add(_barCharts, BorderLayout.CENTER);
		_2dBar.validate();

		if(tmpBarCharts != null) tmpBarCharts.dispose();

		// create 3d chart
	 	Bar3DComponent tmpBar3d = _3dBarChart;
		_3dBarChart = new Bar3DComponent();
		_3dBarChart.setColorScheme(colorScheme);

		// A rebuild carries over the previous chart's tilt, zoom and rotation, so changing the
		// spinner keeps the user's view. The old chart is disposed, and its data source is
		// detached and unmarked. Defaults apply only on the first build.
		if(tmpBar3d != null) {
			_3dBarChart.setTilt(tmpBar3d.getTilt());
			_3dBarChart.setZoom(tmpBar3d.getZoom());
			_3dBarChart.setRotation(tmpBar3d.getRotation());
			Object source = tmpBar3d.getDataSource();
			tmpBar3d.dispose();
			GraphUtilities.detachFromDataModel(source);
			unmarkDataToDetatch(source);
		}
		else {
			_3dBarChart.setTilt(-5);
			_3dBarChart.setZoom(2.5);
			_3dBarChart.setRotation(15);
		}

		_3dBarChart.setDataSource(latticeSgModel);
 		// Registered for release so a later rebuild or dispose can detach it.
 		markDataToDetatch(latticeSgModel);
		
		_3dBarChart.setRole(_valuation , RoleInterface.ROLE_CATEGORY);
		_3dBarChart.setRole(_risk , RoleInterface.ROLE_RESPONSE);
		_3dBarChart.setRole(_varName, RoleInterface.ROLE_SERIES);

		// connect and color the bars by series
		Bar3DObject barChart = (Bar3DObject)_3dBarChart.getChart();
		// Bars of the same measure are connected and share a colour.
		barChart.setConnectBy(RoleInterface.ROLE_SERIES);
		barChart.setColorBy(RoleInterface.ROLE_SERIES);

		// turn off the legend
		LegendInterface legend = _3dBarChart.getLegend(null);
		if(legend != null)
			((LegendObjectJ2D)legend).setVisible(false);

		_3dBar.removeAll();
		_3dBar.add(_3dBarChart, BorderLayout.CENTER);
		_3dBar.validate();
	}


	/**
	 * Creates a statistics panel containing the simulation model's statistics.
	 * @return Returns the panel created.
	 */
	private JPanel createStatisticsPanel()
	{
		_statsPanel = new JPanel(new BorderLayout());
		resyncStatsPanel();       
		return _statsPanel;
	}


	/**
	 * Resyncs our local model with the real model
	 */
	public void resyncStatsPanel()
	{
		// Clears the host panel and disposes the previous pane before a new one is built from the
		// model's statistics.
		_statsPanel.removeAll();
		if (_statisticsPanel != null) {
			_statisticsPanel.dispose();
		}
		_statisticsPanel = new ReportStatisticsPane(_model.getStatistics(true)); 

		GTableComponent component = _statisticsPanel.getGTableComponent();
		_statTable = component != null ? (GTable) component.getTable() : null;
		
		// Column 0 keeps its alignment and every later column is right-aligned. With no table, the
		// null test ends the loop at once.
		for(int i = 1; _statTable != null && i < _statTable.getColumnCount(); i++) {
			// need to ensure numeric columns are right justified
			_statTable.setHorizontalAlignment(i, SwingConstants.RIGHT);
		}
		
		_statsPanel.add(_statisticsPanel, BorderLayout.CENTER);
	}


	/**
	 * Rebuilds the lattice and distribution data from the model.
	 */
	public void update()
	{
		// Rebuilds both bar charts and the distribution plots from the current model, then
		// reapplies right alignment to the statistics columns after column 0.
		initializeLatticeValues();
		initializeScatterValues();
		
	  	// need to ensure numeric columns are right justified
		for(int i = 1; _statTable != null && i < _statTable.getColumnCount(); i++)
			_statTable.setHorizontalAlignment(i, SwingConstants.RIGHT);
	}


	/**
	 * Returns the scatter element
	 * @param name the name of the scatter element to return
	 * @return Returns a ScatterElement.
	 */
	public ScatterElement getScatterElement(String name)
	{
		// Only the first chart is inspected. The result is null when there are no charts or when
		// the first one is not a ScatterElement.
		if(((com.ralnoro.graphics.silk.base.BaseElement[]) getBaseElementComponent().getCharts()).length != 0) {
			if(!(((com.ralnoro.graphics.silk.base.BaseElement[]) getBaseElementComponent().getCharts())[0] instanceof ScatterElement)) return null;

			return ((ScatterElement)((com.ralnoro.graphics.silk.base.BaseElement[]) getBaseElementComponent().getCharts())[0]);
		}

		return null;
	}


	/**
	 * Returns the distribution component, creating it on first use.
	 * @return Returns a BaseElementComponent with three line plots.
	 */
	public BaseElementComponent getBaseElementComponent()
	{
		// Built once and reused. The three line plots are added in the order that
		// initializeScatterValues addresses by index 0, 1 and 2.
		if(_distributionBEC != null) return _distributionBEC;

		_distributionBEC = new BaseElementComponent();

		_distributionBEC.addChart(new LinePlotElement());
		_distributionBEC.addChart(new LinePlotElement());
		_distributionBEC.addChart(new LinePlotElement());

		UIUtilities.setSilkStyle(_distributionBEC);

		_distributionBEC.setControlMode(true);

		return _distributionBEC;
	}


	/**
	 * Releases resources when the report is unloaded.
	 */
	public void dispose()
	{
		// Each chart and the statistics pane are disposed and their fields nulled; remaining
		// marked data models are detached last.
		if (_barCharts != null) {
			_barCharts.dispose();
			_barCharts = null;
		}
		if (_3dBarChart != null) {
			_3dBarChart.dispose();
			_3dBarChart = null;
		}
		if (_distributionBEC != null) {
			_distributionBEC.dispose();
			_distributionBEC = null;
		}
		if (_statisticsPanel != null) {
			_statisticsPanel.dispose();
			_statisticsPanel = null;
		}
		
		detatchSILKDataModels();
	}

}

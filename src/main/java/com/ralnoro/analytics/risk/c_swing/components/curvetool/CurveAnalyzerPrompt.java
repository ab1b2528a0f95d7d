/*
 * Builds a prompt whose contents are a tabbed pane (curve specification and curve shift tabs), a
 * base element component and a scrollable graphical table, all driven by one CurveShiftTableModel.
 * Every part is created lazily on first request and cached in a field, so later calls return the
 * same instance. The adapter is the root object: the JTable, its model, the GTableComponent and
 * the BaseElementComponent are all reached through it, and getCurveShift reads the current shift
 * back from that model. Item listeners on the chooser and the shifter push a changed curve, its
 * risk factors or a newly chosen shift into the model through setCurveShift. Market data sources
 * come from the current environment of the session held by MainView.
 */
package com.ralnoro.analytics.risk.c_swing.components.curvetool;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioAnalysis;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.CurrentFormCurveShift;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.PromptBuilder;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.util.UIUtilities;
import com.ralnoro.graphics.silk.GTableComponent;
import com.ralnoro.graphics.silk.base.BaseElementComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

public class CurveAnalyzerPrompt extends PromptBuilder {

	/**
	 * Scenario analysis handed to synchronize when the contents are built, and replaced through
	 * setScenarioAnalysis.
	 */
	private ScenarioAnalysis _analysis;
	private CurveChooser _curveChooser;
	private CurveShifter _curveShifter;
	private CurveShiftSgDataModelAdapter _adapter;
	private JTabbedPane _tabbedPane;
	
	public CurveAnalyzerPrompt() {
		super("javax.swing.JFrame");
	}
	
	public CurveAnalyzerPrompt(ScenarioAnalysis analysis) {
		this();
		_analysis = analysis;
	}

	public RiskItem getRiskItem() {
		return null;
	}
	
	/**
	 * Calling getTabbedPane here is what creates the chooser and the shifter and loads the market
	 * data sources into the chooser.
	 */
	protected Component createPromptContents() {
		GTableComponent gtable = getGTableComponent();
		
		Container container = new JPanel();
		container.setLayout(new BorderLayout());
		container.add(getTabbedPane(), BorderLayout.NORTH);
		container.add(getBaseElementComponent(), BorderLayout.CENTER);
		container.add(new JScrollPane(gtable), BorderLayout.SOUTH);
		
		synchronize(_analysis);
		
		return container;
	}
	
	/**
	 * Looks up each named source in name order; a null name array gives an empty list, and a
	 * RiskException shows an error dialog and returns only the sources collected before the
	 * failure.
	 */
	public List getMarketDataSources() {
		Environment env = getEnvironment();
		List list = new ArrayList();
		try {
			String[] names = env.getMarketDataSourceNames();
			int size = names != null ? names.length : 0;
			for (int i=0; i<size; i++) {
				MarketDataSource mds = env.getMarketDataSource(names[i]);
				list.add(mds);
			}
		} catch (RiskException e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
		return list;
	}
	
	protected Environment getEnvironment() {
		return getSession().getCurrentEnvironment();
	}
	
	protected Session getSession() {
		return MainView.getView().getSession();
	}
	
	protected CurveChooser getCurveChooser() {
		if (_curveChooser != null) {
			return _curveChooser;
		}
		_curveChooser = new CurveChooser();
		// The chooser fires a DESELECTED and then a SELECTED event for each change, so this runs
		// twice; it does nothing while the model holds no shift, and calling setCurveShift again
		// makes the model recompute with the new curve and factors.
		_curveChooser.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				CurveShiftTableModel model = getCurveShiftTableModel();
				CurveShift shift = model.getCurveShift();
				if (shift != null) {
					CurveChooser chooser = (CurveChooser)e.getSource();
					shift.setRiskFactorCurve(chooser.getSelectedRiskFactorCurve());
					shift.setRiskFactors(chooser.getSelectedRiskFactors());
					model.setCurveShift(shift);
				}
			}
		});
		return _curveChooser;
	}

	protected CurveShifter getCurveShifter() {
		if (_curveShifter != null) {
			return _curveShifter;
		}
	
		CurveShift shift = getCurveShift();
		getTable().getModel();
		
		// The shifter starts from the shift already in the model, which is the
		// CurrentFormCurveShift created with the adapter.
		_curveShifter = new CurveShifter(shift);
		_curveShifter.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Only SELECTED events replace the model's shift, so the paired DESELECTED event
				// does not install the previous one.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					CurveShiftTableModel model = getCurveShiftTableModel();
					CurveShifter shifter = (CurveShifter)e.getItemSelectable();
					CurveShift curveShift = shifter.getCurveShift();
					model.setCurveShift(curveShift);
				}
			}
		});
		
		return _curveShifter;
	}
	
	protected CurveShift getCurveShift() {
		return getCurveShiftTableModel().getCurveShift();
	}
	
	/**
	 * The cast holds as long as the adapter's table keeps the CurveShiftTableModel created in
	 * getCurveShiftSgDataModelAdapter.
	 */
	protected CurveShiftTableModel getCurveShiftTableModel() {
		return (CurveShiftTableModel)getTable().getModel();
	}
	
	protected JTable getTable() {
		return getCurveShiftSgDataModelAdapter().getTable();
	}
	protected GTableComponent getGTableComponent() {
		return getCurveShiftSgDataModelAdapter().getGTableComponent();
	}
	public BaseElementComponent getBaseElementComponent() {
		return getCurveShiftSgDataModelAdapter().getBaseElementComponent();
	}
	
	protected CurveShiftSgDataModelAdapter getCurveShiftSgDataModelAdapter() {
		if (_adapter != null) {
			return _adapter;
		}
	
		// The model starts with a CurrentFormCurveShift, so getCurveShift never sees an empty
		// model on first use.
		CurveShiftTableModel model = new CurveShiftTableModel(new CurrentFormCurveShift());
		JTable table = new JTable(model);
		GTableComponent gtable = new GTableComponent();
		gtable.setPreferredSize(new Dimension(500, 120));
		
		BaseElementComponent baseElementComponent = new BaseElementComponent();
		UIUtilities.setSilkStyle(baseElementComponent);
		
		_adapter = new CurveShiftSgDataModelAdapter(table, gtable, baseElementComponent);
		return _adapter;
	}
	
	protected JTabbedPane getTabbedPane() {
		if (_tabbedPane != null) {
			return _tabbedPane;
		}
		
		_tabbedPane = new JTabbedPane();
		
		// The chooser and shifter are created, with their listeners, before setDataSources
		// rebuilds the chooser's lists from the environment.
		CurveChooser curveChooser = getCurveChooser();
		CurveShifter curveShifter = getCurveShifter();
		
		curveChooser.setDataSources(getMarketDataSources());
		
		_tabbedPane.add("Curve Specification", curveChooser);
		_tabbedPane.add("Curve Shift", curveShifter);
		_tabbedPane.setSelectedIndex(0);
		
		return _tabbedPane;
	}
	
	
	/**
	 * The analysis is replaced and resynchronized only when none is held yet or the new one is not
	 * equal by equals.
	 */
	public void setScenarioAnalysis(ScenarioAnalysis analysis) {
		if (_analysis == null || !_analysis.equals(analysis)) {
			_analysis = analysis;
			synchronize(analysis);
		}
	}
	
	public ScenarioAnalysis getScenarioAnalysis() {
		return _analysis;
	}

	protected void synchronize(ScenarioAnalysis analysis) {	
	}
	
}

/*
 * Builds a curve analysis dialog with a tabbed pane for choosing a curve and a shift, a
 * BaseElementComponent and a table, all backed by one curve shift table model. Each part is
 * created lazily and cached, and a single adapter owns the table, its model and both display
 * components. Selecting in the chooser copies the chosen curve and risk factors into the model's
 * current shift, while selecting in the shifter replaces the model's shift outright.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_swing.components.curvetool.CurveShifter;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorCurve;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioAnalysis;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.CurrentFormCurveShift;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.components.curvetool.CurveShift;
import com.ralnoro.analytics.risk.c_swing.components.curvetool.CurveShiftSgDataModelAdapter;
import com.ralnoro.analytics.risk.c_swing.components.curvetool.CurveShiftTableModel;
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

@SuppressWarnings({ "rawtypes", "unchecked" })
public class CurveAnalyzerPrompt extends PromptBuilder {

	private ScenarioAnalysis 			_analysis;
		
	private CurveChooser 				_curveChooser;
	
	private CurveShifter				_curveShifter;
	
	private CurveShiftSgDataModelAdapter	_adapter;

	private JTabbedPane					_tabbedPane;
	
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
	 * Creates the main panel for this dialog.
	 * 
	 * @return The form's contents.
	 */
	protected Component createPromptContents() {
		GTableComponent gtableComponent = getGTableComponent();
		Container container = new JPanel();
		container.setLayout(new BorderLayout());
		container.add(getTabbedPane(), BorderLayout.NORTH);
		container.add(getBaseElementComponent(), BorderLayout.CENTER);
		container.add(new JScrollPane(gtableComponent), BorderLayout.SOUTH);
		// The display is synchronised with the analysis only once every component has been
		// created.
		synchronize(_analysis);
		return container;
	}

	public List getMarketDataSources() {
		Environment environment = getEnvironment();
		List list = new ArrayList();
		try {
		String [] names = environment.getMarketDataSourceNames();
		int i = names == null ? 0 : names.length;
		for (int j = 0; j < i; j++) {
			MarketDataSource mds = environment.getMarketDataSource(names[j]);
			list.add(mds);
		}
		} catch (RiskException e) {
			// On a RiskException the error appears in a modal dialog, and the sources collected
			// before the failure are still returned; a null name array gives an empty list.
			JOptionPane.showMessageDialog(null, e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
		}
		
		return list;
	}

	protected Environment getEnvironment() {
		return getSession().getCurrentEnvironment();
	}

	protected Session getSession() {
		// The session comes from the application-wide main view, not from this prompt.
		return MainView.getView().getSession();
	}

	protected CurveChooser getCurveChooser() {
		if (_curveChooser != null) {
			return _curveChooser;
		}
		_curveChooser = new CurveChooser();
		// This listener runs for both the deselected and the selected half of each chooser change.
		// Each time, the chooser's current curve and risk factors are written into the model's
		// shift, and that shift is set back on the model. Nothing happens while the model holds no
		// shift.
		_curveChooser.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {

				
				CurveShiftTableModel tableModel = getCurveShiftTableModel();
				CurveShift curveShift = tableModel.getCurveShift();
				if (curveShift != null) {
					CurveChooser source = (CurveChooser)e.getSource();
					RiskFactorCurve  riskFactorCurve = source.getSelectedRiskFactorCurve();
					curveShift.setRiskFactorCurve(riskFactorCurve);
					List riskFactors =  source.getSelectedRiskFactors();
					curveShift.setRiskFactors(riskFactors);
					tableModel.setCurveShift(curveShift);
					
				}
			}
		});
		return _curveChooser;
	}

	protected CurveShifter getCurveShifter() {
		if (_curveShifter != null) {
			return _curveShifter;
		}
		CurveShift curveShift = getCurveShift();
		getTable().getModel();
		
		// The shifter starts from the shift already held by the table model, which makes the
		// adapter and its model exist first.
		_curveShifter = new CurveShifter(curveShift);
		
		_curveShifter.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {

				// Only the selected half of the shifter's event is handled, so the deselect event
				// never replaces the shift.
				if (e.getStateChange() == ItemEvent.SELECTED) {
				CurveShiftTableModel tableModel = getCurveShiftTableModel();
				CurveShifter source = (CurveShifter)e.getItemSelectable();
				CurveShift curveShift = source.getCurveShift();
				tableModel.setCurveShift(curveShift);
				}
			}
		});
		return _curveShifter;
	}

	protected CurveShift getCurveShift() {
		return getCurveShiftTableModel().getCurveShift();
	}

	protected CurveShiftTableModel getCurveShiftTableModel() {
		// The cast holds because getCurveShiftSgDataModelAdapter builds the table on a
		// CurveShiftTableModel.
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
		
		// The model starts with a new CurrentFormCurveShift, so getCurveShift is non-null before
		// any shift is chosen.
		CurveShiftTableModel tableModel = new CurveShiftTableModel(new CurrentFormCurveShift());
		JTable table = new JTable(tableModel);
		GTableComponent gtableComponent = new GTableComponent();
		
		gtableComponent.setPreferredSize(new Dimension(500, 120));
		BaseElementComponent beComponent = new BaseElementComponent();
		UIUtilities.setSilkStyle(beComponent);
		// The adapter keeps all three components, and the table, GTableComponent and
		// BaseElementComponent getters all read from it.
		_adapter = new CurveShiftSgDataModelAdapter(table, gtableComponent, beComponent);
		return _adapter;
	}
	
	protected JTabbedPane getTabbedPane() {
		if (_tabbedPane != null) {
			return _tabbedPane;
		}
		_tabbedPane = new JTabbedPane();
		CurveChooser curveChooser = getCurveChooser();
		CurveShifter curveShifter = getCurveShifter();
		// Data sources are loaded after the chooser's listener is attached. setDataSources
		// rebuilds the chooser's lists, so no earlier list selection survives.
		curveChooser.setDataSources(getMarketDataSources());
		_tabbedPane.add("Curve Specification", curveChooser);
		_tabbedPane.add("Curve Shift", curveShifter);
		_tabbedPane.setSelectedIndex(0);
		return _tabbedPane;
	}

	/**
	 * Loads the dialog with the selected analysis.
	 * 
	 * @param analysis The ScenarioAnalysis to load and synchronize
	 */
	public void setScenarioAnalysis(ScenarioAnalysis analysis) {
		// The dialog resynchronises only when no analysis is held yet or the new one differs by
		// equals, so passing the same analysis again does no work.
		if (_analysis == null || !_analysis.equals(analysis)) {
			_analysis = analysis;
			synchronize(analysis);
		}
	}

	/**
	 * Returns the scenario analysis.
	 * 
	 * @return The ScenarioAnalysis
	 */
	public ScenarioAnalysis getScenarioAnalysis() {
		return _analysis;
	}

	/**
	 * Synchronizes the display with a ScenarioAnalysis.
	 * 
	 * @param analysis The ScenarioAnalysis to load
	 */
	protected void synchronize(ScenarioAnalysis analysis) {
	}
}

package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.risk.c_shared.models.BatchReport;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.ODSOutput;
import com.ralnoro.analytics.risk.c_shared.models.ProfitCurve;
import com.ralnoro.analytics.risk.c_shared.models.ProfitSurface;
import com.ralnoro.analytics.risk.c_shared.models.Results;
import com.ralnoro.analytics.risk.c_shared.models.RiskGraphReport;
import com.ralnoro.analytics.risk.c_shared.models.SimulationDistribution;
import com.ralnoro.analytics.risk.c_shared.models.SimulationOverTime;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.reports.CurveRiskReport;
import com.ralnoro.analytics.risk.c_swing.reports.DensityRiskReport;
import com.ralnoro.analytics.risk.c_swing.reports.ODSReport;
import com.ralnoro.analytics.risk.c_swing.reports.OverTimeRiskReport;
import com.ralnoro.analytics.risk.c_swing.reports.RiskReport;
import com.ralnoro.analytics.risk.c_swing.reports.SurfaceRiskReport;
import com.ralnoro.analytics.risk.c_swing.util.ListChoiceModel;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.util.ResourceBundle;

/**
 * ReportPrompt defines a window that shows the report of a risk item
 */

public class ReportPrompt extends PromptBuilder {
	/**
	 * Sets up a window to display a report using the renders from data stored in
	 * the RiskGraphReport
	 * 
	 * @param riskItem
	 *            the risk item whose report is shown
	 */
	public ReportPrompt(RiskItem riskItem) {
		super("javax.swing.JFrame");
		_riskItem = riskItem;

		// The window is three quarters of the main view's size but never smaller than 500 by 200.
		// For example, a 1200x800 main view gives 900x600, while a 400x200 view gives 300x150,
		// which is raised to 500x200.
		Dimension d = MainView.getView().getComponent().getSize();
		d.width = (d.width * 3) / 4;
		d.height = (d.height * 3) / 4;
		d.width = Math.max(500, d.width);
		d.height = Math.max(200, d.height);

		setSize(d.width, d.height);
		setPromptButtonTypes(new String[]{"OK"});
	}

	@Override
	protected Container createWindow(Window parent, String classname) {
		Container c = super.createWindow(parent, classname);

		if (c instanceof Frame) {
			Frame frame = (Frame) c;
			try {
				// The icon comes from the metadata property named by the resource prefix plus
				// "icon". When that lookup throws, the frame takes the icon of the main view's
				// top-level frame instead.
				frame.setIconImage(ImageCache.getImage(MetaData.getProperty(getRBKEY() + "icon")));
			} catch (MetaDataException ex) {
				// Use the main view window icon
				Frame f = (Frame) getTopLevelWindow(MainView.getView()
						.getComponent());
				frame.setIconImage(f.getIconImage());
			}
		}
		return c;
	}

	/**
	 * The model is built once and cached, so later calls return the same object. Any failure while
	 * building it is rethrown as a RuntimeException.
	 */
	public RiskGraphReport getModel() {
		if (_model != null)
			return _model;
		try {
			RiskItem item = getRiskItem();
			String reportType = item.getObjectType();
			String projectName;
			Object o = item.getObject();

			// For a BatchReport, the report's own name picks the report type; otherwise the item's
			// name does. In both cases the project is named by the item's grandparent.
			if (o != null && o instanceof BatchReport) {
				BatchReport report = (BatchReport) o;
				reportType = report.getName();
				String path = item.getParent().getParent().getName();
				projectName = path;
			} else {
				reportType = item.getName();
				String path = item.getParent().getParent().getName();
				projectName = path;

			}

			Environment env = item.getEnvironment();
			_results = env.getResults(projectName);

			// The three simulation report names share one distribution model. Over-time reports
			// load through the session, and every other name, including the two named here, is
			// looked up as ODS output using the results and the type name.
			if (reportType.equals("SimulationStatistics")
					|| reportType.equals("SimulationDensityPlot")
					|| reportType.equals("SimulationSensitivityPlot")) {
				_model = env.getSimulationDistribution(_results.getName(), _results.getLibraryName());

			} else if (reportType.equals("SimulationOverTime")) {
				_model = NoISimulationOverTime.newInstance(MainView.getView().getSession(),
																	_results.getName(), _results.getLibraryName());
			} else if (reportType.equals("ProfitLossCurvePlot")) {
				_model = env.getProfitCurve(_results.getName(), _results.getLibraryName());
			} else if (reportType.equals("ProfitLossSurfacePlot")) {
				_model = env.getProfitSurface(_results.getName(),
																	_results.getLibraryName());

			} else if (reportType.equals("EfficientFrontier")) {
				_model = env.getODSOutput(_results, reportType);
			} else if (reportType.equals("ALGap")) {
				_model = env.getODSOutput(_results, reportType);
			} else {
				_model = env.getODSOutput(_results, reportType);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return _model;
	}

	/**
	 * Gets the riskReport for this
	 * 
	 * @return RiskReport the RiskReport
	 */
	private RiskReport getRiskReport() {
		// The report is cached, and its class follows the runtime type of the model from getModel.
		if (_report != null)
			return _report;
		RiskItem item = getRiskItem();
		String reportType = item.getLabel();
		RiskGraphReport model = getModel();
		if (model instanceof SimulationDistribution)
			_report = new DensityRiskReport((SimulationDistribution) model, reportType);
		else if (model instanceof SimulationOverTime)
			_report = new OverTimeRiskReport(model, reportType);
		else if (model instanceof ProfitCurve)
			_report = new CurveRiskReport((ProfitCurve) model, reportType);
		else if (model instanceof ProfitSurface)
			_report = new SurfaceRiskReport(model, reportType);
		else if (model instanceof ODSOutput) {
			// ODS reports also need the results that getModel loaded, so getModel must run before
			// this.
			_report = new ODSReport((ODSOutput) model, reportType);
			((ODSReport) _report).setResults(_results);
		}
		_report.setTitleBarName(getRiskItem().getName());
		return _report;
	}

	/**
	 * Checks to determine if the model used by the report contains data to be
	 * consumed by the report chart. If not then return a message so the launcher
	 * will not launch the report.
	 * 
	 * @return String the text of the no report data message.
	 */
	public String modelHasData() {
		// This returns null when the model or its analyses list is null, or when the list has
		// entries. Only an empty list produces the message.
		String retval = null;
		RiskGraphReport model = getModel();
		ListChoiceModel analysis = model != null ? model.getAnalyses() : null;
		if (analysis != null && analysis.getSize() == 0)
			retval = getRB().getString("global.reportHasNoData.txt");
		return retval;
	}

	@Override
	public RiskItem getRiskItem() {
		return _riskItem;
	}

	@Override
	protected Component createPromptContents() {
		// Create the riskReport
		RiskReport report = getRiskReport();
		// Update the title of the window. The user may have renamed the report so
		// use that
		// as the name
		String rbkey = getRBKEY();
		ResourceBundle rb = getRB();
		RiskItem item = getRiskItem();
		String title = item.getLabel();
		// The label is the default title. A resource entry for the item's name replaces it when
		// present, and any failed lookup keeps the label.
		try {
			title = rb.getString(rbkey + "reportType." + item.getName());
		} catch (Exception mex) {
			// Do nothing
		}
		setTitle(title);

		Component c = report != null ? report.getComponent() : null;
		if (c != null) {
			// SQL reports may have open statement so make sure that gets closed
			RiskGraphReport model = getModel();
			if (model instanceof SQLRiskGraphReport) {
				((SQLRiskGraphReport) model).setOwner(c);
			}
		}

		return c;
	}

	@Override
	public void doOK() {
		super.doOK();
		// This runs after the superclass's OK handling. If no report was created yet,
		// getRiskReport builds one here just to dispose it.
		RiskReport report = getRiskReport();
		if (report != null) {
			report.dispose();
			report = null;
		}
	}

	private RiskItem _riskItem;
	private RiskGraphReport _model;
	private RiskReport _report;
	private Results _results;
}

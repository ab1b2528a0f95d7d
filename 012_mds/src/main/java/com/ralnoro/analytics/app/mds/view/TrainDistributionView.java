/*
 * Shows a training-distribution view for a performance folder. The view has a histogram of bin
 * counts for one chosen variable, a line chart of bin percentages by group beside it, and a table
 * of the whole summary dataset below both. updateData loads the summary dataset in an AppWorker,
 * relabels a second load for the line chart, and fills the variable combo. It then rebuilds all
 * three components. Later combo selections rebuild only the two charts from the stored models.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.folder.predefined.PerformanceFolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Content;
import com.ralnoro.analytics.app.mds.api.interfaces.ResourceFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.RoundedBorder;
import com.ralnoro.analytics.avp.swing.table.model.ChoiceList;
import com.ralnoro.analytics.avp.util.AppWorker;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.graphics.silk.HistogramComponent;
import com.ralnoro.graphics.silk.JTableComponent;
import com.ralnoro.graphics.silk.LineComponent;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.TreeSet;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.EtchedBorder;

public class TrainDistributionView extends View {
	/**
	 * dataModel feeds the histogram and the table; dataModelForLine is loaded separately and has
	 * its ISTRAIN values relabelled for the line chart. Both are replaced together in finished().
	 */
	private SgDataModel dataModel, dataModelForLine;
	private HistogramComponent graphTraining;
	private LineComponent trainLineGraph;
	/**
	 * Column index of VARNAME in dataModel, set while the data is loading.
	 */
	private int varIndex;
	private JComboBox varsCombo;
	private JTableComponent dataSetTable;
	private JPanel trainingPanel, panel_graph, panel_line;
	private JSplitPane jsplit_top, jsplit;

	public TrainDistributionView(String ttl, Icon ico, Perspective persp) {
		super(ttl, ico, persp);
		this.initGUI();
	}

	private void initGUI() {
		this.panel_graph = new JPanel(new BorderLayout());
		this.panel_graph.setBorder(new EtchedBorder(EtchedBorder.LOWERED));

		this.panel_line = new JPanel(new BorderLayout());
		this.panel_line.setBorder(new EtchedBorder(EtchedBorder.LOWERED));

		// Build top panel
		JPanel comboPanel = new JPanel(new BorderLayout());
		this.varsCombo = new JComboBox();
		// Each selection swaps both charts for new ones built from the stored models and filtered
		// to the newly selected variable; the combo panel at NORTH stays in place.
		this.varsCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				panel_graph.remove(graphTraining);
				panel_line.remove(trainLineGraph);
				graphTraining = createFreqSilkGraphs(dataModel);
				trainLineGraph = createTrainSilkGraphs(dataModelForLine);
				panel_graph.add(graphTraining, BorderLayout.CENTER);
				panel_line.add(trainLineGraph, BorderLayout.CENTER);
				// validate() makes the panels lay out the components added after the panels were
				// shown.
				panel_graph.validate();
				panel_line.validate();
			}
		});
		comboPanel.add(new JLabel(TXT.SELECT_VAR + ": "), BorderLayout.WEST);
		comboPanel.add(this.varsCombo, BorderLayout.CENTER);
		this.panel_graph.add(comboPanel, BorderLayout.NORTH);

		this.jsplit_top = UIFactory.createSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		this.jsplit_top.setLeftComponent(this.panel_graph);
		this.jsplit_top.setRightComponent(this.panel_line);
		this.jsplit = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
		// trainingPanel is built later by updateData, which sets the bottom component again.
		this.jsplit.setBottomComponent(this.trainingPanel);
		this.jsplit.setTopComponent(this.jsplit_top);

		this.add(this.jsplit);
	}

	private JPanel createSGPanel(SgDataModel model) {
		JPanel sgPanel = new JPanel(new BorderLayout());
		sgPanel.setBorder(new RoundedBorder());

		this.dataSetTable = new JTableComponent();

		// With no model, the table is given an empty one, so it always has a data source.
		if (model == null) {
			model = new SgDataModel();
		}
		this.dataSetTable.setDataSource(model);

		sgPanel.add(this.dataSetTable, BorderLayout.CENTER);

		return sgPanel;
	}

	private HistogramComponent createFreqSilkGraphs(SgDataModel trainingData) {
		HistogramComponent bar = new HistogramComponent();
		bar.setDataSource(trainingData);

		// With no observations the histogram is returned with only its data source set, without
		// roles or a filter.
		if (this.dataModel.getNumObs() != 0) {
			bar.setRole("COUNT", RoleInterface.ROLE_RESPONSE);
			bar.setRole("BINNAME", RoleInterface.ROLE_X);
			bar.setRole("VARNAME", RoleInterface.ROLE_TIP);
			bar.setDiscrete(RoleInterface.ROLE_X, true);
			// Only training rows (ISTRAIN "Y") of the selected variable are shown; selecting AGE,
			// for example, gives the clause ISTRAIN = "Y" & VARNAME = "AGE".
			String prefix = "ISTRAIN = \"Y\" & ";
			String whereClause = prefix + "VARNAME = \"" + this.varsCombo.getSelectedItem().toString() + "\"";
			bar.applyWhereClause(whereClause, true);
			bar.setPreferredSize(new Dimension(200, 200));
		}
		return bar;
	}

	private LineComponent createTrainSilkGraphs(SgDataModel trainingData) {
		LineComponent line = new LineComponent();
		line.setDataSource(trainingData);

		if (this.dataModelForLine.getNumObs() != 0) {
			line.setRole("PERCENT", RoleInterface.ROLE_Y);
			line.setRole("BINNAME", RoleInterface.ROLE_X);
			// ISTRAIN is the grouping, so each label set in updateData ("Baseline", "Current")
			// becomes its own line.
			line.setRole("ISTRAIN", RoleInterface.ROLE_GROUP);
			line.setTitle(2, "Attributes");
			line.setDiscrete(RoleInterface.ROLE_X, true);
			line.setPreferredSize(new Dimension(200, 200));

			String whereClause = " ( VARNAME = " + "\"" + this.varsCombo.getSelectedItem().toString() + "\" ) ";
			// With a NUMTIME column the clause keeps both groups, e.g. for AGE: ( VARNAME = "AGE"
			// ) & ( ( ISTRAIN = "Baseline" ) | ( ISTRAIN = "Current" ) ); without that column only
			// Baseline rows remain.
			if (this.dataModelForLine.findVarIndex("NUMTIME") != -1) {
				whereClause = whereClause + " & ( ( ISTRAIN = \"Baseline\" ) | ( ISTRAIN = \"Current\" ) ) ";
			} else {
				whereClause = whereClause + " &  ( ISTRAIN = \"Baseline\" ) ";
			}
			line.applyWhereClause(whereClause, true);
			line.applyPropertyChanges();
		}
		return line;
	}

	public SgDataModel getTrainingData() {
		Content content = null;
		SgDataModel data = new SgDataModel();
		// The perspective's master object must be a PerformanceFolderImpl or the cast fails; only
		// the first resource folder of its version is read.
		PerformanceFolderImpl pf = (PerformanceFolderImpl) this.perspective.getMasterObj();
		Version track = pf.getVersion();
		List rfolderList = track.getResourceFolders();

		ResourceFolder rfolder = (ResourceFolder) rfolderList.get(0);
		content = rfolder.getDatasourceSummaryDataset();

		// A null content ID means there is no summary dataset, so the empty model is returned and
		// callers see zero observations.
		if (content.getID() == null) {
			// There is no data.
			return data;
		}
		data = RepositoryImpl.getInstance().openSASDataSet(content);
		return data;
	}

	@Override
	public void updateData() {
		// construct() loads the data; finished() builds the components, puts them into the
		// panels and clears the working flag set below.
		AppWorker worker = new AppWorker() {
			private SgDataModel loadedModel, loadedModelForLine;
			private ChoiceList loadedChoices;

			public Object construct() {
				// The histogram filters on ISTRAIN = "Y", so the relabelling below is applied only
				// to the model loaded for the line chart.
				SgDataModel dataModel = getTrainingData();
				SgDataModel dataModelForLine = getTrainingData();
				int isTrainIndex = dataModelForLine.findVarIndex("ISTRAIN");
				for (int i = 0; i < dataModelForLine.getNumObs(); i++) {
					// Training rows are renamed "Baseline" to match the line chart's filter.
					if (dataModelForLine.getValue(isTrainIndex, i).equals("Y")) {
						dataModelForLine.setValue(isTrainIndex, i, "Baseline");
					}
				}
				int numTimeIndex = dataModelForLine.findVarIndex("NUMTIME");
				if (numTimeIndex != -1) {
					// Rows at the largest NUMTIME become "Current", which overrides "Baseline";
					// with NUMTIME values 1, 2 and 3, for example, only the rows at 3 change.
					double currentTime = dataModelForLine.getMaxValue(numTimeIndex);
					for (int i = 0; i < dataModelForLine.getNumObs(); i++) {
						if (dataModelForLine.getValue(numTimeIndex, i).equals(new Double(currentTime))) {
							dataModelForLine.setValue(isTrainIndex, i, "Current");
						}
					}
				}
				varIndex = dataModel.findVarIndex("VARNAME");
				// TreeSet drops duplicate names and sorts them, so rows A, B, A give the choices A
				// and B.
				TreeSet distinct = new TreeSet();
				for (int i = 0; i < dataModel.getNumObs(); i++) {
					distinct.add(dataModel.getValue(varIndex, i));
				}
				loadedChoices = new ChoiceList(distinct.toArray());
				loadedModel = dataModel;
				loadedModelForLine = dataModelForLine;
				return null;
			}

			public void finished() {
				// The fields are assigned only after loading completes, so the chart builders see
				// the new models together with the new combo model.
				dataModel = loadedModel;
				dataModelForLine = loadedModelForLine;
				varsCombo.setModel(loadedChoices);
				trainingPanel = createSGPanel(dataModel);
				graphTraining = createFreqSilkGraphs(dataModel);
				trainLineGraph = createTrainSilkGraphs(dataModelForLine);
				jsplit.setBottomComponent(trainingPanel);
				// removeAll also drops the combo panel, so it is rebuilt below and added again at
				// NORTH.
				panel_graph.removeAll();
				panel_graph.validate();
				panel_line.removeAll();
				panel_line.validate();

				JPanel comboPanel = new JPanel(new BorderLayout());
				comboPanel.add(new JLabel(TXT.SELECT_VAR + ": "), BorderLayout.WEST);
				comboPanel.add(varsCombo, BorderLayout.CENTER);
				panel_graph.add(comboPanel, BorderLayout.NORTH);

				panel_graph.add(graphTraining, BorderLayout.CENTER);
				panel_line.add(trainLineGraph, BorderLayout.CENTER);
				jsplit.validate();
				panel_graph.validate();
				panel_line.validate();
				// doViewCleanup makes the split pane the view's only child again.
				doViewCleanup();
				App.setWorking(false);
			}
		};
		// The working flag stays set until finished() clears it.
		App.setWorking(true);
		worker.start();
	}

	private void doViewCleanup() {
		this.removeAll();
		this.add(this.jsplit);
		this.validate();
		this.repaint();
	}

	protected boolean isValidDataObjectType(Object selectedObj) {
		// Only objects whose type is "PerformanceFolder" are accepted, which matches the cast in
		// getTrainingData.
		if (((ServerObj) selectedObj).getType().equals("PerformanceFolder")) {
			return true;
		}
		return false;
	}
}

/*
 * Lays out the main project screen: a tabbed repository tree above a tabbed annotations area on
 * the left, and one large tabbed container on the right holding views for projects, models,
 * scoring tasks and reports. Every view is built by a field initializer, passing this perspective,
 * before the constructor arranges the split panes and adds the views as tabs. Selecting a node in
 * the projects tree fires a "selection" property change that the inner listener turns into a call
 * to setMasterObj. That method retitles both tabbed containers from the node's text before handing
 * the object to the base class.
 */
package com.ralnoro.analytics.app.mds.perspectives;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.view.CodeView;
import com.ralnoro.analytics.app.mds.view.EditHistoryView;
import com.ralnoro.analytics.app.mds.view.GINIView;
import com.ralnoro.analytics.app.mds.view.GeneralView;
import com.ralnoro.analytics.app.mds.view.JobQueueView;
import com.ralnoro.analytics.app.mds.view.KSView;
import com.ralnoro.analytics.app.mds.view.LifecycleProgressView;
import com.ralnoro.analytics.app.mds.view.LiftView;
import com.ralnoro.analytics.app.mds.view.MilestoneTaskView;
import com.ralnoro.analytics.app.mds.view.Model2ScoreTaskView;
import com.ralnoro.analytics.app.mds.view.ModelFilesView;
import com.ralnoro.analytics.app.mds.view.ModelGeneratedOutputView;
import com.ralnoro.analytics.app.mds.view.ModelInputView;
import com.ralnoro.analytics.app.mds.view.ModelMappingView;
import com.ralnoro.analytics.app.mds.view.ModelTargetView;
import com.ralnoro.analytics.app.mds.view.NotesView;
import com.ralnoro.analytics.app.mds.view.PostCodeView;
import com.ralnoro.analytics.app.mds.view.PreCodeView;
import com.ralnoro.analytics.app.mds.view.ProjectInputVarsView;
import com.ralnoro.analytics.app.mds.view.ProjectOutputVarsView;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.app.mds.view.ReportCodeView;
import com.ralnoro.analytics.app.mds.view.ReportLogView;
import com.ralnoro.analytics.app.mds.view.RequirementsView;
import com.ralnoro.analytics.app.mds.view.ResultsView;
import com.ralnoro.analytics.app.mds.view.SASCodeView;
import com.ralnoro.analytics.app.mds.view.ScoringTaskDataSourceView;
import com.ralnoro.analytics.app.mds.view.ScoringTaskGeneralView;
import com.ralnoro.analytics.app.mds.view.ScoringTaskGeneratedOutputView;
import com.ralnoro.analytics.app.mds.view.ScoringTaskGraphView;
import com.ralnoro.analytics.app.mds.view.ScoringTaskOutputTableView;
import com.ralnoro.analytics.app.mds.view.ScoringTaskReqInputsView;
import com.ralnoro.analytics.app.mds.view.StabilityCharacteristicView;
import com.ralnoro.analytics.app.mds.view.SummaryFolderView;
import com.ralnoro.analytics.app.mds.view.TrainDistributionView;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;
import com.ralnoro.analytics.avp.view.ViewContainerWithTabs;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JSplitPane;

public class MainPerspective extends Perspective {

	/**
	 * leftSplitPane is the outer horizontal split; its left side holds rightSplitPane, the
	 * vertical split stacking the repository over the details container, and its right side holds
	 * the general container.
	 */
	JSplitPane leftSplitPane;
	JSplitPane rightSplitPane;

	ViewContainerWithTabs projectsContainer;
	ViewContainerWithTabs generalContainer;
	ViewContainerWithTabs detailsContainer;

	/**
	 * Field initializers run in declaration order before the constructor body, so every view
	 * exists by the time the constructor adds it as a tab; each receives this perspective while it
	 * is still being constructed.
	 */
	ProjectsTreeView projectTreeView = new ProjectsTreeView(TXT.VIEW_PROJECTS_TREE, null, this);
	JobQueueView jobqueueView = new JobQueueView(TXT.VIEW_JOB_QUEUE, null, this);

	/**
	 * Assigned first in the constructor, before the projects tree view is given it as a listener.
	 */
	ProjectTreeListener projectTreeListener ;

	EditHistoryView historyView = new EditHistoryView(TXT.VIEW_HISTORY, null, this);
	NotesView notesView = new NotesView(TXT.VIEW_NOTES, null, this);
	GeneralView generalView = new GeneralView(TXT.VIEW_GENERAL, null, this);

	SummaryFolderView summaryView = new SummaryFolderView(TXT.VIEW_SUMMARY, null, this);
	ProjectOutputVarsView projOutVarsView = new ProjectOutputVarsView(RB.getString("MainPerspective.OutputVariables.txt"), null, this);
	ProjectInputVarsView projInVarsView = new ProjectInputVarsView(RB.getString("MainPerspective.InputVariables.txt"), null, this);
	RequirementsView reqView = new RequirementsView(TXT.VIEW_REQUIREMENTS, null, this);

	MilestoneTaskView milestoneTaskView = new MilestoneTaskView(RB.getString("MainPerspective.MilestoneTask.txt"), null, this);
	LifecycleProgressView lcProgressView = new LifecycleProgressView(RB.getString("MainPerspective.LifeCycleProgress.txt"), null, this);

	StabilityCharacteristicView modelMonitorView = new StabilityCharacteristicView(TXT.VIEW_MODEL_MONITOR, null, this);
	TrainDistributionView trainingDistView = new TrainDistributionView(TXT.VIEW_TRAINING_DIST, null, this);
	GINIView giniView  = new GINIView(TXT.VIEW_GINI, null, this);
	KSView ksView  = new KSView(TXT.VIEW_KS, null, this);
	LiftView liftView  = new LiftView(TXT.VIEW_LIFT, null, this);

	ModelInputView modelInputView = new ModelInputView(TXT.VIEW_MODEL_INPUT, null, this);
	ModelGeneratedOutputView modelGeneratedOutputView = new ModelGeneratedOutputView(TXT.VIEW_MODEL_OUTPUT, null, this);
	SASCodeView sasCodeView = new SASCodeView(TXT.VIEW_SAS_SCORE_CODE, null, this);
	ModelMappingView modelMapView = new ModelMappingView(RB.getString("MainPerspective.ModelMapping.txt"), null, this);
	Model2ScoreTaskView model2ScoreView = new Model2ScoreTaskView(TXT.VIEW_MODEL_TO_SCORE_TASK, null, this);

	ModelFilesView modelFilesView = new ModelFilesView(TXT.VIEW_MODEL_FILES, null, this);
	ModelTargetView modelTargetView = new ModelTargetView(TXT.VIEW_MODEL_TARGET, null, this);

	ScoringTaskGeneralView stGeneral = new ScoringTaskGeneralView(TXT.VIEW_GENERAL, null, this);

	ScoringTaskReqInputsView stReqInputs = new ScoringTaskReqInputsView(TXT.VIEW_INPUTS, null, this);
	ScoringTaskDataSourceView stDataSource = new ScoringTaskDataSourceView(TXT.VIEW_DATA_SOURCE, null, this);

	ScoringTaskGeneratedOutputView stGeneratedView = new ScoringTaskGeneratedOutputView(TXT.VIEW_GENERATED_OUTPUT, null, this);
	ScoringTaskOutputTableView stOutputTableView = new ScoringTaskOutputTableView(TXT.VIEW_OUTPUT_TABLE, null, this);

	PreCodeView stPreCodeView = new PreCodeView(TXT.VIEW_PRE_CODE, null, this);
	PostCodeView stPostCodeView = new PostCodeView(TXT.VIEW_POST_CODE, null, this);
	CodeView stCodeView = new CodeView(TXT.VIEW_SAS_CODE, null, this);
	ResultsView stResultsView = new ResultsView(TXT.VIEW_RESULTS, null, this);
	ScoringTaskGraphView stGraphView = new ScoringTaskGraphView(TXT.VIEW_GRAPH, null, this);

	ReportLogView reportLogView = new ReportLogView(TXT.LABEL_SAS_LOG, null, this);

	ReportCodeView reportCodeView = new ReportCodeView(TXT.VIEW_SAS_SCORE_CODE, null, this);

	public MainPerspective() {

		projectTreeListener = new ProjectTreeListener();

		this.leftSplitPane   = UIFactory.createSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		this.rightSplitPane  = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);

		leftSplitPane.setLeftComponent(rightSplitPane);

		add(this.leftSplitPane);

		// The outer divider starts 350 pixels from the left and the inner one 425 pixels from the
		// top.
		leftSplitPane.setDividerLocation(350);
		rightSplitPane.setDividerLocation(425);

		projectsContainer = new ViewContainerWithTabs();
		projectsContainer.setTitle(TXT.TITLE_REPOSITORY);

		// No title is set here; the setMasterObj call at the end of the constructor supplies it.
		generalContainer = new ViewContainerWithTabs();
		addPropertyChangeListener(generalContainer);

		detailsContainer = new ViewContainerWithTabs();
		addPropertyChangeListener(detailsContainer);

		// set split pane components
		rightSplitPane.setTopComponent(projectsContainer);
		rightSplitPane.setBottomComponent(detailsContainer);
		leftSplitPane.setRightComponent(generalContainer);

    	// Only the projects tree drives the master object; no other view reaches setMasterObj
    	// through this listener.
    	projectTreeView.addPropertyChangeListener(projectTreeListener);

		// add views
		projectsContainer.addTab(projectTreeView);

		// Views go into the right-hand container in this sequence: general, scoring-task general,
		// project inputs and outputs, the milestone and model views, the scoring-task views and
		// charts, and last the report code and log.
		generalContainer.addTab(generalView);
		generalContainer.addTab(stGeneral);

		detailsContainer.addTab(summaryView);
		detailsContainer.addTab(historyView);
		detailsContainer.addTab(notesView);

		generalContainer.addTab(projInVarsView);
		generalContainer.addTab(projOutVarsView);

		generalContainer.addTab(milestoneTaskView);
		generalContainer.addTab(modelInputView);
		generalContainer.addTab(modelGeneratedOutputView);
		generalContainer.addTab(sasCodeView);
		generalContainer.addTab(model2ScoreView);
		generalContainer.addTab(modelFilesView);

		{
			// These four scoring-task views listen to the scoring-task general view directly, so
			// whatever it fires reaches them apart from the master object set by the tree.
			stGeneral.addPropertyChangeListener(stDataSource);
			stGeneral.addPropertyChangeListener(stReqInputs);
			stGeneral.addPropertyChangeListener(stGeneratedView);
			stGeneral.addPropertyChangeListener(stOutputTableView);

			generalContainer.addTab(modelMapView);

			generalContainer.addTab(stReqInputs);
			generalContainer.addTab(stDataSource);
			generalContainer.addTab(stGeneratedView);
			generalContainer.addTab(stOutputTableView);
			generalContainer.addTab(stPreCodeView);
			generalContainer.addTab(stPostCodeView);
			generalContainer.addTab(stCodeView);
			generalContainer.addTab(stResultsView);
			generalContainer.addTab(stGraphView);

			generalContainer.addTab(trainingDistView);
			generalContainer.addTab(modelMonitorView);
			generalContainer.addTab(liftView);
			generalContainer.addTab(giniView);
			generalContainer.addTab(ksView);
		}

		generalContainer.addTab(reportCodeView);
		generalContainer.addTab(reportLogView);


		// Sets titles and master object from what ProjectsTreeView reports as selected once
		// construction ends, because the listener sees only later selection changes.
		setMasterObj(ProjectsTreeView.getSelectedDataObject());
	}

	/**
	 * Compares by identity against the selected object of the details container first, then the
	 * general container; a view shown only in the projects container, such as the tree view, never
	 * counts as selected here.
	 */
	public boolean isViewSelected(View view) {
		{
			if(detailsContainer.getSelectedObject() == view) {
				return true;
			}
		}
		{
			if(generalContainer.getSelectedObject() == view) {
				return true;
			}
		}

		return false;
	}

	@Override
	public void setMasterObj(Object newValue)
	{
		// With no selection the general title is blank and the details title is the bare
		// annotations label.
		if(newValue == null) {
			generalContainer.setTitle("");
			detailsContainer.setTitle(RB.getString("MainPerspective.Annotations.txt"));
		} else {
			generalContainer.setTitle(newValue.toString());
			// Label and text are joined with no separator, so a node whose text is "Churn" gives
			// the label immediately followed by Churn; both titles change before the base class
			// receives the object.
			detailsContainer.setTitle(RB.getString("MainPerspective.Annotations.txt") + newValue.toString());
		}
		super.setMasterObj(newValue);
	}

	/*
	 * handle changes in the selection of node in the projects tree.
	 */
	private void onProjectTreeSelectionChanged(java.beans.PropertyChangeEvent evt) {
		// Matching ignores case; events with any other property name leave the titles and master
		// object as they were.
		if(evt.getPropertyName().equalsIgnoreCase("selection"))
		{
			setMasterObj(evt.getNewValue());
		}
	}

	/**
	 * An inner, non-static class, so it can call the enclosing perspective's private handler.
	 */
	public class ProjectTreeListener implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent evt) {
			onProjectTreeSelectionChanged(evt);
		}
	}

	/**
	 * Static and tied to no instance: it returns whatever the static selected-node lookup of
	 * ProjectsTreeView returns.
	 */
	public final static NodeInterface getSelectedNode()
	{
		return ProjectsTreeView.getSelectedNode();
	}

	/**
	 * These accessors hand out the view instances created at field initialization, which are the
	 * same objects added as tabs; the final ones cannot be overridden by subclasses.
	 */
	public ProjectsTreeView getProjectsTreeView()
	{
		return projectTreeView;
	}
	public GeneralView getGeneralView() {
		return generalView;
	}

	public final ScoringTaskGeneralView getStGeneral() {
		return stGeneral;
	}

	public final ScoringTaskOutputTableView getStOutputTableView() {
		return stOutputTableView;
	}

	public final PostCodeView getStPostCodeView() {
		return stPostCodeView;
	}

	public final PreCodeView getStPreCodeView() {
		return stPreCodeView;
	}

	public final NotesView getNotesView() {
		return notesView;
	}

	public final SummaryFolderView getSummaryFolderView() {
		return summaryView;
	}

	public final ModelFilesView getModelFilesView() {
		return modelFilesView;
	}

	public final ModelMappingView getModelMappingView() {
		return modelMapView;
	}



}

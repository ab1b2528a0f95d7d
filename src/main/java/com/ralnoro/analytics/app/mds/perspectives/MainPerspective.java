/*
 * Builds the main window layout: a horizontal split whose left side is a vertical split, with the
 * repository tree above a details container and a large tabbed container on the right. Every view
 * is created with this perspective as its owner and placed as a tab in one of three
 * ViewContainerWithTabs. When the projects tree fires a "selection" change, the inner listener
 * passes the new value to setMasterObj, which retitles the right and lower containers and then
 * hands the object to the base Perspective. The general and details containers also listen to the
 * perspective's own property changes, and the scoring-task general view forwards its changes to
 * four other scoring-task views.
 */
package com.ralnoro.analytics.app.mds.perspectives;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.view.CodeView;
import com.ralnoro.analytics.app.mds.view.EditHistoryView;
import com.ralnoro.analytics.app.mds.view.GINIView;
import com.ralnoro.analytics.app.mds.view.GeneralView;
import com.ralnoro.analytics.app.mds.view.JobQueueView;
import com.ralnoro.analytics.app.mds.view.JobStatusView;
import com.ralnoro.analytics.app.mds.view.KSView;
import com.ralnoro.analytics.app.mds.view.LifecycleMilestonesView;
import com.ralnoro.analytics.app.mds.view.LifecycleProgressView;
import com.ralnoro.analytics.app.mds.view.LiftView;
import com.ralnoro.analytics.app.mds.view.MMHistoryView;
import com.ralnoro.analytics.app.mds.view.MSEView;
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
import com.ralnoro.analytics.app.mds.view.VersionInputVarsView;
import com.ralnoro.analytics.app.mds.view.VersionOutputVarsView;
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
     * Despite its name, this is the outer horizontal split: its left side holds rightSplitPane and
     * its right side holds generalContainer.
     */
    JSplitPane leftSplitPane;
    /**
     * Vertical split inside the left side of leftSplitPane, with the projects tree on top and the
     * details container below.
     */
    JSplitPane rightSplitPane;

    /**
     * Holds only the projects tree tab, under the repository title.
     */
    ViewContainerWithTabs projectsContainer;
    /**
     * Receives most views as tabs; its title is set from the master object's toString in
     * setMasterObj.
     */
    ViewContainerWithTabs generalContainer;
    /**
     * Lower-left container with the summary, history and notes tabs; its title is the annotations
     * text, followed by the master object's text when one is set.
     */
    ViewContainerWithTabs detailsContainer;
    /**
     * Created by a field initializer, which runs before the constructor body, so it already exists
     * when the constructor attaches projectTreeListener to it.
     */
    ProjectsTreeView projectTreeView = new ProjectsTreeView(TXT.VIEW_PROJECTS_TREE, null, this);
    
    JobQueueView jobqueueView = new JobQueueView(TXT.VIEW_JOB_QUEUE, null, this);

    /**
     * Created in the constructor and attached to projectTreeView; it only forwards events to
     * onProjectTreeSelectionChanged.
     */
    ProjectTreeListener projectTreeListener;
    
    /**
     * The history and notes views are tabs of detailsContainer, after summaryView.
     */
    EditHistoryView historyView = new EditHistoryView(TXT.VIEW_HISTORY, null, this);
    NotesView notesView = new NotesView(TXT.VIEW_NOTES, null, this);

    //projects perspective
    GeneralView generalView;
    
    SummaryFolderView summaryView;

    /**
     * Project-level and version-level variable views share the same two resource-bundle titles, so
     * the general container shows two tabs with each title.
     */
    ProjectOutputVarsView projOutVarsView ;
    ProjectInputVarsView projInVarsView ;
    VersionOutputVarsView verOutVarsView ;
    VersionInputVarsView verInVarsView ;
    
    LifecycleMilestonesView lifecycleMilestonesView ;

    RequirementsView reqView  ;
    MilestoneTaskView milestoneTaskView ;
    LifecycleProgressView lcProgressView;
    
    /**
     * Assessment views, added to generalContainer after the scoring-task views in the order
     * training distribution, this one, lift, MSE, GINI, KS.
     */
    StabilityCharacteristicView modelMonitorView;
    TrainDistributionView trainingDistView;
    GINIView giniView;
    KSView ksView;
    LiftView liftView;
    MSEView mseView;
    ModelInputView modelInputView;
    ModelGeneratedOutputView modelGeneratedOutputView;
    SASCodeView sasCodeView;

    ModelMappingView modelMapView;

    Model2ScoreTaskView model2ScoreView;
    ModelFilesView modelFilesView;
    ModelTargetView modelTargetView;
    /**
     * Besides being a tab, this view is the event source for stDataSource, stReqInputs,
     * stGeneratedView and stOutputTableView, which are registered as its property change listeners
     * in the constructor.
     */
    ScoringTaskGeneralView stGeneral;
    ScoringTaskReqInputsView stReqInputs;
    ScoringTaskDataSourceView stDataSource;
    ScoringTaskGeneratedOutputView stGeneratedView;
    ScoringTaskOutputTableView stOutputTableView;
    /**
     * Pre-code, post-code and code views are separate tabs added right after the output table
     * view.
     */
    PreCodeView stPreCodeView;
    PostCodeView stPostCodeView;
    CodeView stCodeView;
    ResultsView stResultsView;
    ScoringTaskGraphView stGraphView;
    JobStatusView jobStatusView;
    
    /**
     * These two report views are the last two tabs added to generalContainer.
     */
    ReportLogView reportLogView;
    ReportCodeView reportCodeView;
    
    MMHistoryView publishHistoryView;
    
    /**
     * Runs in a fixed order: build the views, build the listener, build the split panes and
     * containers, fill the tabs, then set the master object. setMasterObj reads generalContainer
     * and detailsContainer, so that call must stay after both are created.
     */
    public MainPerspective() {
	this.generalView = new GeneralView(TXT.VIEW_GENERAL, null, this);
	this.summaryView = new SummaryFolderView(TXT.VIEW_SUMMARY, null, this);
	this.projOutVarsView = new ProjectOutputVarsView(RB.getString("MainPerspective.OutputVariables.txt"), null, this);
	this.projInVarsView = new ProjectInputVarsView(RB.getString("MainPerspective.InputVariables.txt"), null, this);
	this.verOutVarsView = new VersionOutputVarsView(RB.getString("MainPerspective.OutputVariables.txt"), null, this);
	this.verInVarsView = new VersionInputVarsView(RB.getString("MainPerspective.InputVariables.txt"), null, this);
	this.lifecycleMilestonesView = new LifecycleMilestonesView(RB.getString("MainPerspective.Milestones.txt"), null, this);
	this.reqView = new RequirementsView(TXT.VIEW_REQUIREMENTS, null, this);
	this.milestoneTaskView = new MilestoneTaskView(RB.getString("MainPerspective.MilestoneTask.txt"), null, this);
	this.lcProgressView = new LifecycleProgressView(RB.getString("MainPerspective.LifeCycleProgress.txt"), null, this);
	this.modelMonitorView = new StabilityCharacteristicView(TXT.VIEW_MODEL_MONITOR, null, this);
	this.trainingDistView = new TrainDistributionView(TXT.VIEW_TRAINING_DIST, null, this);
	this.giniView = new GINIView(TXT.VIEW_GINI, null, this);
	this.ksView = new KSView(TXT.VIEW_KS, null, this);
	this.liftView = new LiftView(TXT.VIEW_LIFT, null, this);
	this.mseView = new MSEView(TXT.VIEW_MSE, null, this);
	this.modelInputView = new ModelInputView(TXT.VIEW_MODEL_INPUT, null, this);
	this.modelGeneratedOutputView = new ModelGeneratedOutputView(TXT.VIEW_MODEL_OUTPUT, null, this);
	this.sasCodeView = new SASCodeView(TXT.VIEW_SAS_SCORE_CODE, null, this);
	this.modelMapView = new ModelMappingView(RB.getString("MainPerspective.ModelMapping.txt"), null, this);
	this.model2ScoreView = new Model2ScoreTaskView(TXT.VIEW_MODEL_TO_SCORE_TASK, null, this);
	this.modelFilesView = new ModelFilesView(TXT.VIEW_MODEL_FILES, null, this);
	this.modelTargetView = new ModelTargetView(TXT.VIEW_MODEL_TARGET, null, this);
	this.stGeneral = new ScoringTaskGeneralView(TXT.VIEW_GENERAL, null, this);
	this.stReqInputs = new ScoringTaskReqInputsView(TXT.VIEW_INPUTS, null, this);
	this.stDataSource = new ScoringTaskDataSourceView(TXT.VIEW_DATA_SOURCE, null, this);
	this.stGeneratedView = new ScoringTaskGeneratedOutputView(TXT.VIEW_GENERATED_OUTPUT, null, this);
	this.stOutputTableView = new ScoringTaskOutputTableView(TXT.VIEW_OUTPUT_TABLE, null, this);
	this.stPreCodeView = new PreCodeView(TXT.VIEW_PRE_CODE, null, this);
	this.stPostCodeView = new PostCodeView(TXT.VIEW_POST_CODE, null, this);
	this.stCodeView = new CodeView(TXT.VIEW_SAS_CODE, null, this);
	this.stResultsView = new ResultsView(TXT.VIEW_RESULTS, null, this);
	this.stGraphView = new ScoringTaskGraphView(TXT.VIEW_GRAPH, null, this);
	this.jobStatusView = new JobStatusView(RB.getString("JobSchedule.status.title.txt"), null, this);
	this.reportLogView = new ReportLogView(TXT.LABEL_SAS_LOG, null, this);
	this.reportCodeView = new ReportCodeView(TXT.VIEW_SAS_SCORE_CODE, null, this);
	this.publishHistoryView = new MMHistoryView(TXT.VIEW_PUBLISH_HISTORY, null, this);

	this.projectTreeListener = new ProjectTreeListener();

	//create proj perspective
	leftSplitPane = UIFactory.createSplitPane(javax.swing.JSplitPane.HORIZONTAL_SPLIT);
	rightSplitPane = UIFactory.createSplitPane(javax.swing.JSplitPane.VERTICAL_SPLIT);

	leftSplitPane.setLeftComponent(rightSplitPane);
	add(leftSplitPane);
	// Divider positions are in pixels: 350 sets the width of the left column, 425 the height of
	// the tree area within it.
	leftSplitPane.setDividerLocation(350);
	rightSplitPane.setDividerLocation(425);
	
	projectsContainer = new ViewContainerWithTabs();
        projectsContainer.setTitle(TXT.TITLE_REPOSITORY);
	generalContainer = new ViewContainerWithTabs();
        // Registering the containers as listeners of this perspective lets them receive any
        // property change event the perspective fires.
        addPropertyChangeListener(generalContainer);
	detailsContainer = new ViewContainerWithTabs();
        addPropertyChangeListener(detailsContainer);

	rightSplitPane.setTopComponent(projectsContainer);
	rightSplitPane.setBottomComponent(detailsContainer);
	leftSplitPane.setRightComponent(generalContainer);

	// The listener is attached before the tree is shown as a tab, so selection changes reach
	// setMasterObj from the start.
	projectTreeView.addPropertyChangeListener(projectTreeListener);
	projectsContainer.addTab(projectTreeView);
	
	// generalView and stGeneral share the TXT.VIEW_GENERAL title, so two tabs in this container
	// carry that label.
	generalContainer.addTab(generalView);
	generalContainer.addTab(stGeneral);
	detailsContainer.addTab(summaryView);
	detailsContainer.addTab(historyView);
	detailsContainer.addTab(notesView);
	
	generalContainer.addTab(projInVarsView);
	generalContainer.addTab(projOutVarsView);
	generalContainer.addTab(verInVarsView);
	generalContainer.addTab(verOutVarsView);
	
	generalContainer.addTab(lifecycleMilestonesView);
	
	generalContainer.addTab(milestoneTaskView);
	
	generalContainer.addTab(modelInputView);
	generalContainer.addTab(this.modelGeneratedOutputView);
	generalContainer.addTab(this.sasCodeView);
	
generalContainer.addTab(model2ScoreView );
	
	generalContainer.addTab(this.modelFilesView);
	
	generalContainer.addTab(this.publishHistoryView);
	
	// These four views must implement PropertyChangeListener for these calls to compile; each
	// receives the property changes stGeneral fires.
	this.stGeneral.addPropertyChangeListener(this.stDataSource);
	this.stGeneral.addPropertyChangeListener(this.stReqInputs);
	this.stGeneral.addPropertyChangeListener(this.stGeneratedView);
	this.stGeneral.addPropertyChangeListener(this.stOutputTableView);
	
	generalContainer.addTab(modelMapView);
	
	generalContainer.addTab(this.stReqInputs);
	generalContainer.addTab(this.stDataSource);
	generalContainer.addTab(this.stGeneratedView);
	generalContainer.addTab(this.stOutputTableView);
	generalContainer.addTab(this.stPreCodeView);
	generalContainer.addTab(this.stPostCodeView);
	generalContainer.addTab(this.stCodeView);
	generalContainer.addTab(this.stResultsView);
	generalContainer.addTab(this.stGraphView);
	generalContainer.addTab(this.jobStatusView);
	
	generalContainer.addTab(this.trainingDistView);
	generalContainer.addTab(this.modelMonitorView);
	generalContainer.addTab(this.liftView);
	generalContainer.addTab(this.mseView);
	generalContainer.addTab(this.giniView);
	generalContainer.addTab(this.ksView);

generalContainer.addTab(this.reportCodeView);
generalContainer.addTab(this.reportLogView);

	//update views
	this.setMasterObj(ProjectsTreeView.getSelectedDataObject());

    }
    
    /**
     * Compares by identity against the selected object of the details and general containers only;
     * a view that sits solely in projectsContainer, such as the tree view, always yields false.
     */
    public boolean isViewSelected(View view){
	if(detailsContainer.getSelectedObject() == view)
	    return true;
	
	if(generalContainer.getSelectedObject() == view)
	    return true;
	
	return false;
    }
    
    @Override
    public void setMasterObj(Object newValue) {
	if (newValue == null) {
	    generalContainer.setTitle("");
	    detailsContainer.setTitle(RB.getString("MainPerspective.Annotations.txt"));
	} else{
	    generalContainer.setTitle(newValue.toString());
	    detailsContainer.setTitle(RB.getString("MainPerspective.Annotations.txt")+newValue.toString());
	}
	
	super.setMasterObj(newValue);
    }
    
    /**
     * Only the "selection" property, matched case-insensitively, changes the master object; events
     * for every other property name are ignored.
     */
    private void onProjectTreeSelectionChanged(PropertyChangeEvent evt) {
	if (evt.getPropertyName().equalsIgnoreCase("selection")) {
	    setMasterObj(evt.getNewValue());
	}
    }

    /**
     * An inner, non-static class so that its instances can call the enclosing perspective's
     * private handler.
     */
    public class ProjectTreeListener implements PropertyChangeListener {

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
	    onProjectTreeSelectionChanged(evt);
	}
    }

    /**
     * Static delegate to ProjectsTreeView's static selection, so callers need no perspective
     * instance and the result does not depend on which perspective is asked.
     */
    public static final NodeInterface getSelectedNode() {
	return ProjectsTreeView.getSelectedNode();
    }
    
    /**
     * Returns the instance created at field initialization; it is never reassigned.
     */
    public ProjectsTreeView getProjectsTreeView(){
	return this.projectTreeView;
    }


    /**
     * These getters expose the views that other classes reach directly; the ones declared final
     * cannot be overridden in a subclass.
     */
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


    /**
     * Returns the mapping view, which is a tab in generalContainer placed after the
     * publish-history view.
     */
    public final ModelMappingView getModelMappingView() {
        return modelMapView;
    }
    
}

/*
 * Opens the current selection in a separate top-level window, choosing the source by which
 * perspective is active: project nodes, a report, or emerging-issue alert graphs. execute reads
 * the active perspective on the UI thread through PerspectiveRunnable, then dispatches to one of
 * three open methods. Each method reads its selection on the UI thread through a small runnable
 * that keeps the result in a field. It then fetches the backing data through a proxy outside that
 * runnable, and builds each Shell with a FillLayout and a panel inside a further runSyncSWT call
 * before handing it to WindowManager. The node for a project window reaches its runnable through
 * the _node field.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.analysis.AnalysisPanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.WindowManager;
import com.ralnoro.analytics.mfg.warranty.app.ei.DefaultAlertCategoryDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryHolder;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueGraphPanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView;
import com.ralnoro.analytics.mfg.warranty.app.filter.FilterDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.report.ReportListView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.EmergingIssuesView;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertGraphicsDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertOrganizer;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.AnalysisNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.DataNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNode;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportWorkspaceProxy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IPerspectiveDescriptor;

/**
 * Detached is a window detached from the corresponding perspective. 
 *
 */
public class DetachWindowCommand extends ThreadedCommand 
{

    /**
     * Identifier string for this command, equal to the fully qualified class name.
     */
    public static final String ID = "com.ralnoro.analytics.mfg.warranty.app.command.DetachWindowCommand";

    /** PATTERN PARAMS: {0}=default, {1}=projectname, {2}=nodename */
    private static final String PROJECT_NODE_WINDOW_TITLE_PATTERN = RB.getStringResource("DetachWindowCommand.projectNodeWindow.title.fmt");
    
    /** PATTERN PARAMS: {0}=default, {1}=reportname */
    private static final String REPORT_WINDOW_TITLE_PATTERN = RB.getStringResource("DetachWindowCommand.reportWindow.title.fmt");    
    
    
    /**
     * Node fetched for the current loop pass in openProjectWindows. The window runnable reads it
     * and casts it to DataNode or AnalysisNode by node type, so it must be set before each
     * runSyncSWT call that builds a window.
     */
    private ProjectNode _node;

    
    public DetachWindowCommand() 
    {
    }

    /**
     * Detached is a window detached from the corresponding perspective. Depending on the perspective showing when
     * the command is run then looks for a valid selection on the corresponding view and opens the corresponding
     * window in a separate window. 
     * 
     * @see com.ralnoro.analytics.mfg.warranty.app.command.ThreadedCommand#execute()
     */
    protected void execute() throws Exception 
    {
        // don't assume the user is clicking this command button in the
        // corresponding perspective
        PerspectiveRunnable r = new PerspectiveRunnable();
        // The perspective is stored in the runnable's field and read right after this call, so the
        // code relies on runSyncSWT having run the runnable before it returns.
        AppUtil.runSyncSWT(r);
        IPerspectiveDescriptor current = r.getCurrentPerspective();
        // Only these three perspective ids are handled; in any other perspective the command does
        // nothing.
        if ("WrtyAnl.ProjectPerspective".equals(current.getId())) 
        {
            openProjectWindows();
        } 
        else if ("WrtyAnl.ReportPerspective".equals(current.getId())) 
        {
            openReportWindow();            
        }
        else if ("WrtyAnl.EmergingIssuePerspective".equals(current.getId())) 
        {
            openAlertGraphWindows();            
        }
    }
    
    /**
     * Opens one window per selected project node: a filter details panel for a data node, an
     * analysis panel for an analysis node. A selected node of any other type raises
     * IllegalStateException, and windows already opened for earlier nodes in the list are not
     * closed here.
     */
    private void openProjectWindows()  throws Exception
    {
        ProjectView view = (ProjectView) AppUtil.findView("WrtyAnl.ProjectView");
        // If the project view is not found, nothing is opened.
        if (view != null) 
        {
            // get the selected node
            ProjectViewRunnable r = new ProjectViewRunnable(view);
            AppUtil.runSyncSWT(r);
            // Each element is a ProjectNodeDescriptor. With three selected nodes, the loop below
            // fetches a node and opens its window three times in turn, each window built before
            // the next node is fetched.
            List selNodes = r.getSelectedNodes();
            
            ProjectDescriptor projDesc = view.getProjectDescriptor();
            ProjectProxy proxy = view.getProject();
            Iterator iter = selNodes.iterator();
            while (iter.hasNext())
            {
                ProjectNodeDescriptor nodeDesc = (ProjectNodeDescriptor) iter.next();
                // get the corresponding node object representing the node
                // descriptor
                ProjectNodeType type = nodeDesc.getNodeType();
                if (ProjectNodeType.DATA_NODE.equals(type))
                {
                    // Data nodes are fetched directly from the project proxy, unlike analysis
                    // nodes below.
                    _node = proxy.getNode(nodeDesc.getNodeId());
                }
                else if (ProjectNodeType.ANALYSIS_NODE.equals(type))
                {
                    // the remote interface returns a clone of the real node.
                    _node = proxy.cloneAnalysisNodeForDetachedWindow(nodeDesc.getNodeId());
                }
                else
                {
                    throw new IllegalStateException("Unknown node type: " + type);
                }                
                
                // open the window
                AppUtil.runSyncSWT(new Runnable()
                {
                    public void run()
                    {
                        Shell window;
                        
                        // type comes from the same loop pass that loaded _node, so this branch
                        // matches the fetch above. Only data and analysis nodes get this far,
                        // which is why the else branch can treat everything else as an analysis
                        // node.
                        if (ProjectNodeType.DATA_NODE.equals(type))
                        {
                            window = new Shell(AppUtil.getActiveWorkbenceShell(), 3312);
                            window.setLayout(new FillLayout());                            
                            FilterDetailsPanel panel = new FilterDetailsPanel(window, 512);
                            panel.setFilterId(((DataNode) _node).getDataFilterId());
                        }
                        else // ProjectNodeType.ANALYSIS_NODE
                        {
                            window = new Shell(AppUtil.getActiveWorkbenceShell(), 3312);
                            window.setLayout(new FillLayout());
                            AnalysisPanel panel = new AnalysisPanel(window, 0, 1);
                            panel.setAnalysis(((AnalysisNode) _node).getAnalysis());
                        }

                        String title = AppUtil.format(PROJECT_NODE_WINDOW_TITLE_PATTERN, Const.DEFAULT_TITLE, projDesc.getName(), nodeDesc.getName());
                        WindowManager.getInstance().openWindow(title, window, Const.DEFAULT_WINDOW_SIZE);
                    }
                });
            }
        }
    }

    /**
     * Opens a single window for the report selected in the report list view. Nothing happens if
     * the view is missing, nothing is selected, or the selected descriptor has no id.
     */
    private void openReportWindow() throws Exception
    {        
        ReportListView view = (ReportListView) AppUtil.findView("WrtyAnl.ReportListView");
        if (view != null) 
        {
            // get the selected node
            ReportListViewRunnable r = new ReportListViewRunnable(view);
            AppUtil.runSyncSWT(r);
            ReportDescriptor selReport = r.getSelectedReport();
            
            if (selReport != null)
            {
                ID reportId = selReport.getId();
                if (reportId != null)
                {
                    ReportWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getReportWorkspace();
                    // The full report is fetched off the UI thread; the runnable below only builds
                    // widgets from it.
                    final Report report = proxy.getReport(reportId);
                    
                    AppUtil.runSyncSWT(new Runnable()
                    {
                        public void run()
                        {
                            Shell window = new Shell(AppUtil.getActiveWorkbenceShell(), 3312);
                            window.setLayout(new FillLayout());
                            AnalysisPanel panel = new AnalysisPanel(window, 0, 1);
                            panel.setAnalysis(report.getAnalysis());

                            // Unlike project windows, this title takes only the default title and
                            // the report name.
                            String title = AppUtil.format(REPORT_WINDOW_TITLE_PATTERN, Const.DEFAULT_TITLE, report.getName());
                            WindowManager.getInstance().openWindow(title, window, Const.DEFAULT_WINDOW_SIZE);
                        }
                    });
                }
            }
        }
    }    
    
    /**
     * Opens one window per selected alert graph in the emerging-issues category details view.
     * Unlike the other two paths, a missing view raises IllegalStateException instead of doing
     * nothing. The selected descriptors supply only ids; the graphs displayed are the ones
     * returned by readAlertGraphics.
     */
    private void openAlertGraphWindows() throws Exception
    {
    	EmergingIssuesCategoryDetailsView detailsView = (EmergingIssuesCategoryDetailsView) AppUtil.findView("com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView");
    	if (detailsView == null)
    	{
    		throw new IllegalStateException("View not found: com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView");
    	}
    	
    	// The cast requires the details view's panel to be a DefaultAlertCategoryDetailsPanel. Its
    	// graph panel supplies the selection, and its category holder supplies the organizer whose
    	// id and type scope the read below.
    	final DefaultAlertCategoryDetailsPanel detailsPanel = (DefaultAlertCategoryDetailsPanel) detailsView.getCategoryDetailsPanel();
    	EmergingIssueGraphPanel graphPanel = detailsPanel.getGraphPanel();
    	EmergingIssueCategoryHolder catHolder = detailsPanel.getCategoryHolder(); 
		EIAlertOrganizer alertOrganizer = catHolder.getAlertOrganizer();    	
    	
    	EIWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getEIWorkspace();
    	
    	// collect the ids of the selected graphs
    	// Note: about to hit the _server_ to generate these new graphs 
    	List selGraphs = graphPanel.getSelectedAlertGraphs();
    	// Sized to the selection; one id is added per selected graph, in selection order.
    	List alertKeys = new ArrayList(selGraphs.size());
    	Iterator iter = selGraphs.iterator();
    	while (iter.hasNext())
    	{
    		EIAlertGraphicsDescriptor graphDesc = (EIAlertGraphicsDescriptor) iter.next();
    		ID alertId = graphDesc.getId();
    		alertKeys.add(alertId);
    	}
    	
    	List clonedGraphs = proxy.readAlertGraphics(alertOrganizer.getId(), alertOrganizer.getType(), alertKeys, false, 
    			true // --- this signifies that this is acting as a lock mode. 
    			); 

    	Iterator itr = clonedGraphs.iterator();
    	while (itr.hasNext()) 
    	{
    		final EIAlertGraphicsDescriptor clonedDesc = (EIAlertGraphicsDescriptor) itr.next();
    		List views = clonedDesc.getAnalysisResult().getViews();
    		// A returned graph whose analysis result has no views gets no window; otherwise only
    		// its first view is shown. For example, three returned graphs where one has an empty
    		// view list open two windows.
    		if (!views.isEmpty()) 
    		{
    			final EmergingIssuesView view = (EmergingIssuesView) views.get(0);
    			AppUtil.runSyncSWT(new Runnable() 
    					{
    				public void run() 
    				{
    					Shell window = new Shell(AppUtil.getActiveWorkbenceShell(), 3312);
    					window.setLayout(new FillLayout());
    					AnalysisPanel panel = new AnalysisPanel(window, 0, 1);
    					panel.setView(view);
    					// Alert windows carry only the default title, with no name appended.
    					WindowManager.getInstance().openWindow(Const.DEFAULT_TITLE, window, Const.DEFAULT_WINDOW_SIZE);
    				}
    					});
    		}
    	}        
    }
    
    /**
     * Captures the active page's perspective on the UI thread so execute can read it from its own
     * thread.
     */
    private class PerspectiveRunnable implements Runnable 
    {
        private IPerspectiveDescriptor _perspectiveDesc;

        public void run()
        {
            this._perspectiveDesc = AppUtil.getActivePage().getPerspective();    
        }

        public IPerspectiveDescriptor getCurrentPerspective()
        {
            return this._perspectiveDesc;
        }
    }

    /**
     * Captures the project view's selected node descriptors on the UI thread for
     * openProjectWindows.
     */
    private class ProjectViewRunnable implements Runnable
    {
        private ProjectView _view;
        private List _selNodes;
        
        public ProjectViewRunnable(ProjectView view)
        {
            this._view = view;
        }
        
        public void run()
        {
            _selNodes = _view.getSelectedNodes();
        }
        
        public List getSelectedNodes()
        {
            return this._selNodes;
        }
    }

    /**
     * Captures the report list view's selected report descriptor on the UI thread. It may be null
     * when nothing is selected, which openReportWindow checks.
     */
    private class ReportListViewRunnable implements Runnable
    {
        private ReportListView _view;
        private ReportDescriptor _selReport;
        
        public ReportListViewRunnable(ReportListView view)
        {
            this._view = view;
        }
        
        public void run()
        {
            this._selReport = _view.getSelectedReport();
        }
        
        public ReportDescriptor getSelectedReport()
        {
            return _selReport;
        }
    }
}

/*
 * Builds and manages the main workbench window. createWindowContents stacks a cool bar, a banner,
 * a left navigation panel, the page area and a status line in one FormLayout, and postWindowCreate
 * then sets the shell bounds from instance preferences. postWindowOpen hands the window's status
 * line to the StatusLineManager singleton. It also hides the navigation panel while the welcome
 * perspective is active, shows it again when another perspective is chosen, and recomputes its
 * width on every shell resize. A nested part listener retitles the banner for each view that
 * opens. activePerspectiveId is the state that lets the perspective listener tell a real switch
 * from a repeated activation.
 */
package com.ralnoro.analytics.mo;

import com.ralnoro.analytics.mo.common.eclipse.PartListener2Adapter;
import com.ralnoro.analytics.mo.inputdata.views.InputDataView;
import com.ralnoro.analytics.mo.inputdatatemplate.views.InputDataTemplateView;
import com.ralnoro.analytics.mo.navigation.widgets.CanvasComposite;
import com.ralnoro.analytics.mo.optimizationgroup.views.OptimizationGroupView;
import com.ralnoro.analytics.mo.optimizationjobs.OptimizationJobsView;
import com.ralnoro.analytics.mo.project.views.ProjectsView;
import com.ralnoro.analytics.mo.refreshschedule.RefreshScheduleView;
import com.ralnoro.analytics.mo.scheduledjobs.ScheduledJobsView;
import com.ralnoro.analytics.mo.util.PerspectiveAndViewUtil;
import com.ralnoro.analytics.mo.welcomeview.WelcomeView;

import java.util.ArrayList;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * This class configures the window with required content.
 */
public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

	/**
	 * Banner titles, one for each view type handled in ViewPartOpenListener.partOpened. Each is
	 * resolved once, when the class is initialised.
	 */
	private static final String SCENARIO_ANALYSIS_SCHEDULED_JOBS_BANNER_TEXT_txt = Messages.ApplicationWorkbenchWindowAdvisor_SCENARIO_ANALYSIS_SCHEDULED_JOBS_BANNER_TEXT_txt;

	private static final String SCENARIO_ANALYSIS_OPTIMIZATION_JOBS_BANNER_TEXT_txt = Messages.ApplicationWorkbenchWindowAdvisor_SCENARIO_ANALYSIS_OPTIMIZATION_JOBS_BANNER_TEXT_txt;

	private static final String SCENARIO_ANALYSIS_PROJECTS_BANNER_TEXT_txt = Messages.ApplicationWorkbenchWindowAdvisor_SCENARIO_ANALYSIS_PROJECTS_BANNER_TEXT_txt;
	
	private static final String DATA_MANAGER_REFRESH_SCHEDULE_BANNER_TEXT_txt = Messages.ApplicationWorkbenchWindowAdvisor_DATA_MANAGER_REFRESH_SCHEDULE_BANNER_TEXT_txt;

	private static final String DATA_MANAGER_INPUT_DATA_TEMPLATE_BANNER_TEXT_txt = Messages.ApplicationWorkbenchWindowAdvisor_DATA_MANAGER_INPUT_DATA_TEMPLATE_BANNER_TEXT_txt;

	private static final String DATA_MANAGER_INPUT_DATA_BANNER_TEXT_txt = Messages.ApplicationWorkbenchWindowAdvisor_DATA_MANAGER_INPUT_DATA_BANNER_TEXT_txt;

	private static final String DATA_MANAGER_OPTIMIZATION_GROUP_BANNER_TEXT_txt = Messages.ApplicationWorkbenchWindowAdvisor_DATA_MANAGER_OPTIMIZATION_GROUP_BANNER_TEXT_txt;

	private static final String WELCOME_TO_SAS_MARKETING_OPTIMIZATION_5_1_txt = Messages.ApplicationWorkbenchWindowAdvisor_WELCOME_TO_SAS_MARKETING_OPTIMIZATION_5_1_txt;

	/**
	 * Extra pixels added to the widest navigation entry label before that width is turned into a
	 * percentage of the window width in getNavigationPanelPercentageWidth.
	 */
	private static final int NAVIGATION_PANEL_WIDTH_PADDING = 50;

	/**
	 * Starts as the welcome perspective's id, so the first switch away from welcome reveals the
	 * navigation panel. It changes only when a different perspective becomes active.
	 */
	private String activePerspectiveId = "com.ralnoro.analytics.mo.perspectives.welcome";
	/**
	 * Stays null until postWindowOpen creates it, which is why dispose checks it before
	 * unregistering.
	 */
	private ViewPartOpenListener viewListener;

	/**
	 * These shell children are created in createWindowContents and attached to each other by
	 * layoutNormal. They must exist before any layout method or the perspective listener runs.
	 */
	private Control toolbar;
	private Control page;
	private Control statusLine;
	private BannerComposite bannerComposite;
	private NavigationComposite navigationComposite;

	public ApplicationWorkbenchWindowAdvisor(
			IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	public ActionBarAdvisor createActionBarAdvisor(
			IActionBarConfigurer configurer) {
		// Passes this advisor along, so the action bar advisor holds a reference to it and can
		// reach public members such as getNavigationComposite.
		return new ApplicationActionBarAdvisor(configurer, this);
	}

	public void preWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		configurer.setShowMenuBar(true);
		configurer.setShowCoolBar(true);
		configurer.setShowStatusLine(true);
	}
	
	@Override
	public void dispose() {
		// A window disposed before postWindowOpen ran has no part listener to remove.
		if (viewListener != null) {
			viewListener.dispose();			
		}
		super.dispose();
	}

	public void postWindowOpen() {
		//Connect status line to StatusLineManager Singleton
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		IStatusLineManager statusLineManager = configurer.getActionBarConfigurer().getStatusLineManager();
		StatusLineManager.getInstance().setStatusLineManager(statusLineManager);

		IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
        workbenchWindow.addPerspectiveListener(new IPerspectiveListener() {
			public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
				// Activating the perspective that is already current does nothing. Example:
				// welcome to another perspective closes the active editor, shows the panel and
				// recomputes its width. Another perspective to welcome closes the editor and hides
				// the panel. One non-welcome perspective to another only closes the editor.
				if (!activePerspectiveId.equals(perspective.getId())) {

					closeActiveEditors();
					
					if ("com.ralnoro.analytics.mo.perspectives.welcome".equals(perspective.getId())) {
						// while in the welcome perspective, do not show the navigation panel
						showNavigationComposite(false);
					} else if ("com.ralnoro.analytics.mo.perspectives.welcome".equals(activePerspectiveId)) {
						// if activating a new perspective from the welcome perspective, then make the navigation panel visible
						showNavigationComposite(true);
						// The width is recomputed from the current shell because
						// updateNavigationAndPageLayoutWidth skips its work while the welcome
						// perspective is open, so resizes made there left the panel width
						// unchanged.
						updateNavigationAndPageLayoutWidth();
					}
					
					activePerspectiveId = perspective.getId();
				}
			}
	        // Changes within a perspective need no response here.
	        public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {
	        }
		});
        // The listener registers itself with the window's part service in its constructor.
        viewListener = new ViewPartOpenListener(workbenchWindow.getPartService());
        
		// do not show left hand navigation panel when this method is executed, as the welcome view should be active
        showNavigationComposite(false);
        
        // Each resize recomputes the panel's percentage, so its pixel width stays near the widest
        // entry plus the padding.
        getWindowConfigurer().getWindow().getShell().addListener(SWT.Resize, new Listener() {
			public void handleEvent(Event e) {
				updateNavigationAndPageLayoutWidth();
			}
        });
	}

	public void postWindowCreate() {
		// restore application window size/location preferences
		ScopedPreferenceStore scopedPreferenceStore = new ScopedPreferenceStore(new InstanceScope(), "sas.analytics.mo.client");
		int applicationWindowXLocation = scopedPreferenceStore.getInt("prefs_application_window_x_location");
		int applicationWindowYLocation = scopedPreferenceStore.getInt("prefs_application_window_y_location");
		int applicationWindowWidth = scopedPreferenceStore.getInt("prefs_application_window_width");
		int applicationWindowHeight = scopedPreferenceStore.getInt("prefs_application_window_height");
		// ScopedPreferenceStore.getInt returns the registered default, or 0, for a key that was
		// never stored, so each missing entry gives a bound of that value.
		getWindowConfigurer().getWindow().getShell().setBounds(applicationWindowXLocation, applicationWindowYLocation, applicationWindowWidth, applicationWindowHeight);
	}
	
	public void postWindowClose() {
	}	
	

	private void closeActiveEditors() {
		// Only the active editor is closed, and save is true, so an editor with unsaved changes
		// can prompt to save them. Other open editors stay open, and the editor area is hidden
		// either way.
		IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		boolean save = true;
		IEditorPart editor = activePage.getActiveEditor();
		if (editor != null) {
			activePage.closeEditor(editor, save);
		}
		activePage.setEditorAreaVisible(false);
	}
 
	/**
	 * Replaces the default window layout. The five controls are created in top-to-bottom order,
	 * then positioned by layoutNormal, which needs all of them.
	 */
	public void createWindowContents(Shell shell) {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();

		Menu menu = new Menu(shell, SWT.BAR); // Eclipse 4's window configurer makes no bars; the workbench does not call this method
		shell.setMenuBar(menu);
		
		FormLayout layout = new FormLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		shell.setLayout(layout);
		
		toolbar = new org.eclipse.swt.widgets.CoolBar(shell, SWT.FLAT);
		bannerComposite = new BannerComposite(shell);
		navigationComposite = NavigationComposite.createInstance(shell);
		page = new Composite(shell, SWT.NONE);
		statusLine = new Composite(shell, SWT.NONE);

		layoutNormal();
	}
	
	private void layoutNormal() {
		// The toolbar and banner are pinned to the top at full width, and the status line to the
		// bottom. The navigation panel spans from the banner to the status line, from the left
		// edge to a percentage of the width. The page fills the space to its right.
		FormData formData = new FormData();
		formData.top = new FormAttachment(0,0);
		formData.left = new FormAttachment(0,0);
		formData.right = new FormAttachment(100,0);
		toolbar.setLayoutData(formData);

		formData = new FormData();
		formData.top = new FormAttachment(toolbar);
		formData.left = new FormAttachment(0,0);
		formData.right = new FormAttachment(100,0);
		bannerComposite.setLayoutData(formData);
		
		formData = new FormData();
		formData.bottom = new FormAttachment(100,0);
		formData.left = new FormAttachment(0,0);
		formData.right = new FormAttachment(100,0);
		statusLine.setLayoutData(formData);
		
		// The shell has not been given its stored bounds yet, so the width comes from the same
		// preference that postWindowCreate applies afterwards.
		int navigationPanelPercentageWidth = getNavigationPanelPercentageWidth(getInitialScreenWidth());

		formData = new FormData();
		formData.top = new FormAttachment(bannerComposite);
		formData.left = new FormAttachment(0,0);
		formData.right = new FormAttachment(navigationPanelPercentageWidth,0);
		formData.bottom = new FormAttachment(statusLine);
		navigationComposite.setLayoutData(formData);

		formData = new FormData();
		formData.top = new FormAttachment(bannerComposite);
		formData.left = new FormAttachment(navigationComposite);
		formData.right = new FormAttachment(100,0);
		formData.bottom = new FormAttachment(statusLine);
		page.setLayoutData(formData);
		
		layout();
	}
	
	/*
	 * Obtain the application window width from the preferences store.
	 * This method is intended for startup when the configurer's
	 * shell isn't initalized yet.
	 */
	private int getInitialScreenWidth() {
		// obtain application window width preference
		ScopedPreferenceStore scopedPreferenceStore = new ScopedPreferenceStore(new InstanceScope(), "sas.analytics.mo.client");
		int applicationWindowWidth = scopedPreferenceStore.getInt("prefs_application_window_width");
		return applicationWindowWidth;
	}

	private void updateNavigationAndPageLayoutWidth() {
		// if this function is called while in the welcome perspective, do nothing
		if (!PerspectiveAndViewUtil.isPerspectiveOpen("com.ralnoro.analytics.mo.perspectives.welcome")) {
			// getBounds includes the window trim, so the percentage is based on the outer width of
			// the shell.
			Rectangle rect = getWindowConfigurer().getWindow().getShell().getBounds();
			int navigationPanelPercentageWidth = getNavigationPanelPercentageWidth(rect.width);

			// Both layout data objects are rebuilt as in layoutNormal, with only the panel's right
			// attachment changed to the new percentage.
			FormData formData = new FormData();
			formData.top = new FormAttachment(bannerComposite);
			formData.left = new FormAttachment(0,0);
			formData.right = new FormAttachment(navigationPanelPercentageWidth,0);
			formData.bottom = new FormAttachment(statusLine);
			navigationComposite.setLayoutData(formData);

			formData = new FormData();
			formData.top = new FormAttachment(bannerComposite);
			formData.left = new FormAttachment(navigationComposite);
			formData.right = new FormAttachment(100,0);
			formData.bottom = new FormAttachment(statusLine);
			page.setLayoutData(formData);

			layout();
		}
	}

	private int getNavigationPanelPercentageWidth(int currentScreenWidth) {
		double navigationPanelMinWidth = getNavigationPanelMinWidth()+ApplicationWorkbenchWindowAdvisor.NAVIGATION_PANEL_WIDTH_PADDING;
		// Example: a widest entry of 150 px plus 50 padding gives 200. In a 1000 px window that is
		// exactly 20 percent. In a 1280 px window it is 15.625, which Math.ceil rounds up to 16.
		double minWidthInPercent = (navigationPanelMinWidth/currentScreenWidth)*100;
		int minWidthInPercentInt = new Double(Math.ceil(minWidthInPercent)).intValue();
		return minWidthInPercentInt;
	}
	
	private int getNavigationPanelMinWidth() {
		// Each label is measured with a GC created on its own canvas, so that canvas's font is
		// used. Each GC is disposed straight away because it holds a native resource. The result
		// is 0 if both entry lists are empty.
		int maxWidth = 0;
		ArrayList entries = new ArrayList();
		entries.addAll(navigationComposite.getScenarioAnalysisViewComposite().getEntries());
		entries.addAll(navigationComposite.getDataManagerNavigationViewComposite().getEntries());
		for(int i=0;i<entries.size();i++) {
			CanvasComposite canvasComposite = (CanvasComposite)entries.get(i);
			GC gc = new GC(canvasComposite);
			Point stringExtent = gc.stringExtent(canvasComposite.getText());
			gc.dispose();
			int width = stringExtent.x;
			if (width > maxWidth) {
				maxWidth = width;
			}
		}
		return maxWidth;
	}

	private void showNavigationComposite(boolean show) {
		// Acts only when visibility actually changes. The page's existing FormData is edited in
		// place, so its top, right and bottom attachments are kept. This requires layoutNormal to
		// have already set that FormData. When hidden, the page attaches to the window's left edge
		// and takes the freed space.
		if (show && !navigationComposite.isVisible()) {
			FormData formData = (FormData)page.getLayoutData();		
			formData.left = new FormAttachment(navigationComposite);
			page.setLayoutData(formData);			
			navigationComposite.setVisible(true);
		} else if (!show && navigationComposite.isVisible()) {
			FormData formData = (FormData)page.getLayoutData();		
			formData.left = new FormAttachment(0,0);
			page.setLayoutData(formData);
			navigationComposite.setVisible(false);
		}
		// The shell is laid out even when the visibility did not change.
		getWindowConfigurer().getWindow().getShell().layout(true);
	}
	
	/**
	 * The shell is laid out first so the page has its new size. The page is then laid out with
	 * changed set to true, which discards cached child sizes.
	 */
	private void layout() {
 		getWindowConfigurer().getWindow().getShell().layout(true);
 		if (page!=null) {
 			((Composite)page).layout(true);
 		}
    }
	
	/**
	 * Keeps the banner in step with the views. When a view opens, its class selects the banner
	 * title and icon.
	 */
	class ViewPartOpenListener extends PartListener2Adapter {
		private IPartService partService;
	    
		public ViewPartOpenListener(IPartService partService) {
			this.partService = partService;
			partService.addPartListener(this);
		}
	    
		@Override
		public void partOpened(IWorkbenchPartReference partRef) {
			if (partRef instanceof IViewReference) {
				IViewReference viewReference = (IViewReference)partRef;
				// do not restore the part if it has not been created yet
				IWorkbenchPart part = viewReference.getPart(false);

				// getPart(false) returns null for a view that has not been created, and null
				// matches no instanceof test. Views not listed here, and uncreated ones, leave the
				// banner as it was.
				if (part instanceof WelcomeView) {
					// Only the welcome view's title has no icon. Every other listed view also sets
					// its image from ApplicationResources.
					String title = WELCOME_TO_SAS_MARKETING_OPTIMIZATION_5_1_txt;
					bannerComposite.setTitle(title);
				} else if (part instanceof InputDataView) {
					String title = DATA_MANAGER_INPUT_DATA_BANNER_TEXT_txt;
					bannerComposite.setTitle(title, ApplicationResources.getInstance().getInputDataImage16());
				} else if (part instanceof InputDataTemplateView) {
					String title = DATA_MANAGER_INPUT_DATA_TEMPLATE_BANNER_TEXT_txt;
					bannerComposite.setTitle(title, ApplicationResources.getInstance().getInputDataTemplateImage16());
				} else if (part instanceof RefreshScheduleView) {
					String title = DATA_MANAGER_REFRESH_SCHEDULE_BANNER_TEXT_txt;
					bannerComposite.setTitle(title, ApplicationResources.getInstance().getScheduledRefreshJobsImage16());
				} else if (part instanceof OptimizationGroupView) {
					String title = DATA_MANAGER_OPTIMIZATION_GROUP_BANNER_TEXT_txt;
					bannerComposite.setTitle(title, ApplicationResources.getInstance().getOptimizationGroupImage16());
				} else if (part instanceof ProjectsView) {
					String title = SCENARIO_ANALYSIS_PROJECTS_BANNER_TEXT_txt;
					bannerComposite.setTitle(title, ApplicationResources.getInstance().getProjectImage16());
				} else if (part instanceof OptimizationJobsView) {
					String title = SCENARIO_ANALYSIS_OPTIMIZATION_JOBS_BANNER_TEXT_txt;
					bannerComposite.setTitle(title, ApplicationResources.getInstance().getOptimizationJobsImage16());
				} else if (part instanceof ScheduledJobsView) {
					String title = SCENARIO_ANALYSIS_SCHEDULED_JOBS_BANNER_TEXT_txt;
					bannerComposite.setTitle(title, ApplicationResources.getInstance().getScheduledOptimizationJobsImage16());
				}
			}
		}
	    
		/**
		 * Removes this listener from the same part service it joined in the constructor. The
		 * advisor's dispose calls it.
		 */
		public void dispose() {
			if (partService != null) {
				partService.removePartListener(this);
			}
		}
	}

	/**
	 * Returns null until createWindowContents has run.
	 */
	public NavigationComposite getNavigationComposite() {
		return navigationComposite;
	}

}

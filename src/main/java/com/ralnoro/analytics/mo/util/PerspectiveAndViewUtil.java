package com.ralnoro.analytics.mo.util;

import com.ralnoro.analytics.mo.NavigationComposite;
import com.ralnoro.analytics.mo.navigation.views.NavigationView;
import com.ralnoro.analytics.mo.scenario.editor.ScenarioEditor;

import java.util.ArrayList;

import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;

/**
 * 
 * Helper methods to show, find and close perspectives, views and editors of the active workbench page.
 */
public class PerspectiveAndViewUtil {
	
	/**
	 * @param String perspectiveId
	 * @param String viewId
	 * @return whether or not the perspective/view were brought to focus
	 */
	public static boolean displayPerspectiveAndView(String perspectiveId, String viewId) {
		
		// Default: the perspective is switched only when it is not already the active one.
		boolean refreshPerspective = false;
		
		return displayPerspectiveAndView(perspectiveId, viewId, refreshPerspective); 
	}
	
	/**
	 * Shows the perspective (if not open or a refresh is requested) and then the view, prompting the user
	 * to save dirty scenario editors first.
	 *
	 * @param String perspectiveId
	 * @param String viewId
	 * @param boolean refreshPerspective
	 * @return whether or not the perspective/view were brought to focus
	 */
	public static boolean displayPerspectiveAndView(String perspectiveId, String viewId, boolean refreshPerspective) {
		
		boolean displayView = true;
		
		try {
		
			IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			
			// The perspective is switched when a refresh is requested or another perspective is
			// active. Dirty scenario editors are prompted for first.
			if(refreshPerspective || !isPerspectiveOpen(perspectiveId)) {
				
				if(isDirtyEditorsOpen()) {
					// False means the user cancelled or a save failed validation. The switch and
					// the view are then both skipped, and false is returned.
					displayView = promptUserToSaveChanges();
				}
				
				if(displayView) {
					// Editors and views of the old layout are closed before switching, so they do
					// not carry over into the new perspective.
					closeActiveViewsAndEditors();
					
					PlatformUI.getWorkbench().showPerspective(perspectiveId, workbenchWindow);
				}
			}
			
			if(displayView) {
				// This is checked again after a switch, because the new perspective may not
				// already show the view.
				if(!isViewOpen(viewId)) {
					
					if(isDirtyEditorsOpen()) {
						displayView = promptUserToSaveChanges();
					}
					
					if(displayView) {
						closeActiveViewsAndEditors();
						
						// Any other perspective id shows no view, but the method still returns
						// true.
						if("com.ralnoro.analytics.mo.perspectives.scenarioAnalysis".equals(perspectiveId)) {
							 displayScenarioAnalysisPerspectiveAndView(viewId);
						} else if("com.ralnoro.analytics.mo.perspectives.dataManager".equals(perspectiveId)) {
							 displayDataManagerPerspectiveAndView(viewId);
						} else if("com.ralnoro.analytics.mo.perspectives.welcome".equals(perspectiveId)) {
							 displayView(viewId);
						}
					}
				}
			}
			
		} catch(WorkbenchException ex) {
			// A failure from showPerspective or showView is printed, and false is returned
			// since the view did not appear.
			ex.printStackTrace();
			displayView = false;
		}
		
		return displayView;
	}
	
	private static boolean isDirtyEditorsOpen() {
		
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getDirtyEditors().length > 0;
	}
	
	/**
	 * Asks the user whether to save each dirty scenario editor.
	 * 
	 * @return false if saving failed validation or the user cancelled
	 */
	private static boolean promptUserToSaveChanges() {
		
		boolean displayView = true;
		
		IWorkbenchPage workbenchPage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		
		IEditorPart[] dirtyEditors = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getDirtyEditors();
		
		// Only scenario editors are prompted here. Other dirty editors are left to closeAllEditors
		// in closeActiveViewsAndEditors.
		for(int i = 0; i < dirtyEditors.length; i++) {
			if(dirtyEditors[i] instanceof ScenarioEditor) {
				ScenarioEditor scenarioEditor = (ScenarioEditor)dirtyEditors[i];

				int result = scenarioEditor.promptToSaveOnClose();
				
				// 0 = yes, 1 = no, 2 = cancel
				if(result == 0) {
					
					ArrayList errors = scenarioEditor.validateForSave();
					
					// On validation errors the editor stays open and dirty, and the remaining
					// dirty editors are not prompted.
					if(!errors.isEmpty()) {
						scenarioEditor.displayErrors(errors);
						
						displayView = false;
						break;
					}
					
					boolean confirm = false;
					boolean save = false;
					
					// No second confirmation is asked, since the user already chose to save. The
					// editor is then closed without saving again.
					workbenchPage.saveEditor(scenarioEditor, confirm);
					workbenchPage.closeEditor(scenarioEditor, save);
				} else if(result == 1) {
					
					boolean save = false;
					
					workbenchPage.closeEditor(scenarioEditor, save);
				} else if(result == 2) {
					// Cancel stops at this editor. Editors already saved or closed earlier in the
					// loop stay that way.
					displayView = false;
					
					break;
				}
			}
		}
		
		return displayView;
	}
	
	/**
	 * 
	 * @param perspectiveId
	 * @return whether the given perspective is the active one
	 */
	public static boolean isPerspectiveOpen(String perspectiveId) {
		
		IPerspectiveDescriptor perspectiveDescriptor = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getPerspective();
		
		// Only the active perspective counts; another perspective open in the same window gives
		// false.
		return perspectiveDescriptor.getId().equals(perspectiveId);
	}
	
	/**
	 * 
	 * @param viewId
	 * @return whether a view with the given id is open in the active page
	 */
	public static boolean isViewOpen(String viewId) {
		
		boolean open = false;

		IViewReference[] openViews = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getViewReferences();
		
		for(int i = 0; i < openViews.length; i++) {
			// getId is the primary id, so a view opened with a secondary id also matches.
			if(openViews[i].getId().equals(viewId)) {
				open = true;
				break;
			}
		}
		
		return open;
	}
	
	/**
	 * Shows the view and selects the matching entry in the navigation composite.
	 * 
	 * @param String viewId
	 * @throws PartInitException
	 */
	private static void displayScenarioAnalysisPerspectiveAndView(String viewId) throws PartInitException {
		
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		
		page.showView(viewId);
		
		// Keeps the navigation composite's selection in step with the shown view. Other ids are
		// shown without changing the selection.
		if(viewId.equals("com.ralnoro.analytics.mo.project.view")) {
			NavigationComposite.getInstance().selectProjectsView();
		} else if(viewId.equals("com.ralnoro.analytics.mo.optimizationjobs.view")) {
			NavigationComposite.getInstance().selectOptimizationJobsView();
		} else if(viewId.equals("com.ralnoro.analytics.mo.scheduledjobs.view")) {
			NavigationComposite.getInstance().selectScheduledOptimizationJobsView();
		}
	}
	
	/**
	 * Shows the view and selects the matching entry in the navigation composite.
	 * 
	 * @param String viewId
	 * @throws PartInitException
	 */
	private static void displayDataManagerPerspectiveAndView(String viewId) throws PartInitException {
		
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		
		page.showView(viewId);
		
		if(viewId.equals("com.ralnoro.analytics.mo.inputdata.view")) {
			NavigationComposite.getInstance().selectInputDataView();
		} else if(viewId.equals("com.ralnoro.analytics.mo.inputdatatemplate.view")) {
			NavigationComposite.getInstance().selectInputDataTemplateView();
		} else if(viewId.equals("com.ralnoro.analytics.mo.refreshschedule.view")) {
			NavigationComposite.getInstance().selectRefreshScheduleView();
		} else if(viewId.equals("com.ralnoro.analytics.mo.optimizationgroup.view")) {
			NavigationComposite.getInstance().selectOptimizationGroupView();
		}
	}
	
	/**
	 * 
	 * @param String viewId
	 * @throws PartInitException
	 */
	public static void displayView(String viewId) throws PartInitException {
		
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		
		page.showView(viewId);
	}
	
	/**
	 * 
	 * @param viewId
	 * @return the view with the given id in the active page, or null
	 */
	public static IViewPart getView(String viewId) {
		
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		
		IViewPart viewPart = page.findView(viewId); 
		
		return viewPart;
	}
	
	/**
	 * 
	 * @param String viewId
	 * @throws PartInitException
	 */
	public static void closeView(String viewId) throws PartInitException {
		
		IViewPart viewPart = getView(viewId);
		
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		
		page.hideView(viewPart);
	}
	
	private static void closeActiveViewsAndEditors() {
		
		IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		
		boolean save = true;
		
		// save=true asks the workbench to save dirty contents before the editors close.
		activePage.closeAllEditors(save);
		
		// close all views except the NavigationView
		IViewReference viewReferences[] = activePage.getViewReferences();
		
		if(viewReferences != null && viewReferences.length > 0) {
			for(int i = 0; i < viewReferences.length; i++) {
				// getView(false) does not restore views that were never created, so those
				// references give null and stay open.
				IViewPart viewPart = viewReferences[i].getView(false);

				// The NavigationView is kept open across perspective and view changes.
				if(viewPart != null && !((Object)viewPart instanceof NavigationView)) {
					activePage.hideView(viewPart);
				}
			}
		}
	}
	
	/**
	 * 
	 * @param workbenchPage
	 * @param secondaryId
	 * @return the first view with the given secondary id, or null
	 */
	public static IViewPart getViewPartViewSecondaryId(IWorkbenchPage workbenchPage, String secondaryId) {
		
		IViewPart viewPart = null;

		IViewReference[] viewReferences = workbenchPage.getViewReferences();

		for(int i = 0; i < viewReferences.length; i++) {

			IViewReference viewReference = viewReferences[i];
			
			String tempSecondaryId = viewReference.getSecondaryId();
			
			// A view with no secondary id never matches, and a null argument never matches either,
			// so null is returned.
			if(!StringUtil.isEmpty(tempSecondaryId) && tempSecondaryId.equals(secondaryId)) {
				boolean restore = false;
				
				// If the matching view has not been created yet, this is null and the search still
				// stops here.
				viewPart = viewReference.getView(restore);
				
				break;
			}
		}

		return viewPart;
	}
	
	public static boolean isEditorOpen() {
		
		IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		
		return activePage.getEditorReferences().length > 0;
	}
	
	public static int getNumberOpenEditors() {

		IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();

		return activePage.getEditorReferences().length;
	}
	
	/**
	 * Counts every open view, the NavigationView included.
	 */
	public static boolean isViewOpen() {
		
		IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();

		return activePage.getViewReferences().length > 0;
	}
	
	public static int getNumberOpenViews() {

		IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();

		return activePage.getViewReferences().length;
	}

}

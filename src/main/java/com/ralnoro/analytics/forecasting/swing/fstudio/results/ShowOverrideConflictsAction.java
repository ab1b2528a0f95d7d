/*
 * Reruns the current project stage for reconciliation, fires a tag 9 project event, then shows
 * either a modal override-conflicts dialog or a separate window of reconciliation failures. The
 * enable flag holds the user's RECONCILE_FORECASTS permission and is read from the session holder
 * in the constructor and from ID 11 tag 0 events. The flag must be true before ID 0 events, or ID
 * 11 and other events, change the action's enabled state. From ID 0 events the action is enabled
 * when the project has a hierarchy, reconciliation is on and the stage differs from the expected
 * final stage. Other events re-check only the last two conditions. The project and session holders
 * are replaced by events and read by actionPerformed and the dialog applications it builds.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSessionException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflicts;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideStatus;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingRichApplication;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.MSLEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ModelRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;
import java.util.SortedSet;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JToolBar;

public class ShowOverrideConflictsAction extends AbstractAction implements  ReceiverAction {
	
	/**
	 * Set by showConflicts and showFailures just before the dialog application is built, and read
	 * by its view; null means there is nothing of that kind to display.
	 */
	private OverrideConflicts conflicts;
	private SortedSet failures = null;
	private ForecastingProjectHolder projectHolder;
	private ForecastingSessionHolder sessionHolder;
		
	
	protected static ResourceBundle rb= ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.resources");
	/**
	 * Defaults to false, so without a session holder or after a failed lookup the action never
	 * becomes enabled.
	 */
	private boolean enable;
	
	
	public ShowOverrideConflictsAction() {
		super();
		// Starts disabled until a project event enables it.
		setEnabled(false);	
	}
	
	public ShowOverrideConflictsAction(ForecastingProjectHolder projectHolder , ForecastingSessionHolder sessionHolder ) {
		this();
		this.projectHolder = projectHolder;
		this.sessionHolder = sessionHolder;
		

		if (this.sessionHolder != null){
			try {
				// A ForecastingSessionException here is ignored, leaving the permission flag
				// false.
				enable = this.sessionHolder.getUserDescription().actions.get(UserAction.RECONCILE_FORECASTS).booleanValue();
			} catch (ForecastingSessionException e) {
				
			}		
		}
		
				
	}



	public void actionPerformed(ActionEvent ae) {
		
		try {
			rb.getString("ShowOverrideConflictsAction.ReconcilingHierarchy.txt");
			
			// The busy indicator is set before the stage task runs. It is cleared both after the
			// event fires and in the catch, so a failed run does not leave it on.
			BusyStateIndicator.setBusy(true,rb.getString("ShowOverrideConflictsAction.busyStateIndicator.msg1.txt"),rb.getString("ShowOverrideConflictsAction.busyStateIndicator.title1.txt"));
		
			projectHolder.run(projectHolder.getTaskToRunAtCurrentStage(false));
			
			// Tag 9 ID 0 events make ResultView refresh its customizer, then enable or rebuild its
			// views.
			ProjectEvent reconciledEvent = projectHolder.createDomainEvent(9);
			reconciledEvent.fire();
			
			BusyStateIndicator.setBusy(false);
			
			// The project's forceConflictResolution answer chooses the conflicts dialog; otherwise
			// the combined failures window is shown.
			if(projectHolder.forceConflictResolution())
				showConflicts(ae);
			else
				showFailures(ae);
		} catch (ForecastingProjectException ex) {
				BusyStateIndicator.setBusy(false);
				if(!ApplicationErrorHandler.handleException(ex)){
					GenericOptionPane.showErrorDialog(rb.getString("Results.errorDialog.message.txt"), rb.getString("Results.errorDialog.title.txt"), ex);
				}
			
		}
	}
	
	private void showConflicts(ActionEvent ae) {
		try {
			
			int currentStage = projectHolder.getStage();
			// At stage 8 or above no dialog is shown.
			if(currentStage>=8)
				return;
		
			conflicts = projectHolder.getStatisticalOverrideConflicts();
			
			// With no conflict roots the dialog is skipped.
			if(conflicts.getConflictRoots().size() == 0)
				return;
				
			// The anonymous application builds its view once on the first getView call and makes
			// its dialog window non-resizable.
			SwingDialogApplication showConflicts = new SwingDialogApplication() {
				private View view;
				protected void init() {
				
				}
				public View getView() {
					if (view==null)
						view =new OverrideConflictsView(conflicts, sessionHolder,false);
			
					return view;
				}
				protected Window getApplicationWindow () {
					JDialog dialog = (JDialog)super.getApplicationWindow();
					dialog.setResizable(false);
					return dialog;
				}
			};
			
			showConflicts.setTitle(rb.getString("ShowOverrideConflictsAction.override.conflicts.txt"));
			ModalViewAction action = new ModalViewAction(showConflicts);
			// Showing is handed to ModalViewAction with the same ActionEvent.
			action.actionPerformed(ae);
			
		} catch (ForecastingProjectException ex) {
			if(!ApplicationErrorHandler.handleException(ex)){
				GenericOptionPane.showErrorDialog(rb.getString("Results.errorDialog.message.txt"), rb.getString("Results.errorDialog.title.txt"), ex);
			}
		}
	}
	
	private void showFailures(ActionEvent ae) {
		try {
			
			int currentStage = projectHolder.getStage();
			if(currentStage >= 8)
				return;
			
			// Each list is fetched only when its display is enabled and something is present. For
			// example, failure display on but no failure present leaves failures null, and the
			// window then gets conflicts only.
			OverrideStatus status = projectHolder.getStatisticalOverrideStatus();
			
			// if failure display enabled and failure is present
			if(status.isFailureDisplayEnabled() && status.isFailurePresent()){
				failures = projectHolder.getStatisticalOverrideReconciliationFailures();
			}else{
				failures = null;
			}
			
			// if conflict display enabled and conflict is present
			if(status.isConflictDisplayEnabled() && status.isConflictPresent()){
				conflicts = projectHolder.getStatisticalOverrideConflicts();				
			}else{
				conflicts = null;
			}
			
			// The window has no menu bar, status bar or toolbars, and close does nothing extra.
			SwingRichApplication showReconciliationFailures = new SwingRichApplication(2){
					
				private View view;
				private ClassLoader cl;				// resource loader		
				
				protected void init() {
					// The class loader is captured in init and used by getView to load the window
					// icon.
					cl = getClass().getClassLoader();
				}
				
				public View getView() {

					if (view==null){

						JFrame owner = null;
						if (getApplicationWindow() instanceof JFrame)	
							owner = (JFrame) getApplicationWindow();
						view = new ReconciliationFailuresView(conflicts, failures, sessionHolder, projectHolder);		
						owner.setIconImage(new ImageIcon(cl.getResource("images/Forcaststdo16.gif")).getImage());
						owner.setLocation(400, 300);
					}
					return view;
				}
				
				protected JMenuBar getMenuBar() {
					return null;
				}
				
				protected JComponent getStatusBar() {
					return null;
				}
				
				protected JToolBar[] getToolBars() {
					return null;
				}
				
				public void close() {
				// nothing to do
				}
			};
			
			showReconciliationFailures.setTitle(rb.getString("ShowReconciliationFailuresAction.ReconciliationFailuresTitle.txt"));
			showReconciliationFailures.show();
			
		} catch (ForecastingProjectException ex) {
			if(!ApplicationErrorHandler.handleException(ex)){
				GenericOptionPane.showErrorDialog(rb.getString("Results.errorDialog.message.txt"), rb.getString("Results.errorDialog.title.txt"), ex);
			}
		}
	}
	
	
	
	
	public Class[] getReceivableEvents() {		
		// These are the event kinds processEvent receives.
		return new Class[] {SessionEvent.class,ProjectEvent.class, ForecastableUnitEvent.class,  MSLEvent.class, ModelRepositoryEvent.class};
	}

	
	public void processEvent(DomainEvent event) {
			
		 // For project events, tags 7 and 1 drop the project. Any other tag looks up the event's
		 // project; if the lookup fails, no project is held.
		 if (enable && (event.getID()==0)) {
			if (event.getTag()==7 || event.getTag()==1){
				projectHolder = null;
			}else{
				ForecastingProject project = (ForecastingProject) event.getDomainObject();
				try {
					projectHolder=DomainHolderMap.getProjectHolder(project);
				} catch (ForecastingException e) {
					projectHolder = null;
				}
			}

			if(projectHolder == null){
				setEnabled(false);
			}else{
				try{
					boolean hrtPresent;
					// Tag 1 is treated as having no hierarchy, so the action is disabled for it.
					if (event.getTag()==1){
						hrtPresent = false;
					}else{
						hrtPresent = projectHolder.getDataSpecificationHolder().isHierarchyPresent();
					}
					if(hrtPresent){
						// For example, with a hierarchy, reconciliation on, stage 5 and expected
						// final stage 7, the action is enabled; once the stage reaches 7 it is
						// disabled.
						setEnabled(projectHolder.getReconciliationState() && (projectHolder.getStage() != projectHolder.getExpectedFinalStage()));
					}else{
						setEnabled(false);
					}
				}catch(ForecastingException ex){
					setEnabled(false);
				}
			}
		 }else if((event.getID()==11)&&(event.getTag()==0)){
		 		// This branch is not gated by the permission flag and refreshes it; when the user
		 		// context is null the flag keeps its previous value.
		 		ForecastingSession session= (ForecastingSession)event.getDomainObject();
		 		try {
		 			sessionHolder=DomainHolderMap.getSessionHolder(session);	
		 			UserContext context = session.getUserDescription();
		 			if (context!=null)
					    enable = context.actions.get(UserAction.RECONCILE_FORECASTS).booleanValue();
				} catch (ForecastingException e) {
					if(!ApplicationErrorHandler.handleException(e)){
						GenericOptionPane.showErrorDialog(rb.getString("Results.errorDialog.message.txt"), rb.getString("Results.errorDialog.title.txt"), e);
					}
				}				
		 } else {
				// ID 11 with tag 1 drops the project and disables the action. Other events recompute
				// the enabled state only when a project is held; otherwise the state is left as it was.
				if ((enable) &&(event.getID()==11)&&(event.getTag()==1)){
					projectHolder=null;
					setEnabled(false);
				}	
				
				try {
					// Recomputes the enabled state from reconciliation state and stage without the
					// hierarchy check used for ID 0 events.
					if (enable && (projectHolder !=null)) {

						setEnabled(projectHolder.getReconciliationState() && (projectHolder.getStage() != projectHolder.getExpectedFinalStage()));
					} 
				} catch (ForecastingProjectException e) {
					setEnabled(false);
				}

		}
	}

}

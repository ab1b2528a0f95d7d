/*
 * Shows forecast results in a composite view whose details table and summary plot share one
 * customizer. The constructor subscribes to domain events, restores a saved split-pane divider
 * position and starts the view disabled. processEvent caches a session holder from ID 11 tag 0
 * events and uses it on later ID 8 and ID 0 events to refresh preferences. On ID 0 events it also
 * enables, clears, rebuilds or resets the child views, and forwards most events to the superclass.
 * savePreferences writes the divider location under the key the constructor reads.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.ReceiverView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.customizer.Customizable;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.MSLEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ModelRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.PreferencesEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.PreferencesHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.preference.PreferenceListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.preference.PreferenceManager;

import java.awt.Component;
import java.util.Hashtable;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class ResultView extends CompositeView implements ReceiverView, PreferenceListener{
	/**
	 * One instance is handed to both child views, so preference and display changes made through
	 * it reach the table and the plot together.
	 */
	ForecastingViewCustomizer _customizer;
	private ForecastingSessionHolder sessionHolder;
	private PreferencesHolder preferencesHolder;
	/**
	 * Parent component for the dialogs this view raises; setCustomizerDetails repoints it to the
	 * summary view's component before prompting.
	 */
	Component myView;
	
	private static ResourceBundle rb= ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.resources");
	
	Hashtable m_preference = null;	
	
	public ResultView() {
		//register for receivable events
		SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());
		
		// The saved divider position is applied only for a client instance that is not new;
		// otherwise the superclass default stays.
		m_preference = PreferenceManager.getInstance().getPreferences(this, "FORECASTING_VIEW");		
		if (m_preference != null && !PreferenceManager.getInstance().isNewClientInstance()) {
			if (m_preference.containsKey("RIGHTPANELOCATION")) {
		    	String tempString = (String) m_preference.get("RIGHTPANELOCATION");			    	
		    	if (tempString != null) {
		    		// The value is a string because savePreferences stores it with toString, so
		    		// "250" becomes divider location 250.
		    		setM_splitPaneDividerLocation(new Integer(tempString));		
		    	}
		    }		    
		}
		
		myView = getViewComponent();
						
		_customizer = new ForecastingViewCustomizer();
		detailsTableView.setCustomizer (_customizer);
		summaryView.setCustomizer(_customizer);
		summaryView.setDetailsTableView(detailsTableView);
		//this view stays dormant until a project event enables it
		setEnabled(false);
	}
	
		
	// Called by the event dispatcher; updates the customizer and the child
	// views according to the event's ID and tag.
	public void processEvent(DomainEvent event) {
		// Cached for later events; a failed lookup leaves it null, which makes the ID 8 branch and
		// both customizer updates in the ID 0 branches do nothing.
		if (event.getID() == 11 && event.getTag() == 0) {
			ForecastingSession session= (ForecastingSession)event.getDomainObject();
			if ((session != null))
				try {
					sessionHolder=DomainHolderMap.getSessionHolder(session);
				} catch (ForecastingException e) {
					sessionHolder=null;
				}
		}
		
		// No else follows, so an ID 8 event also falls through to the final else and reaches the
		// superclass.
		if (event.getID() == 8) {
			if (sessionHolder != null)
			try {
				preferencesHolder= sessionHolder.getPreferencesHolder();
				_customizer.setUserPreferences(preferencesHolder);				
				detailsTableView.reloadView();
				summaryView.reloadView();
			} catch (ForecastingException e) {
				e.printStackTrace();
				GenericOptionPane.showMessageDialog(myView, e.getLocalizedMessage(), rb.getString("Results.errorDialog.title.txt"), JOptionPane.ERROR_MESSAGE);
			}
		}
		if (event.getID() == 0) {
			// Tag 1 records the summary view's current plot option in the customizer, then
			// disables the view and clears its unit; this tag is not forwarded to the superclass.
			if (event.getTag() == 1) {
				try {
					preferencesHolder= sessionHolder.getPreferencesHolder();
					_customizer.setUserPreferences(preferencesHolder);
					_customizer.setPlotDisplayOptionValue(summaryView.getPlotDisplayOption());
				} catch (ForecastingException e) {
					e.printStackTrace();
				}
				setEnabled(false);
				setUnit((ForecastableUnitHolder) null);
			} else if (event.getTag() != 0 && event.getTag() != 5) {
				// Tags 2, 3, 4 and 9 refresh the customizer with prompting; any tag other than
				// these and 0, 1 or 5 is only forwarded.
				if (event.getTag() != 2 && 
						event.getTag() != 3 && 
						event.getTag() != 4 && 
						event.getTag() != 9) {
					super.processEvent(event);
				} else {
					ForecastingProject project = (ForecastingProject) event.getDomainObject();
					if ((sessionHolder != null) && (project != null)) {
						setCustomizerDetails(true);
					}
					// The first such event only enables the view; later ones, while it is already
					// enabled, rebuild the table model and reset the graph instead.
					if (!isEnabled()) {
						setEnabled(true);
					} else {
						detailsTableView.rebuildModel();
						summaryView.resetGraph();
					}
					super.processEvent(event);
				}
			} else {
				// Tags 0 and 5 refresh the customizer without prompting, rebuild the table,
				// reapply the plot option and reset the graph, but only when a session and a
				// project are both present.
				ForecastingProject project = (ForecastingProject) event
						.getDomainObject();
				if ((sessionHolder != null) && (project != null)) {
					setCustomizerDetails(false);
					detailsTableView.rebuildModel();
					summaryView.setPlotDisplayOption();
					summaryView.resetGraph();

				}
				super.processEvent(event);
			}
		} else{
			super.processEvent(event);
		}
	}


	/**
	 * Copies the preferences and the current project's hierarchy, reconciliation and
	 * model-component flags into the customizer. With prompting on, hierarchy present,
	 * reconciliation on and a statistical plot, a yes/no dialog switches to the reconciled plot
	 * only on YES. With hierarchy present, reconciliation off and a reconciled plot, a warning is
	 * shown and the switch to statistical is forced. With no hierarchy, nothing is asked. A
	 * ForecastingException stops the sequence midway, so the customizer may be only partly
	 * updated.
	 */
	void setCustomizerDetails(boolean askForOptionChange) {
		try {
			preferencesHolder = sessionHolder.getPreferencesHolder();
			_customizer.setUserPreferences(preferencesHolder);

			ForecastingProjectHolder projectHolder = sessionHolder.getCurrentProject(); 
			boolean hierarchyPresent = projectHolder.getDataSpecificationHolder().isHierarchyPresent();
			_customizer.setShowHierarchy(hierarchyPresent);
			boolean showRecon = projectHolder.getReconciliationState();
			_customizer.setShowReconciliation(showRecon);
			_customizer.setShowModelComponents(projectHolder.areModelComponentsGenerated());
			
			if (askForOptionChange){
				if (hierarchyPresent && showRecon && !_customizer.isPlotShowingReconciled()){
					//change from statistical to reconciled display option
					BusyStateIndicator.setBusy(false);
					myView = summaryView.getViewComponent();
					int input = GenericOptionPane.showConfirmDialog(myView, rb.getString("ResultView.displayForecast.confirm.message.txt"), rb.getString("ResultView.displayForecast.title.txt"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
					if (input==JOptionPane.YES_OPTION){
						_customizer.setPlotShowingReconciled();
					}
				}else if (hierarchyPresent && !showRecon && _customizer.isPlotShowingReconciled()) {
					//change from reconciled to statistical display option
					BusyStateIndicator.setBusy(false);
					myView = summaryView.getViewComponent();
					GenericOptionPane.showMessageDialog(myView, rb.getString("ResultView.plotModel.message.txt"), rb.getString("Results.errorDialog.title.txt"), JOptionPane.WARNING_MESSAGE);
					_customizer.setPlotShowingStatistical();
				}
			}
			
		} catch (ForecastingException e) {
			// ignored
		}		
							
	}
	
	
	//the event classes this view registers to receive
	public Class[] getReceivableEvents() {
		// The constructor registers these seven classes; processEvent only receives events of
		// these kinds.
		Class[] events = new Class[7];
		events[0] = ForecastableUnitEvent.class;
		events[1] = ProjectEvent.class;
		events[2] = ModelRepositoryEvent.class;
		events[3] = HierarchySelectionEvent.class;
		events[4] = PreferencesEvent.class;
		events[5] = MSLEvent.class;
		events[6] = SessionEvent.class;		
		return events;
	}
	
	ForecastableUnitHolder getCurrUnitHolder(){
		// The unit holder comes from the superclass and is the one set through setUnit, so it is
		// null after an ID 0 tag 1 event.
		return _unitHolder;
	}

	

	
	Customizable getCustomizable(){
		// Each call wraps the same shared customizer in a new object.
		return new CustomizeForecastingView(_customizer);
	}

	ForecastingViewCustomizer getCustomizer() {
		return _customizer;
	}
	
	public DetailsTableView getDetailsTableView(){
		return this.detailsTableView;
	}
	
	public Hashtable savePreferences() {		
		Hashtable table = new Hashtable();			
		// Stored as a string so the constructor's cast to String succeeds when it reads the value
		// back.
		table.put("RIGHTPANELOCATION",new Integer(splitPane.getDividerLocation()).toString()); 		
		return table;
	}	

	
}

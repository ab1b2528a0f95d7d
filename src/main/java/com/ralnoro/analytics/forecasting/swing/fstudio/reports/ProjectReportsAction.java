/*
 * Opens the reports dialog for the current session and selected unit, and keeps both up to date
 * from domain events. processEvent uses a session event to look up the session holder and whether
 * the user may use reports. Only once that capability is granted does it pass project events to a
 * DefaultProjectEventHandler and record the unit from hierarchy selections. actionPerformed then
 * builds a fresh ReportsApplication from the holders last recorded and shows it through a
 * ModalViewAction.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.reports;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public class ProjectReportsAction extends AbstractAction implements ReceiverAction {

	
	ForecastingSessionHolder _sessionHolder = null;
	ForecastableUnitHolder _unitHolder = null;
	/**
	 * Created once per action and handed to every dialog it opens, so anything the reports view
	 * keeps in it outlasts a single dialog.
	 */
	private ArrayList<ReportsView.ReportHistoryData> reportHistoryList;
	/**
	 * Set only by session events. It is false until one arrives or after a lookup fails, and while
	 * false the project and hierarchy branches ignore their events.
	 */
	private boolean isCapable;
	
	public ProjectReportsAction() {
		super();
		// Only this constructor starts disabled; the named constructors keep the default enabled
		// state.
		setEnabled(false);
		createReportsList();
	} 
	public ProjectReportsAction(String name) {
		super(name);
		createReportsList();
	}
	
	public ProjectReportsAction(String name, Icon icon) {
		super(name, icon);
		createReportsList();
	}
	
	private void createReportsList() {
		this.reportHistoryList = new ArrayList<ReportsView.ReportHistoryData>();
	}
	
	public void actionPerformed(ActionEvent e) {	
		// Either holder may still be null here if no session or unit lookup has succeeded yet.
		ReportsApplication app = new ReportsApplication(_sessionHolder, _unitHolder, reportHistoryList);
		ModalViewAction action = new ModalViewAction(app);
		action.actionPerformed(e);

	}

	public void processEvent(DomainEvent event) {
        // 11/0: session selected, 0: project event, 2: hierarchy selection
        if(event.getID() == 11 && event.getTag() == 0) {
   			ForecastingSession session = (ForecastingSession) event.getDomainObject();
    		try {
     			_sessionHolder = DomainHolderMap.getSessionHolder(session);
     			isCapable = _sessionHolder.getUserDescription().actions.get(UserAction.USE_REPORTS).booleanValue();
      		} catch (ForecastingException e) {
      			// A failed lookup clears both the holder and the capability, so an earlier session
      			// is not kept after an error.
      			_sessionHolder = null;
      			isCapable = false;
    		}
    	} else if(isCapable && event.getID() == 0){

    		DefaultProjectEventHandler handler = new DefaultProjectEventHandler(this);
    		handler.processEvent(event);
 
     	} else if(isCapable && event.getID() == 2) {
    		ForecastableUnit unit = (ForecastableUnit)event.getDomainObject();
    		try {
    			_unitHolder = DomainHolderMap.getUnitHolder(unit);
    		} catch(ForecastingException ex) {
    			_unitHolder = null;
    		}
    	}
	}
	
	public Class[] getReceivableEvents() {		
        return new Class [] { SessionEvent.class, HierarchySelectionEvent.class, ProjectEvent.class };		
	}
}

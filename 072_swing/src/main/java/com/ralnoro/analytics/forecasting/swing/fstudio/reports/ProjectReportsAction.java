/*
 * Opens the reports dialog for whichever forecasting session and unit this action last heard about
 * through domain events. processEvent stores a session holder for events with ID 11 and tag 0 and
 * a unit holder for ID 2, and hands ID 0 events to DefaultProjectEventHandler. actionPerformed
 * then builds a ReportsApplication from the current holders and the history list and runs it
 * through ModalViewAction. The history list is created once per action, so every dialog this
 * action opens gets the same list instance.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.reports;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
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
     * Created once by every constructor and passed to each ReportsApplication, so any report
     * history kept in it outlives a single dialog.
     */
    private ArrayList<ReportsView.ReportHistoryData> reportHistoryList;

    /**
     * Only this constructor starts disabled; the named constructors keep AbstractAction's default
     * of enabled.
     */
    public ProjectReportsAction() {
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
        reportHistoryList = new ArrayList<ReportsView.ReportHistoryData>();
    }

    public void actionPerformed(ActionEvent e) {
        // Either holder may still be null, either because no matching event has arrived yet or
        // because the last lookup failed; it is passed on as is.
        ReportsApplication app = new ReportsApplication(_sessionHolder, _unitHolder, reportHistoryList);
        ModalViewAction action = new ModalViewAction(app);
        action.actionPerformed(e);
    }

    public void processEvent(DomainEvent event) {
        if (event.getID() == 11
                && event.getTag() == 0) {
            // The cast assumes the event carries a ForecastingSession; any other domain object
            // throws ClassCastException.
            ForecastingSession session = (ForecastingSession) event.getDomainObject();
            // If the lookup throws ForecastingException, the session holder is cleared.
            try {
                _sessionHolder = DomainHolderMap.getSessionHolder(session);
            } catch (ForecastingException ex) {
                _sessionHolder = null;
            }

        } else
        if (event.getID() == 0) {
            // The handler is given this action so that it can act on it for project events.
            DefaultProjectEventHandler handler = new DefaultProjectEventHandler(this);
            handler.processEvent(event);

        } else if (event.getID() == 2) {
            // The cast assumes the event carries a ForecastableUnit.
            ForecastableUnit unit = (ForecastableUnit) event.getDomainObject();
            // If the lookup throws ForecastingException, the unit holder is cleared.
            try {
                _unitHolder = DomainHolderMap.getUnitHolder(unit);
            } catch (ForecastingException ex) {
                _unitHolder = null;
            }
        }
    }

    public Class[] getReceivableEvents() {
        // A new array is built on each call, so callers cannot change the set this action keeps.
        Class[] receivableEvents = new Class[3];
        receivableEvents[0] = SessionEvent.class;
        receivableEvents[1] = HierarchySelectionEvent.class;
        receivableEvents[2] = ProjectEvent.class;
        return receivableEvents;
    }
}

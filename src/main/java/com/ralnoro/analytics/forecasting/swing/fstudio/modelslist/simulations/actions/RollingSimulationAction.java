/*
 * Swing action that opens a modal rolling simulation dialog for the fitted model set on it. At
 * construction it registers for project and session domain events and starts disabled.
 * processEvent and the setters keep the project, preferences, unit and session fields current.
 * actionPerformed reads those fields to build a FormatHelper, then shows the dialog through
 * ModalViewAction. The preferences lookup uses whatever session is stored at that moment, so the
 * order in which session and project events arrive decides which session it uses.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.actions;

import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.FormatHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.PreferencesHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.RollingSimulationDialog;
import com.ralnoro.graphics.silk.base.BaseElementComponent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

@SuppressWarnings("serial")
public class RollingSimulationAction extends AbstractAction implements DomainEventReceiver {

	/**
	 * The holders are read each time actionPerformed builds its FormatHelper. The fitted model
	 * holder comes only from its setter; the other holders can also be replaced by processEvent.
	 */
	ForecastableUnitHolder _unitHolder;
	ForecastingProjectHolder _projectHolder;
	FittedModelHolder _fittedModelHolder;
	/**
	 * Created once in the constructor and passed to every dialog, so each opening of the dialog
	 * draws into this same component.
	 */
	BaseElementComponent graph;
	PreferencesHolder _preferencesHolder;
	FormatHelper helper;
	ForecastingSession session;

	public RollingSimulationAction(Icon icon) {
		super("Rolling simulation", icon);
		
		// Registers this action for the event classes listed by getReceivableEvents, which are
		// project and session events.
		SubscriptionTokenFactory.createToken().register(this, this.getReceivableEvents());
		graph = new BaseElementComponent();
        setEnabled(false);
	}


	public FittedModelHolder getFittedModel() {
		return _fittedModelHolder;
	}
	
	public void setFittedModel(FittedModelHolder modelHolder) {
		_fittedModelHolder = modelHolder;
	}

	/**
	 * Builds a new FormatHelper from the current holders on every call, so holder changes made
	 * since the last run are used. The busy cursor is cleared once the modal action returns.
	 */
	public void actionPerformed(ActionEvent e) {
		BusyStateIndicator.setCursorBusy(false);
		BusyStateIndicator.setCursorBusy(true);
		helper = new FormatHelper(_projectHolder, _preferencesHolder, _unitHolder);
		RollingSimulationDialog dialog = new RollingSimulationDialog(helper, _fittedModelHolder, graph);
		ModalViewAction modal = new ModalViewAction(dialog);
		// The modal view action is run with the same event that triggered this action.
		modal.actionPerformed(e);
		BusyStateIndicator.setCursorBusy(false);

	}

	public void setUnitHolder(ForecastableUnitHolder holder) {
		this._unitHolder = holder;
	}

	@Override
	public Class[] getReceivableEvents() {
		return new Class[] {ProjectEvent.class, SessionEvent.class};
	}


	@Override
	public void processEvent(DomainEvent event) {
		try {
		// Project event branch: it casts the domain object to a project, looks up that project's
		// holder, and then looks up preferences for the session stored by an earlier session
		// event.
		if (event.getID() == 0 && (event.getTag() == 0 || event.getTag() == 5)) {
			ForecastingProject project = (ForecastingProject) event.getDomainObject();
			_projectHolder = DomainHolderMap.getProjectHolder(project);
			_preferencesHolder = DomainHolderMap.getPreferencesHolder(session);
		}
		
		// Session event branch: it only stores the session; holders that were already looked up
		// are not refreshed here.
		if (event.getID() == 11 && event.getTag() == 0) {
			session = (ForecastingSession) event.getDomainObject();		
		}
		
		} catch (ForecastingException e) {
			// A failed lookup is printed. Any field assigned before the failing call keeps its new
			// value; later fields keep their old values.
			e.printStackTrace();
		}
		
	}

	/**
	 * Replaces the project holder and looks up preferences again for the stored session. If that
	 * lookup fails, the project holder is still replaced and the old preferences holder is kept.
	 */
	public void setProjectHolder(ForecastingProjectHolder projectHolder) {
		_projectHolder = projectHolder;

		try {
			_preferencesHolder = DomainHolderMap.getPreferencesHolder(session);
		} catch (ForecastingException fe) { 
			fe.printStackTrace();
		}
	}

}

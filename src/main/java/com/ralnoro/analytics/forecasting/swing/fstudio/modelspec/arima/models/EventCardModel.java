/*
 * Builds and saves the event rows of the ARIMA inputs table and keeps that table in step with
 * changes to the event repository. createAdapters wraps every event in the context. It marks those
 * whose names are saved for the model and attaches their predictor and a transfer-function summary
 * string. save clears the event predictors and, when OK was pressed, the context's events, then
 * adds back a predictor for each row in the table's result. processEvent reacts to repository
 * notifications by pushing a new or updated event into the table, after which the screen refreshes
 * its name.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models;

import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.EventRepository;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.model.support.BoxCoxTransform;
import com.ralnoro.analytics.forecasting.client.api.model.support.DelayDifference;
import com.ralnoro.analytics.forecasting.client.api.model.support.Polynomial;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.model.support.Transform;
import com.ralnoro.analytics.forecasting.client.api.models.xmlsupport.TSFilter;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EventRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.EventRepositoryHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.ModelSpecificationScreen;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.ForecastingEventAdapter;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class EventCardModel extends InputCardModel implements DomainEventReceiver {

	private ModelContext context;
	private ModelSpecificationScreen screen;
	/**
	 * Passed along with every table change fired from processEvent; it is null until
	 * setEditedEventsName is called.
	 */
	private String editedEventsName ;
	public EventCardModel(ModelContext context) {
		// set the context from the base to this class
		super(context);

		// keep the context for special cases here
		this.context = context;

		// Registration lets processEvent receive the event classes listed by getReceivableEvents.
		SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.InputCardModel#save()
	 */
	public void save() {

		saveEvents();
	}

	/**
	 * save the events selected in the table model.
	 */
	protected void saveEvents() {

		// Remove all the events from context first, then add selected ones back
		removeAllEvents();

		// All events in the table model
		ArrayList eventsToSave = getTableModel().getResult();

		ForecastingEventAdapter adapter = null;

		Predictor predictor = null;

		for (int index = 0; index < eventsToSave.size(); index++) {
			adapter = (ForecastingEventAdapter) eventsToSave.get(index);

			try {
				predictor = adapter.getPredictor();

				// A row added without a predictor gets a fresh one, stored back on the adapter so
				// a second save reuses it.
				if (predictor == null) {
					predictor = new Predictor();
					adapter.setPredictor(predictor);
				}

				// The predictor is keyed by the event's system name, which is the name
				// getPredictor uses to find it when the card is rebuilt.
				predictor.setEventSymbol(adapter.getSystemName());
				addPredictorToModelSpec(predictor);

				// Predictors always go into the specification, but the context's event list is
				// only rebuilt on OK, matching the clearing in removeAllEvents.
				if (getContext().isOkPressed()) {
					getContext().addEvent(adapter);
				}
			} catch (Exception exp) {
				// A failure on one row is printed and the loop moves on, so the remaining rows are
				// still saved.
				exp.printStackTrace();
			}
		}
	}

	/**
	 * Add predictor to model specification
	 * 
	 * @param predictor
	 */
	protected void addPredictorToModelSpec(Predictor predictor) {

		// the model is always the same (for this code facture) and configured, so cast
		ARIMAXModelSpecification arima = null;

		// Get the current models
		arima = (ARIMAXModelSpecification) getContext().getModelSpecification();

		// Add predictor to models specification
		arima.addPredictor(predictor);
	}

	/**
	 * Remove all the events
	 */
	protected void removeAllEvents() {

		// The context's events are cleared only on OK, while the specification's event predictors
		// are removed on every save.
		if (getContext().isOkPressed())
			getContext().removeEvents();

		// Remove all predictors from model specifications
		removeAllEventsFromModelSpec();
	}

	/**
	 * Remove all the predictors for the model specifications
	 * 
	 */
	protected void removeAllEventsFromModelSpec() {

		// the model is always the same (for this code facture) and configured, so cast
		ARIMAXModelSpecification arima = null;

		// Get the current models
		arima = (ARIMAXModelSpecification) getContext().getModelSpecification();

		// Remove all predictors from model specifications
		arima.removeAllEventPredictors();
	}

	/**
	 * get the all the events and create adapter for them
	 */
	protected List createAdapters() {

		List allEvents = getContext().getEvents();
		
		List adapterList = new ArrayList();

		// Stays null if the lookup fails, and in that case every adapter is created unused.
		String[] savedEventSymbols = null;
		try {
			String modelName = getContext().getModelSpecification().getSASName().toString();
			savedEventSymbols = getContext().getEventNames(modelName);
		} catch (Exception e) {
			// An error dialog is shown only when the application handler does not deal with the
			// exception itself.
			if (!ApplicationErrorHandler.handleException(e)) {
				GenericOptionPane.showErrorDialog(rb.getString("ModelSpceARIMAModels.errorDetails.txt"), rb.getString("ModelSpceARIMAModels.errorTitle.txt"), e);
			}
		}
		List eventsInModelSelectionList = null;
		ForecastingEventAdapter adapter;
		ForecastingEvent event;
		String eventName = null;
		for (int index = 0; index < allEvents.size(); index++) {
			event = (ForecastingEvent) allEvents.get(index);
			adapter = new ForecastingEventAdapter(event);

			if (savedEventSymbols != null) { // continue checking if this one already exists in the model
				// Names compare without regard to case, so a saved "PROMO" matches a system name
				// "promo"; each match fetches the predictor again by the saved spelling.
				for (int i = 0; i < savedEventSymbols.length; i++) {
					
					try {
						eventName = savedEventSymbols[i];
					} catch (Exception exp) {
						exp.printStackTrace();
					}
					if (eventName != null && eventName.equalsIgnoreCase(event.getSystemName())) {
						final Predictor predictor = getPredictor(eventName);

						adapter.setPredictor(predictor);
						adapter.setUsed(true);
						// getPredictor may return null when the specification has no predictor of
						// that name; the adapter is then marked used but gets no summary string.
						if (predictor != null) {
							adapter.setPredictorString(getTransferFtnStr(predictor));
						}
					}
				}
			}
			adapterList.add(adapter);
		}
		return adapterList;
	}

	/**
	 * Builds a one-line summary of the predictor's transfer function: transform, lag, delay
	 * differencing, numerator and denominator, joined by commas with empty parts left out. For
	 * example, a Box-Cox transform whose type string is BOXCOX with parameter 0.5, lag 2, no
	 * differencing and no filters gives "BOXCOX(0.5),Lag(2)".
	 */
	private String getTransferFtnStr(Predictor pred) {
		final Transform transform = pred.getTransform();
		final String transformType = transform.getTransformType();
		String trnsfrm = "";
		double boxCoxParam = 0.0;
		if (transform.isBoxcoxTransform()) {
			boxCoxParam = ((BoxCoxTransform) transform).getBoxCoxParameter();
			trnsfrm = transformType + "(" + boxCoxParam + ")";
		} else {
			trnsfrm = transformType;
		}
		String lag = "";
		if (pred.isLagSpecified()) {
			lag = ",Lag(" + pred.getLag() + ")";
		}
		// Strips surrounding whitespace and newline-tab pairs so the differencing text fits on one
		// line.
		String delayDiff = pred.getDelayDifference().toSas().trim().replaceAll("\n\t", "");
		if (delayDiff.length() > 0) {
			delayDiff = "," + delayDiff;
		}
		final TSFilter numerator = pred.getNumerator();
		String num = "";
		if (numerator != null) {
			final ArrayList numA = numerator.getPolynomials();
			Polynomial ploy;
			// Each polynomial's text is appended with no separator. The Num= prefix is only added
			// when something was appended, so a filter with no polynomials contributes nothing.
			for (int i = 0; i < numA.size(); i++) {
				ploy = (Polynomial) numA.get(i);
				String numPart = ploy.toSas();
				num += numPart;
			}
			if (num.length() > 0)
				num = ",Num=" + num;

		}
		final TSFilter denominator = pred.getDenominator();
		String den = "";
		if (denominator != null) {
			final ArrayList denA = denominator.getPolynomials();
			Polynomial ploy;
			// Same rule as the numerator: an empty result adds no Den= part.
			for (int i = 0; i < denA.size(); i++) {
				ploy = (Polynomial) denA.get(i);
				String denPart = ploy.toSas();
				den += denPart;
			}

			if (den.length() > 0)
				den = ",Den=" + den;
		}

		return trnsfrm + lag + delayDiff + num + den;
	}

	/**
	 * retrieve the predictor from the model specification
	 * 
	 * @param eventName
	 * @return
	 */
	protected Predictor getPredictor(String eventName) {

		Predictor predictor = null;

		// Have to cast because we know our framework's structure
		ARIMAXModelSpecification arima = (ARIMAXModelSpecification) getContext().getModelSpecification();

		// Returns whatever the specification finds for that name, which may be null.
		predictor = arima.getPredictorNamed(eventName);

		return predictor;
	}

	/**
	 * get the column name to display in the table model
	 */
	protected String getVariableColumnName() {
		return getResourceBundle().getString("EventCardModel.Events.column.txt");
	}

	public void setEditedEventsName(String name){
		this.editedEventsName = name;
	}
	
	/**
	 * A table change event that carries the edited event's name, returned by toString, alongside
	 * the table model as its source.
	 */
	class MyTableModelEvent extends TableModelEvent{
		
		private String eventName;
		
		public MyTableModelEvent(final TableModel tableModel, final String eventName){
			super(tableModel);
			this.eventName = eventName;
		}

		@Override
		public String toString() {
			return this.eventName;
		}
		
		
	}
	
	public void setScreen(ModelSpecificationScreen screen){
		this.screen = screen;
	}
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver#getReceivableEvents()
	 */
	@Override
	public Class[] getReceivableEvents() {
		// Only EventRepositoryEvent notifications are delivered to processEvent.
		return new Class[] { EventRepositoryEvent.class };
	}

	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver#processEvent(com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent)
	 */
	@Override
	public void processEvent(DomainEvent event) {
			// Notifications with any other ID are ignored.
			if (event.getID() == 5) {
				
				final int tag = event.getTag();
				
				// tag 0 adds a new event, tag 2 updates an existing one
				if (tag == 0 || tag == 2) {
					// Only the first name is used, so a notification naming several events updates
					// just the first row.
					final String[] eventNames = ((EventRepositoryEvent) event).getEventNames();
					MyTableModelEvent tme = new MyTableModelEvent(getTableModel(), eventNames[0]) ;
					final EventRepository eventRepository = (EventRepository) event.getDomainObject();
					EventRepositoryHolder eventRepositoryHolder = null;
					try {
						eventRepositoryHolder = DomainHolderMap.getEventRepositoryHolder(eventRepository);
					} catch (ForecastingException e1) {
						e1.printStackTrace();
						return;
					}
					ForecastingEvent forecastingEvent = null;
					ForecastingEventAdapter forecastingEventAdapter = null;
					// Without a holder for the repository nothing is fired and the table stays as
					// it is.
					if (eventRepositoryHolder == null) {
						return;
					}
					try {
						forecastingEvent = eventRepositoryHolder.getEvent(eventNames[0]);
						forecastingEventAdapter = new ForecastingEventAdapter(forecastingEvent);
						// A newly added event's predictor inherits the disturbance filter's delay
						// differencing orders; for example, orders 1 and 12 on the filter are both
						// added to the predictor. An updated event (tag 2) gets an adapter with no
						// predictor set here.
						if (event.getTag() == 0) {
							ModelSpecification modelspec = getContext().getModelSpecification();
							if (modelspec instanceof ARIMAXModelSpecification) {
								final Predictor predictor = new Predictor();
								forecastingEventAdapter.setPredictor(predictor);
								predictor.setEventSymbol(forecastingEventAdapter.getSystemName());
								final ARIMAXModelSpecification arima = (ARIMAXModelSpecification) modelspec;
								final DelayDifference dd = arima.getDisturbanceFilter().getDelayDifference();
								final Iterator orders = dd.getDifferenceOrders().iterator();
								while (orders.hasNext()) {
									int order = ((Integer) orders.next()).intValue();
									predictor.getDelayDifference().addDifferenceOrder(order);
								}
							}
						}
					} catch (EventException e) {
						e.printStackTrace();
						return;
					}
					// Fires only when the event could be loaded, so the adapter passed is never
					// null.
					getTableModel().fireTableChanged(tme,forecastingEventAdapter,this.editedEventsName);
					// The screen is optional; without setScreen the table still updates but the
					// name is not refreshed.
					if (this.screen != null) {
						this.screen.updateSASName();
					}
				}
			}
		}
	

}

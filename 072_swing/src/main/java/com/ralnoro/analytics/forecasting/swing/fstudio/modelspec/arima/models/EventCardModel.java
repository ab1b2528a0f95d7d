/*
 * Backs the Events card. It builds one ForecastingEventAdapter for each event the context knows
 * and marks those already saved as predictors for this model. On save it replaces the ARIMAX
 * specification's event predictors with the table's current rows. The constructor also subscribes
 * the card to EventRepositoryEvent notifications. When one of these reports an event, processEvent
 * builds an adapter for it, giving a new predictor to an added event. It then fires a table change
 * carrying that adapter and asks the screen, if set, to refresh its SAS name. The context's own
 * event list is only changed when the context reports that OK was pressed, while the
 * specification's predictors are replaced on every save.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.events.EventException;
import com.ralnoro.analytics.forecasting.events.EventRepository;
import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.model.support.BoxCoxTransform;
import com.ralnoro.analytics.forecasting.model.support.DelayDifference;
import com.ralnoro.analytics.forecasting.model.support.Polynomial;
import com.ralnoro.analytics.forecasting.model.support.Predictor;
import com.ralnoro.analytics.forecasting.model.support.Transform;
import com.ralnoro.analytics.forecasting.models.xmlsupport.TSFilter;
import com.ralnoro.analytics.forecasting.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification;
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

/**
 * This is the CardModel for the "Events" card.
 */
public class EventCardModel extends InputCardModel implements
		DomainEventReceiver {
	private ModelContext context;

	/**
	 * Set through setScreen; while it is null, processEvent skips the SAS name update.
	 */
	private ModelSpecificationScreen screen;
	
	// Name passed along with the table event fired when an event is added or updated.
	private String editedEventsName;

	public EventCardModel(ModelContext context) {
		super(context);
		this.context = context;
		  // Registering here subscribes every instance as soon as it is built, for the event
		  // classes listed by getReceivableEvents.
		  SubscriptionTokenFactory.createToken().register(
	                this, getReceivableEvents());
	}

	public void save() {
		saveEvents();
	}

	/**
	 * Save the events to the model context and to the model specification
	 */
	protected void saveEvents() {
		// Since we are saving the events re-check the requested events
		// by removing/calling the removeAll.
		removeAllEvents();
		// Each element is cast to ForecastingEventAdapter below, so the table's result must hold
		// only such adapters.
		ArrayList eventsToSave = getTableModel().getResult();
		ForecastingEventAdapter adapter = null;
		Predictor predictor = null;
		for (int index = 0; index < eventsToSave.size(); index++) {
			adapter = (ForecastingEventAdapter) eventsToSave.get(index);
			try {
				predictor = adapter.getPredictor();

				// A row without a predictor gets a default one, which is stored back on the
				// adapter so later saves reuse the same object.
				if (predictor == null) {
					predictor = new Predictor();
					adapter.setPredictor(predictor);

				}
				// The event symbol ties the predictor to the event's system name. createAdapters
				// later finds the predictor again through that name.
				predictor.setEventSymbol(adapter.getSystemName());
				addPredictorToModelSpec(predictor);
				// This is the same OK-pressed guard that removeAllEvents uses, so the context is
				// only cleared and refilled together.
				if(getContext().isOkPressed()) {
					getContext().addEvent(adapter);
				}
				
			} catch (Exception exp) {
				// A failure on one row is printed and the loop goes on, so the other rows are
				// still saved.
				exp.printStackTrace();
			}
		}
	}

	protected void addPredictorToModelSpec(Predictor predictor) {
		ARIMAXModelSpecification arima = null;
		arima = (ARIMAXModelSpecification) getContext().getModelSpecification();
		arima.addPredictor(predictor);
	}

	/**
	 * Remove the forecasting events as predictors from the modelSpec and also
	 * from the context
	 */
	protected void removeAllEvents() {
		if(getContext().isOkPressed()) 
			getContext().removeEvents();
		// Specification predictors are cleared unconditionally, so each save replaces the event
		// predictors rather than appending to them.
		removeAllEventsFromModelSpec();
	}

	/**
	 * Remove the forecasting events as predictors from the modelspec
	 */
	protected void removeAllEventsFromModelSpec() {
		ARIMAXModelSpecification arima = null;
		arima = (ARIMAXModelSpecification) getContext().getModelSpecification();
		arima.removeAllEventPredictors();

	}

	protected List createAdapters() {
		List allEvents = getContext().getEvents();
		List adapterList = new ArrayList();

		String[] savedEventSymbols = null;
		// getting the names of the events saved for this model
		try {
			// If reading the saved names fails, an error dialog is shown unless
			// ApplicationErrorHandler handles the exception. savedEventSymbols then stays null and
			// every adapter comes out unused.
			String modelName = getContext().getModelSpecification().getSASName().toString();
			savedEventSymbols = getContext().getEventNames(modelName);
		} catch (Exception e) {
			if (!ApplicationErrorHandler.handleException(e)) {
				GenericOptionPane.showErrorDialog(rb.getString("ModelSpceARIMAModels.errorDetails.txt"), 
						rb.getString("ModelSpceARIMAModels.errorTitle.txt"), e); 	
			}
		}

		List eventsInModelSelectionList = null;
		ForecastingEventAdapter adapter = null;
		ForecastingEvent event = null;
		String eventName = null;
		for (int index = 0; index < allEvents.size(); index++) {
			event = (ForecastingEvent) allEvents.get(index);
			adapter =new ForecastingEventAdapter(event);
			// Check the if any saved predictors exist, if so add the
			// predictor to the Adapter and mark it as used

			if (savedEventSymbols != null) {
				// The inner loop does not stop at the first match, so a name saved twice is
				// applied again to the same adapter.
				for (int i = 0; i < savedEventSymbols.length; i++) {
					try {

						eventName = savedEventSymbols[i];
					} catch (Exception exp) {
						exp.printStackTrace();
					}

					// The match ignores case; for example, a saved "promo" matches an event whose
					// system name is "PROMO".
					if (eventName != null
							&& eventName.equalsIgnoreCase(event.getSystemName())) {
						Predictor predictor = getPredictor(eventName);
						adapter.setPredictor(predictor);
						adapter.setUsed(true);
						// The specification may hold no predictor under that name. The adapter is
						// still marked used but gets no predictor string.
						if (predictor != null) {
							adapter.setPredictorString( getTransferFtnStr(predictor));
						}
					}
				}
			}

			adapterList.add(adapter);
		}

		return adapterList;

	}

	/**
	 * Builds the transfer-function summary shown for a used event by joining the transform, lag,
	 * delay difference, numerator and denominator parts. Each part after the transform starts with
	 * a comma and is left out when empty. For example, a Box-Cox transform whose type string is T,
	 * with parameter 0.5, lag 2 and nothing else, gives "T(0.5),Lag(2)".
	 */
	private String getTransferFtnStr(Predictor pred) {
		Transform transform = pred.getTransform();
		String transformType = transform.getTransformType();

		String trnsfrm = "";
		double boxCoxParam = 0;
		if (transform.isBoxcoxTransform()) {
			boxCoxParam = ((BoxCoxTransform) (Object) transform).getBoxCoxParameter();
			trnsfrm = transformType + "(" + boxCoxParam + ")";
		} else {
			trnsfrm = transformType;
		}
		String lag = "";
		if (pred.isLagSpecified())
			lag = ",Lag(" + pred.getLag() + ")";

		// Removes each newline-tab pair from the delay difference's SAS text so the summary stays
		// on one line.
		String delayDiff = pred.getDelayDifference().toSas().trim().replaceAll(
				"\n\t", "");
		if (delayDiff.length() > 0)
			delayDiff = "," + delayDiff;

		TSFilter numerator = pred.getNumerator();
		String num = "";
		if (numerator != null) {
			ArrayList numA = numerator.getPolynomials();
			// The polynomial texts are joined with no separator between them.
			for (int i = 0; i < numA.size(); i++) {
				Polynomial ploy = (Polynomial) numA.get(i);
				String numText = ploy.toSas();
				num = num + numText;
			}
			if (num.length() > 0)
				num = ",Num=" + num;
		}

		TSFilter denominator = pred.getDenominator();
		String den = "";
		if (denominator != null) {
			ArrayList denA = denominator.getPolynomials();
			for (int i = 0; i < denA.size(); i++) {
				Polynomial ploy = (Polynomial) denA.get(i);
				String denText = ploy.toSas();
				den = den + denText;
			}
			if (den.length() > 0)
				den = ",Den=" + den;
		}

		return trnsfrm + lag + delayDiff + num + den;
	}

	/**
	 * Returns null when the specification has no predictor with that name.
	 */
	protected Predictor getPredictor(String eventName) {
		Predictor predictor = null;
		ARIMAXModelSpecification arima = (ARIMAXModelSpecification) getContext()
				.getModelSpecification();
		predictor = arima.getPredictorNamed(eventName);
		return predictor;

	}

	protected String getVariableColumnName() {
		return getResourceBundle().getString(
				"EventCardModel.Events.column.txt");
	}

	/**
	 * The name is kept and passed with every table change that processEvent fires afterwards,
	 * until it is set again.
	 */
	public void setEditedEventsName(String name) {
		this.editedEventsName = name;
		
	}
	
	// This class is for those tables that are row and cell independent.
	class MyTableModelEvent extends TableModelEvent {
		private String eventName;

		public MyTableModelEvent(TableModel tableModel, String eventName) {
			super(tableModel);
			this.eventName = eventName;
		}

		/**
		 * Returns the event name, so a receiver of this table event can tell which event changed.
		 */
		public String toString() {
			return eventName;
		}
	}
	public void setScreen(ModelSpecificationScreen screen) {
		this.screen = screen;
	}

	/**
	 * Only EventRepositoryEvent notifications are delivered to processEvent.
	 */
	public Class[] getReceivableEvents() {
		return new Class[]{
			EventRepositoryEvent.class};
	}

	public void processEvent(DomainEvent event) {
		// Only notifications with ID 5 and tag 0 or 2 are handled; all others are ignored.
		if (event.getID() == 5 &&
			    (event.getTag() == 0 || event.getTag() ==  2)) {
			// Only the first name is used, and an empty array throws
			// ArrayIndexOutOfBoundsException.
			String[] eventNames = ((EventRepositoryEvent) event ).getEventNames();
			MyTableModelEvent tme = new MyTableModelEvent( getTableModel(), eventNames[0]);
		    
			EventRepository eventRepository = (EventRepository)event.getDomainObject();
			EventRepositoryHolder eventRepositoryHolder = null;
		    try {
				eventRepositoryHolder = DomainHolderMap.getEventRepositoryHolder(eventRepository);
			} catch (ForecastingException e1) {
				e1.printStackTrace();
				// If the holder lookup fails or finds no holder, the method returns without firing
				// a table change or refreshing the SAS name.
				return;
			}
			ForecastingEvent forecastingEvent = null;
			ForecastingEventAdapter forecastingEventAdapter = null;
			if (eventRepositoryHolder == null) {
				return;
			}
			try {
				forecastingEvent = eventRepositoryHolder.getEvent(eventNames[0]);
				forecastingEventAdapter = new ForecastingEventAdapter(forecastingEvent);
				
				// For an added event, give the adapter a new predictor that uses
				// the delay differencing of the model's disturbance filter.
				if(event.getTag() == 0) {
					ModelSpecification modelspec = getContext().getModelSpecification();
					// For any other kind of specification the adapter stays without a predictor,
					// and saveEvents later gives it a default one.
					if(modelspec instanceof ARIMAXModelSpecification) {
						Predictor predictor = new Predictor();
						forecastingEventAdapter.setPredictor(predictor);
						predictor.setEventSymbol(forecastingEventAdapter.getSystemName());

						ARIMAXModelSpecification arima = (ARIMAXModelSpecification)modelspec;
						DelayDifference dd = arima.getDisturbanceFilter().getDelayDifference();
						// Each difference order of the disturbance filter is copied into the new
						// predictor. For example, orders 1 and 12 on the filter give the predictor
						// orders 1 and 12.
						Iterator orders = dd.getDifferenceOrders().iterator();
						while(orders.hasNext()) {
							int order = ((Integer)orders.next()).intValue();
							predictor.getDelayDifference().addDifferenceOrder(order);			
						}
						
					}
				}
			} catch (EventException e) {
				e.printStackTrace();
				return;
			}
			
			// Pass the adapter of the added/edited event so the fired event has
			// complete details for the rendering cell.
			getTableModel().fireTableChanged(tme, forecastingEventAdapter,this.editedEventsName);
			// For every add/edit we update the sas name.
			if(screen != null)
				screen.updateSASName();
		} 	
	}
}

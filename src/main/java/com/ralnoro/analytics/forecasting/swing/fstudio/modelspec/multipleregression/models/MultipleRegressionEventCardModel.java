/*
 * Table model for the events card of a multiple regression specification, with one row per event
 * from the context. createAdapters marks a row as used when its event's name is among the names
 * saved for the current model, and attaches that predictor. save clears the old event predictors
 * and writes one predictor per result row back into the specification; it touches the context's
 * event list only when the context's OK flag is set. At construction the model also subscribes to
 * EventRepositoryEvent notifications. On matching ones it pushes the changed event into the table
 * and asks the screen to run updateSASName.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.multipleregression.models;

import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.EventRepository;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.model.support.Predictor;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.MultipleRegressionSpecification;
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
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

public class MultipleRegressionEventCardModel
    extends MulitpleRegressionCardModel
    implements DomainEventReceiver {
    /**
     * Assigned only after the super constructor returns, so it is still null while createAdapters
     * runs; the methods here use getContext instead.
     */
    private ModelContext context;
    private ModelSpecificationScreen screen;
    /**
     * Handed to the table's fireTableChanged in processEvent; it is null until setEditedEventsName
     * is called.
     */
    private String  editedEventsName;


    public MultipleRegressionEventCardModel(ModelContext context) {
        super(context);
        this.context = context;
        // From here on, the notification types listed by getReceivableEvents are delivered to
        // processEvent.
        SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());
    }

    public void save() {
        saveEvents();
    }

    /**
     * Removal comes first, so event predictors from earlier saves are not kept alongside the new
     * ones. A row without a predictor gets a new one, stored on its adapter so later saves reuse
     * it. An exception on one row is printed and the loop moves on to the next row.
     */
    protected void saveEvents() {
        removeAllEvents();
        ArrayList eventsToSave = getTableModel().getResult();
        ForecastingEventAdapter adapter = null;

        Predictor predictor = null;

        for (int index = 0; index < eventsToSave.size(); index++) {
            adapter = (ForecastingEventAdapter) eventsToSave.get(index);
            try {
                predictor = adapter.getPredictor();

                if (predictor == null) {

                    predictor = new Predictor();

                    adapter.setPredictor(predictor);

                }

                predictor.setEventSymbol(adapter.getSystemName());
                addPredictorToModelSpec(predictor);
                if (getContext().isOkPressed()) {
                   getContext().addEvent(adapter);
                }

            } catch (Exception exp) {
                exp.printStackTrace();
            }
        }
    }

    public void setEditedEventsName(String name)
	{
		editedEventsName=name;
	}

    protected void addPredictorToModelSpec(Predictor predictor) {
        getMultipleRegressionModelSpec().addPredictor(predictor);
    }
    /**
     * The context's events are cleared only when its OK flag is set, but event predictors are
     * removed from the specification in every case.
     */
    protected void removeAllEvents() {
        if(getContext().isOkPressed())
        {
               getContext().removeEvents();
        }
        removeAllEventsFromModelSpec();

    }
    protected void removeAllEventsFromModelSpec() {

        MultipleRegressionSpecification multiReg = null;

        multiReg =(MultipleRegressionSpecification) getContext().getModelSpecification();

        multiReg.removeAllEventPredictors();
    }

    /**
     * If reading the saved event names fails, the error goes to the application handler or an
     * error dialog. savedEventSymbols then stays null, and no row is marked used or given a
     * predictor here.
     */
    protected List createAdapters() {
        List allEvents = getContext().getEvents();
        List adapterList = new ArrayList();
        String[] savedEventSymbols = null;
        try {
            String modelName = getContext().getModelSpecification().getSASName().toString();
            savedEventSymbols  = getContext().getEventNames(modelName);
        }catch(Exception e) {

			if (!ApplicationErrorHandler.handleException(e)) {
				GenericOptionPane.showErrorDialog(null,rb.getString("MultipleRegression.errorDialog.message.txt"),
					rb.getString("MultipleRegression.errorDialog.title.txt"), e);
			}
        }

        List eventsInModelSelectionList = null;
        ForecastingEventAdapter adapter = null;
        ForecastingEvent event = null;
        String eventName = null;

        for (int index = 0; index < allEvents.size(); index++) {

            event = (ForecastingEvent) allEvents.get(index);

            adapter = new ForecastingEventAdapter(event);

            if (savedEventSymbols != null) {
              for(int i=0;i<savedEventSymbols.length;i++) {
                  try {
                      eventName = savedEventSymbols[i];
                  } catch (Exception exp) {
                      exp.printStackTrace();
                  }
                // Names are compared case-insensitively. For example, a saved name Holiday matches
                // an event whose system name is HOLIDAY, and that row then gets the
                // specification's predictor of that name and is marked used.
                if(eventName != null && eventName.equalsIgnoreCase(event.getSystemName())) {
                  Predictor predictor = getPredictor(eventName);
                  adapter.setPredictor(predictor);
                  adapter.setUsed(true);
                }
              }
          }
            adapterList.add(adapter);
        }

        return adapterList;

    }

    protected Predictor getPredictor(String eventName) {
        Predictor predictor = null;

        MultipleRegressionSpecification multiRegModelSpec = (MultipleRegressionSpecification)getContext().getModelSpecification();
        predictor = multiRegModelSpec.getPredictorNamed(eventName);

        return predictor;
    }

    protected String getVariableColumnName() {
        return rb.getString("MultipleRegressionModelDialog.events.txt");
    }

    protected String getStatusColumnName() {
        return rb.getString("MultipleRegressionModelDialog.status.txt");
    }

    // Table change event that carries the name of the affected event
    class MyTableModelEvent extends TableModelEvent {
        private String eventName;

        public MyTableModelEvent(TableModel tableModel,
                                 String eventName) {
            super(tableModel);

            this.eventName = eventName;
        }

        public String toString() {
            return eventName;
        }
    }

    public void setScreen(ModelSpecificationScreen screen) {
        this.screen = screen;
    }

    public Class[] getReceivableEvents() {
        return new Class[] { EventRepositoryEvent.class };

    }


    public void processEvent(DomainEvent event) {

        // Only domain events with ID 5 and tag 0 or 2 are handled, and all others are ignored.
        // Only the first of the event's names is used, so an empty name array throws
        // ArrayIndexOutOfBoundsException.
        if (event.getID()       == 5     &&
            (event.getTag()  == 0 || event.getTag() == 2)
            ) {

            String eventNames[] = ((EventRepositoryEvent) event).getEventNames();

            MyTableModelEvent tme = new MyTableModelEvent(getTableModel(), eventNames[0]);

            EventRepository eventRepository = (EventRepository) event.getDomainObject();
            EventRepositoryHolder eventRepositoryHolder=null;
            try {
                // If no holder is found for the repository, the stack trace is printed and the
                // table is left unchanged.
                eventRepositoryHolder = DomainHolderMap.getEventRepositoryHolder(eventRepository);
            } catch (ForecastingException e1) {
                e1.printStackTrace();
                return;
            }
            ForecastingEvent forecastingEvent = null;
            ForecastingEventAdapter forecastingEventAdapter =null;
            // If the event lookup throws, the adapter stays null and is still passed to
            // fireTableChanged.
            try {
                forecastingEvent = eventRepositoryHolder.getEvent(eventNames[0]);
                forecastingEventAdapter = new ForecastingEventAdapter(forecastingEvent);

            } catch (EventException e) {
                e.printStackTrace();
            }



            getTableModel().fireTableChanged(tme, forecastingEventAdapter,editedEventsName);

            if (screen != null) {
                      screen.updateSASName();
                 }


        }

    }

}

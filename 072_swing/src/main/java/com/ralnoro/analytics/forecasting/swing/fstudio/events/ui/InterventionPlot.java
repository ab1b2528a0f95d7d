/*
 * Drives a time-series line chart for one forecasting event, drawn on an EventPlotComponent. Two
 * line elements are reused on every rebuild: one for the series column in red and one for the
 * event column in a fixed blue. Each rebuild clears the Y roles, binds a line to the
 * InterventionPlotModel, and re-applies the X-axis setup with a reference line at the project end
 * date. An EVENT_TYPE property change or new occurrence dates replace or reconfigure the current
 * event. The event data is then fetched again from the repository holder, wrapped in a
 * ForecastingEventsTableModel and pushed into the plot model before the chart is rebuilt.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.BaseTimeInterval;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.SASDate;
import com.ralnoro.analytics.forecasting.SASName;
import com.ralnoro.analytics.forecasting.events.DateValue;
import com.ralnoro.analytics.forecasting.events.EventCombination;
import com.ralnoro.analytics.forecasting.events.EventException;
import com.ralnoro.analytics.forecasting.events.EventPeriodicity;
import com.ralnoro.analytics.forecasting.events.EventPeriodicityFactory;
import com.ralnoro.analytics.forecasting.events.EventTiming;
import com.ralnoro.analytics.forecasting.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.events.LevelShiftEvent;
import com.ralnoro.analytics.forecasting.events.PointEvent;
import com.ralnoro.analytics.forecasting.events.RampEvent;
import com.ralnoro.analytics.forecasting.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.events.TemporaryChangeEvent;
import com.ralnoro.analytics.forecasting.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.EventHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.EventType;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.ForecastingEventsTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.InterventionPlotModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.OccurenceModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.RecurrenceModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.SeriesTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.EventRepositoryHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.graphics.silk.base.BaseElement;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.graphics.silk.base.LinePlotElement;
import com.ralnoro.graphics.silk.interfaces.AxisInterface;
import com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.util.Extract;
import com.ralnoro.graphics.silk.util.ReferenceLine;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.JPopupMenu;
import javax.swing.event.ListDataEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class InterventionPlot implements MouseListener, PropertyChangeListener, FocusListener, TableModelListener {
	/**
	 * Created as an EventPlotComponent; the constructor casts it back to that type to set the time
	 * ID format.
	 */
	private BaseElementComponent _scatterPlot;
	private InterventionPlotModel _interventionModel;
	private ForecastingProjectHolder projectHolder;
	private EventRepositoryHolder evtRepoHolder;
	private ForecastableUnitHolder unitHolder;
	private ForecastingEvent _event;
	private String _intervalName;
	private String eventName;
	private ForecastingEvent _dummyEvent;
	private static Logger logger = Logger.getLogger(InterventionPlot.class.getName());

	private boolean _isShowIndividualEvents;

	static Color ACTUALS_COLOR = new Color(1f, 1f, 1f);
	static Color PREDICTIONS_COLOR = new Color(.0f, .19f, .47f);
	static Color REF_LINE_COLOR = new Color(.2f, .1f, .1f);
	static Color CONF_LIMITS_COLOR = new Color(.72f, .81f, .91f);
	static int CONF_LIMITS_LINE_WIDTH = 3;
	static int REF_LINE_WIDTH = 1;
	static int MARKER_SIZE = 7;

	static String JOIN_LINE_STYLE = "Simple";
	/**
	 * Cached by getOutOfRangeDate. It stays null until a computation succeeds, so a failed lookup
	 * is retried on the next call.
	 */
	private Date _outOfRangeDate = null;
	/**
	 * Both line elements live for the life of the plot; addYAxis picks one by column name and
	 * rebinds it instead of creating a new element.
	 */
	private LinePlotElement seriesLine;
	private LinePlotElement eventLine;
	public static String DUMMY_COMBO_EVENT_NAME = "DummyCombo";

	/**
	 * Fails with ForecastingException if the data specification's date-time format cannot be read.
	 * The project holder must be non-null because it is dereferenced here.
	 */
	InterventionPlot(ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder) throws ForecastingException {

		_scatterPlot = new EventPlotComponent();
		_scatterPlot.setStyle("Statistical");
		seriesLine = new LinePlotElement();
		eventLine = new LinePlotElement();

		this.projectHolder = projectHolder;
		((EventPlotComponent)_scatterPlot).setTimeIdFormat(projectHolder.getDataSpecificationHolder().getDateTimeFormat());
		this.unitHolder = unitHolder;
		evtRepoHolder = projectHolder.getEventRepositoryHolder();
	}






	/**
	 * All six items are fetched by their original indices (0, 2, 3, 4, 5, 7) before any is
	 * removed, because removing by index one at a time would shift the later positions. The menu
	 * must hold at least eight items, or getComponent throws.
	 */
	private void removeMenuOptions(){
		JPopupMenu popupMenu = _scatterPlot.getPopupMenu();
		Component comp1 = popupMenu.getComponent(0);
		Component comp2 = popupMenu.getComponent(2);
		Component comp3 = popupMenu.getComponent(3);
		Component comp4 = popupMenu.getComponent(4);
		Component comp5 = popupMenu.getComponent(5);
		Component comp6 = popupMenu.getComponent(7);

		popupMenu.remove(comp1);
		popupMenu.remove(comp2);
		popupMenu.remove(comp3);
		popupMenu.remove(comp4);
		popupMenu.remove(comp5);
		popupMenu.remove(comp6);
	}

	/**
	 * Stages 0 and 1 count as not forecasted; any other stage, including negative values, counts
	 * as forecasted. For example, stage 2 gives true.
	 */
	protected boolean isProjectForecasted() {
		boolean state = false;
		int stage = projectHolder.getStage();
		switch (stage) {
			case 0 :
				state = false;
				break;
			case 1 :
				state = false;
				break;
			default :
				state = true;
				break;
		}
		return state;
	}

	/**
	 * Adds the event column line first and then the series line. The model is not stored in the
	 * field, unlike setModel. Firing the data change lets the data-listening elements load the
	 * rows before the viewport is reset.
	 */
	public void setPlotModel(InterventionPlotModel plotModel) throws ForecastingException {
		clearAllYAxes();
		addYAxis(plotModel.getEventName(), plotModel);
		addYAxis(SeriesTableModel.SERIES_COLUMN_NAME, plotModel);
		plotModel.fireTableDataChanged();
		customizePlot();
	}

	public void mouseClicked(MouseEvent e) {
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	public void mousePressed(MouseEvent e) {
	}
	public void mouseReleased(MouseEvent e) {
	}


	/**
	 * Moves the project start back one year with roll on YEAR, so 2010-03-01 becomes 2009-03-01.
	 * This gives a date that falls before the plotted range. If the start date cannot be read, the
	 * exception is printed and null is returned.
	 */
	private Date getOutOfRangeDate() {
		if (_outOfRangeDate == null) {
			try {
				Date startDate = getProjectStartDate();
				Calendar calendar = GMTCalendar.getInstance();
				calendar.setTime(startDate);
				calendar.roll(Calendar.YEAR, false);
				_outOfRangeDate = calendar.getTime();
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
		}
		return _outOfRangeDate;

	}

	private void customizePlot() throws ForecastingException {
		_scatterPlot.resetViewport();

		AxisInterface axisX = _scatterPlot.getAxis(RoleInterface.ROLE_X);
		if (axisX != null) {
			axisX.setMinorTicks(Boolean.FALSE);

			// getEndDate returns NaN when the project settings cannot be read, and that NaN
			// becomes the reference line's position.
			Double refDate = new Double(getEndDate());

			//   create refLine
			ReferenceLineInterface referenceLine = axisX.getReferenceLine(0);
			if (referenceLine == null) {
				referenceLine = new ReferenceLine(refDate, "XXXX", REF_LINE_COLOR);
				referenceLine.getLine().setWidth(REF_LINE_WIDTH);
				axisX.addReferenceLine(referenceLine, "PPP");
			} else {
				referenceLine.setValue(refDate);
			}

			// setup label
			SASFormat format = projectHolder.getDataSpecificationHolder().getDateTimeFormat();
			// The label text is formatted from the same value as the line's position but is hidden
			// right after.
			referenceLine.getLabel().setText(format.format(refDate));
			referenceLine.getLabel().setVisible(false);

			//setup axis
			axisX.setValues(format);
			axisX.setFixedFormat(true);
			axisX.setLabel(format);

		}
	}

	private String getEventName() {
		return eventName;
	}

	private ForecastingEvent getDummyEvent() {
		return _dummyEvent;
	}

	/**
	 * Writes the user name of the current event; the eventName field that getEventName returns is
	 * left unchanged.
	 */
	private void setEventName(String eventName) {
		_event.setUserName(eventName);
	}

	/**
	 * On failure the interval name keeps its previous value.
	 */
	private void initIntervalName(){
		try {
			_intervalName = projectHolder.getDataSpecificationHolder().getTimeID().getTimeIntervalName();
		} catch (ForecastingException e) {			
			e.printStackTrace();
		}
	}
	/**
	 * Stores the model, then clears every Y role and re-adds only the event line, named by the
	 * current event's user name. The current event must therefore be non-null.
	 */
	public void setModel(InterventionPlotModel plotModel) throws ForecastingException {
		_interventionModel = plotModel;
		clearAllYAxes();
		addYAxis(getEvent().getUserName(), _interventionModel);
		
		_interventionModel.fireTableDataChanged();
		customizePlot();
	}

	public BaseElementComponent getScatterPlot() {
		return _scatterPlot;
	}

	public InterventionPlotModel getModel() {
		return _interventionModel;
	}

	/**
	 * A case-insensitive match on the series column name selects the series line; any other name
	 * goes to the event line. The tooltip role is bound to the column name with "testing"
	 * appended. Each call hands the element to addChart again.
	 */
	private void addYAxis(String columnname, InterventionPlotModel model) {
		BaseElement baseElement = null;
		if(columnname.equalsIgnoreCase(SeriesTableModel.SERIES_COLUMN_NAME)){
			baseElement = seriesLine;
		}
		else{
			baseElement = eventLine;
		}
		baseElement.setDataSource(model);
		baseElement.setId(columnname);
		baseElement.setDataListening(true);
		baseElement.setRole(model.getTimeIDColumn(), RoleInterface.ROLE_X);
		baseElement.setRole(columnname, RoleInterface.ROLE_Y);
		baseElement.setRole(columnname+"testing", RoleInterface.ROLE_TOOLTIP_TEXT);
		// 18503 is the element name property, 9502 the line color property
		if(columnname.equalsIgnoreCase(SeriesTableModel.SERIES_COLUMN_NAME))
		{
			baseElement.setPropertyValue(18503, columnname);
			baseElement.setPropertyValue(9502, Color.red);
			baseElement.applyPropertyChanges();
		}
		else
		{

			final Color EVENT_COLOR = new Color(68, 86, 148);


			baseElement.setPropertyValue(18503, columnname);
			baseElement.setPropertyValue(9502, EVENT_COLOR);
			baseElement.applyPropertyChanges();
		}
		_scatterPlot.addChart(baseElement);
	}

	/**
	 * Extract.elements turns whatever getAllVariables returns into an Enumeration, so each Y
	 * variable loses its role one by one.
	 */
	private void clearAllYAxes() {
		Object variables = _scatterPlot.getAllVariables(RoleInterface.ROLE_Y);
		Enumeration vars = Extract.elements(variables);
		while (vars.hasMoreElements()) {
			_scatterPlot.removeRole(vars.nextElement(), RoleInterface.ROLE_Y);
		}
	}

	/**
	 * Reacts only to EVENT_TYPE, whose new value must be an Integer event type code. Nothing
	 * happens if the type matches the current event's type. Both the old and the new event are
	 * cast to SimpleEvent.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();
		if (propertyName.equals("EVENT_TYPE")) {
			Integer newValue = (Integer) evt.getNewValue();
			EventType newEventType = EventType.get(newValue);
			if (newEventType != EventHelper.getEventType(getEvent())) {
				try {
					//Create a new event based on the event type selected in the Combo
					ForecastingEvent newEvent = EventHelper.getEventInstance(newEventType);
					//pick up the user prefs from the event getting replaced.
					EventTiming  timing = ((SimpleEvent) getEvent()).getEventTiming();
					((SimpleEvent) newEvent).setEventTiming(timing);
					// The timing object itself is handed to the new event, so the resets below
					// also change the timing held by the replaced event.
					EventPeriodicity periodicity = ((SimpleEvent) getEvent()).getPeriodicity();
					((SimpleEvent) newEvent).setPeriodicity(periodicity);
					// Each type gets fixed after/before settings. For example, switching to a ramp
					// gives setAfter(1, 1) and setBefore(0, 1), while a level shift gives
					// setAfter(9999, 1).
					if(newEvent instanceof PointEvent){
						timing.setAfter(0, 2);
						timing.setBefore(0, 1);
					}else if(newEvent instanceof LevelShiftEvent){
						timing.setAfter(9999, 1);
						timing.setBefore(0, 1);
					}else if(newEvent instanceof RampEvent){
						timing.setAfter(1, 1);
						timing.setBefore(0, 1);
					}else if(newEvent instanceof TemporaryChangeEvent) {
						timing.setAfter(9999, 2);
						timing.setBefore(0, 1);
					}
					// The new instance has no user name yet, so setEvent copies the outgoing
					// event's names onto it.
					setEvent(newEvent);
				} catch(EventException e){
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Change the occurance dates for the event and its periodicity based on the recurrence model
	 * @param dates the occurence dates of the event
	 * @param model the recurrence model defining the periodicity
	 */
	private void setOccurenceDates(ArrayList dates, RecurrenceModel model){
		// A LinkedHashSet keeps the given order of the dates and drops duplicates. When the list
		// is null or empty, the event gets one placeholder date a year before the project start
		// and a non-repeating periodicity. The event then still has a timing value, but it lies
		// outside the plot.
		ArrayList eventData = null;
		try{
			EventTiming timing = ((SimpleEvent)_event).getEventTiming();
			Set timingValues = new LinkedHashSet();
			if(dates != null && dates.size() > 0){
				for(int i=0;i<dates.size();i++)
					timingValues.add(dates.get(i));
				setPeriodicity(((SimpleEvent)_event), model);
			}
			else{
				timingValues.add(new DateValue(getOutOfRangeDate()));
				//Add the periodicity to be a non repeat(NONE)
				EventPeriodicity periodicity = EventPeriodicityFactory.createInstance();
				((SimpleEvent)_event).setPeriodicity(periodicity);
			}

			timing.setTimingValues(timingValues);
			// The data is fetched again after the timing changes, so the chart reflects the new
			// dates; setModel then redraws the event line.
			eventData = evtRepoHolder.getEventData(_event, false, true);
			ForecastingEventsTableModel eventModel = new ForecastingEventsTableModel(eventData, unitHolder);
			_interventionModel.setEventModel(eventModel);
			setModel(_interventionModel);
		} catch(ForecastingException e){
			e.printStackTrace();
		}



	}

	/**
	 * A recurrence type of NONE leaves a blank periodicity from the factory. Without an end date,
	 * both the period and range interval names come from the recurrence type, and the start is set
	 * as a Date. With an end date, start and end are converted to SAS date numbers and only the
	 * range interval is set. If an EventException occurs, the event keeps its old periodicity.
	 */
	private void setPeriodicity(SimpleEvent event, RecurrenceModel model) {
		try {
			EventPeriodicity evtPeriodicity = EventPeriodicityFactory
					.createInstance();
			if (model.getRecurrenceType() != BaseTimeInterval.NONE) {
				if (!model.isEndDateSpecified()) {
					evtPeriodicity.setPeriodIntervalName(model.getRecurrenceType().toString());
					evtPeriodicity.setRangeIntervalName(model.getRecurrenceType().toString());
					evtPeriodicity.setStart(model.getStartDate());
				} else {
					Date startDate = model.getStartDate();
					Date endDate = model.getEndDate();
					double SASstartDate = SASDate.toSASDate(startDate);
					double SASendDate = SASDate.toSASDate(endDate);
					evtPeriodicity.setStart(SASstartDate);
					evtPeriodicity.setEnd(SASendDate);
					evtPeriodicity.setRangeIntervalName(model.getRecurrenceType().toString());
				}
			}
			event.setPeriodicity(evtPeriodicity);
		} catch (EventException e) {
			e.printStackTrace();
		}
	}

	private void setEvent(ForecastingEvent event) {
		setEvent(event, false);
	}


	private void setDummyEvent(ForecastingEvent event) {
		setEvent(event, true);
	}


	/**
	 * A non-dummy event with no user name takes the user, SAS and system names from the current
	 * event before that event is replaced. Dummy events skip this step. The event line is then
	 * rebuilt, but no table change is fired here, unlike setModel.
	 */
	private void setEvent(ForecastingEvent newEvent, boolean isDummy) {
		try {
			ArrayList eventData = null;
			if (!isDummy) {
				if (newEvent.getUserName() == null) {
					//Need to set the userName, sasName and systemname fields to have proper infrastructure for the drawing.
					newEvent.setUserName(getEvent().getUserName());
					newEvent.setSASName(new SASName(getEvent().getUserName()));
					newEvent.setSystemName(getEvent().getUserName());
				}
			}
			_event = newEvent;
			eventData = evtRepoHolder.getEventData(_event, false, true);
			logger.fine("Changing the event type to - " + newEvent.getTypeDescription());
			ForecastingEventsTableModel eventModel = new ForecastingEventsTableModel(eventData, unitHolder);
			_interventionModel.setEventModel(eventModel);
			clearAllYAxes();
			addYAxis(getEvent().getUserName(), _interventionModel);
			customizePlot();
		} catch (ForecastingException e) {						
			e.printStackTrace();
		}
	}




	private boolean isShowIndividualEvents() {
		return _isShowIndividualEvents;
	}

	private void setShowIndividualEvents(boolean show) {
		_isShowIndividualEvents = show;
	}

	/**
	 * Only an EventCombination takes the rule; any other event is left alone. The plot model gets
	 * fresh event data, but the axes are not rebuilt.
	 */
	public void setCombinationRule(int rule){
		ForecastingEvent event = getEvent();
		if(event instanceof EventCombination){
			((EventCombination)event).setCombinationRule(rule);
			ArrayList eventData = null;
			try {
				eventData = evtRepoHolder.getEventData(event, false, true);
				ForecastingEventsTableModel eventModel = new ForecastingEventsTableModel(eventData, unitHolder);
				_interventionModel.setEventModel(eventModel);
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
		}
	}


	public ForecastingEvent getEvent() {
		return _event;
	}
	/**
	 * Converts the StartOption date to a SAS date number, or returns NaN if the settings cannot be
	 * read.
	 */
	public double getStartDate() {
		double startDate = Double.NaN;
		try {
			Date date = getProjectStartDate();
			startDate = SASDateTimeFormat.javaDateToSASDate(date.getTime());
		} catch (ForecastingException e) {			
			startDate = Double.NaN;
		}
		return startDate;
	}

	/**
	 * Opens the project preferences on every call and expects the StartOption value to be a Date;
	 * any other type fails the cast.
	 */
	private Date getProjectStartDate()  throws ForecastingException{
		ProcedureSettings settings = projectHolder.openProjectPreferences().getProcedureSettings();
		ProcedureSetting startDateOption = settings.getProcedureSetting("StartOption");
		return (Date)startDateOption.getValue();
	}
	private Date getProjectEndDate() throws ForecastingException{
		ProcedureSettings settings = projectHolder.openProjectPreferences().getProcedureSettings();
		ProcedureSetting endDateOption = settings.getProcedureSetting("EndOption");
		return (Date)endDateOption.getValue();
	}

	/**
	 * Only the EndOption setting's type is checked.
	 */
	private boolean isDateTimeInterval() throws ForecastingException {
		ProcedureSettings settings = projectHolder.openProjectPreferences().getProcedureSettings();
		ProcedureSetting endDateOption = settings.getProcedureSetting("EndOption");
		// type 7 marks a datetime setting
		if (endDateOption.getType() == 7)
			return true;
		return false;
	}
	/**
	 * A datetime setting is converted to SAS datetime; otherwise it is converted to a SAS date.
	 * Failure to read the settings gives NaN.
	 */
	public double getEndDate() {
		double endDate;
		try {
			Date date = getProjectEndDate();
			if(isDateTimeInterval()){
				endDate = SASDateTimeFormat.javaDateToSASDateTime(date.getTime());
			}else{
				endDate = SASDateTimeFormat.javaDateToSASDate(date.getTime());
			}
		} catch (ForecastingException e) { 
			endDate = Double.NaN;
		}
		return endDate;
	}
	public void focusGained(FocusEvent e) {

	}

	public void focusLost(FocusEvent e) {
		e.getSource();
	}

	/**
	 * The event source must be an OccurenceModel, because it is cast without a check.
	 */
	public void contentsChanged(ListDataEvent e) {
		//Occurence model sent us the data
		OccurenceModel model = (OccurenceModel)e.getSource();
		setOccurenceDates(model.getOccurenceDates(), model.getRecurrenceModel());
	}
	public void intervalAdded(ListDataEvent e) {
	}
	public void intervalRemoved(ListDataEvent e) {		
	}
	public void tableChanged(TableModelEvent e) {
		int x= 0;
		System.out.println("Table changed");
	}


}

/*
 * Draws the event editor's line chart, showing a time series and the data of the event being
 * edited, both read from an InterventionPlotModel. A change of event type comes in through
 * propertyChange and goes through setEvent. A change to the occurrence list comes in through
 * contentsChanged and goes through setOccurenceDates. Either path asks the event repository for
 * fresh data, places a new ForecastingEventsTableModel into the plot model, rebinds the event line
 * and ends in customizePlot. That last step resets the viewport, places a reference line at the
 * project end date and formats both axes. setModel reads the current event's user name, and
 * setEvent, setOccurenceDates and setCombinationRule write into the stored plot model, so each
 * needs that state set beforehand.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.client.api.events.EventCombinationRule;

import com.ralnoro.analytics.timeseries.interval.impl.SASDate;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.timeseries.interval.DateValue;
import com.ralnoro.analytics.forecasting.client.api.events.EventCombination;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicity;
import com.ralnoro.analytics.forecasting.client.api.events.EventPeriodicityFactory;
import com.ralnoro.analytics.forecasting.client.api.events.EventTiming;
import com.ralnoro.analytics.forecasting.client.api.events.ForecastingEvent;
import com.ralnoro.analytics.forecasting.client.api.events.LevelShiftEvent;
import com.ralnoro.analytics.forecasting.client.api.events.PointEvent;
import com.ralnoro.analytics.forecasting.client.api.events.RampEvent;
import com.ralnoro.analytics.forecasting.client.api.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.client.api.events.TemporaryChangeEvent;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSetting;
import com.ralnoro.analytics.forecasting.client.api.options.ProcedureSettings;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.GMTCalendar;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.EventHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.EventOccurenceDate;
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

/**
 * This class generates the intervention plot and is responsible any manipulation of
 * the intervention plot on the event UI.
 * 
 * This class also responds to events from the model and also UI controls and accordingly
 * changes the plot characteristics.
 */
public class InterventionPlot implements MouseListener,
		PropertyChangeListener, FocusListener, TableModelListener {
	/**
	 * Created as an EventPlotComponent so the constructor can cast it to set the time-ID format;
	 * every line element and reference line is attached to this component.
	 */
	private BaseElementComponent _scatterPlot;

	/**
	 * Stored only by setModel; setEvent, setOccurenceDates and setCombinationRule swap its event
	 * model in place rather than building a new plot model.
	 */
	private InterventionPlotModel _interventionModel;

	private ForecastingProjectHolder projectHolder;

	private EventRepositoryHolder evtRepoHolder;

	private ForecastableUnitHolder unitHolder;

	/**
	 * Replaced through setEvent; setOccurenceDates changes its timing and periodicity in place.
	 */
	private ForecastingEvent _event;

	/**
	 * Filled by initIntervalName; it keeps its previous value (initially null) if either lookup
	 * exception is thrown.
	 */
	private String _intervalName;

	private String eventName;

	private ForecastingEvent _dummyEvent;

	private static Logger logger = Logger.getLogger(InterventionPlot.class
			.getName());

	private boolean _isShowIndividualEvents;

	static Color ACTUALS_COLOR = new Color(1.0F, 1.0F, 1.0F);

	/**
	 * Float components run from 0 to 1 and are scaled to bytes with rounding, so (0.00, 0.19,
	 * 0.47) becomes RGB (0, 48, 120).
	 */
	static Color PREDICTIONS_COLOR = new Color(
			(float) 0.00, (float) 0.19, (float) 0.47);

	/**
	 * Colour of the reference line that customizePlot draws at the project end date, drawn
	 * REF_LINE_WIDTH pixels wide.
	 */
	static Color REF_LINE_COLOR = new Color(
			(float) 0.20, (float) 0.10, (float) 0.10);

	static Color CONF_LIMITS_COLOR = new Color(
			(float) 0.72, (float) 0.81, (float) 0.91);

	static int CONF_LIMITS_LINE_WIDTH = 3;

	static int REF_LINE_WIDTH = 1;

	static int MARKER_SIZE = 7;

	static String JOIN_LINE_STYLE = "Simple";

	/**
	 * Lazily filled cache; it stays null when the start-date lookup fails, so the next call tries
	 * again.
	 */
	private Date _outOfRangeDate = null;

	/**
	 * seriesLine and eventLine are reused: addYAxis picks one of them by column name, so rebinding
	 * changes an existing element rather than adding more lines.
	 */
	private LinePlotElement seriesLine;

	private LinePlotElement eventLine;
	
	public static String DUMMY_COMBO_EVENT_NAME = "DummyCombo";

	/**
	 * Fetching the data specification's date-time format can throw ForecastingException, which
	 * aborts construction; no plot model or event is set here.
	 */
	InterventionPlot(ForecastingProjectHolder projectHolder,ForecastableUnitHolder unitHolder)
			throws ForecastingException {
		_scatterPlot = new EventPlotComponent();
		_scatterPlot.setStyle("Statistical");
		seriesLine = new LinePlotElement();
		eventLine = new LinePlotElement();
		this.projectHolder = projectHolder;
		((EventPlotComponent) _scatterPlot).setTimeIdFormat(projectHolder
				.getDataSpecificationHolder().getDateTimeFormat());
		this.unitHolder=unitHolder;
		this.evtRepoHolder = projectHolder.getEventRepositoryHolder();
	}

	/*
	 * Removes several options from the plot's popup menu.
	 */
	private void removeMenuOptions() {
		JPopupMenu popupMenu = _scatterPlot.getPopupMenu();
		// Every item is fetched before any removal, because removing an item shifts the later
		// indices; removing index 0 first would turn the original index 2 into 1. The menu must
		// have at least eight items for index 7 to exist.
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
	 * Stage values 0 and 1 give false; every other stage gives true.
	 */
	protected boolean isProjectForecasted() {
		boolean state = false;
		int stage = projectHolder.getStage();
		if (stage == 0
				|| stage == 1) {
			state = false;
		} else {
			state = true;
		}
		return state;
	}

	/**
	 * Binds the event line and the series line to the given model, but does not store it in
	 * _interventionModel, so later setEvent calls still write into the model given to setModel.
	 */
	public void setPlotModel(InterventionPlotModel plotModel)
			throws ForecastingException {

		clearAllYAxes();
		addYAxis(plotModel.getEventName(), plotModel);
		addYAxis(SeriesTableModel.SERIES_COLUMN_NAME, plotModel);
		// Fired after binding so the data-listening line elements read the model's current rows.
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
	 * Rolling YEAR down by one changes only the year, so a project start in year N yields the same
	 * month and day in year N-1. setOccurenceDates uses this date as the sole timing value when no
	 * occurrences are given.
	 */
	private Date getOutOfRangeDate() {
		if (_outOfRangeDate == null) {
			try {
				Date startDate = getProjectStartDate();
				Calendar calendar = GMTCalendar.getInstance();
				calendar.setTime(startDate);
				// one year before the project start
				calendar.roll(Calendar.YEAR, false);
				_outOfRangeDate = calendar.getTime();
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
		}
		return _outOfRangeDate;
	}

	private void customizePlot() throws ForecastingException {

		// Reset first so the viewport is recomputed for the newly bound data.
		_scatterPlot.resetViewport();

		// Customize the X axis
		AxisInterface axisX = _scatterPlot.getAxis(RoleInterface.ROLE_X);
		if (axisX != null) {

			// no minor ticks
			axisX.setMinorTicks(Boolean.FALSE);

			// setup reference date line:
			Double refDate = new Double(getEndDate());

			ReferenceLineInterface referenceLine = axisX.getReferenceLine(0);
			if (referenceLine == null) {
				referenceLine = new ReferenceLine(refDate, "XXXX",
						REF_LINE_COLOR);
				referenceLine.getLine().setWidth(REF_LINE_WIDTH);
				axisX.addReferenceLine(referenceLine, "PPP");
			} else {
				referenceLine.setValue(refDate);
			}

			// Initialize the line label to match the set value
			SASFormat format = projectHolder.getDataSpecificationHolder()
					.getDateTimeFormat();
			// The label text uses the same date-time format as the X tick values; the label is
			// filled but kept hidden.
			referenceLine.getLabel().setText(format.format(refDate));
			referenceLine.getLabel().setVisible(false);
			axisX.setValues(format);
			axisX
					.setFixedFormat(true);
			axisX.setLabel(format);
		}

		// customize the Y axis
		AxisInterface axisY = _scatterPlot.getAxis(RoleInterface.ROLE_Y);
		if (axisY != null) {
			// The Y axis gets its own fixed NLBEST. format rather than the project's date-time
			// format used on X.
			SASFormat format = SASFormat.getInstance("NLBEST.");
			axisY.setValues(format);
			axisY
					.setFixedFormat(true);
			axisY.setLabel(format);
		}
		
	}

	private String getEventName() {
		return eventName;
	}
	
	private ForecastingEvent getDummyEvent(){
		return _dummyEvent;
	}

	/**
	 * Only renames the current event and does not refresh the plot; a null _event gives a
	 * NullPointerException.
	 */
	private void setEventName(String eventName) {
		_event.setUserName(eventName);
	}

	/**
	 * Exceptions are printed, and _intervalName keeps its old value.
	 */
	private void initIntervalName() {
		try {
			_intervalName = projectHolder.getDataSpecificationHolder()
					.getTimeID().getTimeIntervalName();
		} catch (ForecastingException e) {
			e.printStackTrace();
		} catch (TimeIntervalException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requires a current event, whose user name selects the Y column. Unlike setPlotModel, only
	 * the event column is bound here, after every Y role has been cleared.
	 */
	public void setModel(InterventionPlotModel plotModel)
			throws ForecastingException {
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
	 * The case-insensitive compare against the series column name chooses seriesLine; any other
	 * name uses eventLine. Property 18503 receives the column name and 9502 the colour: red for
	 * the series, RGB (68, 86, 148) for events. Property changes are applied before the element is
	 * added to the chart.
	 */
	private void addYAxis(String columnname, InterventionPlotModel model) {
		BaseElement baseElement = null;
		if (columnname
				.equalsIgnoreCase(SeriesTableModel.SERIES_COLUMN_NAME))
			baseElement = seriesLine;
		else
			baseElement = eventLine;
		baseElement.setDataSource(model);
		baseElement.setId(columnname);
		baseElement.setDataListening(true);

		// set some roles
		baseElement.setRole(model.getTimeIDColumn(), RoleInterface.ROLE_X);
		baseElement.setRole(columnname, RoleInterface.ROLE_Y);
		// The tooltip role is the column name plus a suffix, so column "Promo" maps to
		// "Promotesting".
		baseElement.setRole(columnname + "testing",
				RoleInterface.ROLE_TOOLTIP_TEXT);

		if (columnname
				.equalsIgnoreCase(SeriesTableModel.SERIES_COLUMN_NAME)) {
			baseElement.setPropertyValue(18503,
					columnname);
			baseElement.setPropertyValue(9502,
					Color.red);
			baseElement.applyPropertyChanges();
		}
		else {
			Color EVENT_COLOR = new Color(68, 86, 148);
			baseElement.setPropertyValue(18503,
					columnname);
			baseElement.setPropertyValue(9502,
					EVENT_COLOR);
			baseElement.applyPropertyChanges();

		}

		_scatterPlot.addChart(baseElement);
	}

	/**
	 * Extract.elements turns the Y-role variable list into an Enumeration, and each variable is
	 * unbound from the Y role.
	 */
	private void clearAllYAxes() {
		Object var = _scatterPlot.getAllVariables(RoleInterface.ROLE_Y);
		Enumeration vars = Extract.elements(var);
		while (vars.hasMoreElements())
			_scatterPlot.removeRole(vars.nextElement(), RoleInterface.ROLE_Y);
	}

	/**
	 * Only "EVENT_TYPE" is handled; its Integer value maps to an EventType, and nothing happens
	 * when it equals the current type. Both the old and the new event are cast to SimpleEvent. The
	 * timing and periodicity are then handed to the new event, and the before and after durations
	 * are reset per type. Point uses after 0, level shift after 9999, ramp after 1 and temporary
	 * change after 9999, each with its own second argument; before is always 0. A type matching
	 * none of these branches keeps the durations as they were.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String propertyName = evt.getPropertyName();
		if (propertyName.equals("EVENT_TYPE")) {
			Integer newValue = (Integer) evt.getNewValue();
			EventType newEventType = EventType.get(newValue);
			EventType currEventType = EventHelper.getEventType(getEvent());
			if (newEventType != currEventType) {
				try {
					ForecastingEvent newEvent = EventHelper
							.getEventInstance(newEventType);
					// Copy timing info.
					EventTiming timing = ((SimpleEvent) getEvent())
							.getEventTiming();
					((SimpleEvent) newEvent).setEventTiming(timing);

					// Copy the periodicity...
					EventPeriodicity periodicity = ((SimpleEvent) getEvent())
							.getPeriodicity();
					((SimpleEvent) newEvent).setPeriodicity(periodicity);

					// Now if this is one of the level/point/ramp/temp change
					// events make sure the
					// after / before durations are consistent
					if (newEvent instanceof PointEvent) {
						// These calls run on the timing object fetched from the old event, after
						// it has already been passed to the new event.
						timing.setAfter(0.0, 2);
						timing.setBefore(0.0, 1);
					} else if (newEvent instanceof LevelShiftEvent) {
						timing.setAfter(9999.0, 1);
						timing.setBefore(0.0, 1);
					} else if (newEvent instanceof RampEvent) {
						timing.setAfter(1.0, 1);
						timing.setBefore(0.0, 1);
					} else if (newEvent instanceof TemporaryChangeEvent) {
						timing
								.setAfter(9999.0, 2);
						timing.setBefore(0.0, 1);
					}
					// setEvent copies the old event's user name onto the new one when it has none,
					// then rebinds the plot.
					setEvent(newEvent);
				} catch (EventException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * The LinkedHashSet keeps date order and drops duplicates, so [d1, d2, d1] becomes {d1, d2}.
	 * With null or empty dates, the timing holds only the out-of-range date and the event gets a
	 * default periodicity; otherwise periodicity comes from the recurrence model. The repository
	 * then recomputes the event data, and setModel rebinds the plot.
	 */
	private void setOccurenceDates(ArrayList dates, RecurrenceModel model) {
		ArrayList eventData = null;
		try {
			EventTiming timing = ((SimpleEvent) _event).getEventTiming();
			Set timingValues = new LinkedHashSet();
			if (dates != null && dates.size() > 0) {
				for (int i = 0; i < dates.size(); i++) {
					timingValues.add(dates.get(i));
				}
				setPeriodicity((SimpleEvent) _event, model);
			} else {
				timingValues.add(new DateValue(getOutOfRangeDate()));
				EventPeriodicity periodicity = EventPeriodicityFactory
						.createInstance();
				((SimpleEvent) _event).setPeriodicity(periodicity);
			}

			// If any step from here on throws a ForecastingException, it is printed and the plot
			// keeps its previous model.
			timing.setTimingValues(timingValues);
			eventData = evtRepoHolder.getEventData(_event, false, true);
			ForecastingEventsTableModel eventModel = new ForecastingEventsTableModel(
					eventData,unitHolder);
			_interventionModel.setEventModel(eventModel);
			setModel(_interventionModel);
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * With a recurrence type of none, the event gets the factory's default periodicity. Without an
	 * end date, both the period and range interval names are set to the recurrence interval, and
	 * the start keeps its date-time flag. With an end date, start and end become SAS date numbers,
	 * and only the range interval name is set.
	 */
	private void setPeriodicity(SimpleEvent event, RecurrenceModel model) {
		try {
			EventPeriodicity evtPeriodicity = EventPeriodicityFactory
					.createInstance();

			if (!model.getRecurrenceType().isNone()) {
				if (!model.isEndDateSpecified()) {
					// Set the interval type
					evtPeriodicity
							.setPeriodIntervalName(model.getRecurrenceIntervalName());

					// Set the range interval
					evtPeriodicity
							.setRangeIntervalName(model.getRecurrenceIntervalName());

					// Set the start date and type
					EventOccurenceDate eod = model.getStartDate();
					if (eod != null) {
						evtPeriodicity.setStart(eod.getDate(), eod
								.isDateTime());
					}
				} else {

					EventOccurenceDate startDate = model.getStartDate();
					if (startDate != null) {
						double SASstartDate = SASDate.toSASDate(startDate
								.getDate());
						evtPeriodicity.setStart(SASstartDate);
					}
					Date endDate = model.getEndDate();
					double SASendDate = SASDate.toSASDate(endDate);
					evtPeriodicity.setEnd(SASendDate);
					evtPeriodicity.setRangeIntervalName(model.getRecurrenceIntervalName());
				}
			}
			// Reached only when no exception was thrown; otherwise the event keeps its earlier
			// periodicity.
			event.setPeriodicity(evtPeriodicity);
		} catch (EventException e) {
			e.printStackTrace();
		}catch (TimeIntervalException e) {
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
	 * For a non-dummy event without a user name, the current event's user name is also used as its
	 * SAS name and system name, so a current event must exist then. _event is assigned before the
	 * repository query, so if that query throws, the new event is kept while the plot still shows
	 * the old data. Unlike setModel, this method fires no table-data change.
	 */
	private void setEvent(ForecastingEvent newEvent, boolean isDummy) {
		try {

			ArrayList eventData = null;
			if (!isDummy && newEvent.getUserName() == null) {
				newEvent.setUserName(getEvent().getUserName());
				newEvent.setSASName(new SASName(getEvent().getUserName()));
				newEvent.setSystemName(getEvent().getUserName());
			}
			_event=newEvent;
			eventData = evtRepoHolder.getEventData(_event, false, true);
			logger.fine("Changing the event type to - "
					+ newEvent.getTypeDescription());
			ForecastingEventsTableModel eventModel = new ForecastingEventsTableModel(
					eventData,unitHolder);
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
	 * Ignored unless the current event is an EventCombination. Only the event model is replaced:
	 * no axis is rebound and customizePlot is not run, unlike setEvent.
	 */
	public void setCombinationRule(EventCombinationRule rule) {
		ForecastingEvent event = getEvent();
		if (event instanceof EventCombination) {
			event.setEventCombinationRule(rule);
			ArrayList eventData = null;
			try {
				eventData = evtRepoHolder.getEventData(event, false, true);
				ForecastingEventsTableModel eventModel = new ForecastingEventsTableModel(
						eventData,unitHolder);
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
	 * Always converts to a SAS date value, even for datetime intervals, unlike getEndDate; the
	 * result is NaN when the preferences lookup fails.
	 */
	public double getStartDate() {
		double startDate = Double.NaN;
		try {
			Date date = getProjectStartDate();
			startDate = SASDateTimeFormat.javaDateToSASDate(date.getTime());
		} catch (ForecastingException e1) {
			startDate = Double.NaN;
		}
		return startDate;
	}

	/**
	 * The preferences are reopened on every call, and the StartOption value must be a Date for the
	 * cast to succeed.
	 */
	private Date getProjectStartDate() throws ForecastingException {
		ProcedureSettings settings = projectHolder.openProjectPreferences()
				.getProcedureSettings();
		ProcedureSetting startDateOption = settings
				.getProcedureSetting("StartOption");
		return (Date) startDateOption.getValue();
	}

	private Date getProjectEndDate() throws ForecastingException {
		ProcedureSettings settings = projectHolder.openProjectPreferences()
				.getProcedureSettings();
		ProcedureSetting endDateOption = settings
				.getProcedureSetting("EndOption");
		return (Date) endDateOption.getValue();
	}

	/**
	 * The choice rests only on the EndOption setting's type code being 7; the start option is not
	 * checked.
	 */
	private boolean isDateTimeInterval() throws ForecastingException {
		ProcedureSettings settings = projectHolder.openProjectPreferences()
				.getProcedureSettings();
		ProcedureSetting endDateOption = settings
				.getProcedureSetting("EndOption");
		if (endDateOption.getType() == 7) {
			return true;
		} else
			return false;
	}

	/**
	 * The conversion to a SAS datetime or a SAS date follows isDateTimeInterval; customizePlot
	 * uses the result as the reference-line position.
	 */
	public double getEndDate() {
		double endDate;
		try {
			Date date = getProjectEndDate();
			if (isDateTimeInterval()) {
				endDate = SASDateTimeFormat.javaDateToSASDateTime(date
						.getTime());
			} else {
				endDate = SASDateTimeFormat.javaDateToSASDate(date.getTime());
			}
		} catch (ForecastingException e1) {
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
	 * The event source must be an OccurenceModel; each content change rebuilds the timing and
	 * periodicity and reloads the plot.
	 */
	public void contentsChanged(ListDataEvent e) {
		OccurenceModel model = (OccurenceModel) e.getSource();
		setOccurenceDates(model.getOccurenceDates(), model.getRecurrenceModel());
	}

	/**
	 * Additions and removals are ignored, so only contentsChanged refreshes the plot.
	 */
	public void intervalAdded(ListDataEvent e) {
	}

	public void intervalRemoved(ListDataEvent e) {
	}

	public void tableChanged(TableModelEvent e) {
		int x = 0;
	}
}

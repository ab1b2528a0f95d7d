/*
 * Builds and drives the Swing panel for defining or editing one simple event: its name,
 * description, type, occurrence dates, shift/slope/duration options, recurrence, model-generation
 * status, a profile plot and a preview of the generated code. The constructor wraps the event in a
 * DefaultSimpleEventViewModel and then builds the components, lays them out, fills them from the
 * model, attaches listeners and subscribes to the shared property-change broker, in that order.
 * User actions write straight into the view model. The view refreshes itself from the occurrence
 * list's data listener and from propertyChange when broker notices arrive. Handlers share the
 * isInvalidName flag: when they see it set, they skip their work and clear it. OK commits through
 * the model's ok call, asking for confirmation before renaming an event used in combinations and
 * before overwriting a duplicate name.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.timeseries.interval.BaseTimeInterval;
import com.ralnoro.analytics.forecasting.client.api.SASName;
import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.timeseries.interval.TimeInterval;
import com.ralnoro.analytics.timeseries.interval.TimeIntervalException;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.codeviewer.CodeViewerApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodCalculator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodUtil;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.EventCalendar;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.util.EventManager;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.DefaultSimpleEventViewModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.DuplicateEventNameException;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.EventDateModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.EventOccurenceDate;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.EventOccurenceHoliday;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.EventStatus;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.EventType;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.FormattedOccurenceModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.OccurenceModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.RecurrenceModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.SimpleEventViewModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.EventRepositoryHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.graphics.silk.base.BaseElementComponent;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class represents the default screen presented to a user in Forecast
 * Studio for defining an event. It depends indirectly on the model, via
 * SimpleEventViewModel implementations. <br>
 * <br>
 * The event name and event description are not mandatory fields, hence they may
 * be blank Strings in the event model underlying this MVC.
 *
 */
public class SimpleEventViewScreen extends EventViewScreen implements
		PropertyChangeListener {

	private JLabel eventTypeLabel;
	private JButton changeEventTypeButton;

	/**
	 * Shows the model's formatted occurrences. Its list model can be swapped, restored in the add
	 * handler and replaced in propertyChange, so occurrenceListListener has to be re-added after
	 * every swap.
	 */
	private JList occurenceList;
	private JLabel occurenceLabel;
	private JButton addOccurenceButton;
	private JButton removeOccurenceButton;

	private JLabel optionsLabel;
	private JTextField optionsValue;
	private JButton editOptionsButton;
	private JButton editRecurrenceButton;

	private JLabel recurrenceLabel;
	private JTextArea recurrenceValue;
	private JScrollPane recurrenceScroll;

	/**
	 * Built once in constructUI from the current type; the change-type handler creates a fresh
	 * chooser of its own each time.
	 */
	private EventTypeChooser eventTypeChooser;
	/**
	 * Every read and write of event state in this screen goes through this model, which is created
	 * in the constructor before any component.
	 */
	private SimpleEventViewModel eventViewModel;
	private ClassLoader cl;

	private JPanel topPanel;
	private JPanel middlePanel;
	private JPanel bottomPanel;

	/**
	 * Held as a field so the same listener can be attached again whenever occurenceList receives a
	 * new list model.
	 */
	private ListDataListener occurrenceListListener;

	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");

	/**
	 * Visible row count for the occurrence list; through getOccurenceListSize it also fixes the
	 * size of the list's scroll pane.
	 */
	private static int OCCURENCE_DATE_ROWS = 4;
	/**
	 * Shown in place of a recurrence type whenever recurrence cannot be edited: when there is more
	 * than one occurrence, or when the single occurrence is a holiday.
	 */
	private static String RECURRENCE_MESSAGE = rb.getString("SimpleEventViewScreen.event.recurrence.message.txt");
	/**
	 * Static and filled lazily by getEmptyMessage, so all instances share the one computed value.
	 */
	private static String EMPTY_MESSAGE = null;

	// Flag to indicate if we have detected an invalid SAS name.
	private boolean isInvalidName = false;

	/**
	 * Creates a new SimpleEventViewScreen
	 * 
	 * @param event the event that is to be edited or defined.
	 * @param projectHolder
	 * @param unitHolder
	 * @param isNewEvent whether the event is being defined or edited.
	 * @param isCopyEvent
	 * @throws ForecastingException
	 */

	SimpleEventViewScreen(SimpleEvent event,
			ForecastingProjectHolder projectHolder,
			ForecastableUnitHolder unitHolder, boolean isNewEvent,
			boolean isCopyEvent, UserContext userContext) throws ForecastingException {
		// The base class initialised here supplies the name and description fields, the plot, the
		// OK/cancel/help panel, the model-generation combo and the view-code button that the
		// methods below use.
		super(projectHolder, unitHolder, isCopyEvent, userContext);

		this.cl = this.getClass().getClassLoader();
		// isNewEvent is kept by the model and read back in constructUI to decide which help topic
		// to wire.
		this.eventViewModel = new DefaultSimpleEventViewModel(event,
				projectHolder, unitHolder, isNewEvent);

		// The UI is constructed only after the view model has been created.
		this.constructUI();
		// doLayout needs the components from constructUI. setUI selects the initial event status
		// before registerListeners runs, so that selection does not fire setEventStatus back into
		// the model. Subscribing comes last, once every component a notice could touch exists.
		this.doLayout();
		this.setUI();
		this.registerListeners();
		this.subscribe();

		// Update the view code button accordingly.
		if (occurenceList.getModel().getSize() > 0) {
			// Listeners are already registered at this point, so selecting row 0 fires the
			// selection listener and enables the remove button.
			occurenceList.setSelectedIndex(0);
			this.getViewCodeButton().setEnabled(true);
		} else
			this.getViewCodeButton().setEnabled(false);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Every instance returns its class's hash, which matches equals below: any two
		// SimpleEventViewScreen objects compare equal and hash alike, so a hash-based set or map
		// keeps at most one of them.
		return this.getClass().hashCode();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object object) {
		// Null and objects of other classes are unequal; any SimpleEventViewScreen, whatever its
		// event, is equal.
		if (object != null) {
			if (object instanceof SimpleEventViewScreen) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Constructs the various Swing components that constitute this GUI for
	 * defining an event.
	 */
	private void constructUI() throws ForecastingException {
		// Creates the components only; their text and state are set partly here and partly in
		// setUI, which runs after doLayout.
		this.eventTypeLabel = new JLabel();
		eventTypeLabel.setName(FSUIKeys.EVENT_TYPE_LABEL);
		// Each button text from the bundle is passed through Util twice, once to get the displayed
		// label and once to get its mnemonic key.
		String changeText = rb.getString("SimpleEventViewScreen.event.changeType.button.txt");
		this.changeEventTypeButton = new JButton(Util
				.getLabelWithoutMnemonic(changeText));
		this.changeEventTypeButton
				.setMnemonic(Util.getDisplayedMnemonic(changeText));
		try {
			// The list is backed directly by the model's formatted occurrences. Any failure other
			// than ForecastingException is printed and rethrown wrapped in a RuntimeException, so
			// the constructor fails either way.
			this.occurenceList = new JList(this.eventViewModel
					.getFormattedOccurence());
			this.occurenceList.setName(FSUIKeys.EVENT_OCCURRENCE_LISTBOX);
			this.occurenceList.setVisibleRowCount(OCCURENCE_DATE_ROWS);
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof ForecastingException)
				throw (ForecastingException) e;
			throw new RuntimeException(e);
		}

		String occurText = rb.getString("SimpleEventViewScreen.event.occurrences.label.txt");
		this.occurenceLabel = new JLabel(Util.getLabelWithoutMnemonic(occurText));
		this.occurenceLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(occurText));

		// Links the label to the list so that the label's mnemonic moves focus to the list.
		this.occurenceLabel.setLabelFor(this.occurenceList);

		String addOccurText = rb.getString("SimpleEventViewScreen.event.occurrences.add.button.txt");
		this.addOccurenceButton = new JButton(Util
				.getLabelWithoutMnemonic(addOccurText));
		this.addOccurenceButton.setMnemonic(Util.getDisplayedMnemonic(addOccurText));

		String removeOccurText = rb.getString("SimpleEventViewScreen.event.occurrences.remove.button.txt");
		this.removeOccurenceButton = new JButton(Util
				.getLabelWithoutMnemonic(removeOccurText));
		this.removeOccurenceButton.setMnemonic(Util
				.getDisplayedMnemonic(removeOccurText));

		// Stays disabled until the selection listener or propertyChange sees at least one row.
		this.removeOccurenceButton.setEnabled(false);

		this.optionsLabel = new JLabel(rb.getString("SimpleEventViewScreen.event.occurrences.options.label.txt"));
		this.optionsValue = new JTextField();
		this.optionsValue.setName(FSUIKeys.EVENT_OPTIONS_TEXTBOX);
		// Read-only; the text changes only through setOptionsField, after the edit-options dialog
		// returns OK.
		this.optionsValue.setEditable(false);
		this.optionsValue.setOpaque(false);
		this.setOptionsField(this.eventViewModel.getOccurence());
		String editOptionsText = rb.getString("SimpleEventViewScreen.event.occurrences.options.edit.button.txt");
		this.editOptionsButton = new JButton(Util
				.getLabelWithoutMnemonic(editOptionsText));
		this.editOptionsButton.setMnemonic(Util.getDisplayedMnemonic(editOptionsText));
		this.editOptionsButton
				.setName(FSUIKeys.EVENT_EDIT_OPTIONS_BUTTON);
		String editRecurText = rb.getString("SimpleEventViewScreen.event.recurrence.edit.button.txt"); 
		this.editRecurrenceButton = new JButton(Util
				.getLabelWithoutMnemonic(editRecurText));
		this.editRecurrenceButton.setMnemonic(Util.getDisplayedMnemonic(editRecurText));
		this.editRecurrenceButton
				.setName(FSUIKeys.EVENT_EDIT_RECURRENCE_BUTTON);
		// Initial state only. setUI later sets it from whether the list is non-empty, and
		// setRecurrenceValue then overrides that by case, so the value left after construction
		// comes from setRecurrenceValue.
		if (this.eventViewModel.getOccurence().isContiguous()
				&& (this.eventViewModel.getOccurence()).getOccurenceDates()
						.size() == 1)
			this.editRecurrenceButton.setEnabled(true);
		else
			this.editRecurrenceButton.setEnabled(false);
		this.recurrenceLabel = new JLabel(rb.getString("SimpleEventViewScreen.event.recurrence.label.txt"));
		this.recurrenceValue = new JTextArea();
		this.recurrenceValue.setName(FSUIKeys.EVENT_RECURRENCE_LABEL);
		this.recurrenceValue.setOpaque(false);
		this.recurrenceValue.setLineWrap(true);
		this.recurrenceValue.setWrapStyleWord(true);
		// Uses the name field's font so the read-only text matches the editable fields.
		this.recurrenceValue.setFont(this.getEventNameField().getFont());
		// Setting the disabled text colour to the normal foreground keeps the text readable even
		// if the area is disabled.
		this.recurrenceValue.setDisabledTextColor(this.recurrenceValue
				.getForeground());
		this.recurrenceValue.setEditable(false);
		this.recurrenceValue.setRows(4);
		this.recurrenceScroll = new JScrollPane(this.recurrenceValue);

		// Update Help to point to the appropriate topic
		this.getOCHPanel().showSeparator(true);
		// The help broker may be null, in which case no help is wired. Both branches register the
		// same topic on the help button and on the view.
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		if (hb != null) {
			if (this.eventViewModel.isNewEvent()) {
				hb.enableHelpOnButton(this.getOCHPanel().getHelpButton(),
						"fsapp_eventscreate", null);
				hb.enableHelpKey(this.getView(),
						"fsapp_eventscreate", null);
			} else {
				hb.enableHelpOnButton(this.getOCHPanel().getHelpButton(),
						"fsapp_eventscreate", null);
				hb.enableHelpKey(this.getView(),
						"fsapp_eventscreate", null);
			}
		}

		// Set ok button to disabled if no occurrence dates are added
		if (this.occurenceList.getModel().getSize() > 0)
			this.getOCHPanel().getOkButton().setEnabled(true);
		else
			this.getOCHPanel().getOkButton().setEnabled(false);

		// The OK button was enabled above only when the list already has rows, so a new event with
		// no occurrences cannot be confirmed.
		this.eventTypeChooser = new EventTypeChooser(this.eventViewModel
				.getEventType());
	}

	/**
	 * Sets the initial values for the various Swing components that need values
	 * prepopulated. If the values change, the view must also be changed
	 * correspondingly.
	 * 
	 */
	private void setUI() throws ForecastingException {
		// Fills the name and description from the model; later changes reach the model on focus
		// loss (name) or just before code viewing and OK (description).
		this.getEventNameField().setText(this.eventViewModel.getUserName());
		this.getEventDescField().setText(this.eventViewModel.getDescription());
		String labelFmt = rb.getString("SimpleEventViewScreen.event.type.label.fmt.txt");
		String labelText = MessageFormat.format(labelFmt, this.eventViewModel.getEventType().toString());
		// The type label gets ten leading spaces unless the type's text equals the bundle's
		// temporary-change text; propertyChange repeats the same rule when the type changes.
		if (!this.eventViewModel.getEventType().toString().equals(rb.getString("SimpleEventViewScreen.event.type.temporaryChange.txt")))
			labelText = "          " + labelText;
		this.eventTypeLabel.setText(labelText);
		// Maps the event's required value to an EventStatus for the combo; this runs before the
		// combo's action listener exists.
		this.getModelGenOptions().setSelectedItem(
				EventStatus.getEventStatus(this.eventViewModel.getEvent()
						.getEventRequired()));
		// Provisional: setRecurrenceValue on the next line may disable it again, for example for a
		// single holiday.
		this.editRecurrenceButton
				.setEnabled(this.occurenceList.getModel().getSize() > 0);
		this.setRecurrenceValue();
		this.setPlotUI();
	}

	private void setPlotUI() throws ForecastingException {
		// Replaces the plot model with the view model's current one; propertyChange calls this
		// again when the event name changes.
		getEventPlot().setPlotModel(this.eventViewModel.getPlotModel());
		// Force an autorange so the scatter plot resizes properly
		getEventPlot().getScatterPlot().resetViewport();		
	}

	/**
	 * Builds the blank message lazily: String.replaceAll with the regex "." turns every character
	 * except line terminators into a space, so a five-character message becomes five spaces.
	 */
	private String getEmptyMessage() {
		if (EMPTY_MESSAGE == null) {
			EMPTY_MESSAGE = RECURRENCE_MESSAGE.replaceAll(".", " ");
		}
		return EMPTY_MESSAGE;
	}

	/**
	 * Sets the recurrence description
	 */
	private void setRecurrenceValue() {
		try {
			// Copies the occurrence list into a typed array so the single-date case can test the
			// element's class.
			EventOccurenceDate[] dates = (EventOccurenceDate[])
				this.eventViewModel.getOccurence().getOccurenceDates().toArray(new EventOccurenceDate[0]);
			BaseTimeInterval bi = this.eventViewModel.getOccurence()
					.getRecurrenceModel().getRecurrenceType();

			// Chooses the text and the edit button state by count: 0 dates shows the recurrence
			// type name and disables editing; 1 holiday shows RECURRENCE_MESSAGE and disables; 1
			// plain date shows the type name and enables; 2 or more show RECURRENCE_MESSAGE and
			// disable. A ForecastingException is only printed, leaving both unchanged.
			if (dates.length == 0) {
				this.recurrenceValue.setText(bi.getLocalizedName());
				this.editRecurrenceButton.setEnabled(false);
			} 
			else if (dates.length == 1) {
				if (dates[0] instanceof EventOccurenceHoliday) {
					this.recurrenceValue.setText(RECURRENCE_MESSAGE);
					this.editRecurrenceButton.setEnabled(false);
				} else {
					this.recurrenceValue.setText(bi.getLocalizedName());
					this.editRecurrenceButton.setEnabled(true);
				}
			} else if (dates.length > 1){
				this.recurrenceValue.setText(RECURRENCE_MESSAGE);
				this.editRecurrenceButton.setEnabled(false);
			}
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Layout the various GUI components on the dialog box.
	 */
	private void doLayout() {
		// Everything goes on one grid panel, top to bottom: name and type, description, profile
		// plot, occurrences with add/remove, options, recurrence, model generation, the view-code
		// button, and the OK/cancel/help panel.
		this.topPanel = new JPanel();

		// Event name
		GridBag.addTo(this.topPanel, this.getEventNameLabel(), 0, 0, 1, 1, 0,
				0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 12, 3));
		GridBag.addTo(this.topPanel, this.getEventNameField(), 1, 0, 2, 1, 0,
				0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 12, 6));

		// Event type
		JPanel eventTypePanel = new JPanel();
		GridBag.addTo(eventTypePanel, this.getEventTypeLabel(), 0, 0, 1, 1, 0,
				0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 3));
		GridBag.addTo(eventTypePanel, this.getChangeEventTypeButton(), 1, 0, 1,
				1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0));
		GridBag.addTo(this.topPanel, eventTypePanel, 3, 0, 2, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 12, 9));

		// Description
		GridBag.addTo(this.topPanel, this.getEventDescLabel(), 0, 1, 1, 1, 0,
				0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 12, 3));
		GridBag.addTo(this.topPanel, this.getEventDescScroll(), 1, 1, 4, 2, 1,
				1, GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 12, 9));

		// Event profile
		JPanel profilePanel = new JPanel();
		GridBag
				.addTo(profilePanel, this.getEventProfileLabel(), 0, 0, 1, 1,
						0, 0, GridBagConstraints.NORTHWEST,
						GridBagConstraints.NONE, new Insets(0, 0, 0, 3));
		// The plot sits in a BorderLayout centre so it fills its panel; the panel borrows the
		// description scroll pane's border so both boxes look alike.
		JPanel plotPanel = new JPanel(new BorderLayout());
		BaseElementComponent scatterPlot = getEventPlot().getScatterPlot();
		scatterPlot.setBackground(Color.WHITE);
		plotPanel.add(this.getEventPlot().getScatterPlot(), BorderLayout.CENTER);
		plotPanel.setBorder(this.getEventDescScroll().getBorder());
		GridBag.addTo(profilePanel, plotPanel, 1, 0, 4, 1,
				0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 39, 0, 0));
		GridBag.addTo(this.topPanel, profilePanel, 0, 3,
				5, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 12, 9));

		// Occurrences
		GridBag.addTo(this.topPanel, this.occurenceLabel, 0, 4, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 12, 3));
		// The occurrence scroll pane gets identical preferred, minimum and maximum sizes, taken
		// from the list's four-row viewport, so the layout cannot stretch or shrink it.
		JScrollPane occurenceScroll = new JScrollPane(this.occurenceList);
		Dimension size = getOccurenceListSize(this.occurenceList);
		occurenceScroll.setPreferredSize(size);
		occurenceScroll.setMaximumSize(size);
		occurenceScroll.setMinimumSize(size);
		GridBag.addTo(this.topPanel, occurenceScroll, 1, 4, 1, 2, 0, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,
						0, 12, 3));

		JPanel occurrenceButtonPanel = new JPanel();
		GridBag.addTo(occurrenceButtonPanel, this.addOccurenceButton, 0, 0, 1,
				1, 0, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 1, 0));
		GridBag.addTo(occurrenceButtonPanel, this.removeOccurenceButton, 0, 1,
				1, 1, 0, 1, GridBagConstraints.NORTHWEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));
		GridBag.addTo(this.topPanel, occurrenceButtonPanel, 2, 4, 1, 1, 0, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,
						0, 12, 0));

		// Options
		GridBag.addTo(this.topPanel, this.optionsLabel, 0, 6, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0,
						0, 12, 0));
		GridBag.addTo(this.topPanel, this.optionsValue, 1, 6, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 12, 3));
		GridBag.addTo(this.topPanel, this.editOptionsButton, 2, 6, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 12, 0));

		// Recurrence
		GridBag.addTo(this.topPanel, this.recurrenceLabel, 0, 7, 1, 1, 0, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
				new Insets(0, 0, 12, 3));
		GridBag.addTo(this.topPanel, this.recurrenceScroll, 1, 7, 1, 4, 0, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,
						0, 12, 3));
		GridBag.addTo(this.topPanel, this.editRecurrenceButton, 2, 7, 1, 1, 0,
				0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 12, 0));

		// Model generation
		JPanel modelGenPanel = new JPanel();
		GridBag.addTo(modelGenPanel, this.getModelGenLabel(), 0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 3));
		GridBag.addTo(modelGenPanel, this.getModelGenOptions(), 1, 0, 1, 1, 1,
				0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0));
		GridBag.addTo(this.topPanel, modelGenPanel, 0, 12, 2, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 12, 0));
		GridBag.addTo(this.topPanel, this.getViewCodeButton(), 4, 13, 1, 1, 0,
				0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 12, 9));
		GridBag.addTo(this.topPanel, this.getOCHPanel().getPanel(), 0, 14, 5,
				1, 1, 0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0));

		// The view keeps no right margin in its empty border (9, 9, 9, 0); the grid panel fills
		// the centre.
		this.getView().setLayout(new BorderLayout());
		this.getView().setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 0));
		this.getView().add(this.topPanel, BorderLayout.CENTER);
	}

	/**
	 * Gets the event type label
	 * 
	 * @return eventTypeLabel
	 */
	private JLabel getEventTypeLabel() {
		return this.eventTypeLabel;
	}

	/**
	 * Gets the change event type button
	 * 
	 * @return changeEventTypeButton
	 */
	private JButton getChangeEventTypeButton() {
		return this.changeEventTypeButton;
	}


	/**
	 * Attaches every handler. Most action handlers first check isInvalidName: when it is set they
	 * do nothing except clear it, so a single click that lands while the flag is set is ignored.
	 */
	private void registerListeners() {
		// Shows a modal type chooser parented to the enclosing dialog; a null result means nothing
		// was chosen and the model is left unchanged. The label and options are refreshed later in
		// propertyChange, on the Event.Type.Modified notice.
		this.changeEventTypeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (isInvalidName == false) {
					JDialog dialogContainer = (JDialog) SwingUtilities
							.getWindowAncestor(((Component) ae.getSource()));
					EventTypeChooser eventTypeChooser = new EventTypeChooser(
							eventViewModel.getEventType());
					eventTypeChooser.setParent(dialogContainer);
					eventTypeChooser.setTitle(rb.getString("SimpleEventViewScreen.event.typeChooser.title.txt"));
					EventType selectedEventType = eventTypeChooser
							.selectEventType();
					try {
						if (selectedEventType != null) {
							eventViewModel.setEventType(selectedEventType);
						}
					} catch (ForecastingException e) {
						if (!ApplicationErrorHandler.handleException(e))
							GenericOptionPane.showErrorDialog(
									rb.getString("SimpleEventViewScreen.errorDetail2.txt"),
									rb.getString("Events_UI_errorTitle.txt"), e);
					}
				} else {
					isInvalidName = false;
				}
			}
		});
		// Lets the user pick dates or holidays from a calendar, then replaces the model's
		// out-of-range placeholder date with the picks.
		this.addOccurenceButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (isInvalidName == false) {
					try {
						EventOccurenceDate[] eventOccurenceDates = null;

						TimeInterval timeInterval = getProjectHolder()
								.getDataSpecificationHolder().getTimeID()
								.getTimeInterval();
						eventOccurenceDates = selectOtherIntervals(e,
								timeInterval);

						// propertyChange may have swapped in a plain DefaultListModel; this puts
						// the formatted model back and re-attaches the data listener, so OK and
						// the other buttons keep tracking the list.
						if (!(occurenceList.getModel() instanceof FormattedOccurenceModel)) {
							occurenceList
									.setModel(eventViewModel
											.getFormattedOccurence());
							occurenceList.getModel().addListDataListener(
									occurrenceListListener);
						}

						// An empty pick changes nothing. Otherwise the out-of-range date is
						// removed before the new dates are added, so it never sits alongside them.
						if (eventOccurenceDates != null
								&& eventOccurenceDates.length > 0) {
							eventViewModel.getFormattedOccurence()
									.removeOccurenceDates(
											removeOutOfRangeDate(e,
													timeInterval,
													eventViewModel
															.getOutOfRangeDate()));
							eventViewModel.getFormattedOccurence()
									.addOccurenceDates(eventOccurenceDates);
						}

					} catch (ForecastingException e1) {
						if (!ApplicationErrorHandler.handleException(e1))
							GenericOptionPane.showErrorDialog(
											rb.getString("SimpleEventViewScreen.errorDetail2.txt"),
											rb.getString("Events_UI_errorTitle.txt"), e1);
					}
				} else {
					isInvalidName = false;
				}
			}
		});
		// Opens the recurrence editor seeded with the first occurrence date. The button is enabled
		// only when setRecurrenceValue found exactly one non-holiday date, which makes get(0)
		// valid.
		this.editRecurrenceButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (!isInvalidName) {
					try {
						JDialog dialogContainer = (JDialog) SwingUtilities
								.getWindowAncestor(((Component) ae.getSource()));
						RecurrenceModel recurrenceModel = eventViewModel
								.getOccurence().getRecurrenceModel();
						Date occurrenceDate = ((EventOccurenceDate) eventViewModel
								.getOccurence().getOccurenceDates().get(0))
								.getDate();

						TimeInterval timeInterval = getProjectHolder()
								.getDataSpecificationHolder().getTimeID()
								.getTimeInterval();
						SASFormat dtFormat = getProjectHolder()
								.getDataSpecificationHolder()
								.getDateTimeFormat();
						Date endDate = null;

						// An end date that fails because of a TimeIntervalException aborts with a
						// message. Other DataSpecificationExceptions leave endDate null and the
						// editor still opens.
						try {
							endDate = eventViewModel.getEndDate();
						
						} catch (DataSpecificationException e) {
							// The recurrence screen needs a valid interval;
							// give up if the root cause is an interval problem.
							Throwable rootException = ApplicationErrorHandler.getRootCause(e);
							if (rootException instanceof TimeIntervalException) {
								GenericOptionPane.showErrorDialog(
										rb.getString("SimpleEventViewScreen.noRecurrence.msg.txt"), 
										rb.getString("Events_UI_errorTitle.txt"), 
										e);
								return;
							}
						}
						// The recurrence screen edits the model's RecurrenceModel object in place;
						// the recurrence text is refreshed through the
						// Event.RecurrenceSettings.Modified notice.
						EventRecurrenceScreen recurrenceScreen = new EventRecurrenceScreen(
								dialogContainer, getProjectHolder()
										.getDataSpecificationHolder(),
								getProjectHolder().getSessionHolder(),
								timeInterval, dtFormat, 2, 5, recurrenceModel,
								occurrenceDate, endDate);
						recurrenceScreen.show();
					} catch (HeadlessException he) {
						he.printStackTrace();
					} catch (ForecastingException e1) {					
						if (!ApplicationErrorHandler.handleException(e1))
							GenericOptionPane.showErrorDialog(
									rb.getString("SimpleEventViewScreen.errorDetail2.txt"),
									rb.getString("Events_UI_errorTitle.txt"),  
									e1);
					}
				} else {
					isInvalidName = false;
				}
			}
		});
		// Removes the selected rows from the model, treating list row i as element i of the
		// model's occurrence date list. Nothing happens when no row is selected; failures show the
		// first error detail.
		this.removeOccurenceButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int[] selectedIndices = occurenceList.getSelectedIndices();
				try {
					if (selectedIndices.length > 0) {
						EventOccurenceDate[] selectedDateValues = new EventOccurenceDate[selectedIndices.length];
						// The dates are all collected before the single removal call, so removing
						// one cannot shift the indices of the others.
						for (int i = 0; i < selectedIndices.length; i++) {
							selectedDateValues[i] = (EventOccurenceDate) eventViewModel
									.getOccurence().getOccurenceDates().get(
											selectedIndices[i]);
						}
						FormattedOccurenceModel fmtOccurenceModel = eventViewModel
								.getFormattedOccurence();
						fmtOccurenceModel
								.removeOccurenceDates(selectedDateValues);
					}
				} catch (ForecastingException e1) {
					if (!ApplicationErrorHandler.handleException(e1))
						GenericOptionPane.showErrorDialog(
								rb.getString("SimpleEventViewScreen.errorDetail1.txt"),
								rb.getString("Events_UI_errorTitle.txt"),
								e1);
				}
			}
		});
		// Only focus loss matters. The name is pushed to the model in upper case, so a typed
		// "sale" is stored as "SALE".
		this.getEventNameField().addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
			}

			public void focusLost(FocusEvent e) {
				try {
					// If the model rejects the name, the flag is raised, the field reverts to the
					// model's last accepted name, a modal error is shown, and the flag is cleared
					// again once that dialog closes.
					eventViewModel.setUserName(getEventNameField().getText().toUpperCase());
				} catch (ForecastingException fe) {
					isInvalidName = true;
					getEventNameField().setText(eventViewModel.getUserName());
					GenericOptionPane.showMessageDialog(SwingUtil
							.getWindowAncestor((Component) e.getSource()),
							rb.getString("SimpleEventViewScreen.invalidSASName.error.txt"),
							rb.getString("Events_UI_errorTitle.txt"),
							JOptionPane.ERROR_MESSAGE);
					isInvalidName = false;
				}
			}
		});
		// Only contentsChanged reacts; additions and removals reported as interval events leave
		// the buttons untouched.
		this.occurrenceListListener = new ListDataListener() {

			public void intervalRemoved(ListDataEvent e) {
			}

			public void intervalAdded(ListDataEvent e) {
			}

			// A non-empty list enables OK (and moves focus to it), edit recurrence and view code;
			// an empty list disables all three.
			public void contentsChanged(ListDataEvent e) {
				if (occurenceList.getModel().getSize() > 0) {
					getOCHPanel().getOkButton().setEnabled(true);
					getOCHPanel().getOkButton().grabFocus();
					editRecurrenceButton.setEnabled(true);
					getViewCodeButton().setEnabled(true);
				} else {
					getOCHPanel().getOkButton().setEnabled(false);
					editRecurrenceButton.setEnabled(false);
					getViewCodeButton().setEnabled(false);
				}

			}
		};
		this.occurenceList.getModel().addListDataListener(
				this.occurrenceListListener);
		// Each combo selection goes straight to the model as an EventStatus; a rejected status is
		// shown but the combo keeps the new choice.
		this.getModelGenOptions().addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				try {
					// The chosen EventStatus goes straight to the model; a failure is shown to
					// the user.
					EventStatus status = (EventStatus) getModelGenOptions()
							.getSelectedItem();
					eventViewModel.setEventStatus(status);
				} catch (EventException e1) {
					if (!ApplicationErrorHandler.handleException(e1))
						GenericOptionPane.showErrorDialog(
								rb.getString("SimpleEventViewScreen.errorDetail2.txt"),
								rb.getString("Events_UI_errorTitle.txt"), e1);
				}
			}

		});

		// Delegates to doOKButtonAction, which also returns early if OK is disabled.
		this.getOCHPanel().getOkButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doOKButtonAction(ae);
			}
		});

		// Closes the dialog by calling its first window listener's windowClosing with a null
		// event, then disposes it. The busy cursor is shown only while the model cancels.
		this.getOCHPanel().getCancelButton().addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						// Close the window
						JDialog dialog = (JDialog) SwingUtilities
								.getWindowAncestor(((Component) ae.getSource()));
						dialog.getWindowListeners()[0].windowClosing(null);
						dialog.dispose();

						BusyStateIndicator.setCursorBusy(true);
						eventViewModel.cancel();
						BusyStateIndicator.setCursorBusy(false);
					}
				});

		// The description field has no listener, so its text is copied to the model before the
		// code is generated; the code then opens in a modal viewer.
		this.getViewCodeButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (isInvalidName == false) {
					try {
						eventViewModel.setDescription(getEventDescField()
								.getText());

						String eventCode = eventViewModel.getCode();
						CodeViewerApplication codeViewer = new CodeViewerApplication(
								eventCode);
						ModalViewAction codeAction = new ModalViewAction(
								codeViewer);
						codeAction.actionPerformed(ae);
					} catch (ForecastingException e) {
						if (!ApplicationErrorHandler.handleException(e))
							GenericOptionPane.showErrorDialog(
									rb.getString("SimpleEventViewScreen.errorDetail3.txt"),
									rb.getString("Events_UI_errorTitle.txt"), 
									e);
					}
				} else {
					isInvalidName = false;
				}
			}
		});

		// Remove is enabled exactly when at least one row is selected.
		this.occurenceList.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				int selectedRowCount = occurenceList.getSelectedValues().length;
				if (selectedRowCount > 0)
					removeOccurenceButton.setEnabled(true);
				else
					removeOccurenceButton.setEnabled(false);
			}

		});

		// The slope control is offered only for ramp or temporary-change types. The options dialog
		// edits the occurrence model directly, and the text field is refreshed only when the
		// dialog returns OK.
		this.editOptionsButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent ae) {
				JDialog dialogContainer = (JDialog) SwingUtilities
						.getWindowAncestor(((Component) ae.getSource()));

				if (isInvalidName == false) {
					try {
						boolean showSlopeCtrl = eventViewModel.getEventType()
								.isRampOrTC();
						EventOptionsScreen eventOptions = new EventOptionsScreen(
								dialogContainer, eventViewModel
										.getOccurence(), showSlopeCtrl);
						boolean isOKClicked = eventOptions.select();
						if (isOKClicked == true)
							setOptionsField(eventViewModel.getOccurence());
					} catch (ForecastingException e) {
						if (!ApplicationErrorHandler.handleException(e))
							GenericOptionPane.showErrorDialog(
									rb.getString("SimpleEventViewScreen.errorDetail2.txt"),
									rb.getString("Events_UI_errorTitle.txt"), e);
					}
				} else {
					isInvalidName = false;
				}
			}
		});
	}

	/**
	 * Set the options field from the occurrence model
	 * 
	 * @param model
	 *            an occurrence model
	 */
	private void setOptionsField(OccurenceModel model) {
		// Joins up to three parts with the bundle's separator, each added only when it applies:
		// shift, slope, duration.
		StringBuffer optionsText = new StringBuffer();
		String sep = rb.getString("SimpleEventViewScreen.event.occurrences.options.separator.txt");

		// Display beforeAfterOccurrences
		if (Math.abs(model.getBeforeAfterOccurences()) >= 1) {
			// A shift is shown when its magnitude is at least 1. The sign is dropped for display
			// and the direction comes from isShiftBefore, so a value of -2 with shift-before set
			// shows 2 with the earlier label.
			String shiftFmt = rb.getString("SimpleEventViewScreen.event.occurrences.options.shift.value.fmt.txt");
			Integer beforeAfterOccur = new Integer(Math.abs(model
					.getBeforeAfterOccurences()));
			String earlier = rb.getString("SimpleEventViewScreen.event.occurrences.options.shift.earlier.label.txt");
			String later = rb.getString("SimpleEventViewScreen.event.occurrences.options.shift.later.label.txt");
			String shiftDirection = model.isShiftBefore() ? earlier : later;
			optionsText.append(MessageFormat.format(shiftFmt,
					beforeAfterOccur, shiftDirection));
		}

		// Display slope
		if (this.eventViewModel.getEventType().isRampOrTC()) {
			// Slope is shown only for ramp or temporary-change types, as growth or decay; a
			// separator goes in front only if a shift was written.
			String slopeFmt = rb.getString("SimpleEventViewScreen.event.occurrences.options.slope.label.fmt.txt");
			String growth = rb.getString("SimpleEventViewScreen.event.occurrences.options.slope.growth.value.txt");
			String decay = rb.getString("SimpleEventViewScreen.event.occurrences.options.slope.decay.value.txt");
			String slopeValue = model.isSlopeGrowth() ? growth : decay;
			if (optionsText.length() > 0)
				optionsText.append(sep);
			optionsText.append(MessageFormat.format(slopeFmt, slopeValue));
		}

		// Display duration
		if (model.getDurationPeriods() >= 0.0) {
			// Any non-negative duration is shown; a negative one is left out entirely. Infinity
			// shows the bundle's "all" text, and a finite value such as 3.0 goes through the
			// duration format.
			double duration = model.getDurationPeriods();
			if (optionsText.length() > 0)
				optionsText.append(sep);
			// An infinite duration is displayed as 'All'
			if (Double.isInfinite(duration))
				optionsText
						.append(rb.getString("SimpleEventViewScreen.event.occurrences.options.duration.value.all.txt"));
			else
				optionsText.append(MessageFormat.format(
						rb
								.getString("SimpleEventViewScreen.event.occurrences.options.duration.value.fmt.txt"),
						new Double(duration)));
		}

		this.optionsValue.setText(optionsText.toString());
	}

	/**
	 * Cancels the event creation process.
	 */
	public void cancel() {
		// Public route to the same model cancel used by the cancel button, without closing any
		// dialog.
		eventViewModel.cancel();
	}

	/**
	 * Subscribe to component changes that will need to be reflected in the view
	 */
	private void subscribe() {
		// Registers for six notices on the shared broker. propertyChange has branches for four of
		// them (occurrence dates, type, recurrence settings, name); the selected-series and
		// associated-series notices match no branch.
		EventManager.getPropertyChangeBroker().subscribe(this,
				FormattedOccurenceModel.class,
				"Event.OccurenceDates.Modified");
		EventManager.getPropertyChangeBroker().subscribe(this,
				DefaultSimpleEventViewModel.class,
				"Event.SelectedSeries.Modified");
		EventManager.getPropertyChangeBroker().subscribe(this,
				DefaultSimpleEventViewModel.class,
				"Event.AssociatedSeries.Modified");
		EventManager.getPropertyChangeBroker().subscribe(this,
				DefaultSimpleEventViewModel.class,
				"Event.Type.Modified");
		EventManager.getPropertyChangeBroker().subscribe(this,
				EventDateModel.class,
				"Event.RecurrenceSettings.Modified");
		EventManager.getPropertyChangeBroker().subscribe(this,
				DefaultSimpleEventViewModel.class,
				"Event.Name.Modified");
	}

	/**
	 * Shows the event calendar at the model's start date and converts what the user picks into
	 * occurrence objects. Cancelling yields an empty array, which the add handler ignores.
	 */
	private EventOccurenceDate[] selectOtherIntervals(ActionEvent e,
			TimeInterval ti) throws ForecastingException {
		JDialog parent = (JDialog) SwingUtilities.getWindowAncestor(((Component) e
				.getSource()));
		EventRepositoryHolder eventRepositoryHolder = this.getProjectHolder()
				.getEventRepositoryHolder();
		SASFormat dtFormat = this.getProjectHolder()
				.getDataSpecificationHolder().getDateTimeFormat();
		DataSpecificationHolder dataSpecHolder = this.getProjectHolder()
				.getDataSpecificationHolder();
		IntervalPeriodCalculator ipcalc = IntervalPeriodUtil
				.getInstance(dataSpecHolder);
		// The calendar is configured from the project's time interval: its base name, multiplier,
		// shift and weekend days.
		String intervalType = ti.getBaseInterval().getName();

		EventCalendar calendar = EventCalendar.getInstance(intervalType,
				ipcalc, dtFormat, ti.getMultiplier(), ti.getShift(), ti
						.getWeekendDays(), true, false);
		// The calendar fills this list with the chosen holidays, while plain dates come back as
		// the return value.
		List selectedHolidays = new ArrayList();
		Date[] selectedDates = calendar.select(parent, eventViewModel
				.getStartDate(), selectedHolidays);
		// Holidays go first and plain dates after them: with 2 holidays and 3 dates the array has
		// 5 slots, holidays at 0–1 and dates at 2–4.
		int occurenceDatesLen = selectedDates.length + selectedHolidays.size();
		EventOccurenceDate[] selectedOccurenceDates = new EventOccurenceDate[occurenceDatesLen];
		// Defaults to date-only. If the recurrence model cannot be read, the error is printed and
		// the default is kept.
		boolean isDateOnly = true;
		try {
			isDateOnly = !eventViewModel.getOccurence().getRecurrenceModel()
					.isDateTime();
		} catch (ForecastingException e1) {
			e1.printStackTrace();
		}
		try {
			TimeInterval timeInterval = this.getProjectHolder()
					.getDataSpecificationHolder().getTimeID().getTimeInterval();
			// Each holiday is built from its toString name and looked up through the event
			// repository holder.
			for (int i = 0; i < selectedHolidays.size(); i++) {
				selectedOccurenceDates[i] = new EventOccurenceHoliday(
						eventRepositoryHolder, timeInterval, selectedHolidays
								.get(i).toString());
			}
			for (int j = 0; j < selectedDates.length; j++) {
				selectedOccurenceDates[selectedHolidays.size() + j] = new EventOccurenceDate(
						selectedDates[j], timeInterval, dtFormat, isDateOnly);
			}
		} catch (ForecastingException e1) {
			throw e1;
		}
		return selectedOccurenceDates;
	}

	/**
	 * Wraps the model's out-of-range date in a one-element array, formatted like the selected
	 * dates, so the add handler can pass it to removeOccurenceDates.
	 */
	private EventOccurenceDate[] removeOutOfRangeDate(ActionEvent e,
			TimeInterval ti, Date outOfRangeDate) throws ForecastingException {
		EventOccurenceDate[] outOfRangeDates = new EventOccurenceDate[1];
		SASFormat dtFormat = this.getProjectHolder()
				.getDataSpecificationHolder().getDateTimeFormat();

		// Same date-only default and fallback as in selectOtherIntervals, so the removed date is
		// built the same way as the added ones.
		boolean isDateOnly = true;
		try {
			isDateOnly = !eventViewModel.getOccurence().getRecurrenceModel()
					.isDateTime();
		} catch (ForecastingException e1) {
			e1.printStackTrace();
		}
		outOfRangeDates[0] = new EventOccurenceDate(outOfRangeDate, ti,
				dtFormat, isDateOnly);
		return outOfRangeDates;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// Dispatches on the notice name; each branch is independent, so one notice runs at most
		// one branch.
		if (evt.getPropertyName().equals(
				"Event.OccurenceDates.Modified")) {
			// After any occurrence change the selection is kept if it is still in range, otherwise
			// the first row is selected. Remove is enabled whenever rows exist, because a row is
			// always selected then. The recurrence text is rebuilt last.
			int rows = occurenceList.getModel().getSize();
			int selectedRow = occurenceList.getSelectedIndex();
			if (rows == 0)
				removeOccurenceButton.setEnabled(false);
			else
				removeOccurenceButton.setEnabled(true);
			if (rows > 0) {
				if (selectedRow != -1 && selectedRow < rows)
					occurenceList.setSelectedIndex(selectedRow);
				else
					occurenceList.setSelectedIndex(0);
			}
			this.setRecurrenceValue();
		}
		// A new type can change the label, the slope option and the formatted occurrences, so all
		// three are refreshed and the listener is re-attached to the new list model.
		if (evt.getPropertyName().equals(
				"Event.Type.Modified")) {
			try {
				String labelFmt = rb.getString("SimpleEventViewScreen.event.type.label.fmt.txt");
				String labelText = MessageFormat.format(labelFmt, this.eventViewModel.getEventType().toString());
				if (!this.eventViewModel.getEventType().toString().equals(rb.getString("SimpleEventViewScreen.event.type.temporaryChange.txt")))
					labelText = "          " + labelText;
				this.eventTypeLabel.setText(labelText);
			
				this.setOptionsField(this.eventViewModel.getOccurence());
				this.occurenceList.setModel(this.eventViewModel
						.getFormattedOccurence());
				this.occurenceList.getModel().addListDataListener(
						this.occurrenceListListener);
				// If the new list has rows while OK is still disabled, the list is replaced by an
				// empty DefaultListModel; the add handler later restores the formatted model.
				if (occurenceList.getModel().getSize() > 0
						&& this.getOCHPanel().getOkButton().isEnabled() == false)
					occurenceList.setModel(new DefaultListModel());
			} catch (ForecastingException e) {
				if (!ApplicationErrorHandler.handleException(e))
					GenericOptionPane.showErrorDialog(
							rb.getString("SimpleEventViewScreen.errorDetail2.txt"),
							rb.getString("Events_UI_errorTitle.txt"), e);
			}

		}
		if (evt.getPropertyName().equals(
				"Event.RecurrenceSettings.Modified")) {
			try {
				// Shows the new recurrence type name without re-checking the one-date rule applied
				// in setRecurrenceValue.
				BaseTimeInterval bi = this.eventViewModel.getOccurence()
						.getRecurrenceModel().getRecurrenceType();
				this.recurrenceValue.setText(bi.getLocalizedName());
			} catch (ForecastingException e) {
				if (!ApplicationErrorHandler.handleException(e))
					GenericOptionPane.showErrorDialog(
							rb.getString("SimpleEventViewScreen.errorDetail2.txt"),
							rb.getString("Events_UI_errorTitle.txt"), e);
			}
		}

		// A name change rebuilds the profile plot from the model.
		if (evt.getPropertyName().equals("Event.Name.Modified")) {
			
			try { 
				this.setPlotUI();
			} catch (ForecastingException e) {
				if (!ApplicationErrorHandler.handleException(e))
					GenericOptionPane.showErrorDialog(
							rb.getString("SimpleEventViewScreen.errorDetail2.txt"),
							rb.getString("Events_UI_errorTitle.txt"), e);
			}
			
		}
	}

	/**
	 * Returns the list's preferred viewport size, which follows its visible row count.
	 */
	private Dimension getOccurenceListSize(JList list) {
		Dimension dim = list.getPreferredScrollableViewportSize();
		return dim;
	}

	/**
	 * Public so that it can also be invoked from outside this class. It checks OK's enabled state
	 * itself, because a caller may arrive without a real click.
	 */
	public void doOKButtonAction(ActionEvent ae) {
		// Invoke OK if the button has been enabled
		if (!getOCHPanel().getOkButton().isEnabled()) {
			return;
		}
		// When the invalid-name flag is set, the call only clears it and nothing is saved.
		if (isInvalidName == false) {

			JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor(((Component) ae.getSource()));

			// A renamed event that is used in event combinations needs confirmation
			String oldName = eventViewModel.getUserName();
			// Compares against the upper-cased field text, matching how focus loss stores names;
			// the check itself ignores case.
			String newName = getEventNameField().getText().toUpperCase();
			int opt = JOptionPane.OK_OPTION;
			// Only a real rename triggers the combination lookup. A failed lookup reports the
			// error and aborts OK.
			if (!oldName.equalsIgnoreCase(newName)) {
				String[] combos = null; 
				try {
					combos = ((DefaultSimpleEventViewModel) eventViewModel)
							.getEventCombinationsThatUseEventNamed(oldName);
				} catch (ForecastingException e) {
					if (!ApplicationErrorHandler.handleException(e))
						GenericOptionPane.showErrorDialog(
								rb.getString("SimpleEventViewScreen.errorDetail3.txt"),
								rb.getString("Events_UI_errorTitle.txt"), e);
					return;
				}
				// If any combination uses the old name, the user must confirm.
				// JOptionPane.YES_OPTION and OK_OPTION are both 0, so a Yes answer passes the
				// check below and No leaves opt at NO_OPTION.
				if (combos != null && combos.length > 0) { 
					Object[] arguments = { oldName };
					String msg = MessageFormat.format(rb.getString("SimpleEventViewScreen.rename.eventInCombination.msg.fmt.txt"), arguments);					
					opt = GenericOptionPane.showConfirmDialog(getView(), msg,
							rb.getString("ManageEventScreen.error.title.txt"),
							JOptionPane.YES_NO_OPTION);
					if (opt == JOptionPane.OK_OPTION) {
						try {
							// Validates the new name
							new SASName(newName);
							// Constructing an SASName validates the new name before overwriting.
							// An invalid name reverts the field, shows an error and aborts. A
							// failed overwrite also aborts.
							try {
								((DefaultSimpleEventViewModel) eventViewModel).setUserNameOverwrite(newName);
							} catch (ForecastingException e) {
								if (!ApplicationErrorHandler.handleException(e))
									GenericOptionPane.showErrorDialog(
											rb.getString("SimpleEventViewScreen.errorDetail3.txt"),
											rb.getString("Events_UI_errorTitle.txt"), e);
								return;
							}
					} catch (SASNameException e) {						
							getEventNameField().setText(
									eventViewModel.getUserName());							
							GenericOptionPane.showMessageDialog(dialog, rb
												.getString("SimpleEventViewScreen.invalidSASName.error.txt"),
										rb.getString("Events_UI_errorTitle.txt"),
										JOptionPane.ERROR_MESSAGE);
							return;
						}
					}
				}
			}

			// opt is still OK_OPTION when there was no rename, no combination, or a Yes answer; a
			// No answer skips saving and restores the old name in the field.
			if (opt == JOptionPane.OK_OPTION) {
				// The dialog is hidden before the busy indicator is set and the save starts.
				dialog.setVisible(false);
				try {
					BusyStateIndicator.setBusy(true);
					eventViewModel.setDescription(getEventDescField().getText());
					// false asks the model not to overwrite; a name clash comes back as
					// DuplicateEventNameException.
					eventViewModel.ok(false);
				} catch (DuplicateEventNameException e) {
					// On a name clash, Yes retries with overwrite allowed; No shows the dialog
					// again. The busy indicator is cleared before the question is asked.
					BusyStateIndicator.setBusy(false);
					// prompt user for overwrite
					int option = GenericOptionPane
							.showConfirmDialog(
									null,
									rb.getString("SimpleEventViewScreen.duplicateEventName.option.message.txt"),
									rb.getString("SimpleEventViewScreen.duplicateEventName.option.title.txt"),
									JOptionPane.YES_NO_OPTION);
					if (option == JOptionPane.OK_OPTION) {
						try {
							BusyStateIndicator.setBusy(true);
							eventViewModel.ok(true);
						} catch (ForecastingException e1) {
							if (!ApplicationErrorHandler.handleException(e1))
								GenericOptionPane.showErrorDialog(
										rb.getString("SimpleEventViewScreen.errorDetail5.txt"),
										rb.getString("Events_UI_errorTitle.txt"),
										e1);
						}
						finally {
							BusyStateIndicator.setBusy(false);
						}
					} else {
						dialog.setVisible(true);
					}
				} catch (Throwable t) {
					// Any other failure clears the busy indicator. When the error handler does not
					// take the exception, an error dialog is shown and the event dialog is made
					// visible again.
					BusyStateIndicator.setBusy(false);
					if (!ApplicationErrorHandler.handleException(t)) {
						GenericOptionPane.showErrorDialog(
								rb.getString("SimpleEventViewScreen.errorDetail5.txt"),
								rb.getString("Events_UI_errorTitle.txt"), 
								t);
						dialog.setVisible(true);
					}
				}
				finally {
					// Runs on every path out of the save attempt, disposing the dialog and
					// clearing the busy indicator.
					dialog.dispose();
					BusyStateIndicator.setBusy(false);
				}
			} else
				getEventNameField().setText(eventViewModel.getUserName());

		} else {
			// Reached only when the flag was set; clearing it lets the next OK press proceed.
			isInvalidName = false;
		}
	}
}

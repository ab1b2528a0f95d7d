/*
 * Builds and runs the Swing dialog content for editing a combination event: name, description, a
 * plot of the combined event, a table of member simple events, a combination rule and a model
 * generation status. The constructor wraps the given event in a DefaultCombinationEventViewModel,
 * then creates components, styles them, lays them out, loads initial values, registers listeners
 * and subscribes to broker topics, in that order, since each step uses what the earlier ones made.
 * Listeners push each user edit into the view model, and OK, Cancel and View Code ask it to
 * commit, discard or produce code. Changes the model publishes through the EventManager broker
 * return in propertyChange, which refreshes the plot and the remove button.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.ui;

import com.ralnoro.analytics.forecasting.client.api.SASNameException;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.events.EventCombination;
import com.ralnoro.analytics.forecasting.client.api.events.EventCombinationRule;
import com.ralnoro.analytics.forecasting.client.api.events.EventException;
import com.ralnoro.analytics.forecasting.client.api.events.SimpleEvent;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.codeviewer.CodeViewerApplication;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.util.EventManager;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.CombinationEventViewModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.DefaultCombinationEventViewModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.DuplicateEventNameException;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.EventHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.models.EventStatus;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

public class CombinationEventViewScreen extends EventViewScreen
		implements PropertyChangeListener {
	/**
	 * Holds every edit made on this screen and supplies the table model, the plot model, the
	 * generated code and the list of simple events that can be chosen.
	 */
	private CombinationEventViewModel eventViewModel;

	private JComboBox ruleCmb;

	private JLabel ruleLabel;

	private JLabel eventsListLabel;

	private JTable eventListTable;

	private JScrollPane eventListTableScroll;

	private JButton addEventsButton;

	private JButton removeEventsButton;

	private ClassLoader cl;

	/**
	 * Date-time format from the project's data specification, used for the occurrence column and
	 * passed on to the event selection dialog.
	 */
	private SASFormat dtFormat;

	/**
	 * Set to true while a rejected name from focusLost is being handled. The OK, Add and View Code
	 * listeners do nothing when they see it set, and only clear it.
	 */
	private boolean isInvalidName = false;

	/**
	 * One bundle serves every label, message and title on this screen, and also the per-rule keys
	 * built by getLocalizedRules.
	 */
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.resources");

	/**
	 * The build steps must run in this order: the layout needs the components, setUI needs the
	 * layout, and registerListeners comes after setUI so that loading initial values into the
	 * combos fires none of the edit listeners.
	 */
	CombinationEventViewScreen(ForecastingProjectHolder projectHolder,
			ForecastableUnitHolder unitHolder, EventCombination event,
			boolean isNewEvent, boolean isCopyEvent, UserContext userContext)
			throws ForecastingException {
		super(projectHolder, unitHolder, isCopyEvent, userContext);
		this.cl = getClass().getClassLoader();
		this.eventViewModel = new DefaultCombinationEventViewModel(
				projectHolder, unitHolder, event, isNewEvent);
		this.dtFormat = getProjectHolder().getDataSpecificationHolder()
				.getDateTimeFormat();
		constructUI();
		customizeUI();
		doLayout();
		setUI();
		registerListeners();
		subscribe();
	}

	/**
	 * Creates every component this screen owns; the table is bound directly to the model's event
	 * table model, so model changes show without copying.
	 */
	private void constructUI() {
		eventListTable = new JTable(eventViewModel.getEvents());
		// Preselecting the first row gives the remove button a selection from the start.
		if (eventListTable.getRowCount() > 0)
			eventListTable.setRowSelectionInterval(0, 0);
		// Columns split the scroll width 40/20/40; with a plot 500 wide the scroll is 450, giving
		// widths 180, 90 and 180.
		int width = getTableScrollSize().width;
		TableColumnModel columnModel = eventListTable.getColumnModel();
		columnModel.getColumn(0).setPreferredWidth((width * 40) / 100);
		columnModel.getColumn(1).setPreferredWidth((width * 20) / 100);
		columnModel.getColumn(2).setPreferredWidth((width * 40) / 100);
		eventListTableScroll = new JScrollPane(eventListTable);
		// Preferred, minimum and maximum are set to one size so the table area keeps the size
		// derived from the plot.
		eventListTableScroll.setPreferredSize(getTableScrollSize());
		eventListTableScroll.setMinimumSize(getTableScrollSize());
		eventListTableScroll.setMaximumSize(getTableScrollSize());
		String labelText = rb
				.getString("CombinationEventViewScreen.eventsList.label.txt");
		// Label texts carry their mnemonic inside the resource string; Util splits it into the
		// visible text and the mnemonic key.
		eventsListLabel = new JLabel(Util.getLabelWithoutMnemonic(labelText));
		eventsListLabel.setDisplayedMnemonic(Util
				.getDisplayedMnemonic(labelText));
		eventsListLabel.setLabelFor(eventListTable);
		String addText = rb
				.getString("CombinationEventViewScreen.eventsList.add.button.txt");
		addEventsButton = new JButton(Util.getLabelWithoutMnemonic(addText));
		addEventsButton.setMnemonic(Util.getDisplayedMnemonic(addText));
		String removeText = rb
				.getString("CombinationEventViewScreen.eventsList.remove.button.txt");
		removeEventsButton = new JButton(Util
				.getLabelWithoutMnemonic(removeText));
		removeEventsButton.setMnemonic(Util.getDisplayedMnemonic(removeText));
		// On opening, remove is offered only when the combination has at least two members;
		// propertyChange applies the same rule after each list change.
		if (eventListTable.getRowCount() > 1)
			removeEventsButton.setEnabled(true);
		else
			removeEventsButton.setEnabled(false);

		String rule = rb
				.getString("CombinationEventViewScreen.ruleForEvents.txt");
		ruleLabel = new JLabel(Util.getLabelWithoutMnemonic(rule));
		ruleLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(rule));

		// The combo offers every rule constant, and the renderer below shows each one by its
		// localized text.
		EventCombinationRule[] rules = EventCombinationRule.values();
		ruleCmb = new JComboBox(rules);
		ruleLabel.setLabelFor(ruleCmb);
		// The renderer does not call the superclass method, so it copies the selection colors and
		// font from the list itself.
		ruleCmb.setRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list,
					Object value, int index, boolean isSelected,
					boolean cellHasFocus) {
				setText(getLocalizedRules((EventCombinationRule) value));

				if (isSelected) {
					setBackground(list.getSelectionBackground());
					setForeground(list.getSelectionForeground());
				} else {
					setBackground(list.getBackground());
					setForeground(list.getForeground());
				}

				setFont(list.getFont());
				return this;
			}
		});
		getOCHPanel().showSeparator(true);
		// Help is wired only when a help broker is available; the screen works without it.
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		if (hb != null) {
			hb.enableHelpOnButton(getOCHPanel().getHelpButton(),"fsapp_combineeventprop",null);
			hb.enableHelpKey(getView(),"fsapp_combineeventprop",null);
		}
		getOCHPanel().getOkButton().setEnabled(true);
	}

	/**
	 * Builds the key "EventCombinationRule." plus the rule's toString plus ".txt"; a rule with no
	 * matching key makes getString throw MissingResourceException.
	 */
	public String getLocalizedRules(EventCombinationRule value) {
		String resourceValue = rb.getString("EventCombinationRule."
				+ value.toString() + ".txt");
		return resourceValue;
	}

	private void customizeUI() {
		eventListTable.setShowGrid(false);
		eventListTable.getTableHeader().setDefaultRenderer(
				getEventsTableHdrCellRenderer());
		eventListTable.setDefaultRenderer(Object.class,
				getEventsTableCellRenderer());
		// Matching the viewport background to the table makes the empty area below the last row
		// look like part of the table.
		eventListTableScroll.getViewport().setBackground(
				UIManager.getColor("Table.background"));
		eventListTable.setIntercellSpacing(new Dimension(0, 0));

	}

	/**
	 * Places components top to bottom in the order of these calls: name, description, plot, member
	 * table, add and remove buttons, rule, model generation, View Code, and the OK/Cancel/Help
	 * panel.
	 */
	private void doLayout() {
		GridBag.addTo(getView(), getEventNameLabel(), 0, 0, 1, 1, 0.0, 0.0, 17,
				0, new Insets(9, 9, 12, 3));
		GridBag.addTo(getView(), getEventNameField(), 1, 0, 2, 1, 0.0, 0.0, 17,
				2, new Insets(9, 0, 12, 9));
		GridBag.addTo(getView(), getEventDescLabel(), 0, 1, 1, 1, 0.0, 0.0, 18,
				0, new Insets(0, 9, 12, 3));
		GridBag.addTo(getView(), getEventDescScroll(), 1, 1, 3, 1, 0.0, 0.0,
				17, 2, new Insets(0, 0, 12, 9));
		GridBag.addTo(getView(), getEventProfileLabel(), 0, 2, 1, 1, 0.0, 0.0,
				18, 2, new Insets(0, 9, 12, 3));
				// The plot is wrapped in a panel that borrows the description scroll's border, so
				// both boxes look alike.
				JPanel plotPanel = new JPanel(new BorderLayout());
				plotPanel.add(getEventPlot().getScatterPlot(),BorderLayout.CENTER);
				plotPanel.setBorder(getEventDescScroll().getBorder());
				
				GridBag.addTo(getView(), plotPanel, 1, 2,
						3, 1, 0.0, 0.0, 17, 1, new Insets(0, 0, 12, 9));
		GridBag.addTo(getView(), eventsListLabel, 0, 3, 1, 1, 0.0, 0.0, 18, 0,
				new Insets(0, 9, 12, 3));
		GridBag.addTo(getView(), eventListTableScroll, 1, 3, 3, 1, 1.0, 1.0,
				17, 1, new Insets(0, 0, 3, 9));

		ButtonLayout bl = new ButtonLayout();
		bl.setOrientation(0);
		bl.setAnchor(7);
		bl.setHgap(6);
		JPanel buttonPanel = new JPanel(bl);
		buttonPanel.add(addEventsButton);
		buttonPanel.add(removeEventsButton);
		GridBag.addTo(getView(), buttonPanel, 1, 4, 1, 1, 0.0, 0.0, 17, 0,
				new Insets(0, 0, 0, 0));
		GridBag.addTo(getView(), ruleLabel, 0, 5, 2, 1, 0.0, 0.0, 17, 0,
				new Insets(0, 9, 12, 3));
		GridBag.addTo(getView(), ruleCmb, 2, 5, 1, 1, 0.0, 0.0, 17, 2,
				new Insets(0, 0, 12, 9));
		GridBag.addTo(getView(), getModelGenLabel(), 0, 6, 2, 1, 0.0, 0.0, 17,
				2, new Insets(0, 9, 12, 3));
		GridBag.addTo(getView(), getModelGenOptions(), 2, 6, 1, 1, 0.0, 0.0,
				17, 2, new Insets(0, 0, 12, 9));
		GridBag.addTo(getView(), getViewCodeButton(), 3, 7, 1, 1, 0.0, 1.0, 13,
				0, new Insets(0, 0, 9, 9));
		GridBag.addTo(getView(), getOCHPanel().getPanel(), 0, 8, 4, 1, 1.0,
				1.0, 13, 2, new Insets(0, 0, 0, 0));
	}

	/**
	 * Loads the model's current values into the inherited and local components; the name can be
	 * edited only for a new event or a copy, never for an existing event.
	 */
	private void setUI() throws ForecastingException {
		getEventNameField().setText(eventViewModel.getUserName());
		if (eventViewModel.isNewEvent())
			getEventNameField().setEnabled(true);
		else if (isCopyEvent)
			getEventNameField().setEnabled(true);
		else
			getEventNameField().setEnabled(false);
		// The model generation choice is derived from the event's required value through
		// EventStatus.
		getModelGenOptions().setSelectedItem(
				EventStatus.getEventStatus(eventViewModel.getEvent()
						.getEventRequired()));
		getEventDescField().setText(eventViewModel.getDescription());
		ruleCmb.setSelectedItem(eventViewModel.getCombinationRule());
		setPlotUI();
	}

	/**
	 * Called at start and again whenever the model reports a name change, so the plot always shows
	 * the model's latest plot model.
	 */
	private void setPlotUI() throws ForecastingException {
		getEventPlot().setPlotModel(eventViewModel.getPlotModel());
	}

	private void registerListeners() {
		getEventNameField().addFocusListener(new FocusListener() {
			public void focusGained(FocusEvent e) {
			}

			// The name is upper-cased before it goes to the model, so "promo" is stored as
			// "PROMO". On rejection the field is reset to the model's current name, and a message
			// appears only when the application error handler does not take the exception.
			public void focusLost(FocusEvent e) {
				try {
					eventViewModel.setUserName(getEventNameField().getText()
							.toUpperCase());
				} catch (ForecastingException fe) {
					isInvalidName = true;
					getEventNameField().setText(eventViewModel.getUserName());
					if (!ApplicationErrorHandler.handleException(fe)) {
					if (((Object) fe) instanceof SASNameException) {
						GenericOptionPane.showMessageDialog(SwingUtil
										.getWindowAncestor((Component) e
												.getSource()),
								rb
										.getString("CombinationEventViewScreen.errorDetail3.txt"),
								rb.getString("Events_UI_errorTitle.txt"),
								JOptionPane.ERROR_MESSAGE);
					}
						else {
							GenericOptionPane.showMessageDialog(SwingUtil
											.getWindowAncestor((Component) e
													.getSource()),
									rb
											.getString("CombinationEventViewScreen.errorDetail3.txt"),
									rb.getString("Events_UI_errorTitle.txt"),
									JOptionPane.ERROR_MESSAGE);
						}
					}
					isInvalidName = false;
				}
			}
		});

		// The dialog is hidden before committing so error and confirm dialogs appear alone.
		// Description text is pushed only here and in View Code, since no listener watches that
		// field.
		getOCHPanel().getOkButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (!isInvalidName) {
					JDialog dialog = (JDialog) SwingUtilities
							.getWindowAncestor((Component) ae.getSource());
					dialog.hide();
					try {
						eventViewModel.setDescription(getEventDescField()
								.getText());
						// A first commit with false; a name clash raises
						// DuplicateEventNameException, which is caught ahead of the general
						// Throwable handler below.
						eventViewModel.ok(false);
					} catch (DuplicateEventNameException e) {
						int option = GenericOptionPane.showConfirmDialog(null,
								rb.getString("CombinationEventViewScreen."
										+ "duplicateEventName.option."
										+ "message.txt"), rb
										.getString("CombinationEventViewScreen."
												+ "duplicateEventName."
												+ "option.title.txt"),
								JOptionPane.YES_NO_OPTION);
						// Yes retries the commit with true; No shows the dialog again so the user
						// can change the name.
						if (option == JOptionPane.YES_OPTION) {
							try {
								eventViewModel.ok(true);
							} catch (ForecastingException e1) {
								if (!ApplicationErrorHandler.handleException(e1)) {
								GenericOptionPane.showErrorDialog(rb
										.getString("CombinationEventViewScreen.errorDetail1.txt"),
										rb.getString("Events_UI_errorTitle.txt"),
										e1);
								}
							}
						} else {
							dialog.show();
						}
					} catch (Throwable t) {
						if (!ApplicationErrorHandler.handleException(t)) {
						GenericOptionPane.showErrorDialog(rb
								.getString("CombinationEventViewScreen.errorDetail1.txt"), rb
								.getString("Events_UI_errorTitle.txt"), t);
						dialog.show();
						}
					} finally {
						// Runs after every path, including after show returns, so the dialog is
						// always disposed at the end.
						dialog.dispose();
					}
				}
				else
					isInvalidName = false;
			}
		});

		// Discards model edits, then calls the dialog's first window listener's windowClosing with
		// a null event; this needs the dialog to have at least one window listener that accepts
		// null.
		getOCHPanel().getCancelButton().addActionListener(
				new ActionListener() {
					public void actionPerformed(ActionEvent ae) {
						eventViewModel.cancel();
						JDialog dialog = (JDialog) SwingUtilities
								.getWindowAncestor((Component) ae.getSource());
						dialog.getWindowListeners()[0].windowClosing(null);
						dialog.dispose();
					}
				});

		addEventsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (!isInvalidName) {
					doAddEventsAction(ae);
					eventListTable.grabFocus();
				} else
					isInvalidName = false;
			}
		});
		// Column 0 holds the SimpleEvent object itself, which the cell renderer draws by name; an
		// empty selection passes an empty array to the model.
		removeEventsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				int[] selectedRows = eventListTable.getSelectedRows();
				SimpleEvent[] selectedEvents = new SimpleEvent[selectedRows.length];
				for (int i = 0; i < selectedRows.length; i++) {
					selectedEvents[i] = (SimpleEvent) eventListTable.getValueAt(
							selectedRows[i], 0);
				}

				eventViewModel.removeEvents(selectedEvents);
			}
		});
		// Any selection enables remove, and an empty selection disables it.
		eventListTable.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						int selectedRowCount = eventListTable
								.getSelectedRowCount();
						if (selectedRowCount > 0)
							removeEventsButton.setEnabled(true);
						else
							removeEventsButton.setEnabled(false);
					}
				});
		// Pushes the current description first, so the code shown matches the text on screen, then
		// opens it in a modal viewer.
		getViewCodeButton().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				if (!isInvalidName) {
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
						if (!ApplicationErrorHandler.handleException(e)) {
						GenericOptionPane.showErrorDialog(rb
								.getString("CombinationEventViewScreen.errorDetail1.txt"),
								rb.getString("Events_UI_errorTitle.txt"), e);
						}

					}
				} else
					isInvalidName = false;
			}
		});

		getModelGenOptions().addActionListener(new ActionListener() {
			// Remembers the last status the model accepted, so a rejected choice can be undone.
			private Object lastStatus = getModelGenOptions().getSelectedItem();
			public void actionPerformed(ActionEvent e) {
				try {
					EventStatus status = (EventStatus) getModelGenOptions()
							.getSelectedItem();
					eventViewModel.setEventStatus(status);
					lastStatus = status;
				} catch (EventException e1) {
					// Restoring the old item makes the combo fire this listener again, and the
					// previous status is then sent to the model once more.
					getModelGenOptions().setSelectedItem(lastStatus);
					if (!ApplicationErrorHandler.handleException(e1)) {
						GenericOptionPane.showErrorDialog(rb
								.getString("CombinationEventViewScreen.errorDetail1.txt"),
								rb.getString("Events_UI_errorTitle.txt"), e1);
					}
				}
			}
		});
		ruleCmb.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The cast is to the concrete model the constructor always creates, and the redraw
				// updates the plot for the newly chosen rule.
				eventViewModel.setCombinationRule((EventCombinationRule) ruleCmb
						.getSelectedItem());
				((DefaultCombinationEventViewModel) eventViewModel)
						.redrawGraph();
			}
		});
	}

	/**
	 * Lets an outside closer discard edits the same way the Cancel button does.
	 */
	public void cancel() {
		eventViewModel.cancel();
	}

	/**
	 * Depends only on the class, which stays consistent with equals for instances of this exact
	 * class.
	 */
	public int hashCode() {
		return getClass().hashCode();
	}

	/**
	 * Any two instances compare equal, so a collection holds at most one such screen.
	 */
	public boolean equals(Object object) {
		if ((object != null) && (object instanceof CombinationEventViewScreen))
			return true;
		else
			return false;
	}

	/**
	 * All three topics are subscribed for events published by DefaultCombinationEventViewModel;
	 * propertyChange acts on the name and list topics.
	 */
	private void subscribe() {
		EventManager.getPropertyChangeBroker().subscribe(this,
				DefaultCombinationEventViewModel.class,
				"SimpleEvents.List.Modified");
		EventManager.getPropertyChangeBroker().subscribe(this,
				DefaultCombinationEventViewModel.class, "Event.Name.Modified");
		EventManager.getPropertyChangeBroker().subscribe(this,
				DefaultCombinationEventViewModel.class,
				"Event.AssociatedSeries.Modified");
	}

	/**
	 * Draws each header as a plain left-aligned label with the platform's header border, whatever
	 * the selection or focus.
	 */
	private TableCellRenderer getEventsTableHdrCellRenderer() {
		DefaultTableCellRenderer columnHdrRenderer = new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				setText(table.getColumnName(column));
				setHorizontalAlignment(SwingUtilities.LEFT);
				setBorder(UIManager.getBorder("TableHeader.cellBorder"));
				return this;
			}
		};

		return columnHdrRenderer;
	}

	/**
	 * Registered for Object, so every cell value must be a SimpleEvent. The superclass call keeps
	 * the selection colors, then the text is replaced per column.
	 */
	private TableCellRenderer getEventsTableCellRenderer() {
		DefaultTableCellRenderer columnHdrRenderer = new DefaultTableCellRenderer() {
			public Component getTableCellRendererComponent(JTable table,
					Object value, boolean isSelected, boolean hasFocus,
					int row, int column) {
				SimpleEvent event = (SimpleEvent) value;
				Component comp = super.getTableCellRendererComponent(table,
						value, isSelected, hasFocus, row, column);
				switch (column) {
				case 0:
					((JLabel) comp).setText(event.getUserName());
					((JLabel) comp).setHorizontalAlignment(SwingUtilities.LEFT);
					break;
				case 1:
					((JLabel) comp).setText(EventHelper.getEventType(event)
							.toString());
					((JLabel) comp).setHorizontalAlignment(SwingUtilities.LEFT);
					break;
				case 2:
					// The occurrence text gets a comma and the recurrence type when one exists,
					// such as occurrence text followed by ",WEEKLY"; with no recurrence type only
					// the occurrence is shown.
					String dateText = "";
					dateText = EventHelper.getEventOccurence(event, dtFormat);
					// If the event is simple event, display recurrence
					// type
					Object recType = null;
					if (event instanceof SimpleEvent) {
						recType = EventHelper.getRecurrenceType(event);
					}
					if (recType != null)
						dateText = dateText + "," + recType;
					((JLabel) comp).setText(dateText);
					((JLabel) comp).setHorizontalAlignment(SwingUtilities.LEFT);
					break;
				default:
					break;
				}

				return comp;
			}
		};

		return columnHdrRenderer;
	}

	/**
	 * Takes nine tenths of the plot width and two fifths of its height; a 500 by 300 plot gives
	 * 450 by 120.
	 */
	private Dimension getTableScrollSize() {
		Dimension size = getPlotSize();
		int width = (size.width * 9) / 10;
		int height = (size.height * 2) / 5;
		return new Dimension(width, height);
	}

	/**
	 * Failures while redrawing the plot after a name change are only printed; the screen stays
	 * open.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("Event.Name.Modified")) {
			try {
				setPlotUI();
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
		}
		if (evt.getPropertyName().equals("SimpleEvents.List.Modified")) {
			// After a list change the first row is reselected if the selection was lost, and
			// remove stays off when one or no member is left.
			int selectedRowCount = eventListTable.getSelectedRowCount();
			if (selectedRowCount == 0 && eventListTable.getRowCount() > 0)
				eventListTable.setRowSelectionInterval(0, 0);

			if (eventListTable.getRowCount() <= 1)
				removeEventsButton.setEnabled(false);
			else
				removeEventsButton.setEnabled(true);
		}
	}

	/**
	 * Opens the selection dialog with the current members preselected. Any result other than
	 * cancel replaces the membership: all simple events are removed and the chosen ones added, so
	 * events left unchecked drop out.
	 */
	public void doAddEventsAction(ActionEvent ae) {
		JDialog dialogContainer = ((JDialog) SwingUtilities
				.getWindowAncestor((Component) ae.getSource()));

		int totalRows = eventListTable.getRowCount();
		SimpleEvent selectedSimpleEvents[] = new SimpleEvent[totalRows];

		for (int i = 0; i < totalRows; i++)
			selectedSimpleEvents[i] = (SimpleEvent) eventListTable.getValueAt(
					i, 0);

		SelectEventsDialog selectEvents = new SelectEventsDialog(
				dialogContainer, eventViewModel.getAllSimpleEvents(),
				selectedSimpleEvents, rb
						.getString("CombinationEventViewScreen.selectEvents.title.txt"),
				dtFormat);

		SimpleEvent selectedEvents[] = selectEvents.select();
		// A cancelled dialog leaves the members unchanged.
		if (selectEvents.getDialogOption() != SelectEventsDialog.DIALOG_CANCELLED) {
			eventViewModel
					.removeEvents(eventViewModel.getAllSimpleEvents());
			eventViewModel.addEvents(selectedEvents);
		}
	}
}

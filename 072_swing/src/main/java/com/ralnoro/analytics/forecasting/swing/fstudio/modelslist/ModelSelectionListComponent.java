package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.notification.EventNotifier;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.ApplicationContextView;
import com.ralnoro.analytics.forecasting.swing.framework.views.DefaultReceiverView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.detach.DetachingUnitView;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelListHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The component contains a reference to the visual view of the model selection
 * list. This allows this single view component to support being displayed in
 * the output pane as well as in a user-defined window (through the Windows
 * menu). The class also manages displaying the context menu, toggling between
 * being editable and non-editable.
 *
 */
public class ModelSelectionListComponent extends DetachingUnitView implements
		DomainEventReceiver, EventNotifier, ApplicationContextView {

	/**
	 * The default receiver view wrapping the model selection list view.
	 */
	private DefaultReceiverView _defReceiverView;

	/**
	 * The visual component for viewing the model selection list.
	 */
	private ModelSelectionListView _mslView = new ModelSelectionListView();

	private JFrame _frame;

	/**
	 * The horizontal and vertical offset used for detaching the model selection
	 * list to a separate window.
	 */
	private static int detachFrameOffset;

	private JMenuItem inactiveMenuItem;

	private JMenuItem setAsForecastMenuItem;

	/**
	 * These are shared with the view, which fills and uses them. They are created on selection or
	 * lazily by getContextMenu.
	 */
	private JMenu plotsmenu;
	private JMenu tablesmenu;
	private JMenuItem cascademenu;
	private JMenuItem tilemenu;
	/**
	 * This is set by project events with tag 0 or 5 and cleared by tag 1 or 7.
	 */
	private ForecastingProjectHolder projectHolder;
	/**
	 * The bundle is loaded once per class. A missing key makes getString throw
	 * MissingResourceException.
	 */
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");

	/**
	 * Constructor. Sets the component as being editable.
	 * 
	 */
	public ModelSelectionListComponent() {
		_mslView
				.setmodelAnalyzerFullScreenViewComponent(new ModelAnalyzerFullScreenViewComponent(
						_mslView));

		// Editability is set on the view before the receiver view is built and the component is
		// registered for events.
		setEditable(true);

		// Register this view to receive events.
		_defReceiverView = new DefaultReceiverView(_mslView, _mslView);
		// The component is registered for the event classes listed by getReceivableEvents.
		SubscriptionTokenFactory.createToken().register(this,
				getReceivableEvents());
	}

	/**
	 * Return the visual view component of the model selection list.
	 * 
	 * @return The visual view component of the model selection list.
	 */
	@Override
	public Component getViewComponent() {
		// Return the visual view component of the model selection list.
		return _mslView.getViewComponent();
	}

	/**
	 * Returns whether the model selection list is editable or not.
	 * 
	 * @return Whether the model selection list is editable or not.
	 */
	@Override
	public boolean isEditable() {
		return _mslView.isEditable();
	}

	public ModelAnalyzerFullScreenViewComponent getModelAnalyzerFullScreenViewComponent() {
		return _mslView.getmodelAnalyzerFullScreenViewComponent();
	}

	/**
	 * Set whether the model selection list is editable or not.
	 * 
	 * @param editable
	 *            Whether the model selection list is editable or not.
	 */
	@Override
	public void setEditable(boolean editable) {
		_mslView.setEditable(editable);
	}

	/**
	 * Do the processing associated with toggling this element being selected or
	 * not: when selected, the context submenus are recreated and handed to the
	 * view, and event processing in the view follows the selection state.
	 */
	@Override
	protected void doCustomToggle() {
		// Selecting creates fresh submenu and item instances and hands them to the view.
		// Deselecting keeps the old instances, and getContextMenu reuses whatever instances exist.
		if (isSelected()) {
			plotsmenu = new JMenu();
			plotsmenu.setText(Util.getLabelWithoutMnemonic(rb
					.getString("ModelSelectionListView.seriesMenu.plots.menu")));
			plotsmenu.setMnemonic(Util.getDisplayedMnemonic(rb
					.getString("ModelSelectionListView.seriesMenu.plots.menu")));
			_mslView.setPlotsMenu(plotsmenu);
			tablesmenu = new JMenu();
			tablesmenu.setText(Util.getLabelWithoutMnemonic(rb
					.getString("ModelSelectionListView.seriesMenu.tables.menu")));
			tablesmenu.setMnemonic(Util.getDisplayedMnemonic(rb
					.getString("ModelSelectionListView.seriesMenu.tables.menu")));
			_mslView.setTablesMenu(tablesmenu);
			cascademenu = new JMenuItem();
			cascademenu
					.setText(Util.getLabelWithoutMnemonic(rb
							.getString("ModelSelectionListView.seriesMenu.cascade.menu")));
			cascademenu
					.setMnemonic(Util.getDisplayedMnemonic(rb
							.getString("ModelSelectionListView.seriesMenu.cascade.menu")));
			_mslView.setCascadeMenu(cascademenu);
			tilemenu = new JMenuItem();
			tilemenu.setText(Util.getLabelWithoutMnemonic(rb
					.getString("ModelSelectionListView.seriesMenu.tile.menu")));
			tilemenu.setMnemonic(Util.getDisplayedMnemonic(rb
					.getString("ModelSelectionListView.seriesMenu.tile.menu")));
			_mslView.setTileMenu(tilemenu);
			setAsForecastMenuItem = new JMenuItem();
			setAsForecastMenuItem
					.setText(Util.getLabelWithoutMnemonic(rb
							.getString("ModelSelectionListView.seriesMenu.setAsForecast.menu")));
			setAsForecastMenuItem
					.setMnemonic(Util.getDisplayedMnemonic(rb
							.getString("ModelSelectionListView.seriesMenu.setAsForecast.menu")));
			_mslView.setSetAsForecastMenuItem(setAsForecastMenuItem);
		}

		// Events reach the view only while this element is selected.
		_mslView.setDoProcessEvents(isSelected());
	}

	/**
	 * Do the model selection specific processing associated with putting a view
	 * into editable or non-editable mode.
	 */
	@Override
	protected void doCustomSetEditable() {
		_mslView.doCustomSetEditable();
	}

	/**
	 * Return the string used to represent this component.
	 * 
	 * @return The string used to represent this component.
	 */
	@Override
	public String toString() {
		return _mslView.toString();
	}

	/**
	 * Detach this view to a separate resizable frame displayed on the screen.
	 * 
	 * @param windowsMenu
	 *            Windows menu
	 */
	@Override
	public void detachView(JMenu windowsMenu) {
		BusyStateIndicator.setCursorBusy(true);

		menu = windowsMenu;
		// The offset is static and grows by 25 on every detach from any instance, including
		// re-showing an existing window. Each detached frame is shifted 25 pixels further than the
		// one before, e.g. 25, 50, 75.
		detachFrameOffset += 25;
		// Each unit gets at most one detached window. It is looked up by the current unit holder,
		// and an existing window is reused rather than rebuilt.
		ModelSelectionListDetachComponent detachView = (ModelSelectionListDetachComponent) getDetachedViewByHolder(_mslView
				.getCurrUnitHolder());

		if (detachView == null) {
			detachView = new ModelSelectionListDetachComponent(this);
			// The views, actions and Windows menu items are all keyed by the unit's path title, so
			// these three maps stay in step.
			_detachedUnits.put(_mslView.getCurrUnitHolder().getPathAsTitle(),
					detachView);
			AbstractAction modelSelectionListDetachAction = new ModelSelectionListViewDetachAction(
					detachView);
			_detachedUnitActions.put(_mslView.getCurrUnitHolder()
					.getPathAsTitle(), modelSelectionListDetachAction);

			// Add the view to the windows menu so that users can easily get to
			// the window; a separator is added when the menu holds a single
			// component.
			if ((menu != null) && menu.getMenuComponentCount() == 1) {
				menu.addSeparator();
			}

			// menu.add returns the item created for the action, and its text is then replaced with
			// the formatted unit name.
			JMenuItem menuItem = menu.add(modelSelectionListDetachAction);
			String menutext = MessageFormat.format(
					rb.getString("ModelSelectionListView.detach.menu.fmt.txt"),
					getDetachedMenuText());
			menuItem.setText(menutext);
			_detachedUnitMenuItems.put(_mslView.getCurrUnitHolder()
					.getPathAsTitle(), menuItem);
			detachView.getViewComponent();
			// The detached view and both of its actions get the unit and project holders that are
			// current at the moment of detaching.
			detachView.setCurrUnitHolder(_mslView.getCurrUnitHolder());

			detachView.getCompareModelsAction().setUnitHolder(
					_mslView.getCurrUnitHolder());
			detachView.getCompareModelsAction().setProjectHolder(
					_mslView.getCurrProjectHolder());

			// Set selected unit
			detachView.getShowModelListCodeAction().setUnitHolder(
					_mslView.getCurrUnitHolder());
			detachView.getShowModelListCodeAction().setProjectHolder(
					_mslView.getCurrProjectHolder());

			detachView.setCurrProjectHolder(_mslView.getCurrProjectHolder());
		}

		// Use the same bounds as original view.
		Rectangle rect = _mslView.getViewComponent().getBounds();
		// The bounds of the embedded view size the frame, shifted by the current offset.
		detachView.doDetach(getFrameTitle(), detachFrameOffset, rect);

		BusyStateIndicator.setCursorBusy(false);
	}

	/**
	 * Returns the unit name used in the menu text of the detached view: the
	 * unit's name for a root unit, otherwise its path with '/' replaced by
	 * ':'.
	 * 
	 * @return String
	 */
	private String getDetachedMenuText() {
		ForecastableUnitHolder unitHolder = _mslView.getCurrUnitHolder();
		String fullNameForUnit = null;

		if (unitHolder.getParent() == null) {
			fullNameForUnit = unitHolder.toString();
		} else {
			// For example, the path "Region/Store" becomes "Region:Store".
			fullNameForUnit = unitHolder.getPathAsTitle().replace('/', ':');
		}

		return fullNameForUnit;
	}

	/**
	 * This uses the same unit naming as getDetachedMenuText. The format receives the view title,
	 * the unit name and the dependent variable name as arguments 0, 1 and 2.
	 */
	private String getFrameTitle() {
		ForecastableUnitHolder unitHolder = _mslView.getCurrUnitHolder();
		String fullNameForUnit = null;

		if (unitHolder.getParent() == null) {
			fullNameForUnit = unitHolder.toString();
		} else {
			fullNameForUnit = unitHolder.getPathAsTitle().replace('/', ':');
		}

		// The title is formatted from the view title, the full unit name and
		// the dependent variable's display name.
		Object[] args = {
				rb.getString("ModelSelectionListView.toggleviewTite.txt"),
				fullNameForUnit, unitHolder.getDependentVariableDisplayName() };
		String message = MessageFormat.format(
				rb.getString("ModelSelectionListView.detach.title.fmt.txt"),
				args);

		return message;
	}

	/**
	 * Returns the menu used to populate the context menu when the view is
	 * active. The menu contains options such as setting the inactive status,
	 * reforecasting and adding, viewing, editing, copying, removing and
	 * comparing models.
	 * 
	 * @return The menu used to populate the context menu when the view is
	 *         active.
	 */
	public JMenu getContextMenu() {
		JMenu menu = new JMenu();

		Action setInactiveAction = _mslView.getSetInactiveAction();
		// A new item is made on every call, and only the latest one is tracked by processEvent.
		inactiveMenuItem = new JMenuItem(
				setInactiveAction);
		// The action's NAME must be a non-null String. If it matches neither resource string, the
		// item keeps the action's own name.
		String name = (String) setInactiveAction.getValue(Action.NAME);
		if (name
				.equalsIgnoreCase(rb
						.getString("ModelSelectionListView.seriesMenu.active.menu"))) {
			inactiveMenuItem
					.setText(Util.getLabelWithoutMnemonic(rb
							.getString("ModelSelectionListView.seriesMenu.active.menu")));
			inactiveMenuItem
					.setMnemonic(Util.getDisplayedMnemonic(rb
							.getString("ModelSelectionListView.seriesMenu.active.menu")));
		} else if (name
				.equalsIgnoreCase(rb
						.getString("ModelSelectionListView.seriesMenu.inactive.menu"))) {
			inactiveMenuItem
					.setText(Util.getLabelWithoutMnemonic(rb
							.getString("ModelSelectionListView.seriesMenu.inactive.menu")));
			inactiveMenuItem
					.setMnemonic(Util.getDisplayedMnemonic(rb
							.getString("ModelSelectionListView.seriesMenu.inactive.menu")));
		}
		// A unit cannot be switched while its parent is inactive.
		if ((_mslView.isParentInactive())) {
			inactiveMenuItem.setEnabled(false);
		} else {
			inactiveMenuItem.setEnabled(true);
		}
		menu.add(inactiveMenuItem);

		// These null checks cover a context menu requested before the first selection toggle, so
		// the view still receives the same instances this class enables and disables.
		if (setAsForecastMenuItem == null) {
			setAsForecastMenuItem = new JMenuItem();
			setAsForecastMenuItem
					.setText(Util.getLabelWithoutMnemonic(rb
							.getString("ModelSelectionListView.seriesMenu.setAsForecast.menu")));
			setAsForecastMenuItem
					.setMnemonic(Util.getDisplayedMnemonic(rb
							.getString("ModelSelectionListView.seriesMenu.setAsForecast.menu")));
			_mslView.setSetAsForecastMenuItem(setAsForecastMenuItem);
		}
		menu.add(setAsForecastMenuItem);

		menu.addSeparator();
		JMenuItem menuitem = menu.add(_mslView.getSeriesReforecastAction());
		menuitem.setIcon(null);
		menuitem.setText(Util.getLabelWithoutMnemonic(rb
				.getString("ModelSelectionListView.seriesMenu.reforecast.menu")));
		menuitem.setMnemonic(Util.getDisplayedMnemonic(rb
				.getString("ModelSelectionListView.seriesMenu.reforecast.menu")));

		menuitem = menu.add(_mslView.getAddModelAction());
		menuitem.setIcon(null);
		menuitem.setText(Util.getLabelWithoutMnemonic(rb
				.getString("ModelSelectionListView.seriesMenu.addModel.menu")));
		menuitem.setMnemonic(Util.getDisplayedMnemonic(rb
				.getString("ModelSelectionListView.seriesMenu.addModel.menu")));

		menuitem = new JMenuItem();
		menuitem = menu.add(_mslView.getViewModelAction());
		menuitem.setIcon(null);
		menuitem.setText(Util.getLabelWithoutMnemonic(rb
				.getString("ModelSelectionListView.seriesMenu.viewModel.menu")));
		menuitem.setMnemonic(Util.getDisplayedMnemonic(rb
				.getString("ModelSelectionListView.seriesMenu.viewModel.menu")));

		menuitem = new JMenuItem();
		menuitem = menu.add(_mslView.getEditModelAction());
		menuitem.setIcon(null);
		menuitem.setText(Util.getLabelWithoutMnemonic(rb
				.getString("ModelSelectionListView.seriesMenu.editModel.menu")));
		menuitem.setMnemonic(Util.getDisplayedMnemonic(rb
				.getString("ModelSelectionListView.seriesMenu.editModel.menu")));

		menuitem = menu.add(_mslView.getCopyModelAction());
		menuitem.setIcon(null);
		menuitem.setText(Util.getLabelWithoutMnemonic(rb
				.getString("ModelSelectionListView.seriesMenu.copyModel.menu")));
		menuitem.setMnemonic(Util
				.getDisplayedMnemonic(rb
						.getString("ModelSelectionListView.seriesMenu.copyModel.menu")));

		menuitem = menu.add(_mslView.getDeleteModelAction());
		menuitem.setIcon(null);
		menuitem.setText(Util
				.getLabelWithoutMnemonic(rb
						.getString("ModelSelectionListView.seriesMenu.removeModel.menu")));
		menuitem.setMnemonic(Util
				.getDisplayedMnemonic(rb
						.getString("ModelSelectionListView.seriesMenu.removeModel.menu")));

		menuitem = menu.add(_mslView.getCompareModelsAction());
		menuitem.setIcon(null);
		menuitem.setText(Util
				.getLabelWithoutMnemonic(rb
						.getString("ModelSelectionListView.seriesMenu.compareModel.menu")));
		menuitem.setMnemonic(Util
				.getDisplayedMnemonic(rb
						.getString("ModelSelectionListView.seriesMenu.compareModel.menu")));

		menuitem = menu.add(_mslView.getShowModelListCodeAction());
		menuitem.setIcon(null);
		menuitem.setText(Util
				.getLabelWithoutMnemonic(rb
						.getString("ModelSelectionListView.seriesMenu.viewModelSelectionList.menu")));
		menuitem.setMnemonic(Util
				.getDisplayedMnemonic(rb
						.getString("ModelSelectionListView.seriesMenu.viewModelSelectionList.menu")));
		menu.addSeparator();

		if (plotsmenu == null) {
			plotsmenu = new JMenu();
			plotsmenu.setText(Util.getLabelWithoutMnemonic(rb
					.getString("ModelSelectionListView.seriesMenu.plots.menu")));
			plotsmenu.setMnemonic(Util.getDisplayedMnemonic(rb
					.getString("ModelSelectionListView.seriesMenu.plots.menu")));
			_mslView.setPlotsMenu(plotsmenu);
		}
		// At build time the enabled state follows isProjectOpen. Later project events change it
		// through the tags in processEvent.
		plotsmenu.setEnabled(_mslView.isProjectOpen());
		menu.add(plotsmenu);

		if (tablesmenu == null) {
			tablesmenu = new JMenu();
			tablesmenu
					.setText(Util.getLabelWithoutMnemonic(rb
							.getString("ModelSelectionListView.seriesMenu.tables.menu")));
			tablesmenu.setMnemonic(Util
					.getDisplayedMnemonic(rb
							.getString("ModelSelectionListView.seriesMenu.tables.menu")));
			_mslView.setTablesMenu(tablesmenu);
		}
		tablesmenu.setEnabled(_mslView.isProjectOpen());

		menu.add(tablesmenu);

		if (cascademenu == null) {
			cascademenu = new JMenuItem();
			cascademenu
					.setText(Util.getLabelWithoutMnemonic(rb
							.getString("ModelSelectionListView.seriesMenu.cascade.menu")));
			cascademenu
					.setMnemonic(Util.getDisplayedMnemonic(rb
							.getString("ModelSelectionListView.seriesMenu.cascade.menu")));
			_mslView.setCascadeMenu(cascademenu);
		}
		cascademenu.setEnabled(_mslView.isProjectOpen());

		menu.add(cascademenu);

		if (tilemenu == null) {
			tilemenu = new JMenuItem();
			tilemenu.setText(Util.getLabelWithoutMnemonic(rb
					.getString("ModelSelectionListView.seriesMenu.tile.menu")));
			tilemenu.setMnemonic(Util.getDisplayedMnemonic(rb
					.getString("ModelSelectionListView.seriesMenu.tile.menu")));
			_mslView.setTileMenu(tilemenu);
		}
		tilemenu.setEnabled(_mslView.isProjectOpen());

		menu.add(tilemenu);

		return menu;
	}

	/**
	 * An array of event classes that the ModelSelectionListComponent is
	 * interested in receiving.
	 * 
	 * @return An array of event classes that the ModelSelectionListComponent
	 *         is interested in receiving.
	 */
	@Override
	public Class[] getReceivableEvents() {
		return new Class[] { ForecastableUnitEvent.class,
				HierarchySelectionEvent.class, ProjectEvent.class };
	}

	/**
	 * Process the specified event.
	 * 
	 * @param event
	 *            A reference to the event that should be processed.
	 */
	@Override
	public void processEvent(DomainEvent event) {
		ForecastableUnit unit = null;
		ForecastableUnitHolder unitHolder = null;

		// IDs 1 and 2 are handled as carrying a ForecastableUnit, and ID 0 as carrying a
		// ForecastingProject. The casts depend on that pairing.
		if (event.getID() == 2
				|| event.getID() == 1) {
			unit = (ForecastableUnit) event.getDomainObject();
			try {
				unitHolder = DomainHolderMap
						.getUnitHolder(unit);
				boolean isInactive = false;
				if (unitHolder != null) {
					isInactive = unitHolder.isInactive();
				}
				// This is true for a missing holder, a missing or empty model list, or a single
				// model whose status is not 0. With two or more models it is false, and an
				// exception also gives false.
				boolean isAllModelfailed = isallModelFailed(unitHolder);
				isStdZero(unitHolder);
				if (setAsForecastMenuItem != null) {
					if (isInactive || isAllModelfailed) {
						setAsForecastMenuItem.setEnabled(false);
					} else {
						setAsForecastMenuItem.setEnabled(true);
					}
				}
				if (inactiveMenuItem != null) {
					if (isInactive) {
						// Action.NAME is the key "Name", so this renames the view's shared
						// set-inactive action. getContextMenu compares that name against the
						// active/inactive strings to label the item it builds next time.
						inactiveMenuItem
								.getAction()
								.putValue(
										"Name",
										rb.getString("ModelSelectionListView.seriesMenu.active.menu"));
						inactiveMenuItem
								.setText(Util
										.getLabelWithoutMnemonic(rb
												.getString("ModelSelectionListView.seriesMenu.active.menu")));
						inactiveMenuItem
								.setMnemonic(Util
										.getDisplayedMnemonic(rb
												.getString("ModelSelectionListView.seriesMenu.active.menu")));
					} else {
						inactiveMenuItem
								.getAction()
								.putValue(
										"Name",
										rb.getString("ModelSelectionListView.seriesMenu.inactive.menu"));
						inactiveMenuItem
								.setText(Util
										.getLabelWithoutMnemonic(rb
												.getString("ModelSelectionListView.seriesMenu.inactive.menu")));
						inactiveMenuItem
								.setMnemonic(Util
										.getDisplayedMnemonic(rb
												.getString("ModelSelectionListView.seriesMenu.inactive.menu")));
					}

					// The parent check runs only when a project is known and its data has a
					// hierarchy. A root unit leaves the enabled state as it was.
					if (unitHolder != null && projectHolder != null) {
						if (projectHolder.getDataSpecificationHolder()
								.isHierarchyPresent()) {
							ForecastableUnitHolder parentholder = (ForecastableUnitHolder) unitHolder
									.getParent();
							if (parentholder != null) {
								if (parentholder.isInactive()) {
									inactiveMenuItem.setEnabled(false);
								} else {
									inactiveMenuItem.setEnabled(true);
								}
							}
						}
					}
					inactiveMenuItem.repaint();
				}
			} catch (ForecastingException e) {
				// If an exception is thrown, the menu items keep whatever state was set before it.
				e.printStackTrace();
			}

		} else if (event.getID() == 0) {
			// Only tags 0 and 5 capture the project holder. Tags 1 and 7 disable the submenus and
			// clear it, and every other tag enables the submenus, including 0 and 5.
			if (event.getTag() == 0
					|| event.getTag() == 5) {
				ForecastingProject project = (ForecastingProject) event
						.getDomainObject();

				try {
					// If the lookup fails, the previous project holder is kept.
					projectHolder = DomainHolderMap.getProjectHolder(project);
				} catch (ForecastingException e) {
					e.printStackTrace();
				}
			}

			if ((event.getTag() == 1)
					|| (event.getTag() == 7)) {
				if (plotsmenu != null) {
					plotsmenu.setEnabled(false);
					plotsmenu.revalidate();
					plotsmenu.repaint();
				}
				if (tablesmenu != null) {
					tablesmenu.setEnabled(false);
				}
				if (cascademenu != null) {
					cascademenu.setEnabled(false);
				}
				if (tilemenu != null) {
					tilemenu.setEnabled(false);
				}
				// While this is null, unit events skip the parent-inactive check, so the inactive
				// item keeps its previous enabled state.
				projectHolder = null;
			} else {
				if (plotsmenu != null) {
					plotsmenu.setEnabled(true);
					plotsmenu.revalidate();
					plotsmenu.repaint();
				}
				if (tablesmenu != null) {
					tablesmenu.setEnabled(true);
				}
				if (cascademenu != null) {
					cascademenu.setEnabled(true);
				}
				if (tilemenu != null) {
					tilemenu.setEnabled(true);
				}
			}
		}
	}

	private boolean isallModelFailed(ForecastableUnitHolder uholder) {
		FittedModelListHolder fmlHolder = null;
		if (uholder == null)
			return true;
		try {
			fmlHolder = uholder.getFittedModelListHolder();
			if (fmlHolder == null)
				return true;
			String[] models = fmlHolder.getModelNames();
			if (models == null)
				return true;
			if (models.length == 0) {
				return true;
			}
			if (models.length == 1) {

				// Only a status of 0 counts as a successful fit.
				int status = fmlHolder.getStatus(models[0]);
				if (status != 0) {
					return true;
				}
			} else {
				return false;
			}
		} catch (ForecastingException e) {
			e.printStackTrace();
			// An exception counts as "not all failed", so set-as-forecast stays enabled unless the
			// unit is inactive.
			return false;
		}
		return false;

	}

	/**
	 * A missing holder or an exception reports false.
	 */
	private boolean isStdZero(ForecastableUnitHolder uholder) {
		if (uholder != null) {
			try {
				if (uholder.isStdDevZero())
					return true;
				else
					return false;
			} catch (ForecastableUnitException e) {
				return false;
			}
		} else
			return false;
	}

	/**
	 * This is the Windows menu action that brings back the detached window for one unit.
	 */
	class ModelSelectionListViewDetachAction extends AbstractAction {
		private ModelSelectionListDetachComponent detachView;

		private String frameTitle;

		ModelSelectionListViewDetachAction(
				ModelSelectionListDetachComponent detView) {
			this.detachView = detView;
			this.frameTitle = getFrameTitle();
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// This re-shows an existing window without increasing the offset. The title is the one
			// built for this window's unit when the action was created.
			Rectangle rect = _mslView.getViewComponent().getBounds();
			detachView.doDetach(frameTitle, detachFrameOffset, rect);
		}
	}

}

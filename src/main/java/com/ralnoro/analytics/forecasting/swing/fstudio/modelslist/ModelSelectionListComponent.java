/*
 * Wraps a model selection list view as a toggleable, detachable panel, passing its component and
 * editability through to that view and giving it the menus it fills. Domain events for sessions,
 * forecastable units, hierarchy selection and projects arrive in processEvent, which caches the
 * project and session holders and changes the enabled state and labels of the menu items that
 * doCustomToggle and getContextMenu create. Those menus are shared with the view through setters:
 * doCustomToggle rebuilds them each time the panel is selected, while getContextMenu creates one
 * only when it is still null. detachView opens the current unit in its own window, reusing one
 * detach component per unit and adding a windows-menu action that can reopen it.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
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
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelListHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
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

public class ModelSelectionListComponent extends DetachingUnitView implements
		DomainEventReceiver, EventNotifier, ApplicationContextView {

	private DefaultReceiverView _defReceiverView;
	private ModelSelectionListView _mslView;
	private javax.swing.JFrame _frame;
	/**
	 * Shared by every instance and raised by 25 on each detachView call, and never lowered in this
	 * class, so successive detached windows get offsets 25, 50, 75 and so on.
	 */
	private static int detachFrameOffset = 0;
	/**
	 * Recreated on each getContextMenu call and stays null until the first one; processEvent
	 * updates whichever instance was built last.
	 */
	private javax.swing.JMenuItem inactiveMenuItem;
	/**
	 * Built by doCustomToggle on selection or lazily by getContextMenu; processEvent enables it
	 * only for an active unit whose models have not all failed.
	 */
	private javax.swing.JMenuItem setAsForecastMenuItem;
	/**
	 * The plot, table, cascade and tile entries exist only when the user may analyze models; they
	 * are enabled while a project is open, and processEvent toggles them on project events.
	 */
	private JMenu plotsmenu;
	private JMenu tablesmenu;
	private JMenuItem cascademenu;
	private JMenuItem tilemenu;
	/**
	 * Set from project events and cleared by a project event with tag 1 or 7; processEvent needs
	 * it to check for a hierarchy before enabling by parent.
	 */
	private ForecastingProjectHolder projectHolder;
	/**
	 * Null until a session event arrives and cleared by a session event with tag 1; it is handed
	 * to the reforecast action each time the context menu is built.
	 */
	private ForecastingSessionHolder sessionHolder;
	private UserContext userContext;
	/**
	 * Each label resource string gives both the menu text and its mnemonic, which the two Util
	 * helpers split wherever an item is labelled.
	 */
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");


	/**
	 * Order matters: the view must exist before setEditable, which delegates to it. Event
	 * registration comes last, so processEvent never runs against an unset _mslView.
	 */
	public ModelSelectionListComponent(UserContext userContext) {
		this.userContext = userContext;
		_mslView = new ModelSelectionListView(userContext);
		_mslView.setmodelAnalyzerFullScreenViewComponent(new ModelAnalyzerFullScreenViewComponent(_mslView, userContext));

		this.setEditable(true);
		_defReceiverView = new DefaultReceiverView(_mslView,
				_mslView);
		SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());
	}

	@Override
	public Component getViewComponent() {
		return _mslView.getViewComponent();
	}

	@Override
	public boolean isEditable() {
		return _mslView.isEditable();
	}

	public ModelAnalyzerFullScreenViewComponent getModelAnalyzerFullScreenViewComponent(){
		return _mslView.getmodelAnalyzerFullScreenViewComponent();
	}
	
	@Override
	public void setEditable(boolean editable) {
		_mslView.setEditable(editable);
	}


	/**
	 * On selection, builds fresh menu objects that replace any made earlier and hands them to the
	 * view. The plot, table, cascade and tile entries need the ANALYZE_MODELS permission; the
	 * set-as-forecast item does not. On deselection nothing is rebuilt, and in both cases the view
	 * processes events only while this panel is selected.
	 */
	@Override
	protected void doCustomToggle() {
		if (isSelected()) {
			

			if(userContext.actions.get(UserAction.ANALYZE_MODELS).booleanValue()){
				plotsmenu = new JMenu();
				plotsmenu.setText(Util.getLabelWithoutMnemonic(rb.getString("ModelSelectionListView.seriesMenu.plots.menu")));
				plotsmenu.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ModelSelectionListView.seriesMenu.plots.menu")));
				_mslView.setPlotsMenu(plotsmenu);

				tablesmenu = new JMenu();
				tablesmenu.setText(Util.getLabelWithoutMnemonic(rb.getString("ModelSelectionListView.seriesMenu.tables.menu")));
				tablesmenu.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ModelSelectionListView.seriesMenu.tables.menu")));
				_mslView.setTablesMenu(tablesmenu);

				cascademenu = new JMenuItem();
				cascademenu.setText(Util.getLabelWithoutMnemonic(rb.getString("ModelSelectionListView.seriesMenu.cascade.menu")));
				cascademenu.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ModelSelectionListView.seriesMenu.cascade.menu")));
				_mslView.setCascadeMenu(cascademenu);

				tilemenu = new JMenuItem();
				tilemenu.setText(Util.getLabelWithoutMnemonic(rb.getString("ModelSelectionListView.seriesMenu.tile.menu")));
				tilemenu.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ModelSelectionListView.seriesMenu.tile.menu")));
				_mslView.setTileMenu(tilemenu);
			}
			setAsForecastMenuItem = new JMenuItem();
			setAsForecastMenuItem.setText(Util.getLabelWithoutMnemonic(rb.getString("ModelSelectionListView.seriesMenu.setAsForecast.menu")));
			setAsForecastMenuItem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ModelSelectionListView.seriesMenu.setAsForecast.menu")));
			_mslView.setSetAsForecastMenuItem(setAsForecastMenuItem);
		}

		_mslView.setDoProcessEvents(this.isSelected());
	}
	
	@Override
	protected void doCustomSetEditable() {
		_mslView.doCustomSetEditable();
	}

	@Override
	public String toString() {
		return _mslView.toString();
	}

	/**
	 * Shows the current unit in a detached window, with the busy cursor on for the duration. Each
	 * call raises the shared offset by 25 before detaching, whether or not a window for this unit
	 * already exists, so reopening through this method also moves the offset; for example, the
	 * third detach of any unit uses 75.
	 */
	@Override
	public void detachView(javax.swing.JMenu windowsMenu) {
		BusyStateIndicator.setCursorBusy(true);

		// Stored in the inherited menu field so later calls add entries to the same windows menu.
		menu = windowsMenu;
		detachFrameOffset += 25;
		ModelSelectionListDetachComponent detachView = (ModelSelectionListDetachComponent) this
				.getDetachedViewByHolder(_mslView.getCurrUnitHolder());
		// A new detach component, action and menu item are created only when no detached view is
		// found for the current unit holder; all three are stored under the holder's path title.
		if (detachView == null) {
			detachView = new ModelSelectionListDetachComponent(this, userContext);
			this._detachedUnits.put(_mslView.getCurrUnitHolder()
					.getPathAsTitle(), detachView);
			AbstractAction modelSelectionListDetachAction = new ModelSelectionListViewDetachAction(
					detachView);
			_detachedUnitActions.put(_mslView.getCurrUnitHolder()
					.getPathAsTitle(), modelSelectionListDetachAction);
			// Adds a separator only when the windows menu holds exactly one component, which
			// places it between that entry and the first detached-window entry; later calls find
			// more components and add none.
			if ((menu != null) && (menu.getMenuComponentCount() == 1))
				menu.addSeparator();

			JMenuItem menuItem = menu.add(modelSelectionListDetachAction);

			// set menu text according to context --> node path.

			String menutext = MessageFormat.format(rb.getString(
					"ModelSelectionListView.detach.menu.fmt.txt")
					, getDetachedMenuText());
			// The label is the detach format string filled with the colon-separated unit path.
			menuItem.setText(menutext);
			this._detachedUnitMenuItems.put(_mslView.getCurrUnitHolder()
					.getPathAsTitle(), menuItem);
			
			// Its return value is discarded; the call runs before any holders are assigned.
			detachView.getViewComponent();
			detachView.setCurrUnitHolder(_mslView.getCurrUnitHolder());
			
			// Wires the current unit and project holders into the detached window's own actions;
			// the rolling simulation action gets only the unit holder.
			detachView.getCombineModelsAction().setUnitHolder(_mslView.getCurrUnitHolder());
			detachView.getCombineModelsAction().setProjectHolder(_mslView.getCurrProjectHolder());
			detachView.getCompareModelsAction().setUnitHolder(_mslView.getCurrUnitHolder());
			detachView.getCompareModelsAction().setProjectHolder(_mslView.getCurrProjectHolder());
			detachView.getRollingSimulationAction().setUnitHolder(_mslView.getCurrUnitHolder());
			detachView.getExportMSLAction().setUnitHolder(_mslView.getCurrUnitHolder());
			detachView.getExportMSLAction().setProjectHolder(_mslView.getCurrProjectHolder());
			detachView.getShowModelListCodeAction().setUnitHolder(_mslView.getCurrUnitHolder());
			detachView.getShowModelListCodeAction().setProjectHolder(_mslView.getCurrProjectHolder());
			
			detachView.setCurrProjectHolder(_mslView.getCurrProjectHolder());		

		}
		// The embedded view's current bounds and the shared offset go to doDetach, together with a
		// title rebuilt on every call.
		Rectangle rect = _mslView.getViewComponent().getBounds();
		detachView.doDetach(getFrameTitle(), detachFrameOffset, rect);
		BusyStateIndicator.setCursorBusy(false);

	}
	
	/**
	 * A root unit, one with no parent, is named by its toString; any other unit uses its path
	 * title with each slash turned into a colon, so Total/East/Store1 becomes Total:East:Store1.
	 */
	private String getDetachedMenuText() {
		ForecastableUnitHolder unitHolder = _mslView.getCurrUnitHolder();
		String fullNameForUnit = null;
		if (unitHolder.getParent() == null)
			fullNameForUnit = unitHolder.toString();
		else
			fullNameForUnit = unitHolder.getPathAsTitle().replace('/', ':');
		return fullNameForUnit;
	}

	/**
	 * Names the unit the same way as getDetachedMenuText, then fills the title format with three
	 * arguments in order: the toggle-view label, that unit name and the unit's dependent variable
	 * display name.
	 */
	private String getFrameTitle() {
		ForecastableUnitHolder unitHolder = _mslView.getCurrUnitHolder();
		String fullNameForUnit = null;
		if (unitHolder.getParent() == null)
			fullNameForUnit = unitHolder.toString();
		else
			fullNameForUnit = unitHolder.getPathAsTitle().replace('/', ':');

		Object[] args = {
				rb.getString("ModelSelectionListView.toggleviewTite.txt")
				, fullNameForUnit, unitHolder.getDependentVariableDisplayName() };
		String message = MessageFormat.format(rb.getString(
				"ModelSelectionListView.detach.title.fmt.txt"), args);
		return message;

	}

	/**
	 * Builds a new menu on each call, so enabled states reflect the moment it is opened. Each
	 * action-backed item has its icon removed and takes its text and mnemonic from the bundle
	 * instead of from the action.
	 */
	public javax.swing.JMenu getContextMenu() {
		javax.swing.JMenu menu = new javax.swing.JMenu();
		Action setInactiveAction = _mslView.getSetInactiveAction();
		// A fresh item wraps the view's inactive-toggle action each time, and the field then
		// points at it so processEvent can relabel it.
		inactiveMenuItem = new javax.swing.JMenuItem(setInactiveAction);
		String name = (String) setInactiveAction
				.getValue(javax.swing.Action.NAME);
		// The label follows the action's current name, matched without regard to case against the
		// active and inactive strings; if it matches neither, the item keeps whatever text the
		// action supplies.
		if (name.equalsIgnoreCase(rb.getString("ModelSelectionListView.seriesMenu.active.menu"))) {
			inactiveMenuItem.setText(Util.getLabelWithoutMnemonic(rb.getString("ModelSelectionListView.seriesMenu.active.menu")));
			inactiveMenuItem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ModelSelectionListView.seriesMenu.active.menu")));
		} else if (name.equalsIgnoreCase(rb.getString("ModelSelectionListView.seriesMenu.inactive.menu"))) {
			inactiveMenuItem.setText(Util.getLabelWithoutMnemonic(rb.getString("ModelSelectionListView.seriesMenu.inactive.menu")));
			inactiveMenuItem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ModelSelectionListView.seriesMenu.inactive.menu")));
		}
		// An inactive parent always disables the toggle; otherwise the CHANGE_SERIES_USAGE
		// permission decides.
		if (this._mslView.isParentInactive()) {
			inactiveMenuItem.setEnabled(false);
		} else {
			inactiveMenuItem.setEnabled(userContext.actions
					.get(UserAction.CHANGE_SERIES_USAGE).booleanValue());
		}
		menu.add(inactiveMenuItem);

		// Reused across calls once built; adding it to this new menu moves it out of any earlier
		// menu, because a Swing component has only one parent.
		if (setAsForecastMenuItem == null) {
			setAsForecastMenuItem = new javax.swing.JMenuItem();

			setAsForecastMenuItem.setText(Util.getLabelWithoutMnemonic(rb.getString("ModelSelectionListView.seriesMenu.setAsForecast.menu")));
			setAsForecastMenuItem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ModelSelectionListView.seriesMenu.setAsForecast.menu")));
			_mslView.setSetAsForecastMenuItem(setAsForecastMenuItem);
		}
		menu.add(setAsForecastMenuItem);
		menu.addSeparator();
		// The reforecast action gets the cached session holder, which is null before the first
		// session event and after a session event with tag 1.
		_mslView.getSeriesReforecastAction().setSessionHolder(this.sessionHolder);
		javax.swing.JMenuItem menuitem = menu.add (_mslView.getSeriesReforecastAction());
		menuitem.setIcon(null);
		menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ModelSelectionListView.seriesMenu.reforecast.menu")));
		menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ModelSelectionListView.seriesMenu.reforecast.menu")));

		menuitem = menu.add (_mslView.getAddModelAction());
		menuitem.setIcon(null);
		menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ModelSelectionListView.seriesMenu.addModel.menu")));
		menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ModelSelectionListView.seriesMenu.addModel.menu")));

		menuitem = new javax.swing.JMenuItem();
		menuitem = menu.add (_mslView.getViewModelAction());
		menuitem.setIcon(null);
		menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ModelSelectionListView.seriesMenu.viewModel.menu")));
		menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ModelSelectionListView.seriesMenu.viewModel.menu")));


		menuitem = new javax.swing.JMenuItem();
		menuitem = menu.add (_mslView.getEditModelAction());
		menuitem.setIcon(null);
		menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ModelSelectionListView.seriesMenu.editModel.menu")));
		menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ModelSelectionListView.seriesMenu.editModel.menu")));

		menuitem = menu.add (_mslView.getCopyModelAction());
		menuitem.setIcon(null);
		menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ModelSelectionListView.seriesMenu.copyModel.menu")));
		menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ModelSelectionListView.seriesMenu.copyModel.menu")));

		menuitem = menu.add (_mslView.getDeleteModelAction());
		menuitem.setIcon(null);
		menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ModelSelectionListView.seriesMenu.removeModel.menu")));
		menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ModelSelectionListView.seriesMenu.removeModel.menu")));

		menuitem = menu.add (_mslView.getCombinemodelsAction());
		menuitem.setIcon(null);
		menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ModelSelectionListView.seriesMenu.combineModel.menu")));
		menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ModelSelectionListView.seriesMenu.combineModel.menu")));

		menuitem = menu.add (_mslView.getCompareModelsAction());
		menuitem.setIcon(null);
		menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ModelSelectionListView.seriesMenu.compareModel.menu")));
		menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ModelSelectionListView.seriesMenu.compareModel.menu")));


		menuitem = menu.add(_mslView.getShowModelListCodeAction());
		menuitem.setIcon(null);
		menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ModelSelectionListView.seriesMenu.viewModelSelectionList.menu")));
		menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ModelSelectionListView.seriesMenu.viewModelSelectionList.menu")));
		
		menuitem = menu.add(_mslView.getExportMslAction());
		menuitem.setIcon(null);
		menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ModelSelectionListView.seriesMenu.exportModelSelectionList.menu")));
		menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ModelSelectionListView.seriesMenu.exportModelSelectionList.menu")));
		

		menuitem = menu.add (_mslView.getRollingSimulationAction());
		menuitem.setIcon(null);
		menuitem.setText(Util.getLabelWithoutMnemonic(rb.getString("ModelSelectionListView.seriesMenu.rollingSimulation.menu")));
		menuitem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ModelSelectionListView.seriesMenu.rollingSimulation.menu")));

		// The analysis submenus appear only with the ANALYZE_MODELS permission. Each is built here
		// if doCustomToggle has not made it yet, and is enabled only while the view reports an
		// open project.
		if(userContext.actions.get(UserAction.ANALYZE_MODELS).booleanValue()){

			menu.addSeparator();
			
			if (plotsmenu == null) {
				plotsmenu = new JMenu();
				plotsmenu.setText(Util.getLabelWithoutMnemonic(rb.getString("ModelSelectionListView.seriesMenu.plots.menu")));
				plotsmenu.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ModelSelectionListView.seriesMenu.plots.menu")));
				_mslView.setPlotsMenu(plotsmenu);
			}
			plotsmenu.setEnabled(_mslView.isProjectOpen());
			menu.add(plotsmenu);

			if (tablesmenu == null) {
				tablesmenu = new JMenu();
				tablesmenu.setText(Util.getLabelWithoutMnemonic(rb.getString("ModelSelectionListView.seriesMenu.tables.menu")));
				tablesmenu.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ModelSelectionListView.seriesMenu.tables.menu")));
				_mslView.setTablesMenu(tablesmenu);
			}
			tablesmenu.setEnabled(_mslView.isProjectOpen());
			menu.add(tablesmenu);

			if (cascademenu == null) {
				cascademenu = new JMenuItem();
				cascademenu.setText(Util.getLabelWithoutMnemonic(rb.getString("ModelSelectionListView.seriesMenu.cascade.menu")));
				cascademenu.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ModelSelectionListView.seriesMenu.cascade.menu")));
				_mslView.setCascadeMenu(cascademenu);
			}
			cascademenu.setEnabled(_mslView.isProjectOpen());
			menu.add(cascademenu);

			if (tilemenu == null) {
				tilemenu = new JMenuItem();
				tilemenu.setText(Util.getLabelWithoutMnemonic(rb.getString("ModelSelectionListView.seriesMenu.tile.menu")));
				tilemenu.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ModelSelectionListView.seriesMenu.tile.menu")));
				_mslView.setTileMenu(tilemenu);
			}
			tilemenu.setEnabled(_mslView.isProjectOpen());
			menu.add(tilemenu);
		}

		return menu;
	}

	/**
	 * Tells the subscription registered in the constructor which event classes to deliver to
	 * processEvent.
	 */
	public Class[] getReceivableEvents() {
		return new Class[] { SessionEvent.class,
				ForecastableUnitEvent.class, HierarchySelectionEvent.class,
				ProjectEvent.class };
	}

	/**
	 * Dispatches on the event ID: per the branch comments, 1 and 2 carry a forecastable unit, 0 a
	 * project and 11 a session. Any other ID is ignored.
	 */
	public void processEvent(DomainEvent event) {
		ForecastableUnit unit = null;
		ForecastableUnitHolder unitHolder = null;
		// unit events
		if (event.getID() == 2 || event.getID() == 1){
			unit = (ForecastableUnit) event.getDomainObject();

			try {
				// The unit holder can be null; the unit is then treated as active but as having
				// all models failed, so set-as-forecast is disabled.
				unitHolder = DomainHolderMap.getUnitHolder(unit);

				boolean isInactive = false;
				if (unitHolder != null)
					isInactive =  unitHolder.isInactive();
				boolean isAllModelfailed = isallModelFailed(unitHolder);
				isStdZero(unitHolder);
				if(setAsForecastMenuItem != null){
					// Example: an active unit whose only model has status 0 enables the item,
					// while the same unit with status 3 disables it.
					if( isInactive || isAllModelfailed )
					{
						setAsForecastMenuItem.setEnabled(false);
					}
					else
					{
						setAsForecastMenuItem.setEnabled(true);
					}
				}

				if (inactiveMenuItem != null) {
					// An inactive unit shows the active label and an active unit the inactive
					// label. Both the action name and the item text are updated, so
					// getContextMenu, which reads the action name, picks the same label next time.
					if (isInactive ) {
						inactiveMenuItem.getAction().putValue(Action.NAME,rb.getString("ModelSelectionListView.seriesMenu.active.menu"));
						inactiveMenuItem.setText(Util.getLabelWithoutMnemonic(rb.getString("ModelSelectionListView.seriesMenu.active.menu")));
						inactiveMenuItem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ModelSelectionListView.seriesMenu.active.menu")));					
					} else {
						inactiveMenuItem.getAction().putValue(Action.NAME,rb.getString("ModelSelectionListView.seriesMenu.inactive.menu"));
						inactiveMenuItem.setText(Util.getLabelWithoutMnemonic(rb.getString("ModelSelectionListView.seriesMenu.inactive.menu")));
						inactiveMenuItem.setMnemonic(Util.getDisplayedMnemonic(rb.getString("ModelSelectionListView.seriesMenu.inactive.menu")));
					}

					// The parent check runs only with a known unit holder, a cached project holder
					// and a hierarchy in its data specification. Otherwise, or for a unit with no
					// parent, the enabled state set by getContextMenu is left as it is.
					if (unitHolder != null && projectHolder != null && projectHolder.getDataSpecificationHolder().isHierarchyPresent()) {
						ForecastableUnitHolder parentholder = (ForecastableUnitHolder) unitHolder.getParent();

						if (parentholder != null){
							if (parentholder.isInactive()) {
								inactiveMenuItem.setEnabled(false);
							} else {
								inactiveMenuItem.setEnabled(true);
							}
						}
					}
					inactiveMenuItem.repaint();
				}
			} catch (ForecastingException e) {
				// The first call that fails is printed, and every menu update after it is skipped.
				e.printStackTrace();
			}
		} else if (event.getID() == 0){
			// project events
			if (event.getTag() != 1 && event.getTag() != 7){
				// Only tags 0, 5 and 3 replace the cached project holder; other enabling tags keep
				// the previous one.
				if (event.getTag() == 0 || event.getTag() == 5 || event.getTag() == 3){
					ForecastingProject project = (ForecastingProject)event.getDomainObject();

					try {
						projectHolder = DomainHolderMap.getProjectHolder(project);
					} catch (ForecastingException e) {
						// On failure the holder keeps its previous value, but the menus below are
						// still enabled.
						e.printStackTrace();
					}
				}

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
			} else {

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
				projectHolder = null;
			}
		} else if (event.getID() == 11){
			// session events
			if (event.getTag() == 1){
				sessionHolder = null;
			} else {
				ForecastingSession session = (ForecastingSession)event.getDomainObject();
				if(session !=null){
					try {
						sessionHolder = DomainHolderMap.getSessionHolder(session);

						if(sessionHolder != null)
							_mslView.updateViewWithUserContext(sessionHolder.getUserDescription());
					} catch (ForecastingException e) {
					}
				}
			}
		}
	}

	/**
	 * Returns true when there is nothing usable: a null holder, a null fitted-model list or name
	 * array, or no names at all. With two or more models it returns false without reading any
	 * status; with exactly one, any status other than 0 counts as failed. A lookup error returns
	 * false, which leaves set-as-forecast enabled for an active unit.
	 */
	private boolean isallModelFailed(ForecastableUnitHolder uholder){
		FittedModelListHolder fmlHolder = null;

		if(uholder == null) return true;

		try {
			fmlHolder = uholder.getFittedModelListHolder();

			if(fmlHolder == null) return true;

			String[] models = fmlHolder.getModelNames();
			if(models == null) return true;

			if(models.length == 0) return true;

			if(models.length != 1) return false;

			int status = fmlHolder.getStatus(models[0]);
			if(status != 0){
				return true;
			}
			else{
				return false;
			}
		} catch (ForecastingException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns the holder's zero-standard-deviation flag, or false for a null holder or when the
	 * check throws.
	 */
	private boolean isStdZero(ForecastableUnitHolder uholder){

		if(uholder != null){
			try {
				boolean isZero = uholder.isStdDevZero();
				if(isZero){
					return true;
				}
				else{
					return false;
				}
			} catch (ForecastableUnitException e) {
				return false;
			}
		}
		else
			return false;
	}

	/**
	 * Windows-menu action that brings back one detached window, keeping a reference to the detach
	 * component it was created for.
	 */
	class ModelSelectionListViewDetachAction extends AbstractAction {
		private ModelSelectionListDetachComponent detachView;
		private String frameTitle;

		/**
		 * The title is computed here from the view's current unit, so this must be built while
		 * that unit is the one being detached, as detachView does.
		 */
		ModelSelectionListViewDetachAction(
				ModelSelectionListDetachComponent detView) {

			this.detachView = detView;
			this.frameTitle = getFrameTitle();

		}

		/**
		 * Reopens an existing detached window with the current shared offset but does not advance
		 * it. The title is the one built for this window's unit when the action was created.
		 */
		public void actionPerformed(ActionEvent e) {

			// The bounds come from the embedded view at click time, not from when the window was
			// first detached.
			Rectangle rect = _mslView.getViewComponent().getBounds();
			detachView.doDetach(frameTitle, detachFrameOffset,
    				rect);
		}
	}

}

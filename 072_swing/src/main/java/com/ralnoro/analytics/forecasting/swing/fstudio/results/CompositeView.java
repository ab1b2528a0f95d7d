/*
 * Builds a results view that stacks a summary plot over a collapsible details table in a vertical
 * split pane. It keeps both views in step with the current forecastable unit and project by
 * reacting to domain events. processEvent is the main entry point: it turns session, unit and
 * project events into holder lookups through DomainHolderMap. It then calls setSessionHolder,
 * setProjectHolder or setUnit, which pass the holders and a shared model generator to both child
 * views. getContextMenu creates the context menu items, and enableDisableMenus and processEvent
 * later enable, disable or relabel them, so the menu must exist first.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.ForecastingSession;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventSubscriber;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.exview.CollapsibleView;
import com.ralnoro.analytics.forecasting.swing.fstudio.exview.ExpandCollapseAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.exview.ResizableLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.ForecastModelsGererator;
import com.ralnoro.swing.visuals.util.Util;
import com.ralnoro.text.SASFormat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;

public abstract class CompositeView extends AbstractForecastingView implements DomainEventSubscriber {
	/**
	 * True until the first unit is shown; setUnit uses it so the details view is expanded and
	 * given its initial scroll position only once.
	 */
	private boolean _isFirstExpand = true;
	/**
	 * Wraps the details table's component; it is created on the first getViewComponent call and
	 * reused afterwards, unlike the panels built around it.
	 */
	private CollapsibleView detailsView;
	/**
	 * Shared by all instances and loaded by the first constructor call; it supplies the error
	 * dialog title and every menu label.
	 */
	private static ResourceBundle rb;
	protected SummaryPlotView summaryView;
	protected DetailsTableView detailsTableView;
	/**
	 * When false, unit events still record the current unit holder but the child views are not
	 * updated; setProcessingEvents(true) then catches up by showing the stored unit.
	 */
	protected boolean isProcessingEvents = true;
	/**
	 * Set by project events; getContextMenu reads it to decide whether to force the active-series
	 * action on.
	 */
	protected boolean isProjectOpen = false;
	/**
	 * Copied from the details table in setUnit or from the unit holder on refresh events;
	 * enableDisableMenus picks menu state from these two flags.
	 */
	private boolean isSeriesInactive = false;
	private boolean isParentInactive = false;
	private JLabel titleLabel;
	/**
	 * Each getContextMenu call creates these menu items anew, so the other methods act on the
	 * items of the latest menu.
	 */
	private JMenuItem activeSeriesMenuItem;
	private JMenuItem forecastSeriesMenuItem;
	private JMenuItem viewModelMenuItem;
	private JMenuItem overrideCalculatorMenuItem;
	private JMenuItem deleteOverrideMenuItem;
	private JMenuItem lockOverrideMenuItem;
	private JMenuItem unlockOverrideMenuItem;
	String selectionCriteriaName = null;
	/**
	 * Stored divider position in pixels; -1 means none is stored yet, so getViewComponent falls
	 * back to a default.
	 */
	int m_splitPaneDividerLocation = -1;
	//flag to remember divider location .

	protected ExpandCollapseAction _expandDetails;
	protected ExpandCollapseAction _expandeNotes;
	/**
	 * Built in setProjectHolder from the project's date format and confidence limit, and handed to
	 * both child views so they share one generator.
	 */
	ForecastModelsGererator _modelGen;

	ForecastingProjectHolder _projectHolder;
	ForecastingSessionHolder _sessionHolder;

	/**
	 * Replaced on each getViewComponent call; setProcessingEvents reads the divider from the
	 * latest one.
	 */
	JSplitPane splitPane;
	
	/**
	 * Both child views take the editable state the base class reports at construction time;
	 * doCustomSetEditable adds no handling for later changes.
	 */
	public CompositeView() {
		if (rb == null) {
			rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.resources");
		}

		summaryView = new SummaryPlotView();
		detailsTableView = new DetailsTableView();
		summaryView.setEditable(isEditable());
		detailsTableView.setEditable(isEditable());
		
		// Resets the stored divider so the first getViewComponent call computes the default
		// position.
		m_splitPaneDividerLocation = -1;
}

	@Override
	protected void doCustomSetEditable() {
	}

	@Override
	public Component getViewComponent() {
		// The title label and collapsible wrapper are made only once, while the panels, scroll
		// pane and split pane below are rebuilt on every call.
		if (detailsView == null) {
			titleLabel = new JLabel("");
			titleLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(9, 9, 5, 9),
					BorderFactory.createLineBorder(UIManager.getColor("textHighlight"))));
			titleLabel.setVisible(false);

			// create the shades for the details view
			detailsView = new CollapsibleView((JComponent) this.detailsTableView.getViewComponent());
		}
		JPanel viewPanel = new JPanel(new BorderLayout(5, 5));

		((JComponent) summaryView.getViewComponent()).setBorder(BorderFactory.createEmptyBorder(9, 2, 9, 0));

		// add the shades to a parent ResizableLayout view ...
		JPanel shadesPanel = new JPanel(new ResizableLayout(10));
		shadesPanel.add(detailsView);

		JScrollPane scroll = new JScrollPane(shadesPanel, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// Keeps the bottom pane at least 235 pixels wide; the height is the details component's
		// size at the moment of the call, which is 0 before it has been laid out.
		scroll.setMinimumSize(
				new Dimension(235, ((JComponent) this.detailsTableView.getViewComponent()).getSize().height));

		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setTopComponent(summaryView.getViewComponent());
		splitPane.setBottomComponent(scroll);
		
        //Get the screen dimension.    
        Toolkit toolkit = Toolkit.getDefaultToolkit();  
        // With no stored position, the divider goes at 5/12 of the screen height; for example,
        // 1080 pixels gives 1080*5/12 = 450, and the multiply runs before the integer divide so no
        // precision is lost first.
        Dimension dimen = toolkit.getScreenSize();
        int screenHeight = dimen.height;
        // m_splitPaneDividerLocation is the divider locaion saved.
   		// 5/12 of screen height is Divider location(default).
        if (getM_splitPaneDividerLocation( ) < 0)
        	setM_splitPaneDividerLocation(  screenHeight *5/12);        
       splitPane.setDividerLocation(getM_splitPaneDividerLocation( ));
       
		viewPanel.add(splitPane, BorderLayout.CENTER);

		return viewPanel;
	}

	/**
	 * Passes the state to both child views and hides the title and details wrapper when disabled;
	 * titleLabel is created by getViewComponent, so that method must run first.
	 */
	@Override
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		titleLabel.setVisible(enable);
		summaryView.setEnabled(enable);
		detailsTableView.setEnabled(enable);
		if (detailsView != null) {
			detailsView.setVisible(enable);
		}
	}

	/**
	 * Turning processing back on replays the unit recorded while events were being ignored, so the
	 * views catch up with it.
	 */
	public void setProcessingEvents(boolean process) {
		this.isProcessingEvents = process;

		if (this.isProcessingEvents && this._unitHolder != null) {
			setUnit(_unitHolder);
		}
		//Remember the divider position.
		if( (process == false ) && (getM_splitPaneDividerLocation() > 0) ){
			// The divider is saved only once a position above 0 is stored, which getViewComponent
			// ensures, so a view never built keeps -1.
			setM_splitPaneDividerLocation(splitPane.getDividerLocation());
		}
	} //end of setProcessingEvents

	/**
	 * Forwards the _sessionHolder field rather than the argument; processEvent assigns that field
	 * just before calling here.
	 */
	void setSessionHolder(ForecastingSessionHolder sessionHolder) {
		this.detailsTableView.setSessionHolder(_sessionHolder);
	}

	/**
	 * Stores the project holder, hands it to both child views and rebuilds the shared model
	 * generator from the holder's confidence limit and date format.
	 */
	void setProjectHolder(ForecastingProjectHolder projectHolder) {
		this._projectHolder = projectHolder;
		this.detailsTableView.setProjectHolder(this._projectHolder);
		this.summaryView.setProjectHolder(this._projectHolder);

		// These starting values never reach the generator, because it is built only after both
		// lookups below succeed.
		int confValue = 95;
		SASFormat format = null;

		try {
			confValue = this._projectHolder.getConfidenceLimitValue();
			format = this._projectHolder.getDataSpecificationHolder().getDateTimeFormat();
			_modelGen = new ForecastModelsGererator(format, confValue);

			// Overrides are editable only when the lead exceeds the back value; for example, lead
			// 12 and back 4 gives 8, so they are editable, while lead 4 and back 4 gives 0, so
			// they are not.
			int leadMinusBack = projectHolder.getLeadOption().intValue() - projectHolder.getBackEqualsTo().intValue();
			_modelGen.setOverrideEditableStatus(leadMinusBack > 0);
			_modelGen.setNegativeOverridesAllowed(projectHolder.AreNegativeForecastsAllowed());
		} catch (ForecastingProjectException fpx) {
			// The application error handler sees the exception first, and the dialog appears only
			// when the handler returns false.
			if (!ApplicationErrorHandler.handleException(fpx))
				GenericOptionPane.showErrorDialog(fpx.getLocalizedMessage(), rb.getString("Results.errorDialog.title.txt"), fpx);
		} catch (ForecastingException fpx) {
			if (!ApplicationErrorHandler.handleException(fpx))
				GenericOptionPane.showErrorDialog(fpx.getLocalizedMessage(), rb.getString("Results.errorDialog.title.txt"), fpx);
		}

		// This runs even after a failure, in which case the views get whatever generator the field
		// held before, or null on the first call.
		this.detailsTableView.setModelGenerator(_modelGen);
		this.summaryView.setModelGenerator(_modelGen);
	}

	ForecastingProjectHolder getCurrProjectHolder() {
		return this._projectHolder;
	}

	/**
	 * Hands the holder to both views and then copies the inactive flags the details table derives
	 * for it. A non-null holder re-enables a disabled view, and the first call also expands the
	 * details pane.
	 */
	@Override
	public void setUnit(ForecastableUnitHolder holder) {
		super.setUnit(holder);

		summaryView.setUnit(_unitHolder);
		detailsTableView.setUnit(_unitHolder);

		isParentInactive = detailsTableView.isParentInactive();
		isSeriesInactive = detailsTableView.isSeriesInactive();

		if ((holder != null) && (!isEnabled())) {
			this.setEnabled(true);
		}

		// expandDetails already clears the flag through doInitialExpand; clearing it here too
		// keeps the expansion to the first call.
		if (_isFirstExpand) {
			expandDetails();
			_isFirstExpand = false;
		}
	}

	/**
	 * detailsView is created by getViewComponent, so this needs the component to have been built.
	 */
	protected void expandDetails() {
		// force initial scroll
		doInitialExpand();

		detailsView.expand();
	}

	/**
	 * Sets the table's initial scroll only while the first-expand flag is still set, so later
	 * expansions leave the scrolling alone.
	 */
	private void doInitialExpand() {
		if (_isFirstExpand) {
			this.detailsTableView.setInitialScrollPosition();

			_isFirstExpand = false;
		}
	}

	/**
	 * Needs the menu items from getContextMenu. The first block runs only with a current unit and
	 * sets state from the parent flag. The second block then sets most of the same items again
	 * from the series flag, so where both touch an item the second wins. Only the active-series
	 * item's enabled state comes solely from the first block.
	 */
	public void enableDisableMenus() {
		if (_unitHolder != null) {
			if (isParentInactive == true) {
				activeSeriesMenuItem.setEnabled(false);

				overrideCalculatorMenuItem.setEnabled(false);
				deleteOverrideMenuItem.setEnabled(false);
				viewModelMenuItem.setEnabled(false);

				lockOverrideMenuItem.setEnabled(false);
				unlockOverrideMenuItem.setEnabled(false);
			} else {
				activeSeriesMenuItem.setEnabled(true);

				// The override items follow their own actions, which the details table enables and
				// disables.
				overrideCalculatorMenuItem.setEnabled(detailsTableView.getOverrideCalculatorAction().isEnabled());
				deleteOverrideMenuItem.setEnabled(detailsTableView.getDeleteSelectedOverridesAction().isEnabled());
				viewModelMenuItem.setEnabled(true);

				lockOverrideMenuItem.setEnabled(detailsTableView.getLockSelectedOverridesAction().isEnabled());
				unlockOverrideMenuItem.setEnabled(detailsTableView.getUnlockSelectedOverridesAction().isEnabled());
			}
		}

		if (isSeriesInactive == true) {

			// An inactive series shows the label from the active key, and an active one shows the
			// label from the inactive key. The action's name is changed as well, so
			// getContextMenu, which compares that name, later picks the same label.
			activeSeriesMenuItem.getAction().putValue(Action.NAME,
					rb.getString("DetailsTableView.seriesMenu.active.menu"));
			activeSeriesMenuItem
					.setText(Util.getLabelWithoutMnemonic(rb.getString("DetailsTableView.seriesMenu.active.menu")));
			activeSeriesMenuItem
					.setMnemonic(Util.getDisplayedMnemonic(rb.getString("DetailsTableView.seriesMenu.active.menu")));

			// disable all the rest of the menu items
			viewModelMenuItem.setEnabled(false);
			overrideCalculatorMenuItem.setEnabled(false);
			deleteOverrideMenuItem.setEnabled(false);
			lockOverrideMenuItem.setEnabled(false);
			unlockOverrideMenuItem.setEnabled(false);
		} else {
			activeSeriesMenuItem.getAction().putValue(Action.NAME,
					rb.getString("DetailsTableView.seriesMenu.inactive.menu"));
			activeSeriesMenuItem
					.setText(Util.getLabelWithoutMnemonic(rb.getString("DetailsTableView.seriesMenu.inactive.menu")));
			activeSeriesMenuItem
					.setMnemonic(Util.getDisplayedMnemonic(rb.getString("DetailsTableView.seriesMenu.inactive.menu")));

			// update the rest of the menu items from their actions
			viewModelMenuItem.setEnabled(true);
			overrideCalculatorMenuItem.setEnabled(detailsTableView.getOverrideCalculatorAction().isEnabled());
			deleteOverrideMenuItem.setEnabled(detailsTableView.getDeleteSelectedOverridesAction().isEnabled());
			lockOverrideMenuItem.setEnabled(detailsTableView.getLockSelectedOverridesAction().isEnabled());
			unlockOverrideMenuItem.setEnabled(detailsTableView.getUnlockSelectedOverridesAction().isEnabled());
		}
	}

	/**
	 * Each check below is independent, so one event can trigger several blocks. For example, ID 1
	 * with tag 1 refreshes the inactive flags and then reloads the unit, and ID 1 with tag 3
	 * refreshes the summary plot and then the override state.
	 */
	public void processEvent(DomainEvent event) {
		int tag;
		ForecastableUnit unit = null;
		ForecastableUnitHolder unitHolder;
		ForecastingSession session;

		// session event
		if (event.getID() == 11) {
			session = (ForecastingSession) event.getDomainObject();

			if (session != null) {
				try {
					_sessionHolder = DomainHolderMap.getSessionHolder(session);
				} catch (ForecastingException ex) {
					_sessionHolder = null;
				}
			}
			// This runs even when the event carries no session, in which case the previously
			// stored holder is forwarded again.
			setSessionHolder(_sessionHolder);
		}

		// unit event
		if (event.getID() == 2) {
			unit = (ForecastableUnit) event.getDomainObject();

			try {
				// The holder is recorded even when processing is off, so setProcessingEvents(true)
				// can show it later.
				_unitHolder = DomainHolderMap.getUnitHolder(unit);

				if (isProcessingEvents) {
					setUnit(_unitHolder);
					enableDisableMenus();
				}
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
		}

		// refresh the inactive state of the series and its parent
		if (event.getID() == 1 && event.getTag() == 1) {
			unit = (ForecastableUnit) event.getDomainObject();
			try {
				// The flags are updated whether or not processing is on; the menu is touched only
				// once getContextMenu has created it.
				_unitHolder = DomainHolderMap.getUnitHolder(unit);
				if (_unitHolder != null) {
					isSeriesInactive = _unitHolder.isInactive();
				}

				if (activeSeriesMenuItem != null) {
					// The parent is looked up only when the data has a hierarchy; otherwise the
					// previous parent flag stays as it was.
					if ((_unitHolder != null) && (_projectHolder.getDataSpecificationHolder().isHierarchyPresent())) {
						ForecastableUnitHolder parentHolder = (ForecastableUnitHolder) _unitHolder.getParent();
						if (parentHolder != null) {
							isParentInactive = parentHolder.isInactive();
						}
					}

					enableDisableMenus();
					activeSeriesMenuItem.repaint();
				}
			} catch (ForecastingException e) {
			}
		}

		// reload the current unit
		if ((event.getID() == 9)
				|| ((event.getID() == 1) && (event.getTag() == 0))
				|| ((event.getID() == 1) && (event.getTag() == 1))) {
			// The unit is reloaded only when the event concerns the unit already shown; events
			// about other units are ignored here.
			if (isProcessingEvents) {
				unit = (ForecastableUnit) event.getDomainObject();

				try {
					unitHolder = DomainHolderMap.getUnitHolder(unit);

					if (unitHolder.equals(_unitHolder)) {
						setUnit(unitHolder);
					}
				} catch (ForecastingException e) {
					e.printStackTrace();
				}
			}
		}

		// refresh the summary plot only
		if ((event.getID() == 1)
				&& (event.getTag() == 3)) {
			if (isProcessingEvents) {
				unit = (ForecastableUnit) event.getDomainObject();

				try {
					unitHolder = DomainHolderMap.getUnitHolder(unit);

					if (unitHolder.equals(_unitHolder)) {
						// Only the plot is refreshed here, and the details table is left as it is.
						summaryView.setUnit(_unitHolder);
					}
				} catch (ForecastingException e) {
					e.printStackTrace();
				}
			}
		}
		// Override state change
		if ((event.getID() == 1)
				&& ((event.getTag() == 3) || (event.getTag() == 4))) {
			if (isProcessingEvents) {
				unit = (ForecastableUnit) event.getDomainObject();
				try {
					unitHolder = DomainHolderMap.getUnitHolder(unit);

					if (unitHolder.equals(_unitHolder)) {
						// The details table updates its override state only for the unit it
						// currently shows.
						detailsTableView.handleOverrideChanges();
					}
				} catch (ForecastingException e) {
					e.printStackTrace();
				}
			}
		}

		// project action
		if (event.getID() == 0) {
			tag = event.getTag();
			// Tags 1 and 7 disable the Action objects behind the menu items, which in Swing also
			// disables every other control bound to those actions; all other tags mark the project
			// open.
			if (tag == 1 || tag == 7) {
				// no project open: disable the menu actions
				this.isProjectOpen = false;
				if (this.activeSeriesMenuItem.getAction() != null) {
					this.activeSeriesMenuItem.getAction().setEnabled(false);
				}
				if (this.forecastSeriesMenuItem.getAction() != null) {
					this.forecastSeriesMenuItem.getAction().setEnabled(false);
				}
				if (this.viewModelMenuItem.getAction() != null) {
					this.viewModelMenuItem.getAction().setEnabled(false);
				}
				if (this.overrideCalculatorMenuItem.getAction() != null) {
					this.overrideCalculatorMenuItem.getAction().setEnabled(false);
				}

				if (this.deleteOverrideMenuItem.getAction() != null) {
					this.deleteOverrideMenuItem.getAction().setEnabled(false);
				}

				if (this.lockOverrideMenuItem.getAction() != null) {
					this.lockOverrideMenuItem.getAction().setEnabled(false);
				}

				if (this.unlockOverrideMenuItem.getAction() != null) {
					this.unlockOverrideMenuItem.getAction().setEnabled(false);
				}

			} else {
				this.isProjectOpen = true;
				// Only tag 0 also refreshes the two override items from their actions.
				if (tag == 0) {
					this.overrideCalculatorMenuItem
							.setEnabled(this.detailsTableView.getOverrideCalculatorAction().isEnabled());
					this.deleteOverrideMenuItem
							.setEnabled(this.detailsTableView.getDeleteSelectedOverridesAction().isEnabled());
				}
				if (this.activeSeriesMenuItem.getAction() != null) {
					this.activeSeriesMenuItem.getAction().setEnabled(true);
				}
				if (this.viewModelMenuItem.getAction() != null) {
					this.viewModelMenuItem.getAction().setEnabled(true);
				}
			}
			// Show or hide the details table view
			if (tag == 8) {
				// Tag 8 hides the details table, and every other project tag shows it again.
				detailsTableView.setVisible(false);
			} else {
				detailsTableView.setVisible(true);
			}

			if (tag == 5 || tag == 3
					|| tag == 0) {
				// Tags 5, 3 and 0 rebuild the project holder and model generator but leave the
				// displayed unit untouched.
				ForecastingProject project = (ForecastingProject) event.getDomainObject();
				try {
					ForecastingProjectHolder projectHolder = DomainHolderMap.getProjectHolder(project);
					setProjectHolder(projectHolder);
				} catch (ForecastingException fpx) {
					if (!ApplicationErrorHandler.handleException(fpx))
						GenericOptionPane.showErrorDialog(fpx.getLocalizedMessage(), rb.getString("Results.errorDialog.title.txt"), fpx);
				}
			}

			// reset the project holder and reload the current unit
			if (tag == 2
					|| tag == 4
					|| tag == 6
					|| tag == 9) {
				ForecastingProject project = (ForecastingProject) event.getDomainObject();

				System.out.println("CompositeView.processEvent() :::In side processEvent Project Action Tag = " + tag);
				try {
					ForecastingProjectHolder projectHolder = DomainHolderMap.getProjectHolder(project);
					setProjectHolder(projectHolder);

				} catch (ForecastingException fpx) {
					if (!ApplicationErrorHandler.handleException(fpx))
						GenericOptionPane.showErrorDialog(fpx.getLocalizedMessage(), rb.getString("Results.errorDialog.title.txt"), fpx);
				}
				// Reloading after setProjectHolder lets both views redraw the current unit with
				// the new generator.
				if (this.isProcessingEvents) {
					setUnit(this._unitHolder);
				}
			}
		}
		// ID 4 reloads the current unit without checking which object the event carries.
		if ((event.getID() == 4) && (this.isProcessingEvents)) {
			setUnit(this._unitHolder);
		}

	}

	public int getM_splitPaneDividerLocation() {
		return m_splitPaneDividerLocation;
	}

	public void setM_splitPaneDividerLocation(int paneDividerLocation) {
		m_splitPaneDividerLocation = paneDividerLocation;
	}

	/**
	 * Builds a new menu on each call and stores its items in fields, replacing any earlier ones,
	 * so enableDisableMenus and processEvent afterwards act on this menu. Each item is bound to an
	 * action from the details table and given a label and mnemonic from the resource bundle.
	 */
	public JMenu getContextMenu() {
		JMenu menu = new JMenu();

		Action activeSeriesAction = detailsTableView.getActiveSeriesAction();

		// An open project forces the active-series action on; otherwise its state is left as the
		// details table set it.
		if (this.isProjectOpen) {
			activeSeriesAction.setEnabled(true);
		}

		activeSeriesMenuItem = new JMenuItem(activeSeriesAction);
		String name = (String) activeSeriesAction.getValue(Action.NAME);

		// The label is chosen by comparing the action's current name, ignoring case, with the two
		// resource strings; if neither matches, the item keeps the name it took from the action.
		if (name.equalsIgnoreCase(rb.getString("DetailsTableView.seriesMenu.active.menu"))) {
			activeSeriesMenuItem
					.setText(Util.getLabelWithoutMnemonic(rb.getString("DetailsTableView.seriesMenu.active.menu")));
			activeSeriesMenuItem
					.setMnemonic(Util.getDisplayedMnemonic(rb.getString("DetailsTableView.seriesMenu.active.menu")));
		} else if (name.equalsIgnoreCase(rb.getString("DetailsTableView.seriesMenu.inactive.menu"))) {
			activeSeriesMenuItem
					.setText(Util.getLabelWithoutMnemonic(rb.getString("DetailsTableView.seriesMenu.inactive.menu")));
			activeSeriesMenuItem
					.setMnemonic(Util.getDisplayedMnemonic(rb.getString("DetailsTableView.seriesMenu.inactive.menu")));
		}

		// The item is disabled here rather than its action when the parent is inactive.
		if (detailsTableView.isParentInactive()) {
			activeSeriesMenuItem.setEnabled(false);
		} else {
			activeSeriesMenuItem.setEnabled(true);
		}

		menu.add(activeSeriesMenuItem);

		// show forecast menu
		forecastSeriesMenuItem = new JMenuItem(detailsTableView.getShowForecastAction());
		forecastSeriesMenuItem
				.setText(Util.getLabelWithoutMnemonic(rb.getString("DetailsTableView.seriesMenu.forecastSeries.menu")));
		forecastSeriesMenuItem.setMnemonic(
				Util.getDisplayedMnemonic(rb.getString("DetailsTableView.seriesMenu.forecastSeries.menu")));
		menu.add(forecastSeriesMenuItem);

		viewModelMenuItem = new JMenuItem(detailsTableView.getViewModelAction());
		viewModelMenuItem
				.setText(Util.getLabelWithoutMnemonic(rb.getString("DetailsTableView.seriesMenu.viewModelDetails.menu")));
		viewModelMenuItem.setMnemonic(
				Util.getDisplayedMnemonic(rb.getString("DetailsTableView.seriesMenu.viewModelDetails.menu")));
		menu.add(viewModelMenuItem);
		menu.addSeparator();

		Action overrideCalculatorAction = detailsTableView.getOverrideCalculatorAction();
		overrideCalculatorMenuItem = new JMenuItem(overrideCalculatorAction);
		overrideCalculatorMenuItem
				.setText(Util.getLabelWithoutMnemonic(rb.getString("DetailsTableView.seriesMenu.overrideCalculator.menu")));
		// These two override items get their mnemonic through configureMnemonicForButton rather
		// than setMnemonic.
		Util.configureMnemonicForButton(overrideCalculatorMenuItem, rb.getString("DetailsTableView.seriesMenu.overrideCalculator.menu"));
		// The enabled state is copied from the action when the menu is built, and
		// enableDisableMenus refreshes it later.
		overrideCalculatorMenuItem.setEnabled(overrideCalculatorAction.isEnabled());
		menu.add(overrideCalculatorMenuItem);

		Action deleteOverridesAction = detailsTableView.getDeleteSelectedOverridesAction();
		deleteOverrideMenuItem = new JMenuItem(deleteOverridesAction);
		deleteOverrideMenuItem
				.setText(Util.getLabelWithoutMnemonic(rb.getString("DetailsTableView.seriesMenu.deleteOverride.menu")));
		Util.configureMnemonicForButton(deleteOverrideMenuItem, rb.getString("DetailsTableView.seriesMenu.deleteOverride.menu"));
		deleteOverrideMenuItem.setEnabled(deleteOverridesAction.isEnabled());
		menu.add(deleteOverrideMenuItem);

		// Add Lock menu item here
		Action lockOverrideAction = detailsTableView.getLockSelectedOverridesAction();
		lockOverrideMenuItem = new JMenuItem(lockOverrideAction);
		lockOverrideMenuItem
				.setText(Util.getLabelWithoutMnemonic(rb.getString("DetailsTableView.seriesMenu.lockOverride.menu")));
		lockOverrideMenuItem.setMnemonic(
				Util.getDisplayedMnemonic(rb.getString("DetailsTableView.seriesMenu.lockOverride.menu")));
		lockOverrideMenuItem.setEnabled(lockOverrideAction.isEnabled());
		menu.add(lockOverrideMenuItem);

		// Add Unlock menu item here
		Action unlockOverrideAction = detailsTableView.getUnlockSelectedOverridesAction();
		unlockOverrideMenuItem = new JMenuItem(unlockOverrideAction);
		unlockOverrideMenuItem
				.setText(Util.getLabelWithoutMnemonic(rb.getString("DetailsTableView.seriesMenu.unlockOverride.menu")));
		unlockOverrideMenuItem.setMnemonic(
				Util.getDisplayedMnemonic(rb.getString("DetailsTableView.seriesMenu.unlockOverride.menu")));
		unlockOverrideMenuItem.setEnabled(unlockOverrideAction.isEnabled());
		menu.add(unlockOverrideMenuItem);

		return menu;
	}

}

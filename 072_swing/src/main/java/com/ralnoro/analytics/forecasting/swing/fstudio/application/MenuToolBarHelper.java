/*
 * Builds the Swing menu bar and three toolbars for the forecasting studio from a set of shared
 * Action objects, then keeps their state in step with view toggles and domain events. Most
 * toggle-view actions start null and must be injected through the setters before getMenuBar runs,
 * because that method calls getToggleView on them and registers this helper as their
 * ToggleListener. getToolBars must run before a notes or properties view is deselected, since
 * viewToggled moves focus to the new-project button. The constructor subscribes to project and
 * empty-filter events, and processEvent reacts to them. Those handlers and viewToggled share
 * seriesMenu, currentView, isEmptyView, m_isProjectOpen and projectHolder to decide whether the
 * Series menu is enabled and which graph-style item is selected.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ActionHelper;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ToggleViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.ApplicationContextView;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleListener;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.fstudio.archive.ShowArchives;
import com.ralnoro.analytics.forecasting.swing.fstudio.codeviewer.ProjectCodeAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.CustomMenu2;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.NoAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.actions.DataVariableRoleAssignmentReceiverAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.actions.SetupHierarchyReceiverAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.displayManager.DisplayManagerAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EmptyFilterEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.events.ui.ManageEventsAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.forecast.summary.ForecastSummaryAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.actions.ProjectFilterAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.logviewer.SessionLogAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions.ModelListCodeAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions.ModelRepositoryActionExt;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels.actions.CompareModelsAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.notes.NotesView;
import com.ralnoro.analytics.forecasting.swing.fstudio.notes.RemoveAllNotesAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.CloseProjectAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.NewProjectReceiverAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.OpenProjectListAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.ProjectRemoveAllOverridesAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.actions.SaveProjectAsAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.project.properties.ProjectPropertiesAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.property.ProjectOptionsAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.ProjectReforecastAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.ResetToAutomaticSelectionAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.SeriesReforecastAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.reports.ReportsAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.SeriesRemoveAllOverridesAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.ShowOverrideConflicts;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.ShowReconciliationFailures;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.ScenarioAnalyzerComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.seriesproperties.PropertyView;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.BevelBorder;

/**
 * A class which helps to construct and manage the menu structure of Forecast
 * Studio.
 */

class MenuToolBarHelper implements ToggleListener, DomainEventReceiver {

	/**
	 * The same Action instance is bound to File->New Project and to the first left toolbar button,
	 * so both controls share one enabled state.
	 */
	Action openProjectWizardAction = new NewProjectReceiverAction();

	/**
	 * The menu item and the toolbar button bind to the wrapper returned by
	 * ActionHelper.createReceivableAction, not to the OpenProjectListAction itself.
	 */
	Action openProjectListScreenAction = ActionHelper
			.createReceivableAction(new OpenProjectListAction(1));

	Action closeProjectAction = new CloseProjectAction();

	Action saveProjectAsAction = new SaveProjectAsAction();

	Action openArchiveScreenAction = new ShowArchives();

	Action openPropertiesScreenAction = new ProjectPropertiesAction();

	/**
	 * Replaced by setExitAction. The menu item binds to whichever instance this field holds when
	 * getMenuBar runs, so a later setter call does not change the menu.
	 */
	Action exitApplicationAction = new NoAction();

	/**
	 * The ToggleViewAction fields stay null until their setters run. getMenuBar calls
	 * getToggleView on the forecasting, model, series analysis, system-exceptions, series
	 * properties and notes actions, so those must be set first. The scenario action is needed only
	 * when the configuration shows that view.
	 */
	ToggleViewAction showForecastingViewAction = null;

	ToggleViewAction showModelViewAction = null;

	ToggleViewAction showSeriesAnalysisView = null;

	ToggleViewAction showScenarioAnalysisView = null;

	ToggleViewAction showSeriesPropertiesAction = null;

	ToggleViewAction showNotesAction = null;

	/**
	 * Replaced by setCustomizerAction before the menu is built. Otherwise View->Customize stays
	 * bound to this placeholder.
	 */
	Action openCustomizeViewScreenAction = new NoAction();

	/**
	 * viewToggled enables this action only while the forecasting view is selected. The setter must
	 * therefore run before getMenuBar, so that the action toggled there is the same one the menu
	 * item shows.
	 */
	Action openCustomizeForecastingViewAction = new NoAction();

	ToggleViewAction showHeirTableViewAction = null;

	ToggleViewAction showHeirTreeViewAction = null;

	ToggleViewAction showHeirFilterViewAction = null;

	Action forecastSummaryAction = new ForecastSummaryAction();

	Action reconcileHierarchyAction = new ShowOverrideConflicts();

	Action reconciliationFailuresAction = new ShowReconciliationFailures();

	Action openProjectForecastScreenAction = new ProjectReforecastAction();

	Action openEventsScreenAction = ActionHelper
			.createReceivableAction(new ManageEventsAction());

	Action removeAllOverridesAction = new ProjectRemoveAllOverridesAction();

	Action openProjectOptionsScreenAction = new ProjectOptionsAction(-1);

	Action openModelRepositoryScreenAction = new ModelRepositoryActionExt();

	Action openVariablesScreenAction = new DataVariableRoleAssignmentReceiverAction();

	Action openSeriesForecastScreenAction = new SeriesReforecastAction();

	Action openCompareModelsScreenAction = new CompareModelsAction();

	Action openModelSelectionListCodeAction = new ModelListCodeAction();

	Action seriesRemoveOverridesAction = new SeriesRemoveAllOverridesAction();

	Action openFiltersScreenAction = new ProjectFilterAction();

	Action openReportsScreenAction = new ReportsAction();

	Action openLogScreenAction = new SessionLogAction();

	Action openCodeScreenAction = new ProjectCodeAction();

	Action openDisplayManagerAction = ActionHelper
			.createReceivableAction(new DisplayManagerAction());

	Action resetToAutoSelectionAction = new ResetToAutomaticSelectionAction();

	Action removeAllNotesAction = new RemoveAllNotesAction();

	Action dataspecWizardAction = new SetupHierarchyReceiverAction();

	/**
	 * One action per GraphStyle constant. Each action's toString is the {0} argument of its menu
	 * label format, and the five check items built from these actions form one exclusive group.
	 */
	Action statisticalGraphStyleAction = new GraphStyleAction(
			GraphStyle.STATISTICAL);

	Action highContrastGraphStyleAction = new GraphStyleAction(
			GraphStyle.HIGHCONTRAST);

	Action analysisGraphStyleAction = new GraphStyleAction(
			GraphStyle.ANALYSIS);

	Action journalGraphStyleAction = new GraphStyleAction(
			GraphStyle.JOURNAL);

	Action meadowGraphStyleAction = new GraphStyleAction(
			GraphStyle.MEADOW);


	/**
	 * Both check items are created in getMenuBar and read in viewToggled, which keeps them
	 * matching whether the notes and properties views are selected.
	 */
	JCheckBoxMenuItem notesChkBxmenuItem;

	JCheckBoxMenuItem propsChkBxmenuItem;

	Action detachWindowAction = new NoAction();

	Action openHelpScreenAction = new NoAction();

	Action openAboutScreenAction = new ShowHelpAbout();

	/**
	 * Toolbar buttons are filled in by getToolBars. createProjButton also receives focus when a
	 * notes or properties view is deselected.
	 */
	JButton createProjButton = null;

	JButton openProjButton = null;

	JButton archiveButton = null;

	JButton reconcileHeirButton = null;

	JButton forecastProjButton = null;

	JButton reportButton = null;

	JButton helpButton = null;

	/**
	 * menuItem1 to menuItem4 are the Series Details entries. menuItem4 stays null when the
	 * scenario analysis view is turned off in the configuration.
	 */
	JMenuItem menuItem1 = null;

	JMenuItem menuItem2 = null;

	JMenuItem menuItem3 = null;

	JMenuItem menuItem4 = null;

	/**
	 * menuItem11, menuItem22 and menuItem33 are the three Series Selection entries, which are
	 * grouped so that at most one is selected.
	 */
	JMenuItem menuItem11 = null;

	JMenuItem menuItem22 = null;

	JMenuItem menuItem33 = null;

	/**
	 * processEvent selects one of these five items to match the graph style stored with a newly
	 * opened project.
	 */
	JCheckBoxMenuItem statisticalStyleMenuitem = null;

	JCheckBoxMenuItem analysisStyleMenuitem = null;

	JCheckBoxMenuItem journalStyleMenuitem = null;

	JCheckBoxMenuItem highcontrastStyleMenuitem = null;

	JCheckBoxMenuItem meadowStyleMenuitem = null;

	/**
	 * seriesMenu has no fixed content. It is refilled from the context menu of the selected view
	 * in getMenuBar, in viewToggled and whenever it is opened. viewMenu is kept so that
	 * enableViewMenu can reach its items.
	 */
	JMenu seriesMenu, viewMenu;

	/**
	 * Holds the last project-open flag passed to enableSeriesMenu or enableViewMenu. After each
	 * rebuild of the Series menu, this flag decides whether the refilled items must be disabled
	 * again.
	 */
	boolean m_isProjectOpen = false;

	/**
	 * Set by empty-filter events. While it is true, viewToggled does not enable the Series menu on
	 * a view change.
	 */
	boolean isEmptyView = false;

	/**
	 * The last ApplicationContextView that was toggled on. The Series menu listener rebuilds from
	 * it, and isScenarioviewSelectedAndNoIndepvars checks its type.
	 */
	ApplicationContextView currentView = null;

	/**
	 * Static, so the bundle is loaded by the first instance and shared by all later ones.
	 */
	private static ResourceBundle rb = null;


	/**
	 * Used only to resolve the toolbar icon paths through getResource.
	 */
	ClassLoader cl = null;
	/**
	 * Set when a project is opened or loaded (tags 0 and 5) and cleared on tag 7. While it is
	 * null, isScenarioviewSelectedAndNoIndepvars always returns false.
	 */
	private ForecastingProjectHolder projectHolder;

	/**
	 * Loads the resource bundle if needed and registers this helper for the event classes listed
	 * by getReceivableEvents. It builds no Swing components; getMenuBar and getToolBars do that.
	 */
	public MenuToolBarHelper() {
		// Lazy load: only the first construction reads the bundle from the classpath.
		if (rb == null) {
			rb = ResourceBundle
					.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");

		}

		// Captured so getToolBars can load icons relative to this class's loader.
		cl = this.getClass().getClassLoader();

		// After this call, events of the classes returned by getReceivableEvents are delivered to
		// processEvent.
		SubscriptionTokenFactory.createToken().register(this,
				getReceivableEvents());
	}

	/**
	 * Builds the File, View, Project, Series, Tools, Window and Help menus in that order. Each
	 * label comes from one resource string that supplies both the visible text, through
	 * getLabelWithoutMnemonic, and the mnemonic, through getDisplayedMnemonic. Items whose state
	 * changes later are kept in fields; the rest go through the reused local menuItem.
	 */
	JMenuBar getMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		// Reused for every item that needs no later access. Only its last value matters at each
		// step.
		JMenuItem menuItem = null;
		String menuName = null;
		String menuItemName = null;

		// File menu
		menuName = rb.getString("MenuToolBarHelper.menu.file.label.txt");

		// Every top-level menu follows this pattern: text without the mnemonic marker, then the
		// mnemonic taken from the same string.
		JMenu fileMenu = new JMenu(Util.getLabelWithoutMnemonic(menuName));
		fileMenu.setMnemonic(Util.getDisplayedMnemonic(menuName));
		menuBar.add(fileMenu);

		// File->New Project
		menuItemName = rb
				.getString("MenuToolBarHelper.file.menuitem.newProject.label.txt");

		// JMenu.add(Action) creates and returns the item bound to the action. setText then
		// replaces the action's own name on this item only.
		menuItem = fileMenu.add(openProjectWizardAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

		// File->Manage Projects...
		menuItemName = rb
				.getString("MenuToolBarHelper.file.menuitem.manageProjects.label.txt");
		menuItem = fileMenu.add(openProjectListScreenAction);

		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

		// File->Close Project
		menuItemName = rb
				.getString("MenuToolBarHelper.file.menuitem.closeProject.label.txt");

		menuItem = fileMenu.add(closeProjectAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

		fileMenu.addSeparator();

		// File-> Save Project As...
		menuItemName = rb
				.getString("MenuToolBarHelper.file.menuitem.saveProjectAs.label.txt");

		menuItem = fileMenu.add(saveProjectAsAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

		// File-> Archives...
		if(ApplicationConfigurationHelper.showArchives())
		{
			// Present only when the configuration enables archives. getToolBars applies the same
			// check to the archive button.
			menuItemName = rb.getString("MenuToolBarHelper.file.menuitem.archives.label.txt");

			menuItem = fileMenu.add(openArchiveScreenAction);
			menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
			menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
		}

		// File-> Project Properties...
		menuItemName = rb
				.getString("MenuToolBarHelper.file.menuitem.projectProperties.label.txt");
		menuItem = fileMenu.add(openPropertiesScreenAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

		fileMenu.addSeparator();

		// File-> Exit
		menuItemName = rb.getString("MenuToolBarHelper.file.menuitem.exit.label.txt");

		menuItem = fileMenu.add(exitApplicationAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

		// View menu
		menuName = rb.getString("MenuToolBarHelper.menu.view.label.txt");
		viewMenu = new JMenu(Util.getLabelWithoutMnemonic(menuName));
		viewMenu.setMnemonic(Util.getDisplayedMnemonic(menuName));
		menuBar.add(viewMenu);

		// View-> Series Selection Window
		menuName = rb
				.getString("MenuToolBarHelper.view.submenumenu.SeriesSelection.label.txt");
		CustomMenu2 seriesSelectionMenu = new CustomMenu2(
				Util.getLabelWithoutMnemonic(menuName));
		seriesSelectionMenu.setMnemonic(Util.getDisplayedMnemonic(menuName));
		viewMenu.add(seriesSelectionMenu);

		// View -> Series Selection Window->Hierarchical Tree View...
		menuItemName = rb
				.getString("MenuToolBarHelper.view.menuitem.heirarchyView.label.txt");
		// CustomMenu2.add returns the item for each selection view, and the item is kept in a
		// field so it can join the button group below.
		menuItem11 = seriesSelectionMenu.add(showHeirTreeViewAction);
		menuItem11.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem11.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

		// View -> Series Selection Window ->Filtered Table View
		menuItemName = rb
				.getString("MenuToolBarHelper.view.menuitem.filteredTableView.label.txt");
		menuItem22 = seriesSelectionMenu.add(showHeirTableViewAction);
		menuItem22.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem22.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

		// View -> Series Selection Window -> Systems Exceptions Table View
		menuItemName = rb
				.getString("MenuToolBarHelper.view.menuitem.systemExceptionsView.label.txt");
		menuItem33 = seriesSelectionMenu.add(showHeirFilterViewAction);
		// Of the three series-selection actions, only the system-exceptions view registers this
		// helper as a toggle listener. Toggling the tree or table view therefore does not reach
		// viewToggled through this registration.
		showHeirFilterViewAction.getToggleView().addToggleListener(this);
		menuItem33.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem33.setMnemonic(Util.getDisplayedMnemonic(menuItemName));


		// The group lets at most one of the three selection items be selected at a time.
		ButtonGroup seriesSelectionGroup = new ButtonGroup();
		seriesSelectionGroup.add(menuItem11);
		seriesSelectionGroup.add(menuItem22);
		seriesSelectionGroup.add(menuItem33);

		// View -> Series Details Window Menu
		menuName = rb
				.getString("MenuToolBarHelper.view.submenumenu.SeriesDetails.label.txt");
		CustomMenu2 seriesDetailsMenu = new CustomMenu2(
				Util.getLabelWithoutMnemonic(menuName));
		seriesDetailsMenu.setMnemonic(Util.getDisplayedMnemonic(menuName));
		viewMenu.add(seriesDetailsMenu);

		// View -> Series Details Window ->Forecasting View...
		menuItemName = rb
				.getString("MenuToolBarHelper.view.menuitem.forecastingView.label.txt");
		// Registering as listener means that selecting the forecasting view goes through
		// viewToggled. That call refills the Series menu from its context menu and enables
		// Forecasting Properties.
		menuItem1 = seriesDetailsMenu.add(showForecastingViewAction);
		showForecastingViewAction.getToggleView().addToggleListener(this);
		menuItem1.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem1.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

		// View -> Series Details Window -> Model View...
		menuItemName = rb.getString("MenuToolBarHelper.view.menuitem.modelView.label.txt");
		menuItem2 = seriesDetailsMenu.add(showModelViewAction);
		showModelViewAction.getToggleView().addToggleListener(this);
		menuItem2.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem2.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

		// View -> Series Details Window -> Series Analysis View
		menuItemName = rb
				.getString("MenuToolBarHelper.view.menuitem.seriesAnalysisView.label.txt");
		menuItem3 = seriesDetailsMenu.add(showSeriesAnalysisView);
		showSeriesAnalysisView.getToggleView().addToggleListener(this);
		menuItem3.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem3.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

		// View -> Series Details Window -> Scenario Analysis View
		if (ApplicationConfigurationHelper.showScenarioAnalysisView()) {
			// The same configuration check is repeated when grouping, so menuItem4 is added to the
			// group only if it was created here.
			menuItemName = rb
					.getString("MenuToolBarHelper.view.menuitem.scenarioAnalysisView.label.txt");
			menuItem4 = seriesDetailsMenu.add(showScenarioAnalysisView);
			showScenarioAnalysisView.getToggleView().addToggleListener(this);
			menuItem4.setText(Util.getLabelWithoutMnemonic(menuItemName));
			menuItem4.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
		}
		// Exclusive group for the Series Details views: three items, or four when the scenario
		// view is enabled.
		ButtonGroup seriesDetailsGroup = new ButtonGroup();
		seriesDetailsGroup.add(menuItem1);
		seriesDetailsGroup.add(menuItem2);
		seriesDetailsGroup.add(menuItem3);
		if (ApplicationConfigurationHelper.showScenarioAnalysisView()) {
			seriesDetailsGroup.add(menuItem4);
		}

		// View -> GraphStyle Chooser
		menuName = rb
				.getString("MenuToolBarHelper.view.submenumenu.graphStyle.label.txt");
		JMenu graphStyleMenu = new JMenu(
				Util.getLabelWithoutMnemonic(menuName));
		graphStyleMenu.setMnemonic(Util.getDisplayedMnemonic(menuName));
		viewMenu.add(graphStyleMenu);

		// View->GraphStyle Statistical
		menuItemName = MessageFormat.format(rb
						.getString("MenuToolBarHelper.style.statistical.description.fmt.txt"),
						statisticalGraphStyleAction.toString());
		// Built from the action, so each check item takes its enabled state from that action. The
		// formatted label is then applied through Util.configureMnemonicForButton rather than
		// setText.
		statisticalStyleMenuitem = new JCheckBoxMenuItem(statisticalGraphStyleAction);

	    // The formatted string from the previous step carries both the label and the mnemonic for
	    // this item.
	    Util.configureMnemonicForButton(statisticalStyleMenuitem, menuItemName);
	    statisticalStyleMenuitem.setHorizontalTextPosition(SwingConstants.RIGHT);
	    statisticalStyleMenuitem.setVerticalTextPosition(SwingConstants.CENTER);

		graphStyleMenu.add(statisticalStyleMenuitem);

		// View->GraphStyle Meadow
		menuItemName = MessageFormat.format(
				rb.getString("MenuToolBarHelper.style.meadow.description.fmt.txt"),
				meadowGraphStyleAction.toString());

		meadowStyleMenuitem = new JCheckBoxMenuItem(meadowGraphStyleAction);
		meadowStyleMenuitem.setHorizontalTextPosition(SwingConstants.RIGHT);
		meadowStyleMenuitem.setVerticalTextPosition(SwingConstants.CENTER);

		Util.configureMnemonicForButton(meadowStyleMenuitem, menuItemName);

		graphStyleMenu.add(meadowStyleMenuitem);

		// View->GraphStyle High Contrast
		menuItemName = MessageFormat.format(
				rb.getString("MenuToolBarHelper.style.highContrast.description.fmt.txt"),
				highContrastGraphStyleAction.toString());

		highcontrastStyleMenuitem = new JCheckBoxMenuItem(highContrastGraphStyleAction);
		highcontrastStyleMenuitem.setHorizontalTextPosition(SwingConstants.RIGHT);
		highcontrastStyleMenuitem.setVerticalTextPosition(SwingConstants.CENTER);

		Util.configureMnemonicForButton(highcontrastStyleMenuitem, menuItemName);

		graphStyleMenu.add(highcontrastStyleMenuitem);

		// View->GraphStyle Analysis
		menuItemName = MessageFormat.format(
				rb.getString("MenuToolBarHelper.style.analysis.description.fmt.txt"),
				analysisGraphStyleAction.toString());

		analysisStyleMenuitem = new JCheckBoxMenuItem(analysisGraphStyleAction);
		analysisStyleMenuitem.setHorizontalTextPosition(SwingConstants.RIGHT);
		analysisStyleMenuitem.setVerticalTextPosition(SwingConstants.CENTER);

		Util.configureMnemonicForButton(analysisStyleMenuitem, menuItemName);

		graphStyleMenu.add(analysisStyleMenuitem);

		// View->GraphStyle Journal
		menuItemName = MessageFormat.format(
				rb.getString("MenuToolBarHelper.style.journal.description.fmt.txt"),
				journalGraphStyleAction
						.toString());

		journalStyleMenuitem = new JCheckBoxMenuItem(journalGraphStyleAction);
		journalStyleMenuitem.setHorizontalTextPosition(SwingConstants.RIGHT);
		journalStyleMenuitem.setVerticalTextPosition(SwingConstants.CENTER);

		Util.configureMnemonicForButton(journalStyleMenuitem, menuItemName);

		graphStyleMenu.add(journalStyleMenuitem);

	    // Grouping makes the five style items behave as a single choice. When processEvent selects
	    // one, the previously selected item is cleared.
	    ButtonGroup graphStyleGroup = new ButtonGroup();
	    graphStyleGroup.add(statisticalStyleMenuitem);
	    graphStyleGroup.add(meadowStyleMenuitem);
	    graphStyleGroup.add(highcontrastStyleMenuitem);
	    graphStyleGroup.add(analysisStyleMenuitem);
	    graphStyleGroup.add(journalStyleMenuitem);

		// View-> Series Properties...
		menuItemName = rb
				.getString("MenuToolBarHelper.view.menuitem.showSeriesProperties.label.txt");
		// A check item rather than a plain item. Its tick follows the properties view through
		// viewToggled, and the view follows the item through the action.
		propsChkBxmenuItem = new JCheckBoxMenuItem(showSeriesPropertiesAction);
		viewMenu.add(propsChkBxmenuItem);
		showSeriesPropertiesAction.getToggleView().addToggleListener(this);
		propsChkBxmenuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		propsChkBxmenuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

		// View-> Notes
		menuItemName = rb.getString("MenuToolBarHelper.view.menuitem.notes.label.txt");
		notesChkBxmenuItem = new JCheckBoxMenuItem(showNotesAction);
		viewMenu.add(notesChkBxmenuItem);
		showNotesAction.getToggleView().addToggleListener(this);
		notesChkBxmenuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		notesChkBxmenuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

		viewMenu.addSeparator();

		// View->Customize...
		menuItemName = rb.getString("MenuToolBarHelper.view.menuitem.customizeView.label.txt");
		// Binds to whatever setCustomizerAction stored before this call.
		menuItem = viewMenu.add(openCustomizeViewScreenAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

		// View->Forecasting Properties...
		menuItemName = rb
				.getString("MenuToolBarHelper.view.menuitem.forecatsingViewProperties.label.txt");
		// This action is enabled and disabled by viewToggled according to whether the forecasting
		// view is selected.
		menuItem = viewMenu.add(openCustomizeForecastingViewAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

		// Project Menu
		menuName = rb.getString("MenuToolBarHelper.menu.project.label.txt");
		JMenu projectMenu = new JMenu(Util.getLabelWithoutMnemonic(menuName));
		projectMenu.setMnemonic(Util.getDisplayedMnemonic(menuName));
		menuBar.add(projectMenu);

		// Project->Forecast Summary
		menuItemName = rb
				.getString("MenuToolBarHelper.project.menuitem.forecastSummary.label.txt");
		// After binding, the summary action receives this menu item as its source object. That
		// cast requires the field to still hold a ForecastSummaryAction.
		menuItem = projectMenu.add(forecastSummaryAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
        ((ForecastSummaryAction) forecastSummaryAction).setActionSourceObject(menuItem);

		// Project->Reconciliation Failure Report
		menuItemName = rb
				.getString("MenuToolBarHelper.project.menuitem.reconciliationFailureReport.label.txt");

		menuItem = projectMenu.add(reconciliationFailuresAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

		projectMenu.addSeparator();

		// Project->Reforecast...
		menuItemName = rb.getString("MenuToolBarHelper.project.menuitem.reforecast.label.txt");

		menuItem = projectMenu.add(openProjectForecastScreenAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

		// Project->ReconcileHierarchy...
		menuItemName = rb
				.getString("MenuToolBarHelper.project.menuitem.reconcileHierarchy.label.txt");

		menuItem = projectMenu.add(reconcileHierarchyAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem
				.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

		// Project->ResetToAutomaticSelection...
		menuItemName = rb
				.getString("MenuToolBarHelper.project.menuitem.resetToAutoSelection.label.txt");
		// Disabled before the item is created, so the item starts disabled. No code in this class
		// enables the action again.
		resetToAutoSelectionAction.setEnabled( false );
		menuItem = projectMenu.add(resetToAutoSelectionAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

		// Project->Remove All Overrides..
		menuItemName = rb
				.getString("MenuToolBarHelper.project.menuitem.removeAllOverrides.label.txt");

		menuItem = projectMenu.add(removeAllOverridesAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		Util.configureMnemonicForButton(menuItem, menuItemName);

		// Project--> Remove All Notes
		menuItemName = rb
				.getString("MenuToolBarHelper.project.menuitem.removeAllNotes.label.txt");
		// Starts disabled in the same way. Nothing in this class re-enables it.
		removeAllNotesAction.setEnabled(false);
		menuItem = projectMenu.add(removeAllNotesAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

		projectMenu.addSeparator();

		// Project->Specify Data...
		menuItemName = rb
				.getString("MenuToolBarHelper.project.menuitem.dataspecification.label.txt");
		menuItem = projectMenu.add(dataspecWizardAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

		// Project->Forecasting Settings...
		menuItemName = rb
				.getString("MenuToolBarHelper.project.menuitem.forecastingSettings.label.txt");

		menuItem = projectMenu.add(openProjectOptionsScreenAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		// The explicit displayed-mnemonic index is applied only when it is non-negative. Otherwise
		// the index that setMnemonic chooses by default stays in effect.
		int index = Util.getDisplayedMnemonicIndex(menuItemName);
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
		if(index > -1)
			menuItem.setDisplayedMnemonicIndex(index);

		menuItemName = rb.getString("MenuToolBarHelper.project.menuitem.events.label.txt");
		menuItem = projectMenu.add(openEventsScreenAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		Util.configureMnemonicForButton(menuItem, menuItemName);

        menuItemName = rb.getString("MenuToolBarHelper.project.menuitem.userModels.label.txt");

        menuItem = projectMenu.add(openModelRepositoryScreenAction);
        menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
         menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

        projectMenu.addSeparator();

		// Project -> Code...
		menuItemName = rb
			.getString("MenuToolBarHelper.tools.menuitem.code.label.txt");
		menuItem = projectMenu.add(openCodeScreenAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

		// Series menu, filled from the context menu of the current view
		menuName = rb.getString("MenuToolBarHelper.menu.series.label.txt");
		// Created empty here. Its items come from a view's context menu rather than from the
		// resource bundle.
		seriesMenu = new JMenu(Util.getLabelWithoutMnemonic(menuName));
		seriesMenu.setMnemonic(Util.getDisplayedMnemonic(menuName));

		// Initial fill from the forecasting view's context menu, which requires that view to be an
		// ApplicationContextView. JMenuItem entries, submenus included, are moved across.
		// Separators are recreated because they are not JMenuItems, and any other component is
		// skipped.
		if (showForecastingViewAction != null) {
			JMenu contextMenu = ((ApplicationContextView) showForecastingViewAction.getToggleView())
					.getContextMenu();
			// The component array is taken before the loop. Adding a component to seriesMenu
			// removes it from its old parent in Swing, so iterating the live menu would skip
			// entries.
			Component comp[] = contextMenu.getMenuComponents();
			for (int i = 0; i < comp.length; i++) {
				if (comp[i] instanceof JMenuItem) {
					seriesMenu.add(comp[i]);
				} else if (comp[i] instanceof JPopupMenu.Separator) {
					seriesMenu.addSeparator();
				}
			}
		}

		menuBar.add(seriesMenu);

		// A JMenu reports ItemEvent.SELECTED when it is selected for opening. Each time this
		// happens the menu is rebuilt from currentView's context menu, so it shows the items of
		// the view that was last toggled on.
		seriesMenu.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				if (evt.getStateChange() == ItemEvent.SELECTED) {
					if (currentView != null) {
						// Clearing first stops items from a previous view from piling up alongside
						// the new ones.
						seriesMenu.removeAll();
						JMenu menu = currentView.getContextMenu();
						Component comp[] = menu.getMenuComponents();
						for (int i = 0; i < comp.length; i++) {
							if (comp[i] instanceof JMenuItem) {
								seriesMenu.add(comp[i]);
							} else if (comp[i] instanceof JPopupMenu.Separator) {
								seriesMenu.addSeparator();
							}
						}
						// Moved items keep their own enabled state. With no project open they must
						// be disabled again after every rebuild, which enableSeriesMenu does when
						// passed false.
						if (!m_isProjectOpen) {
							enableSeriesMenu(false, m_isProjectOpen);
						}
					}
				}
			}
		});

		// Tools Menu
		menuName = rb.getString("MenuToolBarHelper.menu.tools.label.txt");
		JMenu toolsMenu = new JMenu(Util.getLabelWithoutMnemonic(menuName));
		toolsMenu.setMnemonic(Util.getDisplayedMnemonic(menuName));
		menuBar.add(toolsMenu);

		// Tools->Filters...
		menuItemName = rb.getString("MenuToolBarHelper.tools.menuitem.filters.label.txt");

		menuItem = toolsMenu.add(openFiltersScreenAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

		// Tools->Reports And Stored Processes
		menuItemName = rb
				.getString("MenuToolBarHelper.tools.menuitem.reportsAndStroredProcesses.label.txt");

		menuItem = toolsMenu.add(openReportsScreenAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

		toolsMenu.addSeparator();

		// Tools->Log...
		menuItemName = rb.getString("MenuToolBarHelper.tools.menuitem.log.label.txt");

		menuItem = toolsMenu.add(openLogScreenAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

		// Display Manager appears only when the configuration enables it.
		if (ApplicationConfigurationHelper.showDisplayManager()) {
			// Tools->Display Manager...
			menuItemName = rb.getString("MenuToolBarHelper.tools.menuitem.displayManager.label.txt");

			menuItem = toolsMenu.add(openDisplayManagerAction);
			menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
			menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));
		}

		// Window Menu
		menuName = rb.getString("MenuToolBarHelper.menu.window.label.txt");
		JMenu windowsMenu = new JMenu(Util.getLabelWithoutMnemonic(menuName));
		windowsMenu.setMnemonic(Util.getDisplayedMnemonic(menuName));
		menuBar.add(windowsMenu);

		// Window->Detach
		menuItemName = rb
				.getString("MenuToolBarHelper.window.menuitem.detach.label.txt");

		menuItem = windowsMenu.add(detachWindowAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

		// Help Menu
		menuName = rb.getString("MenuToolBarHelper.menu.help.label.txt");
		JMenu helpMenu = new JMenu(Util.getLabelWithoutMnemonic(menuName));
		helpMenu.setMnemonic(Util.getDisplayedMnemonic(menuName));
		menuBar.add(helpMenu);

		// Help->Forecast Studio Help
		menuItemName = rb.getString("MenuToolBarHelper.help.menuitem.forecastStudioHelp.label.txt");

		menuItem = helpMenu.add(openHelpScreenAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		menuItem.setMnemonic(Util.getDisplayedMnemonic(menuItemName));

		// Help->About...
		menuItemName = rb.getString("MenuToolBarHelper.help.menuitem.about.label.txt");

		menuItem = helpMenu.add(openAboutScreenAction);
		menuItem.setText(Util.getLabelWithoutMnemonic(menuItemName));
		Util.configureMnemonicForButton(menuItem, menuItemName);

		return menuBar;
	}

	/**
	 * Returns three toolbars: left (new project, open project and, if archives are enabled,
	 * archive), center (reconcile, reforecast, reports) and right (help). Each button shares its
	 * Action with the matching menu item, gets an FSUIKeys name, a bundled tooltip and a classpath
	 * icon, and uses a focus listener that shows a raised border while focused.
	 */
	JToolBar[] getToolBars() {
		JToolBar toolBars[] = new JToolBar[3];

		// Toolbar Left
		toolBars[0] = new JToolBar();
		// JToolBar.add(Action) returns the button it created. The button is kept in a field
		// because viewToggled later moves focus to it.
		createProjButton = toolBars[0].add(openProjectWizardAction);
		createProjButton.setName(FSUIKeys.NEW_PROJECT_TBAR_BUTTON);
		createProjButton.setToolTipText(rb
				.getString("MenuToolBarHelper.toolBar.newProject.tooltip.txt"));
		createProjButton.setIcon(new ImageIcon(
				cl
						.getResource("images/toolbarButtonGraphics/general/NewProject.gif")));
		// The listener records the button's current border at this point, which is the border it
		// restores when focus leaves.
		createProjButton.addFocusListener(new ToolBarFocusListener(createProjButton));

		openProjButton = toolBars[0].add(openProjectListScreenAction);
		openProjButton.setName(FSUIKeys.OPEN_PROJECT_TBAR_BUTTON);
		openProjButton.setToolTipText(rb
				.getString("MenuToolBarHelper.toolBar.openProject.tooltip.txt"));
		openProjButton
				.setIcon(new ImageIcon(
						cl
								.getResource("images/toolbarButtonGraphics/general/OpenProject16.gif")));
		openProjButton.addFocusListener(new ToolBarFocusListener(openProjButton));

		if(ApplicationConfigurationHelper.showArchives())
		{
			// Created only when archives are enabled, matching the optional File->Archives item.
			// Otherwise archiveButton stays null.
			archiveButton = toolBars[0].add(openArchiveScreenAction);
			archiveButton.setName(FSUIKeys.ARCHIVE_TBAR_BUTTON);
			archiveButton.setToolTipText(rb.getString("MenuToolBarHelper.toolBar.archive.tooltip.txt"));
			archiveButton.setIcon(new ImageIcon(cl.getResource("images/Archive.gif")));
			archiveButton.addFocusListener(new ToolBarFocusListener(archiveButton));
		}

		// Toolbar Center
		toolBars[1] = new JToolBar();
		reconcileHeirButton = toolBars[1].add(reconcileHierarchyAction);
		reconcileHeirButton
				.setName(FSUIKeys.RECONCILE_HIERARCHY_TBAR_BUTTON);
		reconcileHeirButton.setToolTipText(rb
				.getString("MenuToolBarHelper.toolBar.reconcile.tooltip.txt"));
		reconcileHeirButton.setIcon(new ImageIcon(
				cl.getResource("images/recoincile.gif")));
		reconcileHeirButton.addFocusListener(new ToolBarFocusListener(reconcileHeirButton));


		forecastProjButton = toolBars[1].add(openProjectForecastScreenAction);
		forecastProjButton.setName(FSUIKeys.FORECAST_PROJECT_TBAR_BUTTON);
		forecastProjButton.setToolTipText(rb
				.getString("MenuToolBarHelper.toolBar.reforecastProject.tooltip.txt"));
		forecastProjButton.setIcon(new ImageIcon(
				cl.getResource("images/ForecastResults.gif")));
		forecastProjButton.addFocusListener(new ToolBarFocusListener(forecastProjButton));

		reportButton = toolBars[1].add(openReportsScreenAction);
		reportButton.setName(FSUIKeys.REPORT_AND_STORED_PROCS_TBAR_BUTTON);
		reportButton.setToolTipText(rb
				.getString("MenuToolBarHelper.toolBar.reports.tooltip.txt"));
		reportButton.setIcon(new ImageIcon(cl.getResource("images/Reports.gif")));
		reportButton.addFocusListener(new ToolBarFocusListener(reportButton));
		// Toolbar Right
		toolBars[2] = new JToolBar();
		helpButton = toolBars[2].add(openHelpScreenAction);
		helpButton.setName(FSUIKeys.HELP_TBAR_BUTTON);
		helpButton.setToolTipText(rb.getString("MenuToolBarHelper.toolBar.help.tooltip.txt"));
		helpButton.setIcon(new ImageIcon(cl.getResource("images/toolbarButtonGraphics/general/HelpNew.gif")));
		helpButton.addFocusListener(new ToolBarFocusListener(helpButton));
		return toolBars;
	}

	/**
	 * The setters only replace the field. Controls already built keep the action they were bound
	 * to, so setters must run before getMenuBar and getToolBars.
	 */
	void setCustomizerAction(Action action) {
		openCustomizeViewScreenAction = action;
	}

	void setForecastingViewCustomizerAction(Action action) {
        openCustomizeForecastingViewAction = action;
	}

	void setExitAction(Action action) {
		exitApplicationAction = action;
	}

	void setModelViewAction(ToggleViewAction action) {
		showModelViewAction = action;
	}

	/**
	 * Besides the menu, viewToggled reads this action's toggle view on every selection, so it must
	 * be set before any view is toggled on.
	 */
	void setForecastingViewAction(ToggleViewAction action) {
		showForecastingViewAction = action;
	}

	void setSeriesAnalyzerAction(ToggleViewAction action) {
		showSeriesAnalysisView = action;
	}

	void setScenarioAnalyzerAction(ToggleViewAction action) {
		showScenarioAnalysisView = action;
	}

	void setSeriesPropertiesAction(ToggleViewAction action) {
		showSeriesPropertiesAction = action;
	}

	void setNotesAction(ToggleViewAction action) {
		showNotesAction = action;
	}

	void setHeirTableViewAction(ToggleViewAction action) {
		showHeirTableViewAction = action;
	}

	void setHeirTreeViewAction(ToggleViewAction action) {
		showHeirTreeViewAction = action;
	}

	void setHeirFilterViewAction(ToggleViewAction action) {
		showHeirFilterViewAction = action;
	}

	void setHelpAction(Action action) {
		openHelpScreenAction = action;
	}

	void setDetachAction(Action action) {
		detachWindowAction = action;
	}



	/**
	 * Stores the project-open flag even when the Series menu has not been built yet. It then sets
	 * the enabled state of every top-level JMenuItem in the Series menu, which includes submenus
	 * because JMenu extends JMenuItem. Separators and items nested inside submenus are left as
	 * they are.
	 */
	public void enableSeriesMenu(boolean isEnable, boolean isProjectOpen) {
		m_isProjectOpen = isProjectOpen;
		if (seriesMenu != null) {
			Component comp[] = seriesMenu.getMenuComponents();
			for (int i = 0; i < comp.length; i++) {
				if (comp[i] instanceof JMenuItem) {
					((JMenuItem) comp[i]).setEnabled(isEnable);
				} else if (comp[i] instanceof JMenu) {
					((JMenu) comp[i]).setEnabled(isEnable);
				}
			}
		}
	}

	/**
	 * Works the same way on the View menu: its submenus, check items and plain items all receive
	 * isEnable, and the project-open flag is stored for later Series menu rebuilds.
	 */
	public void enableViewMenu(boolean isEnable, boolean isProjectOpen) {
		m_isProjectOpen = isProjectOpen;
		if (viewMenu != null) {
			Component comp[] = viewMenu.getMenuComponents();
			for (int i = 0; i < comp.length; i++) {
				if (comp[i] instanceof JMenuItem) {
					((JMenuItem) comp[i]).setEnabled(isEnable);
				} else if (comp[i] instanceof JMenu) {
					((JMenu) comp[i]).setEnabled(isEnable);
				}
			}
		}
	}

	/**
	 * On deselection, only the notes and properties views are handled. On selection, the check
	 * items are synced first, then the Series menu is rebuilt if the view is an
	 * ApplicationContextView, and finally Forecasting Properties is enabled according to whether
	 * the forecasting view is selected.
	 */
	public void viewToggled(ToggleView view) {
		// Keeps the check menu items and the Series menu in step with the toggled view.
		if (!view.isSelected()) {
			// Focus moves to the new-project button, so getToolBars must have run. The check item
			// is changed only when it still shows the view as open.
			if (view instanceof NotesView) {
				createProjButton.grabFocus();
				if (notesChkBxmenuItem.isSelected())
					notesChkBxmenuItem.setSelected(false);
			}

			if (view instanceof PropertyView) {
				createProjButton.grabFocus();
				if (propsChkBxmenuItem.isSelected())
					propsChkBxmenuItem.setSelected(false);

			}
		} else {

			if (view instanceof NotesView)
				if (!notesChkBxmenuItem.isSelected())
					notesChkBxmenuItem.setSelected(true);
			if (view instanceof PropertyView)
				if (!propsChkBxmenuItem.isSelected())
					propsChkBxmenuItem.setSelected(true);

			// The Series menu is rebuilt for every selected context view, even while isEmptyView
			// is set. In that case only its enabled state is left unchanged.
			if (view instanceof ApplicationContextView) {
				if (!isEmptyView) {
					// For the scenario analyzer, the menu is enabled only when the view has
					// independent variables. For example, 0 variables disables it and 3 enables
					// it.
					if (view instanceof ScenarioAnalyzerComponent) {
						int x = ((ScenarioAnalyzerComponent) view).getNumIndepVars();
						seriesMenu.setEnabled((x > 0));
					} else {
						seriesMenu.setEnabled(true);
					}

				}
				// The previous view's items are dropped before the new view's context menu items
				// are moved in, using the same snapshot loop as getMenuBar.
				seriesMenu.removeAll();
				JMenu menu = ((ApplicationContextView) view).getContextMenu();
				Component comp[] = menu.getMenuComponents();

				for (int i = 0; i < comp.length; i++) {
					if (comp[i] instanceof JMenuItem) {
						seriesMenu.add(comp[i]);
					} else if (comp[i] instanceof JPopupMenu.Separator) {
						seriesMenu.addSeparator();
					}
				}

				// Items arrive with whatever enabled state their view gave them, so they are
				// disabled again when no project is open.
				if (!m_isProjectOpen)
					enableSeriesMenu(false, m_isProjectOpen);
				// Stored last, so the Series menu listener and
				// isScenarioviewSelectedAndNoIndepvars see the view that was just selected.
				currentView = (ApplicationContextView) view;
			}


			// Runs on every selection, not only when the forecasting view itself is toggled, so
			// the customizer action follows whichever details view ends up selected.
			if (showForecastingViewAction.getToggleView().isSelected()) {
				openCustomizeForecastingViewAction.setEnabled(true);
			} else {
				openCustomizeForecastingViewAction.setEnabled(false);
			}
		}
	} private class ToolBarFocusListener implements FocusListener
	   {
	      /**
	       * The button being decorated and its border at the time the listener was created.
	       */
	      JButton _button;
	      Border _border;
	      ToolBarFocusListener(JButton btn)
	      {
	         _button = btn;
	         _border = btn.getBorder();
	      }
	      /**
	       * The raised bevel appears only on enabled buttons. A disabled button keeps its original
	       * border when it gains focus.
	       */
	      public void focusGained(FocusEvent e)
	      {
	         if(_button.isEnabled())
	            _button.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
	      }
	      /**
	       * Always restores the saved border, whether or not the bevel was applied on focus gain.
	       */
	      public void focusLost(FocusEvent e)
	      {
	         _button.setBorder(_border);
	      }

	   }


	/**
	 * Read once by the constructor when it subscribes. Only these two event classes are delivered
	 * to processEvent.
	 */
	public Class[] getReceivableEvents() {
		return new Class[] {ProjectEvent.class, EmptyFilterEvent.class};
	}
	/**
	 * Events are routed by ID: 0 is handled as a project event and 12 as an empty-filter event.
	 * Any other ID is ignored.
	 */
	public void processEvent(DomainEvent event) {
		// Project events: tags 0 and 5 bring a project in, tag 7 drops it.
		if(event.getID() == 0) {
    		switch(event.getTag()) {
    	    case 0:
			case 5:
				 	// For tags 0 and 5 the domain object must be a ForecastingProject.
				 	ForecastingProject project = (ForecastingProject) event.getDomainObject();
	    			try {
	    				// The holder is stored even if reading the style fails afterwards. In that
	    				// case no style item changes. If the holder lookup itself throws, the
	    				// previous holder is kept.
	    				projectHolder = DomainHolderMap.getProjectHolder(project) ;
                        String styleStr = projectHolder.getODSGraphStyle();
	    		        // The style checks run in a fixed order (statistical, journal, high
	    		        // contrast, analysis, meadow) and the first match wins. A style string
	    		        // that matches none of them leaves the current selection unchanged.
	    		        if (GraphStyleAction.isStatistical(styleStr)) {
	    		            statisticalStyleMenuitem.setSelected(true);
	    		        }
	    		        else if (GraphStyleAction.isJournal(styleStr)) {
	    		            journalStyleMenuitem.setSelected(true);
	    		        }
	    		        else if (GraphStyleAction.isHighcontrast(styleStr)) {
	    		            highcontrastStyleMenuitem.setSelected(true);
	    		        }
	    		        else if (GraphStyleAction.isAnalysis(styleStr)) {
	    		            analysisStyleMenuitem.setSelected(true);
	    		        }
	    		        else if (GraphStyleAction.isMeadow(styleStr)) {
	    		            meadowStyleMenuitem.setSelected(true);
	    		        }
	    			}catch(ForecastingException ex) {

	    			}
	    			break;
    	    case 7:
    	    	// Clearing the holder makes isScenarioviewSelectedAndNoIndepvars return false
    	    	// until another project arrives.
    	    	projectHolder = null;
    	    	break;
    	    default:
    	    	break;		//no-op

    		}
		}
		// Empty filter events: tag 1 carries a count, tag 0 a non-empty filter, others an empty one.
		else if(event.getID() == 12) {
			switch(event.getTag())
			{
				// Enables the menu only for a positive count: 0 disables it and 4 enables it.
				// isEmptyView is not changed by this tag.
				case 1:
					// For this tag the domain object must be an Integer.
					int val = ((Integer)event.getDomainObject()).intValue();
					seriesMenu.setEnabled(val > 0);
					break;
				default:
					// default is written before case 0, but label order does not affect matching:
					// tag 0 still reaches its own case. Every tag other than 0 and 1 lands here.
					isEmptyView = true;
					seriesMenu.setEnabled(false);
					break;
				 case 0:
					// Clearing the flag lets later view selections enable the Series menu again.
					isEmptyView = false;

					//if no independent vars disable the menu
					if(isScenarioviewSelectedAndNoIndepvars()){
						// A non-empty filter still leaves the menu disabled when the scenario
						// analyzer is the current view and the project has no input variables.
						seriesMenu.setEnabled(false);
					}else{
					    seriesMenu.setEnabled(true);
					}
					break;

			}
		}
	}
	/**
	 * Returns true only when a project is held, currentView is the scenario analyzer, and the
	 * project's data specification lists zero input variables.
	 */
	public boolean isScenarioviewSelectedAndNoIndepvars() {
		if (projectHolder == null) {
			return false;
		}
		int numIndepVars = 0;
		try {
			// A ForecastingException while reading the input variables counts as zero. With the
			// scenario view current, that failure therefore disables the Series menu.
			numIndepVars = projectHolder.getDataSpecificationHolder().getInputVariables().length;
		} catch (ForecastingException e) {
			//eat this
			numIndepVars = 0;
		}
		// Both conditions are required. For example, a scenario view with 2 input variables
		// returns false, and a forecasting view with 0 input variables also returns false.
		if ((this.currentView instanceof ScenarioAnalyzerComponent) && 	numIndepVars == 0) {
			return true;
		}
		return false;
	}
	 }

/*
 * Shows an analysis's result as a tab folder, one tab per result view, where each tab holds a
 * small-margin composite whose first child is the results panel built by the factory. setAnalysis
 * rebuilds every tab and recomputes the two access flags from the panels, then passes the
 * data-filter flag back into each panel. setView instead appends one tab. On each tab change the
 * folder's top-right area is rebuilt from the selected panel's toolbar and menu contributions, and
 * focus moves to that panel. The panel style is handed to every results panel, and its low bit
 * marks a detached window, which hides the maximize button.
 */
package com.ralnoro.analytics.mfg.warranty.app.analysis;

import com.ralnoro.analytics.mfg.warranty.app.commons.MenuButton;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisResult;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisView;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Adapter;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IWorkbenchPartReference;

public class AnalysisPanel extends Composite {
	private CTabFolder _tabFolder;
	private Composite _topRightPanel;
	/**
	 * Bit flags passed through to each results panel; only bit 1 is read here, by
	 * isInDetachedWindow.
	 */
	private int _panelStyle;
	/**
	 * Starts true. setAnalysis resets it to true for each analysis, then can only lower it across
	 * that analysis's views.
	 */
	private boolean _analysisAccessible = true;
	/**
	 * Follows the same rule as _analysisAccessible, but only detail panels lower it; it decides
	 * the restriction flag that each results panel receives.
	 */
	private boolean _dataFilterAccessible = true;

	public AnalysisPanel(Composite parent, int style) {
		// Panel style 2 equals AnalysisResultsPanel.DRILL_TO_ALLOWED and leaves the
		// detached-window bit clear.
		this(parent, style, 2);
	}

	public AnalysisPanel(Composite parent, int style, int panelStyle) {
		super(parent, style);
		this._panelStyle = panelStyle;
		init();
	}

	public void setAnalysis(Analysis analysis) {
		// Old tabs are disposed first so the new analysis starts from an empty folder.
		removeAllTabs();
		this._analysisAccessible = true;
		this._dataFilterAccessible = true;
		ArrayList resultPanels = new ArrayList();
		if (analysis != null) {
			AnalysisResult result = analysis.getResult();
			// Without views, a single details tab is built directly instead of through the
			// factory, with null view data, and this branch leaves both access flags true.
			if ((result == null) || (result.getViews().isEmpty())) {
				Composite panel = new Composite(this._tabFolder, 0);
				FillLayout layout = new FillLayout();
				layout.marginHeight = 2;
				layout.marginWidth = 2;
				panel.setLayout(layout);
				analysis.setNeedToCacheAOXML(false);
				AnalysisResultsPanel resultsPanel = new AnalysisDetailResultsPanel(panel, 0, this._panelStyle, analysis);
				resultsPanel.setViewData(null);
				CTabItem tabItem = new CTabItem(this._tabFolder, 0);
				tabItem.setText(RB.getStringResource("AnalysisPanel.detailsTab.txt"));
				tabItem.setControl(panel);
			} else {
				Iterator iter = result.getViews().iterator();
				while (iter.hasNext()) {
					AnalysisView view = (AnalysisView) iter.next();
					Composite panel = new Composite(this._tabFolder, 0);
					FillLayout layout = new FillLayout();
					layout.marginHeight = 2;
					layout.marginWidth = 2;
					panel.setLayout(layout);

					AnalysisResultsPanelFactory.createPanel(panel, analysis, view, this._panelStyle);

					// The factory's return value is not kept; the panel is found again as the
					// composite's first child, which relies on the factory creating it directly
					// under panel.
					AnalysisResultsPanel resultPanel = (AnalysisResultsPanel) panel.getChildren()[0];

					if ((resultPanel instanceof AnalysisDetailResultsPanel)) {
						// Once a detail panel reports false the flag stays false; for example
						// views reporting true, false, true end with false.
						if (this._analysisAccessible)
							this._analysisAccessible = ((AnalysisDetailResultsPanel) resultPanel).isAnalysisAccessible();
						if (this._dataFilterAccessible) {
							this._dataFilterAccessible = ((AnalysisDetailResultsPanel) resultPanel).isDataFilterAccessible();
						}
					} else if ((resultPanel instanceof AccessRestrictedResultsPanel)) {
						// An access-restricted view marks the whole analysis as not accessible,
						// whatever the other views report.
						this._analysisAccessible = false;
					}

					resultPanels.add(resultPanel);

					CTabItem tabItem = new CTabItem(this._tabFolder, 0);
					tabItem.setText(view.getName());
					tabItem.setControl(panel);
				}
			}
		}

		this._tabFolder.layout(true, true);

		// This runs only after the loop, because the data-filter flag is final only once every
		// view has been seen: if any detail panel denied data-filter access, every panel in the
		// list, tables and graphs included, is told it has restrictions.
		Iterator itr = resultPanels.iterator();
		while (itr.hasNext()) {
			AnalysisResultsPanel resultPanel = (AnalysisResultsPanel) itr.next();
			resultPanel.setHasDataAccessRestrictions(!this._dataFilterAccessible);
		}
		resultPanels.clear();

		// Selecting programmatically does not fire the selection listener, so updateToolBar is
		// called explicitly; with no analysis the folder stays empty and so does the toolbar area.
		if (this._tabFolder.getItemCount() > 0) {
			this._tabFolder.setSelection(0);
		}
		updateToolBar();
	}

	public void setView(AnalysisView view) {
		Composite panel = new Composite(this._tabFolder, 0);
		FillLayout layout = new FillLayout();
		layout.marginHeight = 2;
		layout.marginWidth = 2;
		panel.setLayout(layout);

		// No analysis is passed, so a details view built here gets a null analysis.
		AnalysisResultsPanelFactory.createPanel(panel, null, view, this._panelStyle);

		CTabItem tabItem = new CTabItem(this._tabFolder, 0);
		tabItem.setText(view.getName());
		tabItem.setControl(panel);

		this._tabFolder.layout(true, true);

		// The first tab is selected, not the one just added.
		if (this._tabFolder.getItemCount() > 0) {
			this._tabFolder.setSelection(0);
			updateToolBar();
		}
	}

	public boolean isAnalysisAccessible() {
		return this._analysisAccessible;
	}

	public boolean isDataFilterAccessible() {
		return this._dataFilterAccessible;
	}

	private void init() {
		setLayout(new FillLayout());

		this._tabFolder = new CTabFolder(this, 8388736);
		// The maximize button and its listener exist only when the style lacks the detached-window
		// bit.
		this._tabFolder.setMaximizeVisible(!isInDetachedWindow());
		this._tabFolder.setTabHeight(computeTabHeight());
		// A tab change rebuilds the top-right toolbar for the new tab and moves focus to its
		// results panel.
		this._tabFolder.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				AnalysisPanel.this.updateToolBar();
				AnalysisPanel.this.setFocus();
			}

		});
		if (!isInDetachedWindow()) {
			this._tabFolder.addCTabFolder2Listener(new CTabFolder2Adapter() {
				public void maximize(CTabFolderEvent event) {
					// Maximize and restore both toggle zoom on the active workbench part, then set
					// the folder's maximized state to match; with no active part nothing changes.
					IWorkbenchPartReference ref = AppUtil.getActivePage().getActivePartReference();
					if (ref != null) {
						AppUtil.getActivePage().toggleZoom(ref);
						AnalysisPanel.this._tabFolder.setMaximized(true);
					}
				}

				public void restore(CTabFolderEvent event) {
					IWorkbenchPartReference ref = AppUtil.getActivePage().getActivePartReference();
					if (ref != null) {
						AppUtil.getActivePage().toggleZoom(ref);
						AnalysisPanel.this._tabFolder.setMaximized(false);
					}
				}
			});
		}
	}

	/**
	 * Tab height is the larger of a toolbar's preferred height plus one and the font height, so
	 * the top-right toolbar fits in the tab row; for example a 22-pixel toolbar and a 15-pixel
	 * font give 23. The GC and probe toolbar exist only for the measurement and are disposed
	 * before returning.
	 */
	protected int computeTabHeight() {
		GC gc = new GC(this._tabFolder);

		ToolBar tb = new ToolBar(this._tabFolder, 8388608);

		int tabHeight = Math.max(tb.computeSize(-1, -1).y + 1,
				gc.getFontMetrics().getHeight());

		gc.dispose();
		tb.dispose();

		return tabHeight;
	}

	private void removeAllTabs() {
		CTabItem[] tabs = this._tabFolder.getItems();
		for (int i = 0; i < tabs.length; i++) {
			// Disposing a CTabItem leaves its control alive, so the control is disposed first;
			// this also disposes the results panel inside it, which runs that panel's onDispose.
			tabs[i].getControl().dispose();
			tabs[i].dispose();
		}
	}

	private void updateToolBar() {
		// The previous top-right composite is disposed and replaced each time, so nothing
		// contributed by an earlier tab remains.
		if (this._topRightPanel != null) {
			this._topRightPanel.dispose();
		}

		this._topRightPanel = new Composite(this._tabFolder, 0);

		RowLayout layout = new RowLayout();

		layout.marginBottom = 0;
		layout.marginLeft = 0;
		layout.marginRight = 0;
		layout.marginTop = 0;

		layout.spacing = 6;
		this._topRightPanel.setLayout(layout);

		int selTab = this._tabFolder.getSelectionIndex();

		// With no selected tab the new composite is installed empty.
		if (selTab >= 0) {
			AnalysisResultsPanel panel = getResultsPanel(selTab);

			ToolBarManager toolBar = new ToolBarManager(8388608);
			panel.fillToolBar(toolBar);
			// Toolbar and menu button controls are created only when the panel contributed
			// something, so a panel that adds nothing shows neither.
			if (!toolBar.isEmpty()) {
				toolBar.createControl(this._topRightPanel);
			}

			MenuManager menuMgr = new MenuManager();
			panel.fillMenu(menuMgr);
			if (!menuMgr.isEmpty()) {
				MenuButton menuBtn = new MenuButton(this._topRightPanel, 0);
				menuBtn.setMenuManager(menuMgr);
			}
		}

		this._tabFolder.setTopRight(this._topRightPanel);
	}

	/**
	 * Relies on the layout built by setAnalysis and setView: the tab's control is a composite
	 * whose first child is the results panel.
	 */
	private AnalysisResultsPanel getResultsPanel(int index) {
		CTabItem tab = this._tabFolder.getItem(index);
		Composite panel = (Composite) tab.getControl();
		return (AnalysisResultsPanel) panel.getChildren()[0];
	}

	private boolean isInDetachedWindow() {
		// Tests bit 1 of the panel style, the value of AnalysisResultsPanel.DETACHED_WINDOW; for
		// example styles 1 and 3 are detached, while 2 is not.
		return (0x1 & this._panelStyle) == 1;
	}

	public boolean setFocus() {
		boolean result = false;

		// The folder can still be null before init runs; focus goes to the selected results panel,
		// and false is returned when no tab is selected.
		if (this._tabFolder != null) {
			int selTabIndex = this._tabFolder.getSelectionIndex();
			if (selTabIndex >= 0) {
				AnalysisResultsPanel panel = getResultsPanel(selTabIndex);
				result = panel.setFocus();
			}
		}

		return result;
	}
}

/*
 * Base for every panel shown in an analysis tab, keeping the view data, the panel style and a
 * data-access restriction flag set by the owning tab folder. Setting view data always calls the
 * subclass's onViewDataChanged, and disposing the widget calls onDispose through a dispose
 * listener registered in the constructor. The toolbar, menu and graph-visibility hooks do nothing
 * unless a subclass overrides them.
 */
package com.ralnoro.analytics.mfg.warranty.app.analysis;

import com.ralnoro.analytics.mfg.warranty.app.commons.IHelpContext;
import com.ralnoro.analytics.mfg.warranty.app.util.HelpUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisView;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

abstract public class AnalysisResultsPanel extends Composite implements IHelpContext {
	/**
	 * Bit values for panelStyle that can be combined; for example 3 sets both DETACHED_WINDOW and
	 * DRILL_TO_ALLOWED.
	 */
	public static final int DEFAULT = 0;
	public static final int DETACHED_WINDOW = 1;
	public static final int DRILL_TO_ALLOWED = 2;

	private AnalysisView _viewData;
	private int _panelStyle = 0;
	private boolean _hasDataAccessRestrictions;

	protected AnalysisResultsPanel(Composite parent, int style, int panelStyle) {
		super(parent, style);

		this._panelStyle = panelStyle;

		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				AnalysisResultsPanel.this.onDispose();
			}
		});
	}

	public void setGraphVisible(boolean isVisible) {
	}

	public void setViewData(AnalysisView viewData) {
		this._viewData = viewData;

		onViewDataChanged();
	}

	public AnalysisView getViewData() {
		return this._viewData;
	}

	public int getPanelStyle() {
		return this._panelStyle;
	}

	public void setHasDataAccessRestrictions(boolean hasDataAccessRestrictions) {
		this._hasDataAccessRestrictions = hasDataAccessRestrictions;
	}

	public boolean hasDataAccessRestrictions() {
		return this._hasDataAccessRestrictions;
	}

	public void fillMenu(IMenuManager menu) {
	}

	public void fillToolBar(IToolBarManager menu) {
	}

	public void displayHelp() {
		String helpContextId = getHelpContextId();
		displayHelp(helpContextId);
	}

	protected abstract void onViewDataChanged();

	protected abstract void onDispose();

	/**
	 * The help context id is looked up from the runtime subclass's name, so each concrete panel
	 * can map to its own context id.
	 */
	protected String getHelpContextId() {
		return HelpUtil.getHelpContextId(getClass().getName());
	}

	protected void displayHelp(String helpContextId) {
		IWorkbenchHelpSystem helpSystem = getHelpSystem();

		// Help is registered on this widget and shown only when both the help system and the
		// context id are non-null; otherwise the call does nothing.
		if ((helpSystem != null) && (helpContextId != null)) {
			helpSystem.setHelp(this, helpContextId);
			helpSystem.displayHelp(helpContextId);
		}
	}

	protected IWorkbenchHelpSystem getHelpSystem() {
		return PlatformUI.getWorkbench().getHelpSystem();
	}
}

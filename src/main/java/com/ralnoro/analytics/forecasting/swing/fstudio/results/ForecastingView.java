package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.swing.framework.views.ApplicationContextView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.customizer.Customizable;
import com.ralnoro.analytics.forecasting.swing.fstudio.detach.DetachingUnitView;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * <p>
 * <b>Purpose: </b> This class shows the forecasting results of the current
 * unit. It provides methods for customizing the results view and for detaching
 * it into separate application windows.
 * </p>
 * 
 */

public class ForecastingView extends DetachingUnitView implements Customizable, ApplicationContextView {

	ResultView resultsView;
	Customizable _customView;

	/**
	 * Shared by all instances. It grows by 25 on every detachView call, even when the view already
	 * exists, and is never reset. For example, the second detach uses 50.
	 */
	private static int detachFrameOffset = 0;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.resources");

	/**
	 * Constructs a new <code>ForecastingView</code>.
	 */
	public ForecastingView() {
		super();
		resultsView = new ResultView();
	}

	@Override
	protected void doCustomToggle() {
		// The toggle decides whether the results view reacts to domain events.
		resultsView.setProcessingEvents(isSelected());
	}

	/**
	 * Returns the <code>Component</code> that contains the user interface for
	 * the forecasting view.
	 * 
	 * @return a <code>Component</code> containing all of the necessary user
	 *         interface widgets.
	 */
	@Override
	public Component getViewComponent() {
		return resultsView.getViewComponent();
	}

	@Override
	protected void doCustomSetEditable() {
	}

	@Override
	public String toString() {
		return rb.getString("ForecastingView.defaultTitle.txt");
	}

	/**
	 * Method for detaching the results view of the current unit into a
	 * separate application window, adding an entry for it to the menu.
	 * 
	 * @param windowsMenu
	 */
	@Override
	public void detachView(JMenu windowsMenu) {
		BusyStateIndicator.setCursorBusy(true);
		menu = windowsMenu;
		detachFrameOffset += 25;
		// All three maps (_detachedUnits, _detachedUnitActions, _detachedUnitMenuItems) are keyed
		// by the unit's getPathAsTitle().
		DetachedView detachView = (DetachedView) getDetachedViewByHolder(resultsView.getCurrUnitHolder());
		// Create the detached view in its own application window.
		if (detachView == null) {
			detachView = new DetachedView(this, this.resultsView.getCustomizer(), resultsView.getUserContext());
			_detachedUnits.put(resultsView.getCurrUnitHolder().getPathAsTitle(), detachView);
			AbstractAction forecastingDetachAction = new ForecastingViewDetachAction(detachView);
			_detachedUnitActions.put(resultsView.getCurrUnitHolder().getPathAsTitle(), forecastingDetachAction);

			if (menu != null) {
				// A count of exactly one means no detached entry has been added yet, so the
				// separator appears once, before the first entry.
				if (menu.getMenuComponentCount() == 1) {
					menu.addSeparator();
				}
			}
			// windowsMenu must be non-null here.
			JMenuItem menuItem = menu.add(forecastingDetachAction);
			String menutext = MessageFormat.format(rb.getString("ForecastingView.detachView.menu.fmt.txt"), new Object[] { getDetachedMenuText() });
			menuItem.setText(menutext);
			_detachedUnitMenuItems.put(resultsView.getCurrUnitHolder().getPathAsTitle(), menuItem);

			// The project holder is set before the unit.
			detachView.setProjectHolder(resultsView.getCurrProjectHolder());
			detachView.setUnit(resultsView.getCurrUnitHolder());
		}
		detachView.doDetach(getFrameTitle(), detachFrameOffset);
		BusyStateIndicator.setCursorBusy(false);
	}

	/**
	 * A root unit uses its toString(). A nested unit uses its path with '/' turned into ':', so
	 * "A/B" becomes "A:B".
	 */
	private String getDetachedMenuText() {
		ForecastableUnitHolder unitHolder = resultsView.getCurrUnitHolder();
		String fullNameForUnit = null;
		if (unitHolder.getParent() == null) {
			fullNameForUnit = unitHolder.toString();
		} else {
			fullNameForUnit = unitHolder.getPathAsTitle().replace('/', ':');
		}
		return fullNameForUnit;
	}

	private String getFrameTitle() {
		ForecastableUnitHolder unitHolder = resultsView.getCurrUnitHolder();
		String fullNameForUnit = null;
		if (unitHolder.getParent() == null) {
			fullNameForUnit = unitHolder.toString();
		} else {
			fullNameForUnit = unitHolder.getPathAsTitle().replace('/', ':');
		}

		// Format arguments: {0} is the view title, {1} is the unit name and {2} is the dependent
		// variable's display name.
		Object[] args = { rb.getString("ForecastingView.defaultTitle.txt"), fullNameForUnit, unitHolder.getDependentVariableDisplayName() };

		String message = MessageFormat.format(rb.getString("ForecastingView.detachView.title.fmt.txt"), args);

		return message;
	}

	public String getHelpId() {
		return "fsapp_customizeforreview";
	}

	// ApplicationContextView methods...
	public String getTabTitle() {
		return rb.getString("ForecastingView.defaultTitle.txt");
	}

	public Component getCustomComponent() {
		// Must run before saveCustomPrefernces or resetToDefaultPrefernces, since _customView is
		// only set here.
		_customView = resultsView.getCustomizable();
		return _customView.getCustomComponent();
	}

	public void saveCustomPrefernces() {
		_customView.saveCustomPrefernces();
	}

	public void resetToDefaultPrefernces() {
		_customView.resetToDefaultPrefernces();
	}

	public JMenu getContextMenu() {
		JMenu menu = resultsView.getContextMenu();
		return menu;
	}

	/**
	 * Action class for showing a detached results view in its own
	 * application window.
	 */
	class ForecastingViewDetachAction extends AbstractAction {

		// Declare the detached view instance.
		private DetachedView detachView;

		// Title of the unit this action was created for.
		private String frameTitle;

		/**
		 * Constructor for the action classes.
		 * 
		 * @param detView
		 *            the detached view shown by this action
		 */
		ForecastingViewDetachAction(DetachedView detView) {
			detachView = detView;
			frameTitle = getFrameTitle();
		}

		/**
		 * Called when the action is fired; brings the detached view's window
		 * up.
		 * 
		 * @param e
		 *            the action event
		 */
		public void actionPerformed(ActionEvent e) {
			// Uses the current shared offset. That offset takes effect only when the view's frame
			// was cleared by close(), which makes doDetach build a new frame.
			detachView.doDetach(frameTitle, ForecastingView.detachFrameOffset);
		}
	}
}

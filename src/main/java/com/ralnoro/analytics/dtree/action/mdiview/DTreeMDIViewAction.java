package com.ralnoro.analytics.dtree.action.mdiview;

import com.ralnoro.analytics.dtree.DecisionTreeMDIApp;
import com.ralnoro.analytics.dtree.i18n.ERR;
import com.ralnoro.analytics.dtree.model.DisplayOptions;
import com.ralnoro.analytics.dtree.visuals.avp.BaseAction;
import com.ralnoro.analytics.dtree.visuals.avp.BaseMDIView;
import com.ralnoro.analytics.dtree.visuals.avp.ExceptionListener;
import com.ralnoro.analytics.dtree.visuals.avp.ExceptionListenerInterface;

import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;

/**
 * Abstract class (superclass) for decision tree views
 * 
 * 
 */

@SuppressWarnings("serial")
public abstract class DTreeMDIViewAction extends BaseAction {

	// keep track of the view instance associated with this action
	protected BaseMDIView view;

	////////////////////////////////////////////////////////////////////////////////
	// Protected methods
	////////////////////////////////////////////////////////////////////////////////

	@Override
	protected void preExecute(final ActionEvent e) {
		// NOOP
	}

	@Override
	protected void performExecute(final ActionEvent e) {
		// The view is built and registered only on the first execution or after
		// destroyViewInstance. Otherwise the existing view is reselected.
		if (view == null) {
			createViewInstance();
			// This runs before the view is added, shown and refreshed, so subclass adjustments are
			// in place when it first appears.
			postCreate();
			DecisionTreeMDIApp.getDT().addView(view);
			view.setVisible(true);
			view.refresh();
		}
		try {
			// This runs on every execution, bringing an existing view forward and marking its
			// action selected.
			view.setSelected(true);
			view.getAction().setSelected(true);
		} catch (final PropertyVetoException e1) {
			// A vetoed selection is reported through a new listener instead of being propagated to
			// the caller.
			final String msg = ERR.GENERAL;
			final ExceptionListenerInterface eListener = new ExceptionListener();
			eListener.exceptionThrown(msg, e1);
		}
	}

	@Override
	protected void postExecute(final ActionEvent e) {
		// NOOP
	}

	protected void postCreate() {
		// NOOP allows for subclasses to customize view after
		// being created and prior to setting visible, refresh, and
		// selecting
	}

	////////////////////////////////////////////////////////////////////////////////
	// Public methods
	////////////////////////////////////////////////////////////////////////////////

	/**
	 * Creates the view instance
	 */
	protected abstract void createViewInstance();

	/**
	 * Cleans up and releases the view instance.
	 */
	public void destroyViewInstance() {
		if (view != null) {
			// The view is cleaned up before the field is cleared. The next execution then creates
			// and adds a fresh view.
			view.cleanup();
			view = null;
		}
	}

	/**
	 * This method returns a view instance.
	 * 
	 * @return View instance
	 */
	public BaseMDIView getViewInstance() {
		return view;
	}

	/**
	 * Returns the DisplayOptions for the current application instance.
	 * 
	 * @return the DisplayOptions for the current application instance
	 */
	public DisplayOptions getDisplayOptions() {
		return DecisionTreeMDIApp.getDT().getDisplayOptions();
	}

}

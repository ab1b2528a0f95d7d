package com.ralnoro.analytics.forecasting.swing.fstudio.seriesproperties;

import com.ralnoro.analytics.forecasting.swing.framework.actions.AbstractToggleViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;

import javax.swing.Icon;

/**
 * Defines a ToggleAction (a toggle button type of
 * action) that toggles the creation and display of a
 * PropertyPane (a panel containing information about the currently
 * selected series.
 *
 * @see com.ralnoro.analytics.forecasting.swing.framework.actions.AbstractToggleViewAction
 **/

public class SeriesPropertiesAction extends AbstractToggleViewAction {

    /**
     * Created on the first getToggleView call and reused, so every caller shares one PropertyView.
     */
    ToggleView _view;

    /**
     * Constructs a SeriesPropertiesAction without a title.
     **/
    public SeriesPropertiesAction()
    {
        super();
    }

    /**
     * Constructs a SeriesPropertiesAction with the specified title
     **/
    public SeriesPropertiesAction(String name)
    {
        super(name);
    }

    /**
     * Constructs a SeriesPropertiesAction with the specified title
     * and icon.
     * @param name the title for the action.
     * @param icon the icon for the action.
     **/
    public SeriesPropertiesAction(String name, Icon icon)
    {
        super(name, icon);
    }

    /**
     * Returns the ToggleView created by this action.
     *
     * @return a PropertyView.
     **/
    public ToggleView getToggleView()
    {
	if (_view == null)
	    _view = new PropertyView();
	return _view;
    }

    /**
     * Returns the View created by this action.
     **/
    public View getView() {
        // Returns the same instance as getToggleView, so both accessors refer to one view.
        return getToggleView();
    }
}

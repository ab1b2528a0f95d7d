package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.swing.adminframework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * This class deals with reading or setting  values into
 * devices, views etc., wrt to this panel and also enabling or disabling them.
 */
public abstract class AbstractPluginScreen extends AbstractView
{
	/**
	 * Both constructors set the adapter; properties stays null when the one-argument constructor
	 * is used.
	 */
	protected PluginAdapter adapter;
	protected ScreenProperties properties = null;

	public AbstractPluginScreen(PluginAdapter pluginAdapter)
    {
        this.adapter = pluginAdapter;
        
    }

	public AbstractPluginScreen(PluginAdapter pluginAdapter, ScreenProperties uiProp)
    {
        this.adapter = pluginAdapter;
        properties = uiProp;
    }

	public ScreenProperties getProperties()
	{
		return properties;
	}

	abstract public Component getViewComponent();

    /**
     * Holds the last event passed to doDefaultButtonAction and is null before the first call.
     */
    ActionEvent event=null;

	public void doDefaultButtonAction(ActionEvent ae)
	{
		// The event is stored before doAction() so subclasses can read it through
		// getActionEvent().
		event=ae;
		doAction();
	}
	
	public ActionEvent getActionEvent()
    {
        return event;
    }
	
	protected abstract void doAction();

    public void enableOKBtn(boolean enable)
    {
        // This does nothing in the default implementation. Subclasses
        // will override this method if they need to do custom enablement
        // of the OK button in the dialog.
    }

    /**
     * The close flag is ignored; this behaves the same as the one-argument form unless a subclass
     * overrides it.
     */
    public void doDefaultButtonAction(ActionEvent ae, boolean close)
    {
		event=ae;
		doAction();
    }
}

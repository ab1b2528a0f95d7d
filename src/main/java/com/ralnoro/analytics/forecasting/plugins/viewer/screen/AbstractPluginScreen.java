package com.ralnoro.analytics.forecasting.plugins.viewer.screen;

import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.framework.PluginSwingDialogApplication;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;

import java.awt.Component;
import java.awt.event.ActionEvent;

/**
 * This class is the basis for all Screens in the SMC plugin.
 */
public abstract class AbstractPluginScreen extends PluginSwingDialogApplication {

    protected PluginAdapter adapter;
    protected ScreenProperties properties = null ;
    /**
     * Null until the first button action; it is set before doAction runs so a subclass can read it
     * through getActionEvent.
     */
    ActionEvent event = null;



    public AbstractPluginScreen( PluginAdapter adptr) {
        this.adapter = adptr;
    }

    public AbstractPluginScreen( PluginAdapter adptr, ScreenProperties uiProp) {
        this.adapter = adptr;
        this.properties = uiProp;
    }

    /**
     * Always false here, and setEditable ignores its argument; screens that allow editing override
     * both.
     */
    public boolean isEditable(){
        return false;
    }

    public ScreenProperties getProperties(){
        return properties;
    }
    public void setEditable(boolean editable){

    }

    /** This can be used to capture the actionevent and perform a action defined in the doAction() of the subclass of the screen
     * @param ae
     */
    @Override
    public void doDefaultButtonAction(ActionEvent ae) {
        this.event = ae;
        doAction();
        // The window is disposed whatever doAction did, unless doAction threw.
        this.getApplicationWindow().dispose();
    }

    public ActionEvent getActionEvent(){
        return event;
    }

    /**
     * Enables or disables the OK button; does nothing by default.
    * @param enable
    */
    public void enableOKBtn(boolean enable){

    }


    /**This can be used to capture the actionevent and perform an action defined in the doAction() of the subclass of the screen; the window is closed only when close is true.
     * @param ae
     * @param close
     */
    public void doDefaultButtonAction(ActionEvent ae, boolean close) {
        this.event = ae;
        doAction();
        // With close false the window stays open, and the caller decides when to dispose it.
        if (close)
            this.getApplicationWindow().dispose();
    }


    /**
     * Returns the view component of the screen
     */
    @Override
    public abstract Component getViewComponent();

    /**
     * This method performs the requested action
     */
    protected abstract void doAction();
}

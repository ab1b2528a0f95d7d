/*
 * Declares the step callbacks a wizard's default handler receives, the step-based ones getting a
 * step number, plus a shared Properties store.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.plugindemos.wizard;

import java.util.Properties;

import javax.swing.JPanel;

/**
 * Default wizard step handling and access to the wizard properties.
 */
public interface IWizardDefaultAction {

    public abstract void init (int step);
    public abstract void cancel ();
    public abstract void next (int step);
    public abstract void back (int step);
    public abstract void help ();
    public abstract void finish ();
    public Properties getWizardProperties();
    /**
     * These two methods move values in opposite directions between a panel and the properties
     * returned by getWizardProperties.
     */
    public void updateWizardPropertiesFromFrame(JPanel frame);
    public void updateFrameFromWizardProperties(JPanel frame);    
}

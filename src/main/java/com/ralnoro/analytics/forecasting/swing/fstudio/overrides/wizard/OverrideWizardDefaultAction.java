/*
 * Defines the wizard side that pages call back into. Through it they set the enabled buttons, move
 * to a page, empty the wizard on cancel or close, bind help, reach the holder objects and control
 * the Next button.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.overrides.wizard;

import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import javax.help.HelpSet;
import javax.swing.JButton;

public interface OverrideWizardDefaultAction {
    /**
     * Takes an OR of the OverrideWizardAction flags, for example WIZARD_NEXT | WIZARD_CANCEL.
     */
    public void init(int iVisibleControls);

    public void cancel();

    public void next(int nextPage);

    public void back(int backPage);

    public void setHelpContent(String id, HelpSet helpSet);

    public void close();

    public ForecastingSessionHolder getForecastingSessionHolder();

    public void setDataSpecificationHolder(DataSpecificationHolder dataSpecHolder);

    public ForecastingProjectHolder getForecastingProjectHolder();

    public void setForecastingProjectHolder(ForecastingProjectHolder projectHolder);

    public DataSpecificationHolder getDataSpecificationHolder();
    
    public void enableNextButton(boolean enable);
    
    public JButton getNextButton();
}

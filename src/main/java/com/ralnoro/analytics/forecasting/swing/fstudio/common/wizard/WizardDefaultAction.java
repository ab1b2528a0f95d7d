package com.ralnoro.analytics.forecasting.swing.fstudio.common.wizard;

import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.Cursor;

import javax.help.HelpSet;
import javax.swing.JButton;

/**
 * What a wizard offers the pages it shows: moving between the pages, the
 * holders of the session, project and data specification that the pages
 * work on, its help and its buttons.
 */
public interface WizardDefaultAction
{
    /** Shows the buttons whose WizardAction flags are set in iVisibleControls. */
    void init(int iVisibleControls);

    void cancel();

    void next(int nextPage);

    void back(int backPage);

    void finish();

    void setHelpContent(String id, HelpSet helpSet);

    ForecastingSessionHolder getForecastingSessionHolder();

    DataSpecificationHolder getDataSpecificationHolder();

    void setDataSpecificationHolder(DataSpecificationHolder dataSpecHolder);

    ForecastingProjectHolder getForecastingProjectHolder();

    void setForecastingProjectHolder(ForecastingProjectHolder projectHolder);

    void enableNextButton(boolean enable);

    JButton getNextButton();

    void setCursor(Cursor cursor);
}

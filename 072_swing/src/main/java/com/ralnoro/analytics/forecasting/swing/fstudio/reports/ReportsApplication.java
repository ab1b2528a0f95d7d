/*
 * A resizable dialog application that carries the session holder, unit holder and report history
 * list it receives from ProjectReportsAction. The title comes from the package's resource bundle.
 * The ReportsView is built from these three values on the first call to getView.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.reports;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.util.ArrayList;
import java.util.ResourceBundle;

public class ReportsApplication extends SwingDialogApplication {

    ForecastingSessionHolder _session;
    ForecastableUnitHolder _currUnitSelection;
    private View view;
    private ArrayList<ReportsView.ReportHistoryData> _reportHistoryList;
    /**
     * Loaded once when the class is initialised, so a missing bundle fails the first construction
     * with MissingResourceException.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle(
            "com.ralnoro.analytics.forecasting.swing.fstudio.reports.resources");

    public ReportsApplication(
            ForecastingSessionHolder session, ForecastableUnitHolder selectedUnit,
            ArrayList<ReportsView.ReportHistoryData> hList) {
        super(2);
        setTitle(rb.getString("ReportsView.title.txt"));
        _session = session;
        _currUnitSelection = selectedUnit;
        _reportHistoryList = hList;
        setResizeable(true);
    }

    public View getView() {
        // Built lazily and cached, so every later call returns the same view.
        if (view == null) {
            view = new ReportsView(_session, _currUnitSelection, _reportHistoryList);
        }
        return view;
    }

    @Override
    protected void init() {
    }
    
    
}

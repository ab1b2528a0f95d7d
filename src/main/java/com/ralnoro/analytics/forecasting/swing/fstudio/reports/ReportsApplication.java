/*
 * Dialog application that shows a ReportsView for a session holder, a selected unit holder and a
 * shared report history list. The constructor only stores these and sets the title and
 * resizability. getView builds the view from the stored values on its first call.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.reports;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.util.ArrayList;
import java.util.ResourceBundle;

public class ReportsApplication extends SwingDialogApplication {

    ForecastingSessionHolder _session = null;
    ForecastableUnitHolder _currUnitSelection = null;

    private View view = null;
    private ArrayList<ReportsView.ReportHistoryData> _reportHistoryList = null;
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.reports.resources");

    public ReportsApplication(ForecastingSessionHolder session, ForecastableUnitHolder selectedUnit, ArrayList<ReportsView.ReportHistoryData> hList) {
        super(2);
        setTitle(rb.getString("ReportsView.title.txt"));
        _session = session;
        _currUnitSelection = selectedUnit;
        _reportHistoryList = hList;  
        setResizeable(true);
    }

	public View getView()
	{		
		// Built once and then reused, so the view keeps the holders captured at construction even
		// if getView is called again.
		if(view == null)
		{
			view = new ReportsView(_session, _currUnitSelection, _reportHistoryList);
		}
		
		return view;
	}

	protected void init()
	{
	}
}

package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ResourceBundle;

import javax.swing.JDialog;

/**
 * A dialog showing the printed diagnostics of a forecastable unit
 */
public class PrintDiagnosticsDialog extends SwingDialogApplication {
    
    private PrintDiagnosticView _view;
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");
    
    
    /**
     * Constructor
     * @param unitHolder The holder of data for the forecastable unit of interest
     */
    public PrintDiagnosticsDialog(ForecastableUnitHolder unitHolder) {
        super();
        // The view is built here from the unit's diagnostics; getView returns this same instance.
        _view = new PrintDiagnosticView(unitHolder);
        setTitle(rb.getString("PrintDiagnosticsDialog.title.txt"));
        setResizeable(true);
       
    }
    
    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.framework.application.AbstractApplication#getView()
     */
    public View getView() {
        // The dialog shows whatever panel this view supplies.
        return _view;    
    }

    /* (non-Javadoc)
     * @see com.ralnoro.analytics.forecasting.swing.framework.application.AbstractApplication#init()
     */
    protected void init() {}

    /**
     * Disposes the dialog window.
     */
    public void disposeDialog() 
    {
        ((JDialog) getApplicationWindow()).dispose();
    }
    
}

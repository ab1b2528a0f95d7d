/*
 * Swing action that, when fired, builds a diagnostics print dialog from the current unit holder
 * and shows it modally on a later event-dispatch pass, with a busy cursor shown while the dialog
 * is built. The holder is read only when the action fires, so setUnitHolder should run first;
 * otherwise the dialog receives null.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.PrintDiagnosticsDialog;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.SwingUtilities;

public class PrintHPFDiagnosticsAction extends AbstractAction {
    private static final long serialVersionUID = 88452657492481093L;

    private ForecastableUnitHolder _unitHolder;

    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");

    public PrintHPFDiagnosticsAction(Icon icon) {
        super("PrintHPFDiagnostics", icon);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            BusyStateIndicator.setCursorBusy(false);
            BusyStateIndicator.setCursorBusy(true);
            PrintDiagnosticsDialog _dialog = new PrintDiagnosticsDialog(_unitHolder);
            // Deferring with invokeLater lets this handler return first, so the finally block
            // restores the cursor before the modal view opens and blocks.
            SwingUtilities.invokeLater(new RunPrintDiagnostic(_dialog, e));
            
        } finally {
            BusyStateIndicator.setCursorBusy(false);
        }
    }


    public void setUnitHolder(ForecastableUnitHolder holder) {
        _unitHolder = holder;
    }
    


    /**
     * Carries the built dialog and the triggering event, so ModalViewAction receives the same
     * event the user fired.
     */
    private class RunPrintDiagnostic implements Runnable {
        private ActionEvent e;
        private PrintDiagnosticsDialog dialog;
        
        public RunPrintDiagnostic(PrintDiagnosticsDialog dialog, ActionEvent e) {
            this.dialog = dialog;
            this.e = e;
        }
        public void run() {
            ModalViewAction modal = new ModalViewAction(dialog);
            modal.actionPerformed(e);            
        }
    }
}

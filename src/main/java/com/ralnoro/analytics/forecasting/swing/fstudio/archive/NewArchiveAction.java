/*
 * Opens the modal dialog for creating a new archive. Each actionPerformed builds an anonymous
 * SwingDialogApplication whose view is a NewArchiveView over the shared ArchiveTableModel and the
 * project and session holders, sets its title from the bundle, and shows it through a
 * ModalViewAction. The dialog window is made non-resizable when requested, and init and close do
 * nothing.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.archive;

import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

public class NewArchiveAction extends AbstractAction {

    /**
     * Neither holder is used here except to pass it on to NewArchiveView.
     */
    ForecastingProjectHolder projectHolder =null;
    ForecastingSessionHolder sessionHolder =null;
    protected static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.archive.resources");
    /**
     * The table's underlying model, handed on so the new-archive view works with what ArchiveView
     * displays.
     */
    private ArchiveTableModel archiveModel;

    public NewArchiveAction(ArchiveTableModel archiveModel,ForecastingProjectHolder projectHolder, ForecastingSessionHolder sessionHolder) {
        this.archiveModel = archiveModel;
        this.projectHolder = projectHolder;
        this.sessionHolder = sessionHolder;
    }

    public void actionPerformed(ActionEvent e) {

            SwingDialogApplication newArchive = new SwingDialogApplication() {
                private View view;
                @Override
				public void init() {
                }

                public View getView() {
                    // Built on the first getView call; each click makes a new application and so a
                    // new view.
                    if (view == null) {
                        view = new NewArchiveView(archiveModel,projectHolder,sessionHolder);
                    }
                    return view;
                }

                @Override
				public void close() {
                }

                @Override
                protected Window getApplicationWindow() {
                    // The cast relies on the base class returning a JDialog window.
                    JDialog dialog = (JDialog) super.getApplicationWindow();
                    dialog.setResizable(false);
                    return dialog;
                }
            };
            newArchive.setTitle(rb.getString("NewArchiveAction.newArchiveView.title.txt"));
            ModalViewAction showNewArchive = new ModalViewAction(newArchive);
            // Shows the application modally, passing on the original event.
            showNewArchive.actionPerformed(e);
    }


}

/*
 * Shows a new SelectFromModelListDialog's view component inside a modal JDialog owned by the
 * dialog that contains the event source. The project holder, unit holder and all-series flag are
 * fixed at construction, and each action builds a fresh selection dialog from them. A busy
 * indicator covers only the construction of that selection dialog.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions;

import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.SelectFromModelListDialog;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

public class NewModelFromListAction extends AbstractAction {

	private SelectFromModelListDialog selectFromModelListDialog;
	private ModalViewAction modalViewAction;
    private ForecastingProjectHolder projectHolder;
    /**
     * Passed unchanged to every SelectFromModelListDialog this action creates.
     */
    private boolean isAddModelToAllseriesMode;
    private ForecastableUnitHolder unitHolder;
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");

	public NewModelFromListAction (ForecastingProjectHolder projectHolder,ForecastableUnitHolder unitHolder, boolean isAddModelToAllseriesMode) {
		this.projectHolder = projectHolder;
		this.unitHolder = unitHolder;
		this.isAddModelToAllseriesMode = isAddModelToAllseriesMode;
	}
    

    public void actionPerformed(ActionEvent e) {
    	
        String title = rb.getString("NewModelFromListAction.title.txt");
		String msg = rb.getString("ModelRepositoryAction.busyindicator.msg.txt");			
		// The busy indicator stays on only while the selection dialog is constructed.
		BusyStateIndicator.setBusy(true, msg, msg);
		selectFromModelListDialog = new SelectFromModelListDialog(projectHolder, unitHolder, isAddModelToAllseriesMode);
 		BusyStateIndicator.setBusy(false);

		// The cast requires the event source to sit inside a JDialog; a source inside a frame
		// would raise ClassCastException.
		JDialog parent = (JDialog) SwingUtil.getWindowAncestor( (Component) e.getSource());
		boolean modal = true; 
		JDialog dialog  = new JDialog(parent, modal);
		// Closing disposes the dialog, so each run's dialog and view are released rather than
		// hidden for reuse.
		dialog.setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
		dialog.addWindowListener( new WindowAdapter() { 
			@Override
			public void windowClosing(WindowEvent e) {
				((JDialog)e.getSource()).dispose();
			}
		});	
		dialog.getContentPane().add(selectFromModelListDialog.getViewComponent() );
		dialog.pack();
        dialog.setTitle(title);

		// Centres the dialog over the owning dialog.
		dialog.setLocationRelativeTo( parent );
	
		// Because the dialog is modal, show() blocks the caller until it is closed.
		dialog.show();
    }

}

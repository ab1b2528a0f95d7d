/*
 * The action builds a SelectFromModelListDialog from the project holder, unit holder and mode flag
 * given at construction. It then shows that dialog's view component inside a new modal JDialog
 * owned by the window containing the event source. The busy indicator is on only while the dialog
 * object is built. Each call creates a fresh dialog object and window.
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

/**
 * The action that pops up the model manager in add-model mode<br>
 *
 */
public class NewModelFromListAction extends AbstractAction {

    private SelectFromModelListDialog selectFromModelListDialog;
    private ModalViewAction modalViewAction;
    private ForecastingProjectHolder projectHolder;
    /**
     * Passed unchanged to SelectFromModelListDialog; when true the manager appears in add-model
     * mode.
     */
    private boolean isAddModelToAllseriesMode;
    private ForecastableUnitHolder unitHolder;
    
	// resource bundle
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");

    /**
     * @param projectHolder The project holder
     * @param unitHolder the holder of the forecastable unit for which the new model is associated with
     * @param isAddModelToAllseriesMode if <code>true</code>, manager apears in add model mode
     */
    public NewModelFromListAction(ForecastingProjectHolder projectHolder, ForecastableUnitHolder unitHolder, boolean isAddModelToAllseriesMode) {

    	super();
    	this.projectHolder =  projectHolder;
    	this.unitHolder = unitHolder;
    	this.isAddModelToAllseriesMode = isAddModelToAllseriesMode;
    }

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {

        String title = rb.getString("NewModelFromListAction.title.txt");
	    String msg = rb.getString("ModelRepositoryAction.busyindicator.msg.txt");
	    // The busy message reuses the ModelRepositoryAction key from the shared resource bundle.
	    BusyStateIndicator.setBusy(true, msg, msg);
	    selectFromModelListDialog = new SelectFromModelListDialog(projectHolder, unitHolder, isAddModelToAllseriesMode); 
    	// Busy state is cleared before the window is shown, because show on a modal dialog blocks
    	// until it closes.
    	BusyStateIndicator.setBusy(false);
		Component source = (Component) e.getSource();
		// The event source must sit inside a JDialog; any other window type makes this cast throw
		// ClassCastException.
		JDialog parent = (JDialog) SwingUtil.getWindowAncestor(source);
		final JDialog dialog = new JDialog(parent, true); //makes it modal
		dialog.setDefaultCloseOperation
		(JDialog.DISPOSE_ON_CLOSE);
		dialog.addWindowListener(new WindowAdapter() {
		@Override
		public void windowClosing(WindowEvent e) {
			((JDialog)e.getSource()).dispose();
		}
		});
		
    	dialog.getContentPane().add(selectFromModelListDialog.getViewComponent());
    	// Packing sizes the window to the view component before it is centred on the parent.
    	dialog.pack();
    	dialog.setTitle(title);
		dialog.setLocationRelativeTo(parent);
		// Blocks here until the modal dialog is closed.
		dialog.show();
		
    }
}

/*
 * Hosts a TableviewerScreen in a resizable dialog application and acts as its own View, handing
 * out the screen's panel as the view component. Closing the dialog closes the model's connection.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.tableviewer;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class TableviewerComponent extends SwingDialogApplication implements View 
{

    private TableviewerScreen tableviewerScreen;
    private static ResourceBundle rb = ResourceBundle.getBundle ("com.ralnoro.analytics.forecasting.swing.fstudio.tableviewer.resources");

    public TableviewerComponent( TableviewerModel model ) {
    	// The screen builds its whole UI here, so a failure to get the data is already known
    	// before show is called.
    	tableviewerScreen = TableviewerScreen.createInstance(model);
    	setTitle( rb.getString( "TableviewerComponent.title.txt" ));
        setResizeable( true );
    }

    protected void init() {
    }

    /**
     * The model is disposed before the base close runs, so the connection is closed whenever the
     * dialog is closed this way.
     */
    public void close() {
    	tableviewerScreen.disposeModel();
        super.close();
    }

    public View getView() {
        return this;
    }

    public Component getViewComponent() {
        return tableviewerScreen.getView();
    }

    public boolean isEditable() {
        return false;
    }

    public void setEditable( boolean editable ) {
	}

	public void doDefaultButtonAction(ActionEvent e) {
	}
	
	public void show() {

		super.show();
		
		//if there is no data to display, close the dialog again
		if (getViewComponent() == null)
			getApplicationWindow().dispose();
	}
}

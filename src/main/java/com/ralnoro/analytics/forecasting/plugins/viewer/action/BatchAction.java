/*
 * Opens the batch screen that matches the operation code given at construction. The constructor
 * takes the menu title and the icon from the screen properties. On each action, actionPerformed
 * builds the matching screen and hands it to the inherited dialog action through setScreen, then
 * lets the superclass show it. A failure while building the screen is reported in an error dialog
 * instead.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.action;

import com.ralnoro.analytics.forecasting.plugins.fssmcpi.SMCPluginException;
import com.ralnoro.analytics.forecasting.plugins.viewer.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.BatchAccessScreen;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.BatchArchiveScreen;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.BatchCommonScreen;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.BatchUnarchiveScreen;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.BatchUpdateProjVerScreen;
import com.ralnoro.analytics.forecasting.swing.common.GenericOptionPane;
import com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.ScreenProperties;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

/**
 * Action to invoke one of the batch screens
 * 
 */
public class BatchAction extends GeneralDialogAction {

	/**
	 * Holds one of the OP_* codes below; it is fixed at construction and read on every action.
	 */
	private int operation;

	public static final int OP_COPY       = 1;
    public static final int OP_MOVE       = 2;
    public static final int OP_ARCHIVE    = 3;
    public static final int OP_UNARCHIVE  = 4;
    public static final int OP_DELETE     = 5;
    public static final int OP_REGISTER   = 6;
    public static final int OP_UNREGISTER = 7;
    public static final int OP_UPDATE     = 8;
    public static final int OP_ACCESS     = 9;
    
    private PluginAdapter adapter;
    private ScreenProperties properties;
	
	//reading property file
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.action.PropertyBundle");
	
	/**
	 * Constructor
	 * 
	 * @param adapter					Plugin Adapter
	 * @param properties				Action Properties
	 * @param operation					Requested operation (one of the OP_* constants)
	 */
	public BatchAction(PluginAdapter adapter, ScreenProperties properties, int operation) {
		super(properties.getMenuTitleString(), properties.getScreenIcon());
		this.operation = operation;
		this.adapter = adapter;
		this.properties = properties;
	}
	
	
	/**
	 * This method is called when the user initiates an action. We check the type of
	 * operation to create the matching batch screen. 
	 */
	public void actionPerformed(ActionEvent e) {
		try {
			Container parent = (Container)properties.getParentComponent();
			// Five operations share BatchCommonScreen, which receives the code to tell them apart,
			// while archive, unarchive, update and access each have their own screen. A code
			// outside 1 to 9 matches no case, so no screen is set before the superclass runs.
			switch ( operation ) {
			case OP_COPY:
			case OP_MOVE:
			case OP_DELETE:
			case OP_REGISTER:
			case OP_UNREGISTER:
				setScreen(new BatchCommonScreen(adapter, properties, operation));
				break;
			case OP_ARCHIVE:
				setScreen(new BatchArchiveScreen(adapter, properties));
				break;
			case OP_UNARCHIVE:
				setScreen(new BatchUnarchiveScreen(adapter, properties));
				break;
			case OP_UPDATE:
				setScreen(new BatchUpdateProjVerScreen(adapter, properties));
				break;
			case OP_ACCESS:
				setScreen(new BatchAccessScreen(adapter, properties));
				break;
			}
			super.actionPerformed(e);
		} catch ( SMCPluginException exp ) {
			GenericOptionPane.showErrorDialog(
					exp.getMessage(),
					rb.getString("Action.error.title.txt"),
					exp.getCause() );
		}
	}
}

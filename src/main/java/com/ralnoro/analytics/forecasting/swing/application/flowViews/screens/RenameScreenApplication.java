/*
 * Shows RenameScreen inside a non-resizable dialog application titled from the resource bundle. It
 * builds the screen in its constructor and forwards the dialog's default button action to that
 * screen.
 */
package com.ralnoro.analytics.forecasting.swing.application.flowViews.screens;

import com.ralnoro.analytics.forecasting.swing.adminframework.PluginSwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.View;
import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.adapter.PluginAdapter;
import com.ralnoro.analytics.forecasting.swing.common.ScreenProperties;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

/**
 * <code>RenameScreenApplication</code> displays <code>RenameScreen</code> in
 * a dialog
 * 
 */
public class RenameScreenApplication extends PluginSwingDialogApplication {

    private RenameScreen view;

	/** Resource bundle. */
	private static ResourceBundle rb = ResourceBundle.getBundle(
			"com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.resources");

    /**
     * An AdminClientException raised while the screen loads environments propagates from here.
     */
    public RenameScreenApplication(PluginAdapter adapter,ScreenProperties uiProp, String currentName) throws AdminClientException {
		super();
		setTitle(rb.getString("RenameScreen.title.txt"));
		setResizeable(false);
		view = new RenameScreen(adapter,uiProp,currentName);
	}

    protected void init() {
    }

    public View getView() {
        return view;
    }

	public void doDefaultButtonAction(ActionEvent ae) {

		// Delegates to the screen's inherited handler, which the screen's own OK button also uses.
		view.doDefaultButtonAction(ae);
	}
}

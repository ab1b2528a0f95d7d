/*
 * Hosts a CustomizableView in a dialog application whose title comes from the customizer resource
 * bundle. The two-argument constructor first runs the no-arg one, then replaces its empty view
 * with one that holds the given views and session holder. Closing the dialog calls the view's
 * cancel, which fires a preferences event without saving.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.customizer;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.util.ResourceBundle;

public class CustomizerApplication extends SwingDialogApplication {
	private CustomizableView customizableView;
	private static ResourceBundle rb=ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.customizer.resources");

	public CustomizerApplication() {
		super(2);
		setTitle(rb.getString("ForecastingCustomizerApplication.title.txt"));
		customizableView=new CustomizableView();
	}

	public CustomizerApplication(Customizable [] views,ForecastingSessionHolder sessionholder) {
		this();
		customizableView=new CustomizableView(views,sessionholder);
	}

	protected void init() {}

	public void close() {
		super.close();
		customizableView.cancel();
	}

	public View getView() {
		return customizableView;
	}
}

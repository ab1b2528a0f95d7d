package com.ralnoro.analytics.forecasting.swing.fstudio.customizer;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;

import java.util.ResourceBundle;

/**
 * Dialog application that shows the customizable views in a
 * CustomizableView.
 */
public class CustomizerApplication extends SwingDialogApplication {

	private CustomizableView customizableView;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.customizer.resources");


	/**
	 * Default constructor.
	 * 
	 * sets the title and an empty view of the forecasting customizer
	 * application.
	 */
	public CustomizerApplication() {
		// The value 2 is passed to the superclass as given.
		super ( 2 );
		setTitle(rb.getString("ForecastingCustomizerApplication.title.txt"));
		// Starts with an empty view, so getView and close never see null even with the default
		// constructor.
		customizableView = new CustomizableView();
	}

	/**
	 * Creates the application showing the given customizable views; the
	 * session holder is used to fire preference events.
	 */
	public CustomizerApplication(Customizable[] views, ForecastingSessionHolder sessionholder) {
		this();
		// Replaces the empty view made by this(), keeping the title set there.
		customizableView = new CustomizableView(views, sessionholder);
	}

	/**
	 * Dummy method needed for subclassing.
	 */
	protected void init() {
	}

	/**
	 * Closes the application and then performs the cancel action of the view.
	 */
	public void close() {
		// The dialog closes first, then cancel fires a preferences event, so closing the window
		// behaves like Cancel without saving.
		super.close();
		customizableView.cancel();
	}

	/**
	 * @return The CustomizableView object.
	 * @see com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication#getView()
	 */
	public View getView() {
		return customizableView;
	}

}

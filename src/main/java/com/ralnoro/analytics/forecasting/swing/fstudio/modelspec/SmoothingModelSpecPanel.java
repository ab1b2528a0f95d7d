package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecificationFactory;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultProjectContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing.SmoothingModelSpecificationScreen;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing.SmoothingSpecCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing.models.SmoothingCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.ResourceBundle;

import javax.swing.UIManager;

/**
 * This class is the graphical interface associated with the Smoothing Forecast
 * 
 * It has a graphical interface which enables the user to select the
 * relevant parameters required for forecasting.
 */

class SmoothingModelSpecPanel extends BaseModelSpecPanel {

	// Comprises data models
	private ModelContext modelContext;
	private SmoothingIDMCardModel smoothingModel;
	private SmoothingModelSpecificationScreen screen;
	private SmoothingSpecCard smoothingSpecCard;

	private static ResourceBundle _rb = ResourceBundle.getBundle(
			"com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");

	/**
	 * Constructs the Smoothing Model panel.
	 * 
	 * @param title
	 *            A string containing the title of the dialog window.
	 * @param context
	 *            the model context for the panel.
	 */
	public SmoothingModelSpecPanel(String title, ModelContext context) {
		this.modelContext = context;
		// The context is dereferenced here, so it must not be null.
		this.modelContext.setHelpID("fsapp_smoothingmain");
		smoothingModel = new SmoothingCardModel(modelContext);
		smoothingSpecCard = new SmoothingSpecCard(smoothingModel);
		// The card and screen refer to each other. The card is built first because the screen's
		// constructor takes it, and it gets the screen once the screen exists.
		screen = new SmoothingModelSpecificationScreen(modelContext,
				smoothingSpecCard);
		if (smoothingSpecCard != null)
			smoothingSpecCard.setSmoothingScreen(screen);

		// This is the single cell at 0,0 with weight 1.0 both ways, BOTH fill and no insets, so
		// the screen takes all of the panel's space.
		GridBag.addTo(this, screen.getViewComponent(), 0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0));

	}

	@Override
	public void close() {
		// Closing goes through the screen, which wraps the card.
		screen.close();

	}

	public static void main(String[] args) throws Exception {
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		// A project context with no project behind it: a new exponential smoothing specification of a monthly series.
		ModelContext context = new DefaultProjectContext(null) {
			public int getSeasonalLength() {
				return 12;
			}
			public String getSystemSelectioncriteria() {
				return "MAPE";
			}
		};
		context.setModelSpecification(ModelSpecificationFactory.createInstance().createESMModelSpecification());
		new SmoothingModelSpecPanel(_rb.getString(
				"ARIMAModelSpecDialog.dialog.new.title.txt"), context);
	}
}

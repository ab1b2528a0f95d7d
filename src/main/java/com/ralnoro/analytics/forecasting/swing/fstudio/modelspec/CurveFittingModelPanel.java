package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.curvefitting.CurvefittingCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.curvefitting.models.CurvefittingCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * This class defines the panel for the Curve Fitting model. It uses the
 * CurveFittingCard defined for the Curve Fitting data model
 *
 */
class CurveFittingModelPanel extends BaseModelSpecPanel {

	/** The curve fitting card. */
	private CurvefittingCard curvefittingCard;

	/**
	 * Constructor Creates a new instance of CurveFittingModelPanel
	 *
	 */
	public CurveFittingModelPanel(String title, ModelContext modelContext) {

		// The card is built from a model bound to the given context.
		CurvefittingCardModel curvefittingCardModel = new CurvefittingCardModel(modelContext);
		curvefittingCard = new CurvefittingCard(curvefittingCardModel);

		JPanel contentPane = curvefittingCard.getCurvefittingView();

		// Weights of 1.0 with BOTH fill let the card's view take up all of this panel as it
		// resizes.
		GridBag.addTo(this, contentPane, 0, 0, 1, 1, 1.0, 1.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0));
	}

	/**
	 * Empty entry point.
	 *
	 * @param args
	 *            the args
	 */
	public static void main(String args[]) {
	}

	/**
	 * Closes the curve fitting card.
	 *
	 */
	@Override
	public void close() {
		// Closing this panel also closes the card it wraps.
		curvefittingCard.close();
	}

}

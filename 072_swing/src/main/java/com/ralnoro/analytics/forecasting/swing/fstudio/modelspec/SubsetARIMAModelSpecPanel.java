/*
 * Provides the subset ARIMA specification panel. It reuses the layout and state of
 * ARIMAModelSpecPanel and overrides getCards. That override builds six cards, each backed by its
 * own card model over the shared modelContext. The constructor links the subset specification card
 * to the inherited modelSpecScreen whenever that card already exists.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.views.CardViewable;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.EstimationCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.EventCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.IndependentVariableCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.OutlierVariableCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.PreDefinedVariableCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.SubsetARIMASpecCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.EstimationCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.EventCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.IndependentVariableCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.OutlierVariableCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.PreDefinedVariableCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.arima.models.SubsetARIMASpecCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;

import java.util.ResourceBundle;

/**
 * This class is the graphical interface associated with the Subset ARIMA
 * Forecast
 * 
 * It has a graphical interface which enables the user to select the
 * relevant parameters required for forecasting.
 */

class SubsetARIMAModelSpecPanel extends ARIMAModelSpecPanel {
	/**
	 * Loaded once, when the first panel is built, and shared by all instances.
	 */
	private static ResourceBundle _rb;
	private SubsetARIMASpecCard subsetARIMASpecCard;

	public SubsetARIMAModelSpecPanel(String title, ModelContext context) {
		super(title, context);

		// The card is non-null here only if getCards already ran inside super(...). The field has
		// no initializer, so Java does not reset it after the superclass constructor returns.
		if (subsetARIMASpecCard != null) {
			subsetARIMASpecCard.setScreen(modelSpecScreen);
		}
		if (_rb == null) {
			_rb = ResourceBundle
					.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");
		}

	}

	/**
	 * Each call builds new models and cards. It replaces the inherited card fields and eventModel,
	 * so earlier cards are no longer referenced by these fields.
	 */
	@Override
	public CardViewable[] getCards() {
		SubsetARIMASpecCardModel specCardModel = new SubsetARIMASpecCardModel(
				modelContext);
		IndependentVariableCardModel independentModel = new IndependentVariableCardModel(
				modelContext);
		PreDefinedVariableCardModel preDefinedModel = new PreDefinedVariableCardModel(
				modelContext);
		OutlierVariableCardModel outlierModel = new OutlierVariableCardModel(
				modelContext);
		// Assigned to an inherited field, unlike the other five models, which are locals, so it
		// stays reachable after this method returns.
		eventModel = new EventCardModel(modelContext);

		EstimationCardModel estimationModel = new EstimationCardModel(
				modelContext);

		// Only subsetARIMASpecCard is declared in this class; the other card fields are inherited.
		subsetARIMASpecCard = new SubsetARIMASpecCard(specCardModel);
		independentVariableCard = new IndependentVariableCard(independentModel);

		preDefinedVariableCard = new PreDefinedVariableCard(preDefinedModel);
		outlierVariableCard = new OutlierVariableCard(outlierModel);
		eventCard = new EventCard(eventModel);

		// The estimation card is built inline and is referenced only from this array.
		CardViewable[] cards = { subsetARIMASpecCard, independentVariableCard,
				preDefinedVariableCard, outlierVariableCard, eventCard,
				new EstimationCard(estimationModel) };

		return cards;
	}
}

/*
 * Builds the subset ARIMA variant of the model specification panel: getCards creates one model per
 * card from the shared model context, wraps each model in its card, and returns the six cards in a
 * fixed order. The spec, independent, predefined, outlier and event cards are kept in fields so
 * later calls can reach them. updateContext forwards a user context to the event card and its
 * model, so it relies on getCards having run first.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.client.api.UserContext;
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

class SubsetARIMAModelSpecPanel extends ARIMAModelSpecPanel {
	private SubsetARIMASpecCard subsetARIMASpecCard;

	private static ResourceBundle _rb;

	public SubsetARIMAModelSpecPanel(String modelCard, ModelContext modelContext) {
		super(modelCard, modelContext);
		// subsetARIMASpecCard is assigned only in getCards, so it is non-null here only if
		// getCards ran during the superclass constructor; otherwise no screen is set on it.
		if (subsetARIMASpecCard != null) {
			subsetARIMASpecCard.setScreen(modelSpecScreen);
		}

		// The bundle is static, so the first instance loads it and every later instance reuses it.
		if (_rb == null) {
			_rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");
		}

	}

	/**
	 * Each call builds new models and cards and replaces the stored ones, so card references taken
	 * from an earlier call no longer match the fields.
	 */
	@Override
	public CardViewable[] getCards() {
		SubsetARIMASpecCardModel arimaSpecCardModel = new SubsetARIMASpecCardModel(modelContext);
		IndependentVariableCardModel independentVariableCardModel = new IndependentVariableCardModel(
				modelContext);
		PreDefinedVariableCardModel preDefinedVariableCardModel = new PreDefinedVariableCardModel(
				modelContext);
		OutlierVariableCardModel outlierVariableCardModel = new OutlierVariableCardModel(
				modelContext);
		// Unlike the other models, this one is stored in a field because updateContext must reach
		// the same event model that the event card shows.
		eventModel = new EventCardModel(modelContext);
		EstimationCardModel estimationCardModel = new EstimationCardModel(modelContext);

		subsetARIMASpecCard = new SubsetARIMASpecCard(arimaSpecCardModel);
		independentVariableCard = new IndependentVariableCard(independentVariableCardModel);
		preDefinedVariableCard = new PreDefinedVariableCard(preDefinedVariableCardModel);
		outlierVariableCard = new OutlierVariableCard(outlierVariableCardModel);
		eventCard = new EventCard(eventModel);
		// Kept local, since nothing else in this class uses the estimation card after it is
		// returned.
		EstimationCard estimationCard = new EstimationCard(estimationCardModel);
		CardViewable[] cards = { subsetARIMASpecCard, independentVariableCard,
				preDefinedVariableCard, outlierVariableCard, eventCard, estimationCard };
		return cards;
	}

	/**
	 * Passes the user context to the event card and its model
	 */
	@Override
	public void updateContext(UserContext context) {
		// Both calls use fields set by getCards, which must have run before this method.
		eventCard.updateCard(context);
		eventModel.updateUserContext(context);
	}

}

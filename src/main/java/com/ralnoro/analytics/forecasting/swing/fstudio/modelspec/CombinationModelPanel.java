/*
 * Shows the editor for a combination model. It builds a card model from the context, all
 * non-combined model names and the names to include, wraps it in a CombinationModelCard, and fills
 * itself with that card's view. close passes straight on to the card.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.CombinationModelCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.models.CombinationCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JPanel;

public class CombinationModelPanel extends BaseModelSpecPanel
{
	private CombinationModelCard combinationModelCard;

	public CombinationModelPanel(String title, ModelContext modelContext, String[] allNoncombiedModelinMSL, String[] modelsToInclude)
	{
		// create the content pane
		CombinationCardModel combinationCardModel = new CombinationCardModel(modelContext, allNoncombiedModelinMSL, modelsToInclude);
		combinationModelCard = new CombinationModelCard(combinationCardModel);

		JPanel contentPane = combinationModelCard.getCombinationModelView();

		// The card's view takes the whole panel and stretches both ways with no insets.
		GridBag.addTo(this, contentPane, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0));
	}

	/**
	 * Close the internal resources used by the panel
	 */
	@Override
	public void close() {
		combinationModelCard.close();
	}

}

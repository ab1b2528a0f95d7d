/*
 * Wraps a moving average card in a panel: the card is built over a model made from the given
 * ModelContext, and the card's view is added as this panel's content.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.movingaverage.MovingAverageCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.movingaverage.models.MovingAverageModel;

import javax.swing.JPanel;

class MovingAverageModelPanel extends BaseModelSpecPanel
{
    private MovingAverageCard movingAverageCard;
    
    public MovingAverageModelPanel(ModelContext modelContext, String title)
    {
        MovingAverageModel movingAverageModel = new MovingAverageModel(modelContext);
        movingAverageCard = new MovingAverageCard(movingAverageModel);
        JPanel contentPane = movingAverageCard.getMovingAverageView();

        add(contentPane);
    }
    
    /**
     * Forwards close to the card, which owns the model and the view.
     */
    @Override
    public void close() {
        movingAverageCard.close();
    }
    
    public static void main(String[] args)
    {
    }
}

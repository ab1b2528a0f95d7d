/*
 * Options card for intermittent-demand models that accepts a SmoothingIDMCardModel and otherwise
 * reuses SmoothingOptionsCard.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand;

import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.SmoothingIDMCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing.SmoothingOptionsCard;

public class IDMOptionsCard extends SmoothingOptionsCard {
    
    public IDMOptionsCard(SmoothingIDMCardModel model) {
        super(model);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing.SmoothingOptionsCard#initValues()
     */
    @Override
    protected void initValues() {
        // Only delegates, so initialisation is exactly that of the superclass.
        super.initValues();
    }
}

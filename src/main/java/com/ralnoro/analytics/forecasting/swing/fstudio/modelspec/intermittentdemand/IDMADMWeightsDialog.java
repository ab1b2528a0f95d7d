/*
 * Weights dialog for intermittent-demand smoothing cards. It passes its owner, title, modality and
 * model unchanged to SmoothingWeightsDialog and only decides which initialisation steps run.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand;

import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.SmoothingIDMCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing.SmoothingWeightsDialog;

import java.awt.HeadlessException;

import javax.swing.JDialog;

public class IDMADMWeightsDialog extends SmoothingWeightsDialog {

    public IDMADMWeightsDialog(JDialog owner, String title, boolean modal, SmoothingIDMCardModel model)
            throws HeadlessException {
        super(owner, title, modal, model);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing.SmoothingWeightsDialog#initValues()
     */
    @Override
    protected void initValues() {
        // Calls the seven init helpers in this fixed order, from initLevel through initStability.
        initLevel();
        initTrend();
        initDamping();
        initSeason();
        initWeight();
        initNoEst();
        initStability();
    }
}

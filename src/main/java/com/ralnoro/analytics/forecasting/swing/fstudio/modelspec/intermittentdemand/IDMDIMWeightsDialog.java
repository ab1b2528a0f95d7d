/*
 * Weights dialog opened by the DIM card; it adds nothing and keeps the initialisation order
 * inherited from IDMADMWeightsDialog.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand;

import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.SmoothingIDMCardModel;

import java.awt.HeadlessException;

import javax.swing.JDialog;

/**
 * Weights dialog for the DIM intermittent demand model
 * 
 */
public class IDMDIMWeightsDialog extends IDMADMWeightsDialog {

    public IDMDIMWeightsDialog(JDialog owner, String title, boolean modal, SmoothingIDMCardModel model)
            throws HeadlessException {
        super(owner, title, modal, model);
    }
   
}

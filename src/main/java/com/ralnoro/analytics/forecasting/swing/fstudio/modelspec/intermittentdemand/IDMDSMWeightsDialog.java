/*
 * Weights dialog opened by the DSM card; it adds nothing to IDMADMWeightsDialog and inherits its
 * init order.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand;

import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.SmoothingIDMCardModel;

import java.awt.HeadlessException;

import javax.swing.JDialog;

public class IDMDSMWeightsDialog extends IDMADMWeightsDialog {
    
    public IDMDSMWeightsDialog(JDialog owner, String title, boolean modal, SmoothingIDMCardModel model)
            throws HeadlessException {
        super(owner, title, modal, model);
    }
   
}

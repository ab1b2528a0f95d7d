/*
 * Provides the card for the DSM variant. It keeps all controls and enablement rules of
 * IDMADMSpecCard and only opens an IDMDSMWeightsDialog titled from its own key.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand;

import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.SmoothingIDMCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import javax.swing.JDialog;

public class IDMDSMSpecCard  extends IDMADMSpecCard {

    public IDMDSMSpecCard(SmoothingIDMCardModel model) {
        super(model);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand.IDMADMSpecCard#showWeightsDialog()
     */
    @Override
    protected void showWeightsDialog() {
        // The owner must be a JDialog ancestor for the cast to succeed; the modal dialog blocks in
        // show() until closed.
        String title = rb.getString("IDMDSMSpecCard.title.txt"); // $NON-NLS-1$
        IDMDSMWeightsDialog dialog = new IDMDSMWeightsDialog( (JDialog) SwingUtil.getWindowAncestor(this), title, true,
                getModelInst());
        dialog.setLocationRelativeTo((JDialog) SwingUtil.getWindowAncestor(this));
        dialog.show();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing.SmoothingSpecCard#setCardInfo()
     */
    @Override
    public void setCardInfo() {
        // Stores through the superclass only when every checked control is enabled, otherwise
        // removes the component from the model.
        if (isCardEnabled()) {
            super.setCardInfo();
        } else {
            model.removeComponent();
        }
    }
}

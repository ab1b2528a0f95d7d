/*
 * Provides the card for the DIM variant. It inherits every control and enablement rule from
 * IDMADMSpecCard and differs only in opening an IDMDIMWeightsDialog titled from its own key.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand;

import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.SmoothingIDMCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import javax.swing.JDialog;

/**
 * Spec card for the DIM intermittent demand model
 * 
 * 
 */
public class IDMDIMSpecCard extends IDMADMSpecCard {
    
    public IDMDIMSpecCard(SmoothingIDMCardModel model) {
        super(model);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand.IDMADMSpecCard#showWeightsDialog()
     */
    @Override
    protected void showWeightsDialog() {
        // Same flow as the parent: a modal dialog owned by the enclosing JDialog, with its title
        // taken from the shared static bundle.
        String title = rb.getString("IDMDIMSpecCard.title.txt"); // $NON-NLS-1$
        IDMDIMWeightsDialog dialog = new IDMDIMWeightsDialog( (JDialog) SwingUtil.getWindowAncestor(this), title, true,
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
        // Repeats the parent's rule: the superclass stores the values only when isCardEnabled() is
        // true, otherwise the component is removed from the model.
        if (isCardEnabled()) {
            super.setCardInfo();
        } else {
            model.removeComponent();
        }
    }
    
}

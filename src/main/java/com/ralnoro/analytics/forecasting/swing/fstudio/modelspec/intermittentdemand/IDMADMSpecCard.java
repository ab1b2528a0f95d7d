/*
 * Specializes the smoothing settings card for intermittent-demand models, adding a weights dialog
 * and a rule that drops the card's component when the card is disabled. setDisableEnableComps
 * switches the controls together, with extra rules for the transformation combo and Box-Cox
 * spinner that depend on the model type and series positivity. isCardEnabled reads those same
 * controls back. setCardInfo then uses it to choose between saving through the superclass and
 * calling removeComponent on the model.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.SmoothingIDMCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand.models.IDMDIMSpecCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing.SmoothingSpecCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ComboPair;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.util.ResourceBundle;

import javax.swing.JDialog;

public class IDMADMSpecCard extends SmoothingSpecCard {

    protected static ResourceBundle rb =
        ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand.resources");

    /**
     * Held as SmoothingIDMCardModel, the type that supplies removeComponent and isSeriesPositive
     * in this card.
     */
    protected SmoothingIDMCardModel model;

    public IDMADMSpecCard(SmoothingIDMCardModel model) {
        super(model);
        this.model = model;
    }

    @Override
    protected void initValues() {
        this.initTransform();
        this.initMethod();
        this.initSelectionCriteria();
        this.initForecast();
        this.intiRestrictWeightSelection();
    }

    @Override
    protected void showWeightsDialog () {   
        String title = rb.getString("IDMADMSpecCard.title.txt");
        // The third argument makes the dialog modal, so showing it blocks until it closes. The
        // casts assume the card's window ancestor is a JDialog.
        IDMADMWeightsDialog win = new IDMADMWeightsDialog((JDialog)SwingUtil.getWindowAncestor(this), title, true, getModelInst());

        //to put into middle of the parent window:
        win.setLocationRelativeTo((JDialog)SwingUtil.getWindowAncestor(this));
        win.show();
    }

    @Override
    public void setCardInfo() {

        // Check for removal of card.  Condition is any component disabled.
        if(isCardEnabled()) {
            super.setCardInfo();
        } else {
            // A disabled card is removed from the model instead of being saved.
            model.removeComponent();
        }        
}

    protected boolean isCardEnabled() {
        boolean ret = false;

        // All seven controls must be enabled, so one disabled control makes the whole card count
        // as disabled; btn_EditWeights is not part of this check.
        if(
            lbl_dependantTransformation.isEnabled() &&
            lbl_Method.isEnabled() &&
            lbl_Selection_Criterion.isEnabled() &&
            lbl_Forecast.isEnabled() &&
            rad_Restrict.isEnabled() &&
            rad_DoNotRestrict.isEnabled() &&
            rad_SpecifyWeights.isEnabled()
           ) ret = true;

        return ret;
    }

    protected void setDisableEnableComps(boolean enable) {

        lbl_dependantTransformation.setEnabled(enable);
        // isSeriesPositive may throw ForecastingException, which is printed. The rest of this
        // block, including the Box-Cox updates, is then skipped, while the controls below are
        // still switched.
        try {
            if (enable) {
                // IDMDIMSpecCardModel always allows a transformation; others only for a positive series
               if (model instanceof IDMDIMSpecCardModel) {
                 cbo_dependantTransformation.setEnabled(true);}
               else { cbo_dependantTransformation.setEnabled(model.isSeriesPositive()); 
           }
            } else {
              cbo_dependantTransformation.setEnabled(false);
            }
            // The Box-Cox label and spinner are enabled only when the transformation combo is
            // enabled and its selected internal name is BOXCOX. For example, a non-IDMDIM model
            // with a non-positive series gets a disabled combo, so both Box-Cox controls are
            // disabled as well.
            if (cbo_dependantTransformation.isEnabled()) {
                // The cast and the getInternalName call assume the combo has a selected ComboPair.
                ComboPair cp = (ComboPair)cbo_dependantTransformation.getSelectedItem();
                String internalName = cp.getInternalName();
                if (internalName.equals("BOXCOX")) {
                    lbl_boxcoxTransformation.setEnabled(true);
                    spnr_boxcoxTransformation.setEnabled(true);
              } else {
                    lbl_boxcoxTransformation.setEnabled(false);
                    spnr_boxcoxTransformation.setEnabled(false);
              }
            } else {
                lbl_boxcoxTransformation.setEnabled(false);
                spnr_boxcoxTransformation.setEnabled(false);
        }
        } catch (ForecastingException e) {
            e.printStackTrace();
          }

        lbl_Method.setEnabled(enable);
        cbo_Method.setEnabled(enable);
        lbl_Selection_Criterion.setEnabled(enable);
        // Disabling forces the selection-criterion combo off, while enabling hands its state to
        // tranformationChanged instead of setting it directly.
        if(!enable) {
            cbo_Selection_Criterion.setEnabled(enable);
        } else {
            tranformationChanged();
        }
        lbl_Forecast.setEnabled(enable);
        // Handled the same way as the selection criterion, with forecastChanged deciding the
        // combo's state on enable.
        if(!enable) {
            cbo_Forecast.setEnabled(enable);
        } else {
            forecastChanged();
        }
        rad_Restrict.setEnabled(enable);
        rad_DoNotRestrict.setEnabled(enable);
        rad_SpecifyWeights.setEnabled(enable);
        btn_EditWeights.setEnabled(enable);
        // btn_EditWeights was just set to true unconditionally, so on enable setEnabledEditButton
        // recomputes its state.
        if(enable) {
            setEnabledEditButton();
        }
    }

}

/*
 * Drives the options card for the ADM intermittent-demand smoothing model and serves as the base
 * for the DIM and DSM cards. initValues fills the transformation, method, selection, forecast and
 * weight-restriction controls. setDisableEnableComps switches those controls on or off as a group.
 * isCardEnabled reads the labels and radio buttons back, so setCardInfo either lets the superclass
 * store the card's values or removes the component from the model.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.SmoothingIDMCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand.models.IDMDIMSpecCardModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing.SmoothingSpecCard;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ComboPair;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.util.ResourceBundle;

import javax.swing.JDialog;

public class IDMADMSpecCard extends SmoothingSpecCard {
    
    /**
     * Static and protected, so the DIM and DSM subclasses look up their own dialog title keys in
     * this same bundle.
     */
    protected static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.intermittentdemand.resources");
    /**
     * Kept with its SmoothingIDMCardModel type because removeComponent and isSeriesPositive are
     * called on it below.
     */
    protected SmoothingIDMCardModel model;
    
    public IDMADMSpecCard(SmoothingIDMCardModel model) {
        super(model);
        this.model = model;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing.SmoothingSpecCard#initValues()
     */
    @Override
    protected void initValues() {
        initTransform();
        initMethod();
        initSelectionCriteria();
        initForecast();
        intiRestrictWeightSelection();
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.smoothing.SmoothingSpecCard#showWeightsDialog()
     */
    @Override
    protected void showWeightsDialog() {
        // The owner is the window ancestor cast to JDialog, so the card must sit inside a JDialog
        // or the cast throws ClassCastException; the dialog is modal, so show() blocks until it
        // closes.
        String title = rb.getString("IDMADMSpecCard.title.txt"); // $NON-NLS-1$
        IDMADMWeightsDialog dialog = new IDMADMWeightsDialog( (JDialog) SwingUtil.getWindowAncestor(this), title, true,
                getModelInst());
        dialog.setLocationRelativeTo((JDialog) SwingUtil.getWindowAncestor(this));
        dialog.show();
    }
    
    @Override
    public void setCardInfo() {
        // If any of the seven checked controls is disabled, for example after
        // setDisableEnableComps(false), nothing is stored and the component is removed from the
        // model instead.
        if (isCardEnabled()) {
            super.setCardInfo();
        } else {
            model.removeComponent();
        }
    }
    
    protected void setDisableEnableComps(boolean flag) {
        // Only the label follows flag directly; the combo's state depends on the model type and on
        // the series, as decided below.
        lbl_dependantTransformation.setEnabled(flag);
        
        try {
            if (flag) {
                // DIM models can always choose a transformation when the card is enabled; other
                // models get the combo only if isSeriesPositive() returns true.
                if (model instanceof IDMDIMSpecCardModel) {
                    cbo_dependantTransformation.setEnabled(true);
                } else {
                    cbo_dependantTransformation.setEnabled(model.isSeriesPositive());
                }
            } else {
                cbo_dependantTransformation.setEnabled(false);
            }
            // The Box-Cox label and spinner follow the combo: they are enabled only when the combo
            // is enabled and the selected ComboPair's internal name is exactly BOXCOX, so a
            // disabled combo always disables them.
            if (cbo_dependantTransformation.isEnabled()) {
                ComboPair selectedItem = (ComboPair) cbo_dependantTransformation.getSelectedItem();
                String internalName = selectedItem.getInternalName();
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
            // If isSeriesPositive throws, the rest of the try block is skipped, so the combo and
            // the Box-Cox controls keep their previous enabled state while the method carries on
            // with the other controls.
            e.printStackTrace();
        }
        
        lbl_Method.setEnabled(flag);
        cbo_Method.setEnabled(flag);
        lbl_Selection_Criterion.setEnabled(flag);
        // Disabling switches the combo off directly, while enabling calls tranformationChanged()
        // instead of turning the combo on here.
        if (!flag) {
            cbo_Selection_Criterion.setEnabled(flag);
        } else {
            tranformationChanged();
        }
        
        lbl_Forecast.setEnabled(flag);
        // Same pattern as the selection criterion: the combo is switched off directly, and
        // enabling goes through forecastChanged().
        if (!flag) {
            cbo_Forecast.setEnabled(flag);
        } else {
            forecastChanged();
        }
        
        rad_Restrict.setEnabled(flag);
        rad_DoNotRestrict.setEnabled(flag);
        rad_SpecifyWeights.setEnabled(flag);
        btn_EditWeights.setEnabled(flag);
        // Runs after btn_EditWeights was enabled above, so setEnabledEditButton() has the last
        // word on that button whenever the card is enabled.
        if (flag) {
            setEnabledEditButton();
        }
    }
    
    /**
     * Returns true only when all seven labels and radio buttons are enabled; the combos and
     * btn_EditWeights are not consulted, so one disabled control here makes setCardInfo remove the
     * component.
     */
    protected boolean isCardEnabled() {
        boolean flag = false;
        
        if (lbl_dependantTransformation.isEnabled() && lbl_Method.isEnabled() && lbl_Selection_Criterion.isEnabled()
                && lbl_Forecast.isEnabled() && rad_Restrict.isEnabled() && rad_DoNotRestrict.isEnabled()
                && rad_SpecifyWeights.isEnabled()) {
            
            flag =  true;
        }
        return flag;
    }
}

package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.fitwizard;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.EquationPanel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class FormulaWPage extends FitWBasePage
{
    //GUI Elements
    private JPanel _panel = null;
    private EquationPanel _equationPanel = null;
    //Indicates if we are creating a model from an existing primer model version or not
    //  By default, we are creating an entirely new model from scratch if this is not
    //  set to true
    private boolean _primerModelSupplied = false;


    /**
     * Create the page
     * @param primerModelSupplied true if an existing model is used as the starting point
     */
    public FormulaWPage(boolean primerModelSupplied)
    {
        super();   
        _primerModelSupplied = primerModelSupplied;
    }

    /**
     * The wizard LAF will use the title set here as the step label in
     * the list of titles.
     * @return
     */
    public String getStepTitle()
    {
        // The title wording depends on whether a primer model was supplied. Both keys take the
        // step number as an argument.
        String msgKey = null;
        if (_primerModelSupplied)
            msgKey = FitWizardKeys.FORM_EXIST_STEP;
        else
            msgKey = FitWizardKeys.FORM_NEW_STEP;

        Integer i = new Integer(getStepNumber());
        return ResourceManager.getString(msgKey, new Object[]{i});           
    }


    /**
     * Get the help key for this page.
     * @return
     */
    public String getHelpKey()
    {
        return "FitWizard.FormulaWPage";
    }
    
    
    /**
     * This method can be called to obtain the visuals to be
     * added to the panel for this step in the wizard.
     */
    public JPanel getPanel()
    {
        if (_panel != null)
            return _panel;

        _panel = new JPanel(new BorderLayout());
        _panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
      
        _equationPanel = new EquationPanel();
  
       _panel.add(BorderLayout.CENTER, _equationPanel);
        // Applies a model that was set before the panel existed.
        if (_entity != null) {
            _equationPanel.setSasCodeSummary(_entity);
        }
 
        return _panel;
    }


    public boolean enableNext()
    {
        // True once getPanel has created the equation panel.
        return _equationPanel != null ? true : false;
    }
    
    public boolean validateBeforeNext()
    {
        return _equationPanel != null ? true : false;

    }
    
    public boolean enableFinish()
    {
        return true;
    }
    
    public boolean validateBeforeFinish()
    {    
        return true;
    }
    
    public void setSasCodeSummary(ETSModelSummary target)
    {
        // The panel is built before the new model is stored. On a first call, getPanel sees the
        // old model, so the new target is passed to the panel explicitly below. A null target is
        // passed on as well.
        if (_equationPanel == null)
            getPanel();
        //store the data model and listen for its changes
        super.setSasCodeSummary(target);
        //Send the pointer to our base data model into the panels
        if (_equationPanel != null) 
        {
            _equationPanel.setSasCodeSummary(target);
        }
     }
}

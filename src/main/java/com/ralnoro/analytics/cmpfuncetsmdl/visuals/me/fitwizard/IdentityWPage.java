package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.fitwizard;

import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.visuals.IdentityPanel;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.IdentityPanelModel;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Wizard page for the model's name and location. It can never finish the wizard.
 */
public class IdentityWPage extends FitWBasePage
{
    //Original summary, handed to the identity panel for comparison
    //when checking the input
    private ETSModelSummary _original = null;

    //GUI Elements
    private JPanel _panel = null;
    private IdentityPanel _idPanel = null;
  
    static {
        ResourceManager.loadBundle(com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.fitwizard.FitWizardKeys.class);
    }
    
    /**
    * Constructor
    * 
    */
    public IdentityWPage()
    {
        super();   
    }
    
    /**
     * The wizard LAF will use the title, set here, as the step label in
     * the list of titles.
     * @return
     */
    public String getStepTitle()
    {
        Integer i = new Integer(getStepNumber());
        return ResourceManager.getString(FitWizardKeys.ID_STEP, new Object[]{i});                  
    }
    
    
    /**
     * Get the help key for this page.
     * @return
     */
    public String getHelpKey()
    {
        return "FitWizard.IdentityWPage";
    }
    
    
    /**
     * This method can be called to obtain the visuals to be
     * added to the panel for this step in the wizard.
     */
    public JPanel getPanel()
    {
        if (_panel != null)
            return _panel;
        
        createComponents();
      
        // Applies values set before the panel existed.
        if (_original != null) {
            _idPanel.setOriginalSummary((ETSSasCodeSummary)_original);
        }
        if (_entity != null) {
             _idPanel.setSasCodeSummary((ETSSasCodeSummary)_entity);
        }
        //be sure the location can be changed
        _idPanel.setLocationEditable(true);

        return _panel;
    }

    
    private void createComponents()
    {
        _panel = new JPanel(new BorderLayout());
        _panel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        
        // An IdentityPanelModel is used wherever an IdentityPanel is expected.
        _idPanel = new IdentityPanelModel();        
        _panel.add(BorderLayout.NORTH, _idPanel);
    }    
    

    /**
     * This method returns true if this step of the wizard has 
     * enough information to proceed from it when the NEXT, 
     * FINISH  buttons need to set.
     * 
     * @return
     */
    public boolean enableNext()
    {
        if (_idPanel == null)
            return false;
        // Next stays disabled until the identity panel reports its required fields as filled.
        return _idPanel.requiredFieldsFilled();      
    }
    
    /**
     * This method does some last-minute error-checking on the values entered if 
     * next is pressed. This is just minimal input error checking. Used
     * for items like names of things.
     */
    public boolean validateBeforeNext()
    {
        if (_idPanel == null)
            return false;
        return _idPanel.validateInput(false);        
    }
    
    /**
     * This method returns true if this step of the wizard has 
     * enough information to proceed from it when the NEXT, 
     * FINISH and UPDATE buttons need set.
     * 
     * @return
     */
    public boolean enableFinish()
    {
        // Finish is never offered from this page.
        return false;
    }
    
    /**
     * This method does some last-minute error-checking on the values entered if 
     * finish is pressed. This is just minimal input error checking. Used 
     * for items like names of things.
     * @return
     */
    public boolean validateBeforeFinish()
    {    
        return false;
    }
   
    
    /**
     * Set the data model for this page to view: without firing any property
     * change events.
     * @param target
     */
    public void setSasCodeSummary(ETSModelSummary target)
    {
        super.setSasCodeSummary(target);
        if (_idPanel != null)
        {
            _idPanel.setSasCodeSummary((ETSSasCodeSummary)target);
            // Location editing is turned on again each time a model is set.
            _idPanel.setLocationEditable(true);
        }
    }


    /**
     * Set the 'original' member variable for this class's contents and pass it
     * on to the identity panel, creating the panel if needed.
     * @param original
     */
    public void setOriginalSummary(ETSModelSummary original) {
        _original = original;
        // Builds the components through getPanel, so the original can be supplied at
        // any time.
        if (_idPanel == null)
            getPanel();
        _idPanel.setOriginalSummary((ETSSasCodeSummary)_original);
    }
    
    /**
     * We need to check for changes in the name or location of the entity, so we know when to
     * change the buttons
     */
    protected void propertyChange(PropertyChangeEvent pce)
    {
        // Only these three property names refresh the buttons. They must match the names the model
        // fires.
        if (pce.getPropertyName().equals("Dataset Name") || 
            pce.getPropertyName().equals("Library Name") ||
            pce.getPropertyName().equals("Name"))
        {
            updateButtonState();
        }
    }
}

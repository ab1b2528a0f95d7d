package com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.fitwizard;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.data.VariableMetaData;
import com.ralnoro.analytics.cmpfuncetsmdl.datamodel.ETSModelDataModelManager;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.utils.mapping.FitMappingTab;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * Wizard page for the variable mapping. The dataset variables are reloaded whenever the model's
 * input data changes.
 */
public class VarMapWPage extends FitWBasePage
{
    //GUI Elements
    private JPanel _panel = null;
    private FitMappingTab _mappingTab = null;

    static
    {
        ResourceManager.loadBundle(FitWizardKeys.class);
    }

    public VarMapWPage()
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
        return ResourceManager.getString(FitWizardKeys.VARMAP_STEP, new Object[]{i});                      
    }

    
    /**
     * Get the help key for this page.
     * @return
     */
    public String getHelpKey()
    {
        return "FitWizard.VarMapWPage";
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
      
        _mappingTab = new FitMappingTab();
        
        _panel.add(BorderLayout.CENTER, _mappingTab);

        return _panel;
    }
    

    public boolean enableNext()
    {
        return _mappingTab != null ? true : false;
    }

    public boolean validateBeforeNext()
    {
        return _mappingTab != null ? true : false;    
    }

    public boolean enableFinish()
    {
        return true;
    }

    public boolean validateBeforeFinish()
    {    
        return true;
    }
   
    
    /**
     * Set the data model for this page to view: without firing any property
     * change events.
     * @param target
     */
    public void setSasCodeSummary(ETSModelSummary target)
    {
        // Builds the mapping tab before the model is stored. Unlike the other pages, getPanel does
        // not read _entity.
        if (_mappingTab == null)
            getPanel();
        
        super.setSasCodeSummary(target);
        
        if (_mappingTab != null) 
        {
             _mappingTab.setSasCodeSummary(target);
             //need to do this so the dataset variables are displayed 
             //from the beginning
             datasetChanged();
        }
    }
    
    
    /**
     * We need to check for changes in the input data of the entity, so we know when to
     * change the variable mapping table.
     */
    protected void propertyChange(PropertyChangeEvent pce)
    {
        // Only the "Data" property triggers a reload of the dataset variables.
        if (pce.getPropertyName().equals("Data")) {
          datasetChanged();
        }
    }
    
    /**
     * Splits the input data name at its first dot into library and dataset. For example,
     * "MYLIB.SALES" gives MYLIB and SALES, and "A.B.C" gives A and B.C. A name with no dot gets
     * library WORK.
     */
    private void datasetChanged() {
        if (_mappingTab == null)
            return;
        if (_entity == null)
            return;
        //recompute the library and dataset names, etc.
        String libName = null;
        String dsName = null;
        
        String inputDS = null;
        // Any exception is treated as "no input data".
        try { 
            inputDS = _entity.getInputData();
        } catch (Exception e) {
           //do nothing -- must not be set
        }
        // Without input data the mapping tab keeps whatever it showed before.
        if (inputDS == null)  // not set
            return;
       
        int index = inputDS.indexOf(".");
        if (index != -1) {
           libName = inputDS.substring(0, index);
           dsName = inputDS.substring(index + 1);
        } else {
            libName = "WORK";
            dsName = inputDS;
        }
        //Use the data from the meta data manager to populate the panel
        ETSModelDataModelManager dmm = (_entity != null) ? _entity.getETSModelDataModelManager()  : null;
        VariableMetaData[] variables = (dmm != null) ? dmm.getVariablesMetaData(libName, dsName, true)  : null;
        //Default to an empty list if there is no data model manager
        if (variables == null) 
            variables = new VariableMetaData[0];
        // With no data model manager, the tab gets the names and an empty variable list.
        _mappingTab.setDatasetData(libName, dsName, variables);
    }

}

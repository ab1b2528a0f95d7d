/*
 * Swing action that, when fired, creates a new combined model specification, gives it the
 * project's next unique name with a blank user name, and marks it as created by the studio. It
 * then passes that spec to a ModelEditorAction, together with the list view's candidate models (no
 * combination or external models) and its preselected names, and runs it to open the editor. The
 * project and unit holders arrive through setters after construction and must be set before the
 * action fires. A ForecastingException while building the spec clears the busy cursor and goes to
 * the application error handler first.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.actions;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecificationFactory;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.CombinedModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.ModelSelectionListView;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.actions.ModelEditorAction;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * This action initializes a combination model specification and uses a
 * "ModelEditorAction" to show the user the Combination model editor dialog.
 *
 */
public class CreateCombinedModelAction
    extends AbstractAction
{
    private ForecastableUnitHolder _unitHolder;
    private ForecastingProjectHolder _projectHolder;
    private FittedModelHolder _fittedModelHolder;
    private ModelSelectionListView _mslView;
    /**
     * Loaded once when the class initializes and shared by all instances; it supplies the error
     * dialog's title and text.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.resources");
	
    public CreateCombinedModelAction(Icon icon, ModelSelectionListView mslView)
    {
        super("Combine models", icon);
        // The action starts disabled, so it does nothing from the UI until other code enables it.
        setEnabled(false);
        _mslView = mslView;
    }

    // Expose the holder associated with this action
    public FittedModelHolder getFittedModel() {
        return _fittedModelHolder;
    }
    
    // Expose the holder associated with this action
    public void setFittedModel(FittedModelHolder model) {
        _fittedModelHolder = model;
    }

    public void actionPerformed(java.awt.event.ActionEvent e)
 {
        showNewModelDialog(e);
    }

     /**
      * Returns null instead of throwing when the factory cannot be created, so any caller must
      * check for null.
      */
     private ModelSpecificationFactory createModelSpecificationFactory() {
        ModelSpecificationFactory modelSpecFactory = null;
        
        try {
            modelSpecFactory = ModelSpecificationFactory.createInstance();
       } catch (ForecastingException fe) {
       }
        return modelSpecFactory;
    }
    
    
    private void showNewModelDialog(ActionEvent ae)
    {
        try {
            // The busy cursor covers only spec creation and naming.
            BusyStateIndicator.setCursorBusy(true);

            // Create a new combined model specification...            
            CombinedModelSpecification combinedSpec = 
                             ModelSpecificationFactory.createInstance().createCombinedModelSpecification();
            setNextUniqueModelName(combinedSpec);
            // Runs after the unique name is assigned, so only the user-visible name is blanked.
            combinedSpec.setUserName(""); // Assure that the editor shows a blank name.
            combinedSpec.setCreatedByForecastStudio();
            
            // Set the ModelSpec to the ModelEditorAction..and that action will do the rest...
            ModelEditorAction modelEditorAction =
                new ModelEditorAction(combinedSpec,
                		_mslView.getAllNonCombinationNonExternalModelinMSL(),
                		_mslView.getSelectedModelNamesToCombine(),  
                      _projectHolder, _unitHolder, false);
            // Cleared before the editor opens, so the dialog is not shown with a busy cursor.
            BusyStateIndicator.setCursorBusy(false);
            // Pop up the editor window and wait for user inputs
            modelEditorAction.actionPerformed(ae);
        }
        catch (ForecastingException e) {
            // Also cleared on the failure path, so a ForecastingException does not leave the
            // cursor busy.
            BusyStateIndicator.setCursorBusy(false);

              // A generic dialog is shown only when the central handler returns false for this
              // exception.
              if (!ApplicationErrorHandler.handleException(e)) {
                GenericOptionPane.showErrorDialog(
                    rb.getString("CombinationModelAction.errorDetails2.txt"), 
                    rb.getString("CombinationModelAction.errorTitle.txt"), 
                    e);
            }
        }
    }

    private void setNextUniqueModelName(ModelSpecification modelSpec) 
        throws ModelsRepositoryException, ForecastingException
    {
        // Needs setProjectHolder to have been called first, otherwise this throws a
        // NullPointerException.
        _projectHolder.getModelsRepositoryHolder().assignNextUniqueName(modelSpec);
    }

    public void setProjectHolder(ForecastingProjectHolder projectHolder)
    {
        _projectHolder = projectHolder;
    }

    public void setUnitHolder(ForecastableUnitHolder unitHolder)
    {
        _unitHolder = unitHolder;
    }

   
}

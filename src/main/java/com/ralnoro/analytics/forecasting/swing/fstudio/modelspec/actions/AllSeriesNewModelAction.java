/*
 * Adds a model for all series: a Swing action shows a NewModelOptionScreen and either copies an
 * existing model specification or creates a new one of the chosen type, then opens it in a
 * ModelEditorAction flagged for all series. For an existing model, the project's specifications
 * are loaded into a list screen, and the single chosen one is copied under a fresh name and
 * opened. For a new model, a ModelSpecificationFactory builds the spec, the models repository
 * assigns its name, and the editor opens on it. processEvent keeps the project holder and the
 * selected unit holder current, and every editor this action opens shares both of them. The busy
 * cursor is turned on around repository work and is reset in finally blocks.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.actions;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelSpecificationFactory;
import com.ralnoro.analytics.forecasting.client.api.modelspec.ModelsRepositoryException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.CurveFitSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ESMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.IDMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.MovingAverageSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.MultipleRegressionSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.RandomWalkSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.SubsetArimaModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.UCMModelSpecification;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ReceiverAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.DefaultProjectEventHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.NoAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelsRepositoryHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.ModelRepositoryHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.NewModelOptionScreen;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.SelectModelFromListScreen;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Action that adds a model for all series. When performed, the
 * NewModelOptionScreen pops up. The user has the choice to
 * select an existing model or create a new model of one of the supported
 * types.
 * <p>
 * Core SAS Forecasting for Swing classes used:
 * <ul>
 * <li>Class ModelSpecificationFactory
 * <li>Class ForecastingProjectHolder
 * </ul>
 * </p> 
 */
public class AllSeriesNewModelAction extends AbstractAction  
                                     implements ReceiverAction {

  /**
   * Project whose models repository is read and named against. Each event with ID 0 replaces it.
   * Until a constructor or event sets it, it stays null, yet every action path dereferences it.
   */
  private ForecastingProjectHolder _projectHolder = null;
  
  /**
   * Rebuilt each time the user picks an existing model, so the list screen always sees a freshly
   * initialised specification map.
   */
  private ModelRepositoryHelper    _modelRepoHelper = null;
  
  private ModalViewAction modalViewAction = null;
  
  /**
   * Unit holder from the latest hierarchy selection, handed to every editor this action opens. It
   * stays null until such an event arrives, and it keeps its old value if the lookup fails.
   */
  private ForecastableUnitHolder _currentUnitHolder = null;
  
  /**
   * Appended to the original model name before a counter is added, so "ESM" becomes a base of
   * "ESMCOPY".
   */
  private static String copySufix = "COPY" ;
  
  /**
   * Loaded when the class is initialised, so a missing bundle makes class initialisation fail with
   * a MissingResourceException.
   */
  private static ResourceBundle rb = ResourceBundle
  .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources"); 
  
  /**
   * Leaves the project holder null; it must come from a project event before the action runs.
   */
  public AllSeriesNewModelAction(){
    setEnabled(false);
  }

  /**
   * Creates a new object.
   * @param projectHolder  an instance of ForecastingProjectHolder
   */
  public AllSeriesNewModelAction( final ForecastingProjectHolder projectHolder ) {
    _projectHolder = projectHolder;
    // Both constructors start the action disabled.
    setEnabled(false);
  }
  
  
  /**
   * When the new model option action is performed, a dialog pops up in order
   * to give the user the choice to load an existing model or to create a new
   * one that is of one of the supported model specification types.
   *
   */
  public void actionPerformed( ActionEvent ae ) {
    // launch the model type selection screen

    NewModelOptionScreen newModelOptionScreen =
      new NewModelOptionScreen( _projectHolder, 
                                "fsapp_addmodel",
                                10001 );
    
    // The dialog's parent is the window that contains the component that fired the event.
    Frame parent = (Frame) SwingUtil.getWindowAncestor( (Component) ae.getSource() );
    newModelOptionScreen.setParent(parent);
    // A null result means no choice; it reaches the else branch and does nothing.
    NewModelOptionScreen.ModelType selectedModelType = newModelOptionScreen.select();
    
    // respond to user selection ...
    
    if ( selectedModelType == NewModelOptionScreen.ModelType.EXISTING_MODEL ) {
      
      // The busy cursor covers the repository load and is switched off before the list screen is
      // shown for user input.
      BusyStateIndicator.setCursorBusy(true);
      
      _modelRepoHelper = new ModelRepositoryHelper(_projectHolder) ;
      // The map must be filled before the helper is passed to the list screen, which presents its
      // contents.
      _modelRepoHelper.initModelSpecMap() ; // initialize map of model specifications
      
      SelectModelFromListScreen selectModelFromListScreen = 
        new SelectModelFromListScreen( _projectHolder, 
                                       _modelRepoHelper,
                                       2,
                                       2 );
      BusyStateIndicator.setCursorBusy(false);
      
      selectModelFromListScreen.setParent(parent);
      ArrayList modelSpecList = selectModelFromListScreen.selectedList();
      
      // Only exactly one selection is copied; a null list (no choice), an empty list or several
      // entries do nothing.
      if( modelSpecList != null && modelSpecList.size() == 1 ){
        ModelSpecification modelspec = (ModelSpecification) modelSpecList.get(0);
        copyModelAction(modelspec, ae) ;
      }

    }
    else {
      // create a new model of the selected type
      
      if ( selectedModelType != null ) {
        showNewModelDialog( selectedModelType, ae ) ;
      }
      
    }

    
  }
  
  
  /**
   * These event classes are the ones this receiver is registered for.
   */
  public Class[] getReceivableEvents(){
    return new Class[] { ProjectEvent.class, HierarchySelectionEvent.class };
  } 
  
  /**
   * Handles events by ID: 0 updates the project and 2 updates the selected unit. Any other ID is
   * ignored, and the two checks are independent.
   */
  public void processEvent(DomainEvent event) {  

    // project selection
    if (event.getID() == 0) {
      
      // Project handling is delegated to DefaultProjectEventHandler, and the project it reports as
      // most recently handled becomes this action's project.
      DefaultProjectEventHandler evtHandler = new DefaultProjectEventHandler( this ) ;
      evtHandler.processEvent( event ) ;
      
      _projectHolder = evtHandler.getRecentlyHandledProject();

    }
     
    
    // hierarchy selection
    if (event.getID() == 2) {
       
    	// The domain object of a hierarchy event is cast to ForecastableUnit, so any other type
    	// throws ClassCastException here.
    	ForecastableUnit unit = (ForecastableUnit) event.getDomainObject();

	   try{

		   // On failure the stack trace is printed and the previous unit holder stays in use.
		   _currentUnitHolder = DomainHolderMap.getUnitHolder(unit);

	   }catch(ForecastingException e){
		   e.printStackTrace();
	   }

   }
     
 }
  
  //copy the selected model spec and open the copy in the model editor
  private void copyModelAction( ModelSpecification modelSpec, ActionEvent ae ) {

	    try {

	    	BusyStateIndicator.setCursorBusy(true);
	      	
	    	// The spec's toString value is the base for the new name.
	    	String origModelName = modelSpec.toString() ;
	    	
		    // For example, with "ESM1" already present, the base "ESMCOPY" yields "ESMCOPY1" if
		    // that name is free, otherwise "ESMCOPY2" and so on.
		    String newModelName = generateModelName( origModelName + copySufix );
		    
		    ModelsRepositoryHolder modelRepoHolder = _projectHolder.getModelsRepositoryHolder();
		    ModelSpecification modelSpecCopy = modelRepoHolder.copy( modelSpec, newModelName );
		   
		    // The copy is removed from the repository by its SAS name before the editor is opened
		    // on it.
		    modelRepoHolder.removeModelSpecification(modelSpecCopy.getSasNameString(), true) ;
		    
		    // The cursor is reset before the modal editor opens so it is not busy while the user
		    // edits; the finally block covers the exception path.
		    BusyStateIndicator.setCursorBusy(false);
		    showModelDialog(modelSpecCopy, ae);

	    } catch ( ForecastingException e ) {
	      // The handler's return value is ignored; after an exception no editor is opened.
	      if ( !ApplicationErrorHandler.handleException(e) ) {
	      }
	      
	    } finally {
	    	
	    	BusyStateIndicator.setCursorBusy(false);
	    	
	    }

	  }
  
  
    /**
     * Picks the editor constructor by runtime type and always passes true for all series. The
     * checks run in order and the first match wins, so a spec that is an instance of several
     * listed types goes to the earliest branch.
     */
    private void showModelDialog(ModelSpecification modelSpec, AWTEvent ae){

    	ModelEditorAction modelEditorAction = null ;
	    if ( modelSpec instanceof CurveFitSpecification ) {
	      modelEditorAction = new ModelEditorAction( (CurveFitSpecification) modelSpec, _projectHolder, _currentUnitHolder, true );
	    } else if ( modelSpec instanceof SubsetArimaModelSpecification ) {
	      modelEditorAction = new ModelEditorAction( (SubsetArimaModelSpecification) modelSpec, _projectHolder, _currentUnitHolder, true );
	    } else if ( modelSpec instanceof ARIMAXModelSpecification ) {
	      modelEditorAction = new ModelEditorAction( (ARIMAXModelSpecification) modelSpec, _projectHolder, _currentUnitHolder, true );
	    } else if ( modelSpec instanceof UCMModelSpecification ) {
	      modelEditorAction = new ModelEditorAction( (UCMModelSpecification) modelSpec, _projectHolder, _currentUnitHolder, true );
	    } else if ( modelSpec instanceof ESMModelSpecification ) {
	      modelEditorAction = new ModelEditorAction( (ESMModelSpecification) modelSpec, _projectHolder, _currentUnitHolder, true );
	    } else if ( modelSpec instanceof IDMModelSpecification ) {
	      modelEditorAction = new ModelEditorAction( (IDMModelSpecification) modelSpec, _projectHolder, _currentUnitHolder, true );
	    } else if ( modelSpec instanceof MovingAverageSpecification ) {
	      modelEditorAction = new ModelEditorAction( (MovingAverageSpecification) modelSpec, _projectHolder, _currentUnitHolder, true );
	    }else if ( modelSpec instanceof MultipleRegressionSpecification ) {
	      modelEditorAction = new ModelEditorAction( (MultipleRegressionSpecification) modelSpec, _projectHolder, _currentUnitHolder, true );
	    }
	    else if ( modelSpec instanceof RandomWalkSpecification ) {
	      modelEditorAction = new ModelEditorAction( (RandomWalkSpecification) modelSpec, _projectHolder, _currentUnitHolder, true );
	    } else {
	      // For an unsupported type, NoAction is fired with the source and ID of the original
	      // event instead of opening an editor; nothing happens when the event is null.
	      if ( ae != null ) {
	        ( new NoAction() ).actionPerformed( new ActionEvent( ae.getSource(), ae.getID(), null ) );
	      }
	    }
	    
	    if ( modelEditorAction != null ) {
	      // The editor's parent is the JFrame that contains the source component, and it is set
	      // before the action runs.
	      JFrame parent = (JFrame) SwingUtilities.getWindowAncestor( (Component) ae.getSource() );
	      modelEditorAction.setParent(parent);
	      // A fresh event carries the original source and ID with a null command string.
	      modelEditorAction.actionPerformed( new ActionEvent( ae.getSource(), ae.getID(), null ) );
	    }
	    
	  }

  /**
   * Appends a counter starting at 1 and returns the first name not already in the repository,
   * compared case-insensitively. For example, with names {"acopy1", "ACOPY2"} and base "ACOPY",
   * the result is "ACOPY3". A null name list counts as empty, so the result is the base plus "1".
   */
  private String generateModelName( String modelName )
    throws ForecastingException {

    String[] existingModelNames = getModelNames();
    if ( existingModelNames == null ) {
      existingModelNames = new String[0];
    }
    
    int i = 1;
    String defaultModelName = null;
    
    // The loop ends because the name list is finite and each pass tries a new suffix.
    while ( getIndexOf( defaultModelName = modelName+i, existingModelNames ) != -1 ) {
      i++;
    }
    
    return defaultModelName;

  }
  
  /**
   * Linear case-insensitive search that returns the first matching index, or -1 if no entry
   * matches. str must be non-null, which holds because the caller always builds it by
   * concatenation.
   */
  private static int getIndexOf( String str, String[] array ) {
    
    for ( int i = 0; i < array.length; i++ ) {
      if ( str.compareToIgnoreCase(array[i]) == 0 ) {
        return i;
      }
    }
    
    return -1;
    
  }
  

  /**
   * Returns null when the repository holder can't be obtained; the exception is only printed.
   */
  private String[] getModelNames() {
    
    String modelNames[] = null;
    ModelsRepositoryHolder repositoryHolder = null;
    
    try {
      repositoryHolder = _projectHolder.getModelsRepositoryHolder();
    } catch ( ForecastingException e ) {
      e.printStackTrace();
    }
    
    if ( repositoryHolder != null ) {
      return repositoryHolder.getModelSpecificationNames();
    }
    
    return modelNames;
    
  }

  
  /**
   * Builds a spec of the chosen type, gives it the repository's next unique name, marks it as
   * created by the studio, and opens the editor for all series.
   */
  private void showNewModelDialog( NewModelOptionScreen.ModelType modelType, ActionEvent ae ) {
    ModelEditorAction modelEditorAction = null;
    
    try {

      BusyStateIndicator.setCursorBusy(true);
      
      // This first factory only checks that one can be created; on null the method returns and the
      // finally block resets the cursor. Each branch then obtains its own instance.
      if ( createModelSpecificationFactory() == null ) {
        return;
      }
      
      if ( modelType.equals( NewModelOptionScreen.ModelType.UCM ) ) {
        UCMModelSpecification ucmSpec = createModelSpecificationFactory().createUCMModelSpecification();
        // The name is assigned before the editor opens so the editor shows a name the repository
        // considers unique.
        setNextUniqueModelName( ucmSpec );
        ucmSpec.setCreatedByForecastStudio();
        modelEditorAction = new ModelEditorAction( ucmSpec,  _projectHolder, _currentUnitHolder, true );
      } else if ( modelType.equals( NewModelOptionScreen.ModelType.ARIMA ) ) {
        ARIMAXModelSpecification arimaSpec = createModelSpecificationFactory().createARIMAXModelSpecification();
        setNextUniqueModelName( arimaSpec );
        arimaSpec.setCreatedByForecastStudio();
        modelEditorAction = new ModelEditorAction( arimaSpec,  _projectHolder, _currentUnitHolder, true );
      } else if ( modelType.equals( NewModelOptionScreen.ModelType.SUBSET_ARIMA ) ) {
        SubsetArimaModelSpecification subsetArimSpec = createModelSpecificationFactory().createSubsetArimaModelSpecification();
        setNextUniqueModelName( subsetArimSpec );
        subsetArimSpec.setCreatedByForecastStudio();
        modelEditorAction = new ModelEditorAction( subsetArimSpec,  _projectHolder, _currentUnitHolder, true );
      } else if ( modelType.equals( NewModelOptionScreen.ModelType.EXP_SMOOTH ) ) {
        ESMModelSpecification esmSpec = createModelSpecificationFactory().createESMModelSpecification();
        setNextUniqueModelName( esmSpec );
        esmSpec.setCreatedByForecastStudio();

        modelEditorAction = new ModelEditorAction( esmSpec,  _projectHolder, _currentUnitHolder, true );
      } else if ( modelType.equals( NewModelOptionScreen.ModelType.IDM ) ) {
        IDMModelSpecification idmSpec = createModelSpecificationFactory().createIDMModelSpecification();
        setNextUniqueModelName( idmSpec );
        idmSpec.setCreatedByForecastStudio();
        modelEditorAction = new ModelEditorAction( idmSpec,  _projectHolder, _currentUnitHolder, true );
      } else if ( modelType.equals( NewModelOptionScreen.ModelType.MULTIPLE_REGRESSION ) ) {
          MultipleRegressionSpecification multiRegSpec = createModelSpecificationFactory().createMultipleRegressionSpecification();
          setNextUniqueModelName( multiRegSpec );
          multiRegSpec.setCreatedByForecastStudio();
          modelEditorAction = new ModelEditorAction( multiRegSpec,  _projectHolder, _currentUnitHolder, true );
      } else if ( modelType.equals( NewModelOptionScreen.ModelType.MA ) ) {
          MovingAverageSpecification movingAvgSpec = createModelSpecificationFactory().createMovingAverageSpecification();
          setNextUniqueModelName( movingAvgSpec );
          movingAvgSpec.setCreatedByForecastStudio();
          modelEditorAction = new ModelEditorAction( movingAvgSpec,  _projectHolder, _currentUnitHolder, true );
      } else if ( modelType.equals( NewModelOptionScreen.ModelType.CURVE_FITTING ) ) {
          CurveFitSpecification curveSpec = createModelSpecificationFactory().createCurveFitSpecification();
          setNextUniqueModelName( curveSpec );
          curveSpec.setCreatedByForecastStudio();
          modelEditorAction = new ModelEditorAction( curveSpec,  _projectHolder, _currentUnitHolder, true );
      } else if ( modelType.equals( NewModelOptionScreen.ModelType.RANDOM_WALK ) ) {
          RandomWalkSpecification randomSpec = createModelSpecificationFactory().createRandomWalkSpecification();
          setNextUniqueModelName( randomSpec );
          randomSpec.setCreatedByForecastStudio();
          modelEditorAction = new ModelEditorAction( randomSpec,  _projectHolder, _currentUnitHolder, true );
      }
      
      // The busy cursor is cleared before the modal editor takes over.
      BusyStateIndicator.setCursorBusy(false);
      
      // The editor receives the original event rather than a copy.
      modelEditorAction.actionPerformed( ae );
      
    } catch ( ForecastingException e ) {
      // The handler's return value is ignored; a failed creation opens no editor.
      if ( !ApplicationErrorHandler.handleException(e) ) {
      }
      
    } finally {
    	
    	BusyStateIndicator.setCursorBusy(false);
    	
    }
    
  }
  
  
  /**
   * Returns null when createInstance throws; the exception is passed to the error handler.
   */
  private ModelSpecificationFactory createModelSpecificationFactory() {
    
    ModelSpecificationFactory modelSpecFactory = null;
    
    try {
      modelSpecFactory = ModelSpecificationFactory.createInstance();
    } catch ( ForecastingException fe ) {
      ApplicationErrorHandler.handleException(fe);
    }
    
    return modelSpecFactory;
    
  }
  
  private void setNextUniqueModelName( ModelSpecification modelSpec )
    throws ModelsRepositoryException, ForecastingException {
    ModelsRepositoryHolder repositoryHolder = _projectHolder.getModelsRepositoryHolder();
    // The repository holder picks and sets the name, and any repository exception reaches the
    // caller's catch.
    repositoryHolder.assignNextUniqueName( modelSpec );
  }
  
}

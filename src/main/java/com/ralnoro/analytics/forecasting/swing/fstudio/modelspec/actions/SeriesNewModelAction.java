/*
 * Swing action that adds models to one series, identified by a unit holder inside a project
 * holder. actionPerformed first asks NewModelOptionScreen for a choice. The existing-model choices
 * load the repository specs into SelectModelFromListScreen. A plain existing choice adds the
 * picked specs through a DefaultSeriesContext, while edit-existing copies a single picked spec
 * under a fresh name and opens it in an editor. Any other non-null choice goes to
 * showNewModelDialog, which creates a spec of that type from ModelSpecificationFactory, lets the
 * repository name it and opens a ModelEditorAction. All paths read the shared project and unit
 * holders, which come from the constructor or the setters.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.actions;

import com.ralnoro.analytics.forecasting.client.api.UserContext;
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
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.NoAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelsRepositoryHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.ModelRepositoryHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.NewModelOptionScreen;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.SelectModelFromListScreen;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.DefaultSeriesContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.modelcontext.ModelContext;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

/**
 * SeriesNewModelAction class responsible for managing events initiated from the user request to
 * create a new model for the hierarchy node 
 * 
 * This action class does not receive any other domain events.
 */


public class SeriesNewModelAction extends AbstractAction 
{
  private ModelContext _modelContext;
  private ForecastableUnitHolder _unitHolder = null;  
  private ForecastingProjectHolder _projectHolder = null;
  private ModalViewAction modalViewAction = null;
  /**
   * Rebuilt on every existing-model selection, so it reflects the repository as it is at that
   * moment.
   */
  private ModelRepositoryHelper _modelRepoHelper;
  
  /**
   * Appended to the original name before numbering. For example, "Sales" becomes "SalesCOPY" and
   * then, through generateModelName, "SalesCOPY1".
   */
  private static String copySufix = "COPY";
  private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");
  /**
   * Null until updateUserContext is called. It is forwarded only to editors opened for brand-new
   * models, not to the editor opened for a copied model.
   */
  private UserContext userContext;

  /**
   * Initialize the action with the default title and the given icon
   * @param defaultIcon the icon of the action
   */
  public SeriesNewModelAction(Icon defaultIcon) 
  {
    // Leaves both holders null and does not change the enabled state, so setProjectHolder and
    // setUnitHolder must run before actionPerformed.
    super(rb.getString("SeriesNewModelAction.defaultTitle.txt"), defaultIcon);
  }

  /*
   * Create an action for the given unit and project
   */
  public SeriesNewModelAction(ForecastableUnitHolder unitHolder, 
                              ForecastingProjectHolder projectHolder)
  {
    // Enablement depends only on the project holder, so the unit holder may be null here.
    super(rb.getString("SeriesNewModelAction.defaultTitle.txt")); 
    _unitHolder = unitHolder;
    _projectHolder = projectHolder;    
    // Disable action if project is not valid
    if ((_projectHolder == null))
      setEnabled(false);
    else
      setEnabled(true);
  }
  
  /**
   * Neither setter updates the enabled state.
   */
  public void setUnitHolder(ForecastableUnitHolder unitHolder)
  {
    _unitHolder = unitHolder;
  }
  
  public void setProjectHolder(ForecastingProjectHolder projectHolder)
  {
    _projectHolder = projectHolder;
  }
  
  
  public void actionPerformed(ActionEvent e) 
  {
    
    NewModelOptionScreen newModelOptionScreen = new NewModelOptionScreen(_projectHolder, 
                                                            "fsapp_addmodelwin", 20002);
    // Menu items are resolved through SwingUtil.getFrameAncestor. Any other source must sit inside
    // a Frame, or the cast throws.
    Frame parent = null;
    if (e.getSource() instanceof JMenuItem) {
      JMenuItem menuItem = (JMenuItem)e.getSource();
      Frame owner = SwingUtil.getFrameAncestor(menuItem);
      parent = owner;
    } else {
      Frame owner = (Frame)SwingUtilities.getWindowAncestor((Component)e.getSource()); 
      parent = owner;
    }
    newModelOptionScreen.setParent(parent);
    // A null result means the user made no choice, and the method then ends without doing
    // anything.
    NewModelOptionScreen.ModelType selectedModelType = newModelOptionScreen.select();
   
    if ( (selectedModelType == NewModelOptionScreen.ModelType.EXISTING_MODEL) || (selectedModelType == NewModelOptionScreen.ModelType.EDITEXISTING_MODEL) ) {
      // The busy indicator covers only loading the repository specs and building the list screen.
      // It is cleared before the list screen is shown and waits for the user.
      BusyStateIndicator.setBusy(true, rb.getString("SeriesNewModelAction.openinglist.message.txt"),
                                       rb.getString("ModelSpecificationScreen.busyStateIndicator.title.txt"));
      _modelRepoHelper = new ModelRepositoryHelper(_projectHolder);
      //--Initialize the model specs
      _modelRepoHelper.initModelSpecMap();
      SelectModelFromListScreen selectModelFromListScreen =
        new SelectModelFromListScreen(_projectHolder, _modelRepoHelper,0x2,0x1);
      BusyStateIndicator.setBusy(false);
      
      selectModelFromListScreen.setParent(parent);
      // A null list means nothing was selected, so nothing is added or copied.
      ArrayList modelSpecList = selectModelFromListScreen.selectedList();
        //-- If user selects a mode from the list add it as a context to the currentNode.
        if (modelSpecList != null) {
          ModelContext modelContext = new DefaultSeriesContext(_projectHolder, _unitHolder, 20002);
          if (selectedModelType == NewModelOptionScreen.ModelType.EDITEXISTING_MODEL) {
          //-- this makes sure just one element was chosen by the user and so cast it to be model spec. 
              if (modelSpecList.size() == 1) {
                ModelSpecification modelspec = (ModelSpecification)modelSpecList.get(0);
                this.copyModelAction(modelspec, e);
              }
            }
          else {
            try {
              BusyStateIndicator.setBusy(true, rb.getString("DefaultSeriesContext.addmodel.fromRepo.msl.msg.txt"), 
                                               rb.getString("DefaultSeriesContext.addmodel.fromRepo.msl.msg.txt"));
              // A ForecastingException here is reported to the user. The finally block always
              // clears the busy indicator, even on failure.
              modelContext.addModelSpecificationsList(modelSpecList);
            } catch (ForecastingException e1) {
              // Busy is cleared before the error dialog appears. The finally block clears it
              // again, which covers the success path.
              BusyStateIndicator.setBusy(false);
              if (!ApplicationErrorHandler.handleException(e1))
                GenericOptionPane.showErrorDialog(rb.getString("SeriesNewModelAction.errorDetails.txt"), 
                                              rb.getString("SeriesNewModelAction.errorTitle.txt"), 
                                              e1);
            } finally {
              BusyStateIndicator.setBusy(false);
            }
          }
       }
    }
    else if (selectedModelType != null) {
      // Every remaining non-null model type is treated as a request for a brand-new model.
      showNewModelDialog(selectedModelType, e);
    }
  }

  // Appends the first free number (starting at 1) to the given name
  private String generateModelName(String modelName) throws ForecastingException
  {
    // A null name list is treated as empty, so the first candidate is returned. For example, with
    // existing names {"SalesCOPY1", "salescopy2"}, candidate SalesCOPY1 is taken, SalesCOPY2
    // matches case-insensitively, and SalesCOPY3 is returned.
    String[] existingModelNames = getModelNames();
    if (existingModelNames == null)
      existingModelNames = new String[0];
    
    int nameIndex = 1;
    String candidateName = modelName + nameIndex;
    while (getIndexOf(candidateName, existingModelNames) != -1)
    {
      nameIndex = nameIndex + 1;
      candidateName = modelName + nameIndex;
    }
    
    return candidateName;
  }
  
  /**
   * Linear scan with a case-insensitive comparison. It returns the index of the first match, or -1
   * when there is none.
   */
  private static int getIndexOf(String name, String[] names)
  {
    for (int i = 0; i < names.length; i++)
    {
      if (name.compareToIgnoreCase(names[i]) == 0)
      {
        return i;
      }
    }
    return -1;
  }
  
  /**
   * Returns null both when the repository lookup throws, after printing the stack trace, and when
   * the holder is null. generateModelName treats either case as no existing names.
   */
  private String[] getModelNames() 
  {    
    ModelsRepositoryHolder repositoryHolder = null;
    try
    {
      repositoryHolder = _projectHolder.getModelsRepositoryHolder();
    }
    catch (ForecastingException e)
    {
      e.printStackTrace();
    }
    
    if (repositoryHolder != null)
    {
      return repositoryHolder.getModelSpecificationNames();
    }
    
    return null;
  }
  
  private void copyModelAction(ModelSpecification modelSpec, ActionEvent ae)
  {
      try
      {
        BusyStateIndicator.setCursorBusy(true);
       
        // The copy's base name comes from the spec's toString, with the COPY suffix and a free
        // number appended.
        String origModelName = modelSpec.toString();
        String newModelName = generateModelName(origModelName + copySufix);
        
        ModelsRepositoryHolder modelRepoHolder = 
          _projectHolder.getModelsRepositoryHolder();
        // A copy is attempted only when the repository holder exists. If either the holder or the
        // copy is null, the busy cursor is restored and no editor opens.
        ModelSpecification modelSpecCopy = (modelRepoHolder == null) ? null : modelRepoHolder.copy(modelSpec, newModelName);
        if (modelRepoHolder == null || modelSpecCopy == null) {
          BusyStateIndicator.setCursorBusy(false);
          return;
        }

        // We make a copy of the modelSpec but then remove it from the modelsRepository.
        modelRepoHolder.removeModelSpecification(modelSpecCopy.getSasNameString(), true);
        // The cursor is restored before the editor opens, so it is not left busy while the editor
        // is showing.
        BusyStateIndicator.setCursorBusy(false);
        showModelDialog(modelSpecCopy, ae);
      }
      catch (ForecastingException e)
      {
        BusyStateIndicator.setCursorBusy(false);
        // The error dialog is shown only when ApplicationErrorHandler.handleException returns
        // false.
        if (!ApplicationErrorHandler.handleException(e))
          GenericOptionPane.showErrorDialog(rb.getString("SeriesNewModelAction.errorDetails.txt"), 
                                        rb.getString("SeriesNewModelAction.errorTitle.txt"), 
                                        e);
      }
      
  }
  
  //-- Display the modelSpec for editing. This method invokes the
  //-- model editor dialog.
  
  private void showModelDialog(ModelSpecification modelSpec, AWTEvent ae)
  {
    // Dispatch goes by runtime type, and the first matching instanceof wins. If one of these spec
    // types extends another, the subtype has to be tested earlier. An unmatched type with a
    // non-null event runs NoAction, and no editor opens.
    ModelEditorAction modelEditorAction = null;
    BusyStateIndicator.setCursorBusy(true); //busy cursor
    if (modelSpec instanceof CurveFitSpecification)
    {     
      modelEditorAction = new ModelEditorAction((CurveFitSpecification)modelSpec, 
        _projectHolder, _unitHolder,false);
    }  
    else if (modelSpec instanceof SubsetArimaModelSpecification)
    {   
      modelEditorAction = new ModelEditorAction((SubsetArimaModelSpecification)modelSpec, 
        _projectHolder, _unitHolder,false);
    }
    else if (modelSpec instanceof ARIMAXModelSpecification)
    {   
      modelEditorAction = new ModelEditorAction((ARIMAXModelSpecification)modelSpec, 
        _projectHolder, _unitHolder,false);
    }
    else if (modelSpec instanceof UCMModelSpecification)
    {    
      modelEditorAction = new ModelEditorAction((UCMModelSpecification)modelSpec,
        _projectHolder, _unitHolder, false);
    }
    else if (modelSpec instanceof ESMModelSpecification)
    {    
      modelEditorAction = new ModelEditorAction((ESMModelSpecification)modelSpec,
        _projectHolder, _unitHolder, false);
    }
    else if (modelSpec instanceof IDMModelSpecification)
    {    
      modelEditorAction = new ModelEditorAction((IDMModelSpecification)modelSpec,
        _projectHolder, _unitHolder, false);
    }
    else if (modelSpec instanceof MovingAverageSpecification)
    {    
      modelEditorAction = new ModelEditorAction((MovingAverageSpecification)modelSpec,
        _projectHolder, _unitHolder, false);
    }
    else if (modelSpec instanceof MultipleRegressionSpecification)
    {    
      modelEditorAction = new ModelEditorAction((MultipleRegressionSpecification)modelSpec,
        _projectHolder, _unitHolder, false);
    }
    else if (modelSpec instanceof RandomWalkSpecification)
    {    
      modelEditorAction = new ModelEditorAction((RandomWalkSpecification)modelSpec,
        _projectHolder, _unitHolder,false);
    } 
    else {
      if (ae != null) {
        NoAction noAction = new NoAction();
        noAction.actionPerformed(new ActionEvent(ae.getSource(), ae.getID(), null));
      }
    }
    BusyStateIndicator.setCursorBusy(false);  //dismiss
    // The editor is opened with a parent window and a fresh ActionEvent whose command string is
    // null.
    if (modelEditorAction != null) {
      // Menu items are resolved through SwingUtil.getFrameAncestor. Any other source must sit
      // inside a JFrame, or this cast throws.
      JFrame parent = null;
      if (ae.getSource() instanceof JMenuItem)
        parent = (JFrame)SwingUtil.getFrameAncestor((JMenuItem)ae.getSource());
      else
        parent = (JFrame)SwingUtilities.getWindowAncestor((Component)ae.getSource()); 
      modelEditorAction.setParent(parent);
      modelEditorAction.actionPerformed(new ActionEvent(ae.getSource(), ae.getID(), null));
    }
  }
  
  private void showNewModelDialog(NewModelOptionScreen.ModelType modelType, ActionEvent ae)
  {
    // A null factory means createModelSpecificationFactory has already reported the failure to the
    // user, so the method just returns.
    ModelEditorAction modelEditorAction = null;
    ModelSpecificationFactory modelSpecFactory = createModelSpecificationFactory();
    if (modelSpecFactory == null)
      return;
 
    try
    {
      BusyStateIndicator.setCursorBusy(true); //show  busy cursor
      //-- UCM? 
      if (modelType.equals(NewModelOptionScreen.ModelType.UCM))
      {
        // Every branch runs the same four steps: create the spec from the factory, let the
        // repository assign a unique name, set an empty user name, and call
        // setCreatedByForecastStudio. The spec is then wrapped in a ModelEditorAction with the
        // current holders.
        UCMModelSpecification ucmSpec = 
          modelSpecFactory.createUCMModelSpecification();

        setNextUniqueModelName(ucmSpec);
        ucmSpec.setUserName("");
        ucmSpec.setCreatedByForecastStudio();
                
        modelEditorAction = new ModelEditorAction(ucmSpec, _projectHolder, _unitHolder,false);
      }
      else if (modelType.equals(NewModelOptionScreen.ModelType.ARIMA))
      {
        ARIMAXModelSpecification arimaSpec = 
          modelSpecFactory.createARIMAXModelSpecification();

        setNextUniqueModelName(arimaSpec);
        arimaSpec.setUserName("");
        arimaSpec.setCreatedByForecastStudio();
        
        modelEditorAction = new ModelEditorAction(arimaSpec, _projectHolder, _unitHolder,false);
      }
      else if (modelType.equals(NewModelOptionScreen.ModelType.SUBSET_ARIMA))
      {
        SubsetArimaModelSpecification subsetArimSpec = 
          modelSpecFactory.createSubsetArimaModelSpecification();
        
        setNextUniqueModelName(subsetArimSpec);
        subsetArimSpec.setUserName("");
        subsetArimSpec.setCreatedByForecastStudio();
        
        modelEditorAction = new ModelEditorAction(subsetArimSpec, _projectHolder, _unitHolder,false);
      }
      else if (modelType.equals(NewModelOptionScreen.ModelType.EXP_SMOOTH))
      {
        ESMModelSpecification esmSpec = 
          modelSpecFactory.createESMModelSpecification();
        
        setNextUniqueModelName(esmSpec);
        esmSpec.setUserName("");
        esmSpec.setCreatedByForecastStudio();
        
        modelEditorAction = new ModelEditorAction(esmSpec, _projectHolder, _unitHolder, false);
      }
      else if (modelType.equals(NewModelOptionScreen.ModelType.IDM))
      {
        IDMModelSpecification idmSpec = 
          modelSpecFactory.createIDMModelSpecification();
     
        setNextUniqueModelName(idmSpec);
        idmSpec.setUserName("");
        idmSpec.setCreatedByForecastStudio();
        
        modelEditorAction = new ModelEditorAction(idmSpec, _projectHolder, _unitHolder, false);
      }
      else if (modelType.equals(NewModelOptionScreen.ModelType.MULTIPLE_REGRESSION))
      {
        MultipleRegressionSpecification multiRegSpec = 
          modelSpecFactory.createMultipleRegressionSpecification();
       
        setNextUniqueModelName(multiRegSpec);
        multiRegSpec.setUserName("");
        multiRegSpec.setCreatedByForecastStudio();  

        modelEditorAction = new ModelEditorAction(multiRegSpec, _projectHolder, _unitHolder, false);
      }
      else if (modelType.equals(NewModelOptionScreen.ModelType.MA))
      {
        MovingAverageSpecification movingAvgSpec = 
          modelSpecFactory.createMovingAverageSpecification();
        
        setNextUniqueModelName(movingAvgSpec);
        movingAvgSpec.setUserName("");  
        movingAvgSpec.setCreatedByForecastStudio();
        
        modelEditorAction = new ModelEditorAction(movingAvgSpec, _projectHolder, _unitHolder, false);
      }
      else if (modelType.equals(NewModelOptionScreen.ModelType.CURVE_FITTING))
      {
        CurveFitSpecification curveSpec = 
          modelSpecFactory.createCurveFitSpecification();
           
        setNextUniqueModelName(curveSpec);
        curveSpec.setUserName("");
        curveSpec.setCreatedByForecastStudio();
 
        modelEditorAction = new ModelEditorAction(curveSpec, _projectHolder, _unitHolder, false);
      }
      else if (modelType.equals(NewModelOptionScreen.ModelType.RANDOM_WALK))
      {
        RandomWalkSpecification randomSpec = 
          modelSpecFactory.createRandomWalkSpecification();
        
        setNextUniqueModelName(randomSpec);
        randomSpec.setUserName("");
        randomSpec.setCreatedByForecastStudio();
 
        modelEditorAction = new ModelEditorAction(randomSpec, _projectHolder, _unitHolder, false);
      }
 
      // The cursor is restored before the editor opens. The stored user context is passed on only
      // when it has been set.
      BusyStateIndicator.setCursorBusy(false);  //dismiss busy cursor
      if (userContext != null) {
        modelEditorAction.updateUserContext(userContext);
      }
      
      // Unlike showModelDialog, no parent window is set here, and the original event is passed
      // through unchanged.
      modelEditorAction.actionPerformed(ae);
    }
    catch (ForecastingException e)
    {
      // This catch covers failures while creating the spec and while naming it. Because the method
      // declares no exceptions, ModelsRepositoryException thrown by setNextUniqueModelName must be
      // either a ForecastingException subtype or unchecked.
      BusyStateIndicator.setCursorBusy(false);
      if (!ApplicationErrorHandler.handleException(e))
      {
        GenericOptionPane.showErrorDialog(rb.getString("SeriesNewModelAction.errorDetails2.txt"), 
                                      rb.getString("SeriesNewModelAction.errorTitle.txt"), e);
      }
    }

  }
  
  /**
   * Returns null when createInstance throws; the exception is reported to the user.
   */
  private ModelSpecificationFactory createModelSpecificationFactory() 
  {
    ModelSpecificationFactory modelSpecFactory = null;
    try
    {
      modelSpecFactory = ModelSpecificationFactory.createInstance();
    }
    catch (ForecastingException fe)
    {
      if (!ApplicationErrorHandler.handleException(fe))
      {
        GenericOptionPane.showErrorDialog(rb.getString("SeriesNewModelAction.errorDetails2.txt"), 
                                      rb.getString("SeriesNewModelAction.errorTitle.txt"), fe);
      }
    }
    return modelSpecFactory;
  }         
  
  /**
   * Naming is delegated to the project's repository holder, which knows the names already in use.
   */
  private void setNextUniqueModelName(ModelSpecification modelSpec) throws ModelsRepositoryException, ForecastingException
  {
    //  Ask the ModelsRepository to assign a name to the unamed model.
    _projectHolder.getModelsRepositoryHolder().assignNextUniqueName(modelSpec);
  }
  
  /**
   * Only stores the context. It takes effect the next time showNewModelDialog opens an editor.
   */
  public void updateUserContext(UserContext userContext) {
    this.userContext = userContext;
  }
}

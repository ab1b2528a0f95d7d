/*
 * Shows a dialog of radio buttons for choosing how to create a new forecasting model, and opens
 * the matching editor once OK is pressed. A constructor fixes one of three modes (single series,
 * add to all series, or project), then builds the panel through createMainPanel and may adjust the
 * options. OK disposes the window and passes the event to showModelDialog. It reads the selected
 * action command, builds a specification through ModelSpecificationFactory, gives it a unique name
 * from the project's models repository and hands it to a ModelEditorAction chosen by mode. The
 * repository option runs NewModelFromListAction instead.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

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
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.NoAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions.NewModelFromListAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.actions.ModelEditorAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

public class NewModelWindow extends SwingDialogApplication implements View {
	/**
	 * Unit holder for single-series mode; it is null in the other modes.
	 */
	private ForecastableUnitHolder _unitHolder;
	/**
	 * Unit holder for add-to-all-series mode; it is null in single-series mode and never set in
	 * project mode.
	 */
	private ForecastableUnitHolder _currentUnitHolder;
	protected ForecastingProjectHolder _projectHolder;

	/**
	 * Consulted only by isCancelled; while it is null, isCancelled reports false.
	 */
	private ModelEditorComponent fsComponent;

	/**
	 * Shared by all instances and loaded lazily by the first constructor to run; every button and
	 * label text is read from it.
	 */
	private static ResourceBundle rb;
	
	/**
	 * Holds the option buttons so that at most one is selected; the action command of its
	 * selection decides what showModelDialog does.
	 */
	private ButtonGroup selectionGroup;
	
	private JPanel mainpanel;
	private JPanel selectionPanel;
	
	// Model Experts
	protected static final String USE_MODEL_WIZARD = "useModelWizard";
	/**
	 * showModelDialog matches the selected button's command against these strings, while
	 * removeModelOption and setBtnSelection compare their arguments to them by reference.
	 */
	protected static final String SELECT_FROM_MODEL_REPOSITORY = "selectFromModelRepository";
	
	// Forecasting methods
	protected static final String UCM_MODEL = "ucmModel";
	protected static final String ARIMA_MODEL = "arimaModel";
	protected static final String SUBSET_ARIMA_MODEL = "subsetArimaModel";
	protected static final String EXP_SMOOTH_MODEL = "exponentialSmoothingModel";
	protected static final String INT_DEMAND_MODEL = "intermittentDemandModel";
	protected static final String CROSTON_METHOD_MODEL = "crostonMethodModel";
	protected static final String MULTI_REGRESSION_MODEL = "multipleRegressionModel";
	protected static final String MOVING_AVERAGE_MODEL = "movingAvgModel";
	protected static final String CURVE_FITTING_MODEL = "curveFittingModel";
	protected static final String RANDOM_WALK_MODEL = "randomWalkModel";
	protected static final String EXTERNAL_MODEL = "externalModel";
	
	
	// Model Options
	private JRadioButton useModelWizard;
	private JRadioButton selectFromModelRepository;
	
	private JRadioButton ucmModel;
	private JRadioButton arimaModel;
	private JRadioButton subsetArimaModel;
	private JRadioButton exponentialSmoothingModel;
	private JRadioButton intermittentDemandModel;
	private JRadioButton crostonMethodModel;
	private JRadioButton multipleRegressionModel;
	private JRadioButton movingAvgModel;
	private JRadioButton curveFittingModel;
	private JRadioButton randomWalkModel;
	private JRadioButton externalModel;
	
	private JButton okButton;
	private JButton cancelButton;
	private JButton helpButton;

	/**
	 * Exactly one of these flags is set, by whichever constructor ran, and showModelDialog picks
	 * the editor constructor from them.
	 */
	private boolean isSeriesMode = false;
	private boolean isProjectMode = false;
	private boolean isAddModelToAllseriesMode = false;

	/**
	 * The grid gets this plus one rows, so the heading label and the ten shown option buttons each
	 * take a row.
	 */
	private static final int NEW_MODEL_OPTIONS = 10;
	
	/**
	 * Optional context set through updateUserContext and handed to the editor action only when not
	 * null.
	 */
	private UserContext userContext;

	public NewModelWindow(ForecastingProjectHolder projectHolder,
			ForecastableUnitHolder unitHolder, String title,
			boolean isAddToAllSeries){
		// Add-to-all-series mode keeps the holder in _currentUnitHolder; otherwise single-series
		// mode keeps it in _unitHolder.
		if (isAddToAllSeries) {
			isAddModelToAllseriesMode = true;
            this._currentUnitHolder = unitHolder;
            _unitHolder = null;
		} else {
			isSeriesMode = true;
		    _unitHolder = unitHolder;
		    _currentUnitHolder = null;
		}
		_projectHolder = projectHolder;
		
		// createMainPanel reads every text from the bundle, so it must be loaded before that call.
		if (rb == null) {
			rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");
		}
		setTitle(title);
		createMainPanel();
	}

	public NewModelWindow(ForecastingProjectHolder projectHolder,
			String title)  {
        // Project mode has no unit holder at all, and the repository option is removed after the
        // panel is built.
        this.isProjectMode = true;
		this._projectHolder = projectHolder;
		_unitHolder = null;
		
		if (rb == null) {
			rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");
		}
		setTitle(title);

		createMainPanel();
		// Project mode has no unit holder for the repository list, so that option is not offered.
		removeModelOption(SELECT_FROM_MODEL_REPOSITORY);
		// Removing the selected repository button clears the group's selection, so ARIMA is set as
		// the project-mode default.
		setBtnSelection(ARIMA_MODEL);
	}

	protected void createMainPanel() {
		
		// Eleven rows in one column, with 8 pixel gaps between rows.
		GridLayout gridLayout = new GridLayout(NEW_MODEL_OPTIONS+1, 1);
		gridLayout.setVgap(8);
		
		selectionPanel = new JPanel();
		selectionPanel.setLayout(gridLayout);
		
		Dimension size = ScreenSettings.getScreenSize();
		// The preferred size is two fifths of the screen height by one third of its width, using
		// integer division; a 1920 by 1080 screen gives 640 wide by 432 high.
		int height = ( 2 * size.height / 5);
		int width = (1 * size.width / 3);
		
		selectionPanel.setPreferredSize(new Dimension(width, height));
		
		// Both this and the repository button start selected; ButtonGroup keeps the first selected
		// button added and deselects the later one, which is why setBtnSelection runs after
		// addModelOptions.
		useModelWizard = new JRadioButton(rb.getString("NewModelWindow.useModelWizard.txt"), true);
		useModelWizard.setActionCommand(USE_MODEL_WIZARD);
		
		selectFromModelRepository = new JRadioButton(rb.getString("NewModelWindow.selectFromModelRepository.txt"), true);
		selectFromModelRepository.setActionCommand(SELECT_FROM_MODEL_REPOSITORY);
		
		ucmModel = new JRadioButton(rb.getString("NewModelWindow.ucmModel.txt"), false);
		ucmModel.setActionCommand(UCM_MODEL);
		
		arimaModel = new JRadioButton(rb.getString("NewModelWindow.arimaModel.txt"), false);
		arimaModel.setActionCommand(ARIMA_MODEL);
		
		subsetArimaModel = new JRadioButton(rb.getString("NewModelWindow.subsetArimaModel.txt"), false);
		subsetArimaModel.setActionCommand(SUBSET_ARIMA_MODEL);
		
		exponentialSmoothingModel = new JRadioButton(rb.getString("NewModelWindow.exponentialSmoothingModel.txt"), false);
		exponentialSmoothingModel.setActionCommand(EXP_SMOOTH_MODEL);
		
		intermittentDemandModel = new JRadioButton(rb.getString("NewModelWindow.intermittentDemand.txt"), false);
		intermittentDemandModel.setActionCommand(INT_DEMAND_MODEL);
		
		crostonMethodModel = new JRadioButton(rb.getString("NewModelWindow.intermittentDemandCroston.txt"), false);
		crostonMethodModel.setActionCommand(CROSTON_METHOD_MODEL);
		
		multipleRegressionModel = new JRadioButton(rb.getString("NewModelWindow.multipleRegression.txt"), false);
		multipleRegressionModel.setActionCommand(MULTI_REGRESSION_MODEL);
		
		movingAvgModel = new JRadioButton(rb.getString("NewModelWindow.movingAvgModel.txt"), false);
		movingAvgModel.setActionCommand(MOVING_AVERAGE_MODEL);
		
		curveFittingModel = new JRadioButton(rb.getString("NewModelWindow.curveFitting.txt"), false);
		curveFittingModel.setActionCommand(CURVE_FITTING_MODEL);
		
		randomWalkModel = new JRadioButton(rb.getString("NewModelWindow.randomWalkModel.txt"), false);
		randomWalkModel.setActionCommand(RANDOM_WALK_MODEL);
		
		externalModel = new JRadioButton(rb.getString("NewModelWindow.external.txt"), false);
		externalModel.setActionCommand(EXTERNAL_MODEL);
				
		selectionGroup = new ButtonGroup();
		
		addModelOptions();
		
		// Makes the repository option the default in series and all-series modes; the project
		// constructor then overrides it.
		setBtnSelection(SELECT_FROM_MODEL_REPOSITORY);
		
		// Three-cell button row; the separator panel below stacks a JSeparator above it in a
		// two-row grid.
		ButtonLayout buttonLayout = new ButtonLayout(3);
		JPanel buttonPanel = new JPanel(buttonLayout);
		
		okButton = new JButton(rb.getString( "NewModelWindow.ok.txt"));
		cancelButton = new JButton(rb.getString("NewModelWindow.cancel.txt"));
		helpButton = new JButton(rb.getString("NewModelWindow.help.txt"));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);
		
		GridLayout gridLayout2 = new GridLayout(2, 1);
		JPanel separator = new JPanel(gridLayout2);
		separator.add(new JSeparator());
		separator.add(buttonPanel);

		mainpanel = new JPanel(new BorderLayout());
		mainpanel.add(selectionPanel, BorderLayout.CENTER);
		mainpanel.add(separator, BorderLayout.SOUTH);
		// Empty border of 10 pixels on top, left and bottom and 5 on the right.
		mainpanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 5));	
		
		// Enable help for the Buttons and for the Panel.
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		// The Help button has no listener of its own, so without a help broker it is disabled.
		if (hb != null) {
			helpButton.setEnabled(true);
			hb.enableHelpOnButton(helpButton, "fsapp_addmodel", null);
			hb.enableHelpKey(mainpanel, "fsapp_addmodel", null);
		} else {
			helpButton.setEnabled(false);
		}
		
		registerListeners();
	}
	
	 // Adds a list of model options to the new model window
     protected void addModelOptions() {
	    
	    // Thirteen buttons join the group but only ten are placed in the panel; the wizard,
	    // Croston and external buttons belong to the group without being shown. The wizard is
	    // added first, so it holds the group's initial selection until setBtnSelection runs.
	    selectionGroup.add(useModelWizard);
	    selectionGroup.add(selectFromModelRepository);
	    selectionGroup.add(arimaModel);
	    selectionGroup.add(subsetArimaModel);
	    selectionGroup.add(exponentialSmoothingModel);
	    selectionGroup.add(ucmModel);
	    selectionGroup.add(intermittentDemandModel);
	    selectionGroup.add(crostonMethodModel);
	    selectionGroup.add(multipleRegressionModel);
	    selectionGroup.add(movingAvgModel);
	    selectionGroup.add(curveFittingModel);
	    selectionGroup.add(randomWalkModel);
	    selectionGroup.add(externalModel);
		
	    // The add order sets the row order, and the heading label takes the first grid row.
	    selectionPanel.add(new JLabel(rb.getString("NewModelWindow.model.label.txt")));
		selectionPanel.add(selectFromModelRepository);
		selectionPanel.add(arimaModel);
		selectionPanel.add(subsetArimaModel);
		selectionPanel.add(exponentialSmoothingModel);
		selectionPanel.add(ucmModel);
		selectionPanel.add(intermittentDemandModel);
		selectionPanel.add(multipleRegressionModel);
		selectionPanel.add(movingAvgModel);
		selectionPanel.add(curveFittingModel);
		selectionPanel.add(randomWalkModel);
	
	}
	
	/**
	 * Drops the button from both the group and the panel, so it is neither shown nor part of the
	 * group's selection.
	 */
	private void removeModelOption(JRadioButton radButton) {
		selectionGroup.remove(radButton);
		selectionPanel.remove(radButton);
	}

	protected void removeModelOption(String modelOption) {
		// Matches by reference, so callers must pass the class constant itself; any other value is
		// ignored, and only the repository option can be removed.
		if (modelOption == SELECT_FROM_MODEL_REPOSITORY) {
		    	removeModelOption(selectFromModelRepository);
		}
	}

	protected void setBtnSelection(String modelOption) {
		// Reference comparison against the constant; any other value selects the repository
		// button.
		if (modelOption == ARIMA_MODEL) {
		    arimaModel.setSelected(true);
		} else {
			selectFromModelRepository.setSelected(true);
		}
	}
	
	@Override
	protected void init() {
	}

	public void setDefaultFocus() {
	      okButton.requestFocus();
	}

	public View getView() {
		return this;
	}
	
	public Component getViewComponent() {
		// The panel built by createMainPanel is the component the view framework displays.
		return mainpanel;
	}
	
	public boolean isEditable() {
		return false;
	}
	
	public void setEditable(boolean editable) {
		
	}
	
	@Override
	public void close() {
	}
	
	private void registerListeners() {

		// OK Button
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				doOKButtonAction(ae);
			}
		});

		// Cancel Button
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Cancel only closes the window; no specification is created.
				getApplicationWindow().dispose();
			}
		});
	}
	
	private void doOKButtonAction(ActionEvent ae) {
		// The window is disposed before the editor or the repository list opens, so the chooser is
		// gone while the next dialog is shown.
		getApplicationWindow().dispose();
		showModelDialog(ae);
	}
	
	private void showModelDialog(ActionEvent e) {
		ModelEditorAction modelEditorAction = null;

		// Each mode leaves some button selected, so getSelection is expected to be non-null here.
		String selectedModelCommand = selectionGroup.getSelection().getActionCommand();
		
        // Set only by the repository branch, and tells the step below not to launch a
        // ModelEditorAction.
        boolean isNewModelFromList = false;
        
        ModelSpecification modelSpecification = null;
        try {
            // Every model branch follows the same steps: create the specification, give it the
            // next unique name, then build the editor action for the mode. Series mode passes
            // _unitHolder with false, project mode passes no unit, and all-series mode passes
            // _currentUnitHolder with true.
            if (selectedModelCommand.compareTo(CURVE_FITTING_MODEL) == 0) {
    			CurveFitSpecification curveSpec = createModelSpecificationFactory()
    					.createCurveFitSpecification();
    			setNextUniqueModelName(curveSpec);
    		    if (isSeriesMode && !isAddModelToAllseriesMode) {
    			    modelEditorAction = new ModelEditorAction(curveSpec, _projectHolder, _unitHolder, false);
    		    } else if (isProjectMode && !isAddModelToAllseriesMode) {
    			    modelEditorAction = new ModelEditorAction(curveSpec, _projectHolder);
    		    } else if (isAddModelToAllseriesMode){
    	    	    modelEditorAction = new ModelEditorAction(curveSpec, _projectHolder, _currentUnitHolder, true);
    		    }
    			
            } else if (selectedModelCommand.compareTo(RANDOM_WALK_MODEL) == 0) {
    			RandomWalkSpecification randomSpec = createModelSpecificationFactory()
    					.createRandomWalkSpecification();
    			setNextUniqueModelName(randomSpec);
    		    if (isSeriesMode && !isAddModelToAllseriesMode) {
    			    modelEditorAction = new ModelEditorAction(randomSpec, _projectHolder, _unitHolder, false);
    		    } else if (isProjectMode && !isAddModelToAllseriesMode) {
    			    modelEditorAction = new ModelEditorAction(randomSpec, _projectHolder);
    		    } else if (isAddModelToAllseriesMode){
    			    modelEditorAction = new ModelEditorAction(randomSpec, _projectHolder, _currentUnitHolder, true);
    		    }
            } else if (selectedModelCommand.compareTo(MOVING_AVERAGE_MODEL) == 0) {
    			MovingAverageSpecification movingAvgSpec = createModelSpecificationFactory()
    					.createMovingAverageSpecification();
    			setNextUniqueModelName(movingAvgSpec);
    		    if (isSeriesMode && !isAddModelToAllseriesMode) {
    			    modelEditorAction = new ModelEditorAction(movingAvgSpec, _projectHolder, _unitHolder, false);
    		    } else if (isProjectMode && !isAddModelToAllseriesMode) {
    			    modelEditorAction = new ModelEditorAction(movingAvgSpec, _projectHolder);
    		    } else if (isAddModelToAllseriesMode){
    			    modelEditorAction = new ModelEditorAction(movingAvgSpec, _projectHolder, _currentUnitHolder, true);
    		    }
            } else if (selectedModelCommand.compareTo(UCM_MODEL) == 0) {
    			UCMModelSpecification ucmSpec = createModelSpecificationFactory()
    					.createUCMModelSpecification();
   	            setNextUniqueModelName(ucmSpec);
   	            if (isSeriesMode && !isAddModelToAllseriesMode) {
    	            modelEditorAction = new ModelEditorAction(ucmSpec, _projectHolder, _unitHolder, false);
    	        } else if (isProjectMode && !isAddModelToAllseriesMode) {
    	    	    modelEditorAction = new ModelEditorAction(ucmSpec, _projectHolder);
    	        } else if (isAddModelToAllseriesMode){
    	  		    modelEditorAction = new ModelEditorAction(ucmSpec, _projectHolder, _currentUnitHolder, true);
    	        }
            } else if (selectedModelCommand.compareTo(ARIMA_MODEL) == 0) {
               	ARIMAXModelSpecification arimaSpec = createModelSpecificationFactory().createARIMAXModelSpecification();
   	            setNextUniqueModelName(arimaSpec);
   	            if (isSeriesMode && !isAddModelToAllseriesMode) {
    	            modelEditorAction = new ModelEditorAction(arimaSpec, _projectHolder, _unitHolder, false);
    	        } else if (isProjectMode && !isAddModelToAllseriesMode) {
    	    	    modelEditorAction = new ModelEditorAction(arimaSpec, _projectHolder);
    	        } else if (isAddModelToAllseriesMode){
           		    modelEditorAction = new ModelEditorAction(arimaSpec, _projectHolder, _currentUnitHolder, true);
    	        }
            } else if (selectedModelCommand.compareTo(SUBSET_ARIMA_MODEL) == 0) {
			    SubsetArimaModelSpecification subsetArimSpec = createModelSpecificationFactory().createSubsetArimaModelSpecification();
		        setNextUniqueModelName(subsetArimSpec);
		        if (isSeriesMode && !isAddModelToAllseriesMode) {
			        modelEditorAction = new ModelEditorAction(subsetArimSpec, _projectHolder, _unitHolder, false);
		        } else if (isProjectMode && !isAddModelToAllseriesMode) {
		            modelEditorAction = new ModelEditorAction(subsetArimSpec, _projectHolder);
		        } else if (isAddModelToAllseriesMode){
	  		        modelEditorAction = new ModelEditorAction(subsetArimSpec, _projectHolder, _currentUnitHolder, true);
		        }
		    } else if (selectedModelCommand.compareTo(EXP_SMOOTH_MODEL) == 0) {
    			ESMModelSpecification esmSpec = createModelSpecificationFactory()
    					.createESMModelSpecification();
	            setNextUniqueModelName(esmSpec);
	            if (isSeriesMode && !isAddModelToAllseriesMode) {
		            modelEditorAction = new ModelEditorAction(esmSpec, _projectHolder, _unitHolder, false);
		        } else if (isProjectMode && !isAddModelToAllseriesMode) {
		    	    modelEditorAction = new ModelEditorAction(esmSpec, _projectHolder);
		        } else if (isAddModelToAllseriesMode){
  			        modelEditorAction = new ModelEditorAction(esmSpec, _projectHolder, _currentUnitHolder, true);
		        }
            } else if (selectedModelCommand.compareTo(INT_DEMAND_MODEL) == 0) {
            	IDMModelSpecification idmSpec = createModelSpecificationFactory()
    					.createIDMModelSpecification();
            	setNextUniqueModelName(idmSpec);
            	if (isSeriesMode && !isAddModelToAllseriesMode) {
            		modelEditorAction = new ModelEditorAction(idmSpec, _projectHolder, _unitHolder, false);
            	} else if (isProjectMode && !isAddModelToAllseriesMode) {
            		modelEditorAction = new ModelEditorAction(idmSpec, _projectHolder);
            	} else if (isAddModelToAllseriesMode){
            		modelEditorAction = new ModelEditorAction(idmSpec, _projectHolder, _currentUnitHolder, true);
		        }
            } else if (selectedModelCommand.compareTo(MULTI_REGRESSION_MODEL) == 0) {
       			MultipleRegressionSpecification multiRegSpec = createModelSpecificationFactory().createMultipleRegressionSpecification();               
                setNextUniqueModelName(multiRegSpec);
				if (isSeriesMode && !isAddModelToAllseriesMode) {
	                modelEditorAction = new ModelEditorAction(multiRegSpec, _projectHolder, _unitHolder, false);
	            } else if (isProjectMode && !isAddModelToAllseriesMode) {
	                modelEditorAction = new ModelEditorAction(multiRegSpec, _projectHolder);
	            } else if (isAddModelToAllseriesMode){
	                modelEditorAction = new ModelEditorAction(multiRegSpec, _projectHolder, _currentUnitHolder, true);
	            }
			} else if (selectedModelCommand.compareTo(SELECT_FROM_MODEL_REPOSITORY) == 0) {
		        
		        // Built only in series and all-series modes; project mode never gets here, because
		        // its constructor removes this button from the group.
		        NewModelFromListAction newModelFromListAction = null;
            
                isNewModelFromList = true;
		        if (isSeriesMode && !isAddModelToAllseriesMode) {
		        	newModelFromListAction = new NewModelFromListAction(_projectHolder, _unitHolder, isAddModelToAllseriesMode);
		        } else if (isAddModelToAllseriesMode){
		        	newModelFromListAction = new NewModelFromListAction(_projectHolder, _currentUnitHolder, isAddModelToAllseriesMode);
		        }
		        // Control passes entirely to the list action, and the editor launch below is
		        // skipped.
		        newModelFromListAction.actionPerformed(e);
		        
		    } else {
		    	// Any other command, such as the grouped but unshown wizard, Croston or external
		    	// options, goes to NoAction.
		    	new NoAction().actionPerformed(e);
		    }
            
            if (!isNewModelFromList) {
        	
			    if (modelEditorAction != null) {
				    // A context supplied through updateUserContext is forwarded before the editor
				    // runs.
				    if (userContext != null) {
				        modelEditorAction.updateUserContext(userContext);
				    }
				    // The editor's parent is the window holding the event source, and the cast
				    // requires that window to be a JDialog.
				    JDialog parent = (JDialog) SwingUtilities.getWindowAncestor((Component) e.getSource());
				    modelEditorAction.setParent(parent);
	    	    	modelEditorAction.actionPerformed(e);

				}
            }
        } catch (Exception exp) {
    		// Any exception thrown while creating or launching is printed, and nothing further
    		// happens for this click.
    		exp.printStackTrace();
    	}
 
	}
    
    private void setNextUniqueModelName(ModelSpecification modelSpec) {
        try {
            // Asks the project's models repository holder to assign a unique name; repository and
            // forecasting exceptions are discarded, so creation goes on without the assigned name.
            _projectHolder.getModelsRepositoryHolder().assignNextUniqueName(modelSpec);
        } catch (ModelsRepositoryException re) {
        } catch (ForecastingException exp) {
        }
    }
	
	private ModelSpecificationFactory createModelSpecificationFactory() {
	    ModelSpecificationFactory modelSpecFactory = null;
	    try {
			// Returns null when createInstance throws; the caller's create call then throws, and
			// showModelDialog's catch reports it.
			modelSpecFactory = ModelSpecificationFactory.createInstance();
		} catch (ForecastingException e) {
		}
	    return modelSpecFactory;
	}

    public void doDefaultButtonAction(ActionEvent ae) {
        // Default-button path; it behaves exactly like pressing OK with the given event.
        doOKButtonAction(ae);
    }
	
	public boolean isCancelled() {
		boolean cancel = false;
		if (fsComponent != null) {
			cancel = fsComponent.isCancelled();
		}
		return cancel;
	}

	public void 	updateUserContext(UserContext userContext){
		// Takes effect only if called before OK, because showModelDialog reads it when it launches
		// the editor.
		this.userContext = userContext;
	}
}

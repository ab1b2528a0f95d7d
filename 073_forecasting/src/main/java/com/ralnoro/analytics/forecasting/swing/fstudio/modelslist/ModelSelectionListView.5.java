package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ARIMAXModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.CombinedModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.CurveFitSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ESMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.IDMModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.MovingAverageSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.MultipleRegressionSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.RandomWalkSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.SubsetArimaModelSpecification;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.UCMModelSpecification;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.WrapLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.NoAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions.ExportMSLAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions.ShowModelListCode;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels.actions.MSLCompareModelsAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.actions.RollingSimulationAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.actions.ModelEditorAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.actions.SeriesNewModelAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.actions.CreateCombinedModelAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.NewForecastAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.CustomComboBox;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ResourceBundle;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class ModelSelectionListView extends AbstractView implements
		DomainEventReceiver, Sortable {
	private UserContext userContext;
    private ModelSelectionListViewTableModel modelSelectionListViewTableModel;
    private ForecastableUnitHolder unitHolder;
    private ForecastingProjectHolder projectHolder;
    private EditModelListAction editModelListAction;
    private DeleteModelListAction deleteModelListAction;
    private ViewModelAction viewModelAction;
    private SeriesNewModelAction seriesNewModelAction;
    private NewForecastAction seriesReforecastAction;
    private SetAsForecastAction setAsForecastAction;
    private CopyModelAction copyModelAction;
    private MSLCompareModelsAction compareModelsAction;
    private ShowModelListCode modelListCodeAction;
    private ExportMSLAction exportMSLaction;
    private RollingSimulationAction rollingsimulationaction;
    private CreateCombinedModelAction createCombinedModelAction;
	/**
	 * The bundle is loaded once per class; a missing key throws MissingResourceException when the
	 * label fields below are built.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");
	/**
	 * Together with setasForecastFlag, this gates the set-as-forecast combo listener.
	 */
	private boolean isProjectOpen = false;
	private JToolBar toolBar;
	private ClassLoader cl;
	private JComboBox setAsforecastCombo = new CustomComboBox(setAsforecastComboModel);    
	private JLabel setAsforecastLabel = new JLabel(rb.getString("ModelSelectionListView.setasBaseline.label.txt"));
	private JCheckBox setInactiveChkBox = new JCheckBox(rb.getString("ModelSelectionListView.activeButton.txt"));
	/**
	 * When false, combo selection changes do not set a forecast model.
	 */
	private boolean setasForecastFlag = true;

	class EditModelListAction extends AbstractAction {
		EditModelListAction(Icon icon) {
			super("Edit Model", icon);
		}

		public void actionPerformed(ActionEvent e) {
			onEditModelAction(e);
		}
	}

	class DeleteModelListAction extends AbstractAction {
		DeleteModelListAction(Icon icon) {
			super("Delete Model", icon);
		}

		public void actionPerformed(ActionEvent e) {
			onDeleteModelAction(e);
		}
	}

	class SetAsForecastAction extends AbstractAction {
		SetAsForecastAction(Icon icon) {
			super("Set As forecast", icon);
		}

		public void actionPerformed(ActionEvent e) {
			setAsForecastAction(e);
		}
	}

	class CopyModelAction extends AbstractAction {
		CopyModelAction(Icon icon) {
			super("Copy Model", icon);
		}

		/**
		 * A ForecastingException is printed and not rethrown, so the toolbar event finishes
		 * normally.
		 */
		public void actionPerformed(ActionEvent e) {
			try {
				copyButtonAction(e);
			} catch (ForecastingException e1) {				
				e1.printStackTrace();
			}
		}
	}

	class ViewModelAction extends AbstractAction {
		ViewModelAction(Icon icon) {
			super("View Model", icon);
		}

		/**
		 * A ForecastingException is printed and not rethrown, so the toolbar event finishes
		 * normally.
		 */
		public void actionPerformed(ActionEvent e) {
			try {
				viewButtonAction(e);
			} catch (ForecastingException e1) {				
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Renderer for the set-as-forecast combo. While a row is highlighted it shows that row's
	 * tooltip on the list, and it pads each cell 3 pixels on the left.
	 */
	class ForecastComboBoxRenderer extends BasicComboBoxRenderer{
	
		@Override
		public Component getListCellRendererComponent(JList list,
				Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			// An index of -1 means the closed combo's own display cell, not a popup row, so only
			// real row indices are passed to getTooltipAt.
			if(isSelected && index > -1)
			    list.setToolTipText(getTooltipAt(index));
			
			Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			((JLabel)comp).setBorder(BorderFactory.createEmptyBorder(0,3,0,0));
			return comp;
		}
		
	}
	
	// Shows a raised bevel border on an enabled toolbar button while it has focus
	private  class BtnFocusListener implements FocusListener {
	    AbstractButton _button;
	    Border _border;

	    /**
	     * The original border is captured when the listener is created, so the button's own border
	     * must already be in place; focusLost puts that border back.
	     */
	    BtnFocusListener(AbstractButton btn) {
	       _button = btn;
	       _border = btn.getBorder();
	    }

	    public void focusGained(FocusEvent e) {
	    	if (_button.isEnabled()) {
	    		_button.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
	    	}
	    }

	    /**
	     * The border is restored even when the button is disabled, so a button disabled while
	     * focused still loses the bevel.
	     */
	    public void focusLost(FocusEvent e) {	    	
	       _button.setBorder(_border);
	    }
	}
	
	/**
	 * Opens the model editor for a spec, always passing false as the last constructor argument.
	 * The first matching instanceof wins, so if one of these spec types extends another, the
	 * subtype check must stay above its parent. A combined spec also gets every non-combined,
	 * non-external model in the list. An unmatched type goes to NoAction when there is an event,
	 * and does nothing when there is none.
	 */
	private void showModelDialog(ModelSpecification modelSpec, AWTEvent ae) {
		ModelEditorAction modelEditorAction = null;
		if(modelSpec instanceof CurveFitSpecification){
			 modelEditorAction = new ModelEditorAction((CurveFitSpecification) modelSpec, projectHolder, unitHolder, false);
        }
		else if(modelSpec instanceof SubsetArimaModelSpecification){
			 modelEditorAction = new ModelEditorAction((SubsetArimaModelSpecification) modelSpec, projectHolder, unitHolder, false);
        }
		else if(modelSpec instanceof ARIMAXModelSpecification){
			 modelEditorAction = new ModelEditorAction((ARIMAXModelSpecification) modelSpec, projectHolder, unitHolder, false);
       }
		else if(modelSpec instanceof UCMModelSpecification){
			 modelEditorAction = new ModelEditorAction((UCMModelSpecification) modelSpec, projectHolder, unitHolder, false);
       } 
		else if(modelSpec instanceof ESMModelSpecification){
			 modelEditorAction = new ModelEditorAction((ESMModelSpecification) modelSpec, projectHolder, unitHolder, false);
     }
		else if(modelSpec instanceof IDMModelSpecification){
			 modelEditorAction = new ModelEditorAction((IDMModelSpecification) modelSpec, projectHolder, unitHolder, false);
    }
		else if(modelSpec instanceof MovingAverageSpecification){
			 modelEditorAction = new ModelEditorAction((MovingAverageSpecification) modelSpec, projectHolder, unitHolder, false);
    }
		else if(modelSpec instanceof MultipleRegressionSpecification){
			 modelEditorAction = new ModelEditorAction((MultipleRegressionSpecification) modelSpec, projectHolder, unitHolder, false);
   }
		else if(modelSpec instanceof RandomWalkSpecification){
			 modelEditorAction = new ModelEditorAction((RandomWalkSpecification) modelSpec, projectHolder, unitHolder, false);
  }
		else if (modelSpec instanceof CombinedModelSpecification) {
            modelEditorAction = new ModelEditorAction((CombinedModelSpecification) modelSpec, 
            		modelSelectionListViewTableModel.getAllNonCombinedNonExternalModelinMSL(),null, projectHolder, unitHolder,
                    false);
        }
		else if(ae != null){
			new NoAction().actionPerformed(new ActionEvent (ae.getSource(), ae.getID(),
                    null));
			
		}
		// The event's source is used here to find the owner window, so a matched spec type needs a
		// non-null event. The parent is only set for a Frame or JDialog ancestor; any other window
		// leaves the editor without one.
		if (modelEditorAction != null) {
		    modelEditorAction.updateUserContext(userContext);
			Window parent = SwingUtilities
			.getWindowAncestor((Component) ae.getSource());
		    if (parent instanceof Frame) {
			   modelEditorAction.setParent((Frame) parent);
		    } else if (parent instanceof JDialog) {
			 modelEditorAction.setParent((JDialog) parent);
		    }			
		    // The editor gets a new event with the same source and id and a null command string.
		    modelEditorAction.actionPerformed(new ActionEvent(ae.getSource(), ae
				.getID(), null));
		}
		
	}

	/**
	 * Builds the toolbar once; later calls return the same instance. cl must be set before the
	 * first call, because every icon is loaded through it. The editable check runs only here, so
	 * later changes to isEditable do not re-toggle rolling simulation, compare or MSL code.
	 */
	public JToolBar getToolBarPanel() {
		if (toolBar == null) {
			Icon seriesReforecasticon = new ImageIcon(cl.getResource("images/ForecastingGraph.gif"));
			seriesReforecastAction = new NewForecastAction(false,seriesReforecasticon);
			Icon setAsForecasticon = new ImageIcon(cl.getResource("images/SetModelAsBaseline.gif"));
			setAsForecastAction = new SetAsForecastAction(setAsForecasticon);
			// Most actions start disabled here and are enabled elsewhere once there is something
			// to act on.
			setAsForecastAction.setEnabled(false);
			Icon openicon = new ImageIcon(cl.getResource("images/NewModelColor.gif"));
			seriesNewModelAction = new SeriesNewModelAction(openicon);
			seriesNewModelAction.setEnabled(false);
			Icon viewModelcon = new ImageIcon(cl.getResource("images/ViewFitModel.gif"));
			viewModelAction = new ViewModelAction(viewModelcon);
			viewModelAction.setEnabled(false);
			Icon editicon = new ImageIcon(cl.getResource("images/PROCMODEL.gif"));
			editModelListAction = new EditModelListAction(editicon);
			editModelListAction.setEnabled(false);
			Icon copyicon = new ImageIcon(cl.getResource("images/CopyModelColor.gif"));
			copyModelAction = new CopyModelAction(copyicon);
			copyModelAction.setEnabled(false);
			Icon delicon = new ImageIcon(cl.getResource("images/listicons/delete.gif"));
			deleteModelListAction = new DeleteModelListAction(delicon);
			deleteModelListAction.setEnabled(false);
			Icon combineicon = new ImageIcon(cl.getResource("images/Combinemodel.gif"));
			createCombinedModelAction = new CreateCombinedModelAction(combineicon, this);
			createCombinedModelAction.setEnabled(false);
			Icon exporticon = new ImageIcon(cl.getResource("images/Export.gif"));
			exportMSLaction = new ExportMSLAction(exporticon);
			exportMSLaction.setEnabled(false);
			Icon rollingsimicon = new ImageIcon(cl.getResource("images/RollingSim.gif"));
			rollingsimulationaction = new RollingSimulationAction(rollingsimicon);
			// Rolling simulation, compare and MSL code start enabled only when the view is not
			// editable.
			if(!isEditable()){
				rollingsimulationaction.setEnabled(true);
			}else{
				rollingsimulationaction.setEnabled(false);
			}
			Icon compareicon = new ImageIcon(cl.getResource("images/CompareModelColor.gif"));
			compareModelsAction = new MSLCompareModelsAction(compareicon);
			if(!isEditable()){
		        compareModelsAction.setEnabled(true);
			}else{
				compareModelsAction.setEnabled(false);
			}
			Icon mslCodeicon = new ImageIcon(cl.getResource("images/SASProgramFile_readOnly.gif"));
			modelListCodeAction = new ShowModelListCode("Show MSL Code", mslCodeicon);
			if(!isEditable()){
				modelListCodeAction.setEnabled(true);
			}else{
				modelListCodeAction.setEnabled(false);
			}
			
			toolBar = new JToolBar();
			WrapLayout wpLayout = new WrapLayout(3);
			// Zero gaps keep the wrapped toolbar items flush against each other.
			wpLayout.setHgap(0);
			wpLayout.setVgap(0);
			toolBar.setLayout(wpLayout);
			toolBar.setFloatable(false);
			
			setAsforecastLabel.setLabelFor(setAsforecastCombo);
			toolBar.add(setAsforecastLabel);
			// Combo width is one fifth of the screen width, for example 1920 * 1 / 5 = 384.
			// Setting the minimum, maximum and preferred sizes to the same value keeps the toolbar
			// layout from stretching or shrinking it.
			int comboWidth = ScreenSettings.getScreenSize().width * 1/5;
			int comboHeight = setAsforecastCombo.getPreferredSize().height;
			setAsforecastCombo.setName(FSUIKeys.SET_AS_FORECAST_COMBO);
			setAsforecastCombo.setMaximumSize(new Dimension(comboWidth,comboHeight));
			setAsforecastCombo.setMinimumSize(new Dimension(comboWidth,comboHeight));
			setAsforecastCombo.setPreferredSize(new Dimension(comboWidth,comboHeight));
			setAsforecastCombo.setRenderer(new ForecastComboBoxRenderer());
			// The refresh runs before the action listener is added below, so any selection events
			// it fires reach no listener and cannot apply a forecast model while the combo is
			// being filled.
			refreshSetAsForecastCombo();			

			// The combo starts disabled even after it is filled.
			setAsforecastCombo.setEnabled(false);
			toolBar.add(Box.createHorizontalStrut(4));
			toolBar.add(setAsforecastCombo);
			
			setAsforecastCombo.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					// Clearing setasForecastFlag or closing the project makes this handler do
					// nothing, so the selection can be changed in code without setting a forecast.
					// With a null selection no model is set, but the model is still refreshed and
					// repainted.
					if(setasForecastFlag && isProjectOpen){	
						ForecastModelName forecastModelName = null;					
						if(setAsforecastCombo != null)
						    forecastModelName = (ForecastModelName)setAsforecastCombo.getSelectedItem();
						if(forecastModelName != null){
						   setAsForecastAction(e,forecastModelName.getSasName(), 
							forecastModelName.isBestFitModel(),forecastModelName.isGeneratedModel());
						}
						if(setAsforecastCombo != null){
						   ((ForecastComboBoxModel)setAsforecastCombo.getModel()).fireContentChanged();
						   setAsforecastCombo.revalidate();
						   setAsforecastCombo.repaint();
						}
						
					}					
					
				}				
			});
			
					
			toolBar.addSeparator();
			// The checkbox starts unchecked and disabled; each click passes the new checked state
			// to setInactiveSeries.
			setInactiveChkBox.setSelected(false);
			setInactiveChkBox.setEnabled(false);
			toolBar.add(setInactiveChkBox);
			setInactiveChkBox.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e) {
					setInactiveSeries(setInactiveChkBox.isSelected());
				}

			});
			toolBar.addSeparator();			
			AbstractButton reforecastButton = toolBar.add(seriesReforecastAction);
			reforecastButton.setToolTipText(rb.getString("ModelSelectionListView.forecastSeries.tooltip.txt"));
			reforecastButton.addFocusListener(new BtnFocusListener(reforecastButton));
			
			AbstractButton newModelButton = toolBar.add(seriesNewModelAction);
			newModelButton.setToolTipText(rb.getString("ModelSelectionListView.addnewmodel.tooltip.txt"));
			newModelButton.setName(FSUIKeys.ADD_NEW_MODEL_BUTTON);
			newModelButton.addFocusListener(new BtnFocusListener(newModelButton));
			
			AbstractButton viewModelButton = toolBar.add(viewModelAction);
			viewModelButton.setToolTipText(rb.getString("ModelSelectionListView.viewmodel.tooltip.txt"));
			viewModelButton.setName(FSUIKeys.VIEW_MODEL_BUTTON);
			viewModelButton.addFocusListener(new BtnFocusListener(viewModelButton));
			
			AbstractButton editModelButton = toolBar.add(editModelListAction);
			editModelButton.setToolTipText(rb.getString("ModelSelectionListView.editmodel.tooltip.txt"));
			editModelButton.setName(FSUIKeys.EDIT_MODEL_BUTTON);
			editModelButton.addFocusListener(new BtnFocusListener(editModelButton));
			
			AbstractButton copyModelButton = toolBar.add(copyModelAction);
			copyModelButton.setToolTipText(rb.getString("ModelSelectionListView.copymodel.tooltip.txt"));
			copyModelButton.setName(FSUIKeys.COPY_MODEL_BUTTON);
			copyModelButton.addFocusListener(new BtnFocusListener(copyModelButton));
			
			AbstractButton deleteModelButton = toolBar.add(deleteModelListAction);
			deleteModelButton.setToolTipText(rb.getString("ModelSelectionListView.deletemodel.tooltip.txt"));
			deleteModelButton.setName(FSUIKeys.DELETE_MODEL_BUTTON);
			deleteModelButton.addFocusListener(new BtnFocusListener(deleteModelButton));
			
			AbstractButton combineModelsButton = toolBar.add(createCombinedModelAction);
			combineModelsButton.setToolTipText(rb.getString("ModelSelectionListView.combinemodels.tooltip.txt"));
			combineModelsButton.setName(FSUIKeys.COMBINE_MODELS_BUTTON);
			combineModelsButton.addFocusListener(new BtnFocusListener(combineModelsButton));
			
			AbstractButton compareModelsButton = toolBar.add(compareModelsAction);
			compareModelsButton.setToolTipText(rb.getString("ModelSelectionListView.comparemodels.tooltip.txt"));
			compareModelsButton.setName(FSUIKeys.COMPARE_MODELS_BUTTON);
			compareModelsButton.addFocusListener(new BtnFocusListener(compareModelsButton));
			
			AbstractButton exportMslButton = toolBar.add(exportMSLaction);
			exportMslButton.setToolTipText(rb.getString("ModelSelectionListView.exportmsl.tooltip.txt"));
			exportMslButton.setName(FSUIKeys.EXPORT_MSL_BUTTON);
			exportMslButton.addFocusListener(new BtnFocusListener(exportMslButton));
			
			AbstractButton rollingSimulationButton = toolBar.add(rollingsimulationaction);
			rollingSimulationButton.setToolTipText(rb.getString("ModelSelectionListView.rollingSim.tooltip.txt"));
			rollingSimulationButton.setName(FSUIKeys.ROLLING_SIMULATION_BUTTON);
			rollingSimulationButton.addFocusListener(new BtnFocusListener(rollingSimulationButton));
								
			toolBar.addSeparator();

			AbstractButton mslCodeButton = toolBar.add(modelListCodeAction);
			mslCodeButton.setToolTipText(rb.getString("ModelSelectionListView.showMslcode.tooltip.txt"));
			mslCodeButton.setName(FSUIKeys.MSL_CODE_BUTTON);
			mslCodeButton.addFocusListener(new BtnFocusListener(mslCodeButton));
			
			// Toolbar width is 60% of the screen width, for example 1920 * 60 / 100 = 1152; the
			// current height is kept.
			int width = ScreenSettings.getScreenSize().width * 60 / 100;
			toolBar.setSize(width, toolBar.getSize().height);
			toolBar.setBorder(BorderFactory.createLineBorder(UIManager.getColor("textHighlight")));
		}
		return toolBar;


	}
	
}

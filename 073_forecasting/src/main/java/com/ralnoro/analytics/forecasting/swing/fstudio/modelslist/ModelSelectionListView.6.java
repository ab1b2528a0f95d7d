package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.WrapLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions.ExportMSLAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions.ShowModelListCode;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels.actions.MSLCompareModelsAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.actions.RollingSimulationAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.actions.SeriesNewModelAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.actions.CreateCombinedModelAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.NewForecastAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.FSUIKeys;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Model list view with a top toolbar and a bottom toolbar. The top one holds the active check box,
 * the baseline label and the set-as-forecast and reset links. The bottom one holds the model
 * actions.
 */
public class ModelSelectionListView extends AbstractView implements DomainEventReceiver, Sortable {
	
	private UserContext userContext;
	private ModelSelectionListViewTableModel modelSelectionListViewTableModel;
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
	 * Loaded once for all instances during class initialisation. A missing bundle makes the class
	 * fail to load.
	 */
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");
	private ClassLoader cl;
	
	/**
	 * Can use rb here because static fields are initialised before any instance field.
	 */
	private JCheckBox setInactiveChkBox = new JCheckBox(rb.getString("ModelSelectionListView.activeButton.txt"));
	
	private boolean isSeriesHasZeroMean = false;
	private JLabel baselineLabel;
	private HtmlButton setasForecastLink;
	private HtmlButton resetToAutoLink;
	/**
	 * Starts true, so the reset link stays hidden until a set-as-forecast leaves this flag false.
	 */
	private boolean setAsforcastOpCancelled = true;

	class EditModelListAction extends AbstractAction {

		EditModelListAction(Icon icon) {

			super("Edit Model", icon);
		}

		public void actionPerformed(ActionEvent e) {

			ModelSelectionListView.this.onEditModelAction(e);
		}
	}

	class DeleteModelListAction extends AbstractAction {

		DeleteModelListAction(Icon icon) {

			super("Delete Model", icon);
		}

		public void actionPerformed(ActionEvent e) {

			ModelSelectionListView.this.onDeleteModelAction(e);
		}
	}

	class SetAsForecastAction extends AbstractAction {

		SetAsForecastAction(Icon icon) {

			super("Set As forecast", icon);
		}

		public void actionPerformed(ActionEvent e) {

			ModelSelectionListView.this.setAsForecastAction(e);

		}
	}

	class CopyModelAction extends AbstractAction {
		CopyModelAction(Icon icon) {
			super("Copy Model", icon);
		}

		public void actionPerformed(ActionEvent e) {
			try {
				ModelSelectionListView.this.copyButtonAction(e);
			} catch (ForecastingException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	class ViewModelAction extends AbstractAction {
		ViewModelAction(Icon icon) {
			super("View Model", icon);
		}

		public void actionPerformed(ActionEvent e) {
			try {
				ModelSelectionListView.this.viewButtonAction(e);
			} catch (ForecastingException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * Swaps a button's border while it has keyboard focus.
	 */
	private class BtnFocusListener implements FocusListener {
		AbstractButton _button;
		Border _border;

		BtnFocusListener(AbstractButton btn) {
			_button = btn;
			// The border is captured once, so focusLost always restores the border the button had
			// when this listener was built.
			_border = btn.getBorder();
		};

		public void focusGained(FocusEvent e) {
			// The raised bevel is a focus cue for enabled buttons only. Losing focus restores the
			// border either way.
			if (_button.isEnabled()) _button.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		};

		public void focusLost(FocusEvent e) {
			_button.setBorder(_border);
		};
	}
	private JToolBar getTopToolBarPanel(){
		
     JToolBar toolBar = new JToolBar();
     // Zero gaps, so the only spacing between items comes from the explicit struts and separator.
     WrapLayout wpLayout = new WrapLayout(FlowLayout.LEADING);
     wpLayout.setHgap(0);
     wpLayout.setVgap(0);
     toolBar.setLayout(wpLayout);
     toolBar.setFloatable(false);
     
     /**
      * Active or Inactive check box .
      * */
     setInactiveChkBox.setSelected(false);
     // Starts unselected and disabled. Its listener passes each change of the selected state to
     // setInactiveSeries.
     setInactiveChkBox.setEnabled(false);
     toolBar.add(setInactiveChkBox);
     
     setInactiveChkBox.addActionListener(new ActionListener(){
    	    public void actionPerformed(ActionEvent e) {
    	    	ModelSelectionListView.this.setInactiveSeries( setInactiveChkBox.isSelected());
    	    }
    	 });
     
     /*baseline label and forecast selection links .*/
     
   baselineLabel = new JLabel("");
     // Empty and hidden until something sets the baseline text.
     baselineLabel.setVisible(false);
     setasForecastLink = new HtmlButton(rb.getString("ModelSelectionListView.setAsForecastLink.msg.txt"));
     setasForecastLink.setEnabled(false);
     setasForecastLink.addActionListener(new ActionListener(){
     	
     	 public void actionPerformed(ActionEvent e){
     		 
     		 // Only acts when exactly one row is selected. Column 0 of the table model holds the
     		 // model spec name as a String.
     		 int selectedRow = getItemsTable().getSelectedRow();
     		 int selectedRowCount = getItemsTable().getSelectedRowCount();
     		 
     		 if (selectedRow != -1 && selectedRowCount == 1) {
    				
    				String modelSpecName = 
    						(String) getItemsTable().getModel().getValueAt(selectedRow, 0);
    				
    				String userName = null;
    				boolean isDiagmodel = false;
    				if(modelSelectionListViewTableModel != null){
    				 userName = modelSelectionListViewTableModel.modelHasDiagInName(modelSpecName);
    				}
    				
    				// Only the null test matters here; any non-null name marks the model as
    				// diagnostic and is not otherwise used.
    				if(userName != null){
						isDiagmodel = true;
					}
    				setAsForecastAction(e, modelSpecName, false, isDiagmodel);
    		 }
    		 
    		 // Runs even when no single row was selected, so the link's visibility is refreshed
    		 // after every click. The flag is read straight after setAsForecastAction(...), so
    		 // that call decides it. The cast unboxes the permission, so userContext.actions must
    		 // hold an entry for CHANGE_MODEL_SELECTION.
    		 if(!setAsforcastOpCancelled){
    		
    		 resetToAutoLink.setVisible(
    	     			!isSeriesHasZeroMean &&  (Boolean)userContext.actions.get(
    	     					UserAction.CHANGE_MODEL_SELECTION));
    		 }
    	 }
    	 
     });
     
     resetToAutoLink = new HtmlButton(rb.getString("ModelSelectionListView.resetautoSelection.msg.txt"));
     // Hidden until a set-as-forecast completes without being cancelled.
     resetToAutoLink.setVisible(false);
     resetToAutoLink.addActionListener(new ActionListener(){
     	 public void actionPerformed(ActionEvent e){
     		 
     		// Uses the first selected row only. With nothing selected, modelSpecName stays null
     		// and is still passed on with the reset flag set.
     		int[] selectedRows = getItemsTable().getSelectedRows();
			String modelSpecName = null;
			
			if (selectedRows != null && selectedRows.length > 0) {
				 modelSpecName = (String) getItemsTable().getModel()
						.getValueAt(selectedRows[0], 0);
			}
			
    		setAsForecastAction(e, modelSpecName, true, false);
    		 // Hidden after every reset, whatever setAsForecastAction did, so it reappears only
    		 // after the next successful set-as-forecast.
    		 resetToAutoLink.setVisible(false);
    	 }
      });
     
     toolBar.add(Box.createHorizontalStrut(3));
     toolBar.add(baselineLabel);
     
     //add "Set As Forecast" link button
     if(this.isEditable()){
     
     // The links are only placed in editable views. In read-only views they are still built and
     // wired but never shown.
     toolBar.add(Box.createHorizontalStrut(6));
     toolBar.add(setasForecastLink);
      
     //add "Reset to Auto..." link button
     
     toolBar.add(Box.createHorizontalStrut(6));
     toolBar.add(resetToAutoLink);
     }
    
     
     /*   
     *  Size the toolbar to 60% of the screen width.
     */
    int width = ScreenSettings.getScreenSize().width * 60/100;
    // Multiplying before dividing keeps integer precision: for example, a 1920-pixel screen gives
    // 1920 * 60 = 115200, and 115200 / 100 = 1152. The current height is kept.
    toolBar.setSize(width, toolBar.getSize().height);

    /**
     * Set a matte border for the toolbar.
     * 
     */
    toolBar.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, UIManager.getColor("textHighlight")));
     return toolBar;
	}
	
	/**
	 * Same steps as the set-as-forecast link listener, but it takes the model name directly and
	 * does no selection check.
	 */
	void setAsforecastLinkAction(ActionEvent e, String modelSpecName ){
		
		String userName = null;
		boolean isDiagmodel = false;
		
		if(modelSelectionListViewTableModel != null){
		 userName = modelSelectionListViewTableModel.modelHasDiagInName(modelSpecName);
		}
		
		if(userName != null){
			isDiagmodel = true;
		}
		setAsForecastAction(e, modelSpecName, false, isDiagmodel);
		
		 if(!setAsforcastOpCancelled){
			 
		  	  resetToAutoLink.setVisible(
		     			!isSeriesHasZeroMean &&  (Boolean)userContext.actions.get(
		     					UserAction.CHANGE_MODEL_SELECTION));
		  	   }
		
	}
	
	/**
	 * Same steps as the reset link listener, for a caller that already knows the model name.
	 */
	void resetToAutoGenertaedModelAction(ActionEvent e, String modelSpecName ){
		
		setAsForecastAction(e, modelSpecName, true, false);
		 resetToAutoLink.setVisible(false);	
	}
	
	private JToolBar getBottomToolBarPanel(){
		
		// cl must be set before this runs, because every icon is resolved through it.
		Icon seriesReforecasticon = new ImageIcon(cl.getResource("images/ForecastingGraph.gif"));
		seriesReforecastAction = new NewForecastAction(false, seriesReforecasticon);
		
		Icon setAsForecasticon = 
	 		 new ImageIcon(cl.getResource("images/SetModelAsBaseline.gif"));
		setAsForecastAction = new SetAsForecastAction(setAsForecasticon);
		// Most actions start disabled. The reforecast and rolling simulation actions keep
		// AbstractAction's default enabled state.
		setAsForecastAction.setEnabled(false);
		
		Icon openicon = 
				new ImageIcon(cl.getResource("images/NewModelColor.gif") );		
		seriesNewModelAction = new SeriesNewModelAction(openicon);
		seriesNewModelAction.setEnabled(false);
			     
		Icon viewModelcon = 
				new ImageIcon(cl.getResource("images/ViewFitModel.gif") );		
		viewModelAction = new ViewModelAction(viewModelcon);
		viewModelAction.setEnabled(false);
		
		Icon editicon = new ImageIcon(cl.getResource("images/PROCMODEL.gif"));
		editModelListAction = new EditModelListAction(editicon);	
		editModelListAction.setEnabled(false);
				
		Icon copyicon =new ImageIcon(cl.getResource("images/CopyModelColor.gif"));
		copyModelAction =  new CopyModelAction(copyicon ); 
		copyModelAction.setEnabled(false);
		
		Icon delicon = new ImageIcon(cl.getResource("images/listicons/delete.gif"));
		deleteModelListAction = new DeleteModelListAction(delicon); 
		deleteModelListAction.setEnabled(false);
		
		Icon combineicon = new ImageIcon(cl.getResource("images/Combinemodel.gif"));
		createCombinedModelAction	 = new CreateCombinedModelAction(combineicon,
				this);		
		createCombinedModelAction.setEnabled(false);

		Icon exporticon = new ImageIcon(cl.getResource("images/Export.gif"));
		exportMSLaction = new ExportMSLAction(exporticon);
		exportMSLaction.setEnabled(false);
		
		Icon rollingsimicon = new ImageIcon(cl.getResource("images/RollingSim.gif"));
		rollingsimulationaction = new RollingSimulationAction(rollingsimicon);
		
		Icon compareicon = new ImageIcon(cl.getResource("images/CompareModelColor.gif"));
		compareModelsAction = new MSLCompareModelsAction(compareicon);
		// Compare and show-code start enabled only in read-only views. In editable views they
		// start disabled.
		if (!isEditable()) {
			compareModelsAction.setEnabled(true);
		}
		else {
			compareModelsAction.setEnabled(false);
		}
		
		Icon mslCodeicon = new ImageIcon(cl.getResource("images/SASProgramFile_readOnly.gif"));
		modelListCodeAction = new ShowModelListCode("Show MSL Code" , mslCodeicon );
		if (!isEditable()) {
			modelListCodeAction.setEnabled(true);
		}
		else {
			modelListCodeAction.setEnabled(false);
		}
		
		JToolBar toolBar = new JToolBar();
		WrapLayout wpLayout = new WrapLayout(FlowLayout.LEADING);
		wpLayout.setHgap(0);
		wpLayout.setVgap(0);
		toolBar.setLayout(wpLayout);
		toolBar.setFloatable(false);

		AbstractButton seriesReforecastButton = toolBar.add(seriesReforecastAction);
		seriesReforecastButton.setToolTipText(rb.getString("ModelSelectionListView.forecastSeries.tooltip.txt"));
	    seriesReforecastButton.addFocusListener(new BtnFocusListener(seriesReforecastButton));
		
	    AbstractButton seriesNewModelButton = toolBar.add(seriesNewModelAction);
	    seriesNewModelButton.setToolTipText(rb.getString("ModelSelectionListView.addnewmodel.tooltip.txt"));
	    seriesNewModelButton.setName(FSUIKeys.ADD_NEW_MODEL_BUTTON);
	    seriesNewModelButton.addFocusListener(new BtnFocusListener(seriesNewModelButton));
	    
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

	  //add "Create Combine Models" buttons
	    AbstractButton combineModelsButton = toolBar.add(createCombinedModelAction);
	    combineModelsButton.setToolTipText(rb.getString("ModelSelectionListView.combinemodels.tooltip.txt"));
	    combineModelsButton.setName(FSUIKeys.COMBINE_MODELS_BUTTON);
	    combineModelsButton.addFocusListener(new BtnFocusListener(combineModelsButton));
	    
	  //add "Compare Models" button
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
	    
	    //add "Show Model List code" button 
	    
	    toolBar.add(Box.createHorizontalStrut(3));
	    // The separator takes the compare button's preferred height so it spans the button row.
	    // The struts add 3 pixels on each side.
	    toolBar.addSeparator(new Dimension(6, compareModelsButton.getPreferredSize().height));
	    toolBar.add(Box.createHorizontalStrut(3));
	    
	    AbstractButton modelListCodeButton = toolBar.add(modelListCodeAction);
	    modelListCodeButton.setToolTipText(rb.getString("ModelSelectionListView.showMslcode.tooltip.txt"));
	    modelListCodeButton.setName(FSUIKeys.MSL_CODE_BUTTON);
	    modelListCodeButton.addFocusListener(new BtnFocusListener(modelListCodeButton));
	 
	    
	    /*   
	     *  Size the toolbar to 60% of the screen width.
	     */
	    int width = ScreenSettings.getScreenSize().width * 60/100;
	    toolBar.setSize(width, toolBar.getSize().height);
     
	      /**
	       * Set a matte border for the toolbar.
	       * 
	       */
	    toolBar.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 1, UIManager.getColor("textHighlight")));
	    
	    return toolBar;
	}
}

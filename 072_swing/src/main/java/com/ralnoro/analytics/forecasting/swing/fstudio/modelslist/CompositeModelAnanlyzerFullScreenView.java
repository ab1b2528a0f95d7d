/*
 * Builds a full-screen panel that stacks a series information panel, a model chooser row and the
 * model analyzer component taken from a ModelSelectionListView. It lets the user make the chosen
 * model the unit's baseline or return to automatic selection. setModels must be called before
 * setUnitHolder, which builds a new combo box from the stored names and lays out the panel.
 * setProjectHolder must also have been called for the links to have any effect. Picking a model in
 * the combo is passed back to the list view, and both links go through setAsForecastAction, which
 * updates and saves the model selection list, reruns the project task and fires domain events.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.FittedModelException;
import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.ForecastableUnitMissingModelsException;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.ModelAnalyzerViewComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.SeriesInformationPanel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.MSLEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelSelectionListHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class CompositeModelAnanlyzerFullScreenView 
extends AbstractView
implements DomainEventReceiver
{
   
    /**
     * Shared by all instances; every label, link text and dialog message below is looked up from
     * it by key.
     */
    private static ResourceBundle rb = ResourceBundle
            .getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");
    
    /**
     * Owned by the ModelSelectionListView; fetched again on every setUnitHolder call and placed in
     * the bottom row of mainPanel.
     */
    private ModelAnalyzerViewComponent modelAnalyzerViewComponent;
    
    private ForecastingProjectHolder projectHolder;
    
    private ForecastableUnitHolder unitHolder;
    
    /**
     * Names shown in the combo box; read only when populateModelCombo builds a new combo.
     */
    private String[] models;
    
    private ModelSelectionListView modelSelectionListView;
    
    private JPanel mainPanel;
    
    /**
     * Replaced by a new combo on every setUnitHolder call and null before the first one, which is
     * why the link listeners check it.
     */
    private JComboBox modelCombo;
    
    private SeriesInformationPanel seriesInfoPanel;

    private HtmlButton setasBaselineLink;

    private HtmlButton resetToAutoSelLink; 
    
    /**
     * Filled only by unitHasBaseline, which runs only for an active unit, so it stays null until
     * such a unit holder has been set; setAsForecastAction returns false while it is null.
     */
    private ModelSelectionListHolder modelSelectionListHolder;
    
    /**
     * Only the links and the empty outer panel are built here; the combo and the three-row layout
     * wait for setUnitHolder.
     */
    public CompositeModelAnanlyzerFullScreenView(ModelSelectionListView mslView){
    	
      super();
    
    
      this.modelSelectionListView = mslView;
      mainPanel = new JPanel();
      
      mainPanel.setBorder(BorderFactory.createRaisedBevelBorder());
      // The series information panel is created without any data to display.
      
      seriesInfoPanel = new SeriesInformationPanel(null,
                                                   null);
      
      setasBaselineLink = new HtmlButton(rb
              .getString("CompositeModelAnanlyzerFullScreenView.setasBaselinelink.txt"));
      resetToAutoSelLink = new HtmlButton(rb
              .getString("CompositeModelAnanlyzerFullScreenView.resetToAutoSellink.txt"));
      
      // The listeners read modelCombo when clicked, so they can be registered before any combo
      // exists.
      addListeners();
      
      
      
    }
    
    private void addListeners(){
        
        // On success the links swap state: the chosen model is now the baseline, so only the reset
        // link stays useful.
        setasBaselineLink.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
              if(modelCombo != null){
                  String modelName = (String)modelCombo.getSelectedItem();
                  // Passing false as isBestFitModel makes the selected model the baseline instead
                  // of clearing it.
                  boolean flag = setAsForecastAction(e, modelName, false);
                  if(flag){
                      resetToAutoSelLink.setEnabled(true);
                      setasBaselineLink.setEnabled(false);
                  }
              }
          }
        });
        
        // Clears the baseline, disables itself whatever the action returns, then moves the combo
        // to the model the fitted model list now reports as baseline.
        resetToAutoSelLink.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
              
              if(modelCombo != null){
                  String modelName = (String)modelCombo.getSelectedItem();
                  setAsForecastAction(e, modelName, true);   
                  resetToAutoSelLink.setEnabled(false);
                  setbaselineModelinView();
                 
              }
              
          }
      });
        
    }
    
    /**
     * The combo changes only when a baseline name comes back; a ForecastingException is printed
     * and leaves the current selection in place.
     */
    private void setbaselineModelinView(){
        String baselinemodel = null;
        try {
            baselinemodel = unitHolder.getFittedModelListHolder().getBaselineModel().getToStringName();
            if(baselinemodel != null){
                modelCombo.setSelectedItem(baselinemodel);
            }
        } catch (ForecastingException e) {
            
            e.printStackTrace();
        }
        
    }
    
    /**
     * Kept as given and used only when the next setUnitHolder call builds the combo.
     */
    public void setModels(String[] mods){
    	models = mods;
    }
    
    /**
     * Expects comp to be a JPanel laid out like mainPanel, whose third child (index 2) is the
     * analyzer component; that child is handed back to the list view.
     */
    public void addBackAnalyzerView(Component comp){
    	
    	JPanel panel = (JPanel)comp;
    	modelSelectionListView.addBackAnalyzerView(panel.getComponent(2));
    	
    }
        
    /**
     * The model already selected in the list view wins, and baseline is only the fallback; for
     * example, with no selection in the list view and baseline "X", the combo opens on "X".
     */
    public void setUnitHolder(ForecastableUnitHolder forecastableUnitHolder, String baseline){
        
        this.unitHolder = forecastableUnitHolder;
        modelAnalyzerViewComponent = modelSelectionListView.getModelAnalyzerViewComponent();
        String modelName = modelSelectionListView.getSelectedModelName();
        if(modelName == null){
            modelName = baseline;
        }
        // Building the upper panel also creates the new modelCombo, so the renderer can only be
        // attached after this call.
        JPanel upper = createUpperPanel(modelName);
        modelCombo.setRenderer(new ModelsComboRenderer());
        // The three rows are added only when mainPanel does not already hold exactly three
        // children; otherwise the existing layout is kept.
        if(mainPanel.getComponentCount() != 3){
            mainPanel.removeAll();
            
            GridBag.addTo(mainPanel, seriesInfoPanel, 0, 0, 1, 1, 0,0,
                    GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(0,0,0,0));
            
            GridBag.addTo(mainPanel, upper, 0, 1,1, 1, 0,0,
                    GridBagConstraints.NORTHWEST,
                    GridBagConstraints.HORIZONTAL,
                    new Insets(0,0,0,0));
            
            // Only this row has weights of 1, so it takes all extra width and height while the
            // first two rows keep their preferred height.
            GridBag.addTo(mainPanel, modelAnalyzerViewComponent.getViewComponent(), 0, 2,1, 1,1,1,
                    GridBagConstraints.NORTHWEST,
                    GridBagConstraints.BOTH,
                    new Insets(0,0,0,0));
        }
    }

    /**
     * Both links are off for a missing or inactive unit; otherwise reset is on when the selection
     * list has a baseline, and set-as-baseline is on unless baseModelName already is the baseline.
     */
    private JPanel createUpperPanel(String baseModelName){
        JPanel panel = new JPanel();
        // Must come before the GridBag calls below, which place the combo this creates.
        populateModelCombo(baseModelName);
        boolean flag = isUnitActive();
        if(flag){
            if(unitHasBaseline()){
                resetToAutoSelLink.setEnabled(true);
            }else{
                resetToAutoSelLink.setEnabled(false);
            }
             if(!isSelectedBaseline(baseModelName)){
                setasBaselineLink.setEnabled(true);
            }else{
                setasBaselineLink.setEnabled(false);
            }
        }else{
            setasBaselineLink.setEnabled(false);
            resetToAutoSelLink.setEnabled(false);
        }
        JPanel panel1 = new JPanel();
        panel1.add(setasBaselineLink);
        JPanel panel2 = new JPanel();
        panel2.add(resetToAutoSelLink);
        
        
        GridBag.addTo(panel, new JLabel(rb
                .getString("CompositeModelAnanlyzerFullScreenView.model.txt")), 0, 0, 1, 1,0,0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE,
                new Insets(0,0,0,0));
        
        // Spare width is shared by weight between the combo (.25) and the trailing empty label
        // (.35); with 600 px spare, the combo gets 250 and the filler 350, while the link panels
        // keep their preferred width.
        GridBag.addTo(panel, modelCombo, 1, 0, 1, 1,.25,.10,
              GridBagConstraints.NORTHWEST,
              GridBagConstraints.HORIZONTAL,
              new Insets(0,0,0,0));
      
        GridBag.addTo(panel, panel1, 2, 0, 1, 1, 0, .10,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(0,0,0,0));
        
        GridBag.addTo(panel, panel2, 3, 0, 1, 1, 0, .10,
              GridBagConstraints.NORTHWEST,
              GridBagConstraints.HORIZONTAL,
              new Insets(0,0,0,0));
      
        GridBag.addTo(panel, new JLabel(""), 4,0,1,1,.35,0,
                GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL,
                new Insets(0,0,0,0));
      
        return panel;
    }
    
    /**
     * Compares case-insensitively with the name of the unit's baseline fitted model; lookup
     * exceptions are printed and not rethrown, and modelName must not be null.
     */
    private boolean isSelectedBaseline(String modelName){
        boolean flag = false;
        
        String baseline = "";
        try {
            baseline = unitHolder.getBaselineFittedModel().getToStringName();
        } catch (FittedModelException e) {
            e.printStackTrace();
        } catch (ForecastingException e) {
            e.printStackTrace();
        }
        flag = modelName.equalsIgnoreCase(baseline);
        return flag;
    }
    
    /**
     * A null holder or a ForecastableUnitException both count as inactive, which leads callers to
     * disable the links.
     */
    private boolean isUnitActive(){
        boolean flag = false;
        
        try {
            if(unitHolder != null){
                flag = !unitHolder.isInactive();    
            }
        } catch (ForecastableUnitException e) {
          flag = false;
        }
        
        return flag;
    }
    
    /**
     * Also stores the unit's model selection list holder in the field that setAsForecastAction
     * relies on; if the lookup throws, the exception is printed and true is returned.
     */
    private boolean unitHasBaseline(){
        
        boolean flag = true;
        
        try {
            modelSelectionListHolder = unitHolder.getModelSelectionListHolder();
            flag =  modelSelectionListHolder.hasBaselineModel();
        } catch (ForecastingException e) {
            
            e.printStackTrace();
        }
        
        return flag;
        
    }
    
    /**
     * The initial selection is set before the listener is added, so opening on a model does not
     * call back into the list view.
     */
    private void populateModelCombo(String baseline){
    	
     modelCombo = new JComboBox(models);
     modelCombo.setSelectedItem(baseline);
     modelCombo.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
        	JComboBox cb = (JComboBox)e.getSource();
            String modelName = (String)cb.getSelectedItem();
            
            try {
                
                // The busy indicator brackets the list view update, and the finally block clears
                // it even if that update throws.
                BusyStateIndicator.setBusy(true);
                modelSelectionListView.setSelectedModelName(modelName);
                // Re-applies the createUpperPanel rule for the set-as-baseline link to the newly
                // chosen model; the reset link is left unchanged.
                if(isUnitActive()){
                if(!isSelectedBaseline(modelName)){
                    setasBaselineLink.setEnabled(true);
                }else{
                    setasBaselineLink.setEnabled(false);
                }  
                }else{
                    setasBaselineLink.setEnabled(false);
                }
            }finally{
                BusyStateIndicator.setBusy(false);
            }
        }
      });
        
    
       
    }
    
    
    /**
     * While this is null, both link actions return false without changing anything.
     */
    public void setProjectHolder(ForecastingProjectHolder projHolder){
    	
    	this.projectHolder = projHolder;
    }
    
	@Override
	protected void doCustomSetEditable() {

	}

	@Override
	public Component getViewComponent() {
		
		return mainPanel;
	}

	public Class[] getReceivableEvents() {
		
		return new Class[] { MSLEvent.class };
	}

	public void processEvent(DomainEvent event) {
	       

	}
	
	
	
	  /**
	   * When isBestFitModel is true, the baseline is cleared so that automatic selection applies
	   * again. When false, modelName becomes the baseline; an automatically generated model first
	   * needs a Yes in the dialog. Returns false when a holder is null, the user declines or an
	   * exception is caught, and true otherwise.
	   */
	  private boolean setAsForecastAction(ActionEvent ae, String modelName, boolean isBestFitModel) {
	     
		  if(projectHolder != null && unitHolder != null){
	    
		    // True only when the selection list holder is known; the confirmation dialog below can
		    // turn it off, and it is the value returned on the normal path.
		    boolean proceedOption = modelSelectionListHolder != null;
		    try
		    {
		      String baselineModelName = modelName;
		      if (modelSelectionListHolder != null)
		      {
		        // The specification of the chosen model decides whether the user must confirm
		        // before it becomes the baseline.
		        ModelSpecification modelspec = modelSelectionListHolder.getModelSpecification(baselineModelName);  
		        boolean isGeneratedModel = modelspec.isAutomaticalyGenerated();
		        String message = "";
		        if (isBestFitModel) {
		        	
		            message = rb.getString("ModelSelectionListView.setasbaseline.bestFit.msg.txt");
		        }
		        else {
		          if(isGeneratedModel){
		        	  message = rb.getString("ModelSelectionListView.setdiagModelAsBaseline.msg.txt");
		        	  int opt = GenericOptionPane.showOptionDialog(getViewComponent(), message, rb.getString("ModelsList.errorTitle.txt"), JOptionPane.YES_NO_OPTION);
		        	  // 0 equals JOptionPane.YES_OPTION, so every other result cancels the change.
		        	  if( opt == 0){
		        		  proceedOption = true;
		        	  }else{
		        		  proceedOption= false;
		        	  }
		          }
		          Object[] args = { baselineModelName };
		          message = MessageFormat.format(rb.getString("ModelSelectionListView.setasbaseline.msg.fmt.txt"), args);
		        }
		        if(proceedOption){
		        BusyStateIndicator.setBusy(true,rb.getString("ModelSelectionListView.progressIndicator.msg2.txt"), rb
	                        .getString("ModelSelectionListView.progressIndicator.title1.txt"));
		        if (isBestFitModel) {
		          modelSelectionListHolder.setNoBaseLineModel();
		        } else {
		          // Setting a baseline also switches off the log test, the seasonality test and
		          // intermittent handling on the list before it is saved.
		          modelSelectionListHolder.setModelAsBaseline(baselineModelName);
		          modelSelectionListHolder.setLogTest(false);
		          modelSelectionListHolder.setSeasonTestOff();
		          modelSelectionListHolder.setIntermittent(false);
		        }
		        // If saving or reselecting throws ForecastableUnitMissingModelsException, the
		        // unit's selection list is deleted instead of failing the action.
		        try
		        {
		          modelSelectionListHolder.saveModelSelectionList();
		          unitHolder.selectModel();
		        }
		        catch (ForecastableUnitMissingModelsException e)
		        {
		          unitHolder.deleteModelSelectionList();
		        }
		    
		        // The project's current task is rerun when no hierarchy is present, or when the
		        // reconciliation state is false.
		        if ((projectHolder != null) && ((!projectHolder.getDataSpecificationHolder().isHierarchyPresent()) || (!projectHolder.getReconciliationState()))) {
		          
		          projectHolder.run(projectHolder.getTaskToRunAtCurrentStage(false));
		        }
		    
		        String[] models = { baselineModelName };
		        // Reset fires a plain domain event with code 0; setting a baseline fires an
		        // MSLEvent carrying the model name with code 3.
		        if (isBestFitModel) {
		          unitHolder.createDomainEvent(0).fire();
		        } else {
		          unitHolder.createMSLEvent(models, 3).fire();
		        }
		    
		        // If the model's status is not 0, or the lookup fails, the baseline is cleared
		        // again, saved and the unit reselected, and a code 0 event is fired.
		        boolean isStatusFit = isStatusFit(baselineModelName);
		        if (!isStatusFit) {
		          modelSelectionListHolder.setNoBaseLineModel();
		          try {
		            modelSelectionListHolder.saveModelSelectionList();
		            unitHolder.selectModel();
		          }
		          catch (ForecastableUnitMissingModelsException e) {
		            unitHolder.deleteModelSelectionList();
		            unitHolder.selectModel();
		          }
		         
		          unitHolder.createDomainEvent(0).fire();
		        }
		        BusyStateIndicator.setBusy(false);
		      }		 
		     }
		    }
		    catch (ForecastableUnitException exp) {
		    	BusyStateIndicator.setBusy(false);
		      exp.printStackTrace();
		      return false;
		    }
		    catch (ForecastingProjectException e) {
		    	BusyStateIndicator.setBusy(false);
		      e.printStackTrace();
		      return false;
		    }
		    catch (ForecastingException e) {
		    	BusyStateIndicator.setBusy(false);
		      e.printStackTrace();
		      return false;
		    }
		    finally {
		    	BusyStateIndicator.setBusy(false);
		    }
		    return proceedOption;
		    
	}
		  return false;
	 }	  

	  /**
	   * True only when the fitted model list reports status 0 for this name; a
	   * ForecastingException gives false.
	   */
	  private boolean isStatusFit(String modelName) {
	    int status = 0;
	    try {
	      status = unitHolder.getFittedModelListHolder().getStatus(modelName);
	      return status == 0;
	    } catch (ForecastingException e) {}
	    return false;
	  }

	/**
	 * Shows the text the list view's table model returns for each name, falling back to the raw
	 * name when that is null or the table model is missing; the combo's items and selection remain
	 * the raw names.
	 */
	public class ModelsComboRenderer extends DefaultListCellRenderer {

		@Override
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
		
			JLabel myLabel = (JLabel) super
					.getListCellRendererComponent(list, value, index,
							isSelected, cellHasFocus);
			String name = (String) value;
			if(name != null && modelSelectionListView != null && modelSelectionListView.getModelSelectionListViewTableModel() != null){
				String val = modelSelectionListView.getModelSelectionListViewTableModel().modelHasDiagInName(name);
				if(val == null){
					val = name;
				}
				myLabel.setText(val);
			}
			
			return myLabel;
		}

	}    
	
}

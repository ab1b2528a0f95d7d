package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.SortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EventRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.MSLEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ModelRepositoryEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.PreferenceChangeEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions.ExportMSLAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions.ShowModelListCode;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels.actions.MSLCompareModelsAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.actions.RollingSimulationAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.actions.SeriesNewModelAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.actions.CreateCombinedModelAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.NewForecastAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.CustomComboBox;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import java.awt.BorderLayout;
import java.text.MessageFormat;
import java.util.ResourceBundle;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Lists the models for one forecastable unit, ranked by the project's selection criteria, with the
 * actions that work on them. Most updates happen only while doProcessEvents is true and a project
 * is open.
 */
public class ModelSelectionListView extends AbstractView implements DomainEventReceiver, Sortable {

    private UserContext userContext;
    private ModelSelectionListViewTableModel modelSelectionListViewTableModel = null;
    private ForecastableUnitHolder unitHolder;
    private ForecastingProjectHolder projectHolder = null;
    private SortableHeaderListener headerListener;

    private JPanel mslPanel = null;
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
    
    private boolean doProcessEvents = false;
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");
    
    private boolean isProjectOpen = false;
    private boolean noModelinFML = false;
    private JPanel lblPanel;
    private JPanel emptyPanel;
    
    private ForecastComboBoxModel setAsforecastComboModel = new ForecastComboBoxModel();
    private JComboBox setAsforecastCombo = new CustomComboBox(setAsforecastComboModel);
    private JCheckBox setInactiveChkBox = new JCheckBox(rb.getString("ModelSelectionListView.activeButton.txt"));
    private boolean setAsreforecastChooseNotSet = false;
    
    private JPanel upperPanel;
    
    private boolean isSeriesHasZeroMean;
    private boolean isParentUnitInactive;
    
	private boolean isSortedOnMape = true;  // default sort by MAPE
	private HtmlButton setasForecastLink;
	private HtmlButton resetToAutoLink;
    
	private SetInactiveAction setInactiveAction;
    
	public void setDoProcessEvents(boolean doProcessEvents) {
		this.doProcessEvents = doProcessEvents;
		boolean flag = true;
		
		if (this.doProcessEvents) {
			if (isProjectOpen) {
				// These casts unbox the map values, so a missing UserAction key throws
				// NullPointerException.
				boolean capable = (Boolean)userContext.actions.get(UserAction.MODIFY_MODELS); 
				boolean capable_forecast = (Boolean)userContext.actions.get(UserAction.MODIFY_FORECASTS);       
				// A null panel means the view component has never been built. Building it here
				// clears flag, so the one-time action enabling and holder wiring below run only on
				// this first pass, and the unit refresh and sort reset further down are skipped on
				// it.
				if (mslPanel == null) { 							// getViewComponent has not been invoked. 
					flag = false;
					getViewComponent();
					// A zero-mean series disables set-as-forecast, delete, new, copy and combine.
					// Edit depends only on the modify-models capability.
					setInactiveAction.setEnabled(!isParentUnitInactive && (Boolean)userContext.actions.get(UserAction.CHANGE_SERIES_USAGE));
					seriesReforecastAction.setEnabled(capable_forecast);
					setAsForecastAction.setEnabled(!isSeriesHasZeroMean && (Boolean)userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION));
					editModelListAction.setEnabled(capable); 
					deleteModelListAction.setEnabled(!isSeriesHasZeroMean && capable);
					seriesNewModelAction.setEnabled(!isSeriesHasZeroMean && capable);
					seriesNewModelAction.updateUserContext(userContext); 
					copyModelAction.setEnabled(!isSeriesHasZeroMean && capable);
					createCombinedModelAction.setEnabled(!isSeriesHasZeroMean && capable);
					viewModelAction.setEnabled(true);
					compareModelsAction.setEnabled(true); 
					modelListCodeAction.setEnabled(true);

					exportMSLaction.setEnabled(true);
					rollingsimulationaction.setEnabled(true);
					rollingsimulationaction.setProjectHolder(projectHolder);
					rollingsimulationaction.setUnitHolder(unitHolder);					
					seriesNewModelAction.setUnitHolder(unitHolder);
					seriesNewModelAction.setProjectHolder(projectHolder);
					compareModelsAction.setUnitHolder(unitHolder);
					compareModelsAction.setProjectHolder(projectHolder);
					seriesReforecastAction.setUnitHolder(unitHolder);
					seriesReforecastAction.setProjectHolder(projectHolder);
					modelListCodeAction.setUnitHolder(unitHolder);
					modelListCodeAction.setProjectHolder(projectHolder);
					
				}
				// show the reset link only when a baseline model has been chosen
				if (isChooseOptionSet()) {
					setAsreforecastChooseNotSet = false;	
					if (resetToAutoLink != null) resetToAutoLink.setVisible(!isSeriesHasZeroMean && (Boolean)userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION));
				} else {
					setAsreforecastChooseNotSet = true;	
					if (resetToAutoLink != null) resetToAutoLink.setVisible(false);
				}
				
				String criteria = null;
				boolean isHoldout = false;
				boolean isBackEquals = false;
				boolean isDataAdjusted = false;
				String adjustedTxt = "";
				// If a call throws, criteria falls back to "MAPE". Flags read before the failing
				// call keep their values, and the rest stay false.
				try {
					criteria = projectHolder.getSelectionCriteria();
					isHoldout  = projectHolder.isHoldOutSpecified();
					// Only a positive value counts as back-equals; zero or a negative value leaves
					// it off.
					isBackEquals = projectHolder.getBackEqualsTo().intValue()>0;
					isDataAdjusted = projectHolder.isDataAdjusted(unitHolder);
				} catch (ForecastingProjectException e1) {
					criteria = "MAPE";
				} 

				String prefix = "";
				// Holdout takes precedence, so the prefix never shows holdout and back-equals
				// together.
				if (isHoldout) {
					prefix = rb.getString("ModelSelectionListView.table.columnname.holdout.txt");  
				} else if (isBackEquals) {
					prefix = rb.getString("ModelSelectionListView.table.columnname.backEquals.txt");    
				}
				if (isDataAdjusted) {
					adjustedTxt = rb.getString("ModelSelectionListView.table.columnname.adjustedData.txt");  
				}      			
				// MessageFormat fills placeholder {0} from args[0], {1} from args[1] and so on.
				// Keep this order in step with the format string in the bundle.
				Object[] args = { prefix, criteria, adjustedTxt};
				String titleMsg = MessageFormat.format(rb.getString("ModelSelectionListView.table.columnname.title.fmt.txt"), args);

				modelSelectionListViewTableModel.setCriteriaName(criteria);
				modelSelectionListViewTableModel.setHoldoutSpecified(isHoldout);
				modelSelectionListViewTableModel.setBackEqualSpecified(isBackEquals);
				// Column 3 holds the selection-criteria values. updateUI makes the header pick up
				// the new title.
				getItemsTable().getColumnModel().getColumn(3).setHeaderValue(titleMsg);
				getItemsTable().getTableHeader().updateUI();

				if (flag) {
					setunitHolderToMSLUI(unitHolder);
					if(headerListener != null){
						// An ascending sort on column 3 is re-pressed so the new rows are sorted
						// again. A descending sort on column 3 is left as it is. Any other sort
						// column is reset to column 3 ascending.
						if(headerListener.getSortedColumn() == 3){
							if(headerListener.isAscending()){
								headerListener.setColumnPressed(3);  // MAPE col, refresh at ascending order
								headerListener.setAscending(3, true);
							}
						} else {
							isSortedOnMape = true;
							headerListener.setColumnPressed(3);  // MAPE col, refresh at ascending order
							headerListener.setAscending(3, true);       	
						}
					}

				}
				if (modelSelectionListViewTableModel != null) {
					refreshSetAsForecastCombo();
			
					boolean isInactive = isSeriesInactive();
					if (isEditable())
						setInactiveChkBox.setEnabled(!isParentUnitInactive && userContext != null ? ((Boolean)userContext.actions.get(UserAction.CHANGE_SERIES_USAGE)).booleanValue(): true);

					// The checkbox is selected for an active series, so it shows the inverse of
					// isInactive.
					setInactiveChkBox.setSelected(!isInactive);
					// An active series selects its baseline row when there is one and the first
					// row otherwise. An inactive series disables the combo and always selects the
					// first row.
					if (!isInactive) {
						if  (setAsforecastCombo != null) 
						    setAsforecastCombo.setEnabled((Boolean)userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION));
						String baselineModel = getBaselineModel();
						if (baselineModel != null) {
							setRowSelection(baselineModel, false); 
						} else {
							// The row-count guard matters because JTable throws
							// IllegalArgumentException when asked to select a row outside the
							// table.
							if (getItemsTable().getRowCount() > 0) 
								getItemsTable().setRowSelectionInterval(0,0);                    
						}
					} else {
						if  (setAsforecastCombo != null) setAsforecastCombo.setEnabled(false);
						if (getItemsTable().getRowCount() > 0)
							getItemsTable().setRowSelectionInterval(0,0);
					}

					if (modelSelectionListViewTableModel != null) {
						if (modelSelectionListViewTableModel.noModelsinFML()) {
							noModelinFML = true;  
						} else {
							noModelinFML = false;  
						}
						// With no models, the analyzer panel is removed and the label panel is
						// swapped for the empty panel.
						if (modelSelectionListViewTableModel.noModelsinFML()) { 
							if (mslPanel != null) {
								mslPanel.remove(getModelAnalyzerPanel());
								mslPanel.revalidate();        
								mslPanel.repaint();		
							}
							if (upperPanel != null) {
								upperPanel.remove(lblPanel);  
								upperPanel.add(emptyPanel, BorderLayout.CENTER);
								upperPanel.revalidate();
								upperPanel.repaint();
							}		

						} else  if ( !noModelinFML && !modelSelectionListViewTableModel.noModelsinFML()) {
							if  (mslPanel != null) {
								mslPanel.add(getModelAnalyzerPanel(), BorderLayout.CENTER);
							}
							noModelinFML= false;
						}
					}
				}
				setInactiveAction.setEnabled(!isParentUnitInactive && userContext != null ? ((Boolean)userContext.actions.get(UserAction.CHANGE_SERIES_USAGE)).booleanValue() : true);
			}
		} else {
			// When events stop being processed, the sort goes back to column 0 ascending.
			if (headerListener != null) {
				headerListener.setColumnPressed(0);
				headerListener.setAscending(0, true);
			}
			
		}

	}
   
	/**
	 * The combo is filled with model names sorted by the project's criteria. It uses "MAPE" when
	 * there is no project holder or the criteria cannot be read. A null criteria leaves the combo
	 * unchanged.
	 */
	private void refreshSetAsForecastCombo() {
		String criteria = null;
		try {
			if (projectHolder != null)
			    criteria = projectHolder.getSelectionCriteria();
			else 
				criteria = "MAPE";
		} catch (ForecastingProjectException e) {
			criteria = "MAPE";
		} 	
		if (criteria != null) {
			if (setAsforecastComboModel != null && modelSelectionListViewTableModel != null) {
				setAsforecastComboModel.addAllElements(modelSelectionListViewTableModel.getSortedModelNames(criteria));
			}
			if (setAsforecastCombo != null) {
				setAsforecastCombo.revalidate();
			    setAsforecastCombo.repaint();
			}
		}					
	}
    
    /**
     * This rebuilds the detached view for the current holders. The baseline row is cleared before
     * initTableModel so it is found again from the new data. The combo and table refresh before a
     * row is selected.
     */
    public void doDetach() {
		if (modelSelectionListViewTableModel != null) {	
   	      modelSelectionListViewTableModel.setUnitAndProjectHolder(unitHolder, projectHolder);
		  String criteria = null;
		  boolean isHoldout = false;
		  boolean isBackEquals = false;
		  boolean isDataAdjusted = false;
		  String adjustedTxt = "";
		  try {
			  criteria = projectHolder.getSelectionCriteria();
			  isHoldout  = projectHolder.isHoldOutSpecified();
			  isBackEquals = projectHolder.getBackEqualsTo().intValue()>0;
			  isDataAdjusted = projectHolder.isDataAdjusted(unitHolder);
		  } catch (ForecastingProjectException e1) {
			  criteria = "MAPE";
		  } 

		  String prefix = "";
		  if (isHoldout) {
			  prefix = rb.getString("ModelSelectionListView.table.columnname.holdout.txt");  
		  } else if (isBackEquals) {
			  prefix = rb.getString("ModelSelectionListView.table.columnname.backEquals.txt");    
		  }
		  if (isDataAdjusted) {
			  adjustedTxt = rb.getString("ModelSelectionListView.table.columnname.adjustedData.txt");  
		  }      			
		  Object[] args = { prefix, criteria, adjustedTxt};
		  String titleMsg = MessageFormat.format(rb.getString("ModelSelectionListView.table.columnname.title.fmt.txt"), args);

		  modelSelectionListViewTableModel.setCriteriaName(criteria);
		  modelSelectionListViewTableModel.setHoldoutSpecified(isHoldout);				
		  modelSelectionListViewTableModel.setBackEqualSpecified(isBackEquals);
		  getItemsTable().getColumnModel().getColumn(3).setHeaderValue(titleMsg);
		  getItemsTable().getTableHeader().updateUI();
   
		  setBaselineRowNum(-1);
		  modelSelectionListViewTableModel.initTableModel();
		  refreshSetAsForecastCombo();  
		  modelSelectionListViewTableModel.fireTableDataChanged(); 
		  boolean isInactive = isSeriesInactive();
		  // The set-as-forecast link stays disabled until a row selection enables it again.
		  setasForecastLink.setEnabled(false);
					
		  setInactiveChkBox.setSelected(!isInactive);
		  if (!isInactive) {
				String baselineModel = getBaselineModel(); 
				if (baselineModel != null) {
					setRowSelection(baselineModel, false); 
				} else {
					if (getItemsTable().getRowCount() > 0)
						getItemsTable().setRowSelectionInterval(0,0);                    
				}
		  } else {
				if (getItemsTable().getRowCount() > 0)
					getItemsTable().setRowSelectionInterval(0,0);
		  }
	
		}
    }

    /**
     * Check whether the option, choose best model is selected or not
     */
    private boolean isChooseOptionSet() {
     // Returns false when there is no unit or the baseline lookup throws.
     if (unitHolder != null && unitHolder.getUnit() != null) {
		 try {
			return unitHolder.getModelSelectionListHolder().hasBaselineModel(); 
		} catch (ForecastingException e) {
			return false;		}
     }
     return false;
    }

    /**
     * update the unitholder to MSL's view
     */
    public void refreshDetachAfterReforcast(ForecastableUnitHolder unitHolder) {
		this.unitHolder = unitHolder;
		setBaselineRowNum(-1); 
        modelSelectionListViewTableModel.setUnitAndProjectHolder(this.unitHolder, projectHolder);
        String baselineModel = getBaselineModel();
        if (baselineModel != null) {
            setRowSelection(baselineModel, false);
        } else {
            if (getItemsTable().getRowCount() > 0)
                getItemsTable().setRowSelectionInterval(0,0);                    
        }
	}

    /**
     * A new project holder can change the criteria, holdout, back-equals and adjustment settings,
     * so the header and the whole table model are rebuilt here.
     */
    public void refreshDetachAfterReforcast(ForecastingProjectHolder projectHolder) {
		this.projectHolder = projectHolder;
		
		  boolean isHoldout = false;
		  boolean isBackEquals = false;
		  String criteria = null;
		  boolean isDataAdjusted = false;
		  String adjustedTxt = "";
		  try {
			  criteria = this.projectHolder.getSelectionCriteria();
			  isHoldout  = this.projectHolder.isHoldOutSpecified();
			  isBackEquals = this.projectHolder.getBackEqualsTo().intValue()>0;
			  isDataAdjusted = this.projectHolder.isDataAdjusted(unitHolder);
		  } catch (ForecastingProjectException e1) {
			  criteria = "MAPE";
		  } 

		  String prefix = "";
		  if (isHoldout) {
			  prefix = rb.getString("ModelSelectionListView.table.columnname.holdout.txt");  
		  } else if (isBackEquals) {
			  prefix = rb.getString("ModelSelectionListView.table.columnname.backEquals.txt");    
		  }
		  if (isDataAdjusted) {
			  adjustedTxt = rb.getString("ModelSelectionListView.table.columnname.adjustedData.txt");  
		  }      			
		  Object[] args = { prefix, criteria, adjustedTxt};
		  String titleMsg = MessageFormat.format(rb.getString("ModelSelectionListView.table.columnname.title.fmt.txt"), args);

		  modelSelectionListViewTableModel.setCriteriaName(criteria);
		  modelSelectionListViewTableModel.setHoldoutSpecified(isHoldout);				
		  modelSelectionListViewTableModel.setBackEqualSpecified(isBackEquals);
		  getItemsTable().getColumnModel().getColumn(3).setHeaderValue(titleMsg);
		  getItemsTable().getTableHeader().updateUI();
		  
		setBaselineRowNum(-1); 
        modelSelectionListViewTableModel.initTableModel();
        refreshSetAsForecastCombo();
        modelSelectionListViewTableModel.fireTableDataChanged();
        
        String baselineModel = getBaselineModel();
	        if (baselineModel != null) {
	            setRowSelection(baselineModel, false);
	        } else {
	            if (getItemsTable().getRowCount() > 0)
	                getItemsTable().setRowSelectionInterval(0,0);                    
	        }
	}

    /**
     * For <code>DomainEventReceiver</code> interface
     */
    public Class[] getReceivableEvents() {
        // Events received while the view is attached.
        return new Class[] {HierarchySelectionEvent.class, ProjectEvent.class, MSLEvent.class,
        		EventRepositoryEvent.class, ModelRepositoryEvent.class, ForecastableUnitEvent.class, PreferenceChangeEvent.class};
    }      
 	
    /**
     * A detached view gets a smaller set: hierarchy-selection, forecastable-unit and
     * preference-change events are not delivered to it.
     */
    public Class[] getReceivableEvents(boolean detach){
		return new Class[] { ProjectEvent.class, MSLEvent.class, EventRepositoryEvent.class, ModelRepositoryEvent.class };
	}

}

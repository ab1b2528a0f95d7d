package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.ModelAnalyzerViewComponent;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.TableMergeSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.SortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions.ExportMSLAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.actions.ShowModelListCode;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels.actions.CompareModelsAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels.actions.MSLCompareModelsAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.actions.RollingSimulationAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.actions.SeriesNewModelAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.actions.CreateCombinedModelAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.reforecast.NewForecastAction;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ResourceBundle;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class ModelSelectionListView extends AbstractView implements DomainEventReceiver, Sortable{

    private UserContext userContext;

    private TableMergeSortDecorator MslSortTable;

    private ModelSelectionListViewTableModel modelSelectionListViewTableModel;

    private ForecastableUnitHolder unitHolder;

    private ForecastingProjectHolder projectHolder;

    private SortableHeaderListener headerListener;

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

    private ModelAnalyzerViewComponent modelAnalyzerViewComponent;
    
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");
    
    private boolean isProjectOpen = false;
    
    private ForecastComboBoxModel setAsforecastComboModel = new ForecastComboBoxModel();
    
    private boolean setasForecastFlag = true;
    
    private boolean setAsreforecastChooseNotSet = false;

    private boolean isParentUnitInactive;

    private boolean isSortedOnMape = true; 

    public boolean isParentInactive() {
    	return isParentUnitInactive;
    }
    
    /**
     * A null holder leaves every action and the table unchanged.
     */
    private void setunitHolderToMSLUI(ForecastableUnitHolder unitHolder) {
    	 if(unitHolder != null) {
         	seriesNewModelAction.setUnitHolder(unitHolder);
         	createCombinedModelAction.setUnitHolder(unitHolder);
         	createCombinedModelAction.setProjectHolder(projectHolder);
         	compareModelsAction.setUnitHolder(unitHolder);
         	compareModelsAction.setProjectHolder(projectHolder);
     		exportMSLaction.setUnitHolder(unitHolder);
     		exportMSLaction.setProjectHolder(projectHolder);
         	rollingsimulationaction.setUnitHolder(unitHolder);
     		rollingsimulationaction.setProjectHolder(projectHolder);
     		modelListCodeAction.setUnitHolder(unitHolder);
     		modelListCodeAction.setProjectHolder(projectHolder);
     		seriesReforecastAction.setUnitHolder(this.unitHolder);
     		seriesReforecastAction.setProjectHolder(projectHolder);
     		// The baseline row is cleared before the table model takes the new holders. The combo
     		// is refreshed last so that it is built from the updated table model.
     		setBaselineRowNum(-1);
 	        modelSelectionListViewTableModel.setUnitAndProjectHolder(unitHolder, projectHolder);
     	refreshSetAsForecastCombo();
         }
         
    }
	
    public NewForecastAction getSeriesReforecastAction() {
		return seriesReforecastAction;
	}
    
    public CompareModelsAction getCompareModelsAction() {
		return compareModelsAction;
	}

	public ShowModelListCode getShowModelListCodeAction() {
		return modelListCodeAction;
	}

    public SeriesNewModelAction getAddModelAction() {
    	return seriesNewModelAction;
    }
   
    public DeleteModelListAction getDeleteModelAction() {
    	
		return deleteModelListAction;
	}

    public SetAsForecastAction getSetAsforecastAction() {
    	
		return setAsForecastAction;
	}

    public CreateCombinedModelAction getCombinemodelsAction() {
		return createCombinedModelAction;
	}

    public RollingSimulationAction getRollingSimulationAction() {
		return rollingsimulationaction;
	}
        
   public ExportMSLAction getExportMslAction() {
		return exportMSLaction;
	}
    
	public boolean isAllModelsinUnitMSLFailed2() {
		
    	boolean isallfailed = false;
    	// Without a table model, the models are reported as not all failed.
    	if(modelSelectionListViewTableModel != null) 
    		isallfailed = modelSelectionListViewTableModel.isAllModelsinUnitMSLFailed2();
		return isallfailed;
	}

	private ShowForecastDialogAction showForecastDialogAction;

	public SetInactiveAction getSetInactiveAction() {

		if(isProjectOpen)
			setInactiveAction.setEnabled(!isParentUnitInactive && userContext != null ? (Boolean) userContext.actions.get(UserAction.CHANGE_SERIES_USAGE) : true);
		boolean flag = false;
		// The label is the opposite of the unit's current state: an inactive unit offers the
		// "active" text. If the state cannot be read, the unit is treated as active.
		if(unitHolder != null) {
			try {
				flag = unitHolder.isInactive();
			} catch (ForecastableUnitException e) {
				flag = false;
			}
			if(flag)
				setInactiveAction.setText(rb.getString("ModelSelectionListView.seriesMenu.active.menu"));
			else
				setInactiveAction.setText(rb.getString("ModelSelectionListView.seriesMenu.inactive.menu"));
		}
				
		return setInactiveAction;
	}

	private SetInactiveAction setInactiveAction;
	
	/**
	 * A new action is built on every call and starts disabled. It is enabled only for an open
	 * project whose unit is active, has at least one model that did not fail, and a non-zero
	 * standard deviation. If there is no user context, permission is assumed.
	 */
	public ShowForecastDialogAction getSetAsForecastDialogAction() {
		
    	showForecastDialogAction = new ShowForecastDialogAction(this);
    	if(isProjectOpen) {
    		
    		boolean isUnitInactive = false;
    		if(unitHolder != null) {
        		// A unit whose state cannot be read is treated as active.
        		try {
    				isUnitInactive = unitHolder.isInactive();
    			} catch (ForecastableUnitException e) {
    				isUnitInactive = false;
    			}
        	}
    	    boolean isallfailed = isAllModelsinUnitMSLFailed2();
    	    
    	    boolean isStdZero = isStdZero();
    	    
    		if(isUnitInactive || isallfailed || isStdZero)
    			showForecastDialogAction.setEnabled(false);
    		else{
                    showForecastDialogAction.setEnabled((userContext != null ? (Boolean) userContext.actions.get(UserAction.CHANGE_MODEL_SELECTION) : true) );
    		}

    	}
		return showForecastDialogAction;
	}
	
	public boolean isStdZero() {
    	
    	if(unitHolder !=null) {
    		try {
    			// An exception while reading the standard deviation counts as not zero.
    			if(!unitHolder.isStdDevZero())
    				return false;
    			else
    				return true;
    		} catch (ForecastableUnitException e) {
    			return false;
    		}
    	}
    	return false;
    }
	
	public CopyModelAction getCopyModelAction() {
		
		return copyModelAction;
	}

	public ViewModelAction getViewModelAction() {
		
		return viewModelAction;
	}

	public EditModelListAction getEditModelAction() {
		
		return editModelListAction;
	}

	/**
	 * Returns null when there is no analyzer component, so callers must check before use.
	 */
	public JPopupMenu getPlotMenu(boolean isSeasonal) {
    	if ( modelAnalyzerViewComponent != null ) {
    		return modelAnalyzerViewComponent.getPlotMenu(isSeasonal);
    	}
    	else
    		return null;
    }

	public boolean isProjectOpen() {
		return isProjectOpen;
	}
	
	public JPopupMenu getTableMenu() {

    	if ( modelAnalyzerViewComponent != null ) {
    		return modelAnalyzerViewComponent.getTableMenu();
    	}
    	else
    		return null;
	}
	
	public UserContext getUserContext() {
		return userContext;
	}

	private JMenu plotsMenu;
	
	private JMenu tablesMenu;
	
	private JMenuItem cascadeMenu;
	
	private JMenuItem tileMenu;

	private JMenuItem setAsAforecastMenuItem;
	
	public void setPlotsMenu( JMenu menu ) {
		plotsMenu = menu;
	}

	public void setTablesMenu( JMenu menu ) {
		tablesMenu = menu;
	}

	public Action getTileAction() {

		if (modelAnalyzerViewComponent != null) {
			return modelAnalyzerViewComponent.getTileAction();
		} 
		else
			return null;
	}

	public Action getCascadeAction() {

		if (modelAnalyzerViewComponent != null) {
			return modelAnalyzerViewComponent.getCascadeAction();
		} 
		else
			return null;
	}

	public void setCascadeMenu(JMenuItem menuitem) {
		cascadeMenu = menuitem;
	}

	public void setTileMenu(JMenuItem menuitem) {
		tileMenu = menuitem;
	}

	public void setSetAsForecastMenuItem(JMenuItem menuitem) {
	
		setAsAforecastMenuItem = menuitem;
	
	}

	@Override
	protected void doCustomSetEditable() {

	}
	
    /**
     * The selected model's name is captured before sorting because the row index changes after the
     * sort. The selection is then restored by name. An empty table is left untouched.
     */
    public void sortAndRestoreSelection() {
        int row = getItemsTable().getSelectedRow();
   	 	int rowCnt = getItemsTable().getRowCount();
   	 	String modelName = null;
   	 	if(row > -1 ){
   	 		modelName = (String)getItemsTable().getValueAt(row, 0); 
   	 	}
   	 	if(rowCnt > 0) 
	   	 	{
                
	   	   		// Clear the baseline row before reordering, since a stored row number would point
	   	   		// at a different model afterwards.
	   	   		setBaselineRowNum(-1) ;
	   	   	    // The MAPE column sorts in the reverse of the header's order
	   	   	    if(headerListener.getSortedColumn() == 3)
	        	{
	        		// Start from the reverse of the header's direction. For example, if the header
	        		// reads ascending, the MAPE column is sorted descending.
	        		boolean sortOrder =  !headerListener.isAscending();
	        		// When coming from another column, the header's own direction is used once and
	        		// the header is reset to ascending, so later MAPE sorts invert from a known
	        		// state.
	        		if(!isSortedOnMape)
	        		{
	        			sortOrder = !sortOrder;
	        			headerListener.setAscending(3, true);
	        		}
	        		MslSortTable.sort(headerListener.getSortedColumn(), sortOrder);
	        		isSortedOnMape = true;
	        	}
	        	else
	        	{
	            	MslSortTable.sort(headerListener.getSortedColumn(), headerListener.isAscending());
	            	isSortedOnMape = false;
	        	}
	   	 	setRowSelection(modelName,true);
	   	 	getItemsTable().repaint();

	   	 	}        		
    }

	@Override
	public String toString() {
		return rb.getString("ModelSelectionListView.toggleviewTite.txt");
	}

	private class BtnFocusListener implements FocusListener {

		AbstractButton _button;

		Border _border;

		/**
		 * The button's border at construction time is kept and restored on focus loss. The raised
		 * bevel is shown only while the button is enabled.
		 */
		BtnFocusListener(AbstractButton btn) {
			_button = btn;
			_border = btn.getBorder();
		}
                
                @Override
		public void focusGained(FocusEvent e) {
                    if (_button.isEnabled()) {
                        _button.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
                    }
		}

		@Override
		public void focusLost(FocusEvent e) {
                    _button.setBorder(_border);
		}
	}
	
	class EditModelListAction extends AbstractAction{
		EditModelListAction(Icon icon){
			
			super("Edit Model", icon);
			
		}
		public void actionPerformed(ActionEvent e) {
			ModelSelectionListView.this.onEditModelAction(e);
		}
	}

    class DeleteModelListAction extends AbstractAction {
    	DeleteModelListAction(Icon icon){
    		
    		super("Delete Model",icon);
    		
    	}
    	public void actionPerformed(ActionEvent e) {
			ModelSelectionListView.this.onDeleteModelAction(e);
			
		}
    }
    
    class SetAsForecastAction extends AbstractAction {
    	SetAsForecastAction( Icon icon){
    		
    		super("Set As forecast", icon);
    		
    	}
    	public void actionPerformed(ActionEvent e){
    		
    		ModelSelectionListView.this.setAsForecastAction( e);
    		
    	}
    }
       
    class CopyModelAction extends AbstractAction{
    	CopyModelAction(Icon icon){
    		super("Copy Model",icon);
    	}
    	/**
    	 * A ForecastingException is printed and not rethrown, so the action ends without further
    	 * feedback.
    	 */
    	public void actionPerformed(ActionEvent e){
    		try {
				ModelSelectionListView.this.copyButtonAction(e);
			} catch (ForecastingException e1) {
				e1.printStackTrace();
			}
		}
    }
    
    class ViewModelAction extends AbstractAction {
    	ViewModelAction(javax.swing.Icon icon){
    		super("View Model", icon);
    	}
    	public void actionPerformed(ActionEvent e){
    		// As with copy, a ForecastingException here is only printed.
    		try {
				ModelSelectionListView.this.viewButtonAction(e);
			} catch (ForecastingException e1) {
				e1.printStackTrace();
			}
    	}
    }
    
    
    class ForecastComboBoxModel extends DefaultComboBoxModel {
    	
    	public void addAllElements(Object[] names) {
    		
    		// The flag stays false for the whole rebuild and is set back to true only after the
    		// last element is added.
    		setasForecastFlag = false;
    		String bestModel = modelSelectionListViewTableModel.getBestfitModelName();
    		boolean isAllModelsinUnitMSLFailed = modelSelectionListViewTableModel.isAllModelsinUnitMSLFailed();
    		// The list is always emptied first, so a null or empty names array leaves the combo
    		// empty.
    		removeAllElements();
    		if(names != null && names.length > 0) {
    			for(int i=0;i<names.length;i++) {
    				boolean bestFitTag = false;
    		        String SASName = (String)names[i];
    	        	// The best-fit model is matched by name without regard to case. A null
    	        	// best-fit name marks no entry as best fit.
    	        	if(bestModel != null && bestModel.equalsIgnoreCase(SASName))
    	        		bestFitTag = true;
    	        	else
    	        		bestFitTag = false;
    	        	
       	        	ForecastModelName forecastModelName = null;
    	        	
    	        	if(bestFitTag == true) {
    	        		// If every model failed, the best-fit model appears only once, under the
    	        		// best-fit label.
    	        		if(isAllModelsinUnitMSLFailed){
    	        			boolean flag = true;
    	            		forecastModelName = new ForecastModelName(SASName,flag);
    	            		addElement(forecastModelName);
    	        		}
    	        		else {
    	        			// The best-fit model is listed twice: once under the best-fit label, once under its own name
    		        		for(int j =0;j<2;j++) {
    		        			boolean flag = false;
    		        			int cnt = 0;
    		        			if(setAsreforecastChooseNotSet)
    		        				cnt = 0;
    		        			else
    		        				cnt = 1;
    		        			if(j == cnt)
    		        				flag = true;
    		        			else
    		        				flag = false;
    		            		forecastModelName = new ForecastModelName(SASName,flag);
    		            		addElement(forecastModelName);
    		            		
    		        		}
    		        		setAsreforecastChooseNotSet = true;
    	        		}
    	        	}
    	        	else {
    	        		forecastModelName = new ForecastModelName(SASName,false);
    	        		addElement(forecastModelName);
    	        		
    	        	}
    			}
    			
    		}
    		
    		setasForecastFlag = true;
    	}
    	
    	public void fireContentChanged(){
    		// Indices -1, -1 tell listeners that the contents changed without giving a specific
    		// range.
    		fireContentsChanged(this, -1, -1);
    	}
    }
    
    class ForecastComboBoxRenderer extends BasicComboBoxRenderer {
    	
    	@Override
		public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

        	//Tooltip attached to the item
        	if ( isSelected && index > -1) { 
        		list.setToolTipText( getTooltipAt(index) ); 
        	}
        	Component comp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        	((JLabel) comp).setBorder (BorderFactory.createEmptyBorder(0, 3, 0, 0));
        	
        	return comp;
  		}
    }
    
    private String getTooltipAt( int index ) {
    	// Every element of the combo model is expected to be a ForecastModelName. Any other type
    	// fails this cast.
    	return ((ForecastModelName) setAsforecastComboModel.getElementAt(index)).toString();
    }
    
    class ForecastModelName {
    	private String SASName;
    	private String userName;
    	private boolean isBestFitModel;
    	private boolean isGeneratedModel;
    	
    	/**
    	 * A non-null name from modelHasDiagInName marks the model as generated unless it is the
    	 * best fit. For the best fit, that name is replaced by the best-fit label. Without a table
    	 * model, userName stays null and the plain name is shown.
    	 */
    	ForecastModelName(String name,boolean isBestModel) {
    		
        	SASName = name;
        	isBestFitModel = isBestModel;
        	if(modelSelectionListViewTableModel != null ) {
    	        userName = modelSelectionListViewTableModel.modelHasDiagInName(SASName);
    	        if(userName != null && !isBestModel)
    	        	isGeneratedModel = true;
    	        if(isBestModel)
    	        	userName = rb.getString("ModelSelectionListView.bestFit.label.txt");
        	}
        	else {
                SASName = name;        		
        	}
    		
    	}
    	
    	@Override
		public String toString() {
    		// The displayed text, which the tooltip also uses, falls back to the plain name when
    		// there is no user name.
    		if(userName == null)
    			return SASName;
    		else
    			return userName;
    	}
    	
    	public String getSasName() {
    		return SASName;
    	}
    	
    	public boolean isBestFitModel() {
    		return isBestFitModel;
    	}
    	
    	public boolean isGeneratedModel() {
    		return isGeneratedModel;
    	}
    	
    }
    
    class ShowForecastDialogAction extends AbstractAction {
    	
    	ModelSelectionListView mslView;
    	
    	public ShowForecastDialogAction(ModelSelectionListView mView){
    		mslView = mView;
    		// Starts disabled; getSetAsForecastDialogAction decides when to enable it.
    		setEnabled(false);
    	}
    	
		public void actionPerformed(ActionEvent e) {
			// The dialog is shown modally and is given this view and the current set-as-forecast
			// combo.
			ModalViewAction modalAction = new ModalViewAction(new SelectForecastModelDialog( 
					mslView, getSetAsForecastCombo()));
			modalAction.actionPerformed(e);
		}
    }
    
    class SetInactiveAction extends AbstractAction {
    	
    	public SetInactiveAction(String name) {
				super(name);
				// Starts disabled and is enabled only through getSetInactiveAction while a project
				// is open.
				setEnabled(false);
    	}

		@Override
		public void actionPerformed(ActionEvent e) {
			// "Name" is the key that Action.NAME, used by setText, stands for. A label matching
			// neither resource string leaves the flag false.
			String name =  (String)getValue("Name");
			boolean flag = false;
			if(name.equalsIgnoreCase(rb.getString("ModelSelectionListView.seriesMenu.active.menu"))) {
				flag = true;
			}
			else if(name.equalsIgnoreCase(rb.getString("ModelSelectionListView.seriesMenu.inactive.menu"))) {
				flag = false;
			}
			
			ModelSelectionListView.this.setInactiveSeries(flag);
			
		}
		
    	public void setText(String name) {
    		putValue(NAME,name);
    		
    	}
    	
    }
}

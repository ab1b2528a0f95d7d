package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.ui.WrapLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.BusyStateIndicator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.ManageItemsView;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.SortableTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.TableMergeSortDecorator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.ModelViewSortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.Sortable;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.sort.SortableHeaderListener;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ModelSelectionListHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.actions.RollingSimulationAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.combinationmodel.actions.CreateCombinedModelAction;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HtmlButton;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.SwingUtil;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

/**
 * Table view of a unit's model selection list. It keeps toolbar actions enabled or disabled to
 * match the current selection, the user's MODIFY_MODELS permission and the series state.
 */
public class ModelSelectionListView extends AbstractView implements DomainEventReceiver, Sortable {
    private ManageItemsView manageItemsView;
    private UserContext userContext;
    private JPanel panel;
    private JPanel viewPanel = new JPanel();
    private TableMergeSortDecorator MslSortTable ;
    private ModelSelectionListViewTableModel modelSelectionListViewTableModel;
    private ForecastableUnitHolder unitHolder;
    private ForecastingProjectHolder projectHolder;
    
	private SortableHeaderListener headerListener;
    private EditModelListAction editModelListAction;
    private DeleteModelListAction deleteModelListAction;
    private ViewModelAction viewModelAction;
    private CopyModelAction copyModelAction;
    private RollingSimulationAction rollingsimulationaction;    
    private CreateCombinedModelAction createCombinedModelAction;

    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");
    private  boolean mousePressed;
    private  boolean mouseReleased;
    private boolean sortingDone = false;
 
    private JPanel emptyPanel;
    private boolean isSelectedModelFailed;

    private JPanel msgPanel = new JPanel();
    private static String copySufix = "COPY";
    
    private JComponent mainPane;
    private JPanel upperPanel;
    private JLabel setInactiveLabel;
    private boolean isSeriesHasZeroMean;
    private HtmlButton setasForecastLink;
    private String statusStr = "";
    
    /**
     * Creates all top-level UI elements.
     */
    private void doLayout() {
        // The table's scroll pane belongs to manageItemsView; this view only sizes and places it.
        JScrollPane tableScroll = manageItemsView.getItemsTableScrollPane();
        // set the initial size
        tableScroll.setPreferredSize(getTableScrollSize());
        setInactiveLabel = new JLabel(rb.getString("ModelSelectionListView.stateInactive.msg.txt"));
        Box tbox = Box.createHorizontalBox();       
        tbox.add(setInactiveLabel);
        upperPanel = new JPanel(new BorderLayout(0,0));
        upperPanel.add(tbox,BorderLayout.NORTH);
        upperPanel.add(emptyPanel,BorderLayout.CENTER);
        // Each toolbar sits in a no-scrollbar pane so its buttons can wrap onto extra rows when
        // the view narrows.
        JScrollPane topToolBarScroll = createWrappedToolBar(getTopToolBarPanel());
        JScrollPane botToolBarScroll = createWrappedToolBar(getBottomToolBarPanel());
        msgPanel.setLayout(new BoxLayout(msgPanel, BoxLayout.Y_AXIS));
        msgPanel.add(topToolBarScroll);
        msgPanel.add(botToolBarScroll);       

        getMainPanel().add(msgPanel,BorderLayout.NORTH);
        getMainPanel().add(tableScroll, BorderLayout.CENTER);
        getMainPanel().setBorder(BorderFactory.createEmptyBorder(9, 3, 2, 1));
    }
 
    /**
     * The WrapLayout is never installed on the toolbar. It only measures preferred sizes. Both
     * scrollbars are off, so the pane just clips, and its preferred height grows as the buttons
     * wrap.
     */
    private JScrollPane createWrappedToolBar(JToolBar toolbar) {
        JScrollPane toolbarScrollPane = new JScrollPane(toolbar, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        final WrapLayout wpLayout = new WrapLayout(FlowLayout.LEADING);
        wpLayout.setHgap(0);
        wpLayout.setVgap(0);
        toolbarScrollPane.setBorder(BorderFactory.createEmptyBorder());
        toolbarScrollPane.setPreferredSize(wpLayout.preferredLayoutSize(toolbar));
        toolbarScrollPane.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                JScrollPane scrollPane = (JScrollPane) e.getComponent();
                JViewport viewport = scrollPane.getViewport();
                Dimension d = viewport.getSize();
                // The view gets the viewport's size so the toolbar lays out within the visible
                // width instead of its one-row width. The preferred size is then recomputed so the
                // vertical BoxLayout parent gives the wrapped rows their height.
                viewport.getView().setSize(d);
                toolbarScrollPane.setPreferredSize(wpLayout.preferredLayoutSize(toolbarScrollPane));
            }
        });
        return toolbarScrollPane;
    }
    /**
     * Return the table
     * 
     * @return
     */
    private JTable getItemsTable() {
        return manageItemsView.getItemsTable();
    }

    /**
     * Return currently selected model.
     */
    public String getSelectedModelName() {
        // A row must be selected. With none, getSelectedRow returns -1 and the lookup fails.
        int selRow = getItemsTable().getSelectedRow();
        String model = (String) getItemsTable().getValueAt(selRow, 0);
        return model;
    }
    /**
     * 
     * @return SAS names of the selected models.
     */
    public String[] getSelectedModelNamesToCombine() {    
        int[] selRows = getItemsTable().getSelectedRows();
        String [] models = new String[selRows.length];
        for(int i=0;i<selRows.length;i++){
            models[i]= (String)getItemsTable().getValueAt(selRows[i], 0);
        }        
        return models;   
    }   
    
    /**
     * 
     * @return SAS names of all non-combination-models in model selection list.
     */
    public String[] getAllNonCombinationModelinMSL(){
        return modelSelectionListViewTableModel.getAllNonCombinedModelsinMSL();
    }  
   public String[] getAllNonCombinationNonExternalModelinMSL(){
        return modelSelectionListViewTableModel.getAllNonCombinedNonExternalModelinMSL();
    }     
   
    /**
     * 
     * @param modelName the SAS name of the model to be selected in the table.
     */
    public void setSelectedModelName(String modelName){
        // If no row matches, index stays 0 and the first row is selected. The table must have at
        // least one row, since setRowSelectionInterval(0,0) throws IllegalArgumentException on an
        // empty table.
        int selRow = getItemsTable().getRowCount();
        int index = 0;
        for(int i=0;i<selRow;i++){
            String name = (String)getItemsTable().getValueAt(i, 0);
            if(name.equals(modelName)){
                index = i;
                break;
            }
        }
        getItemsTable().setRowSelectionInterval(index,index);
    }
  
    /**
     * Create the sortable header listener and sort the table by the first column.
     */
    private void initSortTableModel(){
        JTableHeader header = getItemsTable().getTableHeader();
        int colToSort = 0;
        // With reordering off, view columns keep model order. Reads of column 0 (model name) and
        // column 3 (fit status) through the JTable then always hit the intended columns.
        header.setReorderingAllowed(false);
        headerListener = new ModelViewSortableHeaderListener(header, (SortableTableModel) getItemsTable().getModel(), colToSort, this);
        header.addMouseListener(headerListener);
        // initial sort
        MslSortTable.sort(colToSort, headerListener.isAscending());  
        if (!isEditable()) {
            headerListener.setColumnPressed(3);
        }       
     }
    /**
     * 
     * @return main swing panel component representing this view.
     */
    private JPanel getMainPanel() {
        return panel;
    }

    private void registerButtonEvents() {
        getItemsTable().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                // Flags are reset on every click so a stale press or release does not suppress the
                // next selection update.
                mousePressed = false;
                mouseReleased = false;
                int clickCount = me.getClickCount();
                // Double-click opens the model only when the view is editable.
                if ((clickCount == 2)  && isEditable()) {
                    try {
                        viewButtonAction(me);
                        getViewComponent().repaint();
                    } catch (ForecastingException e) {
                        e.printStackTrace();
                    }                    
                }
            }
            public void mousePressed(MouseEvent e) {
                int clickCount = e.getClickCount();
                if(clickCount == 1){
                    mousePressed = true;
                }
                else{
                    mousePressed = false;
                }
            }
            public void mouseReleased(MouseEvent e) {
                int clickCount = e.getClickCount();
                if (clickCount == 1) {
                    mouseReleased = true;
                } else {
                    mouseReleased = false;
                }
            }
        });
        getItemsTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
             int  rowCnt = getItemsTable().getSelectedRowCount();
             
            int selectedRow = getItemsTable().getSelectedRow();
            // The status text and rolling-simulation target track only a single selected row.
            // Multi-selection leaves them at their last values.
            if (selectedRow != -1 &&  rowCnt == 1 ) {
                Object fit = getItemsTable().getValueAt(selectedRow, 3);
                
                statusStr = fit.toString();                
                // A row counts as failed when column 3 holds the not-fitted or rejected text, or
                // parses to NaN. Any other value in that column must parse as a number, or new
                // Double throws NumberFormatException.
                if (fit.toString().equals(rb.getString("ModelSelectionListViewTableModel.NotFitted.value.txt")) || fit.toString().equals(rb.getString("ModelSelectionListViewTableModel.Rejected.value.txt")) ||  Double.isNaN(new Double(fit.toString()))) { 
                    isSelectedModelFailed =  true;                    
                }
                else{
                    isSelectedModelFailed =  false;  
                }
                String modelSpecName = (String)getItemsTable().getValueAt(selectedRow, 0);
                FittedModelHolder fittedModelHolder;
                try {
                    fittedModelHolder = unitHolder.getFittedModelHolder(modelSpecName);
                    rollingsimulationaction.setFittedModel(fittedModelHolder);
                } catch (ForecastingException e1) {
                    e1.printStackTrace();
                }

                String dispName = modelSpecName;
                if (dispName == null) {
                    dispName = modelSpecName;
                }
                //Handles problem of a event being fired when the table is sorted as rows are sorted by moving selected rows,
               //but current selection is not changed. This will keep the current selection even when the rows are sorted
                if(mouseReleased && mousePressed){
                    mouseReleased = false;
                    mousePressed = false;
                }
                // The selection is pushed only when no click is pending and no sort has just run,
                // or when a press follows a sort. In the second case sortingDone is cleared so
                // later events go the normal path again.
                if((!mouseReleased) && (!mousePressed) && (!sortingDone)){
                    setTableSelectedModel(dispName);    
                }
                else if(mousePressed && sortingDone){
                    setTableSelectedModel(dispName);    
                    sortingDone = false;
                }

            }
        
            // The combine action is re-evaluated for any selection, including a single row, but
            // only in an editable view.
            if(selectedRow != -1 &&  rowCnt >= 1 && isEditable())
            {
                //allow to create combined model only if the selected models not already present in combined model
                int[] selRows = getItemsTable().getSelectedRows();
                boolean enablecombinAction=true;
                boolean isESMBESTmodelSelected = false;
                boolean isExternalModelSelected = false;
                for(int i=0;i<selRows.length;i++){
                    String modelName= (String)getItemsTable().getValueAt(selRows[i], 0);  
                    if(!isESMBESTmodelSelected){
                        // Any model whose name contains ESMBEST, in any letter case, blocks the
                        // combine action.
                        isESMBESTmodelSelected = (modelName.toUpperCase().indexOf("ESMBEST"))>=0;
                    }
                    if(!isExternalModelSelected){
                        isExternalModelSelected = modelSelectionListViewTableModel.isExternalModel(modelName);
                    }
                    // Combining is refused as soon as any selected model already appears in a
                    // combined model. The loop breaks there, so the ESMBEST and external flags may
                    // stay unset, but the action is disabled anyway.
                    ArrayList<String> combinedModels = modelSelectionListViewTableModel.getCombinedmodelsinTable(); 
                    if(combinedModels !=null && combinedModels.size() > 0 && combinedModels.contains(modelName)) {
                        enablecombinAction = false;
                        break;
                    }                     
                }
                // userContext.actions must hold a Boolean for MODIFY_MODELS; the cast and unboxing
                // fail otherwise.
                boolean capable = ((Boolean)userContext.actions.get(UserAction.MODIFY_MODELS)).booleanValue();
                boolean isSeriesStatus_MINOBSMEAN = modelSelectionListViewTableModel.isSeriesStatusMinobsmean();

                // Combining requires all of these: nonzero series mean, no model already used in a
                // combination, no ESMBEST or external model, a series status other than
                // MINOBSMEAN, and the modify permission.
                createCombinedModelAction.setEnabled((!isSeriesHasZeroMean &&  enablecombinAction && !isESMBESTmodelSelected &&!isExternalModelSelected && !isSeriesStatus_MINOBSMEAN && capable )? true:false);
            }
            //enable actions depending upon single or multi selection
            int[] selRows = getItemsTable().getSelectedRows();
            // For a zero-mean series or a read-only view, the per-action states below are left
            // unchanged. An empty selection also changes nothing.
            if (!isSeriesHasZeroMean && isEditable()) {
                // Copy, edit and view act on one model, so they are disabled for multi-selection.
                if (selRows.length > 1) {
                    //edit,copy and view not supported for multi selection
                    copyModelAction.setEnabled(false);
                    editModelListAction.setEnabled(false);
                    viewModelAction.setEnabled(false);
                    boolean capable = ((Boolean)userContext.actions.get(UserAction.MODIFY_MODELS)).booleanValue();
                    // Deletion is refused for a selection mixing combination and regular models. A
                    // selection of only one kind may be deleted if the user may modify models.
                    if (isCombinationAndRegularModelSelected()) {
                        deleteModelListAction.setEnabled(false);
                    } else {
                        deleteModelListAction.setEnabled(capable);
                    }
                    rollingsimulationaction.setEnabled(false);                    
                    if(setasForecastLink!=null){
                        setasForecastLink.setEnabled(false);
                    }
                } else if (selRows.length == 1) {
                    boolean capable = ((Boolean)userContext.actions.get(UserAction.MODIFY_MODELS)).booleanValue();
                    String modelName= (String)getItemsTable().getValueAt(selRows[0], 0);
                    boolean isExternalModel = modelSelectionListViewTableModel.isExternalModel(modelName);
                    // External models can be viewed and deleted, but not copied or edited.
                    copyModelAction.setEnabled((!isExternalModel)&& capable);
                    editModelListAction.setEnabled((!isExternalModel) && capable);
                    viewModelAction.setEnabled(true);
                    deleteModelListAction.setEnabled(capable);
                    // Rolling simulation is offered only for a model whose status is fit.
                    rollingsimulationaction.setEnabled(modelSelectionListViewTableModel.isStatusFit(modelName));
                }
            }
            }
        });
    }
    /**
     * 
     * @return if there is at least one combination-model and at least one regular model in current selection.
     */
    private boolean isCombinationAndRegularModelSelected() {
         // A row whose name is null counts as a regular model. The loop returns true as soon as
         // both kinds are seen; an empty selection yields false.
         JTable jTable = getItemsTable();
         TableModel tableModel = jTable.getModel();
         int[] selectedRows = getItemsTable().getSelectedRows();
         boolean noncombinedModel = false;
         boolean combinedModel= false;
         for (int x= 0; x < selectedRows.length; x++) {
             String modelSASName = (String) tableModel.getValueAt(selectedRows[x], 0);
             boolean flag = false;
             if(modelSASName!=null){
                 flag=modelSelectionListViewTableModel.isCombinationmodelLite(modelSASName);
            }
            if(flag){//combined
                 combinedModel= true;
            }
            else{//non combined
                 noncombinedModel = true;
            }
            //if both options are enabled break out of the loop and return true 
            if(combinedModel && noncombinedModel){
                return true;
            }
         }
        return false;
    }


    /**
     * Handles the edit action for the selected model.
     */    
    private void onEditModelAction(AWTEvent ae) {
       ModelSelectionListHolder modelSelectionListHolder = modelSelectionListViewTableModel.getModelSelectionListHolder();
       int selectedRow = getItemsTable().getSelectedRow();
       int selectedRowCount = getItemsTable().getSelectedRowCount();
        if (selectedRow != -1 && selectedRowCount == 1) {
            try {
                BusyStateIndicator.setCursorBusy(false);
                BusyStateIndicator.setCursorBusy(true);
                String modelSpecName= (String)getItemsTable().getModel().getValueAt(selectedRow, 0);
                // A model used inside a combined model cannot be edited. The early return still
                // clears the busy cursor through the finally block.
                Boolean[] boolarr = areModelUsedinCombination(new String[]{modelSpecName});
                if(boolarr[0]){
                    GenericOptionPane.showMessageDialog(mainPane, 
                            rb.getString("ModelSelectionListView.cannotedit.msg.txt") , rb.getString("ModelsList.errorTitle.txt"), JOptionPane.WARNING_MESSAGE);                    
                    return;
                }
                String diagModelName = modelSpecName;
                if (diagModelName == null) {
                    diagModelName = modelSpecName;
                }
                
                ModelSpecification modelSpec = modelSelectionListHolder.getModelSpecification(diagModelName);
                //a read-only model can only be copied or viewed
                if(!projectHolder.isModelEditable(modelSpec)) {
                    BusyStateIndicator.setCursorBusy(false);
                    // Menu items are resolved with the SwingUtil helper. Any other source is taken
                    // from its window ancestor, which must be a Frame for the cast.
                    Frame parent = null;
                    if (ae.getSource() instanceof JMenuItem)
                        parent = SwingUtil.getFrameAncestor((JMenuItem)ae.getSource());
                    else
                        parent = (Frame) SwingUtilities.getWindowAncestor((Component)ae.getSource());
                    EditReadOnlyModelDilaog readonlyDialog = new EditReadOnlyModelDilaog(rb.getString("ModelSelectionListView.readonlymodel.cannotEdit.msg.txt"));
                    readonlyDialog.setParent(parent);
                    readonlyDialog.setTitle(rb.getString("ModelSelectionListView.readonlymodel.cannotEdit.title.txt"));
                    readonlyDialog.show();
                    if (readonlyDialog.getStatus() == 1) {
                        //copy model
                        if(modelSpec.isCloneable()) {
                            // System-generated combined models are copied through their own path
                            // rather than the generic copy below.
                            if(modelSpec.isCombined() && modelSpec.isAutomaticalyGenerated()){
                                copySystemGenCombinedModels(modelSpec, ae);
                            }
                            else{
                                BusyStateIndicator.setCursorBusy(true);
                                Object [] args = new Object[]{modelSpecName};
                                MessageFormat.format(rb.getString("ModelSelectionListView.copyModel.msg.fmt.txt"), args);
                                // The suffix is appended with no separator, so "ARIMA1" is passed
                                // to generateModelName as "ARIMA1COPY".
                                String copyModelName = generateModelName(modelSpecName + copySufix);
                                modelSpec.setUserName("");
                                ModelSpecification copiedModelSpec = copyModel(modelSpec, copyModelName, true);
                                // The busy cursor is cleared before the modal model dialog so it
                                // does not stay busy while the user edits.
                                BusyStateIndicator.setCursorBusy(false);
                                showModelDialog(copiedModelSpec, ae);
                            }
                        } else {
                            GenericOptionPane.showMessageDialog(viewPanel, rb
                                .getString("ModelSelectionListView.cannotCopy.msg.txt"), rb.getString("ModelsList.errorTitle.txt"), JOptionPane.INFORMATION_MESSAGE);
                        }
                    } else if (readonlyDialog.getStatus() == 2) {
                        BusyStateIndicator.setCursorBusy(false);
                        viewButtonAction(ae);
                    }
                } else {
                    BusyStateIndicator.setCursorBusy(false);
                    showModelDialog(modelSpec, ae);
                }
            } catch (Exception exp) {
                exp.printStackTrace();
            } finally
            {
                BusyStateIndicator.setCursorBusy(false);
            }
          
        } else {
            // Reached with no selection or with more than one row selected.
            GenericOptionPane.showErrorDialog(null,
                    rb.getString("ModelsList.errorDetails.txt"), rb
                            .getString("ModelsList.errorTitle.txt"), rb
                            .getString("AbstractModelView.CopyAction.Error.txt"));
        }

    }
}

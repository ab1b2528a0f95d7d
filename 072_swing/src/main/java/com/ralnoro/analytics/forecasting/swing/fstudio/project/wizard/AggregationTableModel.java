/*
 * Backs a wizard JTable that lists forecasting variables with their role, their aggregation and
 * accumulation options, and a usage setting for system-generated models. Rows come from a
 * DataSpecificationHolder and are kept as AggregationData in dataVarList. A
 * VariableRoleTableCellEditor sits at the same index in editor_list, so each row carries its own
 * combo-box editors. Edits go through setValueAt, which applies a value to every row in
 * selectedRows rather than only to the edited row, so setSelectedRows must be called first. Column
 * indices depend on whether a hierarchy is present, and a snapshot list lets the caller roll back
 * aggregation and accumulation changes.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

import com.ralnoro.analytics.forecasting.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.dataspec.VariableAndModelNameValidator;
import com.ralnoro.analytics.forecasting.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.dataspec.VariableNameException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.MessageUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

public class AggregationTableModel extends AbstractTableModel {
private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");
/**
 * Value that resetRowsToDefault writes into every row's aggregation method.
 */
private static final int DEFAULT_AGGREGATION_METHOD = 101;
private ArrayList dataVarList = new ArrayList();
/**
 * Snapshot for rollback; it stays null until setDatavarlistRollback runs on a non-empty list, and
 * acceptDatavarlistChanges sets it to dataVarList itself.
 */
private ArrayList oldDataVarList = null;

private String[] columnNames;
public static final int VARIABLE = 0;
public static final int TYPE = 1;
/**
 * Column indices are set by the constructor. AGGREGATION stays -1 without a hierarchy, so no real
 * column matches it and the aggregation branches in getCellEditor, isCellEditable, getValueAt and
 * setValueAt are not reached there.
 */
private int ACCUMULATION = -1;
private int AGGREGATION = -1;
private int USAGEINSYTSEMGENERATEDMODELS = -1;
private boolean  isAccumulationEditable = false;
private boolean  isHierarchy;
/**
 * Parallel to dataVarList: index i holds the editors for row i, and the two stay aligned because
 * addAggregationData appends to both.
 */
private ArrayList editor_list = new ArrayList();
/**
 * Used to find the parent window for message dialogs, and enabled only while some row is
 * dependent.
 */
private JButton edit_adjustments;
private boolean isNewProject;

/**
 * With a hierarchy the columns are Variable, Type, Aggregation, Accumulation and Usage (indices 0
 * to 4); without one they are Variable, Type, Accumulation and Usage (0 to 3).
 */
private  AggregationTableModel(boolean isHierarchy){
    this.isHierarchy = isHierarchy;
    if(this.isHierarchy){
        this.columnNames = new String[5];
        this.AGGREGATION = 2;
        this.ACCUMULATION = 3;
        this.USAGEINSYTSEMGENERATEDMODELS = 4;
        this.columnNames[AGGREGATION] = rb.getString("AggregationTableModel.aggregation.txt");

    }else{
        this.ACCUMULATION = 2;
        this.columnNames = new String[4];
        this.USAGEINSYTSEMGENERATEDMODELS = 3;
    }
        this.columnNames[VARIABLE] = rb.getString("AggregationTableModel.variable.txt");
        this.columnNames[TYPE] = rb.getString("AggregationTableModel.type.txt");
        this.columnNames[ACCUMULATION] = rb.getString("AggregationTableModel.accumulation.txt");


        this.columnNames[USAGEINSYTSEMGENERATEDMODELS] = rb.getString("AggregationTableModel.USAGEINSYTSEMGENERATEDMODELS.txt");
}
public  AggregationTableModel(DataSpecificationHolder dataSpecHolder,JButton edit_adjustments,boolean isNewProject) throws DataSpecificationException {
    // Must run first so the column indices exist before rows are loaded.
    this(dataSpecHolder.isHierarchyPresent());
    this.edit_adjustments = edit_adjustments;
    this.isNewProject = isNewProject;
    updateAggregationTableModel(dataSpecHolder);
}

/**
 * Turning editing off forces each row's accumulation option to equal its aggregation method, and
 * an update fires only for rows that changed; turning it on changes no data.
 */
public void setAccumulationEditable(boolean isAccumulationEditable) {
    this.isAccumulationEditable = isAccumulationEditable;
    if(!this.isAccumulationEditable)
    {
        Iterator iterator = this.dataVarList.iterator();
        int row = -1;
        while(iterator.hasNext())
        {
            // Incremented before use, so the first row fired is 0.
            row ++;
            AggregationData data = (AggregationData)iterator.next();
            if(data.getAccumulationOption() != data.getAggregationMethod()){
                data.setAccumulationOption(data.getAggregationMethod());
                fireTableRowsUpdated(row,row);
            }
        }
    }
}

/**
 * Rebuilds all rows from the holder. Assigned data variables come first, except adjustment, time
 * ID and BY variables. Unassigned variables whose metadata marks them as dependent-variable
 * candidates follow. A null holder leaves the table unchanged.
 */
public void updateAggregationTableModel(DataSpecificationHolder dataSpecHolder)throws DataSpecificationException{
    if(dataSpecHolder != null){
        // Both lists are cleared together to keep the editors aligned with the rows.
        this.editor_list.clear();
        this.dataVarList.clear();

        DataVariable[] dataVariables = dataSpecHolder.getDataVariables();
        int length = dataVariables.length;
        for(int i=0;i<length;i++){
            DataVariable dataVar = dataVariables[i];

            //Skip adjustment, time ID and BY variables
            if(dataVar != null && !(dataVar instanceof AdjustmentVariable)
                    && !(dataVar instanceof TimeID)
                    && !(dataVar instanceof ByVariable)) {

                AggregationData aggrData = new AggregationData(dataVar);
                DataVariablePreparationOptions dvpOptions = dataVar.getDataVariablePreparationOptions();

                //Take over the stored preparation options when present
                if(dvpOptions != null) {

                    // The stored aggregation option is taken over only with a hierarchy; otherwise
                    // the AggregationData default stays.
                    if (this.isHierarchy){
                    aggrData.setAggregationMethod(dvpOptions.getAggregationOption());
                }
                    aggrData.setAccumulationOption(dvpOptions.getAccumulationOption());
                }
                // In an existing project a dependent variable's role is locked, and isCellEditable
                // uses this to block the Type column.
                aggrData.setRowLocked(!isNewProject && aggrData.getRole().compareTo(AggregationData.DEPENDENT)==0);
                this.addAggregationData(aggrData);
        }

    }

        VariableMetaData[] metaDatas = dataSpecHolder.getUnassignedVariablesMetadata();
        if(metaDatas != null){
            for(int i=0;i<metaDatas.length;i++){
                VariableMetaData metaData = metaDatas[i];
                if(metaData != null && metaData.isDependentVariableCandidate()){
                    this.addAggregationData(new AggregationData(metaData));
                }

            }
        }

        // One full refresh after all rows are added, since addAggregationData fires no event.
        fireTableDataChanged();
    }


}
/**
 * Called after a role change to replace the row's aggregation and accumulation combo boxes; the
 * role and usage editors are kept.
 */
private void updateEditors(int row,String role){
    AggregationData aggregationData = (AggregationData)this.dataVarList.get(row);
    if(aggregationData != null){
        VariableRoleTableCellEditor cellEditor = (VariableRoleTableCellEditor)this.editor_list.get(row);

        Object[] aggrOptions = null;
        //A dependent variable in a hierarchy gets a restricted set of aggregation options
        if(role.compareTo(AggregationData.DEPENDENT)==0 && this.isHierarchy){
            aggrOptions = new Integer[]{new Integer(101),
                                        new Integer(102) } ;
        }else{
            aggrOptions = DataVariablePreparationOptions.getAllowableAggregationOptions(null,this.isHierarchy).toArray();
        }
        //Set aggregation options combo box
        if(aggrOptions != null){
            Set options = AggregationOptionHelper.getAllowableAggregationOptions(aggrOptions);
            Object[] optionsArray = options.toArray();
            // Sorted so the combo lists the options in a stable order; Arrays.sort on objects
            // needs them to be mutually comparable.
            Arrays.sort(optionsArray);
            cellEditor.setAggrigationEditor(new DefaultCellEditor(new JComboBox(optionsArray)));
        }
        //Set accumulation options combo box
        Object[] accumOptions = DataVariablePreparationOptions.getAllowableAccumulationOptions().toArray();
        Set options = AggregationOptionHelper.getAllowableAggregationOptions(accumOptions);
        Object[] optionsArray = options.toArray();
        Arrays.sort(optionsArray);
        cellEditor.setAccmulationEditor(new DefaultCellEditor(new JComboBox(optionsArray)));


    }
}
/**
 * Removes the first row whose system name matches exactly, and breaks right after the remove so
 * the iterator is not advanced over the changed list. Fires no table event.
 */
public void removeAggregationData(AggregationData aggregationData){
    Iterator iterator = this.dataVarList.iterator();
    while(iterator.hasNext()){
        AggregationData aggregationData2 = (AggregationData)iterator.next();
        if(aggregationData2.getSystemName().compareTo(aggregationData.getSystemName())== 0){
            this.dataVarList.remove(aggregationData2);
            break;
        }
    }
}
/**
 * Appends the row and a matching editor holder. An editor whose option set is null stays unset, so
 * getCellEditor returns null for that column. Fires no table event.
 */
public void addAggregationData(AggregationData aggregationData){
    this.dataVarList.add(aggregationData);
    DataVariable dataVar = aggregationData.getDataVariable();

    VariableRoleTableCellEditor cellEditor = new VariableRoleTableCellEditor(this.isNewProject);


    Set set = null;
    Object[] optionsArray = null;

    //Set aggregation options combo box

    set = DataVariablePreparationOptions.getAllowableAggregationOptions(dataVar,this.isHierarchy);
    if(set != null){
        Set options = AggregationOptionHelper.getAllowableAggregationOptions(set.toArray());
        optionsArray = options.toArray();
        Arrays.sort(optionsArray);
        cellEditor.setAggrigationEditor(new DefaultCellEditor(new JComboBox(optionsArray)));
    }

    //Set accumulation options combo box
    set  = DataVariablePreparationOptions.getAllowableAccumulationOptions();
    if(set != null){
        Set options = AggregationOptionHelper.getAllowableAggregationOptions(set.toArray());
        optionsArray = options.toArray();
        Arrays.sort(optionsArray);
        cellEditor.setAccmulationEditor(new DefaultCellEditor(new JComboBox(optionsArray)));
    }
    this.editor_list.add(cellEditor);
}
/**
 * Returns the row's own editor for the column. It returns null for the Variable column, for an
 * unset editor, and for the usage column on rows whose role is not independent.
 */
public DefaultCellEditor getCellEditor(int row,int col){
    DefaultCellEditor cellEditor = null;
    VariableRoleTableCellEditor variableRoleTableCellEditor = (VariableRoleTableCellEditor)this.editor_list.get(row);
    if(variableRoleTableCellEditor != null){
        if(col == ACCUMULATION){
            cellEditor = variableRoleTableCellEditor.getAccmulationEditor();
        }else if(col == AGGREGATION){
            cellEditor = variableRoleTableCellEditor.getAggrigationEditor();
        }else if(col == TYPE){
            cellEditor = variableRoleTableCellEditor.getVariableRoleEditor();
        }else if(col == USAGEINSYTSEMGENERATEDMODELS){
            AggregationData aggregationData = (AggregationData)this.dataVarList.get(row);
            if(aggregationData != null && aggregationData.getRole() == AggregationData.INDEPENDENT){
                cellEditor = variableRoleTableCellEditor.getUsageInSystemGeneratedModelsEditor();
            }
        }
    }

    return cellEditor;
}
/**
 * setValueAt acts on these indices instead of on the row passed to it, so they must be set before
 * an edit.
 */
private int[] selectedRows;
public void setSelectedRows(int[] rows){
    this.selectedRows = rows;
}
@Override
public int getRowCount() {
    return dataVarList.size();
}

@Override
public int getColumnCount() {
    return columnNames.length;
}

@Override
public String getColumnName(int columnIndex) {
    return columnNames[columnIndex];
}

@Override
public Class getColumnClass(int col) {
    // Both option columns hold AggregationOption objects, which getValueAt converts from the
    // stored int codes.
    if(col == ACCUMULATION || col == AGGREGATION) {
        return AggregationOption.class;
    } else {
        return String.class;
    }
}

/**
 * Checks run in order, so a locked row's Type is refused before the general Type rule can allow
 * it. Accumulation and aggregation need a role other than NONE, and accumulation also needs
 * isAccumulationEditable. The usage column needs a non-empty option and an independent role. The
 * Variable column is never editable.
 */
@Override
public boolean isCellEditable(int row, int col) {
    AggregationData aggregationData = (AggregationData)this.dataVarList.get(row);
    if(aggregationData.isRowLocked() && col == TYPE)
    {
        return false;
    }
    if(col == ACCUMULATION && aggregationData.getRole().compareTo(AggregationData.NONE) != 0){
        return this.isAccumulationEditable;
    }
    if(col == TYPE){
        return true;
    }
    if(col == AGGREGATION && aggregationData.getRole().compareTo(AggregationData.NONE) != 0){
        return true;
    }
    if(col == USAGEINSYTSEMGENERATEDMODELS ){
        return (aggregationData != null)&& aggregationData.getRequiredOptionForHPFDiagnose().length() != 0
            &&aggregationData.getRole() == AggregationData.INDEPENDENT;
    }

    return false;
}

@Override
public Object getValueAt(int rowIndex, int columnIndex) {
    Object o = null;
    o =  dataVarList.get(rowIndex);
    if(o!=null){
        AggregationData row = (AggregationData)o;
        if(columnIndex == VARIABLE){
            return row.getSystemName();
        }else if(columnIndex == TYPE){
            return row.getRole() ;
        }else if(columnIndex == AGGREGATION){
            return AggregationOptionHelper.getByValue(row.getAggregationMethod());
        }else if(columnIndex == ACCUMULATION){
            return AggregationOptionHelper.getByValue(row.getAccumulationOption());
        }else if(columnIndex == USAGEINSYTSEMGENERATEDMODELS){
            return row.getRequiredOptionForHPFDiagnose();
        }
    }

    return null;
}

/**
 * Applies the value to every selected row whose cell is editable; rowIndex itself is not used. A
 * null or empty selection changes nothing.
 */
@Override
public void setValueAt(Object value, int rowIndex, int columnIndex) {

        if(columnIndex == AGGREGATION || columnIndex == ACCUMULATION){
            if(value != null){
                AggregationOption selectedVal = (AggregationOption)value;
                if(selectedVal != null && this.selectedRows!=null && this.selectedRows.length>0){
                    for(int i=0;i<this.selectedRows.length;i++){
                        AggregationData row = (AggregationData)this.dataVarList.get(this.selectedRows[i]);
                        if(row != null && this.isCellEditable(this.selectedRows[i],columnIndex)){
                            if(columnIndex == ACCUMULATION){
                                row.setAccumulationOption(selectedVal.getValue());
                            }else{
                                boolean isSet = row.setAggregationMethod(selectedVal.getValue());
                                // When accumulation can't be edited, a changed aggregation method
                                // is copied to accumulation by re-running
                                // setAccumulationEditable(false), which syncs every row.
                                if(!this.isAccumulationEditable && isSet){
                                    setAccumulationEditable(this.isAccumulationEditable);
                                }
                            }
                        }
                        // Fired for each selected row, editable or not.
                        fireTableRowsUpdated(this.selectedRows[i],this.selectedRows[i]);
                    }
                }
            }
        }else if(columnIndex == TYPE){
            if(this.selectedRows!=null && this.selectedRows.length>0){
                for(int i=0;i<this.selectedRows.length;i++){
                    AggregationData row = (AggregationData)this.dataVarList.get(this.selectedRows[i]);
                    // In a hierarchy, assigning DEPENDENT is refused once any row is already
                    // dependent.
                    if(shouldAllowDependentVariableToSet(value,this.selectedRows[i])){
                        if(row != null && this.isSelectionValid(row.getSystemName()) && this.isCellEditable(this.selectedRows[i],columnIndex)){
                            row.setRole((String)value);
                            updateEditors(this.selectedRows[i],(String)value);
                            fireTableRowsUpdated(this.selectedRows[i],this.selectedRows[i]);
                        }
                    }else{
                        // Example: row A is dependent and the user sets row B to DEPENDENT. B's
                        // role differs, so the error is shown and the method returns, leaving
                        // later selected rows unchanged. If B was itself the dependent row,
                        // nothing happens for it.
                        if(row.getRole().compareTo(value.toString())!=0){
                            MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this.edit_adjustments)
                                ,rb.getString("AccumulationDialog.multipleDependentVariables.msg.txt"),JOptionPane.ERROR_MESSAGE);
                        return;
                        }
                    }
                    // Re-evaluated after each selected row, so the button shows whether any
                    // dependent row exists.
                    if(this.edit_adjustments != null)
                        this.edit_adjustments.setEnabled(!isDependentVariableMissing());
                }
            }
        }else if(columnIndex == USAGEINSYTSEMGENERATEDMODELS){
            if(this.selectedRows!=null && this.selectedRows.length>0){
                for(int i=0;i<this.selectedRows.length;i++){
                    AggregationData row = (AggregationData)this.dataVarList.get(this.selectedRows[i]);
                    if(row != null && this.isCellEditable(this.selectedRows[i],columnIndex)){
                        row.setRequiredOptionForHPFDiagnose((String)value);
                    }
                    fireTableRowsUpdated(this.selectedRows[i],this.selectedRows[i]);
                }
            }
        }
}
/**
 * True when no row has the DEPENDENT role, which includes an empty table.
 */
private boolean isDependentVariableMissing(){
    Iterator iterator = this.dataVarList.iterator();
    while(iterator.hasNext()){
        AggregationData aData = (AggregationData)iterator.next();
        if(aData != null &&aData.getRole().compareTo(AggregationData.DEPENDENT) ==0)
            return false;
    }
    return true;
}
/**
 * Always allows without a hierarchy. With one, it returns false only when the value is DEPENDENT
 * and some row already holds that role; rowIndex is not consulted.
 */
private boolean shouldAllowDependentVariableToSet(Object value,int rowIndex){
    boolean allow = true;
    if(!this.isHierarchy)
        return allow;

    Iterator iterator = this.dataVarList.iterator();
    while(iterator.hasNext()){
        AggregationData aData = (AggregationData)iterator.next();
        if(aData != null && aData.getRole().compareTo(AggregationData.DEPENDENT) ==0
                && aData.getRole().compareTo(value.toString()) == 0){
            allow = false;
            break;
        }
    }
    return allow;
}
/**
 * Validates the trimmed name. A failure shows the root cause's message and returns false, and a
 * null name counts as valid.
 */
protected boolean isSelectionValid(String name){

    if(name != null){

        try{
            VariableAndModelNameValidator.validate(name.trim());
        }catch(VariableNameException e){
            MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(this.edit_adjustments)
                    ,ApplicationErrorHandler.getRootCause(e).getLocalizedMessage());

            return false;
        }
    }
    return true;
}

/**
 * Only the aggregation method is reset; accumulation options stay as they are, and one full
 * refresh follows.
 */
public void resetRowsToDefault(){
    Iterator iter = dataVarList.iterator();
    while(iter.hasNext()){
        AggregationData row = (AggregationData)iter.next();
        row.setAggregationMethod(DEFAULT_AGGREGATION_METHOD);
    }
    this.fireTableDataChanged();
}
public int getSize(){
    return this.getRowCount();
}

public Object[] getValues(){
    return dataVarList.toArray();
}



/**
 * Returns true only when every row has equal aggregation and accumulation values. An empty table
 * gives false.
 */
public boolean areAggregationAndAccumulationsEqual(){
    Iterator iter = dataVarList.iterator();
    while(iter.hasNext()){
        AggregationData row = (AggregationData)iter.next();
        if(row.getAggregationMethod()!= row.getAccumulationOption()){
            return false;
        }
    }
    return !dataVarList.isEmpty();
}

public Object getRowData(int index){
    return dataVarList.get(index);
}

/**
 * Returns the first row whose system name equals the trimmed argument exactly; stored names are
 * not trimmed. A null name throws NullPointerException.
 */
public AggregationData getAggregationData(String name){
    AggregationData aggrData = null;
    int length = this.getRowCount();
    for(int i=0;i<length;i++){
        aggrData = (AggregationData)this.dataVarList.get(i);
        if(aggrData != null && aggrData.getSystemName().compareTo(name.trim()) == 0){
            return aggrData;
        }
    }
    return null;
}
/**
 * Column indices and names are left as the constructor set them; only the flag read by
 * updateEditors, shouldAllowDependentVariableToSet and later reloads changes.
 */
public void setHierarchyEnabled(boolean isHierarchyEnabled){
    this.isHierarchy = isHierarchyEnabled;
    fireTableDataChanged();
}
/**
 * Holds one row's four editors. The role and usage combos are built here, while addAggregationData
 * or updateEditors fill in the aggregation and accumulation editors afterwards.
 */
class VariableRoleTableCellEditor {
    private DefaultCellEditor aggrigationEditor;
    private DefaultCellEditor accmulationEditor;
    private DefaultCellEditor variableRoleEditor;
    private DefaultCellEditor usageInSystemGeneratedModelsEditor;

    public VariableRoleTableCellEditor(boolean isNewProject) {
        super();
        this.variableRoleEditor = new DefaultCellEditor(new JComboBox(AggregationData.getVariableRoles(isNewProject)));

        this.usageInSystemGeneratedModelsEditor = new DefaultCellEditor(new JComboBox(AggregationData.getRequiredOptionsForHPFDiagnose()));
    }

    /**
     * @return Returns the accmulationEditor.
     */
    public DefaultCellEditor getAccmulationEditor() {
        return this.accmulationEditor;
    }

    /**
     * @param accmulationEditor The accmulationEditor to set.
     */
    public void setAccmulationEditor(DefaultCellEditor accmulationEditor) {
        this.accmulationEditor = accmulationEditor;
    }

    /**
     * @return Returns the aggrigationEditor.
     */
    public DefaultCellEditor getAggrigationEditor() {
        return this.aggrigationEditor;
    }

    /**
     * @param aggrigationEditor The aggrigationEditor to set.
     */
    public void setAggrigationEditor(DefaultCellEditor aggrigationEditor) {
        this.aggrigationEditor = aggrigationEditor;
    }
    /**
     * @return Returns the usageInSystemGeneratedModelsEditor.
     */
    public DefaultCellEditor getUsageInSystemGeneratedModelsEditor() {
        return this.usageInSystemGeneratedModelsEditor;
    }
    /**
     * @param usageInSystemGeneratedModelsEditor The usageInSystemGeneratedModelsEditor to set.
     */
    public void setUsageInSystemGeneratedModelsEditor(DefaultCellEditor usageInSystemGeneratedModelsEditor) {
        this.usageInSystemGeneratedModelsEditor = usageInSystemGeneratedModelsEditor;
    }
    /**
     * @return Returns the variableRoleEditor.
     */
    public DefaultCellEditor getVariableRoleEditor() {
        return this.variableRoleEditor;
    }

    /**
     * @param variableRoleEditor The variableRoleEditor to set.
     */
    public void setVariableRoleEditor(DefaultCellEditor variableRoleEditor) {
        this.variableRoleEditor = variableRoleEditor;
    }
}
/**
 * Snapshots the rows for rollback as new AggregationData objects built from the same data
 * variables, copying only the accumulation and aggregation options. An empty table takes no
 * snapshot and keeps any earlier one.
 */
public void setDatavarlistRollback(){
    if(dataVarList.size()>0){
        this.oldDataVarList = new ArrayList();
        for(Iterator iter = dataVarList.iterator();iter.hasNext();){
            AggregationData data = (AggregationData)iter.next();
            AggregationData dataCopy = new AggregationData(data.getDataVariable());
            dataCopy.setAccumulationOption(data.getAccumulationOption());
            dataCopy.setAggregationMethod(data.getAggregationMethod());

            oldDataVarList.add(dataCopy);
        }
    }
}
/**
 * Makes the snapshot the live list itself, so a later rollback does nothing until a new snapshot
 * is taken.
 */
public void acceptDatavarlistChanges(){
    this.oldDataVarList = this.dataVarList;
}
/**
 * Swaps the snapshot in as the live list and refreshes; a null or already-accepted snapshot leaves
 * the table untouched.
 */
public void rollbackDatavarlistChanges(){
    if(oldDataVarList == null || oldDataVarList == dataVarList)
        return;
    else{
        this.dataVarList = oldDataVarList;
        this.fireTableDataChanged();
    }
}
}

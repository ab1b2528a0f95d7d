package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

/*
 * This class provides a custom table model for displaying Model Specifications.
 *
 */
public class ModelRepositoryTableModel extends AbstractTableModel {
  
  /**
   * Holds the map both the column data and the row list are read from; every refresh goes through
   * it.
   */
  private ModelRepositoryHelper modelRepositoryHelper;

  private static Logger logger = Logger.getLogger(com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.ModelRepositoryTableModel.class.getName());  
      
  private String[] columnNames;
  
  private ForecastingProjectHolder projectHolder;
  
  private ArrayList modelSpecList;
  
  private String[] modelSpecNames;
    
  /** column number of the model name*/
  private final static int MODEL_NAME_COLUMN_INDEX = 0;
  
  /** column number of the model spec details*/
  private final static int MODEL_DETAILS_COLUMN_INDEX = 1;
  
  /** column number of the model type*/
  private final static int MODEL_TYPE_COLUMN_INDEX = 2;

  /** column number of the model spec user defined name*/
  private final static int MODEL_DESC_COLUMN_INDEX = 3;
  
  private static ResourceBundle rb = ResourceBundle.getBundle(
      "com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");


  /**
   * Constructor
   * 
   * @param projHolder the project holder
   * @param modelRepositoryHelper helper holding the model specifications
   * @param columnNames names of the table columns
   */
  public ModelRepositoryTableModel(ForecastingProjectHolder projHolder, ModelRepositoryHelper modelRepositoryHelper,
      String[] columnNames) {
    this.columnNames = columnNames;
    this.projectHolder = projHolder;
    this.modelRepositoryHelper = modelRepositoryHelper;
    initTableModel();
    }
  
  
  /** initializing the model specs list and names from the helper's map */
  public void initTableModel(){
    modelSpecList = new ArrayList();
    // Names come from the map's keys and rows from its values. Both are read from the same
    // unchanged map, so name i belongs to row i.
    modelSpecNames = (String[])modelRepositoryHelper.getModelSpecMap().
                                     keySet().toArray(new String[0]);
      
    modelSpecList = new ArrayList(modelRepositoryHelper.getModelSpecMap().values());
  }
  
  
  public String[] getModelSpecNames() {
    return modelSpecNames;
  }  

  /**
   * Returns the number of rows in the model. 
   * 
   * @return modelSpecList.size() the number of rows in the model
   */
  public int getRowCount() {
      return modelSpecList.size();
  }
  
  /**
   * Returns the number of columns in the model.
   * 
   * @return columnNames.length the number of columns in the model
   */
  public int getColumnCount() {
      return columnNames.length;
  }
  
  
  
  /**
   * Returns the name of the column at <code>columnIndex</code>.
   * 
   *  @param index index
   *  @return String column name
   */
  public String getColumnName(int index){
    // Column names come from the caller. getValueAt fills only indexes 0 to 3, and any extra
    // column shows an empty string.
    return columnNames[index];
  }
  
  /**
   * Returns the value for the cell at <code>columnIndex</code> and
   * <code>rowIndex</code>.
   * 
   * @param row the row whose value is to be looked up
   * @param column the column whose value is to be looked up
   * @return the value Object at the specified cell
   */
  public Object getValueAt(int row, int column){
    // An unknown column index falls through the switch and shows an empty string.
    Object value = "";
    
    ModelSpecification modelSpec = null;
    
    // A row outside the list throws IndexOutOfBoundsException rather than showing an empty cell.
    modelSpec = (ModelSpecification) modelSpecList.get(row);
    
    switch (column) {
      case MODEL_NAME_COLUMN_INDEX:
        // The name column holds the whole specification, not a string, so its renderer decides
        // what text to show.
        value = modelSpec;
        break;
      case MODEL_DETAILS_COLUMN_INDEX:
        value = modelSpec.getSystemName();
        break;
      case MODEL_TYPE_COLUMN_INDEX:
        // The default check runs first, so a specification that is also external is shown as
        // default.
        if(modelSpec.isHpfDfltModel()){
          value = rb.getString("ModelRepositoryTableModel.default.txt");
        }else if (modelSpec.isExternalModel()){
          value = rb.getString("ModelRepositoryTableModel.external.txt");
        }else{
          value = rb.getString("ModelRepositoryTableModel.custom.txt");
        }
        break;
      case MODEL_DESC_COLUMN_INDEX:
        value = modelSpec.getUserName();
        break;
    }
    
    return value;
  }
  
  
  
  
  /*
   * add / delete the model spec cell in the model table.
   */
  public void refreshTableModel(String modQualifiedName, boolean isDelete, boolean isAdd) {

    // Delete wins when both flags are set. The row list is rebuilt from the map instead of
    // removing one entry.
    if(isDelete){
      modelRepositoryHelper.removeModelSpecificationFromMap(modQualifiedName);
      
      //refresh the modelSpecList
      ArrayList list = new ArrayList(modelRepositoryHelper.getModelSpecMap().values());
      modelSpecList = list;
    }else if(isAdd){
      ModelSpecification oldSpec = modQualifiedName != null
          ? modelRepositoryHelper.getModelSpecificationFromMap(modQualifiedName) : null;
      // The map is updated before the lookup below so that the new specification can be found.
      modelRepositoryHelper.populateMap(modQualifiedName, isDelete, isAdd);
      // With a null name the map is still updated, but no row is added. A new row goes at the
      // end, whatever the map's order; an existing name's row is replaced in place.
      if(modQualifiedName != null){
        ModelSpecification modelSpec = modelRepositoryHelper.getModelSpecificationFromMap(modQualifiedName);
        if(modelSpec != null){
          int oldIndex = oldSpec != null ? modelSpecList.indexOf(oldSpec) : -1;
          if(oldIndex >= 0)
            modelSpecList.set(oldIndex, modelSpec);
          else
            modelSpecList.add(modelSpec);
        }
      }
    }
    
    //inform model update/change
    super.fireTableDataChanged();
  }
 
}

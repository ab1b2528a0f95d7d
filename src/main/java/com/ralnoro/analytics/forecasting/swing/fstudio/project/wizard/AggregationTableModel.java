package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

import com.ralnoro.analytics.forecasting.client.api.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableAndModelNameValidator;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableNameException;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.AdjustmentVariableListModel;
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

/**
 * The model implementation for the aggregation table presented in the
 * Aggregation Page of the New Project Wizard
 * 
 */
public class AggregationTableModel extends AbstractTableModel {

    /**
     * Loaded once when the class initialises. A missing bundle fails there, and a missing key
     * fails in the constructor rather than at render time.
     */
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");
    /**
     * resetRowsToDefault applies this to every row. updateEditors offers the same value as the
     * first choice for dependent rows in a hierarchy.
     */
    private static final int DEFAULT_AGGREGATION_METHOD = 101;

    private ArrayList dataVarList = new ArrayList();
    private ArrayList oldDataVarList = null;

    private AdjustmentVariableListModel adjustmentVariableListModel;
    
    private String columnNames[];
    
    /**
     * The column index for the column containing the data variable name.
     * This can be used as the first parameter for JTable.setColumnModelIndex.
     */
    public static final int VARIABLE = 0;
    
    /**
     * The column index for the column containing the name of the role 
     * associated with the data variable.
     * This can be used as the first parameter for JTable.setColumnModelIndex.
     */
    public static final int TYPE = 1;
    
    /**
     * The constructor fixes these column indices. -1 marks a column the layout lacks, so
     * comparisons against it never match a real column. Without a hierarchy AGGREGATION stays -1.
     */
    private int ACCUMULATION = -1;
    private int AGGREGATION = -1;
    private int USAGEINSYTSEMGENERATEDMODELS = -1;
    private boolean isAccumulationEditable = false;
    private boolean isHierarchy;
    
    /**
     * Holds one VariableRoleTableCellEditor per row, index-aligned with dataVarList. Every add,
     * clear and removal must touch both lists together.
     */
    private ArrayList editor_list = new ArrayList();
    private JButton edit_adjustments;
    
    private boolean isNewProject;
    
    /**
     * Kept by reference as given. setValueAt writes to these rows, not to the row index it is
     * passed.
     */
    private int[] selectedRows;
    
    /**
     * With a hierarchy the columns are 0 variable, 1 role, 2 aggregation, 3 accumulation and 4
     * usage, giving 5. Without one they are 0 variable, 1 role, 2 accumulation and 3 usage, giving
     * 4.
     */
    private AggregationTableModel(boolean isHierarchy){
    	this.isHierarchy = isHierarchy;
    	if (isHierarchy){
    		columnNames = new String[5];
    		ACCUMULATION = 3;
    		AGGREGATION = 2;
    		USAGEINSYTSEMGENERATEDMODELS = 4;
    		columnNames[AGGREGATION] = rb.getString("AggregationTableModel.aggregation.txt");
    	}
    	else{
    		
    		ACCUMULATION = 2;
    		USAGEINSYTSEMGENERATEDMODELS = 3;
    		columnNames = new String[4];
    	}
    	columnNames[VARIABLE] = rb.getString("AggregationTableModel.variable.txt");
        columnNames[TYPE] = rb.getString("AggregationTableModel.type.txt");
        columnNames[ACCUMULATION] = rb.getString("AggregationTableModel.accumulation.txt");
        columnNames[USAGEINSYTSEMGENERATEDMODELS] = rb.getString("AggregationTableModel.USAGEINSYTSEMGENERATEDMODELS.txt");
    }
    
    /**
     * Creates an AggregationTableModel from a DataSpecification.
     * The table rows are defined by the data and metadata variables and are 
     * in the same order as the variables in the data specification 
     */
    public AggregationTableModel(DataSpecificationHolder dataSpecHolder, 
    							 JButton edit_adjustments, 
							     AdjustmentVariableListModel adjustmentVariableListModel, 
							     boolean isNewProject) throws DataSpecificationException {
       
    	// The column layout is chosen here once. updateAggregationTableModel reads isNewProject
    	// for row locking and for the editors, so it must run after the fields are set.
    	this(dataSpecHolder.isHierarchyPresent());
    	this.edit_adjustments = edit_adjustments;
        this.adjustmentVariableListModel = adjustmentVariableListModel;
        this.isNewProject = isNewProject;
        updateAggregationTableModel(dataSpecHolder);
    }
    
    
    
        
    /**
     * Turning editing off forces each row's accumulation to its aggregation method and fires an
     * update only for rows that changed. Turning it on leaves the values as they are.
     */
    public void setAccumulationEditable(boolean isAccumulationEditable) {
    	this.isAccumulationEditable = isAccumulationEditable;
    	if (!this.isAccumulationEditable) {
    		Iterator iterator = dataVarList.iterator();
    		int row = -1;
    		while (iterator.hasNext()) {
    			row++;
    			AggregationData data = (AggregationData)iterator.next();
    			if (data.getAccumulationOption()!=data.getAggregationMethod()) {
    				data.setAccumulationOption(data.getAggregationMethod());
    				fireTableRowsUpdated(row, row);
    			}
    		}
    	}
    }
    
    
	/**
     * Updates the model to be a list of AggregationData for variables defined in 
     * the given dataSpecificationHolder
     * 
     * @param dataSpecHolder a DataSpecificationHolder
     * @throws DataSpecificationException Thrown when the data specification passed in reports errors
     */
	public void updateAggregationTableModel(DataSpecificationHolder dataSpecHolder) 
																throws DataSpecificationException {
		// A null holder leaves the rows unchanged and fires no event.
		if (dataSpecHolder != null) {
			  this.editor_list.clear();
			  this.dataVarList.clear();
             
			  //First take care of the data variables
		      DataVariable[] dataVariables = dataSpecHolder.getDataVariables();
		      int length = dataVariables.length;
		      for (int i=0; i< length; i++){
		    	  DataVariable dataVar = dataVariables[i];
		    	  // Adjustment, time ID and BY variables get no row, and null entries are skipped.
		    	  if ((dataVar!=null) && 
		    			  !(dataVar instanceof AdjustmentVariable) && 
		    			  !(dataVar instanceof TimeID) && 
		    			  !(dataVar instanceof ByVariable)) {
	    		          AggregationData aggrData = new AggregationData(dataVar);
	    		          DataVariablePreparationOptions dvpOptions = dataVar.getDataVariablePreparationOptions();
	    		          
	    		          if (dvpOptions != null) {
	    		        	  // Aggregation is taken from the stored options only with a
	    		        	  // hierarchy; otherwise the row keeps the AggregationData default.
	    		        	  // Accumulation is taken whenever options exist.
	    		        	  if (isHierarchy) {
	    		        		  aggrData.setAggregationMethod(dvpOptions.getAggregationOption());
	    		        	  }
	    		        	  aggrData.setAccumulationOption(dvpOptions.getAccumulationOption());
	    		          }
	    		          //Dependent rows of an existing project are locked so their role cannot change.
	    		          aggrData.setRowLocked(!isNewProject && (aggrData.getRole().compareTo(AggregationData.DEPENDENT)==0));
	    		          // Rows follow data-specification order, with data variables before
	    		          // unassigned metadata. No per-row event fires, only the single
	    		          // fireTableDataChanged at the end.
	    		          addAggregationData(aggrData);
		    	  }
		      }//end for-loop
		      //Now take care of the metadata variables
		      VariableMetaData[] metaDatas = dataSpecHolder.getUnassignedVariablesMetadata();
		      if (metaDatas != null){
		    	  for (int i=0; i<metaDatas.length;i++){
		    		  VariableMetaData metaData = metaDatas[i];
		    		  // Only unassigned variables that are dependent candidates become rows.
		    		  if ((metaData!=null) && metaData.isDependentVariableCandidate()) {
		    			  addAggregationData(new AggregationData(metaData));
		    		  }
		    	  }	      
		      }//end if (metaDatas != null)
		      //All set, notify listeners that the data in the model has changed.
		      fireTableDataChanged();
		}
	}	
	

    /**
     * Rebuilds the aggregation and accumulation combo boxes after a role change and keeps the role
     * editor. row must be a valid index in both lists.
     */
    private void updateEditors(int row, String role) {
    	AggregationData aggregationData = (AggregationData)dataVarList.get(row);
    	if (aggregationData != null) {
    		VariableRoleTableCellEditor cellEditor = (VariableRoleTableCellEditor)editor_list.get(row);
    		
    		//DEAL WITH THE AGGREGATION EDITOR
    		Object[] aggrOptions = null;
    		//Retrieve all the aggregation methods that can be assigned to the variable
    		if (!(role.compareTo(AggregationData.DEPENDENT)==0 && isHierarchy==true)) {
    			aggrOptions = DataVariablePreparationOptions.getAllowableAggregationOptions(null, isHierarchy).toArray();
    		} else {
    			// A dependent row in a hierarchy is offered only these two values, and the first
    			// equals DEFAULT_AGGREGATION_METHOD.
    			aggrOptions = new Integer[] {new Integer(101), new Integer(102)};
    		}
    		if (aggrOptions != null) {
    			Set options = AggregationOptionHelper.getAllowableAggregationOptions( aggrOptions );
    			Object[] optionsArray = options.toArray();
    			// Arrays.sort needs mutually Comparable elements. The sorted order is the order
    			// shown in the combo box.
    			Arrays.sort( optionsArray );
                
                //Create a new editor for aggregation
            	cellEditor.setAggrigationEditor(new DefaultCellEditor(new JComboBox( optionsArray ) ));
            } 

            //CREATE THE ACCUMULATION EDITOR
    		Object[] accumOptions = DataVariablePreparationOptions.getAllowableAccumulationOptions().toArray();
    		Set options = AggregationOptionHelper.getAllowableAggregationOptions( accumOptions );
    		Object[] optionsArray = options.toArray();
    		Arrays.sort( optionsArray );
            //Create a new editor for accumulation
        	cellEditor.setAccmulationEditor(new DefaultCellEditor(new JComboBox( optionsArray ) ));
    	}
    }//end updateEditors(int row, String role)
    
        
    /**
     * Matches by exact system name and removes only the first match. No table event is fired, so
     * callers must notify listeners.
     */
    public void removeAggregationData (AggregationData aggregationData){
    	Iterator iterator = dataVarList.iterator();
    	int index = -1;
    	while (iterator.hasNext()){
    		index++;
    		AggregationData aggregationData2 = (AggregationData)iterator.next();
    		if (aggregationData2.getSystemName().compareTo( aggregationData.getSystemName())==0){
    			dataVarList.remove(aggregationData2);
    			//keep the editors aligned with the rows
    			if (index < editor_list.size()) {
    				// This guard stops a shorter editor list from throwing. Normally both lists
    				// have the same length.
    				editor_list.remove(index);
    			}
    			// Leaving right after the removal keeps the iterator from advancing over a changed
    			// list, which would throw ConcurrentModificationException.
    			break;
    		}
    	}
    	
    }

    
    /**
     * Appends the row and its editor together without firing an event. When an option set is null,
     * the matching editor stays null and getCellEditor returns null for that cell.
     */
    public void addAggregationData(AggregationData aggregationData) {
    	dataVarList.add(aggregationData);
    	DataVariable dataVar = aggregationData.getDataVariable();
    	Set set = null;

        //CREATE THE AGGREGATION EDITOR
    	//Create a new cell editor for every data variable
    	VariableRoleTableCellEditor cellEditor = new VariableRoleTableCellEditor(isNewProject);
    	//Retrieve all the aggregation methods that can be assigned to the variable
    	set = DataVariablePreparationOptions.getAllowableAggregationOptions(dataVar, isHierarchy);

    	if (set != null) {
        	Object[] aggrOptions = set.toArray();
		Set options = AggregationOptionHelper.getAllowableAggregationOptions( aggrOptions );
		Object[] optionsArray = options.toArray();
		Arrays.sort( optionsArray );

    		//Create a new editor for aggregation
        	cellEditor.setAggrigationEditor(new DefaultCellEditor( new JComboBox(  optionsArray) ));
        }

        //CREATE THE ACCUMULATION EDITOR
    	//Retrieve all the accumulation methods
    	set = DataVariablePreparationOptions.getAllowableAccumulationOptions();
    	if (set != null) {
        	Object[] aggrOptions = set.toArray();
		Set options = AggregationOptionHelper.getAllowableAggregationOptions( aggrOptions );
		Object[] optionsArray = options.toArray();
		Arrays.sort( optionsArray );


    		//Create a new editor for accumulation
        	cellEditor.setAccmulationEditor(new DefaultCellEditor(new JComboBox( optionsArray ) ));
        	
        }
		//Add the VariableRoleTableCellEditor to the list of editors
    	editor_list.add(cellEditor);

    }
    
    /**
     * Returns null for the variable column, for unknown columns, and for the usage column unless
     * the row is independent. row indexes editor_list, so it must be below its size.
     */
    public DefaultCellEditor getCellEditor( int row, int col ) {
		DefaultCellEditor cellEditor=null;
		VariableRoleTableCellEditor variableRoleTableCellEditor = (VariableRoleTableCellEditor)editor_list.get(row);
        if (variableRoleTableCellEditor != null) {
        if ( col == ACCUMULATION )
        	cellEditor = variableRoleTableCellEditor.getAccmulationEditor();
        else if (col== AGGREGATION )
        	cellEditor = variableRoleTableCellEditor.getAggrigationEditor();
        else if (col == TYPE)
        	cellEditor = variableRoleTableCellEditor.getVariableRoleEditor();
        else if (col == USAGEINSYTSEMGENERATEDMODELS){
        	AggregationData aggregationData = (AggregationData)dataVarList.get(row);
			// Compares by reference, so the role must be the AggregationData.INDEPENDENT instance
			// itself, not just an equal string.
			if (aggregationData != null && aggregationData.getRole() == AggregationData.INDEPENDENT)
				cellEditor = variableRoleTableCellEditor.getUsageInSystemGeneratedModelsEditor();
		}
		
        
        }
        
        return cellEditor;
	}
	
	/**
	 * Sets the rows that are selected
	 */
	public void setSelectedRows(int[] selectedRows) {
		this.selectedRows = selectedRows;
	}
	
    /**
     * Return the number of rows in the model.
     */
    public int getRowCount() {
        return dataVarList.size();
    }

    /**
     * Return the number of columns in the model.
     */
    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Return the name for the column containing the column index
     */
    public String getColumnName(int columnIndex) {
        return columnNames[columnIndex];
    }

    /**
     * Aggregation and accumulation cells hold AggregationOption values, matching getValueAt and
     * the casts in setValueAt. Without a hierarchy AGGREGATION is -1, so only accumulation returns
     * this class.
     */
    public Class getColumnClass(int col) {
    	if (col == ACCUMULATION || col == AGGREGATION) {
    		return AggregationOption.class;
    	} else {
    		return String.class;
    	}
        
    }

    /**
     * The lock test on TYPE comes first, so a locked row's role can't be edited. Accumulation and
     * aggregation are read-only for rows whose role is NONE, and accumulation also needs
     * isAccumulationEditable. The usage cell needs a non-empty option and the INDEPENDENT
     * instance.
     */
    public boolean isCellEditable(int row, int col) {
    	AggregationData aggregationData = (AggregationData)dataVarList.get(row);
    	
    	if ((aggregationData.isRowLocked()) && (col == TYPE) ){
    		return false;
    	} else if(col == ACCUMULATION && !(aggregationData.getRole().compareTo(AggregationData.NONE)==0)) {
    		//accumulation is editable when the cell is in a row whose role is not NONE
    		return isAccumulationEditable;
    	} else if (col == TYPE){
    		//all the cells in TYPE columns are editable. Unless the row has been locked, that is.
          return true;
       }else if (col == AGGREGATION && !(aggregationData.getRole().compareTo(AggregationData.NONE)==0)){
    		//cells in the aggregation column are editable if the role in the row is not NONE 
    		return true;
    	} else if (col == USAGEINSYTSEMGENERATEDMODELS){
        	//cells in the usageInSystemGeneratedModels column are editable if the row has an option and its role is independent
    		return (aggregationData != null && aggregationData.getRequiredOptionForHPFDiagnose().length() != 0 && aggregationData.getRole() == AggregationData.INDEPENDENT);
    	} else 
    		return false;
    }

    
    /**
     * A null row or an unknown column gives null.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object o = dataVarList.get(rowIndex);
        if (o != null) {   
            AggregationData row = (AggregationData) o;
            if (columnIndex == VARIABLE) {
                return row.getSystemName();
            } else if (columnIndex == TYPE) {
                return row.getRole();
            } else if (columnIndex == AGGREGATION) {
            	return AggregationOptionHelper.getByValue(row.getAggregationMethod());
        	} else if (columnIndex == ACCUMULATION) {
        		return AggregationOptionHelper.getByValue(row.getAccumulationOption());
        	} else if (columnIndex == USAGEINSYTSEMGENERATEDMODELS) {
        		return row.getRequiredOptionForHPFDiagnose();
        	}
        }
        return null;
    }

    /**
     * The edit goes to every row in selectedRows that accepts it, and rowIndex is ignored. With no
     * selection nothing changes. Each row is checked with isCellEditable on its own.
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
    	if ((columnIndex==this.AGGREGATION) || (columnIndex==ACCUMULATION)) {
    		if (value != null) {
    			// For these two columns value must be an AggregationOption, or the cast throws.
    			AggregationOption selectedVal = (AggregationOption)value;
    			if (selectedVal != null) {
    				if (selectedRows!=null && selectedRows.length>0) {
    					for (int i=0; i<selectedRows.length; i++) {
    						AggregationData row = (AggregationData) dataVarList.get(selectedRows[i]);
	    					if (row!=null && isCellEditable(selectedRows[i],columnIndex)) {
		    					if (columnIndex==ACCUMULATION) {
		    						row.setAccumulationOption(selectedVal.getValue());
		    					} else {
		    						boolean isSet = row.setAggregationMethod(selectedVal.getValue());
		    						// When accumulation is not editable, a successful aggregation
		    						// change re-syncs accumulation to it across all rows.
		    						if (!isAccumulationEditable && isSet) {
		    							setAccumulationEditable(isAccumulationEditable);
		    						}
		    					}
	    					}
	    					// Fired for every selected row, whether or not it changed.
	    					fireTableRowsUpdated(selectedRows[i], selectedRows[i]);
    					}
    				}    				
    			}
    		}
    	} else if (columnIndex == TYPE){
            if (selectedRows!=null && selectedRows.length>0) {
                	
             	for (int i=0; i<selectedRows.length; i++) {
             		AggregationData row = (AggregationData) dataVarList.get(selectedRows[i]);
             	
             		//If we are setting as an electedDependent, first check to make sure that no row is 	
             		//carrying that role already.
             		if (shouldAllowDependentVariableToSet(value, selectedRows[i])) {
             			
                 		// The name is validated before the role is set. A failure shows a dialog
                 		// and leaves this row unchanged, but the loop carries on with the next
                 		// row.
                 		if (row != null &&  isSelectionValid(row.getSystemName()) && isCellEditable(selectedRows[i],columnIndex)) {
             				row.setRole((String)value);
             				updateEditors(selectedRows[i], (String)value);
	    					//notify all listeners of the change to all cell
	    					fireTableRowsUpdated(selectedRows[i], selectedRows[i]);
                 		}
    				}             		
             		else {
             			// A refused dependent request stops the loop, and earlier rows in the
             			// selection keep their new role. A row that is already dependent is
             			// skipped without a message.
             			if (row.getRole().compareTo(value.toString()) != 0) {
             				MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(edit_adjustments),
        							 rb.getString("AccumulationDialog.multipleDependentVariables.msg.txt"),
        							 JOptionPane.ERROR_MESSAGE);
             				return;
            			}
                	}
             		
            		// The button state is recomputed after each selected row, including rows that
            		// were skipped.
            		if (edit_adjustments != null) {
            			edit_adjustments.setEnabled(isEnableAdustmentsButton());
            		}
             	}
            }
        } else if (columnIndex == this.USAGEINSYTSEMGENERATEDMODELS) {
        	if (selectedRows!=null && selectedRows.length>0) {
                    	
                for (int i=0; i<selectedRows.length; i++) {
                	AggregationData row = (AggregationData) dataVarList.get(selectedRows[i]);
                	if (row!=null && isCellEditable(selectedRows[i],columnIndex)) {
                			// value is cast to String, so a non-String throws.
                			row.setRequiredOptionForHPFDiagnose((String)value);
                	}
                	fireTableRowsUpdated(selectedRows[i], selectedRows[i]);
                	
            	}
       	
            }
        }
    }
	

    /**
     * True when adjustment variables exist, or when the rows hold at least one dependent and at
     * least one NONE role. An empty model without adjustments gives false.
     */
    public boolean isEnableAdustmentsButton() {
    	if (adjustmentVariableListModel != null && !adjustmentVariableListModel.isEmpty()) {
    		return true;
    	}
    	
    	boolean dependentAvailable= false;
    	boolean noneAvailable = false;
    	Iterator iterator = dataVarList.iterator();
    	AggregationData aData;
    	while (iterator.hasNext()){
    		aData = (AggregationData)iterator.next();
    		if (aData != null) {
        		if (aData.getRole().compareTo(AggregationData.DEPENDENT)==0) {
        			dependentAvailable = true;
        		} else if (aData.getRole().compareTo(AggregationData.NONE)==0) {
        			noneAvailable = true;
        		}
        		    		
        		if (dependentAvailable && noneAvailable) {
        			return true;
        		}
    		}
    	}
    	
		return false;
    }
    
    
    /**
     * With a hierarchy only one dependent is allowed: returns false when value is DEPENDENT and
     * any row already has that role. rowIndex is not used, so the row being edited counts too.
     */
    private boolean shouldAllowDependentVariableToSet(Object value, int rowIndex) {
    	boolean allow = true;
    	if (!isHierarchy) {
    		return allow;
    	}
    	
    	Iterator iterator = dataVarList.iterator();
    	AggregationData aData;
    	while (iterator.hasNext()) {
    		aData = (AggregationData) iterator.next();
    		if (aData!=null && (aData.getRole().compareTo(AggregationData.DEPENDENT)==0)) {
    			if (aData.getRole().compareTo(value.toString()) == 0) {
					allow = false;
    				break;
    			}
    		}
    	}
    	return allow;
    }
    
    

    /**
     * A null name counts as valid. An invalid trimmed name shows the root cause's message in a
     * dialog and returns false.
     */
    protected boolean isSelectionValid(String name) {
    	if (name !=null) {
			try {
	    		VariableAndModelNameValidator.validate(name.trim());	
			} catch (VariableNameException e) {
				MessageUtilities.showForecastStudioMessageDialog(SwingUtilities.getWindowAncestor(edit_adjustments),
																 ApplicationErrorHandler.getRootCause(e).getLocalizedMessage());
				return false;
			}
		}
		return true;
	}

	/**
	 * Resets only the aggregation method, for every row regardless of editability or lock.
	 * Accumulation is left as it is.
	 */
	public void resetRowsToDefault(){
    	Iterator iter = dataVarList.iterator();
    	while(iter.hasNext()){
    		AggregationData row = (AggregationData)iter.next();
    		row.setAggregationMethod(DEFAULT_AGGREGATION_METHOD);
    	}
    	fireTableDataChanged();
    }

	/**
	 * Returns the number of elements in the model
	 */
	public int getSize() {
		return getRowCount();
	}


	public Object[] getValues() {
		return dataVarList.toArray();
	}


	/**
	 * Returns true only when every row has matching values. An empty
	 * model gives false.
	 */
	public boolean areAggregationAndAccumulationsEqual() {
		Iterator iter = dataVarList.iterator();
		while(iter.hasNext()){
			AggregationData row = (AggregationData)iter.next();
			if(row.getAggregationMethod() != row.getAccumulationOption()){
				return false;
			}
		}
		return !dataVarList.isEmpty();
	}

	public Object getRowData(int index){
		return dataVarList.get(index);
	}
	
	/**
	 * Get the AggregationData object with the name specified in this model.
	 * 
	 * @param name the name of the data variable or metadata variable 
	 */
	public AggregationData getAggregationData(String name) {
		// name must not be null. It is trimmed, but system names are compared exactly and
		// case-sensitively.
		AggregationData aggrData=null;
		int length = getRowCount();
		for (int i=0; i < length; i++){
			aggrData = (AggregationData)dataVarList.get(i);
			if ((aggrData != null) && aggrData.getSystemName().compareTo(name.trim()) == 0) {
				return aggrData;
			}
		}
		return null;
	}

	/**
	 * Changes only the flag read by later row and editor building. The column count and indices
	 * stay as set at construction.
	 */
	public void setHierarchyEnabled(boolean isHierarchyEnabled) {
		this.isHierarchy = isHierarchyEnabled;
		fireTableDataChanged();		
	}
	
	/**
	 * Holds the four per-row editors. The role and usage editors are built once per row. The
	 * aggregation and accumulation editors are set from outside, and updateEditors can replace
	 * them.
	 */
	class VariableRoleTableCellEditor {
        private DefaultCellEditor aggrigationEditor;
        private DefaultCellEditor accmulationEditor;
        private DefaultCellEditor variableRoleEditor;
        private DefaultCellEditor usageInSystemGeneratedModelsEditor;
        
        
        
        public VariableRoleTableCellEditor(boolean isNewProject) {
        	variableRoleEditor = new DefaultCellEditor(new JComboBox(AggregationData.getVariableRoles(isNewProject)));
        	usageInSystemGeneratedModelsEditor = new DefaultCellEditor(new JComboBox(AggregationData.getRequiredOptionsForHPFDiagnose()));
        }
        
        
        
        
        
		public DefaultCellEditor getAccmulationEditor() {
			return accmulationEditor;
		}
		                
        
        
        
		public void setAccmulationEditor(DefaultCellEditor accmulationEditor) {
			this.accmulationEditor = accmulationEditor;
		}
		
		public DefaultCellEditor getAggrigationEditor() {
			return aggrigationEditor;
		}
		
		
		public void setAggrigationEditor(DefaultCellEditor aggrigationEditor) {
			this.aggrigationEditor = aggrigationEditor;
		}
		
		
		public DefaultCellEditor getUsageInSystemGeneratedModelsEditor() {
			return usageInSystemGeneratedModelsEditor;
		}
		
		
		public void setUsageInSystemGeneratedModelsEditor(
				DefaultCellEditor usageInSystemGeneratedModelsEditor) {
			this.usageInSystemGeneratedModelsEditor = usageInSystemGeneratedModelsEditor;
		}
		
		public DefaultCellEditor getVariableRoleEditor() {
			return variableRoleEditor;
		}
		
		
		public void setVariableRoleEditor(DefaultCellEditor variableRoleEditor) {
			this.variableRoleEditor = variableRoleEditor;
		}
    }

	/**
	 * Snapshots only accumulation and aggregation, copied into new rows built from each data
	 * variable; role and lock come from that constructor. An empty model keeps any earlier
	 * snapshot.
	 */
	public void setDatavarlistRollback(){
		if(dataVarList.size()>0){
			oldDataVarList = new ArrayList();
			Iterator iter = dataVarList.iterator();
			while(iter.hasNext()){
				AggregationData data = (AggregationData)iter.next();
				AggregationData dataCopy = new AggregationData(data.getDataVariable());
				dataCopy.setAccumulationOption(data.getAccumulationOption());
				dataCopy.setAggregationMethod(data.getAggregationMethod());
				oldDataVarList.add(dataCopy);
			}
		}
	}
	
	/**
	 * After this the snapshot is the live list itself, so rollback does nothing until
	 * setDatavarlistRollback runs again.
	 */
	public void acceptDatavarlistChanges(){
		oldDataVarList = dataVarList;
	}
	
	/**
	 * Swaps in the snapshot list and leaves editor_list as it is.
	 */
	public void rollbackDatavarlistChanges(){
		if(oldDataVarList!=null && oldDataVarList!=dataVarList){
			dataVarList = oldDataVarList;
			fireTableDataChanged();	
		}
	}
}

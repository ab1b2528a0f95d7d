/*
 * Builds a Swing panel that edits each data variable's role, aggregation and accumulation settings
 * in a table, alongside a button that opens a dialog for managing adjustment variables. The
 * constructor copies the holder's adjustment variables into a list model and builds the table
 * model. It then lays out the table, the optional checkbox and the button, with the layout
 * depending on whether the project is hierarchical and whether it is new. The table model and the
 * list model are shared by the table's listeners, the button and every later check. updateSetting
 * is the commit path: it reassigns roles, syncs adjustment variables, rejects adjustments left
 * with no dependent variable, then copies preparation options back into the holder. The
 * are...Updated methods compare the same models with the holder without changing it.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard;

import com.ralnoro.analytics.forecasting.client.api.IntervalDetectionException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.AdjustmentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.AuxiliaryVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.ByVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataSpecificationException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariableException;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DataVariablePreparationOptions;
import com.ralnoro.analytics.forecasting.client.api.dataspec.DependentVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.InputVariable;
import com.ralnoro.analytics.forecasting.client.api.dataspec.TimeID;
import com.ralnoro.analytics.forecasting.client.api.dataspec.VariableMetaData;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ApplicationErrorHandler;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.FSCheckBox;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.table.EditableCellRenderer;
import com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.AdjustmentVariableAdapter;
import com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.AdjustmentVariableListModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.dataspec.ManageAdjustmentVariablesDialog;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.PreferencesHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.TableUtils;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class AccumulationDialog implements View {
	/**
	 * Preference key under which the state of the "same value" checkbox is stored; it is read when
	 * the view is built and written on OK, on commit and on explicit save.
	 */
	private static final String ACCUM_AGGR_KEY = "AccumulationDialog:AccumAggr"; //$NON-NLS-1$
	private DataSpecificationHolder dataSpecHolder;
	private ForecastingSessionHolder sessionHolder;
	/**
	 * Created only for hierarchical projects and left null otherwise, which is why every use
	 * outside the constructor checks it for null first.
	 */
	private FSCheckBox setAccumAggrValue;
	private JLabel heading_label;
	private JTable accumulationTable;
	private ClassLoader classLoader;
	private AggregationTableModel accumulationTableModel;
	private AdjustmentVariableListModel adjustmentVariableListModel;
	private JButton edit_adjustments;
	private JPanel accum_aggr_panel;
	private PreferencesHolder holder;
	private ForecastingProjectHolder projectHolder;
	private boolean isNewProject;
	/**
	 * Number of adjustment variables in the holder when the view was built;
	 * areAdjustmentVariablesUpdated treats any difference from the list size as a change.
	 */
	private int total_exisiting_adjustments;
    private boolean isHierarchicalProject = false;
    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.project.wizard.resources");
    /**
     * Last value passed to updateUserContext, replayed onto the manage-adjustments dialog when
     * isContextUpdated is set.
     */
    private boolean enable;
	private boolean isContextUpdated;
	    
	public AccumulationDialog(ForecastingSessionHolder sessionHolder, DataSpecificationHolder dataSpecHolder, ForecastingProjectHolder projectHolder, boolean isNewProject) {
        // The three-argument constructor builds the whole view; the project holder is stored only
        // after that finishes.
        this(sessionHolder, dataSpecHolder, isNewProject);
		this.projectHolder = projectHolder;
	}

	/**
	 * Builds the full view at construction time, so the holder must already hold the variables to
	 * be shown; a data specification or forecasting failure part way through is reported and
	 * leaves the remaining widgets unbuilt.
	 */
	public AccumulationDialog(ForecastingSessionHolder sessionHolder, DataSpecificationHolder dataSpecHolder, boolean isNewProject) {
        classLoader = getClass().getClassLoader();
        this.dataSpecHolder = dataSpecHolder;
		this.sessionHolder = sessionHolder;
		this.isNewProject = isNewProject;
		adjustmentVariableListModel = new AdjustmentVariableListModel();
			
		// Seeds the list model with one adapter per existing adjustment variable, in holder order,
		// and records how many there were.
		if(dataSpecHolder != null) {	
			AdjustmentVariable[] adjustmentVariables = dataSpecHolder.getAdjustmentVariables();

			if(adjustmentVariables != null) {
				total_exisiting_adjustments = adjustmentVariables.length;
				for(int i = 0; i < total_exisiting_adjustments ; i++) {
					adjustmentVariableListModel.addElement(new AdjustmentVariableAdapter(adjustmentVariables[i]));
				}
			}
		}
		
		edit_adjustments = new JButton();	
		Util.configureMnemonicForButton(edit_adjustments,rb.getString("AccumulationDialog.adjustments.txt"));
		
		try { 
			// The table model shares the adjustments button and the list model with this view; the
			// rollback point is recorded right away and again in show().
			accumulationTableModel = new AggregationTableModel(this.dataSpecHolder, edit_adjustments, adjustmentVariableListModel, isNewProject);
			accumulationTableModel.setDatavarlistRollback();
			accum_aggr_panel = new JPanel(new BorderLayout(6, 6));
			heading_label = new JLabel(new ImageIcon(classLoader.getResource("images/datapreparation/MessageInform_16.gif"))); //$NON-NLS-1$
			holder = sessionHolder.getPreferencesHolder();
			
            isHierarchicalProject = dataSpecHolder.isHierarchyPresent();
            if(isHierarchicalProject){
                Util.configureMnemonicForLabel(heading_label, rb.getString("AccumulationDialog.heading.hierarchy.txt"));
                setAccumAggrValue = new FSCheckBox();
                Util.configureMnemonicForButton(setAccumAggrValue, rb.getString("AccumulationDialog.setSameValue.txt"));
                // The preference defaults to true when unset, but the box starts ticked only if
                // the table's aggregation and accumulation values already match; for example,
                // preference true with differing values leaves it unticked and accumulation
                // editable.
                boolean accumAggrPref = holder.getPreferences(ACCUM_AGGR_KEY, true);
                setAccumAggrValue.setSelected(accumAggrPref && accumulationTableModel.areAggregationAndAccumulationsEqual());
                setAccumAggrValue.addActionListener(new java.awt.event.ActionListener() {
                     public void actionPerformed(java.awt.event.ActionEvent e) {
                         // Accumulation cells are editable only while the box is unticked, so
                         // ticking it ties accumulation to aggregation.
                         accumulationTableModel.setAccumulationEditable(!(setAccumAggrValue.isSelected()));
                     }
                });
                // Applies the initial checkbox state, since the listener above fires only on later
                // clicks.
                accumulationTableModel.setAccumulationEditable(!setAccumAggrValue.isSelected());
            }
            else{
                Util.configureMnemonicForLabel(heading_label, rb.getString("AccumulationDialog.heading.no.hierarchy.txt"));
                accumulationTableModel.setAccumulationEditable(true);
            }
			
			// For existing projects the icon label built above is replaced by a bold text heading,
			// 0.1 point larger, with 9 pixels of bottom padding; this new label is the one placed
			// in label_box and tied to the table.
			if(!isNewProject) {
				heading_label = new JLabel(rb.getString("AccumulationDialog.heading.varsRoles.txt"));
				Font headerFont = heading_label.getFont();
				heading_label.setFont(headerFont.deriveFont(Font.BOLD, headerFont.getSize2D()+.1f));
				heading_label.setBorder(BorderFactory.createEmptyBorder(0, 0, 9, 0));				
			}

			AdjustmentVariable[] adjustmentVariables = this.dataSpecHolder.getAdjustmentVariables();
			StringBuffer sb = new StringBuffer();
			if(adjustmentVariables != null && adjustmentVariables.length != 0) {
				for(int i = 0; i < adjustmentVariables.length; i ++) {
					AdjustmentVariable adjustmentVariable = adjustmentVariables[i];
					if (adjustmentVariable != null) {
						sb.append(adjustmentVariable.getSystemName().trim());
						if(i != adjustmentVariables.length-1){ 
							sb.append(","); //$NON-NLS-1$
						}
					}	
				}
			} else {
				sb.append("None"); //$NON-NLS-1$
			}
			
			// Before the dialog opens, each adapter's adjusted variables are narrowed to those
			// whose table row currently has the dependent role. For example, if an adapter adjusts
			// A and B and only A's row is dependent, the adapter is given just A.
			edit_adjustments.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					int size = adjustmentVariableListModel.getSize();
					for(int i = 0; i < size; i++) {
						AdjustmentVariableAdapter adjustmentVariableAdapter = (AdjustmentVariableAdapter)adjustmentVariableListModel.getElement(i);
						// keep only variables in the dependent role as adjusted variables
						if(adjustmentVariableAdapter != null) {
							ArrayList adjusted_list = new ArrayList();
							String[] adjusted_variables = adjustmentVariableAdapter.getAdjustedVariables();
							if(adjusted_variables != null)
							{
								for(int j = 0; j < adjusted_variables.length; j ++)
								{
									String adjusted_variable = adjusted_variables[j];
									if(adjusted_variable != null)
									{	
										AggregationData aggregationData = accumulationTableModel.getAggregationData(adjusted_variable);
										if(aggregationData.getRole().compareTo(AggregationData.DEPENDENT) == 0) {
											adjusted_list.add(adjusted_variable);
										}								
									}
								}
							}
								
							// Copies the filtered list into an array in insertion order; k starts
							// at -1 so the first element lands at index 0.
							Iterator iterator = adjusted_list.iterator();
							String[] adjusted_names = new String[adjusted_list.size()];
							int k = -1;
							while(iterator.hasNext()) 
							{
								k++;
								adjusted_names[k] = (String)iterator.next();
							} 
								
							adjustmentVariableAdapter.addAdjustedVariables(adjusted_names);							
						}                        
					}

					// The table's window ancestor is cast to Dialog, so this panel must be hosted
					// inside a Dialog when the button is pressed.
					Dialog dialog = (Dialog)SwingUtilities.getWindowAncestor(accumulationTable);
					ManageAdjustmentVariablesDialog rm = new ManageAdjustmentVariablesDialog(dialog, AccumulationDialog.this.dataSpecHolder, adjustmentVariableListModel, accumulationTableModel) {
						// On close the table is told all data changed and the panel is relaid out,
						// because the dialog edits the same list and table models.
						public void close() {
							super.close();
							accumulationTableModel.fireTableDataChanged(); 
							accum_aggr_panel.revalidate();
							accum_aggr_panel.repaint();
				
							int rowCount = adjustmentVariableListModel.getRowCount();
				
							StringBuffer sb = new StringBuffer();
							if(rowCount != 0) {
								for(int i = 0; i < rowCount; i++) {
									AdjustmentVariableAdapter adjustmentVariableAdapter = (AdjustmentVariableAdapter)adjustmentVariableListModel.getElement(i);
									if(adjustmentVariableAdapter != null) {
										sb.append(adjustmentVariableAdapter.getVariableMetaData().getName());
										if(i != rowCount-1){
											sb.append(",");
										}
									}
								}
							} else {
								sb.append("None");
							}
						}
					};
					
					// The enabled state is replayed only if updateUserContext has been called at
					// least once; otherwise the dialog keeps its own default.
					if(isContextUpdated){
						rm.updateUserContext(enable);
					}
					rm.show();
				}
			});
			
			
			// The button starts enabled only when the holder has dependent variables and the table
			// model reports that adjustments are allowed.
			DependentVariable[] dependentVariables = dataSpecHolder.getDependentVariables();
			if(dataSpecHolder != null && dependentVariables !=null && accumulationTableModel.isEnableAdustmentsButton()){
				edit_adjustments.setEnabled(true);
			}else{
				edit_adjustments.setEnabled(false);
			}
			
			
			Box label_box = Box.createHorizontalBox();
			label_box.add((Component)heading_label);
			label_box.add(Box.createHorizontalGlue());					
			
			accumulationTable = new JTable(accumulationTableModel) {
	 			// Column 0 always uses the table's default editor. Other columns use the model's
	 			// per-cell editor when it returns one and fall back to the default otherwise.
	 			public TableCellEditor getCellEditor(int row, int col) {
					TableCellEditor tmpEditor = null;
					if (col != 0) {
						tmpEditor = accumulationTableModel.getCellEditor(row, col);
					}
					return (tmpEditor != null ? tmpEditor : super.getCellEditor(row, col));
				}
				
				// Unselected rows are painted light gray when their row data is locked and white
				// otherwise. Selected rows keep the selection colours set by the superclass.
				public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
					Component c = super.prepareRenderer(renderer, row, column);
					if (!isRowSelected(row)){
					        AggregationData aggregationData = (AggregationData)accumulationTableModel.getRowData(row);
                            c.setBackground((aggregationData != null && aggregationData.isRowLocked()) ? Color.LIGHT_GRAY : Color.WHITE); 
                    }
					return c;
				}
			};
			// Wraps the existing default renderer rather than replacing it, so the base rendering
			// is kept.
			accumulationTable.setDefaultRenderer(Object.class, new EditableCellRenderer(accumulationTable.getDefaultRenderer(Object.class)));
			
			// The listener remembers the selection on mouse release and pushes it to the model. A
			// later press on an editable cell re-adds those rows, so a multi-row selection
			// survives the click into an editor. For example, with rows {1,3,4} selected, a press
			// on an editable cell in row 3 adds rows 1, 3 and 4 back to the selection.
			accumulationTable.addMouseListener( new MouseAdapter() {
				private int[] rows = null;
				public void mouseReleased( MouseEvent evt ) {
					rows = accumulationTable.getSelectedRows();
					accumulationTableModel.setSelectedRows(rows);							
				}
				
				public void mousePressed( MouseEvent evt ) {
					int rowPressed = accumulationTable.rowAtPoint(evt.getPoint());
					int colPressed = accumulationTable.columnAtPoint(evt.getPoint());
					
					if(rows != null) {
						if(rows.length > 1 && accumulationTableModel.isCellEditable(rowPressed, colPressed)) {
							for(int i = 0; i < rows.length; i ++) 
								accumulationTable.getSelectionModel().addSelectionInterval(rows[i], rows[i]);
						}
					}
				}
			});
			
			// Mirrors the mouse listener for the space key: the selection is captured on every key
			// release and re-added on a space press over an editable cell when more than one row
			// was selected.
			accumulationTable.addKeyListener( new KeyListener() {
				private int[] rows = null;
				public void keyPressed( KeyEvent e ) {
					if (e.getKeyCode() == KeyEvent.VK_SPACE) {
						int rowPressed = accumulationTable.getSelectedRow();
						int colPressed = accumulationTable.getSelectedColumn();
						
						if(rows != null) {
							if(rows.length > 1 && accumulationTableModel.isCellEditable(rowPressed, colPressed)) {
								Object dataObject = accumulationTable.getValueAt(rowPressed, colPressed);
							
								for(int i = 0; i < rows.length; i ++) 
									accumulationTable.getSelectionModel().addSelectionInterval(rows[i], rows[i]);
							}
						}
					}
				}
			
				public void keyReleased( KeyEvent e ) {
					rows = accumulationTable.getSelectedRows();
					accumulationTableModel.setSelectedRows(rows);								
				}
			
				public void keyTyped( KeyEvent e ) {
				}
			});
				
			heading_label.setLabelFor(accumulationTable);
			JScrollPane sp = new JScrollPane(accumulationTable);			
			// Preferred heights are 250 or 225 pixels for new projects and 200 or 150 for existing
			// ones; the smaller height of each pair is used for hierarchical projects, which also
			// show the checkbox below the table.
			if(isNewProject) {
				if(!isHierarchicalProject)
					sp.setPreferredSize(new Dimension(500, 250));
				else
					sp.setPreferredSize(new Dimension(500, 225));
			
			} else {
				if(!isHierarchicalProject)
					sp.setPreferredSize(new Dimension(500, 200));
				else
					sp.setPreferredSize(new Dimension(500, 150));			
			}
			
			accumulationTable.getTableHeader().setDefaultRenderer(TableUtils.getTableHeaderCellRenderer());
			accumulationTable.getTableHeader().setReorderingAllowed(false);
					
			JPanel topPanel = new JPanel(new BorderLayout(6, 3));
			topPanel.add(label_box, BorderLayout.PAGE_START);
			topPanel.add(sp, BorderLayout.CENTER);
            Box adjustments_box = Box.createHorizontalBox();
            adjustments_box.add(edit_adjustments);
            adjustments_box.add(Box.createHorizontalGlue());

            // Hierarchical projects stack the checkbox above the adjustments button with a
            // 12-pixel gap; otherwise only the button row sits below the table.
            if(isHierarchicalProject){
                JPanel centerPanel = new JPanel();
                GridBag.addTo(centerPanel, setAccumAggrValue, 0, 0, 1, 1, 18.0, 0.0, new Insets(0, 0, 12, 0));
                GridBag.addTo(centerPanel, adjustments_box, 0, 1, 1, 1, 18.0, 0.0);

                topPanel.add(centerPanel, BorderLayout.SOUTH);				
            }
            else{
                topPanel.add(adjustments_box, BorderLayout.SOUTH);
            }
			
			JPanel pp = accum_aggr_panel;
			pp.add(topPanel, BorderLayout.NORTH);
			
			// New projects enable the controls immediately; this also sets isContextUpdated, so
			// the manage dialog later receives the same state.
			if(isNewProject) {
				updateUserContext(true);
			}
            
		} catch (DataSpecificationException e) { 
			// The dialog is shown only when the application error handler did not handle the
			// exception itself.
			if(!ApplicationErrorHandler.handleException(e)) {
				showMessageDialog(e);
			}
		} catch(ForecastingException e) {
			if(!ApplicationErrorHandler.handleException(e)) {
				showMessageDialog(e);
			}
		}
	}
	
	/**
	 * Linear scan of the selected row indexes; a null array or a row not found gives false.
	 */
	private boolean isSelectedRowClicked(int[] selectedrows, int row) {
		boolean isSelected = false;
		
		if(selectedrows != null) {
			for(int i = 0; i < selectedrows.length; i ++) {
				if(row == selectedrows[i]) {
					isSelected = true;
					break;
				}
			}
		}
		return isSelected;
	}
	
	/**
	 * Rows with no data, and rows for non-dependent variables, accept every option. For dependent
	 * variables only option values 101 and 102 are available, and a null option is rejected.
	 */
	private boolean isAggregationOptionAvailable(AggregationData ad, AggregationOption ao) {
		boolean isAvailable = true;
		if(ad != null && ad.getDataVariable() instanceof DependentVariable) {
			isAvailable = false;
			if(ao != null && (ao.getValue() == 101 || ao.getValue() == 102 )) {
				isAvailable = true;
			}
		}
		return isAvailable;
	}

	/**
	 * Commits the panel into the holder in four passes: roles, removed adjustments, current
	 * adjustments, then preparation options. The checkbox preference is saved first, so it
	 * persists even when a later pass fails. Returns false on a data specification error or when
	 * an adjustment ends up with no dependent variable.
	 */
	public boolean updateSetting() {
		if(setAccumAggrValue != null) {
			holder.setPreferences(ACCUM_AGGR_KEY, setAccumAggrValue.isSelected());
		}
		
		try {			
			Object[] objects = accumulationTableModel.getValues();
			if( objects != null ) {
				for(int i = 0; i < objects.length; i ++) {
					Object obj = objects[i];
					if(obj != null) { 
						AggregationData aggrdata = (AggregationData)obj;
						String role = aggrdata.getRole();
						String variableName = aggrdata.getSystemName();
						DataVariable dataVariable = dataSpecHolder.getDataVariable(variableName);
						if(dataVariable != null) {
							// A variable whose current type disagrees with its row's role is
							// deassigned and recreated in the new role. Role NONE is only
							// deassigned. For example, an input variable whose row now says
							// dependent is deassigned and then created as a dependent variable of
							// type 1. Variables of any other type are left untouched by this pass.
							if( (dataVariable instanceof DependentVariable && role.compareTo(AggregationData.DEPENDENT)!=0) || (dataVariable instanceof InputVariable && role.compareTo(AggregationData.INDEPENDENT)!=0) || (dataVariable instanceof AuxiliaryVariable && role.compareTo(AggregationData.REPORT)!=0)) {
								dataSpecHolder.deAssignVariable(variableName);
								if( role.compareTo(AggregationData.DEPENDENT)==0 ) {
									DependentVariable dependentVariable = dataSpecHolder.createDependentVariable(variableName);
									dependentVariable.setType(1);	
								} else if( role.compareTo(AggregationData.INDEPENDENT)==0 ) {
									InputVariable inputVar = dataSpecHolder.createInputVariable(variableName);
									inputVar.setType(1);
									inputVar.setIndependentRole(22);
								} else if( role.compareTo(AggregationData.REPORT)==0 ) {
									dataSpecHolder.createAuxiliaryVariable(variableName);
								}
								
							}
						} else {
							// A row with no matching variable in the holder is skipped when its
							// role is NONE and is created in its role otherwise.
							if(aggrdata.getRole().compareTo(AggregationData.NONE) ==0) {
								continue;
							}
							if( role.compareTo(AggregationData.DEPENDENT)==0 ) {
								DependentVariable dependentVariable = dataSpecHolder.createDependentVariable(variableName);
								dependentVariable.setType(1);	
							} else if( role.compareTo(AggregationData.INDEPENDENT)==0 ) {
								InputVariable inputVar = dataSpecHolder.createInputVariable(variableName);
								inputVar.setType(1);
								inputVar.setIndependentRole(22);
							} else if( role.compareTo(AggregationData.REPORT)==0 ) {
								dataSpecHolder.createAuxiliaryVariable(variableName);
							}
						}
					}
				}
			}
			
			// Adjustment variables in the holder with no same-named entry in the list model are
			// deassigned; a failure to deassign one is ignored so the remaining variables are
			// still processed.
			AdjustmentVariable[] existAdjustVars = dataSpecHolder.getAdjustmentVariables();
			if(existAdjustVars != null) {
				int avlen = existAdjustVars.length;
				for(int i = 0; i < avlen ; i++) {
					AdjustmentVariable adjustVar = existAdjustVars[i];
					if(adjustVar != null) {						
						if(!isExistsInAdjustVarChooser(adjustmentVariableListModel, adjustVar)) {
							String adjustName = (adjustVar.getVariableMetaData().getName()).trim(); 
							try {
								dataSpecHolder.deAssignVariable(adjustName);
							} catch (DataSpecificationException dse) {
							}
						}
					}
				}
			}		
			
			
			ArrayList adjustmentsToBeRemoved = new ArrayList();
			for(int i = 0; i < adjustmentVariableListModel.getRowCount(); i++) {
				AdjustmentVariableAdapter adjustmentVariableAdapter = (AdjustmentVariableAdapter)adjustmentVariableListModel.getElement(i);
				if(adjustmentVariableAdapter != null) {
					String name = adjustmentVariableAdapter.getVariableMetaData().getName();
					AdjustmentVariable adjustmentVariable = null;
					        					
					try 
					{
						// Creating the adjustment variable fails when the name is already
						// assigned. In that case an existing adjustment variable is reused; any
						// other assignment under that name is deassigned and the variable is
						// created again.
						adjustmentVariable = dataSpecHolder.createAdjustmentVariable(name);
					} 
					catch(DataSpecificationException dse)
					{
						// Otherwise if it is an adjustment variable already, use it, otherwise, bad data, so replace it.
						DataVariable dv = dataSpecHolder.getDataVariable(name);
						if(dv != null && dv instanceof AdjustmentVariable)
						{
							adjustmentVariable = (AdjustmentVariable) dv;
						}
						else
						{
							dataSpecHolder.deAssignVariable(name);
							adjustmentVariable = dataSpecHolder.createAdjustmentVariable(name);						
						}						
					}
					
                    adjustmentVariable.setNote(adjustmentVariableAdapter.getDescription());
                    
                    
                    adjustmentVariable.setPreOperation(adjustmentVariableAdapter.getPreOperation());
                    adjustmentVariable.setPostOperation(adjustmentVariableAdapter.getPostOperation());
					
                    adjustmentVariable.getDataVariablePreparationOptions().setAccumulationOption(adjustmentVariableAdapter.getAccumulation());
					// Aggregation is copied only for hierarchical projects, matching the table,
					// where only those projects show an aggregation choice.
					if(isHierarchicalProject)
						adjustmentVariable.getDataVariablePreparationOptions().setAggregationOption(adjustmentVariableAdapter.getAggregation());				
					
                    // Reconciles the dependent variables this adjustment applies to, comparing
                    // names without regard to case. Links not in the wanted list are removed, and
                    // wanted names not yet linked are added when they name a dependent variable.
                    // For example, existing {SALES, UNITS} and wanted {units, PRICE} removes
                    // SALES, keeps UNITS and adds PRICE.
                    String[] existingAdjustedVars = adjustmentVariable.getDependentVariableNames();					
					String[] toAdjust = adjustmentVariableAdapter.getAdjustedVariables();
					boolean isAdjustedVarExists=false;
					for(int k=0; k<existingAdjustedVars.length; k++) {
						isAdjustedVarExists = false;
						String existingAdjustedVar = existingAdjustedVars[k];
						for(int j=0; j<toAdjust.length; j++) {
							if(toAdjust[j].equalsIgnoreCase(existingAdjustedVar)) {
								isAdjustedVarExists = true;
								break;
							}
						}
						if(!isAdjustedVarExists) { // then remove from dependant's adjustments list
							DataVariable dv = dataSpecHolder.getDataVariable(existingAdjustedVar);
							 if(dv != null && dv instanceof DependentVariable) {
								 DependentVariable depVar = (DependentVariable) dv;
								 depVar.removeAdjustmentVariable(adjustmentVariable.getSystemName());
							 }
						}
					}
					
					if(toAdjust != null && toAdjust.length > 0) { 
						for(int j=0; j<toAdjust.length; j++) {
							String toAdjustVar = toAdjust[j];
							boolean isExists = false;
							for(int n=0; n<existingAdjustedVars.length; n++) {
								if(existingAdjustedVars[n].equalsIgnoreCase(toAdjustVar)) {
									isExists = true;
									break;
								}
							}
							if(!isExists) {
								DataVariable dataVariable = dataSpecHolder.getDataVariable(toAdjust[j]);
								if(dataVariable != null && dataVariable instanceof DependentVariable) {
									DependentVariable dependentVariable = (DependentVariable)dataVariable;
									dependentVariable.addAdjustmentVariable(adjustmentVariable);
								}
							}
						}
					}
					// An adjustment left with no dependent variable after reconciling is collected
					// for the error below.
					String[] adjusted_names = adjustmentVariable.getDependentVariableNames();
					if(adjusted_names == null || adjusted_names.length <= 0) {
						adjustmentsToBeRemoved.add(adjustmentVariableAdapter);
					}
				}				 
			}
			// Lists every collected adjustment in one message, using the plural or singular text
			// by count, and returns false. The role and adjustment changes made above have already
			// been applied to the holder at this point.
			if(adjustmentsToBeRemoved.size() > 0)
			{
				Object[] adjustments = adjustmentsToBeRemoved.toArray();
				StringBuffer sb = new StringBuffer();
				for(int i = 0; i < adjustments.length ; i++) {
					AdjustmentVariableAdapter adjustment = (AdjustmentVariableAdapter)adjustments[i];
					if(adjustment != null) {
						sb.append(adjustment.getVariableMetaData().getName());
						if(i != adjustments.length-1){
							sb.append(",");
						}
					}
				}
				String[] args = { sb.toString() };
				String msg ="";
				if(adjustments.length > 1) {
					msg = MessageFormat.format(rb.getString("AccumulationDialog.invalidAdjustments.plural.fmt.txt"), args);		
				}
				else {
					msg = MessageFormat.format(rb.getString("AccumulationDialog.invalidAdjustments.singular.fmt.txt"), args);
				}
				GenericOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(accumulationTable),msg,rb.getString("Wizard.errorDialog.title.txt"),JOptionPane.ERROR_MESSAGE);
				return false;
			}
			
			// Copies the table's aggregation and accumulation choices into the preparation options
			// of every variable except time IDs and BY variables. Each setter is called only when
			// the value actually differs.
			DataVariable[] variables = dataSpecHolder.getDataVariables();
			if(variables != null) {
				for(int i = 0; i < variables.length; i ++) {
					DataVariable variable = variables[i];
					if(variable != null && !(variable instanceof TimeID) && !(variable instanceof ByVariable)) {
						AggregationData aggregationData = accumulationTableModel.getAggregationData(variable.getSystemName());
						DataVariablePreparationOptions preparationOptions = variable.getDataVariablePreparationOptions();
						
						if(preparationOptions != null && aggregationData != null) {
							if(preparationOptions.getAggregationOption() != aggregationData.getAggregationMethod()) {
								preparationOptions.setAggregationOption(aggregationData.getAggregationMethod());
							}
							if(preparationOptions.getAccumulationOption() != aggregationData.getAccumulationOption()) {
								preparationOptions.setAccumulationOption(aggregationData.getAccumulationOption());
							}
							
							if(variable instanceof InputVariable) {
							    InputVariable inputVariable = (InputVariable)variable;
								// An empty REQUIRED value in the table leaves the input variable's
								// current setting unchanged.
								String required_option = aggregationData.getInputRequired();
								if(required_option.length() != 0 && inputVariable.getREQUIRED().compareTo(required_option) != 0) {
									inputVariable.setREQUIRED(required_option);
								}
							}
						}
					}
				}
			}
			
			return true;
		} catch(DataSpecificationException e) {
			if(!ApplicationErrorHandler.handleException(e))
				showMessageDialog(e);
			
			return false;
		}
	}

	/**
	 * Applies the same role comparison as the first pass of updateSetting but only reports a
	 * change. It returns true at the first type and role mismatch, or at the first unassigned row
	 * whose role is not NONE.
	 */
	public boolean areDataVariablesUpdated() {
		boolean isDataVariablesUpdated = false;
		Object[] objects = accumulationTableModel.getValues();
			if( objects != null ) {
				for(int i = 0; i < objects.length; i ++) {
					Object obj = objects[i];
					if(obj != null) { 
						AggregationData aggrdata = (AggregationData)obj;
						String role = aggrdata.getRole();
						String variableName = aggrdata.getSystemName();
						DataVariable dataVariable = dataSpecHolder.getDataVariable(variableName);
						if(dataVariable != null) {
							if(dataVariable instanceof DependentVariable && role.compareTo(AggregationData.DEPENDENT)!=0 || (dataVariable instanceof InputVariable && role.compareTo(AggregationData.INDEPENDENT)!=0) || (dataVariable instanceof AuxiliaryVariable && role.compareTo(AggregationData.REPORT)!=0)) {
									isDataVariablesUpdated = true;
									break;
							}
						} else {
							if(aggrdata.getRole().compareTo(AggregationData.NONE) ==0) {
								continue;
							}
							isDataVariablesUpdated = true;
							break;
						}
					}
				}
			}
		return isDataVariablesUpdated;
	}

	/**
	 * Codes 301 to 306 map to fixed resource messages. Other interval detection codes build a
	 * resource key from the text IntervalDetectionException.getMessage returns for the code, while
	 * code 307 keeps the exception's own message. Any other exception is passed as the dialog's
	 * detail object, with a generic message when its own is empty. Nothing is shown if the
	 * application error handler takes the exception.
	 */
	public void showMessageDialog(ForecastingException e) {
		Object obj = null;
		String msg = e.getLocalizedMessage();

		final int error_code = e.getCode();
		
		if(error_code == 301 ) {
			 msg = rb.getString("DataVariableCard.IdVariableNotFound.txt");
		} else if(error_code == 305 ) {
			msg = rb.getString("DataVariableCard.timeintervalDetectionFailed.txt");
		} else if(error_code == 304 ) {
			msg = rb.getString("DataVariableCard.dependentVariableMissing.txt");
		} else if(error_code == 303 ) {
			msg = rb.getString("DataVariableCard.invalidTimeinterval.txt");
	 	} else if(error_code == 302) {
			msg = rb.getString("DataVariableCard.differentTimeInterval.txt");
		} else if(error_code == 306) {
			msg = rb.getString("DataVariableCard.invalidByVarAssignment.txt");
		} else if(e instanceof IntervalDetectionException) {
			// Interval detection codes map to their own message keys; code 307 keeps the exception's message.
			if (error_code != 307) {
				final String key = "DataVariableCard."+IntervalDetectionException.getMessage(error_code)+".txt";
				msg = rb.getString(key);
			}
		} else {
			obj = e;
			if(msg == null || msg.length() == 0) {
				msg = rb.getString("Wizard.errorDialog.message.txt");
			}
		}
		
		if(!ApplicationErrorHandler.handleException(e)) {
			GenericOptionPane.showErrorDialog(msg,rb.getString("Wizard.errorDialog.title.txt"),obj);
		}
	}
	
	public boolean areAdjustmentVariablesUpdated() throws DataVariableException {
		// A different adapter count is a change without further checks; for example, 2 adjustments
		// at start and 3 in the list returns true at once.
		if(total_exisiting_adjustments != adjustmentVariableListModel.getSize()) {
			return true;
		}		
		
		boolean areAdjustmentsUpdated = false;
		AdjustmentVariable[] existAdjustVars = dataSpecHolder.getAdjustmentVariables();
		
		if( existAdjustVars != null ) {
			int avlen = existAdjustVars.length;
			for(int i = 0; i < avlen ; i++) {
				AdjustmentVariable adjustVar = existAdjustVars[i];
				if(adjustVar != null) {						
					// Otherwise any holder adjustment missing from the list, or whose adapter
					// reports changed properties, counts as an update.
					if(!isExistsInAdjustVarChooser(adjustmentVariableListModel, adjustVar) || isAdjustmentVariableUpdated(adjustVar)) {
						areAdjustmentsUpdated = true;
						break;
					}
				}
			}
		}
		
		return areAdjustmentsUpdated;
	}
	
	/**
	 * An adapter with no system name counts as a change, and the scan stops at the first one in
	 * list order. Otherwise adapters are matched to the variable by trimmed system name, and the
	 * matching adapter decides whether its properties differ.
	 */
	private boolean isAdjustmentVariableUpdated(AdjustmentVariable adjustVar) throws DataVariableException {
		boolean isAdjustmentVariableUpdated = false;
		int size = adjustmentVariableListModel.getSize();
		
		for(int i = 0; i < size; i ++) {
			AdjustmentVariableAdapter adjustData = (AdjustmentVariableAdapter)adjustmentVariableListModel.getElement(i);
			if(adjustData.getSystemName() == null) {
				return true;
			}
			
			if((adjustData.getSystemName().trim()).compareTo((adjustVar.getSystemName()).trim()) == 0) {
				if(adjustData.arePropertiesUpdated(adjustVar)){
					return true;
				}
			}
		}
		
		return isAdjustmentVariableUpdated;
	}

	/**
	 * Matches on trimmed metadata names; list entries that are null, or where either side has no
	 * metadata, are skipped rather than treated as matches.
	 */
	private boolean isExistsInAdjustVarChooser(AdjustmentVariableListModel adjustModel, AdjustmentVariable adjustVar) {
		boolean isExist = false;
		
		if(adjustModel != null) {
			int len = adjustModel.getSize();
			for(int i=0; i<len; i++) {
				Object obj = adjustModel.getElement(i);
				if(obj != null) {
					AdjustmentVariableAdapter adjustData = (AdjustmentVariableAdapter)obj;
					VariableMetaData metadata = adjustData.getVariableMetaData();	
                    VariableMetaData metadata2 = adjustVar.getVariableMetaData();
                    if(metadata != null && metadata2 != null){        				
        				if((metadata.getName().trim()).compareTo((metadata2.getName().trim())) == 0) {
        					isExist = true;
        					break;
        				}
                    }
				}
			}
		}
		
		return isExist;	
	}
	
	
	/**
	 * Reports true at the first variable whose REQUIRED setting, accumulation option or
	 * aggregation option differs from its table row, looked up by metadata name. Variables with no
	 * row in the table are skipped.
	 */
	public boolean isDataVariablePreparationOptionsUpdated() {
		if( dataSpecHolder != null ) {
			DataVariable[] dataVars = dataSpecHolder.getDataVariables();	
			
			if( dataVars != null ) {
				int d_length = dataVars.length;
				DataVariable dv = null;
				for( int i = 0; i < d_length; i ++) {
					dv = dataVars[i];
					if(dv != null) {
						AggregationData ad = accumulationTableModel.getAggregationData(dv.getVariableMetaData().getName());
						
						if( ad != null ) {
							if(dv instanceof InputVariable && ((InputVariable)dv).getREQUIRED().compareTo(ad.getInputRequired())!=0) {
								return true;
							}
							DataVariablePreparationOptions preparationOptions = dv.getDataVariablePreparationOptions();
							if(preparationOptions != null && (preparationOptions.getAccumulationOption() != ad.getAccumulationOption() || preparationOptions.getAggregationOption() != ad.getAggregationMethod()) ) {
								return true;
							} 
						} 
					}
				}
			}				
		}
		
		return false;
	}
    		
	protected void init() {}
	
	/**
	 * Returns the panel the constructor filled; it stays empty, or null if the table model could
	 * not be built, when construction failed.
	 */
	public Component getViewComponent() {
		return accum_aggr_panel;
	}

	public boolean isEditable() {
		return false;
	}

	public void setEditable(boolean b) {}

	/**
	 * The default button runs the same OK handling as the dialog's OK action.
	 */
	public void doDefaultButtonAction(java.awt.event.ActionEvent ae) {
		doOKButtonAction(ae);
	}
	
	public View getView() {
		return this;
	}
	
	/**
	 * Saves the checkbox preference, then accepts the table model's variable list changes, pairing
	 * with the rollback point set in show().
	 */
	private void doOKButtonAction(java.awt.event.ActionEvent ae) {
		if(setAccumAggrValue != null) {
			try {
				PreferencesHolder holder = sessionHolder.getPreferencesHolder();
				holder.setPreferences(ACCUM_AGGR_KEY, setAccumAggrValue.isSelected());
			} catch(ForecastingException ex) {
				showMessageDialog(ex);
			}
		}

		accumulationTableModel.acceptDatavarlistChanges();
	}
    
    /**
     * Same preference save as the OK action, without accepting the table model's changes.
     */
    public void saveAggregationAccumulationCheckboxState() {
        if(setAccumAggrValue != null) {
			try {
				PreferencesHolder holder = sessionHolder.getPreferencesHolder();
				holder.setPreferences(ACCUM_AGGR_KEY, setAccumAggrValue.isSelected());
			} catch(ForecastingException ex) {
				showMessageDialog(ex);
			}
		}
    }
	
	/**
	 * Sets the rollback point of the table's variable list when the view is shown.
	 */
	public void show() {
		accumulationTableModel.setDatavarlistRollback();
	}


	/**
	 * Records the state for the manage-adjustments dialog, then enables or disables the heading,
	 * table, panel and, for hierarchical projects only, the checkbox; the adjustments button keeps
	 * its own enabled state.
	 */
	public void updateUserContext(boolean enabled) {
		isContextUpdated = true;
		enable = enabled;
		if(isHierarchicalProject){
			setAccumAggrValue.setEnabled(enable);
		}
		heading_label.setEnabled(enable);
		accumulationTable.setEnabled(enable);
		accum_aggr_panel.setEnabled(enable);
	}
}

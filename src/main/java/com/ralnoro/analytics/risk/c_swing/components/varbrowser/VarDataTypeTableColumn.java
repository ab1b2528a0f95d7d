package com.ralnoro.analytics.risk.c_swing.components.varbrowser;

import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.workspace.WAComboBox;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsDefaultCellEditor;
import com.ralnoro.workspace.WsDefaultTableCellRenderer;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * This class is responsible for implementing all functionality required to draw and edit
 * a data type table column cell.  For each data type table cell, its DataTypeCellEditor fills
 * the combo box selection choices for each cell relative to the role found within
 * the binding column number. 
 * 
 *
 */
public class VarDataTypeTableColumn extends WsAbstractTableColumn {
	
	protected class DataTypeCellEditor extends WsDefaultCellEditor {

		protected class datatypeComboBox extends WsDefaultCellEditor.cComboBoxDelegate {	
			public datatypeComboBox(JComboBox cmbEditor) {
				super(DataTypeCellEditor.this,cmbEditor);
			}
			
			@Override
			public void layout(JTable table,int iRow,int iColumn) {
				Object role = table.getValueAt(iRow,_roleIdx); // uses "index" from column and row.
				// The choices depend on the role in this row's role column, so the item list is
				// rebuilt every time the editor is laid out for a cell.
				VariableDataType[] _vdts = _basics.getValidDataTypeNames(role); // causes list to change.
				// If no list comes back, the combo keeps whatever items it last held: the previous
				// row's choices, or the full initial list.
				if (_vdts!=null && _wcb!=null) {
					_wcb.removeAllItems();
					_wcb.addItems(_vdts);
				}
				// The items are refilled before super.layout so the delegate works against this
				// row's choices.
				super.layout(table,iRow,iColumn);
			}
		} // class datatypeComboBox
		
		WAComboBox _wcb = null;
		
		protected DataTypeCellEditor(WAComboBox wcb) {
			super();
			_wcb = wcb;
			initialize(wcb,new datatypeComboBox(wcb));
		}
	} // class DataTypeCellEditor	
	
	protected BrowserBasicData _basics = null;
	protected int _roleIdx = -1; // the role column index (on associated table view).
	
	public VarDataTypeTableColumn(int iModelIndex,String sName,int cxWidth,BrowserBasicData basics,int roleColumn) {
		super(iModelIndex,sName,cxWidth);
		_basics = basics;
		_roleIdx = roleColumn; 
	}

	public TableCellEditor createCellEditor() {
		// A null role asks for every data type. Each row is then narrowed in layout.
		WAComboBox cmb = new WAComboBox(_basics.getValidDataTypeNames(null),false); // at start, all choices are valid.
		// Not editable, so a cell can only take one of the listed data types.
		cmb.setEditable(false);
		return new DataTypeCellEditor(cmb);
	}	

	protected TableCellRenderer createCellRenderer() {
		return new WsDefaultTableCellRenderer();
	}	
	
	public Object createDefaultValue() {
		return VariableDataType.getDefaultType(_basics.getVarObjType()); // default data type. 
	}
	
} // class VarDataTypeTableColumn

package com.ralnoro.analytics.risk.c_swing.components.varbrowser;

import com.ralnoro.analytics.risk.c_shared.models.VariableRole;
import com.ralnoro.workspace.WAComboBox;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsDefaultCellEditor;
import com.ralnoro.workspace.WsDefaultTableCellRenderer;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * This class is responsible for providing complete functionality required to draw and edit a group
 * table column cell.  Cell value choices are determined in this class relative to the group names
 * currently available from the browser basic data.
 * 
 * 
 *
 */
public class VarGroupTableColumn extends WsAbstractTableColumn {

	protected class GroupCellEditor extends WsDefaultCellEditor {

		protected class groupComboBox extends WsDefaultCellEditor.cComboBoxDelegate {
			
			public groupComboBox(JComboBox cmbEditor) {
				super(GroupCellEditor.this,cmbEditor);
			}
			
			protected WAComboBox getComboBox() {
				return GroupCellEditor.this._wcb;
			}
			@Override
			public void layout(JTable table, int iRow, int iColumn) {	
				// Group names are fetched again on every layout, so groups added since the editor
				// was created show up.
				String ags[] = _basics.getAvailableGroupNames();  // causes list to change.
				// A null or empty list becomes a single empty string, so the combo always has at
				// least one item.
				if (ags==null || ags.length == 0) {
					ags = new String[] { "" };
				}
				WAComboBox _wcb = getComboBox();
				if (ags!=null && _wcb!=null) {
					_wcb.removeAllItems();
					_wcb.addItems(ags);
				}
				super.layout(table,iRow,iColumn);
			}
		}

		WAComboBox _wcb = null;
		
		protected GroupCellEditor(WAComboBox wcb) {
			super();
			_wcb = wcb;
			initialize(wcb,new groupComboBox(wcb));
		}
		
	} // class GroupCellEditor
	
	protected BrowserBasicData _basics = null;
	
	public VarGroupTableColumn(int iModelIndex,String sName,int cxWidth,BrowserBasicData basics) {
		super(iModelIndex,sName,cxWidth);
		// The column holds plain strings: typed group names and the role description used as the
		// default.
		setColumnClass(String.class);
		_basics = basics;
	}
	
	public TableCellEditor createCellEditor() {
		String ags[] = _basics.getAvailableGroupNames();  // at start, all choices are valid.
		if (ags==null || ags.length == 0) {
			ags = new String[] { "" };
		}
		WAComboBox cmb = new WAComboBox(ags,false);
		// Editable, so the user can type a group name that is not yet in the list.
		cmb.setEditable(true);
		return new GroupCellEditor(cmb);
	}
	
	protected TableCellRenderer createCellRenderer() {
		return new WsDefaultTableCellRenderer();
	}
	
	public Object createDefaultValue() {
		// The default is the description text of the default role, not a VariableRole, to match
		// the String column class.
		return VariableRole.getDefaultRole(_basics.getVarObjType()).getDescription(); 
	}

} // class VarGroupTableColumn

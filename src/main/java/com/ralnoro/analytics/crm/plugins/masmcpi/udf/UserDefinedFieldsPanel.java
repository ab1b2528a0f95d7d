package com.ralnoro.analytics.crm.plugins.masmcpi.udf;

import com.ralnoro.analytics.crm.app.table.ButtonCellEditor;
import com.ralnoro.analytics.crm.app.udf.FieldInfoTablePanel;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.LinkDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.AddFieldInfoGroupCommand;

import java.awt.Container;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;

/**
 * Field table that opens the SMC dialogs for links, tags, lists and groups. It locks the type of
 * fields that were in the original list.
 */
public class UserDefinedFieldsPanel extends FieldInfoTablePanel {
	private List/*<FieldInfoDO>*/ _original;

    /**
     * Returns a list of <code>FieldInfoDO</code> objects in the table panel.
	 * @return a list of <code>FieldInfoDO</code> objects in the table panel.
     */
    public List/*<FieldInfoDO>*/ getUserDefinedFields() {
        return getFieldInfoList();
    }

    /**
     * Populates the table with the user defined fields.
     * @param data the working list of user defined fields.
     * @param original the original list of user defined fields, used to determine whose type may be edited.
     */
    public void loadTableData(List/*<FieldInfoDO>*/ data, List/*<FieldInfoDO>*/ original) {
        // A null original becomes an empty list, so every field's type is editable. For example,
        // with data [A, B] and original [A], only B's type can be changed.
        _original = original != null ? original : new ArrayList();
        setFieldInfoList(data);
    }

	/**
	 * Displays the edit link dialog.
	 * @param link the <code>LinkDO</code> object.
	 * @return the updated <code>LinkDO</code> object.
	 */
	protected LinkDO editLink(LinkDO link) {
		LinkDO rval = null;
		// The result is null unless the dialog returned 1.
		EditLinkDialog dialog = new EditLinkDialog((Dialog) getTopLevelAncestor(), link);
		dialog.show();
		if (dialog.getReturnValue() == 1) {
			rval = dialog.getUpdatedLink();
		}
		return rval;
	}

	/**
	 * Displays the <code>SMCSelectFieldInfoTagDialog</code> dialog.
	 * @param fieldInfo the <code>FieldInfoDO</code> object.
	 * @param editor the <code>ButtonCellEditor</code> object.
	 */
	protected void editTag(FieldInfoDO fieldInfo, ButtonCellEditor editor) {
		// The dialog starts on the field's current tag, filtered by its data type and the panel's
		// tag context.
		SMCSelectFieldInfoTagDialog dialog = new SMCSelectFieldInfoTagDialog((Dialog) getTopLevelAncestor(),
		fieldInfo.getDataType(), getTagContext(), fieldInfo.getTag());
		dialog.show();
		// Accepting commits the chosen tag, and anything else cancels editing, so the cell always
		// leaves edit mode.
		if (dialog.getReturnValue() == 1) {
			editor.setCellEditorValue(dialog.getSelectedTag());
			editor.stopCellEditing();
		}
		else {
			editor.cancelCellEditing();
		}
	}

	/**
	 * Displays the <code>SMCEditUDFListDialog</code> dialog to make changes to the
	 * <code>FieldInfoDO</code> object.
	 * @param fieldInfo the <code>FieldInfoDO</code> object.
	 * @return the updated <code>FieldInfoDO</code> object.
	 */
	protected FieldInfoDO editList(FieldInfoDO fieldInfo) {
		FieldInfoDO rval = null;
		// Passes this panel as the LibraryDataProvider for the list dialog.
		SMCEditUDFListDialog dialog = new SMCEditUDFListDialog((Dialog) getTopLevelAncestor(), fieldInfo, this);
		dialog.show();
		if (dialog.getReturnValue() == 1) {
			rval = dialog.getUpdatedField();
		}
		return rval;
	}

	/**
	 * Displays the <code>AddFieldInfoGroupDialog</code> dialog.
	 */
	protected void onAddGroup() {
		AddFieldInfoGroupCommand cmd = new AddFieldInfoGroupCommand();
		cmd.execute(this);
	}

	/**
	 * Determine whether the user should be allowed to edit the type of the <code>FieldInfoDO</code> object.
	 * @param field the <code>FieldInfoDO</code> object.
	 * @return true if the field is not in the original list, false otherwise.
	 */
	protected boolean isTypeCellEditable(FieldInfoDO field) {
		// contains() uses FieldInfoDO.equals, so a field matching one in the original list keeps
		// its type fixed.
		return !_original.contains(field);
	}
	
	/**
	 * Parse errors are ignored while the cancel button of the enclosing dialog has focus.
	 */
	protected boolean SMCIgnoreParseErrors(boolean baseVal) {
		// The result depends only on whether the enclosing BaseDialog's cancel button has focus.
		// Any other top-level ancestor gives false.
		Container root = _table.getTopLevelAncestor();
		if (root instanceof BaseDialog) {
			return ((BaseDialog) root).cancelHasFocus();
		}
		return false;
	}

}

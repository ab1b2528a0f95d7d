/*
 * Holds the editor's menu labels, table headers, dialog messages, property labels and keyboard
 * accelerators as public static fields. Every text value is the result of RB.getStringResource for
 * a fixed key, fetched once when the class is first initialized. Fields are filled in declaration
 * order and are not final, so any code that reassigns one changes it for all readers afterward.
 * Three private helpers wrap the lookup: as plain text, as its first character, or parsed into a
 * KeyStroke. The delete and move accelerators are built directly from key codes, so they do not
 * depend on any resource value.
 */
package com.ralnoro.analytics.app.mds.template.editor.i18n;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 *  Collection of String constants that can be internationalized by external translators.
 *
 */

public class TemplateText {
    //Helper method to return external string representation
    private static final String getString( String key ) {
		// The result is passed back unchanged, so whatever the lookup yields for a missing key is
		// what the field below receives.
		return RB.getStringResource(key);
    }
    //Helper method to return mnemonic char from the string pointed by key
    private static final char getChar( String key ) {
		// charAt(0) keeps only the first character, for use as a mnemonic; an empty resource
		// string throws StringIndexOutOfBoundsException here.
		return RB.getStringResource(key).charAt(0);
    }
    //Helper method to return KeyStroke for KeyEvent pointed by key
    private static final KeyStroke getStroke( String key ) {
		// KeyStroke.getKeyStroke(String) parses text such as "control H" or "F1" and returns null
		// when the text cannot be parsed, so a malformed resource value gives a null accelerator
		// rather than an exception.
		return KeyStroke.getKeyStroke(getString(key));
    }

	/* Menu Items*/
	public static String MENU_FILE = getString("menu_file.txt");
	public static String MENU_EDIT = getString("menu_edit.txt");
	public static String MENU_BROWSE = getString("menu_browse.txt");
	public static String MENU_BROWSE_TEMPLATES = getString("menu_browse_templates.txt");
	public static String MENU_BROWSE_SAS = getString("menu_browse_sas.txt");
	public static String MENU_HELP = getString("menu_help.txt");
	public static String MENUITEM_NEW_LC = getString("menuitem_new_lctemplate.txt");
	public static String MENUITEM_NEW_MODEL = getString("menuitem_new_modeltemplate.txt");
	public static String MENUITEM_NEW_MILESTONE = getString("menuitem_new_milestone.txt");
	public static String MENUITEM_NEW_TASK = getString("menuitem_new_task.txt");
	public static String MENUITEM_OPEN = getString("menuitem_open_template.txt");
    public static String MENUITEM_SAVE = getString("menuitem_save.txt");
    public static String MENUITEM_UPLOAD = getString("menuitem_upload.txt");
    public static String MENUITEM_SAVEAS = getString("menuitem_save_as.txt");
    public static String MENUITEM_EXIT = getString("menuitem_exit.txt");
    public static String MENUITEM_HELP = getString("menuitem_help.txt");
    /**
     * Unlike the edit accelerators below, the help shortcut comes from a resource, so translators
     * can change it and a bad value leaves it null.
     */
    public static KeyStroke MENUITEM_HELP_ACCEL= getStroke("menuitem_help_accel.txt");

    public static String MENUITEM_COPY = getString("menuitem_copy.txt");
    public static String MENUITEM_CUT = getString("menuitem_cut.txt");
    public static String MENUITEM_PASTE = getString("menuitem_paste.txt");
    public static String MENUITEM_DELETE = getString("menuitem_delete.txt");
    /**
     * The modifier value 0 means the plain Delete key with no Ctrl, Shift or Alt. It is fixed in
     * code and cannot be changed through resources.
     */
    public static KeyStroke MENUITEM_DELETE_ACCEL = KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0);
    public static String MENUITEM_MOVE_UP = getString("menuitem_move_up.txt");
    /**
     * InputEvent.CTRL_MASK makes this Ctrl+Up. Move down uses the same modifier with the Down key.
     */
    public static KeyStroke MENUITEM_MOVE_UP_ACCEL = KeyStroke.getKeyStroke(KeyEvent.VK_UP,InputEvent.CTRL_MASK);
    public static String MENUITEM_MOVE_DOWN = getString("menuitem_move_down.txt");
    public static KeyStroke MENUITEM_MOVE_DOWN_ACCEL = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN,InputEvent.CTRL_MASK);
	/* Browse */
    public static String TABLE_COLUMN_NO = getString("browse_table_column_no.txt");
    public static String TABLE_COLUMN_NAME = getString("browse_table_column_name.txt");
    public static String TABLE_COLUMN_RESERVED = getString("browse_table_column_reserved.txt");
    public static String BROWSE_SAVE_SUCCESS_MSG = getString("browse_save_success.txt");
	/*Error Messages and Confirmation */
    public static String UPLOAD_RENAME_MSG = getString("upload_rename_msg.txt");
    public static String UPLOAD_RENAME_TITLE = getString("upload_rename_title.txt");
    public static String SAVE_CHANGES_CONFIRM_MSG = getString("save_changes_confirm.txt");
    public static String SAVE_CHANGES_CONFIRM_DIALOG_MSG = getString("save_changes_dialog_title.txt");
    /**
     * The ".fmt.txt" suffix is only part of the key. The value is fetched exactly like the plain
     * strings around it.
     */
    public static String PAST_OVERWRITE_TASK_MSG = getString("paste_overwrite_task.fmt.txt");
    public static String MOVE_ACTION_WARNING1 = getString("move_action_warning1.txt");
    public static String MOVE_ACTION_WARNING2 = getString("move_action_warning2.txt");
    public static String DELETE_CONFIRM = getString("delete_confirm.fmt.txt");
    public static String DELETE_CONFIRM_DIALOG_TITLE = getString("delete_confirm_dialog_title.txt");

    /* Template Editor LcTree Columns */
    public static String LCTREETABLE_COL_HEADER_ID = getString("lcTreeTableColHeader_id.txt");
    public static String LCTREETABLE_COL_HEADER_DEPENDENCIES = getString("lcTreeTableColHeader_dependencies.txt");

	/* LC Templates Properties Table Tabs, Columns, PropertyDialog Labels */
	public static String LCPROP_NAME = getString("lcproperty_name.txt") ;
	public static String LCPROP_DESCRIPTION = getString("lcproperty_description.txt") ;
	public static String LCPROP_VERSION = getString("lcproperty_version.txt") ;
	public static String LCPROP_DEFAULT = getString("lcproperty_default.txt") ;
	public static String LCPROP_DISPLAY_ID = getString("lcproperty_display_id.txt") ;
	public static String LCPROP_MS_PHASE = getString("lcproperty_milestone_phase.txt") ;
	public static String LCPROP_DEPENDENCIES = getString("lcproperty_dependencies.txt") ;
	public static String LCPROP_TASK_TYPE = getString("lcproperty_task_type.txt") ;
	public static String LCPROP_ASSIGNEES = getString("lcproperty_assignees.txt") ;
	public static String LCPROP_APPROVERS = getString("lcproperty_approvers.txt") ;
	public static String LCPROP_WEIGHT= getString("lcproperty_weight.txt") ;
	public static String LCPROP_DURATION = getString("lcproperty_duration.txt") ;
	public static String LCPROP_PARTICIPANTS = getString("lcproperty_participants.txt") ;
	/* Model Templates Property Table Tabs, Columns, PropertyDialog Labels */
	public static String MPROP_NAME = getString("modelproperty_name.txt");	
	public static String MPROP_DESCRIPTION = getString("modelproperty_description.txt");
	public static String MPROP_TYPE = getString("modelproperty_type.txt");
	public static String MPROP_TOOL = getString("modelproperty_tool.txt");	
	public static String MPROP_VALIDATE = getString("modelproperty_validate.txt");
	public static String MPROP_DISPLAY_NAME = getString("modelproperty_display_name.txt");
	public static String MPROP_SCORE_CODE_TYPE = getString("modelproperty_score_code_type.txt");
    public static String MPROP_REQUIRED = getString("modelproperty_required.txt");
    public static String MPROP_REPORT = getString("modelproperty_report.txt");
    public static String MPROP_FILE_REF = getString("modelproperty_file_reference.txt");
    public static String MPROP_RESOURCES = getString("modelproperty_resources.txt");
    public static String MPROP_EDIT_ALLOWED = getString("modelproperty_edit_allowed.txt");
    public static String MPROP_INITIAL_VALUE = getString("modelproperty_initial_value.txt");
    //Copy of base!
    public static String LCPROP_COPYOF_TXT =  getString("lcproperty_copyOf.fmt.txt");
    public static String LCPROP_COPYOF_FMT =  getString("lcproperty_copyOf.fmt");
    public static String TEMPLATEEDITOR_REQUIREDFIELDEMPTY_TXT =  getString("TemplateEditor.requiredfieldempty.txt");
    public static String TEMPLATEEDITOR_INVALIDNAME_TXT = getString("TemplateEditor.invalidname.txt");
    /**
     * One name entry per kind of template element: lifecycle template, milestone, task, model
     * template, file item, and system and user property.
     */
    public static String TEMPLATEEDITOR_LIFECYCLETEMPLATE_FMT = getString("TemplateEditor.LifecycleTemplate.name.fmt");
    public static String TEMPLATEEDITOR_MILESTONE_FMT = getString("TemplateEditor.Milestone.name.fmt");
    public static String TEMPLATEEDITOR_TASK_FMT = getString("TemplateEditor.Task.name.fmt");
    public static String TEMPLATEEDITOR_MODELTEMPLATE_FMT = getString("TemplateEditor.ModelTemplate.name.fmt");
    public static String TEMPLATEEDITOR_FILEITEM_FMT = getString("TemplateEditor.FileItem.name.fmt");
    public static String TEMPLATEEDITOR_SYSTEMPROPERTY_FMT = getString("TemplateEditor.SystemProperty.name.fmt");
    public static String TEMPLATEEDITOR_USERPROPERTY_FMT = getString("TemplateEditor.UserProperty.name.fmt");    

}

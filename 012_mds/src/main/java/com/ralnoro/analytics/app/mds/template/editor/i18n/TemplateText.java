/*
 * Gathers the template editor's visible text and keyboard accelerators into public static fields,
 * each filled from the editor's resource bundle once, when the class is first initialized. Each
 * string field passes a fixed key to RB.getStringResource through the private helpers, so callers
 * read a field instead of repeating key lookups. The help accelerator is parsed from a bundle
 * string, while the delete and move accelerators are built directly from key codes and stay the
 * same in every locale. Because all lookups run in the static initializer, a lookup that throws
 * makes the whole class fail to initialize, and every later use of any field fails with it.
 */
package com.ralnoro.analytics.app.mds.template.editor.i18n;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

/**
 * Centralize the templateText
 */

public class TemplateText
{
    /**
     * Single point through which every string field reaches the bundle; the key is passed
     * unchanged, for example "menu_file.txt", with no prefix added.
     */
    private static final String getString( String key )
    {
        return RB.getStringResource (key);
    }

    private static final char getChar( String key )
    {
        return RB.getStringResource (key).charAt (0);
    }

    private static final KeyStroke getStroke( String key, int modifiers )
    {
        return KeyStroke.getKeyStroke (getChar (key), modifiers);
    }

    /**
     * KeyStroke.getKeyStroke(String) parses a textual description such as "ctrl H" or "F1"; text
     * it cannot parse yields null rather than an exception, so a field assigned from this helper
     * can hold null.
     */
    private static final KeyStroke getStroke( String key )
    {
        return KeyStroke.getKeyStroke (getString (key));
    }

    // AppFrame menu
    public static String MENU_FILE = getString ("menu_file.txt");
    public static String MENU_EDIT = getString ("menu_edit.txt");
    public static String MENU_HELP = getString ("menu_help.txt");

    /**
     * Several keys differ from their field names: the two new-template items use "lctemplate" and
     * "modeltemplate", and MENUITEM_OPEN uses "menuitem_open_template.txt". Callers use the field
     * name, but the bundle must contain the key.
     */
    public static String MENUITEM_NEW_LC = getString ("menuitem_new_lctemplate.txt");
    public static String MENUITEM_NEW_MODEL = getString ("menuitem_new_modeltemplate.txt");
    public static String MENUITEM_NEW_MILESTONE = getString ("menuitem_new_milestone.txt");
    public static String MENUITEM_NEW_TASK = getString ("menuitem_new_task.txt");
    public static String MENUITEM_OPEN = getString ("menuitem_open_template.txt");
    public static String MENUITEM_SAVE = getString ("menuitem_save.txt");
    public static String MENUITEM_SAVEAS = getString ("menuitem_save_as.txt");
    public static String MENUITEM_EXIT = getString ("menuitem_exit.txt");

    public static String MENUITEM_HELP = getString ("menuitem_help.txt");
    /**
     * The only accelerator read from the bundle, so its resource value must be a whole KeyStroke
     * description, not a single character.
     */
    public static KeyStroke MENUITEM_HELP_ACCEL = getStroke("menuitem_help_accel.txt");

    // Edit menu
    public static String MENUITEM_COPY = getString ("menuitem_copy.txt");
    public static String MENUITEM_CUT = getString ("menuitem_cut.txt");
    public static String MENUITEM_PASTE = getString ("menuitem_paste.txt");
    public static String MENUITEM_DELETE = getString ("menuitem_delete.txt");
    /**
     * Fixed to the Delete key with a modifier value of 0, meaning no modifiers; translators cannot
     * change it.
     */
    public static KeyStroke MENUITEM_DELETE_ACCEL = KeyStroke.getKeyStroke (KeyEvent.VK_DELETE, 0);

    public static String MENUITEM_MOVE_UP = getString ("menuitem_move_up.txt");
    /**
     * Ctrl+Up here and Ctrl+Down below are built from key codes and the control mask, so they are
     * the same in every locale.
     */
    public static KeyStroke MENUITEM_MOVE_UP_ACCEL = KeyStroke.getKeyStroke (KeyEvent.VK_UP, InputEvent.CTRL_MASK);
    public static String MENUITEM_MOVE_DOWN = getString ("menuitem_move_down.txt");
    public static KeyStroke MENUITEM_MOVE_DOWN_ACCEL = KeyStroke.getKeyStroke (KeyEvent.VK_DOWN, InputEvent.CTRL_MASK);

    // Messages
    public static String SAVE_CHANGES_CONFIRM_MSG = getString ("save_changes_confirm.txt");
    /**
     * The field name ends in MSG, but the value is loaded from the save-changes dialog-title key.
     */
    public static String SAVE_CHANGES_CONFIRM_DIALOG_MSG = getString ("save_changes_dialog_title.txt");

    public static String MOVE_ACTION_WARNING1 = getString ("move_action_warning1.txt");
    public static String MOVE_ACTION_WARNING2 = getString ("move_action_warning2.txt");

    public static String DELETE_CONFIRM = getString ("delete_confirm.txt");
    public static String DELETE_CONFIRM_DIALOG_TITLE = getString ("delete_confirm_dialog_title.txt");

    // LifecycleTreeTable
    public static String LCTREETABLE_COL_HEADER_ID = getString("lcTreeTableColHeader_id.txt");
    public static String LCTREETABLE_COL_HEADER_DEPENDENCIES = getString("lcTreeTableColHeader_dependencies.txt");

    // LifecycleTreeTable - Property Sheet
    public static String LCPROP_NAME = getString ("lcproperty_name.txt");
    public static String LCPROP_DESCRIPTION = getString ("lcproperty_description.txt");
    public static String LCPROP_VERSION = getString ("lcproperty_version.txt");
    public static String LCPROP_DEFAULT = getString ("lcproperty_default.txt");
    public static String LCPROP_DISPLAY_ID = getString ("lcproperty_display_id.txt");
    /**
     * The key speaks of a milestone phase; LCNodeFactory pairs this label with the milestone's
     * "MilestoneType" property.
     */
    public static String LCPROP_MS_PHASE = getString ("lcproperty_milestone_phase.txt");
    public static String LCPROP_DEPENDENCIES = getString ("lcproperty_dependencies.txt");
    public static String LCPROP_TASK_TYPE = getString ("lcproperty_task_type.txt");
    public static String LCPROP_ASSIGNEES = getString ("lcproperty_assignees.txt");
    public static String LCPROP_APPROVERS = getString ("lcproperty_approvers.txt");
    public static String LCPROP_WEIGHT = getString ("lcproperty_weight.txt");
    public static String LCPROP_DURATION = getString ("lcproperty_duration.txt");
    /**
     * Also the display text of the Participants group node that LCNodeFactory creates.
     */
    public static String LCPROP_PARTICIPANTS = getString ("lcproperty_participants.txt");

    // ModelTemplateBox - Property Sheet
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

}

/*
 * Hands out the template editor's actions from static fields, building each one on its first
 * getter call and returning that same object afterwards until clearActions resets the fields.
 * Getters for the selection-driven actions (new milestone, task, file item and property, plus cut,
 * copy, paste, delete, move up and move down) pass the new object through listening. That
 * registers it with TemplateHub so it receives events in handleEvent. The other getters build
 * plain actions without registering them. Because the state is static, every caller in the process
 * shares these instances.
 */
package com.ralnoro.analytics.app.mds.template.editor.actions;

import com.ralnoro.analytics.app.mds.template.editor.TemplateHub;
import com.ralnoro.analytics.app.mds.template.editor.actions.dialog.NewFileItemAction;
import com.ralnoro.analytics.app.mds.template.editor.actions.dialog.NewMilestoneAction;
import com.ralnoro.analytics.app.mds.template.editor.actions.dialog.NewPropertyAction;
import com.ralnoro.analytics.app.mds.template.editor.actions.dialog.NewTaskAction;
import com.ralnoro.analytics.app.mds.template.editor.i18n.RB;
import com.ralnoro.analytics.app.mds.template.editor.i18n.TemplateText;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.util.IListener;

/**
 * The template editor's actions, one of each, made on first use with the label of its menu item;
 * those that follow the selection listen to the editor's selection. clearActions drops them, so a
 * new editor window makes its own.
 */
public class ActionFactory
{
    /**
     * Each field caches the one instance its getter returns; null means it has not been built yet
     * or was reset by clearActions.
     */
    private static AppAction newLCTemplateAction;
    private static AppAction newModelTemplateAction;
    private static AppAction openTemplateAction;
    private static AppAction newMilestoneAction;
    private static AppAction newTaskAction;
    private static AppAction newFileItemAction;
    private static AppAction newPropertyAction;
    private static AppAction saveAction;
    private static AppAction saveAsAction;
    private static AppAction uploadAction;
    private static AppAction exitAction;
    private static AppAction cutAction;
    private static AppAction copyAction;
    private static AppAction pasteAction;
    private static AppAction deleteAction;
    private static AppAction moveUpAction;
    private static AppAction moveDownAction;
    private static AppAction helpAction;

    /**
     * Registers the action with TemplateHub only when it implements IListener, then returns the
     * same object so a getter can build, register and cache it in one expression. An action that
     * is not an IListener passes through unregistered.
     */
    private static AppAction listening(AppAction action)
    {
        if (action instanceof IListener)
        {
            TemplateHub.addListener((IListener) action);
        }
        return action;
    }

    /**
     * Touches only these fields: callers that already hold an earlier instance keep it, while the
     * next getter call after this builds a fresh object.
     */
    public static void clearActions()
    {
        newLCTemplateAction = null;
        newModelTemplateAction = null;
        openTemplateAction = null;
        newMilestoneAction = null;
        newTaskAction = null;
        newFileItemAction = null;
        newPropertyAction = null;
        saveAction = null;
        saveAsAction = null;
        uploadAction = null;
        exitAction = null;
        cutAction = null;
        copyAction = null;
        pasteAction = null;
        deleteAction = null;
        moveUpAction = null;
        moveDownAction = null;
        helpAction = null;
    }

    public static AppAction getNewLCTemplateAction()
    {
        // The menu label comes from a TemplateText constant, and the constructor runs only while
        // the field is still null.
        if (newLCTemplateAction == null) newLCTemplateAction = new NewLCTemplateAction(TemplateText.MENUITEM_NEW_LC);
        return newLCTemplateAction;
    }

    public static AppAction getNewModelTemplateAction()
    {
        if (newModelTemplateAction == null) newModelTemplateAction = new NewModelTemplateAction(TemplateText.MENUITEM_NEW_MODEL);
        return newModelTemplateAction;
    }

    public static AppAction getOpenTemplateAction()
    {
        if (openTemplateAction == null) openTemplateAction = new OpenTemplateAction(TemplateText.MENUITEM_OPEN);
        return openTemplateAction;
    }

    public static AppAction getNewMilestoneAction()
    {
        if (newMilestoneAction == null) newMilestoneAction = listening(new NewMilestoneAction(TemplateText.MENUITEM_NEW_MILESTONE));
        return newMilestoneAction;
    }

    public static AppAction getNewTaskAction()
    {
        if (newTaskAction == null) newTaskAction = listening(new NewTaskAction(TemplateText.MENUITEM_NEW_TASK));
        return newTaskAction;
    }

    public static AppAction getNewFileItemAction()
    {
        // This getter and the property getter below take their label from the RB string resource
        // rather than from a TemplateText constant.
        if (newFileItemAction == null) newFileItemAction = listening(new NewFileItemAction(RB.getStringResource("dialog_action_template_new_file_item_title.txt")));
        return newFileItemAction;
    }

    public static AppAction getNewPropertyAction()
    {
        if (newPropertyAction == null) newPropertyAction = listening(new NewPropertyAction(RB.getStringResource("modelproperty_new_property.txt")));
        return newPropertyAction;
    }

    public static AppAction getSaveAction()
    {
        if (saveAction == null) saveAction = new SaveAction(TemplateText.MENUITEM_SAVE);
        return saveAction;
    }

    public static AppAction getSaveAsAction()
    {
        if (saveAsAction == null) saveAsAction = new SaveAsAction(TemplateText.MENUITEM_SAVEAS);
        return saveAsAction;
    }

    public static AppAction getUploadAction()
    {
        if (uploadAction == null) uploadAction = new UploadAction(TemplateText.MENUITEM_UPLOAD);
        return uploadAction;
    }

    public static AppAction getExitAction()
    {
        if (exitAction == null) exitAction = new ExitAction(TemplateText.MENUITEM_EXIT);
        return exitAction;
    }

    public static AppAction getCutAction()
    {
        // Copy and cut start disabled in their constructors, so they become usable only after this
        // registration lets a selection event reach handleEvent.
        if (cutAction == null) cutAction = listening(new CutNodeAction(TemplateText.MENUITEM_CUT));
        return cutAction;
    }

    public static AppAction getCopyAction()
    {
        if (copyAction == null) copyAction = listening(new CopyNodeAction(TemplateText.MENUITEM_COPY));
        return copyAction;
    }

    public static AppAction getPasteAction()
    {
        if (pasteAction == null) pasteAction = listening(new PasteNodeAction(TemplateText.MENUITEM_PASTE));
        return pasteAction;
    }

    public static AppAction getDeleteAction()
    {
        if (deleteAction == null) deleteAction = listening(new DeleteAction(TemplateText.MENUITEM_DELETE));
        return deleteAction;
    }

    public static AppAction getMoveUpAction()
    {
        if (moveUpAction == null) moveUpAction = listening(new MoveNodeUpAction(TemplateText.MENUITEM_MOVE_UP));
        return moveUpAction;
    }

    public static AppAction getMoveDownAction()
    {
        if (moveDownAction == null) moveDownAction = listening(new MoveNodeDownAction(TemplateText.MENUITEM_MOVE_DOWN));
        return moveDownAction;
    }

    public static AppAction getHelpAction()
    {
        // Help, like open, save, upload and exit, is not passed through listening, so it gets no
        // TemplateHub events from this factory.
        if (helpAction == null) helpAction = new TemplateHelpAction(TemplateText.MENUITEM_HELP);
        return helpAction;
    }
}

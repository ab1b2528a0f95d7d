/*
 * Assembles the editor's menus from actions supplied by ActionFactory. createMainMenu builds the
 * File, Edit and Help bar. The two popup builders return JMenus that hold subsets of the same
 * actions, one for the lifecycle table and one for the model template tree. Every item is bound to
 * an Action, so the action provides the item's label and enabled state and handles the click. Only
 * the titles of the three top menus come from TemplateText. TemplateApp.editTemplate enables the
 * save, save as and upload actions, and an item bound to an action follows that action's enabled
 * state.
 */
package com.ralnoro.analytics.app.mds.template.editor;

import com.ralnoro.analytics.app.mds.template.editor.actions.ActionFactory;
import com.ralnoro.analytics.app.mds.template.editor.i18n.TemplateText;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

public class MenuFactory
{

    public static JMenuBar createMainMenu()
    {
        JMenuBar mainMenu = new JMenuBar();
        // ---------- File Menu ----------
        JMenu fileMenu = new JMenu(TemplateText.MENU_FILE);
        // A mnemonic lets Alt plus the letter open this menu from the keyboard.
        fileMenu.setMnemonic('F');
        mainMenu.add(fileMenu);
        // ---------- Edit Menu ----------
        JMenu editMenu = new JMenu(TemplateText.MENU_EDIT);
        editMenu.setMnemonic('E');
        mainMenu.add(editMenu);
        // ---------- Help Menu ----------
        JMenu helpMenu = new JMenu(TemplateText.MENU_HELP);
        helpMenu.setMnemonic('H');
        mainMenu.add(helpMenu);
        // new file
        JMenuItem item = fileMenu.add(ActionFactory.getNewLCTemplateAction());
        item.setMnemonic('L');
        item = fileMenu.add(ActionFactory.getNewModelTemplateAction());
        item.setMnemonic('T');
        // open
        item = fileMenu.add(ActionFactory.getOpenTemplateAction());
        item.setMnemonic('O');
        fileMenu.add(new JSeparator());
        // Milestone
        item = fileMenu.add(ActionFactory.getNewMilestoneAction());
        item.setMnemonic('M');
        // An accelerator runs the action directly, for example Ctrl+M for a new milestone, without
        // opening the menu.
        item.setAccelerator(KeyStroke.getKeyStroke(
            KeyEvent.VK_M, InputEvent.CTRL_MASK));
        // Task
        item = fileMenu.add(ActionFactory.getNewTaskAction());
        item.setMnemonic('T');
        item.setAccelerator(KeyStroke.getKeyStroke(
            KeyEvent.VK_T, InputEvent.CTRL_MASK));
        fileMenu.add(new JSeparator());
        // ---------- Save ----------
        item = fileMenu.add(ActionFactory.getSaveAction());
        item.setMnemonic('S');
        // Ctrl+S runs the save action, which asks for a file when the template has none yet.
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
        item = fileMenu.add(ActionFactory.getSaveAsAction());
        item.setMnemonic('A');
        item = fileMenu.add(ActionFactory.getUploadAction());
        item.setMnemonic('U');
        fileMenu.add(new JSeparator());
        // ---------- Exit menu item ----------
        item = fileMenu.add(ActionFactory.getExitAction());
        // setMnemonic(char) maps a lowercase letter to the same key code as its capital, so 'x'
        // behaves like 'X'.
        item.setMnemonic('x');
        item = editMenu.add(ActionFactory.getCutAction());
        // Lowercase 't' is treated the same way as 'T' for the cut item.
        item.setMnemonic('t');
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
        item = editMenu.add(ActionFactory.getCopyAction());
        item.setMnemonic('C');
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
        item = editMenu.add(ActionFactory.getPasteAction());
        item.setMnemonic('P');
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
        editMenu.add(new JSeparator());
        item = editMenu.add(ActionFactory.getDeleteAction());
        item.setMnemonic('D');
        // Delete and help take their keystrokes from TemplateText instead of building them here.
        item.setAccelerator(TemplateText.MENUITEM_DELETE_ACCEL);
        editMenu.add(new JSeparator());
        // Move up and move down get neither a mnemonic nor an accelerator, so they are reached
        // through the open menu only.
        item = editMenu.add(ActionFactory.getMoveUpAction());
        item = editMenu.add(ActionFactory.getMoveDownAction());
        item = helpMenu.add(ActionFactory.getHelpAction());
        item.setMnemonic('H');
        item.setAccelerator(TemplateText.MENUITEM_HELP_ACCEL);
        return mainMenu;
    }

    /**
     * A Swing component can have only one parent, so this method builds fresh JMenuItems around
     * the same actions instead of reusing the main menu's items. The order is new milestone and
     * new task, then cut, copy and paste, then delete, then move up and move down, and separators
     * split these groups. These items carry no mnemonics or accelerators.
     */
    public static JMenu createLCTablePopupMenu()
    {
        JMenu popMenu = new JMenu();
        // New Milestone
        JMenuItem newMilestoneItem = new JMenuItem(ActionFactory.getNewMilestoneAction());
        popMenu.add(newMilestoneItem);
        // New Task
        JMenuItem newTaskItem = new JMenuItem(ActionFactory.getNewTaskAction());
        popMenu.add(newTaskItem);
        popMenu.add(new JSeparator());
        // Cut
        JMenuItem cut = new JMenuItem(ActionFactory.getCutAction());
        popMenu.add(cut);
        // Copy
        JMenuItem copy = new JMenuItem(ActionFactory.getCopyAction());
        popMenu.add(copy);
        // Paste
        JMenuItem paste = new JMenuItem(ActionFactory.getPasteAction());
        popMenu.add(paste);
        popMenu.add(new JSeparator());
        // Delete
        JMenuItem deleteItem = new JMenuItem(ActionFactory.getDeleteAction());
        popMenu.add(deleteItem);
        popMenu.add(new JSeparator());
        // MoveUP
        JMenuItem moveUp = new JMenuItem(ActionFactory.getMoveUpAction());
        popMenu.add(moveUp);
        // MoveDown
        JMenuItem moveDown = new JMenuItem(ActionFactory.getMoveDownAction());
        popMenu.add(moveDown);
        return popMenu;
    }

    /**
     * Uses the same pattern for the model template tree: new file and new property first, then a
     * separator and delete.
     */
    public static JMenu createModelTemplateTreePopupMenu()
    {
        JMenu popMenu = new JMenu();
        // New File
        JMenuItem newFileItem = new JMenuItem(ActionFactory.getNewFileItemAction());
        popMenu.add(newFileItem);
        // New Property
        JMenuItem newPropertyItem = new JMenuItem(ActionFactory.getNewPropertyAction());
        popMenu.add(newPropertyItem);
        popMenu.add(new JSeparator());
        // Delete
        JMenuItem deleteItem = new JMenuItem(ActionFactory.getDeleteAction());
        popMenu.add(deleteItem);
        popMenu.add(new JSeparator());
        return popMenu;
    }

}

package com.ralnoro.analytics.cmpfunceditor.visuals;

import java.awt.event.FocusListener;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.event.CaretListener;
import javax.swing.event.UndoableEditListener;

/**
 * Contract for a host that exposes its editor's edit-action state, listeners, popup menu and keyed
 * actions to callers.
 */
public interface CodeEditorOwner {

    /**
     * Determines if the Cut or Copy action is allowed.
     */
    public boolean canCECut();
    /**
     * Companion to canCECut; true if the Copy action is allowed.
     */
    public boolean canCECopy();
    
    /**
     * Whether an undo can be applied now; canCERedo answers the same question for redo.
     */
    public boolean canCEUndo();
    public boolean canCERedo();
  
    
    /**
     * 
     * @return true if the paste action is allowed
     */    
    public boolean canCEPaste();
    
    /**
     * Determines if the focus is on the code editor for a Cut/Copy/Paste action.
     */
    public boolean hasCEFocus();
    
    
    
    /**
     * Removes the caret listener
     * 
     */    
    public void removeCECaretListener(CaretListener cl);
    /**
     * Removes the undo listener
     */
    public void removeCEUndoListener(UndoableEditListener undoListener);
    /**
     * Removes the focus listener
     */
    public void removeCEFocusListener(FocusListener focusListener);

    /**
     * Add the caret listener to the code editor
     */
    public void addCECaretListener(CaretListener cl);
    /**
     * Add the undo listener to the code editor
     */
    public void addCEUndoListener(UndoableEditListener undoListener);
    /**
     * Add the focus listener to the code editor
     */
    public void addCEFocusListener(FocusListener focusListener);
    
    /**
     * 
     * @return true if the code is editable
     */    
    public boolean isCECodeEditable();        
   
    
    /**
     * To get the CodePart popup menu
     */
    public JPopupMenu getCEPopupMenu();
    /**
     * To get the action referenced by the key in the CodePart Object
     *
     */   
    public Action getCEAction(String key);

    
}

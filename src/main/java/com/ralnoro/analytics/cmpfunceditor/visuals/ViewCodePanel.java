package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.editor.CodeEditorDocument;
import com.ralnoro.editor.language.SasLanguageParser;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretListener;
import javax.swing.event.UndoableEditListener;

/**
 * Simple viewer for SAS code.  Shows the generated SAS code in an non-editable text area.
 */
public class ViewCodePanel extends JPanel implements Observer, CodeEditorOwner{
    
    /**
     * This view is registered as an observer of _codeSummary, and cleanup and setSasCodeSummary
     * unregister it.
     */
    protected ETSSasCodeSummary _codeSummary;
    protected CodeEditor _codeEditor;
    protected ComponentListener _componentListener;
    
    public ViewCodePanel() {
        super();
        initailizeComponents();
    }
    
    /**
     * this method to set the cursor location to the top of the code editor content
     */
    public void setCursorPositionToTop() {
    	CodeEditor editor = getCodeEditor();
    	if( editor != null ){
    		editor.getEditorPane().setCaretPosition(0);
    	}
    }
    
    /**
     * After cleanup the editor is gone, and most delegating methods return false or null or do
     * nothing.
     */
    public void cleanup(){
        if( _codeSummary != null ){
            _codeSummary.deleteObserver(this);
            _codeSummary = null;
        }
        
        if( _componentListener != null ){
            removeComponentListener(_componentListener);
            _componentListener = null;
        }
        _codeEditor = null;
    }
    
    /**
     * Sets the default proc context of the SAS language parser from the data model's proc prefix.
     */
    public void setProcName( final String proc ){
        // Needs both an editor and a summary. The cast assumes the document's parser is a
        // SasLanguageParser, and throws ClassCastException otherwise.
        if( _codeEditor == null || _codeSummary == null ){
            return;
        }
        // NOTE, we'll just assume the cast will work
        ((SasLanguageParser)((CodeEditorDocument) _codeEditor.getDocument()).getLanguageParser()).setDefaultProcContext( _codeSummary.getDataModelManager().getProcPrefix() );
        
    }
    
    public void exportToFile(){
        if( _codeEditor == null ){
            return;
        }
        
        if( _codeSummary == null ){
            return;
        }
        
        Frame frame;
        boolean ownFrame = false;
        // FileDialog needs a Frame owner. When this panel is not inside one, a new JFrame that is
        // never shown is used, and disposed once the dialog closes.
        if( (frame = (Frame)SwingUtilities.getAncestorOfClass( Frame.class, this )) == null ){
            frame = new JFrame();
            ownFrame = true;
        }
        
        
        MessageFormat msgf = new MessageFormat( ResourceManager.getString("ViewCodePanel.SaveDialog.fmt.title") );
        String title = msgf.format( new Object[] { _codeSummary.getFullName() } );
        
        FileDialog fd = new FileDialog(frame, title , FileDialog.SAVE);
        // The dialog starts with the editor's current file name.
        fd.setFile( _codeEditor.getFilename() );
        UIUtilities_CMP.centerOnScreen( fd );
        fd.setVisible(true);
        if( ownFrame ){
            frame.dispose();
        }
        
        // A null file means the user cancelled.
        if(fd.getFile() == null) return;
        
        String fileName = fd.getDirectory() + fd.getFile();
        try {
            // The document's file name is updated only when the save reports success. An
            // IOException is logged at WARNING and not shown to the user.
            if( _codeEditor.saveFile( fileName ) ) {
                _codeEditor.getEditorPane().getCodeEditorDocument().setFilename( fileName );
            }
        } catch (IOException ex) {
            AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, ex.getMessage(), ex);
        }
    }
    
    public void print(){
        if( _codeEditor == null )
            return;
        
        _codeEditor.printDlg();
    }
    
    private CodeEditor getCodeEditor(){
        return _codeEditor;
    }
    
    private void initailizeComponents( ){

        setLayout(new BorderLayout());
         
        // Set the properties of the codeEditor
        CodeEditorDefaults cedef = new CodeEditorDefaults();
        _codeEditor = new CodeEditor(cedef);
        // The pane is read-only, so there is never unsaved data to prompt about.
        _codeEditor.enablePromptForUnsavedData(false);
        _codeEditor.getEditorPane().setEditable( false );
        _codeEditor.setPreferredSize( new Dimension(200,400) );
        _codeEditor.getEditorPane().setPreferredSize( new Dimension(200,400) );
        add(_codeEditor, BorderLayout.CENTER);
        
        if( _componentListener == null ){
            // _firstShow is cleared only after a successful refresh. If the details are missing,
            // the exception is swallowed and the caret keeps being reset on later loads.
            _componentListener = new ComponentAdapter() {
                public void componentShown(ComponentEvent e) {
                    try {
                        ViewCodePanel.this.refresh();
                        ViewCodePanel.this._firstShow = false;
                    } catch (FeEntityDetailsNotFoundException ex) {
                    }
                }
            };
        }
        addComponentListener( _componentListener);

    }
    
    /**
     * Set the model for this view
     */
    public void setSasCodeSummary( ETSSasCodeSummary codeSummary ) {
        // Clears the old code first so it is not shown for the new model. The observer moves to
        // the new summary, and a null summary leaves the view empty.
        setCodeText("");
        if( _codeSummary != null ){
            _codeSummary.deleteObserver( this );
        }
        
        if( codeSummary != null ) {
            codeSummary.addObserver( this );
        }
        _codeSummary = codeSummary;
        
        // Take care of initial population
        update( _codeSummary, null );
    }
    
    public void refresh()
    throws FeEntityDetailsNotFoundException
    {
        if( _codeSummary != null ) {
            setCodeText( _codeSummary.getSaSCode() );
        }
    }
    
    /**
     * All callbacks from the model into the view.  The main callback we are interested in is "update", which affirms a change in the data model.
     */
    public void update( Observable observable, Object arg ){
        // Reads _codeSummary at run time and ignores both arguments, which is why the re-posted
        // call can pass nulls. Missing entity details leave the current text unchanged.
        if( SwingUtilities.isEventDispatchThread() ) {
            try {
                ETSSasCodeSummary summary = _codeSummary;
                if( summary != null ){
                    setCodeText( summary.getSaSCode() );
                }
            } catch (FeEntityDetailsNotFoundException ex) {
            }
        } else {
            try {
                // invokeAndWait blocks the model's thread until the editor has been updated on the
                // event thread.
                SwingUtilities.invokeAndWait( new Runnable(){
                    public void run() {
                        update( null, null );
                    }
                });
            } catch (InterruptedException ex) {
                // A null exception message is logged as the text "null".
                AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, ( ex.getMessage() == null ? "null" : ex.getMessage() ), ex);
            } catch (InvocationTargetException ex) {
                AbstractSystemManager.getInstance().getLogger().log(Level.WARNING, ( ex.getMessage() == null ? "null" : ex.getMessage() ), ex);
            }
        }
    }
    
    /**
     * While true, every load moves the caret to the top.
     */
    boolean _firstShow = true;
    
    protected void setCodeText( String code ) {
        
        boolean wasEmpty = false;
        CodeEditor editor = getCodeEditor();
        if( editor == null ){
            return;
        }
        // Checked before the text is replaced, so the caret is reset only when the editor was
        // empty or this is the first show. Otherwise a refresh keeps the reader's position.
        if( editor == null || editor.getText() == null || editor.getText().trim().length() == 0 ){
            wasEmpty = true;
        }
        
        // Null code clears the editor.
        if( code == null ) {
            editor.setText("");
        } else {
            editor.setText( code );
        }
        if( _firstShow || wasEmpty ){
          editor.getEditorPane().setCaretPosition( 0 );
        }
    }
    
    /**
     * Does this component have a selection that can be cut to the clipboard?
     */
    public boolean canCut(){
        // The public queries and listener methods forward to the CodeEditorOwner versions below.
        // Each one returns false or null, or does nothing, once the editor is gone.
        return canCECut();
    }
    
    /**
     * Does this component have a selection that can be copied to the clipboard?
     */
    public boolean canCopy(){
        return canCECopy();
    }
    
    
    /**
     * Can the most recent edit on this component be undone?
     */
    public boolean canUndo(){
        return canCEUndo();
    }
    
    /**
     * Can the most recently undone edit on this component be redone?
     */
    public boolean canRedo(){
        return canCERedo();
    }
    
    /**
     * Can paste be called on this component?
     */
    public boolean canPaste(){
        return canCEPaste();
    }
    
    /**
     * Remove a caret listener
     */
    public void removeCaretListener( CaretListener caretListener ){
        removeCECaretListener( caretListener );
    }
    
    /**
     * Remove a Undo listener
     */
    public void removeUndoListener( UndoableEditListener undoListener ){
        removeCEUndoListener( undoListener );
    }
    
    /**
     * Add a caret listener
     */
    public void addCaretListener( CaretListener caretListener ){
        addCECaretListener( caretListener );
    }
    
    /**
     * Add a undo listener
     */
    public void addUndoListener( UndoableEditListener undoListener ){
        addCEUndoListener( undoListener );
    }
    
    /**
     * get the native popupmenu if any.  If one is not avaliable, return null
     */
    public JPopupMenu getPopupMenu(){
        return getCEPopupMenu();
    }
    
    public boolean isCodeEditable(){
        return isCECodeEditable();
    }
    
    /**
     * Get the specific action (e.g. "cut," "paste," "find") from the message component so that a when
     * the menu is constructed the menu items can be tied to the same actions.
     */
    public Action getAction(final String key){
        return getCEAction(key);
    }
    
    //--------------------------------------------------------------------------------
    //
    // Below are methods defined by the CodeEditorOwner interface
    //
    //--------------------------------------------------------------------------------
    
    public boolean isCECodeEditable(){
        if( getCodeEditor() == null ){
            return false;
        }
        return getCodeEditor().isEnabled();
    }
    
    public Action getCEAction(final String key) {
        CodeEditor ce = getCodeEditor();
        if( ce == null )
            return null;
        Action action = ce.getAction( key );
        return action;
    }
    
    /**
     * Does this component have a selection that can be cut to the clipboard?
     */
    public boolean canCECut(){
        if( getCodeEditor() == null ){
            return false;
        }
        
        return getCodeEditor().canCut();
    }
    
    /**
     * Does this component have a selection that can be copied to the clipboard?
     */
    public boolean canCECopy(){
        if( getCodeEditor() == null ){
            return false;
        }
        
        return getCodeEditor().canCopy();
    }
    
    /**
     * Can the most recent edit on this component be undone?
     */
    public boolean canCEUndo(){
        if( getCodeEditor() == null ){
            return false;
        }
        
        return getCodeEditor().canUndo();
    }
    
    /**
     * Can the most recently undone edit on this component be redone?
     */
    public boolean canCERedo(){
        if( getCodeEditor() == null ){
            return false;
        }
        
        return getCodeEditor().canRedo();
    }
    
    /**
     * Can paste be called on this component?
     */
    public boolean canCEPaste(){
        if( getCodeEditor() == null ){
            return false;
        }
        
        return getCodeEditor().canPaste();
    }
    
    /**
     * Counts as focused whenever the editor pane is showing on screen. Keyboard focus is not
     * checked.
     */
    public boolean hasCEFocus(){
        if( getCodeEditor() == null ){
            return false;
        }
        CodeEditor ce = getCodeEditor();
        if( ce.getEditorPane().isShowing() ){
            return true;
        }
        return false;
    }
    
    /**
     * Remove a caret listener
     */
    public void removeCECaretListener( CaretListener caretListener ){
        if( getCodeEditor() == null ){
            return;
        }
        
        getCodeEditor().getEditorPane().removeCaretListener( caretListener );
    }
    
    /**
     * Remove a Undo listener
     */
    public void removeCEUndoListener( UndoableEditListener undoListener ){
        if( getCodeEditor() == null ){
            return;
        }
        
        getCodeEditor().getEditorPane().getCodeEditorDocument().removeUndoableEditListener( undoListener );
    }
    
    /**
     * Add a caret listener
     */
    public void addCECaretListener( CaretListener caretListener ){
        if( getCodeEditor() == null ){
            return;
        }
        
        getCodeEditor().getEditorPane().addCaretListener( caretListener );
    }
    
    /**
     * Add a undo listener
     */
    public void addCEUndoListener( UndoableEditListener undoListener ){
        if( getCodeEditor() == null ){
            return;
        }
        
        getCodeEditor().getEditorPane().getCodeEditorDocument().addUndoableEditListener( undoListener );
    }
    
    public void removeCEFocusListener( FocusListener focusListener ){
        if( getCodeEditor() == null ){
            return;
        }
        
        getCodeEditor().getEditorPane().removeFocusListener( focusListener );
    }
    
    public void addCEFocusListener( FocusListener focusListener ){
        if( getCodeEditor() == null ){
            return;
        }
        
        getCodeEditor().getEditorPane().addFocusListener( focusListener );
    }
    
    /**
     * Get the code editor popupmenu
     */
    public JPopupMenu getCEPopupMenu(){
        if( getCodeEditor() != null ){
            return getCodeEditor().getPopupMenu();
        }
        return null;
    }
    
    public Action getCECutAction(){
        if( getCodeEditor() == null ){
            return null;
        }
        return getCodeEditor().getActionMap().get( "cut-to-clipboard" );
    }
}

package com.ralnoro.analytics.cmpfunceditor.visuals;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityConvertException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntityDetailsNotFoundException;
import com.ralnoro.analytics.cmpfunceditor.exceptions.FeEntitySubmitChangeException;

import java.awt.Container;
import java.awt.event.FocusListener;
import java.text.MessageFormat;

import javax.swing.Action;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.CaretListener;
import javax.swing.event.UndoableEditListener;

/**
 * Editors work on a clone of the summary. The original stays untouched until
 * copyValuesBackToOriginal, so it can be compared for renames and moves.
 */
public abstract class FcmpElementPanel extends JPanel {

    // Displays status messages through the status bar.
    private StatusBar _statusBar = null;
    
    // Data to display
    private ETSSasCodeSummary _clonedEntity = null;
    private ETSSasCodeSummary _originalEntity = null;
    
    // Did we get the details without errors?
    private boolean _detailsSuccessfullyLoaded = false;

     // Need all the abstract methods for the editor and viewer panels

    /** Requires the default constructor so this class can be used as a bean for forms
     */
    public FcmpElementPanel() {
    }
    
    public abstract int getInitialHeight();
    public abstract int getInitialWidth();
    
    protected boolean detailsSuccessfullyLoaded() {
        return _detailsSuccessfullyLoaded;
    }
    
    /**
     * Requires setSasCodeSummary to have been called first, or _originalEntity is null.
     */
    public void copyValuesBackToOriginal(){
        _originalEntity.copyValues(getSasCodeSummary());
    }
    
    public ETSSasCodeSummary getOriginalSummary(){
        return _originalEntity;
    }
            
    public FcmpElementPanel(ETSSasCodeSummary entity, StatusBar statusBar) {
        this();
        setStatusBar(statusBar);
        if (entity != null) {
            _originalEntity = entity;
            _clonedEntity = (ETSSasCodeSummary) entity.clone();
        }
    }

    /**
     * Set the status bar so this panel can send messages to the user.
     * @param statusBar
     */
    public void setStatusBar(StatusBar statusBar) {
        _statusBar = statusBar;
    }
    
    /**
     * Reports false when no summary is set or the summary's dataset is not writable in its data
     * model.
     */
    public boolean isBeingEdited() {
    	if (getSasCodeSummary() == null) {
    		return false;
    	}

        DataModelManager dmm = getSasCodeSummary().getDataModelManager();
        String libraryName = getSasCodeSummary().getLibraryName();
        String datasetName = getSasCodeSummary().getDatasetName();

        if ( ! dmm.isDatasetWritable(libraryName, datasetName)) {
            return false;
        }
        
        return true;
    }
    
    
       
    /**
     * If there is a status bar, this classes can use it. 
     * @return the statusBar (could be null).
     */
    protected StatusBar getStatusBar() {
        return _statusBar;
    }   
       
    /**
     * Load the details from the dataset into the summary object.
     *
     */
    synchronized protected void loadDetails() throws FeEntityDetailsNotFoundException, FeEntityConvertException {
        
        // Stays null when there is no status bar. Every status update below is guarded by the same
        // null check.
        Integer skey =null;
        
        try {
            // Make a msg describing what is doing on and ask the status bar to show it.
            String msg = MessageFormat.format(ResourceManager.getString("FcmpElementPanel.LoadingDetailsInfoMsg.msg.fmt.txt"),
                                              ResourceManager.getString(getSasCodeSummary().getResourceKey()), getSasCodeSummary().getFullName());
            if (getStatusBar() != null) {
                skey = getStatusBar().addStatus(msg, 1, 1);
            }    
            ETSSasCodeSummary s = getSasCodeSummary();
            // The conversion check runs before the details are read, and a conversion failure
            // stops the load.
            s.check913to92Convert();
            s.loadDetailsFromDataset();
            // Set only after both steps succeed. The two caught exceptions reset the flag, mark
            // the status entry as failed and are rethrown to the caller.
            _detailsSuccessfullyLoaded=true;
            if (getStatusBar() != null) {
                getStatusBar().updateStatus(skey, 2);
            }                         
        }
        catch ( FeEntityDetailsNotFoundException e ) {
            if (getStatusBar() != null) {
                getStatusBar().updateStatus(skey, e.getMessage(), 2, 3);
            } 
            _detailsSuccessfullyLoaded = false;   
            throw e;
        }
        catch ( FeEntityConvertException ce ) {
            if (getStatusBar() != null) {
                getStatusBar().updateStatus(skey, ce.getMessage(), 2, 3);
            } 
            _detailsSuccessfullyLoaded = false;   
            throw ce;
        }
    }

    public ETSSasCodeSummary getSasCodeSummary() {
        return _clonedEntity;
    }

    public void setSasCodeSummary(ETSSasCodeSummary function) throws FeEntityDetailsNotFoundException, FeEntityConvertException {
       _originalEntity = function;
       // The clone becomes the edited copy and the argument is kept as the original. A null
       // argument throws a NullPointerException.
       _clonedEntity = (ETSSasCodeSummary) function.clone();
    }
    
    /**
     * Builds a phrase from resource keys, capitalizing the item type
     * when it starts the phrase.
     * @return the phrase 
     */
    public static String getPhrase(String phraseKey, String itemKey, String elementName) {
        String phrase = ResourceManager.getString( phraseKey);
        String itemType = ResourceManager.getString( itemKey);
        // Only the first character is upper-cased, and only when the item type opens the phrase.
        // For example, phrase "{0} {1} was saved." with item "function" and element "F1" gives
        // "Function F1 was saved."
        if (phrase.startsWith("{0}")) {
            itemType = 
                itemType.substring(0,1).toUpperCase() + itemType.substring(1,itemType.length()); 
        } 
        if ( itemType != null ) itemType = itemType.trim();
        return MessageFormat.format(phrase, itemType
                     , elementName);                                       
   }

    /**
     * Check to see if the user is trying to open a file that
     * was encrypted
     */
    protected void checkForEncrypted(){
        // An encrypted entity is reported and its frame is closed, so it is never shown for
        // editing.
        if (getSasCodeSummary().isEncrypted()) {
            String msg = getSasCodeSummary().getFullName()+"\n"+ ETSSasCodeSummary.getEncryptedMessage();
            UserMessage.showErrorMessage(this, msg);
            closeMyself();
        }
    }
    
    /**
     * Handle a convert error
     *
     */
    protected void handleConvertError(FeEntityConvertException e){
        // A null exception is ignored and the panel stays open.
        if (e != null) {
            String msg = getSasCodeSummary().getFullName()+"\n"+ e.getMessage();
            UserMessage.showErrorMessage(this, msg);
            closeMyself();
        }
    }

    
    /**
     * Walks up to the nearest JInternalFrame and runs its default close action, which honours the
     * frame's close operation. If the panel is not inside an internal frame, nothing happens.
     */
    protected void closeMyself(){

       Container parent = getParent();
       while (parent != null) {
          if (parent instanceof JInternalFrame) {
              JInternalFrame jif = (JInternalFrame)parent;
              jif.doDefaultCloseAction();
              break;
          }
          parent = parent.getParent();
       }
        
    }
    
    
    /**
     * Export to a file
     *
     */
    public abstract void exportToFile();
    
    /**
     * Print what is in the editors or viewers
     */
    public abstract void print();



    /**
     * Can I cut from the edit box in the editor
     */
    public abstract boolean canCut();
    
    /**
     * Can I copy from the edit box in the editor
     */
    public abstract boolean canCopy();
    
    /** 
     * Is there an undoable item in the edit box in the editor
     */
    public abstract boolean canUndo();
    
    /**
     * Is there a redoable item in the edit box in the editor
     */
    public abstract boolean canRedo();
    
    public abstract boolean canPaste();

    
    public abstract void removeCECaretListener(CaretListener listener);
    public abstract void removeCEUndoListener(UndoableEditListener listener);
    public abstract void removeCEFocusListener(FocusListener listener);
    public abstract void addCECaretListener(CaretListener listener);
    public abstract void addCEUndoListener(UndoableEditListener listener);
    public abstract void addCEFocusListener(FocusListener listener);

    /** 
    * Get the actions in the editor pane.
    */
    public abstract Action getAction(String name);
    
   /**
    * This tells the caller whether they can edit the code directly in the display or not
    */
   public abstract boolean isCodeEditable();
   
   /**
    * This tells the caller whether they can view the code directly in the display or not
    */
   public boolean isCodeViewable() {
       return true;
   }
  
   /**
    * This gets the popup menu from the editor pane.
    */
   public abstract JPopupMenu getPopupMenu();
   

      
   /**
    * Default accepts all input. Subclasses override this to check their fields.
    */
   public boolean validateInput(boolean forSyntaxChecking){
       return true;
   }

    /**
     * A new entity never causes a delete. An existing one does when the clone's name or location
     * differs from the original, for example after a rename.
     */
    public boolean shouldDeleteOriginal() {
       // The original should be deleted if the name or location has changed.
       boolean result = false;
       if ( !_originalEntity.isNew()) {
          if ( StringUtility.compare(_originalEntity.getName(), getSasCodeSummary().getName())!=0 ||
                   _originalEntity.locationChanged(getSasCodeSummary()) ) {
             result = true;
          }
       }
       
       return result;
    }
    /**
     * Update the log that holds submitted code.
     */
    public void updateLog(String log) {
        
    }
    
    public void push() {
        
    }
    
    public void submitFailed(FeEntitySubmitChangeException fe) {
        
    }
    
    public void submittingCode(String msg) {
        
    }        
}

/*
 * Base class for internal frames whose content can only be viewed and saved, never edited. It
 * hides rather than disposes the frame on close. While the frame is active, it points the global
 * File close action at the DMS close action, and it sizes itself to the desktop when first opened.
 * Every edit query returns false and the edit operations do nothing. Subclasses supply the text,
 * the file extension and its description, and saveAs runs save, which runs write.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.apps.session.visuals.io.SimpleFileFilter;
import com.ralnoro.analytics.eminer.visuals.actions.DMSAction;
import com.ralnoro.analytics.eminer.visuals.actions.EditAction;
import com.ralnoro.analytics.eminer.visuals.actions.FileAction;

import java.awt.Dimension;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * DMSWindow, an internal frame whose editing actions are disabled.
 */
public abstract class DMSWindow extends EMInternalFrame {
    public DMSWindow(
        final String title,
        final boolean closable,
        final boolean resizable,
        final boolean maximizable,
        final boolean iconifiable) {

        super(title, closable, resizable, 
            maximizable, iconifiable);

        // Closing only hides the frame, so the same instance and its content can be shown again.
        setDefaultCloseOperation(HIDE_ON_CLOSE);

        addInternalFrameListener(new InternalFrameListener() {
            public void internalFrameActivated(InternalFrameEvent e) {
                // Each time this frame gains focus, the shared File close action is pointed at the
                // DMS close action.
                FileAction.CLOSE.setTarget(DMSAction.CLOSE);
            }

            public void internalFrameClosed(InternalFrameEvent e) {
            }

            public void internalFrameClosing(InternalFrameEvent e) {
            }

            public void internalFrameDeactivated(InternalFrameEvent e) {
            }

            public void internalFrameDeiconified(InternalFrameEvent e) {
            }

            public void internalFrameIconified(InternalFrameEvent e) {
            }
            
            // On first opening, the frame fills the whole desktop pane.
            public void internalFrameOpened(InternalFrameEvent e) {
                // sets the right size
                Dimension d = getDesktopPane().getSize();
                setSize(d);
                }
        });
    }

    /**
     * Can copy?
     */
    public boolean canCopy(){
        return false;
    }

    /**
     * Can paste?
     */
    public boolean canPaste(){
        return false;
    }

    /**
     * Can cut?
     */
    public boolean canCut(){
        return false;
    }

    /**
     * Can redo?
     */
    public boolean canRedo(){
        return false;
    }

    /**
     * Can undo?
     */
    public boolean canUndo(){
        return false;
    }

    /**
     * Copy
     */
    public void copy(){}
    
    /**
     * Cut
     */
    public void cut(){}

    public void doDefaultCloseAction() {
        // Whether the frame was selected is captured before the close runs, because after it is
        // hidden it no longer reports itself as selected.
        final boolean wasActive = isSelected();
        super.doDefaultCloseAction();
        // The rest is deferred until the close events have been processed. Focus then returns to
        // the main window, and the edit actions are disabled only when the frame that closed was
        // the active one.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Main.window.requestFocus();
                if (wasActive){
                    EditAction.disable();
                }
            }
        });
    }

    /**
     * Find / Replace
     */
    public void findReplace(){}
    
    /**
     * Go to line
     */
    public void gotoLine(){}

    /**
     * Save as
     */
    public void saveAs() {
        // Any failure from the chooser, the confirmation or the file write is passed to the
        // central exception handler instead of reaching the caller.
        try{
            save();
        } catch (Throwable t){
            ExceptionHandler.handle(t);
        }
    }

    /**
     * Must return valid file extension, for the saveAs action.
     */
    protected abstract String getSaveFileExtension();

    /**
     * Must return file extension description, for the saveAs action.
     */
    protected abstract String getSaveFileExtensionDescription();

    /**
     * Implementation of simple save-as to text file.
     */
    protected void save() throws java.io.IOException {
        JFileChooser fd = new JFileChooser();
        fd.setMultiSelectionEnabled(false);
        fd.setFileSelectionMode(JFileChooser.FILES_ONLY);
        String ext = getSaveFileExtension().toLowerCase();
        SimpleFileFilter filter = new SimpleFileFilter(new String[]{ext}, 
            getSaveFileExtensionDescription());

        fd.addChoosableFileFilter(filter);
        // Removing the accept-all filter leaves the single extension filter as the only choice in
        // the chooser.
        fd.setAcceptAllFileFilterUsed(false);
        if (Main.lastFileIOPath != null){
            fd.setCurrentDirectory(new java.io.File(Main.lastFileIOPath));
        }
        int rc = fd.showSaveDialog(this);
        if(JFileChooser.APPROVE_OPTION == rc){
            java.io.File file = fd.getSelectedFile();
            if(file == null){
                return;
            }
            // The absolute path of the chosen file is remembered, and the next chooser opens
            // there.
            Main.lastFileIOPath = file.getAbsolutePath();
            // The comparison is case-insensitive. With extension "txt", "report" becomes
            // "report.txt", while "report.TXT" is kept as it is.
            if(!file.getName().toLowerCase().endsWith("."+ext)){
                file = new java.io.File(file.getAbsolutePath()+"."+ext);
            }
            // The existence check runs after the extension is added, so the overwrite prompt is
            // about the file that will actually be written. Any answer other than Yes cancels the
            // save.
            if (file.exists()){
                if (JOptionPane.showConfirmDialog(Main.window, 
                    java.text.MessageFormat.format(
                        RB.getString("messages.diagram.saveOverwrite.fmt.txt"), 
                        file.getName()),                            
                    RB.getString("titles.messageDialog.confirm.txt"), JOptionPane.YES_NO_OPTION) != 
                            JOptionPane.YES_OPTION){
                    return;
                }
            }
            write(file);
        }
    }

    /**
     * Must return window content, for the saveAs action.
     */
    protected abstract String getText();

    /**
     * Write to file
     */
    protected void write(final java.io.File file) throws java.io.IOException {
        // The text is written in the platform default charset. Closing the buffered writer also
        // closes the stream, and the finally block still closes the stream if the write throws.
        OutputStream stream = new FileOutputStream(file);
        try {
            OutputStreamWriter writer = new OutputStreamWriter(stream);
            BufferedWriter bwriter = new BufferedWriter(writer);
            bwriter.write(getText());
            bwriter.close();
        } finally {
            stream.close();
        }
    }
}

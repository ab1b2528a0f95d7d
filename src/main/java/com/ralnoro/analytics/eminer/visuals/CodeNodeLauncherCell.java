/*
 * Opens a CodeNodeFrame for the current node and keeps the main window disabled while that frame
 * is open. The cell registers itself as the frame's window listener. windowClosing and
 * windowClosed each drop the frame reference and re-enable Main.window, so either event alone
 * restores the main window; the other events do nothing.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningProject;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.codenode.CodeNodeFrame;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

public class CodeNodeLauncherCell extends DialogCell implements WindowListener {
    /**
     * Set by showDialog and cleared by either close event.
     */
    CodeNodeFrame codeNodeFrame = null;

    public CodeNodeLauncherCell() {
    }

    @Override
    public void showDialog() {
        try {
            MiningWorkspace workspace = NodeAction.getWorkspace();
            MiningProject project = Main.getActiveProject();
            ToolNode toolNode = NodeAction.toolNode;
            // The main window is disabled before the frame is built; the close events are what
            // re-enable it.
            Main.window.setEnabled(false);
            codeNodeFrame = new CodeNodeFrame(workspace, project, toolNode);
            codeNodeFrame.addWindowListener(this);
        }
        catch (Throwable e) {
            ExceptionHandler.handle(e);
        }
    }

    public void windowActivated(WindowEvent we) {
    }

    public void windowClosing(WindowEvent we) {
        if (codeNodeFrame != null) 
            codeNodeFrame = null;
        
        Main.window.setEnabled(true);
    }

    public void windowClosed(WindowEvent we) {
        if (codeNodeFrame != null)
            codeNodeFrame = null;
        Main.window.setEnabled(true);
    }

    public void windowDeactivated(WindowEvent we) {
    }

    public void windowDeiconified(WindowEvent we) {
    }

    public void windowIconified(WindowEvent we) {
    }

    public void windowOpened(WindowEvent we) {
    }    
}

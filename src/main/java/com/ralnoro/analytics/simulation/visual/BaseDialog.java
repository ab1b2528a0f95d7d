/*
 * Base for the application's dialogs: constructors without an owner, or with a null one, use the
 * shared frame set through setAppFrame, so it must be set before such dialogs are built. After
 * pack or setSize, the dialog is centred on that frame. If no frame is set, Swing centres it on
 * the screen.
 */
package com.ralnoro.analytics.simulation.visual;

import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;

public abstract class BaseDialog extends JDialog {

    private static JFrame appFrame = null;

    public BaseDialog(String title, boolean isModal) {
        super(appFrame, title, isModal);
    }

    public BaseDialog(Window owner, String title, boolean isModal) {
        super(owner != null ? owner : appFrame, title, isModal ? Dialog.ModalityType.APPLICATION_MODAL : Dialog.ModalityType.MODELESS);
    }

    @Override
    public void pack() {
        super.pack();
        setLocationRelativeTo(appFrame);
    }

    @Override
    public void setSize(int width, int height) {
        super.setSize(width, height);
        setLocationRelativeTo(appFrame);
    }

    public static synchronized void setAppFrame(JFrame appFrame) {
        BaseDialog.appFrame = appFrame;
    }
    
    public static JFrame getAppFrame() {
        return appFrame;
    }

}

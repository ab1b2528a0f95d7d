// Stand-in for the platform workspace's progress window (com.ralnoro.workspace.OpRequestUI): a small window that
// shows a message while a request runs.
package com.ralnoro.workspace;

import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;

public class OpRequestUI extends JDialog {
    private int delay;

    public OpRequestUI(Frame owner, String message, String title) {
        super(owner, title, false);
        JLabel label = new JLabel(message);
        label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        getContentPane().add(label);
        pack();
        setLocationRelativeTo(owner);
    }

    /** Milliseconds before the window shows. */
    public void setDelayBeforeProgressCancelDialog(int millis) {
        delay = millis;
    }

    /** Runs the request on a worker thread and waits for it; the window shows when it takes longer than the delay. */
    public void execute(Runnable request) {
        Thread worker = new Thread(request, getTitle());
        worker.start();
        try {
            worker.join(delay);
            if (worker.isAlive()) {
                setVisible(true);
                worker.join();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            dispose();
        }
    }
}

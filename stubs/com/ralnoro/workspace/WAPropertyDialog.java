// Stand-in for the platform workspace's property dialog (com.ralnoro.workspace.WAPropertyDialog): a Swing dialog
// of property tabs; it fills the tabs when shown, and OK stores each tab once all of them accept their values.
package com.ralnoro.workspace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Only tabs that are WAPropertyTab take part. On OK, tabs are validated in order until one fails;
 * that tab is selected and the dialog stays open. Only when all of them pass are they stored. An
 * exception while filling or storing shows in an error pane. After a failed fill the dialog still
 * opens, and after a failed store it stays open. Cancel closes without storing.
 */
public class WAPropertyDialog extends JDialog {
    private final JTabbedPane tabs = new JTabbedPane();

    public WAPropertyDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        buttons.add(ok);
        buttons.add(cancel);
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (store()) dispose();
            }
        });
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
        getContentPane().add(tabs, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
    }

    public void addTab(String title, Component tab) {
        tabs.addTab(title, tab);
    }

    public void show() {
        try {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                if (tabs.getComponentAt(i) instanceof WAPropertyTab) ((WAPropertyTab) tabs.getComponentAt(i)).moveDataToView();
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getLocalizedMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
        }
        pack();
        setLocationRelativeTo(getOwner());
        super.show();
    }

    /** @return whether every tab accepted its values and stored them */
    private boolean store() {
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (tabs.getComponentAt(i) instanceof WAPropertyTab && !((WAPropertyTab) tabs.getComponentAt(i)).validateData()) {
                tabs.setSelectedIndex(i);
                return false;
            }
        }
        try {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                if (tabs.getComponentAt(i) instanceof WAPropertyTab) ((WAPropertyTab) tabs.getComponentAt(i)).moveDataToStore();
            }
            return true;
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getLocalizedMessage(), getTitle(), JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }
}

package com.ralnoro.analytics.crm.services.util;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class is a swing component for accepting a selection of a single item
 * from a user.
 * 
 * 
 */
public class SwingListDialog {

    private String windowName, groupLabel;

    private Object[] choices;

    private Object chosen;

    /**
     * Create a selection dialog.
     * 
     * @param windowName
     *            text that appears in the title bar of the window
     * @param groupLabel
     *            text that is placed as the title of the container in the window
     * @param choices
     *            items to be displayed in the selection list
     */
    public SwingListDialog(String windowName, String groupLabel, Object[] choices) {
        this.windowName = windowName;
        this.groupLabel = groupLabel;
        this.choices = choices;
        this.chosen = null;
    }

    private boolean cancelled = false;

    /**
     * @return true if the dialog was cancelled else false
     */
    public boolean open() {
        // This follows the same blocking rules as SwingFormDialog.open. The frame is built while
        // holding the lock, it must not be called from the Swing event thread, and an interrupt
        // counts as a cancel.
        try {
            synchronized (this) {
                getDialogShell();
                wait();
            }
        } catch (InterruptedException e) {
            cancelled = true;
            return true;
        }
        return this.wasCancelled();
    }

    /**
     * @return true if the dialog was cancelled else false
     */
    public boolean wasCancelled() {
        return this.cancelled;
    }

    /**
     * Get the value chosen by the user in the dialog.
     * 
     * @return value selected by user in dialog (one of the choices passed in to
     *         the constructor) or null if nothing was selected
     */
    public Object getValue() {
        return this.chosen;
    }

    protected JFrame getDialogShell() {
        final JFrame frame = new JFrame(this.windowName);
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent ev) {
                SwingListDialog.this.cancelled = true;
                synchronized (SwingListDialog.this) {
                    SwingListDialog.this.notify();
                }
            }
        });
        Container shell = frame.getContentPane();
        BorderLayout shellLayout = new BorderLayout();
        shell.setLayout(shellLayout);

        // Each choice is displayed using its toString.
        final JList list = new JList(this.choices);
        JScrollPane groupScroll = new JScrollPane(list,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        JLabel header = new JLabel(groupLabel);
        header.setHorizontalAlignment(SwingConstants.CENTER);
        header.setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        groupScroll.setColumnHeaderView(header);
        shell.add(groupScroll, BorderLayout.CENTER);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // chosen tracks every selection change, including a cleared selection (null). It
                // keeps the last selection even after a cancel, so check wasCancelled before using
                // getValue.
                SwingListDialog.this.chosen = list.getSelectedValue();
            }
        });

        // Glue on both sides centres the two buttons.
        Box buttons = Box.createHorizontalBox();
        buttons.add(Box.createHorizontalGlue());
        JButton ok = new JButton(UtilResources.getMessage("Util.ok.txt"));
        buttons.add(ok);
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                // OK does not require a selection, so getValue can still be null afterwards.
                SwingListDialog.this.cancelled = false;
                frame.dispose();
                synchronized (SwingListDialog.this) {
                    SwingListDialog.this.notify();
                }
            }
        });

        JButton cancel = new JButton(UtilResources.getMessage("Util.cancel.txt"));
        buttons.add(cancel);
        buttons.add(Box.createHorizontalGlue());
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                SwingListDialog.this.cancelled = true;
                frame.dispose();
                synchronized (SwingListDialog.this) {
                    SwingListDialog.this.notify();
                }
            }
        });
        shell.add(buttons, BorderLayout.SOUTH);

        frame.pack();
        frame.setVisible(true);
        return frame;
    }

}

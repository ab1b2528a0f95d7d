package com.ralnoro.analytics.eminer.visuals.codenode;

import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Custom dialog that notifies what node is being run
 */
public class CodeNodeRunStatusDialog extends JDialog {

	/**
	 * Parent frame (which is the owner)
	 */
	protected CodeNodeFrame parent;

	/**
	 * Label that displays the status of the run
	 */
    protected JLabel statusLabel;

    /**
     * Panel for label and some messages
     */
    protected JPanel statusPanel;

	/**
	 * Panel for buttons
	 */
    protected JPanel buttonPanel;

    /**
     * Button for stop request
     */
	protected JButton stopButton;

    /**
     * Button for ok to signify end of run
     */
    protected JButton okButton;

    /**
     * Constructor
     *
     * @param owner Owner frame for this dialog
     * @param node Name of node being run
     * @param modal Determines whether dialog should be modal or not
     */
    public CodeNodeRunStatusDialog(CodeNodeFrame owner, String node, boolean modal) {
        super(owner, modal);
        parent = owner;
        initComponents();
        // The node name is appended directly to the localized title; no separator is added here.
        setTitle(RB.getString("runstatus.dialog.title.txt") + node);
        setSize(300,150);
        // The window's close box does nothing. The dialog hides only through Stop or OK, and only
        // OK re-enables the run controls.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        VisualUtilities.center(this);
    }

    /**
	 * Initializes components
	 */
	protected void initComponents() {

		statusLabel = new JLabel();
        statusPanel = new JPanel();
        statusPanel.setBorder(new EmptyBorder(10, 10, 10, 10));
        statusPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        statusPanel.add(statusLabel);
        stopButton = new JButton(RB.getString("runstatus.stop.button.txt"));
        stopButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The frame's stop controls are disabled before the stop request is sent.
				parent.stopNodeMenuItem().setEnabled(false);
			    parent.stopNodeButton().setEnabled(false);
				stopNodeRun();
			}
		});
        // OK is created here but shown only after setCompleted() swaps it in for Stop.
        okButton = new JButton(RB.getString("runstatus.ok.button.txt"));
        okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				parent.stopNodeMenuItem().setEnabled(false);
			    parent.stopNodeButton().setEnabled(false);
			    // Only the OK path turns the run button and menu item back on.
			    parent.runNodeButton.setEnabled(true);
			    parent.runNodeMenuItem.setEnabled(true);
                setVisible(false);
			}
		});
        buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(stopButton);
    	getContentPane().setLayout(new BorderLayout());
    	getContentPane().add(statusPanel, BorderLayout.CENTER);
    	getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    }

    /**
     * Stops the node run from the parent frame
     */
    protected void stopNodeRun() {
    	parent.stopNodeRun();
        setVisible(false);
    }

    /**
     * Updates the status display
     * 
     * @param status Status of node run
     */
    public void updateStatus(String status) {
    	statusLabel.setText(status);
    }
 
    /**
     * Lets the dialog know it is done and displays button to dismiss dialog
     */
    public void setCompleted() {
    	// removeAll runs first, so repeated calls still leave exactly one OK button.
    	buttonPanel.removeAll();
    	buttonPanel.add(okButton);
    	buttonPanel.revalidate();
    	buttonPanel.repaint();
    }
}

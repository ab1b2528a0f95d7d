// Stand-in for the platform workspace's standard dialog (com.ralnoro.workspace.WAStandardDialog): a Swing dialog
// that shows its main panel above OK, Cancel and Help buttons. When first shown it runs initialize, layoutWidgets
// and doDataExchange(false), then onShow; OK runs validateData and doDataExchange(true) and closes with 1, Cancel
// closes with 0.
package com.ralnoro.workspace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class WAStandardDialog extends JDialog implements ActionListener {
    public static final int OK = 1;
    public static final int CANCEL = 0;

    protected JButton m_btnOk = new JButton("OK");
    protected JButton m_btnCancel = new JButton("Cancel");
    protected JButton m_btnHelp = new JButton("Help");

    private Component mainPanel;
    private String helpProduct;
    private String helpTopic;
    private int returnValue = CANCEL;
    private boolean laidOut;

    public WAStandardDialog(Dialog parent) {
        this(parent, true);
    }

    public WAStandardDialog(Dialog parent, boolean modal) {
        super(parent, modal);
        init();
    }

    public WAStandardDialog(Frame parent) {
        this(parent, true);
    }

    public WAStandardDialog(Frame parent, boolean modal) {
        super(parent, modal);
        init();
    }

    private void init() {
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        m_btnOk.addActionListener(this);
        m_btnCancel.addActionListener(this);
        addWindowListener(new WindowAdapter() {
            public void windowOpened(WindowEvent e) {
                onShow();
            }

            public void windowClosing(WindowEvent e) {
                onCancel();
            }
        });
    }

    /** OK and Cancel. */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == m_btnOk)
            onOK();
        else if (e.getSource() == m_btnCancel)
            onCancel();
    }

    public void setMainPanel(Component panel) {
        mainPanel = panel;
    }

    public Component getMainPanel() {
        return mainPanel;
    }

    public void setHelpProduct(String product) {
        helpProduct = product;
    }

    public String getHelpProduct() {
        return helpProduct;
    }

    public void setHelpTopic(String topic) {
        helpTopic = topic;
    }

    public String getHelpTopic() {
        return helpTopic;
    }

    /** 1 when the dialog was closed by OK, else 0. */
    public int getReturnValue() {
        return returnValue;
    }

    protected void initialize() {
    }

    /** Puts the main panel above the button row. */
    protected void layoutWidgets() {
        getContentPane().setLayout(new BorderLayout());
        if (mainPanel != null) {
            if (mainPanel instanceof JPanel && ((JPanel) mainPanel).getBorder() == null)
                ((JPanel) mainPanel).setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            getContentPane().add(mainPanel, BorderLayout.CENTER);
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(m_btnOk);
        buttons.add(m_btnCancel);
        buttons.add(m_btnHelp);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(m_btnOk);
    }

    protected boolean doDataExchange(boolean save) {
        return true;
    }

    protected boolean validateData() {
        return true;
    }

    protected void onShow() {
    }

    protected boolean onOK() {
        if (!validateData() || !doDataExchange(true))
            return false;
        returnValue = OK;
        dispose();
        return true;
    }

    protected boolean onCancel() {
        returnValue = CANCEL;
        dispose();
        return true;
    }

    /** setVisible(true) comes here too. */
    public void show() {
        if (!laidOut) {
            laidOut = true;
            initialize();
            layoutWidgets();
            doDataExchange(false);
            pack();
            setLocationRelativeTo(getOwner());
        }
        super.show();
    }

    /** Shows or hides the Cancel button. */
    public void setCancelButtonVisible(boolean visible) {
        m_btnCancel.setVisible(visible);
    }
}

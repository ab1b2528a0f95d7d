package com.ralnoro.analytics.eminer.visuals;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.Border;

/**
 * A dialog used to display arbitrary exception stack traces when various parts
 * of the Enterprise Miner GUI are unable to provide more useful information.
 */
class GeneralExceptionDialog extends EMDialog implements ActionListener
{

    /**
     * Reference to the button that copies the stack trace to the clipboard.
     */
    private JButton _btnCopy;
    /**
     * Holds the full stack trace text, which the copy button places on the clipboard.
     */
    private JTextPane _jtp;

    /**
     * Creates a general exception dialog
     *
     * @param e the exception to be displayed
     * @param dlg the dialog that owns this general exception dialog
     */
    public GeneralExceptionDialog(Throwable e, Dialog dlg)
    {
        super(dlg);
        setup(e);
    }

    /**
     * Creates a general exception dialog
     *
     * @param e the exception to be displayed
     * @param frame the window that owns this general exception dialog
     */
    public GeneralExceptionDialog(Throwable e, Frame frame)
    {
        super(frame);
        setup(e);
    }

    public void actionPerformed(ActionEvent ae)
    {
        if( ae.getSource() == _btnCopy )
            copyToClipboard();
    }

    private void copyToClipboard()
    {
        StringSelection data = new StringSelection(_jtp.getText());
        // The StringSelection serves as both the content and its clipboard owner.
        MainWindow.clipboard.setContents(data,data);
    }

    /**
     * _btnCopy is created here, so actionPerformed can recognise it only after the buttons are
     * built. Copy appears before OK, and the buttons are not sized equally.
     */
    protected List getButtons()
    {
        this.isEqualSizeButton = false;
        ArrayList list = new ArrayList();
        _btnCopy = new JButton();
        VisualUtilities.setup(_btnCopy, RB.getString("buttons.exceptionHandler.clipboard.txt"));
        _btnCopy.addActionListener(this);
        list.add(_btnCopy);
        list.add(btnOk);
        return list;
    }

    /**
     * Initialize this dialog for display with content for the given exception
     *
     * @param e exception to be displayed
     */
    private void setup(Throwable e)
    {
        setTitle(RB.getString("titles.exceptions.general.txt"));
        setSize(500, 300);
        setResizable(true);

        Border etched = BorderFactory.createEtchedBorder();
        Border titled = BorderFactory.createTitledBorder(etched,RB.getString("labels.common.traceback.txt"));

        StringWriter s = new StringWriter();
        e.printStackTrace(new PrintWriter(s));

        mainPanel.setBorder(titled);
        mainPanel.setLayout(new BorderLayout());

        String message = e.getLocalizedMessage();

        // A null or blank message falls back to a generic text.
        if( message == null || message.trim().isEmpty() )
            message = RB.getString("exceptions.general.txt");

        // A message ending in ".txt" is treated as a resource key. If the lookup fails, the raw
        // message is shown.
        if( message.endsWith(".txt") )
        {
            try
            {
                message = RB.getString(message);
            }
            catch( Throwable t )
            {
                ; // THIS IS EXPECTED!!
            }
        }

        JLabel l = new JLabel(message);
        getContentPane().add(l, BorderLayout.NORTH);
        _jtp = new JTextPane();
        _jtp.setText(s.toString());
        _jtp.setEditable(false);
        mainPanel.add(new JScrollPane(_jtp));
        // Moves the caret to the start so the trace opens scrolled to the top.
        _jtp.setCaretPosition(0);

        // Only Copy and OK remain visible.
        btnCancel.setVisible(false);
        btnHelp.setVisible(false);
    }
}

/*
 * A modal About dialog with no owner frame: a subclass supplies the central content through
 * getMainComponent, and the constructor adds an OK button below it, then sizes the dialog and
 * centres it on screen. getMainComponent is called from inside this constructor. It therefore runs
 * before any subclass constructor body and cannot rely on fields that those bodies set.
 */
package com.ralnoro.analytics.simulation.app.visual;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * simple abstract About Information Dialog.
 *
 */
abstract
class AboutInfoDlg extends JDialog
{
    AboutInfoDlg(String title)
    {
        // A null owner with modal set to true means the dialog blocks input to the rest of the
        // application until it closes.
        super((JFrame)null, title, true); // modal
        
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        //======================================================================
        // contentPane
        //
        this.getContentPane().setLayout(new BorderLayout());
        
        JComponent mainComponent = getMainComponent();
        this.getContentPane().add(mainComponent, BorderLayout.CENTER);

        // ok button
        JPanel okButtonPanel = new JPanel();
        // The button strip takes the content's background colour, so the bottom area looks the
        // same as the content.
        okButtonPanel.setBackground(mainComponent.getBackground());
        final JButton okButton = new JButton("OK");
        okButtonPanel.add(okButton);
        okButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                setVisible(false);
                dispose();
            }
        });
        // the OK button
        this.getContentPane().add(okButtonPanel, BorderLayout.SOUTH);
        // Pressing Return anywhere in the dialog triggers OK, which hides and disposes the dialog.
        this.getRootPane().setDefaultButton(okButton); // pressing RETURN = clicking OK
        
        //======================================================================
        // dialog sizing and location
        //
        this.pack();
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Width and height are each capped at 80% of the screen. On a 1920x1080 screen the limits
        // are 1536 and 864, and a packed size of 500x300 becomes 525x300 after padding, placed at
        // (697, 390).
        int maxWidth = Math.round(screenSize.width*0.8f);
        int maxHeight = Math.round(screenSize.height*0.8f);
        Dimension dialogSize = this.getSize();
        dialogSize.width += 25; // small padding
        if ( dialogSize.width > maxWidth )
            dialogSize.width = maxWidth;
        if ( dialogSize.height > maxHeight )
            dialogSize.height = maxHeight;
        
        int xLocation = (screenSize.width - dialogSize.width)/2;
        int yLocation = (screenSize.height - dialogSize.height)/2;
        // The adjusted size is stored as the preferred size, so the second pack applies it instead
        // of the content's natural size.
        this.setPreferredSize(new Dimension(dialogSize.width, dialogSize.height));
        this.setLocation(xLocation, yLocation);
        
        this.pack();
    }

    abstract // we want the derived classes to provide a meaningful implementation
    JComponent getMainComponent();
}

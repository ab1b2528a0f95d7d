package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.SimulationAppProperties;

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

/**
 * This abstract class displays a modal information dialog whose main content is
 * supplied by extending classes, with an OK button to close it.
 *
 */
@SuppressWarnings("serial")
abstract class AboutInfoDlg extends JDialog {
    /**
     * Create a new instance.
     *
     * @param title Title of the dialog.
	 */
    AboutInfoDlg(String title) {
        // A null owner and modal true mean setVisible(true) blocks until the dialog is closed.
        super((JFrame)null,title,true);

        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().setLayout(new BorderLayout());

        // Set up the main panel.
        JComponent mainComponent = getMainComponent();
        // getMainComponent is called from this constructor, so an extending class's own fields are
        // not yet initialised when it runs.
        getContentPane().add(mainComponent,BorderLayout.CENTER);

        // Set up the ok button panel.
        JPanel okButtonPanel = new JPanel();
         // The button strip uses the main component's background so that the two areas match.
         okButtonPanel.setBackground(
         	mainComponent.getBackground()
            );
        JButton okButton = new JButton(
        	SimulationAppProperties.OK_ACTION_LABEL
        	);
        okButtonPanel.add(okButton);
        okButton.addActionListener
        	(new ActionListener ()
             {
                /*
                 * The ok button on the about dialog
                 * has been pushed: hide and clean up.
                 */
        		public void actionPerformed(ActionEvent e) {
        			AboutInfoDlg.this.setVisible(false);
        			// dispose releases the window's resources. DISPOSE_ON_CLOSE does the same when
        			// the window is closed from its frame.
        			AboutInfoDlg.this.dispose();
        		}
        	})
        	;

        getContentPane().add(okButtonPanel,BorderLayout.SOUTH);
        // Pressing Enter activates OK.
        getRootPane().setDefaultButton(okButton);

        // Get the optimal size for this dialog.
        pack();

        // Compute the largest size allowed for this dialog.
        Dimension  screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // The dialog is capped at 80% of the screen, e.g. 1536x864 on a 1920x1080 screen.
        int        maxWidth   = Math.round(0.8f*((float)screenSize.width));
        int        maxHeight  = Math.round(0.8f*((float)screenSize.height));

        Dimension  dialogSize = getSize();
        // 25 pixels of extra width are added before the cap is applied.
        dialogSize.width  += 25;

        if ( dialogSize.width  > maxWidth  )  {
            dialogSize.width  = maxWidth;
        }

        if ( dialogSize.height > maxHeight )  {
            dialogSize.height = maxHeight;
        }

        // Define the location (top-left corner) where this dialog is to appear.
        int xLocation  = (screenSize.width  - dialogSize.width )/2;
        // Because the size is capped, the centred position is never negative.
        int yLocation  = (screenSize.height - dialogSize.height)/2;

        // Set the size and position of the dialog.
        setPreferredSize(new Dimension(dialogSize.width,dialogSize.height));
        setLocation(xLocation,yLocation);
        // The second pack applies the capped preferred size.
        pack();

    }

    /**
     * To be implemented by extending classes. Get the main component that holds
     * all information about this dialog.

     * @return JComponent - GUI component containing the information to be
     *                      displayed in this dialog.
	 */
    abstract JComponent getMainComponent();


}

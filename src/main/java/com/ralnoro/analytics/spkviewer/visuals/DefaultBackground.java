/*
 * Builds the start panel. The static prepareBackground lays out a titled banner, a sidebar image
 * and an empty white center panel, and returns that center panel. The constructor fills the center
 * with two DiamondButtons, one to open an SPK file and one to exit, plus a label that shows the
 * short help text of the button under the mouse. All texts come from RB resource keys.
 */
package com.ralnoro.analytics.spkviewer.visuals;

import com.ralnoro.analytics.spkviewer.visuals.filedialog.SPKOpenFileDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DefaultBackground extends JPanel {        
    public DefaultBackground() {
        // Background banner, sidebar      
        String title = (RB.getString("titles.initial.txt")).trim();                        
        ImageIcon sideBarIcon = new ImageIcon(ImageLoader.getImage("images/sidebar.gif"));        
        JPanel center= prepareBackground(this, title, sideBarIcon);

        // Buttons in the center...
        JPanel buttons = new JPanel();
        buttons.setLayout(new BoxLayout(buttons, BoxLayout.Y_AXIS));
        buttons.setBackground(Color.white);

        final JButton btnOpenSPK = createDiamondButton("openspkdialog");
        final JButton btnExit = createDiamondButton("exit");
        
        final JLabel label = new JLabel("  ");
        // One mouse listener serves both buttons; it reads the help text from whichever
        // DiamondButton raised the event.
        MouseListener listener = new MouseAdapter() {
            public void mouseEntered(MouseEvent e) {
                label.setText(((DiamondButton)e.getSource()).getHelpText());
            }
            public void mouseExited(MouseEvent e) {
                label.setText(" ");
            }
        };
        btnOpenSPK.addMouseListener(listener);
        btnExit.addMouseListener(listener);
        
        // One action listener serves both buttons and picks the action by comparing the event
        // source with each button.
        ActionListener actionListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object source = e.getSource();
                if(source == btnOpenSPK) {
                    SPKOpenFileDialog spkOpenDlg = new SPKOpenFileDialog();
                    spkOpenDlg.openFileDialog();                    
                    return;
                }
                if(source == btnExit) {
                    Main.window.exitSPKViewer();
                    return;
                }
            }
        };
        
        btnOpenSPK.addActionListener(actionListener);
        btnExit.addActionListener(actionListener);
        
        buttons.add(btnOpenSPK);
        buttons.add(btnExit);
        
        // Add the diamond buttons ...
        center.add(label, BorderLayout.NORTH);
        center.add(buttons, BorderLayout.CENTER);
    }
    
    /**
     * Builds three keys from one name; for example, "exit" gives "labels.main.exit.txt",
     * "labels.main.exit.short.txt" and "labels.main.exit.long.txt".
     */
    private DiamondButton createDiamondButton(String label) {
        String labelText = RB.getString("labels.main." + label + ".txt");
        String helpText = RB.getString("labels.main." + label + ".short.txt");
        String longDesc = RB.getString("labels.main." + label + ".long.txt");
        return new DiamondButton(labelText, helpText, longDesc);
    }
    
    /**
     * Replaces the given panel's layout and adds a banner to the north and a sidebar to the west.
     * The caller must fill the returned center panel itself.
     */
    public static JPanel prepareBackground(JPanel backgroundPanel, String title, ImageIcon sideBarIcon) {
        JPanel background = backgroundPanel;
        background.setLayout(new BorderLayout());
        background.setBackground(Color.white);
        
        JPanel banner = new JPanel();
        Color backgroundColor = new Color(42,53,170);
        banner.setBackground(backgroundColor);
        banner.setLayout(new BorderLayout());
        // Empty panels in the banner color above and below the title pad it vertically.
        JPanel topBorder = new JPanel();
        topBorder.setBackground(backgroundColor);
        JLabel lbl = new JLabel(title, SwingConstants.CENTER);
        lbl.setForeground(Color.white);
        JPanel bottomBorder = new JPanel();
        bottomBorder.setBackground(backgroundColor);

        lbl.setFont(lbl.getFont().deriveFont(Font.PLAIN, 16f));

        banner.add(lbl, BorderLayout.CENTER);
        banner.add(topBorder, BorderLayout.NORTH);
        banner.add(bottomBorder, BorderLayout.SOUTH);
        background.add(banner, BorderLayout.NORTH);
        
        JPanel center = new JPanel();
        center.setBackground(Color.white);
        center.setLayout(new BorderLayout());
        background.add(center, BorderLayout.CENTER);
        
        JPanel p = new JPanel();
        p.add(new JLabel(sideBarIcon));
        p.setBackground(Color.white);
        background.add(p, BorderLayout.WEST);
        return center;
        
    }
}

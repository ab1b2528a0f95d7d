/*
 * Shows the text output of an information map generation in a modal, resizable dialog whose title
 * is formatted with the map's name. The constructor stores the output, then adds a ResultsPanel
 * whose initUi puts that text into a read-only area. layoutUi wraps the area in a scroll pane and
 * adds a right-aligned close button that disposes the dialog. The panel prefers 550 x 450, and the
 * same bounds go to a MinimumFrameSize listener after packing.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.PluginUIConstants;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Dialog for displaying the infomap generation results.
 */
class InfomapResultsDialog extends JDialog {

    private String _output;
    
    private static final int MIN_WIDTH = 550;
    private static final int MIN_HEIGHT = 450;
    
    public InfomapResultsDialog(Dialog parent, String infomationMap, String output){
        super(parent);
        // The map name is formatted into the localized title.
        setTitle(SMCResources.getMessageString("InfoMap.results.fmt", infomationMap));
        setResizable(true);
        setModal(true);
        // Closing from the window frame disposes the dialog, just as the close button does.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        _output = output;
        
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(new ResultsPanel(), BorderLayout.CENTER);
           
        // Packing uses the panel's fixed 550 x 450 preferred size, and the dialog is then placed
        // relative to the parent.
        pack();
        setLocationRelativeTo(parent);
        
        addComponentListener(new MinimumFrameSize(MIN_WIDTH, MIN_HEIGHT));
        ConsoleLog.logDebug(this.getClass().getName());
    }
        
    //
    // INNER CLASSES
    //
    /*
     * Inner class defining the results panel.
     */
    private class ResultsPanel extends JPanel {
       
        JTextArea results = null;
        
        public ResultsPanel() {
            initUi();
            layoutUi();
        }

        private void initUi() {
            
            results = new JTextArea(_output);
            results.setEditable(false);
            // Putting the caret at 0 makes the scroll pane open at the start of the output.
            results.setCaretPosition(0);
        }

        /**
         * Puts the controls for this page into a layout
         */
        private void layoutUi() {
            setLayout(new BorderLayout());
            setBorder(PluginUIConstants.STANDARD_PANEL_BORDER);
            
            JScrollPane ps = new JScrollPane(results);
            add(ps, BorderLayout.CENTER);
            
            JButton close = new JButton(SMCResources.getString("InfoMap.close.txt"));
            close.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e) {
                    InfomapResultsDialog.this.dispose();
                }
            });
            
            JPanel buttonPanel = new JPanel();
            // The 15 px top gap separates the button row from the text. The glue added next pushes
            // the close button to the right edge.
            buttonPanel.setBorder(BorderFactory.createEmptyBorder(15, 0, 0, 0));
            buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
            buttonPanel.add(Box.createHorizontalGlue());
            buttonPanel.add(close);
            add(buttonPanel, BorderLayout.SOUTH);
            
        }

        public Dimension getPreferredSize() {
            // Fixed at the same 550 x 450 passed to MinimumFrameSize, whatever the output length.
            return new Dimension(MIN_WIDTH, MIN_HEIGHT);
        }

    }

}

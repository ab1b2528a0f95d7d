/*
 * An internal frame shows a FitResultsPanel above a single Close button, or a "no results" label
 * when no panel is given. The title comes from the panel's title, or from that same message text.
 * The preferred size is derived from which content was chosen plus the button row's preferred
 * size. getSasCodeSummary passes on the panel's fitted model summary, or null without a panel.
 */
package com.ralnoro.analytics.cmpfuncetsmdl.app;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.cmpfunceditor.app.FCmpAppKeys;
import com.ralnoro.analytics.cmpfuncetsmdl.data.ETSFittedModelSummary;
import com.ralnoro.analytics.cmpfuncetsmdl.visuals.me.FitResultsPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

// Dialog that shows the results of a model fit
public class FCmpInternalFitResultsDialog extends JInternalFrame
{
	private JButton _closeButton;
    private JPanel _buttonPanel;
    private FitResultsPanel _fitResultsPanel;
    private JPanel _contentPanel;
    
    static
    {
        ResourceManager.loadBundle(FCmpAppKeys.class);
    }

    public FCmpInternalFitResultsDialog(FitResultsPanel wp)
    {
    	 // The title has to be resolved inline because super must run first; the flags make the
    	 // frame resizable, closable and maximizable.
    	 super(wp!=null?wp.title(): ResourceManager.getString("FCmpInternalFitResultsDialog.NoModelFitResults.msg.txt"),  true, true, true);
  	     _fitResultsPanel = wp;
         // Runs after the panel is stored, because initComponents chooses between panel and label
         // based on it.
         initComponents();
    }

   
   public ETSFittedModelSummary getSasCodeSummary() {
	   
	   if (_fitResultsPanel != null) return _fitResultsPanel.getSasCodeSummary();
	   return null;
   }
    
    // This method is called from within the constructor to initialize the form.
    private void initComponents()
    {
        _contentPanel = new JPanel();
        _buttonPanel = new JPanel();
        JSeparator jSeparator1 = new JSeparator();
        JPanel jPanel1 = new JPanel();
        _closeButton = new JButton();

        setLayout(new BorderLayout());

        _contentPanel.setLayout(new java.awt.GridBagLayout());
        add(_contentPanel, BorderLayout.CENTER);

        _buttonPanel.setLayout(new BorderLayout());
        _buttonPanel.add(jSeparator1, BorderLayout.NORTH);
        jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT));
        _closeButton.setText(ResourceManager.getString("FCmpInternalFitResultsDialog.Close.action.label"));
        jPanel1.add(_closeButton);

        _closeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent ae)
            {
                close();
            }
        });

        _buttonPanel.add(jPanel1, BorderLayout.CENTER);
        add(_buttonPanel, BorderLayout.SOUTH);
        
        int defaultHeight = 200;
        int defaultWidth = 200;
        JComponent toAdd = null;
        // The fallback label gets a 200-pixel base size; a real results panel gets 600.
        if (_fitResultsPanel == null) {
        	toAdd = new JLabel(ResourceManager.getString("FCmpInternalFitResultsDialog.NoModelFitResults.msg.txt"));
        } else {
        	
        	toAdd = _fitResultsPanel;
            defaultHeight = 600;
            defaultWidth = 600;   	
        }
        _contentPanel.add(toAdd, 
            UIUtilities_CMP.setCons(0, 0, 
                                1, 1, 
                                0.1, 0.1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
                                new Insets(5, 5, 5, 5)));
        
        if (_buttonPanel != null) {
            Dimension d2 = _buttonPanel.getPreferredSize();
            // Height adds the button row's height plus 5, and width rises to the row's width if
            // that is wider. With a results panel and a 120x40 row this gives 600 by 645.
            defaultHeight = defaultHeight + d2.height + 5;
         
            if (d2.width > defaultWidth)
                defaultWidth = d2.width;            
        }
        
        setPreferredSize(new Dimension(defaultWidth,defaultHeight));
    }
    
    

    public void close()
    {
        // The configured close operation and listeners run first, then the frame is disposed.
        doDefaultCloseAction();
        dispose();
    }

  
}

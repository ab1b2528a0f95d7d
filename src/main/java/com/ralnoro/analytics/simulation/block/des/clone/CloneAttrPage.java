package com.ralnoro.analytics.simulation.block.des.clone;

import com.ralnoro.analytics.simulation.block.des.extractor.Extractor;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;

/**
 * The clone attribute page.
 * <p> This page allows a user to modify the number of clones
 * to be made for each entity for each clone out port and
 * the number of clone out ports to be added to the attribute 
 * box.</p>
 * 
  */
public class CloneAttrPage extends SimTabbedPage
{
    
      /** The resource key of the panel title. */
      private static final String PANEL_TITLE = "panel.title.txt";
      /** The resource key of the number of clones label. */
      private static final String NUMCLONES_LABEL = "number.clones.label.txt";
      /** The resource key of the number of ports label. */
      private static final String NUMPORTS_LABEL = "number.ports.label.txt";
      private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";
      
    
    private Clone              _clone;
    private JFormattedTextField _numClonesField;
    private JFormattedTextField _numPortsField;
    
    
   /**
    * Creates an attribute page for the clone.
    * @param l the listener
    */
    public CloneAttrPage(ChangeListener l)
    {
       super(l);
    }
    /**
    * Creates an attribute page for the Clone.
    */
    public CloneAttrPage()
    {
        super();
    }
    
    /**
     * Initializes the page for the given clone block.
     * @param block the clone block
     */
    public void init(Object block)
    {
        // Only a Clone block is accepted; anything else, including null, throws
        // IllegalArgumentException.
        if (block == null || !(block instanceof Clone))
            throw new IllegalArgumentException(Clone.getResourceString(Extractor.class,INIT_ERROR_MSG));
        
        // The block must be stored first, because createComponents reads both fields' initial
        // values from it.
        _clone = (Clone)block;
        createComponents();
    }
    /**
     * Creates the components of the page.
     */
    public void createComponents()
    {
        
        this.setLayout(new BorderLayout());
        this.setBorder(new EmptyBorder(35,35,35,35)); // add blank border round all 4 sides
        
        JPanel attrPanel = new JPanel(); // holds the input fields
        attrPanel.setBorder(new CompoundBorder(BorderFactory.createTitledBorder(_clone.getResourceString(PANEL_TITLE)), 
                                   new EmptyBorder(20,20,20,20)));
        attrPanel.setLayout(new BoxLayout(attrPanel,BoxLayout.Y_AXIS));
        attrPanel.setAlignmentY(Component.CENTER_ALIGNMENT);

        JPanel numClonesPanel = new JPanel();
        numClonesPanel.setLayout(new BoxLayout(numClonesPanel, BoxLayout.X_AXIS));
        numClonesPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        numClonesPanel.add(new JLabel(_clone.getResourceString(NUMCLONES_LABEL)));
        _numClonesField = this.createFormattedTextField(null,true);
        _numClonesField.setColumns(15);
        _numClonesField.setValue(_clone.getNumClones());
        _numClonesField.setMaximumSize(new Dimension(100,20));
        _numClonesField.setMinimumSize(new Dimension(50,20));
        numClonesPanel.add(_numClonesField);

        numClonesPanel.add(Box.createGlue());
        attrPanel.add(numClonesPanel);

        attrPanel.add(Box.createVerticalStrut(5));

        JPanel numPortsPanel = new JPanel();
        numPortsPanel.setLayout(new BoxLayout(numPortsPanel, BoxLayout.X_AXIS));
        numPortsPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        numPortsPanel.add(new JLabel(_clone.getResourceString(NUMPORTS_LABEL)));
        _numPortsField = this.createFormattedTextField(null,true);
        _numPortsField.setColumns(15);
        _numPortsField.setValue(_clone.getNumPorts());
        _numPortsField.setMaximumSize(new Dimension(100,20));
        _numPortsField.setMinimumSize(new Dimension(50,20));
        numPortsPanel.add(_numPortsField);

        numPortsPanel.add(Box.createGlue());
        attrPanel.add(numPortsPanel);
       
        attrPanel.add(Box.createVerticalGlue());

        this.add(attrPanel,BorderLayout.CENTER);
    
    }

    /**
    * Applies the entered values to the clone block, restoring the
    * previous values and showing an error dialog if a value is invalid.
    */
    public void onApply()
    {
    
        // The original values are kept so that a rejected entry can be rolled back.
        int origNumClones = _clone.getNumClones();
        int origNumPorts = _clone.getNumPorts();
        int numClones = origNumClones;
        int numPorts = origNumPorts;
        try
        {   numPorts = ((Number)_numPortsField.getValue()).intValue();
            _clone.setNumPorts(numPorts);
            numClones = ((Number)_numClonesField.getValue()).intValue();
            _clone.setNumClones(numClones);            
            // The superclass apply runs only after both values have been accepted.
            super.onApply();
        }catch (IllegalArgumentException ex) {
                // With an experiment attached, the setters log instead of throwing, so no rollback
                // or dialog happens.
                if(origNumClones != numClones)
                    _clone.setNumClones(origNumClones);
                if(origNumPorts != numPorts)
                    _clone.setNumPorts(origNumPorts);
                JOptionPane.showMessageDialog(null,ex.getMessage(),"Error",JOptionPane.ERROR_MESSAGE);
        
        }




    }
}

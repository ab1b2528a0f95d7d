/*
 * Builds a Swing form for editing a VBarChart block's category (x) variable and optional frequency
 * variable, and writes the choice back to the block. init checks the block and calls
 * createComponents, which uses combo boxes when the block reports data variable names and text
 * fields when it does not, then fills them from the block's current names. The listeners mark the
 * page modified and turn the frequency controls on or off. onApply reads the same set of controls
 * and passes a one- or two-name array to the block, so createComponents must have run first.
 */
package com.ralnoro.analytics.simulation.block.visual.vbarchart;

import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

/**
 * <h3>BarChartAttrPage</h3>
 *
 * <p><b>Description</b></p>
 *
 * <p>This page allows the user to set the attributes for the simulation VBarChart block.</p>
 *
 */
public class BarChartAttrPage extends SimTabbedPage {

    /**
     * These constants are resource keys passed to getResourceString, not display text.
     */
    private static final String VARIABLES_PANEL_TITLE = "main.panel.title.txt";
    private static final String X_VARNAME_LABEL = "x.variable.name.label.txt";
    private static final String FREQ_VARNAME_LABEL = "freq.variable.name.label.txt";
    private static final String FREQUENCY_SRC_LABEL = "freq.src.name.label.txt"; 
    private static final String COUNT_FREQ_LABEL = "count.freq.name.label.txt";
    private static final String VARIABLE_FREQ_LABEL = "variable.freq.name.label.txt";    
    private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";
    private VBarChart _barchart;
    /**
     * Only one control of each combo box and text field pair is created, chosen by _remoteData;
     * the other stays null for the life of the page.
     */
    private JComboBox _xVarNamesCBox;
    private JTextField _xVarNameField;
    private JLabel _freqVarLabel;
    private JComboBox _freqVarNamesCBox;
    private JTextField _freqVarNameField;
    private JRadioButton _byCountFreqBtn;
    private JRadioButton _byVariableFreqBtn;
    
    /**
     * Block names read at build time: index 0 is the x variable, and index 1, when present, is the
     * frequency variable.
     */
    private String[] _varNames;
    private String[] _allVarNames;
    /**
     * Offered only in the frequency combo box, so a frequency variable picked from a list is
     * always numeric.
     */
    private String[] _allNumericVarNames;
    /**
     * Overwritten in createComponents, which onApply and UpdateFreqSourceListener depend on to
     * know which controls exist.
     */
    private boolean _remoteData = true;  
    
    /**
     * Constructor
     * @param l The change listener for this page.
     */
    public BarChartAttrPage(ChangeListener l) {
        super(l);
    }
    
    /**
     * Constructor
     */
    public BarChartAttrPage() {
    }
    
    /**
     * Initializes the page for the given VBarChart block.
     * @param block The block to edit; must be a VBarChart.
     */
    @Override
    public void init(Object block) {
        // A null or non-VBarChart argument throws IllegalArgumentException with a localized
        // message, and no components are built.
        if (block != null && block instanceof VBarChart) {
            _barchart = (VBarChart)block;
            // createComponents reads _barchart, so the assignment must come first.
            createComponents();
        } else {
            throw new IllegalArgumentException(VBarChart.getResourceString(VBarChart.class, INIT_ERROR_MSG));
        }
    }
    
    /**
     * Builds the components of this page.
     */
    public void createComponents() {
        AttributeListener attrListener = new AttributeListener(); 
        setLayout(new BorderLayout());
        setBorder(new EmptyBorder(25, 25, 50, 25));
        
        JPanel attrPanel = new JPanel();
        attrPanel.setLayout(new BoxLayout(attrPanel, BoxLayout.Y_AXIS));
        Border pborder = new CompoundBorder(BorderFactory.createTitledBorder(_barchart.getResourceString(VARIABLES_PANEL_TITLE)), new EmptyBorder(0, 20, 0, 10));
        attrPanel.setBorder(pborder);
       
        _allVarNames = _barchart.getDataVariableNames();
        _allNumericVarNames = _barchart.getDataNumericVariableNames();       
        
        _varNames = _barchart.getVariableNames();
        // Index 0 exists because VBarChart.setVariableNames rejects arrays outside one to two
        // names, and the block starts with one name.
        String xVarName = _varNames[0];
        
        // With no data variable names available, names are typed in text fields instead of chosen from lists
        if (_allVarNames.length < 1) {
           _remoteData = false;    
        } else {
            _remoteData = true;
        }
           
        // horizontal panel to hold the x axis variable panels
        JPanel xVarPanel = new JPanel();
        xVarPanel.setLayout(new BoxLayout(xVarPanel, BoxLayout.X_AXIS));
        xVarPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);
        
        JLabel xVarnameLabel = new JLabel(_barchart.getResourceString(X_VARNAME_LABEL));
        xVarPanel.add(xVarnameLabel);
        
        if (!_remoteData) {
            _xVarNameField = createTextField(true); 
            _xVarNameField.setColumns(15);
            _xVarNameField.setMaximumSize(new Dimension(200, 25));
            _xVarNameField.setMinimumSize(new Dimension(100, 10));
            _xVarNameField.setText(new String(xVarName));   
            _xVarNameField.getAccessibleContext().setAccessibleName(xVarnameLabel.getText());
            xVarPanel.add(_xVarNameField);
        } else {
            // If xVarName is not in the list, the non-editable combo box ignores setSelectedItem
            // and keeps its first item, and onApply would then write that item.
            _xVarNamesCBox = new JComboBox(_allVarNames);
            _xVarNamesCBox.setMaximumSize(new Dimension(200, 25));
            _xVarNamesCBox.setMinimumSize(new Dimension(100, 10));
            _xVarNamesCBox.setSelectedItem(xVarName); 
            // The listener is added after the initial selection, so building the page does not
            // mark it modified.
            _xVarNamesCBox.addActionListener(attrListener);    
            _xVarNamesCBox.getAccessibleContext().setAccessibleName(xVarnameLabel.getText());        
            xVarPanel.add(_xVarNamesCBox);
        } //!_remotedata
        
        // Glue above and below the x row shares out spare height.
        attrPanel.add(Box.createVerticalGlue());    
        attrPanel.add(xVarPanel);
        attrPanel.add(Box.createVerticalGlue());
        
        //Frequency panel area
        JPanel freqPanel = new JPanel();
        TitledBorder freqTitledBorder = BorderFactory.createTitledBorder(_barchart.getResourceString(FREQUENCY_SRC_LABEL));
        pborder = new CompoundBorder(freqTitledBorder, new EmptyBorder(0, 10, 0, 10));
        freqPanel.setBorder(pborder);
        freqPanel.setLayout(new BoxLayout(freqPanel, BoxLayout.Y_AXIS));       
        freqPanel.setAlignmentY(JComponent.TOP_ALIGNMENT);
        
        JPanel freqSrcPanel = new JPanel();
        freqSrcPanel.setLayout(new BoxLayout(freqSrcPanel, BoxLayout.X_AXIS));
        freqSrcPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT); 
        
        UpdateFreqSourceListener updateFSListener = new UpdateFreqSourceListener();
        
        _byCountFreqBtn = new JRadioButton(_barchart.getResourceString(COUNT_FREQ_LABEL));
        // Prefixing the border title gives screen readers context that the button text lacks.
        _byCountFreqBtn.getAccessibleContext().setAccessibleName(freqTitledBorder.getTitle() + " " + _byCountFreqBtn.getText());
        _byCountFreqBtn.addActionListener(updateFSListener);
        
        _byVariableFreqBtn = new JRadioButton(_barchart.getResourceString(VARIABLE_FREQ_LABEL));
        _byVariableFreqBtn.getAccessibleContext().setAccessibleName(freqTitledBorder.getTitle() + " " + _byVariableFreqBtn.getText());
        _byVariableFreqBtn.addActionListener(updateFSListener);
        
        // The group makes the two radio buttons mutually exclusive; neither is selected until the
        // branch on the stored name count below.
        ButtonGroup freqSrc = new ButtonGroup();
        freqSrc.add(_byCountFreqBtn);
        freqSrc.add(_byVariableFreqBtn);
        
        freqSrcPanel.add(_byCountFreqBtn);
        freqSrcPanel.add(_byVariableFreqBtn);
        
        JPanel freqVarPanel = new JPanel();
        freqVarPanel.setLayout(new BoxLayout(freqVarPanel, BoxLayout.X_AXIS));
        freqVarPanel.setAlignmentX(JComponent.LEFT_ALIGNMENT);  
        
        _freqVarLabel = new JLabel(_barchart.getResourceString(FREQ_VARNAME_LABEL));
        freqVarPanel.add(_freqVarLabel);
        
        if (!_remoteData) {
           _freqVarNameField = createTextField(true); 
           _freqVarNameField.setColumns(15);
           _freqVarNameField.setMaximumSize(new Dimension(200, 25));
           _freqVarNameField.setMinimumSize(new Dimension(100, 10));
           _freqVarNameField.getAccessibleContext().setAccessibleName(freqTitledBorder.getTitle() + " " +  _freqVarLabel.getText());
           freqVarPanel.add(_freqVarNameField);           
        } else { //remote data
           // No initial selection is set here; the two-name branch below selects the stored
           // frequency name.
           _freqVarNamesCBox = new JComboBox(_allNumericVarNames);
           _freqVarNamesCBox.setMaximumSize(new Dimension(200, 25));
           _freqVarNamesCBox.setMinimumSize(new Dimension(100, 10));
           _freqVarNamesCBox.addActionListener(attrListener);      
           _freqVarNamesCBox.getAccessibleContext().setAccessibleName(freqTitledBorder.getTitle() + " " +  _freqVarLabel.getText());     
           freqVarPanel.add(_freqVarNamesCBox);
        }
        
        // One stored name means frequencies are counts, so the frequency controls start disabled;
        // two names mean the second name is the frequency variable. setSelected fires no
        // ActionEvent, so this does not mark the page modified.
        if (_varNames.length == 1) {
            _byCountFreqBtn.setSelected(true);
            _freqVarLabel.setEnabled(false);       
            if (!_remoteData) {
                _freqVarNameField.setEnabled(false);
            } else {
                _freqVarNamesCBox.setEnabled(false);
            }
        } else {
            _byVariableFreqBtn.setSelected(true);   
            _freqVarLabel.setEnabled(true);      
            if (!_remoteData) {
               _freqVarNameField.setEnabled(true);                
               _freqVarNameField.setText(new String(_varNames[1]));
            } else {
               _freqVarNamesCBox.setEnabled(true);
               // JComboBox.setSelectedItem fires an ActionEvent, so the listener is removed around
               // it to keep the initial selection from marking the page modified.
               _freqVarNamesCBox.removeActionListener(attrListener);
               _freqVarNamesCBox.setSelectedItem(_varNames[1]);
               _freqVarNamesCBox.addActionListener(attrListener);
            }
        }
        
        freqPanel.add(freqSrcPanel);
        freqPanel.add(freqVarPanel);     
        attrPanel.add(freqPanel);
        
        attrPanel.add(Box.createVerticalGlue());
        // The outer empty border of 25, 25, 50 and 25 pixels surrounds this centered panel.
        add(attrPanel, BorderLayout.CENTER);    
    }

    /**
     * The method to be called when the page should apply its settings.  All changes
     * made by the user to components on this page should be applied.
     */
    @Override
    public void onApply() {
        String[] varNames;
        // The branch follows the same _remoteData value that decided which controls
        // createComponents built.
        if (_remoteData) {
            String xVarName = (String)_xVarNamesCBox.getSelectedItem();          
            // While the count button is selected, the frequency control is ignored even if it
            // holds a value. For example, x "Region" with the variable button selected and
            // frequency "Sales" gives {"Region", "Sales"}, and with the count button selected it
            // gives {"Region"}.
            if (_byVariableFreqBtn.isSelected()) {
                String freqVarName = (String)_freqVarNamesCBox.getSelectedItem();           
                varNames = new String[2];
                varNames[0] = xVarName;
                varNames[1] = freqVarName;
            } else {
                varNames = new String[1];
                varNames[0] = xVarName;
            }
        } else { //local data
            // Surrounding spaces are trimmed, so " Region " is applied as "Region".
            String xVarName = _xVarNameField.getText().trim();           
            if (_byVariableFreqBtn.isSelected()) {
                String freqVarName = _freqVarNameField.getText().trim();           
                varNames = new String[2];
                varNames[0] = xVarName;
                varNames[1] = freqVarName;
            } else {
                varNames = new String[1];
                varNames[0] = xVarName;
            }            
        }
        // The block accepts one or two names; names missing from its data model make it show a
        // warning label instead of the chart.
        _barchart.setVariableNames(varNames);
        
        // Cleared only after the block has taken the new names, so a thrown exception leaves the
        // page marked modified.
        setModified(false);
    }

        
    /**
     * AttributeListener
     * Change listener for the components on the attributes page
     *   
     */
    class AttributeListener implements ActionListener {
        public AttributeListener() {
        }
        
        public void actionPerformed(ActionEvent ae) {            
            // Any combo box selection marks the page modified; nothing is validated until onApply.
            BarChartAttrPage.this.setModified(true);
        }
    }
    
    /**
     * UpdateFreqSourceListener
     * For enabling and disabling the freq variable based on the selected freq source
     *   
     */
    class UpdateFreqSourceListener implements ActionListener {
        public UpdateFreqSourceListener() {          
        }
        
        public void actionPerformed(ActionEvent ae) {            
            // Each click on either radio button marks the page modified.
            BarChartAttrPage.this.setModified(true);    
            // Only the label and the control built for the current mode are enabled or disabled.
            // The disabled control keeps its text or selection, which returns when the variable
            // button is chosen again.
            if (_byVariableFreqBtn.isSelected()) {
                _freqVarLabel.setEnabled(true);
                if (_remoteData) {
                   _freqVarNamesCBox.setEnabled(true);
                } else {
                    _freqVarNameField.setEnabled(true);
                }
            } else {
                _freqVarLabel.setEnabled(false);
                if (_remoteData) {
                   _freqVarNamesCBox.setEnabled(false);
                } else {
                    _freqVarNameField.setEnabled(false);
                }
            }
        }
    }
}

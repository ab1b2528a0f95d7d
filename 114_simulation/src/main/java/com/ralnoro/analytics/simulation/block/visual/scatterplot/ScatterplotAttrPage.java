/*
 * Builds the settings panel that lets a user pick the X and Y variable names for a Scatterplot
 * block. init checks the block, then createComponents reads the block's current names and the data
 * source's variable list. If that list is non-empty it shows combo boxes, otherwise free text
 * fields. onApply reads back whichever pair was built and passes both names to setVariableNames.
 * The shared _remoteData flag records which pair exists, so onApply depends on createComponents
 * having run first.
 */
package com.ralnoro.analytics.simulation.block.visual.scatterplot;

import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;

/**
 * Class to display and modify user settable properties for the <code>Scatterplot</code>
 * block in the Simulation Manager.
 *  
 */
public class ScatterplotAttrPage extends SimTabbedPage {
    // Constants
    private static final String VARIABLES_PANEL_TITLE="main.panel.title.txt"; //$NON-NLS-1$
    /**
     * Resource keys resolved through the plot's getResourceString, so labels follow the block's
     * localized text.
     */
    private static final String X_VARNAME_LABEL="x.variable.name.label.txt"; //$NON-NLS-1$
    private static final String Y_VARNAME_LABEL="y.variable.name.label.txt"; //$NON-NLS-1$
    /**
     * Looked up statically with Scatterplot.class because init must report the error before _plot
     * is assigned.
     */
    private static final String INIT_ERROR_MSG="init.error.gui.msg.txt"; //$NON-NLS-1$
    // Instance variables
    private Scatterplot _plot;
    /**
     * Only one widget pair exists per build: combo boxes when _remoteData is true, text fields
     * otherwise, and the other pair stays null.
     */
    private JComboBox _xVarNamesCBox;
    private JTextField _xVarNameField;
    private JComboBox _yVarNamesCBox;
    private JTextField _yVarNameField;
    /**
     * Names the block currently plots, with X at index 0 and Y at index 1; setVariableNames
     * rejects any other length, so both indexes exist.
     */
    private String [] _varNames;
    /**
     * Variable names offered by the connected data source; an empty array selects text entry.
     */
    private String [] _allVarNames;
    /**
     * Decides both which widgets createComponents builds and which ones onApply reads.
     */
    private boolean _remoteData = true;
     
    /**
     * The default constructor - creates a <code>ScatterplotAttrPage</code> object
     * for an empty <code>Scatterplot</code> block.
     */
    public ScatterplotAttrPage() {
        // required for auto-creation in page factory - do nothing
        super();
    }
    
    /**
     * The constructor for an empty <code>Scatterplot</code> block with the specified <code>ChangeListener</code>.
     * @param listener   <code>ChangeListener</code> registered with this object.
     */
    public ScatterplotAttrPage(ChangeListener listener) {
        super( listener );
    } 

    // Overrides method in SimTabbedPage
    @Override
    public void init(Object sourceBlock) {
        // Rejects null and any non-Scatterplot block before any field changes, so a failed init
        // leaves the page untouched.
        if ((sourceBlock == null) || !(sourceBlock instanceof Scatterplot)) {
                throw new IllegalArgumentException(Scatterplot.getResourceString(Scatterplot.class,INIT_ERROR_MSG));
            }
        _plot = (Scatterplot) sourceBlock;
        createComponents();
    }
    
    /**
     * Creates the GUI components.
     */
    public void createComponents() {
        AttributeListener attrListener =  new AttributeListener();
        // Set layout for this JPanel
        this.setLayout(new BorderLayout());    
        this.setBorder(new EmptyBorder(25,25,50,25));
        JPanel attrPanel = new JPanel();       
        attrPanel.setLayout(new BoxLayout(attrPanel,BoxLayout.Y_AXIS));       
        javax.swing.border.Border pborder = new CompoundBorder(BorderFactory.createTitledBorder(
                _plot.getResourceString(VARIABLES_PANEL_TITLE)),new EmptyBorder(0,20,0,10));
        attrPanel.setBorder(pborder);
        // get names of various variables in the data source needed for block
        _allVarNames =  _plot.getDataVariableNames();
        _varNames = _plot.getVariableNames();
        String xVarName = _varNames[0];
        // The data source lists no variables, so the user types names, and setVariableNames later
        // checks them.
        if (_allVarNames.length < 1) {
            _remoteData = false;
        }
        else
            _remoteData = true;       
        // Setup GUI components for X variable name   
        JPanel xVarPanel = new JPanel();
        xVarPanel.setLayout(new BoxLayout(xVarPanel,BoxLayout.X_AXIS));
        xVarPanel.setAlignmentX(Component.LEFT_ALIGNMENT); 
        JLabel xVarnameLabel = new JLabel(_plot.getResourceString(X_VARNAME_LABEL));
        xVarPanel.add(xVarnameLabel);
        if(!_remoteData) {
            _xVarNameField = createTextField(true);
            _xVarNameField.setColumns(15);
            _xVarNameField.setMaximumSize(new Dimension(200,25));
            _xVarNameField.setMinimumSize(new Dimension(100,10));
            _xVarNameField.setText(new String(xVarName));
            _xVarNameField.getAccessibleContext().setAccessibleName(xVarnameLabel.getText());
            xVarPanel.add(_xVarNameField);
         }
         else {
            _xVarNamesCBox = new JComboBox(_allVarNames);
            _xVarNamesCBox.setMaximumSize(new Dimension(200,25));
            _xVarNamesCBox.setMinimumSize(new Dimension(100,10));
            // A non-editable JComboBox ignores a name that is not in its list, so the first listed
            // variable stays selected and is what Apply would store.
            _xVarNamesCBox.setSelectedItem(xVarName);             
            // Added after the initial selection, so pre-selecting the stored name does not mark
            // the page modified.
            _xVarNamesCBox.addActionListener(attrListener);
            _xVarNamesCBox.getAccessibleContext().setAccessibleName(xVarnameLabel.getText());
            xVarPanel.add(_xVarNamesCBox);
         }
         // Glue above, between and below the two rows spreads them evenly over the panel's height.
         attrPanel.add(Box.createVerticalGlue());
         attrPanel.add(xVarPanel);
         attrPanel.add(Box.createVerticalGlue());
         String yVarName = _varNames[1];
         // Setup GUI components for Y variable name
         JPanel yVarPanel = new JPanel();
         yVarPanel.setLayout(new BoxLayout(yVarPanel,BoxLayout.X_AXIS));
         yVarPanel.setAlignmentX(Component.LEFT_ALIGNMENT); 
         JLabel yVarnameLabel = new JLabel(_plot.getResourceString(Y_VARNAME_LABEL));
         yVarPanel.add(yVarnameLabel);
         if(!_remoteData) {
             _yVarNameField = createTextField(true);
             _yVarNameField.setColumns(15);
             _yVarNameField.setMaximumSize(new Dimension(200,25));
             _yVarNameField.setMinimumSize(new Dimension(100,10));
             _yVarNameField.setText(new String(yVarName));
             _yVarNameField.getAccessibleContext().setAccessibleName(yVarnameLabel.getText());
             yVarPanel.add(_yVarNameField);
         }
         else {
             _yVarNamesCBox = new JComboBox(_allVarNames);
             _yVarNamesCBox.setMaximumSize(new Dimension(200,25));
             _yVarNamesCBox.setMinimumSize(new Dimension(100,10));
             _yVarNamesCBox.setSelectedItem(yVarName);                // restore data being used
             _yVarNamesCBox.addActionListener(attrListener);
             _yVarNamesCBox.getAccessibleContext().setAccessibleName(yVarnameLabel.getText());
             yVarPanel.add(_yVarNamesCBox);
         }
         attrPanel.add(yVarPanel);
         attrPanel.add(Box.createVerticalGlue());
         add(attrPanel,BorderLayout.CENTER);       
    } 
    
     // Overrides method in SimTabbedPage
    @Override
    public void onApply() {
        // setVariableNames requires exactly two entries and throws IllegalArgumentException for
        // any other count.
        String [] varNames = new String[2];
        String xVarName;
        String yVarName;
        if (_remoteData) {
            xVarName = (String) _xVarNamesCBox.getSelectedItem();
            yVarName = (String) _yVarNamesCBox.getSelectedItem();
        }
        else {
            // Trimming stops stray spaces, as in " Time ", from failing the data-source name
            // lookup.
            xVarName = _xVarNameField.getText().trim();
            yVarName = _yVarNameField.getText().trim();
        }
      varNames[0]=xVarName;
      varNames[1]=yVarName;
      // If either name is not found in the block's data source, the block shows a warning label in
      // place of the chart rather than throwing.
      _plot.setVariableNames(varNames);
      // Cleared only after the names are pushed, so the page reads as unchanged until the next
      // edit.
      this.setModified(false);
    }
   
        
    /**
    * Listener to update the GUI components when another option is selected for the 
    * variable name for X or Y axis. 
    */
    class AttributeListener implements ActionListener{ 
        public void actionPerformed(ActionEvent ae) {       
            // Marks the page modified on any action from either combo box, without comparing the
            // new choice to the stored name.
            setModified(true); 
        }
    }
    
}

/*
 * Tab page with four labelled formatted fields for the number of replications, start time,
 * replication length and time units, laid out as a two-column grid of label and field. The fields
 * start with the values 1, 0.0, positive infinity and an empty string. A shared listener marks the
 * page modified when any field's value property changes, whether through a committed edit or a
 * setter. The numeric getters parse the string form of the current value, while the time units are
 * read and written as plain text.
 */
package com.ralnoro.analytics.simulation.app.visual;

import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;

/**
 * <p>
 * Title: ReplicatePage.java
 * </p>
 * 
 * <p>
 * Description: Tab page for specifying simulation run parameters.
 * </p>
 * 
 */

public class ReplicatePage extends SimTabbedPage {
    public static final String TITLE = "Replicate";    // page title
    
    private static final String COUNT = "Number of Replications:";
    private static final String START_TIME = "Start Time: ";
    private static final String LENGTH = "Replication Length: ";
    private static final String UNIT = "Time Units:";
    
    private JFormattedTextField _numReplicates;
    private JFormattedTextField _startTime;
    private JFormattedTextField _length;
    private JFormattedTextField _timeUnits;
    
    
    public ReplicatePage(ChangeListener changeListener)
    {
        super(changeListener);        
        setLayout(new BorderLayout());
        setBorder(new EmptyBorder(2, 10, 2, 10));
        
        // top panel -- with layout specific details
        JPanel topPanel = new JPanel(new SpringLayout());
        add(topPanel, BorderLayout.NORTH);
                
        // covers:
        //    NumReplicates
        //    StartTime
        //    Length
        //    Units
        
        JFormattedTextField[] editors = {
                _numReplicates = new JFormattedTextField(new Integer(1)),
                _startTime = new JFormattedTextField(new Double(0.0)),
                _length = new JFormattedTextField(new Double(Double.POSITIVE_INFINITY)),
                _timeUnits = new JFormattedTextField(new String())
        };
        
        // Labels are paired with editors by index, so both arrays must list the four entries in
        // the same order.
        String[] labels = {
                COUNT,
                START_TIME,
                LENGTH,
                UNIT
        };
        
        int numPairs = labels.length;
        // Adding a label and then its field for each pair fills the SpringLayout row by row, which
        // makeCompactGrid below expects for numPairs rows of two columns.
        for (int i = 0; i < numPairs; i++) {
            JLabel l = new JLabel(labels[i]);
            topPanel.add(l);
            JTextField textField = editors[i];
            l.setLabelFor(textField);
            topPanel.add(textField);
        }
        
        // Lay out the panel.
        GUIUtilities
                .makeCompactGrid(topPanel, numPairs, 2, // rows, cols
                        6, 6, // initX, initY
                        6, 6); // xPad, yPad
        
        createListeners();
    }

    protected void createListeners() {
        // one shared listener for all text fields
        PropertyChangeListener pcl = new PropertyChangeListener() {
            // A property change is skipped when the old and new values are equal, so setting a
            // field to its current value leaves the modified flag unchanged.
            public void propertyChange(PropertyChangeEvent e) {
                setModified(true);
            }
        };
        
        // Listening only to the value property means plain typing does not mark the page modified
        // until the field commits its text as a value.
        _numReplicates.addPropertyChangeListener("value", pcl);
        _startTime.addPropertyChangeListener("value", pcl);
        _length.addPropertyChangeListener("value", pcl);
        _timeUnits.addPropertyChangeListener("value", pcl);
    }
    
    public void setNumReplicates(int value) {
        // The value is set directly, so the getter sees it at once.
        _numReplicates.setValue(new Integer(value));
    }
    
    public int getNumReplicates() {
        // Parses the value's string form, so the default Integer 1 gives "1" and then 1.
        return Integer.parseInt(_numReplicates.getValue().toString());
    }
    
    public void setStartTime(double value) {
        _startTime.setValue(new Double(value));
    }
    
    public double getStartTime() {
        return Double.parseDouble(_startTime.getValue().toString());
    }
    
    public void setReplicateLength(double value) {
        _length.setValue(new Double(value));
    }
    
    /**
     * The default length, positive infinity, prints as "Infinity", which parseDouble reads back as
     * positive infinity.
     */
    public double getReplicateLength() {
        return Double.parseDouble(_length.getValue().toString());
    }
    
    /**
     * setText changes only the shown text; the value property, and with it the modified flag,
     * follows only when the field commits, while getTimeUnits reads the text and sees the change
     * at once.
     */
    public void setTimeUnits(String unit) {
        _timeUnits.setText(unit);
    }
    
    public String getTimeUnits() {
        return _timeUnits.getText();
    }

}

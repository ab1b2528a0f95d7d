/*
 * Builds a Swing page for choosing which variable a VHistogram uses, and writes that choice back
 * when the page is applied. init must run first: it stores the block and then builds the
 * components. If the histogram reports numeric variable names, a combo box offers them; otherwise
 * a free text field holds the name. onApply reads whichever widget was built, chosen by
 * _remoteData, and then clears the modified flag.
 */
package com.ralnoro.analytics.simulation.block.visual.vhistogram;

import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;

public class HistogramAttrPage
extends SimTabbedPage  {

    private static final String VARIABLES_PANEL_TITLE = "main.panel.title.txt";
    private static final String VARIABLE_NAME_LABEL = "name.variable.name.label.txt";
    private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";
    private VHistogram _histogram = null;
    private JComboBox _varNamesCBox = null;
    private JTextField _varNameField = null;
    private String[] _varNames = null;
    /**
     * True means the combo box was built and false means the text field was built; onApply relies
     * on this matching the branch createComponents took.
     */
    private boolean _remoteData = true;

    public HistogramAttrPage( ChangeListener listener ) {
        super( listener );
    }

    public HistogramAttrPage() {
        super();
    }

    /**
     * Rejects a null or non-VHistogram block with a localized message before anything is built,
     * because createComponents dereferences _histogram.
     */
    public void init( Object block ) {
        if ( block == null || !(block instanceof VHistogram) )
            throw new IllegalArgumentException(VHistogram.getResourceString( VHistogram.class,  INIT_ERROR_MSG));
        _histogram = (VHistogram) block;
        createComponents( );
    }

    public void createComponents( ) {
        AttributeListener attrListener = new AttributeListener();
        setLayout(new BorderLayout());
        setBorder(new EmptyBorder(25,25,50,25));
        JPanel attrPanel = new JPanel();
        Border border = new CompoundBorder(
                        BorderFactory.createTitledBorder( _histogram.getResourceString(VARIABLES_PANEL_TITLE)),
                        new EmptyBorder(0,20,0,10));
        attrPanel.setBorder(border);
        attrPanel.setLayout(new BoxLayout(attrPanel, BoxLayout.X_AXIS));
        attrPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        attrPanel.setAlignmentY(Component.CENTER_ALIGNMENT);
        _varNames = _histogram.getDataNumericVariableNames();
        attrPanel.add( new JLabel(_histogram.getResourceString(VARIABLE_NAME_LABEL)));
        // An empty name array means the histogram offers no numeric variables to pick from, so the
        // user types a name instead.
        if ( _varNames.length < 1 ) {
            _remoteData = false;
            _varNameField = createTextField(true);
            _varNameField.setColumns(15);
            _varNameField.setMaximumSize(new Dimension(150, 20));
            _varNameField.setMinimumSize(new Dimension(100, 10));
            _varNameField.setText(_histogram.getVariableName());
            attrPanel.add(_varNameField);
        } else {
            _remoteData = true;
            _varNamesCBox = new JComboBox(_varNames);
            _varNamesCBox.setMaximumSize(new Dimension(200, 20));
            _varNamesCBox.setMinimumSize(new Dimension(100, 10));
            _varNamesCBox.setSelectedItem(_histogram.getVariableName());
            // Picking a name marks the page modified until onApply clears it.
            _varNamesCBox.addActionListener(attrListener);
            attrPanel.add(_varNamesCBox);
        }
        add(attrPanel, BorderLayout.CENTER);
    }

    public void onApply() {
        String varName;
        if ( _remoteData ) {
            varName = (String)_varNamesCBox.getSelectedItem();
        } else {
            // Surrounding spaces are dropped, so "  x " is stored as "x".
            varName = _varNameField.getText().trim();
        }
        _histogram.setVariableName(varName);
        // The flag is reset only after the histogram holds the new name.
        setModified(false);
    }

    /**
     * Inner class so the listener can call the enclosing page's setModified.
     */
    class AttributeListener implements ActionListener {
        public void actionPerformed(ActionEvent ae) {
            setModified(true);
        }
    }

}

/*
 * Builds a Swing form that edits a StringHolder's current value and default value through two text
 * fields. init must receive a StringHolder; it keeps the block and builds the components from the
 * block's values at that moment. One shared document listener marks the page modified on any edit
 * in either field. onApply copies both texts back to the block and then runs the superclass apply.
 */
package com.ralnoro.analytics.simulation.block.des.stringholder;

import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * GUI to display and modify the attributes for the string holder DES block.
 */
public class StringHolderAttrPage extends SimTabbedPage
{
	/**
	 * Name of the panel used to show/modify the current value
	 */
	private static final String VALUES_PANEL_TITLE = "values.panel.title.txt";

	/**
	 * Name of the label on the current value
	 */
	private static final String CURRENTVALUE_LABEL = "current.value.label.txt";

	/**
	 * Name of the label on the default value
	 */
	private static final String DEFAULTVALUE_LABEL = "default.value.label.txt";

	/**
	 * Name of the initialization error message
	 */
	private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";

	/**
	 * Name of the invalid value error message
	 */
	private static final String INVALID_VALUE_MSG = "invalid.value.msg.txt";

	/**
	 * Name of the current value property
	 */
	private static final String CURRENT_VALUE_MSG = "current.value.msg.txt";

	/**
	 * Name of the default value property
	 */
	private static final String DEFAULT_VALUE_MSG = "default.value.msg.txt";

	private StringHolder _strHolder;

	private JTextField _currentField;

	private JTextField _defaultField;

	public StringHolderAttrPage(ChangeListener listener)
	{
		super(listener);
	}

	public StringHolderAttrPage()
	{
		super();
	}

	@Override
	public void init(Object block)
	{
		// Null or any other type is rejected with a message looked up in StringHolder's resources.
		// In that case the stored block is left unchanged.
		if (block == null || !(block instanceof StringHolder))
		{
			throw new IllegalArgumentException(StringHolder.getResourceString(StringHolder.class, INIT_ERROR_MSG));
		}
		_strHolder = (StringHolder) block;
		// createComponents reads _strHolder, so it has to run after the assignment.
		createComponents();
	}

	public void createComponents()
	{
	    setLayout(new BorderLayout());
		setBorder(new EmptyBorder(20, 20, 20, 20));
		//Create panel with desired values
		JPanel attrPanel = new JPanel();
	   
        // The titled border wraps inner padding of 35 pixels on the left and 20 on the right. This
        // indents both rows inside the frame.
        attrPanel.setBorder(new CompoundBorder (
                    BorderFactory.createTitledBorder(
                        _strHolder.getResourceString(VALUES_PANEL_TITLE)),
                                     new EmptyBorder(0, 35, 0, 20)));
        attrPanel.setLayout(new BoxLayout(attrPanel, BoxLayout.Y_AXIS));
        attrPanel.setAlignmentX(LEFT_ALIGNMENT);

        //Current value
        JPanel curValPanel = new JPanel();
        curValPanel.setLayout(new BoxLayout(curValPanel,BoxLayout.X_AXIS));
		curValPanel.setAlignmentX(LEFT_ALIGNMENT);
     
        curValPanel.add(new JLabel(_strHolder.getResourceString(CURRENTVALUE_LABEL)));
		_currentField = new JTextField(10);
                // BoxLayout stretches a component up to its maximum size, so this cap keeps the
                // field at most 150 by 50 pixels.
                _currentField.setMaximumSize(new Dimension(150,50));
		// The field shows the value at build time and is not refreshed if the block changes later.
		_currentField.setText(_strHolder.getValue().toString());
		curValPanel.add(_currentField);
		// Glue above, between and below the rows shares out any extra height evenly.
		attrPanel.add(Box.createVerticalGlue());
		attrPanel.add(curValPanel);

        attrPanel.add(Box.createVerticalGlue());
		
		JPanel defValPanel = new JPanel();
                defValPanel.setLayout(new BoxLayout(defValPanel,BoxLayout.X_AXIS));
    		defValPanel.setAlignmentX(LEFT_ALIGNMENT);
		defValPanel.add(new JLabel(_strHolder.getResourceString(DEFAULTVALUE_LABEL)));
		_defaultField = new JTextField(10);
                _defaultField.setMaximumSize(new Dimension(150,50));

		_defaultField.setText(_strHolder.getDefaultValue().toString());
		defValPanel.add(_defaultField);
		attrPanel.add(defValPanel);

		attrPanel.add(Box.createVerticalGlue());
		
		add(attrPanel, BorderLayout.CENTER);
		// One listener instance serves both fields. Inserts, removals and attribute changes all
		// mark the page modified.
		DocumentListener dl = new DocumentListener()
		{

			@Override
            public void changedUpdate(DocumentEvent e)
			{
				setModified(true);

			}

			@Override
            public void insertUpdate(DocumentEvent e)
			{
				setModified(true);
			}

			@Override
            public void removeUpdate(DocumentEvent e)
			{
				setModified(true);
			}
		};

		// The listeners are attached only after both fields are filled, so the initial setText
		// calls do not mark the page modified.
		_currentField.getDocument().addDocumentListener(dl);
		_defaultField.getDocument().addDocumentListener(dl);
	}

	@Override
    public void onApply()
	{
		// The default is stored before the current value. Text is passed exactly as typed, with no
		// validation, so an empty field stores an empty string. setValue also refreshes the
		// block's label.
		_strHolder.setDefaultValue(_defaultField.getText());
		_strHolder.setValue(_currentField.getText());
		// The superclass apply runs only after the block holds the new values.
		super.onApply();
	}
}

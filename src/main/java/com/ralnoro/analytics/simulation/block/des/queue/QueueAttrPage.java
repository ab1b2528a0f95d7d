/*
 * Swing attribute page that loads a Queue's capacity, reneging flag and queueing policy into
 * editable controls and writes them back when the page is applied. init must run first. It stores
 * the queue, resolves the policy class from the queue's policy name and fills parallel
 * per-parameter arrays from QueueingPolicyManager metadata and the policy's current values.
 * createComponents then builds the capacity and policy panels and calls updateParameters to turn
 * those arrays into label/field rows. Choosing another policy rebuilds the arrays with default
 * values. onApply turns the selected policy and field values into a "class==...;name==value"
 * description that it hands to the queue.
 */
package com.ralnoro.analytics.simulation.block.des.queue;

import com.ralnoro.analytics.simulation.app.utility.GUIUtilities;
import com.ralnoro.analytics.simulation.block.des.queue.policy.QueueingPolicy;
import com.ralnoro.analytics.simulation.block.des.queue.policy.QueueingPolicyManager;
import com.ralnoro.analytics.simulation.block.des.queue.policy.QueueingPolicyParameter;
import com.ralnoro.analytics.simulation.datastream.random.RandomStreamBuilderFactory;
import com.ralnoro.analytics.simulation.visual.FormattedInputVerifier;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

/**
 * Provides a GUI for viewing and editing the attributes of a 
 * Queue. Consists of a text field for capacity, check boxes for infinite capacity
 * and for specifying whether to model reneging, and a queueing policy selection.
 * Extends a simple tabbed page and reports modifications from each of its components. 
 */
public class QueueAttrPage extends SimTabbedPage {

	/**
	 * Resource keys, resolved through the queue's getResourceString rather than shown directly.
	 */
	private final static String VALUES_PANEL_TITLE 		   = "values.panel.title.txt"; // NOI18N
	private final static String CAPACITY_LABEL    	       = "capacity.value.label.txt"; // NOI18N
	private final static String RENEGING_LABEL      	   = "reneging.checkbox.label.txt"; // NOI18N
	private final static String INFINITE_CBOX_LABEL        = "infinite.checkbox.label.txt"; // NOI18N
    private final static String QUEUEING_POLICY_PANEL_TITLE    = "queueing.policy.panel.title.txt"; // NOI18N
    private final static String PARAMETERS_PANEL_TITLE    = "queueing.policy.parameters.panel.title.txt"; // NOI18N
    private final static String QUEUEING_POLICY_PARAMETERS_TYPE    = "queueing.policy.parameters.type.txt"; // NOI18N
	private final static String INIT_ERROR_MSG    		   = "init.error.gui.msg.txt"; // NOI18N
	private final static String INVALID_VALUE_MSG 		   = "invalid.value.gui.msg.txt"; // NOI18N
	private final static String UNEQUAL_NAMES_VALUES_MSG = "unequal.names.and.values.msg.txt"; // NOI18N
	private final static String TOO_MANY_PARAMETERS_MSG    = "too.many.parameters.msg.txt"; // NOI18N
    /**
     * updateParameters throws if a policy declares more parameters than this, which caps the grid
     * at ten rows.
     */
    private static final int MAX_PARAMETERS = 10;

	/**
	 * Appended to the policy type label and to every parameter label.
	 */
	private final static String SEPARATOR = " :  ";
	
	/**
	 * Assigned by init; every panel builder reads resource strings from it, so init must precede
	 * createComponents.
	 */
	private Queue _queue;

    /**
     * Class and display name of the policy currently shown; the name lets PolicyComboBoxListener
     * ignore a re-selection of the same policy.
     */
    protected Class<? extends QueueingPolicy> _queueingPolicyClass;
    protected String _queueingPolicyName;
    protected JFormattedTextField _capField;			// field specifying maximum number of customers this node can store
	protected JCheckBox _infiniteCapacityCheckBox;		// indicates that capacity should be set to infinite 
	protected JCheckBox _renegCheckBox;					// indicates whether reneging should be modeled
    protected JComboBox _policyComboBox;
    private JPanel _policyParametersPanel;
    /**
     * The following arrays are parallel: index i describes the same parameter in each of them, and
     * they are replaced together on init and on policy change.
     */
    private String[] _paramLabelsText;		// names of the parameters
    private JLabel[] _paramLabels;		// labels identifying the parameters
    private Object[] _paramValues;		// values for the parameters
    /**
     * Holds a JComboBox when the parameter has non-empty constraints and a JFormattedTextField
     * otherwise; onApply relies on exactly this split.
     */
    private JComponent[] _paramValueFields;		// input fields for the parameters
    private Object[] _paramConstraints;		// allowed values for the parameters
    /**
     * A null or empty entry means the parameter's field is never enabled or disabled by another
     * parameter.
     */
    private String[] _dependentParamNames;		// names of the parameters each parameter depends on
    private String[] _dependentParamValues;		// values that enable the dependent parameters
	
	/**
	 * Constructs a new panel that will fire a change when one of its components is modified.
	 * 
	 * @param listener object to be notified upon a change 
	 */
	public QueueAttrPage(ChangeListener listener){
		super( listener );
	}
	public QueueAttrPage() {
		super();
	}
	
	/**
	 * Initializes this panel with the attribute values from the specified block. 
	 *
	 * @exception	IllegalArgumentException	if the block is not a queue
	 * @param 	block	the block (a Queue) whose attributes will be set in this panel
	 * */
	public void init( Object block ) {
		// Anything that is not a Queue, null included, is rejected before any state is touched.
		if ( block == null || !( block instanceof Queue ) )
			throw new IllegalArgumentException( Queue.getResourceString(
			                                Queue.class, INIT_ERROR_MSG ) );

		_queue = (Queue) block;
        try {
            // The queue's policy name is used as a fully qualified class name; a name that cannot
            // be loaded surfaces as an unchecked IllegalStateException.
            _queueingPolicyClass = (Class<? extends QueueingPolicy>)Class.forName(_queue.getQueueingPolicyName());
        } catch (ClassNotFoundException ex) {
            throw new IllegalStateException(ex);
        }
        // render the parameters and values
        QueueingPolicyParameter[] parameters = QueueingPolicyManager.findParameters(this._queueingPolicyClass);
        _paramLabelsText = new String[parameters.length];
        _paramValues = new Object[parameters.length];
        _paramConstraints = new Object[parameters.length];
        _dependentParamNames = new String[parameters.length];
        _dependentParamValues = new String[parameters.length];
        Map<String, Object> parameterValuesMap = _queue.getQueueingPolicy().getParameters();
        for (int i=0; i < parameters.length; i++) {
            _paramLabelsText[i] = parameters[i].name();
            // Current values are looked up by parameter name in the live policy's map; a name
            // missing from the map yields null, which leaves that text field empty.
            _paramValues[i] = parameterValuesMap.get(this._paramLabelsText[i]);
            _paramConstraints[i] = parameters[i].constraints();
            _dependentParamNames[i] = parameters[i].dependentParameterName();
            _dependentParamValues[i] = parameters[i].dependentParameterValue();
        }

        // Runs only after all arrays are filled, because createComponents passes them on to
        // updateParameters.
        createComponents();
	}
	/**
	 * Places the components that make up this node's attribute page in their proper locations.
	 *
	 */
	protected void createComponents() {
		// One listener instance is shared by the capacity field and the reneging box; both only
		// mark the page modified.
		AttributeListener attrListener = new AttributeListener();
	
		setLayout(new BorderLayout(4,4));
		setPreferredSize(new Dimension(500, 500));

		JPanel mainPanel = new JPanel(new BorderLayout());
		add( mainPanel, BorderLayout.NORTH );
		mainPanel.setBorder(new EmptyBorder(4,4,4,4));
		
		mainPanel.add( createCapacityPanel(), BorderLayout.NORTH );
		// createQueueingPolicyPanel creates _policyComboBox, so it must run before the selection
		// below is set.
		mainPanel.add( createQueueingPolicyPanel(), BorderLayout.CENTER );

        this._queueingPolicyName = QueueingPolicyManager.getInstance().getDisplayName(_queueingPolicyClass);
        // The current policy is selected before the action listener is attached, so loading the
        // page does not trigger a rebuild with default values or mark it modified.
        this._policyComboBox.setSelectedItem(_queueingPolicyName);
        this._policyComboBox.addActionListener(new PolicyComboBoxListener());
        this.updateParameters(_paramLabelsText, _paramValues, _paramConstraints,
                _dependentParamNames, _dependentParamValues);

		_capField.addActionListener(attrListener);
		_renegCheckBox.addActionListener(attrListener);
        
        // The infinite box gets its own listener because, besides marking the page modified, it
        // must enable or disable the capacity field.
        _infiniteCapacityCheckBox.addActionListener( new UpdateCapacityListener() );
    }
    
    protected JPanel createCapacityPanel() {
	    JPanel valuesPanel = new JPanel();
        TitledBorder titledBorder = BorderFactory.createTitledBorder(
                _queue.getResourceString(VALUES_PANEL_TITLE));
        Border border = new CompoundBorder(
                titledBorder,
                new EmptyBorder(8,8,8,8));
        valuesPanel.setBorder( border );
        valuesPanel.setLayout( new BoxLayout(valuesPanel, BoxLayout.Y_AXIS) );

        JPanel capacityPanel = new JPanel();
        capacityPanel.setLayout( new BoxLayout(capacityPanel, BoxLayout.X_AXIS) );
        
        JLabel capLabel = new JLabel( _queue.getResourceString(CAPACITY_LABEL) );
        capacityPanel.add(capLabel);
        
        // Integer-only number format, so the field accepts whole numbers.
        _capField = createFormattedTextField(NumberFormat.getIntegerInstance(), true);
        // Describe the capacity field
        capLabel.setLabelFor(_capField);
        // Prefixes the accessible name with the border title so assistive tools announce which
        // panel the field belongs to.
        _capField.getAccessibleContext().setAccessibleName(titledBorder.getTitle()
                + ' '
                + _capField.getAccessibleContext().getAccessibleName());
        _capField.setColumns(15);
        _capField.setMaximumSize(new Dimension(100, 20));
        _capField.setMinimumSize(new Dimension(50, 20));
        capacityPanel.add(_capField);
        
        _infiniteCapacityCheckBox = new JCheckBox( _queue.getResourceString(INFINITE_CBOX_LABEL) );
        // Describe the checkbox in terms of the field it modifies
        _infiniteCapacityCheckBox.getAccessibleContext().setAccessibleName(_capField.getAccessibleContext().getAccessibleName()
                + ' '
                + _infiniteCapacityCheckBox.getAccessibleContext().getAccessibleName());
        
        capacityPanel.add(_infiniteCapacityCheckBox);
        int currentCapacity = _queue.getCapacity();
        // Integer.MAX_VALUE is how an unlimited queue is stored; the box is checked and the field
        // is disabled but still holds that number, which is what appears if the box is later
        // cleared.
        if ( currentCapacity == Integer.MAX_VALUE ) {
        	_infiniteCapacityCheckBox.setSelected( true );
        	_capField.setValue(Integer.MAX_VALUE);
        	_capField.setEnabled( false );
        } else
        	_capField.setValue( currentCapacity );
        
        capacityPanel.add(Box.createGlue());

        capacityPanel.setAlignmentX(LEFT_ALIGNMENT);
        
        valuesPanel.add(Box.createGlue());
        valuesPanel.add( capacityPanel );
        valuesPanel.add(Box.createGlue());
        _renegCheckBox = new JCheckBox( _queue.getResourceString(RENEGING_LABEL) );
        _renegCheckBox.setAlignmentX (LEFT_ALIGNMENT);
        // The reneging box simply mirrors the queue's current flag.
        if ( _queue.isRenegingOn() )
        	_renegCheckBox.setSelected( true );

        valuesPanel.add(_renegCheckBox);
        valuesPanel.add(Box.createGlue());

        valuesPanel.setAlignmentX(LEFT_ALIGNMENT);
        
        return valuesPanel;
    }

    protected JPanel createQueueingPolicyPanel() {
        JPanel queueingPolicyPanel = new JPanel( new BorderLayout() );
        queueingPolicyPanel.setAlignmentX( LEFT_ALIGNMENT );

        TitledBorder titledBorder = BorderFactory.createTitledBorder(
                _queue.getResourceString(QUEUEING_POLICY_PANEL_TITLE));
        Border border = new CompoundBorder(
                titledBorder,
                new EmptyBorder(8,8,8,8));
        queueingPolicyPanel.setBorder( border );

        JPanel typePanel = new JPanel();
        typePanel.setBorder( new EmptyBorder(0,0,8,0));
        typePanel.setLayout( new BoxLayout(typePanel, BoxLayout.X_AXIS) );
        queueingPolicyPanel.add(typePanel, BorderLayout.NORTH);
        JLabel typeLabel = new JLabel( _queue.getResourceString(QUEUEING_POLICY_PARAMETERS_TYPE) + this.SEPARATOR, JLabel.TRAILING);
        typePanel.add(typeLabel);
        // Lists display names only; the choice is mapped back to a class through getQueueingPolicy
        // when a selection changes or the page is applied.
        _policyComboBox = new JComboBox<String>( QueueingPolicyManager.getInstance().getDisplayNames() );
        typePanel.add(_policyComboBox);
        typeLabel.setLabelFor(_policyComboBox);
        // Describe the combo box
        _policyComboBox.getAccessibleContext().setAccessibleName(titledBorder.getTitle()
                + ' '
                + _policyComboBox.getAccessibleContext().getAccessibleName());
        typePanel.add(Box.createGlue());

        // SpringLayout is used so GUIUtilities.makeCompactGrid can later arrange the label/field
        // pairs into a two-column grid.
        _policyParametersPanel = new JPanel( new SpringLayout() );
        _policyParametersPanel.setBorder(
                BorderFactory.createTitledBorder( _queue.getResourceString(PARAMETERS_PANEL_TITLE)));
        queueingPolicyPanel.add(_policyParametersPanel, BorderLayout.CENTER);
        // only show the parameter panel when the queuing policy has parameters
        _policyParametersPanel.setVisible( QueueingPolicyManager.findParameters(_queueingPolicyClass).length > 0);
        return queueingPolicyPanel;
    }
    
	/**
	 * Updates the components of this tab with the specified parameters.
	*/
	private void updateParameters( String[] paramNames,
                                   Object[] paramValues,
                                   Object[] paramConstraints,
                                   final String[] dependentParamNames,
                                   String[] dependentParamValues ) {
        
        // Clears the previous policy's rows so that a rebuild does not stack new label/field pairs
        // on top of old ones.
        if (_policyParametersPanel != null) {
            _policyParametersPanel.removeAll();
        }
						   
		// Only names and values are compared in length; the constraint and dependency arrays are
		// indexed by the same i without a check.
		if ( paramNames.length != paramValues.length ) {
			String msg = _queue.getResourceString(UNEQUAL_NAMES_VALUES_MSG);
			throw new IllegalArgumentException( msg );
		}
		// The message is formatted with the limit itself, e.g. 10.
		if ( paramNames.length > MAX_PARAMETERS ) {
			String msg = _queue.getResourceString(TOO_MANY_PARAMETERS_MSG, new Integer(MAX_PARAMETERS) );
			throw new IllegalArgumentException( msg );
		}
        
        _paramLabels = new JLabel[paramNames.length];
        _paramValueFields = new JComponent[paramNames.length];
		for ( int i=0; i < this._paramLabels.length; i++ ) {
            _paramLabels[i] = new JLabel( paramNames[i] + this.SEPARATOR, JLabel.TRAILING);
            // A non-empty String[] of constraints becomes a drop-down with those choices,
            // preselected to the stored value; e.g. {"A","B"} with value "B" shows B.
            if (null != paramConstraints[i] && ((String[]) paramConstraints[i]).length != 0) {
                _paramValueFields[i] = new JComboBox<>((String[]) paramConstraints[i]);
                ((JComboBox) this._paramValueFields[i]).addActionListener(
                        new ActionListener() {
                            public void actionPerformed(ActionEvent e) {
                                setModified(true);
                            }
                        });
                ((JComboBox) this._paramValueFields[i]).setSelectedItem(_paramValues[i]);
            } else {
                // With no constraints the value is typed freely into a formatted field guarded by
                // FormattedInputVerifier; a null value leaves it blank.
                _paramValueFields[i] = createFormattedTextField(null, true);
                if ( paramValues[i] != null)
                    ((JFormattedTextField)_paramValueFields[i]).setValue( paramValues[i] );
                ((JFormattedTextField)_paramValueFields[i]).setColumns(10);
                _paramValueFields[i].setInputVerifier(FormattedInputVerifier.getInstance());
            }
			
			this._policyParametersPanel.add(_paramLabels[i]);
			this._policyParametersPanel.add(_paramValueFields[i]);
		}
        // now we need to iterate again and connect the dependent components
        for (int i=0; i < paramNames.length; i++) {
            // Reads the dependency arrays from the fields, not from the arguments.
            if (this._dependentParamNames[i] != null && _dependentParamNames[i] != "") {
                final JComponent dependentComponent = this._paramValueFields[i];
                final JLabel dependentLabel = this._paramLabels[i];
                final String dependentParamName = this._dependentParamNames[i];
                final String dependentParamValue = this._dependentParamValues[i];
                for (int j=0; j < paramNames.length; j++) {
                    // The controlling parameter is found by name. Only a drop-down controller
                    // toggles the dependent row; e.g. if "Rate" depends on "Mode" = "Fixed",
                    // Rate's label and field are enabled only while Mode shows Fixed. The loop
                    // stops at the first name match.
                    if (paramNames[j].equals(dependentParamName)) {
                        JComponent component = this._paramValueFields[j];
                        if (component instanceof JComboBox) {
                            final JComboBox comboBox = (JComboBox)component;
                            // initialize the "enabled" state of the dependent component
                            if (comboBox.getSelectedItem().equals(dependentParamValue)) {
                                dependentLabel.setEnabled(true);
                                dependentComponent.setEnabled(true);
                            } else {
                                dependentLabel.setEnabled(false);
                                dependentComponent.setEnabled(false);
                            }
                            comboBox.addActionListener(
                                new ActionListener() {
                                    public void actionPerformed(ActionEvent e) {
                                        if (comboBox.getSelectedItem().equals(dependentParamValue)) {
                                            dependentLabel.setEnabled(true);
                                            dependentComponent.setEnabled(true);
                                        } else {
                                            dependentLabel.setEnabled(false);
                                            dependentComponent.setEnabled(false);
                                        }
                                    }
                                });
                        }
                        break;
                    }
                }
                
            }
        }
		// Lays the rows out as paramNames.length rows by 2 columns, with 6-pixel initial offsets
		// and 6-pixel padding.
		GUIUtilities.makeCompactGrid(_policyParametersPanel,
						paramNames.length, 2,
						6, 6, //initX, initY
						6, 6);//xPad, yPad
		
        // Revalidates so the newly added rows are laid out and shown.
        validate();
	}


    /**
     * @see SimTabbedPage
     */
	public void onApply() {
        int capacity;
        // When the infinite box is checked, Integer.MAX_VALUE is stored regardless of what the
        // capacity field holds.
        if ( _infiniteCapacityCheckBox.isSelected() ) {
          	capacity = Integer.MAX_VALUE;
        } else {
   	        capacity = ((Integer)_capField.getValue()).intValue();
        }
		// For a negative capacity an error dialog is shown, no queue attribute is changed and
		// super.onApply is not reached.
		if (( capacity < 0 ) || ( capacity > Integer.MAX_VALUE )) {
			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(_capField),
					  _queue.getResourceString(INVALID_VALUE_MSG, 
					  	new Integer( capacity ) ),
					  _queue.getResourceString(CAPACITY_LABEL, _queue.getName()), 
					  JOptionPane.ERROR_MESSAGE); 
		} else {
			_queue.setCapacity(capacity);
			_queue.setRenegingOn(_renegCheckBox.isSelected());
            // construct a new description string from the new parameters and apply it 	
            StringBuffer descriptionStringBuffer = new StringBuffer();
			// get class name from display name
			String selectedQueueingPolicyName = (String)_policyComboBox.getSelectedItem();
			Class<? extends QueueingPolicy> selectedQueueingPolicyClass = 
                            QueueingPolicyManager.getInstance().getQueueingPolicy(selectedQueueingPolicyName);
			String queueingPolicyClassName = selectedQueueingPolicyClass.getName();
			// The description has the form "class==<class name>" followed by ";<name>==<value>"
			// for each parameter, e.g. "class==p.Lifo;Random Stream Seed==42".
			descriptionStringBuffer.append("class==");
			descriptionStringBuffer.append(queueingPolicyClassName);
            // _paramLabelsText and _paramValueFields are always rebuilt together, so index i names
            // the parameter whose field is read here.
            for (int i=0; i < _paramLabelsText.length; i++) {
                descriptionStringBuffer.append(";");
                descriptionStringBuffer.append(_paramLabelsText[i]);
                descriptionStringBuffer.append("==");
                // A drop-down contributes its selected item and a text field its last committed
                // value, so an uncommitted edit in a formatted field is not included.
                if (_paramValueFields[i] instanceof JComboBox) {
                    descriptionStringBuffer.append(((JComboBox)_paramValueFields[i]).getSelectedItem());
                } else {
                    descriptionStringBuffer.append(((JFormattedTextField)_paramValueFields[i]).getValue());
                }
            }
            String descriptionString = descriptionStringBuffer.toString();
            _queue.setQueueingPolicyDescription(descriptionString);
			// The superclass step runs only after the queue has been updated.
			super.onApply();
		}
	}
	/**
	 * A listener that just sets the page to modified if any of the components are changed.
	 */
	class AttributeListener implements ActionListener {
		/**
		 * Only flags the page as modified; the values are read later in onApply.
		 */
		public void actionPerformed ( ActionEvent ae ) {
			setModified( true );
		}
	}
	/**
	 * A listener that enables or disables the capacity text field to match whether the infinite 
	 * capacity check box is checked.
	 */
	class UpdateCapacityListener implements ActionListener {
		/**
		 * Disabling the field keeps its value, so clearing the box restores the number that was
		 * shown before.
		 */
		public void actionPerformed ( ActionEvent ae ) {
			setModified( true );
			if ( _infiniteCapacityCheckBox.isSelected() ) {
				_capField.setEnabled( false );
			} else {	
				_capField.setEnabled( true );
			}
		}
	}
	/**
	 * A listener that rebuilds the parameter fields with default values when a different
	 * queueing policy is selected.
	 */
	class PolicyComboBoxListener implements ActionListener {
		/**
		 * Fired for every action on the policy combo box, including re-selecting the current
		 * entry.
		 */
		public void actionPerformed ( ActionEvent ae ) {
			String selectedName = (String)_policyComboBox.getSelectedItem();
            // Re-selecting the policy already shown keeps the user's current parameter values and
            // does not mark the page modified.
            if (_queueingPolicyName.equals(selectedName)) {
                return;
            }
            Class<? extends QueueingPolicy> newQueueingPolicyClass = 
                QueueingPolicyManager.getInstance().getQueueingPolicy(selectedName);
            // The new class and name are stored before the rebuild, because findParameters and
            // validateParameterValue below use the field.
            _queueingPolicyClass = newQueueingPolicyClass;
            _queueingPolicyName = selectedName;
            // render the parameters and values
            QueueingPolicyParameter[] parameters = QueueingPolicyManager.findParameters(_queueingPolicyClass);
            _paramLabelsText = new String[parameters.length];
            _paramValues = new Object[parameters.length];
            _paramConstraints = new Object[parameters.length];
            _dependentParamNames = new String[parameters.length];
            _dependentParamValues = new String[parameters.length];
            for (int i=0; i < parameters.length; i++) {
                _paramLabelsText[i] = parameters[i].name();
                // get default value for this parameter of this new queueing policy
                if ("Random Stream Seed".equals(_paramLabelsText[i])) { // NOI18N
                    String defaultRandomStreamSeed = parameters[i].defaultValue();
                    if (defaultRandomStreamSeed == null || defaultRandomStreamSeed.length() == 0) {
                        _paramValues[i] = RandomStreamBuilderFactory.getBuilder().
                        createStream().getSeed();
                    } else {
                        // use the default
                        _paramValues[i] = defaultRandomStreamSeed;
                    }
                } else {
                    _paramValues[i] = parameters[i].defaultValue();
                }
                // convert this value object to the correct type for the parameter
                _paramValues[i] = QueueingPolicyManager.validateParameterValue(_queueingPolicyClass, _paramLabelsText[i], _paramValues[i]);
                _paramConstraints[i] = parameters[i].constraints();
                _dependentParamNames[i] = parameters[i].dependentParameterName();
                _dependentParamValues[i] = parameters[i].dependentParameterValue();
            }
            // Rebuilds the parameter rows in place from the freshly filled arrays.
            updateParameters(_paramLabelsText, _paramValues, _paramConstraints,
                                _dependentParamNames, _dependentParamValues);
            // Shows the parameters box only when the new policy has at least one parameter.
            _policyParametersPanel.setVisible( parameters.length > 0);
            
			// Switching to another policy always counts as a modification, even though only
			// default values are shown.
			setModified( true );
		}
	}
}

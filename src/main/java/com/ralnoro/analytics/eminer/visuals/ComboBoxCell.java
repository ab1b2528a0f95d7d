package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * ComboBox Cell Editor
 */
public class ComboBoxCell extends PropertyCell implements AncestorListener
{

    /**
     * ComboBox
     */
    private JComboBox m_cb;
	/**
	 * The text of the drop downs
	 */
	private Vector m_display;
	/**
	 * JTextField
	 */
	private JTextField m_jt ;

	/**
	 * The values of the drop downs
	 */
	private Vector m_raw;
	
	private HashMap rawMap;
	
	private HashMap displayMap;

	/**
	 * Any action from the combo, whether a list pick or Enter in an editable field, ends editing
	 * at once, so a selection commits without a further click.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		stopCellEditing();
	}
	
	
  public void ancestorAdded(AncestorEvent event)
  {
      // Focus is taken when the editor is added to the table, so keys work right away without a
      // click into the cell.
      m_cb.grabFocus();
  }
  public void ancestorMoved(AncestorEvent event)
  {
  }
  public void ancestorRemoved(AncestorEvent event)
  {
  }
  
  	/**
	 * Get the display text for the choice control
	 *
	 * @return The text for the choices
	 */
	protected Vector getDisplayValues()
	{
		// Get the property control
		Object o = propertyDescriptor.getControl();
		// A control that is not a ChoiceListControl gives an empty list, but a ChoiceListControl
		// with null choices gives null, and init() then falls back to the raw values.
		if (!(o instanceof ChoiceListControl)) {
			return new Vector();
		}
		ChoiceListControl control = (ChoiceListControl)o;

		// Get the choices
		Choice[] choices = control.getChoices();
		if (choices == null) {
			return null;
		}
		Vector v = new Vector();
		
		// Get the hash of Value and Boolean
		HashMap map = propertyDescriptor.getChoice();
		displayMap = map;
		for (int i = 0; i < choices.length; i++) {
			v.add(choices[i].getDisplayValue());

		}

		return v;
	}
	
	/**
	 * Get the raw values for the choice control
	 * 
	 * @return The raw values of the choices
	 */
	protected Vector getRawValues() {
		// Get the property control
		Object o = propertyDescriptor.getControl();
		if (!(o instanceof ChoiceListControl)) {
			return new Vector();
		}
		ChoiceListControl control = (ChoiceListControl) o;

		// Get the choices
		Choice[] choices = control.getChoices();
		if (choices == null) {
			return null;
		}
		Vector v = new Vector();
		
		// Raw values keep the same order as the display values, so an index in one Vector finds
		// the matching entry in the other.
		rawMap = propertyDescriptor.getChoice();
		for (int i = 0; i < choices.length; i++) {
				    v.add(choices[i].getRawValue());

		}
		return v;
	}
    public Object getValue() {
        // The index is -1 when an editable combo holds typed text that is not in the list; that
        // text is returned as it is.
        int pos = m_cb.getSelectedIndex();
        if (pos < 0) {
            return m_cb.getSelectedItem();
        }
        // Turns the position in the display list back into the stored raw value.
        return m_raw.elementAt(pos);
    }
	protected void init() {
		
		// The raw values are read first; init() always reads them, even when display values are
		// present.
		m_raw = getRawValues();
		m_display = getDisplayValues();
		if (m_display != null) {
			m_cb = new JComboBox(m_display);
		} else if (m_raw != null) {
			m_cb = new JComboBox(m_raw);
		} else {
			m_cb = new JComboBox();
		}

		// Set the renderer:
		// The ChoiceComboRenderer takes into account the HashMap of Choices
		// and grays out variables which are already specified.
		m_cb.setRenderer(new ChoiceComboRenderer());
	
		// If the property control is not constrained, set the editable flag to true.
		Object o = propertyDescriptor.getControl();
		if (o != null && o instanceof ChoiceListControl) {
		    ChoiceListControl control = (ChoiceListControl) o;
		    if(!control.isConstrained()){
		        m_cb.setEditable(true);
		    }
		}

		// Tells the Swing combo UI that it is hosted as a table cell editor, which changes how it
		// handles the keyboard.
		m_cb.putClientProperty("JComboBox.isTableCellEditor", Boolean.TRUE);
		
        m_cb.addAncestorListener(this);

		m_cb.addActionListener(this);

		m_cb.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
		editorComponent =  m_cb;
		
		// Add the text field - used for rendering
		m_jt = new CellTextField();

		rendererComponent = m_jt;
	}
	
	/**
	 * Set the control's value. Override this to allow for special values in the
	 * various cells.
	 * 
	 * @param o
	 *            The value to be set in the control or editor
	 * @see #getValue()
	 */
	public void setValue(Object o) {
		// A null value leaves the editor as it was.
		if (o == null) {
			return;
		}

		String s = null;
		
		String originalValue = null;
		if (propertyDescriptor.type.equals("double")) {
			try {
				s = VisualUtilities.doubleToString((Double) o, Double
						.toString(((Double) o).doubleValue()));
			} catch (Exception e) {
				s = o.toString();
			}
		}else if (propertyDescriptor.type.equals("int")) {
		    try{
		        s = String.valueOf(o);
            }catch (Exception e) {
				s = o.toString();
			}
		}else{
			s = o.toString();
		}
		
		if (m_display != null) {
			int pos = -1;
			// A raw value also matches with one trailing zero added, so a value "1.5" finds the
			// raw entry "1.50".
			String valueAppendedZero = s + "0";
			for (int i = 0; i < m_raw.size() && pos < 0; i++) {
				// Match the raw value against the string representation
				if (m_raw.elementAt(i).toString().equals(s)
				        || m_raw.elementAt(i).toString().equals(valueAppendedZero)) {
					pos = i;
				}
			}
			
			if (pos >= 0) {
				o = m_display.elementAt(pos);
			}

			// Nothing is shown or selected unless the value is a String; with no display values
			// (m_display null) this method updates nothing.
			if (o instanceof String) {
			    // If the o (value from the cell) is not a disabled choice
			    if(!isChoiceSpecified(o.toString())){
			        m_jt.setText(o.toString());
		            m_cb.setSelectedItem(o.toString());
		            propertyDescriptor.setSelectedVariable(o.toString());
			    }else{
			        // if there is a getSelectedVariable in PropertyDescriptor
			        if(propertyDescriptor.getSelectedVariable() != null && !isChoiceSpecified(propertyDescriptor.getSelectedVariable())){
			            m_jt.setText(propertyDescriptor.getSelectedVariable());
			            m_cb.setSelectedItem(propertyDescriptor.getSelectedVariable());
			            
			            // Store the value back to the model 
			            cellProxy.getTableModel().setPropertyValue(propertyName, propertyDescriptor.getSelectedVariable());			        
			        }else{
			            
			            // Get next nearest choice and set it in the comboBox and store it back to the model
			            String nextValue = getNextChoice(o.toString());
			            m_jt.setText(nextValue);
			            m_cb.setSelectedItem(nextValue);
			            propertyDescriptor.setSelectedVariable(nextValue);
			            cellProxy.getTableModel().setPropertyValue(propertyName, nextValue);
			            
			        }
			    }
			}
		}
	}

	/**
	 * Set the control's value. Override this to allow for special values in the
	 * various cells.
	 * 
	 * @param o
	 *            The value to be set in the control or editor
	 * @param issel
	 *            True if the object is selected, false otherwise
	 * @see #getValue()
	 */
	public void setValue(Object o, boolean issel) {
		setValue(o);
		
	}
	
	class ChoiceComboRenderer extends JLabel implements ListCellRenderer {

		public ChoiceComboRenderer() {
			super();
			setOpaque(true);
			setBorder(new EmptyBorder(1, 1, 1, 1));
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {

			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			
			// Check whether the value is in HashMap and get the enabled/disabled information
			if(value != null){
			    HashMap map = propertyDescriptor.getChoice();
	    	    // HashMap has been created and we have entries
	    	    if(map != null && map.containsKey(value.toString())){
					// Map values must be Boolean, or the cast throws.
					boolean enable = ((Boolean)map.get(value.toString())).booleanValue();
					// A disabled entry is gray and uses the list background even when selected, so
					// it never looks picked.
					if(!enable){
					    setBackground(list.getBackground());
						setForeground(Color.gray);
					}
	    	    }
	    	}
			
			setFont(list.getFont());
			setText(value == null ? "" : value.toString());
			return this;
		}
	}
	
	/**
	 * Code below is related to displaying a list of available choices for a property
	 * For each choice we check whether its already specified or not. If it is, we disable
	 * it in the list and show it highlighted
	 */
	
	/**
	 * Check whether the given choice is already specified, i.e. disabled in the
	 * choice map.
	 * 
	 * @return True if the choice is in the map and disabled, false otherwise
	 */
	public boolean isChoiceSpecified(String choice)
	{
	    // Get the hash of Value and Boolean
		HashMap map = propertyDescriptor.getChoice();
		// HashMap has been created and we have entries
	    if(map != null && map.containsKey(choice)){
	        // Returns true only for a key that maps to Boolean.FALSE; an unknown choice counts as
	        // not specified.
	        boolean enable = ((Boolean)map.get(choice.toString())).booleanValue();
	        // If the property is enable then it is not specified
	        if(enable){
	            return !enable;
	        }else{
	            return !enable;
	        }
	    }else
	        return false;
	}
	
	/**
	 * Custom method to get the next nearest choice for the choices listed in a combo box
	 * 
	 * @param currentValue The currently selected or available value
	 * @return The next nearest choice 
	 */
	public String getNextChoice(String currentValue)
	{
	    // Searches forward from the entry after currentValue, then backward from the entry before
	    // it. If currentValue is absent, the index is -1, so the forward search starts at element
	    // 0 and the backward search is skipped.
	    int index = m_display.indexOf(currentValue);
	    for(int i = index; i < m_display.size(); i++){
	        if(i < m_display.size()-1){
	            if(!isChoiceSpecified(m_display.get(i+1).toString())){
	                return m_display.get(i+1).toString();
	            }
	        }
	    }
	    for(int i = index; i > 0; i--){
	        if(!isChoiceSpecified(m_display.get(i-1).toString())){
	            return m_display.get(i-1).toString();
	        }
	    }
	    // Every other choice is disabled.
	    return null;
	}
}

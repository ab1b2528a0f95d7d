/*
 * Where-clause panel for the table editor filter. setAttributes fills the variable combo with a
 * "(none)" entry and one entry per column except _OBSID_, each carrying its ColumnDescriptor from
 * the TableEditorDataFilter's column metadata. When the clause value is read back, a column whose
 * control is a ChoiceListControl has the displayed choice text turned into that choice's raw
 * value, so the filter compares against stored values rather than labels.
 */
package com.ralnoro.analytics.eminer.visuals.tableeditor;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.controls.ChoiceListControl;
import com.ralnoro.analytics.eminer.controls.Control;
import com.ralnoro.analytics.eminer.visuals.variables.VariablesWhereClausePanel;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.util.DataValue;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SortedVector;

import javax.swing.JComboBox;

public class TableEditorWhereClausePanel extends VariablesWhereClausePanel {

	private TableEditorModel _cmd;
	private TableEditorDataFilter _filter = null;
	private final String OBSID = "_OBSID_";

	public TableEditorWhereClausePanel(String custom) {
		super(custom);
	}

	public TableEditorWhereClausePanel(DataFilterReadInterface data) {
		super(data);
	}

	@Override
	protected void setAttributes(DataFilterReadInterface data){
		// _cmd is set only for a TableEditorDataFilter, and the loop below reads descriptors from
		// _cmd by the same index as each variable, so it relies on that filter having been passed.
		if(data instanceof TableEditorDataFilter){
			_filter = (TableEditorDataFilter)data;
			_cmd = _filter.getColumnMetaData();
		}
		JComboBox varCombo = getJComboBox();
		
        // hard coded add a "(none)" option
        varCombo.addItem(new DataValue(
                ResourceLoader.getResourceString(rb, "WhereClausePanel.none.txt",
                        "(none)"), null));
        
        if (data != null) {
        	SortedVector vars = new SortedVector();
        	vars.setSortingOn(false);        	
        	// The label is "description (name)" when the two differ, else just the name; with this
        	// filter both are the column display name, so the plain name is used.
        	for (int i = 0; i < data.getNumberVariables(); i++) {
        		String name = data.getVariableId(i).toString();
        		Object description = data.getVariableDescription(i);
        		String desc = description == null ? name : description.toString();
        		String label = "";
        		if (!desc.equals(name))
        			label += (desc + " (" + name + ")");
        		else
        			label = name;
        		
        		ColumnDescriptor   vAttr = _cmd.getColumnDescriptor(i);
        		TableEditorDataValue dv = new TableEditorDataValue (name, label, vAttr);
        		vars.addElement(dv);
        	}
        	
        	// Sorting is switched on only after all entries are added.
        	vars.setSortingOn(true);
        	
        	// get the vars from the data and add them
        	for (int i = 0; i < vars.size(); i++) {
        		String varName = vars.elementAt(i).toString();
        		// Entries whose text is _OBSID_ are left out of the combo.
        		if (!varName.equals(OBSID))
        			varCombo.addItem(vars.elementAt(i));
        	}
        }
		
	}
    /**
     * Gets the string value of the selected value.
     */
    @Override
    protected String getValueAsString(boolean formatted) {   	
    	
        // With no selected value the typed text is used; for a choice-list column it is mapped to
        // a raw value, so with a choice displayed "Yes" and stored as "Y", typing "Yes" yields
        // "Y".
        if (selectedValue == null || selectedValue.getValue() == null) {
        	String selValue = getJTextField().getText();
        	if (!getJComboBox().getSelectedItem().toString().equals(
        			ResourceLoader.getResourceString(rb, "WhereClausePanel.none.txt",
        					"(none)"))){
        		Object oprSelectedObj = oprCombo.getSelectedItem();
        	
        		TableEditorDataValue varDataValue = (TableEditorDataValue)(getJComboBox().getSelectedItem());
        		ColumnDescriptor vAtt = varDataValue.getVariableAttribute();
        		Control control = vAtt.getControl();
        		String strRawValue = "";
        		
        		if (control instanceof ChoiceListControl){

        			Choice[] choices = ((ChoiceListControl)control).getChoices();
        			String contains = ResourceLoader.getResourceString(rb, "WhereClausePanel.Contains.txt", "Contains");
        			// With the Contains operator, the raw value of the first choice returned by
        			// the contains lookup is used.
        			if (oprSelectedObj.toString().equals(contains)){
        				// use the raw value of the first choice containing the text
        				choicesContains = ((ChoiceListControl)control)
							.getChoiceByDisplayValueContains(selValue);
        				if (choicesContains.length > 0) {
        					strRawValue = choicesContains[0].getRawValue();
        					return strRawValue;
        				}
                	}else{
                		for (int i = 0; i < choices.length; i++) {
            				if (choices[i].getDisplayValue().equals(selValue)) {
            					strRawValue = choices[i].getRawValue();
            					return strRawValue;
            				}
                		}
                	}
        			// Text matching no choice is returned lower-cased, but only for choice-list
        			// columns; other columns return it unchanged below.
        			return selValue.toLowerCase();
        		}
        	}
        	return selValue;
        }
        
        // The formatted form is returned as is, without choice mapping.
        if (formatted) {
            return selectedValue.getFormattedValue();
        }else {

        	String selValue = selectedValue.getValue().toString();
        	if (!getJComboBox().getSelectedItem().toString().equals(
        			ResourceLoader.getResourceString(rb, "WhereClausePanel.none.txt",
        					"(none)"))) {
        		TableEditorDataValue varDataValue = (TableEditorDataValue)(getJComboBox().getSelectedItem());
        		ColumnDescriptor vAtt = varDataValue.getVariableAttribute();
        		Control control = vAtt.getControl();
        		// Only an exact display match is mapped here, and unmatched values keep their
        		// case.
        		if (control instanceof ChoiceListControl){
        			Choice[] choices = ((ChoiceListControl)control).getChoices();
        			String strRawValue = "";
        			for (int i =0; i < choices.length; i++){
        				if (choices[i].getDisplayValue().equals(selValue)){
        					strRawValue = choices[i].getRawValue();
        					return strRawValue;
        				}
        			}
        		}
        	}
        	return selValue;
        }
    }

    public boolean isNumericVariable(int idx){
    	
    	// Same rule as the data model: only types "int" or "double" count as numeric, read through
    	// _cmd.
    	if (idx < 0)
    		return false;
    	ColumnDescriptor desc = _cmd.getColumnDescriptor(idx);
    	String colClassType = desc.getType();
		if (!colClassType.equals("int") && !colClassType.equals("double"))
			return false;
		return true;
    }
    
    /**
     * Pairs the variable's name and label with its ColumnDescriptor so getValueAsString can reach
     * the column's control from the combo selection.
     */
    class TableEditorDataValue extends DataValue{

    	ColumnDescriptor _vAttr;
    	
    	public TableEditorDataValue(Object valueIn, String formattedValueIn, ColumnDescriptor vAttr){
    		super(valueIn, formattedValueIn);
    		_vAttr = vAttr; 
    	}
    	
    	public void setVariableAttribute(ColumnDescriptor vAttr){
    		_vAttr = vAttr;
    	}
    	
    	public ColumnDescriptor getVariableAttribute(){
    		return _vAttr;
    	}
    }
}

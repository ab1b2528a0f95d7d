/*
 * Wizard page where the user picks or types the outcome for a single rule and sees the resulting
 * if-statement text. The editable combo box is backed by the outcome table model. Each insert,
 * removal or selection calls updateTextArea, which formats the condition from the selected
 * variable and from the operator and value chosen on the RulesVariable page. It then builds an
 * interval or class rule and hands it to the wizard as a rule item. New outcomes join the model
 * unless their encoded bytes exceed the database column length, and hidePage checks that length
 * again before moving on to the Summary page.
 */
package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ruleswizard;

import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.common.rule.ClassRuleImpl;
import com.ralnoro.analytics.eminer.visuals.common.rule.IntervalRuleImpl;
import com.ralnoro.analytics.eminer.visuals.common.rule.OutcomeImpl;
import com.ralnoro.analytics.eminer.visuals.common.rule.Rule;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleItem;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.RuleItemImpl;
import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.Variable;
import com.ralnoro.analytics.eminer.visuals.rulesbuilder.OutcomeTableModel;
import com.ralnoro.swing.visuals.wizard2.BaseWizardPage;
import com.ralnoro.swing.visuals.wizard2.ButtonNavigationPanel;
import com.ralnoro.swing.visuals.wizard2.Wizard;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class RuleOutcomePage extends BaseWizardPage {
	private String _strText;
	private JTextArea _ruleTextArea;
	private int _value;
  private boolean _exists;
  	private JComboBox _valueCombobox;
  private OutcomeTableModel tblModel;
  private Rule rule ;
  private ButtonNavigationPanel buttonPanel;

 public RuleOutcomePage(Wizard wizard) {
     super(wizard);
     init();
   }

 
  /**
   * Unlike the one-argument constructor, this one supplies the outcome model that init reads from.
   */
  public RuleOutcomePage(Wizard wizard, String name, OutcomeTableModel tblModel) {
	super(wizard, name);
	this.tblModel = tblModel;
	init();
  }
 

  public void init() {
    // The grid has three equal rows: the condition text, the outcome selector, and a third row
    // that receives no component.
    this.setLayout(new GridLayout(3, 1));

    JPanel panel1 = new JPanel();
    panel1.setLayout(new BoxLayout(panel1, BoxLayout.X_AXIS));
    _ruleTextArea = new JTextArea();
    _ruleTextArea.setEditable(false);
    JScrollPane spScroll = new JScrollPane(_ruleTextArea);
    spScroll.setPreferredSize(new Dimension(400, 70));
    panel1.add(spScroll);
    panel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black),
        RB.getString("label.ruleoutcomepage.conditioninformation.txt")));
    add(panel1);
     
    JPanel _valueComboboxPanel = new JPanel();
    _valueComboboxPanel.setLayout(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = 0;
    c.gridy = 1;
    c.insets = new Insets(-10, 0, 0, 0);
    JLabel label = new JLabel(RB.getString("label.ruleoutcomepage.emrecomendation.txt"));
    _valueComboboxPanel.add(label);
    
    c.gridx = 0;
    c.gridy = 1;
    c.insets = new Insets(0, 0, 0, -10);
    						
    _valueCombobox = new JComboBox(tblModel);   
    _valueCombobox.setEditable(true);
    _valueCombobox.getEditor().setItem(tblModel.getOutcome(0));
    ((JTextField)_valueCombobox.getEditor().getEditorComponent()).setDocument(new ValueComboxDocument(tblModel.getDatabaseOutcomeColumnLength()));
    // The first outcome is set again because the replacement document starts empty, and this call
    // fills it.
    _valueCombobox.getEditor().setItem(tblModel.getOutcome(0));
    _valueCombobox.setPreferredSize(new Dimension(200, 20));
       

    
    // Add a newly entered outcome value to the model if it is not yet listed
    _valueCombobox.addActionListener(new ActionListener(){
        // Matching against listed outcomes ignores case, so typing yes when YES is listed adds
        // nothing.
        public void actionPerformed(ActionEvent e) {          
        	String newValue = _valueCombobox.getSelectedItem().toString(); 
        	updateTextArea(newValue);
        	
        	OutcomeImpl outcome = new OutcomeImpl(newValue);          
        	_exists = false;
        	for(int i =0; i < tblModel.getSize(); i++){
        		if(((OutcomeImpl) tblModel.getOutcome(i)).getValue().equalsIgnoreCase(newValue)){
        			_exists = true;
        			break;
        		}
        	}		
        	if(!_exists){
        		String outcomeValue ;
        		try {
        			outcomeValue = _valueCombobox.getEditor().getItem().toString();
        			byte[] buf;
					// The limit here is checked on bytes in the SAS encoding, not characters. So a
					// value within the document's character cap can still be skipped: with limit
					// 8, eight 2-byte characters give 16 bytes and are not added.
					buf = outcomeValue.getBytes(VisualUtilities.getSASJavaEncoging());
					int length = buf.length;
	        		if(length > tblModel.getDatabaseOutcomeColumnLength()){	        			
	        			return;
	        		}
				} catch (UnsupportedEncodingException ex) {
					
					ex.printStackTrace();
				}
				// Also reached when the encoding lookup fails, in which case the value is added
				// unchecked.
				tblModel.addElement(outcome,false); 
        	}	         
        }
      });
    _valueComboboxPanel.add(_valueCombobox);
    _valueComboboxPanel.setBorder(BorderFactory.createTitledBorder(
    		BorderFactory.createLineBorder(Color.black),
    		RB.getString("label.ruleoutcomepage.outcomeimplvaluelist.txt")));
    this.add(_valueComboboxPanel);
     }
  
  /**
   * Refreshes the condition text from the current selection and adds a Finish button each time the
   * page is shown; hidePage removes that button.
   */
  public void showPage(int directionFlag){
	  updateTextArea(_valueCombobox.getSelectedItem().toString());
	  super.showPage(directionFlag);	  
	  buttonPanel = wizard.getButtonPanel(); 
	  buttonPanel.addButton( RB.getString("label.ruleoutcomepage.finishbutton.txt"),"Finish", new Integer( 30), 2);

  }

  public String  getSelectedVariableName() {
	  String name="";
		return name;
  }  
  public String getSelectedOperator() {
      VariableValuePage page;
      page = (VariableValuePage) wizard.getPage("RulesVariable");
      String operator = page.getSelectedOperator();
      return operator;
    }
  
  /**
   * Caps the combo editor's text and keeps the condition text in step with each insert or removal.
   */
  class ValueComboxDocument extends PlainDocument {
	  int limit;

		public ValueComboxDocument(int limit) {
			super();
			this.limit = limit;
		}

		/**
		 * A whole insert that would pass the limit is rejected with a beep, not cut: with limit 8
		 * and current length 6, a 3 character paste gives 9 and is refused.
		 */
		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		     if (getLength() + str.length() <= limit)
		      { 
		        super.insertString(offs, str, a);
		        // The editor item is read after the insert, so the text area shows the value
		        // including the new characters.
		        updateTextArea(_valueCombobox.getEditor().getItem().toString());
		      }
		      else {
		        Toolkit.getDefaultToolkit().beep();
		      }
		}		
		public void remove(int offs, int len) throws BadLocationException {
			super.remove(offs, len);
			updateTextArea(_valueCombobox.getEditor().getItem().toString());
		}
	 	public void removeUpdate(DocumentEvent e) {
	 		updateTextArea(_valueCombobox.getEditor().getItem().toString());
		}
		public void changedUpdate(DocumentEvent e) {			
			System.out.println("changeUpdate :::  " + ((JTextField) _valueCombobox.getEditor().getEditorComponent()).getText());
			updateTextArea(_valueCombobox.getEditor().getItem().toString());
		}
  }
	
/**
 * Wraps the value in quotes and a semicolon, so abc becomes "abc"; and a null value becomes "";.
 * The five placeholders of the if-condition message are then filled with the variable name,
 * operator, selected value, the recommendation label and that quoted value.
 */
public void updateTextArea(String updatedValue){
	  String formattedValue = "";
	  String value =null;
	  if (updatedValue == null){
		  value = "";
	  }  else value = updatedValue;
	  
	  formattedValue =  new StringBuilder().append("\"").append(value).append("\"").append(";").toString();	
	String	value1 = formattedValue;
	String[] strOptional;
	// Only the first selected variable is used.
	Variable variable = ((RulesWizard) wizard).getSelectedVariables()[0];
	strOptional = new String[] {
			variable.getName(),
			getSelectedOperator(),
			getSelectedValueItem(),
			RB.getString("label.ruleoutcomepage.emrecomendation1.txt"),				
			value1 };
	_strText = MessageFormat.format(RB.getString("message.rulesbuilder.ifcondition.txt"),strOptional);									
	_ruleTextArea.setText(_strText);
	
	// Interval variables parse the selected value as a double, so a non-numeric value throws
	// NumberFormatException here. Class variables take the whole value list from the RulesVariable
	// page instead.
	if(variable.isIntervalType()){
		 rule = new IntervalRuleImpl();
		((IntervalRuleImpl)rule).setComparisonValue(Double.valueOf(getSelectedValueItem()));
		
	}else {
		 rule = new ClassRuleImpl(); 
		((ClassRuleImpl)rule).setValues((ArrayList) 
		 ((VariableValuePage)wizard.getPage("RulesVariable")).getLstValues());
	}
	
	rule.setVariable(variable);
	rule.setOperator(getSelectedOperator());
	// The rule's outcome carries the raw value, without the quotes added for display.
	rule.setOutcome(new OutcomeImpl(value));
 
	// Every text update replaces the wizard's rule item with a fresh one.
	RuleItem item = new RuleItemImpl("",false);
	item.setData(rule);
	((RulesWizard)wizard).setRuleItem(item);       
}

/**
 * Only when direction equals 2 is the outcome's byte length checked. A value that is too long
 * shows a message and keeps the page open by returning false.
 */
public boolean  hidePage(int direction){	
	if(direction == 2){  
		String outcomeValue ;
		try {
			outcomeValue = _valueCombobox.getEditor().getItem().toString();
			byte[] buf;
			buf = outcomeValue.getBytes(VisualUtilities.getSASJavaEncoging());
			int length = buf.length;
			if(length > tblModel.getDatabaseOutcomeColumnLength()){		
				JOptionPane.showMessageDialog(SwingUtilities
						.windowForComponent(RuleOutcomePage.this), RB
						.getString("message.outcomevalue.outcomelengthexceeds.txt"), RB
						.getString("titles.outcomevalue.lengthexceeding.txt"), JOptionPane.CLOSED_OPTION);
				return false;
			}
		} catch (UnsupportedEncodingException e) {			
			e.printStackTrace();
		}

	} 	
	// Otherwise the Finish button is removed and the Summary page is appended to the wizard path.
	buttonPanel.removeButton("Finish");	
	wizard.appendPath(new String[]{"Summary"});
	return true;

}

/**
 * Replaces the wizard path with just the Summary page.
 */
public void getNextPage(){		
	wizard.setPath(new String[] {"Summary"});
}
  public String getSelectedValueItem() {
	  VariableValuePage page;
	  page = (VariableValuePage)wizard.getPage("RulesVariable");
	  String selectedValue = page.getSelectedValue();
	  return selectedValue;
	 }
	public JTextArea getRuleTextArea(){		
		return _ruleTextArea;
	}

}

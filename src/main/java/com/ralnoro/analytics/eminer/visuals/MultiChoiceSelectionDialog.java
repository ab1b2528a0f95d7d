/*
 * Shows a dialog with a multi-select list of choices and converts between the list selection and a
 * string of double-quoted values separated by spaces. The main constructor localizes each Choice
 * through a resource bundle, builds the list from their display values and preselects entries
 * named in the incoming string. doDataExchange turns the selection back into such a string when
 * saving, and getValues returns it.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.controls.Choice;
import com.ralnoro.analytics.eminer.util.ChainedResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * Multi Choice Selection dialog with a JList and scroller
 */
public class MultiChoiceSelectionDialog extends EMDialog{
   /**
    * Choices in list order; list index i shows the display value of arrValues[i].
    */
   private Choice[] arrValues;
   private javax.swing.JList   lstChoices=null;
   private String strValues=null;
	private JScrollPane scpList = null;
	private JLabel lblValues = null;
   private ChainedResourceBundle resourceBundle;

   private String _name;

	/**
	 * _values must hold Choice instances because of the cast; name is the previously stored
	 * selection string, not a title.
	 */
	public MultiChoiceSelectionDialog(Object[] _values, String name){
		super();
		arrValues = (Choice[])_values;

     // bundle used to localize the choice display values
     resourceBundle = new ChainedResourceBundle( 
         new ResourceBundle[]{ResourceBundle.getBundle( "com.ralnoro.analytics.tminer.visuals.PropertyBundle")}, true);

     _name = name;
     
		initialize();
	}

	/**
	 * These constructors skip initialize, so no choices or list are set up.
	 */
	public MultiChoiceSelectionDialog(Dialog parent) {
		super(parent);
	}

	public MultiChoiceSelectionDialog(Frame parent) {
		super(parent);
	}

	/**
	 * This method initializes this
	 */
	private void initialize() {
		setTitle(RB.getString("title.multichoiceselctiondialog.txt"));
		this.setResizable( true);

    // apply resource to the values
    String[] arrChoiceValues = new String[arrValues.length];
    for( int i=0; i<arrValues.length; i++){

      Choice choice = arrValues[i];
      // applyResource runs before getDisplayValue so the list shows localized text.
      choice.applyResource( resourceBundle);
      arrChoiceValues[i] = choice.getDisplayValue();
    }
    
		lblValues = new JLabel();
		lblValues.setText(RB.getString("label.multichoiceselctioncell.values.txt"));
		lstChoices=new javax.swing.JList(arrChoiceValues); 
		lstChoices.setVisibleRowCount(3);
		lstChoices.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		lstChoices.setSize(new java.awt.Dimension(100,100));
		scpList = new JScrollPane(lstChoices);
		scpList.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		scpList.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scpList.setSize(new Dimension(150,150));
		mainPanel.setLayout(new BorderLayout());
	
		mainPanel.add(lblValues,BorderLayout.NORTH);
		mainPanel.add(scpList,BorderLayout.CENTER);
		setSize(new Dimension(250,170));

    // Preselection needs the list model, so it runs after lstChoices is built.
    setSelectedValues( _name);
    
		VisualUtilities.center(this);
	}
	
	
 private void setSelectedValues( String _name){
  
   if ( _name != null && !_name.equals("")) {
     // Splitting "\"A\" \"C\"" on spaces gives the tokens "\"A\"" and "\"C\"", which are compared
     // without their first and last characters as A and C.
     StringTokenizer token = new StringTokenizer(_name.substring(0,_name.length())," ");
     int[] selectedIndices = new int[ token.countTokens()];
     int count = 0;
     while ( token.hasMoreTokens() ) {
       String value = token.nextToken();
       for ( int i = 0; i < arrValues.length; i++){
         // The first matching entry wins and unmatched tokens are skipped, so count can end below
         // the token count and matchedIndices trims the array to it.
         if ( value.substring(1,value.length()-1).equals(lstChoices.getModel().getElementAt(i).toString())){
           selectedIndices[count] = i;
           count++;
           break;
         }
       }
     }
     int[] matchedIndices = new int[ count];
     System.arraycopy( selectedIndices, 0, matchedIndices, 0, count);
     lstChoices.setSelectedIndices( matchedIndices);
   }else{
   	 // A null or empty string selects the first entry.
   	 lstChoices.setSelectedIndex(0);
   }

 }
	
	protected List getButtons() {
		List lstButtons = new ArrayList();
		lstButtons.add(btnOk);
		lstButtons.add(btnCancel);
		return lstButtons;		
	}

	/**
	 * Saving joins the selected display values, each in double quotes, with single spaces:
	 * selecting A and C gives "\"A\" \"C\"", and no selection gives "". Loading leaves strValues
	 * untouched, and the method always returns true.
	 */
	protected boolean doDataExchange( boolean saveToModel) {
		if(saveToModel) {
			Object[] selectedValues = lstChoices.getSelectedValues();
			if(selectedValues.length>0){
				StringBuffer buff=new StringBuffer();
				for(int i=0;i<selectedValues.length;++i){
					buff.append("\"");
					buff.append(selectedValues[i].toString());
					buff.append("\"");
					if(i!=selectedValues.length-1){
						buff.append(" ");
					}
				}
				strValues=buff.toString();
			}else{
				strValues="";
			}
		}
		return true;	
	}
	
	public String getValues(){
		return strValues;
	}
}

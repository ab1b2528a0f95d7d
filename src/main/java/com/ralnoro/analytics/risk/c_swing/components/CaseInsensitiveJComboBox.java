/*
 * A combo box that resolves its selection through a CaseInsensitiveListComboBoxModel, whose
 * indexOf trims the argument before looking it up. A found item is replaced by the element stored
 * in the list, and an unmatched one selects null. setModel refuses any other model so that the
 * casts here hold. The nested listener and main build a demo frame where a button press selects
 * the typed text and echoes the resulting selection into a second field.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.risk.c_swing.util.RiskSystemManager;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CaseInsensitiveJComboBox extends JComboBox {

	public CaseInsensitiveJComboBox() {
		super(new CaseInsensitiveListComboBoxModel());
	}
	
	public CaseInsensitiveJComboBox(Object[] items) {
		super(new CaseInsensitiveListComboBoxModel(items));
	}
	    
	public CaseInsensitiveJComboBox(Vector<?> items) {
		super(new CaseInsensitiveListComboBoxModel(items));
	}
	
	public CaseInsensitiveJComboBox(Collection<?> names) {
		// A collection that is already such a model becomes the model itself; any other
		// collection, null included, is copied into a new trimmed model.
		super((names != null && names instanceof CaseInsensitiveListComboBoxModel) ? ((CaseInsensitiveListComboBoxModel)names) : new CaseInsensitiveListComboBoxModel(names));
	}
	
	@Override
	public void setModel(ComboBoxModel aModel) {
		// JComboBox constructors install their model through this method as well, so every
		// constructor here passes this check.
		if(aModel instanceof CaseInsensitiveListComboBoxModel) {
			super.setModel(aModel);
		}
		else {
			throw new RuntimeException("YOU MUST USE A CaseInsensitiveListComboBoxModel WITH A CASE SENSITIVE COMBO BOX.");
		}
	}
	    
	@Override
	public void setSelectedItem(Object anObject) {
		CaseInsensitiveListComboBoxModel dm = (CaseInsensitiveListComboBoxModel)dataModel;
		int index = dm.indexOf(anObject);
		// With the demo items, "  FIVE " finds index 4 and selects the stored "FIVE" rather than
		// the padded argument.
		Object inListObj = (index != -1) ? dm.getElementAt(index) : null;
		super.setSelectedItem(inListObj);
	}
	
	@Override
	public int getSelectedIndex() {
		Object sObject = dataModel.getSelectedItem();
		CaseInsensitiveListComboBoxModel dm = (CaseInsensitiveListComboBoxModel)dataModel;
		// The index comes from the model's lookup rather than from JComboBox's own scan of the
		// elements.
		return dm.indexOf (sObject);
	}
		
	
	protected static class ugh implements ActionListener {
		JTextField 	_typed;
		JTextField	_msg;
		JComboBox	_combo;
		
		public ugh(JTextField typedIn, JTextField msg, JComboBox select) {
			_typed = typedIn;
			_msg = msg;
			_combo = select;
		}
		
		public void actionPerformed(ActionEvent e) {
			String t = _typed.getText();
			// Blank input clears the selection outright; other text goes through the lookup in
			// setSelectedItem.
			if(t.trim().length()==0) {
				_combo.setSelectedItem(null);
			}
			else {
				_combo.setSelectedItem(t);
			}
			
			_msg.setText("Selected item is " + _combo.getSelectedItem());
		}
	}
	
	public static void main(String[] args) {
		RiskSystemManager manager 	= new RiskSystemManager();
		AbstractSystemManager.installSystemManager(manager);
		AbstractSystemManager.getInstance().getLogGroupManager().setLogLimit("-1");
		// The model stores the padded fifth entry trimmed as "FIVE".
		CaseInsensitiveJComboBox foo = new CaseInsensitiveJComboBox(
				new String[]{
						"one", "two", "Three", "Four", "        FIVE         ", "Six"
						});
		
		JTextField jech = new JTextField();
		JTextField msg  = new JTextField();
		JButton	   but	= new JButton("BUTTON");
		ugh f			= new ugh(jech, msg, foo);
		but.addActionListener(f);
		
		
		JFrame frame = new JFrame();
		frame.setSize(500, 500);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		JPanel grid = new JPanel(new GridBagLayout());
		
		GridBag.addTo(grid,foo,  0, 0, 1, 1, 0.0, 0.0);
		GridBag.addTo(grid,jech, 1, 0, 3, 1, 0.1, 0.1,			GridBagConstraints.WEST, 		GridBagConstraints.HORIZONTAL);
		GridBag.addTo(grid,but,  6, 0, 1, 1, 0.0, 0.0 );
		GridBag.addTo(grid,msg,  0, 1, 5, 1, 1, 1); 

		
		frame.getContentPane().add(grid);
		frame.setVisible(true);
	}
}

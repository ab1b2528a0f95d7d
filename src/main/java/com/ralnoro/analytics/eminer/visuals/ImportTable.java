/*
 * Builds a dialog that collects a table name, a user ID and a password. A read-only explanatory
 * text sits above the three fields and the button row sits below them. The constructor lays out
 * the components first and then calls updateButtonPanel. Callers read the entered values through
 * the getters.
 */
package com.ralnoro.analytics.eminer.visuals;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ImportTable extends CustomEditor implements ActionListener{
	
    private JPanel centerPanel;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel lowerPanel;
    private JPanel leftButtonPanel;
    private JTextField tNameField;
    private JTextField userIDField;
    private JPasswordField pwField;
	private JPanel topPanel;
	private JTextArea jTextArea1;

	public ImportTable() {

		// initComponents places the inherited buttonPanel inside the lower panel before
		// updateButtonPanel is called.
		initComponents();
		updateButtonPanel();
		
	}
	
	   /**
	    * Only OK and Cancel are offered, and a new list is built from the inherited button fields
	    * on each call.
	    */
	   protected List getButtons()
	    {
	      ArrayList list = new ArrayList();
	      list.add(btnOk);
	      list.add(btnCancel);

	      return list;
	    }
	   
	   public String getTableName() {
		   return tNameField.getText();
	   }
	   
	   public String getUserID() {
		   return userIDField.getText();
	   }
	   
	   /**
	    * Returns the password as the char array that JPasswordField hands out, so the caller can
	    * overwrite it after use.
	    */
	   public char[] getPassword() {
		   return pwField.getPassword();
	   }
	   
	   /**
	    * Returns the same password as a String, for callers that need one.
	    */
	   public String getStringPassword() {
		   return pwField.getText();
	   }
	
    private void initComponents() {
        centerPanel = new JPanel();
        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        tNameField = new JTextField();
        jPanel2 = new JPanel();
        jLabel2 = new JLabel();
        userIDField = new JTextField();
        jPanel3 = new JPanel();
        jLabel3 = new JLabel();
        pwField = new JPasswordField();
        topPanel = new JPanel();
        jTextArea1 = new JTextArea();
        lowerPanel = new JPanel();
        leftButtonPanel = new JPanel();

        // The window's close control does nothing by itself, so closing is left to the dialog's
        // buttons.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        getContentPane().add(lowerPanel, BorderLayout.SOUTH);

        lowerPanel.add(leftButtonPanel);
        lowerPanel.add(buttonPanel);

        // Three rows, one for each label and field pair.
        centerPanel.setLayout(new java.awt.GridLayout(3, 1));

        jPanel1.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));
        jLabel1.setText(RB.getString("properties.fimport.tablename.txt"));
        // Every label gets a preferred width of 100 and every field a width of 250, so the three
        // fields line up at the same horizontal position.
        jLabel1.setPreferredSize(new java.awt.Dimension(100, 25));
        jPanel1.add(jLabel1);
        tNameField.setText("");
        tNameField.setPreferredSize(new java.awt.Dimension(250, 20));
        jPanel1.add(tNameField);
        centerPanel.add(jPanel1);

        jPanel2.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel2.setText(RB.getString("properties.fimport.userid.txt"));
        jLabel2.setPreferredSize(new java.awt.Dimension(100, 20));
        jPanel2.add(jLabel2);

        userIDField.setText("");
        userIDField.setPreferredSize(new java.awt.Dimension(250, 20));
        jPanel2.add(userIDField);

        centerPanel.add(jPanel2);

        jPanel3.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        jLabel3.setText(RB.getString("properties.fimport.password.txt"));
        jLabel3.setPreferredSize(new java.awt.Dimension(100, 20));
        jPanel3.add(jLabel3);

        pwField.setText("");
        pwField.setPreferredSize(new java.awt.Dimension(250, 20));
        jPanel3.add(pwField);

        centerPanel.add(jPanel3);

        getContentPane().add(centerPanel, BorderLayout.CENTER);

        // The text area wraps its lines, cannot be edited and is transparent, so it reads as a
        // caption above the fields.
        topPanel.setPreferredSize(new java.awt.Dimension(400, 100));
        jTextArea1.setEditable(false);
        jTextArea1.setLineWrap(true);
        jTextArea1.setRows(3);
        jTextArea1.setText(RB.getString("properties.fimport.tabletxt.txt"));
        jTextArea1.setPreferredSize(new java.awt.Dimension(400, 70));
        jTextArea1.setOpaque(false);
        topPanel.add(jTextArea1);

        getContentPane().add(topPanel, BorderLayout.NORTH);

        // Sizes the dialog to the preferred sizes set above.
        pack();
    }

	@Override
	public void actionPerformed(ActionEvent e) {
		
	}


}

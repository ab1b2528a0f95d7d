/*
 * Supplies the body of a dialog that shows a message and offers three choices: view, copy or
 * cancel. Each button records its choice in status, then closes the enclosing dialog by calling
 * windowClosing with a null event on its first window listener and disposing it. The caller reads
 * getStatus once the dialog has closed, and the default button action behaves like View.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Serves as its own View: getView returns this and getViewComponent returns the inner panel.
 */
public class EditReadOnlyModelDilaog extends SwingDialogApplication implements View {
	
	private JPanel panel=null;
	private JButton viewBtn;
	private JButton copyBtn;
	private JButton cancelBtn;
	// 2 = view, 1 = copy, 0 = cancel
	private int status=0;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.resources");	
	/**
	 * initUI must run before registerButtons, because registration uses the button fields that
	 * initUI fills.
	 */
	EditReadOnlyModelDilaog(String message){
		initUI(message);
		registerButtons();
	}

	private void initUI(String message) {
		panel= new JPanel();
		viewBtn=new JButton(rb.getString("EditReadOnlyModelDilaog.viewButton.txt"));
		copyBtn=new JButton(rb.getString("EditReadOnlyModelDilaog.copyButton.txt"));
		cancelBtn=new JButton(rb.getString("EditReadOnlyModelDilaog.CancelButton.txt"));
		
        // Read-only, and given the panel's background and font so that it reads like plain text;
        // line breaks in message show as separate lines.
        JTextArea txtarea = new JTextArea(message);
        txtarea.setEditable(false);
        txtarea.setBackground(panel.getBackground());
        txtarea.setFont(panel.getFont());
        // The message spans two columns, while the separator and button rows below span one.
        GridBag.addTo(panel, txtarea, 0, 0, 2,1, 1.0, 1.0,GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(10,10,5,10));
        
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.add(viewBtn);
        buttonsPanel.add(copyBtn);
        buttonsPanel.add(cancelBtn);
        GridBag.addTo(panel, new JSeparator(), 0, 1, 1, 1, 1.0, 1.0,GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(10,5,0,5));
		GridBag.addTo(panel, buttonsPanel, 0, 2, 1, 1, 1.0, 1.0,GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5,0,5,5));
	}

	private void registerButtons() {
		viewBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			    status=2;
				Dialog parent = (Dialog) SwingUtilities
							.getWindowAncestor(viewBtn);
				// Outside a dialog only status changes and nothing is closed.
				if (parent != null) {
					// Requires the enclosing dialog to have at least one window listener; the
					// first one is told the window is closing before the dialog is disposed.
					parent.getWindowListeners()[0].windowClosing(null);
					parent.dispose();
			
				}
			}
		});

		copyBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				 status=1;
				Dialog parent = (Dialog) SwingUtilities
							.getWindowAncestor(copyBtn);
				if (parent != null) {
					parent.getWindowListeners()[0].windowClosing(null);
					parent.dispose();
				}
			}

		});
		
		cancelBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
		       status=0;	
				Dialog parent = (Dialog) SwingUtilities
							.getWindowAncestor(cancelBtn);
				if (parent != null) {
					parent.getWindowListeners()[0].windowClosing(null);
					parent.dispose();
				}
			}

		});
		
	}
    public int getStatus(){
    	return this.status;
    }
	  public View getView()
	  {
	    return this;
	  }

	  public Component getViewComponent()
	  {
	    return this.panel;
	  }

	  /**
	   * Always read-only; setEditable ignores its argument.
	   */
	  public boolean isEditable()
	  {
	    return false;
	  }

	  public void setEditable(boolean b)
	  {
	  }

	  /**
	   * Has the same effect as clicking View: status becomes 2 and the dialog is closed.
	   */
	  public void doDefaultButtonAction(ActionEvent ae)
	  {
		  status=2;
		  Dialog parent = (Dialog) SwingUtilities
					.getWindowAncestor(viewBtn);
		  if (parent != null) {
			  parent.getWindowListeners()[0].windowClosing(null);
			  parent.dispose();
		  }
	  }

	  @Override
	  protected void init(){
		  
	  }
	  
}

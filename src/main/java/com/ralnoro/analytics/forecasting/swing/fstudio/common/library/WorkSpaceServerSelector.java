/*
 * Supplies the content of a dialog that lets the user pick one server from the names given to the
 * constructor. The OK button, a double click in the list and the default button action all run
 * doOKButtonAction. It records OK_PRESSED and the selected name, then closes the enclosing dialog.
 * Cancel records CANCEL_PRESSED and a null server. Callers read getStatus and getSelectedServer
 * once the dialog has closed.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.library;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class WorkSpaceServerSelector extends  SwingDialogApplication   implements View {
	
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.library.resources");

	private JPanel mainPanel;
	private JLabel serverLabel;
	private JList serverList;
	
	private JButton okBtn;
	private JButton cancelBtn;
	private String [] serverNames;
	
	/**
	 * Result codes that getStatus returns to the caller.
	 */
	public static int CANCEL_PRESSED = 101010;
	public static int OK_PRESSED = 4161;

	/**
	 * Starts as cancel, so closing the dialog any way other than through OK reports
	 * CANCEL_PRESSED.
	 */
	private int status = CANCEL_PRESSED;
	private String selectedServer;
	private JScrollPane serverListScroll;
	
	/**
	 * The server names must be stored before initUI, which builds the list from them, and initUI
	 * must run before registerComponents, which adds listeners to the components it creates.
	 */
	public WorkSpaceServerSelector(String [] servers,Frame parent) {
	   super(2);
	   this.serverNames = servers;
	   setParent(parent);
	   setTitle(rb.getString("WorkSpaceServerSelector.title.txt"));

   
	   initUI();
	   registerComponents();
	}
   
	
   	private void initUI() {
   		mainPanel = new JPanel(new BorderLayout());
   		serverLabel = new JLabel(rb.getString("WorkSpaceServerSelector.mainMsg.txt"));
   		serverList = new JList(getWorkSpaceServerNames());
   		// The first entry is preselected, so OK without an explicit choice returns the first name;
   		// with an empty array no value is selected.
   		serverList.setSelectedIndex(0);
   		serverList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
   		serverListScroll = new JScrollPane(serverList,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
   		
   		ButtonLayout buttonLayout = new ButtonLayout(3);
   		JPanel buttonPanel = new JPanel(buttonLayout);
   		okBtn = new JButton(rb.getString("WorkSpaceServerSelector.okBtn.txt"));
   		cancelBtn = new JButton(rb.getString("WorkSpaceServerSelector.cancelBtn.txt"));
   		buttonPanel.add(okBtn);
   		buttonPanel.add(cancelBtn);
   		JPanel separatorBtnPanel = new JPanel(new BorderLayout(0,5));
   		separatorBtnPanel.add(new JSeparator(), BorderLayout.NORTH);
   		separatorBtnPanel.add(buttonPanel, BorderLayout.SOUTH);
     
   		JPanel centerPanel = new JPanel(new BorderLayout(5,10));
   		centerPanel.add(serverLabel,BorderLayout.NORTH);
   		centerPanel.add(serverListScroll,BorderLayout.CENTER);
   		centerPanel.add(separatorBtnPanel,BorderLayout.SOUTH);
   		mainPanel.add(centerPanel, BorderLayout.CENTER);
   	
   		mainPanel.setBorder(BorderFactory.createEmptyBorder(15, 10, 10, 10));
   	}
   	
   	private String [] getWorkSpaceServerNames() {
   		return serverNames;
   	}
   	

   
   	private void registerComponents() {
   		serverList.addMouseListener(new MouseAdapter() {
  	         public void mouseClicked(MouseEvent me) {  	             	            
  	             int clickCount = me.getClickCount();
  	             // A double click acts the same as pressing OK, taking the item under the
  	             // selection.
  	             if(clickCount == 2) {
  	            	doOKButtonAction(me);
  	             }
  	         }
  	     });  		
   		

   		
   		// Now set up the listeners
   		
   		cancelBtn.addActionListener(new ActionListener() {
   			public void actionPerformed(ActionEvent e) {
   				status = CANCEL_PRESSED;	
   				selectedServer = null;
   				Dialog superDialog = (Dialog) SwingUtilities.getWindowAncestor(cancelBtn);
   				if (superDialog != null ) {
   					// Assumes the enclosing window is a Dialog. Its first window listener, if any,
   					// gets windowClosing with a null event before the dialog is disposed.
   					if (superDialog.getWindowListeners().length > 0)
   						superDialog.getWindowListeners()[0].windowClosing(null);
   					superDialog.dispose();
   				}
   			}
   		});
   	
   		okBtn.addActionListener(new ActionListener() {
   			public void actionPerformed(ActionEvent e) {
   				doOKButtonAction(e);
   			}
   		});
   	
   	}
   	
   	private void doOKButtonAction(AWTEvent ae) {
   		status = OK_PRESSED;
   		// Null when the list has no selection.
   		selectedServer = (String)serverList.getSelectedValue();
   		// The window is found from cancelBtn, which shares the OK button's window. As on cancel,
   		// the first window listener gets windowClosing before the dialog is disposed.
   		Dialog superDialog = (Dialog) SwingUtilities.getWindowAncestor(cancelBtn);
   		if (superDialog != null ) {
   			if (superDialog.getWindowListeners().length > 0)
   				superDialog.getWindowListeners()[0].windowClosing(null);
   			superDialog.dispose();
   		}
   	}
   	
	public int getStatus() {
		return status;
	}
	
	public String getSelectedServer() {
		return selectedServer;
	}

	
   	private String getHelpId() {
   		return "fsapp_selectserverwin";
   	}
   	
	protected void init() {
		
	}

	public View getView() {
		return this;
	}

	/**
	 * Sends the host's default button action down the OK path.
	 */
	public void doDefaultButtonAction(ActionEvent ae) {
		doOKButtonAction(ae);		
	}

	/**
	 * Returns the panel built in initUI for the host dialog to embed.
	 */
	public Component getViewComponent() {
		return mainPanel;
	}

	/**
	 * The view is never editable, and setEditable ignores its argument.
	 */
	public boolean isEditable() {
		return false;
	}

	public void setEditable(boolean editable) {
	}

	/**
	 * Standalone demo that puts the view in a bare JDialog with no parent frame.
	 */
	public static void main(String [] args ){
		WorkSpaceServerSelector workScreen = new WorkSpaceServerSelector(new String [] {"Server1,Server2"},null);
		JDialog dialogWrapper = new JDialog();
		dialogWrapper.getContentPane().add(workScreen.getViewComponent());
		dialogWrapper.pack();
    	dialogWrapper.show();  
	}


	   
}

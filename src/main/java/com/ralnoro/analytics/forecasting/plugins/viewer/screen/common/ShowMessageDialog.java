/*
 * Shows a throwable in a resizable dialog as a read-only, scrolling text area with a separator and
 * a Close button below it. The constructor sets the title, stores the message-only flag, builds
 * the components and then wires the button. The wiring must come last because the button only
 * exists once createUI has run. The text is either the throwable's message alone or its full
 * printed stack trace. getViewComponent hands the assembled panel to the dialog framework.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen.common;

import com.ralnoro.analytics.forecasting.plugins.viewer.framework.PluginSwingDialogApplication;
import com.ralnoro.analytics.forecasting.plugins.viewer.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class ShowMessageDialog extends PluginSwingDialogApplication {
	private JPanel mainPanel;
	private JButton closeBtn;
	private JTextArea area;
	/**
	 * When true, only getMessage() is shown instead of the full stack trace.
	 */
	private boolean showOnlyMessage;
	
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.plugins.viewer.screen.common.PropertyBundle");

	public ShowMessageDialog(Throwable exp) {
		this(exp, false);
	}
	
	public ShowMessageDialog(Throwable exp, boolean showOnlyMessage) {
		setTitle(rb.getString("ShowMessageDialog.title.txt"));
		this.showOnlyMessage= showOnlyMessage;
		setResizeable(true);
		// The flag must be stored before createUI, because getDetailsString reads it to choose the
		// text.
		createUI(exp);
		register();
	}
	
	private void createUI(Throwable exp) {
		mainPanel = new JPanel(new BorderLayout());
		closeBtn = new JButton(rb.getString("ShowMessageDialog.close.txt"));
		area = new JTextArea();
		area.setText(getDetailsString(exp));
		// Copies the default panel background so the read-only text blends into the dialog instead
		// of looking like an input field.
		area.setBackground(new JPanel().getBackground());
		area.setEditable(false);	
		JScrollPane scroll = new JScrollPane(area);
		scroll.setPreferredSize(getScrollSize());
		// Moves the caret back to the start so the scroll pane opens at the top of a long trace
		// instead of following the caret to the end of the text.
		area.setCaretPosition(0);
		
		JPanel btnPanel = new JPanel();
		GridBag.addTo(btnPanel,	new JSeparator(),	0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 0));
		GridBag.addTo(btnPanel,	closeBtn,		0, 1, 1,  1, 1.0,  1.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 9, 0));	
		
		mainPanel.add(scroll, BorderLayout.CENTER);			
		mainPanel.add(btnPanel,BorderLayout.SOUTH);
	}
	
	/**
	 * The preferred viewport size is a fixed 462 by 190 pixels, whatever the screen size.
	 */
	private Dimension getScrollSize() {		
		Dimension dim = ScreenSettings.getScreenSize();
		int ht = (1*dim.height)/4;
		int wt = (1*dim.width)/3;
		return new Dimension(462,190);
	}
		
	private void register() {
		closeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The close action works on whichever Dialog currently contains the button, so it
				// does nothing if the panel has not been placed in a window.
				Dialog parent = (Dialog)SwingUtilities.getWindowAncestor(closeBtn);
				if (parent != null) {
					// Invokes the first registered window listener with a null event so the
					// framework's closing logic runs before the window is disposed; at least one
					// listener must already be registered.
					parent.getWindowListeners()[0].windowClosing(null);
					parent.dispose();
					
				}
			}
		});
	}
	
	private String getExceptionStr(Throwable exp) {
		StringBuffer buf = new StringBuffer();
		String classname = exp.getClass().getName();
		String msg = exp.getLocalizedMessage();
		buf.append(classname + ":" + msg + "\n");
		StackTraceElement[] trace = exp.getStackTrace();
		for (int i = 0; i < trace.length; i++) {
			buf.append("\tat "+trace[i]);
		}
		Throwable ourCause = exp.getCause();
		if (ourCause != null) {							
			trace = ourCause.getStackTrace();
			for (int i = 0; i < trace.length; i++) {
				buf.append("\tat "+trace[i]);
			}
		}
		return buf.toString();
	}
	
	/**
	 * Nothing to initialise here because the whole UI is built in the constructor.
	 */
	protected void init() {
		
    }
    
    /**
     * The default button action is deliberately a no-op; closing is done only through the Close
     * button.
     */
    public void doDefaultButtonAction(ActionEvent ae) {
    	
    }

	@Override
	public Component getViewComponent() {
		return mainPanel;
	}
	
	/**
	 * In message-only mode, returns getMessage() directly, which may be null. Otherwise the trace
	 * is printed into a StringWriter, giving the same text printStackTrace writes to the console.
	 * A null throwable yields null text.
	 */
	private String getDetailsString(Throwable t) {
		String s = null;
		if (this.showOnlyMessage){
			return t.getMessage();
		}
		if ( t != null ){
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);

			t.printStackTrace(pw);

			pw.flush();
			s = sw.toString();
			pw.close();
		}

		return s;
	}
}

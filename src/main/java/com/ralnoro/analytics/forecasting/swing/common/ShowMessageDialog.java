/*
 * Shows a Throwable in a read-only, scrollable text area with Close and Copy to Clipboard buttons,
 * as a view for the plugin dialog framework. The constructor sets the title, builds the components
 * in createUI and only then attaches listeners in register, which needs the buttons to exist. The
 * area holds either the full printed stack trace or only the message, chosen by showOnlyMessage.
 * getViewComponent hands mainPanel to the framework for display.
 */
package com.ralnoro.analytics.forecasting.swing.common;

import com.ralnoro.analytics.forecasting.swing.adminframework.PluginSwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.adminframework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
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

public class ShowMessageDialog extends PluginSwingDialogApplication implements
                View {
	
        private JPanel mainPanel;
        private JButton closeBtn;
        private JButton copyToClipboard;
        private JTextArea area;
        private boolean showOnlyMessage;
        private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.common.resources");
        
        public ShowMessageDialog( Throwable exp){
            this(exp, false);
        }
	public ShowMessageDialog(Throwable exp, boolean showOnlyMessage) {
		
		setTitle(rb.getString("ShowMessageDialog.title.txt"));
                // Must be assigned before createUI, because getDetailsString reads it while the
                // text area is filled.
                this.showOnlyMessage = showOnlyMessage;
		setResizeable(true);
		createUI(exp);
		register();
	}

	private void createUI(Throwable exp) {

		mainPanel = new JPanel(new BorderLayout());
		closeBtn = new JButton(rb.getString("ShowMessageDialog.close.txt"));
		copyToClipboard = new JButton(rb.getString("ShowMessageDialog.copyToClipboard.txt"));

		area = new JTextArea();
		area.setText(getDetailsString(exp));
		// Takes a fresh panel's background so the read-only area blends with the dialog instead of
		// looking like an input field.
		area.setBackground(new JPanel().getBackground());
		area.setEditable(false);
		JScrollPane scroll = new JScrollPane(area);
        scroll.setPreferredSize(getScrollSize());
		// Setting the caret to 0 after setText scrolls the view to the top, so the first line of
		// the trace is visible rather than the end.
		area.setCaretPosition(0);

		JPanel buttonPanel = new JPanel(new ButtonLayout(3));
		buttonPanel.add(closeBtn);
		buttonPanel.add(copyToClipboard);
		
		JPanel btnPanel = new JPanel();
        // Row 0 holds a separator stretched to full width. Row 1 holds the buttons, right-aligned
        // and not stretched.
        GridBag.addTo(btnPanel, new JSeparator(), 0, 0, 1, 1, 1.0, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(6, 0, 6, 0));
        GridBag.addTo(btnPanel, buttonPanel, 0, 1, 1, 1, 0, 0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 9, 0));
		

		mainPanel.add(scroll,BorderLayout.CENTER);
		mainPanel.add(btnPanel,BorderLayout.SOUTH);
	}

	private Dimension getScrollSize() {
		Dimension dim = ScreenSettings.getScreenSize();

		int ht = (dim.height * 1) / 4;
		int wt = (dim.width * 1) / 3;

//          TODO set the dimension based on the screen resolution. Right now it is being set to 462 * 190
		return new Dimension(462, 190);
	}

	private void register() {
		closeBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The enclosing window is cast to Dialog, so this view has to be shown inside a
				// Dialog. The first registered window listener's windowClosing runs with no event
				// before dispose, so Close triggers the same handling as closing the window.
				Dialog parent = (Dialog)SwingUtilities.getWindowAncestor(closeBtn);
				if(parent!=null)
                {
                                           parent.getWindowListeners()[0].windowClosing(null);
                                           parent.dispose();
                }
			}
		});

		copyToClipboard.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// Copies all of the area's text as plain text. The null owner means no callback
				// when another application takes the clipboard.
				Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
				clip.setContents(new StringSelection(area.getText()), null);
			}
		});
	}

	/**
	 * Writes the class name and localized message on one line, then each frame prefixed with a tab
	 * and "at". Only the direct cause's frames follow, without its class name or message and
	 * without deeper causes.
	 */
	private String getExceptionStr(Throwable exp) {
		StringBuffer buf = new StringBuffer();
		String classname = exp.getClass().getName();
		String msg = exp.getLocalizedMessage();
		buf.append(classname + ":" + msg + "\n");
                StackTraceElement[] trace = exp.getStackTrace();
		for (int i = 0; i < trace.length; i++) {
			buf.append("\tat " + trace[i]);
		}

		Throwable ourCause = exp.getCause();

		if (ourCause != null) {
			trace = ourCause.getStackTrace();
			for (int i = 0; i < trace.length; i++) {
				buf.append("\tat " + trace[i]);
			}
		}

		return buf.toString();
	}

	/**
	 * The framework hook and the default button action do nothing here, because the UI is built in
	 * the constructor and the dialog has no default button.
	 */
	protected void init() {
	}

	public void doDefaultButtonAction(ActionEvent ae) {
	}

	public Component getViewComponent() {
		return mainPanel;
	}

	public View getView() {
		return this;
	}

	/**
	 * Always read-only. setEditable below ignores its argument.
	 */
	public boolean isEditable() {
		return false;
	}

	public void setEditable(boolean editable) {
	}
        
        /**
         * With showOnlyMessage set, returns only getMessage, which leaves the area empty when the
         * throwable has no message. Otherwise printStackTrace writes the full trace, including its
         * "Caused by" sections, into a string. A null throwable in that branch gives null.
         */
        private String getDetailsString( Throwable t ) {
            
            String s = null;
            
            if(showOnlyMessage)
                return t.getMessage();
            if( t != null ) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);

                t.printStackTrace(pw);
                // Flushed before the StringWriter is read, so no printed output is still held in
                // the PrintWriter.
                pw.flush();
                s = sw.toString();
                pw.close();
            }

            return s;
        }
}

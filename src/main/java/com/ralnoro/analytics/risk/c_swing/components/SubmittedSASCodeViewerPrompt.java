/*
 * Shows a modal-style prompt, with only an OK button, that lists the SAS code submitted in the
 * current session. createPromptContents places a description above the code editor and wraps both
 * in a grid-bag panel under an EtchedLine separator. createCodeEditor builds a read-only SAS
 * editor and fills it line by line from the session's code file. If no file name is set, or
 * reading fails, it shows a message from the resource bundle instead. Menu and tool bar are loaded
 * through the action loader under the "mbsassubmit" and "tbsassubmit" keys.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.editor.CodeEditor;
import com.ralnoro.editor.CodeEditorDefaults;
import com.ralnoro.editor.CodeLanguage;
import com.ralnoro.analytics.ui.GridBag;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedReader;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.AbstractBorder;

/**
 * Displays the SAS code submitted in the current session in a read-only
 * code editor.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class SubmittedSASCodeViewerPrompt 
	extends CodeEditorPrompt 
{
	// First holds the inner bordered panel, then the outer separator panel that is returned and
	// reused on later calls.
	JPanel _contents = null;
	
	// Shared by every instance of this prompt, so ids keep counting across dialogs.
	private static int _id = 0;

	/*
	 * Creates the dialog window.
	 */
	public SubmittedSASCodeViewerPrompt(View view) {
		super(getTopLevelWindow(view.getComponent()));
		setPromptButtonTypes(new String[] { "OK" });
		setSize(new Dimension(800, 700));
	}	
	
	/* 
	 * Called to set the focus on the risk item of concern. 
	 */
	public RiskItem getRiskItem() {
		// Always null; this prompt is not tied to a risk item.
		return null;
	}
	
	protected Component createPromptContents() {
		if (_contents != null)
			return _contents;
		// make a panel
		_contents = new JPanel(new BorderLayout(15, 15));
		_contents.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		
		// Wrapping the text in HTML and turning newlines into <br> lets the label show several
		// lines.
		JLabel description = new JLabel(
				"<html><body><p>"
	            + ResourceManager.getResource(SubmittedSASCodeViewerPrompt.class,"SubmittedSASCodeViewerPrompt.about.label.txt").replace("\n", "<br>")  //$NON-NLS-1$
	            + "</p></body></html>"); //$NON-NLS-1$
		_contents.add(description,BorderLayout.NORTH);
		_contents.add(getCodeEditor(),BorderLayout.CENTER);

		// Place a separator line above the contents
		JPanel panel = new JPanel(new GridBagLayout());
		JLabel separator = new JLabel(""); //$NON-NLS-1$
		separator.setBorder(new EtchedLine());
		GridBag.addTo(panel, separator, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL);
		GridBag.addTo(panel, _contents, 0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH);

		// From here on _contents is the wrapper, so a later call returns the panel with the
		// separator and not the inner one.
		_contents = panel;
		_contents.setPreferredSize(new Dimension(800, 700));

		setTitle(ResourceManager.getResource(SubmittedSASCodeViewerPrompt.class,"SubmittedSASCodeViewerPrompt.title.txt")); //$NON-NLS-1$
		return _contents;
	}
	
	public boolean doRepack(){
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.risk.c_swing.components.CodeEditorPrompt#createMenuBar()
	 */
	@Override
	protected JMenuBar createMenuBar() {
		return getActionLoader().loadJMenuBar("mbsassubmit", this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.risk.c_swing.components.CodeEditorPrompt#createToolBar()
	 */
	@Override
	protected JToolBar createToolBar() {
		return getActionLoader().loadJToolBar("tbsassubmit", this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ralnoro.analytics.risk.c_swing.components.CodeEditorPrompt#getNextId()
	 */
	@Override
	protected String getNextId() {
		// Ids are "1", "2" and so on, in call order.
		_id++;
		return String.valueOf(_id);
	}

	@Override
	protected List<CodeEditor> getCodeEditors() {
		// A new, empty list on every call; the editor built by createCodeEditor is not placed in
		// it.
		return new ArrayList<CodeEditor>();
	}

	@Override
	protected CodeEditor createCodeEditor() {
		EnhancedCodeEditor codepane = null;
		CodeEditorDefaults defaults = new CodeEditorDefaults();
		codepane = new EnhancedCodeEditor(defaults);
		codepane.setLanguage(CodeLanguage.SAS);
		codepane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		codepane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		// Set the pane to non-editable. Read only
		codepane.getEditorPane().setEditable(false);
		// Set the size of the CodeEditor
		codepane.setPreferredSize(new Dimension(600, 400));
		
		//Read code from file and display it
		Session session = MainView.getView().getSession();
		// A null or empty name shows the empty-file-name message instead of reading a file.
		String filename = session.getSessionSASCodeFileName();
		
		try {
		
			if (!StringUtility.isNullOrEmpty(filename)) {
				File sasCodeFile = session.getFile(filename);

				BufferedReader br = null;
				try {
					// The reader comes from the session's file system, not from java.io directly;
					// it is closed in the finally block, and errors while closing are ignored.
					br = new BufferedReader(
							session.getFileSystem().getFileReader(sasCodeFile));
					String line = "";
					while ((line = br.readLine()) != null) {
						codepane.appendLine(line);
					}
				} finally {
					try {
						if (br != null) {
							br.close();
						}
					} catch (Exception ex) {
	
					}
				}
			} else {
				String codeToDisplay = ResourceManager.getResource(SubmittedSASCodeViewerPrompt.class,"SubmittedSASCodeViewerPrompt.emptyfilename.err.txt");
				codepane.appendLine("\n"+ codeToDisplay);				
			}

		} catch (Exception e) {
			e.printStackTrace();
			MessageFormat codeToDisplay = ResourceManager.getMessageFormat(SubmittedSASCodeViewerPrompt.class,"SubmittedSASCodeViewerPrompt.err.retrieve.label.fmt.txt");
			codepane.appendLine("\n"+ codeToDisplay.format(new Object[] {filename}));
		}
		
		// The caret is moved to the end, after the last line appended.
		codepane.getEditorPane().moveCaretToEndOfDocument();
	
		return codepane;
	}
	
	/**
	 * A border which looks kind of like an Etched line.
	 */
	public class EtchedLine extends AbstractBorder {

		/**
		 * Paints a darker line with a brighter line just below it.
		 */
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			// The darker line is drawn at the top edge from x 0 to w-2, and the brighter one is
			// drawn one pixel lower and inset by one pixel at each end. The translate is undone
			// afterwards so the caller's origin is left as it was.
			int w = width;
			int h = height;

			g.translate(x, y);

			g.setColor(c.getBackground().darker());
			g.drawLine(0, 0, w - 2, 0);
			g.setColor(c.getBackground().brighter());
			g.drawLine(1, 1, w - 3, 1);

			g.translate(-x, -y);
		}

		/**
		 * @see javax.swing.border.Border#getBorderInsets(java.awt.Component)
		 */
		public Insets getBorderInsets(Component c) {
			// The 2-pixel insets on every side leave room for the two 1-pixel lines.
			return new Insets(2, 2, 2, 2);
		}

		/**
		 * @see javax.swing.border.AbstractBorder#getBorderInsets(java.awt.Component,
		 *      java.awt.Insets)
		 */
		public Insets getBorderInsets(Component c, Insets insets) {
			// Fills and returns the caller's Insets object instead of allocating a new one.
			insets.bottom = 2;
			insets.right = 2;
			insets.top = 2;
			insets.left = 2;

			return insets;
		}

		/**
		 * Returns whether or not the border is opaque.
		 * 
		 * @return always <code>true</code>
		 * @see javax.swing.border.Border#isBorderOpaque()
		 */
		public boolean isBorderOpaque() {
			return true;
		}

	}

}

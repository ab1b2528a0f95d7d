/*
 * Provides a find bar that attaches to a code editor's container and marks matches in the editor
 * pane. The constructor builds the widgets and, when a container is available, installs its own
 * Highlighter on the editor pane and wires a popup menu item, a Ctrl+T shortcut and the Enter key
 * in the entry field. Each edit of the entry text runs search(), which asks the editor document's
 * Find for a match from the last known caret position and paints it with the select painter. The
 * next and previous buttons step through matches with repeatFind, and highlight-all scans the
 * whole text for every occurrence. Closing fires a CLOSE action event whose built-in listener
 * detaches the bar, and dispose() strips the listeners and key bindings.
 */
package com.ralnoro.analytics.spkviewer.visuals;

import com.ralnoro.editor.CodeEditor;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.text.Highlighter;

/**
 * Search bar for finding and highlighting text in a code editor.
 */

public class TextSearchBarPanel extends javax.swing.JPanel implements
		javax.swing.event.DocumentListener {

	private JButton nextButton;
	private JButton previousButton;
	private JLabel findLabel;
	private JButton closeButton;
	private JTextField entryTextField;
	private JCheckBox matchCaseChkBox;
	private JToggleButton highLightAllButton;
	/**
	 * Action command fired by the close button; the listener added in setupSearchText compares
	 * against it before removing the bar from its container.
	 */
	public static final String CLOSE = "close";
	/**
	 * Becomes the editor pane's highlighter once setTextComponentToHighlight runs, so each
	 * removeAllHighlights call here clears both single-match and highlight-all marks.
	 */
	final transient Highlighter hilit;
	final transient Highlighter.HighlightPainter hiLightPainter;
	final transient Highlighter.HighlightPainter selectPainter;
	private javax.swing.text.JTextComponent textArea;
	private JPanel navigationPanel;
	private JPanel northPanel;
	private JPanel findPanel;
	private JPanel westPanel;

	static final Color HILIT_COLOR = Color.YELLOW;
	static final Color SELECT_COLOR = Color.GREEN;
	static final Color ERROR_COLOR = Color.ORANGE;
	/**
	 * Original entry background, put back after a successful match or when the field turns blank,
	 * because a failed match paints it ERROR_COLOR.
	 */
	final Color entryBg;
	private boolean isMatchCase = false;
	private boolean isHighLightAll = false;
	/**
	 * Caret saved before highlightAll scans, because each highlightText call moves the caret to
	 * the end of a match.
	 */
	private int currentCaretPos = -1;
	private java.util.Vector<java.awt.event.ActionListener> listenerList;
	private CodeEditor editor;
	private java.awt.Container searchPanelContainer;
	private String textSearchBarLocation = BorderLayout.SOUTH;
	/**
	 * True only while the close listener removes the bar, so any search() run in that window
	 * returns early.
	 */
	private boolean isResetting = false;
	/**
	 * Start offset for search(): set by a click in the editor, by opening the bar, or by the last
	 * next/previous match; -1 means start at 0.
	 */
	private int mouseClickedCaretPos = -1;
	private java.awt.event.MouseListener editorMouseListener;
	/**
	 * Resource key whose text names the menu item and is also the key under which the search
	 * action is stored in the editor pane's input and action maps.
	 */
	private static final String STR_SEARCHTXT = "menus.emCodeEditor.textSearch.txt";

	/**
	 * Code Editor Text Search Panel Constructor
	 * 
	 * @param editor
	 */
	public TextSearchBarPanel(CodeEditor editor) {
		// Uses the editor's current parent as the container, so the editor must already be added
		// somewhere; a null parent makes setupSearchText show the missing-parent message instead
		// of wiring anything.
		this(editor, editor.getParent());
	}

	/**
	 * Constructor with editor and the container the search bar is added to
	 * @param editor
	 * @param searchPanelContainer
	 */
	public TextSearchBarPanel(CodeEditor editor,
			java.awt.Container searchPanelContainer) {
		this.searchPanelContainer = searchPanelContainer;
		this.editor = editor;
		// Widgets must exist before the entry field's background and document are read below.
		initComponents();
		hilit = new javax.swing.text.DefaultHighlighter();
		hiLightPainter = new javax.swing.text.DefaultHighlighter.DefaultHighlightPainter(
				HILIT_COLOR);
		selectPainter = new javax.swing.text.DefaultHighlighter.DefaultHighlightPainter(
				SELECT_COLOR);

		entryBg = entryTextField.getBackground();
		// With this registration, each insert or removal in the entry field runs enableButtons and
		// then search.
		entryTextField.getDocument().addDocumentListener(this);

		this.closeButton
				.setIcon(getImageIcon("images/Close_portal.gif"));

		this.nextButton
				.setIcon(getImageIcon("images/ArrowSmallDown.gif"));
		this.nextButton
				.setDisabledIcon(getImageIcon("images/ArrowSmallDown_disabled.gif"));
		nextButton.setHorizontalAlignment(SwingConstants.LEFT);
		this.previousButton
				.setIcon(getImageIcon("images/ArrowSmallUp.gif"));
		this.previousButton
				.setDisabledIcon(getImageIcon("images/ArrowSmallUp_disabled.gif"));
		this.highLightAllButton
				.setIcon(getImageIcon("images/Highlighter.gif"));
		this.highLightAllButton
				.setDisabledIcon(getImageIcon("images/Highlighter_disabledRC.gif"));
		// Runs last because it installs hilit on the editor pane and binds the buttons' actions to
		// keys, which needs the fields above.
		setupSearchText();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		northPanel = new javax.swing.JPanel();
		navigationPanel = new javax.swing.JPanel();
		nextButton = new javax.swing.JButton();
		previousButton = new javax.swing.JButton();
		highLightAllButton = new javax.swing.JToggleButton();
		matchCaseChkBox = new javax.swing.JCheckBox();
		westPanel = new javax.swing.JPanel();
		closeButton = new javax.swing.JButton();
		findPanel = new javax.swing.JPanel();
		findLabel = new javax.swing.JLabel();
		entryTextField = new javax.swing.JTextField();
		setLayout(new java.awt.BorderLayout());

		// A click in the editor makes the clicked caret the start of the next search and drops the
		// old marks, repainting all matches again when highlight-all is on.
		editorMouseListener =
				new java.awt.event.MouseListener() {
					@Override
					public void mouseClicked(java.awt.event.MouseEvent e) {
						mouseClickedCaretPos = editor.getEditorPane().getCaretPosition();


						hilit.removeAllHighlights();

						if (isHighLightAll) {
							highlightAll(true);
						}

						editor.getEditorPane().repaint();
					}

					@Override
					public void mouseEntered(java.awt.event.MouseEvent e) {
					}

					@Override
					public void mouseExited(java.awt.event.MouseEvent e) {
					}

					@Override
					public void mousePressed(java.awt.event.MouseEvent e) {
					}

					@Override
					public void mouseReleased(java.awt.event.MouseEvent e) {
					}
				};
		editor.getEditorPane().addMouseListener(editorMouseListener);

		northPanel.setLayout(new java.awt.BorderLayout(5, 0));

		navigationPanel.setLayout(new java.awt.GridLayout(1, 0, 3, 0));

		// The navigation buttons start disabled; enableButtons turns them on once the entry holds
		// non-blank text.
		nextButton.setEnabled(false);
		VisualUtilities
				.setup(nextButton,
						RB.getString("button.emCodeEditor.textsearch.next.txt"));
		nextButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				nextButtonActionPerformed();
			}
		});

		navigationPanel.add(nextButton);

		previousButton.setEnabled(false);
		previousButton
				.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		VisualUtilities
				.setup(previousButton,
						RB.getString("button.emCodeEditor.textsearch.previous.txt"));

		previousButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				previousButtonActionPerformed();
			}
		});

		navigationPanel.add(previousButton);

		highLightAllButton.setEnabled(false);
		highLightAllButton
				.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
		VisualUtilities
				.setup(highLightAllButton,
						RB.getString("button.emCodeEditor.textsearch.highlight.txt"));
		highLightAllButton
				.addActionListener(new java.awt.event.ActionListener() {
					@Override
					public void actionPerformed(java.awt.event.ActionEvent evt) {
						highLightAllButtonActionPerformed();
					}
				});

		navigationPanel.add(highLightAllButton);

		VisualUtilities.setup(matchCaseChkBox,
				RB.getString("label.emCodeEditor.textsearch.matchcase.txt"));
		matchCaseChkBox.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				matchCaseChkBoxActionPerformed();
			}
		});

		navigationPanel.add(matchCaseChkBox);

		northPanel.add(navigationPanel, java.awt.BorderLayout.CENTER);

		westPanel.setLayout(new java.awt.BorderLayout(3, 0));

		closeButton.setOpaque(false);
		closeButton.setToolTipText(RB
				.getString("button.emCodeEditor.textsearch.close.txt"));
		closeButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				closeButtonActionPerformed();
			}
		});

		westPanel.add(closeButton, java.awt.BorderLayout.WEST);

		findPanel.setLayout(new java.awt.BorderLayout(3, 0));

		findLabel.setLabelFor(this.entryTextField);
		VisualUtilities.setup(findLabel,
				RB.getString("label.emCodeEditor.textsearch.find.txt"));
		findPanel.add(findLabel, java.awt.BorderLayout.WEST);

		entryTextField.setColumns(15);

		findPanel.add(entryTextField, java.awt.BorderLayout.CENTER);

		westPanel.add(findPanel, java.awt.BorderLayout.CENTER);

		northPanel.add(westPanel, java.awt.BorderLayout.WEST);

		add(northPanel, java.awt.BorderLayout.NORTH);

	}

	/**
	 * Steps backward with the document's repeatFind from the current caret (the last argument is
	 * true here and false in the next handler). It clears the marks and the highlight-all toggle
	 * first, and the match index becomes the start for the next search().
	 */
	private void previousButtonActionPerformed() {
		hilit.removeAllHighlights();
		highLightAllButton.setSelected(false);
		String searchStr = entryTextField.getText();
		int index = -1;
		if (null == searchStr || searchStr.trim().isEmpty()) {
			return;
		} else {
			index = ((com.ralnoro.editor.CodeEditorPane) textArea)
					.getCodeEditorDocument().repeatFind(
							textArea.getCaretPosition(), true);
		}

		highlightText(index, searchStr, selectPainter);
		mouseClickedCaretPos = index;
	}

	private void nextButtonActionPerformed() {
		// Recorded before the search so currentCaretPos holds where the step began.
		currentCaretPos = textArea.getCaretPosition();
		hilit.removeAllHighlights();
		highLightAllButton.setSelected(false);
		// search always based on the caret position and moves to next location
		String searchStr = entryTextField.getText();
		int index = -1;
		if ((null == searchStr) || (searchStr.trim().isEmpty())) {
			return;
		} else {
			index = ((com.ralnoro.editor.CodeEditorPane) textArea)
					.getCodeEditorDocument().repeatFind(
							textArea.getCaretPosition(), false);
		}
		highlightText(index, searchStr, selectPainter);
		mouseClickedCaretPos = index;
	}

	private void highLightAllButtonActionPerformed() {
		highlightAll(true);
	}

	/**
	 * Reruns the search so the shown match follows the new case mode at once.
	 */
	private void matchCaseChkBoxActionPerformed() {
		isMatchCase = matchCaseChkBox.isSelected();
		search();
	}

	private void closeButtonActionPerformed() {
		// Marks and highlight-all state are reset before listeners hear CLOSE, so a reopened bar
		// starts without stale marks.
		clearHighlights();
		isHighLightAll = false;
		highLightAllButton.setSelected(false);

		fireActionPerformed(new java.awt.event.ActionEvent(this, 0,
				TextSearchBarPanel.CLOSE));
	}

	/**
	 * Utility method to construct highlighted text given a search string
	 */
	public void search() {
		// Marks are cleared before the early returns, so blank text or a close in progress still
		// leaves no highlights.
		hilit.removeAllHighlights();
		String searchStr = entryTextField.getText();

		/*
		 * This is to avoid unnecessary calling of this method when close
		 * action is executed
		 */
		if (isResetting)
			return;

		if ((null == searchStr) || (searchStr.trim().isEmpty()))
			return;

		// highlight all if selected
		if (isHighLightAll) {
			highlightAll(true);
		}
		((com.ralnoro.editor.CodeEditorPane) textArea).getCodeEditorDocument()
				.ResetFoundPosition();
		int index = -1;
		// Example: a click at offset 120 makes the search begin at 120; before any click the value
		// is -1 and it begins at 0.
		int caretPos = mouseClickedCaretPos > -1 ? mouseClickedCaretPos : 0;

		try {
			index = ((com.ralnoro.editor.CodeEditorPane) textArea)
					.getCodeEditorDocument().Find(searchStr, caretPos, true,
							isMatchCase, false, true, true);

		} catch (Exception e) {
			// a failed search leaves index at -1
		}
		highlightText(index, searchStr, selectPainter);
		currentCaretPos = textArea.getCaretPosition();
	}

	/**
	 * Reads the toggle state; when on, copies the whole document text and paints every occurrence
	 * with hiLightPainter, scanning forward with indexOf or backward with lastIndexOf, then puts
	 * the caret back. When off it only removes all marks. The callers shown pass true.
	 */
	private void highlightAll(boolean searchDown) {
		isHighLightAll = highLightAllButton.isSelected();
		if (isHighLightAll) {
			currentCaretPos = textArea.getCaretPosition();
			final int NotFound = -1;
			int FoundPosition = NotFound;
			boolean SearchDown = searchDown;

			String TextToFind = entryTextField.getText();
			// Step between matches; example: "ab" in "ababab" is found at 0, 2 and 4, then indexOf
			// from 6 returns -1 and the loop ends.
			final int addOffset = TextToFind.trim().length();
			// A backward scan starts at the end of the text and moves left.
			int Offset = searchDown ? 0 : textArea.getText().length();

			String DocumentText = "";
			try {
				DocumentText = ((com.ralnoro.editor.CodeEditorPane) textArea)
						.getCodeEditorDocument().getText(0,
								((com.ralnoro.editor.CodeEditorPane) textArea)
										.getCodeEditorDocument().getLength());
			} catch (javax.swing.text.BadLocationException e) {
				e.printStackTrace();
			}
			// Upper-casing both the text and the pattern makes the plain indexOf comparison ignore
			// case.
			if (!isMatchCase) {
				DocumentText = DocumentText.toUpperCase();
				TextToFind = TextToFind.toUpperCase();
			}

			// a zero offset step would never advance, so stop after one match
			do {
				if (SearchDown) {
					FoundPosition = DocumentText.indexOf(TextToFind, Offset);
				} else {
					FoundPosition = DocumentText
							.lastIndexOf(TextToFind, Offset);
				}
				if (FoundPosition != NotFound) {
					if (SearchDown) {
						Offset = FoundPosition + addOffset;
						highlightText(FoundPosition, TextToFind, hiLightPainter);
					} else {
						Offset = FoundPosition - addOffset;
						highlightText(FoundPosition, TextToFind, hiLightPainter);
					}
				}
			} while (FoundPosition != NotFound && addOffset > 0);

			// Undoes the caret moves made by highlightText for each match.
			textArea.setCaretPosition(currentCaretPos);
		} else {
			hilit.removeAllHighlights();
		}
	}

	public void setTextComponentToHighlight(
			javax.swing.text.JTextComponent textArea) {
		this.textArea = textArea;
		// Replacing the component's highlighter lets hilit's marks show on that component and lets
		// this class clear them all at once.
		this.textArea.setHighlighter(hilit);
	}

	@Override
	public void insertUpdate(javax.swing.event.DocumentEvent ev) {
		enableButtons();
		search();
	}

	@Override
	public void removeUpdate(javax.swing.event.DocumentEvent ev) {
		enableButtons();
		search();
	}

	@Override
	public void changedUpdate(javax.swing.event.DocumentEvent ev) {
		// Attribute changes leave the entry text as it was, so only the button state is refreshed
		// and no search runs.
		enableButtons();
	}

	private void enableButtons() {
		// Whitespace alone counts as empty; example: "  " disables all three buttons and restores
		// the normal background.
		boolean enable = entryTextField.getText().trim().length() != 0;
		previousButton.setEnabled(enable);
		nextButton.setEnabled(enable);
		highLightAllButton.setEnabled(enable);
		if (!enable) {
			entryTextField.setBackground(entryBg);
		}
	}

	/**
	 * For index >= 0 paints [index, index + length), moves the caret to the end and restores the
	 * background; example: index 10 with "foo" marks 10 to 13 and leaves the caret at 13. A
	 * negative index paints the entry field ERROR_COLOR.
	 */
	private void highlightText(int index, String searchStr,
			javax.swing.text.Highlighter.HighlightPainter painter) {
		if (index >= 0) {
			try {
				int end = index + searchStr.length();

				hilit.addHighlight(index, end, painter);
				textArea.setCaretPosition(end);
				entryTextField.setBackground(entryBg);
			} catch (javax.swing.text.BadLocationException e) {
				e.printStackTrace();
			}
		} else {

			entryTextField.setBackground(ERROR_COLOR);
		}
	}

	/**
	 * Adds an EventListener to the textField
	 * 
	 * @param l
	 *            The listener to add
	 */
	public void addActionListener(java.awt.event.ActionListener l) {
		// Created on first use; duplicates are kept, so a listener added twice is called twice.
		if (listenerList == null) {
			listenerList = new java.util.Vector<java.awt.event.ActionListener>();
		}
		listenerList.add(l);
	}

	/**
	 * Removes an EventListener from the textField
	 * 
	 * @param l
	 *            The listener to remove
	 */
	public void removeActionListener(java.awt.event.ActionListener l) {
		if ((listenerList != null) && listenerList.contains(l)) {
			listenerList.remove(l);
		}
	}

	/**
	 * Notify all listeners that have registered interest for notification on
	 * this event type
	 */
	private void fireActionPerformed(java.awt.event.ActionEvent ae) {
		// Calls listeners in the order they were added, on the calling thread.
		for (int i = 0; i < listenerList.size(); i++) {
			java.awt.event.ActionListener object = listenerList.get(i);
			object.actionPerformed(ae);
		}
	}

	public void clearHighlights() {
		hilit.removeAllHighlights();
	}

	public String getTextSearchBarLocation() {
		return textSearchBarLocation;
	}

	public void setTextSearchBarLocation(String textSearchBarLocation) {
		this.textSearchBarLocation = textSearchBarLocation;
	}

	/**
	 * Without a container it returns at once, so no highlighter, menu item, Ctrl+T or Enter
	 * binding is set up.
	 */
	private void setupSearchText() {
		// This block will check if the search panel container is found
		// using constructor
		// if not show an error
		if (searchPanelContainer == null) {
			javax.swing.JOptionPane.showMessageDialog(this, RB
					.getString("message.emCodeEditor.textsearch.missingparent.txt"));
			return;
		}

		setTextComponentToHighlight(editor.getEditorPane());

		// Built-in close handler: detaches the bar from its container and refreshes the layout.
		this.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent ae) {

				if (ae.getActionCommand().equals(TextSearchBarPanel.CLOSE)) {

					clearHighlights();
					// Set around the removal so any search() triggered while the bar leaves its
					// container returns early.
					isResetting = true;
					searchPanelContainer.remove(TextSearchBarPanel.this);
					searchPanelContainer.validate();
					searchPanelContainer.repaint();
					isResetting = false;
				}
			}
		});

		// Popup menu entry that opens the bar, showing Ctrl+T as its accelerator.
		javax.swing.JMenuItem m_searchText = new javax.swing.JMenuItem(
				editor.getAction(STR_SEARCHTXT));
		VisualUtilities.setup(m_searchText,
				RB.getString(STR_SEARCHTXT));
		m_searchText.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent ae) {
				addSearchBar();
			}
		});
		editor.getPopupMenu().add(m_searchText);
		// Ctrl+T in the focused-component input map names an action that the action map below ties
		// to addSearchBar, so the shortcut works while the editor pane has focus.
		javax.swing.InputMap inputMap = editor.getEditorPane().getInputMap(
				javax.swing.JComponent.WHEN_FOCUSED);

		javax.swing.KeyStroke key = javax.swing.KeyStroke.getKeyStroke(
				java.awt.event.KeyEvent.VK_T, java.awt.event.InputEvent.CTRL_MASK);
		m_searchText.setAccelerator(key);

		inputMap.put(key, RB
				.getString(STR_SEARCHTXT));

		editor.getEditorPane().getActionMap()
				.put(RB.getString(STR_SEARCHTXT),
						new javax.swing.AbstractAction(
								RB.getString(STR_SEARCHTXT)) {

							@Override
							public void actionPerformed(
									java.awt.event.ActionEvent evt) {
								addSearchBar();
							}
						});

		entryTextField.addFocusListener(new TextSearchFocusListener());

		// implementation for enter key to invoke search

		javax.swing.text.Keymap parent = entryTextField.getKeymap();
		javax.swing.text.Keymap newmap = javax.swing.text.JTextComponent
				.addKeymap("EnterKeymap", parent);
		javax.swing.KeyStroke enterKey = javax.swing.KeyStroke
				.getKeyStroke(java.awt.event.KeyEvent.VK_ENTER, 0);
		javax.swing.Action actionEnter = new javax.swing.AbstractAction(
				RB.getString("button.emCodeEditor.textsearch.next.txt")) {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				nextButtonActionPerformed();
			}
		};

		newmap.addActionForKeyStroke(enterKey, actionEnter);
		
		entryTextField.setKeymap(newmap);

	}

	/**
	 * Utility method to add the search panel
	 */
	private void addSearchBar() {
		searchPanelContainer.add(this, textSearchBarLocation);
		mouseClickedCaretPos = editor.getEditorPane().getCaretPosition();
		search();
		entryTextField.grabFocus();
		entryTextField.selectAll();
		searchPanelContainer.validate();
		searchPanelContainer.repaint();
	}

	/**
	 * Selects existing non-blank entry text when the field gains focus, so a new query overwrites
	 * it.
	 */
	private static class TextSearchFocusListener implements
			java.awt.event.FocusListener, java.awt.event.MouseListener {
		public TextSearchFocusListener() {
			super();
		}

		@Override
		public void focusGained(java.awt.event.FocusEvent e) {
			JTextField t = (JTextField) e.getSource();
			if (t.getText() != null && !t.getText().trim().isEmpty()) {
				t.selectAll();
			}
		}

		@Override
		public void focusLost(java.awt.event.FocusEvent e) {

		}

		@Override
		public void mouseClicked(java.awt.event.MouseEvent e) {

			final JTextField t = (JTextField) e
					.getSource();
			if (e.getClickCount() == 1) {
				t.setCaretPosition(e.getY());
			}
		}

		@Override
		public void mousePressed(java.awt.event.MouseEvent e) {

		}

		@Override
		public void mouseReleased(java.awt.event.MouseEvent e) {

		}

		@Override
		public void mouseEntered(java.awt.event.MouseEvent e) {

		}

		@Override
		public void mouseExited(java.awt.event.MouseEvent e) {

		}
	}

	/**
	 * Resolves the image path relative to this class's package on the classpath; getResource
	 * returns null when no such resource exists.
	 */
	private javax.swing.ImageIcon getImageIcon(String strImage) {
		java.net.URL urlImage = TextSearchBarPanel.class
				.getResource(strImage);
		java.awt.Image image = java.awt.Toolkit.getDefaultToolkit().getImage(
				urlImage);
		return new javax.swing.ImageIcon(image);
	}

	/**
	 * Detaches the bar, clears every binding in the editor pane's focused input map and strips the
	 * action listeners from each button, the document listener and the keymaps. Afterwards
	 * textArea and searchPanelContainer are null.
	 */
	public void dispose() {
		searchPanelContainer.remove(this);
		searchPanelContainer.validate();
		searchPanelContainer.repaint();
		editor.getEditorPane().getInputMap().clear();

		entryTextField.getDocument().removeDocumentListener(this);

		java.awt.event.ActionListener[] listenerArry = closeButton
				.getActionListeners();
		for (java.awt.event.ActionListener listener : listenerArry) {
			closeButton.removeActionListener(listener);
		}

		listenerArry = previousButton.getActionListeners();
		for (java.awt.event.ActionListener listener : listenerArry) {
			previousButton.removeActionListener(listener);
		}

		listenerArry = nextButton.getActionListeners();
		for (java.awt.event.ActionListener listener : listenerArry) {
			nextButton.removeActionListener(listener);
		}

		listenerArry = highLightAllButton.getActionListeners();
		for (java.awt.event.ActionListener listener : listenerArry) {
			highLightAllButton.removeActionListener(listener);
		}

		listenerArry = matchCaseChkBox.getActionListeners();
		for (java.awt.event.ActionListener listener : listenerArry) {
			matchCaseChkBox.removeActionListener(listener);
		}

		for (java.awt.event.ActionListener listener : listenerList) {
			matchCaseChkBox.removeActionListener(listener);
		}

		// Bindings are dropped before the named EnterKeymap is unregistered, so the keymap holds
		// no Enter action even if it is still referenced.
		entryTextField.getKeymap().removeBindings();

		javax.swing.text.Keymap keymap = entryTextField.getKeymap();
		if (javax.swing.text.JTextComponent.getKeymap("EnterKeymap") == keymap) {
			javax.swing.text.JTextComponent.removeKeymap("EnterKeymap");
		}
		if (keymap != null) {
			clear(keymap);
		}
		clearListeners();

	}

	/**
	 * Removes the search action from the editor pane's action map and detaches editorMouseListener
	 * by identity, then drops the references to the pane and container.
	 */
	private void clearListeners() {
		// Removes the search action and the mouse listener that this class added to the editor pane.
		editor.getEditorPane().getActionMap().remove(RB.getString(STR_SEARCHTXT));
		java.awt.event.MouseListener[] listeners = editor.getEditorPane()
				.getMouseListeners();
		if (listeners != null) {
			for (int index = 0; index < listeners.length; index++) {
				if (listeners[index] == editorMouseListener) {
					editor.getEditorPane().removeMouseListener(listeners[index]);
				}
				listeners[index] = null;
			}
		}

		textArea = null;
		searchPanelContainer = null;
		if (listenerList != null) {
			listenerList.clear();
		}
	}

	/**
	 * Removes every binding, including any stroke still returned by getBoundKeyStrokes, and the
	 * default action, so the keymap does nothing if it is reused.
	 */
	private void clear(javax.swing.text.Keymap keymap) {

		keymap.removeBindings();
		javax.swing.KeyStroke[] strokes = keymap.getBoundKeyStrokes();
		if (strokes != null) {
			for (int index = 0; index < strokes.length; index++) {
				keymap.removeKeyStrokeBinding(strokes[index]);
			}
		}

		keymap.setDefaultAction(null);
	}

}

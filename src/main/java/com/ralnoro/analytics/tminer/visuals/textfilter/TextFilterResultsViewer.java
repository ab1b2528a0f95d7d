/*
 * Builds the results window for a text filter node. It replaces the inherited toolbar with one
 * holding find, repeat-find and a search expression panel, tiles its internal frames on resize,
 * and notifies registered TextFilterViewerListener objects when the window opens. On a close or
 * closing event, when the model viewer at registry slot 1 is a TermsTMSASJTable, it checks the
 * terms model's pending-save flags and compares the edited search text with the stored
 * "searchPhrase" property. It then either closes quietly or asks the user to save, discard or
 * cancel. Unless the user cancels, it submits the closeFilterView macro with SAVE set to "Y" or
 * "N" through closeTableMacros, saves the sort settings of both models and then passes the event
 * on.
 */
package com.ralnoro.analytics.tminer.visuals.textfilter;

import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.visuals.ActionButton;
import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.analytics.eminer.visuals.Process;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.eminer.visuals.results.DefaultResultsViewer;
import com.ralnoro.analytics.eminer.visuals.results.ResultsFrame;
import com.ralnoro.analytics.eminer.visuals.results.ToolResultView;
import com.ralnoro.analytics.tminer.visuals.DocumentsTableModel;
import com.ralnoro.analytics.tminer.visuals.TMAction;
import com.ralnoro.analytics.tminer.visuals.TMViewer;
import com.ralnoro.analytics.tminer.visuals.TMViewerRegistry;
import com.ralnoro.analytics.tminer.visuals.TermsTMSASJTable;
import com.ralnoro.analytics.tminer.visuals.TermsTableModel;
import com.ralnoro.analytics.tminer.visuals.TextMiningUtility;
import com.ralnoro.analytics.tminer.visuals.textfilter.actions.TextFilterEditAction;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.util.EventObject;
import java.util.Map;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

import org.apache.log4j.Logger;

/**
 * This class creates the {@link DefaultResultsViewer} for the <code>TextFilter</code> node.
 * 
 */
public class TextFilterResultsViewer extends DefaultResultsViewer implements ComponentListener {
	/**
	 * When true, windowClosed skips the superclass handling. It starts false and this class never
	 * sets it.
	 */
	boolean cancel = false;

	/**
	 * Created in the constructor and placed in the toolbar by setupToolBar. On close, its text is
	 * read as the current search expression.
	 */
	private SearchExpressionPanel expressionPanel = null;

	/**
	 * Holds the TextFilterViewerListener entries that fireOnWindowOpened notifies.
	 */
	protected EventListenerList resultviewerListenerList = new EventListenerList();

	private static Logger logger = Logger.getLogger(TextFilterResultsViewer.class);

	/**
	 * @param desc
	 *            The description for the viewer.
	 */
	public TextFilterResultsViewer(String desc) {
		super(desc);
		// Registers the viewer as its own listener so that resizes reach componentResized and
		// re-tile the frames.
		addComponentListener(this);
		expressionPanel = new SearchExpressionPanel(true);
	}

	@Override
	public void setupMenus() {
		super.setupMenus();

	}

	@Override
	public void setupToolBar() {
		super.setupToolBar();

		for (int i = 0; i < getContentPane().getComponentCount(); i++) {
			Component comp = getContentPane().getComponent(i);

			// Each JToolBar found in the content pane is removed and replaced by a new,
			// non-floatable toolbar in the NORTH region.
			if (comp instanceof JToolBar) {
				getContentPane().remove(comp);

				JToolBar toolbar = new JToolBar();

				ActionButton findBtn = new ActionButton(TextFilterEditAction.FIND);
				findBtn.setToolTipText(Util.getDisplayLabel(RB.getString("menus.tm.edit.findaction.txt")));

				ActionButton rptFindBtn = new ActionButton(TextFilterEditAction.REPEAT_FIND);
				rptFindBtn.setToolTipText(Util.getDisplayLabel(RB.getString("menus.textfilter.edit.repeatfindaction.txt")));

				toolbar.add(findBtn);
				toolbar.add(rptFindBtn);
				toolbar.addSeparator();
				toolbar.add(expressionPanel);
				toolbar.setFloatable(false);

				getContentPane().add(toolbar, BorderLayout.NORTH);
			}
		}
	}

	@Override
	public void windowOpened(WindowEvent we) {
		super.windowOpened(we);

		// Brings the window to the front before the listeners are told that it opened.
		toFront();

		fireOnWindowOpened();
	}

	/**
	 * Override the default close behavior if the user has cancelled the viewer.
	 * 
	 * @param we
	 *            The window event.
	 */
	public void windowClosed(WindowEvent we) {
		// If user cancelled the viewer, don't bother doing anything.
		if (!cancel) {
			super.windowClosed(we);
		}
	}

	@Override
	public void processWindowEvent(final WindowEvent e) {
		final TMViewerRegistry TMViewManager = TMViewerRegistry.getInstance();
		// The viewer at registry slot 1 decides whether the save-on-close logic applies.
		TMViewer viewer = TMViewManager.getModelViewer(1);

		// Events other than close or closing go straight to the superclass. Any event also goes
		// straight through when no viewer is registered at slot 1.
		if (e.getID() != WindowEvent.WINDOW_CLOSED && e.getID() != WindowEvent.WINDOW_CLOSING) {
			super.processWindowEvent(e);
		} else if (viewer == null) {
			super.processWindowEvent(e);
		} else {

			// For any other viewer type, the close event is not passed to the superclass.
			if (viewer instanceof TermsTMSASJTable) {
				final TermsTableModel termsModel = (TermsTableModel) TMViewManager.getModel(1);
				final DocumentsTableModel docsModel = (DocumentsTableModel) TMViewManager.getModel(2);

				boolean isSavePending = termsModel.isInteractiveTopicViewSavePeding();
				boolean isSearchSavePending = termsModel.isInteractiveFilterViewSearchSave();
				// The trimmed text currently in the search expression panel. It is compared with
				// the stored phrase and saved on Yes.
				String strSearch = getExpressionPanel().getTxtSearchExpression().getText().trim();

				String searchString = "";

				try {
					// Reads the phrase stored for the current node. If this fails, searchString
					// stays "" and the exception is reported.
					Map properties = WorkspaceAction.getWorkspace().getNodeProperties(NodeAction.node);
					searchString = properties.get("searchPhrase").toString();
				} catch (Exception e1) {
					TextMiningUtility.handleException(e1);
				}

				// Closes without a prompt only when no topic save, synonym save or toggle-keep run
				// is pending, and no search save is pending with a changed phrase. The phrase
				// comparison ignores case. For example, a stored "cat" and a typed "Cat" count as
				// unchanged.
				if (isSavePending == false && termsModel.isInteractiveFilterViewSaveSynonymPeding() == false
						&& !(isSearchSavePending == true && !searchString.trim().equalsIgnoreCase(strSearch))
						&& (termsModel.getRanToggleKeep() == false)) {
					// Window closed without saving interactive results. Clean up the interactive view explicitly.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							TMViewManager.unLock(4);
							closeTableMacros("N");
						}
					});
				} else {
					// Prompt the user whether to save the changes or not
					int save = JOptionPane.showConfirmDialog(TMAction.WINDOW, RB.getString("textfilter.filterview.savedialog.message.txt"), RB
							.getString("textfilter.filterview.savedialog.title.txt"), JOptionPane.YES_NO_CANCEL_OPTION);

					if (save == JOptionPane.YES_OPTION) {
						try {
							// Save the searchExpession also
							TextMiningUtility.putProperty("searchPhrase", strSearch);

							// On Yes, the new phrase is stored first, and the closing work then
							// runs as a Process under ProcessRunner with a progress message.
							Process proc = new Process() {
								public void run() throws Throwable {
									TMViewManager.unLock(4);

									// Applies the toggle-keep results before the closing macro
									// runs with SAVE=Y, so the saved output includes them.
									if (termsModel.getRanToggleKeep()) {
										termsModel.performTextfilterToggleKeep();
									}
									closeTableMacros("Y");
								}
							};

							ProcessRunner.run(proc, RB.getString("messages.tm.savingresults.txt"), this);
						} catch (Throwable e1) {
							TextMiningUtility.handleException(e1);
						}
					} else if (save == JOptionPane.NO_OPTION) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								TMViewManager.unLock(4);
								closeTableMacros("N");
							}
						});
					} else {
						// Cancel returns before the superclass sees the event, so the window stays
						// open and no flags or caches change.
						return;
					}
				}
				// Runs after the quiet path, Yes and No alike: it clears the synonym-pending flag
				// and the document cache.
				termsModel.setInteractiveFilterViewSaveSynonymPeding(false);
				docsModel.clearCacheData();

				// The sort settings of both models are saved later on the event thread, and any
				// ApplicationException is reported.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						try {
							termsModel.saveSortClientSettings();
							docsModel.saveSortClientSettings();
						} catch (ApplicationException e) {
							TextMiningUtility.handleException(e);
						}
					}
				});

				super.processWindowEvent(e);
			}
		}
	}

	/**
	 * Submits a macro call to close the filter viewer.
	 * 
	 * @param save
	 *            The "Y" value if user wants to save the data
	 */
	public void closeTableMacros(String save) {
		try {
			String buffer = null;
			// Builds a three-line SAS program: a fileref to a catalog source entry, an %include of
			// it, and a %closeFilterView call with the workspace id, node and save flag.
			buffer = new String("filename temp catalog 'sashelp.emtxtext.filter_interactive.source';");
			buffer += "\n %include temp;";
			buffer += "\n %closeFilterView(TM_LIB=" + WorkspaceAction.getWorkspace().getId() + ", TM_NODEID=" + NodeAction.node + ", SAVE=" + save + ");";

			// Any failure while building or submitting the program goes to ExceptionHandler rather
			// than to the caller.
			TextMiningUtility.submitQuery(WorkspaceAction.getWorkspace(), buffer.toString());
		} catch (Throwable re) {
			ExceptionHandler.handle(re);
		}
	}

	/**
	 * Determine if the selectedframe is in maximized state or not
	 * 
	 * @return true if the frame is in maximized state or no frame is selected, else false
	 */
	public boolean isSelectedFrameMaximized() {
		JInternalFrame iframe = getDesktopPane().getSelectedFrame();
		// Having no selected frame counts as maximized.
		if (iframe == null) {
			return true;
		}

		if (iframe.isMaximum()) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Maximize the selectedFrame
	 * 
	 */
	public void maximizeSelectedFrame() {
		try {
			JInternalFrame jif = getDesktopPane().getSelectedFrame();
			if (jif != null) {
				// setMaximum can throw PropertyVetoException, which the catch below reports
				// against the main window.
				jif.setMaximum(true);
				getDesktopPane().getDesktopManager().maximizeFrame(jif);
			}
		} catch (Exception e) {
			TextMiningUtility.handleException(e, TMAction.WINDOW);
		}
	}


	/**
	 * Re-arrange the frames
	 */
	public void layoutFrames() {
		// Tiling is skipped while the selected frame is maximized. Otherwise, including when there
		// is no desktop pane or no selected frame, the registry tiles with tile(false).
		if (this.getDesktopPane() != null && this.getDesktopPane().getSelectedFrame() != null && this.getDesktopPane().getSelectedFrame().isMaximum()) {
			return;
		} else {
			TMViewerRegistry.getInstance().tile(false);
		}
	}

	public void hideConceptLinkViewer() {
		JDesktopPane desktopPane = this.getDesktopPane();
		JInternalFrame[] frames = desktopPane.getAllFrames();
		int noofviews = frames.length;
		logger.debug("Number of views = " + noofviews);

		// Hides every visible ResultsFrame whose view is a TextFilterTabularViewConcept, and calls
		// tile(true) after each frame it hides.
		for (int i = 0; i < frames.length; i++) {
			if (frames[i] instanceof ResultsFrame) {
				ResultsFrame f = (ResultsFrame) frames[i];
				ToolResultView view = f.getResultView();
				
				if (view instanceof TextFilterTabularViewConcept) {
					if(f.isVisible()) {
						f.setVisible(false);
						TMViewerRegistry.getInstance().tile(true);
					}
				}
			}
		}
	}

	/**
	 * componentHidden
	 */
	public void componentHidden(ComponentEvent e) {
	}

	/**
	 * componentMoved
	 */
	public void componentMoved(ComponentEvent e) {
	}

	/**
	 * componentResized
	 */
	public void componentResized(ComponentEvent e) {
		// Every resize re-runs layoutFrames, so the frames are re-tiled unless the selected one is
		// maximized.
		layoutFrames();
	}

	/**
	 * componentShown
	 */
	public void componentShown(ComponentEvent e) {
	}

	/**
	 * getDPane
	 */
	public JDesktopPane getDPane() {
		return getDesktopPane();
	}

	/**
	 * @return the expressionPanel
	 */
	public SearchExpressionPanel getExpressionPanel() {
		return expressionPanel;
	}

	public void addTextFilterViewerListener(TextFilterViewerListener l) {
		resultviewerListenerList.add(TextFilterViewerListener.class, l);
	}

	public void removeTextFilterViewerListener(TextFilterViewerListener l) {
		resultviewerListenerList.remove(TextFilterViewerListener.class, l);
	}

	public void fireOnWindowOpened() {
		Object[] listeners = resultviewerListenerList.getListenerList();
		// EventListenerList stores class and listener pairs in one array. Stepping back by two
		// from the end notifies listeners in reverse order of registration, and each one gets a
		// new EventObject whose source is this viewer.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == TextFilterViewerListener.class) {
				((TextFilterViewerListener) listeners[i + 1]).onWindowOpened(new EventObject(this));
			}
		}
	}
}

package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflicts;
import com.ralnoro.analytics.forecasting.swing.framework.actions.ModalViewAction;
import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingSessionHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.ReconciliationFailuresTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.HyperLinkUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.SortedSet;

import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * <p>This class contains the message and input components for the statistical
 * override reconciliation failures window.</p>
 */
public class ReconciliationFailuresScreen extends AbstractView implements HyperlinkListener {	
	/**
	 * All user-visible text on this screen is read from this bundle by key, so every key used
	 * below must exist in it.
	 */
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.resources");
	private JPanel mainPanel;		
	private ReconciliationFailuresTableModel model;		
	private OverrideConflicts conflicts;
	private JLabel message;
	private JTable failureTable;
	private JEditorPane conflictLink;
	private JEditorPane helpLink;
	private ForecastingSessionHolder session;
	private ForecastingProjectHolder project;
	/**
	 * True only while the modal conflicts dialog opened by showConflicts is up;
	 * ReconciliationFailuresView reads it to decide whether a project event closes the window or
	 * refreshes it.
	 */
	private boolean conflictsShown = false;
	private ClassLoader cl;
	private JPanel conflictsPanel;
	private Icon warningIcon;	
	private JLabel conflictsLabel;
	private JTextArea conflictsMessage;

	
	
	/**
	 * Creates the reconciliation failures screen.
	 * 
	 * @param conflicts the collection of override conflicts to be displayed (can be null
	 *            if no conflicts are present or if conflict processing is disabled)
	 * @param failures the collection of reconciliation failures to be displayed
	 * @param session The ForecastingSessionHolder for the session that the project was 
	 *        created under.
	 * @param project The ForecastingProjectHolder for the project that the failures are associated with.
	 */
	public ReconciliationFailuresScreen(OverrideConflicts conflicts,
			SortedSet failures, 
			ForecastingSessionHolder session,
			ForecastingProjectHolder project) {					
		// The model must exist before createMainPanel, because the table is constructed directly
		// from it.
		model = new ReconciliationFailuresTableModel(failures, session, project);
		this.conflicts = conflicts;
		this.session = session;
		this.project = project;
		// Must be set before createMainPanel, which loads the warning icon through this class
		// loader.
		cl = this.getClass().getClassLoader();
		createMainPanel();
	}

	
	
	/**
	 * Returns the root component for the reconciliation failures view.
	 * 
	 * @return A JPanel containing the root component of the reconciliation failures view.
	 */
	public Component getViewComponent() {		
		return mainPanel;
	}
	
	
	
	/**
	 * This method can be called to indicate that conflicts and failures data 
	 * have been refreshed.
	 * 
	 * @param conflicts the updated collection of override conflicts (can be 
	 *           null if no conflicts)
	 * @param failures the updated collection of reconciliation failures (can be
	 *           null if no reconciliation failures)
	 */
	public void refreshData(OverrideConflicts conflicts, SortedSet failures) {
		// Replaces the conflicts used by the next click on the conflicts link.
		this.conflicts = conflicts;
		if (failures != null) {			
			// Installing a new model makes the table rebuild its columns, which drops the widths
			// set earlier, so setTableHeaders has to run again right after.
			model = new ReconciliationFailuresTableModel(failures, session, project);
			failureTable.setModel(model);				
			setTableHeaders();
			// Shown again because an earlier refresh with null failures may have hidden it.
			failureTable.setVisible(true);
		} else {
			failureTable.setVisible(false);
		}
		// Only shows or hides the panel built at construction; no panel is created here, so
		// nothing is shown when the screen was created without conflicts.
		if (conflictsPanel != null) {
			conflictsPanel.setVisible(conflicts!=null);
		}
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView#doCustomSetEditable()
	 */
	protected void doCustomSetEditable() {		
	}
	
		
			
	private void createMainPanel() {
		mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(new EmptyBorder(9, 9, 9, 9));
		
		Box messageContainer = Box.createHorizontalBox();
		message = new JLabel(rb.getString("ReconciliationFailuresScreen.message.txt"));
		messageContainer.add(message);
		
		// Conflict widgets exist only when conflicts were passed in; otherwise conflictLink and
		// conflictsPanel stay null.
		if (conflicts != null) {									
			conflictsPanel = new JPanel(new BorderLayout());
			Box conflictsLinkPanel = Box.createVerticalBox();
			
			conflictLink = createHyperLink(rb.getString("ReconciliationFailuresScreen.ResolveConflicts.txt"),
				rb.getString("ReconciliationFailuresScreen.ResolveConflicts.selected.txt"),
				mainPanel.getBackground());
						
			warningIcon = new ImageIcon(cl.getResource("images/datapreparation/MessageInform_16.gif"));		
			
			conflictsMessage = new JTextArea(2,30);		
			conflictsMessage.setLineWrap(true);
			conflictsMessage.setWrapStyleWord(true);
			conflictsMessage.setEditable(false);
			// The text area gets the panel's control colour and, below, the label's font, so the
			// read-only text reads like a label rather than an input field.
			conflictsMessage.setBackground(UIManager.getColor("control"));
			conflictsMessage.setText(rb.getString("ReconciliationFailuresScreen.ConflictsMessage.txt"));
			conflictsLinkPanel.add(conflictsMessage);
			conflictsLinkPanel.add(conflictLink);
			
							
			conflictsLabel = new JLabel();						
			conflictsLabel.setIcon(warningIcon);
			conflictsLabel.setVerticalAlignment(SwingConstants.TOP);
			conflictsMessage.setFont(conflictsLabel.getFont());
			
			
			conflictsPanel.add(conflictsLabel, BorderLayout.WEST);			
			conflictsPanel.add(conflictsLinkPanel, BorderLayout.CENTER);
		}
		
		helpLink = createHyperLink(rb.getString("ReconciliationFailuresScreen.Help.txt"),
				rb.getString("ReconciliationFailuresScreen.Help.selected.txt"),
				mainPanel.getBackground());			
		// The help broker can be null; F1 help is bound only when one exists.
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		if (hb != null) {
			hb.enableHelpKey(mainPanel, "fsapp_reconfailurewin",null);
		}	
		
		messageContainer.add(Box.createHorizontalStrut(5));
		messageContainer.add(helpLink);
		
		mainPanel.add(messageContainer, BorderLayout.NORTH);
		
				
		// The header tooltip repeats the header value, so column titles cut off by narrow columns
		// can still be read; the cast assumes header values are Strings.
		failureTable = new JTable(model) {
			protected JTableHeader createDefaultTableHeader() {
				return new JTableHeader(columnModel) {
					public String getToolTipText(MouseEvent e) {
						Point p = e.getPoint();
						int index = columnModel.getColumnIndexAtX(p.x);
						String toolTip = (String) columnModel.getColumn(index)
								.getHeaderValue();
						return toolTip;
					}
				};
			}
		};						
		
		// Must run after the table exists; it assumes the model has at least four columns.
		setTableHeaders();
									
		JScrollPane scrollPane = new JScrollPane(failureTable);
		
		mainPanel.add(scrollPane, BorderLayout.CENTER);
		// Added only when it was built above, since conflictsPanel is null otherwise.
		if (conflicts != null) mainPanel.add(conflictsPanel, BorderLayout.SOUTH);
	}
	
	
	private void setTableHeaders() {
		TableColumnModel tableHeaderModel = failureTable.getTableHeader()
				.getColumnModel();
		// These are preferred widths; under the table's default auto-resize they act as ratios
		// 30:50:50:50, so the first column gets 3/18 of the width.
		tableHeaderModel.getColumn(0).setPreferredWidth(30);		
		tableHeaderModel.getColumn(1).setPreferredWidth(50);
		tableHeaderModel.getColumn(2).setPreferredWidth(50);
		tableHeaderModel.getColumn(3).setPreferredWidth(50);		
		
	}
	
	
	/**
	 * HTML content lets the text carry link markup. This screen handles activation, and the shared
	 * listener receives both the normal and the selected text.
	 */
	private JEditorPane createHyperLink(String linkText,
			String linkSelectedText, Color background) {
		JEditorPane link = new JEditorPane();
		link.setEditable(false);
		link.setContentType("text/html");
		link.setText(linkText);
		link.setBackground(mainPanel.getBackground());
		link.addHyperlinkListener(this);
		HyperLinkUtil.HyperlinkMouseFocusListener listener = new HyperLinkUtil.HyperlinkMouseFocusListener(
				link, linkText, linkSelectedText);
		link.addMouseListener(listener);
		link.addFocusListener(listener);
		return link;
	}
	
	
	
	/**
	 * Responds to the action of the hyperlinks for resolving conflicts and for help.
	 * 
	 * @param e A HyperLinkEvent instance for the hyperlink action.
	 */
	public void hyperlinkUpdate(HyperlinkEvent e) {
		// Only ACTIVATED clicks act; hover ENTERED and EXITED events are ignored. The links are
		// told apart by identity of the event source.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {		
			if (e.getSource() == conflictLink) {
				showConflicts(e);							
			} else if (e.getSource() == helpLink) {
				// With no help broker, clicking help does nothing.
				HelpBroker hb = ForecastStudioHelp.getHelpBroker();
				if (hb != null) {
					hb.setCurrentID("fsapp_reconfailurewin");
					hb.setDisplayed(true);
				}				
			}
		}
	}
	
	
	/**
	 * Handle the default button being pressed (i.e. the user pressed the
	 * Enter key while the screen was displayed.  This method fires a
	 * HyperLinkEvent if one of the links has focus.
	 * 
	 * @return true if one of the links had focus and an event was fired;
	 *         otherwise false is returned.
	 */
	public boolean defaultButtonPressed() {
		// the conflicts link only exists when conflicts were given at creation
		if (conflictLink != null && conflictLink.isFocusOwner()) {
			// A synthetic ACTIVATED event with a null URL sends Enter through the same
			// hyperlinkUpdate path as a mouse click.
			conflictLink.fireHyperlinkUpdate(new HyperlinkEvent(
					conflictLink, HyperlinkEvent.EventType.ACTIVATED, null));
			return true;			
		} else if (helpLink.isFocusOwner()) {
			helpLink.fireHyperlinkUpdate(new HyperlinkEvent(helpLink,
					HyperlinkEvent.EventType.ACTIVATED, null));
			return true;
		}
		return false;
	}
	
	
	/*
	 * Brings up a view displaying the conflicts as a modal dialog window.
	 */
	private void showConflicts(HyperlinkEvent he) {
				
		// A new dialog application is made on every click, and its view is created once for it, so
		// each opening shows the current conflicts.
		SwingDialogApplication showConflicts = new SwingDialogApplication() {
			private View view;

			protected void init() {
			}

			public View getView() {
				if (view == null) {										
					view = new OverrideConflictsView(conflicts, session, false);
				}
				return view;
			}

			protected Window getApplicationWindow() {
				// The cast assumes the dialog application's window is a JDialog; the conflicts
				// dialog is fixed-size.
				JDialog dialog = (JDialog) super.getApplicationWindow();
				dialog.setResizable(false);
				return dialog;
			}
		};

		showConflicts.setTitle(rb.getString("ShowOverrideConflictsAction.override.conflicts.txt"));
		ModalViewAction action = new ModalViewAction(showConflicts);
		// The flag brackets the call, so it is accurate only if actionPerformed blocks until the
		// modal dialog closes.
		conflictsShown = true;
		action.actionPerformed(new ActionEvent(he.getSource(),
				ActionEvent.ACTION_PERFORMED, null));					
		conflictsShown = false;													
	}
	
	
	
	/**
	 * Returns a flag indicating whether the details dialog containing the
	 * conflicts is being displayed at the moment this method is called.
	 * 
	 * @return true if conflicts details are being shown; otherwise false
	 */
	public boolean areConflictsBeingShown() {		
		return conflictsShown;
	}
}

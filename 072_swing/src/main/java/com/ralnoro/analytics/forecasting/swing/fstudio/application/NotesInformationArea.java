/*
 * Shows the notes of the selected forecastable unit in a collapsible view topped by a "notes"
 * header label, and keeps that view in step with domain events. The constructor registers the
 * object for hierarchy-selection and project events and builds the UI. processEvent then updates
 * two shared fields, the project holder and the unit holder, and switches the NotesView between
 * read-only and editable. Events with ID 0 are dispatched on their tag, and events with ID 2
 * change the unit whose notes are shown.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEventReceiver;
import com.ralnoro.analytics.forecasting.swing.framework.notification.SubscriptionTokenFactory;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.exview.CollapsibleView;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.NotesView;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class NotesInformationArea implements DomainEventReceiver, View {
	private ClassLoader cl;
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.application.resources");

	private JPanel summaryNotesPanel;

	private NotesView notesView;

	private CollapsibleView collapsibleNoteView;

	/**
	 * Set from events with ID 2 and passed to notesView. It is cleared by tags 1 and 7 and by a
	 * failed holder lookup.
	 */
	private ForecastableUnitHolder _unitHolder;

	/**
	 * Set from ID 0 events that carry a non-null project. While it is set, the notes view is
	 * editable.
	 */
	private ForecastingProjectHolder _projectHolder;

	public NotesInformationArea() {
		SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());
		cl = this.getClass().getClassLoader();
		notesView = new NotesView();
		notesView.setEditable(false);
		summaryNotesPanel = new JPanel();
		setupUI();
	}

	private void setupUI() {
		// The header row lays out left to right: a 3-pixel strut, the label, then glue that pushes
		// everything after it to the right edge.
		summaryNotesPanel.setLayout(new BoxLayout(summaryNotesPanel, BoxLayout.X_AXIS));
		JLabel notes = new JLabel(rb.getString("NotesInformationPanel.notes.txt"));
		Font nFont = notes.getFont();
		// Keeps the label's font family and style but one point larger. For example, a 12-point
		// default becomes 13 points.
		notes.setFont(new Font(nFont.getName(), nFont.getStyle(), nFont.getSize() + 1));
		summaryNotesPanel.add(Box.createHorizontalStrut(3));
		summaryNotesPanel.add(notes);
		summaryNotesPanel.add(Box.createHorizontalGlue());
		// The header panel and the notes component are combined here. The result is the component
		// that getViewComponent returns.
		collapsibleNoteView = new CollapsibleView(summaryNotesPanel, (JComponent) notesView.getViewComponent());
		// Insets only the left (12 pixels) and bottom (15 pixels) edges.
		collapsibleNoteView.setBorder(BorderFactory.createEmptyBorder(0, 12, 15, 0));
	}

	/**
	 * Passed to register() in the constructor, so only these two event classes reach processEvent.
	 */
	public Class[] getReceivableEvents() {
		return new Class[] { HierarchySelectionEvent.class, ProjectEvent.class };
	}

	public void processEvent(DomainEvent event) {
		// Only the tags listed below act. Any other tag with ID 0 leaves the state unchanged.
		if (event.getID() == 0) {
			switch (event.getTag()) {
				case 0:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 9:
					ForecastingProject project = (ForecastingProject) event.getDomainObject();
					// A null project skips the lookup, so both holders and the editable flag stay
					// as they were.
					if (project != null) {
						try {
							// If the lookup throws, editing is not enabled here and the holder is
							// cleared.
							_projectHolder = DomainHolderMap.getProjectHolder(project);
							notesView.setEditable(true);
						} catch (ForecastingException e) {
							_projectHolder = null;
							e.printStackTrace();
						}
					}
					break;
				case 1:
				case 7:
					// Tags 1 and 7 reset everything: the notes are emptied, the view is read-only,
					// and both holders are dropped.
					notesView.clearNotesArea();
					notesView.setEditable(false);
					_projectHolder = null;
					_unitHolder = null;
					break;
			}
		}
		// ID 2 swaps the unit shown. If the holder lookup throws, _unitHolder is dropped and the
		// notes area is cleared.
		if (event.getID() == 2) {
			ForecastableUnit unit = (ForecastableUnit) event.getDomainObject();
			try {
				_unitHolder = DomainHolderMap.getUnitHolder(unit);
				// The notes area switches to the newly looked-up holder immediately.
				notesView.setUnit(_unitHolder);
			} catch (ForecastingException ex) {
				ex.printStackTrace();
				_unitHolder = null;
				notesView.clearNotesArea();
			}
		}

	}

	public void doDefaultButtonAction(ActionEvent ae) {
	}

	public Component getViewComponent() {
		return collapsibleNoteView;
	}

	/**
	 * Always reports true, whatever state the notes view is in.
	 */
	public boolean isEditable() {
		return true;
	}

	public void setEditable(boolean editable) {
	} // not used
}

/*
 * Presents a collapsible notes section: a header row with a slightly enlarged label above a
 * NotesView, which starts read-only. On construction it subscribes to hierarchy-selection and
 * project domain events. Project events with certain tags look up a project holder and enable
 * editing, two other tags clear the notes and both holders, and selection events load the selected
 * unit's holder into the notes view. Of the View methods, only getViewComponent has an effect: it
 * exposes the collapsible wrapper, isEditable always answers true and setEditable ignores its
 * argument.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.application;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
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
	
	private ForecastableUnitHolder _unitHolder;
	private ForecastingProjectHolder _projectHolder;
	
	public NotesInformationArea() {
		super();
		// Subscribes this receiver to the event classes listed by getReceivableEvents, so that
		// matching events later reach processEvent.
		SubscriptionTokenFactory.createToken().register(this, getReceivableEvents());
		cl = this.getClass().getClassLoader();
		notesView = new NotesView();
		// Notes stay read-only until a project event with a loading tag yields a project holder.
		notesView.setEditable(false);
		summaryNotesPanel = new JPanel();
		
		setupUI();
	}
	
	/**
	 * Sets up the UI to display the panel
	 */
	private void setupUI() {
		// for the border panel notes area
		summaryNotesPanel.setLayout(new BoxLayout(summaryNotesPanel, BoxLayout.X_AXIS));
		// note label
		JLabel notes = new JLabel(rb.getString("NotesInformationPanel.notes.txt"));
		// increase the font a little
		Font nFont = notes.getFont();
		// Keeps the font's name and style and adds one point, e.g. a 12-point font becomes 13.
		notes.setFont(new Font(nFont.getName(), nFont.getStyle(), nFont.getSize()+1));
		
		// The 3-pixel strut indents the label, and the glue after it pushes the label to the left
		// end of the header row.
		summaryNotesPanel.add(Box.createHorizontalStrut(3));
		summaryNotesPanel.add(notes);
		summaryNotesPanel.add(Box.createHorizontalGlue());
		
		// The summary panel becomes the always-visible header and the notes component the
		// collapsible body; the cast requires getViewComponent to return a JComponent.
		collapsibleNoteView = new CollapsibleView(summaryNotesPanel, (JComponent)notesView.getViewComponent());
		// Indents the whole section 12 pixels on the left and leaves 15 pixels below it.
		collapsibleNoteView.setBorder(BorderFactory.createEmptyBorder(0,12,15,0));
	}
	
	/**
	 * @see DomainEventReceiver#getReceivableEvents()
	 */
	public Class[] getReceivableEvents() {
		return new Class[] {HierarchySelectionEvent.class, ProjectEvent.class};
	}

	/**
	 * @see DomainEventReceiver#processEvent(DomainEvent)
	 */
	public void processEvent(DomainEvent event) {
		// project events
		if (event.getID()==0) {
			// Event ID 0 is handled as a project event: tags 0, 2, 3, 4, 5, 6 and 9 load the
			// project, tags 1 and 7 reset the area, and any other tag changes nothing.
			switch (event.getTag()) {
			case 0:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 9:
				ForecastingProject project = (ForecastingProject)event.getDomainObject();
				// A null project leaves both the holder and the editable state as they were.
				if (project != null) {
					try {
						// On failure editing is not enabled here and the holder is cleared.
						_projectHolder = DomainHolderMap.getProjectHolder(project);
						// Editing is switched on only after the holder lookup returns without
						// throwing.
						notesView.setEditable(true);
					}
					catch(ForecastingException fe) {
						_projectHolder = null;
						fe.printStackTrace();
					}
				}
				break;
			case 1:
			case 7:
				notesView.clearNotesArea();
				notesView.setEditable(false);
				_projectHolder = null;
				// Both holders are dropped, so no project or unit holder remains from before the
				// reset.
				_unitHolder = null;
				break;			
			}
		}
		// hierarchy selection events
		if (event.getID() == 2) {
			// Event ID 2 is handled as a selection; the domain object is cast and passed to the
			// lookup without a null check.
			ForecastableUnit unit = (ForecastableUnit)event.getDomainObject();
			try {
				// If the lookup throws, _unitHolder is dropped and the notes area is cleared.
				_unitHolder = DomainHolderMap.getUnitHolder(unit);
				notesView.setUnit(_unitHolder);
			}
			catch(ForecastingException fe) {
				fe.printStackTrace();
				_unitHolder = null;
				notesView.clearNotesArea();
			}
		}
	}

	/**
	 * Default button action
	 * @see View#doDefaultButtonAction(ActionEvent)
	 */
	public void doDefaultButtonAction(ActionEvent ae) {
	}

	/**
	 * @see View#getViewComponent()
	 */
	public Component getViewComponent() {
		// Callers get the collapsible wrapper, which holds the header and the notes view's
		// component.
		return collapsibleNoteView;
	}

	/**
	 * @see View#isEditable()
	 */
	public boolean isEditable() {
		return true;
	}

	/**
	 * @see View#setEditable(boolean)
	 */
	public void setEditable(boolean editable) {
	}
}

package com.ralnoro.analytics.forecasting.swing.fstudio.notes;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.ForecastingSession;
import com.ralnoro.analytics.forecasting.client.api.UserAction;
import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProject;
import com.ralnoro.analytics.forecasting.swing.framework.notification.DomainEvent;
import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.framework.views.ReceiverView;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleListener;
import com.ralnoro.analytics.forecasting.swing.framework.views.ToggleView;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.EmptyFilterEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.HierarchySelectionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ProjectEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.SessionEvent;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * Notes editor for the selected forecastable unit. Edits are saved when the text area loses focus
 * and when the selection changes, and the pane clears when the project closes.
 */
public class NotesPane extends AbstractView implements ReceiverView {

	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.notes.resources");

	// Fields to track the current Forecastable Unit and the
	// current Forecasting Project
	ForecastableUnitHolder _unitHolder = null;
	ForecastingProjectHolder _projectHolder = null;
	private ClassLoader cl;

	private JButton imgLabel;

	private JLabel seriesLabel;

	private JTextArea noteArea;

	private boolean isProjectOpen;

	private JScrollPane _scroll;

	private ToggleView _view;

	private JPanel viewPanel;

	private String title;

	private boolean isCapable;

	/**
	 * Shows or hides with the container toggle view. The toggle listener refreshes the pane when
	 * it becomes visible.
	 */
	public NotesPane(ToggleView containerView) {
		_view = containerView;
		_view.addToggleListener(new NotesToggleListener());
		cl = getClass().getClassLoader();
	}

	protected void doCustomSetEditable() {
	}

	/**
	 * Built lazily, only once. Later calls return the same panel, so handlers that run before the
	 * view is shown call this first.
	 */
	public Component getViewComponent() {
		if (viewPanel == null) {
			viewPanel = new JPanel(new BorderLayout());
			JPanel topPanel = new JPanel(new BorderLayout());
			JPanel bottomPanel = new JPanel(new BorderLayout());
			title = rb.getString("NotesBox.title.txt");

			seriesLabel = new JLabel(title);
			seriesLabel.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
			seriesLabel.setToolTipText(title);
			topPanel.add(seriesLabel, BorderLayout.CENTER);

			ImageIcon ascImage = new ImageIcon(cl
					.getResource("images/toolbarButtonGraphics/Close.gif"));

			Dimension d = new Dimension(ascImage.getIconWidth(), ascImage
					.getIconHeight());
			// Button size is fixed to the icon size, so the close image fills the whole button.
			imgLabel = new JButton(ascImage);
			imgLabel.setMaximumSize(d);
			imgLabel.setMinimumSize(d);
			imgLabel.setPreferredSize(d);
			imgLabel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					_view.toggle();
				}
			});
			imgLabel.addFocusListener(new BtnFocusListener(imgLabel));
			topPanel.add(imgLabel, BorderLayout.EAST);

			noteArea = new JTextArea();
			// Stays read-only until a project event or toggle arrives with the user able to modify
			// notes.
			noteArea.setEditable(false);
			noteArea.setLineWrap(true);
			noteArea.setWrapStyleWord(true);
			noteArea.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));

			noteArea.addFocusListener(new FocusListener() {

				public void focusGained(FocusEvent e) {
				}

				public void focusLost(FocusEvent e) {
					// Fires only when saveNoteToUnit really wrote a change. A holder cleared by a
					// project close or an empty filter therefore never gets a stale save.
					if ((_unitHolder != null) && (saveNoteToUnit())) {
						_unitHolder.createDomainEvent(2)
								.fire();
					}
				}

			});

			_scroll = new JScrollPane(noteArea);
			_scroll.getViewport().setBackground(Color.white);

			bottomPanel.add(_scroll, BorderLayout.CENTER);

			topPanel.setBorder(BorderFactory.createMatteBorder(1, 1, 0, 1,
					UIManager.getColor("textHighlight")));
			viewPanel.add(topPanel, BorderLayout.NORTH);
			viewPanel.add(bottomPanel, BorderLayout.CENTER);

			viewPanel.setBorder(BorderFactory.createEmptyBorder(3, 3, 7, 0));

		}
		return viewPanel;
	}

	/**
	 * NotesPane can be frozen based on user capability. To do this user's
	 * capability for modifying notes will be fetched from session event.
	 * 
	 * 1. First its checked whether its session event. 2. user's capability to
	 * modify notes is obtained. 3. if session is not capable for modifying
	 * notes then the notes area and rest of its ui is set to non editable.
	 * 
	 * notespane also checks project opened event, and if the project is session
	 * capable of modifying notes then modifying notes section is allowed.
	 * 
	 * project close event also checked
	 * 
	 * @param event
	 *            domain event
	 */
	public void processEvent(DomainEvent event) {

		// isCapable is set only by the session branch below. Until that runs, only the close tags of
		// these project events are handled.
		if ((isCapable || event.getTag() == 1 || event.getTag() == 7)
				&& (event.getID() == 0)) {
			int tag = event.getTag();
			switch (tag) {
			case 0:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 9:

				isProjectOpen = true;
				ForecastingProject project = (ForecastingProject) event
						.getDomainObject();
				// With a null project, the pane still counts as open but stays read-only and keeps
				// its old holder.
				if (project != null) {
					if ((isCapable) && (noteArea != null))
						noteArea.setEditable(true);
					try {
						_projectHolder = DomainHolderMap
								.getProjectHolder(project);
					} catch (ForecastingException e) {
					}
				}
				break;

			// These tags clear the text and both holders, so a later focus loss cannot save text
			// to a unit of the closed project.
			case 1:
			case 7:

				isProjectOpen = false;
				if (noteArea != null) {
					noteArea.setText("");
					noteArea.setEditable(false);
				}

				if (seriesLabel != null) {
					seriesLabel.setText(title);
					seriesLabel.setToolTipText(title);
					seriesLabel.revalidate();
					seriesLabel.repaint();
				}
				_projectHolder = null;
				_unitHolder = null;
				break;

			}
		}
		// If its a hierarchy unit select event
		if (event.getID() == 2) {

			// This branch runs whatever isCapable is, so the current unit is always tracked. Only
			// the save needs the capability.
			ForecastableUnit unit = (ForecastableUnit) event.getDomainObject();

			try {

				// Any text that has been entered is saved to the current Note
				if ((_unitHolder != null) && (_view.isSelected()) && (isCapable)
						&& (saveNoteToUnit())) {
					_unitHolder.createDomainEvent(2).fire();
				}

				// A ForecastableUnit Holder object is obtained for the current
				// Forecastable Unit
				_unitHolder = DomainHolderMap.getUnitHolder(unit);

				// The Title for the label is set with the new, selected
				// ForecastableUnit
				if (_view.isSelected()) {
					updateValuesForSelectedUnit();
				}

				// The note that is associated with the new, selected item is
				// displayed in the TextArea

			} catch (ForecastingException ex) {
				ex.printStackTrace();
			}
		} else {

			/* If its an empty table selection event, the current note is saved
			 * and the note area is cleared, except for tags 0 and 1. */

			if ((isCapable)
					&& (event.getID() == 12)) {
				if (event.getTag() != 0)
					if (event.getTag() != 1) {

						// Save before the holder is dropped, then show the no-series title with an
						// empty note.
						if ((_unitHolder != null) && (_view.isSelected())
								&& (saveNoteToUnit())) {
							_unitHolder
									.createDomainEvent(2)
									.fire();
						}
						_unitHolder = null;
						updateValuesForNoSeries();

					}
			} else if ((isCapable)
					&& (event.getID() == 1)) {

				// Clears the area only when the unit's note is now null or blank. A non-empty note
				// leaves the area as it is, and so does another unit while the shown unit has a note.
				if (event.getTag() == 2) {
					// If it is a modified event for note change, then clear
					// the note area when the updated note is empty.
					ForecastableUnit unit = (ForecastableUnit) event
							.getDomainObject();
					try {
						if (DomainHolderMap.getUnitHolder(unit) != _unitHolder
								&& _unitHolder != null && _unitHolder.hasNote())
							return;

						String noteString = unit.getNote();
						if (noteString != null) {
							if (noteString.trim().length() == 0)
								noteArea.setText("");
						} else
							noteArea.setText("");
					} catch (ForecastingException e) {
					}

				}
			} else if (event.getID() == 11) {
				if (event.getTag() == 0) {
					ForecastingSession session = (ForecastingSession) event
							.getDomainObject();
					UserContext context = session.getUserDescription();
					if (context != null) {
						// The capability can change editability here even while no project is
						// open.
						isCapable = context.actions
								.get(UserAction.MODIFY_NOTES);
						if (noteArea != null)
							noteArea.setEditable(isCapable);
					}

				}
			}
		}
	}

	/**
	 * If the text that is found in the NotesArea differs from what is currently
	 * associated with the ForecastableUnit (_unitHolder), then the current text
	 * that is in the NotesArea should be saved to the ForecastableUnit
	 * (_unitHolder)
	 */
	private boolean saveNoteToUnit() {
		if (_unitHolder != null) {
			String oldNotes = "";
			try {
				oldNotes = _unitHolder.getNote();
			} catch (ForecastableUnitException e) {
				oldNotes = "";
			}
			if (oldNotes == null) {
				oldNotes = "";
			}

			if (oldNotes.trim().compareTo(noteArea.getText().trim()) != 0) {
				_unitHolder.setNote(noteArea.getText());
				return true;
			}

		}
		return false;
	}

	private void updateValuesForSelectedUnit() {
		if (viewPanel == null) {
			getViewComponent();
		}
		updateTitle(_unitHolder);
		updateNote(_unitHolder);
	}

	/**
	 * Uses the current _unitHolder, not the argument. A unit with no parent, or one that is its
	 * own parent, shows its plain name. Otherwise the path is shown with '/' turned into ':', for
	 * example "A/B/C" becomes "A:B:C".
	 */
	private void updateTitle(ForecastableUnitHolder holder) {

		String fullNameForUnit = "";
		if (_unitHolder != null) {

			if ((_unitHolder.getParent() != null)
					&& (_unitHolder.getParent() != _unitHolder)) {
				fullNameForUnit = _unitHolder.getPathAsTitle().replace('/', ':');

			} else {
				fullNameForUnit = _unitHolder.toString();
			}
		}
		// An empty name falls back to the plain title with no unit name in it.
		if (fullNameForUnit == null || fullNameForUnit.length() == 0) {
			seriesLabel.setText(title);
			seriesLabel.setToolTipText(title);
		} else {
			Object[] args = { fullNameForUnit };
			String fmtTitle = MessageFormat.format(rb
					.getString("NotesBox.title1.fmt.txt"), args);
			seriesLabel.setText(fmtTitle);
			seriesLabel.setToolTipText(fmtTitle);
		}
	}

	private void updateNote(ForecastableUnitHolder holder) {
		if (_unitHolder != null) {
			try {

				if (_unitHolder.getNote() != null)
					noteArea.setText((_unitHolder.getNote()));
				else
					noteArea.setText("");
			} catch (ForecastableUnitException ex) {
				ex.printStackTrace();
			}
		} else
			noteArea.setText("");
	}

	void updateValuesForNoSeries() {
		if (viewPanel == null) {
			getViewComponent();
		}
		String noSeriestitle = rb.getString("NotesPane.noseriesSelected.title.txt");
		seriesLabel.setText(noSeriestitle);
		seriesLabel.setToolTipText(noSeriestitle);
		updateNote(null);

	}

	public Class[] getReceivableEvents() {
		return new Class[] { SessionEvent.class,
				HierarchySelectionEvent.class, ProjectEvent.class,
				EmptyFilterEvent.class, ForecastableUnitEvent.class };
	}

	/**
	 * On becoming visible, the pane is editable only with both the capability and an open project.
	 * The display is refreshed for selections made while hidden.
	 */
	class NotesToggleListener implements ToggleListener {

		public void viewToggled(ToggleView view) {
			if (view.isSelected()) {
				if (viewPanel == null)
					getViewComponent();
				noteArea.setEditable((isCapable) && (isProjectOpen));
				updateValuesForSelectedUnit();

			}
		}
	}

	/**
	 * Shows a raised bevel while the button has focus, then puts back the border captured at
	 * construction.
	 */
	private class BtnFocusListener implements FocusListener {
		AbstractButton _button;
		Border _border;

		BtnFocusListener(AbstractButton btn) {
			_button = btn;
			_border = btn.getBorder();

		}

		public void focusGained(FocusEvent e) {
			if (_button.isEnabled())
				_button.setBorder(BorderFactory
						.createBevelBorder(BevelBorder.RAISED));
		}

		public void focusLost(FocusEvent e) {
			_button.setBorder(_border);
		}
	}

}

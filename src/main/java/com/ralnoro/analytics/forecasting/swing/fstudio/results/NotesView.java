/*
 * Shows an editable note for the current forecastable unit and writes changes back to it.
 * getViewComponent builds the text area once and returns the same panel on every call, and focus
 * given to the panel is passed on to the area. A note is saved when the area loses focus, when the
 * save action runs, and before setUnit moves to another unit. saveNoteToUnit writes only when no
 * note was stored or the trimmed text differs from the stored note. Only the focus-loss path also
 * fires a domain event after a write.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class NotesView extends AbstractForecastingView {

    private JTextArea notesArea;

    private Action saveNoteAction;

    JPanel contentPanel;

    public NotesView() {

        // The panel is built before the listener is registered, because registerListener does
        // nothing while contentPanel is null.
        getViewComponent();
        registerListener();
    }

    @Override
    public Component getViewComponent() {
        if (contentPanel == null) {
            contentPanel = new JPanel();
            contentPanel.setLayout(new BorderLayout());

            notesArea = new JTextArea(10, 100);
            notesArea.setLineWrap(true);
            notesArea.setWrapStyleWord(true);
            notesArea.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {

                }

                public void focusLost(FocusEvent e) {
                    // The event fires only when a save actually wrote a changed note, so moving
                    // focus away without edits fires nothing.
                    if (_unitHolder != null && saveNoteToUnit()) {
                        _unitHolder.createDomainEvent(2).fire();
                    }
                }

            });
            notesArea.getDocument().addDocumentListener(new DocumentListener() {

                public void insertUpdate(DocumentEvent e) {
                }

                public void removeUpdate(DocumentEvent e) {
                }

                public void changedUpdate(DocumentEvent e) {
                }
            });

            JScrollPane _scroll = new JScrollPane();
            _scroll.setPreferredSize(new Dimension(628, 100));
            _scroll.getViewport().add(notesArea);

            contentPanel.add(_scroll, BorderLayout.CENTER);
        }
        return contentPanel;
    }

    /**
     * Focus given to the panel is passed straight to the text area, so typing goes into the note.
     */
    private void registerListener() {
        if (contentPanel != null) {

            contentPanel.addFocusListener(new FocusListener() {
                public void focusGained(FocusEvent e) {
                    notesArea.grabFocus();
                }

                public void focusLost(FocusEvent e) {
                }

            });
        }
    }

    /**
     * Returns the Action object that performs the Save action requested.
     * <p/>
     * The Action is lazily created.
     */
    public Action getSaveNoteAction() {
        if (saveNoteAction == null) {
            // This saves without firing the domain event and ignores whether anything was written.
            saveNoteAction = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    saveNoteToUnit();
                }
            };
        }

        return saveNoteAction;
    }

    @Override
    public void setUnit(ForecastableUnitHolder holder) {
        // The pending text is saved before super.setUnit, so it goes to the unit shown so far and
        // is not lost when the area is refilled.
        saveNoteToUnit();
        super.setUnit(holder);
        if (_unitHolder != null) {
            try {
                // A null note and a failure to read the note both leave the area empty.
                if (_unitHolder.getNote() != null) {
                    notesArea.setText(_unitHolder.getNote());
                } else {
                    notesArea.setText(""); //$NON-NLS-1$
                }
            } catch (ForecastableUnitException e) {
                // note unavailable; the text area is cleared
                notesArea.setText(""); //$NON-NLS-1$
            }
        } else {
            notesArea.setText(""); //$NON-NLS-1$
        }
    }

    public void clearNotesArea() {
        // Clearing the holder first means a later focus loss or save action finds no unit and
        // writes nothing, so the emptied text never replaces a stored note.
        _unitHolder = null;
        if (notesArea != null) {
            notesArea.setText(""); //$NON-NLS-1$
        }
    }

    /**
     * This returns true only when it called setNote. For example, a stored note of abc and area
     * text of abc followed by spaces trim to the same string, so nothing is written and false is
     * returned.
     */
    private boolean saveNoteToUnit() {
        if (_unitHolder != null) {
            // do auto save
            String oldNotes = ""; //$NON-NLS-1$
            try {
                // A failed read is treated as an empty stored note, so any non-blank text is then
                // written.
                oldNotes = _unitHolder.getNote();
            } catch (ForecastableUnitException e) {
                // exception getting unit
                oldNotes = ""; //$NON-NLS-1$
            }

            // capture the notes even if it is a blank line.
            if (oldNotes == null) {
                _unitHolder.setNote(notesArea.getText());
                return true;
            }

            // Remove/Ignore the white spaces from the notes
            if (oldNotes.trim().compareTo(notesArea.getText().trim()) != 0) {
                _unitHolder.setNote(notesArea.getText());
                return true;
            }
            return false;
        } else
            return false;
    }


    @Override
    protected void doCustomSetEditable() {
        // notesArea exists from construction onward, so this can run at any time after the
        // constructor.
        notesArea.setEditable(isEditable());
    }
}

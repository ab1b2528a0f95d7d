/*
 * Shows the current forecastable unit's note in a wrapping text area and writes edits back to that
 * unit. A note is saved when the area loses focus, when the save action runs, or just before
 * another unit is set. It is saved only when its trimmed text differs from the stored note, and
 * only the focus path then fires a domain event. The panel is built once and reused.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results;

import com.ralnoro.analytics.forecasting.ForecastableUnitException;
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
	
	/**
	 * The panel must exist before registerListener runs, because that method does nothing when
	 * contentPanel is null.
	 */
	public NotesView() {
		getViewComponent();
		registerListener();
	}
	
	@Override
	public Component getViewComponent() {
		// The panel is built on the first call only; later calls return the same panel, so the
		// listeners below are attached once.
		if (contentPanel != null) 
			return contentPanel;
		else {
			contentPanel = new JPanel();			
			contentPanel.setLayout(new BorderLayout());
			notesArea = new JTextArea(10,100);
			notesArea.setLineWrap(true);
			notesArea.setWrapStyleWord(true);
			notesArea.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {					
				}
				public void focusLost(FocusEvent e) {
					// save the note and notify listeners when it changed
					if (_unitHolder!= null && saveNoteToUnit()) {
						_unitHolder.createDomainEvent(2).fire();
					}
				}
				
			});
							
			notesArea.getDocument().addDocumentListener(new DocumentListener(){

				public void changedUpdate(DocumentEvent e) {					
				}

				public void insertUpdate(DocumentEvent e) {					
				}

				public void removeUpdate(DocumentEvent e) {					
				}
			});
			
			JScrollPane _scroll = new JScrollPane();
			_scroll.setPreferredSize(new Dimension(628,100));
			_scroll.getViewport().add(notesArea);
			
			contentPanel.add(_scroll, BorderLayout.CENTER);
		}
		
		return contentPanel;
		
	}
	
	/**
	 * Passes focus from the panel on to the text area, so typing goes into the note.
	 */
	private void registerListener() {
		if (contentPanel != null) 
			contentPanel.addFocusListener(new FocusListener() {
				public void focusGained(FocusEvent e) {					
					notesArea.grabFocus();
				}
				public void focusLost(FocusEvent e) {
				}
			});			
	}
	
	/**
	 * The action is created on first request. Unlike losing focus, it saves without firing a
	 * domain event.
	 */
	public Action getSaveNoteAction() {
		if (saveNoteAction== null) {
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
		// Saves pending edits to the previous unit first; after super.setUnit the text would be
		// written to the new unit instead.
		saveNoteToUnit();
		super.setUnit(holder);
		
		if (_unitHolder != null)
		try {
			// A null note or a failed read shows an empty area.
			if(_unitHolder.getNote() != null)
				notesArea.setText(_unitHolder.getNote());
			else
				notesArea.setText("");
		} catch (ForecastableUnitException ex) {
			notesArea.setText("");
		}
		else
			notesArea.setText("");
	}

	public void clearNotesArea()
	{
		// The unit is dropped first, so the cleared text is never saved over the old unit's note.
		_unitHolder = null;
		if(notesArea != null )
			notesArea.setText("");
	}
	/**
	 * Returns true only when it wrote the note: always when the stored note is null, otherwise
	 * when the trimmed texts differ. A failed read counts as an empty stored note, and the
	 * untrimmed area text is what gets stored.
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
				_unitHolder.setNote(notesArea.getText());
				return true;
			}
			else if (oldNotes.trim().compareTo(notesArea.getText().trim())!=0) {
				_unitHolder.setNote(notesArea.getText());
				return true;
			}
		}
		return false;
			
	}

	@Override
	protected void doCustomSetEditable() {
		notesArea.setEditable(isEditable());
	}
}

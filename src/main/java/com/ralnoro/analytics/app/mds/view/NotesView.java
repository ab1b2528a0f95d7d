/*
 * Shows the master object's notes in a read-only text area, with a text field and an add button
 * below it. The button passes the field's text to the master object's setNotes, clears the field
 * and calls updateData to read the notes back. The view accepts any server object that is neither
 * a Content nor an AbstractMockObject.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.AbstractMockObject;
import com.ralnoro.analytics.app.mds.api.interfaces.Content;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class NotesView extends View
{
	JTextArea textArea;
	JPanel notePanel;
	JTextField noteTextField;
	JButton   addNoteButton;
	
	public NotesView(String title, Icon icon, Perspective perspective)
	{
		super(title, icon, perspective);
		initGUI();
	}

	private void initGUI()
	{
		textArea = new JTextArea();
		textArea.setMargin(new Insets(8,8,8,8));
		textArea.setEditable(false);
		// The area takes the panel's background, which sets it apart from the editable field
		// below.
		textArea.setBackground(getBackground());
		JScrollPane scroll = new JScrollPane(textArea);
		add(scroll, BorderLayout.CENTER);

		notePanel = new JPanel();
		notePanel.setBorder(new EmptyBorder(4,4,4,4));
		noteTextField = new JTextField();
		addNoteButton = new JButton(TXT.ADD_NOTE);
		addNoteButton.addActionListener(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					onAddButton(e);
				}
			}
		);
		notePanel.setLayout(new BorderLayout(4,4));
		notePanel.add(noteTextField, BorderLayout.CENTER);
		notePanel.add(addNoteButton, BorderLayout.EAST);
		
		add(notePanel, BorderLayout.SOUTH);
	}
	
	public void updateData()
	{
		// With no master object the text area keeps whatever it last showed.
		if(perspective.getMasterObj() == null )
			return;

		ServerObj sObj = (ServerObj) perspective.getMasterObj();
		textArea.setText(sObj.getNotes());
	}

	protected boolean isValidDataObjectType(Object selectedObj)
	{
		// Accepts by exclusion: only Content and AbstractMockObject instances are turned away.
		if( !( ((ServerObj) selectedObj) instanceof Content ) && !( ((ServerObj) selectedObj) instanceof AbstractMockObject ) )
			return true;
		
		return false;
	}
	
	private void onAddButton(ActionEvent event)
	{
		if(perspective.getMasterObj() == null )
			return;
		
		ServerObj sObj = (ServerObj) perspective.getMasterObj();
		// The field text goes to setNotes unchanged, even when it is empty.
		sObj.setNotes(noteTextField.getText());
		
		noteTextField.setText("");
		// Reading the notes back shows the area exactly what setNotes stored, not just the typed
		// text.
		updateData();
	}
	
	public String getText()
	{
		// Returns the displayed notes, not the text still waiting in the input field.
		return textArea.getText();
	}

}

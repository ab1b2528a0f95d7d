/*
 * Table cell editor that shows a cell's text in a word-wrapped, read-only text area using the
 * table's selection colours. It uses a new NumberRenderer's font. When built with showFullText
 * true, it sizes the area to the column width and changes the row's height to fit the wrapped
 * text.
 */
package com.ralnoro.analytics.tminer.visuals;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;

import org.apache.log4j.Logger;

/**
 * Read-only text area cell editor
 */
public class TextEditor extends DefaultCellEditor 
{
	JTextArea m_textArea = new JTextArea();
	JScrollPane m_scrollPane;
	boolean  m_showFullText;

	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");
	
	public TextEditor(boolean  showFullText)
	{
		super(new JTextField());
		NumberRenderer renderer = new NumberRenderer();
		m_textArea.setFont(renderer.getFont());
		// The text area takes the place of the JTextField passed to super, so it is the component
		// the table shows.
		editorComponent = m_textArea;
		m_scrollPane = new JScrollPane(m_textArea);
		Border border = BorderFactory.createEmptyBorder(0,5,5,5);
		m_textArea.setBorder(border);
	
		this.m_showFullText = showFullText;
	}

	public boolean isCellEditable(EventObject evt) 
	{
		// Any event starts editing, so a single click opens the text area.
		return true; 
	}
	
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) 
	{
		try {
			logger.debug("Into editor");
			// A null value throws here; the catch reports it and returns null.
			String text = value.toString();
			m_textArea.setText(text.trim());
			m_textArea.setWrapStyleWord(true);
			m_textArea.setLineWrap(true);
			m_textArea.setEditable(false);
	
			m_textArea.setForeground(table.getSelectionForeground());
			m_textArea.setBackground(table.getSelectionBackground());
		} catch (Exception e) {
			TextMiningUtility.handleException(e);
			e.printStackTrace();
			return null;
		}

		if (!m_showFullText)
		{
			return m_textArea;
		} 
		else {
        	// If we are showing full text then make sure the cell editor adjusts the row height
        	// to make full text visible	
    		m_textArea.setSize(table.getColumnModel().getColumn(column).getWidth(), m_textArea.getPreferredSize().height);
    		// Row height is only set when it differs, which leaves an already fitting row alone.
    		if (table.getRowHeight(row) != m_textArea.getPreferredSize().height){
    			table.setRowHeight(row, m_textArea.getPreferredSize().height);
    		}
    		return m_textArea;	
		}
	}
}

/*
 * Renders and edits table cells for text-mining tables using one shared, wrapping JTextArea. The
 * constructor sets the font, border and a BEST12. number format. Each render or edit call reloads
 * the text, formats numeric values and sets a background that depends on whether the cell is
 * editable and selected. For the topic-model tables it also marks the selected topic row, or
 * highlights term and document rows whose column-0 value reaches the model's cutoff. When
 * full-text mode is on, both paths grow the row to the wrapped text's height.
 */
package com.ralnoro.analytics.tminer.visuals.tableeditcreate;

import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;
import com.ralnoro.analytics.eminer.visuals.tableeditor.TableEditorModel;
import com.ralnoro.analytics.tminer.visuals.TextMiningUtility;
import com.ralnoro.analytics.tminer.visuals.texttopic.TextTopicModelImpl;
import com.ralnoro.swing.visuals.tableview.NumberRenderer;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.Border;

/**
 * A JTextArea cell for TM tables.
 * 
 */

public class TMTextAreaCell extends TMAbstractTextCell1
{

	/**
	 * A single text area serves every cell this object renders or edits, so each call must reset
	 * its text, font and background.
	 */
	JTextArea m_textArea = new JTextArea();

	JScrollPane m_scrollPane;

	boolean m_showFullText;

	/**
	 * Pale background for term and document rows whose value is at or above the model's cutoff.
	 */
	public static final Color highlightColor = new Color(255, 249, 178);

	/**
	 * Formatter for numeric cell values, built once in the constructor.
	 */
	private SASFormat format;

	/**
	 * Constructor. Initializes the internal textarea, scroll pane, and border.
	 * 
	 * @param tableEditor
	 * @param editorModel
	 * @param type
	 */
	public TMTextAreaCell(TMTableEditor1 tableEditor, TableEditorModel editorModel, ColumnDescriptor type)
	{

		super(tableEditor, editorModel, type);

		/* Use the number renderer's font */
		NumberRenderer renderer = new NumberRenderer();

		m_textArea.setFont(renderer.getFont());
		m_scrollPane = new JScrollPane(m_textArea);

		Border border = BorderFactory.createEmptyBorder(2, 0, 1, 0);
		m_textArea.setBorder(border);
		m_scrollPane.getVerticalScrollBar().setValue(0);

		String datasetName = "";

		if (editorModel instanceof TMTableEditorModelImpl)
			datasetName = ((TMTableEditorModelImpl) editorModel).getDataset();
		else if (editorModel instanceof TextTopicModelImpl)
			datasetName = ((TextTopicModelImpl) editorModel).getDataset();

		// Creates the BEST12. formatter that both getter paths use for numeric values.
		format = SASFormat.getInstance("BEST12.");

	} /* constructor */

	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable,
	 *      java.lang.Object, boolean, boolean, int, int)
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)
	{
		try
		{
			String valueS;
			// A null value becomes empty text, and isNumber("") is false, so null takes the
			// non-numeric branch.
			if (value == null)
				valueS = "";
			else
				valueS = value.toString().trim();

			m_textArea.setText(valueS);
			// The font goes back to plain on every call because the shared text area may still be
			// bold from the previous cell.
			m_textArea.setFont(m_textArea.getFont().deriveFont(Font.PLAIN));
			m_textArea.setWrapStyleWord(true);
			m_textArea.setLineWrap(true);

			if (isNumber(valueS))
			{
				// This parses the untrimmed value, which still works because Double.parseDouble
				// ignores leading and trailing whitespace. For example, the text "NaN" parses to
				// NaN and is shown as ".".
				Double dbl = Double.parseDouble(value.toString());
				if (Double.isNaN(dbl.doubleValue()))
				{
					valueS = ".";
				}
				else
				{
					if (format != null)
					{
						try
						{
							valueS = format.format(dbl);
						}
						catch (IllegalArgumentException e)
						{
							if (value != null)
								valueS = value.toString();
							else
								valueS = null;
						}
					}
					else if (value != null)
						valueS = value.toString();
					else
						valueS = null;
				}
			}
			else
			{
				// Non-numeric values are also offered to the formatter, and an
				// IllegalArgumentException falls back to the value's own toString.
				if (format != null)
				{
					try
					{
						valueS = format.format(value);
					}
					catch (IllegalArgumentException e)
					{
						if (value != null)
							valueS = value.toString();
						else
							valueS = null;
					}
				}
				else if (value != null)
					valueS = value.toString();
				else
					valueS = null;
			}

			this.setValue(valueS, isSelected);

			Object model = null;

			if (table != null)
			{
				model = table.getModel();
			}

			// A cell is editable only if its column type allows edits and, for a
			// TMTableEditorDataModel, the model is not read-only.
			boolean editable = c_type.isEditable();

			if (model != null && model instanceof TMTableEditorDataModel)
			{
				editable = !((TMTableEditorDataModel) model).isReadOnly() && editable;
			}

			Component activeComponent = rendererComponent == null ? editorComponent : rendererComponent;

			if (c_columnMeta instanceof TextTopicModelImpl)
			{
				//It is a column of the topic table
				if (((TextTopicModelImpl) c_columnMeta).getTopicTable().equalsIgnoreCase("Topic"))
				{
					// In the topic table, only the row that matches the currently selected topic
					// index and is editable is drawn bold with editable colours. Every other row
					// gets the non-editable colours.
					int rowSelected = c_table.getSelectedTopicIndex();
					if (editable && rowSelected == row)
					{
						m_textArea.setFont(m_textArea.getFont().deriveFont(Font.BOLD));
						m_textArea.setBackground(isSelected ? selectedEditableLight : Color.white);
					}
					else
					{
						m_textArea.setBackground(isSelected ? selectedLight : nonEditable);
					}
				}
				else //For the term and document tables, highlight rows at or above the cutoff
				{
					// Each row's cutoff test reads column 0, not the rendered column. A null
					// becomes NaN, and since cutoff <= NaN is always false, such rows get the
					// normal colours.
					Object termValue = c_columnMeta.getValueAt(row, 0);
					Double termValueDouble = Double.NaN;
					if (termValue != null)
					{
						termValueDouble = new Double(termValue.toString());
					}
					if (((TextTopicModelImpl) c_columnMeta).getTopicTable().equalsIgnoreCase("Term"))
					{
						// For example, with a term cutoff of 0.5, a row whose column-0 value is
						// 0.7 is highlighted, while 0.3 gets the editable or non-editable colours.
						if (((TextTopicModelImpl) c_columnMeta).get_termCutoff() <= termValueDouble)
							m_textArea.setBackground(highlightColor);
						else if (editable)
						{
							m_textArea.setFont(m_textArea.getFont().deriveFont(Font.BOLD));
							m_textArea.setBackground(isSelected ? selectedEditableLight : Color.white);
						}
						else
							m_textArea.setBackground(isSelected ? selectedLight : nonEditable);
					}
					if (((TextTopicModelImpl) c_columnMeta).getTopicTable().equalsIgnoreCase("Document"))
					{
						if (((TextTopicModelImpl) c_columnMeta).get_doccutoff() <= termValueDouble)
						{
							// A selected document row at or above the cutoff shows selection
							// colours instead of the highlight, so the selection stays visible.
							if(isSelected)
							{
								if (editable)
								{
									m_textArea.setFont(m_textArea.getFont().deriveFont(Font.BOLD));
									m_textArea.setBackground(isSelected ? selectedEditableLight : Color.white);
								}
								else
									m_textArea.setBackground(isSelected ? selectedLight : nonEditable);
							}
							else
								m_textArea.setBackground(highlightColor);
							
						}
						else if (editable)
							m_textArea.setBackground(isSelected ? selectedEditableLight : Color.white);
						else
							m_textArea.setBackground(isSelected ? selectedLight : nonEditable);
					}
				}

			}
			else
			{
		          if (editable) {
		        	  m_textArea.setBackground(isSelected ? selectedEditableLight : Color.white);
		            } else {
		            	m_textArea.setBackground(isSelected ? selectedLight : nonEditable);
		            }
			}

		}
		catch (Exception ex)
		{
			// Any failure while rendering is passed to the utility handler, and the method returns
			// null instead of a component.
			TextMiningUtility.handleException(ex);
			return null;

		}
		/* Determine whether to show hidden text or not */
		if (!m_showFullText)
			return m_textArea;

		/* Update width of row to fit full text */
		m_textArea.setSize(table.getColumnModel().getColumn(col).getWidth(), m_textArea.getPreferredSize().height);
		if (table.getRowHeight(row) != m_textArea.getPreferredSize().height)
		{
			table.setRowHeight(row, m_textArea.getPreferredSize().height);
		}

		return m_textArea;

	} /* getTableCellRendererComponent */

	/**
	 * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable,
	 *      java.lang.Object, boolean, int, int)
	 */
	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int col)
	{
		try
		{
			// A null value throws here, and the catch below then returns null.
			String valueS = value.toString();

			m_textArea.setText(valueS.trim());
			m_textArea.setWrapStyleWord(true);
			m_textArea.setLineWrap(true);
			// The text area stays read-only while used as the editor. The edit state below records
			// the column index and row.
			m_textArea.setEditable(false);

			if (isNumber(valueS))
			{
				Double dbl = Double.parseDouble(value.toString());
				if (Double.isNaN(dbl.doubleValue()))
				{
					valueS = ".";
				}
				else
				{
					if (format != null)
					{
						try
						{
							valueS = format.format(dbl);
						}
						catch (IllegalArgumentException e)
						{
							valueS = value.toString();
						}
					}
					else
						valueS = value.toString();
				}
			}
			this.setValue(valueS, isSelected);

			/* Update values */

			this.selCol = setActualColumnIndex(col);
			this.selRow = row;

			/* Create appropriate editor component */

			makeEditor(table, value, isSelected, row, col);

			_value = value;
			// In the topic table, the editor is enabled only on the selected topic row; other rows
			// are disabled and get non-editable colours.
			if (c_columnMeta instanceof TextTopicModelImpl && ((TextTopicModelImpl) c_columnMeta).getTopicTable().equalsIgnoreCase("Topic"))
			{
				int rowSelected = c_table.getSelectedTopicIndex();
				if ((rowSelected != row))
				{
					m_textArea.setEnabled(false);
					m_textArea.setBackground(isSelected ? selectedLight : nonEditable);
				}
				else
				{
					m_textArea.setEnabled(true);
					m_textArea.setBackground(isSelected ? selectedEditableLight : Color.white);
				}
			}
		}
		catch (Exception ex)
		{
			TextMiningUtility.handleException(ex);
			return null;

		}

		/* Determine whether to show hidden text or not */

		if (!m_showFullText)
			return m_textArea;

		/* Update width of row to fit full text */

		m_textArea.setSize(table.getColumnModel().getColumn(col).getWidth(), m_textArea.getPreferredSize().height);
		if (table.getRowHeight(row) != m_textArea.getPreferredSize().height)
		{
			table.setRowHeight(row, m_textArea.getPreferredSize().height);
		}

		return m_textArea;
	}

	/**
	 * Returns the trimmed text of the text area; for "int" columns a
	 * non-numeric text is returned as ".".
	 */
	@Override
	public Object getValue()
	{
		String cellEditorValue = m_textArea.getText().trim();

		// For example, "12" is returned unchanged in an "int" column, while "abc" becomes ".".
		if ("int".equals(m_type))
		{
			try
			{
				Double.parseDouble(cellEditorValue);
			}
			catch (Exception _exception)
			{
				cellEditorValue = ".";
			}
		}

		return cellEditorValue;

	} /* getValue */

	/**
	 * Sets the text of the text area from the given value.
	 */
	@Override
	public void setValue(Object value)
	{
		// A NaN Double shows "." whatever the column type.
		if (value instanceof Double && (((Double) value).isNaN()))
		{
			m_textArea.setText(".");
			return;
		}
		if ("int".equals(m_type))
		{
			if (value == null)
			{
				m_textArea.setText(".");
				return;
			}
			try
			{
				Double.parseDouble(value.toString());
			}
			catch (Exception e)
			{
				// In an "int" column, blank non-numeric text shows ".", but other non-numeric text
				// such as "n/a" is shown as it is.
				if (value.toString().trim().equals(""))
					m_textArea.setText(".");
				else
					m_textArea.setText(value.toString());
				return;
			}
			m_textArea.setText(value.toString());
		}
		else
		{
			if(value == null)
			{
				// In non-"int" columns, null shows as empty text.
				m_textArea.setText("");
			}
			else
			{
				m_textArea.setText(value.toString());
			}
		}
	} /* setValue */

	/**
	 * Returns whether full text is displayed or not.
	 * 
	 * @return
	 */
	public boolean isShowFullText()
	{
		return m_showFullText;
	}

	/**
	 * Sets whether full text is displayed or not. Setting this will affect the
	 * row heights, so it should be set immediately after the object is
	 * constructed.
	 * 
	 * @param fullText
	 */
	public void setShowFullText(boolean fullText)
	{
		// Only the two getter paths read this flag, so a change takes effect on the next render or
		// edit.
		m_showFullText = fullText;
	}

	/**
	 * Returns true for any string Double.parseDouble accepts, including "NaN" and "Infinity". Null
	 * or unparsable strings return false.
	 */
	private boolean isNumber(String str)
	{
		boolean isBool = false;
		try
		{

			if (str != null)
			{
				Double.parseDouble(str);
				isBool = true;
			}
			else
			{
				isBool = false;
			}
		}
		catch (NumberFormatException e)
		{
			isBool = false;
		}
		return isBool;
	}


} /* TMTextAreaCell */

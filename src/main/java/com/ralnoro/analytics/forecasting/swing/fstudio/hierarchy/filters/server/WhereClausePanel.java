package com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server;

import com.ralnoro.analytics.forecasting.client.api.filter.WhereClauseElement;
import com.ralnoro.analytics.forecasting.client.api.hierarchy.filter.HierarchyFilterException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * The rows of a server-side filter: one where clause element a row (category, property,
 * condition, value), with buttons to add and remove rows. The filter properties view reads the
 * elements back and keeps its OK button enabled while the filter has some content.
 */
public class WhereClausePanel extends JPanel {
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.hierarchy.filters.server.resources");

	private final ForecastingProjectHolder projectHolder;
	/** The time ID points offered as values of date conditions. */
	private final ArrayList timeIdPoints;
	private final FilterElementTableModel model;
	private final JTable table;
	private JButton okButton;
	private NewFilterPropertiesView containerDialog;
	/** The hierarchy level whose BY variables the rows may use. */
	private String level;

	public WhereClausePanel(ForecastingProjectHolder projectHolder, ArrayList timeIdPoints) {
		super(new BorderLayout(6, 6));
		this.projectHolder = projectHolder;
		this.timeIdPoints = timeIdPoints;
		model = new FilterElementTableModel(new String[] {
				rb.getString("WhereClausePanel.category.txt"),
				rb.getString("WhereClausePanel.property.txt"),
				rb.getString("WhereClausePanel.condition.txt"),
				rb.getString("WhereClausePanel.value.txt") });
		table = new JTable(model);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		model.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				updateOkButton();
			}
		});
		JButton add = new JButton(rb.getString("WhereClausePanel.add.txt"));
		add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addFilterElement();
			}
		});
		JButton remove = new JButton(rb.getString("WhereClausePanel.remove.txt"));
		remove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int row = table.getSelectedRow();
				if (row >= 0)
					model.removeFilterElementData(row);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEADING, 6, 0));
		buttons.add(add);
		buttons.add(remove);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
	}

	public void setOkButton(JButton okButton) {
		this.okButton = okButton;
	}

	public void setContainerDialog(NewFilterPropertiesView containerDialog) {
		this.containerDialog = containerDialog;
	}

	private void updateOkButton() {
		if (okButton != null && containerDialog != null)
			okButton.setEnabled(!containerDialog.isEmptyWhereClauseElements());
	}

	/** Adds an empty row, whose category is still to be chosen. */
	public void addFilterElement() {
		model.addFilterElementData(new FilterElementData());
	}

	/** Adds a row for an element of an existing filter. */
	public void updateWhereClauseElement(WhereClauseElement whereClauseElement) {
		model.addFilterElementData(new FilterElementData(whereClauseElement));
	}

	public void removeAllFilterElement() {
		model.clear();
	}

	/** Follows the hierarchy level chosen in the view; the rows then refer to its BY variables. */
	public void updateByVariableEditors(String level) {
		this.level = level;
		if (table.isEditing())
			table.getCellEditor().cancelCellEditing();
		table.repaint();
	}

	/** The where clause elements of the rows, in row order. */
	public ArrayList getWhereClauseElements() {
		ArrayList elements = new ArrayList();
		for (int i = 0; i < model.getRowCount(); i++)
			elements.add(model.getFilterElementData(i).getWhereClauseElement());
		return elements;
	}

	/** True when the project accepts the element of every row. */
	public boolean isValidWhereClauseElementsValue() {
		try {
			for (int i = 0; i < model.getRowCount(); i++) {
				if (!projectHolder.isValidWhereClauseElement(model.getFilterElementData(i)))
					return false;
			}
			return true;
		} catch (HierarchyFilterException e) {
			return false;
		}
	}
}

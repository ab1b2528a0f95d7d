/*
 * Shows the dates and holidays the user has picked in a labelled list, with a delete button beside
 * it. Everything is built into one panel, which getViewComponent returns. Other views add items
 * through getSelectedListModel. The list uses a CustomSortedListModel given
 * SelectedViewComparator, and a renderer that formats Date items. Deleting hands any
 * HolidayElements back to the HolidayListView set by setHolidayListView, then removes the items.
 * Once the list is empty it disables both the delete button and the button passed to setOKBtn.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.CustomSortedListModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.HolidayElements;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ScreenSettings;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectedDatesView implements View {
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.resources");
	
	private JList _selectionList;
	private JPanel _selectedViewPanel;
	private ClassLoader cl = this.getClass().getClassLoader();
	private DeleteButton _delBtn;
	/**
	 * Formatter for Date items; when null, the renderer creates a GMT SimpleDateFormat on first
	 * use and keeps it here for later cells.
	 */
	private Format _dateFormatter;
	/**
	 * Button passed to setOKBtn; the delete action disables it when the list becomes empty, so it
	 * must be set before a delete can empty the list.
	 */
	private JButton abc;
	private HolidayListView _holidayListView;

	public SelectedDatesView(Format dateFormatter) {
		_dateFormatter = dateFormatter;
		_selectionList = new JList();
		_selectionList.setModel(new CustomSortedListModel(
				new SelectedViewComparator()));
		_selectionList.setValueIsAdjusting(true);
		createSelectedView();
		_selectedViewPanel.setPreferredSize(_selectedViewPanel
				.getPreferredSize());
		registerComponents();
		_selectionList.setCellRenderer(new myListCellRenderer());
	}

	public JList getSelectedList() {
		return _selectionList;
	}

	private void createSelectedView() {
		JScrollPane listScroller = new JScrollPane(_selectionList);
		
		_selectedViewPanel = new JPanel(new GridLayout(1, 2));

		_selectedViewPanel.setPreferredSize(getControlPanelSize());

		// The delete icon is loaded as a class path resource through this class's class loader.
		_delBtn = new DeleteButton(new ImageIcon(cl
				.getResource("images/arrowicons/Delete.gif")));
		
		JPanel btnPnl = new JPanel();
		btnPnl.setLayout(new BoxLayout(btnPnl,
				BoxLayout.Y_AXIS));
		btnPnl.add(_delBtn);
		btnPnl.add(new JLabel());
		
		_selectedViewPanel = new JPanel(new BorderLayout(6, 1));
		_selectedViewPanel
				.setBorder(new EmptyBorder(9, 9, 9, 9));
		_selectedViewPanel.setPreferredSize(getControlPanelSize());
		// The title text carries a mnemonic marker: Util strips it for display and extracts the
		// mnemonic key, and setLabelFor makes that key move focus to the list.
		String labelText = rb.getString("SelectedDatesView.title.txt");
		JLabel selectedLabel = new JLabel(labelText);
		selectedLabel.setText(Util
				.getLabelWithoutMnemonic(selectedLabel.getText()));
		selectedLabel.setDisplayedMnemonic(Util.getDisplayedMnemonic(labelText));
		selectedLabel.setLabelFor(_selectionList);
		_selectedViewPanel.add(selectedLabel, BorderLayout.PAGE_START);
		_selectedViewPanel.add(listScroller, BorderLayout.CENTER);
		_selectedViewPanel.add(btnPnl, BorderLayout.EAST);
	}

	private void registerComponents() {
		_delBtn.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				int[] selArr = getSelectedList().getSelectedIndices();
				// Selected items are copied out before anything is removed, because each
				// removeElement shifts the indices of later items and the original indices would
				// then point at the wrong entries.
				Object[] objArr = new Object[selArr.length];
				CustomSortedListModel selListModel = getSelectedListModel();
				for (int i = 0; i < selArr.length; i++) {
					objArr[i] = selListModel.getElementAt(selArr[i]);
				}
				// Holidays go back to the holiday list before they leave this one; plain Date
				// items are only removed.
				if (_holidayListView != null)
					for (int i = 0; i < objArr.length; i++) {
						if (objArr[i] instanceof HolidayElements)
							_holidayListView
									.addToHolidayList((HolidayElements) objArr[i]);
					}
				for (int i = 0; i < objArr.length; i++) {
					selListModel.removeElement(objArr[i]);
				}
				if (selListModel.getSize() == 0) {
					_delBtn.setEnabled(false);
					abc.setEnabled(false);
				}
			}

		});

		_selectionList.addListSelectionListener(new ListSelectionListener() {

			// Keeps the delete button enabled only while at least one item is selected.
			public void valueChanged(ListSelectionEvent e) {
				Object[] selectedValues = _selectionList.getSelectedValues();
				if (selectedValues.length > 0)
					getSelViewDeleteShuttleBtn().setEnabled(true);
				else
					getSelViewDeleteShuttleBtn().setEnabled(false);

			}
		});

	}

	/**
	 * One sixth of the screen width and one fifth of its height, by integer division; a 1920 by
	 * 1080 screen gives 320 by 216.
	 */
	private Dimension getControlPanelSize() {
		Dimension size = ScreenSettings.getScreenSize();
		int height = (size.height * 1) / 5;
		int width = (size.width * 1) / 6;
		return new Dimension(width, height);
	}

	public CustomSortedListModel getSelectedListModel() {
		return (CustomSortedListModel) _selectionList.getModel();
	}

	public DeleteButton getSelViewDeleteShuttleBtn() {
		return _delBtn;
	}

	void setOKBtn(JButton okBtn) {
		abc = okBtn;
	}

	private class myListCellRenderer extends DefaultListCellRenderer {

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {

			// Get the renderer component from parent class
			JLabel label = (JLabel) super.getListCellRendererComponent(list,
					value, index, isSelected, cellHasFocus);

			// Only Date values get custom text; holidays and other values keep the text the
			// default renderer gives them.
			if (value instanceof Date) {

				Date date = (Date) value;

				if (_dateFormatter == null) {
					_dateFormatter = new SimpleDateFormat(
							"'GMT' dd MMM yyyy,EEE hh:mm:ss a");
					((SimpleDateFormat) _dateFormatter).setTimeZone(TimeZone
							.getTimeZone("GMT"));
				}

				label.setText(_dateFormatter.format(date));

			}

			return label;
		}
	}

	public void doDefaultButtonAction(ActionEvent ae) {

	}

	public Component getViewComponent() {
		return _selectedViewPanel;
	}

	public boolean isEditable() {
		return false;
	}

	public void setEditable(boolean editable) {

	}

	/**
	 * Starts disabled until other code enables it, and always reports a fixed 25 by 25 preferred
	 * size whatever the layout offers.
	 */
	class DeleteButton extends JButton {

		public DeleteButton(Icon icon) {
			super(icon);
			this.setEnabled(false);
		}

		public Dimension getPreferredSize() {
			return new Dimension(25, 25);
		}

	}

	/**
	 * Orders two holidays by their own compareTo and two dates chronologically; any other pairing,
	 * such as a holiday against a date, returns -1, which places the first argument first.
	 */
	private class SelectedViewComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			if (o1 instanceof HolidayElements && o2 instanceof HolidayElements)
				return ((HolidayElements) o1).compareTo((HolidayElements) o2);
			if (o1 instanceof Date && o2 instanceof Date) {
				return ((Date) o1).compareTo((Date) o2);
			}
			return -1;
		}

	}

	public void setHolidayListView(HolidayListView listView) {
		_holidayListView = listView;
	}

}

package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.DayInterval;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodUtil;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.TendayInterval;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.WeekDayInterval;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.WeekInterval;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.LayoutManager;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DateFormatSymbols;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

/**
 * <code>DayOfWeekView</code> displays the indices of a <code>DayOfWeekModel</code> in a grid whose
 * columns are the days of the week from <i>Sunday</i> to <i>Saturday</i>.<br>
 * <dl>
 * <dt><b>Features:</b></dt>
 * <dd>Hold the <b><code>Shift</code></b> key to select a range of indices. Hold the
 * <b><code>Ctrl</code></b> key to toggle the selection of an index.</dd>
 * <dt><b>Usage:</b></dt>
 * <dd>Indices that are not selectable are shown grayed out. Selected indices are highlighted
 * with a distinctive color.</dd>
 * </dl>
 */
public class DayOfWeekView extends JPanel implements FocusListener, MouseListener, KeyListener {

	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.resources"); //$NON-NLS-1$
	/** Foreground color for the names of the days */
	private static final Color HEADER_FOREGROUND = Color.WHITE;
	/** Background color for the names of the days */
	private static final Color HEADER_BACKGROUND = Color.BLUE;
	/** Foreground color for the valid (selectable) indices */
	private static final Color VALID_FOREGROUND = Color.BLACK;
	/** Background color for the valid (selectable) indices */
	private static final Color VALID_BACKGROUND = Color.WHITE;
	/** Foreground color for the invalid (non-selectable) indices */
	private static final Color INVALID_FOREGROUND = Color.GRAY;
	/** Background color for the invalid (non-selectable) indices */
	private static final Color INVALID_BACKGROUND = Color.WHITE;
	/** Foreground color for the selected indices */
	private static final Color SELECTED_FOREGROUND = Color.BLACK;
	/** Background color for the selected indices */
	private static final Color SELECTED_BACKGROUND = Color.YELLOW;
	/** Panel background color */
	private static final Color PANEL_BACKGROUND = Color.WHITE;
	/** Empty border for the panels */
	private static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(1, 1, 1, 1);
	/** Focused border */
	private static final Border FOCUSED_BORDER = BorderFactory.createLineBorder(Color.BLACK, 1);

	/** Model for the UI */
	private DayOfWeekModel model;
	/** Labels that represent names of the days */
	private JLabel[] headerLabels;
	/** Labels that represent indices */
	private JLabel[][] dayLabels;
	/** Current focused index */
	private int currIndex;
	/** Panel on which all cells are painted */
	private FocusablePanel daysPanel;
	/** Vertical shift for the selected indice */
	private int keyShiftValueVertical;
	/** Horizontal shift for the selected indice */
	private int keyShiftValueHorizontal;

	/**
	 * Default constructor. Constructs <code>DayOfWeekView</code> with the given <code>DayOfWeekModel</code>
	 * 
	 * @param model DayOfWeekModel model to display 
	 */
	public DayOfWeekView(DayOfWeekModel model) {
		super(new BorderLayout());
		recreate(model);
		// Focus given to the outer panel is passed on to the days panel, which holds the key
		// listener and draws the focus border.
		addFocusListener(new FocusListener() {

			public void focusLost(FocusEvent e) {
			}

			public void focusGained(FocusEvent e) {
				daysPanel.requestFocus();
				updateAccessibleDescription();
			}
		});
		// This moves the current index to the first selectable index, which also marks it selected
		// in the model. The focus border is then cleared because the view starts unfocused.
		// focusLost does not use its event, so null is accepted.
		setCurrentIndex(getFirstSelectableIndex());
		focusLost(null);
	}

	/**
	 * Recreates view with the new model
	 * 
	 * @param model the new model
	 */
	public void recreate(DayOfWeekModel model) {
		this.model = model;
		removeAllComponents();

		// This is reset before constructUI and setCurrentIndex, so that no border is cleared on a
		// label of the old grid, whose index may not exist in the new one.
		currIndex = -1;
		keyShiftValueVertical = 0;
		keyShiftValueHorizontal = 0;

		constructUI();
		redrawSelectedDays(); // redraw selected days
		int[] selected = this.model.getSelectedIndices();
		if (selected.length > 0) {
			setCurrentIndex(selected[0]);
		}
		revalidate();
		repaint();
	}

	/**
	 * Removes all visible components from the parent container. 
	 */
	private void removeAllComponents() {
		removeAll();
	}

	/**
	 * Always reports the view as enabled.
	 */
	public boolean isEnabled() {
		return true;
	}

	/**
	 * Constructs UI for this view based on the given model.
	 */
	private void constructUI() {
		// Each row is one week of seven indices, Sunday first; for example, 35 indices give 5
		// rows. Index n sits at row n / 7, column n % 7, and every label lookup in this class
		// relies on that.
		int rows = model.getTotalIndiceCount() / 7;
		headerLabels = new JLabel[7];
		dayLabels = new JLabel[rows][7];

		// create labels for day names
		String[] headerValues = (new DateFormatSymbols()).getShortWeekdays();
		// The header, days and filler grids share the same 5-pixel horizontal gap so their columns
		// line up.
		JPanel headerPanel = new JPanel(new GridLayout(1, 7, 5, 0));
		int i;
		for (i = 0; i < 7; i++) {
			headerLabels[i] = new JLabel(headerValues[i + 1], SwingConstants.CENTER);
			headerLabels[i].setForeground(HEADER_FOREGROUND);
			headerLabels[i].setBackground(HEADER_BACKGROUND);
			headerLabels[i].setOpaque(true);
			headerLabels[i].getAccessibleContext().setAccessibleName(""); //$NON-NLS-1$
			headerPanel.add(headerLabels[i]);
		}
		headerPanel.setBackground(HEADER_BACKGROUND);
		add(headerPanel, BorderLayout.NORTH);

		daysPanel = new FocusablePanel(new GridLayout(model.getTotalIndiceCount() / 7, 7, 5, 0));
		
		// create labels for indices
		NumberFormat formatter = NumberFormat.getInstance();
		for (i = 0; i < rows; i++) {
			for (int j = 0; j < 7; j++) {
				dayLabels[i][j] = new JLabel(formatter.format(model.getIndiceValue(i * 7 + j)), SwingConstants.RIGHT);
				if (model.isIndiceSelectable(i * 7 + j)) {
					dayLabels[i][j].setForeground(VALID_FOREGROUND);
					dayLabels[i][j].setBackground(VALID_BACKGROUND);
				} else {
					dayLabels[i][j].setForeground(INVALID_FOREGROUND);
					dayLabels[i][j].setBackground(INVALID_BACKGROUND);
				}
				dayLabels[i][j].setBorder(EMPTY_BORDER);
				dayLabels[i][j].setOpaque(true);
				dayLabels[i][j].addMouseListener(this);
				dayLabels[i][j].getAccessibleContext().setAccessibleName(""); // by default focus is added to the first
																				// label and description will be
																				// added to it
				daysPanel.add(dayLabels[i][j]);
			}
		}
		daysPanel.setBackground(PANEL_BACKGROUND);
		daysPanel.getAccessibleContext().setAccessibleDescription("inner panel"); //$NON-NLS-1$
		getAccessibleContext().setAccessibleDescription("outer panel"); //$NON-NLS-1$

		daysPanel.addFocusListener(this);
		daysPanel.addKeyListener(this);

		add(daysPanel, BorderLayout.CENTER);

		// This pads the view to six rows so it keeps the same height for any number of weeks; 4
		// rows add 14 blank cells. Fillers have no mouse listener, so they cannot be clicked or
		// selected.
		if (rows < 6) { // add grey days if needed
			JPanel fillerPanel = new JPanel(new GridLayout(6 - rows, 7, 5, 0));
			for (i = 0; i < 7 * (6 - rows); i++) {
				JLabel filler = new JLabel(" "); //$NON-NLS-1$
				filler.setForeground(INVALID_FOREGROUND);
				filler.setBackground(INVALID_BACKGROUND);
				filler.setBorder(EMPTY_BORDER);
				filler.setOpaque(true);
				fillerPanel.add(filler);
			}
			fillerPanel.setBackground(INVALID_BACKGROUND);
			add(fillerPanel, BorderLayout.SOUTH);
		}

		setBackground(PANEL_BACKGROUND);
		setBorder(EMPTY_BORDER);
	}

	/**
	 * Returns the component that displays this view
	 * 
	 * @return this view
	 */
	public JComponent getViewComponent() {
		return this;
	}

	/**
	 * Returns index of the first selectable day
	 * 
	 * @return first selectable index
	 */
	private int getFirstSelectableIndex() {
		int i;
		for (i = 0; i < model.getTotalIndiceCount() && !model.isIndiceSelectable(i); i++)
			;
		return (i < model.getTotalIndiceCount()) ? i : -1;
	}

	/**
	 * Sets the given index to be current
	 * 
	 * @param newIndex value of the new current index
	 */
	private void setCurrentIndex(int newIndex) {
		// Non-selectable indices are ignored, so the current index and its border stay where they
		// were. Moving the current index also selects the new one.
		if (model.isIndiceSelectable(newIndex)) {
			if (currIndex > -1) {
				dayLabels[currIndex / 7][currIndex % 7].setBorder(EMPTY_BORDER);
			}
			setSelected(newIndex);
			dayLabels[newIndex / 7][newIndex % 7].setBorder(FOCUSED_BORDER);
			currIndex = newIndex;
		}
	}

	/**
	 * Sets single index to be selected
	 * 
	 * @param index the index to select
	 */
	private void setSelected(int index) {
		if (model.isIndiceSelectable(index)) {
			model.setIndexSelected(index);
			redrawSelectedDays();
		}
	}

	/**
	 * Sets the range of indices selected
	 * 
	 * @param startIndex start index of the range
	 * @param endIndex end index of the range
	 */
	private void setSelected(int startIndex, int endIndex) {
		// The range may be given in either order. Every index in it is passed to the model, with
		// no selectability check here.
		if (startIndex > endIndex) {
			int temp = startIndex;
			startIndex = endIndex;
			endIndex = temp;
		}
		for (int i = startIndex; i <= endIndex; i++) {
			model.setIndexSelected(i);
		}
		redrawSelectedDays();
	}

	/**
	 * Resets all indices to be not selected 
	 */
	private void deselectAllDays() {
		// Only selectable labels are repainted; non-selectable ones keep their gray colors.
		// currIndex ends as -1, so callers that need the old value must read it first.
		model.deselectAllIndices();
		for (int i = 0; i < model.getTotalIndiceCount(); i++) {
			deselectDay(i);
		}
		currIndex = -1;
	}

	/**
	 * Redraw single index to be not selected (but keep it as a valid index)
	 * 
	 * @param index index to deselect
	 */
	private void deselectDay(int index) {
		if (model.isIndiceSelectable(index)) {
			dayLabels[index / 7][index % 7].setBackground(VALID_BACKGROUND);
			dayLabels[index / 7][index % 7].setForeground(VALID_FOREGROUND);
			dayLabels[index / 7][index % 7].setBorder(EMPTY_BORDER);
		}
	}

	/**
	 * Redraws selected days
	 */
	private void redrawSelectedDays() {
		// This only paints selected labels and never clears others. A deselected label must be
		// repainted first, as deselectAllDays and deselectDay do.
		int[] selected = model.getSelectedIndices();
		for (int i = 0; i < selected.length; i++) {
			dayLabels[selected[i] / 7][selected[i] % 7].setBackground(SELECTED_BACKGROUND);
			dayLabels[selected[i] / 7][selected[i] % 7].setForeground(SELECTED_FOREGROUND);
		}
	}

	/**
	 * Toggles the selection for the day selected by the given index
	 * 
	 * @param index the index for which to toggle selection
	 */
	private void toggleDaySelected(int index) {
		if (model.isIndiceSelectable(index)) {
			if (model.isIndiceSelected(index)) {
				model.deselectIndice(index);
				deselectDay(index);
				// The toggled label keeps the focus border, although currIndex does not move to
				// it.
				dayLabels[index / 7][index % 7].setBorder(FOCUSED_BORDER);
			} else {
				setSelected(index);
			}
		}
	}

	/**
	 * Retrieves index value for the given label
	 * 
	 * @param label the label for which to get index value
	 * @return index value (or -1 if index is invalid/not found)
	 */
	private int getIndexForLabel(JLabel label) {
		int i;
		// Labels are matched by identity. A label outside the grid, such as a filler, yields -1.
		for (i = 0; i < model.getTotalIndiceCount() && dayLabels[i / 7][i % 7] != label; i++)
			;
		return (i < model.getTotalIndiceCount()) ? i : -1;
	}

	/**
	 * Locates the closest index that is selectable
	 * 
	 * @param index initial index value
	 * @param horizontal if <code>true</code> then search for the closest horizontal index,
	 * 					otherwise search for the closest vertical index
	 * @param positiveShift if <code>true</code> then positive shift for the indice (increasing index value)
	 * 					is used, otherwise negative shift is applied  
	 * @return closest index that is selectable or -1 if none were found
	 */
	private int getSelectableIndex(int index, boolean horizontal, boolean positiveShift) {
		// Indices run row by row, so a horizontal step of 1 wraps into the neighbouring row, while
		// a vertical step of 7 stays in the same column. The search starts at index itself.
		// Example: searching upward from 12 tests 12, then 5, then reaches -2 and returns -1.
		int add = (horizontal) ? 1 : 7;
		add *= (positiveShift) ? 1 : -1;
		for (; index >= 0 && index < model.getTotalIndiceCount() && !model.isIndiceSelectable(index); index += add)
			;
		return (index >= 0 && index < model.getTotalIndiceCount()) ? index : -1;
	}

	/**
	 * Updates accessible description text
	 */
	private void updateAccessibleDescription() {
		// The description is kept as the accessible name of the first day label, which the note in
		// constructUI names as the one focus lands on; this needs at least one row.
		int[] selectedIndexes = model.getSelectedIndices();
		StringBuffer desc = new StringBuffer();
		desc.append(rb.getString("DayOfWeekView.accessibleDescription.txt")); //$NON-NLS-1$
		String[] weekdays = (new DateFormatSymbols()).getWeekdays();
		NumberFormat formatter = NumberFormat.getInstance();
		for (int i = 0; i < selectedIndexes.length; i++) {
			// The column gives the weekday: index 9 is in column 2, and weekdays[3] is Tuesday.
			desc.append(" " + weekdays[(selectedIndexes[i] % 7) + 1]); //$NON-NLS-1$
			desc.append(" " + formatter.format(model.getIndiceValue(selectedIndexes[i]))); //$NON-NLS-1$
		}
		
		String description = desc.toString();
		if (dayLabels[0][0].getAccessibleContext().getAccessibleName().equals(description)) {
			// reset the name first so that setting the same text again still reports a change
			dayLabels[0][0].getAccessibleContext().setAccessibleName("");
		}
		dayLabels[0][0].getAccessibleContext().setAccessibleName(desc.toString());
	}
	
	/**
	 * If focus is gained, change the border of the current label
	 * 
	 * @see FocusListener#focusGained(FocusEvent)
	 */
	public void focusGained(FocusEvent e) {
		if (currIndex > -1) {
			dayLabels[currIndex / 7][currIndex % 7].setBorder(FOCUSED_BORDER);
		}
	}

	/**
	 * If focus is lost, change the border of the current label
	 * 
	 * @see FocusListener#focusLost(FocusEvent)
	 */
	public void focusLost(FocusEvent e) {
		if (currIndex > -1) {
			dayLabels[currIndex / 7][currIndex % 7].setBorder(EMPTY_BORDER);
		}
	}

	/**
	 * If <code>Ctrl</code> mask is encountered with mouse click, the toggle mode is used, if
	 * <code>Shift</code> mask occurs with mouse click then select multiple indices mode is used
	 * 
	 * @see MouseListener#mouseClicked(MouseEvent)
	 */
	public void mouseClicked(MouseEvent e) {
		JLabel source = (JLabel) e.getSource();
		int index = getIndexForLabel(source);
		// This is saved before deselectAllDays sets currIndex to -1. A Shift click therefore
		// selects from the old current index to the clicked one and keeps the old index current.
		int curr = currIndex;
		if (model.isIndiceSelectable(index)) {
			// The modifier mask must equal Shift alone or Ctrl alone. Any other combination acts
			// as a plain click, which clears the selection and makes the clicked index current and
			// selected.
			if (e.getModifiersEx() == InputEvent.SHIFT_DOWN_MASK) {
				deselectAllDays();
				setSelected(curr, index);
				setCurrentIndex(curr);
			} else if (e.getModifiersEx() == InputEvent.CTRL_DOWN_MASK) {
				toggleDaySelected(index);
			} else {
				deselectAllDays();
				setCurrentIndex(index);
			}
		}
		// Any click, even on a non-selectable index, ends a keyboard range extension, so the next
		// Shift+arrow starts again from the current index.
		this.keyShiftValueVertical = 0;
		this.keyShiftValueHorizontal = 0;
		updateAccessibleDescription();
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	/**
	 * Supports key navigation either by keys, or by keys+shift keys
	 * 
	 * @see KeyListener#keyPressed(KeyEvent)
	 */
	public void keyPressed(KeyEvent e) {
		int curr = -1;
		switch (e.getKeyCode()) {
		case KeyEvent.VK_LEFT:
			// Each direction resets the other axis's offset, so a Shift range grows along one axis
			// at a time. A plain arrow also resets the offset of its own axis.
			this.keyShiftValueVertical = 0;
			// With Shift held, the selection stays anchored at currIndex, and
			// keyShiftValueHorizontal is the distance in index steps from the anchor to the far
			// end. Example: anchor 10 with offset 0; Shift+Left tries 9, and if 9 is not
			// selectable but 8 is, the offset becomes 0 + (8 - 9) - 1 = -2, so the range is 8 to
			// 10. Only an exact Shift mask counts, so Shift together with Ctrl moves like a plain
			// arrow.
			if (e.getModifiersEx() == InputEvent.SHIFT_DOWN_MASK) {
				curr = currIndex + this.keyShiftValueHorizontal - 1;
				int idx = getSelectableIndex(curr, true, false);
				if (idx >= 0) {
					this.keyShiftValueHorizontal += (idx - curr) - 1;
				}
				curr = idx;
			} else {
				this.keyShiftValueHorizontal = 0;
				curr = getSelectableIndex(currIndex - 1, true, false);
			}
			break;
		case KeyEvent.VK_RIGHT:
			this.keyShiftValueVertical = 0;
			// This mirrors Shift+Left. From anchor 10 with offset 0, if 11 is skipped and 12 is
			// selectable, the offset becomes (12 - 11) + 1 = 2.
			if (e.getModifiersEx() == InputEvent.SHIFT_DOWN_MASK) {
				curr = currIndex + this.keyShiftValueHorizontal + 1;
				int idx = getSelectableIndex(curr, true, true);
				if (idx >= 0) {
					this.keyShiftValueHorizontal += (idx - curr) + 1;
				}
				curr = idx;
			} else {
				this.keyShiftValueHorizontal = 0;
				curr = getSelectableIndex(currIndex + 1, true, true);
			}
			break;
		case KeyEvent.VK_UP:
			this.keyShiftValueHorizontal = 0;
			if (e.getModifiersEx() == InputEvent.SHIFT_DOWN_MASK) {
				curr = currIndex + this.keyShiftValueVertical * 7 - 7;
				int idx = getSelectableIndex(curr, false, false);
				if (idx >= 0) {
					this.keyShiftValueVertical += (idx - curr) / 7 - 1;
				}
				curr = idx;
			} else {
				this.keyShiftValueVertical = 0;
				curr = getSelectableIndex(currIndex - 7, false, false);
			}
			break;
		case KeyEvent.VK_DOWN:
			this.keyShiftValueHorizontal = 0;
			if (e.getModifiersEx() == InputEvent.SHIFT_DOWN_MASK) {
				curr = currIndex + this.keyShiftValueVertical * 7 + 7;
				int idx = getSelectableIndex(curr, false, true);
				if (idx >= 0) {
					this.keyShiftValueVertical += (idx - curr) / 7 + 1;
				}
				curr = idx;
			} else {
				this.keyShiftValueVertical = 0;
				curr = getSelectableIndex(currIndex + 7, false, true);
			}
			break;
		}
		// curr stays -1 for keys other than the arrows, or when no selectable index lies in the
		// direction moved; the selection then stays as it was, but the description is still
		// refreshed.
		if (curr > -1) {
			if (e.getModifiersEx() == InputEvent.SHIFT_DOWN_MASK) {
				// The anchor is copied before deselectAllDays resets currIndex to -1. The range is
				// then reselected from it, and the focus border returns to the anchor, not to the
				// moved end.
				int originalIndex = this.currIndex;
				deselectAllDays();
				setSelected(originalIndex, curr);
				setCurrentIndex(originalIndex);
			} else {
				deselectAllDays();
				setCurrentIndex(curr);
			}
		}
		updateAccessibleDescription();
	}

	public void keyReleased(KeyEvent e) {
	}

	public void keyTyped(KeyEvent e) {
	}

	
	/** 
	 * Helper class to make a JPanel focusable
	 */
	private class FocusablePanel extends JPanel {
		public FocusablePanel(LayoutManager layout) {
			super(layout);
		}

		/**
		 * This returns true regardless of setFocusable, so the days panel can take focus and
		 * receive arrow keys through its key listener.
		 */
		public boolean isFocusable() {
			return true;
		}
	}

	/**
	 * Checks whether the given component is this view or its inner days panel
	 * 
	 * @param comp the component to check
	 * @return <code>true</code> if the component belongs to this view
	 */
	public boolean isContainedComponent(Component comp) {
		// Only the view and its days panel count; the header, day labels and fillers do not.
		if (comp != this && comp != daysPanel) {
			return false;
		}
		return true;
	}

	/**
	 * Shows the view of a ten-day interval of May 2007 in a frame.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		DayOfWeekView view = new DayOfWeekView(getTenday_1_1model());
		frame.setTitle("Tenday May 2007"); //$NON-NLS-1$
		frame.getContentPane().add(view.getViewComponent());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	// sample models built from fixed intervals
	private static DayOfWeekModel getDay_1_1model() {
		Calendar cal = GMTCalendar.getInstance();
		cal.set(Calendar.YEAR, 2007);
		// Calendar months are zero-based, so 4 is May. Fields that are not set keep the values the
		// calendar was created with.
		cal.set(Calendar.MONTH, 4);
		cal.set(Calendar.DATE, 1);
		DayInterval interval = new DayInterval(IntervalPeriodUtil.getInstance(), cal.getTime(), 1, 1);
		DayOfWeekModel model = new DayOfWeekModel(interval.getTimeElements());
		return model;
	}

	private static DayOfWeekModel getTenday_1_1model() {
		Calendar cal = GMTCalendar.getInstance();
		cal.set(Calendar.YEAR, 2007);
		cal.set(Calendar.MONTH, 4);
		cal.set(Calendar.DATE, 1);
		TendayInterval interval = new TendayInterval(IntervalPeriodUtil.getInstance(), cal.getTime(), 1, 1);
		DayOfWeekModel model = new DayOfWeekModel(interval.getTimeElements());
		return model;
	}

	private static DayOfWeekModel getWeek_1_1model() {
		Calendar cal = GMTCalendar.getInstance();
		cal.set(Calendar.YEAR, 2007);
		cal.set(Calendar.MONTH, 4);
		cal.set(Calendar.DATE, 1);
		WeekInterval interval = new WeekInterval(IntervalPeriodUtil.getInstance(), cal.getTime(), 1, 1);
		DayOfWeekModel model = new DayOfWeekModel(interval.getTimeElements());
		return model;
	}

	private static DayOfWeekModel getWeekday_1_1_17model() {
		Calendar cal = GMTCalendar.getInstance();
		cal.set(Calendar.YEAR, 2007);
		cal.set(Calendar.MONTH, 4);
		cal.set(Calendar.DATE, 1);
		WeekDayInterval interval = new WeekDayInterval(IntervalPeriodUtil.getInstance(), cal.getTime(), 1, 1, "17"); //$NON-NLS-1$
		DayOfWeekModel model = new DayOfWeekModel(interval.getTimeElements());
		return model;
	}

	private static DayOfWeekModel getWeekday_1_1_25model() {
		Calendar cal = GMTCalendar.getInstance();
		cal.set(Calendar.YEAR, 2007);
		cal.set(Calendar.MONTH, 4);
		cal.set(Calendar.DATE, 1);
		WeekDayInterval interval = new WeekDayInterval(IntervalPeriodUtil.getInstance(), cal.getTime(), 1, 1, "25"); //$NON-NLS-1$
		DayOfWeekModel model = new DayOfWeekModel(interval.getTimeElements());
		return model;
	}

}

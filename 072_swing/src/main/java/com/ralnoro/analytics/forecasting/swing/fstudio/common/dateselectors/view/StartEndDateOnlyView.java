/*
 * Shows a dialog body that lets the user pick one date, a start date or an end date, from a
 * scrollable list of time elements produced by a StartDateEndDateInterval. The constructor builds
 * the interval and stores its inputs. createUI then fills the list model, preselects the row
 * matching the initial date, and wires scroll-bar and arrow-key listeners that ask the
 * UnBoundedJlist for a unit increment at either edge. OK stores the chosen element as selectedDate
 * and Cancel clears it; both dispose the enclosing JDialog, and getSelectedDate returns the
 * outcome.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import com.ralnoro.analytics.forecasting.swing.framework.views.AbstractView;
import com.ralnoro.analytics.forecasting.swing.fstudio.application.ForecastStudioHelp;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodCalculator;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.IntervalPeriodUtil;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.StartDateEndDateInterval;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models.TimeElement;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.text.Format;
import java.util.Date;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

/**
 * isStartDateView - indicates whether we
 * are showing start date or end date
 * 
 */

public class StartEndDateOnlyView extends AbstractView {
	
	/**
	 * Shared by all instances; supplies the label, button and help texts looked up in createUI and
	 * createButtonPanel.
	 */
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view.resources");
	
	/**
	 * Page size handed to StartDateEndDateInterval together with the interval type, multiplier,
	 * shift and bounding date.
	 */
	private static final int PAGE_SIZE = 12;
	
	private JPanel mainPanel;
	private boolean isStartDateView;
	
	/**
	 * Stays null until OK is pressed with a row selected, and Cancel resets it to null, so null
	 * means no date was chosen.
	 */
	private Date selectedDate = null;
	
	private StartDateEndDateInterval interval;
	private Date initialDate;
	private Format format;
	private JList list;
	/**
	 * Written by the scroll bar's motion listener and read and cleared by its mouse listener, so
	 * only a press-drag-release sequence triggers the scroll call on release; a plain click leaves
	 * it false.
	 */
	private boolean isMousedragged;// used for scroll bar to see if the user is
									// dragging it.

	public StartEndDateOnlyView(Date initialDate, Date boundingDate,
			IntervalPeriodCalculator calculator, 
			Format dateFormatter, String intervalType,
			int multiplier, int shift,
			boolean isStartDateView) {
			// The interval must exist before createUI, which reads its time elements; the other
			// fields are also assigned first because createUI reads the view flag, the formatter
			// and the initial date.
			interval = new StartDateEndDateInterval(calculator, intervalType, 
													initialDate, multiplier, shift, PAGE_SIZE, isStartDateView, 
													boundingDate); 
			this.isStartDateView = isStartDateView;
			this.format = dateFormatter;
			this.initialDate = initialDate;
			createUI();
	}

	public Component getViewComponent() {
		return mainPanel;
	}

	protected void doCustomSetEditable() {
	}

	private void createUI() {
		mainPanel = new JPanel(new BorderLayout(12, 12));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(9, 9, 9, 9));

		JPanel topPanel = new JPanel(new BorderLayout());
		
		TimeElement[] te = interval.getTimeElements();
		DefaultListModel model = new DefaultListModel();
		int currDateIndex = -1;
		for( int i = 0 ;i < te.length; i++ )
		{
			model.addElement(te[i]);
			// A compare result of 0 marks the row equal to the initial date; if several rows
			// match, the loop keeps the last matching index.
			if(IntervalPeriodUtil.compare(initialDate,new Date(te[i].getValue())) == 0  )
				currDateIndex = i;
		}
		list = new UnBoundedJlist(model, interval);
		list.setVisibleRowCount(10);
		list.setCellRenderer(new OtherviewListCellRenderer(format));
		JScrollPane scroll = new JScrollPane(list, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		// Falls back to the first row when no element matched the initial date.
		if(currDateIndex > -1)
			list.setSelectedIndex(currDateIndex);
		else list.setSelectedIndex(0);

		JScrollBar scrollbar = scroll.getVerticalScrollBar();
		scrollbar.addMouseListener(new MouseAdapter() {
			double starty;
			double endy;

			public void mousePressed(MouseEvent e) {
				starty = e.getPoint().getY();				
			}

			public void mouseReleased(MouseEvent e) {
				endy = e.getPoint().getY();
				if (isMousedragged) {
					// A positive delta means the release point lies above the press point, so the
					// drag went upward and direction becomes -1. For example, a press at y=80 and
					// a release at y=30 give delta 50 and direction -1, while equal points give
					// direction 1.
					double delta = starty - endy;
					int direction = 1;
					if (delta > 0)
						direction = -1;
					else
						direction = 1;
					((UnBoundedJlist) list).getScrollableUnitIncrement(
							list.getVisibleRect(), 1, direction);
					// Cleared so that the next plain click on the scroll bar does not repeat the
					// call.
					isMousedragged = false;
				}

			}
		});

		scrollbar.addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseDragged(MouseEvent e) {
				isMousedragged = true;
			}
		});

		list.addKeyListener(new KeyListener() {

			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_UP) {
					int x = list.getSelectedIndex();
					// Only on the top row does the Up key ask the list for an upward unit
					// increment; on other rows ordinary JList navigation moves the selection.
					if (x == 0) {
						((UnBoundedJlist) list)
								.getScrollableUnitIncrement(
										list.getVisibleRect(), 1, -1);
					}

				} else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
					int x = list.getSelectedIndex();
					int y = list.getModel().getSize() - 1;
					// Down on the last row, where the index equals the size minus one, asks the
					// list for a downward increment.
					if (x >= y) {
						((UnBoundedJlist) list)
								.getScrollableUnitIncrement(
										list.getVisibleRect(), 1, 1);
					}
				}

			}

			public void keyReleased(KeyEvent e) {

			}

			public void keyTyped(KeyEvent e) {

			}

		});

		topPanel.add(scroll, BorderLayout.CENTER);
		
		String labelText;
		if(isStartDateView)
			labelText = rb.getString("StartEndDateOnlyView.selectStartDate.txt");
		else
			labelText = rb.getString("StartEndDateOnlyView.selectEndDate.txt");
		
		JLabel topLabel = new JLabel(labelText);
		topPanel.add(topLabel, BorderLayout.NORTH);
		
		
		mainPanel.add(topPanel, BorderLayout.NORTH);
		
		mainPanel.add(new JSeparator(), BorderLayout.CENTER);
		
		// The button panel is built after mainPanel exists because createButtonPanel binds the
		// help key to mainPanel.
		mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);

	}
	
	
	/**
	 * Creates the panel with the ok/cancel/help buttons.
	 * @return the panel with the ok/cancel/help buttons
	 */
	private JPanel createButtonPanel() {
		ButtonLayout layout = new ButtonLayout(3, 0);
		JPanel panel = new JPanel(layout);      
	
		// OK Button
		JButton okButton = new JButton(rb.getString("StartEndDateOnlyView.ok.txt"));
		okButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			doOKButtonAction(e);
			}
		});
		panel.add(okButton);
		
		// Cancel Button
		
		JButton cancelButton = new JButton(rb.getString("StartEndDateOnlyView.cancel.txt"));
		cancelButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
				selectedDate = null;
				// Requires the view to sit inside a JDialog: the window ancestor of the pressed
				// button is cast to JDialog and closed.
				JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) ae.getSource());
				dialog.dispose();
			}
		});
		panel.add(cancelButton);
		
		// Help button
		JButton helpButton = new JButton();
		String help = rb.getString("StartEndDateOnlyView.help.txt");
		helpButton.setText(Util.getLabelWithoutMnemonic(help));
		helpButton.setMnemonic(Util.getDisplayedMnemonic(help));
				
		// Without a help broker the help button is shown but disabled. With one, both the button
		// and the help key on the whole panel open the same topic, whether the view selects a
		// start date or an end date.
		HelpBroker hb = ForecastStudioHelp.getHelpBroker();
		if (hb != null) {
			helpButton.setEnabled(true);
			hb.enableHelpOnButton(helpButton, "fsapp_startdate", null);
			hb.enableHelpKey(mainPanel, "fsapp_startdate", null);
		} else {
			helpButton.setEnabled(false);
		}
		panel.add(helpButton);
		
		return panel;
	}
	
	private void doOKButtonAction(ActionEvent ae) {
			TimeElement selected = (TimeElement)list.getSelectedValue();
			// With nothing selected, OK does nothing, so the dialog stays open and selectedDate is
			// left unchanged.
			if (selected == null)
				return;
			// The element's long value becomes the milliseconds value of the returned Date.
			selectedDate  = new Date(selected.getValue());
			JDialog dialog = (JDialog) SwingUtilities.getWindowAncestor((Component) ae.getSource());
			dialog.dispose();
	}

	/**
	 * Returns the chosen date after OK, or null after Cancel or if OK never completed.
	 */
	public Date getSelectedDate() {
		return selectedDate;
	}
	
	}

/*
 * Dialog application that lists time ID strings, trimmed of surrounding whitespace, in a check
 * list with OK and Cancel buttons. The two constructors differ only in the parent type. Each
 * copies the list and the preselected indices before createUI, which hands both to a
 * CheckListManager. OK with nothing checked shows an error and leaves the dialog open. Otherwise
 * OK disposes the window and hands the checked indices to the observer. Cancel only disposes the
 * window.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.dateSelector;

import com.ralnoro.analytics.forecasting.swing.framework.application.SwingDialogApplication;
import com.ralnoro.analytics.forecasting.swing.framework.views.View;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.optionpane.ui.GenericOptionPane;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.ButtonLayout;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;
import com.ralnoro.swing.visuals.util.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;

public class DateSelectorView extends SwingDialogApplication implements View, ActionListener {
    JPanel mainpane;
    CheckListManager  checkListManager;
    /**
     * Indices into dateSelectorList to show as checked. They must be set before createUI, which
     * passes them to the CheckListManager.
     */
    int[] selectedItemsIndex=null;
    private static ResourceBundle rb =  ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.dateSelector.resources");  //$NON-NLS-1$		
	private String[] dateSelectorList;
	private JButton okbutton, cancelbutton;
	private JLabel label;
	private JList list;
	private JScrollPane scrollpane;
	/**
	 * Assigned after createUI. That is enough, because it is read only when OK is pressed.
	 */
	private DateSelectorObserver observer;
	
	public DateSelectorView(Frame parent, int[] selectedHorizonColumnIndex,
			String[] horizonTimeIdList, DateSelectorObserver observer){
		super();
		setTitle(rb.getString("DateSelectorView.title.txt"));  //$NON-NLS-1$
		setParent(parent);
		selectedItemsIndex=selectedHorizonColumnIndex;
		// Must run before createUI, because getMonthsList supplies the JList contents. A null
		// array throws at its length check.
		setDateSelectorList(horizonTimeIdList);
		setResizeable(true);
		createUI();
		this.observer = observer;
	}
	
	public DateSelectorView(JDialog parent, int[] selectedHorizonColumnIndex,
			String[] horizonTimeIdList, DateSelectorObserver observer){
		super();
		setTitle(rb.getString("DateSelectorView.title.txt"));  //$NON-NLS-1$
		setParent(parent);
		selectedItemsIndex=selectedHorizonColumnIndex;
		setDateSelectorList(horizonTimeIdList);
		setResizeable(true);
		createUI();
		this.observer = observer;
	}
	

	protected void init() {
	}
	public Component getViewComponent() {
		return mainpane;
	}

	public boolean isEditable(){
		return false;
	}

	public void setEditable(boolean editable) {
	}

	public void doDefaultButtonAction(ActionEvent ae){
	}

	public void actionPerformed(ActionEvent ae) {
		// Buttons are told apart by comparing the action command with the localized label. A
		// JButton's action command defaults to its text, so the OK and Cancel texts must differ.
		if(ae.getActionCommand().equals(rb.getString("DateSelectorView.ok.txt"))) {
			int[] selectedIndices = checkListManager.getList().getSelectedIndices();
			String selectedItems="";
			// An empty selection shows an error message and returns, keeping the dialog open for
			// another try.
			if (selectedIndices.length==0) {
				GenericOptionPane.showMessageDialog(
						mainpane,
                		rb.getString("DateSelectorView.error.selectTimeID.message.txt"),  //$NON-NLS-1$
                		rb.getString("DateSelectorView.error.selectTimeID.title.txt") , JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
				return;
			}
			else{
    			for(int i=0;i<selectedIndices.length;i++){
    				selectedItems=selectedItems+dateSelectorList[selectedIndices[i]];
    			}
            }
			// The window is disposed before notifying. The observer receives positions into
			// dateSelectorList, not the strings themselves.
			getApplicationWindow().dispose();
			observer.sendNotify(selectedIndices);
		}
		// A separate check rather than an else. With distinct labels, at most one branch matches.
		if(ae.getActionCommand().equals(rb.getString("DateSelectorView.cancel.txt"))) {
			getApplicationWindow().dispose();
		}
	}

	public View getView() {
		return this;
	}

	private void createUI() {
		mainpane = new JPanel();
		mainpane.setLayout(new GridBagLayout());
		
		String labelText = rb.getString("DateSelectorView.label.txt"); //$NON-NLS-1$
		label = new JLabel();
		label.setText(Util.getLabelWithoutMnemonic(labelText));
		label.setDisplayedMnemonic(
				Util.getDisplayedMnemonic(labelText));

		// The JList is replaced by the manager's list, so the scroll pane and the OK handler both
		// use the list the manager controls.
		list = new JList(getMonthsList());
		checkListManager  = new CheckListManager(list,selectedItemsIndex);
		list =checkListManager.getList();
		
		scrollpane = new JScrollPane(list);
		// The label's mnemonic moves focus to the scrolled list.
		label.setLabelFor(scrollpane);
		
		okbutton = new JButton(rb.getString("DateSelectorView.ok.txt")); //$NON-NLS-1$
		cancelbutton = new JButton(rb.getString("DateSelectorView.cancel.txt")); //$NON-NLS-1$
		rb.getString("DateSelectorView.help.txt"); //$NON-NLS-1$
		
		//Create Actionlisteners
		okbutton.addActionListener(this);
		cancelbutton.addActionListener(this);
		doLayout();
	}
	
	private JPanel createButtonPanel() {
		ButtonLayout layout = new ButtonLayout();
		layout.setOrientation(0);
		layout.setAnchor(3);
		layout.setHgap(6);

		JPanel buttonpane = new JPanel(layout);
		buttonpane.add(okbutton);
		buttonpane.add(cancelbutton);
		return buttonpane;
	}
	
	private void doLayout() {
		JPanel buttonpane= createButtonPanel();
		GridBag.addTo(mainpane, label, 0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(9, 9, 3, 9));
		// The list spans both columns and takes all extra space in both directions, so resizing
		// the dialog grows only the list.
		GridBag.addTo(mainpane, scrollpane, 0, 1,2 , 1, 1.0, 1.0,
				GridBagConstraints.WEST, GridBagConstraints.BOTH,
				new Insets(0, 9, 12,9 ));
		GridBag.addTo(mainpane, new JSeparator(), 0, 2,2 , 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 9, 12,9 ));
		
		// An empty label fills column 0 of the bottom row, so the button panel in column 1 sits at
		// the east edge.
		GridBag.addTo(mainpane, new JLabel(), 0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, 10,
				new Insets(0, 0,  0,  0));
		GridBag.addTo(mainpane, buttonpane, 1, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 9,  9,  9));
	}
	
	public void setDateSelectorList(String[] horizonTimeIdList){
		// Builds a new array of trimmed copies, leaving the caller's array unchanged. For example,
		// " Jan " is stored as "Jan".
		dateSelectorList = new String[horizonTimeIdList.length];
		for(int i=0; i<horizonTimeIdList.length; i++)
			dateSelectorList[i]=horizonTimeIdList[i].trim();
	}
	
	/**
	 * Returns the internal array itself, so changes made through it show up in the list model's
	 * source data.
	 */
	String[] getMonthsList(){
		return dateSelectorList;
	}
}

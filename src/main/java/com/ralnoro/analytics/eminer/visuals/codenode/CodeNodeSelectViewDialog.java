/*
 * Shows a modal dialog where the user picks which views to open, either any mix through the check
 * boxes or exactly one through the radio buttons, and reports the choice as a bit mask built from
 * the NONE, CODE, OUTPUT and LOG flags. initComponents fills a grid with both sets of controls.
 * The caller can then hide one set with checkBoxAll or allRadioButton. After the dialog closes,
 * getSelection reads whichever controls are selected.
 */
package com.ralnoro.analytics.eminer.visuals.codenode;

import com.ralnoro.analytics.eminer.visuals.EMDialog;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Dialog to choose which views to show (none, code, output, log or all)
 */
public class CodeNodeSelectViewDialog extends EMDialog {
    
	/**
	 * Each view flag is a separate bit, so several views can be combined in one int; for example
	 * CODE plus LOG is 0x5.
	 */
	public static final int NONE   = 0x0;
    public static final int CODE   = 0x1;
    public static final int OUTPUT = 0x2;
	public static final int LOG    = 0x4;
    
    private JCheckBox allCheckBox;
    private JCheckBox codeCheckBox;
    private JRadioButton codeRadioButton;
    private JPanel controlPanel;
    private JCheckBox logCheckBox;
    private JRadioButton logRadioButton;
    private JCheckBox outputCheckBox;
    private JRadioButton outputRadioButton;
    private JPanel placeholderPanel;
    private JLabel titleLabel;
    private ButtonGroup group;
        
    /** Creates a new instance of CodeNodeSelectViewDialog */
    public CodeNodeSelectViewDialog(Frame parent, boolean modal) {
    	super(parent);
        // The dialog is always modal here; the modal argument is not read.
        setModal(true);
        setEqualSizeButton(false);
        initComponents();
        setSize(300, 210);
        center();
    }
    
    /**
     * Lists the buttons the base dialog shows, OK first and Cancel second.
     */
    protected List getButtons() {
    	ArrayList list = new ArrayList();
    	list.add(btnOk);
    	list.add(btnCancel);
    	return list;	
    }

    private void onOk() {
        super.onOK();
        setVisible(false);
    }
    
    private void cancel() {
    	super.onCancel();
        // Unchecks the three view check boxes. The radio buttons keep their state.
        selectAll(false);
        setVisible(false);
    }
    
    /**
	 * Initializes GUI components.
	 */
	protected void initComponents() {

        controlPanel = new JPanel();
        titleLabel = new JLabel();
        allCheckBox = new JCheckBox();
        codeCheckBox = new JCheckBox();
        outputCheckBox = new JCheckBox();
        logCheckBox = new JCheckBox();
        placeholderPanel = new JPanel();
        codeRadioButton = new JRadioButton(RB.getString("selectview.code.txt"));
        logRadioButton = new JRadioButton(RB.getString("selectview.log.txt"));
        outputRadioButton = new JRadioButton(RB.getString("selectview.output.txt"));

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Asks for six rows, and the column count follows from the number of components. The nine
        // components added below give ceil(9/6) = 2 columns, filled row by row: the title and the
        // select-all box, then each check box beside its matching radio button, then the
        // placeholder.
        controlPanel.setLayout(new GridLayout(6, 0, 5, 5));

        controlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        titleLabel.setText(RB.getString("selectview.titlelabel.txt"));
        controlPanel.add(titleLabel);

        allCheckBox.setText(RB.getString("selectview.selectall.txt"));
        allCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        allCheckBox.setMargin(new Insets(0, 0, 0, 0));
        // The select-all box copies its own checked state onto the code, output and log boxes.
        allCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                selectAll(allCheckBox.isSelected());
            }
        });
        controlPanel.add(allCheckBox);

        codeCheckBox.setText(RB.getString("selectview.code.txt"));
        codeCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        codeCheckBox.setMargin(new Insets(0, 0, 0, 0));
        controlPanel.add(codeCheckBox);
        
        codeRadioButton.setActionCommand(RB.getString("selectview.code.txt"));
        codeRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        codeRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        controlPanel.add(codeRadioButton);
        
        outputCheckBox.setText(RB.getString("selectview.output.txt"));
        outputCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        outputCheckBox.setMargin(new Insets(0, 0, 0, 0));
        controlPanel.add(outputCheckBox);
        
        outputRadioButton.setActionCommand(RB.getString("selectview.output.txt"));
        outputRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        outputRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        controlPanel.add(outputRadioButton);
        
        logCheckBox.setText(RB.getString("selectview.log.txt"));
        logCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        logCheckBox.setMargin(new Insets(0, 0, 0, 0));
        controlPanel.add(logCheckBox);
        
        logRadioButton.setActionCommand(RB.getString("selectview.log.txt"));
        logRadioButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        logRadioButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
        controlPanel.add(logRadioButton);
        
        // The group lets at most one of the three radio buttons be selected at a time.
        group = new ButtonGroup();
        group.add(codeRadioButton);
        group.add(outputRadioButton);
        group.add(logRadioButton);
        
        controlPanel.add(placeholderPanel);
        getContentPane().add(controlPanel, java.awt.BorderLayout.CENTER);
        // Starts with every view check box cleared.
        selectAll(false);
        setTitle(RB.getString("selectview.title.txt"));
    }
    
    protected JButton getDefaultButton() {
    	// Cancel, not OK, is the default button.
    	return btnCancel;
    }
    
    public int getSelection() {
    	int selection = NONE;
        if (codeCheckBox.isSelected()) {
            // Adds the CODE bit, which has the value 1.
            selection++;
        }
        if (outputCheckBox.isSelected()) {
            selection += 2;
        } 
        if (logCheckBox.isSelected()) {
        	selection += 4;
        }
        // A selected radio button replaces any sum built from the check boxes with its single
        // flag. The tests run in the order code, output, log, so a later match would win, but the
        // button group allows only one match. For example, with code and log checked and no radio
        // button selected, the result is 1 + 4 = 5.
        if (codeRadioButton.isSelected()) {
            selection = CODE;
        } 
        if (outputRadioButton.isSelected()) {
            selection = OUTPUT;
        }
        if (logRadioButton.isSelected()) {
        	selection = LOG;
        }
    	return selection;
    }
    
    protected void selectAll(boolean select) {
        codeCheckBox.setSelected(select);
        outputCheckBox.setSelected(select);
        logCheckBox.setSelected(select);
    }
    
    protected void center() {
		Rectangle rectOwner = getParent().getBounds();
		Rectangle rectDialog = getBounds();
		// Puts the dialog's centre on its parent's centre. For an owner at x = 100 with width 800
		// and this dialog's width of 300, x becomes 100 + 400 - 150 = 350.
		setLocation(rectOwner.x + rectOwner.width / 2 - rectDialog.width / 2, 
					rectOwner.y + rectOwner.height / 2 - rectDialog.height / 2);
    }
    
    public void checkBoxAll( boolean show) {
    	// Takes all four check boxes out of the grid and then sets their visibility from show.
    	controlPanel.remove(allCheckBox);
        controlPanel.remove(codeCheckBox);
        controlPanel.remove(outputCheckBox);
        controlPanel.remove(logCheckBox);
        allCheckBox.setVisible(show);
        codeCheckBox.setVisible(show);
        logCheckBox.setVisible(show);
        outputCheckBox.setVisible(show);
    }
	public void allRadioButton(boolean show) {
		// Takes the three radio buttons out of the grid and then sets their visibility from show.
		// Their button group is left as it was.
		controlPanel.remove(codeRadioButton);
        controlPanel.remove(outputRadioButton);
        controlPanel.remove(logRadioButton);
		codeRadioButton.setVisible(show);
		outputRadioButton.setVisible(show);
		logRadioButton.setVisible(show);
	}
}

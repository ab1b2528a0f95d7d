/*
 * Builds a roll-up settings dialog with a max-terms field, a drop-other-terms checkbox and a
 * weight panel, preloaded from stored properties. On save, doDataExchange validates and parses the
 * max-terms text and writes four settings back through TextMiningUtility. It then sets the
 * dialog's value to an inputList XML string that carries a target only for the later weight
 * choices. term drops the widget references, so nothing that reads them may run afterwards.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.HelpDialog;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Displays RollUp Terms Dialog for setting the roll up settings.
 *  
 * Sets the properties "rollUpMaxTerms", "bDropTerms", "termWgt" and "target"
 * and passes them on as an input list.
 */
public class RollUpTermsDialog extends EMDialog
{

	private JComboBox m_cmbTermWeight;
	private JTextField m_txtRollUpTerms;
	private JComboBox m_cmbTarget;
	private int m_intTermWeight;
	private String m_strTarget;
	private JCheckBox m_chkDropOtherTerms;
	private String m_strDropOtherTerms;
	private Boolean m_bDropOtherTerms;
	private int m_intRollUpMaxTerms;
	private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");
	private IntegerVerifier m_checkIntegerInput;
	private String m_strRollUpTerms;

	public RollUpTermsDialog() throws Exception
	{
		super( TMAction.WINDOW );
		createGUI();
	}

	private void createGUI() throws Exception
	{
		setTitle(TabularView.RB_2.getString("titles.tm.rollupterms.txt"));

		mainPanel.setLayout(new BorderLayout());

		GridBagLayout gbLayout = new GridBagLayout();
		// One constraints object is reused for both rows. This works because
		// GridBagLayout.setConstraints stores a copy, so later edits to gc leave components that
		// are already registered unchanged.
		GridBagConstraints gc =
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				0.0,
				0.0,
				GridBagConstraints.WEST,
				GridBagConstraints.NONE,
				new Insets(0, 0, 10, 0),
				0,
				0);

		JPanel rollUpTermsPanel = new JPanel();
		rollUpTermsPanel.setLayout(gbLayout);

		JLabel lblRollUpTerms1 = new JLabel(TabularView.RB_2.getString("labels.tm.label1.txt"));
		JLabel lblRollUpTerms2 =
			VisualUtilities.makeLabel(TabularView.RB_2.getString("labels.tm.rollupterms.highest.txt"));

		rollUpTermsPanel.setBorder(
			BorderFactory.createTitledBorder(
				TabularView.RB_2.getString("labels.tm.rollupterms.rolluptermspanel.txt")));

		m_txtRollUpTerms = new JTextField(4);
		
		// The verifier is bound to this field and later decides, in validateMaxTerms, whether its
		// text is accepted.
		m_checkIntegerInput = new IntegerVerifier(m_txtRollUpTerms, 1);
		lblRollUpTerms2.setLabelFor(m_txtRollUpTerms);

		gbLayout.setConstraints(lblRollUpTerms1, gc);
		rollUpTermsPanel.add(lblRollUpTerms1);

		// The text field and the second label get no explicit constraints, so GridBagLayout's
		// defaults place them after the first label on row 0.
		rollUpTermsPanel.add(m_txtRollUpTerms);

		rollUpTermsPanel.add(lblRollUpTerms2);

		m_chkDropOtherTerms = new JCheckBox();

		// Localized label of the checkbox
		VisualUtilities.setup(
			m_chkDropOtherTerms,
			TabularView.RB_2.getString("labels.tm.rollupterms.dropotherterms.txt"));
		// The checkbox goes on row 1, spanning two columns from column 0, and is still anchored
		// west with the 10-pixel bottom inset.
		gc.gridy = 1;
		gc.gridwidth = 2;

		gbLayout.setConstraints(m_chkDropOtherTerms, gc);
		rollUpTermsPanel.add(m_chkDropOtherTerms);

		mainPanel.add(rollUpTermsPanel, BorderLayout.NORTH);
		
		WeightPanel weightPanel = new WeightPanel();
		m_cmbTermWeight = weightPanel.getWeightCombo();
		m_cmbTarget = weightPanel.getTargetCombo();
		
		mainPanel.add(weightPanel,BorderLayout.CENTER);
		
		// Properties are loaded into the controls before pack and setVisible, so the dialog opens
		// showing the stored values.
		setupProperties();
		setResizable(true);
		pack();
		setVisible(true);		
		setModal(false);
	}

	private void setupProperties() throws Exception
	{
		setRollUpMaxTerms();
		setDropTermsStatus();
	}
	
	private void setRollUpMaxTerms() throws Exception
	{
		m_txtRollUpTerms.setText(
		TextMiningUtility.getIntegerProperty("rollUpMaxTerms", false).toString());
	}

	private void setDropTermsStatus() throws Exception
	{		
		boolean bDropTerms = TextMiningUtility.getBooleanProperty("bDropTerms", false);
		if (bDropTerms)
			m_chkDropOtherTerms.setSelected(true);
		else
			m_chkDropOtherTerms.setSelected(false);
	}

	protected boolean doDataExchange( boolean saveToModel )
	{
		// Loading already happens in setupProperties, so a load request succeeds without doing
		// anything; only a save validates and writes.
		if(!saveToModel)
		{
			return true;
		}
		// Rejecting here returns false before any property is written or any value is set.
		if( !validateMaxTerms() )
		{
			return false;
		}
		
		m_strRollUpTerms = m_txtRollUpTerms.getText().trim();
		Number number = null;
		try {
			// NumberFormat uses the default locale and stops at the first character it cannot
			// read. In a US locale "1,000" gives 1000, and intValue truncates "12.7" to 12.
			number = NumberFormat.getInstance().parse(m_strRollUpTerms);
			m_intRollUpMaxTerms = number.intValue();
		} catch (Exception e) {
			
			TextMiningUtility.handleException(e);
			return false;
		}
		
		/* target and weights */
		m_intTermWeight = m_cmbTermWeight.getSelectedIndex() + 1;
		double termWeight = m_intTermWeight;

		if ( m_cmbTarget.getSelectedItem() != null ){
			m_strTarget = m_cmbTarget.getSelectedItem().toString();
		} else {
			m_strTarget = "";
		}

		// The flag is kept in two forms: "Y" or "N" for the XML attribute, and a Boolean for the
		// stored property.
		if( m_chkDropOtherTerms.isSelected() )
		{
			m_strDropOtherTerms = "Y";
			m_bDropOtherTerms = Boolean.TRUE;
		}
		else
		{
			m_strDropOtherTerms = "N";
			m_bDropOtherTerms = Boolean.FALSE;
		}
		
		// If any write fails, false is returned with no value set, and any properties written
		// before the failure stay changed.
		try
		{
			TextMiningUtility.putProperty("rollUpMaxTerms",
										new Integer(m_intRollUpMaxTerms)); 
			TextMiningUtility.putProperty("termWgt", new String("" + termWeight));
			TextMiningUtility.putProperty("target", m_strTarget);
			TextMiningUtility.putProperty("bDropTerms", m_bDropOtherTerms);
			
		}
		catch (Exception e)
		{
			
			TextMiningUtility.handleException(e);
			return false;
		}
		
		StringBuffer strbInputList = new StringBuffer();
		// Worked case: 20 max terms, the box checked and weight index 2 give <inputList
		// rollUpMaxTerms="20" bDropTerms="Y" termWgt="3"></inputList>. From index 5 on, a target
		// attribute is appended.
		if (m_cmbTermWeight.getSelectedIndex() < 5) {
			
			strbInputList.append(
			"<inputList rollUpMaxTerms=\""
			+ m_intRollUpMaxTerms
			+ "\" bDropTerms=\""
			+ m_strDropOtherTerms
			+ "\" termWgt=\""
			+ m_intTermWeight
			+ "\"></inputList>");
		}
		else {

			strbInputList.append(
			"<inputList rollUpMaxTerms=\""
			+ m_intRollUpMaxTerms
			+ "\" bDropTerms=\""
			+ m_strDropOtherTerms
			+ "\" termWgt=\""
			+ m_intTermWeight
			+ "\" target=\"" + m_strTarget + "\""
			+ "></inputList>");
		}
		setValue(strbInputList.toString());
		return true;
	}
	/**
	 * Shows the localized error in a message box and returns false when the verifier rejects the
	 * field's text; doDataExchange calls this before parsing.
	 */
	public boolean validateMaxTerms()
	{
		 if ( !m_checkIntegerInput.verify(m_txtRollUpTerms) )
		{
			String fmtstr = TabularView.RB_2.getString("messages.tm.greaterthanone.txt");

			TextMiningUtility.displayMessage(this, fmtstr, JOptionPane.ERROR_MESSAGE);

			return false;
		}
		return true;
	}
	public void onHelp() {
		try { // help id for rollup is rollupsettings_1
			HelpDialog hdlog = new HelpDialog("rollupsettings_1",  this);
			HelpDialog.showDialog(hdlog);
		} catch (Exception e) {
			TextMiningUtility.handleException(e);
		}
	}
	// Escape closes the dialog via onCancel; F1 or Help opens the help
	public void keyPressed(KeyEvent e)
	{
		if( e.getKeyCode() == KeyEvent.VK_ESCAPE )
			onCancel();
		else if( e.getKeyCode() == KeyEvent.VK_F1 || e.getKeyCode() == KeyEvent.VK_HELP )
			onHelp();
	}
	/**
	 * Clears the widget and string references before the base cleanup. Primitive fields keep their
	 * last values.
	 */
	public void term()
	{
		m_cmbTermWeight=null;
		m_txtRollUpTerms = null; 
		m_cmbTarget= null;
		m_strTarget=null;
		m_chkDropOtherTerms=null;
		m_strDropOtherTerms=null;
		m_bDropOtherTerms=null;
		m_checkIntegerInput = null;
		m_strRollUpTerms = null;

		super.term();
	}
	// need to override this to return a list of buttons that run er->end of this dialog
	protected List getButtons()
	{
		ArrayList list = new ArrayList();
		list.add(btnOk); list.add(btnCancel);
		return list;
	}
}

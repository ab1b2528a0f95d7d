package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.HelpDialog;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.FlowLayout;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * This class is called when the user wants to specify the number of similar
 * items desired.
 */

public class FindSimilarTermsDialog extends EMDialog {


  ////////////////////////////////////////////////////////////////////////////
  //////////////////////////MEMBER VARIABLES//////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////


  ////////----------Private Members----------//////////
  private JTextField m_txtNoOfSimilarTerms;
  private JLabel m_lblNoOfSimilarTerms;
  private StringBuffer m_noOfSimilarItems;
  private IntegerVerifier m_checkIntegerInput;
  int max;
  private String m_strNoOfSimilarTerms;
  private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");


  ////////////////////////////////////////////////////////////////////////////
  ///////////////////////////CONSTRUCTION/////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////


  /**
   * Constructs an instance of FindSimilarTermsDialog.
   * @param parent The parent frame.
   * @param noOfSimilarItems The number of similar items desired.
   * @param max The largest number of similar items allowed.
   */
  public FindSimilarTermsDialog(JFrame parent, String noOfSimilarItems,int max) {
    super(parent);
    m_noOfSimilarItems = new StringBuffer(noOfSimilarItems);
    this.max=max;
    createGUI();
  }


  /**
   * Creates the GUI for the dialog.
   */
  private void createGUI() {
    setTitle(TabularView.RB_2.getString("titles.tm.findsimilar.txt"));

    // set the textfield control
    m_txtNoOfSimilarTerms = new JTextField(5);

    logger.debug("noOfSimilarItems = " + m_noOfSimilarItems);
    // The field is pre-filled only for a non-empty initial value; otherwise it starts blank.
    if(m_noOfSimilarItems != null && m_noOfSimilarItems.length() != 0)
      m_txtNoOfSimilarTerms.setText(m_noOfSimilarItems.toString());

    m_lblNoOfSimilarTerms =
      VisualUtilities.makeLabel(TabularView.RB_2.getString("labels.tm.noofsimilarterms.txt"));
    m_lblNoOfSimilarTerms.setLabelFor(m_txtNoOfSimilarTerms);
    // The verifier treats min as exclusive and max as inclusive, so with max 50 it accepts 1 to
    // 50.
    m_checkIntegerInput=new IntegerVerifier(m_txtNoOfSimilarTerms,0,max);


    mainPanel.setLayout(new FlowLayout());
    mainPanel.add(m_lblNoOfSimilarTerms);
    mainPanel.add(m_txtNoOfSimilarTerms);

    setResizable(true);
    // pack() runs after all components are added so the dialog is sized to fit them, and only then
    // is it shown.
    pack();

    setVisible(true);
  }


  ////////////////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////


  /**
   * This method does the data exchange for this dialog.
   *
   * @param saveToModel flag denoting whether the data is to be saved from the view to the model
   *                    or vice versa.
   * @return True if data exchange succeeds, false otherwise.
   */
  protected boolean doDataExchange(boolean saveToModel) {
    // Nothing is copied from model to view here; the field was already filled in createGUI.
    if (!saveToModel) {  // Data goes from model to view
      return true;
    }

    int temp =-1;
    Number number=null;
    // The trimmed text is stored first because validateNumberOfSimilarTerms logs its length.
    m_strNoOfSimilarTerms = m_txtNoOfSimilarTerms.getText().trim();
    // An out-of-range or empty entry shows the range message and makes the exchange fail.
    if(!validateNumberOfSimilarTerms()){
    	 return false;
    } 
	try{
		   number = NumberFormat.getInstance().parse(m_strNoOfSimilarTerms);
		   // Integer.parseInt needs plain digits, so text the verifier accepted but that has
		   // grouping or a fraction, such as "1,000", ends up in the catch below.
		   temp=Integer.parseInt(m_strNoOfSimilarTerms);
		   
		} catch (Exception e)
		{
	      	 TextMiningUtility.handleException(new Exception(RB.getString("messages.tm.enterorcancel.txt")));
                      return false;
                 }


    logger.debug("\n\n" + "M_noOfSimilarTerms = " + m_noOfSimilarItems);
    // The result goes back as a decimal string, for example "25".
    setValue(temp+ "");

    return true;
  }
  

  
  public boolean validateNumberOfSimilarTerms(){
		logger.debug("m_strNoOfSimilarTerms.length()= " + m_strNoOfSimilarTerms.length() + " m_noOfSimilarItems.toString()= " + m_noOfSimilarItems.toString());

    if(!m_checkIntegerInput.verify(m_txtNoOfSimilarTerms)){
    	displayError();
    	return false;  
    }
	
	
	else if(m_txtNoOfSimilarTerms.getText().trim().length() ==0 ){	
		displayError();
		return false;
		}
		return true;
  }
  
  
  public void displayError()
  {
	  String fmtstr;
	  fmtstr=TabularView.RB_2.getString("messages.tm.greaterthanparam1.txt");
      // The bounds shown are 0 and max+1, for example 0 and 51 for max 50, which matches the
      // accepted range 1 to 50.
      String msg= MessageFormat.format(fmtstr, "0",new Integer(max+1));
      TextMiningUtility.handleException(new Exception(msg), this);
      
  }



  /**
   * Called when the user selects the help button.
   */
  public void onHelp() {

    try {
      HelpDialog hdlog =
        new HelpDialog("similaritems_1", this);
      HelpDialog.showDialog(hdlog);
    }
    catch (Exception e) {
      TextMiningUtility.handleException(e);
    }
  }


  /**
   * Terminates this dialog.
   */
  public void term() {
    // Field references are cleared before the superclass term runs.
    m_txtNoOfSimilarTerms = null;
    m_lblNoOfSimilarTerms = null;
    m_noOfSimilarItems = null;
    m_checkIntegerInput = null;
    m_strNoOfSimilarTerms = null;
    super.term();
  }


  /**
   * Returns a list of buttons to be displayed.
   *
   * @return A list of buttons to be displayed.
   */
  protected List getButtons() {

    // Only OK and Cancel are listed.
    ArrayList list = new ArrayList();
    list.add(btnOk);
    list.add(btnCancel);

    return list;
  }


} // End of class FindSimilarTermsDialog

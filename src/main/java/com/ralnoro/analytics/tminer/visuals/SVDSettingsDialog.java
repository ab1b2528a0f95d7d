/*
 * Builds a dialog for singular value decomposition settings: a resolution level, a maximum
 * dimension count, a scale-dimensions flag, and a term weight and target taken from a WeightPanel.
 * The constructor builds the controls, fills them from stored text mining properties through
 * setupProperties, then packs and shows the dialog. When doDataExchange is called with saveToModel
 * true, it checks the maximum dimension text through IntegerVerifier and writes every choice back
 * to the same properties. It then sets the dialog value to an inputList XML element string that
 * carries the choices. term drops the control and value references before handing over to the
 * superclass.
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
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

public class SVDSettingsDialog extends EMDialog
{
    
    private JComboBox m_cmbTermWeight;
    private JComboBox m_cmbResolution;
    private JTextField m_txtMaxDimensions;
    private JCheckBox m_ckbScaleDimensions;
	private JComboBox m_cmbTarget;
	
	/**
	 * These two are doubles holding 1-based codes built from combo indices in doDataExchange, so
	 * string concatenation prints them with a decimal, e.g. "2.0".
	 */
	private double m_intTermWeight;
    private double m_intResolution ;
    private String m_strbScale;
    /**
     * The Boolean form goes to the bScale property, while m_strbScale holds the "Y" or "N" text
     * written into the XML.
     */
    private Boolean m_bScale;
	private String m_strTarget;
    
    /**
     * Bound to m_txtMaxDimensions; validateMaxDimensionsInput uses it to check the text, and
     * doDataExchange uses it to get the integer-only string.
     */
    private IntegerVerifier m_checkIntegerInput;
    private String m_strMaxDimensions;
    
	private static Logger logger = 
		Logger.getLogger("com.ralnoro.analytics.tminer.visuals");
	

    
    /**
     * Construction builds, fills and shows the dialog in one step, since createGUI ends with
     * setVisible.
     */
    public SVDSettingsDialog() throws Exception {
        super(TMAction.WINDOW); // TYPE DIALOG FOR Text miner
        createGUI();
	}
  	
  	private void createGUI() throws Exception 
	{
  		setTitle(TabularView.RB_2.getString("titles.tm.svd.txt"));

		VisualUtilities.center(this);
		
        mainPanel.setLayout(new BorderLayout());
        
        GridBagLayout gbLayout = new GridBagLayout();
        // One constraints object is changed between cells; GridBagLayout.setConstraints stores a
        // copy, so components placed earlier keep their cell. The bottom inset of 10 spaces the
        // rows.
        GridBagConstraints gc = new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0);
        //Generate the Singular Value Decomposition Panel Details
        JPanel SVDPanel = new JPanel();
        SVDPanel.setLayout(gbLayout);
        
        JLabel lblResolution = VisualUtilities.makeLabel(TabularView.RB_2.getString("labels.tm.resolution.txt"));
        // Item order matters: doDataExchange stores index+1, so low, medium and high become 1, 2
        // and 3, which setResolutionProperty maps back to these indices.
        m_cmbResolution = new JComboBox();
        lblResolution.setLabelFor(m_cmbResolution) ;
        m_cmbResolution.addItem(TabularView.RB_2.getString("labels.tm.resolution.low.txt"));
        m_cmbResolution.addItem(TabularView.RB_2.getString("labels.tm.resolution.medium.txt"));
        m_cmbResolution.addItem(TabularView.RB_2.getString("labels.tm.resolution.high.txt"));

        SVDPanel.setBorder(BorderFactory.createTitledBorder(TabularView.RB_2.getString("labels.tm.svd.txt")));        
        gbLayout.setConstraints(lblResolution, gc);
        SVDPanel.add(lblResolution);    
        gc.gridx = 1;
        gbLayout.setConstraints(m_cmbResolution,gc);
        SVDPanel.add(m_cmbResolution);    
        
        
        JLabel lblMaxDimensions = VisualUtilities.makeLabel(TabularView.RB_2.getString("labels.tm.maxdimensions.txt"));
        m_txtMaxDimensions = new JTextField(5) ;
        lblMaxDimensions.setLabelFor(m_txtMaxDimensions) ;
        
        // The verifier is also called directly in validateMaxDimensionsInput, because a Swing
        // InputVerifier only runs when focus leaves the field.
        m_checkIntegerInput =  new IntegerVerifier(m_txtMaxDimensions,2); // Initialize the verifier to be of Integer type.
        m_txtMaxDimensions.setInputVerifier(m_checkIntegerInput);  // Set the input verifier for the max dimensions textbox.
        m_txtMaxDimensions.setToolTipText(TabularView.RB_2.getString("tooltip.tm.maxdimensions.txt")); // If the user hovers the mouse over the field, it displays this text.
               
        m_ckbScaleDimensions = new JCheckBox();
        VisualUtilities.setup(m_ckbScaleDimensions, TabularView.RB_2.getString("labels.tm.scaledimensions.txt"));
        
        
        gc.gridx =0;
        gc.gridy =1;
        gbLayout.setConstraints(lblMaxDimensions, gc);
        // With RELATIVE, the field and the checkbox each go right after the component added before
        // them on row 1, so the add order below fixes their left-to-right order.
        gc.gridx = GridBagConstraints.RELATIVE;
        gbLayout.setConstraints(m_txtMaxDimensions,gc);
        gbLayout.setConstraints(m_ckbScaleDimensions,gc);        
        SVDPanel.add(lblMaxDimensions);
        SVDPanel.add(m_txtMaxDimensions);
        SVDPanel.add(m_ckbScaleDimensions);
        mainPanel.add(SVDPanel, BorderLayout.NORTH);
        
        
        // Generate the panel holding the weight and target combos
        WeightPanel weightPanel = new WeightPanel();
        
        // Synchronize the weight combo
        m_cmbTermWeight = weightPanel.getWeightCombo();

        // synchronize the target combo
        m_cmbTarget = weightPanel.getTargetCombo();
        
        mainPanel.add(weightPanel,BorderLayout.CENTER);
        
        // setup the defaults from the stored properties
        
		setupProperties();
        
		setResizable(true);
		pack();
		setVisible(true);
	}
    
    private void setupProperties() throws Exception
	{
		
        setResolutionProperty();
        setMaximumDimensions();
        setScaleDimensionStatus();
	}
    
    private void setMaximumDimensions() throws Exception{
        // Sets up the default maximum dimensions from the stored property; it is not validated here.
        m_txtMaxDimensions.setText(TextMiningUtility.getStringProperty("maxK",false));
    }
    
    private void setScaleDimensionStatus() throws Exception{
        // This local shadows the m_bScale field, which stays unchanged here.
        boolean m_bScale = TextMiningUtility.getBooleanProperty("bScale",false); 
        if (m_bScale == true){
            m_ckbScaleDimensions.setSelected(true);
        }
        else{
            m_ckbScaleDimensions.setSelected(false);
        }
    }
    
    
    private void setResolutionProperty() throws Exception{
        
        double resolution = TextMiningUtility.getDoubleProperty("resolution",false); 
        // Any stored value other than 1.0, 2.0 or 3.0 leaves the combo on its first added item,
        // low.
        if (resolution ==1.0) {
            m_cmbResolution.setSelectedIndex(0); // low resolution       
        }else if (resolution ==2.0){
            m_cmbResolution.setSelectedIndex(1);// medium resolution         
        }else if (resolution ==3.0){
            m_cmbResolution.setSelectedIndex(2); // high resolution    
        }
    }
        
	
	protected boolean doDataExchange(boolean saveToModel) 
	{
		
        String tempString;
        
		if (!saveToModel) return true; // Nothing to save.
        
        // check max dimensions :
	    if(!validateMaxDimensionsInput())
	    {
	        return false;
	    }
	    else
	    {
	        // The same integer-only string is written into the XML and parsed for the maxK
	        // property below.
	        m_strMaxDimensions = m_checkIntegerInput.getIntString(m_txtMaxDimensions); // m_strMaxDimensions = integer only string
	    }
	    StringBuffer strbInputList = new StringBuffer();
	    
        // Example: the second item (index 1) is stored as 2.0.
        m_intTermWeight = m_cmbTermWeight.getSelectedIndex()+1;
	    m_intResolution = m_cmbResolution.getSelectedIndex()+1;
	    
	    
	    if (m_ckbScaleDimensions.isSelected())
	    {
	        m_strbScale = "Y";
	        m_bScale = Boolean.TRUE;
	    }
	    else 
	    {
	        m_strbScale = "N";
	        m_bScale = Boolean.FALSE;
	    }
		
		// With no target selected, an empty string goes to both the property and the XML.
		if (m_cmbTarget.getSelectedItem() != null) 
		{
			m_strTarget  = m_cmbTarget.getSelectedItem().toString();
		}
		else 
		{
			m_strTarget  = "" ;
		}
	    
	    // Store the selected values in the properties.
	    
	    try
	    {
	         // The property is stored as text such as "2.0", which setResolutionProperty reads
	         // back as a double and compares to 2.0.
	         tempString = ""+m_intResolution ;
	         TextMiningUtility.putProperty("resolution", tempString);
	        
	         Number number =null;
	         // The parse uses the default locale, and intValue drops any fraction. A parse failure
	         // lands in the catch below and keeps the dialog open by returning false.
	         number =NumberFormat.getInstance().parse(m_strMaxDimensions);
	         Integer maxDim = new Integer(number.intValue());
	         
	         TextMiningUtility.putProperty("maxK",maxDim);
	         tempString = ""+ m_intTermWeight;
	         TextMiningUtility.putProperty("termWgt", tempString);
	         
	         TextMiningUtility.putProperty("target", m_strTarget);
	         
	         TextMiningUtility.putProperty("bScale", m_bScale);
	       
	    }catch (Exception e)
	    {
	    	TextMiningUtility.handleException(e);
	        return false;
	    }
	    
	    // Weight indices 0 to 4 omit the target attribute, and higher indices add it, escaped by
	    // convertForXML. Example: second resolution item, maxK "100", box checked, second weight
	    // item gives <inputList resolution="2.0" maxK="100" bScale='Y' termWgt="2.0"></inputList>.
	    if (m_cmbTermWeight.getSelectedIndex() < 5)
        {
            strbInputList.append("<inputList resolution=\"" + m_intResolution + "\" maxK=\""+m_strMaxDimensions+"\" bScale=\'" + 
                                 m_strbScale + "\' termWgt=\"" + m_intTermWeight + "\"></inputList>"); 
        }
        else {
            strbInputList.append("<inputList resolution=\"" + m_intResolution + "\" maxK=\""+m_strMaxDimensions+"\" bScale=\'" + 
                                 m_strbScale + "\' termWgt=\"" + m_intTermWeight + "\" target=\'"+ VisualUtilities.convertForXML(m_strTarget)+"'></inputList>");
        }
        
        // The properties are already written by this point, so the XML result always matches what
        // was stored.
        setValue(strbInputList.toString());
		
        return true;
	}
	
	public boolean validateMaxDimensionsInput()
	{

		// Validates the input in the max dimensions box and reports an error if the verifier rejects it.
	    
	    logger.debug("m_txtMaxDimensions is: "+m_txtMaxDimensions.getText());
		logger.debug("m_checkIntegerInput is: "+m_checkIntegerInput);			
		
	    // The check runs before doDataExchange reads the field, so a field that was never focused
	    // is still validated.
	    if (!m_checkIntegerInput.verify(m_txtMaxDimensions))
	    {
	    	String fmtstr = TabularView.RB_2.getString("messages.tm.greaterthantwo.txt");
			TextMiningUtility.handleException(new Exception(fmtstr),this);
	        return false;
	    }
        
		return true;
	}
    
	public void onHelp()
	{
		try
		{
			HelpDialog hdlog = new HelpDialog("svdsettings_1",this);
			HelpDialog.showDialog (hdlog);
		}catch(Exception e){
			TextMiningUtility.handleException(e);
		}
	}
	
	/**description of the overrided method keyPressed this code responds to key "esc" and "F1".**/
    public void keyPressed(KeyEvent e)
    {
        /**ESCAPE KEY.**/
        if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
        {
            onCancel();
        }
        /**F1 or WINDOWS HELP KEY.**/
        else if(e.getKeyCode() == KeyEvent.VK_F1 || e.getKeyCode() == KeyEvent.VK_HELP )
        {
             onHelp();
        }
    }
		
	/**
	 * Cleans up memory variables
	 *
	 */
	public void term()
	{
        // After term, the controls are null, so no other method of this dialog may run.
        m_cmbTermWeight = null;         
        m_cmbResolution = null;
        m_txtMaxDimensions = null;
    	m_ckbScaleDimensions = null;
		m_cmbTarget = null;
		m_strbScale = null;
		m_bScale = null;
		m_strTarget = null;
        m_checkIntegerInput = null;
        m_strMaxDimensions = null;

	    super.term();
	}
    

    /**
     * The returned order places OK before Cancel.
     */
    protected List getButtons() {
        ArrayList list = new ArrayList();
        list.add(btnOk);
        list.add(btnCancel);
        return list;
     } 
    
}

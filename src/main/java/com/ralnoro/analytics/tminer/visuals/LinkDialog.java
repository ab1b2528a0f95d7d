/*
 * Shows a dialog for term-linking settings. Its controls start from stored text-mining properties,
 * and the user's choices are written back to them. The constructor builds the widgets in
 * createGUI, fills them in setupLinks, attaches the browse and subset button handlers, then packs
 * and shows itself. The confidence scroll bar, the relationship radio group, the title combo and
 * the publish field are shared state. getValue reads them to build an attribute string, and
 * doDataExchange reads them to validate the output folder and save the choices through
 * TextMiningUtility.updateTMProperties.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class LinkDialog extends EMDialog
{
	private static final long serialVersionUID = 1L;
	private GridBagLayout m_gridBagLayout1 = new GridBagLayout();
	private JCheckBox m_chkEntities = new JCheckBox();
    private JCheckBox m_chkNonEntities = new JCheckBox();
    private JButton m_btnSubsetEntities = new JButton();
    private JButton m_btnSubsetNonEntities = new JButton();
    private JLabel m_lblLinkTerms = new JLabel();
    private JTextArea m_txtOccur = new JTextArea();
    /**
     * Values run from 1 to 41 with a zero extent, starting at 5. Swing clamps any value set
     * outside that range, so a stored confidence of 50 leaves the bar at 41, and 41 is what
     * getValue and doDataExchange later read.
     */
    private JScrollBar m_scrPct = new JScrollBar(JScrollBar.HORIZONTAL, 5, 0, 1, 41);
    private JTextField m_txtPct = new JTextField();
    private JLabel m_lblTime = new JLabel();
    private JLabel m_lblRelation = new JLabel();
    private JRadioButton m_rbExtreme = new JRadioButton();
    private JRadioButton m_rbHigh = new JRadioButton();
    private JRadioButton m_rbSomewhat = new JRadioButton();
    private JLabel m_lblSignificant = new JLabel();
    private ButtonGroup m_bgRelation = new ButtonGroup();
    private JLabel m_lblPublish = new JLabel();
    private JTextField m_txtPublish = new JTextField();
    private JButton m_btnBrowse = new JButton();
    private TitledBorder m_border = new TitledBorder(TabularView.RB_2.getString("properties.tm.link.bordertitle.txt"));
    private JCheckBox m_chkNounGroups = new JCheckBox();
    private JLabel m_lblTitle = new JLabel();
    private JComboBox<String> m_cmbTitle = new JComboBox<String>();
    /**
     * Raw flag strings read from properties; only "Y", in any letter case, ticks the matching
     * checkbox.
     */
    private String m_bNounGroups, m_bLinkEntities;
    private String m_blinkNonEntities;
    /**
     * When false, both entity controls are disabled, but their selection is still loaded and still
     * read by getValue.
     */
    private boolean m_bFindEntities;
    /**
     * m_chisq stays 0 when linkChisq is absent, which falls to the default case in setupLinks and
     * selects High.
     */
    private int m_confidence, m_chisq;
    private String m_htmlLocation = "";
    private boolean m_bPartOfSpeech;
    /**
     * Scratch holders reused across methods; m_o also keeps the last string built by getValue.
     */
    private String m_temp;
    private Object m_o;
    /**
     * The subset strings start from the linkNonEntities and linkEntities properties and are
     * replaced by the sub-dialogs. getValue emits them only when the matching checkbox is ticked.
     */
    private String m_nonEntities = "";
    private String m_entity;
    /**
     * Names offered in the title combo, added in array order; the array must be non-null because
     * setupLinks reads its length.
     */
    private String m_parseVar[];
    
   /**
    * Key-to-string pairs collected by doDataExchange and handed over together to
    * updateTMProperties.
    */
   private Map <String, Object> m_updatedProperties;
    
   private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals");

	/**
	 * Any exception from reading or parsing the stored properties, such as a non-numeric
	 * linkConfidence, escapes from here before the dialog is shown.
	 */
	public LinkDialog(String[] sParseVar) throws Exception
    {
        super(TMAction.WINDOW);
        m_parseVar=sParseVar;
        m_updatedProperties=new HashMap<String,Object>();
        linkInit();
        m_btnBrowse.addActionListener(new ActionListener() {
                         public void actionPerformed(ActionEvent ae) {
							 JFileChooser fc = new JFileChooser();
							 // Only folders can be picked, because the field holds a directory
							 // that validateInput creates when it is missing.
							 fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
							 int option = fc.showOpenDialog(LinkDialog.this);
							 // Cancelling or a chooser error leaves the current field text
							 // untouched.
							 if(option!=JFileChooser.APPROVE_OPTION)
								return;
							
							 if (fc.getSelectedFile() != null)
							 {
								try {
									// The canonical path resolves relative segments; if it cannot
									// be computed, the exception is swallowed and the field keeps
									// its old text.
									m_txtPublish.setText((fc.getSelectedFile()).getCanonicalPath());
								}
								catch (Exception e) {
								}
							 }
						 };
        });
       m_btnSubsetNonEntities.addActionListener(new ActionListener() {
       public void actionPerformed(ActionEvent ae) {
         try{
               ConceptNonEntitiesDialog cne=new ConceptNonEntitiesDialog();
               // Only status 1 replaces the subset; any other status keeps the earlier or
               // property-loaded value.
               if ( cne.getStatus() != 1)
                   return;
               m_nonEntities= (String)cne.getValue();
               logger.debug("ConceptNonEntitiesDialog value: ");
               
            }catch(Exception e){ TextMiningUtility.handleException(e);}
        };
    });
        
    m_btnSubsetEntities.addActionListener(new ActionListener() {
       
        public void actionPerformed(ActionEvent ae) {
                         try{
                        	 EntityDialog esd=new EntityDialog();
                              // Same status rule as the non-entity subset: anything but 1 keeps
                              // the current m_entity.
                              if ( esd.getStatus() != 1)
                                  return;
                             m_entity= (String)esd.getValue();
                             logger.debug("EntityDialog value: " + m_entity);
                        
                            }catch(Exception e){ TextMiningUtility.handleException(e);}
            };
    });
       // The inherited button panel loses its help button, leaving only the remaining buttons.
       buttonPanel.remove(btnHelp);
        VisualUtilities.center(this);
        setResizable(true);
        // Packing comes after all components are added and the loaded values are set, so the
        // preferred size accounts for the filled-in text.
        pack();
        setVisible(true);
    }

    /**
     * createGUI must run first: setupLinks adds items to the combo and relies on the scroll bar
     * listener that createGUI registers.
     */
    private void linkInit() throws Exception
    {
       createGUI();
       setupLinks();
    }

    private void createGUI()
    {
    	// Every visible label comes from the TabularView.RB_2 resource bundle, looked up by key.
    	String text = TabularView.RB_2.getString("properties.tm.link.title.txt");
        setTitle(text);
        mainPanel.setLayout(m_gridBagLayout1);
        m_border.setBorder(BorderFactory.createEtchedBorder());
        mainPanel.setBorder(m_border);
         
        text = TabularView.RB_2.getString("properties.tm.link.includenoungroups.txt");
        m_chkNounGroups.setText(text);
        text = TabularView.RB_2.getString("properties.tm.link.includeentities.txt");
        m_chkEntities.setText(text);
        text = TabularView.RB_2.getString("properties.tm.link.includenonentities.txt");
        m_chkNonEntities.setText(text);
        text = TabularView.RB_2.getString("properties.tm.link.subset.txt");
        m_btnSubsetEntities.setText(text);
        // Both subset buttons share one label; their position beside the entity and non-entity
        // checkboxes tells them apart.
        m_btnSubsetNonEntities.setText(text);
        m_lblLinkTerms.setHorizontalAlignment(SwingConstants.CENTER);
        text = TabularView.RB_2.getString("properties.tm.link.term1andterm2.txt");
        m_lblLinkTerms.setText(text);
        // The condition text is shown in a read-only area styled with the disabled combo
        // background.
        m_txtOccur.setBackground(UIManager.getColor("ComboBox.disabledBackground"));
        m_txtOccur.setEditable(false);
        text = TabularView.RB_2.getString("properties.tm.link.condition.txt");
        m_txtOccur.setText(text);
        m_scrPct.setUnitIncrement(1);
        m_scrPct.setBlockIncrement(10);        
        // The percentage field is read-only, so the scroll bar is the only input for confidence.
        m_txtPct.setEditable(false);
        m_scrPct.addAdjustmentListener(new AdjustmentListener(){
           @Override
		public void adjustmentValueChanged(AdjustmentEvent ae) {
               // Keeps the field in step with the bar, for example value 12 shows as "12%".
               m_txtPct.setText(ae.getValue() + "%"); 
            }
        });       
        m_lblTime.setHorizontalAlignment(SwingConstants.CENTER);
        text = TabularView.RB_2.getString("properties.tm.link.times.txt");
        m_lblTime.setText(text);
        text = TabularView.RB_2.getString("properties.tm.link.relationship.txt");
        m_lblRelation.setText(text);
        text = TabularView.RB_2.getString("properties.tm.link.extreme.txt");
        m_rbExtreme.setText(text);
        // The action commands "1", "2" and "3" are the chisq codes that getValue emits and
        // doDataExchange stores; setupLinks maps them back to these buttons.
        m_rbExtreme.setActionCommand("1");
        text = TabularView.RB_2.getString("properties.tm.link.high.txt");
        m_rbHigh.setText(text);
        m_rbHigh.setActionCommand("2");
        text = TabularView.RB_2.getString("properties.tm.link.somewhat.txt");
        m_rbSomewhat.setText(text);
        m_rbSomewhat.setActionCommand("3");
        text = TabularView.RB_2.getString("properties.tm.link.significant.txt");
        m_lblSignificant.setText(text);
        text = TabularView.RB_2.getString("properties.tm.link.publish.txt");
        m_lblPublish.setText(text);
        text = TabularView.RB_2.getString("properties.tm.link.titlevar.txt");
        m_lblTitle.setText(text);
        m_btnBrowse.setActionCommand("browse");
        text = TabularView.RB_2.getString("properties.tm.link.select.txt");
        m_btnBrowse.setText(text);       
        // Grid rows: 0 to 2 hold the checkboxes, with subset buttons in column 1; 3 holds the
        // link-terms label; 5 holds the condition text, bar, percentage and times label; 6 to 8
        // hold the relation buttons; 9 holds the title combo; 10 and 11 hold the publish label,
        // field and browse button.
        getContentPane().add(mainPanel, BorderLayout.CENTER); 
        mainPanel.add(m_chkNounGroups, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 10));
        mainPanel.add(m_chkEntities, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 10));
        mainPanel.add(m_chkNonEntities, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 10));
        mainPanel.add(m_btnSubsetNonEntities, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(m_btnSubsetEntities, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(m_lblLinkTerms, new GridBagConstraints(0, 3, 5, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 30));
        mainPanel.add(m_txtOccur, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10,0,0), 0, 0));
        mainPanel.add(m_lblRelation, new GridBagConstraints(0, 6, 1, 3, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        mainPanel.add(m_txtPct, new GridBagConstraints(3, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 50, 0));
        mainPanel.add(m_rbExtreme, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(20, 0, 0, 0), 0, 0));
        mainPanel.add(m_rbHigh, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(m_lblSignificant, new GridBagConstraints(3, 7, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        mainPanel.add(m_scrPct, new GridBagConstraints(1, 5, 2, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(m_rbSomewhat, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(m_lblTitle, new GridBagConstraints(0, 9, 5, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        mainPanel.add(m_cmbTitle, new GridBagConstraints(1, 9, 2, 1, 0.0, 0.0
            ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0)); 
        mainPanel.add(m_lblPublish, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 20));
        // The group allows one selection at a time, and setupLinks always selects a button, so
        // getSelection is non-null when the value is later read.
        m_bgRelation.add(m_rbExtreme);
        m_bgRelation.add(m_rbHigh);
        m_bgRelation.add(m_rbSomewhat); 
        mainPanel.add(m_txtPublish, new GridBagConstraints(0, 11, 3, 1, 0.0, 0.0
            ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));     
        mainPanel.add(m_btnBrowse, new GridBagConstraints(3, 11, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));         
        mainPanel.add(m_lblTime, new GridBagConstraints(4, 5, 1, 1, 0.0, 0.0
            ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));        
    }

	/**
	 * Loads each stored setting into its control, treating a null or empty property as absent.
	 */
	private void setupLinks() throws Exception{


		for(int i=0;i<m_parseVar.length;i++)
			m_cmbTitle.addItem(m_parseVar[i]);
		// The combo is not editable, so a stored name missing from the list is ignored by
		// setSelectedItem and the first added item stays selected.
		String sTitleVar = TextMiningUtility.getStringProperty("linkTitleVar",true);
		if (sTitleVar != null && !sTitleVar.equals(""))
			m_cmbTitle.setSelectedItem(sTitleVar);

			 // Non-Entities
			  m_nonEntities = TextMiningUtility.getStringProperty("linkNonEntities",true);
			  // Entities
			 m_entity = TextMiningUtility.getStringProperty("linkEntities",true);
			 
		  if ( (m_o = TextMiningUtility.getStringProperty( "linkBNounGroups",true)) != null
	                    && !m_o.toString().equals("") )
	        {
	            m_bNounGroups = m_o.toString();
	            logger.debug("value of linkBNounGroups is: "+m_bNounGroups);
	            
	            // Any non-empty value other than "Y", for example "N" or "yes", unticks the box,
	            // as does a missing property.
	            if (m_bNounGroups.equalsIgnoreCase("Y"))
	               m_chkNounGroups.setSelected(true);
	            else
	               m_chkNounGroups.setSelected(false);
	        }
	        else
	        {
	        	logger.debug("\nlinkBNounGroups is not present in the map");
	            m_chkNounGroups.setSelected(false);
	        }
	if ( (m_o = TextMiningUtility.getStringProperty( "linkIncludeEntities",true)) != null
	          && !m_o.toString().equals("") )
	  {
	     m_bLinkEntities = m_o.toString();
	     logger.debug("value of linkIncludeEntities is: "+m_bLinkEntities);
	     
	     if (m_bLinkEntities.equalsIgnoreCase("Y"))
	         m_chkEntities.setSelected(true);
	     else
	         m_chkEntities.setSelected(false);
	  }
	  else
	  {
		  logger.debug("\nlinkIncludeEntities is not present in the map");
	      m_chkEntities.setSelected(false);
	  }
	 m_bFindEntities = TextMiningUtility.getBooleanProperty( "bFindEntities",false);
	        logger.debug("Value of bFindEntities is: " + m_bFindEntities);
	        
	        // The entity controls follow bFindEntities, which defaults to false, so they are
	        // disabled unless that property is set.
	        m_chkEntities.setEnabled(m_bFindEntities);
	        m_btnSubsetEntities.setEnabled(m_bFindEntities);
	if ( (m_o = TextMiningUtility.getStringProperty( "linkIncludeEntities",true)) != null
	          && !m_o.toString().equals("") )
	  {
	     m_bLinkEntities = m_o.toString();
	     logger.debug("value of linkIncludeEntities is: "+m_bLinkEntities);
	     
	     if (m_bLinkEntities.equalsIgnoreCase("Y"))
	         m_chkEntities.setSelected(true);
	     else
	         m_chkEntities.setSelected(false);
	  }
	  else
	  {
		  logger.debug("\nlinkIncludeEntities is not present in the map");
	      m_chkEntities.setSelected(false);
	  }
	  if ( (m_o = TextMiningUtility.getStringProperty("linkIncludeNonEntities",true)) != null
	          && !m_o.toString().equals("") )
	  {
	     m_blinkNonEntities = m_o.toString();
	     logger.debug("value of linkIncludeNonEntities is: "+m_blinkNonEntities);
	    
	     if (m_blinkNonEntities.equalsIgnoreCase("Y"))
	         m_chkNonEntities.setSelected(true);
	     else 
	         m_chkNonEntities.setSelected(false);
	 }
	  else
	  {
		  logger.debug("\n linkIncludeNonEntitiesis not present in the map");
	      m_chkNonEntities.setSelected(false);
	  }
	  m_bPartOfSpeech = TextMiningUtility.getBooleanProperty( "bPartOfSpeech" ,false) ;
	  // The non-entity controls follow bPartOfSpeech in the same way.
	  m_chkNonEntities.setEnabled(m_bPartOfSpeech);
      m_btnSubsetNonEntities.setEnabled(m_bPartOfSpeech);
	  logger.debug("\n bPartOfSpeech: "+m_bPartOfSpeech);	  
	  // Confidence controlling
	  m_o = TextMiningUtility.getStringProperty("linkConfidence",true);
	  logger.debug("LinkConfidence is: "+m_o);
	  if (m_o != null && !m_o.toString().equals("") )
	  {
		  // The value is parsed as a double and then truncated, so "12.7" gives 12; non-numeric
		  // text throws NumberFormatException out of setupLinks.
		  m_confidence = (int) Double.parseDouble(m_o.toString());
		  logger.debug("Class of linkConfidence is " + m_o.getClass());
		  
	  }
	  else 
	  {	
		  // The fallback of 5 equals the bar's initial value.
		  m_confidence = 5;
	  }
	  // The text is set before setValue because no adjustment event fires when the value does not
	  // change. With 5, the bar already holds 5, so the listener would never write "5%".
	  m_txtPct.setText(String.valueOf(m_confidence)+"%");
	  m_scrPct.setValue(m_confidence);
	  logger.debug("\n confidence: "+m_confidence);
	  // Chisq controlling
	  m_o = TextMiningUtility.getStringProperty("linkChisq",true);
	  if (m_o != null && !m_o.toString().equals("") )
	  {
		  logger.debug("Class of linkChisq is " + m_o.getClass());
		  m_chisq = (int) Double.parseDouble(m_o.toString());
	  }
	   logger.debug("\nchisq: "+m_chisq);
	  // For example, a missing linkChisq leaves 0 and selects High, while "1.0" parses to 1 and
	  // selects Extreme.
	  switch (m_chisq)
	  {
	  case 1: m_rbExtreme.setSelected(true); break;
	  case 2: m_rbHigh.setSelected(true); break;
	  case 3: m_rbSomewhat.setSelected(true); break;
	  default:	m_rbHigh.setSelected(true); break;		  
	  }
	  m_htmlLocation = TextMiningUtility.getStringProperty("linkHtmlLocation",true);
	  logger.debug("\nhtmlLocation: "+ m_htmlLocation);
	  // A null or empty location leaves the publish field blank, which validateInput later
	  // rejects.
	  if(m_htmlLocation != null && !m_htmlLocation.equals(""))
	  {
		  m_txtPublish.setText(m_htmlLocation);
	  }

}

    public String getHtmlLocation()
    {       
		// Returns the field text as typed, without trimming.
		return m_txtPublish.getText();
    }

    public boolean validateInput()
    {
        // Text that is blank after trimming is reported through handleException and rejected.
        // Otherwise the directory must already exist or be created successfully.
        if (m_txtPublish.getText() != null && !m_txtPublish.getText().trim().equals(""))
        {
            if(!TextMiningUtility.createDirIfNotExisting(this, getHtmlLocation()))
            {
            	logger.debug( "Into if of LinkDialog");
                return false;
            }
            
        }
        else
        {
           String fmtstr = TabularView.RB_2.getString("messages.tm.publishnull.txt");
           TextMiningUtility.handleException(new Exception(fmtstr),this);
           return false;
        }
		return true;
    }

	

	/**
	 * Builds attributes such as ` entities="" bNounGroups="Y" nonEntities="" confidence="5"
	 * chisq="2" titleVar="A"`, each with a leading space, plus htmlLocation when the publish field
	 * is non-blank.
	 */
	public Object getValue()
	{
		StringBuffer ipList = new StringBuffer();
		
		// An unticked box emits an empty value even if a subset was chosen.
		if (m_chkEntities.isSelected()) ipList.append(" entities=\"" + m_entity + "\"");
		else ipList.append(" entities=\"\"");

		// The noun-group flag is always emitted as literal Y or N, never left empty.
		if (m_chkNounGroups.isSelected()) ipList.append(" bNounGroups=\"" + "Y" + "\"");
		else ipList.append(" bNounGroups=\"" + "N" + "\"");
	  
		if (m_chkNonEntities.isSelected()) ipList.append(" nonEntities=\"" + m_nonEntities + "\"");
		else ipList.append(" nonEntities=\"\"");
	
		m_temp = String.valueOf(m_scrPct.getValue());
		ipList.append(" confidence=\"" + m_temp + "\"");

		// This is the action command of the selected relation button, one of "1" to "3".
		m_temp = m_bgRelation.getSelection().getActionCommand();
		ipList.append(" chisq=\"" + m_temp + "\"");
		
		m_temp = (String) m_cmbTitle.getSelectedItem();		
		ipList.append(" titleVar=\"" + m_temp + "\"");
		
		m_temp = m_txtPublish.getText();
		logger.debug("HtmlLocation entered is: " + m_temp);
		// htmlLocation is left out entirely when the field is blank, while every other attribute
		// always appears.
		if (m_temp != null && (!m_temp.trim().equals("")))
		{

			ipList.append(" htmlLocation=\"" +(m_temp) + "\"");
		}
		m_o = ipList.toString();
		return m_o;
	}
/**
 * When b is false, nothing is validated or stored and true is returned. When b is true, a failed
 * validation or a failing property update returns false, and the update error is reported through
 * handleException.
 */
protected boolean doDataExchange(boolean b)
{
	
    if (b == false) return true;
     	
    if (!validateInput()) return false;

    /** Save Other parameters **/
    if (m_chkNounGroups.isSelected()) m_updatedProperties.put("linkBNounGroups", "Y");
    else m_updatedProperties.put("linkBNounGroups", "N");
   
    
    if (m_chkEntities.isSelected()) m_updatedProperties.put("linkIncludeEntities", "Y");
    else m_updatedProperties.put("linkIncludeEntities", "N");
    
    if (m_chkNonEntities.isSelected()) m_updatedProperties.put("linkIncludeNonEntities", "Y");
    else m_updatedProperties.put("linkIncludeNonEntities", "N");    
  
    // Confidence is stored as an integer string, the form setupLinks parses back.
    m_updatedProperties.put("linkConfidence", String.valueOf(m_scrPct.getValue()));
    m_updatedProperties.put("linkChisq", m_bgRelation.getSelection ().getActionCommand());
    m_updatedProperties.put("linkTitleVar", m_cmbTitle.getSelectedItem().toString());
    // The untrimmed field text is stored, unlike the trimmed check in getValue.
    m_updatedProperties.put("linkHtmlLocation", m_txtPublish.getText());	
    
    try
    {
    	TextMiningUtility.updateTMProperties(m_updatedProperties);
    	// Reads one property back after the update, only for logging.
    	logger.debug("Property linkIncludeNonEntities in dialog= "
    			+ TextMiningUtility.getStringProperty( "linkIncludeNonEntities" ,true));
    	
    }catch (Exception e)
    {
         TextMiningUtility.handleException(e);
	     return false;
	}
        
	return true;
}

}

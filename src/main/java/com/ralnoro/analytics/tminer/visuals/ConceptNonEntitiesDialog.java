package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.impl.MiningWorkspaceImpl;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.HelpDialog;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * Dialog for selecting the parts of speech that are treated as non entities.
 */
public class ConceptNonEntitiesDialog extends EMDialog {

    private TitledBorder m_titledBorder1;
    private GridBagLayout m_gridBagLayout1 = new GridBagLayout();
    private JPanel m_nonInfoPanel = new JPanel();
    private TitledBorder m_titledBorder2;
    private JPanel m_infoPanel = new JPanel();
    private GridBagLayout m_gridBagLayout2 = new GridBagLayout();
    /**
     * Role codes are written to and matched from the property. Index i lines up with
     * m_nonInfoRoleLabel[i] and m_nonInfoCheckBox[i], so any reordering or insertion must be done
     * in all of them.
     */
    private String[] m_nonInfoRole = {"DET","CONJ","AUX","PREP","PRON","PART","INTERJ"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
    private String[] m_infoRole = {"NOUN","VERB","PROP","ADJ","ADV","ABBR","NUM"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
    private String[] m_infoRoleLabel;
    private String[] m_nonInfoRoleLabel;
    JCheckBox[] m_nonInfoCheckBox;
    JCheckBox[] m_infoCheckBox;
    private GridBagLayout m_gridBagLayout3 = new GridBagLayout();
    private GridBagLayout m_gridBagLayout4 = new GridBagLayout();
    private JLabel m_lblNonEntities = new JLabel();
    /**
     * Property key under which the comma separated role codes are stored and read back.
     */
    private String m_key = "linkNonEntities"; //$NON-NLS-1$
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.tminer.visuals"); //$NON-NLS-1$

    /**
     * Create the dialog, owned by the main window, and show it.
     *
     * @throws  Exception  Any exception is possible.
     */
    public ConceptNonEntitiesDialog( )
        throws Exception {
    	// Labels must be loaded and the checkbox arrays sized before createGUI builds the
    	// checkboxes. setupNonEntities must follow createGUI because it ticks those checkboxes.
    	// pack comes before setVisible so the dialog opens at its computed size.
    	super(TMAction.WINDOW);
        m_infoRoleLabel = new String[m_infoRole.length];
        m_nonInfoRoleLabel = new String[m_nonInfoRole.length];
        for (int i = 0; i < m_infoRole.length; i++) {
        	// The resource key comes from the lower-cased code, e.g. "NOUN" gives
        	// "properties.tm.infopos.noun.txt"; each code needs a matching bundle entry.
        	String s = "properties.tm.infopos." +m_infoRole[i].toLowerCase() +".txt"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        	m_infoRoleLabel[i] = TabularView.RB_2.getString(s);
        }
        for (int i = 0; i < m_nonInfoRole.length; i++) {
        	String s = "properties.tm.noninfopos." +m_nonInfoRole[i].toLowerCase() +".txt";	 //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        	m_nonInfoRoleLabel[i] = TabularView.RB_2.getString(s);
        }
        // Sized from the role arrays so indexes stay aligned; the elements are created later in
        // createNonInfoGUI and createInfoGUI.
        m_nonInfoCheckBox = new JCheckBox[m_nonInfoRole.length];
        m_infoCheckBox = new JCheckBox[m_infoRole.length];
        createGUI();
        setupNonEntities();
        setResizable(true);
        pack();
        setVisible(true);
    }

    /**
     * Create the main dialog.
     */
    private void createGUI( ) {
    	// set window title
        String text = TabularView.RB_2.getString("properties.tm.conceptnonentities.title.txt"); //$NON-NLS-1$
        setTitle(text);
        // set label text
        text = TabularView.RB_2.getString("properties.tm.conceptnonentities.label.txt"); //$NON-NLS-1$
        m_lblNonEntities.setText(text);
        // Create Titled Borders
        m_titledBorder1 = new TitledBorder(TabularView.RB_2.getString("properties.tm.conceptnonentities.subtitle1.txt")); //$NON-NLS-1$
        m_titledBorder2 = new TitledBorder(TabularView.RB_2.getString("properties.tm.conceptnonentities.subtitle2.txt")); //$NON-NLS-1$
        // set layout for each of the panels
        mainPanel.setLayout(m_gridBagLayout1);
        m_nonInfoPanel.setBorder(m_titledBorder1);
        m_nonInfoPanel.setLayout(m_gridBagLayout3);
        m_infoPanel.setBorder(m_titledBorder2);
        m_infoPanel.setLayout(m_gridBagLayout4);
        // set borders for each of the panels
        m_titledBorder1.setBorder(BorderFactory.createEtchedBorder());
        m_titledBorder2.setBorder(BorderFactory.createEtchedBorder());
        // add components to be displayed in main layout
        mainPanel.add(m_lblNonEntities,
        			new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, 
        								   GridBagConstraints.CENTER, GridBagConstraints.NONE, 
        								   new Insets(10, 0, 20, 0), 0, 0)); // 2 columns and 1 row
        // The label spans both columns of row 0, the non-information panel sits in column 0 of row
        // 1, and this panel fills column 1 across rows 1 and 2.
        mainPanel.add(m_infoPanel,
        			new GridBagConstraints(1, 1, 1, 2, 0.0, 0.0,
        								   GridBagConstraints.CENTER, GridBagConstraints.NONE, 
        								   new Insets(0, 20, 0, 0), 0, 0)); //second column 1 and 2 rows
        mainPanel.add(m_nonInfoPanel,
        			new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        								   GridBagConstraints.CENTER, GridBagConstraints.NONE, 
        								   new Insets(0, 0, 0, 0), 0, 0)); // first column and 1 row
        
        // Create Subpanels
        createNonInfoGUI();
        createInfoGUI();

    }

    /**
     * Create the panel of Non Information Bearing POS checkboxes.
     */
    private void createNonInfoGUI( ) {
        int row = 0; // first row
        int col = 0; // first column
        Insets inset = new Insets(0, 10, 0, 10); // inset
        // i starts at row, which is 0, and both advance together, so checkbox i goes in row i.
        for (int i = row; i < m_nonInfoCheckBox.length; i++) {
        	m_nonInfoCheckBox[i] = new JCheckBox(m_nonInfoRoleLabel[i]);
        	m_nonInfoPanel.add(m_nonInfoCheckBox[i],         				
        				new GridBagConstraints(
                          col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                          inset, 0, 10)); // one checkbox per row
            row++;
        } // end for
    }

    /**
     * Create the panel of Information Bearing POS checkboxes.
     */
    private void createInfoGUI( ) {
        int row = 0; // first row
        int col = 0; // first column
        Insets inset = new Insets(0, 10, 0, 10); // inset
        for (int i = row; i < m_infoCheckBox.length; i++) {
        	m_infoCheckBox[i] = new JCheckBox(m_infoRoleLabel[i]);
        	m_infoPanel.add(m_infoCheckBox[i],
                          new GridBagConstraints(
                          col, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
                          inset, 0, 10)); 
            row++;
        } // end for
    }

    /**
     * Obtain the key value from the current settings.
     *
     * @return  The compiled key value.
     */
    private String getKeyValues( ) {
    	// Info roles are listed first, then non-info roles, comma separated; e.g. NOUN and DET
    	// ticked gives "NOUN,DET". No selection gives "".
    	StringBuffer roles = new StringBuffer(""); //$NON-NLS-1$
    	for (int i = 0; i < m_infoCheckBox.length; i++ ) {
    		if (m_infoCheckBox[i].isSelected()) {
    			roles.append((m_infoRole[i] +",")); //$NON-NLS-1$
    		}
    	}
    	for (int i = 0; i < m_nonInfoCheckBox.length; i++ ) {
    		if (m_nonInfoCheckBox[i].isSelected()) {
    			roles.append((m_nonInfoRole[i] +",")); //$NON-NLS-1$
    		}
    	}
    	// Needed for the empty case, where deleteCharAt(-1) would throw
    	// StringIndexOutOfBoundsException.
    	if (roles.length() > 0) roles.deleteCharAt(roles.length() - 1); // remove last comma
    	
        return(roles.toString());
    }

    /**
     * Exchanges the dialog data with the model.
     *
     * @param   saveToModel  True when the settings are to be saved.
     *
     * @return  The exit return code.
     *
     * @see     EMDialog
     */
    protected boolean doDataExchange( boolean saveToModel ) {
        // Only saving does work here; loading into the checkboxes already happened in the
        // constructor through setupNonEntities.
        if(saveToModel == true) {
        	// exchange the data with the dialogs
        	setValue(getKeyValues());
        	// setValue has already run when this block starts, so a failed property write still
        	// leaves the new value set on the dialog.
        	try {
        		// save the values in a property        		
	        	TextMiningUtility.putProperty(m_key, getKeyValues());
	        	logger.debug("getKeyValues() = " + getKeyValues()); //$NON-NLS-1$
	        	logger.debug("Property linkNonEntities in dialog is = " + TextMiningUtility.getStringProperty("linkNonEntities",true)); //$NON-NLS-1$ //$NON-NLS-2$
	        	return true;
        	} catch (Exception e) {
                TextMiningUtility.handleException(e);
                // False reports the failed save to the caller.
                return false;
            }
        } 
        return true;        
    }

    /**
     * Selects the checkboxes of the roles stored in the property.
     *
     * @throws  Exception  Any exception is possible.
     */
    private void setupNonEntities( )
        throws Exception {    	
    	// Retrieve the property value
        String ignore = null;
    	// A null or empty value leaves every checkbox unticked.
    	ignore = TextMiningUtility.getStringProperty(m_key,true);
    	// Now read the comma separated values and tick the corresponding checkbox if you find one
    	if (ignore == null || ignore.equals("")) return; //$NON-NLS-1$
    	// Tokens are split on commas only and are not trimmed, so " NOUN" matches nothing.
    	// Matching ignores case, unknown codes are skipped, and repeated codes just tick the same
    	// box again.
    	StringTokenizer str = new StringTokenizer(ignore,","); //$NON-NLS-1$
	    while (str.hasMoreTokens()) {
	    	String s = str.nextToken();
	    	// check to see it matches either non info or info
	    	boolean found = false;
	    	for (int i = 0; i < m_nonInfoRole.length; i++) {
	    		if (s.equalsIgnoreCase(m_nonInfoRole[i])) {
	    			m_nonInfoCheckBox[i].setSelected(true);
	    			found = true;
	    			break;
	    		}
	    	}
	    	// No code is in both lists, so a match in the non-information list ends the search for
	    	// this token.
	    	if (found) continue;
	    	for (int i = 0; i < m_infoRole.length; i++) {
	    		if (s.equalsIgnoreCase(m_infoRole[i])) {
	    			m_infoCheckBox[i].setSelected(true);
	    			found = true;
	    			break;
	    		}
	    	}
	    }
    }

    /**
     * Test the dialog form.
     *
     * @param  args  The string arguments. Not used at this time.
     */
    public static void main( String[] args ) {
        try {
            // The dialog edits a node of the active diagram: without the program's, a diagram of its
            // own with one text parsing node.
            if (WorkspaceAction.getWorkspace() == null) {
                MiningWorkspace ws = new MiningWorkspaceImpl(null, null, "Diagram1", "Diagram");
                NodeAction.node = ws.createNode("TextParsing");
                WorkspaceAction.setWorkspace(ws);
            }
            ConceptNonEntitiesDialog dialog = new ConceptNonEntitiesDialog();
            dialog.setVisible(true);
        } catch(Exception e) {
        	e.printStackTrace();
        }
    }

    @Override
    public void term( ) {
    	// After term the arrays and panels are null, so nothing else in the dialog may be called.
    	// super.term runs last.
    	m_gridBagLayout1 = null;
    	m_gridBagLayout2 = null;
    	m_gridBagLayout3 = null;
    	m_gridBagLayout4 = null;
    	m_infoCheckBox = null;
    	m_infoPanel = null;
    	m_infoRole = null;
    	m_infoRoleLabel = null;
    	m_key = null;
    	m_lblNonEntities = null;
    	m_nonInfoCheckBox = null;
    	m_nonInfoPanel = null;
    	m_nonInfoRole = null;
    	m_nonInfoRoleLabel = null;
    	m_titledBorder1 = null;
    	m_titledBorder2 = null;
        super.term();
    }
    
    public void onHelp() {
        try {
            HelpDialog hdlog = new HelpDialog("nonentities", this); //$NON-NLS-1$
            HelpDialog.showDialog(hdlog);
        } catch (Exception e) {
            TextMiningUtility.handleException(e, this);
        }
    }
}

/*
 * Editor dialog for choosing one language for a workspace node. init takes the workspace and node
 * id from the user object, sends a getLanguages request for that node and keeps each language
 * whose LX is 1 in m_languageMap. It builds one grouped radio button per kept language and lays
 * them out in a near-square grid. On save, doDataExchange stores the selected label under
 * "language", sends the properties to the node and sets the cell value to it.
 */
package com.ralnoro.analytics.tminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.HelpDialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LanguageSelectionDialog extends CustomEditor{

    private GridBagLayout m_gridBagLayout1 = new GridBagLayout();

    private HashMap m_languageMap = null;
    private MiningWorkspace m_workspace ;
    private String  m_nodeid ;
    private JRadioButton[] m_rb;
    private ButtonGroup m_bg;
    private String m_cellKey = "language";
    private String m_cellKeyValue = null;

    /**
     * The order is required: the map must be loaded before the buttons are sized from it, and the
     * buttons must exist before layout. With no workspace the map stays null, so createCheckboxes
     * throws and init returns false.
     */
    public boolean init() {
        try {
            setNodeAndWorkspace();
		   getLanguages();
            createCheckboxes();
            createGUI();
			setResizable(true);
            pack(); // necessary after the Gui creation to have a geometry

            return true;
        } catch(Exception e) {
            e.printStackTrace();
            return false;
        }
    }
	/**
	 * A missing key returns early and leaves that field, and any after it, null.
	 */
	private void setNodeAndWorkspace(){
		Map userObject = (Map) getUserObject();
		if (userObject.containsKey("WORKSPACE"))
			m_workspace = (MiningWorkspace) userObject.get("WORKSPACE");
		else 
			return;
		if (userObject.containsKey("NODE"))
			m_nodeid = (String)userObject.get("NODE");
		else 
			return;
	}
    private void createCheckboxes(){

        String text = TabularView.RB_2.getString("properties.tm.language.title.txt");
        setTitle(text);
        m_bg = new ButtonGroup();
        // getLanguages keeps only LX 1 entries, so the check below always passes and every array
        // slot is filled.
        m_rb = new JRadioButton[m_languageMap.size()];
        Map properties = getProperties();
        m_cellKeyValue =  (String)properties.get(m_cellKey);
        for(int i=0; i < m_languageMap.size(); i++){
            int lx = (int) Double.parseDouble(((String[])m_languageMap.get(new Integer(i)))[1]);
			if (lx ==1) {
                m_rb[i] = new JRadioButton(((String[])m_languageMap.get(new Integer(i)))[0]);
                m_bg.add(m_rb[i]);
                // With no stored language the first button is chosen; otherwise the button whose
                // action command matches the stored value, ignoring case and outer spaces, is
                // chosen. The action command defaults to the button text.
                if (m_cellKeyValue == null && i ==0) 
                    m_rb[i].setSelected(true);
                if (m_cellKeyValue != null &&m_cellKeyValue.trim().equalsIgnoreCase((m_rb[i].getActionCommand())))
                    m_rb[i].setSelected(true);
            }
        }
    }

    /**
	 * Create and initializes panel components of this dialog.
	 */
    private void createGUI()throws Exception {

 		mainPanel.setLayout(m_gridBagLayout1);
		int row = 0, col = 0;
        
        // Example: 10 languages give sqrt 3.16, so 3 columns; buttons 0-2 go in row 0, 3-5 in row
        // 1, 6-8 in row 2 and button 9 in row 3.
        double d = Math.sqrt(m_languageMap.size());
        int maxCols = (int) Math.floor(d);
        int divisor  = maxCols;
		Insets firstColumnInset = new Insets(0, 10, 0, 0);
		Insets columnInset = new Insets(0, 0, 0, 0);
		Insets inset = firstColumnInset;
		for(int i=0; i < m_rb.length; i++){
            // divisor grows by maxCols on each new row, so i/divisor becomes positive exactly when
            // i reaches the next row start.
            if (i/divisor > 0) {
                row++;
                col = 0;
                inset = firstColumnInset;
                divisor += maxCols;
            }
			if (col == 0)
                inset = firstColumnInset;
            else
                inset = columnInset;
			mainPanel.add(m_rb[i], new GridBagConstraints(col, row, 1, 1,
                            0.0, 0.0, GridBagConstraints.CENTER,
                            GridBagConstraints.HORIZONTAL, inset,
                            10, 20));
            col++;
		}
	}

	private void getLanguages(){
		if (m_workspace != null)
		try {
				Node rootNode;
				NodeList languageNodeList = null;
                String returnStr = m_workspace.doRequest(m_nodeid ,
                    "getLanguages", "<inputList/>");
				Document dom = XML.parse(returnStr);
                rootNode = dom.getDocumentElement();
				rootNode.normalize();
				if ( rootNode != null && rootNode.hasChildNodes() )
					languageNodeList = rootNode.getChildNodes();

				if ( languageNodeList == null )
					return;

				// j counts only kept entries, so keys run 0 to n-1 without gaps, which
				// createCheckboxes relies on when it looks them up by index.
				m_languageMap = new HashMap();
                int j =0;
				for( int i = 0; i < languageNodeList.getLength(); i++ ) {
                    String[] attrs = new String[3];
                    Node language = languageNodeList.item( i );
					// Only element children (node type 1) are read; text and other nodes are
					// skipped.
					if (language.getNodeType() == 1) {
						NamedNodeMap attributes = language.getAttributes();						
						int k = 0;
						attrs[k++] = XML.getAttribute(attributes, "LANGUAGE");
						attrs[k++] = XML.getAttribute(attributes, "LX");
						attrs[k++] = XML.getAttribute(attributes, "TF");
                        // LX is parsed as a double and truncated, so "1.0" counts as 1; a missing
                        // or non-numeric LX throws and leaves the map holding only the entries
                        // kept so far.
                        int lx = (int) Double.parseDouble(attrs[1]);
                        if (lx ==1) {
                            m_languageMap.put(new Integer(j),attrs);
                            j++;
                        }
                    }
                }
            } catch (Exception e) {
				TextMiningUtility.handleException(e);
            }
    }
	
	protected boolean doDataExchange(boolean saveToModel){

 		// Loading into the dialog needs no work; only saving changes anything.
 		if ( !saveToModel ) {
     		return true;
		}
		Map properties = getProperties();
		// The button group allows at most one selection; with none selected, properties keep their
		// old "language" entry.
		for(int i=0; i < m_rb.length; i++){
			JRadioButton rb = m_rb[i];
			if (rb.isSelected()){
				m_cellKeyValue  = rb.getActionCommand();
				properties.put(m_cellKey, m_cellKeyValue);
			}
		}
				
        try	{
			// When storing fails the error is reported and false is returned before the cell value
			// is updated.
			if (m_workspace != null)
				m_workspace.setNodeProperties(m_nodeid, properties);
		} catch(Exception e){
			TextMiningUtility.handleException(e);
 			return false;
		}          
		// Update display value with the selected language
 		for(int i=0; i < m_rb.length; i++){
			JRadioButton rb = m_rb[i];
			if (rb.isSelected()){
				m_cellKeyValue  = rb.getActionCommand();
			}
		}
		setValue(m_cellKeyValue);
		return true;
	}

	 public void dispose() {

		m_gridBagLayout1 = null;

		m_nodeid  = null;
		m_workspace = null;

		super.dispose();
	    }


	/**
 	 * Brings up the online help system for this dialog.
     */
    public void onHelp() {
        try {
			HelpDialog hdlog;
            // Opens the help topic for language selection with this dialog as owner.
            hdlog = new HelpDialog ("selectalanguage_1", this);
            HelpDialog.showDialog(hdlog);
		}catch(Exception e){
			TextMiningUtility.handleException(e, this);
		}
    }
}

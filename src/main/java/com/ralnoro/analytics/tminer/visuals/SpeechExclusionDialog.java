/*
 * An editor for choosing which part-of-speech roles to remove. It shows non-informative roles
 * (such as DET or PREP) and informative roles (such as NOUN or VERB) as check boxes in two titled
 * panels. init fills code-to-label maps from the resource bundle, builds the boxes in collated
 * label order, and ticks them from the comma-separated "removeRoles" property. That order matters,
 * because ticking needs the boxes to exist. On OK, doDataExchange joins the ticked role codes back
 * into "removeRoles" and writes the properties to the node in the workspace, when a workspace was
 * supplied.
 */
package com.ralnoro.analytics.tminer.visuals;

import java.text.CollationKey;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.visuals.CustomEditor;
import com.ralnoro.analytics.eminer.visuals.HelpDialog;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

public class SpeechExclusionDialog extends CustomEditor {
	private TitledBorder m_titledBorder1;
	private GridBagLayout m_gridBagLayout1 = new GridBagLayout();
	private JPanel m_nonInfoPanel = new JPanel();
	private TitledBorder m_titledBorder2;
	private JPanel m_infoPanel = new JPanel();
	private GridBagLayout m_gridBagLayout2 = new GridBagLayout();
	/**
	 * The non informative roles, speeches for common word filteration.
	 */
	private String [] m_nonInfoRole = new String [] { "DET", "CONJ", "AUX",
			"PREP", "PRON", "PART", "INTERJ" };
	/**
	 * The informative roles, speeches for common word filteration.
	 */
	private String [] m_infoRole = new String [] { "NOUN", "VERB", "PROP", "ADJ",
			"ADV", "ABBR", "NUM", "VERBADJ" };
	
	/**
	 * Maps a role code to its localized label. The labels are shown, while the codes are stored.
	 */
	private Map <String, String> m_infoRoleLabel;
	private Map <String, String> m_nonInfoRoleLabel;
	/**
	 * The check box for non informative values for common words filteration. 
	 */
	JCheckBox[] m_nonInfoCheckBox = new JCheckBox[m_nonInfoRole.length];
	/**
	 * The check box for informative values for common words filteration.
	 */
	JCheckBox[] m_infoCheckBox = new JCheckBox[m_infoRole.length];
	private GridBagLayout m_gridBagLayout3 = new GridBagLayout();
	private GridBagLayout m_gridBagLayout4 = new GridBagLayout();
	private JLabel m_lblNonEntities = new JLabel();
	private static Logger logger = Logger
			.getLogger("com.ralnoro.analytics.tminer.visuals");

	/**
	 * The workspace that holds the node.
	 */
	private MiningWorkspace m_workspace;
	/**
	 * The id of the node whose properties are edited.
	 */
	private String m_nodeid;

	/**
	 * Initialization of the dialog.
	 */
	public boolean init() {
		try {
			m_infoRoleLabel = new HashMap <String, String>();
			m_nonInfoRoleLabel = new HashMap <String, String>();
			for (int i = 0; i < m_infoRole.length; i++) {
				// Example: NOUN gives the key properties.tm.infopos.noun.txt.
				String s = "properties.tm.infopos."
						+ m_infoRole[i].toLowerCase() + ".txt";
				m_infoRoleLabel.put(m_infoRole[i], RB.getString(s));

			}
			for (int i = 0; i < m_nonInfoRole.length; i++) {
				String s = "properties.tm.noninfopos."
						+ m_nonInfoRole[i].toLowerCase() + ".txt";
				m_nonInfoRoleLabel.put(m_nonInfoRole[i], RB.getString(s));

			}
			System.out.println("m_infoRoleLabel >>>" + m_infoRoleLabel);
			System.out.println("m_nonInfoRoleLabel >>>" + m_nonInfoRoleLabel);

			//Find the workspace and nodeid from the userObject
			setNodeAndWorkspace();
			//Create Graphical User Interface
			createGUI();
			//map the backend values saved in the nodeproperties to the GUI.
			setupSpeechExclusion();
			setResizable(true);
			pack();
			return true;
		} catch (Exception e) {
			// Any failure in building the dialog is logged at debug level, and init returns false.
			logger.debug("Into Exception" + e);
			return false;
		}
	}
	/**
	 * Finds the workspace and nodeid from the user object.
	 */
	private void setNodeAndWorkspace() {
		//Get the userObject from the EMiner
		Object o = getUserObject();
		// With no user object, or no WORKSPACE entry, the workspace and node stay null. Saving
		// then updates only the properties map. NODE is read only when WORKSPACE is present.
		if(o==null) return;
		Map userObject = (Map) o;
		logger.debug("userObject= " + userObject.toString());
		if (userObject.containsKey("WORKSPACE")){
			m_workspace = (MiningWorkspace) userObject.get("WORKSPACE");
			if (userObject.containsKey("NODE")){
				m_nodeid = (String) userObject.get("NODE");
			}
		}
	}

	/**
	 * Fitting the check boxes automatically according to the values stored in the 
	 * nodeproperties.
	 */
	private void setupSpeechExclusion() {
		Map properties = getProperties();
		String ignore = (String) properties.get("removeRoles");
		System.out.println("ignore = "+ignore);
		if (ignore != null && !ignore.equals("")){
			
			// Each token is matched without regard to case against the box names, which are role
			// codes. Example: "det,NOUN" ticks the DET and NOUN boxes. Tokens that match no box
			// are ignored.
			StringTokenizer tokenizer=new StringTokenizer(ignore,",");
			while(tokenizer.hasMoreTokens()){
				String token=tokenizer.nextToken();			
				for(int i=0; i<m_nonInfoCheckBox.length;i++){
					if(token.equalsIgnoreCase(m_nonInfoCheckBox[i].getName())){
						m_nonInfoCheckBox[i].setSelected(true);
						break;
					}
				}			
				for(int i=0; i<m_infoCheckBox.length;i++){
					if(token.equalsIgnoreCase(m_infoCheckBox[i].getName())){
						m_infoCheckBox[i].setSelected(true);
						break;
					}
				}
	            
	        }
			
		}
	}

	/**
	 * Creating the relevant GUI of the dialog.
	 * @throws Exception
	 */
	private void createGUI() throws Exception {
		String text = TabularView.RB_2.getString("properties.tm.nonentities.title.txt");
		setTitle(text);
		text = TabularView.RB_2.getString("properties.tm.nonentities.label.txt");
		m_lblNonEntities.setText(text);
		m_titledBorder1 = new TitledBorder(TabularView.RB_2.getString("properties.tm.conceptnonentities.subtitle1.txt"));
		m_titledBorder2 = new TitledBorder(TabularView.RB_2.getString("properties.tm.conceptnonentities.subtitle2.txt"));
		
		mainPanel.setLayout(m_gridBagLayout1);
		m_nonInfoPanel.setBorder(m_titledBorder1);
		m_nonInfoPanel.setLayout(m_gridBagLayout3);
		m_infoPanel.setBorder(m_titledBorder2);
		m_infoPanel.setLayout(m_gridBagLayout4);	
		m_titledBorder1.setBorder(BorderFactory.createEtchedBorder());
		m_titledBorder2.setBorder(BorderFactory.createEtchedBorder());
		// The heading label spans both columns of row 0. Non-informative roles go in column 0, row
		// 1, and informative roles in column 1, spanning rows 1 and 2.
		mainPanel.add(m_lblNonEntities, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						10, 0, 20, 0), 0, 0));
		
		mainPanel.add(m_infoPanel, new GridBagConstraints(1, 1, 1, 2, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						0, 20, 0, 0), 0, 0));
		
		mainPanel.add(m_nonInfoPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(
						0, 0, 0, 0), 0, 0));
		createNonInfoGUI();
		createInfoGUI();	

	}

	/**
	 * Creates non informative check boxes for common words filteration.
	 */
	private void createNonInfoGUI() {
		int row = 0;
		int col = 0;
		Insets inset = new Insets(0, 10, 0, 10);
		
		// The labels are sorted, then each label is traced back to its code. The first unused key
		// whose label matches is taken and removed, so two codes with the same label still give
		// two boxes with distinct names. Removing inside the loop is followed at once by break, so
		// the iterator is not used again.
		List <String> mapKeys=new ArrayList <String> (m_nonInfoRoleLabel.keySet());
		List <String> mapValues=new ArrayList <String> (m_nonInfoRoleLabel.values());
		Collections.sort(mapValues, new IgnoreTypeComparator());
		Iterator <String> iter=mapValues.iterator();
		int i=0;
		while(iter.hasNext()){
			
			String displayVal = iter.next();
			String rawValue=null; 
			Iterator <String> keyIt=mapKeys.iterator();
			String keyForVal=null;
			while(keyIt.hasNext()){
				String key=keyIt.next();
				if(m_nonInfoRoleLabel.get(key).toString().equals(displayVal)){
					rawValue=key;
					mapKeys.remove(key);
					break;
				}
			}
			 
			m_nonInfoCheckBox[i] = new JCheckBox(displayVal);
			m_nonInfoCheckBox[i].setName(rawValue);
			// col stays 0 and row grows, so the boxes form a single column. The last constraint
			// value adds 10 pixels of internal height to each box.
			m_nonInfoPanel.add(m_nonInfoCheckBox[i],new GridBagConstraints(col, row,
				1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, inset, 0, 10));
			i++;
			row++;
		}
	
	}

	/**
	 * Creates informative check boxes for common words filteration.
	 */
	private void createInfoGUI() {
		int row = 0;
		int col = 0;
		Insets inset = new Insets(0, 10, 0, 10);
		
		
		// Same mapping from labels back to codes as createNonInfoGUI, for the informative roles.
		List <String> mapKeys=new ArrayList <String> (m_infoRoleLabel.keySet());
		List <String> mapValues=new ArrayList <String> (m_infoRoleLabel.values());
		Collections.sort(mapValues, new IgnoreTypeComparator());
		Iterator <String> iter=mapValues.iterator();
		int i=0;
		while(iter.hasNext()){
			
			String displayVal = iter.next();
			String rawValue=null; 
			Iterator <String> keyIt=mapKeys.iterator();
			String keyForVal=null;
			while(keyIt.hasNext()){
				String key=keyIt.next();
				if(m_infoRoleLabel.get(key).toString().equals(displayVal)){
					rawValue=key;
					mapKeys.remove(key);
					break;
				}
			}
			 
			m_infoCheckBox[i] = new JCheckBox(displayVal);
			m_infoCheckBox[i].setName(rawValue);			
			m_infoPanel.add(m_infoCheckBox[i], new GridBagConstraints(col, row,
				1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, inset, 0, 10));
			i++;
			row++;
		}
		

	}

	protected void onOK() {
		super.onOK();
	}

	/**
	 * Returns removeRoles from the checkboxes from exclusionary.
	 * @return String
	 */
	private String getRemoveRoles() {
		// Non-informative codes come first, then informative ones, each group in the order its
		// boxes are shown. The trailing comma is dropped. Example: ticked DET and NOUN give
		// "DET,NOUN". With nothing ticked, the result is an empty string.
		String removeRoles = null;
		StringBuffer rolesToRemove = new StringBuffer("");
		
		for (int i = 0; i < m_nonInfoCheckBox.length; i++) {
			if (m_nonInfoCheckBox[i].isSelected())
				rolesToRemove.append(m_nonInfoCheckBox[i].getName() + ",");
		}

		for (int i = 0; i < m_infoCheckBox.length; i++) {
			if (m_infoCheckBox[i].isSelected())
				rolesToRemove.append(m_infoCheckBox[i].getName() + ",");
		}
		if(rolesToRemove.length()!=0)
		   rolesToRemove.deleteCharAt(rolesToRemove.length()-1);
		removeRoles = rolesToRemove.toString();
		System.out.println("removeRoles " + removeRoles);
		return removeRoles;
	}

	/**
	 * Stores the selected roles in the node properties.
	 */
	protected boolean doDataExchange(boolean saveToModel) {
		// Loading needs no work here, because init already ticked the boxes from the properties.
		if (!saveToModel) {
			return true;
		}
		Map properties = getProperties();
		String property = getRemoveRoles();
		// The key is written even when empty, so unticking every box stores an empty value, which
		// setupSpeechExclusion reads as no roles.
		properties.put("removeRoles", property);

		try { 
			// Without a workspace, only the properties map is changed and the save still succeeds.
			if (m_workspace != null)
				m_workspace.setNodeProperties(m_nodeid, properties);
			return true;

		} catch (Exception e) {
			TextMiningUtility.handleException(e, this);
			return false;
		}
	}

	/**
	 * References are dropped before the base class tears down. The dialog must not be used after
	 * this.
	 */
	public void term() {
		m_gridBagLayout1 = null;
		m_gridBagLayout2 = null;
		m_gridBagLayout3 = null;
		m_gridBagLayout4 = null;
		m_infoCheckBox = null;
		m_nonInfoCheckBox = null;

		m_gridBagLayout1 = null;
		m_nodeid = null;
		m_nonInfoRole = null;
		m_infoRole = null;
		m_workspace = null;
		super.term();
	}

	public void onHelp() {
		HelpDialog hdlog;
		try {
			hdlog = new HelpDialog("ignorepos_1", this);
			HelpDialog.showDialog(hdlog);
		} catch (Exception e) {
			TextMiningUtility.handleException(e, this);
		}

	}

	/**
	 * Only OK and Cancel are offered.
	 */
	protected List getButtons(){
		ArrayList list=new ArrayList();
		list.add(btnOk);
		list.add(btnCancel);	    
		return list;	
	}
	/**
	 * Compares role labels with the client locale's collator.
	 */
	private class IgnoreTypeComparator implements Comparator {
		SASStringComparator compCollator;

		IgnoreTypeComparator() {
			compCollator = SASCollatorFactory
					.createCollator(Main.clientLocale);
		}

		public int compare(Object a, Object b) {
			String type1 = (String) a;
			String type2 = (String) b;
			CollationKey key1 = compCollator.getCollationKey(type1);
			CollationKey key2 = compCollator.getCollationKey(type2);

			return key1.compareTo(key2);
		}
	}

}

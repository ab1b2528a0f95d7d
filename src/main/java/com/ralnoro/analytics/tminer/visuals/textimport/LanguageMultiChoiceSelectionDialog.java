/*
 * A modal dialog that lists languages fetched from the workspace, sorts them by the client
 * locale's collation and lets the user pick several. It turns the picks into a space-separated
 * string of quoted keys. init runs setNodeAndWorkspace and getLanguages inside ProcessRunner to
 * fill m_languageMap with key-to-display-name pairs, and builds the GUI only if that run succeeds.
 * createGUI keeps mapKeys, mapValues and choiceMap aligned with the list rows by index.
 * setSelectedValues turns a stored string into selected rows, and doDataExchange turns the
 * selected rows back into rawValues for getRawValues.
 */
package com.ralnoro.analytics.tminer.visuals.textimport;

import java.text.CollationKey;
import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.exception.ApplicationException;
import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.Main;
import com.ralnoro.analytics.eminer.visuals.ProcessRunner;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.analytics.eminer.visuals.actions.NodeAction;
import com.ralnoro.analytics.eminer.visuals.actions.WorkspaceAction;
import com.ralnoro.analytics.tminer.visuals.TextMiningUtility;
import com.ralnoro.nls.collator.SASCollatorFactory;
import com.ralnoro.nls.collator.SASStringComparator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class LanguageMultiChoiceSelectionDialog extends EMDialog
{
	private static final long serialVersionUID = 1L;
	private JList lstChoices         = null;
	private JScrollPane scpList      = null;
	private JLabel lblValues         = null;
	private ResourceBundle resourceBundle;
	private String _name;
	private JButton btnClear;
	private String rawValues;
	private MiningWorkspace m_workspace;
	private String m_nodeid;
	private List mapKeys;
	private List mapValues;
	private Map m_languageMap = null;
	/**
	 * Maps each list row index to a one-entry map from language key to display name.
	 */
	private Map<Integer,Map> choiceMap;

	/**
	 * Returns true even when ProcessRunner reports failure; in that case no GUI is built.
	 */
	public boolean init()
	{
		try {
			com.ralnoro.analytics.eminer.visuals.Process process = new com.ralnoro.analytics.eminer.visuals.Process() {
				public void run() throws Throwable {
					setNodeAndWorkspace();
					getLanguages();
				}
			};	

			boolean success = ProcessRunner.run(process, RB2.getString("message.textimport.openinglanguagesdialog.txt"),Main.window);
			
			if (success) { // if there was no exception, show the dialog
				createGUI();
				setResizable(true);
				pack();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	private void createGUI() {
		String text = RB2.getString("properties.textimport.language.title.txt"); 
		setTitle(text);

		Map properties = null;
		try {
			properties = WorkspaceAction.getWorkspace().getNodeProperties(NodeAction.node);
		} catch (ApplicationException e) {
			TextMiningUtility.handleException(e);
		}
		// The saved selection comes from the node's "language" property and is null when the
		// properties could not be read.
		_name = properties == null ? null : (String)properties.get("language");
		
		//sort the values in the locale specific order using a Comparator
		mapKeys = new ArrayList(m_languageMap.keySet());
		mapValues = new ArrayList(m_languageMap.values());
		// Only the display names are sorted here; the loop below rebuilds the keys in the same
		// order.
		Collections.sort(mapValues, new LanguageComparator());
		
		// now sort the keys also in the same order
		Iterator<String> iter = mapValues.iterator();
				
		String rawValue, displayVal;
		int j=0;
		// For each sorted display value, the first unused key that maps to it is taken. Keys that
		// share a display value each resolve to their own key.
		String tempKeys[] = new String[mapKeys.size()];
		while (iter.hasNext() ){
			displayVal = iter.next();
			
			rawValue = null;
			Iterator<String> keyIt = mapKeys.iterator();
			while (keyIt.hasNext()) {
				String key = keyIt.next();
				// Matching is by display name, and a matched key is removed, so two keys that
				// share the name X take the first and second sorted X slots in turn.
				if (m_languageMap.get(key).toString().equals(displayVal)){
					rawValue=key;
					tempKeys[j]= rawValue;
					keyIt.remove();
					break;
				}
			}
			// j advances once per sorted value, so tempKeys[j] stays parallel to mapValues.
			j++;
			
		}
		
		// mapKeys is now fixed-size and index-aligned with mapValues and the list rows.
		mapKeys = Arrays.asList(tempKeys);
		Object[] mapValArray = mapValues.toArray();
		Object[] mapKeyArray = mapKeys.toArray();

		String[] arrChoiceValues = new String[mapValArray.length];
		choiceMap = new HashMap<Integer, Map>();

		for(int i=0;i<mapValArray.length;i++) {
			arrChoiceValues[i] = mapValArray[i].toString();
			Map<String, String> choiceValuesMap = new HashMap<String, String>();
			// Each row keeps exactly one key, which doDataExchange reads back by row index.
			choiceValuesMap.put(mapKeyArray[i].toString(), arrChoiceValues[i]);
			choiceMap.put(i, choiceValuesMap);
		}

		lblValues	= new JLabel();
		lblValues.setText(RB2.getString("label.languagemultichoiceselectioncell.values.txt"));

		// JList for showing all the values
		lstChoices   = new JList(mapValues.toArray());
		lstChoices.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		lstChoices.addListSelectionListener(new ListSelectionListener()
				{
			public void valueChanged(ListSelectionEvent e) {
				// The Clear button is enabled only while at least one row is selected.
				if(lstChoices.getSelectedIndex() > -1)
				{
					btnClear.setEnabled(true);
				}
				else
				{
					btnClear.setEnabled(false);
				}
			}
				});
		lstChoices.setSize(new Dimension(100, 100));
		scpList	 = new JScrollPane(lstChoices);
		scpList.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		scpList.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scpList.setSize(new Dimension(150,150));
		
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(lblValues,BorderLayout.NORTH);
		mainPanel.add(scpList,BorderLayout.CENTER);

		setSize(new Dimension(350, 275));

		// Restores the saved selection before the Clear button's initial state is set, so that
		// state reflects the preselected rows.
		setSelectedValues(_name);

		// enable the clear button only when something is selected
		if(lstChoices.getSelectedIndex() > -1 )
			btnClear.setEnabled(true);
		else
			btnClear.setEnabled(false);

		VisualUtilities.center(this);
	}
	
	/**
	 * Each stored token such as 'KEY' has its quotes stripped and is matched against mapKeys to
	 * find its row. Tokens with no match are skipped, so for "'A' 'Z'" with Z unknown, intk is
	 * [rowA, 0] with count 1, and only rowA is selected after the copyOf trim.
	 */
	private void setSelectedValues(String values) {
		if(values==null || values.equals("")) return;
			
		StringTokenizer token = new StringTokenizer(values.substring(0, values.length()), " ");
		int[] intk = new int[token.countTokens()];
		int count=0;
		while(token.hasMoreTokens()) {
			String value = token.nextToken();
			// values are stored quoted, e.g. 'KEY'
			for(int i=0; i<m_languageMap.size();i++) {
				if(value.substring(1, value.length()-1).equals(mapKeys.toArray()[i])) {
					intk[count]=i;
					count++;
					break;
				}
			}
		}
		
		lstChoices.setSelectedIndices(Arrays.copyOf(intk, count));
			
	}

	protected List getButtons()
	{
		List lstButtons = new ArrayList();
		
		String s = "";
		if (resourceBundle != null) { 
			s = RB2.getString("label.languagemultichoiceselectiondialog.clearbutton.txt");
		} else {
			s = RB2.getString("label.languagemultichoiceselectiondialog.clearbutton.txt");
		}
		// The list listener and createGUI both dereference btnClear, so this button must exist
		// before they run.
		btnClear = new JButton();
		VisualUtilities.setup(btnClear, s);
		btnClear.addActionListener(new ActionListener()
				{
			public void actionPerformed(ActionEvent e) {
				lstChoices.clearSelection();
			}
				});
		
		lstButtons.add(btnOk);
		lstButtons.add(btnClear);
		lstButtons.add(btnCancel);

		return lstButtons;
	}

	/**
	 * Only the save direction does work, and it always returns true. Each selected index is looked
	 * up in choiceMap, its key is wrapped in single quotes, and the keys are joined with spaces:
	 * rows whose keys are A and C give "'A' 'C'". No selection gives an empty string.
	 */
	protected boolean doDataExchange(boolean saveToModel)
	{
		if (saveToModel)
		{
			int[] selectedValues = lstChoices.getSelectedIndices();
			
			if (selectedValues.length > 0)
			{
				StringBuffer rawbuff = new StringBuffer();
				for (int i=0; i<selectedValues.length;i++) {
					Map m = choiceMap.get(selectedValues[i]);
					Iterator iterator = m.keySet().iterator();
					String rawValue = "";
					// The row's map has one entry, so the loop ends holding that single key.
					while(iterator.hasNext()){
						rawValue =iterator.next().toString();
					}
					rawbuff.append("'");
					rawbuff.append(rawValue);
					rawbuff.append("'");
					rawbuff.append(" ");
				}
				rawValues = rawbuff.toString().trim();
				
			}
			else
			{
				rawValues = "";
			}
		}

		return true;
	}

	public String getRawValues()
	{
		return rawValues;
	}
	
	// methods to get languages
	private void setNodeAndWorkspace() {
		m_workspace= WorkspaceAction.getWorkspace();
		m_nodeid = NodeAction.node;
	}
	
	/**
	 * Runs a code snippet included from a catalog entry to build work.tm_languages, then reads it:
	 * column 1 is the language key and column 2 is a bundle key for its display name. If the
	 * bundle lookup throws, the key itself is shown. When the workspace is null nothing runs and
	 * m_languageMap stays null. Errors are passed to TextMiningUtility.handleException.
	 */
	private void getLanguages() {
		Connection con = null;
		Statement stat = null;
		ResultSet rs = null;
		if(m_workspace!=null) {
			try {
				Map<String, String> actionMap = new HashMap<String, String>();
				actionMap.put("nodeId", NodeAction.node);
				String macro = null;
				
				macro = "filename temp catalog 'sashelp.emtxtext.getlanguages.source';";
				macro = macro + "\n %include temp;";
				
				TextMiningUtility.submitQuery(m_workspace,macro);
				
				String sql = "select * from work.tm_languages;";
				rs=m_workspace.submitSQLQuery(sql);
				
				if(rs != null){
					m_languageMap = new HashMap();
					// set the languages to value map
					while(rs.next()) {
						String outputKey = rs.getString(1).trim();
						String outputResourceKey = rs.getString(2).trim();
						String displayValue = outputKey;
						try {
							displayValue = RB2.getString(outputResourceKey);
						} catch(Exception e) {
							// do not set the display value, since it is not found in this bundle.
						}
						m_languageMap.put(outputKey,displayValue);
					}
				}				
			} catch(Throwable t) {
				TextMiningUtility.handleException(t);
			} finally {
				try {
					if(rs!=null){
						rs.close();
					}
					if(stat!=null){
						stat.close();
					}
					if(con!=null){
						con.close();
					}
				}catch(SQLException sqle){
					sqle.printStackTrace();
				}
			}
		}
	}
	
	private class LanguageComparator implements Comparator {
		/**
		 * A collator built once per comparator for the client locale, so sorting follows that
		 * locale's rules rather than raw character codes.
		 */
		SASStringComparator  compCollator = SASCollatorFactory.createCollator(Main.clientLocale);
		
		public int compare(Object o1, Object o2) {
			String language1= (String)o1;
			String language2= (String)o2;
			
			CollationKey key1 = compCollator.getCollationKey(language1);
			CollationKey key2 = compCollator.getCollationKey(language2);
			
			return key1.compareTo(key2);
		}
	}
	
	
}

/*
 * A Swing wizard page, labelled as step 2, where the user checks models to retrain in a table and
 * sets how they are compared and reported. For comparison data, the user either ticks the share
 * checkbox and enters a partition percent and random seed, or picks a separate data source. The
 * report name, format and style are also set here. initGUI must run first, because it builds the
 * table and all input fields that the other methods read. After onValidate returns true, setChange
 * copies the selections into a list of model UUIDs and a map of settings, which the two getters
 * expose.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.model.ModelRetrainAdapter;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.AppLog;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.swing.table.editor.MultiEditor;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.GUITools;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.modelmanager.client.ModelManagementServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.LibraryDTO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

public class ModelRetrainForm2 extends BaseForm {
	
	private static final long serialVersionUID = 310L;

    private ModelRetrainAdapter tableModel;
	private AppTable table;
	private MultiEditor tableEditor;
	private CellEditorListener tableEditListener;
	private JCheckBox shareCheck;
	public JComboBox versionCombo;
	public JComboBox repFormatCombo;
	public JComboBox repStyleCombo;
	public JTextField rateText;
	public JTextField randomText;
	public JTextField repNameText;

	/**
	 * Holds the chosen comparison data source as dotted text, for example "LIB.SALES". setChange
	 * looks up its library and takes the part after the first '.' as the table name.
	 */
	private SasFolderPanel compareDS;
	
	//comparisonLibref ,comparisonTable ,partitionPercent ,randomseed ,reportName ,reportFormat ,reportStyle
	private List<String> compareModelChangeList = new ArrayList<String>();
	/**
	 * Neither this map nor the list above is cleared in this class. Repeated setChange calls
	 * overwrite map entries under the same key, but append to the list.
	 */
	private Map<String,String> compareSettingChangeMap = new HashMap<String,String>();
	/**
	 * Default seed filled into randomText each time the share checkbox is ticked.
	 */
	private final String random_seed = "12345";
	/**
	 * Default rate; it keeps its '%' sign, which setChange strips before storing the number.
	 */
	private final String intiRate = "30%";
	
	public ModelRetrainForm2(String titleText, Icon titleIcon) {
		super(titleText, titleIcon);
	}

	/**
	 * Must run before setData, getSelectedModels, onValidate or setChange, since each of them uses
	 * fields that are only created here.
	 */
	public void initGUI() {
		tableModel = new ModelRetrainAdapter();
		// Lets several rows be checked at once, which getSelectedModels relies on to return more
		// than one model.
		tableModel.setMultipleSelection(true);
		table = new AppTable();
		table.setModel(tableModel);
		tableEditor = new MultiEditor();
		// Cancelled edits are ignored. A stopped edit is forwarded to onEditingStopped, which is
		// empty here but protected, so a subclass can react to cell changes.
		tableEditListener = new CellEditorListener() {
			public void editingCanceled(ChangeEvent e) {
			}

			public void editingStopped(ChangeEvent e) {
                        onEditingStopped(e);

			}
		};
		tableEditor.addCellEditorListener(tableEditListener);
		table.initAppTable(tableEditor);

		JPanel totalPanel = new JPanel(new BorderLayout());
		JPanel stepPanel=new JPanel(new BorderLayout());
		// Fills the step number into the localized step-label pattern.
		String txt = MessageFormat.format(RB.getString("Retrain.steps.fmt.txt"), "2");
		JLabel stepLabel = new JLabel(txt);
		stepPanel.add(stepLabel,BorderLayout.EAST);		
		totalPanel.add(stepPanel,BorderLayout.NORTH);
		
		JPanel modelTablePanel =createTablePanel();
		JPanel settingPanel = createSettingPanel();
		
		JSplitPane jsplit = UIFactory.createSplitPane(JSplitPane.VERTICAL_SPLIT);
		jsplit.setTopComponent(modelTablePanel);
		jsplit.setBottomComponent(settingPanel);		
		// Gives 85% of any extra height to the model table and 15% to the settings below.
		jsplit.setResizeWeight(0.85);
		totalPanel.add(jsplit);
	

		this.getPanel().add(totalPanel);

	}	

	private JPanel createTablePanel() {
		

		JPanel modelTablePanel = new JPanel(new BorderLayout());
		modelTablePanel.setBorder(BorderFactory.createTitledBorder(RB.getString("common_select_models.txt")));
		
		final JCheckBox selectAllBox = new JCheckBox(RB.getString("Retrain.select.model.check.txt"));
		modelTablePanel.add(selectAllBox, BorderLayout.NORTH);
		selectAllBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Ticking checks every row. Unticking clears every row, including rows the user
				// checked one by one.
				if (((JCheckBox) e.getSource()).isSelected()) {
					tableModel.setSelectAll();
				} else {
					tableModel.disSelectAll();
				}
			}
		});
		


		JScrollPane tableScrollPane = new JScrollPane();
        tableScrollPane.setViewportView(table);
		modelTablePanel.add(tableScrollPane, BorderLayout.CENTER);
		
		
		
		return modelTablePanel;
        
	}
	
	private JPanel createSettingPanel() {
		JPanel modelTrainSettingPanel = new JPanel(new GridBagLayout());
		modelTrainSettingPanel.setBorder(BorderFactory.createTitledBorder(RB
				.getString("ModelRetrainForm2_groupboxtitle_setting.txt")));
		modelTrainSettingPanel.setOpaque(true);
		
		JPanel cpDSPanel = new JPanel(new GridBagLayout());
		cpDSPanel.setBorder(BorderFactory.createTitledBorder(RB.getString("Retrain.form2.compare.ds.frame.txt")));
		JPanel reportPanel = new JPanel(new GridBagLayout());
		reportPanel.setBorder(BorderFactory.createTitledBorder(RB.getString("Retrain.form2.compare.report.frame.txt")));
		
		GridBagConstraints gbc = new GridBagConstraints();

		shareCheck = new JCheckBox(RB.getString("Retrain.form2.compare.ds.checkbox.txt"));
		// Keeps the two comparison sources exclusive. Ticking enables the rate and seed fields
		// with their defaults and disables and empties the data source. Unticking does the reverse
		// and blanks rate and seed, so setChange then ignores them.
		shareCheck.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (((JCheckBox) e.getSource()).isSelected()) {
					rateText.setEnabled(true);
					rateText.setText(intiRate);
					randomText.setEnabled(true);
					randomText.setText(random_seed);
					compareDS.setEnabled(false);
					compareDS.setText("");
				} else {
					compareDS.setEnabled(true);
					rateText.setEnabled(false);
					rateText.setText("");
					randomText.setEnabled(false);
					randomText.setText("");
				}
			}
		});
		
		GUITools.addComponentGrid(cpDSPanel, shareCheck, gbc, 0, 0, 2, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
				
		JLabel rateLabel = new JLabel(RB.getString("Retrain.form2.rate.label.txt"));
		GUITools.addComponentGrid(cpDSPanel, rateLabel, gbc, 0, 1, 1, 1,
				GridBagConstraints.EAST, new Insets(4, 3, 4, 3));

		rateText = new JTextField();
		rateText.setPreferredSize(new Dimension(100, 20));
		rateText.setMinimumSize(new Dimension(rateText.getMinimumSize().width,
				20));
		// Starts disabled, matching the unticked share checkbox; only the checkbox listener
		// enables it.
		rateText.setEnabled(false);
		GUITools.addComponentGrid(cpDSPanel, rateText, gbc, 1, 1, 1, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));

		JLabel randomLabel = new JLabel(RB.getString("Retrain.form2.random.label.txt"));
		GUITools.addComponentGrid(cpDSPanel, randomLabel, gbc, 2, 1, 1, 1,
				GridBagConstraints.EAST, new Insets(4, 27, 4, 3));

		randomText = new JTextField();
		randomText.setEnabled(false);
		randomText.setPreferredSize(new Dimension(100, 20));
		randomText.setMinimumSize(new Dimension(
				randomText.getMinimumSize().width, 20));
		GUITools.addComponentGrid(cpDSPanel, randomText, gbc, 3, 1, 1, 1,
				GridBagConstraints.EAST, new Insets(4, 3, 4, 3));	

		JLabel validateDSLabel = new JLabel(
				RB.getString("Retrain.form2.compare.datasource.label.txt"));
		GUITools.addComponentGrid(cpDSPanel, validateDSLabel, gbc, 0, 2, 1, 1,
				GridBagConstraints.EAST, new Insets(4, 3, 4, 3));

		compareDS = new SasFolderPanel.Builder().build();
		compareDS.setPreferredSize(new Dimension(350, 20));
		compareDS.setMinimumSize(new Dimension(compareDS.getMinimumSize().width, 20));
		GUITools.addComponentGrid(cpDSPanel, compareDS, gbc, 1, 2, 4, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));

		JLabel repNameLabel = new JLabel(RB.getString("Retrain.form2.report.name.label.txt"));
		GUITools.addComponentGrid(reportPanel, repNameLabel, gbc, 0, 3, 1, 1,
				GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
		repNameText = new JTextField();
		repNameText.setPreferredSize(new Dimension(300, 20));
		repNameText.setMinimumSize(new Dimension(
				repNameText.getMinimumSize().width, 20));
		GUITools.addComponentGrid(reportPanel, repNameText, gbc, 1, 3, 4, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));
		// Default report name; onValidate checks it with Util.checkFileName only while it is
		// non-empty.
		repNameText.setText("ModelRetrain");

		JLabel repFormatLabel = new JLabel(RB.getString("Retrain.form2.report.format.label.txt"));
		GUITools.addComponentGrid(reportPanel, repFormatLabel, gbc, 0, 4, 1, 1,
				GridBagConstraints.EAST, new Insets(4, 3, 4, 3));
		
		String[] formats = RepositoryImpl.getReportFormat();
		// Uses a built-in list when the repository returns null or an empty array, so the combo is
		// never empty.
		if(formats==null||formats.length<1){
			formats = new String[] { "RTF" , "PDF" , "HTML" , "EXCEL"};
		}
		repFormatCombo = new JComboBox(formats);
		repFormatCombo.setPreferredSize(new Dimension(300, 20));
		repFormatCombo.setMinimumSize(new Dimension(
				repFormatCombo.getMinimumSize().width, 20));
		GUITools.addComponentGrid(reportPanel, repFormatCombo, gbc, 1, 4, 4, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));

		JLabel repStyleLabel = new JLabel(RB.getString("Retrain.form2.report.style.label.txt"));
		GUITools.addComponentGrid(reportPanel, repStyleLabel, gbc, 0, 5, 1, 1,
				GridBagConstraints.EAST, new Insets(4, 3, 4, 3));

		String[] styles = RepositoryImpl.getDashboardStyle();
		if(styles==null||styles.length<1){
			styles = new String[] { "Seaside" , "Meadow", "Harvest" ,  "Default" };
		}		
		repStyleCombo = new JComboBox(styles);
		repStyleCombo.setPreferredSize(new Dimension(300, 20));
		repStyleCombo.setMinimumSize(new Dimension(
				repStyleCombo.getMinimumSize().width, 20));
		GUITools.addComponentGrid(reportPanel, repStyleCombo, gbc, 1, 5, 4, 1,
				GridBagConstraints.WEST, new Insets(4, 3, 4, 3));

		GUITools.addComponentGrid(modelTrainSettingPanel, cpDSPanel, gbc, 0, 0, 5, 1,
				GridBagConstraints.CENTER, new Insets(4, 3, 4, 3));
		GUITools.addComponentGrid(modelTrainSettingPanel, reportPanel, gbc, 0, 1, 5, 1,
				GridBagConstraints.CENTER, new Insets(4, 3, 4, 3));
		// Make the report panel as wide as the compare data source panel
		Dimension dimensionRepPanel = new Dimension(cpDSPanel.getPreferredSize().width, reportPanel.getPreferredSize().height);
		reportPanel.setPreferredSize(dimensionRepPanel);


		return modelTrainSettingPanel;
		
	}
	
	/**
	 * Replaces the table rows. Each map becomes one row, and setChange later reads its "UUID"
	 * entry.
	 */
	public void setData(List<Map<String, String>> objects) {
		this.tableModel.updateData(objects);
	}

	
	protected void onEditingStopped(ChangeEvent evt) {

	}

	/**
	 * An empty table yields a new empty list without querying the model. Otherwise it returns the
	 * user objects of rows checked in the column named by the resource key.
	 */
	public List<Object> getSelectedModels() {
		int count = table.getAppTableModel().getRowCount();
		AppLog.debug("Compare Model Count = " + count);
		if (count == 0) {
			return new ArrayList<Object>();
		} else {
			return table
					.getAppTableModel()
					.getCheckedUserObjects(
							RB.getString("PublishedObjectsAdapter.Select.txt"));
		}
	}
	
	/**
	 * Empty fields pass. The checks run in order: report name, percent, seed. The first failure
	 * shows an info dialog and returns false. Example percent: "30%" passes
	 * Util.checkPercentValue, drops its last character to "30", and 30.0 lies in (0, 100], so it
	 * is accepted. "0%" is rejected, while "100%" is accepted.
	 */
	public boolean onValidate(){
		
		//repNameText
		String reportFileName = repNameText.getText();
		if(reportFileName !=null && !reportFileName.equals("")){
			if(!Util.checkFileName(reportFileName)){
				AppDialog infoDlg = new AppInfoDialog(); 
        	    String msg = RB.getString("Retrain.form2.report.filename.invalid.txt");
				infoDlg.setMessage(msg);
        	    infoDlg.setSize(new Dimension(600, 150));
      		    infoDlg.setVisible(true);
      		    return false;
			}
		}
		
		//validate percent value
		String percentValue = rateText.getText();
		boolean percentFlag = true;
		if(percentValue!=null && !percentValue.equals("")){
			if(!Util.checkPercentValue(percentValue)){
				percentFlag = false;
			}else{
				// Removes the trailing '%' before parsing the number.
				String percentNum = percentValue.substring(0,percentValue.length()-1);
				double percent = Double.parseDouble(percentNum);
				if(percent<=0 || percent>100 ){
					percentFlag = false;
				}
			}

		}
		if(!percentFlag){
			AppDialog infoDlg = new AppInfoDialog(); 
    	    String msg = RB.getString("Retrain.form2.percent.invalid.txt");
			infoDlg.setMessage(msg);
  		    infoDlg.setVisible(true);
  		    return false;
		}
			
		//validate random seed value
		String randomValue = randomText.getText();
		if(randomValue!=null && !randomValue.equals("") && !Util.checkNumber(randomValue)){
			AppDialog infoDlg = new AppInfoDialog(); 
    	    String msg = RB.getString("Retrain.form2.random.seed.invalid.txt");
			infoDlg.setMessage(msg);
  		    infoDlg.setVisible(true);
  		    return false;
		}
		
		return true;
	}
	
	/**
	 * Meant to follow a successful onValidate, because the rate parsing below assumes a trailing
	 * '%'. Each call appends the checked models' UUIDs again.
	 */
	public void setChange(){
		
		//compareModelId
		List<Object> modelList = getSelectedModels();
		Iterator<Object> iter = modelList.iterator();
		while(iter.hasNext()){
			// Each selected user object is a row map passed to setData.
			Map<String, String> mMap = (Map<String, String>)iter.next();
			String modelID = mMap.get("UUID");
			compareModelChangeList.add(modelID);
		}
		
		//comparisonLibref / comparisonTable
		if(!shareCheck.isSelected()){
			String cmpDS = compareDS.getText();
			if(cmpDS!=null && !cmpDS.equals("")){
				String strLib = "";
				// The library is resolved from the whole dotted text, and only its libref is kept.
				ModelManagementServiceInterface modelManagementService = ServiceClientFactory.getRemoteModelManagementService();
				try {
					// If the lookup throws, the error goes to the listener and the libref stays
					// empty, so neither comparison entry is stored.
					LibraryDTO library = modelManagementService.getSASLibraryDTO(cmpDS);
					strLib = library.getLibRef();
				} catch (Exception e) {
					new ExceptionListener().exceptionThrown(e);
				}
				// For "LIB.SALES" this yields "SALES". Text without a '.' gives indexOf -1, so the
				// whole string is kept.
				String strTab = cmpDS.substring(cmpDS.indexOf('.')+1,cmpDS.length());
				if(strLib!=null && !strLib.equals("")){
					compareSettingChangeMap.put("comparisonLibref", strLib);
					compareSettingChangeMap.put("comparisonTable", strTab);
				}
			}
		}else{
			//partitionPercent
			
			if(rateText.getText()!=null && !rateText.getText().equals("")){
				String rate = rateText.getText();
				// Drops the last character, for example "30%" becomes "30".
				String rateNum = rate.substring(0,rate.length()-1);
				compareSettingChangeMap.put("partitionPercent", rateNum);
			}
			//randomseed
			
			if(randomText.getText()!=null && !randomText.getText().equals("")){
				String strRandom = randomText.getText();
				// Example: "-123.7" loses its sign to become "123.7", then is cut at the dot to
				// "123". A dot at index 0 is not cut, because the test is > 0.
				if(strRandom.startsWith("-")){
					strRandom = strRandom.substring(1,strRandom.length());
				}
				if(strRandom.indexOf(".")>0){
					strRandom = strRandom.substring(0,strRandom.indexOf("."));
				}				
			
				compareSettingChangeMap.put("randomseed", strRandom);
			}
		}

	
		//reportName
		if(repNameText.getText()!=null && !repNameText.getText().equals("")){
			compareSettingChangeMap.put("reportName", repNameText.getText());
		}
		
		//reportFormat
		if(repFormatCombo.getSelectedItem()!=null && !repFormatCombo.getSelectedItem().toString().equals("")){
			compareSettingChangeMap.put("reportFormat", repFormatCombo.getSelectedItem().toString());
		}
		
		//reportStyle
		if(repStyleCombo.getSelectedItem()!=null && !repStyleCombo.getSelectedItem().toString().equals("")){
			compareSettingChangeMap.put("reportStyle", repStyleCombo.getSelectedItem().toString());
		}
	}

	/**
	 * Returns the field itself, so callers see later setChange additions.
	 */
	public List<String> getCompareModelChangeList() {
		return compareModelChangeList;
	}
	/**
	 * Returns the live map; changes made through it affect this form's stored settings.
	 */
	public Map<String, String> getCompareSettingChangeMap() {
		return compareSettingChangeMap;
	}
	/**
	 * Returns the current text, which the share checkbox's listener sets to "" when the checkbox
	 * is ticked.
	 */
	public String getCompareDS(){
		return compareDS.getText();
	}
}

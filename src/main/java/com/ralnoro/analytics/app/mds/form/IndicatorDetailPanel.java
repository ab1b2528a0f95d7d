/*
 * Builds and runs a Swing form for adding or editing a dashboard indicator from a list of template
 * maps. The constructor reads the first template into default fields. It then builds a read-only
 * template panel, shown later in a modal dialog, and the editable indicator panel, and wires the
 * template combo so each selection copies that template's values into both panels through
 * setSynchWithTemplate. That method also rebuilds the three range rows, whose caption order
 * depends on the template's big_bad_flg, so the range fields exist only after a template has been
 * synced. addIndicator and updateIndicator validate the input, pack it into a map and hand it to
 * the owning form.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.util.Util;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * 指标详情
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class IndicatorDetailPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	
	// 指标名称
	public JComboBox tmplCombo;
	// Editable indicator name; setSynchWithTemplate fills it from the chosen template and locks it
	// when that template's override_flg is "N".
	public JTextField indicatorNameEdit;

    // 输入框（max，mid_1，mid_2，min）
    public JTextField maxEdit;
    // mid_1_Edit and mid_2_Edit are typed into directly; each middle value is the upper bound of
    // one range row and the lower bound of the next, so the _copy fields repeat it on the
    // following row.
    public JTextField mid_1_Edit;
    // Read-only, unfocusable mirror of mid_1_Edit on row 8; its key listener, setRangeField and
    // reset keep it in step.
    public JTextField mid_1_Edit_copy;
    public JTextField mid_2_Edit;
    // Read-only, unfocusable mirror of mid_2_Edit on row 7, kept in step the same way as
    // mid_1_Edit_copy.
    public JTextField mid_2_Edit_copy;
    // Like the other range fields, null until the first createRangeField call and replaced by a
    // new instance on each later call, so a reference held from an earlier template points at a
    // component no longer on the panel.
    public JTextField minEdit;
    // Range row captions; which row each sits on depends on big_bad_flg, see createRangeField.
    private JLabel normalLabel;
    private JLabel warningLabel;
    private JLabel alertLabel;
	
	// Editable condition text; when an overridable template has no condition, setSynchWithTemplate
	// seeds it with one of the sample strings below, which checkCondition then refuses to accept
	// unchanged.
	public JTextArea condTArea;
	public JTextArea indicatorDescEdit;
	// indicatorDescField, conditionField and the text fields below make up the read-only template
	// panel and show the last synced template's values.
	public JTextArea indicatorDescField;
	public JTextArea conditionField;
	public JTextField indicatorField;
	public JTextField categoryField;
	public JTextField tableField;
	public JTextField formulaField;
	public JTextField bigBadFlgField;
	
	// 指标模板值
	private String dfIndicatorName;
	// Defaults taken from the first template map by initFieldValue; createTemplatePanel fills the
	// template panel from them before any selection is made.
	private String dfIndicatorDesc;
	private String dfCond;
	private String dfCategoryDesc;
	private String dfTableName;
	private String dfFormula;
	private String dfBigBadFlg;
	private String dfOverrideFlg;
	// Category id of the last template synced; written into the category_id entry of both the add
	// and the update map.
	private String curCategoryID;
	// Owning form: supplies pro_uuid, the current indicator and the selected table row, and
	// receives the built maps.
	public DashboardReportForm1 df;
	// Indicator map being edited, set only by a successful setFocusIndicator; updateIndicator
	// reads its project_status and category_status.
	private Map curIndicator;
	// Template maps read by the keys indicator_name, indicator_desc, cond, category_desc, table,
	// formula, big_bad_flg, override_flg and category_id; indicator_name is what combo entries are
	// matched against.
	private List tmplList;
	// Combo items; a selection only has an effect if it equals some template's indicator_name in
	// tmplList.
	private String[] tmplArray;
	
	// 模板面板
	protected JPanel tmplPanel;
	// 详情面板
	protected JPanel indPanel;
	// Current modal template dialog, set by ShowTemplateInfo and nulled by its OK button.
	private JDialog templateDlg;
	// 指标范围框自定义图标和label
	private JLabel indNormal,indAlert,indWarning;
	// Empty spacer labels in the range rows, kept as fields so createRangeField can remove them on
	// rebuild.
	private JLabel starLabel1,starLabel2,blankLabel;
	
	// Sample conditions put into condTArea for templates whose names end with devPostfix or
	// binPostfix respectively.
	private static final String condExample_Devindex = "varname=\"variable\"";
	private static final String condExample_Bin_Percent = "varname=\"variable\" and binname=\"bin\"";
	
	// Name suffixes that decide which sample condition setSynchWithTemplate inserts.
	private static final String devPostfix="_DEVINDEX";
	private static final String binPostfix="_BIN_PERCENT";
	
	// Bounds converted by Util.transNumberToENLoc in checkRangeDefine; they match the current
	// input only after that method returns true, and the add and update maps read them directly.
	private String rangeMax;
	private String rangeMid1;
	private String rangeMid2;
	private String rangeMin;

	public IndicatorDetailPanel(DashboardReportForm1 dForm, List templateList, String[] templateArray) {
		df = dForm;
		tmplList = templateList;
		tmplArray = templateArray;
		initFieldValue(tmplList);
		// initFieldValue must run first, because createTemplatePanel fills its fields from the df*
		// defaults.
		tmplPanel = createTemplatePanel();
		indPanel = createIndicatorPanel();
		this.add(indPanel,BorderLayout.NORTH);
		// The combo listener is attached last, after every component that setSynchWithTemplate
		// writes to has been created.
		setCooperation();
	}	
	
	public void setForAdd(){
		// dfIndicatorName is the first template's own name, so this sync always matches and
		// creates the range fields that reset then clears; reset must come after it.
		setSynchWithTemplate(dfIndicatorName);
		tmplCombo.setEnabled(true);
		reset();
	}
	
	public void setForUPdate(){
		// If setFocusIndicator returns false, the panel keeps whatever it showed before.
		setFocusIndicator(df.getCurIndicator());
	}

	private void initFieldValue(List templateList) {
		// Only the first template map is read; an empty list leaves every default null.
		Iterator iter = templateList.iterator();
		if(iter.hasNext()){
			Map template = (Map)iter.next();
			dfIndicatorName = (String)template.get("indicator_name");
			dfIndicatorDesc = (String)template.get("indicator_desc");
			dfCond = (String)template.get("cond");
			dfCategoryDesc = (String)template.get("category_desc");
			dfTableName = (String)template.get("table");
			dfFormula = (String)template.get("formula");
			dfBigBadFlg = (String)template.get("big_bad_flg");
			dfOverrideFlg = (String)template.get("override_flg");
			curCategoryID = (String)template.get("category_id");
		}
	}	
	
	private void setSynchWithTemplate(String template_name) {
		// Scans for the first map whose indicator_name equals template_name and pushes its values
		// into both panels; with no match nothing changes. template_name must be non-null because
		// equals is called on it.
		Iterator iter = tmplList.iterator();
		while(iter.hasNext()){
			Map tmplMap = (Map)iter.next();
			if(!template_name.equals((String)tmplMap.get("indicator_name"))){
				continue;
			}
			indicatorField.setText((String)tmplMap.get("indicator_name"));
			indicatorDescField.setText((String)tmplMap.get("indicator_desc"));
			categoryField.setText((String)tmplMap.get("category_desc"));
			conditionField.setText((String)tmplMap.get("cond"));
			tableField.setText((String)tmplMap.get("table"));
			formulaField.setText((String)tmplMap.get("formula"));
			// A big_bad_flg other than Y or N leaves the shown text as it was; a null value throws
			// at equals.
			String inverseFlag = (String)tmplMap.get("big_bad_flg");
			if(inverseFlag.equals("Y")){
				bigBadFlgField.setText(TXT.YES);
			}else if(inverseFlag.equals("N")){
				bigBadFlgField.setText(TXT.NO);
			}
			// Recorded so add and update send the category of the template last applied.
			curCategoryID = (String)tmplMap.get("category_id");
			// Keeps the combo in line when the sync comes from setForAdd or setFocusIndicator
			// rather than from the combo itself.
			tmplCombo.setSelectedItem(template_name);
			indicatorNameEdit.setText((String)tmplMap.get("indicator_name"));
			indicatorDescEdit.setText((String)tmplMap.get("indicator_desc"));
			condTArea.setText((String)tmplMap.get("cond"));
			
			// override_flg "N" locks name, description and condition to the template values and
			// drops their opaque backgrounds; any other non-null value makes them editable.
			if(tmplMap.get("override_flg").equals("N")){
				indicatorNameEdit.setEditable(false);
				condTArea.setEditable(false);
				condTArea.setOpaque(false);
				indicatorDescEdit.setEditable(false);
				indicatorDescEdit.setOpaque(false);
			}else{
				indicatorNameEdit.setEditable(true);
				condTArea.setEditable(true);
				condTArea.setOpaque(true);
				indicatorDescEdit.setEditable(true);
				indicatorDescEdit.setOpaque(true);
				// Only an empty condition gets a sample: a name such as "RISK_DEVINDEX" receives
				// condExample_Devindex, one ending in _BIN_PERCENT receives
				// condExample_Bin_Percent, and any other name leaves it empty but still focused.
				if(condTArea.getText() == null || condTArea.getText().equals("")){
					if(template_name.endsWith(devPostfix)){
						condTArea.setText(condExample_Devindex);
					}else if(template_name.endsWith(binPostfix)){
						condTArea.setText(condExample_Bin_Percent);
					}
					condTArea.requestFocus();
					
					// The deferred request runs after the events already queued on the event
					// dispatch thread, so the text area asks for focus once more after the current
					// event, such as the combo selection, has finished.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
					    public void run() {
					    	condTArea.requestFocus();
					    }
					});
					// The whole sample is selected and highlighted gray so that typing replaces
					// it.
					condTArea.selectAll();
					condTArea.setSelectionColor(Color.GRAY);
				}
			}
			
            // Rebuilding the range rows discards any bounds already typed; setFocusIndicator
            // refills them afterwards through setRangeField.
            String bigBadFlg = (String)tmplMap.get("big_bad_flg");
            if(bigBadFlg.equals("Y")) {
                createRangeField(true);
            }else{
                createRangeField(false);
            }
			// Stops at the first matching template, so a later map with the same name is never
			// applied.
			break;
		}
		
	}	
	
	private void setCooperation() {
		// Each combo action event resyncs both panels to the selected template name.
		tmplCombo.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				String selectedTmpl = (String)tmplCombo.getSelectedItem();
				setSynchWithTemplate(selectedTmpl);				
			}
		});
		
	}	
	/**
	 * 创建模板面板
	 */
	public JPanel createTemplatePanel() {
		// Lays out seven label/value rows, gridy 1 to 7, with labels anchored east in column 0 and
		// read-only values to their right; values start from the df* defaults and
		// setSynchWithTemplate updates them later.
		JPanel templatePanel = new JPanel();
		templatePanel.setBorder(BorderFactory.createEtchedBorder());
		templatePanel.setLayout(new GridBagLayout());
		templatePanel.setOpaque(true);
		GridBagConstraints c = new GridBagConstraints();
		
		JLabel indicatorLabel = new JLabel(RB.getString("IndicatorDetail.template.Indicator.Name.txt"));
		c.gridx = 0;
		c.gridy = 1;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(4,3,4,3);
		templatePanel.add(indicatorLabel,c);
		
		indicatorField = new JTextField(30);
		indicatorField.setText(dfIndicatorName);
		indicatorField.setEditable(false);
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = 1;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(4,3,4,3);
		templatePanel.add(indicatorField,c);
		
		JLabel indicatorDesLabel = new JLabel(RB.getString("IndicatorDetail.template.Indicator.Desc.txt"));
		c.gridx = 0;
		c.gridy = 2;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(4,3,4,3);
		templatePanel.add(indicatorDesLabel,c);
		
		indicatorDescField = new JTextArea(2,30);
		indicatorDescField.setText(dfIndicatorDesc);
		indicatorDescField.setEditable(false);
		indicatorDescField.setLineWrap(true);
		indicatorDescField.setWrapStyleWord(true);
		indicatorDescField.setAutoscrolls(true);
		indicatorDescField.setOpaque(false);
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = 2;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(4,3,4,3);
		// Multi-line template values sit in scroll panes so long text stays inside the two-row
		// area.
		JScrollPane indicatorDescFieldScroll = new JScrollPane(indicatorDescField);
		templatePanel.add(indicatorDescFieldScroll,c);
		
		JLabel categoryLabel = new JLabel(RB.getString("IndicatorAdapter.CategoryDesc.txt")+":");
		c.gridx = 0;
		c.gridy = 3;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(4,3,4,3);
		templatePanel.add(categoryLabel,c);
		
		categoryField = new JTextField(30);
		categoryField.setText(dfCategoryDesc);
		categoryField.setEditable(false);
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = 3;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(4,3,4,3);
		templatePanel.add(categoryField,c);
		
		JLabel conditionLabel = new JLabel(RB.getString("IndicatorDetail.template.condition.txt"));
		c.gridx = 0;
		c.gridy = 4;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(4,3,4,3);
		templatePanel.add(conditionLabel,c);
		
		conditionField = new JTextArea(2,30);
		conditionField.setText(dfCond);
		conditionField.setEditable(false);
		conditionField.setLineWrap(true);
		conditionField.setWrapStyleWord(true);
		conditionField.setAutoscrolls(true);
		conditionField.setOpaque(false);
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = 4;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(4,3,4,3);
		JScrollPane conditionFieldScroll = new JScrollPane(conditionField);
		templatePanel.add(conditionFieldScroll,c);
		
		JLabel tableLabel = new JLabel(RB.getString("IndicatorDetail.template.table.txt"));
		c.gridx = 0;
		c.gridy = 5;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(4,3,4,3);
		templatePanel.add(tableLabel,c);
		
		tableField = new JTextField(30);
		tableField.setText(dfTableName);
		tableField.setEditable(false);
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = 5;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(4,3,4,3);
		templatePanel.add(tableField,c);
		
		JLabel formulaLabel = new JLabel(RB.getString("IndicatorDetail.template.formula.txt"));
		c.gridx = 0;
		c.gridy = 6;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(4,3,4,3);
		templatePanel.add(formulaLabel,c);
		
		formulaField = new JTextField(30);
		formulaField.setText(dfFormula);
		formulaField.setEditable(false);
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = 6;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(4,3,4,3);
		templatePanel.add(formulaField,c);
		
		JLabel promptLabel = new JLabel(RB.getString("IndicatorDetail.template.prompt.txt"));
		c.gridx = 0;
		c.gridy = 7;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(4,3,4,3);
		templatePanel.add(promptLabel,c);
		
		bigBadFlgField = new JTextField(30);
		// dfBigBadFlg must be non-null here, which needs a non-empty template list; values other
		// than Y or N leave the field blank.
		if(dfBigBadFlg.equals("Y")){
			bigBadFlgField.setText(TXT.YES);
		}else if(dfBigBadFlg.equals("N")){
			bigBadFlgField.setText(TXT.NO);
		}
		bigBadFlgField.setEditable(false);
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = 7;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(4,3,4,3);
		templatePanel.add(bigBadFlgField,c);
		
		return templatePanel;
	}
	
	/**
	 * 创建指标面板
	 */
	public JPanel createIndicatorPanel() {
		// Rows 0 to 3 hold the template combo with its info button, the name, the description and
		// the condition; row 5 holds the range caption, and createRangeField fills rows 6 to 8 of
		// this panel later.
		JPanel indicatorPanel = new JPanel();
		indicatorPanel.setLayout(new GridBagLayout());
		indicatorPanel.setOpaque(true);
		GridBagConstraints c = new GridBagConstraints();
		JLabel tempLabel = new JLabel(RB.getString("IndicatorDetail.template.Name.txt"));
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.EAST;
		c.insets = new Insets(4,3,4,3);
		indicatorPanel.add(tempLabel,c);
		
		// Items come from tmplArray; setCooperation adds the listener after both panels exist.
		tmplCombo = new JComboBox(tmplArray);

		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(4,3,4,3);

		indicatorPanel.add(tmplCombo,c);

		JButton indicatorBtn = new JButton(RB.getString("DashboardForm.button.template.txt"));
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = 0;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(4,3,4,3);
		indicatorPanel.add(indicatorBtn);
		
		// The button opens the read-only template panel in a modal dialog.
		ActionListener buttonListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ShowTemplateInfo();
			}

		};
		// Register with the button
		indicatorBtn.addActionListener(buttonListener);
		
		JLabel nameLabel = new JLabel(RB.getString("IndicatorDetail.template.Indicator.Name.txt"));
		c.gridx = 0;
		c.gridy = 1;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.EAST;
		indicatorPanel.add(nameLabel,c);
		
		indicatorNameEdit = new JTextField(30);
		c.anchor = GridBagConstraints.WEST;
		c.gridx = GridBagConstraints.RELATIVE;
		c.gridy = 1;
		// The editor spans four columns, the cells the range rows below fill with two fields, a
		// spacer and an icon.
		c.gridwidth = 4;
		c.gridheight = 1;

		indicatorPanel.add(indicatorNameEdit,c);
		
		
		JLabel descLabel = new JLabel(RB.getString("IndicatorDetail.template.Indicator.Desc.txt"));
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 1;
		c.gridheight = 1;
		c.anchor = GridBagConstraints.EAST;
		indicatorPanel.add(descLabel,c);

		indicatorDescEdit = new JTextArea(3,30);
		indicatorDescEdit.setLineWrap(true);
		indicatorDescEdit.setWrapStyleWord(true);
		indicatorDescEdit.setAutoscrolls(true);		
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 1;
		c.gridy = 2;
		c.gridwidth = 4;
		c.gridheight = 1;
		
		JScrollPane indicatorDesc = new JScrollPane(indicatorDescEdit); 
		indicatorPanel.add(indicatorDesc,c);
		
		JLabel condLabel = new JLabel(RB.getString("IndicatorDetail.template.condition.txt"));
		c.gridx = 0;
		c.gridy = 3;
		c.gridwidth = 1;
		c.gridheight = 1;
		// NORTHEAST keeps the caption level with the top of the five-row condition area.
		c.anchor = GridBagConstraints.NORTHEAST;
		indicatorPanel.add(condLabel,c);
		
		c.gridx = GridBagConstraints.RELATIVE;
		c.anchor = GridBagConstraints.WEST;
		c.gridwidth = 4;
		c.gridheight = 1;
		condTArea = new JTextArea(5,30);
		condTArea.setLineWrap(true);
		condTArea.setWrapStyleWord(true);
		condTArea.setAutoscrolls(true);
		condTArea.setEditable(true);
		condTArea.setEnabled(true);
		
		JScrollPane condText = new JScrollPane(condTArea);
		indicatorPanel.add(condText,c);
		
		// Row 5 carries only the range caption; the range rows start at row 6 just below it.
		c.gridy = 5;
		JLabel rangeLabel = new JLabel(RB.getString("IndicatorDetail.template.range.prompt.txt"));
		c.gridwidth = 1;
		c.gridheight = 1;
		indicatorPanel.add(rangeLabel,c);

		return indicatorPanel;
	}

    /**
     * 清空范围指标框，重新生成
     */
    private void createRangeField(boolean bigBadFlg){
        // Every range component is removed first, null checks covering the very first call, so
        // repeated template changes never stack extra rows.
        if(alertLabel!=null){
            indPanel.remove(alertLabel);
        }
        if(warningLabel!=null){
            indPanel.remove(warningLabel);
        }
        if(normalLabel!=null){
            indPanel.remove(normalLabel);
        }
        if(maxEdit!=null){
            indPanel.remove(maxEdit);
        }
        if(mid_1_Edit!=null){
            indPanel.remove(mid_1_Edit);
        }
        if(mid_1_Edit_copy!=null){
            indPanel.remove(mid_1_Edit_copy);
        }
        if(mid_2_Edit!=null){
            indPanel.remove(mid_2_Edit);
        }
        if(mid_2_Edit_copy!=null){
            indPanel.remove(mid_2_Edit_copy);
        }
        if(minEdit!=null){
            indPanel.remove(minEdit);
        }
        if(indNormal!=null){
            indPanel.remove(indNormal);
        }
        if(indWarning!=null){
            indPanel.remove(indWarning);
        }
        if(indAlert!=null){
            indPanel.remove(indAlert);
        }
        if(starLabel1!=null){
            indPanel.remove(starLabel1);
        }
        if(starLabel2!=null){
            indPanel.remove(starLabel2);
        }
        if(blankLabel!=null){
            indPanel.remove(blankLabel);
        }
        // Both branches place the same fields in the same cells: row 6 holds minEdit and
        // mid_2_Edit, row 7 mid_2_Edit_copy and mid_1_Edit, row 8 mid_1_Edit_copy and maxEdit;
        // only captions and icons swap. With bounds 10, 20, 30, 40 the rows read 10–20, 20–30 and
        // 30–40, so a Y template calls the low values normal and an N template calls them alert.
        GridBagConstraints c = new GridBagConstraints();
        if(bigBadFlg) {
            // rows from top: Normal, Warning, Alert
            c.anchor = GridBagConstraints.EAST;
            c.gridy = 6;
            normalLabel = new JLabel(RB.getString("IndicatorAdapter.normal.txt"));
            indPanel.add(normalLabel,c);

            minEdit = new JTextField(10);
            c.anchor = GridBagConstraints.WEST;
            c.gridx = GridBagConstraints.RELATIVE;
            c.insets = new Insets(4,3,4,3);
            indPanel.add(minEdit,c);

            mid_2_Edit = new JTextField(10);
            c.anchor = GridBagConstraints.EAST;
            c.gridx = GridBagConstraints.RELATIVE;
            indPanel.add(mid_2_Edit,c);

            starLabel1 = new JLabel("");
            c.anchor = GridBagConstraints.WEST;
            c.gridx = GridBagConstraints.RELATIVE;
            indPanel.add(starLabel1,c);

            ImageIcon normalIcon = RB.getIcon("icon_normal.icon");
            indNormal = new JLabel();
            indNormal.setIcon(normalIcon);
            indNormal.setSize(new Dimension(20,20));
            indNormal.setFocusable(false);
            c.gridy = 6;
            c.gridx = GridBagConstraints.RELATIVE;
            c.anchor = GridBagConstraints.WEST;
            c.insets = new Insets(4,3,4,3);
            indPanel.add(indNormal,c);

            c.gridy = 7;
            c.anchor = GridBagConstraints.EAST;
            warningLabel = new JLabel(RB.getString("IndicatorAdapter.warning.txt"));
            indPanel.add(warningLabel,c);

            // Repeats mid_2_Edit as row 7's lower bound; read-only and skipped by focus traversal.
            mid_2_Edit_copy = new JTextField(10);
            mid_2_Edit_copy.setFocusable(false);
            c.anchor = GridBagConstraints.WEST;
            c.gridx = GridBagConstraints.RELATIVE;
            c.insets = new Insets(4,3,4,3);
            indPanel.add(mid_2_Edit_copy,c);
            mid_2_Edit_copy.setEditable(false);
            mid_2_Edit_copy.setText(mid_2_Edit.getText());
            // Mirrors on keyReleased only, so setText calls elsewhere do not reach the copy;
            // setRangeField and reset copy by hand for that reason.
            mid_2_Edit.addKeyListener(new KeyListener() {

                public void keyPressed(KeyEvent event) { }

                public void keyTyped(KeyEvent event) { }

                public void keyReleased(KeyEvent event) {
                    mid_2_Edit_copy.setText(mid_2_Edit.getText());
                }
            });

            mid_1_Edit = new JTextField(10);
            c.anchor = GridBagConstraints.EAST;
            c.gridx = GridBagConstraints.RELATIVE;
            indPanel.add(mid_1_Edit,c);

            starLabel2 = new JLabel("");
            c.anchor = GridBagConstraints.WEST;
            c.gridx = GridBagConstraints.RELATIVE;
            indPanel.add(starLabel2,c);

            ImageIcon warningIcon = RB.getIcon("icon_warning.icon");
            indWarning = new JLabel();
            indWarning.setIcon(warningIcon);
            indWarning.setSize(new Dimension(20,20));
            indWarning.setFocusable(false);
            c.gridx = GridBagConstraints.RELATIVE;
            c.anchor = GridBagConstraints.WEST;
            c.insets = new Insets(4,3,4,3);
            indPanel.add(indWarning,c);

            c.gridy = 8;
            c.anchor = GridBagConstraints.EAST;
            alertLabel = new JLabel(RB.getString("IndicatorAdapter.alert.txt"));
            indPanel.add(alertLabel,c);

            // Row 8's lower bound, mirroring mid_1_Edit the same way mid_2_Edit_copy mirrors
            // mid_2_Edit.
            mid_1_Edit_copy =  new JTextField(10);
            mid_1_Edit_copy.setFocusable(false);
            c.anchor = GridBagConstraints.WEST;
            c.gridx = GridBagConstraints.RELATIVE;
            c.insets = new Insets(4,3,4,3);
            indPanel.add(mid_1_Edit_copy,c);
            mid_1_Edit_copy.setEditable(false);
            mid_1_Edit_copy.setText(mid_1_Edit.getText());
            mid_1_Edit.addKeyListener(new KeyListener() {

                public void keyPressed(KeyEvent event) { }

                public void keyTyped(KeyEvent event) { }

                public void keyReleased(KeyEvent event) {
                    mid_1_Edit_copy.setText(mid_1_Edit.getText());
                }
            });

            maxEdit = new JTextField(10);
            c.anchor = GridBagConstraints.EAST;
            c.gridx = GridBagConstraints.RELATIVE;
            indPanel.add(maxEdit,c);

            blankLabel = new JLabel("");
            c.anchor = GridBagConstraints.WEST;
            c.gridx = GridBagConstraints.RELATIVE;
            indPanel.add(blankLabel,c);

            ImageIcon alertIcon = RB.getIcon("icon_alert.icon");
            indAlert = new JLabel();
            indAlert.setIcon(alertIcon);
            indAlert.setSize(new Dimension(20,20));
            indAlert.setFocusable(false);
            c.gridx = GridBagConstraints.RELATIVE;
            c.anchor = GridBagConstraints.WEST;
            c.insets = new Insets(4,3,4,3);
            indPanel.add(indAlert,c);

        }else{
            // rows from top: Alert, Warning, Normal
            c.gridy = 6;
            // Same cells as the other branch with captions and icons reversed: alert beside
            // minEdit and mid_2_Edit, normal beside mid_1_Edit_copy and maxEdit.
            c.anchor = GridBagConstraints.EAST;
            alertLabel = new JLabel(RB.getString("IndicatorAdapter.alert.txt"));
            indPanel.add(alertLabel,c);

            minEdit = new JTextField(10);
            c.anchor = GridBagConstraints.WEST;
            c.gridx = GridBagConstraints.RELATIVE;
            c.insets = new Insets(4,3,4,3);
            indPanel.add(minEdit,c);

            mid_2_Edit = new JTextField(10);
            c.anchor = GridBagConstraints.EAST;
            c.gridx = GridBagConstraints.RELATIVE;
            indPanel.add(mid_2_Edit,c);

            starLabel1 = new JLabel("");
            c.anchor = GridBagConstraints.WEST;
            c.gridx = GridBagConstraints.RELATIVE;
            indPanel.add(starLabel1,c);

            ImageIcon alertIcon = RB.getIcon("icon_alert.icon");
            indAlert = new JLabel();
            indAlert.setIcon(alertIcon);
            indAlert.setSize(new Dimension(20,20));
            indAlert.setFocusable(false);
            c.gridx = GridBagConstraints.RELATIVE;
            c.anchor = GridBagConstraints.WEST;
            c.insets = new Insets(4,3,4,3);
            indPanel.add(indAlert,c);

            c.gridy = 7;
            c.anchor = GridBagConstraints.EAST;
            warningLabel = new JLabel(RB.getString("IndicatorAdapter.warning.txt"));
            indPanel.add(warningLabel,c);

            mid_2_Edit_copy = new JTextField(10);
            mid_2_Edit_copy.setFocusable(false);
            c.anchor = GridBagConstraints.WEST;
            c.gridx = GridBagConstraints.RELATIVE;
            c.insets = new Insets(4,3,4,3);
            indPanel.add(mid_2_Edit_copy,c);
            mid_2_Edit_copy.setEditable(false);
            mid_2_Edit_copy.setText(mid_2_Edit.getText());
            mid_2_Edit.addKeyListener(new KeyListener() {

                public void keyPressed(KeyEvent event) { }

                public void keyTyped(KeyEvent event) { }

                public void keyReleased(KeyEvent event) {
                    mid_2_Edit_copy.setText(mid_2_Edit.getText());
                }
            });

            mid_1_Edit = new JTextField(10);
            c.anchor = GridBagConstraints.EAST;
            c.gridx = GridBagConstraints.RELATIVE;
            indPanel.add(mid_1_Edit,c);

            starLabel2 = new JLabel("");
            c.anchor = GridBagConstraints.WEST;
            c.gridx = GridBagConstraints.RELATIVE;
            indPanel.add(starLabel2,c);

            ImageIcon warningIcon = RB.getIcon("icon_warning.icon");
            indWarning = new JLabel();
            indWarning.setIcon(warningIcon);
            indWarning.setSize(new Dimension(20,20));
            indWarning.setFocusable(false);
            c.gridx = GridBagConstraints.RELATIVE;
            c.anchor = GridBagConstraints.WEST;
            c.insets = new Insets(4,3,4,3);
            indPanel.add(indWarning,c);

            c.gridy = 8;
            c.anchor = GridBagConstraints.EAST;
            normalLabel = new JLabel(RB.getString("IndicatorAdapter.normal.txt"));
            indPanel.add(normalLabel,c);

            mid_1_Edit_copy = new JTextField(10);
            mid_1_Edit_copy.setFocusable(false);
            c.anchor = GridBagConstraints.WEST;
            c.gridx = GridBagConstraints.RELATIVE;
            c.insets = new Insets(4,3,4,3);
            indPanel.add(mid_1_Edit_copy,c);
            mid_1_Edit_copy.setEditable(false);
            mid_1_Edit_copy.setText(mid_1_Edit.getText());
            mid_1_Edit.addKeyListener(new KeyListener() {

                public void keyPressed(KeyEvent event) { }

                public void keyTyped(KeyEvent event) { }

                public void keyReleased(KeyEvent event) {
                    mid_1_Edit_copy.setText(mid_1_Edit.getText());
                }
            });

            maxEdit = new JTextField(10);
            c.anchor = GridBagConstraints.EAST;
            c.gridx = GridBagConstraints.RELATIVE;
            indPanel.add(maxEdit,c);

            blankLabel = new JLabel("");
            c.anchor = GridBagConstraints.WEST;
            c.gridx = GridBagConstraints.RELATIVE;
            indPanel.add(blankLabel,c);

            ImageIcon normalIcon = RB.getIcon("icon_normal.icon");
            indNormal = new JLabel();
            indNormal.setIcon(normalIcon);
            indNormal.setSize(new Dimension(20,20));
            indNormal.setFocusable(false);
            c.gridx = GridBagConstraints.RELATIVE;
            c.anchor = GridBagConstraints.WEST;
            c.insets = new Insets(4,3,4,3);
            indPanel.add(indNormal,c);
        }
        // updateUI resets the panel's UI delegate, which also revalidates and repaints it, so the
        // swapped rows appear.
        indPanel.updateUI();
    }

    private boolean checkCondition(){
        // Fails only when the condition equals one of the two samples exactly; any edit, even
        // added whitespace, passes.
        AppDialog infoDlg = new AppInfoDialog();
        if(condTArea.getText().equals(condExample_Devindex)
                ||condTArea.getText().equals(condExample_Bin_Percent)){
            String msg = RB.getString("DashboardForm.condition.not.edit.txt");
            infoDlg.setMessage(msg);
            infoDlg.setVisible(true);
            return false;
        }else{
            return true;
        }
    }

    private boolean checkRangeDefine(){
        // Checks in order: no field empty, each passes Util.checkNotNegativeFloat, each converts
        // with Util.transNumberToENLoc and parses as a double, none is negative, and max > mid_1 >
        // mid_2 > min. Each failure shows its own message and returns false.
        AppDialog infoDlg = new AppInfoDialog();
        // The emptiness test uses the untrimmed text, while the later steps trim.
        if(mid_1_Edit.getText().equals("")
                ||mid_2_Edit.getText().equals("")
                ||minEdit.getText().equals("")
                ||maxEdit.getText().equals("")){
            String msg = RB.getString("DashboardForm.range.not.blank.txt");
            infoDlg.setMessage(msg);
            infoDlg.setVisible(true);
            return false;
        }else if(Util.checkNotNegativeFloat(mid_1_Edit.getText().trim())
                &&Util.checkNotNegativeFloat(mid_2_Edit.getText().trim())
                &&Util.checkNotNegativeFloat(minEdit.getText().trim())
                &&Util.checkNotNegativeFloat(maxEdit.getText().trim())){
            double maxValue, mid1Value, mid2Value, minValue;
            try {
                // The converted strings are stored in the range fields before the later checks, so
                // those fields change even when validation then fails.
                rangeMax = Util.transNumberToENLoc(maxEdit.getText().trim());
                rangeMid1 = Util.transNumberToENLoc(mid_1_Edit.getText().trim());
                rangeMid2 =Util.transNumberToENLoc(mid_2_Edit.getText().trim());
                rangeMin = Util.transNumberToENLoc(minEdit.getText().trim());

                maxValue = Double.valueOf(rangeMax);
                mid1Value = Double.valueOf(rangeMid1);
                mid2Value = Double.valueOf(rangeMid2);
                minValue = Double.valueOf(rangeMin);
            } catch (ParseException ex) {
                String msg = RB.getString("DashboardForm.range.invalid.input.txt");
                infoDlg.setMessage(msg);
                infoDlg.setVisible(true);
                return false;
            }
            // Repeats the non-negative rule on the parsed numbers.
            if(maxValue<0||mid1Value<0||mid2Value<0||minValue<0){
                String msg = RB.getString("DashboardForm.range.invalid.input.txt");
                infoDlg.setMessage(msg);
                infoDlg.setVisible(true);
                return false;
            }

            // values must strictly decrease: max > mid_1 > mid_2 > min
            if (maxValue <= mid1Value || mid1Value <= mid2Value || mid2Value <= minValue) {
                String msg = RB.getString("DashboardForm.range.invalid.order.txt");
                infoDlg.setMessage(msg);
                infoDlg.setVisible(true);
                return false;
            }
            // Reached for 40, 30, 20, 10; 40, 30, 30, 10 stops at the order check because mid_1 <=
            // mid_2.
            return true;
        }else{
            String msg = RB.getString("DashboardForm.range.invalid.input.txt");
            infoDlg.setMessage(msg);
            infoDlg.setVisible(true);
            return false;
        }
    }

    public boolean addIndicator(){
        // && short-circuits, so the range checks and their dialogs run only once the condition
        // passes; the range_* values sent are the ones checkRangeDefine has just set.
        if(checkCondition() && checkRangeDefine()) {
            Map fMap = new HashMap();
            // ACTION is the String "1" here but the Integer 2 in updateIndicator; the owning form
            // receives whichever type each sends.
            fMap.put("ACTION", String.valueOf(1));
            fMap.put("indicator_name", indicatorNameEdit.getText().trim());
            fMap.put("projectuuid", df.pro_uuid);
            fMap.put("indicator_tmpl", tmplCombo.getSelectedItem().toString());
            // Double quotes become single quotes in the description, condition and category text;
            // the name is only trimmed.
            fMap.put("indicator_desc", indicatorDescEdit.getText().replaceAll("\"", "'"));
            fMap.put("cond", condTArea.getText().replaceAll("\"", "'"));
            fMap.put("range_max", rangeMax);
            fMap.put("range_mid_1", rangeMid1);
            fMap.put("range_mid_2", rangeMid2);
            fMap.put("range_min", rangeMin);
            fMap.put("category_desc", categoryField.getText().replaceAll("\"", "'"));
            fMap.put("category_id", curCategoryID);
            // A new indicator starts with both status flags false.
            fMap.put("project_status", false);
            fMap.put("category_status", false);
            return df.addIndicator(fMap);
        }
        return false;
    }

	public boolean updateIndicator(){
        // Only the range is validated on update; the condition is not compared with the samples.
        // curIndicator must have been set by a successful setFocusIndicator, since it supplies the
        // status flags.
        if(checkRangeDefine()){
            Map fMap = new HashMap();
            fMap.put("ACTION", 2);
            fMap.put("Select", false);
            // Unlike addIndicator, the name is sent untrimmed and the template as the combo item
            // itself rather than its toString.
            fMap.put("indicator_name", indicatorNameEdit.getText());
            fMap.put("projectuuid", df.pro_uuid);
            fMap.put("indicator_tmpl", tmplCombo.getSelectedItem());
            fMap.put("indicator_desc", indicatorDescEdit.getText().replaceAll("\"", "'"));
            fMap.put("cond", condTArea.getText().replaceAll("\"", "'"));
            fMap.put("range_max", rangeMax);
            fMap.put("range_mid_1", rangeMid1);
            fMap.put("range_mid_2", rangeMid2);
            fMap.put("range_min", rangeMin);
            fMap.put("category_id", curCategoryID);
            fMap.put("category_desc", categoryField.getText().replaceAll("\"", "'"));
            fMap.put("project_status", curIndicator.get("project_status"));
            fMap.put("category_status", curIndicator.get("category_status"));
            // 更新前的indicator的值
            int rIndex = df.table.getSelectedRow();
            // The *_OLD keys come from the table's selected row, so that row must still be the
            // indicator being edited; they carry the record's values from before the change.
            Map indicator = (Map)df.table.getRow(rIndex).getUserObj();
            fMap.put("indicator_name_OLD", indicator.get("indicator_name"));
            fMap.put("projectuuid_OLD", indicator.get("projectuuid"));
            fMap.put("indicator_tmpl_OLD", indicator.get("indicator_tmpl"));
            // curIndicator is passed along with the new map.
            return df.updateIndicator(fMap, curIndicator);
        }
		return false;
	}
	
	// Answers whether the indicator is shown: false, with nothing changed, when it is none or its
	// template is not among the panel's templates (the update dialog then does not open).
	public boolean setFocusIndicator(Map indicator) {
		if(indicator == null){
			return false;
		}
		// Checks every template without stopping early; the indicator's indicator_tmpl must equal
		// some template's indicator_name.
		boolean known = false;
		Iterator iter = tmplList.iterator();
		while(iter.hasNext()){
			if(((Map)iter.next()).get("indicator_name").equals(indicator.get("indicator_tmpl"))){
				known = true;
			}
		}
		if(!known){
			return false;
		}
		// Syncing first loads template defaults and new blank range fields; the indicator's own
		// values then overwrite them.
		setSynchWithTemplate((String)indicator.get("indicator_tmpl"));
		curIndicator = indicator;
		indicatorNameEdit.setText((String)indicator.get("indicator_name"));
		// A null description or condition keeps the template's value shown by the sync.
		if(indicator.get("indicator_desc") != null){
			indicatorDescEdit.setText((String)indicator.get("indicator_desc"));
		}
		if(indicator.get("cond") != null){
			condTArea.setText((String)indicator.get("cond"));
		}
		// Must follow the sync, which replaced the range fields this fills.
		setRangeField(indicator);
		return true;
	}

    private void setRangeField(Map indicator){
        // Each stored bound is shown through Util.transNumberToLoc, and a missing key leaves that
        // field blank from the rebuild. The copies are set directly because setText fires no key
        // event for their listeners.
        if(indicator!=null){
            if(indicator.get("range_max") != null){
                maxEdit.setText(Util.transNumberToLoc(indicator.get("range_max").toString()));
            }
            if(indicator.get("range_mid_1") != null){
                mid_1_Edit.setText(Util.transNumberToLoc(indicator.get("range_mid_1").toString()));
                mid_1_Edit_copy.setText(mid_1_Edit.getText());
            }
            if(indicator.get("range_mid_2") != null){
                mid_2_Edit.setText(Util.transNumberToLoc(indicator.get("range_mid_2").toString()));
                mid_2_Edit_copy.setText(mid_2_Edit.getText());
            }
            if(indicator.get("range_min") != null){
                minEdit.setText(Util.transNumberToLoc(indicator.get("range_min").toString()));
            }
        }
    }

	public void reset(){
		// Needs range fields created by an earlier sync; the copies are cleared by hand for the
		// same reason as in setRangeField.
		maxEdit.setText("");
		mid_1_Edit.setText("");
        mid_1_Edit_copy.setText("");
		mid_2_Edit.setText("");
        mid_2_Edit_copy.setText("");
		minEdit.setText("");
	}
	public void ShowTemplateInfo(){
		JFrame jf = App.getAppFrame();
		// Screen size, not frame size, is used to centre the dialog.
		int dialogwidth = jf.getToolkit().getScreenSize().width;
		int dialogheight = jf.getToolkit().getScreenSize().height;
		
		// Modal, so setVisible(true) below blocks until the dialog is disposed. Each call makes a
		// new dialog but places the same tmplPanel, whose fields setSynchWithTemplate keeps
		// current.
		templateDlg = new JDialog(jf,"Child",true);
		templateDlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		templateDlg.add(tmplPanel,BorderLayout.NORTH);
		
		JPanel bPanel = new JPanel();
		JButton backBtn = new JButton(RB.getString("DashboardForm.button.ok.txt"));
		templateDlg.add(backBtn);
		// A component has only one parent, so adding backBtn to bPanel moves it out of the dialog
		// and into the south panel.
		bPanel.add(backBtn);
		templateDlg.add(bPanel,BorderLayout.SOUTH);

		ActionListener buttonListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Closing through the window frame also disposes the dialog, because of
				// DISPOSE_ON_CLOSE, but skips the nulling and refresh done here.
				templateDlg.dispose();
				templateDlg = null;
				indPanel.updateUI();
			}

		};
		// Register with the button
		backBtn.addActionListener(buttonListener);
		templateDlg.setTitle(RB.getString("DashboardForm.form1.template.title.txt"));		
		templateDlg.pack();
		//只设置宽高16：9 高不变
		templateDlg.setSize(templateDlg.getHeight()*16/9, templateDlg.getHeight());
		// Centred on the screen: on 1920×1080 with a 640×360 dialog the origin is (640, 360).
		templateDlg.setLocation((dialogwidth -templateDlg.getWidth()) /2,
				(dialogheight -templateDlg.getHeight()) / 2);
		templateDlg.setVisible(true);
	}
	    
	
}

/*
 * Builds a two-pane Swing form for picking the columns of a new scoring table and reads the
 * choices back. The left pane lists a source table's columns and a model's generated outputs, each
 * row checkable, above two option checkboxes and three buttons. The right pane holds a name field,
 * a library combo box and the table of chosen columns. updateData fills the left tables, and the
 * add buttons gather rows, pass them through agumentColList, and push the result into the right
 * table, where getTableCreationColumns reads it back. initGUI creates every component, so it must
 * run before any other method that touches the tables.
 */
package com.ralnoro.analytics.app.mds.form;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Library;
import com.ralnoro.analytics.app.mds.api.interfaces.Model;
import com.ralnoro.analytics.app.mds.api.interfaces.Table;
import com.ralnoro.analytics.app.mds.i18n.TXT;
import com.ralnoro.analytics.app.mds.model.ColumnVarsModel;
import com.ralnoro.analytics.app.mds.model.GeneratedOutVariableAdapter;
import com.ralnoro.analytics.app.mds.model.TableToColumnAdapter;
import com.ralnoro.analytics.avp.input.BaseForm;
import com.ralnoro.analytics.avp.swing.table.AppTable;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.metadata.Variable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.EtchedBorder;

@SuppressWarnings({"squid:S3776", "squid:MethodCyclomaticComplexityCheck", "CyclomaticComplexity"})
public class ScoringTableCreationForm extends BaseForm {
	private static final long serialVersionUID = 1L;

    // Left-hand table of the source table's columns, filled through idsTableModel by updateData.
    private AppTable fromIDSColumnsTable;
    private TableToColumnAdapter idsTableModel;

    // Left-hand table of the model's generated output variables, filled through
    // generatedOutTableModel by updateData.
    private AppTable fromGenerateOutColumnsTable;
    private GeneratedOutVariableAdapter generatedOutTableModel;

    // Right-hand table holding the columns picked for the new table; the add and remove buttons
    // change it, and getTableCreationColumns reads it.
    private AppTable toColumnsTable;
    private ColumnVarsModel toColumnsModel;
	
    public JComboBox libraryComboBox;
    public JTextField nameField;
 
    private Table sourceTable;
    private Model sourceModel;
    // Mirrors the "add model ID" checkbox; it starts false like the unchecked box, and each click
    // flips it.
    private boolean addModelID = false;
    // Mirrors the "use project mappings" checkbox the same way; agumentColList reads it together
    // with sourceModel.
    private boolean useMapping = false;
    // Set only by the combo box listener, so it stays null until a library is selected.
    private Library selectedLibrary;
    private SpringLayout springLayoutFrom;
    private SpringLayout springLayoutTo;

    // Builds no components itself; the tables, fields and layouts used by the other methods are
    // created in initGUI.
    public ScoringTableCreationForm(String titleText, Icon titleIcon)
    {
    	super(titleText, titleIcon);
    }
    
	// Read once here, so libraries added to the repository later do not appear in the combo box.
	public void initGUI() {
        List libraries = RepositoryImpl.getInstance().getLibraries();

        // Create input panel.
        JPanel fromColumnsPanel = new JPanel(new BorderLayout());
        fromColumnsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        // SpringLayout replaces the BorderLayout passed to the constructor; every child gets
        // explicit pixel offsets below.
        springLayoutFrom = new SpringLayout();
        fromColumnsPanel.setLayout(springLayoutFrom);

        fromIDSColumnsTable = new AppTable();
        JScrollPane scrollPane = new JScrollPane(fromIDSColumnsTable);
        idsTableModel = new TableToColumnAdapter();
        fromIDSColumnsTable.setModel(idsTableModel);
        fromIDSColumnsTable.initAppTable();
        final int MAPPING_COL_INDEX = 5;
        // The column at index 5 is hidden after initAppTable has set the table up, so it is not
        // shown in the source-column list.
        fromIDSColumnsTable.hideColumn(MAPPING_COL_INDEX);
        
        fromGenerateOutColumnsTable = new AppTable();
        JScrollPane scrollPane2 = new JScrollPane(fromGenerateOutColumnsTable);
        generatedOutTableModel = new GeneratedOutVariableAdapter();
        fromGenerateOutColumnsTable.setModel(generatedOutTableModel);
        fromGenerateOutColumnsTable.initAppTable();

        JLabel TableTitle1 = new JLabel();
        TableTitle1.setText(TXT.DIALOG_SCORING_INPUT);
        fromColumnsPanel.add(TableTitle1);
        // Offsets are pixels from the named edge of the other component; this title spans 15 to 35
        // from the panel top, so it is 20 px tall.
        springLayoutFrom.putConstraint("East", TableTitle1, 200, "West", fromColumnsPanel);
        springLayoutFrom.putConstraint("West", TableTitle1, 15, "West", fromColumnsPanel);
        springLayoutFrom.putConstraint("South", TableTitle1, 35, "North", fromColumnsPanel);
        springLayoutFrom.putConstraint("North", TableTitle1, 15, "North", fromColumnsPanel);

        fromColumnsPanel.add(scrollPane);
        springLayoutFrom.putConstraint("East", scrollPane, -11, "East", fromColumnsPanel);
        springLayoutFrom.putConstraint("West", scrollPane, 15, "West", fromColumnsPanel);
        // The first list runs from 45 to 175 below the panel top, 130 px tall; the -11 on the east
        // edge leaves an 11 px right margin.
        springLayoutFrom.putConstraint("South", scrollPane, 175, "North", fromColumnsPanel);
        springLayoutFrom.putConstraint("North", scrollPane, 45, "North", fromColumnsPanel);
        
        JLabel TableTitle2 = new JLabel();
        TableTitle2.setText(TXT.LABEL_GENERATED_OUTPUTS);
        fromColumnsPanel.add(TableTitle2);
        springLayoutFrom.putConstraint("East", TableTitle2, 165, "West", fromColumnsPanel);
        springLayoutFrom.putConstraint("West", TableTitle2, 15, "West", fromColumnsPanel);
        springLayoutFrom.putConstraint("South", TableTitle2, 210, "North", fromColumnsPanel);
        springLayoutFrom.putConstraint("North", TableTitle2, 190, "North", fromColumnsPanel);

        fromColumnsPanel.add(scrollPane2);
        springLayoutFrom.putConstraint("East", scrollPane2, -11, "East", fromColumnsPanel);
        springLayoutFrom.putConstraint("West", scrollPane2, 15, "West", fromColumnsPanel);
        // The second list spans 220 to 395, 175 px, starting just under its title, which ends at
        // 210.
        springLayoutFrom.putConstraint("South", scrollPane2, 395, "North", fromColumnsPanel);
        springLayoutFrom.putConstraint("North", scrollPane2, 220, "North", fromColumnsPanel);

        JCheckBox modelIdCheckBox = new JCheckBox();
        // Each click toggles addModelID, so the flag tracks the box only while nothing else
        // changes the box's state.
        modelIdCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                modelIdActionPerformed(e);
            }
        });
        modelIdCheckBox.setText(TXT.LABEL_ADD_MODEL_ID);
        fromColumnsPanel.add(modelIdCheckBox);
        // The east edge is tied to the east edge of TableTitle2, 200 px beyond it, rather than to
        // the panel.
        springLayoutFrom.putConstraint("East", modelIdCheckBox, 200, "East", TableTitle2);
        springLayoutFrom.putConstraint("West", modelIdCheckBox, 15, "West", fromColumnsPanel);
        springLayoutFrom.putConstraint("South", modelIdCheckBox, 435, "North", fromColumnsPanel);
        springLayoutFrom.putConstraint("North", modelIdCheckBox, 415, "North", fromColumnsPanel);
        
        JCheckBox mapCheckBox = new JCheckBox();
        mapCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                mappingActionPerformed(e);
            }
        });
        mapCheckBox.setText(TXT.LABEL_USE_PROJECT_MAPPINGS);
        fromColumnsPanel.add(mapCheckBox);
        springLayoutFrom.putConstraint("East", mapCheckBox, 200, "East", TableTitle2);
        springLayoutFrom.putConstraint("West", mapCheckBox, 15, "West", fromColumnsPanel);
        springLayoutFrom.putConstraint("South", mapCheckBox, 455, "North", fromColumnsPanel);
        springLayoutFrom.putConstraint("North", mapCheckBox, 435, "North", fromColumnsPanel);
        
        // Button strip placed 490 to 530 below the top, under both checkboxes; its own default
        // layout lines up the three buttons.
        JPanel btnPanel = new JPanel();
        btnPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        fromColumnsPanel.add(btnPanel);
        springLayoutFrom.putConstraint("East", btnPanel, -11, "East", fromColumnsPanel);
        springLayoutFrom.putConstraint("West", btnPanel, 5, "West", fromColumnsPanel);
        springLayoutFrom.putConstraint("South", btnPanel, 530, "North", fromColumnsPanel);
        springLayoutFrom.putConstraint("North", btnPanel, 490, "North", fromColumnsPanel);

        JButton addCheckedColumns = new JButton();
        addCheckedColumns.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addColumnsActionPerformed(e);
            }
        });
        addCheckedColumns.setText(TXT.LABEL_ADD_COLUMNS);
        btnPanel.add(addCheckedColumns);

        JButton addAll = new JButton();
        addAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                addAllActionPerformed(e);
            }
        });
        addAll.setText(TXT.LABEL_ADD_ALL);
        btnPanel.add(addAll);

        JButton removeAll = new JButton();
        removeAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeAllActionPerformed(e);
            }
        });
        removeAll.setText(TXT.LABEL_REMOVE_ALL);
        btnPanel.add(removeAll);

        // Create output panel.
        JPanel toColumnsPanel = new JPanel(new BorderLayout());
        toColumnsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));
        springLayoutTo = new SpringLayout();
        toColumnsPanel.setLayout(springLayoutTo);
        
        JLabel nameLabel = new JLabel();
        nameLabel.setText(TXT.NAME);
        nameField = new JTextField();
     
        JLabel libLabel = new JLabel();
        libLabel.setText(TXT.LABEL_LIBRARY);        
        libraryComboBox = new JComboBox(libraries.toArray());
        // The listener is attached before the initial selection below, so selecting index 0
        // reaches libraryComboBox1ActionPerformed and selectedLibrary starts as the first library.
        libraryComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                libraryComboBox1ActionPerformed(evt);
            }
        });
        if (libraries.size() > 0) {
            libraryComboBox.setSelectedIndex(0);
        } else {
            // With no libraries, nothing is selected, selectedLibrary stays null and the
            // source-column list is emptied.
            fromIDSColumnsTable.getAppTableModel().clearRowData();
        }
        
        JScrollPane scrollPaneCreate = new JScrollPane();      
        toColumnsTable = new AppTable();
        toColumnsModel = new ColumnVarsModel();
        toColumnsTable.setModel(toColumnsModel);
        toColumnsTable.initAppTable();
        scrollPaneCreate.setViewportView(toColumnsTable);
  
        toColumnsPanel.add(nameLabel);
        springLayoutTo.putConstraint("East", nameLabel, 95, "West", toColumnsPanel);
        springLayoutTo.putConstraint("West", nameLabel, 15, "West", toColumnsPanel);
        springLayoutTo.putConstraint("North", nameLabel, 15, "North", toColumnsPanel);
  
        toColumnsPanel.add(nameField);
        springLayoutTo.putConstraint("East", nameField, -5, "East", toColumnsPanel);
        springLayoutTo.putConstraint("West", nameField, 85, "West", toColumnsPanel);
        springLayoutTo.putConstraint("South", nameField, 35, "North", toColumnsPanel);
        // Aligns the text field's top with the name label so the two sit on one row.
        springLayoutTo.putConstraint("North", nameField, 0, "North", nameLabel);
        
        toColumnsPanel.add(libLabel);
        springLayoutTo.putConstraint("East", libLabel, 65, "West", nameLabel);
        springLayoutTo.putConstraint("West", libLabel, 15, "West", toColumnsPanel);
        springLayoutTo.putConstraint("South", libLabel, 70, "North", toColumnsPanel);
        springLayoutTo.putConstraint("North", libLabel, 55, "North", toColumnsPanel);
  
        toColumnsPanel.add(libraryComboBox);
        springLayoutTo.putConstraint("East", libraryComboBox, -5, "East", toColumnsPanel);
        // Starts 5 px right of the library label's east edge, which itself lies 65 px right of the
        // name label's west edge.
        springLayoutTo.putConstraint("West", libraryComboBox, 5, "East", libLabel);
        springLayoutTo.putConstraint("South", libraryComboBox, 75, "North", toColumnsPanel);
        springLayoutTo.putConstraint("North", libraryComboBox, 0, "North", libLabel);
                
        toColumnsPanel.add(scrollPaneCreate);
        springLayoutTo.putConstraint("East", scrollPaneCreate, -5, "East", toColumnsPanel);
        springLayoutTo.putConstraint("West", scrollPaneCreate, 15, "West", toColumnsPanel);
        springLayoutTo.putConstraint("South", scrollPaneCreate, 525, "North", toColumnsPanel);
        // The chosen-columns list fills 110 to 525 below the top, under the name and library rows.
        springLayoutTo.putConstraint("North", scrollPaneCreate, 110, "North", toColumnsPanel);

        JSplitPane split0 = UIFactory.createSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        split0.setLeftComponent(fromColumnsPanel);
        split0.setRightComponent(toColumnsPanel);
        // Puts the divider 375 px from the left, giving the input pane a fixed starting width.
        split0.setDividerLocation(375);
        getPanel().add(split0);
    }
    
    @SuppressWarnings("unchecked")
	public List getColumnKeepItems()
    {
        // Returns the user objects of the source-column rows that are checked in the column named
        // by the localized "Keep" text.
        List o = fromIDSColumnsTable.getAppTableModel().getCheckedUserObjects(RB.getString("TableToColumnAdapter.Keep.txt"));
     
        return o;
    }
    
    @SuppressWarnings("unchecked")
	public List getVarsKeepItems()
    {
        // Same as getColumnKeepItems, but for the generated-outputs table and its own "Keep" text.
        List o = fromGenerateOutColumnsTable.getAppTableModel().getCheckedUserObjects(RB.getString("GeneratedOutVariableAdapter.Keep.txt"));
    
        return o;
    }
    
    @SuppressWarnings("unchecked")
	public List getColumnItems()
    {
        // Returns the user objects of every source-column row, checked or not;
        // addAllActionPerformed uses it.
        List o = fromIDSColumnsTable.getAppTableModel().getUserObjects();
        
        return o;
    }
    
    @SuppressWarnings("unchecked")
	public List getVarsItems()
    {
        // Every generated-output row, checked or not; addAllActionPerformed appends these after
        // the source columns.
        List o = fromGenerateOutColumnsTable.getAppTableModel().getUserObjects();
        return o;
    }
    
    // Both references are stored even when null, and agumentColList later reads sourceModel for
    // mappings.
    public void updateData(Table source, Model model)
    {
    	sourceTable = source;
    	sourceModel = model;
    	
		// A null source skips the refresh, so the source-column list keeps whatever it showed
		// before.
		if(sourceTable != null) {
			idsTableModel.updateData(sourceTable);
		}
	
		if(sourceModel != null) {
			generatedOutTableModel.updateData(sourceModel);
		}    	
    }
    
    private void modelIdActionPerformed(ActionEvent evt)
    { 	
          // Flips the flag on every click; it matters only when agumentColList next runs.
          if (!addModelID)
          {
        	  addModelID = true;
          }
          else
          {
        	  addModelID = false;
          }
    }
    
    private void mappingActionPerformed(ActionEvent evt)
    { 	
          // Flips the mapping flag; renaming happens only at the next add, not on rows already in
          // the right table.
          if (!useMapping)
          {
        	  useMapping = true;
          }
          else
          {
        	  useMapping = false;
          }
    }

    @SuppressWarnings("unchecked")
	private void removeAllActionPerformed(ActionEvent evt)
    {
        ((ColumnVarsModel)toColumnsTable.getModel()).clearRowData();
        // After clearing, an empty list goes to updateData so the model is left holding no
        // columns.
        List cols = new ArrayList();
        ((ColumnVarsModel)toColumnsTable.getModel()).updateData(cols);
    }
    
    @SuppressWarnings("unchecked")
	private void addAllActionPerformed(ActionEvent evt)
    {
        // Order of the result: all source columns, then all generated outputs, then any extra from
        // agumentColList.
        List cols = getColumnItems();
        cols.addAll(getVarsItems());
        // Adjusts cols in place before the model sees it, so the right table gets the ModelID
        // entry and mapped names.
        agumentColList(cols);
        ((ColumnVarsModel)toColumnsTable.getModel()).updateData(cols);
    }

    @SuppressWarnings("unchecked")
	private void addColumnsActionPerformed(ActionEvent evt)
    {
        // Same flow as addAllActionPerformed, but only with rows checked in each left table.
        List cols = getColumnKeepItems();
        cols.addAll(getVarsKeepItems());
        agumentColList(cols);
        ((ColumnVarsModel)toColumnsTable.getModel()).updateData(cols);
    }

    private void libraryComboBox1ActionPerformed(ActionEvent evt) {
    	selectedLibrary = (Library)libraryComboBox.getSelectedItem();
    }
    
    @SuppressWarnings("unchecked")
	private void agumentColList(List cols)
    {
        // The ModelID variable is added with fixed attributes before any renaming, so a mapping
        // entry for the model name "ModelID" would rename it too.
        if(addModelID)
        {  
        	Variable var = new Variable("ModelID", "C", "", "36", "Score Key");
        	cols.add(var);
        }
        
        // Mapping is skipped when its box is unchecked or no model has been given to updateData.
        if(useMapping && sourceModel != null)
        {
        	Map map = sourceModel.getProjectVariablesMap();
        	// Returning here keeps the list as it stands, ModelID included, with no renaming.
        	if (map == null || map.isEmpty()) {
        		return;
        	}
        	//model var to proj var map
        	HashMap map1 = new HashMap();
        	Iterator iter = map.keySet().iterator();
        	while (iter.hasNext()) {
        		String projVarName = (String) iter.next();
        		String modelVarName = (String) map.get(projVarName);
        		// Entries without a model name are dropped; if two project names share one model
        		// name, the one visited last wins.
        		if (modelVarName == null || "".equals(modelVarName)) {
        			continue;
        		}
        		map1.put(modelVarName, projVarName);
        	}
        	
        	ArrayList newCols = new ArrayList();
        	Iterator iter1 = cols.iterator();
        	while (iter1.hasNext()) {
        		Object obj = iter1.next();
        		// Entries that are not Variable objects are kept as they are and in the same
        		// place.
        		if (!(obj instanceof Variable)) {
        			newCols.add(obj);
        			continue;
        		}
        		Variable var = (Variable) obj;
        		String modelVarName = var.getName();
        		String projVarName = (String) map1.get(modelVarName);
        		// Variables with no project mapping keep their model name.
        		if (projVarName == null) {
        			newCols.add(var);
        			continue;
        		}
        		// A new Variable is built with the project name and the type, measurement, length
        		// and description copied from the old one; with the example map, "age" becomes
        		// "CUST_AGE".
        		Variable newVar = new Variable(projVarName, var.getType(), 
        				var.getMeasurement(), var.getLength(), var.getDescription());
        		newCols.add(newVar);
        	}
        	// Refilling the same list, not returning a new one, lets the caller see the renamed
        	// entries in their original order.
        	cols.clear();
        	cols.addAll(newCols);
        }
    }
    
    // Null if the repository had no libraries or nothing has been selected yet.
    public Library getSelectedLibrary()
    {
    	return selectedLibrary;
    }

    public List getTableCreationColumns()
    {
        // Returns the right table's current user objects, i.e. the columns picked so far through
        // the add buttons.
        List tableCreationColumns = ((ColumnVarsModel)toColumnsTable.getModel()).getUserObjects();
        return tableCreationColumns;
    }
 }

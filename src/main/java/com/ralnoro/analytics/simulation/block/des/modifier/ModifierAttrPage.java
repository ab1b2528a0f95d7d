/*
 * Builds the Swing page where the user chooses how a Modifier gets its values. One option is
 * independent attributes edited in a table; the other draws values from observation variables as a
 * full, selected or excluded set. init builds both top-level panels, and the set-based panel
 * builds its three detail panels; each panel is stored in one shared map keyed by the radio button
 * that shows it. Only the panel on display is remembered, and the page's onApply forwards to it.
 * That panel writes a fresh AssignmentPolicy to the Modifier, then runs the base page's apply, so
 * init must run before onApply.
 */
package com.ralnoro.analytics.simulation.block.des.modifier;

import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.block.des.modifier.Modifier.AssignmentPolicy;
import com.ralnoro.analytics.simulation.block.des.visual.AttributeTable;
import com.ralnoro.analytics.simulation.block.utility.UniqueTableValueEditor;
import com.ralnoro.analytics.simulation.visual.DoubleTableCellRenderer;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;
import com.ralnoro.analytics.simulation.visual.TableEditorPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Attribute and input source page for {@link Modifier}.
 * 
 * 
 */
public class ModifierAttrPage extends SimTabbedPage {
    /**
     * Each constant is a resource key, not display text; it is turned into a label, tooltip or
     * message through the Modifier's getResourceString.
     */
    private static final String ATTRIBUTES_TABLE_NAME = "attributes.table.txt";
    private static final String NAME_COLUMN_LABEL = "name.col.label.txt";
    private static final String TYPE_COLUMN_LABEL = "type.col.label.txt";
    private static final String ADD_LABEL = "add.button.label.txt";
    private static final String ADD_TOOLTIP = "add.button.tooltip.txt";
    private static final String REMOVE_LABEL = "remove.button.label.txt";
    private static final String REMOVE_TOOLTIP = "remove.button.tooltip.txt";
    private static final String INPUT_SOURCE_LABEL = "input.source.label.txt";
    private static final String INDEPENDENT_VALUE_SOURCE_LABEL = "independent.value.button.label.txt";
    private static final String OBSERVATION_VALUE_SOURCE_LABEL = "observation.value.button.label.txt";
    private static final String FULL_ASSIGNMENT_LABEL = "full.assignment.button.label.txt";
    private static final String SELECTED_ASSIGNMENT_LABEL = "selected.assignment.button.label.txt";
    private static final String EXCLUDED_ASSIGNMENT_LABEL = "excluded.assignment.button.label.txt";
    private static final String FULL_ASSIGNMENT_INFO = "full.assignment.info.txt";
    private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";
    private static final String BLANK_VARNAME_ERROR_MSG = "blank.varname.error.gui.msg.txt";
   
    /**
     * Top-level choice between independent values and observation-based values; the two buttons
     * share one ButtonGroup.
     */
    private JRadioButton _independentBtn;
    private JRadioButton _setBasedBtn;
    /**
     * Panel now shown in the page's CENTER slot, and the one the page's onApply forwards to.
     */
    private AssignmentPanel _assignmentPanel;
    /**
     * Maps each radio button to the panel it reveals; the page adds two entries and the set-based
     * panel adds three more, so it holds five after init.
     */
    private HashMap<JRadioButton, AssignmentPanel> _assignPanels;
    
    
	/** Creates a new, un-initialized instance. */
	public ModifierAttrPage(ChangeListener listener) {
		super(listener);
		// The map must exist before init, because createComponents fills it.
		_assignPanels = new HashMap<JRadioButton, AssignmentPanel>();
	}

	/** Creates a new, un-initialized instance. */
	public ModifierAttrPage() {
		_assignPanels = new HashMap<JRadioButton, AssignmentPanel>();
	}



	/**
	 * Initializes the page with the given object.
	 * 
	 * @param initObj The object to populate to the page.
	 * @throws IllegalArgumentException if <code>initObj</code> is <code>null</code> or not a {@link Modifier}.
	 */
	public void init(Object initObj) {
		// A null or non-Modifier argument takes the else branch and throws, so no components are
		// built.
		if ((initObj != null) && (initObj instanceof Modifier)) {
			Modifier modifier = (Modifier)initObj;
			// Both panels are built before the policy decides which one is shown.
			createComponents(modifier);
			
	        AssignmentPolicy policy = modifier.getAssignmentPolicy();
	        // Only an AssignmentPolicy.SetBased policy opens the observation choice; a null or any
	        // other policy falls back to the independent panel.
	        if ((policy != null) && (policy instanceof AssignmentPolicy.SetBased)) {
	          // setSelected fires no action event, so the shared listener does not run here and
	          // the panel is added by hand below.
	          _setBasedBtn.setSelected(true);
	          _assignmentPanel = _assignPanels.get(_setBasedBtn);
	        }
	        else {
	          _independentBtn.setSelected(true);
	          _assignmentPanel =  _assignPanels.get(_independentBtn);
	        }
	        add(_assignmentPanel,BorderLayout.CENTER);
		}
		else {
			// Uses the static resource lookup on the Modifier class, since no Modifier instance is
			// available.
			throw new IllegalArgumentException((Modifier.getResourceString(Modifier.class,INIT_ERROR_MSG)));
		}
	}
	
	/**
	 * Creates and lays out the components onto the page.
	 * @param modifier  The {@link Modifier} instance to which this page is attached.
	 */
	private void createComponents(Modifier modifier) {
	    
	    // NORTH holds the source choice; CENTER holds whichever assignment panel is active.
	    this.setLayout(new BorderLayout());
	    JPanel typePanel = new JPanel();
	    this.add(typePanel,BorderLayout.NORTH);
	    typePanel.add(new JLabel(modifier.getResourceString(INPUT_SOURCE_LABEL)));
	    typePanel.add(_independentBtn = new JRadioButton(modifier.getResourceString(INDEPENDENT_VALUE_SOURCE_LABEL)));
	    typePanel.add(_setBasedBtn = new JRadioButton(modifier.getResourceString(OBSERVATION_VALUE_SOURCE_LABEL)));
	    // The ButtonGroup makes the two source buttons mutually exclusive.
	    ButtonGroup btnGroup = new ButtonGroup();
	    btnGroup.add(_independentBtn);
	    btnGroup.add(_setBasedBtn);
	    
	    // Each panel is initialised at once, so both read the Modifier's current attributes and
	    // policy even though only one is shown.
	    AssignmentPanel assignPanel = new IndependentAssignmentPanel();
	    assignPanel.init(modifier);
	    _assignPanels.put(_independentBtn, assignPanel);
	    
	    // Initialising this panel also registers its three detail panels in _assignPanels.
	    assignPanel = new  SetBasedAssignmentPanel();
	    assignPanel.init(modifier);
        _assignPanels.put(_setBasedBtn, assignPanel);
        
        // One listener serves both source buttons; it swaps the CENTER panel to the one mapped to
        // the clicked button.
        ActionListener actionListener = new ActionListener() {
          public void actionPerformed(ActionEvent e) {
                JRadioButton btn = (JRadioButton)e.getSource();
                // Events from a button that is not selected are ignored.
                if (!btn.isSelected()) {
                  return;
                }          
                
                // The old panel must be removed first; adding to CENTER alone would leave it as a
                // child of the page.
                if (_assignmentPanel != null) {
                  remove(_assignmentPanel);
                }
                AssignmentPanel panel = _assignPanels.get(btn);
                if (panel != null) {
                  add(panel,BorderLayout.CENTER);
                  _assignmentPanel = panel;
                  // Switching the source counts as an edit, so the page is flagged modified even
                  // though nothing is written until apply.
                  setModified(true);
                }
                // The container changed after it was shown, so it is re-laid out and repainted to
                // make the swap visible.
                ModifierAttrPage.this.invalidate();
                ModifierAttrPage.this.validate();
                ModifierAttrPage.this.repaint();
          }        
        };
        
        _independentBtn.addActionListener(actionListener);
        _setBasedBtn.addActionListener(actionListener);
	    
    }   
	
	
	public void onApply() {
	       // Forwards to the panel chosen in init or by the last button click; that panel writes
	       // the policy.
	       _assignmentPanel.onApply();
	}
	
	
    /**
     * Common base of every assignment body; keeps the Modifier that apply writes to and draws a
     * shared border.
     */
    private abstract class AssignmentPanel extends JPanel {
      protected Modifier _modifier;

      public AssignmentPanel() {
        super();
        // The border is a 4-pixel outer gap, an etched line, then 2 pixels of inner padding.
        this.setBorder(new CompoundBorder(new CompoundBorder(
            new EmptyBorder(4, 4, 4, 4), new EtchedBorder()), new EmptyBorder(
            2, 2, 2, 2)));
      }

      /**
       * Initializes the panel for the specified {@link Modifier} instance.
       * 
       * @param modifier
       *          The <code>Modifier</code> instance to associate to.
       */

      public void init(Modifier modifier) {
        // Subclasses call this first, because their component building reads _modifier.
        _modifier = modifier;
      }

      /**
       * Updates the associated Modifier instance to reflect the user edits to the
       * underlying GUI components.
       * 
       * <p>
       * The implementation delegates to the page's default apply handling.
       * </p>
       */
      public void onApply() {
        // Calls SimTabbedPage's onApply on the enclosing page, not ModifierAttrPage's override;
        // the override would forward back into the active panel and recurse.
        ModifierAttrPage.super.onApply();
      }
    }
 
    /**
     * Body for independent values: a table of attributes with name and type columns, plus add and
     * remove buttons.
     */
    private class IndependentAssignmentPanel extends AssignmentPanel {
      private AttributeModel attrModel;
      private AttributeTable attrTable;

      public void init(Modifier modifier) {
        super.init(modifier);
        // The table model is built from the Modifier's attributes.
        attrModel = new AttributeModel(modifier.getAttributes());
        // Maps the model's heading keys to localized column labels; the same labels are used later
        // to find the columns.
        HashMap<String,String> headingMap = new HashMap<String,String>();
        headingMap.put(AttributeModel.headingNames[0],
            _modifier.getResourceString(NAME_COLUMN_LABEL));
        headingMap.put(AttributeModel.headingNames[1],
            _modifier.getResourceString(TYPE_COLUMN_LABEL));
        attrModel.setHeadings(headingMap);

        // Any change in the attribute model flags the whole page as modified.
        attrModel.addChangeListener(new ChangeListener() {
          public void stateChanged(ChangeEvent e) {
            ModifierAttrPage.this.setModified(true);
          }
        });
        createComponents();

      }

      private void createComponents() {
        attrTable = new AttributeTable(attrModel);
        attrTable.getAccessibleContext().setAccessibleName(_modifier.getResourceString(ATTRIBUTES_TABLE_NAME));
        attrTable.setDefaultRenderer(Double.class, new DoubleTableCellRenderer());

        // The type column is found by the localized label given to the model in init, so both
        // lookups must use the same resource key.
        TableColumn column = attrTable.getColumn(_modifier.getResourceString(TYPE_COLUMN_LABEL));
        if (column != null) {
          // The type cell edits through a combo box limited to the model's typeNames.
          JComboBox typeCombo = new JComboBox(AttributeModel.typeNames);
          column.setCellEditor(new DefaultCellEditor(typeCombo));
        }

        column = attrTable.getColumn(_modifier.getResourceString(NAME_COLUMN_LABEL));
        if (column != null) {
          JTextField nameField = new JTextField();
          // Name cells edit through AttrNameCellEditor wrapped around a plain text field.
          column.setCellEditor(new AttrNameCellEditor(nameField));
        }

        // Centers cells of each listed class; each cast requires the renderer registered for that
        // class to be a DefaultTableCellRenderer, including the DoubleTableCellRenderer set above.
        DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) attrTable
            .getDefaultRenderer(Number.class);
        renderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);

        renderer = (DefaultTableCellRenderer) attrTable
            .getDefaultRenderer(Integer.class);
        renderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);

        renderer = (DefaultTableCellRenderer) attrTable
            .getDefaultRenderer(Double.class);
        renderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);

        renderer = (DefaultTableCellRenderer) attrTable
            .getDefaultRenderer(String.class);
        renderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);

        JScrollPane scroller = new JScrollPane(attrTable);

        this.setLayout(new BorderLayout());
        this.add(scroller, BorderLayout.CENTER);

        JButton addButton = new JButton(_modifier.getResourceString(ADD_LABEL));
        addButton.setAlignmentX(JButton.CENTER_ALIGNMENT);
        addButton.setToolTipText(_modifier.getResourceString(ADD_TOOLTIP));
        addButton.addActionListener(new AddAttributeListener());
        JButton delButton = new JButton(_modifier.getResourceString(REMOVE_LABEL));
        delButton.setAlignmentX(JButton.CENTER_ALIGNMENT);
        delButton.setToolTipText(_modifier.getResourceString(REMOVE_TOOLTIP));
        delButton.addActionListener(new DeleteAttributeListener());

        // Button column at LINE_END: the glue above and below centers the buttons vertically, a
        // 20-pixel strut separates them, and an 80-pixel horizontal strut sets the column's width.
        JPanel buttonPanel = new JPanel();
        Border border = BorderFactory.createEmptyBorder(0, 5, 0, 0);
        buttonPanel.setBorder(border);
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
        buttonPanel.add(Box.createGlue());
        buttonPanel.add(addButton);
        buttonPanel.add(Box.createVerticalStrut(20));
        buttonPanel.add(delButton);
        buttonPanel.add(Box.createHorizontalStrut(80));
        buttonPanel.add(Box.createGlue());
        this.add(buttonPanel, BorderLayout.LINE_END);

        // Perform standard disabling of components.
        if (_modifier.isActivated()) {
          // Once the Modifier is activated, the table and both buttons are disabled, so attributes
          // cannot be changed from this page.
          attrTable.setEnabled(false);
          addButton.setEnabled(false);
          delButton.setEnabled(false);
        }
      }

      /**
       * Updates the associated Modifier instance to reflect the user edits to the
       * underlying GUI components.
       */
      public void onApply() {
        // The policy is set before the attributes are written, so applying this panel always
        // switches the Modifier to independent values.
        _modifier.setAssignmentPolicy(new AssignmentPolicy.IndependentValues());

        // Process the deleted attributes.
        Vector delAttrs = attrModel.getDeleted();
        // Walks backward so that each remove(i) never shifts an entry not yet visited; with three
        // deleted entries it removes indices 2, 1, then 0.
        int size = delAttrs.size() - 1;
        for (int i = size; i >= 0; i--) {
          ModifierAttrInfo attrInfo = (ModifierAttrInfo) delAttrs.remove(i);
          // Entries with a null port are dropped without a call to deleteAttribute.
          if ((attrInfo != null) && attrInfo.getPort() != null) {
            _modifier.deleteAttribute(attrInfo);
          }
        }
        attrModel.clearDeleted(); // just to make sure.

        // Process the edited attributes.
        Vector attrs = attrModel.getAttributeVector();
        // Each attribute left in the table is passed to updateAttribute in table order.
        for (int i = 0; i < attrs.size(); i++) {
          ModifierAttrInfo attrInfo = (ModifierAttrInfo) attrs.get(i);
          _modifier.updateAttribute(attrInfo);
        }
        // Clears the page's modified flag only after all deletes and updates have been written.
        setModified(false);
      }

      // /////////////////////////////////////////////////////////////////////////////////////////
      // Listener classes
      // /////////////////////////////////////////////////////////////////////////////////////////
      class AddAttributeListener implements ActionListener {
        /**
         * Responds to add attribute button actions.
         */
        public void actionPerformed(ActionEvent ae) {
          // The model picks a name not yet in use; the new row is typed "Number" with value 0.0.
          String attrName = attrModel.createNewAttributeName();
          attrModel.addAttribute(attrName, "Number", new Double(0));
          setModified(true);
        }
      }

      class DeleteAttributeListener implements ActionListener {
        /**
         * Responds to delete attribute button actions.
         */
        public void actionPerformed(ActionEvent ae) {
          // getSelectedRow is -1 when nothing is selected, so nothing is removed then.
          int row = attrTable.getSelectedRow();

          if ((row >= 0) && (attrTable.getRowCount() >= 1)) {
            // Any open cell edit is cancelled first, so the editor does not write into a row that
            // is gone or has shifted.
            attrTable.editingCanceled(null);
            attrModel.removeRow(row);
            setModified(true);
          }
        } // end method
      } // end inner class
    }
  

	  
	  
	  /**
	   * Body for observation-based values: a choice of full, selected or excluded set, with a
	   * details panel for each choice.
	   */
	  private class SetBasedAssignmentPanel extends AssignmentPanel {    
	    private JRadioButton _fullSetBtn;
	    private JRadioButton _selectedSetBtn;
	    private JRadioButton _exludedSetBtn;
	    private  AssignmentPanel _detailsPanel;

	    public void init(Modifier modifier) {
	      super.init(modifier);

	      createComponents();

	      AssignmentPolicy policy = _modifier.getAssignmentPolicy();
	      // The full set is the default when the policy is null or is neither excluded nor
	      // selected.
	      JRadioButton btn = _fullSetBtn;
	      if (policy != null) {
	        if (policy instanceof AssignmentPolicy.ExcludedSet) {
	          btn = _exludedSetBtn;
	        }
	        else if (policy instanceof AssignmentPolicy.SelectedSet) {
	          btn = _selectedSetBtn;
	        }
	      }
	      // As on the page, setSelected fires no action event, so the matching details panel is
	      // added directly.
	      btn.setSelected(true);
	      _detailsPanel = _assignPanels.get(btn);
	      if (_detailsPanel != null) {
	        this.add(_detailsPanel, BorderLayout.CENTER);
	      }

	    }

	    private void createComponents() {
	      JPanel typePanel = new JPanel();
	      // The three set buttons share their own ButtonGroup, separate from the page's source
	      // buttons.
	      typePanel.add(_fullSetBtn = new JRadioButton(_modifier.getResourceString(FULL_ASSIGNMENT_LABEL)));
	      typePanel.add(_selectedSetBtn = new JRadioButton(_modifier.getResourceString(SELECTED_ASSIGNMENT_LABEL)));
	      typePanel.add(_exludedSetBtn = new JRadioButton(_modifier.getResourceString(EXCLUDED_ASSIGNMENT_LABEL)));

	      ButtonGroup btnGroup = new ButtonGroup();
	      btnGroup.add(_fullSetBtn);
	      btnGroup.add(_selectedSetBtn);
	      btnGroup.add(_exludedSetBtn);

	      this.setLayout(new BorderLayout());
	      this.add(typePanel, BorderLayout.NORTH);

	      // The detail panels go into the page's shared map, keyed by these inner buttons.
	      AssignmentPanel assignPanel = new FullSetDetailsPanel();
	      assignPanel.init(_modifier);
	      _assignPanels.put(_fullSetBtn, assignPanel);

	      assignPanel = new SelectedSetDetailsPanel();
	      assignPanel.init(_modifier);
	      _assignPanels.put(_selectedSetBtn, assignPanel);
	      
	      assignPanel = new ExcludedSetDetailsPanel();
	      assignPanel.init(_modifier);
	      _assignPanels.put(_exludedSetBtn, assignPanel);
	      
	      // Calculate a uniform panel size
	      JRadioButton[] btns = {_fullSetBtn, _selectedSetBtn, _exludedSetBtn};
	      // Every details panel is given the largest preferred width and height among them; for
	      // example, sizes 300x120 and 250x200 both become 300x200, so switching does not resize
	      // the page.
	      int preferredWidth=0;
	      int preferredHeight=0;
	      for (int i=0; i<btns.length;i++) {
	        assignPanel = _assignPanels.get(btns[i]);
	        Dimension dim = assignPanel.getPreferredSize();
	        if (dim.width > preferredWidth) {
	          preferredWidth = dim.width;
	        }
	        if (dim.height > preferredHeight) {
	          preferredHeight = dim.height;
	        }
	      }
	      Dimension dim = new Dimension(preferredWidth,preferredHeight);
	      for (int i=0; i<btns.length;i++) {
	        (_assignPanels.get(btns[i])).setPreferredSize(dim);
	      }
	      
	      // Same swap as the page-level listener, applied to this panel's CENTER slot.
	      ActionListener actionListener = new ActionListener() {
	        public void actionPerformed(ActionEvent e) {
	          JRadioButton btn = (JRadioButton)e.getSource();
	          if (!btn.isSelected()) {
	            return;
	          }
	          
	          if (_detailsPanel != null) {
	            remove(_detailsPanel);
	          }
	          AssignmentPanel panel = _assignPanels.get(btn);
	          if (panel != null) {
	            add(panel,BorderLayout.CENTER);
	            _detailsPanel = panel;
	            setModified(true);
	          }
	          SetBasedAssignmentPanel.this.invalidate();
	          SetBasedAssignmentPanel.this.validate();
	          SetBasedAssignmentPanel.this.repaint();
	    
	        }        
	      };
	      _fullSetBtn.addActionListener(actionListener);
	      _selectedSetBtn.addActionListener(actionListener);
	      _exludedSetBtn.addActionListener(actionListener);
	    }

	    // /////////////////////////////////////////////////////////////////////////////////////////
	    // Methods
	    // /////////////////////////////////////////////////////////////////////////////////////////
	    
	    public void onApply() {
	          // Forwards to the details panel now shown; that panel writes the matching policy.
	          _detailsPanel.onApply();
	    }      
	    
	    /**
	     * Details panel for the full set: shows only an explanatory text and has no settings.
	     */
	    private class FullSetDetailsPanel extends AssignmentPanel {
	      public void init(Modifier modifier) {
	        super.init(modifier);

	        this.setLayout(new BoxLayout(this,BoxLayout.Y_AXIS));        
	        // The text is non-opaque and word-wrapped, so it reads as a label that fits the
	        // panel's width.
	        JTextArea text = new JTextArea(modifier.getResourceString(FULL_ASSIGNMENT_INFO));
	        this.add(Box.createVerticalGlue());
	        text.setBorder(new EmptyBorder(20,20,20,20));
	        this.add(text);
	        this.add(Box.createVerticalGlue());
	        text.setOpaque(false);
	        text.setLineWrap(true);
	        text.setWrapStyleWord(true);          
	      }

	      public void onApply() {
	        // Writes a FullSet policy, then runs the page's base apply through the shared base
	        // class.
	        AssignmentPolicy.FullSet policy = new AssignmentPolicy.FullSet();
	        _modifier.setAssignmentPolicy(policy);        
	        super.onApply();
	      }           
	    }
	 
	    /**
	     * Details panel for the selected set: a two-column table that pairs an entity attribute
	     * with the observation variable it takes.
	     */
	    private class SelectedSetDetailsPanel extends  AssignmentPanel {
	        private CaseTableModel _caseModel;
	        
	        /**
	         * Table model whose rows hold one case each: column 0 is the attribute name, column 1
	         * is the variable name.
	         */
	        protected class CaseTableModel extends DefaultTableModel {
	            protected ArrayList<InPort> _deletedCases;
	            public CaseTableModel() {
	              _deletedCases = new ArrayList<InPort>();
	              this.addColumn("Entity Attribute");
	              this.addColumn("Included Observation Variable");
	              init();
	            }
	            
	            public void init(){
	            }
	    
	            // All columns hold strings.
	            public Class getColumnClass(int column) {
	              return String.class;
	            }
	            
	            public void removeRow(int row) {
	              // Removing a row flags the page as modified before the row is dropped.
	              setModified(true);
	              super.removeRow(row);
	            }
	           
	          public void setCase(int row, String attrName, String varName) {
	            this.setValueAt(attrName,row, 0);
	            this.setValueAt(varName,row,1);
	          }

	          public void setCaseAttrName(String name, int row) {
	            this.setValueAt(name,row,0);
	          }
	          
	          public String getCaseAttrName(int row) {
	            return (String)this.getValueAt(row,0);
	          }
	          
	          public void setCaseVarName(String name, int row) {
	            this.setValueAt(name,row,1);
	          }
	          
	          public String getCaseVarName(int row) {
	            return (String)this.getValueAt(row,1);
	          }
	          
	          /**
	           * Gives the row at index row the first name "AttributeN" not used by any other row;
	           * the row's own name is skipped. With other rows named Attribute1 and Attribute2, N
	           * runs 1, 2, 3, and the row gets Attribute3. row must be an existing row index,
	           * because the inner loop is the only place that clears matched.
	           */
	          public void createNewCase(int row) {
	            String newName = null;
	            int surfix = 0;
	            boolean matched = true;
	            while (matched) {
	              surfix++;
	              newName = "Attribute" + surfix;
	              for (int i=0; i < this.getRowCount(); i++) {
	                matched = (i == row) ? false : newName.equals(this.getCaseAttrName(i));
	                if (matched) {
	                  break;
	                }
	              }
	            }
	            _caseModel.setCaseAttrName(newName,row);
	            setModified(true);  
	          }       
	    }
	    
	    public void init(Modifier modifier) {
	      super.init(modifier);
	      createComponents();
	      
	      // Existing cases are loaded only when the Modifier already has a SelectedSet policy; the
	      // LinkedHashMap keeps their stored order.
	      if (modifier.getAssignmentPolicy() instanceof AssignmentPolicy.SelectedSet) {
	        AssignmentPolicy.SelectedSet policy = (AssignmentPolicy.SelectedSet)modifier.getAssignmentPolicy();
	        LinkedHashMap<String, String> assignCases = policy.getAssignmentCases();
	        int row = 0;
	        for (String attrName : assignCases.keySet()) { 
	          // addRow with null appends an empty row, which setCase then fills.
	          _caseModel.addRow((Object[])null);
	          _caseModel.setCase(row, attrName, assignCases.get(attrName));
	          row++;
	        }
	      }        
	    }
	    
	    protected void createComponents() {
	      _caseModel = new CaseTableModel();
	      JTable _caseTable = new JTable(_caseModel);
	      
	      UniqueTableValueEditor myEditor = new UniqueTableValueEditor.AttributeNameEditor();
	      myEditor.setErrorMessageSubject(UniqueTableValueEditor.SUBJECT_ATTRIBUTE);
	      
	      // The attribute column is found by its header; column 0 is the fallback.
	      TableColumn attrNameColumn =   _caseTable.getColumn("Entity Attribute");
	      if (attrNameColumn == null) {
	        attrNameColumn = _caseTable.getColumnModel().getColumn(0);
	      }
	      attrNameColumn.setCellEditor(myEditor);
	      
	      DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) _caseTable.getDefaultRenderer(String.class);
	      renderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
	      
	      // rowAdded gives a new row a unique attribute name, and rowRemoved flags the page as
	      // modified.
	      TableEditorPanel panel = new TableEditorPanel(_caseTable,true,false) {
	        protected void rowAdded(int row) {
	          _caseModel.createNewCase(row); 
	        }
	        protected void rowRemoved(int row) {
	          ModifierAttrPage.this.setModified(true);  
	        }    
	      };
	      this.setLayout(new BorderLayout());
	      this.add(panel,BorderLayout.CENTER);
	    }
	    
	    
	    public void onApply() {
	      // A LinkedHashMap keeps the cases in table order; a repeated attribute name keeps its
	      // first position but takes the later row's variable.
	      LinkedHashMap<String, String> assignCases = new LinkedHashMap<String, String>();
	      String attrName;
	      String varName;
	      for (int row=0; row<_caseModel.getRowCount(); row++) {
	        attrName = _caseModel.getCaseAttrName(row);
	        varName = _caseModel.getCaseVarName(row);
	        // An empty variable name is stored as null.
	        if ((varName != null) && (varName.length() == 0)) {
	          varName = null;
	        }
	        // A blank attribute name takes the variable name: the row ("", "speed") becomes the
	        // key "speed" with the value "speed".
	        if ((attrName == null) || (attrName.length() == 0)) {
	          attrName = varName;
	        }
	        
	        // If both names are blank, an error dialog is shown and apply stops; the Modifier's
	        // policy is left as it was.
	        if (attrName == null) {
	          String errorMsg = "Blank attribute name.";
	          JOptionPane.showMessageDialog(null,errorMsg,"Error",JOptionPane.ERROR_MESSAGE);
	          return;            
	        }
	        assignCases.put(attrName, varName);
	      }
	      // A new SelectedSet policy replaces the old one only after every row has passed the
	      // check.
	      AssignmentPolicy.SelectedSet policy = new AssignmentPolicy.SelectedSet();
	      policy.setAssignmentCases(assignCases);
	      _modifier.setAssignmentPolicy(policy);
	      super.onApply();
	    }
	  }

	  
	 /**
	  * Details panel for the excluded set: a single-column list of observation variable names to
	  * leave out.
	  */
	 private class ExcludedSetDetailsPanel extends  AssignmentPanel {
	    private DefaultTableModel _caseModel;
	      
	    public void init(Modifier modifier) {
	      super.init(modifier);
	      createComponents();
	      
	      if (modifier.getAssignmentPolicy() instanceof AssignmentPolicy.ExcludedSet) {
	        AssignmentPolicy.ExcludedSet policy = (AssignmentPolicy.ExcludedSet)modifier.getAssignmentPolicy();
	        String[] excludedVars = policy.getExcludedInputs();
	        // Rows are appended to an empty model, so the array index i is also the row index.
	        for ( int i=0; i<excludedVars.length; i++) {
	          _caseModel.addRow((Object[])null);
	          _caseModel.setValueAt(excludedVars[i],i,0);
	        }
	      }        
	    }
	    
	    protected void createComponents() {
	      _caseModel = new DefaultTableModel();
	      _caseModel.addColumn("Excluded Observation Variable");
	      JTable caseTable = new JTable(_caseModel);
	      
	      UniqueTableValueEditor myEditor = new UniqueTableValueEditor.AttributeNameEditor();
	      // Uses the same unique-name editor as the attribute table, with "Variable" as the
	      // subject of its error message.
	      myEditor.setErrorMessageSubject("Variable");
	      
	      TableColumn attrNameColumn =(caseTable.getColumnModel().getColumn(0));
	      attrNameColumn.setCellEditor(myEditor);
	      
	      DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) caseTable.getDefaultRenderer(String.class);
	      renderer.setHorizontalAlignment(DefaultTableCellRenderer.CENTER);
	      
	      TableEditorPanel panel = new TableEditorPanel(caseTable,true,false) {
	        // Names a new row with the first "VariableN" not used by any other row, using the same
	        // search as the selected-set case names.
	        protected void rowAdded(int row) {
	          String newName = null;
	          int surfix = 0;
	          boolean matched = true;
	          while (matched) {
	            surfix++;
	            newName = "Variable" + surfix;
	            for (int i=0; i < _caseModel.getRowCount(); i++) {
	              matched = (i == row) ? false : newName.equals(_caseModel.getValueAt(i,0));
	              if (matched) {
	                break;
	              }
	            }
	          }
	          _caseModel.setValueAt(newName,row,0);
	          ModifierAttrPage.this.setModified(true);  
	        }
	        protected void rowRemoved(int row) {
	          ModifierAttrPage.this.setModified(true);  
	        }    
	      };
	      this.setLayout(new BorderLayout());
	      this.add(panel,BorderLayout.CENTER);
	    }
	    
	    
	    public void onApply() {
	      // The array has one slot per row and is filled inside the check below.
	      String[] excludedVars = new String[_caseModel.getRowCount()];
	      Object varName;
	      for (int row=0; row<_caseModel.getRowCount(); row++) {
	        varName = _caseModel.getValueAt(row, 0);
	        // The assignment inside the condition fills excludedVars[row] as a side effect; a null
	        // or empty name shows an error and stops apply before the policy changes.
	        if ((varName == null ) || ( (excludedVars[row] = varName.toString()).length() == 0)) {
	          String errorMsg = _modifier.getResourceString(BLANK_VARNAME_ERROR_MSG);
	          JOptionPane.showMessageDialog(null,errorMsg,"Error",JOptionPane.ERROR_MESSAGE);
	          return;            
	        }
	        
	      }
	      // The ExcludedSet policy is written only after every row holds a non-blank name.
	      AssignmentPolicy.ExcludedSet policy = new AssignmentPolicy.ExcludedSet();
	      policy.setExcludedInputs(excludedVars);
	      _modifier.setAssignmentPolicy(policy);
	      super.onApply();
	    }
	  }

	  }
  
}

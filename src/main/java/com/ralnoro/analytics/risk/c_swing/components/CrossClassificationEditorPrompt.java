/*
 * Builds the Swing prompt that edits a cross-classification as a list of hierarchies, where each
 * hierarchy is a specification holding cross-classification variable names. The JList model is the
 * working copy of the specifications. Selecting a row loads that row's variables into the
 * JListSelector, and Apply replaces the row's variables with the selector's chosen ones. Add
 * appends an empty specification and Remove deletes the selected row. Button enablement follows
 * two item listeners: one on the hierarchy list and one on the selector. getCrossClassification
 * creates the object on its first call; on later calls, such as through getRiskObject, it rewrites
 * the object's specifications from the list model.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmp.utilities.UIUtilities_CMP;
import com.ralnoro.analytics.event.JListItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.CrossClassification;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JListSelector;
import com.ralnoro.analytics.ui.NestedListCellRenderer;
import com.ralnoro.risk.common.dimensions.objs.RiskDimCrossClassSpecification;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Editor prompt for cross-classifications and their hierarchies.
 */
public class CrossClassificationEditorPrompt extends EditorPrompt
{
  /**
   * Set once createPromptContents runs. Its specifications are seeded into the list at that point
   * and are replaced from the list on each later call to getCrossClassification.
   */
  private CrossClassification _cc;
  /**
   * The order "add;remove;apply" fixes each button's index in `_buttons` and the action command it
   * sends.
   */
  private com.ralnoro.analytics.risk.c_shared.util.Enum _buttonTypes = new com.ralnoro.analytics.risk.c_shared.util.Enum("add;remove;apply");
  private JList _list;
  private JListSelector _listSelector;
  /**
   * Every cross-classification variable name, sorted. It is the full "available" set that the
   * selector is reset to after Add or Apply and when no row is selected.
   */
  private String[] _crossClassVariableNames;
  /**
   * Sized from the button types so that getButton can index it by type position.
   */
  private JButton[] _buttons = new JButton[_buttonTypes.size()];
  
  protected Component createPromptContents()
  {
    ResourceBundle rb = getRB();
    String rbkey = getRBKEY();
    RiskItem item = getRiskItem();
    JPanel panel = new JPanel(new BorderLayout(7, 7));
    panel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
        
    // An existing CrossClassification is edited in place; otherwise getCrossClassification creates
    // one, because `_cc` is still null at this point.
    _cc = 
      ClassOp.isA(item.getObjectClass(), CrossClassification.class) ?
        (CrossClassification) item.getObject() :
        getCrossClassification();
    
    // Add the crossclassification hierarchies.
    RiskDimCrossClassSpecification[] specification = _cc.getSpecifications();
    // The null check inside the loop condition handles a cross-classification that has no
    // specifications.
    for (int i = 0; specification != null && i < specification.length; i++)
    {
      addSpecification(specification[i]);
    }

    // Construct the list of hierarchies.
    JPanel p = new JPanel(new BorderLayout());
    
		p.setBorder(
			BorderFactory.createTitledBorder(
				BorderFactory.createEmptyBorder(), 
				rb.getString(rbkey + "label.hierarchies")));

    JList list = getList();
    list.setVisibleRowCount(5);
    panel.add(p, BorderLayout.NORTH);
		JScrollPane scrollpane = new JScrollPane(list);
		list.getPreferredSize();

    p.add(scrollpane, BorderLayout.CENTER);
      
    try
    {
      _crossClassVariableNames = item.getEnvironment().getCrossClassificationVariableNames();
      // Names are sorted case-insensitively and locale-aware before being used as the selector's
      // available list.
      Arrays.sort(_crossClassVariableNames, StringOp.getLocaleAwareCaseInsensitiveComparator());
    }
    catch (RiskException e)
    {
      throw new RuntimeException(e);
    }
    
    
    _listSelector = new JListSelector();
    // Changes in the selector only toggle the Apply button, through
    // processHierarchySelectionChange.
    _listSelector.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        processHierarchySelectionChange(e);
      }      
    });
    _listSelector.setBorder(
      BorderFactory.createTitledBorder(
        rb.getString(rbkey + "label.selectedHierarchy")));
    _listSelector.setAvailableHeaderText(rb.getString(rbkey + "label.available"));
    _listSelector.setSelectedHeaderText(rb.getString(rbkey + "label.selected"));
    panel.add(_listSelector, BorderLayout.CENTER);

    // Create the buttons.
    ActionAdapter adapter = new ActionAdapter(this);
    for (int i = 0; i < _buttonTypes.size(); i++)
    {
      String type = _buttonTypes.valueOf(i);
      // Each button's label comes from the bundle key "button.<type>", and its action command is
      // the bare type, for example "remove".
      _buttons[i] = new JButton(rb.getString(rbkey + "button." + type));
      _buttons[i].addActionListener(adapter);
      _buttons[i].setActionCommand(type);
    }
    // No hierarchy row is selected at start, so Remove, Apply and the selector begin disabled;
    // processHierarchiesSelectionChange enables them once a row is picked.
    getButton("remove").setEnabled(false);
    getButton("apply").setEnabled(false);
    _listSelector.setEnabled(false);
    p = createButtonPanel(_buttons, 0, 0);
    panel.add(p, BorderLayout.SOUTH);

    // Assemble the real panel.
    JPanel nPanel = new JPanel(new GridBagLayout());
    int row = 0;
    Insets insets = new Insets(5, 5, 5, 5);

    GridBag.addTo(nPanel, new JLabel(this.getNameLabelString()), 0, row, 1, 1, 0, 0, insets);
    // The row counter moves to the next row only after the second column is placed, so each label
    // sits beside its field.
    GridBag.addTo(nPanel, getNamePanel(), 1, row++, 1, 1, 0.1, .1, insets);
    GridBag.addTo(nPanel, new JLabel(getDescriptionLabelString()), 0, row, 1, 1, 0, 0, insets);

    GridBag.addTo(nPanel, super.getDescriptionField(), 1, row++, 1, 1, 0.1, .1, insets);


    JPanel topPanel = new JPanel(new GridBagLayout());
    GridBag.addTo(topPanel, nPanel, 0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, insets);
    GridBag.addTo(topPanel, panel, 0, 1, 1, 4, 0.1, 0.1, insets);
 
    // The selector is filled only after the layout is assembled, with every variable name
    // available and none selected.
    _listSelector.setAvailableListItems(_crossClassVariableNames);
    return topPanel;
  } 
  
  
  public CrossClassificationEditorPrompt(View view, RiskItem item)
  {
    super(view, item);
    setSize(550, 500);
  }


  public RiskDimObjectType getRiskObjectType()
  {
    return RiskDimObjectType.RISKD_CROSS_CLASS;
  }

  public CrossClassification getCrossClassification()
  {
    // The first call creates an empty cross-classification from the environment. Every later call
    // takes the else branch and rebuilds from the list.
    if (_cc == null)
    {
      try
      {
        RiskItem item = getRiskItem();
        Environment env = item.getEnvironment();

        _cc = env.createCrossClassification();
      }
      catch (RiskException e)
      {
        throw new RuntimeException(e);
      }
    }
    else
    {
      // Remove the current specifications.
      RiskDimCrossClassSpecification[] specifications = _cc.getSpecifications();
      // The current specifications are all removed and the list rows are added back in list order,
      // so the object ends up matching the list exactly.
      int i;
      // A null specification array counts as zero, so the removal loop is skipped.
      int count = specifications == null ? 0 : specifications.length;
      for (i = 0; i < count; i++)
      {
        RiskDimCrossClassSpecification specification = specifications[i];
        _cc.removeSpecification(specification);
      }

      // Add the new ones.
      DefaultListModel model = getDefaultListModel();
      count = model.getSize();
      for (i = 0; i < count; i++)
      {
        RiskDimCrossClassSpecification specification = getSpecification(i);
        _cc.addSpecification(specification);
      }
    }

    return _cc;
  }


  private DefaultListModel getDefaultListModel()
  {
    return (DefaultListModel) getList().getModel();
  }

  
  /**
   * Lazily creates and configures the list component.
   * @return javax.swing.JList
   */
  private JList getList()
  {
    if (_list != null) return _list;
    _list = new JList(new DefaultListModel());
    // Single selection ensures getSelectedRow names the one hierarchy that Remove and Apply act
    // on.
    _list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    JListItemEventAdapter adapter = new JListItemEventAdapter(_list);
    // Selection changes in the list reach processHierarchiesSelectionChange as item events through
    // the adapter.
    adapter.addItemListener(new ItemListener()
    {
      public void itemStateChanged(ItemEvent e)
      {
        processHierarchiesSelectionChange(e);
      }      
    });
    _list.addFocusListener(UIUtilities_CMP.getFocusEventListener());
    _list.setCellRenderer(
      new NestedListCellRenderer()
      {
        public Component getListCellRendererComponent(javax.swing.JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
          JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

          // A specification is shown as its variable names joined by spaces; for example
          // ["REGION", "SECTOR"] becomes "REGION SECTOR", and a specification with no names shows
          // a single space. Other values keep the parent renderer's text.
          if (value instanceof RiskDimCrossClassSpecification)
          {
            RiskDimCrossClassSpecification specification = (RiskDimCrossClassSpecification) value;
            String[] variableNames = specification.getVariableNames();
            if (variableNames != null && variableNames.length > 0)
            {
              StringBuffer buffer = new StringBuffer(variableNames[0]);
              for (int i = 1; i < variableNames.length; i++)
              {
                buffer.append(" ");
                buffer.append(
                  variableNames[i]);
              }
              value = buffer.toString();
            }
            else
            {
              value = " ";
            }
            label.setText(value.toString());
          }

          return label;
        }

      });
    return _list;
  }


  private void addSpecification(RiskDimCrossClassSpecification specification)
  {
    DefaultListModel model = getDefaultListModel();
    model.addElement(specification);
  }
  
  private int getSelectedRow()
  {
    return getList().getSelectedIndex();
  }


  private RiskDimCrossClassSpecification getSelectedSpecification()
  {
    int index = getSelectedRow();
    // -1 means no row is selected, and it maps to null instead of an index error.
    return index == -1 ? null : getSpecification(index);
  }



  private void removeSpecification(int rowIndex)
  {
    DefaultListModel model = getDefaultListModel();
    // The caller has to pass a valid row; doRemove passes the selected row, and Remove is enabled
    // only while a row is selected.
    model.remove(rowIndex);
  }



  private RiskDimCrossClassSpecification getSpecification(int rowIndex)
  {
    DefaultListModel model = getDefaultListModel();
    RiskDimCrossClassSpecification specification = (RiskDimCrossClassSpecification) model.get(rowIndex);
    return specification;
  }


  private void setSpecification(RiskDimCrossClassSpecification specification, int rowIndex)
  {
    DefaultListModel model = getDefaultListModel();
    model.setElementAt(specification, rowIndex);
  }


  private AbstractButton getButton(String type)
  {
    // The button's index is the position of the type in `_buttonTypes`; for example "apply" is 2.
    return _buttons[_buttonTypes.valueOf(type)];
  }


  public void doAdd()
  {
    _listSelector.getSelectedObjects();
    DefaultListModel model = getDefaultListModel();
    // The new specification is appended at the end of the list, and the selector is reset to all
    // names available and none selected.
    RiskDimCrossClassSpecification specification = _cc.createEmptySpecification();
    model.addElement(specification);
    _listSelector.setAvailableListItems(_crossClassVariableNames);
    _listSelector.setSelectedListItems(null);
    // A specification with no variable names is selected at once; that selection fires
    // processHierarchiesSelectionChange, which enables the selector so names can be chosen and
    // applied.
    if (specification.getVariableNames() == null)
    {
      getList().setSelectedIndex(
        model.size() - 1);
    }
    else
    {
      getList().clearSelection();
    }
  }


  public void doRemove()
  {
    removeSpecification(getSelectedRow());
  }


  public void doApply()
  {
    Object[] o = _listSelector.getSelectedObjects();
    DefaultListModel model = getDefaultListModel();
    int index = getSelectedRow();
    RiskDimCrossClassSpecification specification = (RiskDimCrossClassSpecification) model.get(index);
    String[] variableNames = specification.getVariableNames();
    // All existing names are removed first, so Apply replaces the variable set rather than adding
    // to it.
    for (int i = 0; variableNames != null && i < variableNames.length; i++)
    {
      specification.removeVariableName(variableNames[i]);
    }
    // The selector's choices are added in the order the selector returns them, which sets the
    // hierarchy's variable order.
    variableNames = ArrayOp.toArray(o, new String[o.length]);
    for (int i = 0; i < variableNames.length; i++)
    {
      specification.addVariableName(variableNames[i]);
    }
    _listSelector.setAvailableListItems(_crossClassVariableNames);
    _listSelector.setSelectedListItems(null);
    // Clearing the list selection fires the deselect event, which disables Remove and the selector
    // again.
    getList().clearSelection();
  }


  private void processHierarchiesSelectionChange(ItemEvent event)
  {
    // Any state other than SELECTED disables Remove and the selector.
    boolean selected = ((ItemEvent.SELECTED == event.getStateChange()));
    getButton("remove").setEnabled(selected);
    String[] availableListItems = _crossClassVariableNames;
    String[] selectedListItems = null;
    if (selected)
    {
      DefaultListModel model = getDefaultListModel();
      RiskDimCrossClassSpecification specification = (RiskDimCrossClassSpecification) model.get(getSelectedRow());
      selectedListItems = specification.getVariableNames();
      // The available side is all names XOR the specification's names. For example, with all names
      // {A, B, C} and a specification holding {B}, the available side is {A, C} and the selected
      // side is {B}.
      availableListItems = ArrayOp.xor(availableListItems, selectedListItems, true);
    }
    _listSelector.setAvailableListItems(availableListItems);
    _listSelector.setSelectedListItems(selectedListItems);
    _listSelector.setEnabled(selected);
  }


  public void processHierarchySelectionChange(ItemEvent event)
  {
    Object[] o = event.getItemSelectable().getSelectedObjects();
    boolean selected = o != null && o.length > 0;
    int index = getSelectedRow();
    // Apply is enabled only when the selector has at least one chosen name and a hierarchy row is
    // selected, because doApply writes into that row.
    getButton("apply").setEnabled(selected && index > -1);
  }


  protected RiskObject getRiskObject()
  {
    // Each call resynchronises `_cc` from the list before returning it, because `_cc` is already
    // set by this point.
    return getCrossClassification();
  }
  
  
  public boolean saveBeforeClose()
  {
    // Always true, so the prompt asks to save before closing in every case.
    return true;
  }
}

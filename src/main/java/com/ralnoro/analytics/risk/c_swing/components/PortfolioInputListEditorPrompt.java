/*
 * Implements the editor dialog for a portfolio input list, where the user picks which
 * counterparty, instrument and mitigation data sources belong to it on three tabs. When editing an
 * existing list, the constructor sorts the list's stored data source names into three per-type
 * arrays by intersecting them with the environment's names for each type. Each tab starts as a
 * placeholder and is replaced on first selection by a JListSelector with new and edit buttons;
 * those buttons dispatch commands against the data source group node in the main window's
 * "Portfolios" tree. doOK refuses to close unless an instrument data source is selected, then
 * copies each built selector's selected entries back into the arrays. getPortfolioInputList joins
 * the arrays into the list's data source names.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.ui.messages.UserMessage;
import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.event.ItemEventAdapter;
import com.ralnoro.analytics.event.JListItemEventAdapter;
import com.ralnoro.analytics.event.JTabbedPaneItemEventAdapter;
import com.ralnoro.analytics.event.JTreeItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioCptyDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioInputList;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioInstDataSource;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioMitDataSource;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.risk.c_swing.commands.Command;
import com.ralnoro.analytics.risk.c_swing.commands.CommandDispatcher;
import com.ralnoro.analytics.risk.c_swing.commands.CommandListener;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioCptyDataSourceEditCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioCptyDataSourceNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioInstDataSourceEditCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioInstDataSourceNewCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioMitDataSourceEditCommand;
import com.ralnoro.analytics.risk.c_swing.commands.PortfolioMitDataSourceNewCommand;
import com.ralnoro.analytics.risk.c_swing.components.cmnbtns.NewRiskObjectButton;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.analytics.ui.JListSelector;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.tree.TreePath;

public class PortfolioInputListEditorPrompt extends EditorPrompt {
  private PortfolioInputList _pil;
  private JTabbedPane _tabbedPane;
  /**
   * Tab order follows this array, because getTabbedPane adds tabs by iterating it and
   * processTabSelection maps the selected tab index back through it; reordering entries here
   * reorders tabs without breaking that mapping.
   */
  private ObjectType[] _tabs = new ObjectType[]{ObjectType.OBJ_PORTDS,   // 0
		  								        ObjectType.OBJ_CPTYDS,   // 1,
		  								        ObjectType.OBJ_MITDS};   // 2
  /**
   * Per-type selected names; they stay null for a new item and are replaced by updateDataSelector
   * and by doOK.
   */
  private String[] _instDataNames;        // save when user moves OK out of this prompt
  private String[] _cptyDataNames;        // save when user moves OK out of this prompt
  private String[] _mitDataNames;        // save when user moves OK out of this prompt

  private JListSelector _cptyDataSelector;
  private JListSelector _instDataSelector;
  private JListSelector _mitDataSelector;
  private JButton _instEditButton;
  private JButton _cptyEditButton;
  private JButton _mitEditButton;

  /**
   * For a new item the risk item's class is not a PortfolioInputList, so _pil and all three name
   * arrays stay null and every tab opens with nothing selected.
   */
  public PortfolioInputListEditorPrompt(View v, RiskItem ri) {
    super(v,ri);
    setSize(500, 400);

    // Dig out the input list if this is an edit (not a new) action
    _pil = ClassOp.isA(ri.getObjectClass(), PortfolioInputList.class) ? (PortfolioInputList)ri.getObject() : null;

    // A new item has no stored names to split by type, so the rest of the constructor only applies
    // to edits.
    if(null==_pil) return;

    // startup selectedNames support:  discover data sources records already in the portfolio input list
    String[] selectedNames = _pil.getDataSourceNames();

    // Each intersection keeps only the stored names that the environment lists for that one type,
    // which is how a single flat list of names is split into counterparty, instrument and
    // mitigation groups.
    try {
        // use the same environment instance to acquire all object type names lists
        Environment env = ri.getEnvironment();

	    // add all cpty data names of data sources selected for this portfolio input list
	    _cptyDataNames = ArrayOp.intersection(env.getPortfolioCptyDataSourceNames(), selectedNames, true);

	    // change the names to mixed case as displayed by the item tree for this object type
	    if(_cptyDataNames!=null)
	    	_cptyDataNames = env.convertRiskObjectNamesToMixedCase(_cptyDataNames, ObjectType.OBJ_CPTYDS);

	    // add all inst data names of data sources selected for this portfolio input list
		_instDataNames = ArrayOp.intersection(env.getPortfolioInstDataSourceNames(), selectedNames, true);

		// change the names to mixed case as displayed by the item tree for this object type
		if(_instDataNames!=null)
			_instDataNames = env.convertRiskObjectNamesToMixedCase(_instDataNames, ObjectType.OBJ_PORTDS);

		// add all mit data names of data sources selected for this portfolio input list
		_mitDataNames = ArrayOp.intersection(env.getPortfolioMitDataSourceNames(), selectedNames, true);

	    // change the names to mixed case as displayed by the item tree for this object type
	    if(_mitDataNames!=null)
	    	_mitDataNames = env.convertRiskObjectNamesToMixedCase(_mitDataNames, ObjectType.OBJ_MITDS);

    } catch(RiskException riEx) {
        // The checked RiskException is rethrown unchecked, so a failure here aborts construction
        // of the prompt.
        throw new RuntimeException(riEx);
    }
  }

/**
 * Fixed object type reported for this prompt.
 */
public RiskDimObjectType getRiskObjectType() { return RiskDimObjectType.RISKD_PORTFOLIO_INPUT_LIST; }

  /**
   * Name and description rows go at the top and the data source tabs fill the remaining centre
   * space.
   */
  protected Component createPromptContents() {
    JPanel ret = new JPanel(new BorderLayout(10,10));

    JPanel nameLblPanel = new JPanel(new GridBagLayout());
    nameLblPanel.setBorder(BorderFactory.createEmptyBorder());

    Insets labelInsets = new Insets(7,7,7,7);
    int row = 0;
    GridBag.addTo(nameLblPanel, new JLabel(getNameLabelString()),       0, row,   1, 1, 0.0, 0.0, labelInsets);
    GridBag.addTo(nameLblPanel, getNamePanel(),                         1, row++, 0, 1, 0.1, 0.1, labelInsets);
    GridBag.addTo(nameLblPanel, new JLabel(getDescriptionLabelString()),0, row,   1, 1, 0.0, 0.0, labelInsets);
    GridBag.addTo(nameLblPanel, getDescriptionField(),                  1, row++, 0, 1, 0.0, 0.0, labelInsets);

    ret.setBorder(BorderFactory.createEmptyBorder(14,7,7,7));
    ret.add(nameLblPanel, BorderLayout.NORTH);
    ret.add(getListSelectorContainer(), BorderLayout.CENTER);

    return ret;
  }

    /**
     * Wraps the tabbed pane in a titled border taken from the resource bundle; the button column
     * to its east is created empty here.
     */
    protected Container getListSelectorContainer() {
        ResourceBundle rb = getRB();

        JPanel ret = new JPanel(new BorderLayout(7,7));
        ButtonLayout buttonLayout = new ButtonLayout(1, 1, 7,7);
        Container buttons = new JPanel(buttonLayout);

        String title = rb.getString("PortfolioInputListEditorPrompt.label.datasources");
        Border compound = new CompoundBorder(
            BorderFactory.createTitledBorder(title), BorderFactory.createEmptyBorder(7,7,7,7));
        ret.setBorder(compound);

        ret.add(getTabbedPane(), BorderLayout.CENTER);
        ret.add(buttons, BorderLayout.EAST);
        
        return ret;
    }

    /**
     * Created only once and cached, so later calls return the same pane and the same lazily built
     * tabs.
     */
    protected JTabbedPane getTabbedPane() {
        if(_tabbedPane!=null)
            return _tabbedPane;

        _tabbedPane = new JTabbedPane();
        ItemEventAdapter iea = new JTabbedPaneItemEventAdapter(_tabbedPane);
        iea.addItemListener( new ItemListener() {
            public void itemStateChanged(ItemEvent ev) {
                // Only SELECTED events build a tab, so the matching deselection of the previous
                // tab causes no work.
                if(ItemEvent.SELECTED==ev.getStateChange())
                    processTabSelection(ev);
            }
        });

        // use the resource strings for the tab labels; tab contents are created on first selection
        for(int i=0 ; i<_tabs.length ; i++) {
            // Each tab holds an empty JLabel placeholder, which processTabSelection recognises and
            // swaps for the real contents.
            String name = getTabResourceString(_tabs[i], TabResourceEnum.LABEL);
            _tabbedPane.add(name, new JLabel());
        }

        _tabbedPane.setSelectedIndex(0);

        return _tabbedPane;
    }

    /**
     * Maps an object type and a kind of label to a resource key; instrument sources (OBJ_PORTDS)
     * use the "transds" keys. A type outside the three cases leaves the key null, and the method
     * then returns an empty string.
     */
    protected String getTabResourceString(ObjectType ot, TabResourceEnum tre) {
        String key = null;

        if(ObjectType.OBJ_PORTDS.equals(ot))
            switch(tre) {
                case SELECTED:
                	key = "PortfolioInputListEditorPrompt.tab.transds.label.selected";
                    break;
                case AVAILABLE:
                	key = "PortfolioInputListEditorPrompt.tab.transds.label.available";
                    break;
                case LABEL:
                	key = "PortfolioInputListEditorPrompt.tab.transds.label";
                    break;
            }
        else if(ObjectType.OBJ_CPTYDS.equals(ot))
            switch(tre) {
                case SELECTED:
                	key = "PortfolioInputListEditorPrompt.tab.cptyds.label.selected";
                    break;
                case AVAILABLE:
                	key = "PortfolioInputListEditorPrompt.tab.cptyds.label.available";
                    break;
                case LABEL:
                	key = "PortfolioInputListEditorPrompt.tab.cptyds.label";
                    break;
            }
        else if(ObjectType.OBJ_MITDS.equals(ot))
            switch(tre) {
                case SELECTED:
                	key = "PortfolioInputListEditorPrompt.tab.mitds.label.selected";
                    break;
                case AVAILABLE:
                	key = "PortfolioInputListEditorPrompt.tab.mitds.label.available";
                    break;
                case LABEL:
                	key = "PortfolioInputListEditorPrompt.tab.mitds.label";
                    break;
            }

        if(null==key)
            return "";

        return ResourceManager.getResource(PortfolioInputListEditorPrompt.class, key);
    }

    /**
     * A null event builds the currently selected tab of this prompt's own pane; otherwise the pane
     * is taken from the event's adapter.
     */
    protected void processTabSelection(ItemEvent ev) {
         JTabbedPane tabbedPane;
        if(null!=ev) {
            ItemEventAdapter iea = (ItemEventAdapter)ev.getSource();
            tabbedPane = (JTabbedPane)iea.getEventSource();
        } else
            tabbedPane = getTabbedPane();

        int index = tabbedPane.getSelectedIndex();
        Component comp = tabbedPane.getSelectedComponent();
        // Only a placeholder is replaced, so reselecting a built tab keeps its selector and
        // whatever the user has chosen there.
        if(comp instanceof JLabel) {
            comp = createDataSourceTab(_tabs[index]);
            tabbedPane.setComponentAt(index, comp);
        }
    }

    /**
     * Any type other than OBJ_CPTYDS or OBJ_PORTDS is treated as mitigation. The selector and edit
     * button are stored in per-type fields because updateEditButton, editDataSource,
     * updateDataSelector, isInstDataSelected and doOK all look them up there.
     */
    private Component createDataSourceTab(ObjectType objType) {
         JListSelector listSelector = null;
         JButton editButton = null;
         ItemListener itemListener = null;
         ActionListener newAction = null;
         ActionListener editAction = null;

        // Start tab creation: get resource strings and assemble tab components

        if (objType.equals(ObjectType.OBJ_CPTYDS))
         {
            _cptyDataSelector = new JListSelector();
            listSelector = _cptyDataSelector;
            _cptyEditButton = new JButton();
            editButton = _cptyEditButton;
         }
         else if (objType.equals(ObjectType.OBJ_PORTDS))
         {
            _instDataSelector = new JListSelector();
            listSelector = _instDataSelector;
             _instEditButton = new JButton();
            editButton = _instEditButton;
         }
         else
         {
            _mitDataSelector = new JListSelector();
            listSelector = _mitDataSelector;
             _mitEditButton = new JButton();
            editButton = _mitEditButton;
         }

                // Selection changes in either list refresh the edit button's enabled state for
                // this type.
                itemListener = new ItemListener() {
                    public void itemStateChanged(ItemEvent ev) {
                        updateEditButton(objType);
                    }
                };

                 newAction = new ActionListener() {
                                    public void actionPerformed(ActionEvent evt) {
                                        newDataSource(objType);
                                    }
                                };

                editAction = new ActionListener() {
                                    public void actionPerformed(ActionEvent evt) {
                                        editDataSource(objType);
                                    }
                                };

            Insets defaultInsets = new Insets(7,7,7,7);

            JPanel parent = new JPanel(new GridBagLayout());
            parent.setBorder(BorderFactory.createEmptyBorder(7,7,7,7));

            // add the listSelector
            String availListHeader = getTabResourceString(objType, TabResourceEnum.AVAILABLE);
            String selListHeader = getTabResourceString(objType, TabResourceEnum.SELECTED);
            listSelector.setAvailableHeaderText(availListHeader);
            listSelector.setSelectedHeaderText(selListHeader);

            // Reordering is turned off for the selected list in this selector.
            listSelector.setAllowsReordering(false);

            ItemEventAdapter itemAdapter;
            itemAdapter = new JListItemEventAdapter(listSelector.getAvailableList());
            itemAdapter.addItemListener(itemListener);

            itemAdapter = new JListItemEventAdapter(listSelector.getSelectedList());
            itemAdapter.addItemListener(itemListener);
            // The lists are filled before the selector is laid out, so the tab shows current names
            // on its first display.
            updateDataSelector(objType);

            // The selector spans two columns and two rows at the left; the new button sits in row
            // 0 and the edit button in row 1 of the third column.
            GridBag.addTo( parent,
                                listSelector, 0, 0, 2, 2,
                                1.0, 1.0, 10, 1,
                                defaultInsets);


            // add the new button
            JButton newButton = new NewRiskObjectButton(objType.getSlistTag(), false, true);
            newButton.addActionListener(newAction);

            GridBag.addTo( parent,
                    newButton, 2, 0, 1, 1,
                    0.0, 0.0, 11, 0,
                    new Insets(3,14,0,3));


            // configure and add the edit button, enabled once a list entry is selected
            editButton.setIconTextGap(0);
            editButton.setIcon(ImageCache.getObjectTypeIcon(objType.getSlistTag()));
            editButton.setToolTipText(ResourceManager.getResource(
                                            NewRiskObjectButton.class,
                                            objType.getSlistTag()+".edit.button.txt"));

            // Starts disabled because no entry is selected yet; updateEditButton enables it once
            // either list has a selection.
            editButton.setEnabled(false);
            editButton.addActionListener(editAction);

            GridBag.addTo( parent,
                    editButton, 2, 1, 1, 1,
                    0.0, 0.0, 11, 0,
                    new Insets(7,14,0,3));

            return parent;
    }

    /**
     * For a new item (no list found in the constructor) this creates the list from the
     * environment; in either case it copies the current data source names into it before
     * returning.
     */
    public PortfolioInputList getPortfolioInputList() {
        // A new item gets its list from the environment on the first call; later calls reuse that
        // instance.
        if(null==_pil) {
            try {
                Environment env = getRiskItem().getEnvironment();
                _pil = env.createPortfolioInputList();
            } catch(RiskException riEx) {
                // The stack trace is printed into the message text, so the RuntimeException
                // carries it as a string instead of as a cause.
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw, true);
                riEx.printStackTrace(pw);
                throw new RuntimeException(sw.toString());
            }

        }
        // The names are overwritten on every call with the current arrays, so calling this before
        // doOK has copied selector contents stores the constructor's names.
        _pil.setDataSourceNames(getDataSourceNames());

        return _pil;
    }

    /**
     * Joins the three arrays in counterparty, instrument, mitigation order. For example, two
     * counterparty names, one instrument name and no mitigation names give a length-3 array with
     * the instrument name at index 2. The getters never return null, so each null check always
     * passes.
     */
    private String[] getDataSourceNames() {
    	String[] cptyDataNames = getCptyDataNames();
    	String[] instDataNames = getInstDataNames();
    	String[] mitDataNames = getMitDataNames();
    	int length = cptyDataNames != null ? cptyDataNames.length : 0;
    	length += instDataNames != null ? instDataNames.length : 0;
    	length += mitDataNames != null ? mitDataNames.length : 0;
    	String[] names = new String[length];
    	length = 0;
    	if (cptyDataNames != null) {
    		System.arraycopy(cptyDataNames, 0, names, 0, cptyDataNames.length);
    		length += cptyDataNames.length;
    	}
    	if (instDataNames != null) {
    		System.arraycopy(instDataNames, 0, names, length, instDataNames.length);
    		length += instDataNames.length;
    	}
    	if (mitDataNames != null) {
    		System.arraycopy(mitDataNames,0,names,length, mitDataNames.length);
    	}
    	return names;
    	
    }
    
    /**
     * Enables the edit button when at least one entry is selected in either the available or the
     * selected list of this type's selector.
     */
    private void updateEditButton(ObjectType objType)
    {
        JListSelector listSelector = null;
        JButton editButton = null;

        if (objType.equals(ObjectType.OBJ_CPTYDS))
   {
            listSelector = _cptyDataSelector;
            editButton = _cptyEditButton;
   }
   else if (objType.equals(ObjectType.OBJ_PORTDS))
   {
            listSelector = _instDataSelector;
            editButton = _instEditButton;
   }
   else
   {
            listSelector = _mitDataSelector;
            editButton = _mitEditButton;
   }

        if (listSelector.getAvailableList().getSelectedIndices().length > 0 ||
            listSelector.getSelectedList().getSelectedIndices().length > 0 )
            editButton.setEnabled(true);
        else
            editButton.setEnabled(false);
    }

    /**
     * Opens edit commands for the highlighted entries of one type. The available list is checked
     * first and the selected list only when nothing is highlighted in the available one, so
     * highlights in both lists edit only the available-list entries.
     */
    private void editDataSource(ObjectType objType)
    {
        JListSelector listSelector = null;
        Class objClass = null;
        Command command = null;

        if (objType.equals(ObjectType.OBJ_CPTYDS))
   {
            listSelector = _cptyDataSelector;
            objClass = PortfolioCptyDataSource.class;
            command = new PortfolioCptyDataSourceEditCommand();
   }
   else if (objType.equals(ObjectType.OBJ_PORTDS))
   {
            listSelector = _instDataSelector;
            objClass = PortfolioInstDataSource.class;
            command = new PortfolioInstDataSourceEditCommand();
   }
   else
   {
            listSelector = _mitDataSelector;
            objClass = PortfolioMitDataSource.class;
            command = new PortfolioMitDataSourceEditCommand();
   }

        JList []lists = new JList[2];
        lists[0] = listSelector.getAvailableList();
        lists[1] = listSelector.getSelectedList();

        Object[] values = null;
        int i = 0;

        while (values == null && i < lists.length)
        {
            values = lists[i].getSelectedValues();
            values = ((values != null) && (values.length != 0)) ? values : null;
            i++;
        }

        // The data source nodes are found in the main window's "Portfolios" tree under the node
        // whose object type is "PortfolioDataSourceGroup".
        Container container = (Container)MainView.getView().getComponent();
        MainWindowBuilder builder =
                (MainWindowBuilder)JWindowBuilder.getJWindowBuilder(container);
        JTree tree = builder.getTree("Portfolios");

        RiskItem portfolios = new RiskItem();
        portfolios.setObjectType("PortfolioDataSourceGroup");
        TreePath path = JTreeItemEventAdapter.getTreePath(tree,portfolios);
        portfolios = (RiskItem)path.getLastPathComponent();

        // Each name is matched to a node of the given class under the group node; names with no
        // matching path are skipped. The same command instance is dispatched once for each node
        // found.
        if (values != null && values.length > 0)
        {
            //iterate through the value and dispatch
            for (int j = 0; j < values.length; j++)
            {
                RiskItem item = new RiskItem();
                item.setName((String)values[j]);
                item.setObjectClass(objClass);

                if ((path = JTreeItemEventAdapter.getTreePath(tree, portfolios, item)) != null )
                {
                    item = (RiskItem)path.getLastPathComponent();
                    if (item != null)
                    {
                        CommandDispatcher.dispatchCommand(command, null, item);
                    }
                }
            }
        }
    }

    /**
     * Dispatches a new-data-source command of the matching type against the group node in the
     * "Portfolios" tree.
     */
    private void newDataSource(ObjectType objType)
    {
        Command command = null;
        Container container = (Container)MainView.getView().getComponent();
        MainWindowBuilder builder =
            (MainWindowBuilder)JWindowBuilder.getJWindowBuilder(container);
        JTree tree = builder.getTree("Portfolios");

        RiskItem portfolios = new RiskItem();
        portfolios.setObjectType("PortfolioDataSourceGroup");
        TreePath path = JTreeItemEventAdapter.getTreePath(tree,portfolios);
        portfolios = (RiskItem)path.getLastPathComponent();

        if (objType.equals(ObjectType.OBJ_CPTYDS))
            command = new PortfolioCptyDataSourceNewCommand();
        else if (objType.equals(ObjectType.OBJ_PORTDS))
            command = new PortfolioInstDataSourceNewCommand();
        else
            command = new PortfolioMitDataSourceNewCommand();

        // When the command finishes, this type's lists are rebuilt from the environment so a newly
        // created source shows up in the available list.
        command.addPropertyChangeListener(new CommandListener() {
            protected void commandFinished(Command c, PropertyChangeEvent ev){
                updateDataSelector(objType);
            }
        });

        CommandDispatcher.dispatchCommand(command, null, portfolios);
    }

    /**
     * Rebuilds one tab's two lists from the environment. The stored names are first cut down to
     * those the environment still lists. If the selector already shows selected entries, those
     * replace the stored names, so the user's picks survive a refresh. For example, environment
     * names {A,B,C} and stored names {B} give available {A,C} and selected {B}.
     */
    private void updateDataSelector(ObjectType objType)
    {
        try {
            JListSelector listSelector = null;
            RiskItem ri = getRiskItem();
            Environment env = ri.getEnvironment();
            String[] array = null;
            String[] selected = null;

            if (objType.equals(ObjectType.OBJ_CPTYDS))
            {
                listSelector = _cptyDataSelector;
                array = env.getPortfolioCptyDataSourceNames();
                _cptyDataNames = ArrayOp.intersection(array, _cptyDataNames, true);
                selected = _cptyDataNames;
            }
            else if (objType.equals(ObjectType.OBJ_PORTDS))
            {
                listSelector = _instDataSelector;
                array = env.getPortfolioInstDataSourceNames();
                _instDataNames = ArrayOp.intersection(array, _instDataNames, true);
                selected = _instDataNames;
            }
            else
            {
                listSelector = _mitDataSelector;
                array = env.getPortfolioMitDataSourceNames();
                _mitDataNames = ArrayOp.intersection(array, _mitDataNames, true);
                selected = _mitDataNames;
            }

            if (listSelector.getSelectedListModel().getSize() > 0)
            {
                Object[] objects = listSelector.getSelectedObjects();
                selected = ArrayOp.toArray(objects, new String[objects.length]);
            }

            // The available list gets the names that are in one array but not the other.
            String values[] = ArrayOp.xor(array, selected, true);
            listSelector.setAvailableListItems(values);
            listSelector.setSelectedListItems(selected);
        } catch(RiskException riEx) {
            throw new RuntimeException(riEx);
        }
    }

    protected RiskObject getRiskObject() {
        return getPortfolioInputList();
    }

    /**
     * If the instrument tab was never opened, its selector is null and the names found by the
     * constructor decide instead.
     */
    private boolean isInstDataSelected() {
    	if (_instDataSelector != null ) {
    		Object[] objects = _instDataSelector.getSelectedObjects();
    		if (objects != null && objects.length > 0) {
    			return true;
    		}
    	} else {
    		if (_instDataNames != null && _instDataNames.length > 0)
    			return true;
    	}
    	return false;
    }
    
    /**
     * Shows an error and keeps the dialog open when no instrument data source is chosen; the other
     * two types may be empty.
     */
    public void doOK() {
    	if (!isInstDataSelected()) {
    		ResourceBundle rb = getRB();
            UserMessage.showErrorMessage(MainView.getView().getComponent(),rb.getString("PortfolioInputListEditorPrompt.nodatasources.error.txt"));
            return;
    	}
    	
        // Only tabs that were opened have selectors; the arrays of unopened tabs keep the values
        // set in the constructor.
        if (_cptyDataSelector != null)
        {
            Object[] objects = _cptyDataSelector.getSelectedObjects();
            _cptyDataNames = (objects != null) ?
                ArrayOp.toArray(objects, new String[objects.length]) : null;
        }

        if (_instDataSelector != null)
        {
            Object[] objects = _instDataSelector.getSelectedObjects();
            _instDataNames = (objects != null) ?
                ArrayOp.toArray(objects, new String[objects.length]) : null;
        }

        if (_mitDataSelector != null)
        {
            Object[] objects = _mitDataSelector.getSelectedObjects();
            _mitDataNames = (objects != null) ?
                            ArrayOp.toArray(objects, new String[objects.length]) : null;
        }
        // The arrays must be updated before this call, since getPortfolioInputList reads them.
        super.doOK();
    }

    /**
     * Null-safe getters: an unset array becomes an empty one, so getDataSourceNames can always
     * copy from it.
     */
    private String[] getCptyDataNames() {
        return (_cptyDataNames == null) ? new String[0] : _cptyDataNames;
    }

    private String[] getInstDataNames() {
        return (_instDataNames== null) ? new String[0] : _instDataNames;
    }

    private String[] getMitDataNames() {
        return (_mitDataNames== null) ? new String[0] : _mitDataNames;
    }
    
    /**
     * Selects which resource label getTabResourceString returns: tab title, available-list header
     * or selected-list header.
     */
    private enum TabResourceEnum { LABEL, SELECTED, AVAILABLE };

	/**
	 * Always reports true for this prompt.
	 */
	@Override
	public boolean saveBeforeClose() {
		return true;
	}

    
}

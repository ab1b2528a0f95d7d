package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.event.JTreeItemEventAdapter;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.FunctionLibraryType;
import com.ralnoro.analytics.risk.c_shared.models.InstrumentTypeAlias;
import com.ralnoro.analytics.risk.c_shared.models.ObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.FittedModelItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.FunctionItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.InstrumentTypeItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.VariableItem;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Support class associated with the Find Item Functionality on the tool bar.
 * 
 */
@SuppressWarnings("serial")
public class ToolBarFind {

    /** the Resource Bundle used by the application classes **/
    private static final ResourceBundle RB = ResourceManager.getResourceBundle( MainWindowBuilder.class );

    protected MainWindowBuilder _windowBuilder;

    public ToolBarFind(MainWindowBuilder mwb) {
        this._windowBuilder = mwb;
    }

    /**
     * Maps an object type to the tab whose tree holds it. Types not listed here give the empty
     * string, never null, so callers get "" rather than null for an unmapped type.
     */
    public String getTabNameForObjectPrimaryLocation(ObjectType objectType) {
        // Analysis Tab
        String primaryTab = "";
        if (ObjectType.OBJ_ANALYSIS.equals(objectType) || ObjectType.OBJ_PROJECT.equals(objectType) || ObjectType.OBJ_ANALYSIS_SET.equals(objectType) || ObjectType.OBJ_PROJ_SEQ.equals(objectType) || ObjectType.OBJ_OUTPUT.equals(objectType) || ObjectType.OBJ_STATS.equals(objectType) || ObjectType.OBJ_CROSS.equals(objectType)) {
            primaryTab = MainWindowBuilder.getAnalysisTabName();

            ///
            // Portfolio Tab
        } else if (ObjectType.OBJ_CPTYDS.equals(objectType) || ObjectType.OBJ_PORTDS.equals(objectType) || ObjectType.OBJ_MITDS.equals(objectType) || ObjectType.OBJ_FILTER.equals(objectType) || ObjectType.OBJ_PORTFLIST.equals(objectType) || ObjectType.OBJ_TFILE.equals(objectType)) {
            primaryTab = MainWindowBuilder.getPortfoliosTabName();

            ///
            // Model/Spec/Fitted Tab
        } else if (ObjectType.OBJ_MODEL.equals(objectType) || ObjectType.OBJ_MODFIT.equals(objectType) || ObjectType.OBJ_MODSPEC.equals(objectType)) {
            primaryTab = MainWindowBuilder.getRiskModelsTabName();

            ///
            // Market Data Tab
        } else if (ObjectType.OBJ_PRS.equals(objectType) || ObjectType.OBJ_PRS.equals(objectType) || ObjectType.OBJ_AGGRMAP.equals(objectType) || ObjectType.OBJ_PARAM.equals(objectType) || ObjectType.OBJ_MKT_DS.equals(objectType) || ObjectType.OBJ_SCENARIOCF.equals(objectType)) {
            primaryTab = MainWindowBuilder.getMarketDataTabName();

            ///
            // Reports Tab
        } else if (ObjectType.OBJ_RISKREPORT.equals(objectType)) {
            primaryTab = MainWindowBuilder.getReportGalleryTabName();

            ///
            // Configuration Tab
        } else if (ObjectType.OBJ_VARIABLE.equals(objectType) || ObjectType.OBJ_CPTY_TYPE.equals(objectType) || ObjectType.OBJ_INSTTYPE.equals(objectType) || ObjectType.OBJ_MIT_TYPE.equals(objectType) || ObjectType.OBJ_METHOD.equals(objectType) || ObjectType.OBJ_DISTMSR.equals(objectType) || ObjectType.OBJ_TRANS_MAT.equals(objectType) || ObjectType.OBJ_SASFUNCTION.equals(objectType) || ObjectType.OBJ_PROTO.equals(objectType) || ObjectType.OBJ_TIMEGRID.equals(objectType) || ObjectType.OBJ_COPULA.equals(objectType)) {
            primaryTab = MainWindowBuilder.getConfigurationTabName();
        }

        return primaryTab;
    }

    /*
     * Method to navigate to the desired object
     */
    public boolean setSelectedObject(ObjectType objectType, String name) {
        if (objectType == null) {
            return false;
        }

        if (name == null) {
            return false;
        }

        String tabName = getTabNameForObjectPrimaryLocation(objectType);
        if (tabName == null) {
            return false;
        }

        this._windowBuilder.getRoot(tabName);

        JTree tree = this._windowBuilder.getTree(tabName);
        if (tree == null) {
            return false;
        }

        // Only the first matching node in the tree is selected
        RiskItem ri = getRiskItemFromTreeFor(objectType, name, tree);
        if (ri == null) {
            return false;
        }

        TreePath treepath = JTreeItemEventAdapter.getTreePath(tree, ri);

        if (treepath == null) {
            return false;
        }

        // The tab is switched only after both the item and its tree path have been found, so a
        // failed lookup leaves the current tab unchanged.
        this._windowBuilder.setCurrentTabName(tabName);

        // Expand the tree
        tree.setSelectionPath(treepath);

        return true;
    }

    /**
     * The search starts below the model root: the root itself is never compared, only its
     * descendants.
     */
    public RiskItem getRiskItemFromTreeFor(ObjectType objectType, String name, JTree tabTree) {
        return findChildNode(tabTree.getModel(), tabTree.getModel().getRoot(), name, objectType);
    }

    /**
     * Depth-first, pre-order search. Each child is tested before its own subtree, and children are
     * visited in model order, so the first match in that order wins. All name comparisons ignore
     * case. A null parent, a null or empty name, or a null type gives null.
     */
    protected RiskItem findChildNode(TreeModel treemodel, Object parent, String name, ObjectType objectType) {
        if (parent == null) {
            return null;
        }

        if (name == null || name.length() == 0) {
            return null;
        }

        if (objectType == null) {
            return null;
        }

        RiskItem item = null;
        int childCount = treemodel.getChildCount(parent);
        for (int i = 0; i < childCount; i++) {
            Object child = treemodel.getChild(parent, i);

            // Variables are a special case
            if (objectType.equals(ObjectType.OBJ_VARIABLE) && (child instanceof VariableItem)) {
                RiskItem childRI = (RiskItem) child;

                // Set the return to the found item
                if (name.equalsIgnoreCase(childRI.getDisplayName())) {
                    return childRI;
                }
            }
            // Fitted Models is a special case, because we have concerns of matching on name
            // without project
            else if ((objectType.equals(ObjectType.OBJ_MODEL) || objectType.equals(ObjectType.OBJ_MODFIT)) && (child instanceof FittedModelItem)) {
                FittedModelItem childRI = (FittedModelItem) child;

                // Set the return to the found item
                if (name.equalsIgnoreCase(childRI.getFullName())) {
                    return childRI;
                }
            }
            // instrument types are special, they need to match on the name not the display
            // name
            else if (objectType.equals(ObjectType.OBJ_INSTTYPE) && (child instanceof InstrumentTypeItem)) {
                // Set the return to the found item
                if (name.equalsIgnoreCase(((RiskItem) child).getName())) {
                    return (RiskItem) child;
                }
            }
            // sas functions are special, they need to match on the full name not the display
            // name
            else if (objectType.equals(ObjectType.OBJ_SASFUNCTION) && (child instanceof FunctionItem)) {
                FunctionItem childRI = (FunctionItem) child;

                // Set the return to the found item
                if (name.equalsIgnoreCase(childRI.getFullName())) {
                    return childRI;
                }
            } else {
                // Normal risk items check display name
                if (child instanceof RiskItem) {
                    RiskItem childRI = (RiskItem) child;

                    // Set the return to the found item
                    if (objectType.equals(childRI.getRiskObjectType())) {
                        if (name.equalsIgnoreCase(childRI.getDisplayName())) {
                            return childRI;
                        }
                    }
                }
            }

            // Every child is searched recursively, leaves included. For a leaf, getChildCount is
            // 0, so the call returns null and the loop moves on.
            item = findChildNode(treemodel, child, name, objectType);
            if (item != null) {
                return item;
            }
        }

        // Reached only when no child or subtree matched, so item is null here.
        return item;
    }

    /**
     * Returns null when no JButton with this id exists in the tool bar or in any tool bar nested
     * inside it.
     */
    protected JButton getNavigateToObjectButton() {
        MainView view = (MainView) MainView.getView();
        JToolBar toolbar = view.getToolBar();

        return (JButton) getNavigateToObject(toolbar, JButton.class, "ActionLoader.button.find.tree");
    }

    /**
     * Recursive method for locating a specific component in a JToolBar
     *
     * @param toolbar
     *            the JToolBar
     * @param itemClass
     *            the Class of item being looked for
     * @param id
     *            the ID key of the component being looked for
     * @return Component of the item being looked for (if it can be found);
     *         <code>null</code> otherwise.
     */
    @SuppressWarnings("rawtypes")
    public static Component getNavigateToObject(JToolBar toolbar, Class itemClass, String id) {
        int size = toolbar.getComponentCount();

        for (int i = 0; i < size; i++) {
            Component c = toolbar.getComponent(i);

            // Components not of the requested class, or not JComponents, are never matched
            // themselves, but nested tool bars among them are searched. A JToolBar that is itself
            // of itemClass is compared by id and not descended into. Components are visited in
            // container order, and the first match wins.
            if (!itemClass.isInstance(c) || !(c instanceof JComponent)) {
                if (c instanceof JToolBar) {
                    Component foo = getNavigateToObject((JToolBar) c, itemClass, id);

                    // Found a Match
                    if (foo != null) {
                        return foo;
                    }
                }

                continue;
            }

            JComponent item = (JComponent) c;

            // Check the ID
            if (id.equalsIgnoreCase((String) item.getClientProperty("id"))) {
                return c;
            }

            continue;
        }

        return null;
    }

    public JComboBox getToolBarJComboBox(String id) {
        MainView view = (MainView) MainView.getView();
        JToolBar toolbar = view.getToolBar();

        return (JComboBox) getNavigateToObject(toolbar, JComboBox.class, id);
    }

    /**
     * Returns the Name Filter JComboBox - used to help users quickly find object
     * subsets. The user can select an instrument alias category name, then select a
     * particular component and press the arc right button to go directly to that
     * object subset in the tree. The filter is based on the current environment
     * scope.
     * 
     * @return JComboBox found in the main view; result can be null
     */
    public JComboBox getToolBarFindNameJComboBox() {
        return getToolBarJComboBox("ActionLoader.combobox.name");
    }

    /**
     * Returns the Find Object Type JComboBox - used to help users quickly find
     * object subsets. The user can select an type category name, then select a
     * particular component and press the arc right button to go directly to that
     * object subset in the tree.
     * 
     * @return JComboBox found in the main view; result can be null
     */
    public JComboBox getToolbarFindObjectTypeJComboBox() {
        return getToolBarJComboBox("ActionLoader.combobox.findobjects");
    }

    protected ActionListener _findObjectTypeComboListener;

    /**
     * This method populates the tool bar find object drop-down combo box which
     * supports locating items on the tree.
     */
    @SuppressWarnings("unchecked")
    public void activateFindObjectToolBarComponents() {
        // The type combo lists object types, then instrument type aliases, then variable types.
        // Each group is ordered by description, and the groups are separated by a dash string
        // entry.
        JComboBox comboBox = getToolbarFindObjectTypeJComboBox();

        if (comboBox != null) {
            ObjectType[] types = ObjectType.getValuesOrderedByDescription();
            VarObjectType[] varTypes = VarObjectType.getValuesOrderedByDescription();
            InstrumentTypeAlias[] aliasTypes = InstrumentTypeAlias.getValuesOrderedByDescription();
            List items = new ArrayList();
            items.addAll(Arrays.asList(types));
            // These types are left out of the first group. Instrument types and variables are
            // reached through the alias and variable-type groups added below, whose selections
            // fill the names combo with instrument type names and variable names.
            items.remove(ObjectType.OBJ_EIS);
            items.remove(ObjectType.OBJ_RISKREPORT);
            items.remove(ObjectType.OBJ_DSPLOT_REP);
            items.remove(ObjectType.OBJ_SECURE);
            items.remove(ObjectType.OBJ_HTML_REP);
            items.remove(ObjectType.OBJ_MODFIT);
            items.remove(ObjectType.OBJ_SASPKG);
            items.remove(ObjectType.OBJ_C_PKG);
            items.remove(ObjectType.OBJ_ENVIRON);
            items.remove(ObjectType.OBJ_CURRENCY);
            items.remove(ObjectType.OBJ_INSTTYPE);
            items.remove(ObjectType.OBJ_VARIABLE);
            // The separator is a plain String. Selecting it passes a String to
            // processToolBarFindSelectionForObjectType, which matches none of its branches and
            // leaves the names combo empty and disabled.
            if (items.size() > 0) {
                items.add("--------------");
            }
            items.addAll(Arrays.asList(aliasTypes));
            items.remove(InstrumentTypeAlias.NONE);
            if (items.size() > 0) {
                items.add("--------------");
            }
            items.addAll(Arrays.asList(varTypes));
            items.remove(VarObjectType.UNKNOWN);
            Object[] enums = new Object[items.size()];
            enums = items.toArray(enums);

            // The listener is created and registered only once. Calling this method again replaces
            // the model and renderer without stacking listeners.
            if (this._findObjectTypeComboListener == null) {
                this._findObjectTypeComboListener = new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        JComboBox cb = (JComboBox) ae.getSource();
                        Object selection = cb.getSelectedItem();
                        processToolBarFindSelectionForObjectType(selection);
                    }
                };

                comboBox.addActionListener(this._findObjectTypeComboListener);
            }

            comboBox.setEditable(false);

            // Create an object renderer for this combo box
            DefaultListCellRenderer r = new DefaultListCellRenderer() {
                // Object types show their description, and variable types show a resource string
                // keyed by getStrID. Aliases fall through to the default toString rendering.
                // Strings, including the separator, are trimmed.
                public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                    if (value instanceof ObjectType) {
                        value = ((ObjectType) value).getDescription();
                    } else if (value instanceof VarObjectType) {
                        value = RB.getString("FindObjectToolbar.VariableObjectType." + ((VarObjectType) value).getStrID());
                    }

                    if (value instanceof String) {
                        value = ((String) value).trim();
                    }

                    return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                }
            };

            DefaultComboBoxModel model = new DefaultComboBoxModel(enums);
            comboBox.setRenderer(r);
            // A DefaultComboBoxModel built from a non-empty array selects its first element.
            // Clearing the index afterwards leaves no type preselected.
            comboBox.setModel(model);
            comboBox.invalidate();
            comboBox.setSelectedIndex(-1);

            // By default the combo box is disabled
            comboBox.setEnabled(false);
        }

        JComboBox names = getToolBarFindNameJComboBox();
        if (names != null) {
            names.setModel(new DefaultComboBoxModel());
            names.setEditable(false);
            names.setEnabled(false);
            getNavigateToObjectButton().setEnabled(false);

            // This listener only ever enables the navigate button. Disabling happens when the
            // names model is replaced.
            if (this._findNameComboListener == null) {
                this._findNameComboListener = new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        JComboBox cb = (JComboBox) ae.getSource();
                        Object selection = cb.getSelectedItem();
                        if (selection == null) {
                            // Do nothing
                            return;
                        }

                        if (selection instanceof JSeparator) {
                            return;
                        }

                        getNavigateToObjectButton().setEnabled(true);
                    }
                };

                names.addActionListener(this._findNameComboListener);
            }
        }
    }

    protected ActionListener _findNameComboListener;

    /**
     * Helper method for processing changes to the selected combo box object type;
     * this will scan and determine the environment item names for populating the
     * names combo.
     * 
     * @param selection
     *            can be an InstrumentTypeAlias, one of the standard ObjectTypes
     *            or a VarObjectType. If it is null, the names combo is left
     *            empty.
     */
    protected void processToolBarFindSelectionForObjectType(Object selection) {
        // Default for no selection
        String[] names = new String[] {};

        Environment currEnv = this._windowBuilder.getCurrentEnvironment();

        if (selection instanceof InstrumentTypeAlias) {
            names = currEnv.getInstrumentTypeNames((InstrumentTypeAlias) selection);
        } else if ((selection != null) && (selection instanceof ObjectType)) {
            try {
                ObjectType sel = (ObjectType) selection;
                if (ObjectType.OBJ_MODEL.equals(sel)) {
                    names = currEnv.getFittedModelFullNamesAndDesc(false);
                } else if (ObjectType.OBJ_MODSPEC.equals(sel)) {
                    names = currEnv.getModelSpecificationsFullNamesAndDesc(false);
                } else if (ObjectType.OBJ_SASFUNCTION.equals(sel)) {
                    names = currEnv.getFunction_FullFunctionNames(FunctionLibraryType.SAS, true);
                } else if (ObjectType.OBJ_PROTO.equals(sel)) {
                    names = currEnv.getFunction_FullFunctionNames(FunctionLibraryType.C, true);
                } else {
                    names = currEnv.getRiskObjectsNamesAndDesc(selection, false);
                }
            }

            catch (Exception e) {
                System.err.println("error=" + e.getMessage());
                e.printStackTrace();
            }
        } else if ((selection != null) && (selection instanceof VarObjectType)) {
            try {
                try {
                    List<String> varNames = this._windowBuilder.getCurrentEnvironment().getVariables().getVariableNames((VarObjectType) selection);
                    if (varNames != null) {
                        varNames.remove(VarObjectType.UNKNOWN);
                        names = new String[varNames.size()];
                        names = varNames.toArray(names);
                    }
                }

                catch (Exception e) {
                    System.err.println("error=" + e.getMessage());
                    e.printStackTrace();
                }
            }

            catch (Exception e) {
                // Do nothing
            }
        }

        // The environment lookups may return null; it is replaced with an empty array so the sort
        // and the new model always get an array.
        if (names == null) {
            names = new String[] {};
        }

        // PRIMARY strength ignores case and accent differences, so "alpha" and "Alpha" compare
        // equal. Arrays.sort on objects is stable, so such names keep the order the environment
        // returned them in.
        Collator sorter = Collator.getInstance();
        sorter.setStrength(Collator.PRIMARY);
        Arrays.sort(names, sorter);

        JComboBox namesCombo = getToolBarFindNameJComboBox();
        namesCombo.setModel(new DefaultComboBoxModel(names));
        JButton navButton = getNavigateToObjectButton();
        // An empty list disables both the names combo and the navigate button. Otherwise both are
        // enabled, even before a name is picked.
        if (names.length == 0) {
            namesCombo.setEnabled(false);
            navButton.setEnabled(false);
        } else {
            namesCombo.setEnabled(true);
            navButton.setEnabled(true);
        }
    }

    /*
     * Method to "refresh" our list. This should be called whenever the user adds or
     * deletes an item to the tree.
     */
    public void refreshItemList() {
        // Restoring the type selection runs the type listener, which builds a new names model from
        // the current environment. The saved name is restored only afterwards, onto that new
        // model. If the name is gone, the non-editable combo ignores it and keeps the first name,
        // which the new model selects by default.
        JComboBox comboBox = getToolbarFindObjectTypeJComboBox();
        if (comboBox == null) {
            return;
        }
        Object selection = comboBox.getSelectedItem();
        Object nameSelection = this.getToolBarFindNameJComboBox().getSelectedItem();

        // Reset the model
        comboBox.setSelectedIndex(-1);

        // Reset the selection before. Order matters!
        comboBox.setSelectedItem(selection);

        // Reset the selected name before. Order matters!
        this.getToolBarFindNameJComboBox().setSelectedItem(nameSelection);
    }

    /**
     * Clears the type selection and empties the names list. Either combo may be absent; a missing
     * one is skipped.
     */
    public void resetItemList() {
        // reset the objectCombo
        JComboBox objectComboBox = this.getToolbarFindObjectTypeJComboBox();
        if (objectComboBox != null) {
            objectComboBox.setSelectedIndex(-1);
        }

        // reset the itemsCombo
        JComboBox names = getToolBarFindNameJComboBox();
        if (names != null) {
            names.setModel(new DefaultComboBoxModel());
        }
    }

    /**
     * Recursive method for retrieving all components include ones found in embedded
     * tool bars within a main tool bar definition
     * 
     * @param toolbar
     *            the main JToolBar
     * @param components
     *            ArrayList of Components filled in by this method. Should not be
     *            <code>null</code>.
     */
    public void retrieveAllComponentsWithinEmbeddedToolbars(JToolBar toolbar, ArrayList<Component> components) {
        // Nested tool bars are flattened. The tool bars themselves are not added, only their leaf
        // components, in depth-first container order.
        Component[] c = toolbar.getComponents();
        for (int i = 0; i < c.length; i++) {
            if (c[i] instanceof JToolBar) {
                retrieveAllComponentsWithinEmbeddedToolbars((JToolBar) c[i], components);
                continue;
            }

            components.add(c[i]);
        }
    }
}

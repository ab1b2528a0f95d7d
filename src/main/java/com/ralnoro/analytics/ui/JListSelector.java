package com.ralnoro.analytics.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * The JListSelector component has two similar lists, an available list to
 * select from, and a selected list to contain selected items.
 * <br><br>
 * Items in the available list can be selected and added to the selected list.
 * The user can add items one at a time, all at once, deselect items one at a
 * time, or deselect all at once. If reordering is enabled, the user can also
 * move items in either list up or down.
 * <br><br>
 * The list models used for adding and removing items must either extend
 * DefaultListModel or implement java.util.List.
 */
public class JListSelector extends JComponent 
    implements ItemSelectable {

    /**
     * The constant that indicates that the "Add" control should be displayed.
     */
    public static final int ADD = 2; 

    /**
     * The constant that indicates that the "Add all" control should be displayed.
     */
    public static final int ADD_ALL = 4; 

    /**
     * The constant that indicates that the "Remove" control should be displayed.
     */
    public static final int REMOVE = 8; 

    /**
     * The constant that indicates that the "Remove all" control should be displayed.
     */
    public static final int REMOVE_ALL = 16; 
    
    /**
     * A Basic implementation of a ListModel to be used by JListSelector.
     */
    public static class ListModel extends javax.swing.DefaultListModel {
    
        /** No args constructor. */
        public ListModel() {
        }
        
        /** Array constructor. */
        public ListModel(Object[] values) {
            // A null array gives an empty model.
            for (int i=0; values!=null && i<values.length; i++) {
                addElement(values[i]);
            }
        }
        
        /** List constructor. */
        public ListModel(List values) {
            // A null list gives an empty model.
            for (int i=0; values!=null && i<values.size(); i++) {
                addElement(values.get(i));
            }
        }
    }
    
    /**
     * The mutating helpers accept only a DefaultListModel or a java.util.List. Any other ListModel
     * gets IllegalArgumentException carrying its string form.
     */
    protected static void add(javax.swing.ListModel model, Object o) {
        if (model instanceof javax.swing.DefaultListModel) {
            ((javax.swing.DefaultListModel)model).addElement(o);
        } else if (model instanceof java.util.List) {
            ((java.util.List)model).add(o);
        } else {
            throw new IllegalArgumentException(String.valueOf(model));
        }
    }
    
    protected static void add(javax.swing.ListModel model, int index, Object o) {
        if (model instanceof javax.swing.DefaultListModel) {
            ((javax.swing.DefaultListModel)model).add(index,o);
        } else if (model instanceof java.util.List) {
            ((java.util.List)model).add(index,o);
        } else {
            throw new IllegalArgumentException(String.valueOf(model));
        }
    }
    
    /**
     * Only the first equal element is removed, and the result tells whether one was found.
     */
    protected static boolean remove(javax.swing.ListModel model, Object o) {
        if (model instanceof javax.swing.DefaultListModel) {
            return ((javax.swing.DefaultListModel)model).removeElement(o);
        } else if (model instanceof java.util.List) {
            return ((java.util.List)model).remove(o);
        } else {
            throw new IllegalArgumentException(String.valueOf(model));
        }
    }
    
    protected static Object remove(javax.swing.ListModel model, int index) {
        if (model instanceof javax.swing.DefaultListModel) {
            return ((javax.swing.DefaultListModel)model).remove(index);
        } else if (model instanceof java.util.List) {
            return ((java.util.List)model).remove(index);
        } else {
            throw new IllegalArgumentException(String.valueOf(model));
        }
    }
    
    protected static void set(javax.swing.ListModel model, int index, Object o) {
        if (model instanceof javax.swing.DefaultListModel) {
            ((javax.swing.DefaultListModel)model).set(index, o);
        } else if (model instanceof java.util.List) {
            ((java.util.List)model).set(index, o);
        } else {
            throw new IllegalArgumentException(String.valueOf(model));
        }
    }
    
    /**
     * Unlike the mutators, reading works for any ListModel through getElementAt.
     */
    protected static Object[] toArray(javax.swing.ListModel model) {
        if (model instanceof javax.swing.DefaultListModel) {
            return ((javax.swing.DefaultListModel)model).toArray();
        } else if (model instanceof java.util.List) {
            return ((java.util.List)model).toArray();
        } else {
            int size = model.getSize();
            Object[] array = new Object[size];
            for (int i=0; i<size; i++) {
                array[i] = model.getElementAt(i);
            }
            return array;
        }
    }
    
    /**
     * items must have room for every element, and the callers size it to model.getSize(). For a
     * List, toArray fills the given array only when it is large enough. Otherwise the copy goes to
     * a new array that is discarded here.
     */
    protected static void copyInto(javax.swing.ListModel model, Object[] items) {
        if (model instanceof javax.swing.DefaultListModel) {
            ((javax.swing.DefaultListModel)model).copyInto(items);
        } else if (model instanceof java.util.List) {
            ((java.util.List)model).toArray(items);
        } else {
            for (int i=0; i<items.length; i++) {
                items[i] = model.getElementAt(i);
            }
        }
    }
    
    private JScrollPane _availablePane = new JScrollPane();
    private JScrollPane _selectedPane = new JScrollPane();
    /**
     * This grid holds the four transfer buttons in one column. Its gaps double as the spacing
     * doLayout and getPreferredSize use between the lists, buttons, headers and reorder panes.
     */
    private Container _buttonPane = new JPanel(new GridLayout(4,1));
    /**
     * Index 0 holds the move buttons under the available list, index 1 those under the selected
     * list.
     */
    private Container[] _reorderingPane = {
        new JPanel(new GridLayout(1,2)),
        new JPanel(new GridLayout(1,2))
    };

    private Component _availableHeader;
    private Component _selectedHeader;
    private JList _availableList;
    private JList _selectedList;
    
    private ListCellRenderer _availableListCellRenderer;
    private ListCellRenderer _selectedListCellRenderer;
    
    private AbstractButton _addButton;
    private AbstractButton _addAllButton;
    private AbstractButton _removeButton;
    private AbstractButton _removeAllButton;
    private AbstractButton _moveUpAvailableButton;
    private AbstractButton _moveDownAvailableButton;
    private AbstractButton _moveUpSelectedButton;
    private AbstractButton _moveDownSelectedButton;
    
    /**
     * The flag constants are distinct bits and combine with |, e.g. ADD | REMOVE = 10. The default
     * shows all four buttons.
     */
    private int _buttonFlags = ADD_ALL | ADD | REMOVE | REMOVE_ALL;
    private boolean _allowsReordering = true;
    /**
     * When true, adding copies items to the selected list instead of moving them, and removing
     * from the selected list does not return them.
     */
    private boolean _keepAvailableListItems = false;

    /**
     * Null until a listener is added. AWTEventMulticaster chains several listeners into this one
     * reference.
     */
    private ItemListener _itemListener;
    
    /**
     * Create a new JListSelector object with empty lists
     *
     */
    public JListSelector() {
        // The casts pick the JList constructor, because a bare null would match both the JList and
        // the ListModel overloads. Null lists are replaced by empty default lists when first
        // accessed.
        this((javax.swing.JList)null, (javax.swing.JList)null, ADD | ADD_ALL | REMOVE | REMOVE_ALL);
    }
    
    /**
     * Creates a new JListSelector object populated with availableList
     * items and an empty selected list
     * <BR><BR>
     *
     * @param availableList A list of objects for the available list items (the lists can also be of Strings)
     */
    public JListSelector(java.util.List availableList) {
        // The elements are copied into a new ListModel, so later changes to the passed List do not
        // reach the component.
        this(new javax.swing.JList(new ListModel(availableList)), (javax.swing.JList)null, ADD | ADD_ALL | REMOVE | REMOVE_ALL);
    }
    
    /**
     * Creates a new JListSelector object populated with availableList
     * items and an empty selected list
     * <BR><BR>
     *
     * @param availableList A list of objects for the available list items (the lists can also be of Strings)
     */
    public JListSelector(Object[] availableList) {
        this(new javax.swing.JList(new ListModel(availableList)), (javax.swing.JList)null, ADD | ADD_ALL | REMOVE | REMOVE_ALL);
    }
    
    /**
     * Creates a new JListSelector object populated with availableList items and selectedList items
     * <BR><BR>
     *
     * @param availableList A list of objects for the available list items (the lists can also be of Strings)
     * @param selectedList A list of objects for the selected list items (the lists can also be of Strings)
     */
    public JListSelector(java.util.List availableList, java.util.List selectedList) {
        this(new javax.swing.JList(new ListModel(availableList)), new javax.swing.JList(new ListModel(selectedList)), ADD | ADD_ALL | REMOVE | REMOVE_ALL);
    }
    
    /**
     * Creates a new JListSelector object populated with availableList items and selectedList items
     * <BR><BR>
     *
     * @param availableList An array of objects for the available list items (the arrays can also be of Strings)
     * @param selectedList An array of objects for the selected list items (the arrays can also be of Strings)
     */
    public JListSelector(Object[] availableList, Object[] selectedList) {
        this(new javax.swing.JList(new ListModel(availableList)), new javax.swing.JList(new ListModel(selectedList)), ADD | ADD_ALL | REMOVE | REMOVE_ALL);
    }
    
    /**
     * Create a new JListSelector component given a list model for available items and the other for selected items
     * <BR><BR>
     *
     * @param availableListModel The model of item to go into the available list
     * @param selectedListModel The model of items to go into the selected list
     * @param buttonFlags - ADD_ALL,ADD,REMOVE,REMOVE_ALL
     */
    public JListSelector(javax.swing.ListModel availableListModel, javax.swing.ListModel selectedListModel, int buttonFlags) {
        // The lists do not exist yet, so the model setters create them lazily. No item listener
        // can be registered this early, so the events these setters fire reach nobody.
        setAvailableListModel(availableListModel);
        setSelectedListModel(selectedListModel);
        _buttonFlags = buttonFlags;
        initialize();
    }

    /**
     * Create a new JListSelector component given an available JList and the other for selected items
     * <BR><BR>
     *
     * @param availableList The available list
     * @param selectedList The selected list
     * @param buttonFlags - ADD_ALL,ADD,REMOVE,REMOVE_ALL
     */
    public JListSelector(javax.swing.JList availableList, javax.swing.JList selectedList, int buttonFlags) {
        // A null for either list leaves that side empty until first accessed, when
        // getAvailableList or getSelectedList creates a default one.
        setAvailableList(availableList);
        setSelectedList(selectedList);
        _buttonFlags = buttonFlags;
        initialize();
    }

    /**
     * Installs no UI delegate and no layout manager, because the overridden doLayout and
     * getPreferredSize place and size every child. All four transfer buttons are added to the grid
     * whatever the flags are. They are created hidden, and a flag only makes its button visible.
     */
    protected void initialize() {
        
        setUI(null);
        setLayout(null);
        
        AbstractButton button = getAddAllButton();
        _buttonPane.add(button);
        if ((_buttonFlags & ADD_ALL) != 0) {
            button.setVisible(true);
        }
        
        button = getAddButton();
        _buttonPane.add(button);
        if ((_buttonFlags & ADD) != 0) {
            button.setVisible(true);
        }
        
        button = getRemoveButton();
        _buttonPane.add(button);
        if ((_buttonFlags & REMOVE) != 0) {
            button.setVisible(true);
        }
        
        button = getRemoveAllButton();
        _buttonPane.add(button);
        if ((_buttonFlags & REMOVE_ALL) != 0) {
            button.setVisible(true);
        }
        
        updateButtons();

        button = getMoveUpAvailableButton();
        _reorderingPane[0].add(button);

        button = getMoveDownAvailableButton();
        _reorderingPane[0].add(button);

        // The move buttons ignore the flags. Only the reordering setting shows or hides their
        // panes.
        _reorderingPane[0].setVisible(_allowsReordering);

        button = getMoveUpSelectedButton();
        _reorderingPane[1].add(button);

        button = getMoveDownSelectedButton();
        _reorderingPane[1].add(button);

        _reorderingPane[1].setVisible(_allowsReordering);

        add(_buttonPane);
        add(_availablePane);
        add(_selectedPane);
        add(_reorderingPane[0]);
        add(_reorderingPane[1]);
    }
    
    /**
     * No event object is built while nobody listens.
     */
    protected void processItemEvent(Object o, boolean selected) {
        if (_itemListener != null) {
            processItemEvent(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, o,
                selected ? ItemEvent.SELECTED : ItemEvent.DESELECTED));
        }
    }
    
    protected void processItemEvent(ItemEvent e) {
        if (_itemListener != null) {
            _itemListener.itemStateChanged(e);
        }
    }
    
    /**
     * Recomputes the enabled state of every button from the current selections and sizes.
     * Everything is disabled while this component is disabled. Only the lowest selected index is
     * consulted, plus whether more than one item is selected.
     */
    protected void updateButtons() {
        JList availableList = getAvailableList();
        JList selectedList = getSelectedList();
        javax.swing.ListModel availableListModel = getAvailableListModel();
        javax.swing.ListModel selectedListModel = getSelectedListModel();
        
        boolean isEnabled = isEnabled();
        int[] selectedIndex = { availableList.getSelectedIndex(), selectedList.getSelectedIndex() };
        int[] size = { availableListModel.getSize(), selectedListModel.getSize() };
        boolean[] multiselect = {
            (availableList.getSelectedIndices().length > 1),
            (selectedList.getSelectedIndices().length > 1)
        };
        
        AbstractButton add = getAddButton();
        AbstractButton addAll = getAddAllButton();
        AbstractButton remove = getRemoveButton();
        AbstractButton removeAll = getRemoveAllButton();
        
        add.setEnabled(isEnabled ? (selectedIndex[0] != -1) : false);
        // Add all and Remove all need only a non-empty source list. They stay enabled without a
        // selection as long as the list has items.
        addAll.setEnabled(isEnabled ? (size[0] > 0) : false);
        remove.setEnabled(isEnabled ? (selectedIndex[1] != -1) : false);
        removeAll.setEnabled(isEnabled ? (size[1] > 0) : false);
        
        // Move up needs a single selected item below the top. Move down needs a single item above
        // the bottom, an index in 0..size-2, e.g. 0..2 for a list of 4.
        getMoveUpAvailableButton().setEnabled(isEnabled ? ((!multiselect[0]) && (selectedIndex[0]>0)) : false);
        getMoveDownAvailableButton().setEnabled(isEnabled ? ((!multiselect[0]) && ((selectedIndex[0]>-1) && (selectedIndex[0] < (size[0]-1)))) : false);
        getMoveUpSelectedButton().setEnabled(isEnabled ? ((!multiselect[1]) && (selectedIndex[1]>0)) : false);
        getMoveDownSelectedButton().setEnabled(isEnabled ? ((!multiselect[1]) && ((selectedIndex[1]>-1) && (selectedIndex[1] < (size[1]-1)))) : false);
    }
    
    protected void scrollToVisible(ItemEvent e) {
    
    }
    
    /**
     * Move the selected item of the list down by one position.
     * Does nothing if more than one item is selected.
     */	
    protected void moveSelectionDown(JList list) {
        if (list.getSelectedIndices().length > 1) {
            return;
        }
        javax.swing.ListModel model = list.getModel();
        int index = list.getSelectedIndex();
        int size = model.getSize();
        // Only a single item that is not the last can move down. The two neighbours are swapped
        // through set, so the model must extend DefaultListModel or implement java.util.List.
        if ( index>=0 && index< (size-1) ) {
            Object o = model.getElementAt(index);
            Object temp = model.getElementAt(index+1);
            set(model,index+1,o);
            set(model,index,temp);
            list.setSelectedIndex(index+1);
            list.ensureIndexIsVisible(index+1);
        }
    }
    
    /**
     * Move the selected item of the list up by one position.
     * Does nothing if more than one item is selected.
     */	
    protected void moveSelectionUp(JList list) {
        if (list.getSelectedIndices().length > 1) {
            return;
        }
        javax.swing.ListModel model = list.getModel();
        int index = list.getSelectedIndex();
        // Index 0 cannot move up, and -1 means nothing is selected.
        if ( index<1 ) {
            return;
        }
        Object o = model.getElementAt(index);
        Object temp = model.getElementAt(index-1);
        set(model,index-1,o);
        set(model,index,temp);
        // The selection follows the moved item, so repeated clicks keep moving the same item.
        list.setSelectedIndex(index-1);
        list.ensureIndexIsVisible(index-1);
    }

    /**
     * Get the horizontal gap between the structural components of the JListSelector component.
     * @return the horizontal gap
     */
    public int getHgap() {
        // The gaps live only in the button pane's GridLayout, which is the single source read by
        // doLayout and getPreferredSize.
        return ((GridLayout)_buttonPane.getLayout()).getHgap();
    }

    /**
     * Get the vertical gap between the structural components of the JListSelector component.
     * @return the vertical gap
     */
    public int getVgap() {
        return ((GridLayout)_buttonPane.getLayout()).getVgap();
    }

    /**
     * Set the horizontal gap between the structural components of the JListSelector component.
     * @param hGap the horizontal gap
     */
    public void setHgap(int hGap) {
        ((GridLayout)_buttonPane.getLayout()).setHgap(hGap);
        // Keeps the spacing of the reorder buttons in step with the main gap.
        for (int i=0; i<_reorderingPane.length; i++) {
            ((GridLayout)_reorderingPane[i].getLayout()).setHgap(hGap);
        }
    }

    /**
     * Set the vertical gap between the structural components of the JListSelector component.
     * @param vGap the vertical gap
     */
    public void setVgap(int vGap) {
        ((GridLayout)_buttonPane.getLayout()).setVgap(vGap);
        for (int i=0; i<_reorderingPane.length; i++) {
            ((GridLayout)_reorderingPane[i].getLayout()).setVgap(vGap);
        }
    }
    
    /**
     * Sets the model for the available list
     * @param listModel the model for the available list
     */
    public void setAvailableListModel(javax.swing.ListModel listModel) {
        getAvailableList().getModel().removeListDataListener(_listDataListener);
        getAvailableList().setModel(listModel);
        // JList.setModel rejects a null model with IllegalArgumentException. Remove-then-add keeps
        // exactly one registration of the shared listener when the same model is set again.
        listModel.removeListDataListener(_listDataListener);                
        listModel.addListDataListener(_listDataListener);
        updateButtons();

        // Every item of the new model is announced to item listeners as DESELECTED.
        // getAvailableListItems returns null for an empty model, hence the null check.
        Object[] o = getAvailableListItems();
        for (int i=0; o!=null && i<o.length; i++) {
            processItemEvent(o[i], false);
        }
    }
    
    /**
     * Sets the model for the selected list
     * @param listModel the model for the selected list.
     */
    public void setSelectedListModel(javax.swing.ListModel listModel) {
        getSelectedList().getModel().removeListDataListener(_listDataListener);
        getSelectedList().setModel(listModel);
        listModel.removeListDataListener(_listDataListener);                
        listModel.addListDataListener(_listDataListener);       
        updateButtons();
        
        // Every item of the new model is announced to item listeners as SELECTED. An empty model
        // gives null and no events.
        Object[] o = getSelectedListItems();
        for (int i=0; o!=null && i<o.length; i++) {
            processItemEvent(o[i], true);
        }
    }
    
    /**
     * Sets the available list
     * @param list the available list
     */
    public void setAvailableList(javax.swing.JList list) {
        // Passing the list already in place does nothing. In particular, null while the field is
        // still null is a no-op, which is how the constructors accept null.
        if (_availableList != list) {
            if (_availableList != null) {
                // Detaches the outgoing list by taking the shared data listener off its model and
                // resetting its renderer.
                _availableList.getModel().removeListDataListener(_listDataListener);
                _availableList.setCellRenderer(null);
            }

            // The field must be set before updateButtons runs below. updateButtons calls
            // getAvailableList, which would otherwise see null, create another list and call back
            // into this method.
            _availableList = list;

            if (_availableList != null) {
                if (_availableListCellRenderer != null) {
                    _availableList.setCellRenderer(_availableListCellRenderer);
                }

                // Selection changes in this list refresh the enabled state of the buttons.
                com.ralnoro.analytics.event.JListItemEventAdapter itemAdapter = new com.ralnoro.analytics.event.JListItemEventAdapter(list);
                itemAdapter.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        updateButtons();
                        scrollToVisible(e);
                    }
                });

                // Actions reported by the adapter on the available list run the same handler as
                // the Add button, moving the chosen items to the selected list.
                com.ralnoro.analytics.event.JListActionEventAdapter actionAdapter = new com.ralnoro.analytics.event.JListActionEventAdapter(list);
                actionAdapter.addActionListener(_selectedAdder);
                // Focusing one list clears the other list's selection, so only one side's transfer
                // and move buttons stay enabled.
                list.addFocusListener(new java.awt.event.FocusAdapter () {
                    public void focusGained(FocusEvent e) {
                        getSelectedList().clearSelection();
                    }
                });

                // Removing before adding keeps the shared listener registered only once, even when
                // this model already carries it from an earlier call.
                javax.swing.ListModel model = list.getModel();
                model.removeListDataListener(_listDataListener);                
                model.addListDataListener(_listDataListener);
                updateButtons();

                _availablePane.getViewport().setView(_availableList);
                // Pushes this component's current enabled state down to the new list and its pane.
                setEnabled(isEnabled());
            }
        }
    }
    
    /**
     * Set the values in the available list
     * @param availableListItems an array of values
     */
    public void setAvailableListItems(Object[] availableListItems) {
        setAvailableListModel(new ListModel(availableListItems));
    }

    /**
     * Set the values in the selected list
     * @param selectedListItems an array of values
     */
    public void setSelectedListItems(Object[] selectedListItems) {
        setSelectedListModel(new ListModel(selectedListItems));
    }
    
    /**
     * Get the values in the available list
     * @return an array of values, or null if the list is empty
     */
    public Object[] getAvailableListItems() {
        javax.swing.ListModel model = getAvailableListModel();
        int size = model.getSize();
        if (size == 0) {
            return null;
        }
        Object[] items = new Object[size];
        copyInto(model,items);
        return items;
    }
    
    /**
     * Get the values in the selected list
     * @return an array of values, or null if the list is empty
     */
    public Object[] getSelectedListItems() {
        javax.swing.ListModel model = getSelectedListModel();
        int size = model.getSize();
        if (size == 0) {
            return null;
        }
        Object[] items = new Object[size];
        copyInto(model,items);
        return items;
    }

    /**
     * Sets the selected list
     * @param list the selected list
     */
    public void setSelectedList(javax.swing.JList list) {
        if (_selectedList != list) {
            if (_selectedList != null) {
                _selectedList.getModel().removeListDataListener(_listDataListener);
                _selectedList.setCellRenderer(null);
            }

            _selectedList = list;

            if (_selectedList != null) {
                if (_selectedListCellRenderer != null) {
                    _selectedList.setCellRenderer(_selectedListCellRenderer);
                }

                com.ralnoro.analytics.event.JListItemEventAdapter itemAdapter = new com.ralnoro.analytics.event.JListItemEventAdapter(list);
                itemAdapter.addItemListener(new ItemListener() {
                    public void itemStateChanged(ItemEvent e) {
                        updateButtons();
                        scrollToVisible(e);
                    }
                });

                com.ralnoro.analytics.event.JListActionEventAdapter actionAdapter = new com.ralnoro.analytics.event.JListActionEventAdapter(list);
                // Actions reported by the adapter on the selected list run the Remove handler,
                // sending the chosen items back.
                actionAdapter.addActionListener(_availableAdder);
                list.addFocusListener(new java.awt.event.FocusAdapter () {
                    public void focusGained(FocusEvent e) {
                        getAvailableList().clearSelection();
                    }
                });

                javax.swing.ListModel model = list.getModel();
                model.removeListDataListener(_listDataListener);                
                model.addListDataListener(_listDataListener);
                updateButtons();

                _selectedPane.getViewport().setView(_selectedList);
                setEnabled(isEnabled());
            }
        }
    }
    
    /**
     * Sets the component to display above the available list
     * @param component the component to display above the available list
     */
    public void setAvailableListHeader(Component component) {
        // Swaps the child component, and null removes the header.
        if (_availableHeader != null) {
            remove(_availableHeader);
        }
        _availableHeader = component;
        if (_availableHeader != null) {
            add(_availableHeader);
        } 
    }
    
    /**
     * Sets the component to display above the selected list
     * @param component the component to display above the selected list
     */
    public void setSelectedListHeader(Component component) {
        if (_selectedHeader != null) {
            remove(_selectedHeader);
        }
        _selectedHeader = component;
        if (_selectedHeader != null) {
            add(_selectedHeader);
        } 
    }
    
    /**
     * Sets the text of the Add button.
     * @param text the new text
     */
    public void setAddButtonText(String text) {
        getAddButton().setText(text);
    }
    
    /**
     * Sets the text of the Add All button.
     * @param text the new text
     */
    public void setAddAllButtonText(String text) {
        getAddAllButton().setText(text);
    }
    
    /**
     * Sets the text of the Remove button.
     * @param text the new text
     */
    public void setRemoveButtonText(String text) {
        getRemoveButton().setText(text);
    }
    
    /**
     * Sets the text of the Remove All button.
     * @param text the new text
     */
    public void setRemoveAllButtonText(String text) {
        getRemoveAllButton().setText(text);
    }

    /**
     * Sets the text of the label above the available list
     * @param text the new text
     */
    public void setAvailableHeaderText(String text) {
        Component c = getAvailableListHeader();
        if (c == null) {
            // Creates a JLabel header only when none is set. A header of another type is left
            // unchanged and the text is ignored.
            setAvailableListHeader(new JLabel(text));
        } else if (c instanceof JLabel) {
            ((JLabel)c).setText(text);
        }
    }
    
    /**
     * Sets the text of the label above the selected list
     * @param text the new text
     */
    public void setSelectedHeaderText(String text) {
        Component c = getSelectedListHeader();
        if (c == null) {
            setSelectedListHeader(new JLabel(text));
        } else if (c instanceof JLabel) {
            ((JLabel)c).setText(text);
        }
    }
    
    /**
     * Sets whether the buttons to reorder the lists should be displayed.
     * @param allowsReordering whether the buttons to reorder the lists should be displayed
     */
    public void setAllowsReordering(boolean allowsReordering) {
        if (_allowsReordering != allowsReordering) {
            _allowsReordering = allowsReordering;
            _reorderingPane[0].setVisible(_allowsReordering);
            _reorderingPane[1].setVisible(_allowsReordering);
        }
    }

    /**
     * Sets whether the available list retains all entries after transferring.
     * @param keepAvailableListItems whether the available list retains all entries after transferring.
     */
    public void setKeepAvailableListItems(boolean keepAvailableListItems) {
        if (_keepAvailableListItems != keepAvailableListItems) {
            _keepAvailableListItems = keepAvailableListItems;

            // Switching keep mode off removes from the available list every item equal to a
            // selected one, all occurrences, using equals through indexOf. Example: available [a,
            // b, c, b] and selected [b] leave [a, c]. Switching it on changes nothing.
            if (! _keepAvailableListItems) {
                Object[] available = getAvailableListItems();
                Object[] selected = getSelectedListItems();

                // Nothing changes unless both lists have items.
                if ((available != null) && (selected != null)) {
                    java.util.List list = new java.util.ArrayList();
                    list.addAll(java.util.Arrays.asList(available));

                    for (int i=0; i<selected.length; i++) {
                        int index;
                        while ((index = list.indexOf(selected[i])) != -1) {
                            list.remove(index);
                        }
                    }

                    int size = list.size();
                    // The available list is replaced by a new ListModel. An empty result is passed
                    // as null, which gives an empty model.
                    available = (size > 0) ? list.toArray(new Object[size]) : null;
                    setAvailableListItems(available);
                }
            }
        }
    }
    /**
     * Gets the preferred size of this component.
     * @return a dimension representing the size
     */
    @Override
    public Dimension getPreferredSize() {
       
        int hgap = ((GridLayout)_buttonPane.getLayout()).getHgap();
        int vgap = ((GridLayout)_buttonPane.getLayout()).getVgap();

        Dimension dim = new java.awt.Dimension();
        Dimension size = new java.awt.Dimension();
        Dimension bsize = _buttonPane.getPreferredSize();

        dim.width += bsize.width;
        dim.height = Math.max(bsize.height, dim.height);
        
        Dimension asize = _availablePane.getPreferredSize();
        Dimension ssize = _selectedPane.getPreferredSize();

        // Both list columns get the width of the widest of the two lists and the button pane, and
        // all three share the tallest height.
        size.width = Math.max(asize.width, bsize.width);
        size.width = Math.max(size.width, ssize.width);
        size.height = Math.max(asize.height, bsize.height);
        size.height = Math.max(size.height, ssize.height);
        
        dim.width += (2 * size.width);
        dim.height = Math.max(dim.height, size.height);
        
        // Example with a button pane of 40x100, lists of 150x200 and 120x180, and gaps of 5: width
        // 40 + 2*150 + 10 = 350, height 200 + 10 = 210, before headers and reorder panes.
        dim.height += (2 * vgap);
        dim.width += (2 * hgap);
        
        Component c = getAvailableListHeader();
        Dimension ahsize = (c!=null) ? c.getPreferredSize() : null;
        c = getSelectedListHeader();
        Dimension shsize = (c!=null) ? c.getPreferredSize() : null;
        
        // A header row is added only when at least one header exists. Its height is the taller
        // header plus one gap, and the width must fit both headers side by side.
        if ((ahsize != null) || (shsize != null)) {
            if (ahsize == null) {
                ahsize = new Dimension();
            }
            if (shsize == null) {
                shsize = new Dimension();
            }
            dim.height += Math.max(ahsize.height, shsize.height);
            dim.height += vgap;
            dim.width = Math.max((ahsize.width + shsize.width + hgap), dim.width);
        }

        // The reorder panes add their taller height and one gap only while reordering is on.
        if (getAllowsReordering()) {
            asize = _reorderingPane[0].getPreferredSize();
            ssize = _reorderingPane[1].getPreferredSize();

            dim.height += Math.max(asize.height, ssize.height);
            dim.height += vgap;
            dim.width = Math.max((asize.width + ssize.width + hgap), dim.width);
        }
        return dim;
    }
    
    /**
     * Gets the available list model.
     * @return the available list model.
     */
    public javax.swing.ListModel getAvailableListModel() {
        return getAvailableList().getModel();
    }
    
    /**
     * Gets the selected list model.
     * @return the selected list model.
     */
    public javax.swing.ListModel getSelectedListModel() {
        return getSelectedList().getModel();
    }
    
    /**
     * Gets the available list.
     * @return the available list.
     */
    public javax.swing.JList getAvailableList() {
        if (_availableList != null) {
            return _availableList;
        }
        // A null list is replaced on first access by an empty JList on a DefaultListModel, so
        // callers always get a list whose model the transfer helpers can change.
        setAvailableList(new JList(new javax.swing.DefaultListModel()));
        return getAvailableList();
    }
    
    /**
     * Gets the selected list.
     * @return the selected list.
     */
    public javax.swing.JList getSelectedList() {
        if (_selectedList != null) {
            return _selectedList;
        }
        setSelectedList(new JList(new javax.swing.DefaultListModel()));
        return getSelectedList();
    }
    
    /**
     * Gets the component that is displayed above the available list.
     * @return the component that is displayed above the available list.
     */
    public Component getAvailableListHeader() {
        return _availableHeader;
    }
    
    /**
     * Gets the component that is displayed above the selected list.
     * @return the component that is displayed above the selected list.
     */
    public Component getSelectedListHeader() {
        return _selectedHeader;
    }
    
    /**
     * Gets the Add button.
     * @return the Add button.
     */
    public AbstractButton getAddButton() {
        // Transfer buttons are created on first request, hidden and disabled. initialize shows
        // those whose flag is set, and updateButtons enables them.
        if (_addButton != null) {
            return _addButton;
        }
        _addButton = new JButton();
        Icon icon = com.ralnoro.visuals.Resources.getImageIcon("ArrowRightAdd", 16);        
        _addButton.setIcon(icon);
        _addButton.setVisible(false);
        _addButton.setEnabled(false);
        _addButton.addActionListener(_selectedAdder);
        
        return _addButton;
    }
    
    /**
     * Gets the Add All button.
     * @return the Add All button.
     */
    public AbstractButton getAddAllButton() {
        if (_addAllButton != null) {
            return _addAllButton;
        }
        _addAllButton = new JButton();        
        Icon icon = com.ralnoro.visuals.Resources.getImageIcon("ArrowRightAddAll", 16);  
        _addAllButton.setIcon(icon);
        _addAllButton.setVisible(false);
        _addAllButton.setEnabled(false);
        _addAllButton.addActionListener(_selectedAllAdder);
        return _addAllButton;
    }
    
    /**
     * Gets the Remove button.
     * @return the Remove button.
     */
    public AbstractButton getRemoveButton() {
        if (_removeButton != null) {
            return _removeButton;
        }
        _removeButton = new JButton();        
        Icon icon = com.ralnoro.visuals.Resources.getImageIcon("ArrowLeftRemove", 16);  
        _removeButton.setIcon(icon);
        _removeButton.setVisible(false);
        _removeButton.setEnabled(false);
        // Remove runs the handler that returns items to the available list.
        _removeButton.addActionListener(_availableAdder);
        return _removeButton;
    }
    
    /**
     * Gets the Remove All button.
     * @return the Remove All button.
     */
    public AbstractButton getRemoveAllButton() {
        if (_removeAllButton != null) {
            return _removeAllButton;
        }
        _removeAllButton = new JButton();
        Icon icon = com.ralnoro.visuals.Resources.getImageIcon("ArrowLeftRemoveAll", 16);  
        _removeAllButton.setIcon(icon);
        _removeAllButton.setVisible(false);
        _removeAllButton.setEnabled(false);
        _removeAllButton.addActionListener(_availableAllAdder);
        return _removeAllButton;
    }
    
    /**
     * Gets the button for moving the selection in the available list up.
     * @return the button for moving the selection in the available list up.
     */
    public AbstractButton getMoveUpAvailableButton() {
        if (_moveUpAvailableButton != null) {
            return _moveUpAvailableButton;
        }
        // The move buttons are never hidden individually. Their pane controls visibility.
        _moveUpAvailableButton = new JButton();
        Icon icon = com.ralnoro.visuals.Resources.getImageIcon("ArrowSmallUp", 16);  
        _moveUpAvailableButton.setIcon(icon);
        _moveUpAvailableButton.setEnabled(false);
        _moveUpAvailableButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveSelectionUp(getAvailableList());
            }
        });        
        return _moveUpAvailableButton;
    }
    
    /**
     * Gets the button for moving the selection in the available list down.
     * @return the button for moving the selection in the available list down.
     */
    public AbstractButton getMoveDownAvailableButton() {
        if (_moveDownAvailableButton != null) {
            return _moveDownAvailableButton;
        }
        _moveDownAvailableButton = new JButton();        
        Icon icon = com.ralnoro.visuals.Resources.getImageIcon("ArrowSmallDown", 16);  
        _moveDownAvailableButton.setIcon(icon);
        _moveDownAvailableButton.setEnabled(false);
        _moveDownAvailableButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveSelectionDown(getAvailableList());
            }
        });
        return _moveDownAvailableButton;
    }
    
    /**
     * Gets the button for moving the selection in the selected list up.
     * @return the button for moving the selection in the selected list up.
     */
    public AbstractButton getMoveUpSelectedButton() {
        if (_moveUpSelectedButton != null) {
            return _moveUpSelectedButton;
        }
        _moveUpSelectedButton = new JButton();
        Icon icon = com.ralnoro.visuals.Resources.getImageIcon("ArrowSmallUp", 16);  
        _moveUpSelectedButton.setIcon(icon);
        _moveUpSelectedButton.setEnabled(false);
        _moveUpSelectedButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveSelectionUp(getSelectedList());
            }
        });
        return _moveUpSelectedButton;
    }
    
    /**
     * Gets the button for moving the selection in the selected list down.
     * @return the button for moving the selection in the selected list down.
     */
    public AbstractButton getMoveDownSelectedButton() {
        if (_moveDownSelectedButton != null) {
            return _moveDownSelectedButton;
        }
        _moveDownSelectedButton = new JButton();
        Icon icon = com.ralnoro.visuals.Resources.getImageIcon("ArrowSmallDown", 16); 
        _moveDownSelectedButton.setIcon(icon);
        _moveDownSelectedButton.setEnabled(false);
        _moveDownSelectedButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                moveSelectionDown(getSelectedList());
            }
        });
        return _moveDownSelectedButton;
    }

    /**
     * Gets whether the buttons to reorder the lists should be displayed.
     * @return whether the buttons to reorder the lists should be displayed
     */
    public boolean getAllowsReordering() {
        return _allowsReordering;
    }

    /**
     * Gets whether the available list retains all entries after transferring.
     * @return whether the available list retains all entries after transferring
     */
    public boolean getKeepAvailableListItems() {
        return _keepAvailableListItems;
    }

    /**
     * Gets the text of the Add button.
     * @return the text of the Add button.
     */
    public String getAddButtonText() {
        return getAddButton().getText();
    }
    
    /**
     * Gets the text of the Add All button.
     * @return the text of the Add All button.
     */
    public String getAddAllButtonText() {
        return getAddAllButton().getText();
    }
    
    /**
     * Gets the text of the Remove button.
     * @return the text of the Remove button.
     */
    public String getRemoveButtonText() {
        return getRemoveButton().getText();
    }
    
    /**
     * Gets the text of the Remove All button.
     * @return the text of the Remove All button.
     */
    public String getRemoveAllButtonText() {
        return getRemoveAllButton().getText();
    }

    /**
     * Gets the text of the label above the available list
     * @return the text of the label above the available list
     */
    public String getAvailableHeaderText() {
        Component c = getAvailableListHeader();
        // Null when there is no header or the header is not a JLabel.
        return (c instanceof JLabel) ? ((JLabel)c).getText() : null;
    }
    
    /**
     * Gets the text of the label above the selected list
     * @return the text of the label above the selected list
     */
    public String getSelectedHeaderText() {
        Component c = getSelectedListHeader();
        return (c instanceof JLabel) ? ((JLabel)c).getText() : null;
    }

    /**
     * Gets an array containing the values of the selected list model.
     * @return an array containing the values of the selected list model, or null if it is empty.
     */
    public Object[] getSelectedObjects() {
        javax.swing.ListModel model = getSelectedListModel();
        Object[] o = new Object[model.getSize()];
        for (int i=0; i<o.length; i++) {
            o[i] = model.getElementAt(i);
        }
        // Returns null, not an empty array, when the selected list is empty.
        return (o.length > 0) ? o : null;
    }
    
    /**
     * Set the bounds of each internal component of the control to treat them as a single component.
     */
    @Override
    public void doLayout() {
        java.awt.Rectangle bounds = new java.awt.Rectangle(getSize());
        java.awt.Insets insets = getInsets();
        java.awt.Dimension asize = null;
        java.awt.Dimension ssize = null;
        
        int hgap = ((GridLayout)_buttonPane.getLayout()).getHgap();
        int vgap = ((GridLayout)_buttonPane.getLayout()).getVgap(); 
       
        bounds.x += insets.left;
        bounds.y += insets.top;
        bounds.width -= (insets.left + insets.right);
        bounds.height -= (insets.top + insets.bottom);
        
        Component availableHeader = getAvailableListHeader();
        Component selectedHeader = getSelectedListHeader();
        
        Dimension ahsize = (availableHeader != null)
            ? availableHeader.getPreferredSize()
            : new Dimension();

        Dimension shsize = (selectedHeader != null)
            ? selectedHeader.getPreferredSize()
            : new Dimension();

        // The header band, the taller header plus vgap, is always reserved. With no headers only
        // vgap remains.
        bounds.y += Math.max(ahsize.height,shsize.height) + vgap;
        bounds.height -= Math.max(ahsize.height,shsize.height) + vgap;
    
        if (getAllowsReordering()) {
            asize = _reorderingPane[0].getPreferredSize();
            ssize = _reorderingPane[1].getPreferredSize();
            // Reserves a bottom band for the reorder panes only while reordering is on.
            bounds.height -= Math.max(asize.height,ssize.height) + vgap;
        }
        
        Dimension bsize = _buttonPane.getPreferredSize();     
        
        // The button pane is centred at its preferred size, and each list takes half of the
        // remaining width less one hgap. Example with no insets, width 400, buttons 40 wide and
        // hgap 5: the available pane spans 0..175, the buttons 180..220, and the selected pane
        // starts at 225 and is 175 wide.
        _buttonPane.setBounds(bounds.x + (bounds.width - bsize.width) / 2, 
                              bounds.y + (bounds.height - bsize.height) / 2,
                              bsize.width, 
                              bsize.height);
        
        _availablePane.setBounds(bounds.x, 
                                 bounds.y,
                                 (bounds.width - bsize.width) / 2 - hgap, 
                                 bounds.height);

        if (availableHeader != null) {
            java.awt.Rectangle r = _availablePane.getBounds();
            // The header sits in the reserved band directly above its list, with the same x and
            // width.
            availableHeader.setBounds(r.x, 
                                      bounds.y - (vgap + ahsize.height), 
                                      r.width, 
                                      ahsize.height);
        }

        _selectedPane.setBounds(bounds.x + (bounds.width + bsize.width) / 2 + hgap, 
                                bounds.y, 
                                bounds.width - ((bounds.width + bsize.width) / 2 + hgap), 
                                bounds.height);

        if (selectedHeader != null) {
            java.awt.Rectangle r = _selectedPane.getBounds();
            selectedHeader.setBounds(r.x, 
                                     bounds.y - (vgap + shsize.height), 
                                     r.width, 
                                     shsize.height);
        }

        // asize and ssize are set only while reordering is on. Otherwise the hidden reorder panes
        // keep their old bounds. Each pane is centred below its list.
        if ((asize != null) && (ssize != null)) {
            java.awt.Rectangle r = _availablePane.getBounds();
            _reorderingPane[0].setBounds(r.x + (r.width - asize.width) / 2, 
                                         r.y + r.height + vgap, 
                                         asize.width, 
                                         asize.height);

            r = _selectedPane.getBounds();
            _reorderingPane[1].setBounds(r.x + (r.width - ssize.width) / 2, 
                                         r.y + r.height + vgap, 
                                         ssize.width, 
                                         ssize.height);
        }
    }
    
    /**
     * AWTEventMulticaster.add with a null side returns the other listener. remove returns null
     * once the last listener is gone, which stops event dispatch.
     */
    public void addItemListener(ItemListener itemListener) {
        _itemListener = java.awt.AWTEventMulticaster.add(_itemListener, itemListener);
    }
    
    public void removeItemListener(ItemListener itemListener) {
        _itemListener = java.awt.AWTEventMulticaster.remove(_itemListener, itemListener);
    }
    
    /**
     * Enable or disable the component and all of its descendant components.
     * @param enable true to enable the component
     */
    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        java.util.List l = new ArrayList();
        l.add(this);
        // Breadth-first walk over every descendant. Children are appended to the same list the
        // loop indexes, so l.size() grows and the loop reaches them, including the lists inside
        // the scroll pane viewports.
        for (int i=0; i<l.size(); i++) {
            Component component = (Component)l.get(i);
            // The component itself is skipped because super.setEnabled already ran for it, and
            // calling this override again would recurse without end.
            if (component != this) {
                component.setEnabled(enable);
            }
            if (component instanceof Container) {
                Container container = (Container)component;
                for (int j=0; j<container.getComponentCount(); j++) {
                    component = container.getComponent(j);
                    l.add(component);
                }
            }
        }
        // Runs last because the walk enables every button unconditionally. This restores the
        // selection-dependent state, so Add stays disabled when nothing is selected.
        updateButtons();
    }
    
    public void setSelectedCellRenderer(ListCellRenderer renderer) {
        _selectedListCellRenderer = renderer;
        // Stored so that a list set later through setSelectedList gets the same renderer.
        getSelectedList().setCellRenderer(_selectedListCellRenderer);
    }
    
    public ListCellRenderer getSelectedCellRenderer() {
        return _selectedListCellRenderer;
    }
    
    public void setAvailableCellRenderer(ListCellRenderer renderer) {
        _availableListCellRenderer = renderer;
        getAvailableList().setCellRenderer(_availableListCellRenderer);
    }
    
    public ListCellRenderer getAvailableCellRenderer() {
        return _availableListCellRenderer;
    }
    
    /**
     * Moves the items selected in the available list to the selected list.
     */
    private ActionListener _selectedAdder = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            JList availableList = getAvailableList();
            JList selectedList = getSelectedList();
            
            int[] indices = availableList.getSelectedIndices();

            //No selection - bail.
            if ( indices==null || indices.length<=0 ) {
               return;
            }

            //Remove selected items from available list and add to selected list.
            javax.swing.ListModel availableListModel = getAvailableListModel();
            javax.swing.ListModel selectedListModel = getSelectedListModel();

            int size = selectedListModel.getSize();
            boolean keepAvailableListItems = getKeepAvailableListItems();

            // Walks the selected indices from highest to lowest, so each removal leaves the lower
            // indices pointing at the same items. Every item is inserted at the fixed position
            // size, which pushes the items inserted before it down and keeps the original order.
            // Example: the selected list holds 3 items and available indices [1, 4] hold B and E.
            // E goes in at 3, then B goes in at 3 and E shifts to 4.
            for (int i=indices.length-1; i>-1; i--) {
                Object o = keepAvailableListItems ? availableListModel.getElementAt(indices[i]) : remove(availableListModel,indices[i]);
                add(selectedListModel,size,o);
                processItemEvent(o, true);
            }
            // Scroll to last item added, if appropriate
            selectedList.ensureIndexIsVisible(size+indices.length-1);            
            // The selected list is scrolled to the last appended item, size + indices.length - 1,
            // e.g. 3 + 2 - 1 = 4. The available list then reselects at the last moved position,
            // clamped to the shrunken list. Example: 5 available, indices [1, 3] moved, 3 remain,
            // so index min(3, 2) = 2. In keep mode the list does not shrink and the same index is
            // reselected. If the list is now empty the index is -1 and nothing is selected.
            int index = Math.min(indices[indices.length-1], availableListModel.getSize()-1);
            if (index>-1) {
                availableList.setSelectedIndex(index);
                availableList.ensureIndexIsVisible(index);
            }

        }    
    };
    
    /**
     * Moves the items selected in the selected list to the end of the available list, in their
     * original order, and sends a DESELECTED event for each. In keep mode they are only dropped
     * from the selected list, since the available list still holds them.
     */
    private ActionListener _availableAdder = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            JList availableList = getAvailableList();
            JList selectedList = getSelectedList();

            int[] indices = selectedList.getSelectedIndices();

            //No selection - bail.
            if ( indices==null || indices.length<=0 ) {
               return;
            }

            javax.swing.ListModel availableListModel = getAvailableListModel();
            javax.swing.ListModel selectedListModel = getSelectedListModel();

            int size = availableListModel.getSize();
            boolean keepAvailableListItems = getKeepAvailableListItems();
            // Same reverse walk as the add handler. Highest index first keeps the lower indices
            // valid, and inserting each item at the original available size keeps their relative
            // order.
            for (int i=indices.length-1; i>-1; i--) {
                Object o = remove(selectedListModel,indices[i]);
                if (! keepAvailableListItems) {
                    add(availableListModel, size, o);
                }
                processItemEvent(o, false);
            }
            // Scroll to last item added, if appropriate
            availableList.ensureIndexIsVisible(size+indices.length-1);            
            // Keeps a selection in the selected list at the last removed position, clamped to the
            // new size. When the list has emptied this is -1 and nothing is selected.
            int index = Math.min(indices[indices.length-1], selectedListModel.getSize()-1);

            if (index>-1) {
                selectedList.setSelectedIndex(index);
                selectedList.ensureIndexIsVisible(index);
            }
        }    
    };
    
    private ActionListener _selectedAllAdder = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            JList selectedList = getSelectedList();

            //Move all items of the available list to the selected list.
            javax.swing.ListModel availableListModel = getAvailableListModel();
            javax.swing.ListModel selectedListModel = getSelectedListModel();

            int size = selectedListModel.getSize();
            int asize = availableListModel.getSize();
            boolean keepAvailableListItems = getKeepAvailableListItems();

            // Reverse walk over the whole available list, with each item inserted at the old end
            // of the selected list, so the appended block keeps the available order. In keep mode
            // the items are only read, not removed, so they end up in both lists.
            for (int i=asize-1; i>-1; i--) {
                Object o = keepAvailableListItems ? availableListModel.getElementAt(i) : remove(availableListModel,i);
                add(selectedListModel,size,o);
                processItemEvent(o, true);
            }

			// Scrolls to the last appended item, size + asize - 1, e.g. 2 + 3 - 1 = 4.
			if (selectedListModel.getSize() > 0) {
				selectedList.ensureIndexIsVisible(size+asize-1);
			}
        }    
    };
    
    private ActionListener _availableAllAdder = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            JList availableList = getAvailableList();

            //Remove everything from selected list and add all items back to available list.
            javax.swing.ListModel availableListModel = getAvailableListModel();
            javax.swing.ListModel selectedListModel = getSelectedListModel();

            int size = availableListModel.getSize();
            int ssize = selectedListModel.getSize();
            boolean keepAvailableListItems = getKeepAvailableListItems();

            // Empties the selected list from the end. Without keep mode each item is inserted at
            // the old end of the available list, which preserves its order. In keep mode the items
            // are just discarded from the selected list.
            for (int i=ssize-1; i>-1; i--) {
                Object o = remove(selectedListModel,i);
                if (! keepAvailableListItems) {
                    add(availableListModel,size,o);
                }
                processItemEvent(o, false);
            }
			if (availableListModel.getSize() > 0) {
				availableList.ensureIndexIsVisible(size+ssize-1);
			}
        }    
    };
    
    /**
     * This is declared after the constructors. Like every instance field initializer, it is still
     * assigned before any constructor body runs, so the constructors can register it on the
     * models.
     */
    private ListDataListener _listDataListener = new ListDataListener() {
        public void intervalAdded(ListDataEvent e) {
            updateButtons();
        }
        public void intervalRemoved(ListDataEvent e) {
            updateButtons();
        }
        public void contentsChanged(ListDataEvent e) {
            updateButtons();
        }
    };
    
}

/*
 * Wraps a list cell renderer so that a JList whose model is also a TableModel can have its cells
 * edited in place with a TableCellEditor. The first render call attaches mouse, selection and
 * resize listeners to the list. A click that the editor accepts lays the editor component over the
 * clicked cell. When editing stops, the value is written back to row index, column 0 of the model.
 * The editing row (_editingIndex, -1 when idle) and the editor component (_component) are shared
 * by every step, and cellEditingFinished is what returns both to the idle state.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EventObject;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableModel;

public class ListCellEditor implements ListCellRenderer
{
    private Component                    _component;
    private TableCellEditor              _editor;
    private ListCellRenderer             _renderer;
    private JList                        _list;
    /**
     * -1 means no cell is being edited. Any other value is the row whose editor component sits
     * over the list, and the value is written back to that row at column 0.
     */
    private int                          _editingIndex     = -1;
    private MouseListener                _ml               =
        new MouseAdapter()
        {
            public void mouseClicked(final MouseEvent e)
            {
                processMouseClicked(e);
            }
        };
    private ListSelectionListener        _lsl              =
        new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                processListSelectionValueChanged(e);
            }
        };
    /**
     * Registered on the editor only while a cell is being edited. Both callbacks end in
     * cellEditingFinished, which removes the component and resets the index.
     */
    private CellEditorListener           _cel              = new CellEditorListener()
    {
        public void editingStopped(final ChangeEvent e)
        {
            processCellEditingStopped(e);
        }

        public void editingCanceled(final ChangeEvent e)
        {
            processCellEditingCanceled(e);
        }
    };

    private ComponentListener _cl = new ComponentAdapter()
    {
        public void componentResized(final ComponentEvent e)
        {
            processListResize(e);
        }
    };

    public ListCellEditor()
    {
        this(null);
    }

    public ListCellEditor(final ListCellRenderer renderer)
    {
        _renderer = renderer;
    }

    /**
     * Follows nested ListCellEditor wrappers down to the innermost real renderer, so wrapping an
     * editor in another editor never renders through a wrapper.
     */
    public final ListCellRenderer getListCellRenderer()
    {
        ListCellRenderer renderer = _renderer; 
        while (renderer instanceof ListCellEditor)
        {
            renderer = ((ListCellEditor)renderer)._renderer;
        }
        if (renderer == null)
        {
            // The default renderer is stored in this instance's _renderer, so later calls return
            // it without walking the chain again.
            renderer = (_renderer = createDefaultListCellRenderer());
        }
        return renderer;
    }
    
    protected ListCellRenderer createDefaultListCellRenderer()
    {
        return new DefaultListCellRenderer();
    }

    public final void setTableCellEditor(final TableCellEditor editor)
    {
        _editor = editor;
    }
    
    public final void setTableCellEditorComponent(final Component component)
    {
        _component = component;
    }

    public final TableCellEditor getTableCellEditor()
    {
        if (_editor != null) return _editor;
        _editor = createDefaultTableCellEditor();
        return _editor;
    }
    
    /**
     * Picks the DefaultCellEditor constructor that matches the component's type. Any other
     * component type throws IllegalArgumentException carrying the component's string form.
     */
    protected TableCellEditor createDefaultTableCellEditor()
    {
        TableCellEditor editor;
        final Component component = getDefaultTableCellEditorComponent();
        if (component instanceof JCheckBox)
        {
            editor = new DefaultCellEditor((JCheckBox)component);
        }
        else if (component instanceof JComboBox)
        {
            editor = new DefaultCellEditor((JComboBox)component);
        }
        else if (component instanceof JTextField)
        {
            editor = new DefaultCellEditor((JTextField)component);
        }
        else
        {
            throw new IllegalArgumentException(String.valueOf(component));
        }
        return editor;
    }
    
    /**
     * Creates the component only once and caches it in _component. On that first creation, the
     * component's Escape binding is wrapped so that it also cancels cell editing.
     */
    protected final Component getDefaultTableCellEditorComponent()
    {
        if (_component != null) return _component;
        _component = createDefaultTableCellEditorComponent();
        if (_component instanceof JComponent)
        {
            final JComponent jc = (JComponent)_component;
            final InputMap inputMap = jc.getInputMap();
            final ActionMap actionMap = jc.getActionMap();
            // Escape keeps any existing binding name; "cancel" is installed only when there is
            // none. The previous action is looked up before that binding is replaced, so it still runs
            // first, and then editing is cancelled.
            final KeyStroke keyStroke = KeyStroke.getKeyStroke("ESCAPE");
            Object binding = inputMap.get(keyStroke);
            if (binding == null)
            {
                binding = "cancel";
                inputMap.put(keyStroke, "cancel");
            }
            final Action escapeAction = actionMap.get(binding); 
            final Action cancelAction = new AbstractAction()
            {
                public void actionPerformed(final ActionEvent e)
                {
                    if ((escapeAction != null) && (escapeAction.isEnabled()))
                    {
                        escapeAction.actionPerformed(e);
                    }
                    getTableCellEditor().cancelCellEditing();
                }
            };
            // The wrapper replaces the old action under the same binding name, so Escape now runs
            // the old action (when enabled) and then cancelCellEditing.
            actionMap.put(binding, cancelAction);
        }
        return _component;
    }
    
    protected Component createDefaultTableCellEditorComponent()
    {
        final JTextField field = new JTextField();
        field.setBorder(new LineBorder(Color.BLACK));
        return field;
    }

    /**
     * Each render call binds the listeners to the list being painted, so in-place editing works
     * only after the list has painted once with this renderer; the cell itself is always drawn by
     * the inner renderer.
     */
    public Component getListCellRendererComponent(final JList list
        , final Object value, final int index, final boolean isSelected
        , final boolean cellHasFocus)
    {
        // primary focus/selection listener
        setList(list);
        
        // gather displayed component
        final ListCellRenderer renderer = getListCellRenderer();
        final Component c = renderer.getListCellRendererComponent(list, value
            , index, isSelected, cellHasFocus);
        
        return c;
    }
    
    protected void processMouseClicked(final MouseEvent e)
    {
        // Editing starts only when the list model is also a TableModel and the editor accepts this
        // mouse event.
        final boolean editable = isEditable()
            && getTableCellEditor().isCellEditable(e);
        
        // Any edit in progress is committed before the new index is chosen. For example, a click
        // on row 3 while row 1 is being edited first stores row 1's value, and then opens the
        // editor on row 3.
        if (isEditing()) stopEditing(getEditingIndex(), e);
        // locationToIndex returns -1 for an empty list, so a click on an empty list leaves editing
        // off.
        _editingIndex = editable ? getList().locationToIndex(e.getPoint()) : -1;
        if (isEditing()) startEditing(getEditingIndex(), e);
    }
    
    protected void processListSelectionValueChanged(final ListSelectionEvent e)
    {
        // Waits until a selection drag is over, then commits the edit in progress.
        if (!e.getValueIsAdjusting() && isEditing())
        {
            stopEditing(getEditingIndex(), e);
        }
    }
    
    protected void processEditorComponentFocusLost(final FocusEvent e)
    {
        if (isEditing())
        {
            stopEditing(getEditingIndex(), e);
        }
    }
    
    protected void setList(final JList list)
    {
        // The identity check stops listeners from being added again each time the same list
        // renders another cell; switching lists moves all three listeners.
        if (_list != list)
        {
            if (_list != null)
            {
                _list.removeMouseListener(_ml);
                _list.removeListSelectionListener(_lsl);
                _list.removeComponentListener(_cl);
            }
            _list = list;
            if (_list != null)
            {
                _list.addMouseListener(_ml);
                _list.addListSelectionListener(_lsl);
                _list.addComponentListener(_cl);
            }
        }
    }
    
    protected JList getList()
    {
        return _list;
    }
    
    protected int getEditingIndex()
    {
        return _editingIndex;
    }
    
    protected boolean isEditing()
    {
        return getEditingIndex() != -1;
    }
    
    protected boolean isEditable()
    {
        // Requires the list set by rendering, because getList() is null before the first render
        // call.
        final JList list = getList();
        final ListModel model = list.getModel();
        return model instanceof TableModel;
    }
    
    protected void startEditing(final int index, final EventObject e)
    {
        final TableCellEditor editor = getTableCellEditor();
        // The editor's answer to shouldSelectCell is passed on as the isSelected flag.
        final boolean isSelected = editor.shouldSelectCell(e);
        // Removing _cel before adding it keeps the listener from being registered twice on the
        // editor.
        editor.removeCellEditorListener(_cel);
        editor.addCellEditorListener(_cel);
        final JList list = getList();
        final Object value = list.getModel().getElementAt(index);
        // The table argument is null and the column is always 0. The returned component replaces
        // _component, so later cleanup and resizing act on it.
        _component = editor.getTableCellEditorComponent(null, value, isSelected
            , index, 0);
        // The component is kept hidden while it is added to the list and sized to the cell bounds,
        // and only then shown.
        _component.setVisible(false);
        list.add(_component);
        final Rectangle bounds = list.getCellBounds(index, index);
        _component.setBounds(bounds);
        _component.setVisible(true);
        _component.validate();
        if (_component instanceof JComponent)
        {
            final JComponent c = (JComponent)_component;
            // An existing focus successor is kept; otherwise the list is set as the next focus
            // target, so tabbing out of the editor goes back to the list.
            if (c.getNextFocusableComponent() == null)
            {
                c.setNextFocusableComponent(list);
            }
        }
        _component.requestFocus();
        cellEditingStarted(index, e);
    }
    
    protected void stopEditing(final int index, final EventObject e)
    {
        // Tries to commit first and cancels if the editor refuses. With DefaultCellEditor, either
        // call fires the matching listener event, which clears the editing state.
        if (! isEditing()) return;
        final TableCellEditor editor = getTableCellEditor();
        if (! editor.stopCellEditing())
        {
            editor.cancelCellEditing();
        }
    }
    
    protected void processCellEditingStopped(final ChangeEvent e)
    {
        // The editor value goes to column 0 of the editing row, but only when the model is a
        // TableModel; cleanup runs in either case.
        final TableCellEditor editor = (TableCellEditor)e.getSource();
        final Object value = editor.getCellEditorValue();
        final int index = getEditingIndex();
        final JList list = getList();
        final ListModel model = list.getModel();
        if (model instanceof TableModel)
        {
            ((TableModel)model).setValueAt(value, index, 0);
        }
        cellEditingFinished(index, e);
    }
    
    protected void processCellEditingCanceled(final ChangeEvent e)
    {
        final int index = getEditingIndex();
        cellEditingFinished(index, e);
    }
    
    protected void cellEditingStarted(final int index, final EventObject e)
    {
        
    }
    
    /**
     * Detaches the listener, shrinks the component and removes it from the list, then resets the
     * index to -1. _component is left pointing at the editor component.
     */
    protected void cellEditingFinished(final int index, final EventObject e)
    {
        final TableCellEditor editor = getTableCellEditor();
        editor.removeCellEditorListener(_cel);
        _component.setVisible(false);
        _component.setBounds(0, 0, 0, 0);
        getList().remove(_component);
        _editingIndex = -1;
    }

    public void processListResize(final ComponentEvent e)
    {
        // Moves the editor component to the edited cell's new bounds after the list is resized, so
        // it stays over its row.
        if (isEditing())
        {
            final int index = getEditingIndex();
            final Rectangle bounds = getList().getCellBounds(index, index);
            _component.setBounds(bounds);
        }
    }
}

package com.ralnoro.analytics.risk.c_swing.components;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.Border;

/**
 * Panel of toggle buttons that reports itself as the ItemSelectable source. Single mode uses a
 * ButtonGroup; multiple mode keeps selected models in _selections, oldest first.
 */
public class JButtonGroup extends JPanel implements ItemSelectable
{
  private ItemListener _listener;
  private ButtonGroup _group;
  private List _selections;

  public JButtonGroup()
  {
    this(false);
  }

  public JButtonGroup(boolean multipleMode)
  {
    this(null, multipleMode);
  }

  public JButtonGroup(LayoutManager layout)
  {
    this(layout, false);
  }

  public JButtonGroup(LayoutManager layout, boolean multipleMode)
  {
    this(layout, multipleMode, null);
  }

  public JButtonGroup(LayoutManager layout, boolean multipleMode, String[] buttonLabels)
  {
    super(layout != null ? layout : new FlowLayout(FlowLayout.LEADING, 5, 0));
    layout = getLayout(); // the layout actually installed on the panel

    // Exactly one of _group and _selections is non-null, and every method picks its mode from
    // _group.
    _group = multipleMode ? null : new ButtonGroup();
    _selections = _group != null ? null : new ArrayList();

    //
    // Process toggle buttons, add to appropriate
    // selection container, and add to panel
    //
    for (int i = 0; buttonLabels != null && i < buttonLabels.length; i++)
    {
      // These calls resolve to add(AbstractButton), so each button is grouped and given _l, which
      // field initialization has already set. Overrides of the create methods run before subclass
      // fields are initialized.
      if (multipleMode)
        add(createCheckBoxButton(buttonLabels[i]));
      else
        add(createRadioButton(buttonLabels[i]));
    }
  }

  /**
   * Without a layout manager, border insets are added to a copy of the superclass size; e.g. 100x20
   * with 2-pixel insets on every side gives 104x24. A layout manager already includes them.
   */
  public Dimension getPreferredSize()
  {
    Dimension d = super.getPreferredSize();
    
    Border b = getBorder();
    if (b != null && getLayout() == null)
    {
      Insets i = b.getBorderInsets(this);
      d = new Dimension(d);
      d.width += (i.left + i.right);
      d.height += (i.top + i.bottom);
    }
    
    return d;
  }
  
  public Dimension getMinimumSize()
  {
    Dimension d = super.getMinimumSize();
    
    Border b = getBorder();
    if (b != null && getLayout() == null)
    {
      Insets i = b.getBorderInsets(this);
      d = new Dimension(d);
      d.width += (i.left + i.right);
      d.height += (i.top + i.bottom);
    }
    
    return d;
  }
  
  public Dimension getMaximumSize()
  {
    Dimension d = super.getMaximumSize();
    
    Border b = getBorder();
    if (b != null)
    {
      Insets i = b.getBorderInsets(this);
      d = new Dimension(d);
      d.width += (i.left + i.right);
      d.height += (i.top + i.bottom);
    }
    
    return d;
  }

  /**
   * Create & add a button using default button type(s)
   */
  public void add(String buttonLabel)
  {
    AbstractButton b;
    if (_group != null)
      b = createRadioButton(buttonLabel);
    else
      b = createCheckBoxButton(buttonLabel);
    add(b);
  }

  /**
   * Add a custom button
   */
  public void add(AbstractButton b)
  {
    // super.add goes through addImpl, which rejects non-buttons and disables the button when the
    // panel is disabled. Adding the same button twice registers _l twice, so its events arrive
    // twice.
    super.add(b);
    if (_group != null)
      _group.add(b);
    b.addItemListener(_l);
  }

  /**
   * Remove a button
   */
  public void remove(AbstractButton b)
  {
    // In multiple mode a removed button's model is also dropped from the selection list.
    super.remove(b);
    if (_group != null)
      _group.remove(b);
    else
      _selections.remove(b.getModel());
    b.removeItemListener(_l);
  }

  /**
   * Return an enumeration of the grouped buttons. In multiple selection
   * mode the buttons are enumerated in component order.
   */
  public Enumeration getElements()
  {
    return _group != null ? _group.getElements() : new Enumeration()
    {
      int _index = 0;

      public boolean hasMoreElements()
      {
        return _index < getButtonCount();
      }

      public Object nextElement()
      {
        if (!hasMoreElements())
          throw new NoSuchElementException();
        return getComponent(_index++);
      }
    };
  }

  /**
   * Returns the button model of the button that is currently selected (in multiple
   * selection mode the most recently selected one), or null if nothing is selected.
   */
  public ButtonModel getSelection()
  {
    if (_group != null)
      return _group.getSelection();
    // The last entry is the most recent selection; deselecting it exposes the previous one.
    int size = _selections.size();
    return size < 1 ? null : (ButtonModel) _selections.get(size - 1);
  }

  /**
   * Set the selection status of the button corresponding to the specified model.
   */
  public void setSelected(ButtonModel m, boolean b)
  {
    if (_group != null)
    {
      // ButtonGroup ignores a false flag, so in single mode a button cannot be deselected here.
      _group.setSelected(m, b);
    }
    else
    {
      AbstractButton button = getButton(m);
      if (button != null)
        button.setSelected(b);
    }
  }

  /**
   * Sets the selection status of the button with the specified action command
   */
  public void setSelected(String actionCommand, boolean b)
  {
    // The first button whose action command matches wins; AbstractButton falls back to its label
    // when no command is set. A null or unmatched command throws with the command as message.
    Enumeration elements = getElements();
    while (elements.hasMoreElements())
    {
      AbstractButton button = (AbstractButton) elements.nextElement();
      String command = button.getActionCommand();
      if (command != null && command.equals(actionCommand))
      {
        button.setSelected(b);
        return;
      }
    }
    throw new RuntimeException(actionCommand);
  }

  /**
   * Return <code>true</code> if the button corresponding to the model is selected
   */
  public boolean isSelected(ButtonModel m)
  {
    return _group != null ? _group.isSelected(m) : _selections.contains(m);
  }

  /**
   * Return the number of grouped buttons
   */
  public int getButtonCount()
  {
    return _group == null ? getComponentCount() : _group.getButtonCount();
  }

  public void addItemListener(ItemListener l)
  {
    _listener = AWTEventMulticaster.add(_listener, l);
  }

  public Object[] getSelectedObjects()
  {
    // Single mode returns one element, which is null when nothing is selected; multiple mode
    // returns null when empty.
    if (_group != null)
      return new Object[]
      { getSelection() };
    int size = _selections.size();
    return size < 1 ? null : (ButtonModel[]) _selections.toArray(new ButtonModel[size]);
  }

  /**
   * Shared by all buttons. _selections is updated before listeners run, so getSelection already
   * reflects the change.
   */
  private ItemListener _l = new ItemListener()
  {
    public void itemStateChanged(ItemEvent e)
    {
      if (_selections != null)
      {
        AbstractButton button = (AbstractButton) e.getSource();
        if (e.getStateChange() == ItemEvent.SELECTED)
          _selections.add(button.getModel());
        else
          _selections.remove(button.getModel());
      }
      processItemStateChange(e);
    }
  };

  // Creates new radio button
  protected JRadioButton createRadioButton(String buttonLabel)
  {
    return new JRadioButton(buttonLabel);
  }

  // Creates new check box button
  protected JCheckBox createCheckBoxButton(String buttonLabel)
  {
    return new JCheckBox(buttonLabel);
  }

  public void removeItemListener(ItemListener l)
  {
    _listener = AWTEventMulticaster.remove(_listener, l);
  }

  protected void processItemStateChange(ItemEvent event)
  {
    if (_listener != null)
    {
      AbstractButton button = (AbstractButton) event.getSource();
      ButtonModel model = button.getModel();
      // The model lends the button's action command to listeners; its own value, null included, is
      // put back afterwards.
      String command = model.getActionCommand();
      if (command == null)
      {
        // temporarily expose the button's action command through the model
        model.setActionCommand(button.getActionCommand());
      }
      ItemEvent e = new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, model, event.getStateChange());
      _listener.itemStateChanged(e);
      model.setActionCommand(command);
    }
  }

  /**
   * Only buttons may be added; a new button is disabled when the group is disabled
   */
  protected void addImpl(Component comp, Object constraints, int index)
  {
    if (!(comp instanceof AbstractButton))
      throw new IllegalArgumentException(String.valueOf(comp));
    super.addImpl(comp, constraints, index);
    if (!isEnabled())
    {
      setEnabled(comp, false);
    }
  }

  public AbstractButton getButton(ButtonModel m)
  {
    Enumeration elements = getElements();
    while (elements.hasMoreElements())
    {
      AbstractButton button = (AbstractButton) elements.nextElement();
      if (button.getModel().equals(m))
        return button;
    }
    return null;
  }

  public void setEnabled(boolean enabled)
  {
    setEnabled(this, enabled);
  }

  protected void setEnabled(Component c, boolean enabled)
  {
    // Calling setEnabled on this would re-enter setEnabled(boolean) and recurse without end.
    if (c == this)
      super.setEnabled(enabled);
    else
      c.setEnabled(enabled);

    if (c instanceof Container)
    {
      Container container = (Container) c;
      int count = container.getComponentCount();
      for (int i = 0; i < count; i++)
      {
        setEnabled(container.getComponent(i), enabled);
      }
    }
  }
}

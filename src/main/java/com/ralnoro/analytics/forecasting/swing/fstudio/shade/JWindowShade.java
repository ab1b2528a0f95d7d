/*
 * A collapsible panel: a title bar on top and at most one content component below it, which is
 * shown only while the shade is open. Until addNotify creates the title bar, the title and icons
 * are held in fields; after that, the setters and getters go to the bar. Clicks on the bar reach
 * processActionEvent, which calls setOpened or detachComponent. Both fire numbered
 * WindowShadeEvents before and after the change, then validate the nearest ancestor that is
 * neither a shade nor laid out by WindowShadeLayout. Sizing and layout stack the title bar above
 * the open content, and equality, hashing and ordering all depend on the title alone.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.shade;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.EventListenerList;

/**
 * Ordered and compared by title through the raw Comparable, so two shades with equal titles are
 * equal even if their contents differ.
 */
public class JWindowShade extends JComponent implements Comparable {
  /**
   * Selectors for getSize; any value other than MAXIMUM or MINIMUM is treated as PREFERRED.
   */
  private static final int PREFERRED = 0;
  private static final int MAXIMUM = 1;
  private static final int MINIMUM = 2;
  private Icon _openedIcon;
  private Icon _closedIcon;
  private Icon _openedRollOverIcon;
  private Icon _closedRollOverIcon;
  private Icon _detachIcon;
  private boolean _isOpened;
  /**
   * Null means detachability was never set, and isDetachable then depends on whether a content
   * component is present.
   */
  private Boolean _isDetachable;
  private JWindowShadeTitleBar _windowShadeTitleBar;
  /**
   * The single content child; the title bar is never stored here even though it is also a child.
   */
  private Component _component;
  private String _title;
  ClassLoader cl = this.getClass().getClassLoader();

  /**
   * One shared listener instance, so setWindowShadeTitleBar can detach it from the old bar before
   * attaching it to the new one.
   */
  private ActionListener _actionListener = 
    new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        processActionEvent(e);
      }
    };

  /**
   * Created lazily by addWindowShadeListener; while it is null, fireWindowShadeEvent does nothing.
   */
  private EventListenerList _listenerList;

  public JWindowShade() {
    this("");
  }

  public JWindowShade(String title) {
    this(title, true);
  }

  public JWindowShade(String title, boolean opened) {
    this(title, null, opened);
  }

  public JWindowShade(String title, Component component) {
    this(title, component, true);
  }

  /**
   * The title bar does not exist yet, so every setter here writes to a field. _isOpened starts
   * false, so only opened == true counts as a state change, and no listener can be registered yet.
   * The component is routed through addImpl.
   */
  public JWindowShade(String title, Component component, boolean opened) {
    setUI(null);
    setLayout(null);
    setTitle(title);
    setOpenedIcon(OpenedClosedIcon.OPENED_ICON);
    setClosedIcon(OpenedClosedIcon.CLOSED_ICON);    
    setOpened(opened);
    if (component != null)
      add(component);
  }

  @Override
  public void addNotify() {
    // Title and icons set before this point sit in fields and are copied into the new title bar.
    // Afterwards the setters and getters go to the title bar instead; the roll-over icons are
    // also kept in their fields, which their getters read.
    _windowShadeTitleBar = getWindowShadeTitleBar();
    // A bar supplied earlier through setWindowShadeTitleBar is used as it is; the stored title and
    // icons are copied only into a bar created here.
    if (_windowShadeTitleBar == null) {
      JWindowShadeTitleBar windowShadeTitleBar = createWindowShadeTitleBar();
      windowShadeTitleBar.setOpened(isOpened());
      windowShadeTitleBar.setOpenedIcon(getOpenedIcon());
      windowShadeTitleBar.setClosedIcon(getClosedIcon());
      windowShadeTitleBar.setDetachIcon(getDetachIcon());
      windowShadeTitleBar.setOpenedRollOverIcon(_openedRollOverIcon);
      windowShadeTitleBar.setClosedRollOverIcon(_closedRollOverIcon);
      windowShadeTitleBar.setText(getTitle());
      windowShadeTitleBar.addActionListener(_actionListener);
      _windowShadeTitleBar = windowShadeTitleBar;
    }
    // addImpl recognises the title bar and skips the content-replacement logic for it.
    add(_windowShadeTitleBar);
    super.addNotify();
    _windowShadeTitleBar.getDetachComponent().setVisible(isDetachable());
  }

  /**
   * Only moves the action listener from the old bar to the new one; the new bar becomes a child
   * only at the next addNotify.
   */
  public void setWindowShadeTitleBar(JWindowShadeTitleBar windowShadeTitleBar) {
    if (_windowShadeTitleBar != null)
      _windowShadeTitleBar.removeActionListener(_actionListener);
    _windowShadeTitleBar = windowShadeTitleBar;
    if (_windowShadeTitleBar != null)
      _windowShadeTitleBar.addActionListener(_actionListener);
  }

  public JWindowShadeTitleBar getWindowShadeTitleBar() {
    return _windowShadeTitleBar;
  }

  public Component getComponent() {
    return _component;
  }

  public void setClosedIcon(Icon icon) {
    if (_windowShadeTitleBar != null)
      _windowShadeTitleBar.setClosedIcon(icon);
    else
      _closedIcon = icon;
  }

  public Icon getClosedIcon() {
    return (_windowShadeTitleBar == null) ?
      _closedIcon : _windowShadeTitleBar.getClosedIcon();
  }

  public void setOpenedIcon(Icon icon) {
    if (_windowShadeTitleBar != null)
      _windowShadeTitleBar.setOpenedIcon(icon);
    else
      _openedIcon = icon;
  }

  public Icon getOpenedIcon() {
    return (_windowShadeTitleBar == null) ?
      _openedIcon : _windowShadeTitleBar.getOpenedIcon();
  }

  public void setDetachIcon(Icon icon) {
    if (_windowShadeTitleBar != null)
      _windowShadeTitleBar.setDetachIcon(icon);
    else
      _detachIcon = icon;
  }

  /**
   * Unlike the other icon setters, the roll-over setters always keep the field as well, which is
   * why their getters read only the field.
   */
  public void setClosedRollOverIcon(Icon icon) {
    if (_windowShadeTitleBar != null)
      _windowShadeTitleBar.setClosedRollOverIcon(icon);
    _closedRollOverIcon = icon;
  }

  public Icon getClosedRollOverIcon() {
    return _closedRollOverIcon;
  }

  public void setOpenedRollOverIcon(Icon icon) {
    if (_windowShadeTitleBar != null)
      _windowShadeTitleBar.setOpenedRollOverIcon(icon);
    _openedRollOverIcon = icon;
  }

  public Icon getRollOverOpenedIcon() {
    return _openedRollOverIcon;
  }

  public Icon getDetachIcon() {
    return (_windowShadeTitleBar == null) ?
      _detachIcon : _windowShadeTitleBar.getDetachIcon();
  }

  public void setTitle(String title) {
    if (_windowShadeTitleBar != null)
      _windowShadeTitleBar.setText(title);
    else
      _title = title;
  }

  public String getTitle() {
    return (_windowShadeTitleBar == null) ?
      _title : _windowShadeTitleBar.getText();
  }

  /**
   * Returns null and fires nothing when there is no content. Otherwise event 4 carries the
   * component, but event 5 is built after _component is cleared, so its component is null.
   */
  public Container detachComponent() {
    Component component = getComponent();
    Container container = null;
    if (component != null) {
      // will detach
      fireWindowShadeEvent(4);
      container= createContainer(component);
      _component = null;
      invalidate();
      Container parent = getParent();
      // Climbs past nested shades and WindowShadeLayout containers so the outermost plain ancestor
      // re-lays out the whole stack; if there is none, nothing is validated.
      while (
        parent != null &&
        ((parent instanceof JWindowShade) ||
                parent.getLayout() instanceof WindowShadeLayout))
        parent = parent.getParent();
      if (parent != null)
        parent.validate();
      // detached
      fireWindowShadeEvent(5);
    }
    return container;
  }

  /**
   * The first call always stores a value because the field starts null; later calls with the same
   * value change nothing.
   */
  public void setDetatchable(boolean detachable) {
    Boolean b = (detachable) ? Boolean.TRUE : Boolean.FALSE;

    if (!b.equals(_isDetachable)) {
      _isDetachable = b;
      if (_windowShadeTitleBar != null)
        _windowShadeTitleBar.getDetachComponent().setVisible(_isDetachable);
    }
  }

  public boolean isDetachable() {
    if (_isDetachable == null)
      return getComponent() != null;
    else
      return _isDetachable;
  }

  /**
   * Listeners get the "will" event while isOpened still returns the old state, and the "done"
   * event only after the content visibility, the title bar and the ancestor layout have been
   * updated.
   */
  public void setOpened(boolean opened) {
    if (_isOpened != opened) {
      // 2 = will open, 0 = will close
      fireWindowShadeEvent((opened) ? 2 : 0);

      _isOpened = opened;
      Component component = getComponent();

      if (component != null) 
        component.setVisible(_isOpened);

      if (_windowShadeTitleBar != null)
        _windowShadeTitleBar.setOpened(_isOpened);

      invalidate();

      Container parent = getParent();
      while (parent != null &&
          ((parent instanceof JWindowShade) ||
                  parent.getLayout() instanceof WindowShadeLayout))
        parent = parent.getParent();
      if (parent != null)
        parent.validate();

      // 3 = opened, 1 = closed
      fireWindowShadeEvent((_isOpened) ? 3 : 1);
    }

    return;
  }

  public boolean isOpened() {
    return _isOpened;
  }

  /**
   * Any child other than the title bar replaces the current content: the old one goes through the
   * overridden remove, which makes it visible and clears _component first. The new content takes
   * the current open state as its visibility.
   */
  protected void addImpl(Component comp, Object constraints, int index) {
    if (comp != _windowShadeTitleBar) {
      if (_component != null)
        remove(_component);

      _component = comp;
      if (_component != null) {
        _component.setVisible(isOpened());
        invalidate();

        Container parent = getParent();
        while (parent != null &&
            ((parent instanceof JWindowShade) ||
                    parent.getLayout() instanceof WindowShadeLayout))
          parent = parent.getParent();

        if (parent != null)
          parent.validate();
      }
      if (_windowShadeTitleBar != null)
        _windowShadeTitleBar.getDetachComponent().setVisible(isDetachable());
    }
    super.addImpl(comp, constraints, index);
  }

  /**
   * Removing the content makes it visible again and clears _component, so an unset detachability
   * now reads false and the detach control is hidden.
   */
  public void remove(int i) {
    Component component = super.getComponent(i);
    if (component == _component) {
      _component.setVisible(true);
      _component = null;
      if (_windowShadeTitleBar != null)
        _windowShadeTitleBar.getDetachComponent().setVisible(isDetachable());
    }
    super.remove(i);
  }

  public void remove(Component component) {
    if (component == _component) {
      _component.setVisible(true);
      _component = null;
      if (_windowShadeTitleBar != null)
        _windowShadeTitleBar.getDetachComponent().setVisible(isDetachable());
    }
    super.remove(component);
  }

  /**
   * The title bar survives removeAll: it is re-added when it was a child, and only then.
   */
  public void removeAll() {
    if (_component != null) {
      _component.setVisible(true);
      _component = null;
      if (_windowShadeTitleBar != null)
        _windowShadeTitleBar.getDetachComponent().setVisible(isDetachable());
    }
    boolean hasTitleBar = _windowShadeTitleBar != null && _windowShadeTitleBar.getParent() == this;
    super.removeAll();
    if (hasTitleBar)
      add(_windowShadeTitleBar);
  }

  /**
   * Example: a 12-pixel-wide open/closed control gives an indent of 17; with no title bar the
   * indent is 16.
   */
  public int getPreferredIndent() {
    int indent;
    if (_windowShadeTitleBar != null) {
      indent = getWindowShadeTitleBar().getOpenOrClosedComponent().
        getWidth() + 5;
    }
    else
      indent = 16;

    return indent;
  }

  /**
   * Example: with a 200x300 size, zero insets, a 20-pixel title bar and an indent of 16, the bar
   * gets (0,0,200,20) and nested content gets (16,20,184,280).
   */
  public void doLayout() {
    Insets insets = getInsets();
    Rectangle bounds = new Rectangle(this.getSize());

    bounds.x += insets.left;
    bounds.y += insets.top;
    bounds.width -= insets.left + insets.right;
    bounds.height -= insets.top + insets.bottom;

    Dimension size = _windowShadeTitleBar.getPreferredSize();
    _windowShadeTitleBar.setBounds(bounds.x, bounds.y, bounds.width,
      size.height);
    _windowShadeTitleBar.validate();

    Component component = getComponent();
    boolean isOpened = isOpened();

    if ((component != null) && isOpened) {
      if (component instanceof Container) {
        Container container = (Container)component;
        // The indent applies only when the content is itself a shade, uses WindowShadeLayout, or
        // this shade has a WindowShadeBorder.
        if ((container instanceof JWindowShade) ||
            (container.getLayout() instanceof WindowShadeLayout) ||
            (this.getBorder() instanceof WindowShadeBorder))
        {
          int indent = getPreferredIndent();
          bounds.x += indent;
          bounds.width -= indent;
        }
      }

      bounds.y += size.height;
      bounds.height -= size.height;
      component.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
      component.validate();
      component.setVisible(isOpened);
    }

    return;
  }

  public void addWindowShadeListener(WindowShadeListener l) {
    _listenerList = (_listenerList == null) ? new EventListenerList() :
      _listenerList;
    _listenerList.add(WindowShadeListener.class, l);
  }

  public void removeWindowShadeListener(WindowShadeListener l) {
    if (_listenerList != null)
      _listenerList.remove(WindowShadeListener.class, l);
  }

  protected JWindowShadeTitleBar createWindowShadeTitleBar() {
    return new JWindowShadeTitleBar();
  }

  /**
   * Codes: 0 will close, 1 closed, 2 will open, 3 opened, 4 will detach, 5 detached; any other
   * code reaches no listener method.
   */
  protected void fireWindowShadeEvent(int change) {
    if (_listenerList != null) {
      Object[] listeners = _listenerList.getListenerList();
      WindowShadeEvent event = null;

      // The listener array holds class/listener pairs, so stepping back by two from the end calls
      // the most recently added listeners first. One event object is shared by all of them.
      for(int i = listeners.length-2; i>=0; i-=2) {
        if(listeners[i] == WindowShadeListener.class) {
          if(event == null)
            event = new WindowShadeEvent(this, getComponent(), change);
          WindowShadeListener l = (WindowShadeListener)listeners[i+1];
          switch (change) {
            case 4 :
              l.windowShadeWillDetatch(event);
              break;
            case 5 :
              l.windowShadeDetatched(event);
              break;
            case 2 :
              l.windowShadeWillOpen(event);
              break;
            case 3 :
              l.windowShadeOpened(event);
              break;
            case 0 :
              l.windowShadeWillClose(event);
              break;
            case 1 :
              l.windowShadeClosed(event);
              break;
          }
        }
      }
    }
  }

  /**
   * Any command other than "detach" and "opened", including null, closes the shade.
   */
  protected void processActionEvent(ActionEvent event) {
    String command = event.getActionCommand();
    if ("detach".equals(command)) {
      processDetach();
    }
    else {
      setOpened("opened".equals(command));
    }
  }

  /**
   * Width is the larger of the bar and the open content, and height is their sum. Example: bar
   * 120x20, open content 100x80 and insets of 2 on each side give 124x104. Before a title bar
   * exists the result is 0x0, without insets.
   */
  protected Dimension getSize(int which) {
    Dimension size = new Dimension();

    if (_windowShadeTitleBar == null)
      return size;

    Component component = getComponent();
    boolean isOpened = isOpened();
    Dimension dim;

    switch (which) {
      case MAXIMUM :
        dim = _windowShadeTitleBar.getMaximumSize();
        size.width = Math.max(size.width, dim.width);
        size.height = Math.max(size.height, dim.height);
        if (component != null && isOpened) {
          dim = component.getMaximumSize();
          size.width = Math.max(size.width, dim.width);
          size.height += dim.height;
        }
        break;
      case MINIMUM :
        dim = _windowShadeTitleBar.getMinimumSize();
        size.width = Math.max(size.width, dim.width);
        size.height = Math.max(size.height, dim.height);
        if (component != null && isOpened) {
          dim = component.getMinimumSize();
          size.width = Math.max(size.width, dim.width);
          size.height += dim.height;
        }
        break;
      default :
        dim = _windowShadeTitleBar.getPreferredSize();
        size.width = Math.max(size.width, dim.width);
        size.height = Math.max(size.height, dim.height);
        if (component != null && isOpened) {
          dim = component.getPreferredSize();
          size.width = Math.max(size.width, dim.width);
          size.height += dim.height;
        }
        break;
    }

    Insets insets = getInsets();
    size.width += insets.left + insets.right;
    size.height += insets.top + insets.bottom;

    return size;
  }

  public Dimension getPreferredSize() {
    return getSize(PREFERRED);
  }

  public Dimension getMinimumSize() {
    return getSize(MINIMUM);
  }

  public Dimension getMaximumSize() {
    return getSize(MAXIMUM);
  }

  public String toString() {
    String title = getTitle();
    return (title == null) ? "" : title;
  }

  /**
   * Delegates to compareTo, so this stays consistent with hashCode: equal titles give equal
   * hashes, and two null titles are equal.
   */
  public boolean equals(Object o) {
    if (!(o instanceof JWindowShade))
      return false;

    return compareTo(o) == 0;
  }

  public int hashCode() {
    String title = getTitle();
    int hashCode = (title != null) ? title.hashCode() : 0;

    return hashCode;
  }

  /**
   * Identical title references, or both titles null, give 0, and a null title sorts before any
   * non-null title.
   */
  public int compareTo(Object o) {
    JWindowShade shade = (JWindowShade)o;

    String title1 = getTitle();
    String title2 = shade.getTitle();

    if (title1 == title2)
      return 0;

    if (title2 == null)
      return (title1 != null) ? 1 : 0;

    return (title1 != null) ? title1.compareTo(title2) : -1;
  }

  /**
   * Puts the component in a vertical-only scroll pane inside a new frame that disposes on close.
   * The frame size is the component's preferred size plus 25 in width, clamped to the usable
   * screen area. Example: a 1920x1080 screen with a 40-pixel bottom inset and a 300x2000 component
   * gives a 325x1040 frame.
   */
  protected Container createContainer(Component component) {
    final JFrame frame = new JFrame(getTitle());
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    Container container = frame.getContentPane();
    container.setLayout(new BorderLayout());
    container.add(new JScrollPane(component,
                   JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                   JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), BorderLayout.CENTER);

    Toolkit toolkit = Toolkit.getDefaultToolkit();
    Insets screenInsets = toolkit.getScreenInsets(getGraphicsConfiguration());
    Dimension dimen = toolkit.getScreenSize();

    int possibleHeight = dimen.height - screenInsets.bottom - screenInsets.top;
    int possibleWidth = dimen.width - screenInsets.left - screenInsets.right;
    int preferredWidth = component.getPreferredSize().width + 25;
    int preferredHeight = component.getPreferredSize().height;
    int frameHeight = preferredHeight > possibleHeight ? possibleHeight : preferredHeight;
    int frameWidth = preferredWidth > possibleWidth ? possibleWidth : preferredWidth;

    frame.setSize(frameWidth, frameHeight);
    // Showing the frame is queued on the event thread, so detachComponent finishes its events and
    // validation first.
    EventQueue.invokeLater(new Runnable() {
      public void run() {
        frame.setVisible(true);
      }
    });

    return frame;
  }

  /**
   * Override hook for the "detach" command; the returned container is discarded.
   */
  protected void processDetach() {
    detachComponent();
  }

  /**
   * Hides the title bar but keeps it as a child, so layout and sizing still use it.
   */
  protected void removeTitleComponents() {
    _windowShadeTitleBar.setVisible(false);
  }
}

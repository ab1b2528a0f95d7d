/*
 * Implements a collapsible Swing panel made of a title bar and at most one content component,
 * which can be shown, hidden or moved into a frame of its own. Title bar actions reach
 * processActionEvent through a private listener, which opens, closes or detaches the shade. Each
 * change fires a before event and an after event to WindowShadeListeners. The title and icons are
 * kept in fields until the title bar is created lazily, at the latest in addNotify, and are
 * forwarded to it afterwards. After each state change, revalidation skips nested shades and
 * WindowShadeLayout containers and validates the first ancestor outside them.
 */
package com.ralnoro.analytics.ui;

import com.ralnoro.analytics.event.WindowShadeEvent;
import com.ralnoro.analytics.event.WindowShadeListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.WindowConstants;
import javax.swing.event.EventListenerList;

public class JWindowShade extends JComponent implements Comparable
{
	/**
	 * Selectors that getSize uses to choose preferred, maximum or minimum sizes of the children.
	 */
	private static final int PREFERRED = 0;
	private static final int MAXIMUM = 1;
	private static final int MINIMUM = 2;

	private Icon _openedIcon;
	private Icon _closedIcon;
	private Icon _detachIcon;
	private boolean _isOpened;
	/**
	 * Null means never set, so isDetachable falls back to whether a content component exists.
	 */
	private Boolean _isDetachable;

	private JWindowShadeTitleBar _windowShadeTitleBar;
	private Component _component;
	private String _title;

	private ActionListener _actionListener;
	private EventListenerList _listenerList; 

	public JWindowShade() {
		this("");
	}

	public JWindowShade(String title) {
		this( title, true );
	}

	public JWindowShade(String title, boolean opened) {
		this( title, null, opened );
	}

	public JWindowShade(String title, Component component) {
		this( title, component, true );
	}

	public JWindowShade(String title, Component component, boolean opened) {
		// Forwards title bar actions to processActionEvent, so subclasses can override that method
		// rather than the listener.
		_actionListener = new ActionListener() {
			@Override public void actionPerformed(ActionEvent event) {
				processActionEvent( event );
			}
		};

		// Layout is handled by the doLayout override, not by a layout manager.
		setUI( null ); // this doesn't use UIs
		setLayout( null );

		// No title bar exists yet, so these calls only fill the fields that
		// createWindowShadeTitleBar copies later.
		setTitle( title );
		setOpened( opened );

		if (component != null) {
			add( component );
		}
	}

	@Override
	public void addNotify() {
		// Creates the title bar here if nothing created it earlier, so it is a child before peers
		// are made.
		final JWindowShadeTitleBar windowShadeTitleBar = getWindowShadeTitleBar();

		super.add( windowShadeTitleBar );
		super.addNotify();

		// Removing before adding avoids registering the listener twice, since
		// createWindowShadeTitleBar already attached it.
		windowShadeTitleBar.removeActionListener( _actionListener );
		windowShadeTitleBar.addActionListener( _actionListener );

		windowShadeTitleBar.getDetachButton().setVisible( isDetachable() );
	}

	public void setWindowShadeTitleBar(JWindowShadeTitleBar windowShadeTitleBar) {
		// Moves the action listener from the old bar to the new one, so only the current bar
		// drives this shade; the new bar becomes a child only in addNotify.
		if (_windowShadeTitleBar != null) {
			_windowShadeTitleBar.removeActionListener( _actionListener );
		}

		_windowShadeTitleBar = windowShadeTitleBar;

		if (_windowShadeTitleBar != null) {
			_windowShadeTitleBar.addActionListener( _actionListener );
		}
	}

	public JWindowShadeTitleBar getWindowShadeTitleBar() {
		if (_windowShadeTitleBar == null) {
			_windowShadeTitleBar = createWindowShadeTitleBar();
		}

		return _windowShadeTitleBar;
	}

	public Component getComponent() {
		return _component;
	}

	/**
	 * Before the title bar exists, the icon is kept in a field; afterwards the title bar alone
	 * holds it, and the getter reads from the same place.
	 */
	public void setClosedIcon(Icon icon) {
		if (_windowShadeTitleBar != null) {
			_windowShadeTitleBar.setClosedIcon( icon );
		} else {
			_closedIcon = icon;
		}
	}

	public Icon getClosedIcon() {
		return _windowShadeTitleBar == null ? _closedIcon : _windowShadeTitleBar.getClosedIcon();
	}

	public void setOpenedIcon(Icon icon) {
		if (_windowShadeTitleBar != null) {
			_windowShadeTitleBar.setOpenedIcon( icon );
		} else {
			_openedIcon = icon;
		}
	}

	public Icon getOpenedIcon() {
		return _windowShadeTitleBar == null ? _openedIcon : _windowShadeTitleBar.getOpenedIcon();
	}

	public void setDetachIcon(Icon icon) {
		if (_windowShadeTitleBar != null) {
			_windowShadeTitleBar.setDetachIcon( icon );
		} else {
			_detachIcon = icon;
		}
	}

	public Icon getDetachIcon() {
		return _windowShadeTitleBar == null ? _detachIcon : _windowShadeTitleBar.getDetachIcon();
	}

	public void setTitle(String title) {
		if (_windowShadeTitleBar != null) {
			_windowShadeTitleBar.setText( title );
		} else {
			_title = title;
		}
	}

	public String getTitle() {
		return _windowShadeTitleBar == null ? _title : _windowShadeTitleBar.getText();
	}

	/**
	 * Moves the content into a new frame and fires codes 4 then 5 around the move. Returns null,
	 * with no events, when there is no content.
	 */
	public java.awt.Container detachComponent() {
		Component component = getComponent();
		Container container = null;

		if (component != null) {
			fireWindowShadeEvent( 4 ); // will detach

			container = createContainer( component );
			// Clearing the field stops doLayout and getSize from counting a component that now
			// lives in the frame.
			_component = null;

			invalidate();
			Container parent = getParent();
			// Climbs past enclosing shades and WindowShadeLayout containers so that the outermost
			// one of them is laid out again from its parent.
			while (parent != null && (parent instanceof JWindowShade || parent.getLayout() instanceof WindowShadeLayout)) {
				parent = parent.getParent();
			}

			if (parent != null) {
				parent.validate();
			}

			fireWindowShadeEvent( 5 ); // detached
		}

		return container;
	}

	public void setDetatchable(boolean detachable) {
		Boolean b = detachable ? Boolean.TRUE : Boolean.FALSE;
		// Boolean.equals against a null field is false, so the first call always stores a value
		// and stops the fallback in isDetachable.
		if (!b.equals( _isDetachable)) {
			_isDetachable = b;

			if (_windowShadeTitleBar != null) {
				_windowShadeTitleBar.getDetachButton().setVisible( _isDetachable );
			}
		}
	}

	public boolean isDetachable() {
		if (_isDetachable == null) {
			return getComponent() != null;
		}

		return _isDetachable.booleanValue();
	}

	/**
	 * Does nothing when the state is unchanged. The constructor's setOpened(false) therefore fires
	 * no events, since the field already starts false.
	 */
	public void setOpened(boolean opened) {
		if (_isOpened != opened) {
			// Codes 2 and 0 are the will-open and will-close notices, sent before any state
			// changes.
			fireWindowShadeEvent( opened ? 2 : 0 ); // will open : will close
			_isOpened = opened;

			Component component = getComponent();
			if (component != null) {
				component.setVisible( _isOpened );
			}

			if (_windowShadeTitleBar != null) {
				_windowShadeTitleBar.setOpened( _isOpened );
			}

			invalidate();
			Container parent = getParent();
			while (parent != null && (parent instanceof JWindowShade || parent.getLayout() instanceof WindowShadeLayout)) {
				parent = parent.getParent();
			}

			if (parent != null) {
				parent.validate();
			}

			fireWindowShadeEvent( _isOpened ? 3 : 1 ); // opened : closed
		}
	}

	public boolean isOpened() {
		return _isOpened;
	}

	@Override
	protected void addImpl(Component comp, Object constraints, int index) {
		// Any child other than the title bar becomes the single content component, replacing the
		// previous one. Before a title bar exists, every added child is treated this way.
		if (comp != _windowShadeTitleBar) {
			if (_component != null) {
				// The overridden remove makes the old content visible again before it is dropped.
				remove( _component );
			}

			_component = comp;

			if (_component != null) {
				// The content's visibility follows the open state, so content added to a closed
				// shade starts hidden.
				_component.setVisible( isOpened() );

				invalidate();
				Container parent = getParent();
				while (parent != null && (parent instanceof JWindowShade || parent.getLayout() instanceof WindowShadeLayout)) {
					parent = parent.getParent();
				}

				if (parent != null) {
					parent.validate();
				}
			}

			if (_windowShadeTitleBar != null) {
				_windowShadeTitleBar.getDetachButton().setVisible( isDetachable() );
			}
		}  

		super.addImpl( comp, constraints, index );
	}

	@Override
	public void remove(int i) {
		Component component = super.getComponent( i );
		if (component == _component) {
			// Closed shades hide their content, so it is made visible again before it leaves and
			// can be shown elsewhere.
			_component.setVisible( true );
			_component = null;

			if (_windowShadeTitleBar != null) {
				_windowShadeTitleBar.getDetachButton().setVisible( isDetachable() );
			}
		}

		super.remove( i );
	}


	@Override
	public void remove(Component component) {
		if (component == _component) {
			_component.setVisible( true );
			_component = null;

			if (_windowShadeTitleBar != null) {
				_windowShadeTitleBar.getDetachButton().setVisible( isDetachable() );
			}
		}

		super.remove( component );
	}

	@Override
	public void removeAll() {
		if (_component != null) {
			_component.setVisible( true );
			_component = null;

			if (_windowShadeTitleBar != null) {
				_windowShadeTitleBar.getDetachButton().setVisible( isDetachable() );
			}
		}

		// Records whether the title bar is a child, so it can be put back after everything is
		// cleared.
		boolean hasTitleBar = _windowShadeTitleBar != null && _windowShadeTitleBar.getParent() == this;
		super.removeAll();
		if (hasTitleBar) {
			super.add( _windowShadeTitleBar );
		}
	}

	public int getPreferredIndent() {
		if (_windowShadeTitleBar != null) {
			return _windowShadeTitleBar.getPreferredIndent();
		}

		// Indent for nested shades when there is no title bar.
		return 0x10;
	}

	@Override
	public void doLayout() {
		Insets insets = getInsets();
		// Worked example: a 200x300 shade with zero insets and a 20-pixel-high title bar places
		// the bar at (0,0,200,20). Nested-shade content, with an indent of 16, goes to
		// (16,20,184,280).
		Rectangle bounds = new Rectangle( getSize() );

		bounds.x += insets.left;
		bounds.y += insets.top;
		bounds.width -= insets.left + insets.right;
		bounds.height -= insets.top + insets.bottom;

		Dimension size;

		if (_windowShadeTitleBar != null) {
			size = _windowShadeTitleBar.getPreferredSize();
			_windowShadeTitleBar.setBounds( bounds.x, bounds.y, bounds.width, size.height );
			_windowShadeTitleBar.validate();
		} else {
			size = new Dimension();
		}

		Component component = getComponent();
		boolean isOpened = isOpened();

		// A closed shade gives its content no bounds; only the title bar is laid out.
		if (component != null && isOpened) {
			if (component instanceof Container) {
				Container container = (Container) component;

				if (container instanceof JWindowShade ||container.getLayout() instanceof WindowShadeLayout) {

					int indent = getPreferredIndent();
					bounds.x += indent;
					bounds.width -= indent;
				}
			}

			bounds.y += size.height;
			bounds.height -= size.height;

			component.setBounds( bounds.x, bounds.y, bounds.width, bounds.height );
			component.validate();
			component.setVisible( isOpened );
		}
	}

	public void addWindowShadeListener(WindowShadeListener l) {
		_listenerList = _listenerList == null ? new EventListenerList() : _listenerList;
		_listenerList.add( WindowShadeListener.class, l);
	}

	public void removeWindowShadeListener(WindowShadeListener l) {
		if (_listenerList != null) {
			_listenerList.remove( WindowShadeListener.class, l);
		}
	}

	protected JWindowShadeTitleBar createWindowShadeTitleBar() {
		JWindowShadeTitleBar windowShadeTitleBar = new JWindowShadeTitleBar();
		windowShadeTitleBar.setOpened( isOpened() );
		windowShadeTitleBar.setOpenedIcon( getOpenedIcon() );
		windowShadeTitleBar.setClosedIcon( getClosedIcon() );
		windowShadeTitleBar.setDetachIcon( getDetachIcon() );
		windowShadeTitleBar.setText( getTitle() );

		windowShadeTitleBar.addActionListener( _actionListener );

		return windowShadeTitleBar;
	}

	protected void fireWindowShadeEvent(int change) {
		if (_listenerList != null) {
			Object[] listeners = _listenerList.getListenerList();
			WindowShadeEvent event = null;

			// The list stores class and listener in pairs, and walking it backwards notifies the
			// most recently added listener first. One event object is created lazily and shared by
			// all listeners.
			for (int i = listeners.length - 2; i >= 0; i -= 2) {
				if (listeners[ i ] == WindowShadeListener.class) {
					if (event == null) {
						event = new WindowShadeEvent(
								this, getComponent(),
								change);
					}

					WindowShadeListener l = (WindowShadeListener) listeners[ i + 1 ];
					// Change codes: 0 will close, 1 closed, 2 will open, 3 opened, 4 will detach,
					// 5 detached. Other values notify no one.
					switch (change) {
					case 0:
						l.windowShadeWillClose( event );
						break;
					case 1:
						l.windowShadeClosed( event );
						break;
					case 2:
						l.windowShadeWillOpen( event );
						break;
					case 3:
						l.windowShadeOpened( event );
						break;
					case 4:
						l.windowShadeWillDetatch( event );
						break;
					case 5:
						l.windowShadeDetatched( event );
						break;
					}
				}
			}
		}
	}

	protected void processActionEvent(ActionEvent event) {
		String command = event.getActionCommand();

		// The command "detach" detaches, "opened" opens, and any other command closes the shade.
		if ("detach".equals(command)) {
			processDetach();
		} else {
			setOpened( "opened".equals( command ) );
		}
	}

	/**
	 * Width is the larger of the title bar's and the open content's widths, and heights add. For
	 * example, a 100x20 bar and 150x80 content with insets of 2 on every side give 154x104.
	 */
	protected Dimension getSize(int which) {
		Dimension size = new Dimension();

		// Calling this creates the title bar if it does not exist yet, so the null checks below
		// never see null unless a subclass's createWindowShadeTitleBar returns null.
		JWindowShadeTitleBar windowShadeTitleBar = getWindowShadeTitleBar();
		Component component = getComponent();
		boolean isOpened = isOpened();
		Dimension dim;

		switch (which) {
		case MAXIMUM:
			dim = windowShadeTitleBar != null ? windowShadeTitleBar.getMaximumSize() : new Dimension();
			size.width = Math.max( size.width, dim.width );
			size.height = Math.max( size.height, dim.height );

			if (component != null && isOpened) {
				dim = component.getMaximumSize();
				size.width = Math.max( size.width, dim.width );
				size.height += dim.height;
			}
			break;
		case MINIMUM:
			dim = windowShadeTitleBar != null ? windowShadeTitleBar.getMinimumSize() : new Dimension();
			size.width = Math.max( size.width, dim.width );
			size.height = Math.max( size.height, dim.height );

			if (component != null && isOpened) {
				dim = component.getMinimumSize();
				size.width = Math.max( size.width, dim.width );
				size.height += dim.height;
			}
			break;
		default:
			dim = windowShadeTitleBar != null ? windowShadeTitleBar.getPreferredSize() : new Dimension();
			size.width = Math.max( size.width, dim.width );
			size.height = Math.max( size.height, dim.height );

			if (component != null && isOpened) {
				dim = component.getPreferredSize();
				size.width = Math.max( size.width, dim.width );
				size.height += dim.height;
			}
			break;
		}

		Insets insets = getInsets();
		size.width += insets.left + insets.right;
		size.height += insets.top + insets.bottom;
		return size;
	}

	@Override public Dimension getPreferredSize() { return getSize( PREFERRED ); }
	@Override public Dimension getMinimumSize() { return getSize( MINIMUM ); }
	@Override public Dimension getMaximumSize() { return getSize( MAXIMUM ); }

	@Override
	public String toString() {
		String title = getTitle();
		return (title == null) ? "" : title;
	}

	@Override
	public boolean equals(Object o) {
		// Equality, hashing and ordering all depend on the title alone, so two shades with the
		// same title are equal.
		if (!(o instanceof JWindowShade)) {
			return false;
		}

		return compareTo( o ) == 0;
	}

	@Override
	public int hashCode() {
		String title = getTitle();
		return title != null ? title.hashCode() : 0;
	}

	public int compareTo(Object o) {
		JWindowShade other = (JWindowShade) o;
		String title = getTitle();
		String otherTitle = other.getTitle();

		// Identical references, including two null titles, compare as equal without calling
		// String.compareTo.
		if (title == otherTitle) {
			return 0;
		}

		// A null title compares as less.
		if (otherTitle == null) {
			return 1;
		}
		// For example, a null title against "A" gives -1, and "A" against null gives 1 from the
		// check above.
		return title != null ? title.compareTo( otherTitle ) : -1;
	}

	protected Container createContainer(Component component) {
		// The frame is disposed when closed and sized to the component's preferred size by pack.
		final JFrame frame = new JFrame( getTitle() );
		frame.setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
		Container container = frame.getContentPane();
		container.setLayout( new BorderLayout() );
		container.add( component, BorderLayout.CENTER );

		frame.pack();

		// invokeLater queues the showing of the frame instead of showing it within this call, so
		// it is not shown before detachComponent has fired its detached event.
		EventQueue.invokeLater( new Runnable() {
			@Override public void run() { frame.setVisible( true ); }
		} );


		return frame;
	}

	protected void processDetach()
	{
		// Subclasses can override this to change what a detach command does.
		detachComponent();
	}
}

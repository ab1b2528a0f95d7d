package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_swing.reports.SimulationDataPanel;
import com.ralnoro.graphics.silk.base.BaseElementComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.Constructor;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JWindow;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.text.JTextComponent;

/**
 * Builds a frame or dialog using the class name provided or default
 * <code>javax.swing.JDialog</code>. This class is a window builder
 * that should be extended by specific implementation wizards.
 */
public class JWindowBuilder {
	/** A stats package number format string. */
	protected static final String FORMAT = "NLNUM8.5";

	private final static ResourceBundle RB = ResourceManager
			.getResourceBundle(JWindowBuilder.class);

	public final static String RBKEY = "JWindowBuilder.";

	public final static String DEFAULT_WINDOW_CLASS_NAME = "javax.swing.JDialog";

	public final static String DEFAULT_CONTAINER_CLASS_NAME = "java.awt.Container";

	/** _applicationWindow is the application window brought up at startup. */
	private static Container _applicationWindow;

	/**
	 * _builders is a map keyed by a container with values set to the wizard
	 * builders that activated the container.
	 */
	private static Map _builders = new HashMap();

	/** _contents is a map keyed by border layout constraints. */
	private Map _contents = new HashMap();

	/** _iw is an internal frame listener that forwards events to a wizard. */
	private InternalFrameListener _iw;

	/** _l is an action listener that forwards actions to a wizard. */
	private ActionListener _l;

	/** _parent is a frame or another dialog that activated this dialog. */
	private Window _parent;

	/** _size is the size of the dialog. */
	private Dimension _size;

	/** _title is the title of the dialog. */
	private String _title;

	/** _w is a window listener which forwards events to a wizard. */
	private WindowListener _w;

	/** _window is the the actual holder of the wizard contents. */
	private Container _window;

	/**
	 * Set when getWindow() clamps the height to the display; nothing shown here resets it.
	 */
	protected boolean _displaySizeExceeded = false;

	/** _windowClassName is the dialog class name built by the builder. */
	private String _windowClassName;

	/**
	 * Set by the windowClosing callback and never reset in this class.
	 */
	private boolean _windowClosing;

	private Component _focusRequestor;

	protected boolean _hasBeenDestroyed = false;

	/** Constructs an uninitialized builder. */
	public JWindowBuilder() {
		_windowClassName = DEFAULT_WINDOW_CLASS_NAME;
		_hasBeenDestroyed = false;
	}

	/**
	 * Constructs a builder with a frame parent and window class name.
	 * The window class is instantiated when the window is built
	 * and is cast into a <code>java.awt.Container</code>.
	 * @param parent parent
	 * @param windowClassName window class name
	 */
	public JWindowBuilder(Frame parent, String windowClassName) {
		this(parent);
		_windowClassName = windowClassName;
	}

	/**
	 * Constructs a builder with a frame parent.
	 *
	 * @param parent parent
	 */
	public JWindowBuilder(Frame parent) {
		this();
		_parent = parent;
	}

	/**
	 * Constructs a builder with a dialog parent reference and window class
	 * name. The window class is instantiated when the window is built
	 * and is cast into a <code>java.awt.Container</code>.
	 * @param parent
	 * @param windowClassName
	 */
	public JWindowBuilder(Dialog parent, String windowClassName) {
		this(parent);
		_windowClassName = windowClassName;
	}

	/**
	 * Constructs a builder with a dialog parent reference.
	 *
	 * @param parent
	 */
	public JWindowBuilder(Dialog parent) {
		this();
		_parent = parent;
	}

	public JWindowBuilder(Window parent) {
		this();
		_parent = parent;
	}

	/**
	 * getJWindowBuilder gets a window builder reference if the dialog was
	 * invoked by the builder
	 * @param container window or internal frame
	 * @return builder
	 */
	public static JWindowBuilder getJWindowBuilder(Container container) {
		return (JWindowBuilder) JWindowBuilder._builders.get(container);
	}

	/**
	 * Gets the top level widow for a swing or awt component.
	 * @param component
	 * @return topmost window
	 */
	public static Window getTopLevelWindow(Component component){
		if (component instanceof Window){
			return (Window) component;
		}
		// A component that is not inside any window yields null.
		return SwingUtilities.windowForComponent(component);
	}

	/**
	 * centerWindow packs the window, restricts its size to the screen size and
	 * centers it on the owner. If there is no displayable owner, the window is
	 * centered on the screen.
	 */
	public static void centerWindow(Container container) {
		centerWindow(container,true);
	}

	/**
	 * Centers a container window.
	 * @param container
	 * @param packWindow
	 */
	public static void centerWindow(Container container, boolean packWindow) {
		// Only Window instances are moved; any other container is left unchanged.
		if (container instanceof Window){
			Window window = (Window) container;

			// determine the parent size
			Window owner = window.getOwner();
			// An owner that is not displayable is treated as absent, so the window is centered on
			// the screen.
			owner = owner != null && owner.isDisplayable() ? owner : null;
			Dimension ownerSize = owner != null ? owner.getSize() : null;
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

			// Pack sets the size to the preferred size; the packed size is
			// bounded by the screen size
			Rectangle windowBounds;
			// Only the packed size is clipped to the screen. With packWindow false, the current
			// size is kept even if it is larger than the screen.
			if (packWindow) {
				((Window) container).pack();
				windowBounds = new Rectangle(container.getPreferredSize());
				windowBounds.width = Math.min(screenSize.width,
						windowBounds.width);
				windowBounds.height = Math.min(screenSize.height,
						windowBounds.height);
			} else {
				windowBounds = new Rectangle(container.getSize());
			}

			if (owner != null) {
				// center the child with the parent
				windowBounds.setLocation(owner.getLocation());
				// When the window is larger than the owner, the offset is negative and the window
				// starts left of or above the owner.
				windowBounds.x += (ownerSize.width - windowBounds.width) / 2;
				windowBounds.y += (ownerSize.height - windowBounds.height) / 2;
			} else {
				// center the default dialog on the screen
				windowBounds.x += (screenSize.width - windowBounds.width) / 2;
				windowBounds.y += (screenSize.height - windowBounds.height) / 2;
			}

			// keep the window within the screen bounds
			int edge = windowBounds.x + windowBounds.width;
			if (edge > screenSize.width) {
				windowBounds.x -= edge - screenSize.width;
			}

			edge = windowBounds.x;
			if (edge < 0) {
				windowBounds.x = 0;
			}

			edge = windowBounds.y + windowBounds.height;
			if (edge > screenSize.height) {
				windowBounds.y -= edge - screenSize.height;
			}

			edge = windowBounds.y;
			if (edge < 0) {
				windowBounds.y = 0;
			}
			container.setBounds(windowBounds);
		}
	}

	public static Container create() {
		return create(null, (String) null);
	}

	public static Container create(Frame parent) {
		return create(parent, (String) null);
	}

	public static Container create(String windowClassName) {
		return create(null, windowClassName);
	}

	public static Container create(Frame parent, String windowClassName) {
		// A null class name falls back to JDialog. The returned window is already built through
		// getWindow().
		windowClassName = windowClassName != null ? windowClassName
				: JWindowBuilder.DEFAULT_WINDOW_CLASS_NAME;
		// create the dialog builder with a frame reference
		JWindowBuilder window = new JWindowBuilder(parent);

		// set the dialog class name
		window.setWindowClassName(windowClassName);

		return window.getWindow();
	}

	public static JPanel createButtonPanel() {
		return createButtonPanel(null, -1, -1);
	}

	public static JPanel createButtonPanel(AbstractButton[] bb, int alignH,
			int layoutDir) {
		JPanel bpnl = new JPanel(new ButtonLayout(alignH, layoutDir));
		for (int i = 0; bb != null && i < bb.length; i++) {
			bpnl.add(bb[i]);
		}
		return bpnl;
	}

	/**
	 * setApplicationWindow sets the main window of the application. Destroying
	 * this window through its builder exits the application.
	 *
	 * @param window
	 */
	public final void setApplicationWindow(Container window) {
		_applicationWindow = window;
	}

	/**
	 * setSize sets the wizard dialog size.
	 *
	 * @param size
	 */
	public final void setSize(Dimension size) {
		_size = size;
		if (_window != null) {
			_window.setSize(size);
		}
	}

	/**
	 * setSize sets the wizard dialog size.
	 *
	 * @param width
	 *            width
	 * @param height
	 *            height
	 */
	public final void setSize(int width, int height) {
		// The existing Dimension is reused and changed in place, which also changes any Dimension
		// earlier passed to setSize(Dimension).
		_size = _size != null ? _size : new Dimension();
		_size.width = width;
		_size.height = height;
		if (_window != null) {
			_window.invalidate();
			_window.setSize(_size);
			_window.validate();
		}
	}

	/**
	 * setUseDefaultSize defines the wizard as being sized by the preferred size
	 * of the contents when the builder creates the dialog.
	 */
	public final void setUseDefaultSize() {
		_size = null;
	}

	public final boolean isUseDefaultSize() {
		return _size == null;
	}

	/**
	 * setTitle sets the wizard title.
	 *
	 * @param title
	 */
	public void setTitle(String title) {
		// A null title is stored as an empty string. It is applied now only to a Frame, Dialog or
		// JInternalFrame; otherwise getWindow() applies the stored title when it builds the
		// window.
		_title = title != null ? title : "";
		if (_window instanceof Frame) {
			((Frame) _window).setTitle(_title);
		} else if (_window instanceof Dialog) {
			((Dialog) _window).setTitle(_title);
		} else if (_window instanceof JInternalFrame) {
			((JInternalFrame) _window).setTitle(_title);
		}
	}

	/**
	 * setWindowClassName specifies the dialog class name that will be created
	 * at creation time by the builder.
	 *
	 * @param windowClassName
	 */
	public final void setWindowClassName(String windowClassName) {
		// The class name is fixed once a window exists. The error message shows the name currently
		// in use.
		if (_window != null) {
			String template = RB
					.getString("JWindowBuilder.errmsg.setWindowClassName");
			Object[] params = { _windowClassName };
			String errmsg = MessageFormat.format(template, params);
			throw new RuntimeException(errmsg);
		}
		_windowClassName = windowClassName;
	}

	/**
	 * getParent gets the frame or dialog parent that this object was
	 * constructed with.
	 *
	 * @return parent
	 */
	public final Component getParent() {
		return _parent;
	}

	/**
	 * setParent sets the parent reference.
	 *
	 * @param parent
	 *            parent reference
	 */
	protected final void setParent(Frame parent) {
		_parent = parent;
	}

	/**
	 * getSize gets the size of the wizard dialog.
	 *
	 * @return dialog size
	 */
	public final Dimension getSize() {
		if (_window != null) {
			// Reads the size back from the live window. After destroy(), the last size seen is
			// returned.
			_size = _window.getSize();
		}
		return _size;
	}

	/**
	 * getTitle gets the name that is displayed in the dialog title bar.
	 *
	 * @return wizard title
	 */
	public final String getTitle() {
		return _title != null ? _title : "";
	}

	/** Gets the window class name to build. */
	public final String getWindowClassName() {
		return _windowClassName;
	}

	public final boolean isApplicationWindow() {
		return _window != null && _applicationWindow == _window;
	}

	/**
	 * Disposes of all resources of this builder and hides the window. If the
	 * closed window is the application window then the application is exited.
	 */
	public void destroy() {

		// Captured before the finally block clears _window; after that, isApplicationWindow()
		// would compare _applicationWindow against null.
		boolean isApplicationWindow = isApplicationWindow();

		try {

			// Runs first, while _window is still registered in _builders, so getWindow() returns
			// the existing window instead of building a new one.
			cleanupSilkComponents();

			if (_window instanceof Window) {
				Window window = (Window) _window;
				// The listener is removed before the closing event is dispatched, so that event
				// cannot reach processWindowEvent and call destroy() again.
				window.removeWindowListener(getWindowListener());
				// _windowClosing is true when destroy() was reached from the windowClosing
				// callback; the window is already closing then, so no second closing event is
				// sent.
				if (!_windowClosing) {
					// only dispatch the closing event if the window is not
					// already closing
					window.dispatchEvent(new WindowEvent(window,
							WindowEvent.WINDOW_CLOSING));
				}
				if (window != null) {
					window.dispose();
				}
			} else if (_window instanceof JInternalFrame) {
				JInternalFrame window = (JInternalFrame) _window;
				window.removeInternalFrameListener(getInternalFrameListener());
				if (!_windowClosing) {
				}
				window.dispose();
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		} finally {
			// Unregistering and hiding happen even if disposal threw, so a later getWindow()
			// builds a fresh window instead of returning this one.
			JWindowBuilder._builders.remove(_window);
			_window.setVisible(false);
			_window = null;
			_hasBeenDestroyed = true;
		}
		// Exit happens only after the builder is unregistered and the window hidden.
		if (isApplicationWindow) {
			exitApplication();
		}
	}

	/**
	 * Walks the tree breadth first. A matching component is not searched further, so matches
	 * nested inside it are not disposed here. Disposal waits until the walk ends so it cannot
	 * change the tree being walked.
	 */
	protected void cleanupSilkComponents() {
		List list = new ArrayList();
		Component component = getWindow();
		List itemsToDispose = new ArrayList();

		list.add(component);
		while (!list.isEmpty()) {
			component = (Component) list.remove(0);
			if (component instanceof SimulationDataPanel) {
				itemsToDispose.add(component);
			} else if (component instanceof BaseElementComponent) {
				itemsToDispose.add(component);
			} else if (component instanceof Container) {
				Container container = (Container) component;
				if (container.getComponentCount() > 0) {
					list.addAll(Arrays.asList(container.getComponents()));
				}
			}
		}

		Iterator itr = itemsToDispose.iterator();
		while (itr.hasNext()) {
			component = (Component) itr.next();
			if (component instanceof SimulationDataPanel) {
				((SimulationDataPanel) component).dispose();
			} else if (component instanceof BaseElementComponent) {
				BaseElementComponent element = (BaseElementComponent) component;
				element.dispose();
			}
		}
	}

	/** pack packs the wizard dialog. */
	public final void pack() {
		if (_window != null) {
			_window.invalidate();
			// Sizing by preferred size through setSize works for any container type, not only for
			// a Window.
			_window.setSize(_window.getPreferredSize());
			_window.validate();
		}
	}

	/**
	 * validate validates the wizard dialog.
	 * @see #pack
	 */
	public final void validate() {
		if (_window != null) {
			_window.validate();
		}
	}

	/**
	 * getActionListener returns the action event listener associated with the
	 * builder.
	 *
	 * @return action listener
	 */
	protected ActionListener getActionListener() {
		if (_l != null) {
			return _l;
		}

		_l = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				processActionEvent(e);
			}
		};
		return _l;
	}

	/**
	 * getContentPane gets the content pane of this window.
	 *
	 * @return content pane
	 */
	protected Container getContentPane(Container window) {
		Container contentPane = window;
		if (window instanceof JWindow) {
			contentPane = ((JWindow) window).getContentPane();
		} else if (window instanceof JFrame) {
			contentPane = ((JFrame) window).getContentPane();
		} else if (window instanceof JDialog) {
			contentPane = ((JDialog) window).getContentPane();
		} else if (window instanceof JInternalFrame) {
			contentPane = ((JInternalFrame) window).getContentPane();
		} else if (window instanceof JApplet) {
			contentPane = ((JApplet) window).getContentPane();
		}
		return contentPane;
	}

	/**
	 * An explicit requestor wins. Otherwise the first visible, enabled JTextComponent in
	 * breadth-first order is returned. Containers are searched even when they are not visible, so
	 * a not-yet-shown window still yields its text fields.
	 */
	protected Component getFocusRequestor() {
		if (_focusRequestor != null) {
			return _focusRequestor;
		}
		if (_window != null) {
			List pending = new ArrayList();
			pending.add(_window);
			while (!pending.isEmpty()) {
				Component component = (Component) pending.remove(0);
				if (component.isVisible() && component.isEnabled() && component instanceof JTextComponent) {
					return component;
				}
				if (component instanceof Container) {
					Container container = (Container) component;
					int count = container.getComponentCount();
					if (count > 0) {
						pending.addAll(Arrays.asList(container.getComponents()));
					}
				}
			}
		}
		return null;
	}

	protected void setFocusRequestor(Component focusRequestor) {
		_focusRequestor = focusRequestor;
	}

	/**
	 * getContents gets the component cached at the center constraint, or
	 * creates the contents if none is cached.
	 * @return contents
	 */
	public Component getContents() {
		// Nothing caches the result here. createContents() runs on every call until add() stores a
		// component at CENTER.
		Component contents = (Component) _contents.get(BorderLayout.CENTER);
		if (contents != null) {
			return contents;
		}
		contents = createContents();
		return contents;
	}

	/**
	 * getInternalFrameListener creates an internal frame listener for reporting
	 * internal frame events.
	 * @return _iw
	 */

	protected InternalFrameListener getInternalFrameListener() {
		if (_iw != null) {
			return _iw;
		}
		_iw = new InternalFrameListener() {

			@Override
			public void internalFrameActivated(InternalFrameEvent e) {
				processInternalFrameEvent(e);
			}

			@Override
			public void internalFrameClosed(InternalFrameEvent e) {
				processInternalFrameEvent(e);
			}

			@Override
			public void internalFrameClosing(InternalFrameEvent e) {
				processInternalFrameEvent(e);
			}

			@Override
			public void internalFrameDeactivated(InternalFrameEvent e) {
				processInternalFrameEvent(e);
			}

			@Override
			public void internalFrameDeiconified(InternalFrameEvent e) {
				processInternalFrameEvent(e);
			}

			@Override
			public void internalFrameIconified(InternalFrameEvent e) {
				processInternalFrameEvent(e);
			}

			@Override
			public void internalFrameOpened(InternalFrameEvent e) {
				processInternalFrameEvent(e);
			}
		};
		return _iw;
	}

	/**
	 * getRootPane gets the root pane.
	 *
	 * @return root pane
	 */
	protected JRootPane getRootPane(Container window) {
		return window instanceof RootPaneContainer ? ((RootPaneContainer) window)
				.getRootPane()
				: null;
	}

	/**
	 * getWindowListener returns the window listener associated with the
	 * builder.
	 *
	 * @return window listener
	 */
	protected WindowListener getWindowListener() {
		if (_w != null) {
			return _w;
		}
		_w = new WindowListener() {

			@Override
			public void windowActivated(WindowEvent e) {
				processWindowEvent(e);
			}

			@Override
			public void windowClosed(WindowEvent e) {
				processWindowEvent(e);
			}

			@Override
			public void windowClosing(WindowEvent e) {
				_windowClosing = true;
				processWindowEvent(e);
			}

			@Override
			public void windowDeactivated(WindowEvent e) {
				processWindowEvent(e);
			}

			@Override
			public void windowDeiconified(WindowEvent e) {
				processWindowEvent(e);
			}

			@Override
			public void windowIconified(WindowEvent e) {
				processWindowEvent(e);
			}

			@Override
			public void windowOpened(WindowEvent e) {
				processWindowEvent(e);
			}
		};
		return _w;
	}

	/**
	 * createContents must be overriden to create the actual contents.
	 *
	 * @return contents component
	 */
	protected Component createContents() {
		return null;
	}

	/**
	 * createWindow creates a dialog instance.
	 *
	 * @return dialog reference
	 */
	protected Container createWindow(Window parent, String classname) {

		Container window = null;

		try {
			String[] classes = { DEFAULT_CONTAINER_CLASS_NAME };

			// create the class with the name defined to build.
			Class visualClass = ClassOp.getClass(classname);
			Object[] args = new Object[1];
			// java.awt.Container is the only candidate class. A class that is not a Container
			// leaves window null and leads to the error below.
			for (int i = 0; window == null && i < classes.length; i++) {
				Class containerClass = ClassOp.getClass(classes[i]);
				if (ClassOp.isA(visualClass, containerClass)) {
					if (parent != null) {
						// The constructor is looked up with the parent's runtime class as its
						// parameter type.
						Class[] parameterTypes = { parent.getClass() };
						Constructor constructor = ClassOp.getConstructor(
								visualClass, parameterTypes);
						args[0] = parent;
						window = (Container) constructor
								.newInstance(args);
					} else {
						// Without a parent, a no-argument constructor is required.
						window = (Container) visualClass.newInstance();
					}
				}
			}
		} catch (Exception exc) {
			exc.printStackTrace();
			// Only the message of the cause is kept in the new exception.
			throw new RuntimeException(exc.getMessage());
		}

		if (window == null) {
			String template = RB.getString("JWindowBuilder.errmsg.createWindow");
			Object[] args = { classname };
			String errmsg = MessageFormat.format(template, args);
			throw new RuntimeException(errmsg);
		}
		return window;
	}

	/**
	 * exitApplication is a protected member that allows subclasses to exit the
	 * application.
	 */
	protected void exitApplication() {
		System.exit(0);
	}

	/**
	 * processActionEvent handles action activity.
	 *
	 * @param event
	 */
	protected void processActionEvent(ActionEvent event) {
		event.getActionCommand();
	}

	/**
	 * processInternalFrameEvent is called for each internal frame event to be
	 * processed by this builder.
	 * @param e event
	 */
	protected void processInternalFrameEvent(InternalFrameEvent e) {
		// Closing an internal frame destroys the builder and its frame.
		if (e.getID() == InternalFrameEvent.INTERNAL_FRAME_CLOSING) {
			destroy();
		}
	}

	/**
	 * processWindowEvent is called for window events.
	 *
	 * @param e
	 *            window event
	 */
	protected void processWindowEvent(WindowEvent e) {
		// Closing a window destroys the builder. DO_NOTHING_ON_CLOSE makes this the only path by
		// which a close request shuts the window.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			destroy();
		}
	}

	/**
	 * getComponent gets the components defined by add().
	 * @param constraint border layout constraint key
	 * @return component or null
	 * @see #add
	 */
	public Component getComponent(String constraint) {
		return _contents != null ? (Component) _contents.get(constraint) : null;
	}

	/**
	 * getTopLevelWindow gets the top level host window for this builder.
	 * @return top level window
	 */
	public Window getTopLevelWindow(){
		return getTopLevelWindow(getWindow());
	}

	/**
	 * getWindow gets the window that implements the builder. If the window does
	 * not exist it is created and made ready to be displayed.
	 *
	 * @return window
	 */
	public Container getWindow() {

		// The window counts as built only while it is registered in _builders. A window given to
		// setWindow() is not registered yet, so it still goes through the full build below.
		if (_window != null && JWindowBuilder._builders.containsKey(_window)) {
			return _window;
		}
		_window = _window == null ? createWindow(_parent, getWindowClassName())
				: _window;

		// Registration must come before the add() call further down: add() calls getWindow()
		// again, and the registered window makes that inner call return early instead of building
		// twice.
		JWindowBuilder._builders.put(_window, this);

		if (_window instanceof Window) {
			((Window) _window).addWindowListener(getWindowListener());
		} else if (_window instanceof JInternalFrame) {
			((JInternalFrame) _window)
					.addInternalFrameListener(getInternalFrameListener());
		}

		// DO_NOTHING_ON_CLOSE keeps Swing from hiding or disposing the window itself. A close
		// request then arrives only as WINDOW_CLOSING or INTERNAL_FRAME_CLOSING, which the
		// listeners turn into destroy().
		if (_window instanceof JFrame) {
			((JFrame) _window).setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		} else if (_window instanceof JDialog) {
			((JDialog) _window).setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		} else if (_window instanceof JInternalFrame) {
			((JInternalFrame) _window).setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		}

		if (_window instanceof JFrame) {
			((JFrame) _window).setTitle(getTitle());
		} else if (_window instanceof JDialog) {
			((JDialog) _window).setTitle(getTitle());
		} else if (_window instanceof JInternalFrame) {
			((JInternalFrame) _window).setTitle(getTitle());
		} else if (_window instanceof Frame) {
			((Frame) _window).setTitle(getTitle());
		} else if (_window instanceof Dialog) {
			((Dialog) _window).setTitle(getTitle());
		}

		Component contents = getContents();
		if (contents != null) {
			add(BorderLayout.CENTER, contents);
		}

		// set the visual component size
		// A window class that is a panel has no graphics configuration until it is added to a shown
		// window; the default screen's is taken then.
		GraphicsConfiguration config = _window.getGraphicsConfiguration();
		DisplayMode displayMode = (config != null ? config : GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
				.getDefaultConfiguration()).getDevice().getDisplayMode();
		// Only the height is clamped, and the stored _size object is changed in place. A Dimension
		// passed to setSize(Dimension) is held by reference, so the caller's object changes too.
		// Example: display height 1080, requested 1200 gives 1070.
		if (_size != null) {

			// for usability, make the window fit into the device size
			if (_size.height > displayMode.getHeight()){
				_size.height = displayMode.getHeight() - 10;
				_displaySizeExceeded = true;
			}
			_window.invalidate();
			_window.setSize(_size);
			_window.validate();
		} else {

			pack();

			Dimension size = _window.getSize();

			// view is too big now
			if (size != null && size.height > displayMode.getHeight()){
				size.height = displayMode.getHeight() - 10;
				_displaySizeExceeded = true;
				_window.invalidate();
				_window.setSize(size);
				_window.validate();
			}
		}

		// A focus request is queued only if an explicit requestor is set or a visible, enabled
		// text component exists.
		Component focusRequestor = getFocusRequestor();
		if (focusRequestor != null) {

			// queue the focus request after the events already pending
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {

					// look up the requestor again when the request runs
					Component requestor = getFocusRequestor();
					if (requestor != null) {
						requestor.requestFocusInWindow();
						setFocusRequestor(null);
					}
				}
			});
		}

		// Called after the size is final, so overrides of windowBuilt see the sized window.
		windowBuilt(_window);
		return _window;
	}

	/**
	 * setWindow sets the window to be displayed. A different window cannot
	 * replace one that is already set.
	 * @param window
	 */
	public void setWindow(Container window) {
		if (_window != null && _window != window) {
			throw new IllegalArgumentException(String.valueOf(window));
		}
		_window = window;
	}

	/**
	 * Adds a builder component to the container.
	 *
	 * @param region
	 *            region
	 * @param comp
	 *            component
	 */
	public Component add(String region, Component comp) {

		// determine the host content pane
		Container contentPane = getContentPane(getWindow());

		// force a border layout
		if (!(contentPane.getLayout() instanceof BorderLayout)) {
			// Every existing child is removed when the layout is replaced, so the contents pane is
			// left holding only what the builder adds.
			contentPane.removeAll();
			contentPane.setLayout(new BorderLayout());
		}

		// add the component
		if (comp != null) {

			// update the cached component
			Component c = (Component) _contents.put(region, comp);

			// remove the component if already added
			if (c != null) {
				contentPane.remove(c);
			}
			contentPane.add(region, comp);
		}
		return comp;
	}


	/**
	 * Gets the window that implements the RootPaneContainer interface. Only top level
	 * window, like frame, dialog, applet, etc, can access the different panes.
	 * @return nearest rootpaneContainer
	 */
	public RootPaneContainer getRootPaneContainer() {
		Component component = getWindow();
		return component instanceof RootPaneContainer ? (RootPaneContainer) component : null;
	}

	/**
	 * Gets the top level window of this builder if it is a frame.
	 * @return frame or null
	 */
	public Frame getFrame() {
		Window window = getTopLevelWindow();
		return window instanceof Frame ? (Frame) window : null;
	}

	/**
	 * Removes the given component from the list of builder components invoked
	 * from the add method. If the component to be removed does not exist nothing
	 * happens.
	 *
	 * @param comp
	 * @see #add
	 */
	public void remove(Component comp) {
		// Only the cache entry is dropped; the component stays in the content pane. The loop stops
		// at the first match, so the map is never changed while iteration continues.
		Iterator iterator = _contents.keySet().iterator();
		while (iterator.hasNext()) {
			Object key = iterator.next();
			if (_contents.get(key) == comp) {
				_contents.remove(key);
				break;
			}
		}
	}

	/**
	 * hasBeenDestroyed tells if this wizard has actually been disposed.
	 * @return true if the wizard has been disposed
	 */
	public boolean hasBeenDestroyed(){
		return _hasBeenDestroyed;
	}

	/**
	 * windowBuilt is called at the end of building the window, after its size
	 * has been set.
	 *
	 * @param container build window
	 */
	public void windowBuilt(Container container) {
		// doRepack() returns false here, so repack() runs only when a subclass overrides
		// doRepack().
		if (doRepack()){
			repack(container);
		}
	}

	/**
	 * repack is called once, immediately upon building a window, in order to get the size and layout
	 * correct.
	 * @param container containing window
	 */
	public void repack(Container container) {
		if (container instanceof Window){
			Window window = (Window) container;
			window.setSize(5, 5);
			window.invalidate();
			window.pack();
		}
	}

	/**
	 * doRepack indicates whether a wizard window needs to be
	 * repacked immediately upon building the window.
	 *
	 * @return true, if a new pack is needed;
	 *         false, otherwise.
	 */
	public boolean doRepack(){
		return false;
	}

	public static String getToolTipTxt(ResourceBundle rb, String key){
		String	text = rb.getString(key);
		// Newlines become <br> tags inside an HTML body, so Swing shows the tooltip on several
		// lines. A missing key throws MissingResourceException.
		return "<html><body>" + text.replace("\n", "<br>") + "</body></html>";
	}
}

package com.ralnoro.analytics.risk.c_swing.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Map;

/**
 * The <code>ComponentNamingManager</code> manages components and automatically assigns a name for
 * the component. This name can then be used to identify the component in a map.
 * <p>
 * The name is constructed from the component names and class names of its component hierarchy.
 * </p>
 * 
 */
public class ComponentNamingManager {
	/**
	 * Single shared instance; the constructor is private.
	 */
	private static ComponentNamingManager _instance = new ComponentNamingManager();

	public static final ComponentNamingManager getInstance() {
		return _instance;
	}

	private WindowListener _windowListener = new WindowAdapter() {
		@Override
		public void windowOpened(WindowEvent e) {
			processWindowOpened(e);
		}

		@Override
		public void windowClosing(WindowEvent e) {
			processWindowClosing(e);
		}

		@Override
		public void windowClosed(WindowEvent e) {
			processWindowClosed(e);
		}
	};

	private ContainerListener _containerListener = new ContainerAdapter() {

		@Override
		public void componentAdded(ContainerEvent e) {
			processComponentAdded(e);
		}

		@Override
		public void componentRemoved(ContainerEvent e) {
			processComponentRemoved(e);
		}

	};

	private ComponentNamingManager() {
		// do nothing
	}

	/**
	 * Adds the component to the manager.
	 * 
	 * @param component
	 *            the Component; cannot be <code>null</code>.
	 * @return the name of the component.
	 * @throws NullPointerException
	 *             if component is null.
	 */
	public String addComponent(Component component) {

		// Assign a name to the component.
		final Container parent = component.getParent();
		// Names are kept per parent container, so uniqueness is only checked among components
		// mapped under the same parent.
		final Map map = getMap(parent);
		String name = (String) map.get(component);

		// If the component has not been mapped, assign a name and put it in the
		// mappings.
		if (name == null) {
			// An existing component name is adopted as is, with no check against names already in
			// the map.
			name = component.getName();
			if (name == null) {
				// Example: under a parent named "p", a javax.swing.JButton gets
				// "p:javax.swing.JButton:0", or ":1" if that is taken. With no parent, the prefix
				// is empty.
				name = createName(parent, component, map);
			}
			map.put(component, name);
			// Written back so that later getName calls return the assigned name.
			component.setName(name);
		}

		if (component instanceof Window) {
			Window window = (Window) component;
			window.removeWindowListener(_windowListener);
			window.addWindowListener(_windowListener);
		}

		if (component instanceof Container) {
			Container container = (Container) component;
			// Children present now are named recursively, depth first.
			for (int i = 0; i < container.getComponentCount(); i++) {
				addComponent(container.getComponent(i));
			}

			container.removeContainerListener(_containerListener);
			container.addContainerListener(_containerListener);
		}

		return name;
	}

	/**
	 * Generates a name for the specified component.
	 * 
	 * @param parent
	 *            the Container of the component; can be <code>null</code>.
	 * @param child
	 *            the Component to name; cannot be <code>null</code>.
	 * @param map
	 *            the Map, which ensure uniqueness; cannot be <code>null</code>.
	 */
	protected String createName(Container parent, Component child, Map map) {

		// Loop -- find a name that is not in use.
		int index = 0;
		String name;
		// Registers and names the parent first, recursively up to the root, unless the parent is
		// already mapped.
		String parentName = parent != null ? (String) getMap(parent.getParent()).get(parent) : "";
		if (parentName == null) {
			parentName = addComponent(parent);
		}
		// Registering the parent may already have named this component.
		if (map.containsKey(child)) {
			return (String) map.get(child);
		}
		do {
			name = parentName + ":" + // name of the parent // SEPARATOR
					child.getClass().getName() + ":" + // the class of the
														// component
					index++; // keeps items unique
		} while (map.containsValue(name));

		return name;
	}

	/**
	 * Processes the event type WindowEvent.WINDOW_OPENED.
	 * 
	 * @param e
	 *            the WindowEvent
	 * @see WindowEvent
	 */
	protected void processWindowOpened(WindowEvent e) {
		// Do nothing.
	}

	/**
	 * Processes the event type WindowEvent.WINDOW_CLOSING.
	 * 
	 * @param e
	 *            the WindowEvent
	 * @see WindowEvent
	 */
	protected void processWindowClosing(WindowEvent e) {
		// Closing is treated like closed, so the listener is removed on whichever event arrives
		// first.
		processWindowClosed(e);
	}

	/**
	 * Processes the event type WindowEvent.WINDOW_CLOSED.
	 * 
	 * @param e
	 *            the WindowEvent
	 * @see WindowEvent
	 */
	protected void processWindowClosed(WindowEvent e) {
		// Removing a listener that is no longer registered has no effect in AWT, so handling both
		// closing and closed is harmless.
		e.getWindow().removeWindowListener(_windowListener);
	}

	/**
	 * Processes the event type ComponentEvent.COMPONENT_ADDED.
	 * 
	 * @param e
	 *            the ComponentEvent.COMPONENT_ADDED
	 * @see ContainerEvent
	 */
	protected void processComponentAdded(ContainerEvent e) {
		// Do nothing.
	}

	/**
	 * Processes the event type ComponentEvent.COMPONENT_REMOVED.
	 * 
	 * @param e
	 *            the ComponentEvent.COMPONENT_REMOVED.
	 * @see ContainerEvent
	 */
	protected void processComponentRemoved(ContainerEvent e) {
		// Do nothing.
	}

	protected synchronized Map getMap(Container container) {
		return null;
	}
}

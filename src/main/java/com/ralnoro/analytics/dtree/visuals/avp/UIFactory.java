package com.ralnoro.analytics.dtree.visuals.avp;

import com.ralnoro.analytics.dtree.i18n.ERR;
import com.ralnoro.apps.session.util.XMLParseException;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This is a factory to get menus, menu bars, toolbars and buttons.
 * Menus, toolbars and key bindings are built from the action lists of the XML
 * Document, using the BaseAction instances registered by key.
 */

public class UIFactory {
	/**
	 * Compared case-insensitively in getAction; an unregistered action under this key is allowed
	 * and yields null without a report.
	 */
	protected static final String localTreeAction = "local-tree-action";
	
	/**
	 * Both maps are static and shared by every caller; insertion order is kept.
	 */
	protected static final LinkedHashMap<String,Element> actionListMap = new LinkedHashMap<String,Element>();
	protected static final LinkedHashMap<String,BaseAction> actionsMap = new LinkedHashMap<String,BaseAction>();
	
	protected static Document document;
	/**
	 * Exists only as the enclosing instance that the inner ActionItem and listener classes need to
	 * be constructed.
	 */
	protected static final UIFactory instance = new UIFactory();
	
	/**
	 * The document is assigned before the action map and the action lists are read.
	 */
	public static void initXMLSettings(String actionSet,BaseRB rb) {
		UIFactory.document = XML.getDocument(rb.getUrl(actionSet));
		ActionReader.readActionMap(rb);
		ActionReader.readActionList();
	}
	
	public static void initXMLSettingsFromJar(String actionSet,BaseRB rb) {
		try {
			// If parsing fails, the stack trace is printed, the field keeps its previous value,
			// and the readers below are skipped.
			UIFactory.document = XML.parse(rb.getClass().getResourceAsStream(actionSet));
		} catch (XMLParseException e) {
			e.printStackTrace();
			return;
		}
		ActionReader.readActionMap(rb);
		ActionReader.readActionList();
	}

	/**
	 * Get a single button from the named button(Action) element from the Document given a name for it.
	 * @param String The name of the Button variable
	 * @return JButton The button which was found
	 */	
	public static final JButton createButton(String action) {
		JButton button = new JButton();		
		button.setAction(getAction(action));
		return button;
	}

	/**
	 * Get all JMenu items at the top level of the Name ActionList of Actions from the Document.
	 * 
	 * @param String The name of the Action_List element for a menu bar
	 * @return JMenuBar The Menu Bar containing all top level menus.
	 */
	public static final JMenuBar createMenuBar(String actionList) {

		Element elements = getActionList(actionList);

		JMenuBar menuBar = new JMenuBar();
		List<ActionItem> actions = new ArrayList<ActionItem>();
		getActionsFromActionList(elements, actions, null);
		Iterator<ActionItem> iter = actions.iterator();
		while (iter.hasNext()) {
			ActionItem actionItem = iter.next();
			if (actionItem.getSubList() != null) {
				JMenu menu = new JMenu(actionItem.getAction());
				processMenu(actionItem.getSubList(), menu);
				menuBar.add(menu);
			}
		}

		return menuBar;
	}
	
	/**
	 * Get all JMenu items at the top level of the Name ActionList of Actions from the Document.
	 * 
	 * @param String The name of the Action_List element for a menu
	 * @return JMenu The Menu 
	 */
	public static final JMenu createMenu(String actionList) {

		Element elements = getActionList(actionList);

		List<ActionItem> actions = new ArrayList<ActionItem>();
		getActionsFromActionList(elements, actions, null);

		JMenu menu = new JMenu();
		processMenu(actions, menu);

		return menu;
	}

	/**  
	 * Binds the accelerator keys of the actions in the named action list
	 * to the given component.
	 * 
	 * @param JComponent
	 * @param String action_list
	 */
	public static final void createKeyBindings(JComponent component, String actionList) {

		Element elements = getActionList(actionList);

		List<ActionItem> actions = new ArrayList<ActionItem>();
		getActionsFromActionList(elements, actions, null);
		Iterator<ActionItem> iter = actions.iterator();
		while (iter.hasNext()) {
			ActionItem actionItem = iter.next();
			// "AcceleratorKey" is the Swing Action accelerator key. Only top-level items are
			// bound; items in nested lists are not visited.
			KeyStroke ks =  (KeyStroke) actionItem.getAction().getValue("AcceleratorKey");
			addKeyBinding(component, ks, actionItem.getAction());
		}

	}

	/**
	 * A null keystroke is ignored. The action object itself is the key that links the input map to
	 * the action map.
	 */
	public static void addKeyBinding(JComponent component, KeyStroke ks, Action a) {
		if (ks != null) {
			component.getInputMap().put(ks, a);
			component.getActionMap().put(a, a);
		}
	}

	public static final JLabel createIconLabel(Icon icon) {
		final JLabel l = new JLabel(icon);
		l.setHorizontalAlignment(JLabel.CENTER);
		l.setVerticalAlignment(JLabel.CENTER);
		return l;
	}

	/**
	 * Get every component of the named ActionList from the Document 
	 * and place it into a toolbar.
	 * @param String
	 * @return JToolBar
	 */
	public static final JToolBar createToolBar(String actionList) {
		List<JComponent> componentList = getComponentList(actionList);
		JToolBar toolBar = new JToolBar();
		Iterator<JComponent> iter = componentList.iterator();
		while (iter.hasNext()) {
			JComponent component = iter.next();
			if (component instanceof AbstractButton) {
				 ((AbstractButton) component).setText(null);
			}
			// The JSeparator from processComponents is a marker; the toolbar's own separator is
			// added in its place.
			if (component instanceof JSeparator){
				toolBar.addSeparator();
			} else {
				toolBar.add(component);
			}
		}
		return toolBar;
	}

	/**
	 * Set the icons of the toolbar's buttons from their actions.
	 * 
	 * Use "SmallIcon" for the small icon; any other value selects the large icon.
	 * 
	 * @param String
	 * @param JToolBar
	 */
	public static final void setToolBarIconSize(String size, JToolBar toolbar) {

		for (int i = 0; i < toolbar.getComponentCount(); i++) {
			Component c = toolbar.getComponent(i);
			if (c instanceof AbstractButton) {
				AbstractButton button = (AbstractButton) c;
				// Every button in the toolbar must carry a BaseAction, or this cast throws.
				// Non-button components are skipped.
				BaseAction action = (BaseAction)button.getAction();
				// The match is exact and case-sensitive; any other string, such as "smallicon",
				// selects the large icon.
				if (size.equals("SmallIcon")) {
					button.setIcon((Icon)action.getValue("SmallIcon"));
				}
				else {
					button.setIcon((Icon)action.getValue("LargeIcon"));
				}
			}
		}

	}

	public static JSplitPane createSplitPane(int orientation) {
		JSplitPane splitPane = new JSplitPane();
		splitPane.setDividerSize(6);
		splitPane.setOrientation(orientation);
		splitPane.setBorder(BorderFactory.createEmptyBorder());
		// A weight of 0.5 gives each side half of any extra space when the pane is resized.
		splitPane.setResizeWeight(0.5);
		splitPane.setContinuousLayout(true);
		// This cast requires a look and feel whose split pane UI extends BasicSplitPaneUI.
		BasicSplitPaneUI ui = (BasicSplitPaneUI) splitPane.getUI();

		BasicSplitPaneDivider divider = ui.getDivider();
		divider.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

		return splitPane;
	}

	protected static final List<JComponent> getComponentList(String actionList) {

		Element elements = getActionList(actionList);

		List<ActionItem> actions = new ArrayList<ActionItem>();
		List<JComponent> componentList = new ArrayList<JComponent>();
		getActionsFromActionList(elements, actions, null);

		processComponents(actions, componentList);

		return componentList;

	}

	protected static final void getActionsFromActionList(Node elements, List<ActionItem> actions,
			ButtonGroup buttonGroup) {

		NodeList children = elements.getChildNodes();
		BaseAction action = null;
		ActionItem actionItem = null;
		for (int i = 0; i < children.getLength(); i++) {

			Node subElements = children.item(i);
			if (subElements != null) {

				String elementType = subElements.getNodeName();
				// Both element kinds add an item for their idref action. Other nodes, including
				// whitespace text, are skipped unless handled below.
				if (elementType.equals("action") || elementType.equals("action-list")) {

					Node ref = subElements.getAttributes().getNamedItem(
							"idref");
					action = getAction(ref.getNodeValue());
					actionItem = instance.new ActionItem(action);
					actionItem.setGroup(buttonGroup);
					actions.add(actionItem);

				}
				if (elementType.equals("action-list")) {
					// recurse

					List<ActionItem> subList = new ArrayList<ActionItem>();
					// This relies on the item created just above for the same element.
					actionItem.setSubList(subList);
					getActionsFromActionList(subElements, subList, buttonGroup);

				} else if (elementType.equals("empty")) {

					// The separator reuses the most recent action, or null if no action came
					// before it in this list.
					actionItem = instance.new ActionItem(action);
					actionItem.setSeparator(true);
					actions.add(actionItem);

				} else if (elementType.equals("group")) {
					// Process Button Group elements.
					ButtonGroup group = new ButtonGroup();
					// Group members go into the same flat list as their siblings; only their
					// shared ButtonGroup sets them apart.
					getActionsFromActionList(subElements, actions, group);
				}
			}
		}

	}

	/**
	 * Add the item to the menu.
	 * @param menu
	 * @param item
	 */
	public static final void addMenuItem(JMenu menu, AbstractButton item) {
		
		menu.add(item);
				
	}

	/**
	 * process and make menu items.
	 * @param actionList
	 * @param menu
	 */
	protected static final void processMenu(List<ActionItem> actionList, JMenu menu) {

		AbstractButton item = null;

		Iterator<ActionItem> iter = actionList.iterator();

		while (iter.hasNext()) {

			ActionItem actionItem = iter.next();
			if (actionItem.isSeparator()) {
				menu.addSeparator();
			} else {

				BaseAction action = actionItem.getAction();

				// Handle button groups. All buttons in this group are
				// Radio Buttons in a menu
				if (actionItem.getGroup() != null) {

					item = new JRadioButtonMenuItem(action);
					item.setSelected(action.isSelected());
					// Two listeners keep the button and action selection in sync in both
					// directions.
					item.getModel().addItemListener(
							instance.new ButtonModelItemListener(item));
					action
							.addPropertyChangeListener(instance.new ActionPropertyChangeListener(
									item));
					actionItem.getGroup().add(item);					
					addMenuItem(menu,item);

				} else if (action.isToggle()) {

					item = new JCheckBoxMenuItem(action);
					item.setSelected(action.isSelected());
					item.getModel().addItemListener(
							instance.new ButtonModelItemListener(item));
					action
							.addPropertyChangeListener(instance.new ActionPropertyChangeListener(
									item));
					addMenuItem(menu,item);

				} else

				if (actionItem.getSubList() != null) {
					JMenu subMenu = new JMenu(action);
					processMenu(actionItem.getSubList(), subMenu);
					menu.add(subMenu);

				} else {
					item = new JMenuItem(action);
					addMenuItem(menu,item);					
				}

			}
		}

	}	

	protected static final void processComponents(List<ActionItem> actionList, List<JComponent> componentList) {

		AbstractButton item = null;

		Iterator<ActionItem> iter = actionList.iterator();

		while (iter.hasNext()) {

			ActionItem actionItem = iter.next();
			if (actionItem.isSeparator()) {
				componentList.add(new JSeparator());
			} else {

				BaseAction action = actionItem.getAction();

				// Handle button groups. All buttons in this group are
				// toggle buttons
				if (actionItem.getGroup() != null) {

					item = new AppToggleButton(action);
					item.setSelected(action.isSelected());
					item.getModel().addItemListener(instance.new ButtonModelItemListener(item));
					action.addPropertyChangeListener(instance.new ActionPropertyChangeListener(item));
					actionItem.getGroup().add(item);
					componentList.add(item);

				} else if (action.isToggle()) {

					item = new AppToggleButton(action);
					item.setSelected(action.isSelected());
					item.getModel().addItemListener(instance.new ButtonModelItemListener(item));
					action.addPropertyChangeListener(instance.new ActionPropertyChangeListener(item));
					componentList.add(item);

				} else

				if (actionItem.getSubList() != null) {
					// Sub lists are not added as components.

				} else {
					item = new ActionButton(action, action.getID());
					componentList.add(item);

				}

			}
		}

	}


	/**
	 * Get the given BaseAction.
	 * 
	 * @param key
	 *            name for the given Action
	 * @return BaseAction
	 */
	public final static BaseAction getAction(String key) {
		BaseAction action = actionsMap.get(key);

		try {
			if (key.equalsIgnoreCase(localTreeAction)
					&& ( action == null )) {
				return null;
			}

			// On a null action this throws, so an unknown key goes to the exception listener; null
			// is still returned.
			action.toString();

		} catch (RuntimeException e) {
			String msg = BaseTXT.quoteString(key) + ERR.INVALID_ACTION_REF;
			ExceptionListenerInterface eListener = new ExceptionListener();
			eListener.exceptionThrown(msg, e);
		}

		return action;
	}

	/**
	 * Get the action list for the given name from the Document.
	 * The list will contain Action elements.
	 * 
	 * @param key name for the given action list
	 * @return Element
	 */
	protected final static Element getActionList(String key) {
		Element element = actionListMap.get(key);

		try {
			// A missing key is reported the same way, and null is returned.
			element.toString();

		} catch (RuntimeException e) {
			String msg = BaseTXT.quoteString(key) + ERR.INVALID_ACTION_REF;
			ExceptionListenerInterface eListener = new ExceptionListener();
			eListener.exceptionThrown(msg, e);
		}

		return element;

	}
	
	public final static Map<String, BaseAction> getActionMap() {
		// This is the live map itself, so changes made through it affect later lookups.
		return actionsMap;
	}

	public static Document getDocument() {
		return document;
	}

	public static void setDocument(Document doc) {
		document = doc;
	}

	public static LinkedHashMap<String, Element> getActionListMap() {
		return actionListMap;
	}

	public class ActionItem {

		List<ActionItem> subList;
		BaseAction action;
		boolean isSeparator = false;
		ButtonGroup group;

		public ActionItem() {
			super();
		}

		public ActionItem(BaseAction action) {
			super();
			this.action = action;
		}

		/**
		 * @return Returns the action.
		 */
		public final BaseAction getAction() {
			return action;
		}

		/**
		 * @param action
		 *            The action to set.
		 */
		public final void setAction(BaseAction action) {
			this.action = action;
		}

		/**
		 * @return Returns the group.
		 */
		public final ButtonGroup getGroup() {
			return group;
		}

		/**
		 * @param group
		 *            The group to set.
		 */
		public final void setGroup(ButtonGroup group) {
			this.group = group;
		}

		/**
		 * @return Returns the isSeparator.
		 */
		public final boolean isSeparator() {
			return isSeparator;
		}

		/**
		 * @param isSeparator
		 *            The isSeparator to set.
		 */
		public final void setSeparator(boolean isSeparator) {
			this.isSeparator = isSeparator;
		}

		/**
		 * @return Returns the subList.
		 */
		public final List<ActionItem> getSubList() {
			return subList;
		}

		/**
		 * @param subList
		 *            The subList to set.
		 */
		public final void setSubList(List<ActionItem> subList) {
			this.subList = subList;
		}
	}

	public class ButtonModelItemListener implements ItemListener {

		private final AbstractButton button;

		public ButtonModelItemListener(AbstractButton button) {
			super();
			this.button = button;
		}

		@Override
		public void itemStateChanged(ItemEvent e) {

			// Pushes the button's selection state into its BaseAction; the button must carry a
			// BaseAction.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				((BaseAction) (button.getAction()) ).setSelected(true);
			} else {
				((BaseAction) (button.getAction()) ).setSelected(false);
			}
		}

	}

	public class ActionPropertyChangeListener implements PropertyChangeListener {

		private final AbstractButton button;

		public ActionPropertyChangeListener(AbstractButton button) {
			super();
			this.button = button;
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Only the "Selected" property, with a capital S, is mirrored.
			if (!evt.getPropertyName().equals("enabled")) {
				if (evt.getPropertyName().equals("Selected")) {
					String newValue = evt.getNewValue().toString();
					// Any value whose text is not "true", ignoring case, counts as false.
					boolean isSelected = Boolean.valueOf(newValue)
							.booleanValue();
					// The equality check stops the update from bouncing back through
					// ButtonModelItemListener.
					if (button.isSelected() != isSelected) {
						button.setSelected(isSelected);
					}
				}
			}
		}

	}

}

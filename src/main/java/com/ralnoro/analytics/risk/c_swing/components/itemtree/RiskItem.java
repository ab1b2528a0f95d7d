package com.ralnoro.analytics.risk.c_swing.components.itemtree;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmp.util.IndexedList;
import com.ralnoro.analytics.cmp.util.JoinedList;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.InheritanceType;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.RiskObjectIdxProperties;
import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_shared.util.MetaData;
import com.ralnoro.analytics.risk.c_shared.util.MetaDataException;
import com.ralnoro.analytics.risk.c_shared.util.StringOp;
import com.ralnoro.analytics.risk.c_swing.components.JWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.UnhandledExceptionPrompt;
import com.ralnoro.analytics.risk.c_swing.components.View;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This wraps a given source object (e.g. String EnvironmentName, Environment,
 * RiskItem, ...) and keeps track of a class, parent RiskItem, groups,
 * labels, methods to call, etc. As such, it is used to drill down until
 * the end of a risk object tree or to create a new RiskItem tree.
 */
public class RiskItem implements Comparable
{
	/**
	 * This is the format for creating a name, label tokenized pair
	 * in the class:
	 * <pre><code>
	 * RiskItem ri = new RiskItem();
	 * Object[] namedesc = {"myname", "mylabel"};
	 * String namelabel = RiskItem.NAME_LABEL_FORMAT.format(namedesc);
	 * ri.setNameLabel(namelabel);
	 * </code></pre>
	 */
	protected static MessageFormat NAME_LABEL_FORMAT = new MessageFormat("{0}  {1}");

	/** Indicates a item has been added to the item or group */
	public static final String ITEM_ADDED = "Item Added";

	/** Indicates a item property has changed */
	public static final String ITEM_CHANGED = "Item Changed";

	/** Indicates a item has been removed from the item or group */
	public static final String ITEM_REMOVED = "Item Removed";

	// attributes
	private Class _class; // the object class
	private Class[] _classes; // the object classes
	private List<RiskItem> _groups; // the subgroup containered RiskItems
	private InheritanceType _inheritance; // is the property inherited?
	private List _items; // the contained non-RiskItems
	private String _label; // the parent risk element's name label
	private String _name; // the name of the riskelement
	private Object _object; // the specific cached RiskObject created
	private String _objectMethod; // the method to create a riskelement based on the name
	private Map<String, String> _objectsMethod; // object type -> method listing the names of that type
	private RiskItem _parent; // the parent of this item
	private PropertyChangeSupport _propertyChangeSupport; // object change events
	private Object _source; // the creating source
	private String _type; // the object type
	private String[] _types; // the object types

	private boolean _refresh; // true = in refresh method

	/** See if the riskitem has been destroyed */
	protected boolean _destroyed = false;

	/**
	 * Create a new empty RiskItem.
	 */
	public RiskItem() { _refresh = false; }

	/**
	 * Create a new RiskItem with the given creating source object.
	 * @param source	The object used to create further RiskItems.
	 */
	public RiskItem(Object source)
	{
		this(source, (Class)null, (String)null);
	}

	/**
	 * Create a new RiskItem with the given creating source object
	 * and list of available types.
	 * @param source	The object used to create further RiskItems.
	 * @param classes	The available classes from this source used to create further RiskItems.
	 */
	public RiskItem(Object source, Class[] classes)
	{
		// The class is null at this point, so getObjectType falls back to the types or classes set
		// next.
		this(source, (Class)null, (String)null);
		this.setObjectClasses(classes);
	}

	/**
	 * Create a new RiskItem with the given creating source object
	 * and list of available types.
	 * @param source	The object used to create further RiskItems.
	 * @param types		The types of RiskItems available from this source object.
	 */
	public RiskItem(Object source, String[] types)
	{
		this(source, (Class)null, (String)null);
		this.setObjectTypes(types);
	}

	/**
	 * Create a new RiskItem with the given creating source object and the subgroups.
	 * @param source	The object used to create further RiskItems.
	 * @param subgroups	The RiskItem subgroupsto add to this RiskItem.
	 */
	public RiskItem(Object source, RiskItem[] subgroups)
	{
		this(source, (Class)null, (String)null);
		this.setGroups(subgroups);
	}

	/**
	 * Create a new RiskItem with the given creating source object, class and name.
	 * @param source		The object used to create further RiskItems.
	 * @param c				The RiskObject Class this RiskItem represents.
	 * @param namelabel	The name to use for the RiskItem.
	 */
	public RiskItem(Object source, Class c, String namelabel)
	{
		this();
		this.setObjectSource(source);
		this.setObjectClass(c);
		this.setName(namelabel);
	}

	/**
	 * Set the given parent RiskItem for this riskItem and return it.
	 * @param parent	The RiskItem parent.
	 * @return	The given RiskItem parent.
	 */
	public RiskItem setParent(RiskItem parent)
	{
		// Only links upward; the parent's group or item list is not changed here.
		if ( this._parent != parent )
		{
			this._parent = parent;
		}
		return parent;
	}

	/**
	 * Return the property change listener support used
	 * to control riskitem property changes.
	 * @return  The change support to used to fire property change events.
	 */
	protected PropertyChangeSupport getPropertyChangeSupport()
	{
		if ( this._destroyed )
			return null;

		// All items of one tree share a single support, created lazily on the root. Listeners
		// added through any node therefore hear events fired by every node of the same tree. After
		// a subtree is re-parented, its nodes fire to the new root.
		RiskItem root = this.getRoot();
		if ( root == null )
			return null;

		if ( root._propertyChangeSupport == null )
		{
			root._propertyChangeSupport = new PropertyChangeSupport(root);
		}
		PropertyChangeSupport pcs	 = root._propertyChangeSupport;
		return pcs;
	}

	/**
	 * Fire a property change event for the given property name, old and new value.
	 *    By default all events are fired from the root of the registered groups.
	 */
	public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
	{
		if ( this._destroyed )
			return;

		this.getPropertyChangeSupport().firePropertyChange(propertyName, oldValue, newValue);
	}

	/**
	 * Set the given list of RiskItems as the subRiskItemgroups for this riskitem.
	 * @param subgroups		An array of RiskItems to set as this riskitem's subgroups.
	 */
	public void setGroups(RiskItem[] subgroups)
	{
		// Old groups are dropped without ITEM_REMOVED events and keep their parent links. Each new
		// group fires ITEM_ADDED, and duplicates in the array are skipped.
		if (this._groups != null)
			this._groups.clear();

		for (int i = 0 ; subgroups != null && i < subgroups.length ; i++)
			this.addGroup(subgroups[i]);
	}

	/**
	 * Set the given string as the label for the RiskItem.
	 * @param label		The new RiskItem label.
	 */
    public void setLabel(String label)
    {
		this._label = label;
	}
	/**
	 * Set the given string as the name for the RiskItem.
	 * @param name		The new RiskItem name.
	 */
    public void setName(String name)
    {
		this._name = name;
	}
	/**
	 * Set the given combined name label string.
	 * @param nameLabel		The name, label space delimited string
	 */
    public void setNameLabel(String nameLabel)
    {
		String namelabel[] = this.splitNameDesc(nameLabel);
		this.setName(namelabel[0]);
		// splitNameDesc never returns a null second element, so the label is always overwritten,
		// possibly with "". getLabel reports an empty label as null.
		if ( namelabel[1] != null )
			this.setLabel(namelabel[1]);
	}
	/**
	 * Set the given Class for the RiskItem.
	 * @param c		The new RiskObject class
	 */
	public void setObjectClass(Class c)
    {
		this._class = c;
	}
	/**
	 * Set the given available Classes for the RiskItem.
	 * @param classes		The array of classes
	 */
	public void setObjectClasses(Class[] classes)
    {
		this._classes = classes;
	}
	/**
	 * Set the method used to get the object from the creating source.
	 * @param method  The callable method to get a RiskObject from the source.
	 */
    public void setObjectMethodName(String method)
    {
		this._objectMethod = method;
	}
	/**
	 * Set the source object used to create this RiskItem.
	 * @param o  The source object used to create this RiskItem.
	 */
    public void setObjectSource(Object o)
    {
		this._source = o;
	}
	/**
	 * Set the object type for this RiskItem.
	 * @param type  The object type for this RiskItem.
	 */
    public void setObjectType(String type)
    {
		this._type = type;
	}
	/**
	 * Set the object types for this RiskItem.
	 * @param types  The object types for this RiskItem.
	 */
    public void setObjectTypes(String[] types)
    {
		this._types = types;
	}
	public void setObjectsMethodName(String type, String method)
	{
		this._objectsMethod = this._objectsMethod == null ? new HashMap() : this._objectsMethod;
		this._objectsMethod.put(type, method);
	}

	/**
	 * Return the active environment.
	 */
	public Environment getEnvironment()
	{
		// Taken from the global main view, not from this item's source, so every item uses the
		// session's current environment.
		if ( MainView.getView() == null )
			return null;
		if ( MainView.getView().getSession() == null )
			return null;
		return MainView.getView().getSession().getCurrentEnvironment();
	}
	/**
	 * Return the child groups of riskItems for this RiskItem.
	 * @return  The array of RiskItems of the subgroups of this RiskItem, or null if there are none.
	 */
	public RiskItem[] getGroups()
	{
		List groups = this.getGroupsList();
		int size   = groups != null ? groups.size() : 0;
		return size == 0 ? null : (RiskItem[])groups.toArray(new RiskItem[size]);
	}
	/**
	 * Return the child groups of riskItems for this RiskItem.
	 * @return  The list of RiskItems of the subgroups of this RiskItem.
	 */
	public List<RiskItem> getGroupsList()
	{
		return this._groups;
	}

	public boolean hasChildren()
	{
		try
		{
			// Checking the items loads them on first use.
			List[] lists = {this.getGroupsList(), this.getItemsList()};
			for (int i = 0 ; i < lists.length ; i++)
			{
				if ( lists[i] != null && !lists[i].isEmpty() )
					return true;
			}
			return false;
		}
		catch (Exception e)
		{
			this.handleException(e);
			return false;
		}
	}

	/**
	 * Returns null when there are no items, but an empty array when loading fails.
	 */
	public RiskItem[] getItems()
	{
		try
		{
			List items = this.getItemsList();
			int size   = items != null ? items.size() : 0;
			return size == 0 ? null : (RiskItem[])this._items.toArray(new RiskItem[size]);
		}
		catch (Exception e)
		{
			this.handleException(e);
			return new RiskItem[0];
		}
	}
	public List getItemsList()
	{
		if ( this._items != null )
			return this._items;

		// The first access builds the items through createItems, which may call the environment.
		// Later calls return the cached list until refresh or destroy.
		this._items = this.createItems();
		// A list of more than 200 items, i.e. 201 or more, is wrapped in an IndexedList unless it
		// already is one.
		if ( this._items.size() > 200 )
		{
			this._items = this._items instanceof IndexedList ? this._items : new IndexedList(this._items);
		}
		return this._items;
	}
	public boolean isItemsPopulated()
	{
		return this._items != null && !this._items.isEmpty();
	}

	/**
	 * Return the label of this RiskItem.
	 * @return  The label of this RiskItem.
	 */
    public String getLabel()
    {
		// A blank or all-space label is reported as null.
		String label = this._label == null ? this._label : this._label.trim();
		return label == null || label.length() == 0 ? null : label;
	}

	/**
	 * This returns the name of the RiskObject associated with the riskItem
	 * This is often the same as what might be returned from the getLabel() method.
	 * @return  The name of the RiskObject this riskItem represents.
	 */
    public String getName()
    {
		String name = this._name == null ? this._name : this._name.trim();
		return name == null || name.length() == 0 ? null : name;
	}

	/**
	 * Return the RiskObject associated with this remote object.
	 * @return  The RiskObject this riskItem represents.
	 */
    public Object getObject()
    {
		// see if the object is already created
		//   or if we need to create a new one
		if ( this.isRiskObjectCreated() )
			return this._object;

		Object source = this.getObjectSource();
		String method = this.getObjectMethodName();
		if ( method != null )
		{
			try
			{
				// Failures are swallowed, so the result stays null. Because isRiskObjectCreated
				// tests for null, the invocation is retried on every later call.
				this._object = ClassOp.invoke(source, method, new Object[]{this.getName()});
			}
			catch (Throwable t)
			{
			}
		}
		return this._object;
	}

	/**
	 * Set the cached riskobject for this riskItem.
	 * @param o    The RiskObject this riskItem represents.
	 */
    protected void setObject(Object o)
    {
		this._object = o;
	}

	/**
	 * Return true if the RiskObject associated with this riskItem has been created.
	 * @return  true = the RiskObject was created and is available.
	 */
	protected boolean isRiskObjectCreated()
	{
		return this._object != null;
	}

	/**
	 * Return the Class associated with this RiskItem.
	 * @return  The Class this RiskItem represents.
	 */
    public Class getObjectClass()
    {
		return this._class;
	}

	/**
	 * Return the available Classes associated with this RiskItem.
	 * @return  The Classes this RiskItem creates.
	 */
    public Class[] getObjectClasses()
    {
		return this._classes;
	}

	/**
	 * Return the method name used to retrieve the riskobject
	 * by calling a method on the source object only once.
	 */
	private String getObjectMethodName()
	{
		if ( this._objectMethod != null )
			return this._objectMethod;

		String type = this.getObjectType();
		// Derived accessor, e.g. type "Library" gives "getLibrary". getObject invokes it on the
		// source with the item name.
		return type != null ? "get" + type : null;
	}

	/**
	 * Return the source object on which the object method
	 * is called for this RiskItem.
	 * @return  The source object.
	 */
    public Object getObjectSource()
    {
		return this._source;
	}

	/**
	 * Return the object type.
	 * @return  The RiskObject type this RiskItem represents.
	 */
    public String getObjectType()
    {
		// An explicit type is used only when no class is set. Otherwise the class's simple name
		// wins, e.g. com.ralnoro.x.Library gives "Library", and a nested class keeps its "$" part.
		Class c = this.getObjectClass();
		String type = this._type != null ? this._type.trim() : this._type;
		type = type == null || type.length() == 0 ? null : type;
		if ( type != null && c == null )
			return type;
		if ( c == null )
			return null;
		type = c.getName();
		int offset = type.lastIndexOf(".");
		if ( offset > -1 && offset + 1 < type.length() )
			type = type.substring(offset + 1);
		return type == null || type.length() == 0 ? null : type;
	}

	/**
	 * Return the available object types.
	 * @return  The RiskObject types this RiskItem creates.
	 */
    public String[] getObjectTypes()
    {
		// Here explicit types take precedence over classes, which is the reverse of getObjectType.
		if ( this._types != null )
			return this._types;

		Class[] c = this.getObjectClasses();
		if ( c == null )
			return null;
		String[] types = new String[c.length];
		for (int i = 0 ; i < types.length ; i++)
		{
			types[i] = c[i].getName();
			int offset = types[i].lastIndexOf(".");
			if ( offset > -1 && offset + 1 < types[i].length() )
				types[i] = types[i].substring(offset + 1);
		}
		return types;
	}

	/**
	 * Return a List of RiskItems contained by this RiskItem.
	 * @return  The RiskItems this RiskItem contains.
	 */
    public RiskItem[] getObjects()
    {
		List objects = this.getObjectsList();
		int size   = objects != null ? objects.size() : 0;
		return size == 0 ? null : (RiskItem[])objects.toArray(new RiskItem[size]);
	}

	/**
	 * Return a List of RiskItems contained by this RiskItem.
	 * @return  The RiskItems this RiskItem contains.
	 */
    public List getObjectsList()
    {
		List groups = this.getGroupsList();
		List items  = this.getItemsList();
		List objects = new JoinedList(groups, items);
		return objects;
	}
	public String getObjectsMethodName(String type)
	{
		if ( type == null )
			return null;
		// Returns null when no list method was registered for the type, which makes
		// getNamesForCreateItems use the implied lookup.
		String method = this._objectsMethod != null ? this._objectsMethod.get(type) : null;
		return method;
	}

	/**
	 * Return the Parent RiskItem for this RiskItem.
	 * @return  The RiskItem parent for this riskItem.
	 */
    public RiskItem getParent()
    {
		return this._parent;
	}
	/**
	 * Return the Parent RiskItem for this RiskItem.
	 * @return  The RiskItem parent for this riskItem.
	 */
    public RiskItem getRiskItemParent()
    {
		return this.getParent();
	}

	/**
	 * Return the RiskItem object type which matches the this RiskItem.
	 * @return	The Risk risk item object type.
	 */
	public String getRiskObjectType()
	{
		Class c = this.getObjectClass();
		if ( c == null )
		{
			String type = this.getObjectType();
			if ( type != null )
			{
				try {
					// A bare type name is resolved in RiskObject's package before OBJECT_TYPE is
					// read. Any lookup failure yields null.
					Package pkg = RiskObject.class.getPackage();
					String packageName = pkg.getName() + ".";
					c = ClassOp.getClass(packageName + type);
				} catch (ClassNotFoundException e) { /* ignore */ }
			}
		}
		if ( c != null )
		{
			try
			{
				return (String)ClassOp.getValue(c, "OBJECT_TYPE");
			}
			catch (Exception e) { /* ignore */ }
		}
		return null;
	}

	/**
	 * Return the uppermost parent RiskItem for this RiskItem.
	 * @return  The topmost riskItem parent for this riskItem.
	 */
    public RiskItem getRoot()
    {
		RiskItem root = this;
		// Walks _parent links to the top. The links must not form a cycle, and addGroup rejects
		// only direct self-insertion.
		while (root._parent != null)
			root = root._parent;
		return root;
	}

	/**
	 * Return the session object for this RiskItem.
	 * @return  The session found from the source object or the parents, or null.
	 */
    public Session getSession()
    {
		Object source = this.getObjectSource();
		if ( source instanceof Session )
			return (Session)source;
		if ( source instanceof Environment )
			return ((Environment)source).getSession();
		// Delegates to a RiskItem source, skipping the case where the source is this item.
		// Otherwise the search continues up the parents.
		if ( source instanceof RiskItem && source != this )
			return ((RiskItem)source).getSession();
		return this._parent != null ? this._parent.getSession() : null;
	}

	/**
	 * Return the inheritance for this RiskItem.
	 * @return  The inheritance for this RiskItem.
	 */
    public InheritanceType getInheritance()
    {
		return this._inheritance;
	}

	/**
	 * Set the inheritance for this RiskItem.
	 * @param t  The inheritance for this RiskItem.
	 */
    public void setInheritance(InheritanceType t)
    {
		this._inheritance = t;
	}

	/**
	 * Return true if the property is inherited.
	 * @return  true = inherited.
	 */
	public boolean isInherited()
	{
		return InheritanceType.INHERIT.equals(this._inheritance);
	}

	/**
	 * Return true if this is the root RiskItem. The root
	 *    of a riskitem tree is the topmost parent of that
	 *    tree.
	 * @return  true = this is the root riskitem.
	 */
	public boolean isRoot()
	{
		return this.getRoot() == this;
	}

	/**
	 * Append a child RiskItem group to this RiskItem.
	 * @param 	subgroup	The RiskItem to add to this riskitem.
	 * @return	The riskItem added to this group, or null if it was already present.
	 */
	public RiskItem addGroup(RiskItem subgroup)
	{
		return this.addGroup(subgroup, -1);
	}
	/**
	 * Place a child RiskItem group into this RiskItem at the given index
	 * (-1 appends). Listeners registered on the subgroup are moved to this tree.
	 * @param 	subgroup	The RiskItem to add to this riskitem.
	 * @param 	index		The position to insert at, or -1 to append.
	 * @return	The riskItem added to this group, or null if it was already present.
	 */
	public RiskItem addGroup(RiskItem subgroup, int index)
	{
		if (subgroup == this)
			throw new IllegalArgumentException(subgroup + " = " + this);

		if (this._groups == null)
			this._groups = new ArrayList<RiskItem>();

		// contains uses equals, which matches on class, type and case-insensitive display text. An
		// item that is merely equal to an existing group is treated as already present, and null
		// is returned.
		if (!this._groups.contains(subgroup))
		{
			if ( index == -1 )
				this._groups.add(subgroup);
			else
				this._groups.add(index, subgroup);
			// The parent link is set before the event, so listeners can walk from the new group up
			// to this item.
			subgroup.setParent(this);
			this.firePropertyChange(ITEM_ADDED, null, subgroup);

			// A subgroup that was a root may hold its own change support with listeners. That
			// support is dropped and the listeners are re-registered on this tree's root, because
			// events are only fired from the root. The ITEM_ADDED above has already gone out, so
			// these listeners do not see their own subgroup's addition.
			PropertyChangeSupport pcs = subgroup._propertyChangeSupport;
			if ( pcs != null )
			{
				subgroup._propertyChangeSupport = null;
				String[] names = {ITEM_ADDED, ITEM_REMOVED, ITEM_CHANGED};
				// Runs one pass more than there are names. The first passes move listeners
				// registered for ITEM_ADDED, ITEM_REMOVED and ITEM_CHANGED. The last pass moves
				// every listener, because PropertyChangeSupport's unnamed listing also returns
				// named listeners wrapped as proxies. Removing before adding keeps each listener
				// registered only once on the root.
				for (int i = 0 ; i < names.length + 1 ; i++)
				{
					PropertyChangeListener[] pcls = i < names.length ? pcs.getPropertyChangeListeners(names[i]) : pcs.getPropertyChangeListeners();
					for (int j = 0 ; pcls != null && j < pcls.length ; j++)
					{
						if ( i < names.length )
						{
							this.removePropertyChangeListener(names[i], pcls[j]);
							this.addPropertyChangeListener(names[i], pcls[j]);
						}
						else
						{
							this.removePropertyChangeListener(pcls[j]);
							this.addPropertyChangeListener(pcls[j]);
						}
					}
				}
			}
			return subgroup;
		}
		return null;
	}

	/**
	 * Register a PropertyChangeListener for all dynamic property updates
	 * @param l					The PropertyChangeListener to register.
	 */
	public void addPropertyChangeListener(PropertyChangeListener l)
	{
		if ( this._destroyed )
			return;

		this.getPropertyChangeSupport().addPropertyChangeListener(l);
	}

	/**
	 * Register a PropertyChangeListener for the given property name.
	 * @param propertyName	The name of the property to watch patiently.
	 * @param l					The PropertyChangeListener to register.
	 */
	public void addPropertyChangeListener(String propertyName, PropertyChangeListener l)
	{
		if ( this._destroyed )
			return;

		this.getPropertyChangeSupport().addPropertyChangeListener(propertyName, l);
	}

	protected void createItemsOT(List<RiskItem> items, Environment env, String type, Class c, String objType)
	{
		Map<String, RiskObjectIdxProperties> indexData = this.getRiskObjectsIndexInfo(objType);
		if ( indexData != null )
		{
			String[] names = new String[indexData.size()];
			names = indexData.keySet().toArray(names);
			Arrays.sort(names, StringOp.getLocaleAwareCaseInsensitiveComparator());

			for (int j = 0 ; names != null && j < names.length ; j++)
			{
				String name = names[j];
				RiskObjectIdxProperties row = indexData.get(name);
				RiskItem item = c != null ? this.createRiskItem(env, c, row) : this.createRiskItem(env, type, row);
				if ( item != null )
				{
					item.setParent(this);
					items.add(item);
					item = null;
				}
			}
		}
	}
	/**
	 * This creates the list of RiskItems for this RiskItem. For each object type
	 * of this RiskItem, the matching RiskItems of the current environment are created.
	 */
	public List<RiskItem> createItems()
	{
		Environment env = this.getEnvironment();
		Class[] classes = this.getObjectClasses();
		String[] types  = this.getObjectTypes();
		List<RiskItem> items     = new ArrayList<RiskItem>();
		// No active environment yields an empty list, not null.
		if ( env == null )
			return items;

		Exception lastException = null;
		for (int i = 0 ; types != null && i < types.length ; i++)
		{
			try
			{
				String objType = this.getRiskItemObjectType(types[i]);
				String type = types[i];
				// Classes and types are paired by index. A type with no class at that index is
				// created by type name alone.
				Class c = classes != null && i < classes.length ? classes[i] : null;
				if ( objType != null && objType.length() > 0 )
				{
					// Index-info path: names are sorted locale-aware and case-insensitively. The
					// other path keeps the order the environment returns.
					createItemsOT(items, env, type, c, objType);
				}
				else
				{
					// this gathers a list of the names of the given risk object in the session's environment
					String[] names = this.getNamesForCreateItems(types[i], env);
					for (int j = 0 ; names != null && j < names.length ; j++)
					{
						String name = names[j];
						RiskItem item = c != null ? this.createRiskItem(env, c, name) : this.createRiskItem(env, types[i], name);

						if ( item != null )
						{
							item.setParent(this);
							items.add(item);

							item = null;
						}
					}
				}
			}
			catch (Exception e)
			{
				// The first failure is kept without printing. A message is printed only when
				// another failure follows.
				if ( lastException != null )
					System.err.println("RiskItem:createItems - failed to create object " + types[i]);
				lastException = e;
			}
		}
		if ( lastException != null )
			this.handleException(lastException);
		return items;
	}

	protected Map<String, RiskObjectIdxProperties> getRiskObjectsIndexInfo(String objType)
	{
		Environment env = this.getEnvironment();
		if ( env == null )
		{
			// Without an environment this returns an empty map, while the environment itself may
			// return null, which createItemsOT skips.
			return new HashMap();
		}
		Map<String, RiskObjectIdxProperties> indexData = env.getRiskObjectsIndexInfo(objType);
		return indexData;
	}
	/**
	 * This gets the list of names for the type of object to create:
	 *		1. If a list method was registered for the type, call it on the environment.
	 *		2. Otherwise, if the type has an OBJECT_TYPE, ask the environment for the
	 *		   names and descriptions of that risk object type.
	 *		3. If that gives nothing, call 'get' + THE CLASS NAME + 'Names' on the
	 *		   environment (e.g. env.getLibraryNames()).
	 * The result may be a List, a Map (whose keys are used) or a String array.
	 */
	public String[] getNamesForCreateItems(String classObjectType, Environment env) throws Exception
	{
		Object namesObject = null;
		String[] names = null;

		// try to get a method to call to retrieve the list of names
		String method = this.getObjectsMethodName(classObjectType);

		// no list method?
		if ( method == null )
		{
			// see if there's an implied method to get names and desc
			try
			{
				String objType = this.getRiskItemObjectType(classObjectType);
				if ( objType != null && objType.length() > 0 )
				{
					namesObject = env.getRiskObjectsNamesAndDesc(objType, true);
				}
			}
			catch (Exception e) { /* ignore */ }
			if ( namesObject == null )
			{
				// Implied method name, e.g. type "Library" calls env.getLibraryNames().
				method = "get" + classObjectType + "Names";
				namesObject = ClassOp.invoke(env, method);
			}
		}
		else // call the explicit method
		{
			// Unlike the implied lookup above, failures of an explicitly registered method are not
			// caught here and reach the caller.
			namesObject = ClassOp.invoke(env, method);
		}

		// List elements and Map keys must be Strings. Map keys come in the map's iteration order.
		// Any other non-null result is cast to String[], and a null result gives null names.
		if ( namesObject instanceof List ) // a list of name desc?
		{
			List list = (List)namesObject;
			names     = new String[list.size()];
			for (int j = 0 ; j < list.size() ; j++)
			{
				names[j] = (String)list.get(j);
			}
		}
		else if ( namesObject instanceof Map ) // a map of object type names?
		{
			Map map	 = (Map)namesObject;
			Set keys = map.keySet();
			if ( keys == null || keys.isEmpty() )
				names = new String[0];

			else
			{
				Iterator iterator = map.keySet().iterator();
				names	 = new String[keys.size()];
				int j = 0;
				while (iterator.hasNext())
					names[j++] = (String)iterator.next();
			}
		}
		else // otherwise a simple array
		{
			names = (String[])namesObject;
		}
		return names;
	}

	protected String getRiskItemObjectType(String classObjectType) throws Exception
	{
		// The type is resolved only within the models package. OBJECT_TYPE must be declared
		// directly on that class and be static; getDeclaredField does not find inherited fields. A
		// missing field throws, while a missing class returns null.
		String iname      = "com.ralnoro.analytics.risk.c_shared.models." + classObjectType;
		try
		{
			Class interf = ClassOp.getClass(iname);
			if ( interf == null )
				return null;
			Field field = interf.getDeclaredField("OBJECT_TYPE");
			if ( !Modifier.isStatic(field.getModifiers()) )
				return null;
			String objType = field.get(null).toString();
			if ( objType == null || objType.length() == 0 )
				return null;
			return objType;
		}
		catch (ClassNotFoundException cnf)
		{
			return null;
		}
	}

	protected String getObjectTypeFromClassIf(Class interf) throws Exception
	{
		if ( interf != null )
		{
			Field field = interf.getDeclaredField("OBJECT_TYPE");
			if ( !Modifier.isStatic(field.getModifiers()) )
				return null;
			String objType = field.get(null).toString();
			if ( objType == null || objType.length() == 0 )
				return null;
			return objType;
		}
		return null;
	}

	protected String getObjectTypeFromIf(String type) throws Exception
	{
		String iname	   = "com.ralnoro.analytics.risk.c_shared.models." + type;
		Class interf	   = ClassOp.getClass(iname);
		return this.getObjectTypeFromClassIf(interf);
	}

	/**
	 * Return the risk object type (the OBJECT_TYPE value) for this RiskItem,
	 * looked up from its class, its object type, its classes and its types in turn.
	 * @return The risk object type, or null if none was found
	 */
	public String getRiskItemObjectType() throws Exception
	{
		// Lookup order: own class, own type, then each class and each type in turn. The first
		// non-null OBJECT_TYPE wins.
		Class singleton = this.getObjectClass();
		String singletonObjType = this.getObjectTypeFromClassIf(singleton);
		if ( singletonObjType != null )
			return singletonObjType;

		String ifaceObjType = null;
		try
		{
			ifaceObjType = this.getObjectTypeFromIf(this.getObjectType());
		}
		catch (ClassNotFoundException e) { /* ignore */ }
		catch (NoSuchFieldException e) { /* ignore */ }
		if ( ifaceObjType != null )
			return ifaceObjType;

		Class[] classes = this.getObjectClasses();
		for (int i = 0 ; classes != null && i < classes.length ; i++)
		{
			String result = this.getObjectTypeFromClassIf(classes[i]);
			if ( result != null )
				return result;
		}

		String[] types = this.getObjectTypes();
		for (int i = 0 ; types != null && i < types.length ; i++)
		{
			String result = this.getObjectTypeFromIf(types[i]);
			if ( result != null )
				return result;
		}
		return null;
	}

	public RiskItem createRiskItem(Object source, Class c, String nameLabel)
	{
		String type = c.getName();
		int offset = type.lastIndexOf(".");
		if ( offset > -1 && offset + 1 < type.length() )
			type = type.substring(offset + 1);
		RiskItem item = this.createRiskItem(source, type, nameLabel);
		// The explicit class is set after the factory call, so it overrides whatever class the
		// factory assigned.
		item.setObjectClass(c);
		return item;
	}

	public RiskItem createRiskItem(Object source, Class c, RiskObjectIdxProperties properties)
	{
		String type = c.getName();
		int offset = type.lastIndexOf(".");
		if ( offset > -1 && offset + 1 < type.length() )
			type = type.substring(offset + 1);
		RiskItem item = this.createRiskItem(source, type, properties);
		item.setObjectClass(c);
		return item;
	}

	/**
	 * Create a RiskItem of the given type with the given name.
	 */
	public RiskItem createRiskItem(Object source, String type, String nameLabel)
	{
		RiskItem item = RiskItemFactory.getRiskItem(source, type);
		item.setName(nameLabel);
		return item;
	}
	public RiskItem createRiskItem(Object source, String type, RiskObjectIdxProperties properties)
	{
		RiskItem item = RiskItemFactory.getRiskItem(source, type);
		// The index description becomes the label, and the inheritance code is mapped through
		// InheritanceType.lookup.
		item.setRiskItemValues(properties);
		return item;
	}

	public void setRiskItemValues(RiskObjectIdxProperties properties)
	{
		this.setName(properties.getName());
		this.setLabel(properties.getDescription());
		this.setInheritance(InheritanceType.lookup(properties.getInheritance()));
	}

	public boolean equals(Object o)
	{
		// Only the class and type set on the argument are compared. A null class or type on the
		// argument matches anything, and display texts are compared ignoring case.
		if ( !(o instanceof RiskItem) )
			return false;
		if ( o == this )
			return true;
		RiskItem ri = (RiskItem)o;

		Class c = ri.getObjectClass();
		if ( c != null && !c.equals(this.getObjectClass()) )
			return false;
		String s = ri.getObjectType();
		if ( s != null && !s.equals(this.getObjectType()) )
			return false;
		s = ri.toString();
		if ( s != null && !s.toUpperCase().equals(this.toString().toUpperCase()) )
			return false;
		return true;
	}

	/**
	 * Search the tree below this riskitem for a RiskItem matching the given child.
	 */
	public RiskItem find(RiskItem child)
	{
		return RiskItem.find(this, child);
	}
	/**
	 * Search the tree below the given parent for a RiskItem matching the given child.
	 */
	public static RiskItem find(RiskItem parent, RiskItem child)
	{
		List list = new ArrayList();
		list.add(parent);

		Class c = child.getObjectClass();
		String s  = child.getObjectType();
		while ( !list.isEmpty() )
		{
			RiskItem item = (RiskItem)list.remove(0);
			if ( item == child )
				return item;
			// The search is breadth-first. Identity wins first; otherwise an item of the same
			// class or type matches on name, then on display text. getObjects loads the items of
			// every node visited, so a search can trigger createItems across the whole tree.
			if ( (c != null && c.equals(item.getObjectClass())) ||
				 (s != null && s.equals(item.getObjectType())) )
			{
				String name = child.getName();
				if ( name != null && name.equals(item.getName()) )
					return item;
				name = child.toString();
				if ( name != null && name.equals(item.toString()) )
					return item;
			}
			RiskItem[] items = item.getObjects();
			if ( items != null )
				list.addAll(Arrays.asList(items));
		}
		return null;
	}

	/**
	 * Refresh the items below this riskitem in the tree.
	 */
	public void refresh()
	{
		this.refresh(false);
	}

	/**
	 * Refresh the groups below this riskitem in the tree.
	 */
	protected void refreshGroups()
	{
		if ( this._groups != null )
		{
			for (int i = 0 ; i < this._groups.size() ; i++)
			{
				this._groups.get(i).refresh();
			}
		}
	}

	/**
	 * Refresh the items below this riskitem in the tree.
	 */
	public void refresh(boolean forceRefresh)
	{
		// Guards against re-entry while this item is refreshing, for example when a listener calls
		// refresh during the add and remove events below.
		if ( this._refresh )
			return;
		this._refresh = true;

		// reset our riskobject
		this._object = null;

		// refresh below if groups or items and recursive
		this.refreshGroups();

		// has the item list been initialized?
		if ( this._items != null )
		{
			// create a list of new items
			Object[] oldItems     = this.getItems();
			List items 			  = this.createItems();
			Object[] newItems     = items != null && items.size() > 0 ? items.toArray() : null;
			Object[] removedItems = null, addedItems = null;

			// get the old items not in the new set
			if ( forceRefresh )
				removedItems = oldItems;
			else
				removedItems = ArrayOp.intersection(oldItems, ArrayOp.xor(oldItems, newItems));

			// get the new children not in the old set, or all of them when the old ones were removed
			addedItems   = forceRefresh ? newItems : ArrayOp.intersection(newItems, ArrayOp.xor(oldItems, newItems));

			// remove the items if any
			int i;
			for (i = 0 ; removedItems != null && i < removedItems.length ; i++)
			{
				this.removeChildRiskItem(removedItems[i]);
			}

			// add the items if any
			for (i = 0 ; addedItems != null && i < addedItems.length ; i++)
			{
				this.addChildRiskItem(addedItems[i]);
			}

			// refresh the children
			for (i = 0 ; this._items != null && i < this._items.size() ; i++)
			{
				RiskItem item = (RiskItem)this._items.get(i);
				this.refreshChildRiskItem(item);
			}
		} // end-if items != null - _items has been accessed

		this._refresh = false;
	}

	/**
	 * This removes the given item from the list of children for this RiskItem.
	 * The ITEM_REMOVED event is fired before the item is removed, with a null old value.
	 */
	protected void removeChildRiskItem(Object o)
	{
		// Fired before removal, so listeners still find the item in the list. addChildRiskItem
		// fires after adding, so in both cases the item is present when listeners run.
		this.firePropertyChange(ITEM_REMOVED, null, o);
		this._items.remove(o);
	}

	/**
	 * This adds the given item to the list of children for this RiskItem.
	 * The ITEM_ADDED event is fired after the item is added, with a null old value.
	 */
	protected void addChildRiskItem(Object o)
	{
		this._items.add(o);
		this.firePropertyChange(ITEM_ADDED, null, o);
	}

	/**
	 * Remove a subgroup from this RiskItem group.
	 * @param subgroup	The RiskItem to remove from this riskitem.
	 * @return	The riskItem removed from this group or null if the item was not in the list.
	 */
	public RiskItem removeGroup(RiskItem subgroup)
	{
		if ( subgroup == this )
			throw new IllegalArgumentException(subgroup + " = " + this);

		if (this._groups != null && this._groups.contains(subgroup))
		{
			// Fired while the subgroup is still listed and still has its parent, so listeners can
			// locate it in the tree. The parent link is cleared only after the event.
			this.firePropertyChange(ITEM_REMOVED, null, subgroup);

			this._groups.remove(subgroup);
			subgroup.setParent(null);
			return subgroup;
		}
		return null;
	}

	/**
	 * Refresh the given child item.
	 */
	protected void refreshChildRiskItem(RiskItem item)
	{
		item.refresh();
	}

	/**
	 * Unregister a PropertyChangeListener
	 * @param l					The PropertyChangeListener to unregister.
	 */
	public void removePropertyChangeListener(PropertyChangeListener l)
	{
		if ( this._destroyed )
			return;

		this.getPropertyChangeSupport().removePropertyChangeListener(l);
	}

	/**
	 * Unregister a PropertyChangeListener for the given property name.
	 * @param propertyName	The name of the watched property.
	 * @param l					The PropertyChangeListener to unregister.
	 */
	public void removePropertyChangeListener(String propertyName, PropertyChangeListener l)
	{
		if ( this._destroyed )
			return;

		this.getPropertyChangeSupport().removePropertyChangeListener(propertyName, l);
	}

    static String BLANKS = "                                                                           ";

    /**
     * Return a string for the tree control
     */
    public String toString()
    {
		// Falls back from name to label to object type, and finally to Object's default text. Name
		// and label are already trimmed, with blanks treated as null.
		String string = this.getName();
		string = string == null ? this.getLabel() : string;
		string = string == null ? this.getObjectType() : string;
		string = string == null ? super.toString() : string;
		return string;
	}

	/** Compparable interface to allow sort() */
	public int compareTo(Object object)
	{
		if ( !(object instanceof RiskItem) )
			return 1;
		// Case-insensitive ordering on display text, e.g. "abc" sorts before "ABD". Any
		// non-RiskItem argument makes this item compare greater.
		return this.toString().toUpperCase().compareTo(object.toString().toUpperCase());
	}

	/**
	 * Return an array of objects representing the path (from the
	 * top-most to the current object) of this risk item.
	 */
	public RiskItem[] getPath()
	{
		List list = new ArrayList();
		int size  = list.size();
		RiskItem item = this;
		while ( item != null )
		{
			// Inserting at the front yields root first and this item last, e.g. {root, group,
			// this} for an item two levels down.
			list.add(0, item);
			item = item.getParent();
		}
		// A zero-length array is passed; toArray allocates one of the right size.
		return (RiskItem[])list.toArray(new RiskItem[size]);
	}

	protected void handleException(Exception w)
	{
		Component c = null;
		try
		{
			// With no main view, the prompt is shown with a null parent component.
			c = MainView.getView().getComponent();
		}
		catch (Exception e) { /* ignore */ }
		UnhandledExceptionPrompt.handleUnhandledException(c, w, false);
	}

	/**
	 * Split the given name desc string into an array of two strings.
	 * The first element is the space unbroken name followed by a
	 * string[1] description which is empty if no blank is found in
	 * the given string.
	 * @param namedesc	The combined name desc string.
	 */
	public static String[] splitNameDesc(String namedesc)
	{
		String name  = namedesc;
		String desc  = "";

		int idx = namedesc.indexOf(' ');
		if ( idx == -1 ) // assume a name with no desc
			return new String[]{name, ""};
		if ( idx + 1 >= namedesc.length() )
			return new String[]{name, ""};

		name = namedesc.substring(0, idx);
		desc = namedesc.substring(idx + 1);
		return new String[] {name, desc};
	}

	/**
	 * This is called by any alternate riskItem object when it
	 * desires to use the name and desc to create a label.
	 */
	public String getDisplayName()
	{
		return this.toString();
	}

	public int getDisplayLength()
	{
		return 40;
	}

	public String getDisplayLabel()
	{
		return this.getLabel();
	}


	/**
	 * Get the menu class prefix for this RiskItem. By default,
	 * it is the name of the riskitem object type. For
	 * example, the riskitem represents a 'Environment' the
	 * method returns 'Environment'.
	 */
	public String getMenuClassPrefix()
	{
		return this.getObjectType();
	}

	public static MainWindowBuilder getMainWindowBuilder()
	{
		View v = MainView.getView();
		if ( v == null )
			return null;
		Component c = v.getComponent();
		if ( c == null )
			return null;
		// Assumes the main component is a Container whose builder is a MainWindowBuilder;
		// otherwise the cast throws.
		return (MainWindowBuilder)JWindowBuilder.getJWindowBuilder((Container)c);
	}

	/**
	 * Clear all cached information and removed all event listeners.
	 */
	public void destroy()
	{
		// make sure this can't be done more than once
		if ( this._destroyed )
			return;
		else
			this._destroyed = true;

		// delete property change listeners
		if ( this._propertyChangeSupport != null )
		{
			PropertyChangeListener[] pcl = this._propertyChangeSupport.getPropertyChangeListeners();
			if ( pcl != null )
			{
				for (int i = 0 ; i < pcl.length ; i++)
				{
					try
					{
						this._propertyChangeSupport.removePropertyChangeListener(pcl[i]);
					}
					catch (Exception e)
					{}
				}
			}
		}
		this._propertyChangeSupport = null;
		this._source = null;

		// destroy groups
		if ( this._groups != null )
		{
			for (int i = 0 ; i < this._groups.size() ; i++)
			{
				RiskItem subgroup = this._groups.get(i);
				if ( subgroup != null )
				{
					try { subgroup.destroy(); } catch (Exception w) { /* ignore */ }
				}
			}
			this._groups.clear();
		}
		this._groups = null;

		// destroy items
		if ( this._items != null )
		{
			for (int i = 0 ; i < this._items.size() ; i++)
			{
				RiskItem ri = (RiskItem)this._items.get(i);
				if ( ri != null )
				{
					try { ri.destroy(); } catch (Exception w) { /* ignore */ }
				}
			}
			this._items.clear();
		}
		this._items = null;

		// reset fields
		this._object = null;
		this._parent = null;
		this._source = null;
	}

	public String getIconKey()
	{
		return RiskItem.getIconKey(this);
	}

	public static String getIconKey(RiskItem item)
	{
		String iconKey = "";
		String iconRIObjectType = item.getObjectType();
		RiskItem iconRItem = item;
		// Climbs the parents until a "<type>.icon" property is found, e.g. "Library.icon". A
		// MetaDataException counts as no property.
		do
		{
			iconRIObjectType = iconRItem.getObjectType();
			try
			{
				iconKey = MetaData.getProperty(iconRIObjectType + ".icon");
			}
			catch (MetaDataException e)
			{
				iconKey = null;
			}
			if ( iconKey == null || iconKey.length() == 0 )
			{
				iconKey = null;
				iconRItem = iconRItem.getParent();
			}
		} while ( iconKey == null && iconRItem != null);
		return iconKey;
	}
}

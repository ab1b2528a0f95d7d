package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.util.ArrayOp;
import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.cmp.util.IndexedList;
import com.ralnoro.analytics.cmp.util.JoinedList;
import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.InheritanceType;
import com.ralnoro.analytics.risk.c_shared.models.RiskObject;
import com.ralnoro.analytics.risk.c_shared.models.RiskObjectIdxProperties;
import com.ralnoro.analytics.risk.c_shared.models.Session;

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
 * RiskItem is a general container that can contain other RiskItem
 * containers, items for risk objects, or a combination of both.
 */
@SuppressWarnings("all")
public class RiskItem
    implements Comparable {
  protected static MessageFormat NAME_LABEL_FORMAT = new MessageFormat("{0}  {1}");

  public static final String ITEM_ADDED = "Item Added";
  public static final String ITEM_CHANGED = "Item Changed";
  public static final String ITEM_REMOVED = "Item Removed";
  private Class _class;
  private Class[] _classes;
  private List _groups;
  private InheritanceType _inheritance;
  private List _items;
  private String _label;
  private String _name;
  private Object _object; // cache object iff getObjectMethodName
  private String _objectMethod;
  private Map _objectsMethod;
  private RiskItem _parent;
  private PropertyChangeSupport _propertyChangeSupport;
  private Object _source;
  private String _type;
  private String[] _types;
  private boolean _refresh;

  /**
   * Construct the RiskItem.
   */
  public RiskItem() {
    _refresh = false;
  }

  /**
   * Construct the RiskItem from the source.
   * @param source the object factory.
   */
  public RiskItem(Object source) {
    this(source, null, null);
  }

  /**
   * Construct the RiskItem from the source and given class(es).
   * @param source the source of the risk objects.
   * @param classes the class(es) of the risk objects.
   */
  public RiskItem(Object source, Class[] classes) {
    this(source, null, null);
    setObjectClasses(classes);
  }

  /**
   * Construct the RiskItem from the source and given type(s).
   * @param source the source of the risk objects.
   * @param types the type(s) of the risk objects.
   */
  public RiskItem(Object source, String[] types) {
    this(source, null, null);
    setObjectTypes(types);
  }

  /**
   * Construct the RiskItem from the parent source and groups.
   * @param source the source of the groups.
   * @param subgroups the risk item groups.
   */
  public RiskItem(Object source, RiskItem[] subgroups) {
    this(source, null, null);
    setGroups(subgroups);
  }

  /**
   * Construct the RiskItem from the source, class, and name.
   * @param source the source of the risk object.
   * @param c the class of the risk object.
   * @param name the name of the risk object.
   */
  public RiskItem(Object source, Class c, String name) {
    this();
    setObjectSource(source);
    setObjectClass(c);
    setName(name);
  }

  /**
   * Set the parent source of the RiskItem.
   * @param parent the parent source.
   * @return the new parent source.
   */
  public RiskItem setParent(RiskItem parent) {
    if (_parent != parent) {
      _parent = parent;
    }
    return parent;
  }

  /**
   * Return the change property support.
   * @return PropertyChangeSupport.
   */
  protected PropertyChangeSupport getPropertyChangeSupport() {
    // All items in a tree share one PropertyChangeSupport, held by the root and created on first
    // use. A listener added through any node therefore hears events fired by every node in the
    // same tree. Callers check _destroyed first, so they never reach the null return.
    if (_destroyed)
      return null;

    RiskItem root = getRoot();
    if (root == null) {
      return null;
    }

    if (root._propertyChangeSupport == null) {
      root._propertyChangeSupport = new PropertyChangeSupport(root);
    }

    return root._propertyChangeSupport;
  }

  /**
   * Fire a PropertyChangeEvent to any listeners.
   * @param propertyName the property name.
   * @param oldValue the old value.
   * @param newValue the new value.
   */
  public void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    if (_destroyed)
      return;
    getPropertyChangeSupport().firePropertyChange(propertyName, oldValue, newValue);
  }

  /**
   * Set the group(s) for the RiskItem.
   * @param subgroups the group(s).
   */
  public void setGroups(RiskItem[] subgroups) {
    // Old groups are dropped without ITEM_REMOVED events, and their parent links are left as they
    // are.
    if (_groups != null) {
      _groups.clear();
    }
    for (int i = 0; subgroups != null && i < subgroups.length; i++) {
      addGroup(subgroups[i]);
    }
  }

  /**
   * Set the label for the RiskItem.
   * @param label the label.
   */
  public void setLabel(String label) {
    _label = label;
  }

  /**
   * Set the name for the RiskItem.
   * @param name the name.
   */
  public void setName(String name) {
    _name = name;
  }

  /**
   * Copy the name and label.
   * @param nameLabel
   */
  public void setNameLabel(String nameLabel) {
    String[] namelabel = splitNameDesc(nameLabel);
    setName(namelabel[0]);
    // The second element is never null, so the label is always set. An empty label later reads
    // back as null from getLabel.
    if (namelabel[1] != null)
      setLabel(namelabel[1]);
  }

  /**
   * Set the RiskItem class.
   * @param c the class
   */
  public void setObjectClass(Class c) {
    _class = c;
  }

  /**
   * Set the class(es) for the RiskItem.
   * @param classes the class(es).
   */
  public void setObjectClasses(Class[] classes) {
    _classes = classes;
  }

  /**
   * Set the method that creates the RiskObject.
   * @param method the method name.
   */
  public void setObjectMethodName(String method) {
    _objectMethod = method;
  }

  /**
   * Set the source of the risk object.
   * @param source the source
   */
  public void setObjectSource(Object source) {
    _source = source;
  }

  /**
   * Set the type of the RiskItem.
   * @param type the type.
   */
  public void setObjectType(String type) {
    _type = type;
  }

  /**
   * Set the type(s) of the RiskItem.
   * @param types the type(s).
   */
  public void setObjectTypes(String[] types) {
    _types = types;
  }

  /**
   * Set the list creation maps.
   * @param type the list creation type.
   * @param method the method name.
   */
  public void setObjectsMethodName(String type, String method) {
    // The map is created on first registration. Registering the same type again replaces the
    // earlier method name.
    _objectsMethod = (_objectsMethod == null ? new HashMap() : _objectsMethod);
    _objectsMethod.put(type, method);
  }

  /**
   * Get the environment instance for this RiskItem.
   * @return Environment
   */
  public Environment getEnvironment() {
    // The environment always comes from the main view's session, not from this item's source.
    return MainView.getView().getSession().getCurrentEnvironment();
  }

  /**
   * Get the group items (if any).
   * @return RiskItem[]
   */
  public RiskItem[] getGroups() {
    List groups = getGroupsList();
    int size = (groups != null ? groups.size() : 0);
    // No groups gives null rather than an empty array.
    return (size == 0 ? null : (RiskItem[]) groups.toArray(new RiskItem[size]));
  }

  /**
   * Get the list of groups.
   * @return List
   */
  public List getGroupsList() {
    return _groups;
  }

  /**
   * Does the object have child items?
   * @return T or F.
   */
  public boolean hasChildren() {
    try {
      // Checking the items list builds it on first call, so this can trigger createItems.
      List[] lists = new List[] {getGroupsList(), getItemsList()};
      for (int i = 0; i < lists.length; i++) {
        if (lists[i] != null && !lists[i].isEmpty())
          return true;
      }
      return false;
    } catch (Exception e) {
      handleException(e);
      return false;
    }

  }

  /**
   * Get the list of items.
   * @return RiskItem[]
   */
  public RiskItem[] getItems() {
    try {
      List items = getItemsList();
      int size = (items != null ? items.size() : 0);
      // No items gives null rather than an empty array. A failure is reported and gives an empty
      // array.
      return (size == 0 ? null : (RiskItem[]) _items.toArray(new RiskItem[size]));
    } catch (Exception e) {
      handleException(e);
      return new RiskItem[0];
    }
  }

  /**
   * Get the list of the each item in the RiskItem.
   * @return List
   */
  public List getItemsList() {
    if (_items != null)
      return _items;
    // The list is built on first access and cached until destroy, or until refresh changes it.
    // createItems must not return null. For example, 250 created items are wrapped in an
    // IndexedList, while 200 stay a plain list.
    _items = createItems();

    if (_items.size() > 200) {
      _items = (_items instanceof IndexedList ? _items : (List) new IndexedList(_items));
    }

    return _items;
  }

  /**
   * Has the items property been populated?
   * @return T or F.
   */
  public boolean isItemsPopulated() {
    return _items != null;
  }

  /**
   * Get the RiskItem label.
   * @return String
   */
  public String getLabel() {
    // Surrounding blanks are trimmed, and a blank or empty label reads as null.
    String label = (_label == null ? _label : _label.trim());
    return (label == null || label.length() == 0 ? null : label);
  }

  /**
   * Get the RiskItem name.
   * @return String
   */
  public String getName() {
    // Surrounding blanks are trimmed, and a blank or empty name reads as null.
    String name = (_name == null ? _name : _name.trim());
    return (name == null || name.length() == 0 ? null : name);
  }

  /**
   * Get the RiskObject.
   * @return the risk object.
   */
  public Object getObject() {
    // Only a non-null object counts as cached. If the source call fails or returns null, the
    // invocation is retried on the next call.
    if (isRiskObjectCreated()) {
      return _object;
    }
    Object source = getObjectSource();
    String method = getObjectMethodName();
    if (method != null) {
      try {
        // The source method is called with the item name as its only argument.
        _object = ClassOp.invoke(source, method, new Object[] {getName()});
      } catch (Throwable t) {

      }
    }
    return _object; // cache the object
  }

  /**
   * Set the RiskObject for the RiskItem.
   * @param o the risk object.
   */
  protected void setObject(Object o) {
    _object = o;
  }

  /**
   * Has the risk object been created?
   * @return T or F.
   */
  protected boolean isRiskObjectCreated() {
    return _object != null;
  }

  /**
   * Get the class for the object.
   * @return Class
   */
  public Class getObjectClass() {
    return _class;
  }

  /**
   * Get the class(es) for the object.
   * @return Class[]
   */
  public Class[] getObjectClasses() {
    return _classes;
  }

  /**
   * Get the name of the source method that fetches the object.
   * @return String
   */
  public String getObjectMethodName() {
    if (_objectMethod != null) {
      return _objectMethod;
    }
    String type = getObjectType();
    // When no method name is set, the default comes from the type. For example, type "Model" gives
    // "getModel".
    return type != null ? "get" + type : null;
  }

  /**
   * Get the source of the object instance.
   * @return Object
   */
  public Object getObjectSource() {
    return _source;
  }

  /**
   * Get the object's type.
   * @return String
   */
  public String getObjectType() {
    Class c = getObjectClass();
    String type = (_type != null ? _type.trim() : _type);
    type = (type == null || type.length() == 0 ? null : type);
    // An explicit type is used only when no class is set. A class always overrides it.
    if (type != null && c == null) {
      return type;
    }
    if (c == null) {
      return null;
    }
    // This takes the simple class name, so "a.b.Model" gives "Model". The bounds check leaves a
    // name ending in "." unchanged.
    type = c.getName();
    int offset = type.lastIndexOf(".");
    if (offset > -1 && offset + 1 < type.length()) {
      type = type.substring(offset + 1);
    }
    return (type == null || type.length() == 0 ? null : type);
  }

  /**
   * Get the object's type(s).
   * @return String[]
   */
  public String[] getObjectTypes() {
    // Explicit types take precedence over names derived from the classes. Each derived name
    // follows the same simple-name rule as getObjectType.
    if (_types != null) {
      return _types;
    }
    Class[] c = getObjectClasses();
    if (c == null) {
      return null;
    }
    String[] types = new String[c.length];
    for (int i = 0; i < types.length; i++) {
      types[i] = c[i].getName();
      int offset = types[i].lastIndexOf(".");
      if (offset > -1 && offset + 1 < types[i].length()) {
        types[i] = types[i].substring(offset + 1);
      }
    }
    return types;
  }

  /**
   * Get objects from this RiskItem.
   * @return RiskItem[]
   */
  public RiskItem[] getObjects() {
    List objects = getObjectsList();
    int size = objects != null ? objects.size() : 0;
    return (size == 0 ? null : (RiskItem[]) objects.toArray(new RiskItem[size]));
  }

  /**
   * Get the list of objects in the RiskItem.
   * @return List
   */
  public List getObjectsList() {
    List groups = getGroupsList();
    List items = getItemsList();
    List objects = new JoinedList(groups, items);
    return objects;
  }

  /**
   * Get the create list method name.
   * @param type the list type.
   * @return String
   */
  public String getObjectsMethodName(String type) {
    if (type == null) {
      return null;
    }
    String method = (_objectsMethod != null ? (String)_objectsMethod.get(type) : null);
    return method;
  }

  /**
   * Get the parent RiskItem
   * @return RiskItem
   */
  public RiskItem getParent() {
    return _parent;
  }

  /**
   * Get the RiskItem parent (can be overridden)
   * @return RiskItem
   */
  public RiskItem getRiskItemParent() {
    return getParent();
  }

  /**
   * Get the RiskObject type
   * @return String
   */
  public String getRiskObjectType() {
    Class c = getObjectClass();
    if (c == null) {
      String type = getObjectType();
      if (type != null) {
        try {
          // When only a type name is known, the class is resolved in the package of RiskObject.
          // Any failure to resolve it, or to read OBJECT_TYPE, gives null.
          Package pkg = RiskObject.class.getPackage();
          String packageName = pkg.getName() + ".";
          c = ClassOp.getClass(packageName + type);
        } catch (ClassNotFoundException cnf) {
        }
      }
    }

    if (c != null) {
      try {
        return(String)ClassOp.getValue(c, "OBJECT_TYPE");
      } catch (Exception e) {
      }
    }
    return null;
  }

  /**
   * Get the root of the source tree.
   * @return RiskItem
   */
  public RiskItem getRoot() {
    RiskItem root = this;
    while (root._parent != null) {
      root = root._parent;
    }
    return root;
  }

  public Session getSession() {
    Object source = getObjectSource();
    if (source instanceof Session) {
      return(Session)source;
    } else if (source instanceof Environment) {
      return ((Environment)source).getSession();
    } else if (source instanceof RiskItem && source != this) {
      return ((RiskItem)source).getSession();
    }
    return _parent != null ? _parent.getSession() : null;
  }

  /**
   * Get the instance inheritance.
   * @return InheritanceType
   */
  public InheritanceType getInheritance() {
    return _inheritance;
  }

  /**
   * Set the instance inheritance.
   * @param t the inheritance type.
   */
  public void setInheritance(InheritanceType t) {
    _inheritance = t;
  }

  /**
   * Is the risk object inherited?
   * @return T or F.
   */
  public boolean isInherited() {
    // The constant comes first in the comparison, so a null inheritance gives false.
    return InheritanceType.INHERIT.equals(_inheritance);
  }

  /**
   * Is the tree at the root?
   * @return T or F.
   */
  public boolean isRoot() {
    return getRoot() == this;
  }

  /**
   * Add a group to the RiskItem.
   * @param subgroup the group to add.
   * @return RiskItem
   * @see RiskItem
   */
  public RiskItem addGroup(RiskItem subgroup) {
    return addGroup(subgroup, -1);
  }

  /**
   * Add a group at the specific index to the RiskItem.
   * @param subgroup the group to add.
   * @param index the index at which to add the group.
   * @return RiskItem
   * @see RiskItem
   */
  public RiskItem addGroup(RiskItem subgroup, int index) {
    if (subgroup == this) {
      throw new IllegalArgumentException(subgroup + " = " + this);
    }

    if (_groups == null) {
      _groups = new ArrayList();
    }

    // Duplicates are detected through equals, which compares class, type and display string
    // case-insensitively. A different object with the same name and type is therefore rejected,
    // and null is returned.
    if (!_groups.contains(subgroup)) {
      if (index == -1) {
        _groups.add(subgroup);
      } else {
        _groups.add(index, subgroup);
      }
      // The parent link is set before the event fires, so firePropertyChange reaches the root of
      // the tree the subgroup has just joined.
      subgroup.setParent(this);

      firePropertyChange(ITEM_ADDED, null, subgroup);

      // A subgroup that was a root with its own listeners carries its own support. Its field is
      // cleared and its listeners are moved to this tree's root, so they keep receiving events now
      // that the subgroup fires through the new root. ITEM_ADDED has already been fired, so those
      // moved listeners do not receive it.
      PropertyChangeSupport pcs = subgroup._propertyChangeSupport ;
      if (pcs != null) {
        subgroup._propertyChangeSupport = null;
        String[] names = new String[] {ITEM_ADDED, ITEM_REMOVED, ITEM_CHANGED};
        // The loop runs names.length + 1 times. The first passes copy listeners registered under
        // each item event name, and the last pass (i == names.length) copies the ones returned by
        // the unnamed lookup. Each listener is removed before it is added, so one already on this
        // root is not registered twice.
        for (int i = 0; i < names.length + 1; i++) {
          PropertyChangeListener[] pcls = (i < names.length ?
                                           pcs.getPropertyChangeListeners(names[i]) :
                                           pcs.getPropertyChangeListeners());
          for (int j = 0; pcls != null && j < pcls.length; j ++) {
            if (i < names.length) {
              this.removePropertyChangeListener(names[i], pcls[j]);
              this.addPropertyChangeListener(names[i], pcls[j]);
            } else {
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
   * Register a listener, listening for any property change.
   * @param l the listener to register
   */
  public void addPropertyChangeListener(PropertyChangeListener l) {
    if (_destroyed)
      return;
    getPropertyChangeSupport().addPropertyChangeListener(l);
  }

  /**
   * Register a listener, listening for property change names.
   * @param propertyName
   * @param l the listener to register.
   */
  public void addPropertyChangeListener(String propertyName, PropertyChangeListener l) {
    if (_destroyed)
      return;
    getPropertyChangeSupport().addPropertyChangeListener(propertyName, l);
  }

  /**
   * Create the list of RiskObjects from the object type(s).
   * @return List
   */
  public List createItems() {
    Environment env = getEnvironment();
    Class[] classes = getObjectClasses();
    String[] types = getObjectTypes();

    RiskItem item = null;
    List items = new ArrayList();
    Exception lastException = null;

    // types[i] is paired with classes[i] by position. A type with no class at that index is
    // created from the type name instead.
    for (int i = 0; types != null && i < types.length; i++) {
      try {
        String objType = getRiskItemObjectType(types[i]);
        // use the index data when the type has an object type
           if (objType != null && objType.length() > 0) {
             Map<String, RiskObjectIdxProperties> indexData = getRiskObjectsIndexInfo(objType);
             if (indexData != null) {

               String[] names = new String[indexData.size()];
               names = indexData.keySet().toArray(names) ;
               // Names from the index data are ordered case-insensitively. In the fallback branch,
               // names keep the order the environment returns.
               Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
               for (int j = 0; names != null && j < names.length; j++) {
                 String name = names[j];
                 RiskObjectIdxProperties row = indexData.get(name);
                 Class c = (classes != null && i < classes.length ? classes[i] : null);

                 item = (c != null ?
                         createRiskItem(env, c, row) :
                         createRiskItem(env, types[i], row));
                 if (item != null) {
                   // Each created item is parented to this item, so its events go to this tree's
                   // root.
                   item.setParent(this);
                   items.add(item);
                   item = null;
                 }
               }
             }
           } else {
             // no object type: fall back to the names from the environment
             String[] names = getNamesForCreateItems(types[i], env);
             for (int j = 0; names != null && j < names.length; j++) {
               String name = names[j];
               Class c = (classes != null && i < classes.length ? classes[i] : null);
               item = (c != null ?
                       createRiskItem(env, c, name) :
                       createRiskItem(env, types[i], name));
               if (item != null) {
                 item.setParent(this);
                 items.add(item);
                 item = null;
               }
             }
           }
      } catch (Exception e) {
        if (lastException != null)
          System.err.println("RiskItem:createItems - failed to create object " + types[i]);
        // remember the exception; it is reported below
        lastException = e;
      }
    }
    if (lastException != null)
      this.handleException(lastException);
    return items;
  }

  /**
   * getRiskObjectsIndexInfo for each of the specified types of index files
   * @param objType - RiskObject type
   * @return Map
   */
  protected Map getRiskObjectsIndexInfo(String objType) {
    Map<String, RiskObjectIdxProperties> indexData = getEnvironment().getRiskObjectsIndexInfo(objType);
    return indexData;
  }

  /**
   * Get the names from the environment from the actual classObjectType against the RiskObject.
   * @param classObjectType
   * @param env
   * @return String[]
   * @throws Exception
   */
  public String[] getNamesForCreateItems(String classObjectType,
                                         Environment env) throws Exception {
    Object namesO = null;
    String[] names = null;
    String method = getObjectsMethodName(classObjectType);
    // A method registered through setObjectsMethodName takes precedence. Otherwise
    // getRiskObjectsNamesAndDesc is asked first, and then a reflective "get" + type + "Names" call
    // is used. For example, type "Model" calls getModelNames on the environment.
    if (method == null) {
      // Try asking the environment for the names of the objects of this type
      try {
        String objType = getRiskItemObjectType(classObjectType);
        if (objType != null && objType.length() > 0)
          namesO = env.getRiskObjectsNamesAndDesc(objType, true);
      } catch (Exception e) { }

      if (namesO == null) {
        method = "get" + classObjectType + "Names";
        // fall back to reflection when getRiskObjectsNamesAndDesc gave nothing
        namesO = ClassOp.invoke(env, method);
      }


    } else {
      namesO = ClassOp.invoke(env, method);
    }

    // The name source may return a List of names or a Map whose keys are the names, in the map's
    // iteration order. Any other result is cast to String[], and null passes through as null.
    if (namesO instanceof List) {
      List l = (List) namesO;
      names = new String[l.size()];
      for (int j = 0; j < l.size(); j++) {
        names[j] = (String) l.get(j);
      }
    } else if (namesO instanceof Map) {
      Map m = (Map) namesO;
      Set keys = m.keySet();
      if(keys != null && !keys.isEmpty()) {
        Iterator iterator = m.keySet().iterator();
        names = new String[keys.size()];
        for(int j=0; iterator.hasNext(); j++) {
          names[j] = (String)iterator.next();
        }
      } else {
        names = new String[0];
      }


    } else {
      names = (String[]) namesO;
    }
    return names;
  }

  /**
   * Get the risk object type.
   * @param classObjectType the type to check
   * @return String
   * @throws Exception
   */
  protected String getRiskItemObjectType(String classObjectType) throws Exception {
    String iname = "com.ralnoro.analytics.risk.c_shared.models." + classObjectType;
    try {
      Class interf = ClassOp.getClass(iname);
      if (interf == null) {
        return null;
      }
      // getDeclaredField throws when the interface has no OBJECT_TYPE field, and that exception
      // propagates to the caller. Only a missing interface, a non-static field or an empty value
      // produce null.
      Field f = interf.getDeclaredField("OBJECT_TYPE");
      if (!Modifier.isStatic(f.getModifiers())) {
        return null;
      }
      String objType = f.get(null).toString();
      if (objType == null || objType.length() == 0) {
        return null;
      }

      return objType;

    } catch (ClassNotFoundException cnf) {
      return null;
    }
  }

  /**
   * Get the interface field that returns the object type.
   * @param interf
   * @return String
   * @throws Exception
   */
  protected String getObjectTypeFromClassIf(Class interf) throws Exception {
    if (interf != null) {
      Field f = interf.getDeclaredField("OBJECT_TYPE") ;
      if (Modifier.isStatic(f.getModifiers())) {
        String objType = f.get(null).toString() ;
        if (objType != null && objType.length() != 0)
          return objType;
      }
    }
    return null;
  }

  /**
   * Get the interface field from the given name that returns the object type.
   * @param type
   * @return String
   * @throws Exception
   */
  protected String getObjectTypeFromIf(String type) throws Exception {
    String iname = "com.ralnoro.analytics.risk.c_shared.models." + type;
    Class interf = ClassOp.getClass(iname);
    return getObjectTypeFromClassIf(interf);
  }

  /**
   * Get the risk object type (an interface field).
   * @return String
   * @throws Exception
   */
  public String getRiskItemObjectType() throws Exception {

    // first use the class object.
    Class singleton = getObjectClass();
    String fromClass = getObjectTypeFromClassIf(singleton);
    if (fromClass != null)
      return fromClass;

    // second use the object type
    String fromType = null;
    try {
      fromType = getObjectTypeFromIf(getObjectType());
    } catch (ClassNotFoundException e) {
      // unknown type: fall through to the classes and types
    } catch (NoSuchFieldException e) {
      // no OBJECT_TYPE field: fall through to the classes and types
    }
    if (fromType != null)
      return fromType;

    // third use the classes
    Class[] classes = getObjectClasses();
    for (int i = 0; classes != null && i < classes.length; i++) {
      String o = getObjectTypeFromClassIf(classes[i]);
      if (o != null)
        return o;
    }

    // last, use the types.
    String[] types = getObjectTypes();
    for (int i = 0; types != null && i < types.length; i++) {
      String o = getObjectTypeFromIf(types[i]);
      if (o != null)
        return o;
    }

    return null;
  }

  /**
   * Get the RiskItem from the given source, class, and name.
   * @param source the source of the RiskItem.
   * @param c the RiskObject class.
   * @param name the name of the RiskItem.
   * @return RiskItem
   */
   public RiskItem createRiskItem(Object source, Class c, String name) {
    // The item is created from the simple class name and then given the class, so getObjectType
    // derives the type from the class from then on.
    String type = c.getName();
    int offset = type.lastIndexOf(".");
    if (offset > -1 && offset + 1 < type.length())
      type = type.substring(offset + 1);
    RiskItem item = createRiskItem(source, type, name);
    item.setObjectClass(c);
    return item;
  }

  /**
   * Get the RiskItem from the given source, class, and index properties.
   * @param source the source of the RiskItem.
   * @param c the RiskObject class.
   * @param properties the properties of the RiskObject.
   * @return RiskItem
   */
   public RiskItem createRiskItem(Object source, Class c, RiskObjectIdxProperties properties) {
    String type = c.getName();
    int offset = type.lastIndexOf(".");
    if (offset > -1 && offset + 1 < type.length())
      type = type.substring(offset + 1);
    RiskItem item = createRiskItem(source, type, properties);
    item.setObjectClass(c);
    return item;
  }

  /**
   * Get the RiskItem from the given source, type, and name.
   * @param source the source of the RiskItem.
   * @param type the RiskObject type.
   * @param name the name of the RiskItem.
   * @return RiskItem
   */
  public RiskItem createRiskItem(Object source, String type, String name) {
    RiskItem item = RiskItemFactory.getRiskItem(source, type);
    item.setName(name);
    return item;
  }

  /**
   * Get the RiskItem from the given source, type, and index properties.
   * @param source the source of the RiskItem.
   * @param type the RiskObject type.
   * @param properties the properties of the RiskObject.
   * @return RiskItem
   */
  public RiskItem createRiskItem(Object source, String type, RiskObjectIdxProperties properties) {
    RiskItem item = RiskItemFactory.getRiskItem(source, type);
    // The index row supplies the name, the description as label, and the inheritance.
    item.setName(properties.getName());
    item.setLabel(properties.getDescription());
    item.setInheritance(InheritanceType.lookup(properties.getInheritance()));
    return item;
  }

  /**
   * Is the object equal to the RiskItem?
   * @param o the object to test
   * @return T or F.
   */
  public boolean equals(Object o) {
    // Only fields that are non-null on the argument are compared, and the display strings are
    // compared case-insensitively.
    if (!(o instanceof RiskItem))
      return false;
    if (o == this)
      return true;
    RiskItem ri = (RiskItem) o;
    Class c = ri.getObjectClass();
    if (c != null && !c.equals(getObjectClass()))
      return false;
    String s = ri.getObjectType();
    if (s != null && !s.equals(getObjectType()))
      return false;
    s = ri.toString();
    if (s != null && !s.toUpperCase().equals(toString().toUpperCase()))
      return false;
    return true;
  }

  public RiskItem find(RiskItem child) {
    return find(this, child);
  }

  /**
   * Find the RiskItem children.
   * @param parent the RiskItem to search.
   * @param child the RiskItem to find.
   * @return RiskItem
   */
  public RiskItem find(RiskItem parent, RiskItem child) {
    // This is a breadth-first search. A node matches by identity, or by same class or type with an
    // equal name or display string. Visiting a node calls getObjects, which populates that node's
    // items if they are not yet built.
    List list = new ArrayList();
    list.add(parent);
    Class c = child.getObjectClass();
    String s = child.getObjectType();
    while (!list.isEmpty()) {
      RiskItem item = (RiskItem) list.remove(0);
      if (item == child)
        return item;
      else if ((c != null && c.equals(item.getObjectClass())) ||
               (s != null && s.equals(item.getObjectType()))) {
        String name = child.getName();
        if (name != null && name.equals(item.getName())) {
          return item;
        }
        name = child.toString();
        if (name != null && name.equals(item.toString())) {
          return item;
        }
      }
      RiskItem[] items = item.getObjects();
      if (items != null) {
        list.addAll(Arrays.asList(items));
      }
    }
    return null;
  }

  public void refresh() {
    refresh(false);
  }

  public void refresh(boolean forceRefresh) {
    // This re-entry guard stops a refresh that reaches this item again through its children or
    // listeners from recursing.
    if (_refresh)
      return;
    _refresh = true;

    // refresh object
    _object = null; // clear the old object


    // refresh groups
    if (_groups != null) {
      for (int i = 0; i < _groups.size(); i++) {
        ((RiskItem) _groups.get(i)).refresh();
      }
    }

    // refresh children
    if (_items != null) {
      Object[] oldItems = this.getItems();
      List items = createItems();
      Object[] newItems = (items != null && items.size() > 0 ?
                           items.toArray() : null);
      Object[] removedItems = null;

      if (forceRefresh) {
        // Remove all old items.
        removedItems = oldItems;
      } else {
        removedItems = ArrayOp.intersection(oldItems, ArrayOp.xor(oldItems, newItems));
      }
      Object[] addedItems = (forceRefresh ? newItems :
                             ArrayOp.intersection(newItems, ArrayOp.xor(oldItems, newItems)));

      // Removals are processed before additions. removeChildRiskItem fires before taking the item
      // out of the list and addChildRiskItem fires after putting it in, so listeners always see
      // the item in the list.
      for (int i = 0; removedItems != null && i < removedItems.length; i++) {
        removeChildRiskItem(removedItems[i]);
      }
      for (int i = 0; addedItems != null && i < addedItems.length; i++) {
        addChildRiskItem(addedItems[i]);
      }
      // refresh children
      for (int i = 0; _items != null && i < _items.size(); i++) {
        RiskItem item = (RiskItem) _items.get(i);
        refreshChildRiskItem(item);
      }
    }

    _refresh = false;
  }

  protected void removeChildRiskItem(Object o) {
    firePropertyChange(ITEM_REMOVED, null, o);
    _items.remove(o);
  }

  protected void addChildRiskItem(Object o) {
    _items.add(o);
    firePropertyChange(ITEM_ADDED, null, o);
  }

  protected void refreshChildRiskItem(RiskItem item) {
    item.refresh();
  }

  /**
   * Remove the group from the RiskItem.
   * @param subgroup the group to remove.
   * @return RiskItem
   * @see RiskItem
   */
  public RiskItem removeGroup(RiskItem subgroup) {
    if (subgroup == this) {
      throw new IllegalArgumentException(subgroup + " = " + this);
    }

    if (_groups != null && _groups.contains(subgroup)) {
      // The event fires while the subgroup is still in the list and still parented here.
      // Afterwards the subgroup becomes its own root with no listeners.
      firePropertyChange(ITEM_REMOVED, null, subgroup);

      _groups.remove(subgroup);
      subgroup.setParent(null);

      return subgroup;
    }

    return null;
  }

  /**
   * Remove the listener.
   * @param l the listener to remove.
   */
  public void removePropertyChangeListener(PropertyChangeListener l) {
    if (_destroyed)
      return;
    getPropertyChangeSupport().removePropertyChangeListener(l);
  }

  /**
   * Remove the property change for the given property name.
   * @param propertyName the property name.
   * @param l the listener to remove.
   */
  public void removePropertyChangeListener(String propertyName,
                                           PropertyChangeListener l) {
    if (_destroyed)
      return;
    getPropertyChangeSupport().removePropertyChangeListener(propertyName, l);
  }

  static String BLANKS = "                                                                           ";

  /**
   * To display as a string, return the name, label, object type, or the object's toString().
   * @return String
   */
  public String toString() {
    // The display string falls back from name to label, then to object type, then to
    // Object.toString, so it is never null.
    String string = getName();
    string = (string == null ? getLabel() : string);
    string = (string == null ? getObjectType() : string);
    string = (string == null ? super.toString() : string);

    return string;
  }

  /** @see java.lang.Comparable#compareTo(java.lang.Object) */
  public int compareTo(Object object) {
    // Any non-RiskItem argument sorts before this item. RiskItems compare by display string,
    // ignoring case.
    if (!(object instanceof RiskItem)) {
      return 1;
    }
    return toString().toUpperCase().compareTo(object.toString().toUpperCase());
  }

  /**
   * Get the RiskItem paths.
   * @return RiskItem[]
   */
  public RiskItem[] getPath() {
    List list = new ArrayList();
    // The list is still empty here, so size is 0 and toArray allocates the result.
    int size = list.size();
    RiskItem item = this;
    while (item != null) {
      // Each parent is inserted at the front, so the path runs from the root down to this item.
      list.add(0, item);
      item = item.getParent();
    }
    return (RiskItem[]) list.toArray(new RiskItem[size]);
  }

  /**
   * Handle the unhandled exception.
   * @param w the Exception.
   */
  protected void handleException(Exception w) {

    Component c = null;
    try {
      // If the main view cannot supply a component, the prompt is still shown with a null parent.
      c = MainView.getView().getComponent();
    } catch (Exception e) {
      //ignore
    }
    UnhandledExceptionPrompt.handleUnhandledException(c, w, false);
  }

  public static String[] splitNameDesc(String namedesc) {
    String name = namedesc;
    String desc = "";

    // The string is split at the first space. For example, "ABC my desc" gives {"ABC", "my desc"}.
    // With no space, or with the space as the last character, the whole string is the name and the
    // description is "". So "ABC " gives {"ABC ", ""}. A null input throws.
    int idx = namedesc.indexOf(' ');
    if (idx == -1)
      return new String[] {name, ""};
    if (idx + 1 >= namedesc.length())
      return new String[] {name, ""};
    name = namedesc.substring(0, idx);
    desc = namedesc.substring(idx + 1);
    return new String[] {name, desc} ;
  }

  public String getDisplayName() {
    return toString();
  }

  public int getDisplayLength() {
    return 40;
  }

  public String getDisplayLabel() {
    return getLabel();
  }

  public String getMenuClassPrefix() {
    return getObjectType();
  }

  /**
   * @return MainWindowBuilder
   */
  public static MainWindowBuilder getMainWindowBuilder() {
    return (MainWindowBuilder) JWindowBuilder.getJWindowBuilder((Container)MainView.getView().getComponent());
  }

  protected boolean _destroyed = false;

  public void destroy() {

    // Destroy runs only once. After it, listener registration and event firing do nothing.
    if (_destroyed)
      return;

    _destroyed = true;

    // Only a root holds a support here. Destroying a child does not detach listeners held by its
    // root.
    if (_propertyChangeSupport != null) {
      PropertyChangeListener[] pcl = _propertyChangeSupport.getPropertyChangeListeners();
      if (pcl != null) {
        for (int i = 0; i < pcl.length; i++) {
          try {
            _propertyChangeSupport.removePropertyChangeListener(pcl[i]);
          } catch (Exception e) {
          }
        }
      }

    }

    _propertyChangeSupport = null;

    _source = null;

    if (_groups != null) {
      for (int i = 0; i < _groups.size(); i++) {
        RiskItem subgroup = (RiskItem) _groups.get(i);
        if (subgroup != null) {
          // Failures while destroying a child are ignored, so the remaining children are still
          // destroyed.
          try {subgroup.destroy();} catch (Exception w) {}
        }
      }
      _groups.clear();
    }
    _groups = null;

    if (_items != null) {
      for (int i = 0; i < _items.size(); i++) {
        RiskItem ri = (RiskItem) _items.get(i);
        if (ri != null) {
          try {ri.destroy();} catch (Exception w) {}
        }
      }
      _items.clear();
    }
    _items = null;

    _object = null;

    _parent = null;

    _source = null;

  }

}

/*
 * Links one named property of a context bean to the Swing editors that display it. A read method
 * fills the cached value (load), and a write method copies it back to the bean (save).
 * getPropertyEditor builds an editor by reflection and links it both ways. The editor reports user
 * edits through propertyChange, and the property pushes new values to its editors as context
 * change events. setContext loads and notifies in one step, while setDeferredContext only stores
 * the bean. Edits reach the bean only when save is called.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.property;

import com.ralnoro.analytics.forecasting.swing.fstudio.common.property.editor.PropertyEditor;

import java.beans.FeatureDescriptor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.SpinnerModel;

/**
 * This class is for general use in editing properties of an object. The <code>PropertyEditor</code> gets the domain
 * values and range model from the <code>Property</code>, and sets the value of the property (modifiable by the
 * <code>PropertyEditor</code>) through the <code>Property</code>. The <code>Property</code> is the intermediary between
 * the bean and the <code>PropertyEditor</code>: it reads and writes the bean property through its read and write
 * methods, and lets the <code>PropertyEditor</code> know through <code>ContextChangeListener</code> when to update the
 * UI it presents to the user.
 */
public class Property implements PropertyChangeListener {
  public static int DEFAULT_UI_GROUP = 0;
  /**
   * Key under which the UI group name is stored among the FeatureDescriptor's named attributes.
   */
  private static String GROUP_TAG = "Group";

  private static Logger logger = Logger.getLogger(Property.class.getName());
  private static ResourceBundle rb = ResourceBundle.getBundle(
      "com.ralnoro.analytics.forecasting.swing.fstudio.common.property.resources");

  private FeatureDescriptor featureDescriptor;
  private Class contextClass;
  private Property parentProperty;
  private boolean useParent;
  private boolean enabled;
  private Object contextObject;
  private Class propertyEditorClass;
  /**
   * Holds the editors registered by getPropertyEditor; each one gets a ContextChangeEvent when the
   * context or value changes.
   */
  private ArrayList contextListeners;
  private Method readMethod, writeMethod;
  private boolean isEditable;
  /**
   * Cached value that editors read and write; it reaches the bean only through save.
   */
  private Object value;
  private Object defaultValue;
  /**
   * Starts empty so a ComboBoxEditor built before setDomainValues shows an empty list rather than
   * failing.
   */
  private Object[] domainValues = new Object[0];
  private SpinnerModel rangeModel;
  private Action action;

  public Property(String propertyName, Class propertyContext) {
    featureDescriptor = new FeatureDescriptor();
    featureDescriptor.setName(propertyName);
    contextClass = propertyContext;
    contextListeners = new ArrayList();
    // The property starts with no parent, not using one, and enabled.
    this.setParentProperty(null);
    this.setUseParent(false);
    this.setEnabled(true);
  }

  protected void addContextChangeListener(ContextChangeListener listener) {
    contextListeners.add(listener);
  }


  public Property getParentProperty()  { return parentProperty; }
  public void setParentProperty(Property parent) { parentProperty = parent; }
  public void setUseParent(boolean useParent) { this.useParent = useParent; }
  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
  public boolean isEnabled()   { return enabled; }
  public boolean isHidden()   { return featureDescriptor.isHidden(); }
  public void setHidden(boolean hidden) { featureDescriptor.setHidden(hidden); }
  public boolean isUseParent() { return useParent; }
  public String getName()           { return featureDescriptor.getName(); }
  public String getDisplayName()    { return featureDescriptor.getDisplayName(); }

  public String getShortDescription()   { return featureDescriptor.getShortDescription(); }

  public Class getContextClass()    { return contextClass; }

  public Object getContext()        { return contextObject; }
  public String getUIGroupName()        { return (String) featureDescriptor.getValue(Property.GROUP_TAG); }

  /**
   * Returns a PropertyEditor that can be used to edit this property.
   */
  public final PropertyEditor getPropertyEditor() {
    // Any failure here, including an editor class without a constructor taking exactly one
    // Property, is printed and leaves null to be returned.
    Object newObject = null;
    Class newClass = null;
    try {
      Class[] contextClasses = new Class[1];
      contextClasses[0] = Property.class;
      newClass = this.getPropertyEditorClass();
      Constructor constructor = newClass.getDeclaredConstructor(contextClasses);
      Object[] arguments = new Object[1];
      arguments[0] = this;
      newObject = constructor.newInstance(arguments);
      // Every PropertyEditor is a ContextChangeListener, so each editor built here is registered
      // in both directions: it hears context changes and the property hears its edits.
      if (newObject instanceof ContextChangeListener) {
        this.addContextChangeListener((ContextChangeListener)newObject);
      }
      // listen for property changes
      if (newObject instanceof PropertyEditor) {
          ((PropertyEditor)newObject).addPropertyChangeListener(this);
      }
    }
    catch (Exception e) { e.printStackTrace(); }
    return (PropertyEditor) newObject;
  }


  public Class getPropertyEditorClass() { return this.propertyEditorClass; }
  /**
   * The type comes from the read method's return type, so setReadMethod must be called before
   * setValue, load or setDefaultValue.
   */
  public Class getPropertyType()    { return this.getReadMethod().getReturnType(); }
  public Method getReadMethod()        { return this.readMethod; }

  public Method getWriteMethod()       { return this.writeMethod; }
  public Object[] getReadArgs()         { return null; }
  public Object getValue()          { return value; }

  public Object[] getDomainValues() { return domainValues; }

  public Object getDefaultValue()   { return defaultValue; }
  public SpinnerModel getRangeModel() { return rangeModel; }

  public Object[] getWriteArgs()        { return null; }
  public boolean isEditable()           { return isEditable; }

  public void setDisplayName(String name) { featureDescriptor.setDisplayName(name); }
  public void setEditable(boolean isEditable) { this.isEditable = isEditable; }

  public void setShortDescription(String description) { featureDescriptor.setShortDescription(description); }


  public void setContext(Object context) { this.setContext(context, true); }


  /**
   * A context that is not an instance of the context class, including null, is ignored without
   * error.
   */
  public void setContext(Object context, boolean updateProperty) {
    if (this.getContextClass().isInstance(context)) {
      this.contextObject = context;
      // Loading comes before the event so that listeners calling getValue see the bean's current
      // value.
      if (updateProperty) this.load();
      if (updateProperty) {
        // fire a context change event
        ContextChangeEvent cEvent = new ContextChangeEvent(this);
        // Iterates over a copy so that a listener may register further listeners while the event
        // is being delivered.
        ArrayList listeners = (ArrayList)this.contextListeners.clone();
        for (int i = 0; i < listeners.size(); i++) {
          ((ContextChangeListener)listeners.get(i)).contextChange(cEvent);
        }
      }
    }
  }

  /**
   * Stores the bean without reading it or notifying editors, so a later load or setContext call is
   * needed to bring the value and UI up to date.
   */
  public void setDeferredContext(Object context) {
    if (this.getContextClass().isInstance(context)) {
      this.contextObject = context;
    }
  }


  public void setUIGroupName(String groupName)        { featureDescriptor.setValue(Property.GROUP_TAG, groupName);}
  public void setPropertyEditorClass(Class propertyEditorClass) { this.propertyEditorClass = propertyEditorClass; }

  public void setReadMethod(Method method)  { this.readMethod = method; }
  public void setWriteMethod(Method method) { this.writeMethod = method; }
  public void setReadArgs(Object[] args) {}

  public void setWriteArgs(Object[] args) {}
  public void setDomainValues(Object[] domainValues) { this.domainValues = domainValues; }
  /**
   * The default is recorded even when the following setValue throws for a value of the wrong type.
   */
  public void setDefaultValue(Object value) throws Exception {
    defaultValue = value;
    this.setValue(value);
  }

  public void setRangeModel(SpinnerModel rangeModel) { this.rangeModel = rangeModel; }

  /**
   * null is always rejected here, because isInstance(null) is false. For example, with a read
   * method returning String, setValue(Integer.valueOf(5)) throws "Expecting a java.lang.String
   * instead of java.lang.Integer for the property" followed by the display name.
   */
  public void setValue(Object value) throws Exception {
    Class valueType = this.getPropertyType();
    if (valueType.isInstance(value)) {
      this.value = value;
    }
    else {
      throw new ClassCastException("Expecting a " + valueType.getName()
                                   + " instead of " + (value == null ? "null" : value.getClass().getName())
                                   + " for the property " + this.getDisplayName());
    }
  }

  public void setAction(Action action) { this.action = action; }
  public Action getAction() { return action; }

  /**
   * Passes the cached value as the single argument of the write method. Without a write method
   * nothing happens, and failures are printed and logged at FINE level with the property name.
   */
  public final void save() {
    try {
      Method method = this.getWriteMethod();
      Object args[] = new Object[1];
      args[0] = this.getValue();
      if (method != null) {
        method.invoke(this.getContext(), args);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      String[] args = new String[1];
      args[0] = this.getName();
      logger.fine(MessageFormat.format(rb.getString("Property.savingPropertyError.fmt.txt"), args));
    }
  }


  /**
   * Calls the read method with no arguments on the context. A result that is not an instance of
   * the property type, such as null, leaves the cached value unchanged.
   */
  public final void load() {
    try {
      Method method = this.getReadMethod();
      Object value = method.invoke(this.getContext());
      // now set the property value itself
      if (this.getPropertyType().isInstance(value)) {
        this.value = value;
      }
    }
    catch (Exception e) { e.printStackTrace(); }
  }


  /** This listens for changes made by the PropertyEditors. */
  public void propertyChange(PropertyChangeEvent evt) {
    // An identity check, not equals, so an editor echoing back the very object the property
    // already holds stops here, while an equal but distinct object is still processed.
    if (evt.getNewValue() == this.getValue()) return;

    try {
      // If the new value has the wrong type, the failure is only printed and the other editors are
      // still notified, so they show the unchanged cached value.
      this.setValue(evt.getNewValue());
    }
    catch (Exception e) { e.printStackTrace(); }

    // notify the other context listeners, skipping the editor that made the change
    Object source = evt.getSource();
    ContextChangeEvent cEvent = new ContextChangeEvent(this);
    ArrayList listeners = (ArrayList)this.contextListeners.clone();
    for (int i = 0; i < listeners.size(); i++) {
      // The event source is the editor that fired it, which already shows the value. Skipping it
      // avoids pushing the value straight back into that editor.
      if (listeners.get(i) != source) ((ContextChangeListener)listeners.get(i)).contextChange(cEvent);
    }
  }
}

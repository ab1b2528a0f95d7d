package com.ralnoro.iquery.metadata.business.impl;

import com.ralnoro.iquery.IQueryServicesRuntimeException;
import com.ralnoro.iquery.metadata.IQMetadataResourceBundle;
import com.ralnoro.iquery.util.LocaleUtilities;
import com.ralnoro.iquery.util.impl.ArrayMessageFormatter;
import com.ralnoro.iquery.util.impl.MessageFormatter;
import com.ralnoro.util.LocalizableToStringInterface;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.StringTokenizer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * <p>This is the baseclass of all objects that can be defined and represented as
 * an enumeration.</p>
 * 
 * <p>An "enum" generally has three forms:</p>
 * 
 * <p>The "Visual Form", which is the toString() value.  This is the value which is
 * meant to be displayed to the end-user.  The toString method of all subclasses will
 * look up the display value from the resource bundle.  Since this needs to have the Locale
 * parameter for them, these objects will keep that key in the _visualKey member.</p>
 * 
 * <p>The "Persistent Form", which is the value that this will be persisted to the
 * intermedia XML data (the "Packaged" model).  This should always be the same, regardless
 * of Locale.  This is the value that needs to be consistent between releases of the product
 * in order to guarantee (some amount of) backwards compatibility.</p>
 * 
 * <p>The "Programmatic Form", which is the value that is used to represent this in the
 * Java code.  This will always be the same as the object itself.</p>
 * 
 * <p>This class provides versioned serialization for enum types. V1 serialization is
 * hidden in the AbstractEnumerationObject and enum should use the getV2PersistentForm(),
 * fromPersistentFormV2(), and consumeValue() method.</p>
 */
public abstract class AbstractEnumerationObject implements LocalizableToStringInterface {
  private String _visualKey;
  private String _persistentForm;
  private String _v2PersistentForm;

  private static final Logger _logger = Logger.getLogger(AbstractEnumerationObject.class);

  /**
   * You should only instantiate an enumeration object in the static instance
   * initializers.  All instances must have at least one visual key.
   * 
   * @throws IQueryServicesRuntimeException if the v2 persistent form has spaces.
   */
  protected AbstractEnumerationObject(String visualKey, String persistentForm, String v2PersistentForm){
    _visualKey = visualKey;
    // v2PersistentForm must be non-null. A value containing a space, such as "SUB TOTAL", is
    // rejected before anything is stored.
    if (v2PersistentForm.indexOf(' ') != -1)
    {
      Object[] args = { visualKey, v2PersistentForm };
      MessageFormatter msg =
          IQMetadataResourceBundle.getMessageFormatter("AbstractEnumerationObject.InvalidSpacesInPersistentForm.fmt.txt", args);
      RuntimeException e = new IQueryServicesRuntimeException(msg);
      if(_logger.isEnabledFor(Level.ERROR)) _logger.error(msg.toString(), e);
      throw e;
    }

    _persistentForm = persistentForm;
    _v2PersistentForm = v2PersistentForm;
    // Runs inside the base constructor, before the subclass constructor body and instance field
    // initializers. The subclass's static list must already exist by then.
    addEnumerationInstance(v2PersistentForm);
  }

  /**
   * Get the "persistent form" of this object, which is used to store the structural 
   * information in an intermediate format as XML data.
   */
  public String getPersistentForm(){
    return _persistentForm;
  }

  /**
   * Get the version 2 "persistent form" of this object, falling back to the
   * persistent form if none is set.
   */
  public String getV2PersistentForm(){
    return _v2PersistentForm != null ?  _v2PersistentForm : _persistentForm;
  }

  /**
   * V1 lookup where the first match wins. A null form returns null silently, and an unknown form
   * is only logged.
   */
  protected static <T extends AbstractEnumerationObject> T fromPersistentForm(String persistentForm,
      List<T> allDefinedObjects){
    T out = null;
    if (persistentForm != null){
      for(T aeo : allDefinedObjects){
        if(persistentForm.equals(aeo.getPersistentForm())){
          out = aeo;
          break;
        }
      }
      if(out == null){
        MessageFormatter validValues = validValues(1, allDefinedObjects);
        Object[] args = { persistentForm, validValues };
        MessageFormatter msg =
            IQMetadataResourceBundle.getMessageFormatter("AbstractEnumerationObject.InvalidPersistentV1Value.fmt.txt", args);
        // Built only so the warning carries a stack trace; it is not thrown, and null is returned.
        RuntimeException e = new NumberFormatException(msg.toString());
        if(_logger.isEnabledFor(Level.WARN)) _logger.warn(e.toString(), e);
      }
    }
    return out;
  }

  /**
   * V2 lookup. A null form returns null, and an unknown form is logged and thrown as
   * NumberFormatException.
   */
  protected static <T extends AbstractEnumerationObject> T fromPersistentFormV2(String attrName,
      String v2PersistentForm, List<T> allDefinedObjects)
  {
    T out;
    if(v2PersistentForm != null){
      T found = null;
      for(T aeo : allDefinedObjects){
        if (v2PersistentForm.equals(aeo.getV2PersistentForm())){
          found = aeo;
          break;
        }
      }

      if (found != null)
      {
        out = found;
      } else {
        MessageFormatter validValues = validValues(2, allDefinedObjects);
        MessageFormatter msg = IQMetadataResourceBundle.getMessageFormatter(
            "AbstractEnumerationObject.InvalidPersistentV2Value.fmt.txt", v2PersistentForm, attrName, validValues);
        RuntimeException e = new NumberFormatException(msg.toString());
        if(_logger.isEnabledFor(Level.WARN)) _logger.warn(e.toString(), e);
        throw e;
      }
    }
    else
    {
      out = null;
    }
    return out;
  }

  /**
   * Version 1 lists the persistent forms and version 2 the v2 forms. Any other version lists the
   * objects themselves.
   */
  static <T extends AbstractEnumerationObject> MessageFormatter validValues(int version, List<T> allDefinedObjects)
  {
    ArrayList<Object> values = new ArrayList<Object>(allDefinedObjects.size());
    for (T aoe : allDefinedObjects)
    {
      Object value = null;
      if (version == 1)
      {
        value = aoe.getPersistentForm();
      }
      else if (version == 2)
      {
        value = aoe.getV2PersistentForm();
      }
      else
      {
        value = aoe;
      }
      values.add(value);
    }

    MessageFormatter formatter = new ArrayMessageFormatter(ArrayMessageFormatter.LISTSTYLE_LONG,
        ArrayMessageFormatter.QUOTESTYLE_TEXT, values.toArray());
    return formatter;
  }

  /**
   * Consumes the attribute and converts it to an enum value.  Returns the default value
   * if the attribute is absent and null if it is empty.
   */
  protected static <T extends AbstractEnumerationObject> T consumeValue(AttributesProvider attrsProvider,
      String attrName, List<T> allDefinedObjects, T defaultValue)
  {
    T out = null;
    String persistentForm = attrsProvider.consumeAttr(attrName);
    // Three cases: absent gives defaultValue, empty string gives null, and anything else goes
    // through the throwing V2 lookup.
    if (persistentForm == null){
      out = defaultValue;
    } else if (persistentForm.length() != 0) {
      out = fromPersistentFormV2(attrName, persistentForm, allDefinedObjects);
    }
    return out;
  }

  public String toString(){
    return toString((Locale)null);
  }
  
  public String toString(Locale locale){
    if(locale == null)
      locale = LocaleUtilities.getDefaultViewerLocale();
    String value = null;
    try{
      value = IQMetadataResourceBundle.getStringResource(_visualKey, locale);
    } catch(MissingResourceException e){
      Object[] args = { ((Object) this).getClass().getName(), _visualKey, locale };
      String msg = IQMetadataResourceBundle.getMessageString("AbstractEnumerationObject.MissingResource.fmt.txt", args);
      if(_logger.isEnabledFor(Level.WARN)) _logger.warn(msg, e);
      value = _visualKey;
    }
    return value;
  }
  
  public abstract Enumeration<? extends AbstractEnumerationObject> enumerateSiblings();
  
  /**
   * This method should be called in the constructor of your class to make sure that
   * this is considered to be a part of a group that defines the other possible values
   * that can be used.
   * 
   * @param persistentForm the v2 persistent form of the new instance
   */
  protected void addEnumerationInstance(String persistentForm){
    // The enumerator collection has to be explicitly declared in each subclass.
    for(Enumeration<? extends AbstractEnumerationObject> enumer = enumerateSiblings();enumer.hasMoreElements();){
      AbstractEnumerationObject obj = (AbstractEnumerationObject)enumer.nextElement();
      if(persistentForm.equals(obj.getV2PersistentForm()) && this != obj){
        Object[] args = { persistentForm, ((Object) this).getClass().getName() };
        MessageFormatter msg = IQMetadataResourceBundle.getMessageFormatter("AbstractEnumerationObject.ErrorEnumAlreadyDefined.fmt.txt", args);
        RuntimeException e = new IllegalStateException(msg.toString());
        if(_logger.isEnabledFor(Level.WARN)) _logger.warn(msg.toString(), e);
        throw e;
      }
    }
    // Reached only when no sibling shares the v2 form.
    registerInstance();
  }
  
  protected abstract void registerInstance();
  
  /**
   * Implementation of Enumeration for a static list.
   */       
  protected static class AEOEnumerator<E> implements Enumeration<E>{
    private final List<E> _all;
    /**
     * The iterator is taken once, at construction. What it sees after later list changes depends
     * on the list type.
     */
    private final Iterator<E> _iter;
    
    public AEOEnumerator(List<E> all){
      _all = all;
      _iter = _all.iterator();
    }
    
    public E nextElement(){
      return _iter.next();
    }
    
    public boolean hasMoreElements(){
      return _iter.hasNext();
    }
  }
  
  /**
   * <p>Instantiate a new AbstractEnumerationObject using the persistedForm and enumClass. Throws an
   * IllegalStateException if the subtype of AbstractEnumerationObject information couldn't be loaded.
   * This happens usually because the class isn't defined, or the constant pointed to by the persistent form
   * isn't static, public, or is inaccessible.  Note that since this is an IllegalStateException, a try/catch
   * around this is not generally expected.  Most programming errors should never be recovered from.</p>
   * 
   * <p>NOTE: This is a "private implementation" of the IQModel.  Customer code should never call this.</p>
   * 
   * @param persistentForm the persisted form without the prefixing class name.
   */
  protected static AbstractEnumerationObject fromPersistentForm(String attrName, String persistentForm, Class<? extends AbstractEnumerationObject> enumClass){
    AbstractEnumerationObject out=null;
    try {
      // The subclass must declare a public static fromPersistentFormV2(String, String). A null
      // attrName or persistentForm fails here with NullPointerException.
      Method method = enumClass.getMethod("fromPersistentFormV2", attrName.getClass(), persistentForm.getClass());
      // The first argument is ignored because the method is static.
      out = (AbstractEnumerationObject) method.invoke(enumClass, attrName, persistentForm);
    }
    catch(RuntimeException e)
    {
      throw e;
    }
    catch(Exception e1){
      MessageFormatter msg = IQMetadataResourceBundle.getMessageFormatter("AbstractEnumerationObject.ErrorUnpersistingEnumAttribute.fmt.txt",
          attrName, enumClass.getName());
      RuntimeException e = new IllegalStateException(msg.toString());
      // Keeps the reflective failure as the cause for the log.
      e.initCause(e1);
      if(_logger.isEnabledFor(Level.WARN)) _logger.warn(msg.toString(), e);
      throw e;
    }
    return out;
  }
  
  /**
   * <p>Given an Element with a comma-separated Element attribute, parse a list of Element value
   * Objects and marshal it into a list of AbstractEnumerationObject values.</p>
   * 
   * <p>NOTE: This is a "private implementation" of the IQModel.  Customer code should never call this.
   * This will return null if the attribute was not set in the XML .  It will return an empty list if
   * the attribute value was set to an empty string. </p>
   */
	public static <T extends AbstractEnumerationObject> List<T> consumeCommaList(AttributesProvider attrsProvider,
		String attrName, Class<T> type){
    ArrayList<T> out = null;
		String attrValue = attrsProvider.consumeAttr(attrName);
		if(attrValue != null){
			out = new ArrayList<T>();
			// StringTokenizer skips empty tokens, so "A,,B" yields two values and "" yields an
			// empty list. Tokens are not trimmed, so "A, B" looks up " B", which fails.
			for(StringTokenizer st = new StringTokenizer(attrValue, ","); st.hasMoreTokens();){
				String actionString = st.nextToken();
				AbstractEnumerationObject enumValue = fromPersistentForm(attrName, actionString, (Class<? extends AbstractEnumerationObject>)type);
        if (enumValue != null) out.add(type.cast(enumValue));
			}
		}
    return out;
  }
  
  public static AbstractEnumerationObject[] sortByPersistedForm(List enums){
    // Any element that is not an AbstractEnumerationObject causes ArrayStoreException. The input
    // list is left unsorted; a new array is returned.
    AbstractEnumerationObject[] enumsToSort = (AbstractEnumerationObject[])enums.toArray(new AbstractEnumerationObject[enums.size()]); 

    Arrays.sort(enumsToSort, new Comparator(){
      public int compare(Object o1, Object o2){
        // Nulls sort first, and the rest sort by v2 persistent form.
        int result = 0;
        if(o1 == null){
          if(o2 == null){
            result = 0;
          }else{
            result = -1;
          }
        }else if(o2 == null){
          result = 1;
        }else{
          String o1string = ((AbstractEnumerationObject)o1).getV2PersistentForm();
          String o2string = ((AbstractEnumerationObject)o2).getV2PersistentForm();
          result = o1string.compareTo(o2string);
        }
        return result;
      }
      public boolean equals(Object obj){
        boolean result = this == obj;
        return result;
      }
    });
    return enumsToSort;
  }
}

/*
 * Static helpers that forecasting metadata classes use to find a folder item by name and public
 * type, to read and write object properties by key, and to delete properties or lists of objects.
 * Property reads and writes both scan the object's properties for a key matched without regard to
 * case. Except for the search, which lets them propagate, the helpers rethrow RemoteException and
 * ServiceException as unchecked IllegalStateException.
 */
package com.ralnoro.analytics.forecasting.metadata;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.AssociationPathComponent;
import com.ralnoro.services.information.Filter;
import com.ralnoro.services.information.FilterComponent;
import com.ralnoro.services.information.metadata.FolderInterface;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.PropertyInterface;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.List;

public abstract class SmartObjectUtility {

  /**
   * Maps a public-type interface to the PublicType string used in the search filter; any other
   * class throws, so a new forecasting type must be added here before it can be looked up.
   */
  private static String convertClassToType(Class publicTypeClass) {
    if (publicTypeClass == ForecastingDataSpecificationInterface.class)
      return "FSDataSpec";
    if (publicTypeClass == ForecastingProjectInterface.class)
      return "FSProject";
    if (publicTypeClass == ForecastingEnvironmentInterface.class)
      return "FSEnvironment";

    throw new IllegalStateException("Unrecognized public type class used in call");
  }
  
  @SuppressWarnings("unchecked")
  public static <T> T getItemByPublicTypeClass(FolderInterface folder, String name, Class<T> publicTypeClass)
    throws RemoteException, ServiceException {
    // The filter matches on Name, with a PublicType component and a Trees/Tree association path
    // keyed on the folder's repository id nested beneath it, which ties the match to this folder.
    Filter filter = new Filter();
    FilterComponent nameComponent = new FilterComponent("Name", 0, name);
    FilterComponent typeComponent = new FilterComponent("PublicType", 0, convertClassToType(publicTypeClass));
    AssociationPathComponent nextPath = new AssociationPathComponent("Trees", "Tree");
    FilterComponent component = new FilterComponent("Id", 0, folder.getReposId());
    nextPath.setAttributeCriteria(component);
    nameComponent.setAggregation(0);
    nameComponent.addAssociationPathComponent(nextPath);
    nameComponent.addComponent(typeComponent);
    filter.setFilterComponent(nameComponent);
    List<MetadataInterface> results = folder.getRepository().search(filter);
    // Returns null when nothing matches; with several matches only the first in the repository's
    // result order is returned.
    return results.isEmpty() ? null : (T) results.get(0);
    
  }

  public static void deleteAllObjectProperties(MetadataInterface obj) {
    try {
      // Each property is detached from the object before the property itself is deleted.
      Iterator iter = obj.getObjectProperties().iterator();
      while (iter.hasNext()) {
        PropertyInterface property = (PropertyInterface) iter.next();
        obj.removeObjectProperty(property);
        property.delete();
      }
    } catch (RemoteException ex) {
      throw new IllegalStateException(ex);
    } catch (ServiceException ex) {
      throw new IllegalStateException(ex);
    }
  }
  
  public static void deleteAllObjects(List list) {
    try {
      // A null list does nothing.
      if (list != null) {
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
          ((MetadataInterface) iter.next()).delete();
        }
      }
    } catch (RemoteException ex) {
      throw new IllegalStateException(ex);
    } catch (ServiceException ex) {
      throw new IllegalStateException(ex);
    }
  }
  
  
  /**
   * Return a reference to the Metadata object in the list with the given name, ignoring case.
   * 
   * @param  getterList Metadata list
   * @param  name  the name to search for in the list
   * 
   * @return  the Metadata object or null if not found
   */
  public static MetadataInterface getMemberByName(List getterList, String name ) {
    try {
      Iterator memberIterator = getterList.iterator();
      while (memberIterator.hasNext()) {
        MetadataInterface obj = (MetadataInterface) memberIterator.next();
        // The first name that matches ignoring case wins, e.g. "plan" finds "Plan"; a null name
        // matches nothing, so the method returns null.
        if (obj.getName().equalsIgnoreCase(name)) {
          return obj;
        }
      }
      return null;
    } catch (RemoteException ex) {
      throw new IllegalStateException(ex);
    }
  }
  
  
  private static PropertyInterface getPropertyByKey(MetadataInterface obj, String key) {
    try {
      Iterator iter = obj.getObjectProperties().iterator();
      while (iter.hasNext()) {
        PropertyInterface prop = (PropertyInterface) iter.next();
        // Keys compare ignoring case, so "owner name" finds the "Owner Name" property; the first
        // match is used.
        if (prop.getKey().equalsIgnoreCase(key)) {
          return prop;
        }
      }
      return null;
    } catch (RemoteException ex) {
      throw new IllegalStateException(ex);
    } catch (ServiceException ex) {
      throw new IllegalStateException(ex);
    }
  }


  public static String getPropertyValue(MetadataInterface obj, String name) {
    PropertyInterface prop;
    try {
      prop = getPropertyByKey(obj, name);
      // Null here means no property has the key, which differs from a stored empty string.
      return (prop == null) ? null : prop.getValue();
    } catch (RemoteException ex) {
      throw new IllegalStateException(ex);
    } catch (ServiceException ex) {
      throw new IllegalStateException(ex);
    }
  }


  public static void setPropertyValue(MetadataInterface obj, String name, String value) {
    try {
      PropertyInterface prop = getPropertyByKey(obj, name);
      // An absent key writes nothing and raises no error, so the property must already exist, for
      // example from addObjectProperty.
      if (prop != null) {
        prop.setValue(value);
      }
    } catch (RemoteException ex) {
      throw new IllegalStateException(ex);
    } catch (ServiceException ex) {
      throw new IllegalStateException(ex);
    }
  }
}

/*
 * Reads a FolderTemplate XML element into its name, class, description, display name and resource
 * name, plus its property descriptors. The descriptors are kept both in an array sorted by sort id
 * and in a map keyed by name. makeComponent parses a whole XML string, and the package-private
 * constructor takes an element that has already been parsed. applyResource is meant to run after
 * construction. It replaces the display name and description with values looked up in resource
 * bundles, then asks each descriptor to do the same.
 */
package com.ralnoro.analytics.modelmanager;

import com.ralnoro.analytics.modelmanager.core.PropertyDescriptor;
import com.ralnoro.analytics.modelmanager.core.PropertyDescriptorProvider;
import com.ralnoro.apps.session.util.XML;
import com.ralnoro.apps.session.util.XMLParseException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class FolderTemplate implements Serializable, PropertyDescriptorProvider{

    static final long serialVersionUID = 1L;
    private String name;
    private String displayName;
    private String description;
    private String javaClass;
    private String resourceName;
    private PropertyDescriptor[] propertyDescriptors = new PropertyDescriptor[0];
    private Map propertyDescriptorsMap   = new HashMap();
    private transient ResourceBundle resourceBundle;

    /**
     * getElementsByTagName searches the whole document at any depth. Zero matches, or two or more,
     * cause an IllegalArgumentException. A parse error also becomes an IllegalArgumentException,
     * and the parser's message is dropped.
     */
    public static FolderTemplate makeComponent(String xml){
        try {
            Document doc = XML.parse(xml);
            NodeList ftNodes = doc.getElementsByTagName("FolderTemplate");
            if (ftNodes.getLength()!=1)
                throw new IllegalArgumentException("xml should contain exactly one FolderTemplate definition");
            Node ftNode = ftNodes.item(0);
            return new FolderTemplate(ftNode);
        } catch (XMLParseException xpe){
            throw new IllegalArgumentException("invalid FolderTemplate xml");
        }
    }

    /**
     * A name that is not in the map gives null.
     */
    public PropertyDescriptor getPropertyDescriptor(String name){
        if (propertyDescriptorsMap.containsKey(name))
          return (PropertyDescriptor) propertyDescriptorsMap.get(name);
       else
          return null;
    }
    public String toString(){
        return name;
    }

    /**
     * A missing or null resource name leaves the template bundle unset and the remaining values
     * still resolve; any other exception ends the pass silently.
     */
    public void applyResource() {
        try {
            try {
                // ResourceBundle.getBundle throws for a null name or a missing bundle. The bundle
                // is then set to null, and getString falls through to the default bundle.
                resourceBundle = ResourceBundle.getBundle(resourceName);
            } catch (Exception e) {
                resourceBundle = null;
            }
            // The current display name and description are used as bundle keys and then
            // overwritten. A second call to applyResource therefore looks up the already
            // translated text as its key. If a descriptor throws, the outer catch skips the
            // remaining descriptors, but the two strings above stay updated.
            displayName = getString(displayName);
           description = getString(description);

           int len = propertyDescriptors.length;
           for (int i=0; i<len; i++) {
               propertyDescriptors[i].applyResource();
           }
        } catch (Exception mre) {
        }
   }

    public String getName() {
      return name;
    }

    public String getDisplayName() {
       return displayName;
    }

    public String getDescription() {
       return description;
    }

    public String getJavaClass() {
       return javaClass;
    }

    public PropertyDescriptor[] getPropertyDescriptors() {
       // The copy stops callers from replacing or reordering the stored entries, but the
       // descriptor objects themselves are shared.
       PropertyDescriptor[] propsCopy = new PropertyDescriptor[propertyDescriptors.length];
       System.arraycopy(propertyDescriptors, 0, propsCopy, 0, propertyDescriptors.length);
       return propsCopy;
    }

   /**
    * Gets the property descriptor map for this folder
    */
    public Map getPropertyDescriptorsMap() {
      // This is the live internal map, so changes made by a caller are seen by
      // getPropertyDescriptor.
      return propertyDescriptorsMap;
    }

    public String getResourceName() {
        return resourceName;
    }

    FolderTemplate(Node node) {
       NamedNodeMap nnm     = node.getAttributes();
       name                 = XML.getAttribute(nnm, "name");
       javaClass            = XML.getAttribute(nnm, "class");
       description          = XML.getAttribute(nnm, "description");
       displayName          = XML.getAttribute(nnm, "displayName");
       resourceName         = XML.getAttribute(nnm, "resource");
       // Only the first Properties element is used. Its Property elements are found at any depth
       // below it. Without such an element, the descriptor array stays empty.
       Element properties   = (Element) ( (Element) node).getElementsByTagName("Properties").item(0);
       if (properties != null) {
          NodeList pl              = properties.getElementsByTagName("Property");
          ArrayList propertyList = new ArrayList();
          PropertyDescriptor pd;
          int n               = pl.getLength();
          for (int pi=0;pi<n;pi++) {
             pd = new PropertyDescriptor(pl.item(pi),false);
             // A descriptor that names no resource of its own inherits the template's resource
             // name.
             if (pd.getResourceName()==null) pd.setResourceName(resourceName);
             // If two descriptors share a name, the map keeps the later one, but the array keeps
             // both.
             propertyDescriptorsMap.put(pd.getName(), pd);
             propertyList.add(pd);
          }
          // Collections.sort is stable, so equal sort ids keep document order. For example, sort
          // ids 3, 1, 3 end up as 1, the first 3, then the second 3.
          Collections.sort(propertyList,new PropertyDescriptorComparator());
          propertyDescriptors  = (PropertyDescriptor[]) propertyList.toArray(new PropertyDescriptor[0]);
       }
    }

    /**
     * The lookup order is the template's bundle, then the default Resources bundle, then the key
     * itself. For example, a key "Scoring" found in neither bundle comes back as "Scoring". A null
     * bundle throws here and is caught, which moves the lookup on to the default bundle.
     */
    private String getString(String key) {
       try {
           return resourceBundle.getString(key);
       } catch (Throwable mre1) {
           try {   // use default resource
               return ResourceBundle.getBundle("com.ralnoro.analytics.modelmanager.Resources").getString(key);
          } catch (Throwable mre2) {
              return key;
          }
       }
   }

    /**
     * Sorts descriptors by ascending sort id. The values are compared directly rather than
     * subtracted, so very large or very small ids cannot overflow. Any object that is not a
     * PropertyDescriptor counts as equal to everything.
     */
    public class PropertyDescriptorComparator implements Comparator
    {
       public int compare(Object o1, Object o2)
       {
          if (!(o1 instanceof com.ralnoro.analytics.modelmanager.core.PropertyDescriptor
                ) ||
              !(o2 instanceof com.ralnoro.analytics.modelmanager.core.PropertyDescriptor
               ))
          {
             return 0;
          }
          int sid1 = ((com.ralnoro.analytics.modelmanager.core.PropertyDescriptor) o1).
                 getSortId();
          int sid2 = ((com.ralnoro.analytics.modelmanager.core.PropertyDescriptor) o2).
                 getSortId();
          if (sid1 == sid2)
             return 0;
          else
              if (sid1 < sid2)
                 return -1;
              else
                 return 1;
       }
    }

}

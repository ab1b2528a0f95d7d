/*
 * Builds one ModelTemplate for each component name given at construction. For each name it loads a
 * class path XML resource, parses it, and wraps the document's root element. Every call to
 * getModelTemplates parses all the resources again and returns a new list, in the same order as
 * the names.
 */
package com.ralnoro.analytics.modelmanager;

import com.ralnoro.analytics.modelmanager.util.XML;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DefaultModelTemplateFactory extends ModelTemplateFactory {
    private String[] _components;

    /**
     * The names are copied into a private array, so later changes to the caller's array do not
     * change which resources are loaded. An empty array is allowed and gives an empty template
     * list.
     */
    public DefaultModelTemplateFactory(String components[]) {
      if (components == null)
         throw new IllegalArgumentException("components cannot be null");
      _components = new String[components.length];
      System.arraycopy(components, 0, _components, 0, components.length);
    }

    public List getModelTemplates() throws TemplateFactoryException{

      try {

         // ensure it is initialized
         getTransformer();
         ArrayList listOfNodes = new ArrayList();
         for (int i=0; i<_components.length; i++){
            // Each name maps to a class path resource, e.g. "Tree" gives
            // /com/ralnoro/analytics/eminer/components/Tree.xml.
            listOfNodes.add(XML.parse(
                                 this.getClass().getResourceAsStream(
                                          "/com/ralnoro/analytics/eminer/components/"+_components[i]+".xml")));
         }
         // Each parsed result is cast to Document below, so XML.parse must return a Document node
         // for every resource.
         Node nodes[] = (Node[]) listOfNodes.toArray(new Node[listOfNodes.size()]);
         List modelTemplates = new ArrayList();
         for (Node node : nodes){
             Element elem = ((Document)node).getDocumentElement();
             modelTemplates.add(new ModelTemplate(elem));
         }
         return modelTemplates;
      } catch (Throwable t) {
            // Any failure, whether from loading, parsing or casting, becomes a
            // TemplateFactoryException that carries only the original message and not the cause.
            throw new TemplateFactoryException(t.getMessage());
      }

   }
}

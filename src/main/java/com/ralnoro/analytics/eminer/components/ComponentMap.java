/*
 * Holds a set of component descriptions, each a ComponentInfo, built from a tools XML document,
 * from separately parsed per-component documents, or from transfer objects. Every entry is kept
 * twice: in a list that iteration sorts by English display name, and in a name-keyed map for
 * lookups, where a repeated name is stored under that name plus a fixed suffix. get falls back to
 * loading an unknown component from classpath resources through DefaultComponentFactory, and
 * applyResource passes localization down to every entry.
 */
package com.ralnoro.analytics.eminer.components;

import com.ralnoro.analytics.eminer.midtier.client.component.ComponentInfoDTO;

import java.io.Serializable;
import java.text.CollationKey;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ComponentMap implements Serializable {
    /**
     * Holds every added component in insertion order until iterator sorts it in place; a component
     * whose name collided still keeps its own name here.
     */
    private ArrayList<ComponentInfo> tools = new ArrayList<>();
    /**
     * Maps lookup name to component; a colliding name is stored under name plus "_ext52", so the
     * earlier entry stays reachable under the plain name.
     */
    private HashMap<String,ComponentInfo> toolsMap = new HashMap<>(41);
    private static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(ComponentMap.class);

    /**
     * Same as calling append on an empty map.
     */
    public ComponentMap(Document toolsXML) {
        append(toolsXML);
    }

    public ComponentMap(Node[] components) {
        // load components
        for (int i = 0; i < components.length; i++) {
            // Each node must be a Document whose root element describes one component; the cast
            // sits outside the try, so a node of another type aborts the whole constructor.
            Document d = (Document) components[i];
            Element e = d.getDocumentElement();
            // A failure building one component is logged with its root's name attribute and that
            // component is skipped, so the rest still load.
            try {
                ComponentInfo tinfo = new ComponentInfo(e);
                String name = tinfo.getName();
                if (toolsMap.containsKey(name)) {
                    logger.info(MessageFormat.format(RB.getString("messages.extensions.nameconflict.fmt.txt"), name));
                    // For example, a second component named "Filter" is keyed as "Filter_ext52"
                    // while the first stays under "Filter".
                    name = name + "_ext52";
                }
                toolsMap.put(name, tinfo);
                tools.add(tinfo);
            } catch (Throwable t) {
                logger.error(e.getAttribute("name") + ":" + t.getMessage());
            }
        }
    }

    public ComponentMap(List<ComponentInfoDTO> compList) {
        for(ComponentInfoDTO dto : compList) {
            // As with the node constructor, a failing DTO is logged, echoed to standard output and
            // skipped.
            try {
                ComponentInfo tinfo = new ComponentInfo(dto);
                String name = tinfo.getName();
                if(toolsMap.containsKey(name)) {
                    logger.info(MessageFormat.format(RB.getString("messages.extensions.nameconflict.fmt.txt"), name));
                    name = name + "_ext52";
                }
                toolsMap.put(name, tinfo);
                tools.add(tinfo);
            }
            catch(Throwable t) {
                logger.error(dto.getName() + ":" + t.getMessage());
                System.out.println("error componentMap : " + t.getMessage());
            }
        }
    }

    /**
     * Adds one component per element child of the root; text and comment children are skipped.
     * There is no catch here, so a failing child stops the loop with the earlier children already
     * added.
     */
    public void append (Document toolsXML) {
        Node toolsRoot = toolsXML.getDocumentElement();
        NodeList toolInfoNodes = toolsRoot.getChildNodes();
        int numTools = toolInfoNodes.getLength();
        for (int i=0; i<numTools; i++) {
            if (toolInfoNodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                ComponentInfo tinfo = new ComponentInfo((Element)toolInfoNodes.item(i));
                String name = tinfo.getName();
                if (toolsMap.containsKey(name)) {
                    logger.info(MessageFormat.format(RB.getString("messages.extensions.nameconflict.fmt.txt"), name));
                    name = name + "_ext52";
                }
                toolsMap.put(name, tinfo);
                tools.add(tinfo);
            }
        }
    }

    // Apply locale specific names/descriptions.
    public void applyResource () {
        // iterator() sorts the list first, so entries are localized in display-name order.
        Iterator iterator = iterator();
        while(iterator.hasNext()){
            ((ComponentInfo)iterator.next()).applyResource();
        }
    }

    // Apply locale specific names/descriptions.
    public void applyResource (Locale locale) {
        Iterator iterator = iterator();
        while(iterator.hasNext()){
            ((ComponentInfo)iterator.next()).applyResource(locale);
        }
    }

    public ComponentInfo get(String componentName) {
        // A missing name triggers a load of that name's XML from the components resources; the
        // loaded entry is returned without being added to this map, so each miss for the same name
        // loads again.
        if (!toolsMap.containsKey(componentName)) {
            // unknown component: try to load its definition from the classpath resources
            DefaultComponentFactory factory = new DefaultComponentFactory(new String[] {componentName});
            factory.setLogger(new com.ralnoro.analytics.eminer.util.Logger() {
                public void debug(String msg) {
                    logger.debug(msg);
                }
                public void error(String msg) {
                    logger.error(msg);
                }
                public void warn(String msg) {
                    logger.warn(msg);
                }
                public void info(String msg) {
                    logger.info(msg);
                }
            });
            // Any failure in loading falls through to the map lookup below, which then yields
            // null.
            try {
                ComponentMap fallback = factory.getComponents();
                fallback.applyResource();
                if (fallback.hasComponent(componentName)) {
                    return fallback.get(componentName);
                }
            } catch (Throwable t) {
                // don't leak possible component factory exceptions.
            }
        }
        return toolsMap.get(componentName);
    }

    public boolean hasComponent(String componentName) {
        return toolsMap.containsKey(componentName);
    }

    /**
     * Returns a new array in the list's current order, which reflects the last sort done by
     * iterator.
     */
    public ComponentInfo [] getTools() {
        return tools.toArray(new ComponentInfo[tools.size()]);
    }

    public Iterator iterator() {
        // Sorting mutates the shared list, so getTools and later iterations see the sorted order
        // too.
        Collections.sort(tools, DISPLAY_NAME_ORDER);
        return tools.iterator();
    }


    /**
     * Collects product ids from every component as keys of a TreeMap, which drops duplicates and
     * sorts ascending; for example dependencies {3,1} and {1,2} give [1,2,3].
     */
    public int[] getProductDependencies() {
        // construct a unique set of the product dependencies
        TreeMap map = new TreeMap();
        for (int i=0; i<tools.size(); i++) {
            ComponentInfo tool =  tools.get(i);
            int[] products = tool.getProductDependencies();
            for (int k=0; k<products.length; k++) {
                map.put(products[k], null);
            }
        }
        // construct the int[] return
        int[] dependencies = new int[map.size()];
        Iterator it = map.keySet().iterator();
        int index = 0;
        while (it.hasNext()) {
            Integer prod = (Integer)it.next();
            dependencies[index++] = prod.intValue();
        }
        return dependencies;
    }


    public void clear() {
        if (tools != null) tools.clear();
        if (toolsMap != null) toolsMap.clear();
    }




    //---- Class data members

    static final long serialVersionUID = -1116387327657657843L;

    // orders components by their English display names, using the default locale's collator
    private static final Comparator DISPLAY_NAME_ORDER = new Comparator() {
        // Collator for the default locale, created once with this static comparator.
        Collator compCollator = Collator.getInstance();

        public int compare (Object element1, Object element2) {
            // A pair that is not two ComponentInfo objects always compares as greater, and a null
            // English name on either side compares as equal.
            if(!(element1 instanceof ComponentInfo && element2 instanceof ComponentInfo)){
                return 1;
            }
            ComponentInfo comp1 = (ComponentInfo) element1;
            ComponentInfo comp2 = (ComponentInfo) element2;
            CollationKey key1 = compCollator.getCollationKey(comp1.getDisplayNameEng());
            CollationKey key2 = compCollator.getCollationKey(comp2.getDisplayNameEng());
            if (comp1.getDisplayNameEng() == null || comp2.getDisplayNameEng() == null){
                return 0;
            } else {
                return key1.compareTo(key2);
            }
        }
    };
}

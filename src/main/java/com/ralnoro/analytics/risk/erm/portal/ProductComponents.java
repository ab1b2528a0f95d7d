/*
 * Collects the upper-cased ClassIdentifier of each software component that sits beside the server
 * component under the product folder in the metadata tree, so later code can ask whether a named
 * component is configured. The lookup resolves the server component, then its tree, then that
 * tree's parent matched by the product folder name, then each sibling subtree's member component.
 */
package com.ralnoro.analytics.risk.erm.portal;

import java.util.ArrayList;
import java.util.List;

public class ProductComponents {

    private List _classIdentifiers = new ArrayList();

    private ProductComponents() {
    }

    /**
     * Constructs this object, looking up the dependent component class identifiers through the driver.
     *
     * @param settings the input settings naming the server software component and product folder
     * @param driver an <code>UpdatePortal</code>
     * @return the new <code>ProductComponents</code>
     * @throws Exception if any sort of error occurs
     */
    static ProductComponents create(InputSettings settings, UpdatePortal driver) throws Exception {
        ProductComponents out = new ProductComponents();

        // Replaces the initial empty list; entries keep first-seen order.
        out._classIdentifiers = getDependentComponentClassIdentifiers(settings, driver);
        return out;
    }

    private static List<String> getDependentComponentClassIdentifiers(InputSettings settings, UpdatePortal driver) throws Exception {

        List<String> out = new ArrayList<String>();
        OMRObject component = driver.getRequiredSoftwareComponent(settings.getServerSoftwareComponentClassIdentifier());
        // If no server component is returned, the result is an empty list and every
        // isComponentConfigd call answers false.
        if (component != null) {
            String serverComponentID = component.getID();
            OMRObject tree = driver.getRequiredAssociatedObject("SoftwareComponent", serverComponentID, "Trees", "Tree", component.getName());
            OMRObject parentTree = driver.getRequiredAssociatedObject("Tree", tree.getID(), "ParentTree", "Tree", settings.getProductFolderName());
            List<OMRObject> subTrees = driver.getAssociatedObjects("Tree", parentTree.getID(), "SubTrees", "Tree");
            for (OMRObject omrObj: subTrees) {
                // The subtree named like the server component itself is skipped, leaving only the
                // sibling components.
                if (!omrObj.getName().equals(component.getName())) {
                    // Ignoring the Components sub tree
                    OMRObject subComponent = driver.getRequiredAssociatedObject("Tree", omrObj.getID(), "Members", "SoftwareComponent", omrObj.getName());

                    String classid = subComponent.getAttribute("ClassIdentifier");
                    String upperClassID = classid.toUpperCase();
                    // Deduplication happens after upper-casing, so "abc" and "ABC" are counted
                    // once.
                    if (!out.contains(upperClassID)) {
                        out.add(upperClassID);
                    }
                }
            }
        }

        return out;
    }


    /**
     * Case-insensitive test against the upper-cased list; for example, "foo" matches a stored
     * "FOO". A null name gives false.
     */
    boolean isComponentConfigd(String componentName) {

        boolean out = false;
        
        if (componentName != null) {
            out = _classIdentifiers.contains(componentName.toUpperCase());
        }
        return out;
    }

    @Override
    public String toString() {
        return _classIdentifiers.toString();
    }

}

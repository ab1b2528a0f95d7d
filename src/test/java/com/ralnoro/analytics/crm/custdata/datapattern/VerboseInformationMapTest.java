/*
 * Builds an information map from dynamic proxies: a root folder holding one subfolder, which holds
 * one item with an extended attribute. It checks that VerboseInformationMap.navigate turns this
 * into a tree of DataPatternDO nodes in which the item's VarInfoDO keeps the attribute's default
 * under the attribute's name.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.entities.AttributeDescriptorInterface;
import com.ralnoro.entities.EntityInterface;
import com.ralnoro.iquery.metadata.business.BusinessModelObject;
import com.ralnoro.iquery.metadata.business.InformationMap;
import com.ralnoro.iquery.metadata.business.MapFolder;

import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The data pattern tree that an information map gives.
 */
class VerboseInformationMapTest
{
    /** A stand-in whose getters answer from the map; any other call gives null, false or 0. */
    private static <T> T stub(Class<T> type, Map<String, Object> answers)
    {
        // Each call is answered by method name. A name in the map gives its value; otherwise
        // boolean methods give false, int methods give 0 and all others give null. Without the
        // false and 0, a null returned for those primitive types would throw NullPointerException
        // when unboxed.
        return type.cast(Proxy.newProxyInstance(VerboseInformationMapTest.class.getClassLoader(),
                new Class<?>[] { type },
                (proxy, method, args) -> {
                    if (answers.containsKey(method.getName()))
                        return answers.get(method.getName());
                    if (method.getReturnType() == boolean.class)
                        return false;
                    if (method.getReturnType() == int.class)
                        return 0;
                    return null;
                }));
    }

    /**
     * Reads the arguments as name, value pairs: pairs[0] is a method name and pairs[1] its answer,
     * and so on. An odd count throws ArrayIndexOutOfBoundsException on the last index.
     */
    private static Map<String, Object> answers(Object... pairs)
    {
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2)
            map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    @Test
    void itemInASubfolderKeepsItsExtendedAttributes() throws Exception
    {
        AttributeDescriptorInterface role = stub(AttributeDescriptorInterface.class,
                answers("getName", "Role", "getDefault", "Score"));
        EntityInterface attributes = stub(EntityInterface.class,
                answers("getAttributeDescriptors", new AttributeDescriptorInterface[] { role }));
        BusinessModelObject item = stub(BusinessModelObject.class,
                answers("getID", "AGE", "getLabel", "Age", "getExtendedAttributes", attributes));
        MapFolder folder = stub(MapFolder.class, answers("getDisplayPath", "/Customers", "getLabel", "Customers",
                "getSubfolders", Collections.emptyList(), "getItems", Collections.singletonList(item)));
        MapFolder root = stub(MapFolder.class, answers("getSubfolders", Collections.singletonList(folder),
                "getItems", Collections.emptyList()));
        final InformationMap map = stub(InformationMap.class,
                answers("getID", "MAP", "getLabel", "Map", "getRootMapFolder", root));
        // getInformationMap is overridden to return the map built above, so navigate walks those
        // proxies.
        MAInformationMap maInfoMap = new MAInformationMap(null, "Map", false)
        {
            @Override
            public synchronized InformationMap getInformationMap()
            {
                return map;
            }
        };

        List tree = new VerboseInformationMap(null, maInfoMap).navigate();

        // The Customers folder is the first child of the first node in the tree. Its only item,
        // AGE, is its first child.
        DataPatternDO customers = (DataPatternDO) ((DataPatternDO) tree.get(0)).getChildren().get(0);
        VarInfoDO age = (VarInfoDO) customers.getChildren().get(0);
        // The Role descriptor's default, Score, is what the variable's extended attributes must
        // hold under Role.
        assertEquals("Score", age.getExtendedAttributes().getProperty("Role"));
    }
}

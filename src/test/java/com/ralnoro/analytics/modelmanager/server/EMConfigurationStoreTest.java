/*
 * Tests reading and writing the Enterprise Miner configuration against an in-memory IOMI whose
 * DoRequest records or inspects each XML request and answers through the StringHolder. read turns
 * the SoftwareComponent answer into a map holding the component, rmiHost, rmiPort and modelRootURL
 * taken from the named properties. The second test answers AddMetadata requests with two new trees
 * and expects their ids beside the registry settings. write compares the groups it is given with
 * the trees in the answer and must end with a delete for a group no longer listed.
 */
package com.ralnoro.analytics.modelmanager.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.meta.SASOMI.IOMI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.omg.CORBA.StringHolder;

/**
 * The Enterprise Miner configuration read from the metadata server: the component, the RMI
 * registry's host and port and the model root URL come from the server's answer, and the
 * repository asked is the one given.
 */
class EMConfigurationStoreTest
{
    /**
     * This canned GetMetadataObjects answer holds one component with the three EM properties and
     * no SoftwareTrees element.
     */
    private static final String ANSWER = "<GetMetadataObjects><Objects>"
            + "<SoftwareComponent Id=\"A5.C1\" SoftwareVersion=\"9.4\" ClassIdentifier=\"com.ralnoro.analytics.eminer.EnterpriseMiner\">"
            + "<Properties>"
            + "<Property Id=\"A5.P1\" PropertyName=\"EM_RMI_REGISTRY_HOST\" DefaultValue=\"emhost\"/>"
            + "<Property Id=\"A5.P2\" PropertyName=\"EM_RMI_REGISTRY_PORT\" DefaultValue=\"5123\"/>"
            + "<Property Id=\"A5.P3\" PropertyName=\"EM_MODEL_ROOT_URL\" DefaultValue=\"http://dav/models\"/>"
            + "</Properties></SoftwareComponent></Objects></GetMetadataObjects>";

    @Test
    void readTakesTheComponentAndRegistryFromTheServersAnswer() throws Exception
    {
        // Every request is kept in order, so the first one can be checked for the repository id.
        final List<String> requests = new ArrayList<String>();
        IOMI server = new IOMI()
        {
            // The answer goes through the holder's value, and the return value is null in every
            // branch.
            public <T> T DoRequest(String request, StringHolder answer)
            {
                requests.add(request);
                answer.value = ANSWER;
                return null;
            }
        };
        // The repository id given to read must reappear as the Reposid of the first request.
        Map config = new EMConfigurationStore(server).read("A0000001.A5TEST");
        assertTrue(requests.get(0).contains("<Reposid>A0000001.A5TEST</Reposid>"), requests.get(0));
        // The component's Id attribute is stored in its nested map under the key ID.
        assertEquals("A5.C1", ((Map) config.get("SoftwareComponent")).get("ID"));
        assertEquals("emhost", config.get("rmiHost"));
        assertEquals("5123", config.get("rmiPort"));
        assertEquals("http://dav/models", config.get("modelRootURL"));
    }

    @Test
    void readKeepsTheServersRegistryWhenOnlyTheTreesAreAdded() throws Exception
    {
        IOMI server = new IOMI()
        {
            public <T> T DoRequest(String request, StringHolder answer)
            {
                // Requests that start with AddMetadata get back the two new trees. Every other
                // request gets the component answer, so later reads still see the registry
                // properties.
                answer.value = request.startsWith("<AddMetadata>")
                        ? "<AddMetadata><Metadata><Tree Id=\"A5.T1\" Name=\"Projects\" TreeType=\"EnterpriseMinerProjects\"/>"
                          + "<Tree Id=\"A5.T2\" Name=\"Models\" TreeType=\"EnterpriseMinerModels\"/></Metadata></AddMetadata>"
                        : ANSWER;
                return null;
            }
        };
        Map config = new EMConfigurationStore(server).read("A0000001.A5TEST");
        // ModelsTreeID comes from the Models tree, A5.T2, in the AddMetadata answer.
        assertEquals("A5.T2", config.get("ModelsTreeID"));
        // The registry host and port must survive the merge of the added trees.
        assertEquals("emhost", config.get("rmiHost"));
        assertEquals("5123", config.get("rmiPort"));
    }

    @Test
    void writeDeletesARemovedGroupWhenNoGroupIsAdded() throws Exception
    {
        // The answer gains the Projects and Models trees plus a model group tree named Old, A5.G1.
        final String withGroup = ANSWER.replace("</SoftwareComponent>",
                "<SoftwareTrees><Tree Id=\"A5.T1\" Name=\"Projects\" TreeType=\"EnterpriseMinerProjects\"/>"
                + "<Tree Id=\"A5.T2\" Name=\"Models\" TreeType=\"EnterpriseMinerModels\"/>"
                + "<Tree Id=\"A5.G1\" Name=\"Old\" TreeType=\"EnterpriseMinerModelGroup\"/></SoftwareTrees></SoftwareComponent>");
        final List<String> requests = new ArrayList<String>();
        IOMI server = new IOMI()
        {
            public <T> T DoRequest(String request, StringHolder answer)
            {
                requests.add(request);
                answer.value = withGroup;
                return null;
            }
        };
        // The groups written hold only Models, so Old is the removed group and no group is new.
        Map model = new HashMap();
        model.put("name", "Models");
        Map data = new HashMap();
        data.put("reposid", "A0000001.A5TEST");
        // The list is mutable, in case write changes the groups it is given.
        data.put("groups", new ArrayList(Arrays.asList(model)));
        new EMConfigurationStore(server).write(data);
        // Only the last request sent is checked: it must be a DeleteMetadata that names A5.G1 by
        // its Id.
        String last = requests.get(requests.size() - 1);
        assertTrue(last.startsWith("<DeleteMetadata>") && last.contains("<Tree Id=\"A5.G1\"/>"), last);
    }
}

/*
 * Checks that the manager's filtered list keeps export definitions whose information map URL
 * matches the requested one or is null, and leaves out another map's. The subclass overrides
 * getConciseInfoList so the filter runs over a fixed in-memory list.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.crm.export.client.ExportDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.services.information.RepositoryInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The export definitions' filter, over a list that stands for the repository's. */
class ExportDefinitionPersistenceManagerTest
{
    @Test
    void definitionsOfAnotherInformationMapAreLeftOut() throws Exception
    {
        final List<ExportDefinitionConciseInfoDO> all = new ArrayList<ExportDefinitionConciseInfoDO>();
        for (String url : Arrays.asList("mapA", "mapB", null))
        {
            // String.valueOf turns the null URL into the id "null", which is why the expected ids
            // include that text.
            ExportDefinitionConciseInfoDO def = new ExportDefinitionConciseInfoDO(String.valueOf(url));
            def.setInfoMapUrl(url);
            all.add(def);
        }
        PersistenceSessionDO psdo = new PersistenceSessionDO(null, null, null, null, null, null, null, null, false, null, new RepositoryInterface() { public com.ralnoro.services.information.ServerInterface getServer() { return null; } });
        ExportDefinitionPersistenceManager pm = new ExportDefinitionPersistenceManager(psdo)
        {
            public List getConciseInfoList(boolean useOldFolder) { return all; }
        };
        List<String> kept = new ArrayList<String>();
        for (Object def : pm.getFilteredConciseInfoList("mapA", false, "", false)) kept.add(((ExportDefinitionConciseInfoDO) def).getId());
        // The kept ids stay in source order: mapB is dropped and the null-URL definition stays.
        assertEquals(Arrays.asList("mapA", "null"), kept);
    }
}

/*
 * Checks that createVar on CreateMetadataTable throws an ApplicationException naming the subject
 * when the subject asked for is not among the information map's subjects.
 */
package com.ralnoro.analytics.crm.custdata.datapattern;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The metadata tables made for one variable.
 */
class CreateMetadataTableTest
{
    @Test
    void unknownSubjectIsReportedAsNotFound()
    {
        // getSubjects is overridden to give only CUSTOMER and HOUSEHOLD, so ACCOUNT has no match.
        MAInformationMap maInfoMap = new MAInformationMap(null, "Map", false)
        {
            @Override
            public List<SubjectDO> getSubjects()
            {
                return Arrays.asList(new SubjectDO("CUSTOMER"), new SubjectDO("HOUSEHOLD"));
            }
        };
        // The session is a dynamic proxy that returns null from every method.
        MASessionInterface session = (MASessionInterface) Proxy.newProxyInstance(
                CreateMetadataTableTest.class.getClassLoader(), new Class<?>[] { MASessionInterface.class },
                (proxy, method, args) -> null);
        CreateMetadataTable metaTable = new CreateMetadataTable(session, maInfoMap, 2);
        List varList = Collections.singletonList(new DataPatternVar("region", new DataPattern("customers")));

        // The third argument, ACCOUNT, is the subject id that the expected message names; the
        // other arguments are passed as they stand.
        ApplicationException e = assertThrows(ApplicationException.class,
                () -> metaTable.createVar("Char", varList, "ACCOUNT", "Any", "MAMeta.RegionCounts"));

        assertTrue(e.getMessage().contains("subjectId ACCOUNT is not found"), e.getMessage());
    }
}

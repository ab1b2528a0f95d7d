/*
 * Uses a fresh in-memory H2 database for each run to show that IProjectsXref throws RiskException
 * while the project table is absent, queries again on the next call instead of keeping the
 * failure, and then maps cross class CC1 to the project label Proj1.
 */
package com.ralnoro.risk.dimensions.db;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.risk.common.dimensions.types.RiskDimObjectType;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class IProjectsXrefTest {

    @Test
    void aLookupThatFailedIsReadAgainOnTheNextCall() throws Exception {
        try (Connection db = DriverManager.getConnection("jdbc:h2:mem:xref" + System.nanoTime());
             Statement st = db.createStatement()) {
            st.execute("CREATE SCHEMA ENVDETAILS");
            // The xref is built before the table exists and reused afterwards, so the second call
            // shows the lookup is not fixed at construction or by the first failure.
            IProjectsXref xref = new IProjectsXref(db, "ENVDETAILS");

            // the project table is not there yet
            assertThrows(RiskException.class, () -> xref.getProjectNamesAssociated(RiskDimObjectType.RISKD_CROSS_CLASS));

            st.execute("CREATE TABLE ENVDETAILS.RD_PROJECT (PROJECT_NM VARCHAR(32), CROSS_CLASS_NM VARCHAR(32), PROJECT_USN_NM VARCHAR(32))");
            st.execute("INSERT INTO ENVDETAILS.RD_PROJECT VALUES ('PROJ1', 'CC1', 'Proj1')");

            // Keys come from CROSS_CLASS_NM and the lists hold PROJECT_USN_NM, not PROJECT_NM, so
            // the row (PROJ1, CC1, Proj1) gives CC1 mapped to [Proj1].
            Map<String, List<String>> projects = xref.getProjectNamesAssociated(RiskDimObjectType.RISKD_CROSS_CLASS);
            assertEquals(Arrays.asList("Proj1"), projects.get("CC1"));
        }
    }
}

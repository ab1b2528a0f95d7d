/*
 * Checks that AudienceDoSkHelper.getPackageSK picks the surrogate key of the requested package
 * when one node has several audiences. Node cell1 has packages P1 (key 11) and P2 (key 22), so
 * asking for P2 must give 22, not the first entry for the node.
 */
package com.ralnoro.analytics.crm.flow;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.security.client.SID;

class AudienceDoSkHelperTest
{
    /** With two packages for one node, the key of the package asked for is returned. */
    @Test
    void packageKeyBelongsToTheRequestedPackage() throws Exception
    {
        List<AudienceDO> audiences = new ArrayList<AudienceDO>();
        audiences.add(audience("cell1", "P1", 11L));
        audiences.add(audience("cell1", "P2", 22L));

        Long sk = new AudienceDoSkHelper().getPackageSK(audiences, "cell1", "P2", new SID("s1"));

        assertEquals(Long.valueOf(22L), sk);
    }

    /**
     * Builds an audience for the given node whose package carries the given code and surrogate
     * key.
     */
    private static AudienceDO audience(String nodeID, String packageCode, long sk)
    {
        AudienceDO audience = new AudienceDO();
        audience.setNodeID(nodeID);
        PackageDO pkg = new PackageDO(packageCode);
        pkg.setSurrogateKeyNbr(Long.valueOf(sk));
        audience.setPackageDO(pkg);
        return audience;
    }
}

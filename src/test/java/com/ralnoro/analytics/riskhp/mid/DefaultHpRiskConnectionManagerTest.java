/*
 * Tests that DefaultHpRiskConnectionManager, asked to destroy a price cube's connection, still
 * closes the stress companion opened for it when the price connection's close throws. The
 * connections are proxies that record their key in a shared list whenever they are closed.
 */
package com.ralnoro.analytics.riskhp.mid;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.riskhp.mid.resources.ResourceType;
import com.ralnoro.risk.common.RiskSession;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/** The connection manager keeps a session's cube connections and closes them. */
public class DefaultHpRiskConnectionManagerTest {

    /**
     * Keys of the connections whose close was called, in call order. The proxies built by
     * connection append to this list.
     */
    private final List<String> closed = new ArrayList<String>();

    /** A connection under the given key whose close is recorded, and fails for a price cube. */
    private HpRiskConnection connection(final String key, final ResourceType type) {
        return (HpRiskConnection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { HpRiskConnection.class },
                (proxy, method, args) -> {
                    if (method.getName().equals("getKey")) {
                        return key;
                    }
                    if (method.getName().equals("getCubeType")) {
                        return type;
                    }
                    if (method.getName().equals("close")) {
                        closed.add(key);
                        // The key is recorded before the throw, so the failing price connection
                        // also appears in closed.
                        if (type == ResourceType.PRICE) {
                            throw new IllegalStateException("reply lost");
                        }
                    }
                    return null;
                });
    }

    @Test
    void theStressCompanionIsClosedWhenThePriceCubeFailsToClose() throws Exception {
        DefaultHpRiskConnectionManager manager = new DefaultHpRiskConnectionManager();
        RiskSession session = new RiskSession("analyst", Locale.US);
        manager.setHpRiskConnectionFactory((s, info, port, type, origin, options) ->
                connection(type == ResourceType.STRESS ? "S1" : "C1", type));
        manager.newConnection(session, null, 0, ResourceType.PRICE, null, null);
        // The factory keys this stress connection S1, and its origin C1 ties it to the price cube.
        manager.newConnection(session, null, 0, ResourceType.STRESS, "C1", null);

        // The exception from the price connection's close reaches the caller of destroyConnection.
        assertThrows(IllegalStateException.class, () -> manager.destroyConnection(session, "C1"));
        assertTrue(closed.contains("S1"), String.valueOf(closed));
        // The companion is looked up under C1_STRESS. A null result shows the manager no longer
        // holds it, even after the failed destroy.
        assertNull(manager.getConnection(session, "C1_STRESS"));
    }
}

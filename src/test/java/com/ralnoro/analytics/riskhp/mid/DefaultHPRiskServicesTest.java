/*
 * Tests DefaultHPRiskServices against HpRiskConnection and manager objects built as dynamic
 * proxies, so no risk server is involved. The first test registers a price cube and its stress
 * companion through a real DefaultHpRiskConnectionManager, with the session bound in
 * RiskSessionHolder, and checks the query result when the price side answers null. The second test
 * sends two expression updates through a proxy manager and checks that the first nonzero code is
 * reported. The after-each hook unbinds the session.
 */
package com.ralnoro.analytics.riskhp.mid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.ralnoro.analytics.riskhp.mid.requests.ComputedVariableRequest;
import com.ralnoro.analytics.riskhp.mid.requests.QueryRequest;
import com.ralnoro.analytics.riskhp.mid.resources.ResourceType;
import com.ralnoro.analytics.riskhp.mid.results.ComputedVariable;
import com.ralnoro.analytics.riskhp.mid.results.ComputedVariableResult;
import com.ralnoro.analytics.riskhp.mid.results.QueryResult;
import com.ralnoro.analytics.riskhp.mid.results.QueryResults;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.web.RiskSessionHolder;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The risk services answer queries from the price cube and its stress companion. */
public class DefaultHPRiskServicesTest {

    /** A connection of the given type whose queries return the given results. */
    private static HpRiskConnection connection(final String key, final ResourceType type, final QueryResults results) {
        // The proxy answers only getKey, getCubeType, stressSupported and query by name. Every
        // other method returns null, which a method with a primitive return type cannot unbox.
        return (HpRiskConnection) Proxy.newProxyInstance(DefaultHPRiskServicesTest.class.getClassLoader(), new Class[] { HpRiskConnection.class },
                (proxy, method, args) -> {
                    switch (method.getName()) {
                    case "getKey": return key;
                    case "getCubeType": return type;
                    case "stressSupported": return Boolean.TRUE;
                    case "query": return results;
                    default: return null;
                    }
                });
    }

    @AfterEach
    void unbind() {
        // RiskSessionHolder keeps the session outside the test instance, so clearing it after each
        // test stops a bound session from reaching the next test.
        RiskSessionHolder.setSession(null);
    }

    @Test
    void aQueryWithoutPriceResultsGivesNoResultsWhenAStressCubeIsOpen() throws Exception {
        RiskSession session = new RiskSession("analyst", Locale.US);
        RiskSessionHolder.setSession(session);
        DefaultHpRiskConnectionManager manager = new DefaultHpRiskConnectionManager();
        // The factory ignores host, port and options and chooses by type alone. The stress
        // connection's query yields a QueryResults with no rows; the price connection, keyed C1,
        // yields null.
        manager.setHpRiskConnectionFactory((s, info, port, type, origin, options) -> type == ResourceType.STRESS
                ? connection("S1", type, new QueryResults(1, new QueryResult[0], 0))
                : connection("C1", type, null));
        manager.newConnection(session, null, 0, ResourceType.PRICE, null, null);
        // The stress connection is opened with origin C1, the key of the price connection, which
        // ties it to that cube.
        manager.newConnection(session, null, 0, ResourceType.STRESS, "C1", null);
        DefaultHPRiskServices services = new DefaultHPRiskServices();
        services.setConnectionManager(manager);

        // The request names the ALL and East members. The price side answers null, so the service
        // is expected to return null even though the stress side has a result.
        assertNull(services.query("C1", new QueryRequest(Arrays.asList("ALL", "East"), null, null, 1, 100), null));
    }

    @Test
    void anEarlierFailedExpressionUpdateIsReported() throws Exception {
        // Update codes are handed out in call order: 7 for the first variable and 0 for the
        // second. A result that kept only the last code would therefore read 0.
        final Iterator<Integer> codes = Arrays.asList(7, 0).iterator();
        final HpRiskConnection connection = (HpRiskConnection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { HpRiskConnection.class }, (proxy, method, args) -> {
                    if (method.getName().equals("updateExpression")) {
                        return codes.next();
                    }
                    // getExpressions answers with an empty list; every other method answers null.
                    return method.getName().equals("getExpressions") ? new ArrayList<ComputedVariable>() : null;
                });
        // The manager proxy returns the same connection for every getConnection call, whatever the
        // arguments.
        HpRiskConnectionManager manager = (HpRiskConnectionManager) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { HpRiskConnectionManager.class },
                (proxy, method, args) -> method.getName().equals("getConnection") ? connection : null);
        DefaultHPRiskServices services = new DefaultHPRiskServices();
        services.setConnectionManager(manager);

        // Two variables at indexes 0 and 1 are updated. The expected error 7 is the first update's
        // code, not the last one's 0.
        ComputedVariableResult result = services.updateExpressions("cube", new ComputedVariableRequest(ComputedVariableRequest.UPDATE,
                Arrays.asList(new ComputedVariable(), new ComputedVariable()), new int[] { 0, 1 }));

        assertEquals(7, result.getError());
    }
}

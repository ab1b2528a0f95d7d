/*
 * Tests the tree model factory against an engine double, a dynamic proxy implementing IArbor2004
 * and org.omg.CORBA.Object. A workspace proxy hands the engine out from GetApplication, and a
 * session proxy hands out that workspace from getIWorkspace. The engine records every call, fills
 * the output holder of GetResultTable with the topology field and that of GetCharacterValues with
 * A and B, and can be set to throw GenericError for either call. The fields are set before
 * factory() to decide the engine's answers. The call list is cleared after construction, so each
 * test sees only its own calls.
 */
package com.ralnoro.analytics.dtree.server;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.dtree.DecisionTreeAppException;
import com.ralnoro.analytics.eminer.session.IomWorkspaceSession;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASArbor.IArbor2004;
import com.ralnoro.iom.SASIOMDefs.GenericError;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.iom.SASIOMDefs.VariableArray2dOfDoubleHolder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The decision tree's model factory over the workspace server's tree engine: the engine here is
 * a recording double that the workspace hands out as its SASARBOR application.
 */
class ArborIomDTreeModelFactoryTest {

    /** The engine's calls, as "Method:first argument". */
    private final List<String> calls = new ArrayList<String>();

    /** The topology table the engine gives: node id, parent id, branch, leaf id. */
    private double[][] topology = new double[0][];

    /**
     * When set, GetCharacterValues throws GenericError instead of filling its holder.
     */
    private boolean failCharacterValues;

    /**
     * When set, GetResultTable throws GenericError instead of filling its holder.
     */
    private boolean failResultTable;

    private ArborIomDTreeModelFactory factory() throws Exception {
        InvocationHandler engine = (proxy, method, args) -> {
            String name = method.getName();
            // Only the first argument is kept, as in "GetResultTable:TOPOLOGY"; a call without
            // arguments is recorded by its name alone.
            calls.add(name + (args != null && args.length > 0 ? ":" + args[0] : ""));
            if (name.equals("GetResultTable")) {
                if (failResultTable) {
                    throw new GenericError("no result table");
                }
                ((VariableArray2dOfDoubleHolder) args[3]).value = topology;
            } else if (name.equals("GetCharacterValues")) {
                if (failCharacterValues) {
                    throw new GenericError("no such variable");
                }
                ((StringSeqHolder) args[3]).value = new String[] {"A", "B"};
            }
            // A method with a primitive boolean return type gets FALSE, because a proxy handler
            // returning null for a primitive return type makes the call throw
            // NullPointerException. Every other method gets null.
            return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
        };
        Object arbor = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IArbor2004.class, org.omg.CORBA.Object.class}, engine);
        IWorkspace workspace = (IWorkspace) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IWorkspace.class},
                (proxy, method, args) -> method.getName().equals("GetApplication") ? arbor : null);
        IomWorkspaceSession session = (IomWorkspaceSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IomWorkspaceSession.class},
                (proxy, method, args) -> method.getName().equals("getIWorkspace") ? workspace : null);
        ArborIomDTreeModelFactory factory = new ArborIomDTreeModelFactory(session);
        // Drops any calls made while the factory was being constructed.
        calls.clear();
        return factory;
    }

    @Test
    void aNodeIsALeafWhenTheEngineGivesItALeafId() throws Exception {
        // Node 1 has leaf id 0 and is not a leaf; nodes 2 and 3 have leaf ids 1 and 2. Id 7 is not
        // in the table and is not a leaf either.
        topology = new double[][] {{1, 0, 0, 0}, {2, 1, 1, 1}, {3, 1, 2, 2}};
        ArborIomDTreeModelFactory factory = factory();

        assertFalse(factory.isLeafNode(1));
        assertTrue(factory.isLeafNode(2));
        assertTrue(factory.isLeafNode(3));
        assertFalse(factory.isLeafNode(7));
        // The first engine call is the topology query.
        assertEquals("GetResultTable:TOPOLOGY", calls.get(0));
    }

    @Test
    void interactiveTrainingBeginsAndEndsOnce() throws Exception {
        ArborIomDTreeModelFactory factory = factory();

        factory.startInteractiveTraining();
        factory.startInteractiveTraining();
        factory.stopInteractiveTraining();
        factory.stopInteractiveTraining();

        // A second start while training is running, and a second stop after it has ended, make no
        // engine call, so there is one BEGIN and one END.
        assertEquals(2, calls.size());
        assertEquals("InteractiveTraining:BEGIN", calls.get(0));
        assertEquals("InteractiveTraining:END", calls.get(1));
    }

    @Test
    void theCategoriesOfAVariableComeFromTheEngineAndItsFailureIsReported() throws Exception {
        ArborIomDTreeModelFactory factory = factory();
        // The engine call's first argument is INPUT, not the node id or the variable name.
        assertArrayEquals(new String[] {"A", "B"}, factory.getCategoricalVariableValues(4, "REGION"));
        assertEquals("GetCharacterValues:INPUT", calls.get(0));

        // With the engine failing, its GenericError reaches the caller as
        // DecisionTreeAppException.
        failCharacterValues = true;
        assertThrows(DecisionTreeAppException.class, () -> factory.getCategoricalVariableValues(4, "REGION"));
    }

    @Test
    void aFailedSequenceQueryIsReportedInsteadOfGivingNoData() throws Exception {
        ArborIomDTreeModelFactory factory = factory();
        failResultTable = true;

        // A failing result table query in processSequenceDataOptions(10) is reported as
        // DecisionTreeAppException.
        assertThrows(DecisionTreeAppException.class, () -> factory.processSequenceDataOptions(10));
    }
}

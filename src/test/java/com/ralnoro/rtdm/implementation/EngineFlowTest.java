/*
 * Builds one event definition and its flow in memory with the JAXB ObjectFactory, stores both in a
 * Cache and wraps that cache in an EventExecutor, which an Engine or a TestExecutor then runs. In
 * the flow, the event's age is mapped in, the start node moves to the decide code node, and decide
 * leads either to the reply, which maps offer out, or to an activity call node named score. Two
 * further tests check how a where clause becomes a parameterized JDBC statement and how H2 boolean
 * columns are read as INT and FLOAT. Engines and test executors are released in finally.
 */
package com.ralnoro.rtdm.implementation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.ph.common.Variable;
import com.ralnoro.analytics.ph.common.VariableList;
import com.ralnoro.analytics.ph.common.VariableListLoader;
import com.ralnoro.analytics.ph.common.exp.FunctionTable;
import com.ralnoro.analytics.ph.common.exp.SymbolTable;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.DataType;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.EventResponseType;
import com.ralnoro.analytics.ph.common.jaxb.EventType;
import com.ralnoro.analytics.ph.common.jaxb.EventVariableToProcessVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.MessageType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.ReplyNodeType;
import com.ralnoro.analytics.ph.common.jaxb.StartNodeType;
import com.ralnoro.analytics.ph.common.jaxb.TestInput;
import com.ralnoro.analytics.ph.common.jaxb.TestOutput;
import com.ralnoro.analytics.ph.common.jaxb.TraceItem;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;
import com.ralnoro.analytics.ph.common.jaxb.VariableDefinitionType;
import com.ralnoro.rtdm.implementation.cache.Cache;
import com.ralnoro.rtdm.implementation.cache.provider.BackingCache;
import com.ralnoro.rtdm.implementation.engine.concurrent.RTDMConcurrentExecutor;
import com.ralnoro.rtdm.implementation.event.XMLContext;
import com.ralnoro.rtdm.implementation.statistics.StatisticsManager;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.List;
import java.util.concurrent.Executors;

import org.junit.jupiter.api.Test;

/** The decision engine runs an event's flow: start node, a code node, the reply. */
class EngineFlowTest
{
    /**
     * The one factory that creates every JAXB object in this test, from transitions to events.
     */
    private final ObjectFactory f = new ObjectFactory();

    /**
     * A transition named to_<node>, taken when its rule holds on the process variables.
     */
    private TransitionType to(String node, String rule)
    {
        TransitionType t = f.createTransitionType();
        t.setName("to_" + node);
        t.setDestinationNodeName(node);
        t.setRule(rule);
        return t;
    }

    /**
     * A scalar (non-array) event message parameter of the given type.
     */
    private ParameterDefinitionType param(String name, DataTypes type)
    {
        ParameterDefinitionType p = f.createParameterDefinitionType();
        p.setName(name);
        p.setType(type);
        p.setArray(false);
        return p;
    }

    /**
     * Uses the same name on both sides; the same mapping shape serves the request mapping (event
     * into flow) and the reply mapping (flow back to event).
     */
    private EventVariableToProcessVariableMapType map(String name)
    {
        EventVariableToProcessVariableMapType m = f.createEventVariableToProcessVariableMapType();
        m.setCaller(name);
        m.setCallee(name);
        return m;
    }

    /**
     * The expression becomes the decide node's code, so each test chooses which offer value, and
     * so which transition, its input ages lead to.
     */
    private Cache cacheWithFlow(String expression)
    {
        EventDefinition event = f.createEventDefinition();
        event.setName("offers");
        MessageType request = f.createMessageType();
        request.getVariables().add(param("age", DataTypes.INT));
        MessageType reply = f.createMessageType();
        reply.getVariables().add(param("offer", DataTypes.STRING));
        event.setRequestMessage(request);
        event.setReplyMessage(reply);

        FlowDefinition flow = f.createFlowDefinition();
        flow.setName("offerFlow");
        flow.setEventName("offers");
        // age and offer must be declared as process variables for the mappings, the rules and the
        // code node to refer to them.
        for (String[] pv : new String[][] { { "age", "INT" }, { "offer", "STRING" } })
        {
            VariableDefinitionType v = f.createVariableDefinitionType();
            v.setName(pv[0]);
            v.setType(DataTypes.valueOf(pv[1]));
            v.setArray(false);
            flow.getProcessVariables().add(v);
        }
        flow.getRequestMappings().add(map("age"));
        StartNodeType start = f.createStartNodeType();
        start.setName("start");
        // The start rule age >= 0 holds for every age these tests send: 42, 12, 2 and 0.
        start.getTransitions().add(to("decide", "age >= 0"));
        flow.setStartNode(start);
        CodeNodeType code = f.createCodeNodeType();
        code.setName("decide");
        code.setExpression(expression);
        // gold leads to the reply and ask to the score node; any other value, such as none,
        // matches neither transition out of decide.
        code.getTransitions().add(to("reply", "offer == 'gold'"));
        code.getTransitions().add(to("score", "offer == 'ask'"));
        flow.getCodeNodes().add(code);
        // The node names an activity called scoring, but no activity is put into the cache here,
        // so a run that reaches this node ends with a fault.
        ActivityMethodCallNodeType score = f.createActivityMethodCallNodeType();
        score.setName("score");
        score.setActivityName("scoring");
        score.setActivityMethodName("score");
        flow.getActivityMethodCallNodes().add(score);
        ReplyNodeType replyNode = f.createReplyNodeType();
        replyNode.setName("reply");
        replyNode.getReplyMappings().add(map("offer"));
        flow.getReplyNodes().add(replyNode);

        // The one cache that holds the event and the flow, which the executor's parts read.
        Cache cache = new Cache(new BackingCache(), null, null, new StatisticsManager());
        cache.putFlow(flow, event);
        return cache;
    }

    private EventExecutor executor(Cache cache)
    {
        // All three parts are built over the same cache, so the engine finds the flow that
        // cacheWithFlow stored.
        return new EventExecutor(new RTDMObjectFactory(cache, 60),
                new RTDMConcurrentExecutor(Executors.newCachedThreadPool(), 5000), new TableAccessManager(cache));
    }

    @Test
    void runsTheFlowOfAnEvent()
    {
        Engine engine = new Engine(executor(cacheWithFlow("if age >= 18 then offer = 'gold'; else offer = 'none';")));
        try
        {
            // Age 42 meets age >= 18, so offer is gold and the gold transition reaches the reply.
            assertEquals("gold", offer(engine, 42L));
            // Age 12 sets offer to none, which matches no transition out of decide, and the
            // response's offer value comes back null.
            assertEquals(null, offer(engine, 12L));
        }
        finally
        {
            // Releasing in finally frees the executor even when an assertion fails.
            engine.release();
        }
    }

    /** A test run traces the flow's nodes with the variables before and after; a fault ends it and is reported. */
    @Test
    void testRunTracesTheFlowAndReportsItsFault()
    {
        TestExecutor tests = new TestExecutor(executor(cacheWithFlow("if age > 0 then offer = 'gold'; else offer = 'ask';")));
        try
        {
            TestInput input = f.createTestInput();
            // Age 2 meets age > 0, so offer is gold and this run ends at the reply without a
            // fault.
            fill(input, 2L);
            TestOutput output = tests.execute(input);
            TraceItem flow = output.getTraceItem();
            assertEquals("offerFlow", flow.getNodeName());
            assertEquals("start", flow.getTraceItem().get(0).getNodeName());
            // The trace's children are in visiting order: index 0 is start and index 2 is decide;
            // index 1 is not checked.
            TraceItem decide = flow.getTraceItem().get(2);
            assertEquals("decide", decide.getNodeName());
            // offer is null on entry to decide and gold on leaving it, so the input and output
            // snapshots are taken separately.
            assertEquals(null, value(decide.getNodeInput(), "offer"));
            assertEquals("gold", value(decide.getNodeOutput(), "offer"));
            assertEquals(null, output.getFault());

            // fill replaces the header and body, so only age 0 is sent; 0 fails age > 0, offer
            // becomes ask and the flow moves on to score.
            fill(input, 0L);
            // the flow goes on to an activity that the engine does not hold
            assertTrue(tests.execute(input).getFault().getExceptionMessages().get(0).contains("Activity was not found: scoring"));
        }
        finally
        {
            tests.release();
        }
    }

    /** A where clause keeps the words after a ":function(...)" value and may run over several lines. */
    @Test
    void whereClauseBecomesAParameterizedStatement()
    {
        VariableList vars = VariableListLoader.createVariableList();
        VariableListLoader.add(vars, new Variable("code", DataTypes.STRING, false, "a7"));
        SymbolTable symbols = new SymbolTable(SymbolTable.ScopeType.Function, vars, new FunctionTable());

        // EQ and GT become = and >, and the :upcase(code) value becomes a ? placeholder whose
        // expression is kept raw; AND qty GT 0 stays in the SQL text.
        WhereClauseJDBC call = new WhereClauseJDBC(symbols, "orders", "id EQ :upcase(code) AND qty GT 0");
        assertEquals("id = ? AND qty > 0", call.getParameterizedStatement());
        assertEquals("[upcase(code)]", call.getRawExpressions().toString());

        WhereClauseJDBC lines = new WhereClauseJDBC(symbols, "orders", "id EQ :code\nAND qty GT 0");
        // A newline between terms is read like a space, and the RTDM form prefixes columns with
        // the table name, keeps EQ and GT, and drops the colon from :code.
        assertEquals("orders.id EQ code AND orders.qty GT 0", lines.getRTDMStatement());
        assertEquals("id = ? AND qty > 0", lines.getParameterizedStatement());
    }

    /** A boolean column read as an integer or a float gives the engine's long and double values. */
    @Test
    void booleanColumnReadsAsLongAndDouble() throws Exception
    {
        // The connection is closed in finally; with H2 defaults, closing the last connection also
        // drops this in-memory database.
        Connection conn = DriverManager.getConnection("jdbc:h2:mem:flags");
        try
        {
            ResultSet rs = conn.createStatement().executeQuery("SELECT TRUE, FALSE");
            rs.next();
            // TRUE read as INT gives the Long 1 and FALSE read as FLOAT gives the Double 0.0;
            // assertEquals compares the boxed values, so their types must match as well.
            assertEquals(1L, SQLToRTDMTypeMapping.getData(DataTypes.INT, rs, rs.getMetaData(), 1));
            assertEquals(0.0, SQLToRTDMTypeMapping.getData(DataTypes.FLOAT, rs, rs.getMetaData(), 2));
        }
        finally
        {
            conn.close();
        }
    }

    /**
     * Returns the value of the named item; an absent name fails the test instead of returning
     * null, so null always means the value itself was null.
     */
    private static Object value(List<DataType> data, String name)
    {
        for (DataType d : data)
        {
            if (d.getName().equals(name))
            {
                return XMLContext.getValue(d);
            }
        }
        throw new AssertionError("no " + name);
    }

    /**
     * Sets a new header and body on each call, so reusing one TestInput never carries the previous
     * age over; the identity is id- plus the age, with time zone UTC.
     */
    private void fill(EventType e, long age)
    {
        e.setName("offers");
        e.setHeader(f.createHeaderType());
        e.getHeader().setIdentity("id-" + age);
        e.getHeader().setClientTimeZoneID("UTC");
        e.setBody(f.createBody());
        e.getBody().getData().add(new XMLContext().createData("age", DataTypes.INT, false, age));
    }

    /**
     * Builds the same event that fill builds, runs it through the engine and returns the offer
     * value found in the response body.
     */
    private String offer(Engine engine, long age)
    {
        XMLContext xml = new XMLContext();
        EventType e = f.createEventType();
        e.setName("offers");
        e.setHeader(f.createHeaderType());
        e.getHeader().setIdentity("id-" + age);
        e.getHeader().setClientTimeZoneID("UTC");
        e.setBody(f.createBody());
        e.getBody().getData().add(xml.createData("age", DataTypes.INT, false, age));
        // Runs the event and scans the response body for offer; a response that lacks it fails the
        // test.
        EventResponseType response = engine.execute(e);
        for (DataType d : response.getBody().getData())
        {
            if (d.getName().equals("offer"))
            {
                return (String) XMLContext.getValue(d);
            }
        }
        throw new AssertionError("no offer in the response");
    }
}

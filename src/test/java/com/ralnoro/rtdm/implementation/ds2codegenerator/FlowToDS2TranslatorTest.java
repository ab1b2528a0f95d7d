/*
 * Builds one in-memory cache holding a code activity named `scoring` and a flow `offerFlow` for
 * the event `offers`. The flow runs start → `decide` (a code node), then either the `score`
 * activity node or straight to `reply`. The first test sends three ages through an `Engine` and
 * checks the offer in each reply. The second translates the same flow into DS2 text and checks
 * that its key fragments are present. The private helpers only fill JAXB objects from the shared
 * factory, and `cache()` builds a fresh cache on each call, so the two tests share no state.
 */
package com.ralnoro.rtdm.implementation.ds2codegenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.CodeNodeType;
import com.ralnoro.analytics.ph.common.jaxb.DataType;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.EventType;
import com.ralnoro.analytics.ph.common.jaxb.EventVariableToProcessVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.MessageType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.ProcessVariableToActivityMethodVariableMapType;
import com.ralnoro.analytics.ph.common.jaxb.ReplyNodeType;
import com.ralnoro.analytics.ph.common.jaxb.StartNodeType;
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;
import com.ralnoro.analytics.ph.common.jaxb.VariableDefinitionType;
import com.ralnoro.rtdm.implementation.Engine;
import com.ralnoro.rtdm.implementation.EventExecutor;
import com.ralnoro.rtdm.implementation.RTDMObjectFactory;
import com.ralnoro.rtdm.implementation.TableAccessManager;
import com.ralnoro.rtdm.implementation.activity.ActivityFactory;
import com.ralnoro.rtdm.implementation.activity.CodeActivity;
import com.ralnoro.rtdm.implementation.activity.DesigntimeActivity;
import com.ralnoro.rtdm.implementation.activity.ExecutableActivity;
import com.ralnoro.rtdm.implementation.cache.Cache;
import com.ralnoro.rtdm.implementation.cache.provider.BackingCache;
import com.ralnoro.rtdm.implementation.engine.concurrent.RTDMConcurrentExecutor;
import com.ralnoro.rtdm.implementation.event.XMLContext;
import com.ralnoro.rtdm.implementation.statistics.StatisticsManager;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Executors;

import org.junit.jupiter.api.Test;

/**
 * A flow whose code node decides and whose activity node calls a code activity: the engine runs it
 * (the code activity's method on the node's parameters), and it is written as its event's DS2
 * package.
 */
class FlowToDS2TranslatorTest
{
    /**
     * This one factory creates every JAXB object the helpers return.
     */
    private final ObjectFactory f = new ObjectFactory();

    /**
     * Builds a transition named `to_<node>`; the rule `1 == 1` is used wherever a transition must
     * always hold.
     */
    private TransitionType to(String node, String rule)
    {
        TransitionType t = f.createTransitionType();
        t.setName("to_" + node);
        t.setDestinationNodeName(node);
        t.setRule(rule);
        return t;
    }

    private ParameterDefinitionType param(String name, DataTypes type)
    {
        ParameterDefinitionType p = f.createParameterDefinitionType();
        p.setName(name);
        p.setType(type);
        p.setArray(false);
        return p;
    }

    /**
     * Uses the same name on both sides, as the request and reply mappings here need; the age in
     * the event maps to the age process variable.
     */
    private EventVariableToProcessVariableMapType map(String name)
    {
        EventVariableToProcessVariableMapType m = f.createEventVariableToProcessVariableMapType();
        m.setCaller(name);
        m.setCallee(name);
        return m;
    }

    /**
     * The caller is the process variable and the callee is the activity parameter, and this holds
     * for both the input and the output mappings below.
     */
    private ProcessVariableToActivityMethodVariableMapType actMap(String pv, String param)
    {
        ProcessVariableToActivityMethodVariableMapType m = f.createProcessVariableToActivityMethodVariableMapType();
        m.setCaller(pv);
        m.setCallee(param);
        return m;
    }

    private Cache cache()
    {
        // The resource factory is null because the flow uses no resources. Every activity
        // definition becomes a `CodeActivity`, and no design-time activity is created.
        Cache cache = new Cache(new BackingCache(), null, new ActivityFactory()
        {
            public ExecutableActivity createExecutableActivity(ActivityDefinition metadata)
            {
                return new CodeActivity(metadata);
            }

            public DesigntimeActivity createDesigntimeActivity(ActivityDefinition metadata)
            {
                return null;
            }
        }, new StatisticsManager());

        ActivityDefinition scoring = f.createActivityDefinition();
        scoring.setName("scoring");
        scoring.setJavaClassName(CodeActivity.class.getName());
        ActivityMethodDefinitionType score = f.createActivityMethodDefinitionType();
        score.setName("score");
        score.getInputParameters().add(param("years", DataTypes.INT));
        score.getOutputParameters().add(param("result", DataTypes.STRING));
        // Worked values: years 7 gives `junior` because 7 < 10, and years 12 gives `teen`.
        score.setBody("if years < 10 then result = 'junior'; else result = 'teen';");
        scoring.getMethods().add(score);
        cache.putActivity(scoring);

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
        // The process variables match the names and types of the request and reply message
        // variables.
        for (String[] pv : new String[][] { { "age", "INT" }, { "offer", "STRING" } })
        {
            VariableDefinitionType v = f.createVariableDefinitionType();
            v.setName(pv[0]);
            v.setType(DataTypes.valueOf(pv[1]));
            v.setArray(false);
            flow.getProcessVariables().add(v);
        }
        // Only `age` comes from the request, so `offer` has no value until the code node sets it.
        flow.getRequestMappings().add(map("age"));
        StartNodeType start = f.createStartNodeType();
        start.setName("start");
        start.getTransitions().add(to("decide", "1 == 1"));
        flow.setStartNode(start);
        CodeNodeType code = f.createCodeNodeType();
        code.setName("decide");
        // Age 42 sets `gold` and age 12 sets `ask`, which the transitions below then route on.
        code.setExpression("if age >= 18 then offer = 'gold'; else offer = 'ask';");
        // For `ask`, both rules hold; the expected `teen` for age 12 requires this first-listed
        // transition to be the one taken.
        code.getTransitions().add(to("score", "offer == 'ask'"));
        code.getTransitions().add(to("reply", "1 == 1"));
        flow.getCodeNodes().add(code);
        ActivityMethodCallNodeType node = f.createActivityMethodCallNodeType();
        node.setName("score");
        node.setActivityName("scoring");
        node.setActivityMethodName("score");
        // The process variable `age` is passed as `years`, and `result` comes back into `offer`.
        node.getInputParameterMappings().add(actMap("age", "years"));
        node.getOutputParameterMappings().add(actMap("offer", "result"));
        node.getTransitions().add(to("reply", "1 == 1"));
        flow.getActivityMethodCallNodes().add(node);
        ReplyNodeType replyNode = f.createReplyNodeType();
        replyNode.setName("reply");
        replyNode.getReplyMappings().add(map("offer"));
        flow.getReplyNodes().add(replyNode);
        // The flow is stored together with its event definition; the translator later looks it up
        // by the event name.
        cache.putFlow(flow, event);
        return cache;
    }

    @Test
    void engineRunsTheCodeActivity()
    {
        Cache cache = cache();
        Engine engine = new Engine(new EventExecutor(new RTDMObjectFactory(cache, 60),
                new RTDMConcurrentExecutor(Executors.newCachedThreadPool(), 5000), new TableAccessManager(cache)));
        try
        {
            // Traces: 42 ≥ 18 gives `gold`, the `ask` rule fails and the flow replies directly. 12
            // gives `ask`, then `score` yields `teen`. 7 gives `ask`, then `junior`.
            assertEquals("gold", offer(engine, 42L));
            assertEquals("teen", offer(engine, 12L));
            assertEquals("junior", offer(engine, 7L));
        }
        finally
        {
            // Releases the engine whether or not the assertions passed.
            engine.release();
        }
    }

    @Test
    void flowBecomesTheEventsDS2Package()
    {
        FlowToDS2Translator translator = new FlowToDS2Translator(cache(), null);
        // Timestamps are switched off so the generated text depends only on the flow.
        translator.setEmitTimestamps(false);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The translator is addressed by the event name `offers`, not the flow name.
        translator.translateFlow("offers", out);
        String ds2 = out.toString();

        // Each check looks for a fragment with `contains` and prints the whole generated text when
        // it fails.
        assertTrue(ds2.contains("PACKAGE offers /overwrite=yes;"), ds2);
        assertTrue(ds2.contains("METHOD onDS2Event("), ds2);
        // The request value reaches the process variable through a generated name prefixed
        // `_request_`.
        assertTrue(ds2.contains("age = \"_request_age\";"), ds2);
        assertTrue(ds2.contains("if age >= 18 then offer = 'gold'"), ds2);
        // The flow rule `offer == 'ask'` appears with DS2's single `=` comparison.
        assertTrue(ds2.contains("IF (offer = 'ask') THEN"), ds2);
        assertTrue(ds2.contains("goto \"_lbl_score\";"), ds2);
        // The call passes `age` and `offer` in the order of the method's input and output
        // mappings.
        assertTrue(ds2.contains("\"_fn_score\".score(age, offer);"), ds2);
        assertTrue(ds2.contains("\"_reply_offer\" = offer;"), ds2);
        assertTrue(ds2.contains("functionExit:"), ds2);
        assertTrue(ds2.contains("ENDPACKAGE;"), ds2);
    }

    /**
     * Sends one `offers` event carrying `age` and returns the `offer` value from the reply, or
     * null when the reply has none. The age goes into the identity so that each request is
     * distinct.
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
        for (DataType d : engine.execute(e).getBody().getData())
        {
            if (d.getName().equals("offer"))
            {
                return (String) XMLContext.getValue(d);
            }
        }
        return null;
    }
}

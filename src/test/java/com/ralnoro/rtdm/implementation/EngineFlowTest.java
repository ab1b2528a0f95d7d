package com.ralnoro.rtdm.implementation;

import static org.junit.jupiter.api.Assertions.assertEquals;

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
import com.ralnoro.analytics.ph.common.jaxb.TransitionType;
import com.ralnoro.analytics.ph.common.jaxb.VariableDefinitionType;
import com.ralnoro.rtdm.implementation.cache.Cache;
import com.ralnoro.rtdm.implementation.cache.provider.BackingCache;
import com.ralnoro.rtdm.implementation.engine.concurrent.RTDMConcurrentExecutor;
import com.ralnoro.rtdm.implementation.event.XMLContext;
import com.ralnoro.rtdm.implementation.statistics.StatisticsManager;

import java.util.concurrent.Executors;

import org.junit.jupiter.api.Test;

/** The decision engine runs an event's flow: start node, a code node, the reply. */
class EngineFlowTest
{
    private final ObjectFactory f = new ObjectFactory();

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

    private EventVariableToProcessVariableMapType map(String name)
    {
        EventVariableToProcessVariableMapType m = f.createEventVariableToProcessVariableMapType();
        m.setCaller(name);
        m.setCallee(name);
        return m;
    }

    @Test
    void runsTheFlowOfAnEvent()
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
        start.getTransitions().add(to("decide", "age >= 0"));
        flow.setStartNode(start);
        CodeNodeType code = f.createCodeNodeType();
        code.setName("decide");
        code.setExpression("if age >= 18 then offer = 'gold'; else offer = 'none';");
        code.getTransitions().add(to("reply", "offer == 'gold'"));
        flow.getCodeNodes().add(code);
        ReplyNodeType replyNode = f.createReplyNodeType();
        replyNode.setName("reply");
        replyNode.getReplyMappings().add(map("offer"));
        flow.getReplyNodes().add(replyNode);

        Cache cache = new Cache(new BackingCache(), null, null, new StatisticsManager());
        cache.putFlow(flow, event);
        RTDMObjectFactory objects = new RTDMObjectFactory(cache, 60);
        Engine engine = new Engine(new EventExecutor(objects,
                new RTDMConcurrentExecutor(Executors.newCachedThreadPool(), 5000), new TableAccessManager(cache)));
        try
        {
            assertEquals("gold", offer(engine, 42L));
            assertEquals(null, offer(engine, 12L));
        }
        finally
        {
            engine.release();
        }
    }

    private String offer(Engine engine, long age)
    {
        XMLContext xml = new XMLContext();
        EventType e = f.createEventType();
        e.setName("offers");
        e.setHeader(f.createHeaderType());
        e.getHeader().setIdentity("id-" + age);
        e.setBody(f.createBody());
        e.getBody().getData().add(xml.createData("age", DataTypes.INT, false, age));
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

package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.rtdm.implementation.cache.Cache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

/**
 * Produces the copies of the metadata that the DS2 code generator works on, so that the cached
 * metadata is never changed: in a flow's copy the activity that each activity method call node
 * calls is named as a DS2 delimited identifier (CacheWrapper looks activities up by the
 * undelimited form).
 */
public class MetadataTransformer
{
    /** The cache of the metadata (null where only the passed metadata is copied). */
    private final Cache _cache;

    public MetadataTransformer(Cache cache)
    {
        _cache = cache;
    }

    public ActivityDefinition getModifiedCopy(ActivityDefinition activity)
    {
        return copy(activity, ActivityDefinition.class);
    }

    public FlowDefinition getModifiedCopy(FlowDefinition flow)
    {
        FlowDefinition retVal = copy(flow, FlowDefinition.class);
        for (ActivityMethodCallNodeType curNode : retVal.getActivityMethodCallNodes())
        {
            curNode.setActivityName(DelimitedStringBuilder.delimit(
                    DelimitedStringBuilder.unDelimit(curNode.getActivityName())));
        }
        return retVal;
    }

    public EventDefinition getModifiedCopy(EventDefinition event)
    {
        return copy(event, EventDefinition.class);
    }

    public GlobalVariableDefinition getModifiedCopy(GlobalVariableDefinition variable)
    {
        return copy(variable, GlobalVariableDefinition.class);
    }

    /** A deep copy, written and read back through JAXB. */
    private static <T> T copy(T obj, Class<T> type)
    {
        try
        {
            JAXBContext context = JAXBContext.newInstance(type);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            context.createMarshaller().marshal(new JAXBElement<T>(new QName("metadata"), type, obj), out);
            return context.createUnmarshaller()
                    .unmarshal(new StreamSource(new ByteArrayInputStream(out.toByteArray())), type).getValue();
        }
        catch (JAXBException e)
        {
            throw new RTDMException(e);
        }
    }
}

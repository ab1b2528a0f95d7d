package com.ralnoro.rtdm.implementation.ds2codegenerator;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.jaxb.ActivityDefinition;
import com.ralnoro.analytics.ph.common.jaxb.ActivityMethodCallNodeType;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.FlowDefinition;
import com.ralnoro.analytics.ph.common.jaxb.GlobalVariableDefinition;
import com.ralnoro.analytics.ph.common.jaxb.SystemResourceDefinitionType;
import com.ralnoro.rtdm.implementation.cache.Cache;

import java.io.IOException;

import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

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

    /** The copy keeps the resource's own class (a library stays a library). */
    @SuppressWarnings("unchecked")
    public SystemResourceDefinitionType getModifiedCopy(SystemResourceDefinitionType resource)
    {
        return copy(resource, (Class<SystemResourceDefinitionType>) resource.getClass());
    }

    /**
     * A deep copy, written and read back field by field (the metadata classes give their lists
     * through getters alone, which JAXB does not write).
     */
    private static <T> T copy(T obj, Class<T> type)
    {
        try
        {
            return MAPPER.readValue(MAPPER.writeValueAsBytes(obj), type);
        }
        catch (IOException e)
        {
            throw new RTDMException(e);
        }
    }

    private static final ObjectMapper MAPPER = fieldMapper();

    /** A mapper of the objects' fields (their getters and setters are not read). */
    private static ObjectMapper fieldMapper()
    {
        ObjectMapper mapper = new ObjectMapper();
        mapper.setVisibilityChecker(mapper.getVisibilityChecker().withFieldVisibility(Visibility.ANY)
                .withGetterVisibility(Visibility.NONE).withIsGetterVisibility(Visibility.NONE).withSetterVisibility(Visibility.NONE));
        mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
        return mapper;
    }
}

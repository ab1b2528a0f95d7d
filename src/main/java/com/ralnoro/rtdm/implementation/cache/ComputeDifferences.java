package com.ralnoro.rtdm.implementation.cache;

import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.util.InMemoryWorkingSet;
import com.ralnoro.analytics.ph.common.util.WorkingSet;
import com.ralnoro.rtdm.implementation.activity.ExecutableActivity;
import com.ralnoro.rtdm.implementation.engine.FlowExecutionInterface;
import com.ralnoro.rtdm.implementation.engine.GlobalVariable;
import com.ralnoro.rtdm.implementation.resource.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.codehaus.jackson.annotate.JsonAutoDetect.Visibility;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

/**
 * Tells whether a metadata object in the cache has changed: two objects are equal when their
 * serialized forms (their fields written as JSON; the metadata classes give their lists through
 * getters alone, which JAXB does not write) are the same bytes. Made on a cache
 * and a working set, it holds the flows, activities, global variables and resources of the set
 * that the cache does not hold (additions) or holds in another form (updates), and those that the
 * cache holds and the set does not (deletions).
 */
public class ComputeDifferences
{
    private final InMemoryWorkingSet _additions = new InMemoryWorkingSet("Additions");
    private final InMemoryWorkingSet _updates = new InMemoryWorkingSet("Updates");
    private final InMemoryWorkingSet _deletions = new InMemoryWorkingSet("Deletions");

    public ComputeDifferences(Cache cache, WorkingSet ws)
    {
        List<ManagedObjectType> cached = new ArrayList<ManagedObjectType>();
        for (FlowExecutionInterface flow : cache.getFlows())
            cached.add(flow.getFlowMetadata());
        for (ExecutableActivity activity : cache.getActivities())
            cached.add(activity.getMetadata());
        for (GlobalVariable variable : cache.getGlobalVariables())
            cached.add(variable.getMetadata());
        for (Resource resource : cache.getResources())
            cached.add(resource.getMetadata());

        List<ManagedObjectType> given = new ArrayList<ManagedObjectType>();
        given.addAll(ws.getFlows());
        given.addAll(ws.getActivities());
        given.addAll(ws.getGlobalVariables());
        given.addAll(ws.getSystemResources());

        for (ManagedObjectType obj : given)
        {
            ManagedObjectType old = find(cached, obj);
            if (old == null)
                _additions.add(obj);
            else if (!bytesEqual(old, obj))
                _updates.add(obj);
        }
        for (ManagedObjectType obj : cached)
        {
            if (find(given, obj) == null)
                _deletions.add(obj);
        }
    }

    private static ManagedObjectType find(Collection<ManagedObjectType> objects, ManagedObjectType obj)
    {
        for (ManagedObjectType cur : objects)
        {
            if (cur.getClass() == obj.getClass() && cur.getName().equals(obj.getName()))
                return cur;
        }
        return null;
    }

    public boolean isChangesAvailable()
    {
        return !(isEmpty(_additions) && isEmpty(_updates) && isEmpty(_deletions));
    }

    private static boolean isEmpty(WorkingSet ws)
    {
        return ws.getFlows().isEmpty() && ws.getActivities().isEmpty() && ws.getGlobalVariables().isEmpty()
                && ws.getSystemResources().isEmpty();
    }

    public WorkingSet getAdditions()
    {
        return _additions;
    }

    public WorkingSet getUpdates()
    {
        return _updates;
    }

    public WorkingSet getDeletions()
    {
        return _deletions;
    }

    public static boolean bytesEqual(Object a, Object b)
    {
        if (a == b)
        {
            return true;
        }
        if (a == null || b == null || a.getClass() != b.getClass())
        {
            return false;
        }
        return Arrays.equals(toBytes(a), toBytes(b));
    }

    private static byte[] toBytes(Object o)
    {
        ObjectMapper mapper = new ObjectMapper();
        mapper.setVisibilityChecker(mapper.getVisibilityChecker().withFieldVisibility(Visibility.ANY)
                .withGetterVisibility(Visibility.NONE).withIsGetterVisibility(Visibility.NONE).withSetterVisibility(Visibility.NONE));
        mapper.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
        try
        {
            return mapper.writeValueAsBytes(o);
        }
        catch (IOException e)
        {
            throw new IllegalStateException("Cannot serialize " + o.getClass().getName(), e);
        }
    }
}

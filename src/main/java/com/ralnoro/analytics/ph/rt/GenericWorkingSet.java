package com.ralnoro.analytics.ph.rt;

import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.objectstore.api.RDMRepositoryItemCollectionInterface;
import com.ralnoro.analytics.ph.common.util.InMemoryWorkingSet;
import com.ralnoro.analytics.ph.common.util.ManagedObjectFactory;
import com.ralnoro.analytics.ph.common.util.WorkingSet;
import com.ralnoro.rtdm.smartobj.serializable.RDMSmartType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A named collection of decision objects of any type, as a repository read hands them over; an
 * object is held once by its type and name, in the order it was added.
 */
public class GenericWorkingSet implements RDMRepositoryItemCollectionInterface, Iterable<ManagedObjectType>
{
    private final String _name;
    private final Map<String, ManagedObjectType> _items = new LinkedHashMap<String, ManagedObjectType>();

    public GenericWorkingSet(String name)
    {
        _name = name;
    }

    public String getName()
    {
        return _name;
    }

    private static String key(RDMSmartType type, String name)
    {
        return type + "/" + name;
    }

    @Override
    public boolean add(ManagedObjectType data)
    {
        String key = key(ManagedObjectFactory.managedObjectToSmartType(data), data.getName());
        if (!_items.containsKey(key))
        {
            _items.put(key, data);
        }
        return true;
    }

    /** Adds every object of the other set that this set does not hold yet. */
    public void add(GenericWorkingSet other)
    {
        for (ManagedObjectType mo : other)
        {
            add(mo);
        }
    }

    @Override
    public boolean contains(RDMSmartType type, String id)
    {
        return _items.containsKey(key(type, id));
    }

    /** The object of the type and name, or null. */
    public ManagedObjectType get(RDMSmartType type, String name)
    {
        return _items.get(key(type, name));
    }

    public Collection<ManagedObjectType> getByType(RDMSmartType type)
    {
        List<ManagedObjectType> retVal = new ArrayList<ManagedObjectType>();
        for (ManagedObjectType mo : _items.values())
        {
            if (ManagedObjectFactory.managedObjectToSmartType(mo) == type)
            {
                retVal.add(mo);
            }
        }
        return retVal;
    }

    /** A working set of the same name holding the same objects. */
    public WorkingSet toWorkingSet()
    {
        WorkingSet retVal = new InMemoryWorkingSet(_name);
        for (ManagedObjectType mo : _items.values())
        {
            retVal.add(mo);
        }
        return retVal;
    }

    @Override
    public Iterator<ManagedObjectType> iterator()
    {
        return _items.values().iterator();
    }

    @Override
    public String toString()
    {
        return "GenericWorkingSet " + _name + ": " + _items.keySet();
    }
}

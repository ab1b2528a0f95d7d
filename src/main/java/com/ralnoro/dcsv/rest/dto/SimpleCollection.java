/*
 * Wraps a list and a name for JAXB as a collection element, with the name as an attribute and each
 * entry as an item element.
 */
package com.ralnoro.dcsv.rest.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A plain list of items under a name, as the REST interface sends and reads a variable's values.
 */
@XmlRootElement(name = "collection")
public class SimpleCollection<T>
{
    private String _name;
    private List<T> _items;

    /**
     * JAXB needs this no-argument constructor; it starts with an empty list and no name.
     */
    public SimpleCollection()
    {
        this(new ArrayList<T>(), null);
    }

    public SimpleCollection(List<T> items, String name)
    {
        // The list is kept as given, so later changes to it show in the collection.
        _items = items;
        _name = name;
    }

    @XmlAttribute
    public String getName()
    {
        return _name;
    }

    public void setName(String name)
    {
        _name = name;
    }

    @XmlElement(name = "item")
    public List<T> getItems()
    {
        return _items;
    }

    public void setItems(List<T> items)
    {
        _items = items;
    }

    @Override
    public String toString()
    {
        return _name + "=" + _items;
    }
}

package com.ralnoro.dcsv.rest.dto;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * One change of a batch update, as the administration clients send it: the operation, the path of
 * the member it changes and the new value (for example replace, /active, true).
 */
public class Update
{
    private String _op;
    private String _path;
    private Object _value;

    @XmlAttribute(required = true)
    public String getOp()
    {
        return _op;
    }

    public void setOp(String op)
    {
        _op = op;
    }

    @XmlAttribute(required = true)
    public String getPath()
    {
        return _path;
    }

    public void setPath(String path)
    {
        _path = path;
    }

    @XmlElement(name = "value")
    public Object getValue()
    {
        return _value;
    }

    public void setValue(Object value)
    {
        _value = value;
    }

    @Override
    public String toString()
    {
        return "Update [_op=" + _op + ", _path=" + _path + ", _value=" + _value + "]";
    }
}

/*
 * XML-bound request naming a selection of ids, the updates to apply to them and an optional
 * failure policy. The getters carry the JAXB mapping: selection and updates are wrapped element
 * lists, and the failure policy is an optional attribute. Both constructors pass representation
 * version 1 to the superclass.
 */
package com.ralnoro.dcsv.rest.dto;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "batchUpdateRequest")
public class BatchUpdateRequest extends Representation
{
    /**
     * Version number given to Representation for this DTO.
     */
    private static final int VERSION = 1;

    private List<String> _selection;
    private List<Update> _updates;
    private FailurePolicy _failurePolicy;

    public BatchUpdateRequest()
    {
        super(VERSION);
    }

    public BatchUpdateRequest(List<String> selection, List<Update> updates,
        FailurePolicy failurePolicy)
    {
        super(VERSION);
        _selection = selection;
        _updates = updates;
        _failurePolicy = failurePolicy;
    }

    @XmlElementWrapper(name = "selection", required = true)
    @XmlElement(name = "id", required = true)
    public List<String> getSelection()
    {
        // Lazily creates an empty list so this getter never returns null; callers can add ids to
        // the returned list directly.
        if(_selection == null)
            _selection = new ArrayList<>();

        return _selection;
    }

    public void setSelection(List<String> selection)
    {
        _selection = selection;
    }

    @XmlElementWrapper(name = "updates", required = true)
    @XmlElement(name = "update", required = true)
    public List<Update> getUpdates()
    {
        // Unlike getSelection, this returns null when no updates were set.
        return _updates;
    }

    public void setUpdates(List<Update> updates)
    {
        _updates = updates;
    }

    /**
     * Optional attribute; null when absent.
     */
    @XmlAttribute(required = false)
    public FailurePolicy getFailurePolicy()
    {
        return _failurePolicy;
    }

    public void setFailurePolicy(FailurePolicy failurePolicy)
    {
        _failurePolicy = failurePolicy;
    }

    @Override
    public String toString()
    {
        return "BatchUpdateRequest [" + super.toString() + ", _selection=" + _selection
            + ", _updates=" + _updates + ", _failurePolicy=" + _failurePolicy + "]";
    }

}

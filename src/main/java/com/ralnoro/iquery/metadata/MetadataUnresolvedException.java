package com.ralnoro.iquery.metadata;

import com.ralnoro.iquery.IQueryServicesRuntimeException;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.util.impl.MessageFormatter;

/**
 * A metadata object was asked for something that it can only answer once its reference is resolved.
 * The exception carries the unresolved object. It is unchecked: callers catch it beside MetadataException,
 * and the model items' accessors raise it without declaring it.
 */
public class MetadataUnresolvedException extends IQueryServicesRuntimeException {

    private static final long serialVersionUID = 1L;

    private final transient Object _unresolvedObject;

    public MetadataUnresolvedException(Object unresolvedObject, MessageFormatter message) {
        super(message);
        _unresolvedObject = unresolvedObject;
    }

    /** The unresolved object, where it is a model resource (else null). */
    public BusinessModelResource getUnresolvedResource() {
        return _unresolvedObject instanceof BusinessModelResource ? (BusinessModelResource) _unresolvedObject : null;
    }

    /** The unresolved object. */
    public Object getUnresolvedObject() {
        return _unresolvedObject;
    }
}

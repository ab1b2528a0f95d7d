// Stand-in for the platform query engine's invalid id failure (com.ralnoro.iquery.metadata.InvalidIDException): a model
// object has no id or one that the model cannot hold.
package com.ralnoro.iquery.metadata;

import com.ralnoro.iquery.util.impl.MessageFormatter;

public class InvalidIDException extends MetadataException {
    private static final long serialVersionUID = 1L;

    public InvalidIDException(String message) { super(message); }
    public InvalidIDException(MessageFormatter message) { super(message); }
}

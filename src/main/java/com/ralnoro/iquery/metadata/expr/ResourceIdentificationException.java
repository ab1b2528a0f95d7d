/*
 * Carries one or more resource-identification errors inside a metadata exception. The first
 * constructor builds a single error from the message, scope and indices and holds it in a
 * one-element list. The second copies the caller's list into an unmodifiable list, so later
 * changes to the caller's list do not reach it. getErrors returns that list, which callers cannot
 * modify.
 */
package com.ralnoro.iquery.metadata.expr;

import com.ralnoro.codepolicy.SASScope;
import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.util.impl.MessageFormatter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.concurrent.Immutable;

/**
 * Exception that wraps 1 or more ResourceIdentificationErrors.
 *
 */
@SASScope("ALL")
@Immutable
public class ResourceIdentificationException extends MetadataException 
{
    private static final long serialVersionUID = 1L;
    
    private final List<ResourceIdentificationError> _errors;
    
    /**
     * @param msg
     * @param scope
     * @param startIndex
     * @param endIndex
     */
    @SASScope
    public ResourceIdentificationException(MessageFormatter msg, ResourceScope scope, int startIndex, int endIndex) 
    {
        super(msg);
        // The same message goes to the superclass and into the single error.
        ResourceIdentificationError rError = new ResourceIdentificationError(msg, scope, startIndex, endIndex);
        _errors = Collections.singletonList(rError);
    }
    
    /**
     * @param msg
     * @param errors
     */
    @SASScope
    public ResourceIdentificationException(MessageFormatter msg, List<ResourceIdentificationError> errors) 
    {
        super(msg);
        // A null errors list makes the ArrayList copy throw a NullPointerException.
        _errors = Collections.unmodifiableList(new ArrayList<ResourceIdentificationError>(errors));
    }
    
    /**
     * @return list of all errors
     */
    public List<ResourceIdentificationError> getErrors() 
    {
        return _errors;
    }

}

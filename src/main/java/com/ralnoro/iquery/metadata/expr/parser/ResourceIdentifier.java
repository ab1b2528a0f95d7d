package com.ralnoro.iquery.metadata.expr.parser;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.ModelItemWithIdentity;
import com.ralnoro.iquery.metadata.business.QualifiedColumn;

/**
 * One segment of a resource reference. A reference <code>&lt;&lt;a.b.c&gt;&gt;</code> gives the
 * segments a, b and c: a is the parent of b, b of c. The innermost segment (c) stands in the
 * token list and receives the resolved {@link Resource}; its qualifiers name a business model, a
 * data source or the OLAP dimension and hierarchy above it. A reference written
 * <code>&lt;&lt;&amp;id&gt;&gt;</code> names a prompt.
 */
public class ResourceIdentifier extends ExpressionIdentifier {

    private final String _resourceString;
    private final boolean _promptResource;
    private ResourceIdentifier _parent;
    private ResourceIdentifier _child;
    private Resource _resource;
    /** Set once the resolved resource is replaced by another one. */
    private boolean _replaced;

    ResourceIdentifier( String text, String resourceString, boolean promptResource, int startIndex, int endIndex ) {
	super( RESOURCE, text, startIndex, endIndex );
	_resourceString = resourceString;
	_promptResource = promptResource;
    }

    /** Splits the text between the markers into its segments and returns the innermost one. */
    static ResourceIdentifier parse( String text, int startIndex, int endIndex ) {
	String inner = text.substring( 2, text.length() - 2 ).trim();
	boolean prompt = inner.startsWith( "&" );
	if ( prompt ) {
	    inner = inner.substring( 1 );
	}
	ResourceIdentifier last = null;
	for ( String segment : inner.split( "\\.", -1 ) ) {
	    ResourceIdentifier cur = new ResourceIdentifier( text, segment.trim(), prompt, startIndex, endIndex );
	    if ( last != null ) {
		last._child = cur;
		cur._parent = last;
	    }
	    last = cur;
	}
	return last;
    }

    public String getResourceString() {
	return _resourceString;
    }

    public boolean hasParent() {
	return _parent != null;
    }

    public ResourceIdentifier getParent() {
	return _parent;
    }

    public void setParent( ResourceIdentifier parent ) {
	_parent = parent;
    }

    public boolean hasChild() {
	return _child != null;
    }

    public ResourceIdentifier getChild() {
	return _child;
    }

    public Resource getResource() {
	return _resource;
    }

    public void setResource( Resource resource ) {
	_replaced = _resource != null;
	_resource = resource;
    }

    public boolean isPromptResource() {
	return _promptResource;
    }

    /** A qualified segment (table.column, dimension.hierarchy ...) names a physical resource. */
    public boolean isPhysicalResource() {
	return hasParent();
    }

    /**
     * The reference as it stands in the text; once its resource has been replaced, the new
     * resource's reference: <code>&lt;&lt;table.column&gt;&gt;</code> for a column, else
     * <code>&lt;&lt;id&gt;&gt;</code>.
     */
    @Override
    public String getText() {
	if ( _replaced && _resource != null ) {
	    Object target = _resource.getBusinessModelResource();
	    try {
		if ( target instanceof QualifiedColumn ) {
		    QualifiedColumn column = ( QualifiedColumn )target;
		    return "<<" + column.getDataSource().getID() + "." + column.getLabel() + ">>";
		} else if ( target instanceof ModelItemWithIdentity ) {
		    return "<<" + ( ( ModelItemWithIdentity )target ).getID() + ">>";
		}
	    } catch ( MetadataException e ) {
		// the written text stays
	    }
	}
	return super.getText();
    }

    /** The segment's name. */
    @Override
    public String toString() {
	return _resourceString;
    }
}

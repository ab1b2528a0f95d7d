package com.ralnoro.iquery.metadata.expr.parser;

import com.ralnoro.iquery.metadata.MetadataException;
import com.ralnoro.iquery.metadata.business.BusinessModelResource;
import com.ralnoro.iquery.metadata.business.ModelItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * This class represents a parsed list of calculated expression tokens. These tokens may
 * include string, resource and others (depending on the specific subclass)
 */
public class ExpressionIdentifierList implements Cloneable {

    /**
     * Every added identifier goes into _expressionList in token order. The other three lists hold
     * the same objects sorted by kind, and add() and clone() must keep all four in step.
     */
    List<ExpressionIdentifier> _expressionList;
    List _resourceIdentifierList;
    List _stringIdentifierList;
    List _escapeIdentifierList;

    /**
     * Create an empty identifier list
     */
    public ExpressionIdentifierList() {
	_expressionList = new ArrayList<ExpressionIdentifier>();
	_resourceIdentifierList = new ArrayList();
	_stringIdentifierList = new ArrayList();
	_escapeIdentifierList = new ArrayList();
    }

    /**
     * Add a new token (i.e. to the end of the list).
     *
     * @param expressionIdentifier the identifier to add
     */
    public void add( ExpressionIdentifier expressionIdentifier ) {
	// Null tokens are dropped without error, so size() counts only non-null identifiers.
	if(expressionIdentifier == null)
	    return;

	_expressionList.add( expressionIdentifier );

	// The checks run in this order, so an identifier reporting more than one kind lands only in
	// the first matching list. One reporting no kind stays only in _expressionList.
	if ( expressionIdentifier.isString() ) {
	    _stringIdentifierList.add( expressionIdentifier );
	} else if ( expressionIdentifier.isResource() ) {
	    _resourceIdentifierList.add( expressionIdentifier );
	} else if ( expressionIdentifier.isEscape() ) {
	    _escapeIdentifierList.add( expressionIdentifier );
	}

    }

    /**
     * Get the number of identifiers in this list
     */
    public int size() {
	return _expressionList.size();
    }

    /**
     * Get the identifiers in this list
     *
     * @return identifiers in this list. This should be treated as read-only.
     */
    public List<ExpressionIdentifier> getIdentifiers() {
	// The view is read-only but follows later add() calls.
	return Collections.unmodifiableList( _expressionList );
    }

    /**
     * Get identifier at specific index position
     */
    public ExpressionIdentifier get( int index ) {
	return _expressionList.get( index );
    }

    /**
     * Get the resource identifiers
     *
     * @return the resource identifiers in this list. This should be treated as
     *	   read-only
     */
    public List getResourceIdentifiers() {
	return Collections.unmodifiableList( _resourceIdentifierList );
    }

    /**
     * Replace the specified resource
     *
     * @param oldResource Old business model resource entry to replace
     * @param newResource New business model resource
     */
    public void replaceResource( BusinessModelResource oldResource, BusinessModelResource newResource )
	throws MetadataException {
	replaceResource(oldResource, newResource, true);
    }

    /**
     * Replace the specified resource
     *
     * @param oldResource Old business model resource entry to replace
     * @param newResource New business model resource
	* @param recursive currently not used
     */
	public void replaceResource( BusinessModelResource oldResource, 
								 BusinessModelResource newResource,
								 boolean recursive)
    {
	Iterator resourceIter = _resourceIdentifierList.iterator();
	while( resourceIter.hasNext() ) {
	    ResourceIdentifier identifier = (ResourceIdentifier)resourceIter.next();
	    Resource resource = identifier.getResource();
  
	    if ( resource != null ) {
		BusinessModelResource businessModelResource = resource.getBusinessModelResource();
		
		// Identity comparison: only that very resource object is replaced, not an equal copy.
		// Identifiers not yet resolved, with a null resource, are left alone.
		if ( businessModelResource == oldResource) {
			Resource theResource = new Resource(newResource);
			identifier.setResource( theResource );
		}
	    }
	}

    }

    /**
     * Get the string identifiers
     *
     * @return the string identifiers in this list. This should be treated as
     *	   read-only
     */
    public List getStringIdentifiers() {
	return Collections.unmodifiableList( _stringIdentifierList );
    }

    /**
     * Get the escaped string identifiers
     *
     * @return the escaped string identifiers in this list. This should be
     *	   treated as read-only
     */
    public List getEscapeIdentifiers() {
	return Collections.unmodifiableList( _escapeIdentifierList );
    }

    /**
     * Get the string version of this list: every identifier followed by a space.
     *
     * @return string representation of the list
     */
    public String getString() {
	// Each token is followed by a space, including the last one. Tokens a, + and b give "a + b ".
	Iterator iter = _expressionList.iterator();
	StringBuffer buf = new StringBuffer();

	while( iter.hasNext() ) {
	    buf.append( iter.next() );

	    buf.append( " " );
	}

	return buf.toString();
    }

    /**
     * Get the list as a string representation
     *
     * @return string representation of the expression
     */
    @Override
    public String toString() {
	return getString();
    }

    /**
     * Get a value indicating whether or not the resources and strings in tree describe a "calculated item."
     * A "calculated" item is a business item that may include a combination of business/physical
     * items (e.g. a join), may contain a SAS SQL calculation (e.g. string 1 + string 2), or any other
     * type of calculation not available in an OLAP cube.
     */
    public boolean isCalculatedItem() {
	// True when there is any string or escape token, any business item is referenced, or more than
	// one physical resource is referenced. A single physical column alone gives false. Two
	// physical columns give true.
	return ( ( getStringIdentifiers().size() == 0 && 
	         getEscapeIdentifiers().size() == 0 && 
		     !hasBusinessResource() &&
		     !hasMultiplePhysicalResources() ) == false );
    }    

    /**
     * Get a value indicating whether or not the resources include a business item
     */
    private boolean hasBusinessResource() {
	boolean found = false;
	Iterator iter = _resourceIdentifierList.iterator();
	while( iter.hasNext() ) {
	    ResourceIdentifier cur = (ResourceIdentifier)iter.next();
      
	    Resource resource = cur.getResource();
	    if ( resource != null && resource.isBusinessItem() ) {
		found = true;

		break;
	    }
	}

	return found;
    }

    /**
     * Get a value indicating whether or not the resources include more than one physical resource.
     */
    private boolean hasMultiplePhysicalResources() {
	// Counts identifiers, not distinct resources, so the same physical column referenced twice
	// counts as two.
	boolean found = false;
	int count = 0;
	Iterator iter = _resourceIdentifierList.iterator();
	while( iter.hasNext() ) {
	    ResourceIdentifier cur = (ResourceIdentifier)iter.next();
      
	    Resource resource = cur.getResource();
	    if ( resource != null && resource.isPhysicalResource() ) {
		count ++;

		if ( count > 1 ) {
		    found = true;
		    break;
		}
	    }
	}

	return found;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
	// super.clone() shares the four list references, so fresh lists are made here. Each cloned
	// identifier is re-added through add(), which rebuilds the kind lists for the copy.
	ExpressionIdentifierList clone = ( ExpressionIdentifierList )super.clone();

	clone._expressionList = new ArrayList<ExpressionIdentifier>();
	clone._resourceIdentifierList = new ArrayList();
	clone._escapeIdentifierList = new ArrayList();
	clone._stringIdentifierList = new ArrayList();

	Iterator iter = _expressionList.iterator();
	while( iter.hasNext() ) {
	    ExpressionIdentifier ei = (ExpressionIdentifier)iter.next();

	    ExpressionIdentifier clonedIdentifier = (ExpressionIdentifier)ei.clone();
	    clone.add( clonedIdentifier );
	}

	return clone;
    }

    /**
     * Accumulate the reasons that an item cannot be used because *it must be
     * unusable because of the elements it contains like filters, NULL derived
     * items, etc.
     */
    protected void accumulateReasonsItemItselfIsUnusable( List reasons ) {
    }

    /**
     * Accumulate the items referenced by this expression into the passed-in
     * list.
     */
    protected void accumulateDirectlyReferencedItems( List intoList ) {
	// Only resolved resource identifiers contribute, in token order and with duplicates kept.
	// Subclasses may override this to add more.
	Iterator iter = _resourceIdentifierList.iterator();

	while( iter.hasNext() ) {
	    ResourceIdentifier cur = (ResourceIdentifier)iter.next();

	    Resource resource = cur.getResource();
	    if( resource != null )
		intoList.add( resource.getBusinessModelResource() );
	}
    }

    /**
     * Return a List of ModelItems that are directly referenced by this expr.
     *
     * 'Directly' excludes items which may be referenced by those
     * that are directly referenced.
     *
     * @return an empty list if nothing is directly referenced.
     */
    public @Nonnull
    List<ModelItem> getDirectlyReferencedItems() {
	// A new list owned by the caller is built on every call. It is empty when no resource
	// identifier is resolved.
	ArrayList<ModelItem> outList = new ArrayList<ModelItem>();

	accumulateDirectlyReferencedItems( outList );

	return outList;
    }
}

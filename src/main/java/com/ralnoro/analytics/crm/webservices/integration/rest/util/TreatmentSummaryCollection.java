/*
 * Wraps a page of treatment summaries for one business context for JAXB under a "representation"
 * root element. It holds the page's items, a total count and, when start or limit is given,
 * first/prev/next/last paging links. The constructor stores the list and size as given and calls
 * addLinks once. addLinks chooses the URI root by how the business context is identified, then
 * derives each link's start and limit from start, limit and size. setCount and add do not rebuild
 * the links.
 */
package com.ralnoro.analytics.crm.webservices.integration.rest.util;

import com.ralnoro.analytics.crm.webservices.integration.rest.reps.TreatmentSummaryRep;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class represents a  Treatment Summary collection JSON/XML request and response
 *
 */
@XmlRootElement(name = "representation")
public class TreatmentSummaryCollection extends RepresentationCollection {
    public static final String TREATMENTSUMMARYCOLLECTION_MEDIA_TYPE = "application/vnd.sas.collection";
    
    /**
     * add appends to whatever list was last assigned, which may be the list the caller passed to
     * the constructor.
     */
    private List<TreatmentSummaryRep> _treatments = new ArrayList<TreatmentSummaryRep>();
    /**
     * Total number of matches, which bounds the next and last links; it need not equal the size of
     * the page list.
     */
    private int _count = 0;
    private Links _links = null;
    
    public TreatmentSummaryCollection() {}

    public TreatmentSummaryCollection(final String accept, 
            final String businessContext,
            final boolean usingBCName,
            final List<TreatmentSummaryRep> treatmentSummaryReps, 
            final int size,
            final Integer start, 
            final Integer limit) {
        super("treatments", accept);
        
        _treatments = treatmentSummaryReps;
        _count = size;
        // With neither start nor limit given, _links stays null and getLinks returns null.
        if (null != start || null != limit) {
            addLinks(businessContext, usingBCName, start, limit, size);
        }
    }

    private void addLinks(final String businessContext, 
            final boolean usingBCName,
            final Integer start, 
            final Integer limit, 
            final int size) {
        _links = new Links();
        
        String URIRoot = null;
        // By name, the context becomes a form-encoded businessContextName query value and further
        // parameters follow "&". Otherwise it is appended as a path segment as given, followed by
        // "?". A null context ends up as the text "null" in either form.
        if(usingBCName) { URIRoot = "/treatments?businessContextName=" + encodeQueryValue(businessContext) + "&"; }
        else { URIRoot = "/treatments/" + businessContext + "?"; }
        
        Integer localStart = (start == null) ? 0 : start;
        // A missing start defaults to 0 and a missing limit to 10.
        Integer localLimit = (limit == null) ? 10 : limit;

        // add first
        String firstURI = URIRoot + "start=" + 0+"&limit="+localLimit;
        Link link1 = new Link("GET", "first", firstURI);
        link1.setType(TREATMENTSUMMARYCOLLECTION_MEDIA_TYPE);
        _links.add(link1);
        
        // add prev
        Integer prevStart = localStart - localLimit;
        // Example: start=5, limit=10 gives prevStart=-5, so the prev link becomes start=0&limit=5;
        // at start=0, prevLimit is 0 and no prev link is added.
        Integer prevLimit = localLimit;
        if(prevStart < 0) {
            prevLimit = prevStart + localLimit;
            prevStart = 0;
        }
        if(prevLimit > 0) {
            String prevURI = URIRoot + "start=" + prevStart + "&limit="+prevLimit;
            Link link2 = new Link("GET", "prev", prevURI);
            link2.setType(TREATMENTSUMMARYCOLLECTION_MEDIA_TYPE);
            _links.add(link2);
        }
        
        // add next
        Integer nextStart = localStart + localLimit;
        Integer nextLimit = localLimit;
        // Example with size=25, limit=10: start=10 gives next start=20&limit=5 because 29 > 25;
        // start=20 gives nextLimit=-5, so no next link is added.
        if(nextStart+localLimit-1 > size) { nextLimit = size - nextStart; }
        if(nextLimit > 0) {
            String nextURI = URIRoot + "start=" + nextStart+"&limit="+nextLimit;
            Link link3 = new Link("GET", "next", nextURI);
            link3.setType(TREATMENTSUMMARYCOLLECTION_MEDIA_TYPE);
            _links.add(link3);
        }
        
        // add last
        Integer lastStart = size - localLimit;
        // The last link is always added: size=25, limit=10 gives start=15&limit=10, and size=4
        // gives start=0&limit=4.
        Integer lastLimit = localLimit;
        if(lastStart < 0) {
            lastLimit = lastStart + localLimit;
            lastStart = 0;
        }
        String lastURI = URIRoot + "start=" + lastStart + "&limit="+lastLimit;
        Link link4 = new Link("GET", "last", lastURI);
        link4.setType(TREATMENTSUMMARYCOLLECTION_MEDIA_TYPE);
        _links.add(link4);
        
    }

    private static String encodeQueryValue(final String value) {
        // A null value returns null before any encoding is tried.
        if (value == null) { return null; }
        try {
            // Every Java platform must support UTF-8, so the checked exception is rethrown
            // unchecked to satisfy the compiler.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @XmlElement(name = "treatment.summary")
    @XmlElementWrapper(name = "collection")
    public List<TreatmentSummaryRep> getTreatments() {
        return _treatments;
    }

    public void setTreatments(final List<TreatmentSummaryRep> TreatmentSummaryReps) {
        _treatments = TreatmentSummaryReps;
    }

    public void add(final TreatmentSummaryRep TreatmentSummaryRep) {
        _treatments.add(TreatmentSummaryRep);
    }

    public void setCount(final int count) {
        this._count = count;
    }

    public int getCount() {
        return this._count;
    }

    @XmlElementWrapper(name = "links")
    @XmlElement(name = "link")
    public List<Link> getLinks() {
        return (_links == null) ? null : _links.getLinks();
    }
}

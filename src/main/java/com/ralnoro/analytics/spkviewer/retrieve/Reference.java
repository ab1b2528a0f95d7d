package com.ralnoro.analytics.spkviewer.retrieve;

public class Reference 
{
    String reference; 	// reference string
    int referenceType; 	// reference type

    /**
     * The only reference type constant declared here. referenceType stays 0 until it is set, and
     * any int is accepted.
     */
    public static final int HTML_REFERENCE = 1;

    /**
     * get the reference string
     */
    public String getReference() 
    {
        return reference;
    }

    /**
     * get the reference type
     */
    public int getReferenceType()
    {
        return referenceType;
    }

    /**
     * set the reference string
     */
    public void setReference (String s) 
    {
        reference = s;
    }

    /**
     * set the reference type
     */
    public void setReferenceType (int i) 
    {
        referenceType = i;
    }
}

package com.ralnoro.analytics.crm.cm.client;


import java.util.List;
import com.ralnoro.ci.services.common.util.LocalDateTimeDTO;
import com.ralnoro.analytics.crm.client.ImageVO;
import com.ralnoro.analytics.crm.client.LockableVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;

/**
 * Defines a Treatment class to be used as the value object.
 */
public class TreatmentVO extends LockableVO
{

    /**
     * Fixed class version for Java serialization; changing it makes previously serialized
     * instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    /** Treatment code */
    public String code;

    /** Marketing Automation folder */
    public FolderVO folder;

    /** Reference link of the treatment */
    public LinkVO reference;
    
    /** Contains Treatment's image if any. */
    public ImageVO image;

    /** Contains Treatment's prompt loader id. */
    public String promptLoaderId;

    /** The custom details as the viewer shows them. */
    public com.ralnoro.ci.services.common.customdetails.PromptsGroupVO prompts;

    /** The custom details as the builder edits them. */
    public com.ralnoro.ci.services.common.promptbuilder.RootGroupVO builderPrompts;
    
    /** Flag that indicates whether the treatment has dynamic properties associated with it. */
    public boolean hasDynamicCustomDetails;
    
    /** Contains Treatment's real version */
    public long realVersion;
    
    /** Contains Treatment's surrogate key number */
    public String surrogateKeyNbr;
   
 
    /**
     * Constructor to create a CM treatment
     */
    public TreatmentVO()
    {
        // Every instance is tagged "treatment" at construction, through the inherited objectType
        // field.
        objectType = "treatment";
    }

    // members taken from the fuller copy of this class (020_ralnoro)

    public LocalDateTimeDTO startDate;

    public LocalDateTimeDTO endDate;

    public String treatmentTrackingCodeHashValue;

    public List<ContactRuleVO> contactRules;
}

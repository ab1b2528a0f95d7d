// Stand-in for the platform's metadata model (com.ralnoro.metadata.impl.TransformationStepImpl, outside code that
// cannot be had here): a transformation step read from a metadata repository (its name, type and role); changes are
// not written to any server here.
package com.ralnoro.metadata.impl;

import com.ralnoro.metadata.AssociationList;
import com.ralnoro.metadata.MdException;
import com.ralnoro.metadata.TransformationStep;

public class TransformationStepImpl implements TransformationStep
{
    private final String id;
    private String name;
    private String desc;
    private String publicType;
    private String transformRole;
    private Object usageVersion;
    private final AssociationList extensions = new AssociationList();
    private final AssociationList trees = new AssociationList();
    private final AssociationList notes = new AssociationList();
    private final AssociationList properties = new AssociationList();

    public TransformationStepImpl(String id, String name) { this.id = id; this.name = name; }

    public String getId() { return id; }
    public String getFQID() { return id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDesc() { return desc; }
    public void setDesc(String desc) { this.desc = desc; }
    public String getCMetadataType() { return "TransformationStep"; }
    public String getPublicType() { return publicType; }
    public void setPublicType(String publicType) { this.publicType = publicType; }
    public void setUsageVersion(Object usageVersion) { this.usageVersion = usageVersion; }
    public String getTransformRole() { return transformRole; }
    public void setTransformRole(String role) { this.transformRole = role; }
    public AssociationList getExtensions() { return extensions; }
    public AssociationList getTrees() { return trees; }
    public AssociationList getNotes() { return notes; }
    public AssociationList getProperties() { return properties; }

    public void updateMetadataAll() throws MdException { throw new MdException("No metadata server is available"); }

    public void delete() throws MdException { throw new MdException("No metadata server is available"); }
}

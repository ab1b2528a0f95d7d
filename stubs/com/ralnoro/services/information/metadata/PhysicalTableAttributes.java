// Stand-in for the platform's metadata server client API (com.ralnoro.services.information.metadata):
// the physical attributes of a table defined in metadata.
package com.ralnoro.services.information.metadata;

public class PhysicalTableAttributes implements java.io.Serializable {
    private boolean compressed;
    private boolean encrypted;
    private String dbmsType;
    private String memberType;
    private String sasTableName;

    public boolean isCompressed() { return compressed; }
    public void setCompressed(boolean compressed) { this.compressed = compressed; }
    public boolean isEncrypted() { return encrypted; }
    public void setEncrypted(boolean encrypted) { this.encrypted = encrypted; }
    public String getDbmsType() { return dbmsType; }
    public void setDbmsType(String dbmsType) { this.dbmsType = dbmsType; }
    public String getMemberType() { return memberType; }
    public void setMemberType(String memberType) { this.memberType = memberType; }
    public String getSasTableName() { return sasTableName; }
    public void setSasTableName(String sasTableName) { this.sasTableName = sasTableName; }
}

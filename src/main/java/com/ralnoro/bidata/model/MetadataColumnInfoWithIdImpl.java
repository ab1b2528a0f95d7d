/*
 * Column description that also carries a repository id, under which
 * MetadataTableInfoImpl.setColumns indexes it.
 */
package com.ralnoro.bidata.model;

public class MetadataColumnInfoWithIdImpl extends MetadataColumnInfoImpl {

    public void setReposId(String id){
        reposId = id;
    }
    public String getReposId(){
        return reposId;
    }
    private String reposId;
    
}

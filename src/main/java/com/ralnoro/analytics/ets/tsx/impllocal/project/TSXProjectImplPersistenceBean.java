/*
 * Holds the project values written under the name project.xml, as a plain bean with a no-argument
 * constructor and a getter and setter for each field. The second constructor fills all ten fields
 * by copying them from a TSXProjectImpl.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.project;

import com.ralnoro.analytics.ets.tsx.project.TSXProjectException;

/**
 * The persistent bean for TSXProjectImpl. An object of this class should contain all
 * the data necessary to be persisted along with the project.
 */
public class TSXProjectImplPersistenceBean 
{
    /**
     * file name for storing project object information
     */
    public static final String FILE_NAME = "project.xml";

    private String version;
    /**
     * Both dates are held as doubles, taken straight from getCrDate and getMoDate.
     */
    private double creationDate;
    private double modDate;
    private String origLibname;
    private String origMemname;
    private String description;
    private boolean publicAccess;
    private String creator;
    private String owner;
    private boolean applyFormats;
    
    /**
     * Fields stay at their defaults, null, 0.0 and false, until the setters fill them.
     */
    public TSXProjectImplPersistenceBean() 
    {
    }

    /**
     * Each value is read once from the project at construction time, so later changes to the
     * project are not reflected here. A TSXProjectException from the project's getters propagates
     * to the caller.
     */
    public TSXProjectImplPersistenceBean(TSXProjectImpl project) throws TSXProjectException 
    {
        version = project.getVersion();
        creationDate = project.getCrDate();
        modDate = project.getMoDate();
        origLibname = project.getOriginalLibname();
        origMemname = project.getOriginalMemname();
        publicAccess = project.isPublicAccess();
        creator  = project.getCreator();
        owner = project.getOwner();
        description = project.getDescription();
        applyFormats = project.getApplyFormats();
    }

    public void setVersion(String version) 
    {
        this.version = version;
    }

    public String getVersion() 
    {
        return version;
    }

    public void setCreationDate(double date) 
    {
        this.creationDate = date;
    }

    public double getCreationDate() 
    {
        return creationDate;
    }

    public void setModDate(double date) 
    {
        modDate = date;
    }

    public double getModDate() 
    {
        return modDate;
    }

    public void setOrigLibname(String name) 
    {
        origLibname = name;
    }

    public String getOrigLibname() 
    {
        return origLibname;
    }

    public void setOrigMemname(String name) 
    {
        origMemname = name;
    }

    public String getOrigMemname() 
    {
        return origMemname;
    }

    public String getDescription()
    {
        return description;
    }
    
    public void setDescription(String description)
    {
      this.description = description;
    }

    public boolean isPublicAccess() 
    {
        return publicAccess;
    }

    public void setPublicAccess(boolean publicAccess) 
    {
        this.publicAccess = publicAccess;
    }

    public String getCreator() 
    {
        return creator;
    }

    public void setCreator(String creator) 
    {
        this.creator = creator;
    }

    public String getOwner() 
    {
        return owner;
    }

    public void setOwner(String owner) 
    {
        this.owner = owner;
    }
  
  /**
   * The boolean getter uses the get prefix, unlike isPublicAccess, so getApplyFormats and
   * setApplyFormats form its property pair.
   */
  public boolean getApplyFormats()
  {
    return applyFormats;
  }
  
  public void setApplyFormats(boolean applyFormats)
  {
    this.applyFormats = applyFormats;
  }
}

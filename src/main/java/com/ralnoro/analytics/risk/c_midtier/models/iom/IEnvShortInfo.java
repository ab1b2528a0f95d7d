package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.risk.c_shared.models.EnvShortInfo;
import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.OMRExtension;

import java.rmi.RemoteException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class IEnvShortInfo implements EnvShortInfo
{
  protected String _envFullName;
  protected String _ownerUserId;
  protected long _publishDate;
  protected String _path;
  protected String _description;
  protected boolean _inOMR;
  protected boolean _isSample;

  /**
   * Constructor which takes the underlying OMRPublishedEntry as input and parses out the required attributes
   */
  public IEnvShortInfo(OMRExtension omrInstanceContents) throws RemoteException, ServiceException
  {
    // parse out the users Id and the environment full name
    String userIdAndEnvName = omrInstanceContents.getName();
    if (userIdAndEnvName == null) userIdAndEnvName = "";
    // get the Path
    _path = omrInstanceContents.getValue();
    // parse out the date and description
    String dateAndDescription = omrInstanceContents.getDescription();
    if (dateAndDescription == null) dateAndDescription = "";
    // Remove leading and trailing spaces if any
    dateAndDescription = dateAndDescription.trim();
    // get the users id, which starts with the beginning of the string, and ends at the first @, or else the first :
    int userIdEndPos = userIdAndEnvName.indexOf("@");
    if (userIdEndPos == -1) userIdEndPos = userIdAndEnvName.indexOf(":");
    if (userIdEndPos != -1) _ownerUserId = userIdAndEnvName.substring(0, userIdEndPos);
    else _ownerUserId = userIdAndEnvName;

    // The environment name starts after the last ':', so extra ':' characters in the middle stay
    // in the owner and host part.
    int envNameStartPos = userIdAndEnvName.lastIndexOf(":");
    if (envNameStartPos != -1)
    {
      _envFullName = userIdAndEnvName.substring(envNameStartPos + 1);
    } else
    {
      _envFullName = "";
    }
    if (_envFullName == null || _envFullName.trim().length() == 0)
    {
      System.err.println("There is no environment defined for the omr published entry of  userIdAndEnvName=" + userIdAndEnvName + " " + " dateAndDescription="
          + dateAndDescription);
    }
    // The second space in dateAndDescription ends the date and time
    int delimeterIndex = dateAndDescription.indexOf(" ");
    delimeterIndex = delimeterIndex == -1 ? -1 : dateAndDescription.indexOf(" ", delimeterIndex + 1);
    String dateString = "";
    if (delimeterIndex == -1)
    {
      // Fewer than two spaces in dateAndDescription, treat it as just a date
      dateString = dateAndDescription;
      _description = "";
    } else
    {
      // Break it into date and description
      dateString = dateAndDescription.substring(0, delimeterIndex);
      _description = dateAndDescription.substring(delimeterIndex + 1);
    }

    String dateFormat = System.getProperty("Risk.OMRPublishDate.format", "yyyy-MM-dd HH:mm:ss");
    SimpleDateFormat format = new SimpleDateFormat(dateFormat);
    Date pubDate;
    try
    {
      // An empty or unparsable string throws ParseException, which leaves _publishDate at 0.
      pubDate = format.parse(dateString);
      _publishDate = pubDate.getTime();
    }
    catch (ParseException pe)
    {
      // an unparsable date leaves the publish date unset
    }
    _inOMR = true;
    _isSample = false;
  }

  public IEnvShortInfo(
      String envFullName,
      String ownerUserId,
      long publishDate,
      String envPath,
      String description,
      boolean isSample)
  {
    _envFullName = envFullName;
    _ownerUserId = ownerUserId;
    _publishDate = publishDate;
    _path = envPath;
    _description = description;
    // Entries built from plain values are marked as not coming from OMR.
    _inOMR = false;
    _isSample = isSample;
  }
  public String getEnvFullName()
  {
    return _envFullName;
  }

  public String getOwnerUserId()
  {
    return _ownerUserId;
  }

  public long getPublishDate()
  {
    return _publishDate;
  }

  public String getPath()
  {
    return _path;
  }

  public String getDescription()
  {
    return _description;
  }

  public boolean inOMR()
  {
    return _inOMR;
  }

  public boolean isSample()
  {
    return _isSample;
  }

  public String getLibraryName()
  {
    // "LIB.ENV" gives "LIB". A null name or one without a dot falls back to "WORK".
    if (_envFullName == null)
    {
      return "WORK";
    }
    int dotIdx = _envFullName.indexOf(".");
    if (dotIdx == -1)
    {
      return "WORK";
    }
    return _envFullName.substring(0, dotIdx);
  }
}

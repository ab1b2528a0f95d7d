/*
 * Lists the server's user sessions and logs out or destroys selected ones, as a command-line
 * utility that returns 0 on success and 1 on failure. execute first calls parseArgs, which fills
 * the credential, list and target-SID fields. It then connects, fetches and sorts the session
 * listing, and makes one pass that measures column widths and picks the sessions whose SID string
 * was named. A second pass prints an aligned table if listing was requested, and a last loop logs
 * out each picked session. The connection is closed in every case once it is connected.
 */
package com.ralnoro.analytics.crm.util.client;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.security.client.SessionListItemDO;
import com.ralnoro.analytics.crm.util.GetOpt;
import com.ralnoro.util.SasPasswordEncodingException;
import com.ralnoro.util.SasPasswordString;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.springframework.security.core.context.SecurityContext;

/**
 * Handles user/sessions
 * 
 */
public class CoreSessionManager implements MAUtility {

  /** Enumerated argument constants */
  enum Args {
    USERACTION, USERID, PASSWORD, HELP, LIST, ADMIN_LOGOUT, DESTROY,
  }

  protected static ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.util.client.UtilResources");
  private String userid;
  private String password;
  private boolean list = false;
  /**
   * SID strings given with ADMIN_LOGOUT; these sessions get one security-context logout pass.
   */
  private Set<String> toLogout = new HashSet<>();
  /**
   * SID strings given with DESTROY; these sessions get two logout passes instead of one.
   */
  private Set<String> toDestroy = new HashSet<>();

  @Override
  public int execute(final String[] args) {
    parseArgs(args);
  
    Connection conn = null;
    MAUser user = null;
    try {
      conn = new Connection();
      user = conn.makeAppServerConnection(null, this.userid, this.password, 3);
      
      SecurityManagerInterface smi = conn.getSecurityManager();
      // A null listing becomes an empty list, so the sort and loops below run with nothing to do.
      List<SessionListItemDO> sessions = nonNullList(smi.getSessionListing(user.getSessionId()));
      List<SessionListItemDO> sessLogout = new ArrayList<SessionListItemDO>(sessions.size());
      
      Collections.sort(sessions, new Comparator<SessionListItemDO>() {

        @Override
        public int compare(SessionListItemDO o1, SessionListItemDO o2) {
          // Null entries sort after all non-null ones, so the null checks in both loops only skip
          // trailing items.
          if (null == o1 || null == o2)
            return (null == o1 && null == o2)
                ? 0 : (null == o1 ? 1 : -1);
          
          // Order is user id, user name, business context name, then creation time ascending, then
          // client type; null strings compare as empty.
          int rv = compareStrings(o1.getUserId(), o2.getUserId());
          if (0 == rv)
            rv = compareStrings(o1.getUserName(), o2.getUserName());
          if (0 == rv)
            rv = compareStrings(o1.getBusinessContextName(), o2.getBusinessContextName());
          if (0 == rv && o1.getCreationTime() != o2.getCreationTime())
            rv = o1.getCreationTime() < o2.getCreationTime() ? -1 : 1;
          if (0 == rv)
            rv = o1.getClientType() - o2.getClientType();
          
          return rv;
        }
        
      });
      
      DateFormat format = DateFormat.getDateTimeInstance();
      int maxUserIdLen = 0;
      int maxUserNameLen = 0;
      int maxBCNameLen = 0;
      int maxSessionLen = 0;
      int maxClientLen = 0;
      int maxDateLen = 0;
      
      // This pass must finish before printing, because every row is padded to the widest value
      // seen across all sessions.
      for (SessionListItemDO s : sessions) {
        if (null == s)
          continue;
        
        String stringSid = SID.toString(s.getSid());
        String loginTime = format.format(new Date(s.getCreationTime()));
        
        maxUserIdLen = maxLength(s.getUserId(), maxUserIdLen);
        maxUserNameLen = maxLength(s.getUserName(), maxUserNameLen);
        maxBCNameLen = maxLength(s.getBusinessContextName(), maxBCNameLen);
        maxSessionLen = maxLength(stringSid, maxSessionLen);
        maxClientLen = maxLength(String.valueOf(s.getClientType()), maxClientLen);
        maxDateLen = maxLength(loginTime, maxDateLen);
        
        // Targets are matched on the SID's string form, so a session named in both sets is still
        // picked only once.
        if (toDestroy.contains(stringSid) || toLogout.contains(stringSid))
          sessLogout.add(s);
      }
      
      if (list) {
        StringBuilder builder = new StringBuilder(512);
        for (SessionListItemDO s : sessions) {
          if (null == s)
            continue;
          builder.setLength(0);
          
          appendAndPad(builder, s.getUserId(), maxUserIdLen)
              .append(" | ");
          appendAndPad(builder, s.getUserName(), maxUserNameLen)
              .append(" | ");
          appendAndPad(builder, format.format(new Date(s.getCreationTime())), maxDateLen)
              .append(" | ");
          appendAndPad(builder, s.getBusinessContextName(), maxBCNameLen)
              .append(" | ");
          appendAndPad(builder, SID.toString(s.getSid()), maxSessionLen)
              .append(" | ");
          appendAndPad(builder, String.valueOf(s.getClientType()), maxClientLen)
              .append(" | ");
          
          // Related SIDs are joined with ", " after the last column; a null list prints nothing
          // there.
          boolean first = true;
          for (Iterator iterator = nonNullList(s.getRelatedSIDs()).iterator(); iterator.hasNext();) {
            SID relatedSID = (SID) iterator.next();
            if (first)
              first = false;
            else
              builder.append(", ");
            builder.append(SID.toString(relatedSID));
          }
          
          System.out.println(builder.toString());
        }
      }
      
      for (SessionListItemDO s : sessLogout) {
        // A SID passed with DESTROY gets two passes of the loop below, and one passed only with
        // ADMIN_LOGOUT gets one.
        int times = (toDestroy.contains(SID.toString(s.getSid()))) ? 2 : 1;
        try {
          // The security-context logout runs only when the session has a non-empty remote session
          // id.
          if (nonNullString(s.getRemoteSessionId()).length() > 0) {
            SecurityContext sc = null;
            for (int i = 0; i < times; i++) {
              Utilities.logMessage("SC Log out " + i + " of " + times);
              smi.logout(sc);
            }
          }
        } catch (Exception e) {
          // A failure here is only logged, so the SID logout in finally still runs and later
          // sessions are still handled.
          Utilities.logException(e);
        } finally {
          Utilities.logMessage("SMB Log out: " + SID.toString(s.getSid()));
          smi.logout(s.getSid());
        }
      }

    } catch (Exception e) {
      Utilities.logError(helper.getResource("Utilities.Connection.failed.txt"));
      Utilities.logException(e);
      return 1;
    } finally {
      // Covers both the success and error paths, skipping the close when no connection was made.
      if ((null != conn) && conn.isConnected())
        conn.closeAppServerConnection(user);
    }
    return 0;
  }
  
  /**
   * Defines the accepted options, then reads them in order into the fields; parsing failures and
   * HELP both end the process with status 1.
   */
  private void parseArgs(String[] args) {
    com.ralnoro.analytics.crm.util.GetOpt opt = new com.ralnoro.analytics.crm.util.GetOpt(helper.getResource("Utilities.CoreSessionManager.txt"), false);
    opt.buildOption(Args.USERACTION).takesParameter(com.ralnoro.analytics.crm.util.GetOpt.ParamOptional.NOT_OPTIONAL);
    opt.buildOption(Args.HELP).setHelp(helper.getResource("Utilities.help.help.txt"));
    opt.buildOption(Args.USERID).takesParameter(com.ralnoro.analytics.crm.util.GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(helper.getResource("Utilities.help.userid.txt"));
    opt.buildOption(Args.PASSWORD).takesParameter(com.ralnoro.analytics.crm.util.GetOpt.ParamOptional.NOT_OPTIONAL).setHelp(helper.getResource("Utilities.help.password.txt"));
    opt.buildOption(Args.ADMIN_LOGOUT).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);
    opt.buildOption(Args.DESTROY).takesParameter(GetOpt.ParamOptional.NOT_OPTIONAL);
    opt.buildOption(Args.LIST);
    
    opt.parseArgsExitOnFail(args);
    
    while (opt.hasMoreOptions()) {
      com.ralnoro.analytics.crm.util.GetOpt.EnumArgument arg = (com.ralnoro.analytics.crm.util.GetOpt.EnumArgument)opt.getNextOption();
      Object o = arg.getEnumeration();
      Args a = (Args)o;
      
      switch (a) {
        case USERID :
          userid = arg.getParameter();
          break;
        case PASSWORD:
          try {
            // The password is kept only in encoded form; an encoding failure prints help and exits
            // with status 1.
            password = SasPasswordString.encode(arg.getParameter());
          }
          catch (SasPasswordEncodingException e) {
            opt.printHelp(e);
            System.exit(1);
          }
          break;
        case HELP:
          opt.printHelp(null);
          System.exit(1);
          break;
        case LIST:
          // Each LIST flag flips the setting, so giving it twice turns the listing off again.
          list = !list;
          break;
        case ADMIN_LOGOUT:
          toLogout.add(arg.getParameter());
          break;
        case DESTROY:
          toDestroy.add(arg.getParameter());
          break;
      }
    }
    
  }
  
  @NonNull
  public static <T> List<T> nonNullList(List<T> list) {
    if (null == list)
      return new ArrayList<>();
    else
      return list;
  }
  
  public static String nonNullString(String s) {
    return (null == s) ? "" : s;
  }
  
  private static int compareStrings(String s1, String s2) {
    return nonNullString(s1).compareTo(nonNullString(s2));
  }
  
  /**
   * Appends s and then spaces up to width; for example "ab" with width 5 gives "ab" plus three
   * spaces. Null counts as empty, and longer strings are not cut.
   */
  private StringBuilder appendAndPad(@NonNull StringBuilder builder, String s, int width) {
    if (null != s) {
      builder.append(s);
      width -= s.length();
    }
    while (width > 0) {
      builder.append(' ');
      width--;
    }
    return builder;
  }
  
  /**
   * Null values leave the running maximum unchanged.
   */
  private int maxLength(String s, int oldmax) {
    if (null == s)
      return oldmax;
    return Math.max(s.length(), oldmax);
  }

}

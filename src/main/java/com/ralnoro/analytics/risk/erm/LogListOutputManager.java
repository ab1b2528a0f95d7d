/*
 * Keeps one manager per SAS workspace that drains the workspace's log and listing output through
 * its language service and accumulates each non-empty batch in memory. instance() looks up or
 * creates the manager by the workspace's unique identifier in a static synchronized map, so
 * callers asking for the same workspace share one history. The get...History methods flush first,
 * so the returned list includes anything produced since the last flush, and the Reader variants
 * join every batch into one text. Clearing drops only the local history, not output still held by
 * the server.
 */
package com.ralnoro.analytics.risk.erm;

import com.ralnoro.iom.SAS.ILanguageService;
import com.ralnoro.iom.SAS.ILanguageServicePackage.CarriageControlSeqHolder;
import com.ralnoro.iom.SAS.ILanguageServicePackage.LineTypeSeqHolder;
import com.ralnoro.iom.SAS.IWorkspace;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LogListOutputManager {
  /**
   * Each element is the StringSeqHolder returned by one flushLog call that yielded at least one
   * line, kept in flush order.
   */
  private List _logHistory = new ArrayList();
  private List _listHistory = new ArrayList();
  private ILanguageService _langServ; 
  /**
   * Upper bound of lines requested per flush; any further output stays with the language service
   * for a later flush.
   */
  private static final int NUM_LINES = 10000;
  /**
   * Keyed by workspace unique identifier; no code here removes entries, so a manager lives as long
   * as the class.
   */
  private static Map _theLangServMap = Collections.synchronizedMap(new HashMap());
  
  private LogListOutputManager(ILanguageService aLangServ){
    _langServ = aLangServ;
  }

  public static LogListOutputManager instance(IWorkspace sasWorkspace){
    String uuid = sasWorkspace.UniqueIdentifier();
    Object instance = _theLangServMap.get(uuid);
    LogListOutputManager lloMan = null;
    if(null == instance){
      ILanguageService langServ = sasWorkspace.LanguageService();
      lloMan = new LogListOutputManager(langServ);
      _theLangServMap.put(uuid, lloMan);
    }
    else{
      lloMan = (LogListOutputManager)instance;
    }
    return lloMan;
  }
  
  public List getLogHistory() throws Exception{
    flushLog();
    // The unmodifiable wrapper is a view, so later flushes or clearLog calls show through a list
    // returned earlier.
    return Collections.unmodifiableList(_logHistory);
  }

  public Reader getLogHistoryReader() throws Exception{
    return getReaderFor(getLogHistory());
  }
  
  public Reader getListHistoryReader() throws Exception{
    return getReaderFor(getListHistory());
  }
  
  /**
   * Lines are joined with the platform line separator, including after the last line; e.g. two
   * batches of 2 and 1 lines give three lines, each ending in a separator.
   */
  private Reader getReaderFor(List aLogListHolderList){
    StringBuffer sb = new StringBuffer();
    String lineSep = System.getProperty("line.separator");
    for(Iterator it = aLogListHolderList.iterator(); it.hasNext(); ){
      StringSeqHolder ssh = (StringSeqHolder)it.next();
      String [] lines = ssh.value;
      for (int i = 0; i < lines.length; i++){
        sb.append(lines[i]);
        sb.append(lineSep);
      }
    }
    return new StringReader(sb.toString());
  }
  
  public StringSeqHolder flushLog() throws Exception{
    CarriageControlSeqHolder logCarriageControlHldr = new CarriageControlSeqHolder();
    LineTypeSeqHolder logLineTypeHldr = new LineTypeSeqHolder();
    StringSeqHolder logHldr = new StringSeqHolder();
    _langServ.FlushLogLines(NUM_LINES, logCarriageControlHldr, logLineTypeHldr, logHldr);
    String [] lines = logHldr.value;
    // Null or empty results are not recorded, so flushes with no new output leave the history
    // unchanged; the holder is still returned to the caller.
    if(null != lines && lines.length>0){
      _logHistory.add(logHldr);
    }
    return logHldr;
  }
  
  public List getListHistory() throws Exception{
    flushList();
    return Collections.unmodifiableList(_listHistory);
  }
  
  public StringSeqHolder flushList() throws Exception{
    CarriageControlSeqHolder listCarriageControlHldr = new CarriageControlSeqHolder();
    LineTypeSeqHolder listLineTypeHldr = new LineTypeSeqHolder();
    StringSeqHolder listHldr = new StringSeqHolder();
    _langServ.FlushListLines(NUM_LINES, listCarriageControlHldr, listLineTypeHldr, listHldr);
    String [] lines = listHldr.value;
    if(null != lines && lines.length>0){
      _listHistory.add(listHldr);
    }
    return listHldr;
  }
  
  public void clearLog() throws Exception{
    _logHistory.clear();
  }
  
  public void clearList() throws Exception{
    _listHistory.clear();
  }
  
}

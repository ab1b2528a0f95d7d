/*
 * Holds the title, text, icon, style and timeout of a message shown to the user, defaulting to the
 * info style. A background thread can blank the message text five seconds after clearMessage is
 * called; title, icon and style are left as they are.
 */
package com.ralnoro.analytics.risk.erm;

/**  
 * Data structure used to capture messages to be displayed on the portal facade.  Display properties such
 * as style, icon, etc are also captured.
 */
public class MessageStruct {
  public static final String STYLE_ERR = "errorMessageBox";
  public static final String STYLE_INFO = "infoMessageBox";
  public static final String STYLE_WARN = "warningMessageBox";
	
  private String _title=""; 
  private String _message="";
  private String _iconUrl="";
  /**
   * Stored and returned as given; nothing in this class reads it to schedule the clear.
   */
  private long _timeout=0L;
//  default is info style msgs
  private String _style=STYLE_INFO;
	
  // Clears the message after five seconds
  private Thread _clearThread = 
    new Thread(){
    public void run(){
      try{
        Thread.sleep(5000);
        setMessage("");
      }
      catch(Exception ignore){
      }
    }
  };
  /**
   * Keeps the first thread object as a Runnable so a replacement Thread can rerun the same
   * sleep-then-clear body.
   */
  private final Runnable _clearTask = _clearThread;

  public MessageStruct(){
    this("","","", STYLE_INFO);
  }
  
  public MessageStruct(
      String title, 
      String message, 
      String iconUrl, 
      String style){
    this(title,message,iconUrl,style,0);
  }
	
  public MessageStruct(
      String title, 
      String message, 
      String iconUrl, 
      String style, 
      long timeOut){
    setTitle(title);
    setMessage(message);
    setIconUrl(iconUrl);
    setStyle(style);
    setTimeout(timeOut);
  }

  public String getIconUrl() {
    return _iconUrl;
  }
  public String getMessage() {
    return _message;
  }
  public String getTitle() {
    return _title;
  }
  public void setIconUrl(String iconUrl) {
    _iconUrl = iconUrl;
  }
  public void setMessage(String message) {
    _message = message;
  }
  public void setTitle(String title) {
    _title = title;
  }
  public long getTimeout() {
    return _timeout;
  }
  public void setTimeout(long expireTime) {
    _timeout = expireTime;
  }

  public String getStyle(){
    return _style;
  }
  public void setStyle(String style){
    _style = style;
  }
  public void clearMessage(){
    // A clear already running is left alone, so repeated calls within five seconds schedule just
    // one clear. A Thread can be started only once, so after the first run finishes it is replaced
    // by a new Thread wrapping the original body.
    if(!_clearThread.isAlive()){
      if(_clearThread.getState() != Thread.State.NEW){
        _clearThread = new Thread(_clearTask);
      }
      _clearThread.start();
    }
  }

}

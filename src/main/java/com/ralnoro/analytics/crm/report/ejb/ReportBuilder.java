package com.ralnoro.analytics.crm.report.ejb;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.report.client.MAReportDO;

import java.util.List;

/**
 * Abstract class that insulates ReportManager from the method used to fetch campaign/flow-specific
 * resources, which are inserted into reports.
 */
abstract public class ReportBuilder
{
   protected static final String TOKEN_INSERT_BODY = "@INSERT_BODY@";
   protected static final String TOKEN_INSERT_TITLE = "@INSERT_TITLE@";
   /**
    * The title marker is written as a literal here, so it must stay identical to
    * TOKEN_INSERT_TITLE for createHtmlWithTitle to find it.
    */
   protected static final String HTML_TEMPLATE =
      "<HTML><HEAD><meta http-equiv=\"Content-Type\" content=\"text/html;charset=utf-8\">" +
         "@INSERT_TITLE@" +
      "</HEAD>" +
         "<BODY leftmargin=8 rightmargin=8 bgcolor=\"#FFFFFF\">" +
            "<font face=\"sansserif\" size=\"3\" color=\"#002288\">" +
               TOKEN_INSERT_BODY +
            "</font>" +
         "</BODY>" +
      "</HTML>";

   /**
    * Fetches the resources of the given report for the given target.
    *
    * @param target campaign or flow.
    */
   abstract public List fetchResources(MAReportDO reportDO, BaseDO target)
      throws ApplicationException;
   
   /**
    * Insert the input html fragment into HTML_TEMPLATE. 
    *  
    * @param htmlFrag
    * @return the complete html
    */
   protected String createHtml(String htmlFrag)
   {
      return replaceToken(HTML_TEMPLATE, TOKEN_INSERT_BODY, htmlFrag);
   }

   /**
    * Insert the input html fragment into HTML_TEMPLATE and
    * also insert the given title into the HTML TITLE tag. 
    *  
    * @param htmlFrag
    * @return the complete html
    */
   protected String createHtmlWithTitle(String htmlFrag, String title)
   {
      // The body goes in first, so any @INSERT_TITLE@ inside the fragment is also replaced by the
      // title.
      String retStr = createHtml(htmlFrag);
      
      title = "<TITLE>" + title +"</TITLE>";
      
      retStr = replaceToken(retStr, TOKEN_INSERT_TITLE, title);
      
      return retStr;
   }


   /**
    * Replaces the token in str with val and returns modified str.
    * 
    */
   protected String replaceToken(String str, String token, String val)
   {
      StringBuffer buf = new StringBuffer(str);
      // Each search restarts at index 0 after a replacement, so val must not itself contain token.
      int idx = buf.indexOf(token);
      while (idx >= 0)
      {
         buf.replace(idx, idx + token.length(), val);
         idx = buf.indexOf(token);
      }
      
      return buf.toString();
   }
   
   /**
    * Replaces the following occurences of reserved characters within string:
    * &, <, >, ", ' into their equivalent escape code.
    */
   protected String replaceSpecialChars(String s)
   {
      String retVal = s;
      // The ampersand must be escaped first. Otherwise the entities added below would be escaped
      // again, so "<" would become "&amp;lt;".
      retVal = retVal.replaceAll("&", "&amp;");
      retVal = retVal.replaceAll("<", "&lt;");
      retVal = retVal.replaceAll(">", "&gt;");
      retVal = retVal.replaceAll("\"", "&quot;");
      retVal = retVal.replaceAll("\'", "&#39;");            
      return retVal;
   }

   protected String prepareString(Object val)
   {
      // A null or empty value yields a non-breaking space, so the HTML always gets some content.
      // For example, "a<b" becomes "a&lt;b".
      String retVal = "&nbsp;";
      
      if (val != null)
      {
         String valString = val.toString();
         
         if (!valString.equals(""))
            retVal = replaceSpecialChars(valString);         
      }
      
      return retVal;
   }
}

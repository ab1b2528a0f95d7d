package com.ralnoro.analytics.risk.erm.httpfilters;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base class for HTTP filters that keeps its state in the request
 * attribute space instead of member variables.
 */
public abstract class HttpFilter
  implements Filter
{

  /**
   * Processing token used to know if we've been here before for this request.
   */
  private static final String PROCESSED_TOKEN
    = HttpFilter.class.getName() + ".PROCESSED";

  /**
   * Request attribute key of the shared filter list.
   */
  private static final String FILTER_LIST
    = "FilterList";

  public void init(FilterConfig config)
  {
  }

  public void doFilter(ServletRequest  request,
                       ServletResponse response,
                       FilterChain     chain)
    throws ServletException, IOException
  {
    // Requests that are not HTTP fail here with ClassCastException.
    HttpServletRequest  webRequest  = (HttpServletRequest)request;
    HttpServletResponse webResponse = (HttpServletResponse)response;

    // see if a shared list of filters has been established.  If not,
    // establish one and store it as a request attribute.  If it's already
    // been set, leave it be.
    List filterList = (ArrayList)request.getAttribute(FILTER_LIST);
    // The first HttpFilter in the chain creates the list; later ones find and share it.
    if(filterList == null)
    {
      filterList = new ArrayList();

      request.setAttribute(FILTER_LIST, filterList);
    }

    // The token is set only after the subclass returns, so filters further down the same chain
    // still see hasProcessed() as false.
    doFilter(webRequest, webResponse, chain);

    // if we haven't been processed, at least set the flag now.
    if(webRequest.getAttribute(PROCESSED_TOKEN) == null)
    {
      webRequest.setAttribute(PROCESSED_TOKEN,
                              "true");
    }
  }

  public abstract void doFilter(HttpServletRequest  request,
                                HttpServletResponse response,
                                FilterChain         chain)
    throws ServletException, IOException;

  public void destroy()
  {
  }

  /**
   * True only once some HttpFilter has finished doFilter for this request.
   */
  public boolean hasProcessed(HttpServletRequest request)
  {
    return request.getAttribute(PROCESSED_TOKEN) != null;
  }

}

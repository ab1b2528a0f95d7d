package com.ralnoro.modelmanager.client;

import com.ralnoro.svcs.cluster.balance.RandomPolicy;
import com.ralnoro.svcs.remoting.httpinvoker.stateful.SessionUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpSession;

/**
 * Keeps routes sticky per HTTP session and rewrites each route to use the
 * host of the first route stored in the session.
 */
public class PreemptiveStickyPolicy extends RandomPolicy
{
   private static final String STICKY_KEY = "com.ralnoro.svcs.preemptivesticky.route";

   public PreemptiveStickyPolicy()
   {
   }

   /**
    * Choose the route for the given info.
    *
    * @return the chosen route
    */
   @Override
   public Object choose(Object info)
   {
      // The true argument creates a session when none exists, so a session is always available
      // below.
      HttpSession session = SessionUtils.getSession(true);

      Map<Object,Object> routes;
      synchronized (PreemptiveStickyPolicy.class)
      {
         routes = (Map) session.getAttribute(STICKY_KEY);
         if (null == routes)
         {
            // A concurrent map, since several requests in one session may choose routes at once.
            routes = new ConcurrentHashMap<Object,Object>();
            session.setAttribute(STICKY_KEY, routes);
         }
      }

      Object route = routes.get(info);
      // A route is picked only when none is stored for this info.
      if (null == route)
      {
         // No sticky info, so pick a route
         route = super.choose(info);
      }

      // On the first call the map is empty, so that route is stored unchanged. It then supplies
      // the authority for later routes.
      if(routes.size()>0) {

         // Uses whichever value the map iterates first. With a single stored entry, that is the
         // first route.
         String serviceOrig = routes.values().toArray()[0].toString();

         // Replace the scheme and authority of the route with the stored one
         String authority;
         int start = "https://".length()+1;
         authority = serviceOrig.substring(0, (serviceOrig.indexOf('/',start) ) );

         route = route.toString().substring(route.toString().indexOf('/',start));
         route = authority+route.toString();
      }

      routes.put(info , route);
      return route;
   }
}

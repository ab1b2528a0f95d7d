<%-- The diagnostic console's page when the session holds no signed-on user: back to the portal's sign-on. --%>
<% response.sendRedirect(com.ralnoro.analytics.mfg.warranty.webapp.lpage.util.WebUtil.computePortalURL(request, "")); %>

package com.ralnoro.bicommon.admin.services.server.web;

/** The servlet that an OAuth provider sends the user back to after the sign-in. */
public interface ICallBackServlet {
}

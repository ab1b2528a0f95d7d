// Stand-in for the platform's JSP tag library (com.ralnoro.taglib.BaseTag): the base of its tags, a body tag
// that writes its body through.
package com.ralnoro.taglib;

import javax.servlet.jsp.tagext.BodyTagSupport;

public class BaseTag extends BodyTagSupport
{
    private static final long serialVersionUID = 1L;
}

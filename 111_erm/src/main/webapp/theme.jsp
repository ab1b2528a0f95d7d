<%@ page contentType="text/plain; charset=UTF-8" %>theme=${requestScope['sas.framework.themeobject'].name}
browser=${requestScope['sas.framework.browsertype']}
rtl=${requestScope['sas.framework.rtl']}

<?xml version="1.0" encoding="ISO-8859-1"?>
<!DOCTYPE helpset PUBLIC "-//Sun Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN" "http://java.sun.com/products/javahelp/helpset_2_0.dtd">
<!-- The client's help set (HelpAction loads EmDoc.hs): its home page and contents. -->
<helpset version="2.0">
  <title>Help</title>
  <maps>
    <homeID>home</homeID>
    <mapref location="EmDoc/Map.jhm"/>
  </maps>
  <view>
    <name>TOC</name>
    <label>Contents</label>
    <type>javax.help.TOCView</type>
    <data>EmDoc/toc.xml</data>
  </view>
</helpset>

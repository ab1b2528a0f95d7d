<%@ page contentType="text/html; charset=UTF-8" session="false" %><!DOCTYPE html>
<html><head><title>Marketing</title></head>
<body><h1>Marketing</h1><p>Signed on.</p></body></html>

<%@ page contentType="text/html; charset=UTF-8" %><!DOCTYPE html>
<html><head><title>Marketing</title></head>
<body><h1>Marketing</h1><p>Signed on.</p></body></html>

package com.ralnoro.ci.services.common.services;

public class AbstractCIServlet {
}

package com.ralnoro.ci.services.common.session;

public class UniqueClientIPHolder {
}

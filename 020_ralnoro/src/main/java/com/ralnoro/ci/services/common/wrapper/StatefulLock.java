package com.ralnoro.ci.services.common.wrapper;

public class StatefulLock {
}

package com.ralnoro.ci.services.common.synchronization;

public class CICriticalSection {
}

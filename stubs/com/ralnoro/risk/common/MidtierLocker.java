package com.ralnoro.risk.common;

import java.util.*;

/** Stand-in for the platform's com.ralnoro.risk.common class of that name (outside code): the members that the risk mid tier calls. */
public class MidtierLocker {
    public void lock(String string0) {
    }
    public void unlock(String string0) {
    }
}

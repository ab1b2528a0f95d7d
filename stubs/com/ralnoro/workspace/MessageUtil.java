// Stand-in for the platform's class (com.ralnoro.workspace.MessageUtil).
package com.ralnoro.workspace;

public class MessageUtil {
}

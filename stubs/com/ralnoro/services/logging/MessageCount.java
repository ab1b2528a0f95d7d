// Stand-in for the platform's logger message counts (com.ralnoro.services.logging.MessageCount): the number of
// messages a logger wrote at each level; nothing counts here, so all are zero.
package com.ralnoro.services.logging;

public class MessageCount {
}

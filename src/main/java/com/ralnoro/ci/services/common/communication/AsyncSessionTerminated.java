/*
 * A message type that adds no fields or methods to the message it extends.
 */
package com.ralnoro.ci.services.common.communication;

public class AsyncSessionTerminated extends AsyncMessage {
}

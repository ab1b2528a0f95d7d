package com.ralnoro.risk.common.data;

/** Stand-in for the platform's com.ralnoro.risk.common.data class of that name (outside code): the members that the risk mid tier calls. */
public interface DataPagingInterface {
}

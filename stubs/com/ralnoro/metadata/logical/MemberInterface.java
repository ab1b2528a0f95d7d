// Stand-in for the platform's logical object framework of its metadata tools (com.ralnoro.metadata.logical.MemberInterface,
// outside code that cannot be had here).
package com.ralnoro.metadata.logical;

public interface MemberInterface
{
}

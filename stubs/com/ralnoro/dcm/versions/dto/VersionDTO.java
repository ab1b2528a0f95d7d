// Stand-in for the platform's com.ralnoro.dcm.versions.dto.VersionDTO (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.dcm.versions.dto;

public class VersionDTO
{
    public VersionDTO() { }
}

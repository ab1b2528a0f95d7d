// Stand-in for the platform's metadata model (com.ralnoro.metadata.Role, outside code that cannot be had here): a role,
// the kind of identity group whose members are given capabilities rather than access.
package com.ralnoro.metadata;

public class Role extends IdentityGroup
{
    public Role() { }
}

// Stand-in for the platform's com.ralnoro.svcs.cluster.balance.RandomPolicy (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.svcs.cluster.balance;

public class RandomPolicy
{
    public RandomPolicy() { }
    public java.lang.Object choose(java.lang.Object info) { return null; }
}

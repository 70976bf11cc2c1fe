/*
 * Callback that receives one member String through removeGroupMember.
 */
package com.privanor.interfaces;

public interface IRemoveGroupMemberInterface {
    void removeGroupMember(String member);
}

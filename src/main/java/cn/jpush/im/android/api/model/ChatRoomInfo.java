/*
 * A chat room's details as plain fields with getters. Subclasses fill the fields and supply
 * getOwnerInfo, which reports the owner's user info through a callback rather than returning it.
 */
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;

/** A chat room's details as the server tells them. */
public abstract class ChatRoomInfo {
    protected long roomID;
    protected String name;
    protected String appkey;
    protected long ownerUID;
    protected int maxMemberCount;
    protected String desc;
    protected int totalMemberCount;
    protected long createTime;

    public long getRoomID() {
        return roomID;
    }

    public String getName() {
        return name;
    }

    public long getOwnerUID() {
        return ownerUID;
    }

    public String getDescription() {
        return desc;
    }

    public int getTotalMemberCount() {
        return totalMemberCount;
    }

    /**
     * The owner is given by uid only, so the subclass has to fetch the full user info and hand it
     * to the callback.
     */
    public abstract void getOwnerInfo(GetUserInfoCallback callback);
}

/*
 * A group's basic details as fields filled by subclasses, readable only through getters.
 */
package cn.jpush.im.android.api.model;

public abstract class GroupBasicInfo {
    protected long groupID;
    protected String groupName;
    protected String groupDescription;
    protected String avatar;
    protected int maxMemberCount;

    public long getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getMaxMemberCount() {
        return maxMemberCount;
    }
}

/*
 * Extends the public group with setters for its inherited fields and with local data: a local id,
 * a key, and level, flag and blocked values. It also keeps three ordered id sets: members, blocked
 * members and muted members. Each set starts empty and each setter swaps null for a new empty set,
 * so none of the three is ever null. Getters hand out the live sets, so changes made by callers
 * show up in the group.
 */
package cn.jpush.im.android.chatroom;

import cn.jpush.im.android.api.model.GroupInfo;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

/** A group as the library keeps it: the public details plus members, silenced members and keepers. */
public class InternalGroupInfo extends GroupInfo {
    private int localId;
    private String key;
    private int groupLevel;
    private int groupFlag;
    private int groupBlocked;
    /**
     * A LinkedHashSet keeps ids in the order they were added and drops duplicates.
     */
    private Set<Long> groupMembers = new LinkedHashSet<>();
    private Set<Long> blockedMemberIds = new LinkedHashSet<>();
    private Set<Long> muteIds = new LinkedHashSet<>();

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setGroupID(long groupID) {
        this.groupID = groupID;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public int getGroupLevel() {
        return groupLevel;
    }

    public void setGroupLevel(int groupLevel) {
        this.groupLevel = groupLevel;
    }

    public int getGroupFlag() {
        return groupFlag;
    }

    public void setGroupFlag(int groupFlag) {
        this.groupFlag = groupFlag;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public void setNoDisturb(int noDisturb) {
        this.noDisturb = noDisturb;
    }

    public void setMaxMemberCount(int maxMemberCount) {
        this.maxMemberCount = maxMemberCount;
    }

    /**
     * Returns the int given to setGroupBlocked rather than a boolean.
     */
    public int isGroupBlocked() {
        return groupBlocked;
    }

    public void setGroupBlocked(int groupBlocked) {
        this.groupBlocked = groupBlocked;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public File getAvatarFile() {
        // A null avatar path gives null, and the File is built without checking the disk.
        return avatar == null ? null : new File(avatar);
    }

    public Set<Long> getGroupMembers() {
        return groupMembers;
    }

    public Set<Long> getMemberUids() {
        // Returns the same set object as getGroupMembers.
        return getGroupMembers();
    }

    public void setGroupMembers(Set<Long> members) {
        // The given set is kept, not copied, so later changes by the caller show up here.
        this.groupMembers = members == null ? new LinkedHashSet<Long>() : members;
    }

    public void setBlockedMemberIds(Set<Long> ids) {
        this.blockedMemberIds = ids == null ? new LinkedHashSet<Long>() : ids;
    }

    public void setMuteIds(Set<Long> ids) {
        this.muteIds = ids == null ? new LinkedHashSet<Long>() : ids;
    }
}

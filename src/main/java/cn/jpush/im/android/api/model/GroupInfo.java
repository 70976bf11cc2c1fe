package cn.jpush.im.android.api.model;

/**
 * Adds the owner id and the no-disturb setting to a group's basic details.
 */
public abstract class GroupInfo extends GroupBasicInfo {
    protected long ownerId;
    protected int noDisturb;

    public long getOwnerId() {
        return ownerId;
    }

    public int getNoDisturb() {
        return noDisturb;
    }
}

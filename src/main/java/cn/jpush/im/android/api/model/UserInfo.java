/*
 * Describes a user's profile for callers. The identity fields (id, user name, app key) can be read
 * here but set only through subclasses. Nickname, note name, note text, signature, region, address
 * and gender also have public setters. Gender starts as unknown, and Gender.get maps a stored
 * number to a value.
 */
package cn.jpush.im.android.api.model;

import java.io.File;

/** A user of the IM service. */
public abstract class UserInfo {
    public enum Field {
        nickname, birthday, signature, gender, region, address, extras
    }

    public enum Gender {
        unknown, male, female;

        /**
         * Maps an ordinal to a gender and falls back to unknown when the number is out of range: 1
         * gives male, 2 gives female, and -1 or 3 give unknown.
         */
        public static Gender get(int value) {
            return value >= 0 && value < values().length ? values()[value] : unknown;
        }
    }

    protected long userID;
    protected String userName;
    protected String appKey;
    protected String nickname;
    protected String notename;
    protected String noteText;
    protected String signature;
    protected String region;
    protected String address;
    protected String avatar;
    /**
     * Starts as unknown, so getGender returns null only if setGender was given null.
     */
    protected Gender gender = Gender.unknown;
    protected int noDisturb;
    protected int mTime;

    public long getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNotename() {
        return notename;
    }

    public String getNoteText() {
        return noteText;
    }

    public String getSignature() {
        return signature;
    }

    public String getRegion() {
        return region;
    }

    public String getAddress() {
        return address;
    }

    public String getAvatar() {
        return avatar;
    }

    public Gender getGender() {
        return gender;
    }

    public int getNoDisturb() {
        return noDisturb;
    }

    public int getmTime() {
        return mTime;
    }

    /** The avatar's local file, when it has been fetched. */
    public File getAvatarFile() {
        // Wraps the stored avatar path in a File without touching the disk, so the file may not
        // exist. A null path gives null.
        return avatar == null ? null : new File(avatar);
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNotename(String notename) {
        this.notename = notename;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}

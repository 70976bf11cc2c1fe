/*
 * Extends the public user with setters for its identity and profile fields and with local data.
 * That data covers birthday and gender as strings, extras in raw and map form, star, blacklist,
 * friend and several flags. getDisplayName picks the name to show. updateFrom copies another
 * instance's public details, and copies the blacklist, no-disturb and friend fields only when the
 * matching flag is true. setGender keeps genderValue in step with the enum.
 */
package cn.jpush.im.android.chatroom;

import android.text.TextUtils;

import cn.jpush.im.android.api.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/** A user as the library keeps it: the public details plus the relation to the signed-in user. */
public class UserInfoEntity extends UserInfo {
    private String birthday;
    private String genderValue;
    private String extrasString;
    /**
     * Starts empty, and setUserExtras swaps null for a new map, but updateFrom takes the other
     * instance's map as it is.
     */
    private Map<String, String> userExtras = new HashMap<>();
    private int star;
    private int blacklist;
    private boolean friend;
    private int userFlag;
    private int noteFlag;
    private int status;
    private String remark;
    private String tag;

    public UserInfoEntity() {
    }

    public UserInfoEntity(long userID, String userName, String appKey) {
        this.userID = userID;
        this.userName = userName;
        this.appKey = appKey;
    }

    /** The note name the user gave, else the nickname, else the user name. */
    public String getDisplayName() {
        // Same as getDisplayName(true).
        return getDisplayName(true);
    }

    public String getDisplayName(boolean withNoteName) {
        // An empty string counts as missing. With notename "" and nickname "Bo", the result is
        // "Bo". With both empty, it is the user name, which may itself be null.
        if (withNoteName && !TextUtils.isEmpty(notename)) {
            return notename;
        }
        return TextUtils.isEmpty(nickname) ? userName : nickname;
    }

    /** Takes the other's public details; its blacklist, no-disturb and friend state only where asked. */
    public void updateFrom(UserInfoEntity other, boolean withBlacklist, boolean withNoDisturb, boolean withFriendInfo) {
        // Id, user name and app key stay as they are.
        nickname = other.nickname;
        signature = other.signature;
        region = other.region;
        address = other.address;
        avatar = other.avatar;
        gender = other.gender;
        // genderValue is copied along with gender, so the pair stays matched without calling
        // setGender.
        genderValue = other.genderValue;
        birthday = other.birthday;
        extrasString = other.extrasString;
        // Takes the other instance's map object itself, not a copy, so both instances share it
        // afterwards.
        userExtras = other.userExtras;
        star = other.star;
        mTime = other.mTime;
        if (withBlacklist) {
            blacklist = other.blacklist;
        }
        if (withNoDisturb) {
            noDisturb = other.noDisturb;
        }
        if (withFriendInfo) {
            // Note name and note text are copied only with the friend flag, so without
            // withFriendInfo the local notes are kept.
            friend = other.friend;
            notename = other.notename;
            noteText = other.noteText;
        }
    }

    public void setUserID(long userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public void setGender(Gender gender) {
        super.setGender(gender);
        // Stores the ordinal as text; for example, female gives "2". Null gives null for both
        // fields.
        this.genderValue = gender == null ? null : String.valueOf(gender.ordinal());
    }

    public String getGenderValue() {
        return genderValue;
    }

    public void setGenderValue(String genderValue) {
        // Sets only the text and leaves the gender enum unchanged, so the two can differ.
        this.genderValue = genderValue;
    }

    public String getBirthdayString() {
        return birthday;
    }

    public void setBirthdayString(String birthday) {
        this.birthday = birthday;
    }

    public void setBirthday(String birthday) {
        // Same as setBirthdayString.
        setBirthdayString(birthday);
    }

    public String getExtrasString() {
        return extrasString;
    }

    public void setExtrasString(String extrasString) {
        this.extrasString = extrasString;
    }

    public void setUserExtras(Map<String, String> extras) {
        // Null becomes a new empty map, so this setter never stores null.
        this.userExtras = extras == null ? new HashMap<String, String>() : extras;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getBlacklist() {
        return blacklist;
    }

    public void setBlacklist(int blacklist) {
        this.blacklist = blacklist;
    }

    public void setNoDisturb(int noDisturb) {
        this.noDisturb = noDisturb;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }

    public void setmTime(int mTime) {
        this.mTime = mTime;
    }

    public void setUserFlag(int userFlag) {
        this.userFlag = userFlag;
    }

    public void setNoteFlag(int noteFlag) {
        this.noteFlag = noteFlag;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        return "UserInfo{id=" + userID + ", name=" + userName + ", appKey=" + appKey + ", nickname=" + nickname + "}";
    }
}

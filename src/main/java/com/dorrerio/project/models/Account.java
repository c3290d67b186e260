/*
 * Holds one user's profile as a row of the account table through ORMLite, plus display fields that
 * are never stored. Annotated columns are read and written through the get/set methods. The image
 * objects and the release, collection and unread counts live only in memory. The getReal* and
 * getAvatarUrl helpers turn null columns into usable display values.
 */
package com.dorrerio.project.models;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.melnonia.aichumen.R;

@DatabaseTable(tableName = "account")
public class Account {

    /**
     * generatedId lets the database assign this key on insert, so a new Account should be created
     * with it left at zero. useGetSet makes ORMLite go through get_id and set_id rather than the
     * field.
     */
    @DatabaseField(columnName = "_id", generatedId = true, useGetSet = true)
    private int _id;
    /**
     * unique adds a constraint on user_id, so inserting a second row with the same objectId fails
     * instead of duplicating the user.
     */
    @DatabaseField(columnName = "user_id", unique = true, useGetSet = true)
    private String objectId;
    @DatabaseField(columnName = "username", useGetSet = true)
    private String username;
    @DatabaseField(columnName = "nickname", useGetSet = true)
    private String nickname;
    @DatabaseField(columnName = "phone", useGetSet = true)
    private String phone;
    @DatabaseField(columnName = "sex", useGetSet = true)
    private String sex;
    @DatabaseField(columnName = "ageRangeBegin", useGetSet = true)
    private String ageRangeBegin;
    @DatabaseField(columnName = "ageRangeEnd", useGetSet = true)
    private String ageRangeEnd;
    @DatabaseField(columnName = "sign", useGetSet = true)
    private String sign;
    @DatabaseField(columnName = "backgroudImageUrl", useGetSet = true)
    private String backgroudImageUrl;
    @DatabaseField(columnName = "backgroudImageId", useGetSet = true)
    private String backgroudImageId;
    /**
     * Not annotated, so it is never persisted: only the URL and id columns above survive a reload,
     * and this stays null until a caller sets it.
     */
    private AppImage backgroudImage;

    @DatabaseField(columnName = "headImageUrl", useGetSet = true)
    private String headImageUrl;
    @DatabaseField(columnName = "headImageId", useGetSet = true)
    private String headImageId;
    private AppImage headImage;

    /**
     * Neither count is a column, so both read 0 after loading from the database until a caller
     * sets them.
     */
    private int releaseNum;
    private int collectionNum;

    // 未读的私信的数量
    private int unReadedPrivateMessagesTotal;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAgeRangeBegin() {
        return ageRangeBegin;
    }

    public void setAgeRangeBegin(String ageRangeBegin) {
        this.ageRangeBegin = ageRangeBegin;
    }

    public String getAgeRangeEnd() {
        return ageRangeEnd;
    }

    public void setAgeRangeEnd(String ageRangeEnd) {
        this.ageRangeEnd = ageRangeEnd;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getBackgroudImageUrl() {
        return backgroudImageUrl;
    }

    public void setBackgroudImageUrl(String backgroudImageUrl) {
        this.backgroudImageUrl = backgroudImageUrl;
    }

    public String getBackgroudImageId() {
        return backgroudImageId;
    }

    public void setBackgroudImageId(String backgroudImageId) {
        this.backgroudImageId = backgroudImageId;
    }

    public AppImage getBackgroudImage() {
        return backgroudImage;
    }

    public void setBackgroudImage(AppImage backgroudImage) {
        this.backgroudImage = backgroudImage;
    }

    /**
     * Falls back to username only when nickname is null, while an empty nickname is returned as
     * is; e.g. nickname null and username "u1" gives "u1".
     */
    public String getRealName() {
        return nickname == null ? username : nickname;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public String getHeadImageId() {
        return headImageId;
    }

    public void setHeadImageId(String headImageId) {
        this.headImageId = headImageId;
    }

    public AppImage getHeadImage() {
        return headImage;
    }

    public void setHeadImage(AppImage headImage) {
        this.headImage = headImage;
    }

    /**
     * Returns "" instead of null so callers need no null check.
     */
    public String getAvatarUrl() {
        return headImageUrl == null ? "" : headImageUrl;
    }

    public String getRealSign() {
        return sign == null ? "" : sign;
    }

    public String getRealBgUrl() {
        return backgroudImageUrl == null ? "drawable://" + R.drawable.personal_default_bg : backgroudImageUrl;
    }

    public int getReleaseNum() {
        return releaseNum;
    }

    public void setReleaseNum(int releaseNum) {
        this.releaseNum = releaseNum;
    }

    public int getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(int collectionNum) {
        this.collectionNum = collectionNum;
    }

    /**
     * Not a column, so it resets to 0 whenever an Account is reloaded from the table.
     */
    public int getUnReadedPrivateMessagesTotal() {
        return unReadedPrivateMessagesTotal;
    }

    public void setUnReadedPrivateMessagesTotal(int unReadedPrivateMessagesTotal) {
        this.unReadedPrivateMessagesTotal = unReadedPrivateMessagesTotal;
    }
}

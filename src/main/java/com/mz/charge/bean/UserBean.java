/*
 * Every field is read-only except name. setName changes only this in-memory object, so the stored
 * copy keeps the old nickname until it is written back.
 */
package com.mz.charge.bean;

/**
 * 登录用户，也是本地数据库实体（主键 id）
 */
public class UserBean {

    private String id;
    private String userName;
    private String name;
    private String headImg;
    private String code;

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getName() {
        return name;
    }

    //修改昵称后用 UserModel.updateUserName 写回数据库
    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImg() {
        return headImg;
    }
}

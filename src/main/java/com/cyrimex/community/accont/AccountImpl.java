package com.cyrimex.community.accont;

/**
 * The signed-in account; a guest until an account is set.
 */
public class AccountImpl {
    public long id;
    public String name;
    public String avatar;
    public int vtype;
    public boolean guest = true;

    public long getUserId() {
        return id;
    }

    public boolean isGuest() {
        return guest;
    }

    public int getVtype() {
        return vtype;
    }

    public String getAvatar() {
        return avatar;
    }
}

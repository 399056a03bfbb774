/*
 * Holds the fields of one user as the server sends them.
 */
package com.cyrimex.community.json;

import java.util.List;

public class MemberJson {
    public String uid;
    public String nick;
    public String avatar;
    public int vtype;
    public boolean favored;
    public List<MedalJson> medals;
}

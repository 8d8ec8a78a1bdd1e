/*
 * Single process-wide instance that decides whether a user field may be displayed. A field is
 * allowed only if it appeared in the last list given to setAllowShowFeilds. The exception is when
 * the chat manager's settings report users as loaded in the customer: then every field is allowed
 * and the list is not consulted. The allow map is a plain HashMap with no synchronization.
 */
package com.galnovex.sns.im.entity;

import com.galnovex.sns.im.core.YYIMChatManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户信息过滤器，Android显示用户信息时过滤掉无效的信息
 */
public class UserFilter {
    private static UserFilter instance = new UserFilter();
    private Map<String, Boolean> enableFeild = new HashMap<String, Boolean>();

    private UserFilter() {
    }

    public static UserFilter getInstance() {
        return instance;
    }

    /**
     * Replaces the whole allow-set instead of merging into it. Duplicate names collapse into one
     * entry, and an empty list leaves nothing allowed.
     */
    public void setAllowShowFeilds(List<String> enableFeilds) {
        this.enableFeild.clear();

        for (String field : enableFeilds) {
            enableFeild.put(field, true);
        }
    }

    public boolean isAllowShowFeild(String field) {
        if(YYIMChatManager.getInstance().getYmSettings().getUserLoadedInCustomer()){
            return true;
        }

        // Only true is ever stored, so this is a membership test: a name never listed yields
        // false.
        return enableFeild.get(field) == null ? false : enableFeild.get(field);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UserFilter)) return false;

        UserFilter that = (UserFilter) o;

        return enableFeild != null ? enableFeild.equals(that.enableFeild) : that.enableFeild == null;

    }

    @Override
    public int hashCode() {
        return enableFeild != null ? enableFeild.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "UserFilter{" +
                "enableFeild=" + enableFeild +
                '}';
    }
}

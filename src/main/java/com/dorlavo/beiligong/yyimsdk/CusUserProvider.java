/*
 * Fills the IUserProvider contract for user lookup, loading, updating and key search; each
 * override prints an empty line to standard output, then returns null, zero or nothing, with no
 * shared state.
 */
package com.dorlavo.beiligong.yyimsdk;

import com.galnovex.sns.im.entity.YYSearchEntity;
import com.galnovex.sns.im.entity.YYUser;
import com.galnovex.sns.im.provider.IUserProvider;

import java.util.List;

public class CusUserProvider extends IUserProvider {

    @Override
    public YYUser queryUser(String s) {
        System.out.println("");
        return null;
    }

    @Override
    public YYUser queryUserNotLoad(String s) {
        System.out.println("");
        return null;
    }

    /**
     * Gives 0 for any argument, null included, since the string is never read.
     */
    @Override
    public int loadUser(String s) {
        System.out.println("");
        return 0;
    }

    @Override
    public void updateUser(YYUser yyUser) {
        System.out.println("");
    }

    @Override
    public List<YYSearchEntity> searchUserByKey(String s) {
        System.out.println("");
        return null;
    }
}

// Stand-in for the platform's request context: the current user, account and language, set by a host.
package kd.bos.context;

import kd.bos.lang.Lang;

public class RequestContext {
    /**
     * One shared instance for all threads here, whereas the platform's get() returns the current
     * request's context.
     */
    private static final RequestContext CURRENT = new RequestContext();
    private long currUserId;
    private String userName = "";
    private String accountId = "";
    private Lang lang = Lang.zh_CN;

    public static RequestContext get() {
        return CURRENT;
    }

    public long getCurrUserId() {
        return currUserId;
    }

    public void setCurrUserId(long currUserId) {
        this.currUserId = currUserId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public Lang getLang() {
        return lang;
    }
}

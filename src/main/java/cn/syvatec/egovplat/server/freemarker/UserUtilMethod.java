/*
 * Gives callers the logged-in user, that user's display name, the admin flag from Sec, and a
 * display name for any user id through an injected UserService.
 */
package cn.syvatec.egovplat.server.freemarker;

import cn.syvatec.egovplat.security.Sec;
import cn.syvatec.egovplat.security.User;
import cn.syvatec.egovplat.service.UserService;

import org.apache.commons.lang.StringUtils;

public  class UserUtilMethod{
    UserService userService;
    public UserService getUserService() {
        return userService;
    }

    public void setUserService(UserService userService) {
        this.userService = userService;
    }

    public User getLoginUser() {
        return Sec.getUser();
    }

    public String getLoginName() {
        // With no user in the security context, a fixed placeholder name is returned.
        return Sec.getUser() != null ? Sec.getUser().getViewName() : "未知用户";
    }

    public boolean isAdmin() {
        return Sec.isAdmin();
    }

    /**
     * A blank id returns a different fixed text without calling the service. A known id is looked
     * up twice, once to test for null and once to read the name.
     */
    public String getUserNameById(String userId) {
        if (StringUtils.isNotBlank(userId))
            return userService.getUser(userId) != null ? userService.getUser(userId).getViewName() : "未知用户";
        else return "无";
    }
}

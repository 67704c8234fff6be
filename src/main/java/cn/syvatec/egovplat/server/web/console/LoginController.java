/*
 * Serves the console login page, checks submitted credentials, and opens or destroys a session
 * through SessionService. Outcomes reach the login page as the flash attributes _msg and _result,
 * which survive one redirect. This is why each outcome ends in a redirect rather than a rendered
 * view.
 */
package cn.syvatec.egovplat.server.web.console;

import cn.syvatec.egovplat.model.identity.User;
import cn.syvatec.egovplat.security.ex.SecException;
import cn.syvatec.egovplat.server.security.SessionService;
import cn.syvatec.egovplat.service.UserService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

/**
 * 登录与退出
 */
@Controller
public class LoginController {

    @Autowired
    private UserService userService;

    @Autowired
    private SessionService sessionService;

    @RequestMapping(value = "/login", method = RequestMethod.GET)
    public String login() {
        return "/login";
    }

    /**
     * 校验用户名和密码，成功后创建会话并进入控制台。
     */
    @RequestMapping(value = "/login", method = RequestMethod.POST)
    public String login(String name, String password, HttpServletRequest request, HttpServletResponse response,
                        RedirectAttributes ra) {
        try {
            // validatePassword either returns the user or throws SecException; the session is
            // created only after it returns, using the user's id.
            User user = userService.validatePassword(name, password);
            sessionService.createSession(user.getId(), request, response);
            return "redirect:/admin/index";
        } catch (SecException ex) {
            // The exception message is shown on the login page, with _result false marking it as
            // an error.
            ra.addFlashAttribute("_msg", ex.getMessage());
            ra.addFlashAttribute("_result", false);
            return "redirect:/login";
        }
    }

    /**
     * 销毁会话。
     */
    @RequestMapping("/logout")
    public String logout(HttpServletRequest request, HttpServletResponse response, RedirectAttributes ra) {
        sessionService.destroySession(request, response);
        // _result true marks the message as a success notice when the login page shows it.
        ra.addFlashAttribute("_msg", "退出成功！");
        ra.addFlashAttribute("_result", true);
        return "redirect:/login";
    }
}

/*
 * Admin pages for users, backed by UserService. The getUserEntity method runs before each handler
 * and provides the user model attribute: it loads the user for a non-empty id request parameter,
 * and otherwise makes a new one. Edit displays that object, while save receives it with the
 * request parameters bound onto it. Delete and save report their result through the _msg and
 * _result flash attributes before redirecting. Two endpoints, user list and user search, filter
 * users by a text argument.
 */
package cn.syvatec.egovplat.server.web.console.admin;

import cn.syvatec.egovplat.core.data.Page;
import cn.syvatec.egovplat.core.data.PageDefault;
import cn.syvatec.egovplat.core.data.Pageable;
import cn.syvatec.egovplat.model.identity.User;
import cn.syvatec.egovplat.service.UserService;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
public class UserController {

    @Autowired
    UserService userService;

    @RequestMapping("/admin/user-list")
    public String list(@PageDefault(10) Pageable page, String name, Model model) {
        // Unlike the other list pages, the name parameter here is passed to the service as the
        // filter.
        Page<User> userPage = userService.findUsersByName(name, page);
        model.addAttribute("userPage", userPage);
        model.addAttribute("name", name);
        return "/admin/user-list";
    }

    @ModelAttribute(value = "user")
    public User getUserEntity(@RequestParam(value = "id", required = false) String id) {
        // A null or empty id yields a new User, so one edit form covers both creating and
        // updating.
        return StringUtils.isEmpty(id) ? new User() : userService.getUser(id);
    }

    @RequestMapping("/admin/user-edit")
    public String edit(@ModelAttribute("user") User user, Model model) {
        model.addAttribute("user", user);
        return "/admin/user-edit";
    }

    @RequestMapping("/admin/user-del")
    public String del(String id, RedirectAttributes ra) throws Exception {
        try {
            userService.deleteUser(id);
            ra.addFlashAttribute("_msg", "删除用户成功！");
            ra.addFlashAttribute("_result", true);
        } catch (Exception ex) {
            ra.addFlashAttribute("_result", false);
            ra.addFlashAttribute("_msg", ex.getMessage());
            ex.printStackTrace();
        }
        return "redirect:/admin/user-list";
    }

    @RequestMapping("/admin/user-save")
    public String save(@ModelAttribute("user") User user, RedirectAttributes ra) throws Exception {
        try {
            // The message is chosen from isNew before saving, so it reflects whether the user
            // existed when the request arrived.
            if (user.isNew()) {
                ra.addFlashAttribute("_msg", "新增用户成功！");
            } else {
                ra.addFlashAttribute("_msg", "修改用户成功！");
            }
            userService.saveUser(user);
            ra.addFlashAttribute("_result", true);
        } catch (Exception ex) {
            ra.addFlashAttribute("_result", false);
            ra.addFlashAttribute("_msg", ex.getMessage());
            ex.printStackTrace();
        }
        // The id is read after saveUser returns, so the redirect reopens the edit page for the
        // saved user.
        return "redirect:/admin/user-edit?id=" + user.getId();
    }

    /**
     * Returns the matching users as the response body rather than as a view, for lookup by the
     * query text q.
     */
    @RequestMapping("/admin/user-search")
    @ResponseBody
    public List<User> userList(String q) {
        return userService.getUserList(q);
    }
}

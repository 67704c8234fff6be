/*
 * Serves the admin console entry point: a request to /admin is answered with a browser redirect to
 * /admin/index, which renders the /admin/index view without adding anything to the model.
 */
package cn.syvatec.egovplat.server.web.console.admin;

import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
public class AdminIndexController {

    @RequestMapping("/admin")
    public String enter(Model model) {
        return "redirect:/admin/index";
    }
    @RequestMapping("/admin/index")
    public String index(Model model) {
        return "/admin/index";
    }
}

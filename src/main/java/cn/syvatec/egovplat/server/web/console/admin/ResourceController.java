/*
 * Spring MVC controller that receives a ResourceService through field autowiring.
 */
package cn.syvatec.egovplat.server.web.console.admin;

import cn.syvatec.egovplat.service.ResourceService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;

@Controller
public class ResourceController {

    @Autowired
    private ResourceService resourceService;

}

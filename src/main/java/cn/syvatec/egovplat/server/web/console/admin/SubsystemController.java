/*
 * Spring MVC controller that receives a SubsystemService through field autowiring.
 */
package cn.syvatec.egovplat.server.web.console.admin;

import cn.syvatec.egovplat.service.SubsystemService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;

@Controller
public class SubsystemController {

    @Autowired
    private SubsystemService subsystemService;

}

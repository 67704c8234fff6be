/*
 * Spring MVC controller that receives a BusinessService through field autowiring.
 */
package cn.syvatec.egovplat.server.web.console.admin;

import cn.syvatec.egovplat.service.BusinessService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;

@Controller
public class BusinessController {

    @Autowired
    private BusinessService businessService;

}

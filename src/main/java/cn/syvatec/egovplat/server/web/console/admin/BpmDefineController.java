/*
 * Admin pages for managing workflow process definitions, with every operation delegated to
 * ProcessDefineService. Actions that change state (deploy, delete, start an instance) share one
 * pattern: call the service, catch any exception, store a message in the _msg flash attribute and
 * a boolean in _result, then redirect to /admin/bpm-list. Flash attributes survive exactly one
 * redirect, so the list view shows the outcome of the preceding action. The diagram and download
 * handlers write bytes straight to the servlet response instead of returning a view name.
 */
package cn.syvatec.egovplat.server.web.console.admin;

import cn.syvatec.egovplat.core.data.Page;
import cn.syvatec.egovplat.core.data.PageDefault;
import cn.syvatec.egovplat.core.data.Pageable;
import cn.syvatec.egovplat.model.bpm.ProcessDefine;
import cn.syvatec.egovplat.service.ProcessDefineService;

import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
public class BpmDefineController {

    /**
     * Built from getClass(), so a subclass logs under its own class name.
     */
    protected final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    ProcessDefineService processDefineService;

    /**
     * Mapped at /bpm-add.f rather than under /admin; it only renders the upload form view.
     */
    @RequestMapping("/bpm-add.f")
    public String add(Model model) throws IOException {
        return "/admin/bpm-add";
    }

    @RequestMapping("/admin/bpm-upload")
    public String upload(@RequestParam(value = "file", required = true) MultipartFile file, RedirectAttributes ra) throws IOException {
        try {
            // The uploaded file's client-side name is passed along with its content stream, so the
            // service receives both the name and the bytes.
            processDefineService.createProcessDefine(file.getOriginalFilename(), file.getInputStream());
            ra.addFlashAttribute("_msg", "部署成功！");
            ra.addFlashAttribute("_result", true);
        } catch (Exception ex) {
            logger.error("部署流程失败！", ex);
            ra.addFlashAttribute("_msg", "部署失败！错误信息:"+ex.getMessage());
            ra.addFlashAttribute("_result", false);

        }
        return "redirect:/admin/bpm-list";
    }

    @RequestMapping("/admin/bpm-list")
    public String list(@PageDefault(10) Pageable page, String name, Model model) {
        Page<ProcessDefine> processDefinitionPage = processDefineService.findProcessDefines(page);
        model.addAttribute("processDefinePage", processDefinitionPage);
        model.addAttribute("name", name);
        return "/admin/bpm-list";
    }

    @RequestMapping("/admin/bpm-del")
    public String del(String id, RedirectAttributes ra) {
        try {
            processDefineService.deleteProcessDefine(id);
            ra.addFlashAttribute("_msg", "删除流程成功！");
            ra.addFlashAttribute("_result", true);
        } catch (Exception ex) {
            ra.addFlashAttribute("_result", false);
            ra.addFlashAttribute("_msg", "删除流程失败!错误信息："+ex.getMessage());
            logger.error("删除流程失败！", ex);
        }
        return "redirect:/admin/bpm-list";
    }

    @RequestMapping("/admin/bpm-img")
    public void diagram(String id, HttpServletResponse response) throws IOException {
        InputStream in = processDefineService.getProcessDefineDiagram(id);
        // The content type is set before any bytes are copied, because headers cannot change once
        // the response output has been committed.
        response.setContentType("image/png");
        IOUtils.copy(in, response.getOutputStream());

    }


    @RequestMapping("/admin/download")
    public void download(String id, HttpServletResponse response) throws IOException {
        // A blank or missing id skips all work, so the response has no body and no attachment
        // headers.
        if (StringUtils.isNotBlank(id)) {
            ProcessDefine processDefine = processDefineService.getProcessDefine(id);
            InputStream in = processDefineService.getProcessDefineBPMNXml(id);
            // Reset discards any headers and buffered output set earlier, so only the attachment
            // headers below apply.
            response.reset();
            // The download name is the definition name plus a fixed suffix, so a definition named
            // leave is saved as leave.bpmn20.xml.
            response.setHeader("Content-Disposition", "attachment; filename=\"" + processDefine.getProcDefName() + ".bpmn20.xml\"");
            response.addHeader("Content-Length", "" + in.available());
            response.setContentType("application/octet-stream;charset=UTF-8");
            IOUtils.copy(in, response.getOutputStream());
        }
    }

    @RequestMapping("/admin/bpm-start")
    public String start(String id, String name, RedirectAttributes ra) throws IOException {
        try {
            // The optional name parameter is forwarded together with the definition id when
            // starting the instance.
            processDefineService.startProcessInstanceById(id, name);
            ra.addFlashAttribute("_msg", "创建流程实例成功！");
            ra.addFlashAttribute("_result", true);
        } catch (Exception ex) {
            ra.addFlashAttribute("_result", false);
            ra.addFlashAttribute("_msg", "创建流程实例成功失败!错误信息：" + ex.getMessage());
            logger.error("创建流程实例失败！", ex);
        }
        return "redirect:/admin/bpm-list";
    }
}

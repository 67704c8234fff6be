/*
 * Receives Activiti engine events and acts on any entity event whose entity is a Task, whatever
 * the event type. It passes the event's execution id, the task's id and its definition key to the
 * TaskEventHander bean. Events of other kinds are only logged.
 */
package cn.syvatec.egovplat.server.bpm;

import org.activiti.engine.delegate.event.ActivitiEntityEvent;
import org.activiti.engine.delegate.event.ActivitiEvent;
import org.activiti.engine.delegate.event.ActivitiEventListener;
import org.activiti.engine.task.Task;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class TaskCreateEventListener implements ActivitiEventListener, ApplicationContextAware {
	Logger logger = LoggerFactory.getLogger(ActivitiEventListener.class);
	ApplicationContext applicationContext;
	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}
	@Override
	public void onEvent(ActivitiEvent event) {
		logger.debug(event.getType().name() + ":" + ToStringBuilder.reflectionToString(event));
		if (!(event instanceof ActivitiEntityEvent)) {
			return;
		}
		ActivitiEntityEvent activitiEntityEvent = (ActivitiEntityEvent) event;

		if (activitiEntityEvent.getEntity() instanceof Task) {
			Task task = (Task) activitiEntityEvent.getEntity();

			// The handler is fetched from the Spring context by bean name on each event, so a bean
			// named "TaskEventHander" must exist or getBean throws.
			TaskEventHander taskEventHander=(TaskEventHander)applicationContext.getBean("TaskEventHander");

			taskEventHander.excuteEvent(event.getExecutionId(),task.getId(),task.getTaskDefinitionKey());
		}

	}

	@Override
	public boolean isFailOnException() {
		// Returning false tells Activiti to log exceptions thrown here and carry on instead of
		// failing the engine operation.
		return false;
	}
}

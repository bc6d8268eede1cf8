/*
 * Spring service that loads the WorkflowSettingDynamicNode rows for a workflow id by delegating to
 * WorkflowSettingDynamicNodeRepository. It holds only that repository and adds no filtering or
 * caching.
 */
package com.jz.jar.oa.service;

import com.jz.jar.oa.repository.WorkflowSettingDynamicNodeRepository;
import com.jz.jooq.oa.tables.pojos.WorkflowSettingDynamicNode;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class WorkflowSettingDynamicNodeService {
    @Autowired
    private WorkflowSettingDynamicNodeRepository workflowSettingDynamicNodeRepository;

    /**
     * Returns the repository's list unchanged.
     */
    public List<WorkflowSettingDynamicNode> getWorkflowSettingDynamics(String workflowId){
        return workflowSettingDynamicNodeRepository.getWorkflowSettingDynamics(workflowId);
    }
}

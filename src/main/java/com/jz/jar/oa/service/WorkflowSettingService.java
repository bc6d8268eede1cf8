/*
 * Spring service that fetches the WorkflowSetting rows for a workflow id through
 * WorkflowSettingRepository and returns them as the repository gives them, with no state or checks
 * of its own.
 */
package com.jz.jar.oa.service;

import com.jz.jar.oa.repository.WorkflowSettingRepository;
import com.jz.jooq.oa.tables.pojos.WorkflowSetting;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class WorkflowSettingService {
    @Autowired
    private WorkflowSettingRepository workflowSettingRepository;

    public List<WorkflowSetting> getWorkflowSetting(String workflowId){
        return workflowSettingRepository.getWorkflowSetting(workflowId);
    }
}

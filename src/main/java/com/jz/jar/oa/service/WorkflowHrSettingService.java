/*
 * Spring service that returns the HR field string for a workflow id by delegating to
 * WorkflowHrSettingRepository, adding no logic or state.
 */
package com.jz.jar.oa.service;

import com.jz.jar.oa.repository.WorkflowHrSettingRepository;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class WorkflowHrSettingService {
    @Autowired
    private WorkflowHrSettingRepository workflowHrSettingRepository;

    public String getHrField(String workflowId){
        return workflowHrSettingRepository.getHrField(workflowId);
    }
}

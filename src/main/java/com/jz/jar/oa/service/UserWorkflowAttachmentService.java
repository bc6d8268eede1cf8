/*
 * Spring service that hands attachment work for one user workflow id straight to
 * UserWorkflowAttachmentRepository: adding a name-to-path map, listing the stored rows and
 * clearing them. It keeps no state of its own.
 */
package com.jz.jar.oa.service;

import com.jz.jar.oa.repository.UserWorkflowAttachmentRepository;
import com.jz.jooq.oa.tables.pojos.UserWorkflowAttachment;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class UserWorkflowAttachmentService {
    @Autowired
    private UserWorkflowAttachmentRepository userWorkflowAttachmentRepository;

    public void addUserWorkflowAttachment(String uwfid, Map<String, String> attachmentName2Path){
        userWorkflowAttachmentRepository.addUserWorkflowAttachment(uwfid,attachmentName2Path);
    }

    public List<UserWorkflowAttachment> mutiGetAttachments(String userWorkflowId){
        return userWorkflowAttachmentRepository.mutiGetAttachments(userWorkflowId);
    }

    public void cleanAttachments(String userWorkflowId){
        userWorkflowAttachmentRepository.cleanAttachments(userWorkflowId);
    }
}

/*
 * Hands out distinct, rising numbers as strings from one in-memory counter. The first call returns
 * "1", and the count starts over with each process.
 */
package com.jz.jar.oa.cache;

import java.util.concurrent.atomic.AtomicLong;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class WorkflowIdentifyCache {
    // 进程内的流程编号序列
    private final AtomicLong sequence = new AtomicLong();

    public String getWorkflowIdentity() {
        return String.valueOf(sequence.incrementAndGet());
    }
}

/*
 * Base class for the oa repositories. Subclasses run every query through the DSLContext that
 * Spring injects into this field.
 */
package com.jz.jar.oa.repository;

import org.jooq.DSLContext;
import org.springframework.beans.factory.annotation.Autowired;

public abstract class OABaseRepository {
    // 由调用方提供的 oa 库 DSLContext
    @Autowired
    protected DSLContext oaCtx;
}

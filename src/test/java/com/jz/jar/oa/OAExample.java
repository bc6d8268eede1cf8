/*
 * Runs the library in a plain Spring context. The configuration supplies the DSLContext that the
 * repositories inject, and component scanning brings in the library's beans. main then asks
 * WorkflowProxy for a workflow identity and prints each resolved handler with its step, node name,
 * uid, name and carbon-copy mark.
 */
package com.jz.jar.oa;

import com.jz.jar.oa.proxy.WorkflowProxy;
import com.jz.jar.oa.wrapper.WorkflowHandler;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import org.jooq.DSLContext;
import org.jooq.SQLDialect;
import org.jooq.impl.DSL;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/** 调用方的示例: 提供 oaCtx, 扫描 com.jz.jar.oa, 打印一个流程的处理人 */
@Configuration
@ComponentScan("com.jz.jar.oa")
public class OAExample {

    @Bean
    public DSLContext oaCtx() throws SQLException {
        // The oa.jdbc.url system property, when set, replaces the built-in local MariaDB URL.
        String url = System.getProperty("oa.jdbc.url", "jdbc:mariadb://localhost:3306/test?user=root");
        // Every query made through this context goes over this one JDBC connection.
        return DSL.using(DriverManager.getConnection(url), SQLDialect.MARIADB);
    }

    /** 参数: uid wfid hr companyId... */
    public static void main(String[] args) {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(OAExample.class)) {
            WorkflowProxy workflowProxy = context.getBean(WorkflowProxy.class);
            System.out.println(workflowProxy.getIdentify());
            // Arguments after the first three are company ids, so "app wf hr c1 c2" gives [c1,
            // c2]. With fewer than three arguments, subList throws.
            List<String> companyIds = Arrays.asList(args).subList(3, args.length);
            // Passes args[0] as the applicant, args[1] as the workflow id and args[2] as the HR
            // uid. WorkflowProxyTest expects null back when the applicant has no user row.
            List<WorkflowHandler> handlers = workflowProxy.getWorkflowHandlers(args[0], companyIds, args[1], args[2], null);
            if (null == handlers) {
                System.out.println("no handlers");
                return;
            }
            for (WorkflowHandler h : handlers) {
                System.out.println(h.getStep() + " " + h.getHandleName() + " " + h.getUid() + " " + h.getName()
                        + (h.getIsCarbonCopy() ? " carbon copy" : ""));
            }
        } catch (NullPointerException e) {
            // WorkflowProxy reports configuration problems as a NullPointerException carrying a
            // readable message, as WorkflowProxyTest checks, so only that message is printed.
            System.out.println(e.getMessage());
        }
    }
}

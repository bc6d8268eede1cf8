/*
 * Subclasses get the injected oaCtx and add their own rows through sql, in their own @BeforeEach
 * methods that run after this one has rebuilt the tables.
 */
package com.jz.jar.oa;

import com.jz.jooq.oa.DefaultSchema;

import java.nio.file.Files;
import java.nio.file.Path;

import org.jooq.DSLContext;
import org.jooq.Table;
import org.junit.jupiter.api.BeforeEach;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/** Makes the tables from oa.sql before each test, through the example's wiring. */
@SpringJUnitConfig(OAExample.class)
public abstract class OATestBase {
    @Autowired
    protected DSLContext oaCtx;

    @BeforeEach
    void createTables() throws Exception {
        // Dropping every table of the generated schema first means each test starts from empty
        // tables, whatever an earlier test inserted.
        for (Table<?> table : DefaultSchema.DEFAULT_SCHEMA.getTables()) {
            oaCtx.dropTableIfExists(table).execute();
        }
        // The script is split at every ';', so it must not contain a semicolon inside a literal or
        // a comment. The path is relative, so the tests have to run from the project root.
        sql(Files.readString(Path.of("src/main/resources/oa.sql")).split(";"));
    }

    protected void sql(String... statements) {
        for (String statement : statements) {
            // Skips empty pieces, such as the text after the last ';'.
            if (!statement.isBlank()) {
                oaCtx.execute(statement);
            }
        }
    }
}

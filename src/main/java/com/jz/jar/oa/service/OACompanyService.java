/*
 * Turns the repository's unordered batch of companies into a list that lines up, slot by slot,
 * with the requested ids.
 */
package com.jz.jar.oa.service;

import com.jz.jar.oa.repository.OACompanyRepository;
import com.jz.jooq.oa.tables.pojos.Company;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class OACompanyService {
    @Autowired
    private OACompanyRepository companyRepository;

    /** 按 ids 的顺序返回公司, 流程配置按下标取公司; 找不到的公司为 null, 不移动后面的下标 */
    public List<Company> multiGetCompanies(List<String> ids) {
        // Indexes the rows by id so that each requested id is a single map lookup. toMap throws
        // IllegalStateException if two rows share an id.
        Map<String, Company> companies = companyRepository.multiGetCompanies(ids).stream()
                .collect(Collectors.toMap(Company::getId, Function.identity()));
        // Example: ids [c2, c9, c2] with only a c2 row gives [c2, null, c2]. A repeated id repeats
        // the same Company object.
        return ids.stream().map(companies::get).collect(Collectors.toList());
    }
}

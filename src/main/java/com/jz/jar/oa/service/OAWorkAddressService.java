/*
 * Looks up a single work address by id, passing straight through to OAWorkAddressRepository. An id
 * with no row yields null.
 */
package com.jz.jar.oa.service;

import com.jz.jar.oa.repository.OAWorkAddressRepository;
import com.jz.jooq.oa.tables.pojos.WorkAddress;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class OAWorkAddressService {
    @Autowired
    private OAWorkAddressRepository workAddressRepository;

    public WorkAddress getWorkAddress(String id) {
        return workAddressRepository.getWorkAddress(id);
    }
}

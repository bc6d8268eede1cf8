/*
 * Builds a lookup from position id to a PositionWrapper, made by PositionWrapper.ofSimple from
 * each id-and-name row.
 */
package com.jz.jar.oa.service;

import com.jz.jar.oa.repository.OAPositionRepository;
import com.jz.jar.oa.wrapper.PositionWrapper;
import com.jz.jooq.oa.tables.pojos.Position;

import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class OAPositionService {
    @Autowired
    private OAPositionRepository positionRepository;

    /**
     * An id with no position row becomes a missing key, so get returns null for it. Two rows with
     * the same id would make toMap throw IllegalStateException.
     */
    public Map<String, PositionWrapper> mutiGetSimplePositionMap(Collection<String> ids) {
        return positionRepository.mutiGetSimplePositions(ids).stream()
                .collect(Collectors.toMap(Position::getId, PositionWrapper::ofSimple));
    }
}

/*
 * Mutable view object built from a Position pojo. Its static factories copy chosen fields, and its
 * chained setters return this so callers can fill in the rest. Neither factory sets dept, so a
 * caller must attach it with setDept.
 */
package com.jz.jar.oa.wrapper;

import com.jz.jooq.oa.tables.pojos.Position;

public class PositionWrapper {
    // 职位id
    private String id;

    // 职位名称
    private String name;

    // 所属部门
    private DepartmentWrapper dept;

    // 职位等级
    private Integer level;

    // 创建时间
    private Long createTime;

    /**
     * Copies id, name, level and createTime, and dept stays null. A null p throws
     * NullPointerException.
     */
    public static PositionWrapper of(Position p){
        return new PositionWrapper()
                .setId(p.getId())
                .setName(p.getName())
                .setLevel(p.getLevel())
                .setCreateTime(p.getCreateTime());
    }

    /**
     * Lighter form with only id and name, so level, createTime and dept stay null.
     */
    public static PositionWrapper ofSimple(Position p){
        return new PositionWrapper()
                .setId(p.getId())
                .setName(p.getName());
    }

    public String getId() {
        return id;
    }

    public PositionWrapper setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public PositionWrapper setName(String name) {
        this.name = name;
        return this;
    }

    public DepartmentWrapper getDept() {
        return dept;
    }

    public PositionWrapper setDept(DepartmentWrapper dept) {
        this.dept = dept;
        return this;
    }

    public Integer getLevel() {
        return level;
    }

    public PositionWrapper setLevel(Integer level) {
        this.level = level;
        return this;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public PositionWrapper setCreateTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }
}

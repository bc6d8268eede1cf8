/*
 * Describes one person's place in a workflow's handler chain: who handles it, the node's display
 * name, its step, and its extension and carbon-copy flags. The of factories fill the fields that
 * come from a WorkflowSetting, while name and step stay null until the caller sets them. Every
 * setter returns this, so the fields can be set in one chained expression.
 */
package com.jz.jar.oa.wrapper;

import com.jz.jar.oa.enmus.WorkflowType;
import com.jz.jooq.oa.tables.pojos.WorkflowSetting;

public class WorkflowHandler {
    // 处理人id
    private String uid;

    // 处理人姓名
    private String name;

    // 处理节点名称
    private String handleName;

    // 步骤
    private Integer step;

    // 扩展标识
    private Integer isExt;

    // 是否抄送
    private boolean isCarbonCopy;

    // 是否在节点名称后追加职位
    private boolean isAddPosition;

    /**
     * Same as the three-argument of, with isAddPosition left false.
     */
    public static WorkflowHandler of(String uid, WorkflowSetting setting) {
        return of(uid, setting, false);
    }

    /**
     * The node name is the desc of the WorkflowType constant whose name equals the setting's type,
     * so "law" gives that constant's desc. A type with no matching constant makes valueOf throw
     * IllegalArgumentException. Any carbonCopy value above zero marks the handler as a carbon
     * copy.
     */
    public static WorkflowHandler of(String uid, WorkflowSetting setting, boolean isAddPosition) {
        return new WorkflowHandler()
                .setUid(uid)
                .setHandleName(WorkflowType.valueOf(setting.getType()).getDesc())
                .setIsExt(setting.getIsExt())
                .setIsCarbonCopy(setting.getCarbonCopy() > 0)
                .setIsAddPosition(isAddPosition);
    }

    public String getUid() {
        return uid;
    }

    public WorkflowHandler setUid(String uid) {
        this.uid = uid;
        return this;
    }

    public String getName() {
        return name;
    }

    public WorkflowHandler setName(String name) {
        this.name = name;
        return this;
    }

    public String getHandleName() {
        return handleName;
    }

    public WorkflowHandler setHandleName(String handleName) {
        this.handleName = handleName;
        return this;
    }

    public Integer getStep() {
        return step;
    }

    public WorkflowHandler setStep(Integer step) {
        this.step = step;
        return this;
    }

    public Integer getIsExt() {
        return isExt;
    }

    public WorkflowHandler setIsExt(Integer isExt) {
        this.isExt = isExt;
        return this;
    }

    public boolean getIsCarbonCopy() {
        return isCarbonCopy;
    }

    public WorkflowHandler setIsCarbonCopy(boolean isCarbonCopy) {
        this.isCarbonCopy = isCarbonCopy;
        return this;
    }

    public boolean getIsAddPosition() {
        return isAddPosition;
    }

    public WorkflowHandler setIsAddPosition(boolean isAddPosition) {
        this.isAddPosition = isAddPosition;
        return this;
    }
}

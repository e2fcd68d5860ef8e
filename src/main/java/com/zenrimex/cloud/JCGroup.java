package com.zenrimex.cloud;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 群的模块相关接口
 *
 */
public abstract class JCGroup {
    /**
     * Log tag taken from the class's simple name.
     */
    static final String TAG = JCGroup.class.getSimpleName();

    /**
     * 群成员角色为群主
     */
    public static final int GROUP_MEMBER_TYPE_OWNER = 0;

    /**
     * 群成员角色为群管理员
     */
    public static final int GROUP_MEMBER_TYPE_MANAGER = 1;

    /**
     * 群成员角色为普通的群成员
     */
    public static final int GROUP_MEMBER_TYPE_MEMBER = 2;

    /**
     * Source-only marker for the GROUP_MEMBER_TYPE_* values; it has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MemberType {
    }

    /**
     * 原因无
     */
    public static final int REASON_NONE = 0;

    /**
     * 原因未登录
     */
    public static final int REASON_NOT_LOGIN = 1;

    /**
     * Call的api调用错误
     */
    public static final int REASON_CALL_FUNCTION_ERROR = 2;

    /**
     * 原因超时
     */
    public static final int REASON_TIME_OUT = 3;

    /**
     * 网络不可达
     */
    public static final int REASON_NETWORK = 4;

    /**
     * 参数不合法
     */
    public static final int REASON_PARAM_INVALID = 5;

    /**
     * 原因其他
     */
    public static final int REASON_OTHER = 100;

    /**
     * Source-only marker for the REASON_* values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Reason {
    }

    /**
     * 修改状态无改变
     */
    public static final int GROUP_CHANGE_STATE_NONE = 0;

    /**
     * 修改状态增加
     */
    public static final int GROUP_CHANGE_STATE_ADD = 1;

    /**
     * 修改状态更新
     */
    public static final int GROUP_CHANGE_STATE_UPDATE = 2;

    /**
     * 修改状态移除
     */
    public static final int GROUP_CHANGE_STATE_REMOVE = 3;

    /**
     * Source-only marker for the GROUP_CHANGE_STATE_* values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChangeState {
    }

    /**
     * Single process-wide group instance.
     */
    private static JCGroup sGroup;

    /**
     * 获取群模块实例
     *
     * @param client          客户端对象
     * @param groupCallback   群相关回调接口
     */
    public static JCGroup create(JCClient client, JCGroupCallback groupCallback) {
        if (sGroup != null) {
            return sGroup;
        }
        sGroup = new JCGroupImpl(client, groupCallback);
        return sGroup;
    }

    public static void destroy() {
        if (sGroup != null) {
            // Destruction is deferred to the client thread; sGroup is cleared right away so a
            // later create() builds a new instance.
            final JCGroup group = sGroup;
            sGroup = null;
            JCClientThreadImpl.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    group.destroyObj();
                }
            });
        }
    }

    /**
     * Package-private, so only classes in this package can add or remove callbacks.
     */
    abstract void addCallback(JCGroupCallback callback);

    protected abstract void destroyObj();

    abstract void removeCallback(JCGroupCallback callback);




    /**
     * 创建群组
     *
     * @param memberList 初始成员列表，不包括群主自己
     * @param name       群名称
     * @return 返回命令id
     */
    public abstract int createGroup(List<JCGroupMember> memberList, String name);

    /**
     * 解散群组
     *
     * @param groupId 群id
     * @return 返回命令id
     */
    public abstract int dissolve(String groupId);

    /**
     * 拉取指定版本之后的群组列表
     *
     * @param version 群组 version
     * @return 返回命令id
     */
    public abstract int fetchGroups(long version);

    /**
     * 拉取指定版本之后的群组信息
     *
     * @param groupId 群id
     * @param version 群组描述version
     * @return 返回命令id
     */
    public abstract int fetchGroupInfo(String groupId, long version);

    /**
     * 修改群组信息，群主及群管理员
     *
     * @param group 群对象
     * @return 返回命令id
     */
    public abstract int updateGroup(JCGroupItem group);

    /**
     * 离开群组，普通成员
     *
     * @param groupId 群id
     * @return 返回命令id
     */
    public abstract int leave(String groupId);



    /**
     * 成员加入或删除，群主及群管理员
     *
     * @param groupId    群id
     * @param memberList 成员列表
     * @return 返回命令id
     */
    public abstract int dealMembers(String groupId, List<JCGroupMember> memberList);

    /**
     * 更新自己的昵称或者头像
     *
     * @param member 群成员对象
     * @return 返回命令id
     */
    public abstract int updateSelfInfo(JCGroupMember member);
}

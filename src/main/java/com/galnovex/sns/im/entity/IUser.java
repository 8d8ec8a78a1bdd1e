/*
 * Common id, name and icon view that displayable entities such as YYChatGroup implement.
 */
package com.galnovex.sns.im.entity;

/**
 * 外部展现接口，用户接入客户需区分和数据库认为的用户
 */
public interface IUser {
    String getId();

    String getName();

    String getIcon();
}

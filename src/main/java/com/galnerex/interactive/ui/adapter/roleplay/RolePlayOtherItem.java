package com.galnerex.interactive.ui.adapter.roleplay;

/**
 * 角色扮演聊天体  其他人消息
 */
public class RolePlayOtherItem extends RolePlayItem {
}

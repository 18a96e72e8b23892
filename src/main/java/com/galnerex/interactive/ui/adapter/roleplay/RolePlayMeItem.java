package com.galnerex.interactive.ui.adapter.roleplay;

/**
 * 角色 我方  聊天体
 */
public class RolePlayMeItem extends RolePlayItem {
}

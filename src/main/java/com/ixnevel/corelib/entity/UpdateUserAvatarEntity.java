package com.ixnevel.corelib.entity;

/**
 * Reply of the avatar upload: the new avatar url.
 */
public class UpdateUserAvatarEntity {
    public String result;
}

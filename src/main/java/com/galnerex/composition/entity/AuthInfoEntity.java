/*
 * Holds a warrant id, an expiry value and a user id; the private constructor makes createEntity
 * the only way to build one outside the class.
 */
package com.galnerex.composition.entity;

public class AuthInfoEntity {
    public String warrantId;
    public long   expireAt;
    public String userId;

    private AuthInfoEntity() {

    }


    public static AuthInfoEntity createEntity(String warrantId, long expireAt, String userId) {
        AuthInfoEntity entity = new AuthInfoEntity();
        entity.warrantId = warrantId;
        entity.expireAt = expireAt;
        entity.userId = userId;
        return entity;
    }
}

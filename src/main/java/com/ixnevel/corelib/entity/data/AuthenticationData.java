/*
 * Carries an authorization result: a warrant identifier, a nullable expiry value and a nested
 * UserData with the app and user identifiers, each reached through plain getters and setters and
 * printable through toString.
 */
package com.ixnevel.corelib.entity.data;

import java.io.Serializable;

public class AuthenticationData implements Serializable {

    private String warrant_id;
    /**
     * A boxed Long, so it stays null when no expiry was set. toString prints it inside quotes like
     * the strings.
     */
    private Long expire_at;
    private UserData user_data;

    public String getWarrant_id() {
        return warrant_id;
    }

    public void setWarrant_id(String warrant_id) {
        this.warrant_id = warrant_id;
    }

    public Long getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(Long expire_at) {
        this.expire_at = expire_at;
    }

    public UserData getUser_data() {
        return user_data;
    }

    public void setUser_data(UserData user_data) {
        this.user_data = user_data;
    }

    @Override
    public String toString() {
        return "AuthenticationData{" +
                "warrant_id='" + warrant_id + '\'' +
                ", expire_at='" + expire_at + '\'' +
                ", user_data=" + user_data +
                '}';
    }

    /**
     * Declared as a non-static inner class, so each UserData is tied to an enclosing
     * AuthenticationData instance and must be created through one, such as outer.new UserData().
     */
    public class UserData implements Serializable {
        private String app_id;
        private String user_id;

        public String getApp_id() {
            return app_id;
        }

        public void setApp_id(String app_id) {
            this.app_id = app_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        @Override
        public String toString() {
            return "UserData{" +
                    "app_id='" + app_id + '\'' +
                    ", user_id='" + user_id + '\'' +
                    '}';
        }
    }

}

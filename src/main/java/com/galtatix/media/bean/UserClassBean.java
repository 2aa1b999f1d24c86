/*
 * Read-only holder for one user_login string, exposed through its getter.
 */
package com.galtatix.media.bean;

public class UserClassBean {

    private String user_login;

    public String getUser_login() {
        return user_login;
    }
}

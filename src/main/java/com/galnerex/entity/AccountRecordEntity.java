/*
 * Plain data holder that pairs an app id with a list of account strings.
 */
package com.galnerex.entity;

import java.util.List;

public class AccountRecordEntity {

    public String appId;
    public List<String> accounts;
}

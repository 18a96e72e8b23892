/*
 * Keeps a per-app history of typed login accounts in preferences, stored as a JSON array of
 * AccountRecordEntity. Each entry holds an app id and an ordered list of accounts. recordAccount
 * reads the whole array, updates or appends the entry for the current app id taken from
 * BuildConfigs, and writes everything back. getCurrentAccount reads the same array and returns the
 * last account of the matching entry. Because recordAccount moves a repeated account to the end
 * and appends new ones there, that last element is the most recently recorded account.
 */
package com.galnerex.login.utils;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnerex.entity.AccountRecordEntity;
import com.galnerex.mrouter.core.BuildConfigs;
import com.galnerex.mrouter.core.PreferencesManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.CollectionUtil;

public class AccountRecordUtil {

    private static final String TAG = AccountRecordUtil.class.getSimpleName();

    /**
     * 获取本 App 上次登录的账户
     *
     * @return 账户
     */
    public static String getCurrentAccount() {
        BuildConfigs buildConfigs = BuildConfigs.getInstance();
        String appId = buildConfigs.getAppId();
        Application application = buildConfigs.getApplication();

        Gson gson = new Gson();
        String account = "";
        String json =
                PreferencesManager
                        .getInstance(application).readAccountRecord();
        Type type = new TypeToken<List<AccountRecordEntity>>() {
        }.getType();
        // Gson returns null when nothing has been stored yet. In that case, and when no entry
        // matches the app id, the method returns the empty string it started with.
        List<AccountRecordEntity> records = gson.fromJson(json, type);
        if (CollectionUtil.isNotEmpty(records)) {
            // The loop does not stop at the first match. If several entries share the app id, the
            // last one that has accounts decides the result.
            for (AccountRecordEntity record : records) {
                if (!TextUtils.equals(record.appId, appId)) {
                    continue;
                }
                List<String> accounts = record.accounts;
                if (CollectionUtil.isNotEmpty(accounts)) {
                    account = accounts.get(accounts.size() - 1);
                }
            }
        }
        return account;
    }

    /**
     * 记录用户输入的账号
     *
     * @param account 账号
     */
    public static void recordAccount(String account) {
        BuildConfigs buildConfigs = BuildConfigs.getInstance();
        String appId = buildConfigs.getAppId();
        Application application = buildConfigs.getApplication();

        Gson gson = new Gson();
        PreferencesManager preferencesManager = PreferencesManager.getInstance(application);
        String json = preferencesManager.readAccountRecord();

        Type type = new TypeToken<List<AccountRecordEntity>>() {
        }.getType();
        List<AccountRecordEntity> records = gson.fromJson(json, type);
        if (CollectionUtil.isNotEmpty(records)) {
            boolean isExistAppId = false;
            Iterator<AccountRecordEntity> iterator = records.iterator();
            while (iterator.hasNext()) {
                AccountRecordEntity record = iterator.next();
                if (TextUtils.equals(record.appId, appId)) {
                    isExistAppId = true;
                    if (TextUtils.isEmpty(account)) {
                        // An empty account is not recorded, as in addNewAccount.
                    } else if (!record.accounts.contains(account)) {
                        record.accounts.add(account);
                    } else {
                        // Removing and then re-adding moves an existing account to the end. With
                        // [a, b, c], recording "a" gives [b, c, a], and getCurrentAccount then
                        // returns "a".
                        record.accounts.remove(account);
                        record.accounts.add(account);
                    }
                    break;
                }
            }
            if (!isExistAppId) {
                addNewAccount(account, appId, records);
            }
        } else {
            records = new ArrayList<>();
            addNewAccount(account, appId, records);
        }

        // The whole list is serialised and written back on every call, even when an empty account
        // left it unchanged.
        json = gson.toJson(records);
        preferencesManager.writeAccountRecord(json);
    }

    /**
     * Appends a fresh entry holding only this account for appId. An empty account adds nothing, so
     * an app id appears in the stored list only after its first non-empty account.
     */
    private static void addNewAccount(String account, String appId,
            List<AccountRecordEntity> records) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        AccountRecordEntity entity = new AccountRecordEntity();
        entity.appId = appId;
        List<String> accounts = new ArrayList<>();
        accounts.add(account);
        entity.accounts = accounts;
        records.add(entity);
    }

}

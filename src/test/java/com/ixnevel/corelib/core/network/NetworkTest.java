/*
 * Exercises the network layer against the in-process server. setUp points BuildConfigs' info and
 * native URLs at the server and issues a real token for "student01". It stores the token in
 * BuildConfigs, and tokenParams passes it as a parameter. Each test asserts right after subscribe,
 * so it relies on the call finishing on the calling thread. Further tests check that a status
 * other than 1000 surfaces as XSServerException and that an unknown token reaches the
 * token-invalid callback, which tearDown clears.
 */
package com.ixnevel.corelib.core.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galnerex.caidou.ServerTestSupport;
import com.galnerex.my.core.network.RetrofitServiceManager;
import com.galnerex.mrouter.core.BuildConfigs;
import com.ixnevel.corelib.core.network.error.XSServerException;
import com.ixnevel.corelib.core.network.observer.ObserverCallback;
import com.ixnevel.corelib.core.network.observer.XSObserver;
import com.ixnevel.corelib.entity.BaseEntity;
import com.ixnevel.corelib.entity.UserInfoSettingEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Server;

/**
 * The network layer against the backend replacement, started in-process on a free port.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private Server server;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = ServerTestSupport.startServer();
        BuildConfigs.getInstance().setAppInfoUrl(server.url());
        BuildConfigs.getInstance().setNativeUrl2(server.url());
        // The store issues a token for its user "student01", so the server accepts the requests
        // below.
        token = server.store().issueToken(server.store().userByLogin("student01"));
        BuildConfigs.getInstance().setAccessToken(token);
    }

    @After
    public void tearDown() {
        ServerTestSupport.stop(server);
        BuildConfigs.getInstance().setTokenInvalidCallback(null);
    }

    private Map<String, String> tokenParams() {
        // A new map on every call, holding only the access token.
        Map<String, String> params = new HashMap<>();
        params.put("access-token", token);
        return params;
    }

    @Test
    public void userInfoLoadsThroughApi() {
        List<UserInfoSettingEntity> got = new ArrayList<>();
        Api.instance().getUserService().getUserInfo(tokenParams())
                .subscribe(entity -> got.add(entity.data));

        assertEquals(1, got.size());
        // The expected names and class are the server's data for this student.
        assertEquals("李明", got.get(0).truename);
        assertEquals("三年级(1)班", got.get(0).className);
    }

    @Test
    public void userInfoLoadsThroughRetrofitRequestManager() {
        List<UserInfoSettingEntity> got = new ArrayList<>();
        RetrofitRequestManager<UserInfoSettingEntity> manager =
                new RetrofitRequestManager<>(RuntimeEnvironment.getApplication());
        manager.setSourceObservable(RetrofitServiceManager.getInstance().requestUserInfo(tokenParams()));
        manager.setObserverCallback(new ObserverCallback<UserInfoSettingEntity>() {
            @Override
            public void onSuccess(UserInfoSettingEntity entity) {
                got.add(entity);
            }

            @Override
            public void onFailure(String status, String msg, boolean codeException) {
            }
        });
        // subscribe starts the request; onSuccess gets the unwrapped entity, not its BaseEntity
        // wrapper.
        manager.subscribe();

        assertEquals(1, got.size());
        assertEquals("13800000001", got.get(0).mobile);
    }

    @Test
    public void statusOtherThan1000ArrivesAsXSServerException() {
        Map<String, String> params = new HashMap<>();
        // An app id the server does not know makes it answer with status 4004.
        params.put("app_id", "no-such-app");
        List<Throwable> errors = new ArrayList<>();
        Api.instance().getUserService().requestBaseInfo(params)
                .subscribe(entity -> { }, errors::add);

        assertEquals(1, errors.size());
        assertTrue(errors.get(0) instanceof XSServerException);
        XSServerException e = (XSServerException) errors.get(0);
        // The exception carries the numeric status as code.
        assertEquals(4004, e.code);
        // result holds the raw response body, where the status is a string.
        assertTrue(e.result.contains("\"status\":\"4004\""));
    }

    @Test
    public void unknownTokenReachesTokenInvalidCallback() {
        // A one-element array so the lambda can count.
        int[] calls = {0};
        BuildConfigs.getInstance().setTokenInvalidCallback(() -> calls[0]++);
        Map<String, String> params = new HashMap<>();
        params.put("access-token", "expired");
        // The token is "expired" in both the parameter and BuildConfigs.
        BuildConfigs.getInstance().setAccessToken("expired");

        Api.instance().getUserService().getUserInfo(params)
                .subscribe(new XSObserver<BaseEntity<UserInfoSettingEntity>>() {
                    @Override
                    public void onNext(BaseEntity<UserInfoSettingEntity> entity) {
                    }
                });

        // The callback ran exactly once.
        assertEquals(1, calls[0]);
    }
}

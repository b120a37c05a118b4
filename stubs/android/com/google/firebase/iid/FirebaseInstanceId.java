package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.UUID;

/**
 * Stand-in for Firebase instance ids, which come from Google's servers: the id and the push key
 * are made on the device, once per process.
 */
public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final InstanceIdResult mResult;

    private FirebaseInstanceId() {
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
        mResult = new InstanceIdResult(id, id + ":" + Base64.getUrlEncoder().withoutPadding().encodeToString(key));
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /**
     * Always succeeds with the same result; Firebase's task can fail, for example offline.
     */
    public Task<InstanceIdResult> getInstanceId() {
        return new Task<>(mResult);
    }
}

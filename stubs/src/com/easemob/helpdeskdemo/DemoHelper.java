package com.easemob.helpdeskdemo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Easemob customer-service module's helper, which no registry here serves: keeps
 * each user's nickname and avatar for the chat screen.
 */
public class DemoHelper {

    private static final DemoHelper INSTANCE = new DemoHelper();
    private final Map<String, String> nickNames = new HashMap<String, String>();
    private final Map<String, String> avatars = new HashMap<String, String>();

    public static DemoHelper getInstance() {
        return INSTANCE;
    }

    public void setUserNickName(String user, String nickName) {
        nickNames.put(user, nickName);
    }

    public void setUserAvatar(String user, String avatarUrl) {
        avatars.put(user, avatarUrl);
    }

    public String getUserNickName(String user) {
        return nickNames.get(user);
    }
}

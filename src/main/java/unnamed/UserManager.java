package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;
import com.soltevik.tmc.entity.res.UserDto;
import com.soltevik.tmc.utils.GsonUtils;

/** Keeps the signed-in user on the device. */
public class UserManager {
    private static final String PREFS = "user";
    private static final String KEY_USER = "user";
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored user, or null when nobody has signed in. */
    public UserDto getUser() {
        String json = prefs().getString(KEY_USER, null);
        return json == null ? null : GsonUtils.gsonToBean(json, UserDto.class);
    }

    public void clearUser() {
        prefs().edit().remove(KEY_USER).apply();
    }

    public void saveUser(UserDto user) {
        prefs().edit().putString(KEY_USER, GsonUtils.gsonString(user)).apply();
        // the train application detail reads the user's name from "data"
        Utils.getApp().getSharedPreferences("data", Context.MODE_PRIVATE).edit().putString("name", user.getName()).apply();
    }
}

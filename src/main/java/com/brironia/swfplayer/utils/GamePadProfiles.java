/*
 * Loads gamepad profiles from two JSON sources: a preset list bundled in assets and a user list in
 * the app's private files directory. Edits are saved back to the user list. Both sources are
 * parsed with Gson into lists of GamePadBean, and any read or parse failure yields null, which
 * every caller here treats as having no profiles. Lookup by name searches the presets before the
 * user profiles, and saving rewrites the user file by dropping the first same-named entry and then
 * appending. getKeyName turns Android key codes into display labels, using string resources for
 * some codes and KEY_NAMES for the rest.
 */
package com.brironia.swfplayer.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.google.gson.Gson;
import com.brironia.swfplayer.R;
import com.brironia.swfplayer.beans.GamePadBean;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GamePadProfiles {

    /**
     * Asset path, relative to the assets root, of the bundled preset profile list.
     */
    private static String DEFAULT_PROFILE_PATH = "gamepad/default_profile.json";
    /**
     * Appended directly to the files directory's absolute path, so the leading slash is what
     * separates the file name from the directory.
     */
    private static String USER_PROFILE_FILE = "/user_profiles.json";

    /**
     * Fallback table from key code to label, used by getKeyName for codes that have no dedicated
     * string resource.
     */
    public static Map<Integer,String> KEY_NAMES = new GamePadUtils.GamePadKeyNameMap();
    public static Set<String> BUTTON_COLORS = new GamePadUtils.GamePadColorSet();

    /**
     * The TypeToken subclass supplies the generic element type, which a plain List.class could not
     * carry, so Gson builds GamePadBean elements rather than maps.
     */
    private static List<GamePadBean> parseProfiles(String content){
        Gson gson = new Gson();
        return gson.fromJson(content, new GamePadListReadType().getType());
    }

    /**
     * Serialises with the same list type, so the written JSON is an array of profile objects that
     * parseProfiles can read back.
     */
    private static String toJson(List<GamePadBean> profiles){
        Gson gson = new Gson();
        return gson.toJson(profiles,new GamePadListWriteType().getType());
    }

    // get default preset profile
    private static List<GamePadBean> readDefaultProfiles(Context context){
        List<GamePadBean> beans = null;
        // Any exception, such as a missing asset or malformed JSON, is swallowed, and the method
        // then returns null.
        try{
            InputStream is = context.getResources().getAssets().open(DEFAULT_PROFILE_PATH);
            String content = FileUtils.readStreamToString(is);
            beans = parseProfiles(content);
        }catch (Exception e){
        }
        return beans;
    }

    // get user edited profiles
    private static List<GamePadBean> readUserProfiles(Context context){
        List<GamePadBean> beans = null;
        // A missing or unreadable file throws inside this try, so when no edits have been saved
        // the method returns null instead of failing.
        try{
            String path = context.getFilesDir().getAbsolutePath() + USER_PROFILE_FILE;
            File file = new File(path);
            String content = FileUtils.readFileToString(file);
            beans = parseProfiles(content);
        }catch (Exception e){
        }
        return beans;
    }

    public static List<GamePadBean> getAllProfiles(Context context){
        // Presets are added first and user profiles after them, and a source that is null or empty
        // adds nothing, so the result is never null but may be empty.
        List<GamePadBean> beans = new ArrayList<GamePadBean>(4);
        List<GamePadBean> defaultProfiles = readDefaultProfiles(context);
        List<GamePadBean> userProfiles = readUserProfiles(context);
        if(defaultProfiles != null && !defaultProfiles.isEmpty()){
            beans.addAll(defaultProfiles);
        }
        if(userProfiles != null && !userProfiles.isEmpty()){
            beans.addAll(userProfiles);
        }
        return beans;
    }

    public static GamePadBean findProfile(Context context, String profileName){
        // A null or empty name is looked up as "default".
        if(TextUtils.isEmpty(profileName)){
            profileName = "default";
        }

        // try find profile in the default profile file.
        List<GamePadBean> defaultProfiles = readDefaultProfiles(context);
        if(defaultProfiles != null && !defaultProfiles.isEmpty()){
            for(GamePadBean bean : defaultProfiles){
                // Names are compared case-sensitively and the first match wins, so a preset hides
                // any user profile that has the same name.
                if(profileName.equals(bean.name)){
                    return bean;
                }
            }
        }

        // try find profile in user updated profile file.
        List<GamePadBean> userProfiles = readUserProfiles(context);
        if(userProfiles != null && !userProfiles.isEmpty()){
            for(GamePadBean bean : userProfiles){
                if(profileName.equals(bean.name)){
                    return bean;
                }
            }
        }
        // Neither source holds the name, so callers must handle null.
        return null;
    }

    /**
     * Each call reads the user file twice and may write it twice: once to remove an old copy and
     * once to append the new profile.
     */
    public static void saveProfile(Context context, GamePadBean profile){
        try{
            String profileName = profile.name;
            // try remove old profile from file first, if exists.
            try{
                // Only the first profile with a matching name is removed. The break is required,
                // because continuing a for-each loop after remove would throw
                // ConcurrentModificationException.
                List<GamePadBean> userProfiles = readUserProfiles(context);
                if(userProfiles != null && !userProfiles.isEmpty()){
                    for(GamePadBean bean : userProfiles){
                        if(TextUtils.equals(bean.name, profileName)){
                            userProfiles.remove(bean);
                            String content = toJson(userProfiles);
                            String path = context.getFilesDir().getAbsolutePath() + USER_PROFILE_FILE;
                            File file = new File(path);
                            FileUtils.writeStringToFile(file, content);
                            break;
                        }
                    }
                }
            }catch (Exception e){
                // A failure while removing is printed and ignored, so the new profile is still
                // appended even if an old copy remains.
                e.printStackTrace();
            }

            // add new profile
            List<GamePadBean> userProfiles= readUserProfiles(context);
            // Reading again picks up the removal written above. A null result, from a missing or
            // unparsable file, starts a fresh list that then holds only this profile.
            if(userProfiles == null){
                userProfiles = new ArrayList<GamePadBean>(4);
            }
            // Appending moves a re-saved profile to the end: with saved profiles x and y, saving a
            // new x writes [y, x].
            userProfiles.add(profile);
            String content = toJson(userProfiles);
            String path = context.getFilesDir().getAbsolutePath() + USER_PROFILE_FILE;
            File file = new File(path);
            FileUtils.writeStringToFile(file, content);
        }catch (Exception e){
            // Write failures are only printed, so callers get no signal that saving failed.
            e.printStackTrace();
        }
    }


    /**
     * get the key name by key code
     */
    public static String getKeyName(Context context,int keycode){
        String name;
        // The modifier, page, space, enter, D-pad and numpad-digit codes get labels from string
        // resources. Every other code takes whatever KEY_NAMES.get returns for it.
        switch (keycode){
            case KeyEvent.KEYCODE_UNKNOWN:
                name = context.getResources().getString(R.string.keycode_unknow);
                break;
            case KeyEvent.KEYCODE_PAGE_UP:
                name = context.getResources().getString(R.string.keycode_pu);
                break;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                name = context.getResources().getString(R.string.keycode_pd);
                break;
            case KeyEvent.KEYCODE_CTRL_RIGHT:
                name = context.getResources().getString(R.string.keycode_rc);
                break;
            case KeyEvent.KEYCODE_CTRL_LEFT:
                name = context.getResources().getString(R.string.keycode_lc);
                break;
            case KeyEvent.KEYCODE_SHIFT_LEFT:
                name = context.getResources().getString(R.string.keycode_ls);
                break;
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                name = context.getResources().getString(R.string.keycode_rs);
                break;
            case KeyEvent.KEYCODE_ALT_LEFT:
                name = context.getResources().getString(R.string.keycode_la);
                break;
            case KeyEvent.KEYCODE_ALT_RIGHT:
                name = context.getResources().getString(R.string.keycode_ra);
                break;
            case KeyEvent.KEYCODE_SPACE:
                name = context.getResources().getString(R.string.keycode_space);
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                name = context.getResources().getString(R.string.keycode_up);
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                name = context.getResources().getString(R.string.keycode_down);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                name = context.getResources().getString(R.string.keycode_left);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                name = context.getResources().getString(R.string.keycode_right);
                break;
            case KeyEvent.KEYCODE_ENTER:
                name = context.getResources().getString(R.string.keycode_enter);
                break;
            case KeyEvent.KEYCODE_NUMPAD_0:
                name = context.getResources().getString(R.string.keycode_numpad_0);
                break;
            case KeyEvent.KEYCODE_NUMPAD_1:
                name = context.getResources().getString(R.string.keycode_numpad_1);
                break;
            case KeyEvent.KEYCODE_NUMPAD_2:
                name = context.getResources().getString(R.string.keycode_numpad_2);
                break;
            case KeyEvent.KEYCODE_NUMPAD_3:
                name = context.getResources().getString(R.string.keycode_numpad_3);
                break;
            case KeyEvent.KEYCODE_NUMPAD_4:
                name = context.getResources().getString(R.string.keycode_numpad_4);
                break;
            case KeyEvent.KEYCODE_NUMPAD_5:
                name = context.getResources().getString(R.string.keycode_numpad_5);
                break;
            case KeyEvent.KEYCODE_NUMPAD_6:
                name = context.getResources().getString(R.string.keycode_numpad_6);
                break;
            case KeyEvent.KEYCODE_NUMPAD_7:
                name = context.getResources().getString(R.string.keycode_numpad_7);
                break;
            case KeyEvent.KEYCODE_NUMPAD_8:
                name = context.getResources().getString(R.string.keycode_numpad_8);
                break;
            case KeyEvent.KEYCODE_NUMPAD_9:
                name = context.getResources().getString(R.string.keycode_numpad_9);
                break;
            default:
                name = KEY_NAMES.get(keycode);
                break;
        }
        return name;
    }
}

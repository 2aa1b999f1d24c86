/*
 * Keeps one shared SharedPreferences handle for the private "galtatix" preferences file and offers
 * typed reads and writes on it. init must store a Context before the first getInstance call,
 * because only that first call runs the constructor that opens the file. Reads return fixed
 * defaults for missing keys, and every write commits synchronously. Arbitrary objects are stored
 * with Java serialization, encoded as a Base64 string and saved under a string key, then read back
 * the same way in reverse.
 */
package com.galtatix.media.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

/**
 * 描述：存放应用的 SharedPreferences config.
 **/

public class PreferenceApp {
    /**
     * SpUtils uses the same file name, so both classes read and write one preferences file.
     */
    public static final String SHARED_NAME = "galtatix";
    public static PreferenceApp instance;
    /**
     * This is assigned only in the constructor and is left null if init had not run by then. Every
     * accessor dereferences it directly.
     */
    public static SharedPreferences mPreferences;
    private static Context mContext;

    /**
     * Only the first getInstance call runs the constructor. Once an instance exists, this returns
     * whatever that first run set.
     */
    public static SharedPreferences getmPreferences() {
        if (mPreferences == null) getInstance();
        return mPreferences;
    }

    /**
     * must do init before use this class
     *
     * @param context
     */
    public static void init(Context context) {
        // This must run before the first getInstance or getmPreferences call, or the preferences
        // are never opened.
        mContext = context;
    }

    public static PreferenceApp getInstance() {
        if (null == instance) {
            instance = new PreferenceApp();
        }
        return instance;
    }

    private PreferenceApp() {
        // Without a Context the file is not opened, and the instance is still kept.
        if (mContext != null) {
            mPreferences = mContext.getSharedPreferences(SHARED_NAME,
                    Context.MODE_PRIVATE);
        }
    }

    public boolean booleanValue(final String key) {
        // A missing key reads as false.
        return mPreferences.getBoolean(key, false);
    }

    public void setBooleanValue(final String key, boolean value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(key, value);
        // commit writes before returning, so the value is on disk once this method ends.
        editor.commit();
    }

    public int intValue(final String key) {
        // A missing key reads as 0, as it does in longValue.
        return mPreferences.getInt(key, 0);
    }

    public long longValue(final String key) {
        return mPreferences.getLong(key, 0);
    }

    public void setIntValue(final String key, int value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * This removes every key in the file, including the media list that SpUtils stores there.
     */
    public void clearAllData() {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.clear();
        editor.commit();
    }


    public void setLongValue(final String key, long value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public String stringValue(final String key) {
        // A missing key reads as null, and objectValue relies on that to detect an absent object.
        return mPreferences.getString(key, null);
    }

    public void setStringValue(final String key, String value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * This removes the key whatever type was stored under it.
     */
    public void removeObject(final String key) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * The method decodes the Base64 string stored by setObjectValue and deserializes it. It
     * returns null when the key is absent or when deserialization fails.
     */
    public <T> T objectValue(final String key, Class<T> clazz) {
        T object = null;
        String objectBase64 = stringValue(key);
        if (objectBase64 == null) {
            return null;
        } else {
            // DEFAULT matches the flags setObjectValue uses for encoding.
            byte[] base64Bytes = Base64.decode(objectBase64, Base64.DEFAULT);

            ByteArrayInputStream byteInputStream = new ByteArrayInputStream(base64Bytes);
            ObjectInputStream in = null;
            try {
                in = new ObjectInputStream(byteInputStream);
                // The cast is unchecked, so a stored object of another type only fails where the
                // caller uses the result.
                object = (T) (in.readObject());
            } catch (StreamCorruptedException e) {
                // On any stream or class-loading failure the trace is printed and object stays
                // null.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                // Both streams are closed. A failure while closing is only printed and does not
                // change the result.
                try {
                    if (byteInputStream != null) {
                        byteInputStream.close();
                    }
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return object;
    }

    /**
     * The object graph must be Serializable. Otherwise writeObject throws an IOException subclass,
     * the error is printed and nothing is stored.
     */
    public synchronized void setObjectValue(final String key, Object object) {
        ByteArrayOutputStream byteOutPutStream = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(byteOutPutStream);
            out.writeObject(object);
            // DEFAULT Base64 output is ASCII with line breaks, and decoding with DEFAULT accepts
            // it.
            String userBase64 = new String(Base64.encode(byteOutPutStream.toByteArray(), Base64.DEFAULT));
            // The string write commits synchronously, so objectValue can read the value back right
            // away.
            setStringValue(key, userBase64);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (byteOutPutStream != null) {
                    byteOutPutStream.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}

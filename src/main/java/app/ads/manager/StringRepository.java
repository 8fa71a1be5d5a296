/*
 * Builds the Strings object that supplies AdManager's error texts, from JSON given by
 * Book.getJson, decoded with ByteCodec and parsed with Gson. The result is cached, and any failure
 * leaves a default Strings, so callers never get null.
 */
package app.ads.manager;

import android.text.TextUtils;

import com.android.ndk.Book;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnora.afford.mode.data.Strings;

import core.support.common.encoding.codec.ByteCodec;

public class StringRepository {
  public static volatile StringRepository instance = null;
  public Strings strings;

  public static StringRepository getInstance() {
    if (instance == null) {
      synchronized (StringRepository.class) {
        if (instance == null) {
          instance = new StringRepository();
        }
      }
    }
    return instance;
  }

  public Strings getStrings() {
    try {
      // A default object stored after an empty or failed load is also cached, so the load is never
      // retried.
      if(null == strings) {
        String json = Book.getJson();

        if(!TextUtils.isEmpty(json)) {
          Gson gson = new Gson();
          strings = gson.fromJson(new String(ByteCodec.decode(json)), new TypeToken<Strings>(){}.getType());
        }
      }
    }
    catch (Throwable e) {
      e.printStackTrace();
    }
    if(null == strings) {
      strings = new Strings();
    }
    return strings;
  }

  /**
   * A null or malformed string throws a RuntimeException and yields def. For example, "1.5" gives
   * 1.5 and "abc" gives def.
   */
  public double parseDoubleOrDefault(String str, double def) {
    try {
      return Double.parseDouble(str);
    } catch (RuntimeException e) {
      e.printStackTrace();
      return def;
    }
  }
}

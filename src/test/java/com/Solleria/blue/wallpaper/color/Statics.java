package com.Solleria.blue.wallpaper.color;

import com.unity3d.ads.UnityAds;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Set;

/** AdHelper and the Unity stand-in hold process-wide state that Robolectric keeps between tests. */
final class Statics {

  static void reset() throws Exception {
    for (Field f : AdHelper.class.getDeclaredFields()) {
      if (Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()) {
        f.setAccessible(true);
        f.set(null, null);
      }
    }
    set(UnityAds.class, "gameId", "");
    set(UnityAds.class, "listener", null);
    ((Set<?>) get(UnityAds.class, "asked")).clear();
  }

  /** A field of an object, or a static one of a class, that the app keeps to itself. */
  @SuppressWarnings("unchecked")
  static <T> T get(Object owner, String name) throws Exception {
    Field f = field(owner, name);
    return (T) f.get(owner instanceof Class ? null : owner);
  }

  static void set(Object owner, String name, Object value) throws Exception {
    field(owner, name).set(owner instanceof Class ? null : owner, value);
  }

  private static Field field(Object owner, String name) throws Exception {
    Field f = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
    f.setAccessible(true);
    return f;
  }
}

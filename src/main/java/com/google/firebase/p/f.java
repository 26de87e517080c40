/*
 * Catching NoClassDefFoundError lets this run when the Kotlin runtime is absent.
 */
package com.google.firebase.p;

// 回傳版本字串, 找不到類別時回傳 null
public final class f {
  public static String a() {
    try {
      return kotlin.KotlinVersion.CURRENT.toString();
    } catch (NoClassDefFoundError e) {
      return null;
    }
  }
}

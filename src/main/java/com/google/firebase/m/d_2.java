/*
 * Combines two boolean answers from the g obtained through the b_2 provider into an f.a_2 code:
 * one answer for the given SDK name and one global. The static a() registers a component that
 * needs a Context and a set of e_2. Its factory calls the private constructor, which wraps
 * g.a(context) in a y and adds an executor of at most one thread.
 */
package com.google.firebase.m;

import android.content.Context;

import com.google.firebase.components.m;
import com.google.firebase.components.t;
import com.google.firebase.components.y;
import com.google.firebase.n.b_2;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class d_2 implements f {
  private b_2<g> a;
  private static final ThreadFactory b =
      (Runnable r) -> {
    return new Thread(r, "heartbeat-information-executor");
  };

  /**
   * The pool has core size 0 and a maximum of one thread, which exits after 30 idle seconds; extra
   * tasks wait in an unbounded queue.
   */
  private d_2(Context context, Set<e_2> libraries) {
    this(
        new y(
            () -> {
              return g.a(context);
            }),
        libraries,
        new ThreadPoolExecutor(
            /* corePoolSize= */ 0,
            /* maximumPoolSize= */ 1,
            /* keepAliveTime= */ 30,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            b));
  }

  // 只保留 provider, set 與 executor 未使用
  d_2(
      b_2<g> heartBeat, Set<e_2> libraryFlags, Executor executor) {
    a = heartBeat;

  }

  // 依 SDK 與全域兩個結果回傳對應代碼
  @Override
  public f.a_2 a(String sdkName) {
    // One timestamp feeds both checks, so they judge the same moment.
    long millis = System.currentTimeMillis();
    boolean canRegisterHeartBeatForSdk = a.get().a(sdkName, millis);
    boolean canRegisterHeartBeat = a.get().a(millis);

    // Example: SDK check true and global false gives SDK; both false gives NONE.
    if (canRegisterHeartBeatForSdk && canRegisterHeartBeat) {
      return f.a_2.COMBINED;
    } else if (canRegisterHeartBeat) {
      return f.a_2.GLOBAL;
    } else if (canRegisterHeartBeatForSdk) {
      return f.a_2.SDK;
    } else {
      return f.a_2.NONE;
    }
  }

  public static m<f> a() {

    m.b_2 builder = m.a(f.class);
    builder.a(t.b(Context.class));
    builder.a(t.c(e_2.class));
    builder.a(
            componentContainer -> {
              return new d_2(
                        componentContainer.a(Context.class), componentContainer.b(e_2.class));
            });
    return builder.a();
  }
}

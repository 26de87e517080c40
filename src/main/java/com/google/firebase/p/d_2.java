/*
 * Builds a user-agent style string from a component set of g entries, and on each call appends the
 * entries returned by e_2.b() when that set is non-empty.
 */
package com.google.firebase.p;

import com.google.firebase.components.m;
import com.google.firebase.components.t;

import java.util.Iterator;
import java.util.Set;

// 將集合中各項目的兩個值組成 user-agent 字串
public class d_2 implements i {

  private final e_2 b;
  private final String a;

  d_2(
      Set<g> libraryInfos, e_2 heartBeatInfoUtil) {
    // Computed once, so later changes to the injected set do not show up in the result.
    a = a(libraryInfos);
    b = heartBeatInfoUtil;
  }

  public static m<i> b() {
    m.b_2 builder = m.a(i.class);
    builder.a(t.c(g.class));
    builder.a(container -> new d_2(container.b(g.class),
                        e_2.b()));
    return builder.a();
  }

  // 註冊表有項目時, 將其組成的字串接在基本字串之後
  @Override
  public String a() {
    if (b.a().isEmpty()) {
      return a;
    }
    return a + " " + a(b.a());
  }

  /**
   * Example: entries (x,1) and (y,2) give "x/1 y/2"; an empty set gives an empty string.
   */
  private static String a(Set<g> libraryInfos) {
    StringBuilder builder = new StringBuilder();

    Iterator<g> iterator = libraryInfos.iterator();
    while (iterator.hasNext()) { // 兩個值以 '/' 連接, 項目之間以空白分隔
      g info = iterator.next();
      builder.append(info.a());
      builder.append('/');
      builder.append(info.b());

      if (iterator.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }
}

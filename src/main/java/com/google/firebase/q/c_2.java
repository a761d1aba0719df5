/*
 * Produces a space-separated list of "name/version" pairs. Pairs from the f_2 set given at
 * construction are joined once and stored. Pairs from the d_2 source are joined again on every a()
 * call and appended.
 */
package com.google.firebase.q;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class c_2 implements i_2 {

  private final String a;
  private final d_2 b;

  c_2(
      Set<f_2> libraryVersions, d_2 versionSource) {
    this.a = d(libraryVersions);
    this.b = versionSource;
  }

  public static Component<i_2> b() {
    Component.Builder<i_2> builder = Component.a(i_2.class);
    builder.add(Dependency.k(f_2.class));
    builder.factory(b_2.b());
    return builder.d();
  }

  // Joins each entry as "name/version", separated by spaces.
  private static String d(Set<f_2> libraryVersions) {
    StringBuilder output = new StringBuilder();

    for (Iterator<f_2> iterator = libraryVersions.iterator(); iterator.hasNext(); ) {
      f_2 libraryVersion = iterator.next();
      output.append(libraryVersion.b()).append('/').append(libraryVersion.c());
      if (iterator.hasNext()) {
        output.append(' ');
      }
    }

    return output.toString();
  }

  @Override
  public String a() {
    // An empty source returns the stored string alone, so no trailing space appears; otherwise
    // stored "x/1" plus source {y/2} gives "x/1 y/2".
    if (b.b().isEmpty()) {
      return a;
    } else {
      return a + ' ' + d(b.b());
    }
  }
}

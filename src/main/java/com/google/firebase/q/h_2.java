/*
 * Registers f_2 components two ways: a() passes a ready f_2 from a fixed name and version to
 * Component.g, while b() adds a Context dependency and leaves the version to a g_2 factory.
 */
package com.google.firebase.q;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

public class h_2 {
  public interface a_2<T> {
    String a(T t);
  }

  public static Component<?> a(String libraryName, String version) {
    return Component.g(f_2.a(libraryName, version), f_2.class);
  }

  public static Component<?> b(String libraryName, a_2<Context> extractor) {
    Component.Builder<f_2> builder = Component.h(f_2.class);
    builder.add(Dependency.i(Context.class));
    builder.factory(g_2.b(libraryName, extractor));
    return builder.d();
  }
}

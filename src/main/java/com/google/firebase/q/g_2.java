/*
 * Factory that, on each create call, takes Context from the container, passes it to the stored
 * extractor to get a version string, and pairs that with the stored library name through f_2.a.
 */
package com.google.firebase.q;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

final class g_2 implements ComponentFactory {

  private final String a;
  private final h_2.a_2 b;

  private g_2(String libraryName, h_2.a_2 extractor) {
    this.a = libraryName;
    this.b = extractor;
  }

  public static ComponentFactory b(
      String libraryName, h_2.a_2 extractor) {
    return new g_2(libraryName, extractor);
  }

  @Override
  public Object create(ComponentContainer container) {
    String version = b.a(container.get(Context.class));
    return f_2.a(a, version);
  }
}

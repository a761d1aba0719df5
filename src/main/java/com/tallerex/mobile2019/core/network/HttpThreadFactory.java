package com.tallerex.mobile2019.core.network;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;

public class HttpThreadFactory implements ThreadFactory {
  private int threadCounter;

  @Override public Thread newThread(Runnable runnable) {
    // Thread names combine "http", this factory's hash code and a running counter, so the first
    // thread is http_<hash>_0.
    String name = String.format(Locale.getDefault(), "%s_%s_%d", "http", hashCode(), threadCounter++);
    return new Thread(runnable, name);
  }
}

/*
 * Contract for injecting dependencies into a SystemBroadcastReceiver instance.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.receiver.SystemBroadcastReceiver;

public interface SystemReceiverInjector {
  void injectReceiver(SystemBroadcastReceiver systemBroadcastReceiver);
}

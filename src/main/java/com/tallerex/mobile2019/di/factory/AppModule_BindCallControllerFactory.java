package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.data.sip.PjSipManager;
import com.tallerex.mobile2019.sip.api.CallController;
import dagger.internal.Preconditions;

public final class AppModule_BindCallControllerFactory {
  /**
   * Returns the PjSipManager itself as the CallController. The result of bindCallController is
   * unused.
   */
  public static CallController provideCallController(AppModule instance, PjSipManager pjSipManager) {
    instance.bindCallController(pjSipManager);
    return Preconditions.checkNotNull(pjSipManager, "Cannot return null from a non-@Nullable @Provides method");
  }
}

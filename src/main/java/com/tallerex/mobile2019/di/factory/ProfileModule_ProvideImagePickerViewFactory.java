/*
 * Supplies an ImagePickerView by resolving the ProfileImagePresenter and returning that same
 * presenter under the view type, after passing it to ProfileModule.provideImagePickerView. The
 * presenter therefore serves as the picker view, and get() resolves it again on every call.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.presenter.profile.ImagePickerView;
import com.tallerex.mobile2019.presenter.profile.ProfileImagePresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProfileModule_ProvideImagePickerViewFactory implements Factory<ImagePickerView> {
  private final ProfileModule module;

  private final Provider<ProfileImagePresenter> profileImagePresenterProvider;

  public ProfileModule_ProvideImagePickerViewFactory(ProfileModule module,
      Provider<ProfileImagePresenter> profileImagePresenterProvider) {
    this.module = module;
    this.profileImagePresenterProvider = profileImagePresenterProvider;
  }

  public static ProfileModule_ProvideImagePickerViewFactory create(ProfileModule module,
      Provider<ProfileImagePresenter> profileImagePresenterProvider) {
    return new ProfileModule_ProvideImagePickerViewFactory(module, profileImagePresenterProvider);
  }

  public static ImagePickerView provideInstance(ProfileModule module,
      ProfileImagePresenter presenter) {
    // The module call's result is not used, so callers always receive the injected presenter
    // itself; ProfileImagePresenter must remain an ImagePickerView for the return to compile.
    module.provideImagePickerView(presenter);
    return Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public ImagePickerView get() {
    return provideInstance(module, profileImagePresenterProvider.get());
  }
}

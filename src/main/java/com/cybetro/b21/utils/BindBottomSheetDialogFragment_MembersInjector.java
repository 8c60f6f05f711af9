/*
 * Meets the MembersInjector contract for BindBottomSheetDialogFragment, which has no fields to
 * fill, so injectMembers leaves the instance unchanged.
 */
package com.cybetro.b21.utils;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class BindBottomSheetDialogFragment_MembersInjector implements MembersInjector<BindBottomSheetDialogFragment> {
  // No injected fields
  @Override
  public void injectMembers(BindBottomSheetDialogFragment instance) {
  }
}

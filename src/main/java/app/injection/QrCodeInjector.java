/*
 * Targets QrCodeScanFragment by declaring its AndroidInjector. A nested Factory creates it from
 * the fragment.
 */
package app.injection;

import com.dravono.apps.feature.scan.qrcode.QrCodeScanFragment;

import dagger.android.AndroidInjector;

public interface QrCodeInjector extends AndroidInjector<QrCodeScanFragment> {
  interface QrCodeInjectorFactory extends AndroidInjector.Factory<QrCodeScanFragment> {
  }
}

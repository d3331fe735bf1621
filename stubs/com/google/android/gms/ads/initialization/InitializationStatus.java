// Stand-in for Google Mobile Ads' InitializationStatus: nothing is ever initialized.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}

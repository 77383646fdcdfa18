/*
 * Every callback also receives the adapter that reports, so a single listener can tell several
 * splash adapters apart.
 */
package DHgm.Su.DHgm;

import com.jh.adapters.dUMF;

/**
 * The mediation controller's listener for a splash adapter.
 */
public interface EkFt {
    void onReceiveAdSuccess(dUMF adapter);

    void onReceiveAdFailed(dUMF adapter, String error);

    void onShowAd(dUMF adapter);

    void onClickAd(dUMF adapter);

    void onCloseAd(dUMF adapter);
}

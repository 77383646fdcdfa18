/*
 * Unlike the controller's EkFt, these callbacks carry no adapter; dUMF calls both for every event.
 */
package DHgm.Su.SwG;

/**
 * The app's listener for a splash ad.
 */
public interface WNb {
    void onReceiveAdSuccess();

    void onReceiveAdFailed(String error);

    void onShowAd();

    void onClickAd();

    void onCloseAd();
}

package app.gamesdk.support;

/** A payment's or purchase query's answer: paid or not, for the product named. */
public interface PayCallback {
  void onPayResult(boolean paid, String productId);
}

package app.gamesdk.support;

import model.UserSignature;

/** Receives the signed-in user's signature, or null when the SDK gave none. */
public interface SignatureCallback {
  void onSignature(UserSignature signature);
}

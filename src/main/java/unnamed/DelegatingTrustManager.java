/*
 * Every trust check is handed to a platform X509TrustManager that platformTrustManager builds
 * afresh on each call. It comes from a TrustManagerFactory for the default algorithm, initialised
 * with a null KeyStore, which selects the system's default certificate store.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

// Validates certificates with the platform's default trust store
final class DelegatingTrustManager
  implements X509TrustManager
{
  /**
   * Returns the first X509TrustManager the factory offers. Any setup failure is rethrown as
   * CertificateException, so the check methods report it through their declared exception; a
   * factory with no X509 manager also throws.
   */
  private static X509TrustManager platformTrustManager() throws CertificateException
  {
    try
    {
      TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      factory.init((KeyStore)null);
      for (TrustManager manager : factory.getTrustManagers()) {
        if (manager instanceof X509TrustManager) {
          return (X509TrustManager)manager;
        }
      }
    }
    catch (GeneralSecurityException e)
    {
      throw new CertificateException(e);
    }
    throw new CertificateException("No default X509TrustManager available");
  }
  
  @Override
  public final void checkClientTrusted(X509Certificate[] certificates, String authType) throws CertificateException
  {
    platformTrustManager().checkClientTrusted(certificates, authType);
  }
  
  @Override
  public final void checkServerTrusted(X509Certificate[] certificates, String authType) throws CertificateException
  {
    platformTrustManager().checkServerTrusted(certificates, authType);
  }
  
  /**
   * This method cannot throw a checked exception, so if the default manager fails to load it
   * returns an empty issuer array instead.
   */
  @Override
  public final X509Certificate[] getAcceptedIssuers()
  {
    try
    {
      return platformTrustManager().getAcceptedIssuers();
    }
    catch (CertificateException e)
    {
      return new X509Certificate[0];
    }
  }
}

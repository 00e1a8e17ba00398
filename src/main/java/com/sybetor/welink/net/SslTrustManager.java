package com.sybetor.welink.net;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The trust manager of HttpUtils' socket factory. It checks every certificate chain with the
 * platform's default X509TrustManager (the system trust store); nothing is accepted that the
 * platform would reject.
 */
class SslTrustManager implements X509TrustManager {

	/** The socket factory this trust manager belongs to. */
	final Object owner;
	private final X509TrustManager platform;

	/**
	 * Construction throws when the platform offers no X509TrustManager, instead of using any other
	 * check.
	 */
	SslTrustManager(Object owner) throws NoSuchAlgorithmException, KeyStoreException {
		this.owner = owner;
		this.platform = defaultTrustManager();
	}

	private static X509TrustManager defaultTrustManager() throws NoSuchAlgorithmException,
			KeyStoreException {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory
				.getDefaultAlgorithm());
		// A null KeyStore initialises the factory with the system's default trust store.
		factory.init((KeyStore) null);
		// The factory may list managers of other kinds; the first X509 one is used.
		for (TrustManager tm : factory.getTrustManagers()) {
			if (tm instanceof X509TrustManager)
				return (X509TrustManager) tm;
		}
		throw new KeyStoreException("no default X509TrustManager");
	}

	/**
	 * All three methods only delegate, so the result is exactly the platform's.
	 */
	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		platform.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		platform.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return platform.getAcceptedIssuers();
	}
}

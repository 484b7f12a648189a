/*
 * DefaultHttpClient whose connection manager uses plain HTTP on port 80 and HTTPS on port 443.
 * HTTPS trusts only the certificates in a BKS key store bundled as a raw resource and checks host
 * names strictly. The key store is read when the connection manager is first created, not in the
 * constructor.
 */
package com.evlevio.bestpayclientlite.network;

import android.content.Context;

import com.calnolor.activity.R;

import java.io.InputStream;
import java.security.KeyStore;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.HttpParams;

/**
 * SSL 客户端
 * 
 */
public final class SslHttpClient extends DefaultHttpClient {

    final Context context;

    public SslHttpClient(final Context context) {
        this.context = context;
    }

    @Override
    protected final ClientConnectionManager createClientConnectionManager() {
        final SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", createSslSocketFactory(), 443));
        // SingleClientConnManager holds one connection at a time, which fits ApiClient building a
        // new client for each request.
        return new SingleClientConnManager(getParams(), registry);
    }

    @Override
    protected final HttpParams createHttpParams() {
        return super.createHttpParams();
    }

    private SSLSocketFactory createSslSocketFactory() {
        try {
            final KeyStore trusted = KeyStore.getInstance("BKS");
            final InputStream key = context.getResources().openRawResource(R.xml.phonegap);
            try {
                /**
                 * 载入证书文件
                 */
                trusted.load(key, "KEYSTORE_PASSWORD".toCharArray());
            } finally {
                /**
                 * 关闭文件资源流
                 */
                key.close();
            }
            final SSLSocketFactory factory = new SSLSocketFactory(trusted);
            factory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            return factory;
        } catch (final Exception e) {
            // Any failure while loading the key store or building the factory becomes an
            // AssertionError, which ApiClient's IOException handlers do not catch.
            throw new AssertionError(e);
        }
    }
}

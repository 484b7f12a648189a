/*
 * Sends one form-encoded POST to the payment gateway and returns a string: the response body on
 * HTTP 200, otherwise a JSON object with ERRORCODE and ERRORMSG. The URL comes from the default
 * shared preferences, and a mobile connection picks up the system proxy. A new SslHttpClient is
 * built for every call and shut down when the call ends.
 */
package com.evlevio.bestpayclientlite.network;

import android.content.Context;
import android.net.Proxy;
import android.preference.PreferenceManager;

import com.evlevio.bestpayclientlite.util.LogUtil;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求客户端
 * 
 */
public final class ApiClient {

    public static String sendRequest(final List<? extends NameValuePair> params, final Context context) {
        LogUtil.debug("paysvc", "paysvc_request:" + params.size() + " params");
        // A bestpay_url preference, when present, overrides the built-in default address.
        final HttpPost request = new HttpPost(PreferenceManager.getDefaultSharedPreferences(context)
                .getString("bestpay_url", "https://pay-gateway.example:8091/MEPF_INF2/httppost"));
        final HttpResponse response;
        HttpHost proxy = null;
        // on a mobile network, route through the system proxy if one is set
        if (ReceiverHelper.getConnectionType(context) == 1) {
            final String host = Proxy.getDefaultHost();
            final int port = Proxy.getDefaultPort();
            if (host != null) {
                LogUtil.debug("lmn_proxy", "lmn_proxy:" + host + "|" + port);
                proxy = new HttpHost(host, port);
            }
        }
        final DefaultHttpClient client = new SslHttpClient(context);
        client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, new Integer(10000));
        // 设置 请求超时10秒
        client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(15000));
        // 设置 读数据超时15秒
        try {
            // The UTF-8 entity is built inside the try, so an encoding failure, which is an
            // IOException, maps to code 090002.
            request.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
            if (proxy != null) {
                client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                response = client.execute(request);
            } else {
                response = client.execute(request);
            }
            final HttpEntity entity = response.getEntity();
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                final String result = EntityUtils.toString(entity);
                LogUtil.debug("paysvc", "paysvc_response:" + result.length() + " chars");
                return result;
            } else if (response.getStatusLine().getStatusCode() == HttpStatus.SC_BAD_GATEWAY) {
                LogUtil.debug("paysvc", "www:" + response.getStatusLine().getStatusCode());
                // Only a 502 echoes the status, giving ERRORCODE "502"; a 404 or 500 falls through
                // to 090001.
                return "{\"ERRORCODE\":\"" + response.getStatusLine().getStatusCode() + "\",\"ERRORMSG\":\"服务器拒绝（502）\"}";
            }
            // other response code handler
            return "{\"ERRORCODE\":\"090001\",\"ERRORMSG\":\"返回数据错误！\"}";
        } catch (ClientProtocolException e) {
            // ClientProtocolException extends IOException, so this clause has to stay first to
            // give protocol errors 090003 rather than 090002.
            e.printStackTrace();
            return "{\"ERRORCODE\":\"090003\",\"ERRORMSG\":\"获取数据失败！\"}";
        } catch (IOException e) {
            e.printStackTrace();
            return "{\"ERRORCODE\":\"090002\",\"ERRORMSG\":\"连接超时！\"}";
        } finally {
            // Runs on every exit path and closes this call's connection manager, since the client
            // is not kept after the call.
            client.getConnectionManager().shutdown();
        }
    }
}

/*
 * Apache HttpClient helpers. uploadFile sends one file as a multipart POST with session, user and
 * device headers and returns the response text. parseUploadUrl pulls the link out of that text.
 * createHttpClient builds the client from a custom TLS socket factory and fixed schemes and
 * timeouts, and falls back to a plain default client if that setup throws.
 */
package com.sybetor.welink.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sybetor.welink.WerlinkApplication;
import com.sybetor.welink.login.domain.DeviceInfo;
import com.sybetor.welink.login.domain.UserPrefs;
import com.sybetor.welink.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	/**
	 * Applied in createHttpClient after the 10000 values, so they win: 5 s to connect, 20 s per
	 * read.
	 */
	private static final int SOCKET_TIMEOUT = 20000;
	private static final int CONNECT_TIMEOUT = 5000;
	

	public static String uploadFile(String picPath, String httpUrl) throws ClientProtocolException, IOException {
		HttpClient httpClient = createHttpClient();
		// These client-level settings replace the 5 s and 20 s from createHttpClient, so uploads
		// get 30 s for both.
		httpClient.getParams().setParameter(
				CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
		HttpPost post = new HttpPost(new String(httpUrl.getBytes("UTF-8"), "UTF-8"));

		// 组装请求需要的headers
		String devId = DeviceInfo.getDeviceUniqueId(WerlinkApplication.getInstance());
		String verNo = DeviceInfo.getAppVersion(WerlinkApplication.getInstance());
		post.setHeader("Req_sessionId", UserPrefs.getInstance().getSessionId());
		post.setHeader("Req_uid", UserPrefs.getInstance().getUserId());
		post.setHeader("Req_devId", devId);
		post.setHeader("Req_verNo", verNo);
		post.setHeader("Req_productNo", "HH151120");
		post.setHeader("User-Agent", "Android");
				
		String username = WerlinkApplication.getInstance().getUsername();
		if(!TextUtils.isEmpty(username)){// 防止为空
			// addHeader keeps the Req_uid set from UserPrefs and sends a second one with the
			// username; setHeader would have replaced it.
			post.addHeader("Req_uid",username);
		}

		File file = new File(picPath);
		MultipartEntity mpe = new MultipartEntity();
		ContentBody fileBody = new FileBody(file);
		mpe.addPart("upload", fileBody);
		post.setEntity(mpe);
		HttpResponse response = httpClient.execute(post);
		String rsp = "";
		HttpEntity httpEntity = response.getEntity();
		if (httpEntity != null) {
			rsp = EntityUtils.toString(httpEntity, "utf-8");
		}
		if (httpEntity != null) { 
			httpEntity.consumeContent(); 
		}
		// Each upload builds its own client, so shutting down its connection manager releases that
		// client's connections.
		httpClient.getConnectionManager().shutdown();
		if(!TextUtils.isEmpty(rsp)){
			rsp.contains("<returnCode>10009</returnCode>");
		}
		return rsp;
	
	}

	
	/**
	 * 解析上传图片的响应
	 * @param json
	 * @return 图片的下载链接
	 */
	@SuppressWarnings("unused")
	public static String parseUploadUrl(String json) {
		// Returns "" unless code is "200"; a numeric 200 also matches because toString gives
		// "200". The url value loses two characters from each end, so ["a.jpg"] becomes a.jpg.
		String result = "";
		
		JSONObject obj = JSON.parseObject(json);
		LogUtils.logInfo("  "+json);
		String rspCode = obj.get("code").toString();
		if("200".equals(rspCode)){
			String url = obj.get("url").toString();
			url = url.substring(2, url.length()-2);
			result = url;
		}

		return result;
	}
	
	
	
	
	/**
	 * Reads in chunks of up to 1 MB, decoding each with the platform charset. An IOException is
	 * printed and the text read so far is returned.
	 */
	private static String readStream(InputStream is) {  
        StringBuffer sb = new StringBuffer();  
        byte[] buffer = new byte[1024*1024];  
        int len = 0;  
        try {  
            while ((len = is.read(buffer))!=-1) { 
                String s = new String(buffer,0,len);  
                sb.append(s);  
            }  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
        return sb.toString();  
    }  
	
	
	
	/**
	 * Keeps its own SSLContext initialised with an SslTrustManager built around this factory. Both
	 * createSocket overloads go through that context, so connections use that trust manager rather
	 * than the truststore passed to super.
	 */
	static class PinnedSslSocketFactory extends SSLSocketFactory {
		SSLContext sslContext = SSLContext.getInstance("TLS");

		public PinnedSslSocketFactory(KeyStore truststore)
				throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, UnrecoverableKeyException {
			super(truststore);

			TrustManager tm = new SslTrustManager(this);
			sslContext.init(null, new TrustManager[] { tm }, null);
		}

		@Override
		public Socket createSocket(Socket socket, String host, int port,
				boolean autoClose) throws IOException, UnknownHostException {
			return sslContext.getSocketFactory().createSocket(socket, host,
					port, autoClose);
		}

		@Override
		public Socket createSocket() throws IOException {
			return sslContext.getSocketFactory().createSocket();
		}
	}

	public static HttpClient createHttpClient() {
		HttpClient client = null;
		try {
			// 生成一个空的SSL的key store
			KeyStore truststore = KeyStore.getInstance(KeyStore
					.getDefaultType());
			// A KeyStore must be loaded before use; null stream and password give an empty store.
			truststore.load(null, null);
			SSLSocketFactory sf = new PinnedSslSocketFactory(truststore);

			// 校验host
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			HttpParams params = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);

			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			// https URLs with no explicit port connect to 8443, not 443.
			registry.register(new Scheme("https", sf, 8443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);
			// Same params object the client receives, so these replace the 10000 values set above.
			HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);

			client = new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			// Any failure in the TLS setup gives a default client with its default schemes and
			// none of the timeouts above.
			client = new DefaultHttpClient();
		}
		return client;
	}
	
	
}

package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the app's backend: the .aspx APIs and media files on the api.*.example hosts, served on
 * 127.0.0.1:443 (https, key store from target/stubserver/, made by keytool in the pom) and 127.0.0.1:80 (http).
 * The app reaches it through -Djdk.net.hosts.file=stubs/server/hosts and the trust store target/stubserver/truststore.p12.
 * Start from the project root: java -cp target/test-classes:(the android-all jar, for org.json) stubserver.StubServer
 */
public class StubServer
{
	public static final String KEY_STORE = "target/stubserver/server.p12";
	public static final String STORE_PASSWORD = "stubserver";
	public static final String CATALOGUE = "stubs/server/stubserver/catalogue.json";

	public final Backend backend;
	private HttpsServer httpsServer;
	private HttpServer httpServer;
	private ExecutorService executor;

	public StubServer() throws Exception
	{
		backend = new Backend(CATALOGUE, Media.make());
	}

	public synchronized void start() throws Exception
	{
		if (httpsServer != null) return;
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(KEY_STORE))
		{
			keyStore.load(in, STORE_PASSWORD.toCharArray());
		}
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keyStore, STORE_PASSWORD.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), null, null);
		// Another run on this machine may hold the ports for a while: wait for them, up to 10 minutes.
		for (long end = System.currentTimeMillis() + 600000;;)
		{
			try
			{
				httpsServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
				httpServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
				break;
			} catch (java.net.BindException busy)
			{
				if (httpsServer != null) httpsServer.stop(0);
				httpsServer = null;
				if (System.currentTimeMillis() > end) throw busy;
				Thread.sleep(200);
			}
		}
		httpsServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
		executor = Executors.newCachedThreadPool();
		for (HttpServer server : new HttpServer[] { httpsServer, httpServer })
		{
			server.createContext("/", this::handle);
			server.setExecutor(executor);
			server.start();
		}
	}

	public synchronized void stop()
	{
		if (httpsServer == null) return;
		httpsServer.stop(0);
		httpServer.stop(0);
		executor.shutdownNow();
		httpsServer = null;
		httpServer = null;
	}

	public static void main(String[] args) throws Exception
	{
		new StubServer().start();
		System.out.println("stub server on 127.0.0.1:443 and :80");
	}

	private void handle(HttpExchange exchange)
	{
		try
		{
			String path = exchange.getRequestURI().getPath();
			int media = path.toLowerCase(Locale.ROOT).indexOf("/media/");
			if (media >= 0)
			{
				serveMedia(exchange, path.substring(media + 7));
				return;
			}
			String api = path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
			byte[] body = exchange.getRequestBody().readAllBytes();
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			String reply;
			if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("multipart/"))
			{
				reply = backend.upload(api, multipart(body, contentType));
			} else
			{
				Map<String, String> form = form(exchange.getRequestURI().getRawQuery());
				form.putAll(form(new String(body, StandardCharsets.ISO_8859_1)));
				reply = backend.call(api, form.get("did"));
			}
			if (reply == null)
				send(exchange, 404, "application/json", "{\"resp\":\"0\"}".getBytes(StandardCharsets.US_ASCII), null);
			else send(exchange, 200, "application/json; charset=ISO-8859-1", ascii(reply).getBytes(StandardCharsets.ISO_8859_1), null);
		} catch (Exception e)
		{
			e.printStackTrace();
			try
			{
				send(exchange, 500, "application/json", "{\"resp\":\"0\"}".getBytes(StandardCharsets.US_ASCII), null);
			} catch (Exception ignored)
			{}
		}
	}

	/** Whole file, or from byte N (and to M) for "Range: bytes=N-[M]" with 206 and Content-Range. */
	private void serveMedia(HttpExchange exchange, String name) throws Exception
	{
		byte[] file = backend.media.get(name);
		if (file == null)
		{
			send(exchange, 404, "text/plain", new byte[0], null);
			return;
		}
		String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpeg") || name.endsWith(".jpg") ? "image/jpeg"
				: name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".mp3") ? "audio/mpeg" : name.endsWith(".pdf")
						? "application/pdf" : name.endsWith(".zip") ? "application/zip" : name.endsWith(".html")
								? "text/html; charset=UTF-8" : "application/octet-stream";
		String range = exchange.getRequestHeaders().getFirst("Range");
		exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
		if (range == null || !range.startsWith("bytes="))
		{
			send(exchange, 200, type, file, null);
			return;
		}
		String[] bounds = range.substring(6).split("-", -1);
		int from = Integer.parseInt(bounds[0].trim());
		int to = bounds[1].trim().isEmpty() ? file.length - 1 : Math.min(Integer.parseInt(bounds[1].trim()), file.length - 1);
		if (from >= file.length || from > to)
		{
			exchange.getResponseHeaders().set("Content-Range", "bytes */" + file.length);
			send(exchange, 416, type, new byte[0], null);
			return;
		}
		byte[] part = java.util.Arrays.copyOfRange(file, from, to + 1);
		send(exchange, 206, type, part, "bytes " + from + "-" + to + "/" + file.length);
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body, String contentRange) throws Exception
	{
		exchange.getResponseHeaders().set("Content-Type", type);
		if (contentRange != null) exchange.getResponseHeaders().set("Content-Range", contentRange);
		boolean head = exchange.getRequestMethod().equalsIgnoreCase("HEAD");
		if (head) exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
		exchange.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			if (!head) out.write(body);
		}
	}

	/** Non-ASCII characters as \\uXXXX: the client reads replies as ISO-8859-1 and decodes these escapes. */
	private static String ascii(String json)
	{
		StringBuilder out = new StringBuilder(json.length());
		for (char c : json.toCharArray())
		{
			if (c < 0x80) out.append(c);
			else out.append(String.format("\\u%04x", (int) c));
		}
		return out.toString();
	}

	private static Map<String, String> form(String encoded) throws Exception
	{
		Map<String, String> fields = new HashMap<String, String>();
		if (encoded == null) return fields;
		for (String pair : encoded.split("&"))
		{
			int equals = pair.indexOf('=');
			if (equals > 0)
				fields.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
		}
		return fields;
	}

	/** The parts of a multipart/form-data body by field name (bytes kept as ISO-8859-1 text, one char a byte). */
	private static Map<String, String> multipart(byte[] body, String contentType)
	{
		Map<String, String> parts = new HashMap<String, String>();
		String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary)))
		{
			int headerEnd = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (headerEnd < 0 || name < 0 || name > headerEnd) continue;
			String content = part.substring(headerEnd + 4);
			if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
			parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), content);
		}
		return parts;
	}
}

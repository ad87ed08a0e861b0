package it.app3.android.libs.network;

import android.util.Log;

import it.app3.android.libs.network.cache.CacheManager.CacheMode;
import streams.Streams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A call is a simple http request which notifies the {@link CallListener
 * CallListener} of its progress.
 */
public abstract class AbstractCall {


	/**
	 * Values to indicate the HTTP method.
	 *
	 */
	public enum HttpMethod {
		Get, Post
	}

	// TAG for logging purposes
	private static final String LOG_TAG = "AbstractCall";

	/** HTTP method to be used. */
	protected HttpMethod method;

	/** Http handler which executes the call. */
	protected CallQueue executor;

	/** Configuration to be used with this call. */
	protected NetworkConfig config;

	/** Internal http connection used to perform the call. */
	protected HttpURLConnection connection;

    /** new line separator for stream data */
	private final String newline = "\r\n";

	/**
	 * Used for the writer and each text part header.
	 */
	private final String charset = "UTF-8";

    private OutputStream outputStream = null;

    private PrintWriter writer = null;

	/**
	 * Separates multipart parts; the Content-Type header and every part delimiter must use this
	 * same value.
	 */
	private final String boundary = "===" + System.currentTimeMillis() + "===";

	/**
	 * Insertion order is kept in the query and parts; a repeated key replaces the earlier value.
	 */
	private final Map<String, String> parameters = new LinkedHashMap<>();

	private final Map<String, String> postParameters = new LinkedHashMap<>();

    private final List<BinaryParameter> binaryParameters = new ArrayList<>();

    private final List<String> excludedKeys = new ArrayList<>();

	/** Url to be used during the call. */
	protected String url;

	/** method path */
	protected String path;

	/**
	 * Optional cache key used to look up
	 * a cached response.
	 */
	protected String cacheKey = null;

	/**
	 * Listener to be used during the
	 * connection.
	 */
	protected CallListener listener = new DefaultCallListener();

	/**
	 * Decides whether execute reads the cache before, after or instead of the network.
	 */
	protected CacheMode cacheMode = CacheMode.Http;

	/**
	 * This is the state
	 * of the call after the {@linkplain #execute()}
	 * method has been invoked.
	 */
	protected boolean success = false;

    /**
     * Setup the request query. To be implemented
     * by the child-class.
     *
     * @see #post(Runnable)
     * @see #addParameter(String, String)
     * @see #addBinaryParameter(String, byte[], String)
     */
    protected abstract void setup();

    /**
     * Translates the local queue of parameters {@link #addParameter(String, String)}
     * to a query, ie all the parameters will be translated into key-value
     * pairs which can be safely added as query components of the target url.<br>
     * This method should be called by methods which know how they are going to
     * use the query parameters.
     * @return Query string of parameters.
     */
    public String getQueryString() {
        // Empty gives "", otherwise the query starts with "?".
        if(!parameters.isEmpty()) {
            return this.buildQuery(parameters);
        }
        return "";
    }

    /**
     * Invoke the provided {@link Runnable runnable} through
     * the executor of the call, if there is one.
     *
     * @param runnable Runnable to be executed.
     */
    public void post(Runnable runnable) {
        // Without an executor the runnable is dropped, so no listener notification arrives.
        if(this.executor != null) {
            this.executor.postRunnable(runnable);
        }
    }

    /**
     * {a:"1 2", b:"x"} gives "?a=1+2&b=x". Always starts with "?", even when the map is empty.
     */
    private String buildQuery(Map<String, String> queryKeys) {
        String finalQuery = "";
        if (queryKeys != null && queryKeys.size() > 0) {
            for (Map.Entry<String, String> entry : queryKeys.entrySet()) {
                try {
                    if (finalQuery.length() > 0) {
                        finalQuery = finalQuery.concat("&");
                    }
                    finalQuery = finalQuery
                            .concat(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .concat("=")
                            .concat(URLEncoder.encode(entry.getValue(), "UTF-8"))
                            ;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return "?" + finalQuery;
    }

	/**
	 * setup runs before subclass field initializers and constructor bodies, so those fields are
	 * not yet set inside it. Fields declared here are already initialized.
	 */
	public AbstractCall() {
		// initialize the call
		setup();
	}

    /**
     * Adds a simple string parameter to the query.<br>
     * This is a simple way to let an {@link AbstractCall}
     * handle the parameters without the necessity of building
     * the final query from a {@link Map}
     * @param key Parameter key.
     * @param value Parameter value.
     */
    public void addParameter(String key, String value) {
        parameters.put(key, value);
    }

    /**
     * The third argument is stored and used as the part's filename.
     */
    public void addBinaryParameter(String key, byte[] value, String fileName) {
        binaryParameters.add(new BinaryParameter(key, value, fileName));
    }

	/**
	 * Handle the HTTP response status code: available codes
	 * are included in the switch case.
	 *
	 * @param status Status code to handle.
	 */
	protected void handleStatusCode(final int status) {
		Log.d(LOG_TAG, "HTTP response status code = "+status);
		// Other codes are only logged.
		switch (status) {
			case 404:
				post(new NotFoundNotifier(this));
				break;
			case 401:
				post(new UnauthorizedNotifier(this));
				break;
			case 500:
				post(new ServerErrorNotifier(this));
				break;
			case 405:
				post(new MethodNotAllowedNotifier(this));
				break;
		}
	}

	/**
	 * Disconnects the connection prepareConnection created, if it could create one, before the
	 * finish notification is posted; a later run opens a new one.
	 */
	protected void finish(boolean success) {
		// disconnect the connection first
		if(connection != null)
			connection.disconnect();
		connection = null;
		// notify the result
		post(new FinishNotifier(this, success));
	}

	/**
	 * Receive the http response as a string.
	 * This should be used to dispatch response to the listener
	 * on different threads.
	 *
	 * @param response Http content.
	 * @return Flag indicating whether the response was accepted.
	 */
	public abstract boolean parseResponse(String response);

	/**
	 * Execute the http call.
	 *
	 * @return Flag indicating the success of the method.
	 */
	protected boolean execute() {
		// notify method before execution
		notifyStart();
		Log.d(LOG_TAG, "prepare request");
		// setup the connection
		prepareConnection();
		// init the input data
		String data = null;
		// None and NetworkThenLocal skip the cache on this first read.
		if(cacheMode != CacheMode.None && cacheMode != CacheMode.NetworkThenLocal) {
			data = readFromCache();
		}
		// internal workflow depends on the mode. If mode is local and data is not
		// found locally it is not possible to fetch data from the network
		if(data == null && cacheMode != CacheMode.Local) {
			// fetch data from the network
			data = fetchFromNetwork();
			// Falls back to the cache only in NetworkThenLocal mode, and only when the network
			// gave no data. In Local mode the network is never used.
			if(data == null || cacheMode == CacheMode.None) {
				if(cacheMode == CacheMode.NetworkThenLocal) {
					data = readFromCache();
				}
			}
		}
		// parseResponse may receive null when neither cache nor network gave data.
		Log.d(LOG_TAG, "consuming response data");
		Log.d(LOG_TAG, data != null ? data : "response data was null");
		// accept the data
		success = parseResponse(data);
		// notify the finished status
		finish(success);
		// exit with the accepted value
		return success;

	}

	/**
	 * Read the response from the cache.
	 */
	protected String readFromCache() {
		// Only GET calls with a cache key use it, and only an exact String entry is returned.
		String data = null;
		// only GET calls with a cache key are cached
		if (cacheKey != null && method == HttpMethod.Get) {
			Object cached = config.getCacheManager().getCachedObject(cacheKey);
			if(cached != null && cached.getClass() == String.class) {
				data = (String) cached;
			}
		}
		return data;
	}

	/**
	 * Additional procedure which reads data remotely.
	 * @return data fetched from the network.
	 */
	protected String fetchFromNetwork() {
		Log.d(LOG_TAG, "execute call");
		String input = null;
		// prepareConnection could not open a connection and has already told the listener.
		if(connection == null)
			return null;

		try {
			connection.connect();
			// Only 200 reads the body; any other status returns null after handleStatusCode.
			if(connection.getResponseCode() == 200) {
				InputStream responseStream = connection.getInputStream();
				Log.d(LOG_TAG, "Data inputstream reveived");
				input = new String(Streams.toByteArray(responseStream), "UTF-8");
				// close the stream
				responseStream.close();
				Log.d(LOG_TAG, "Data converted to string");
			} else {
				handleStatusCode(connection.getResponseCode());
			}
			return input;
		} catch (IOException e) {
			// These listener calls run on the calling thread, not through the executor.
			e.printStackTrace();
			if(getListener() != null)
				getListener().onCallInternalError(this);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			if(getListener() != null)
				getListener().onCallOutOfMemory(this);
		}
		return null;
	}

	/**
	 * Notify via the listener that the request's execution has begun.
	 */
	protected void notifyStart() {
		post(new StartNotifier(this));
	}

	/**
	 * Create the http connection and setup the method..
	 * @see HttpMethod
	 */
	protected void prepareConnection() {

		// The URL and connection are built for each run; finish drops the used connection.
		if(connection == null) {
			// retrieve url
			url = config.buildUrl() + path;
			Log.d(LOG_TAG, "HTTP uri = " + url);
			// perform some query preparation
			switch (method) {
                // if we have GET
				case Get:
					String queryString = getQueryString();
					url += queryString;
					// The logged query is built from parameters and leaves out excludedKeys.
					Log.d(LOG_TAG, "HTTP query = " + getFilteredQueryString());
					break;
                // if we have a post
				case Post:
					// postParameters go only into the URL; the body's text parts come from
					// parameters.
					if(!postParameters.isEmpty()) {
						queryString = getPostQueryString();
						url += queryString;
						Log.d(LOG_TAG, "HTTP query = " + getFilteredQueryString());
					}
					break;
			}
			// create the connection here
			try {
				connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setDoInput(true);
				// The same connection timeout, in milliseconds, bounds both connect and read; 0
				// means no limit.
				connection.setConnectTimeout(config.getConnectionTimeout());
				connection.setReadTimeout(config.getConnectionTimeout());
				if(config.getUserAgent() != null && !config.getUserAgent().isEmpty())
					connection.setRequestProperty("User-Agent", config.getUserAgent());
                connection.setRequestProperty("charset", "UTF-8");
				connection.setUseCaches(false);
			} catch (IOException e) {
				e.printStackTrace();
				if(getListener() != null)
					getListener().onCallInternalError(this);
				return;
			}
		}
		// check for the request method and prepare accordingly
		switch (method) {
			case Get:
				Log.d(LOG_TAG, "HTTP method = GET");
				try {
					connection.setRequestMethod("GET");
				} catch (ProtocolException e) {
					e.printStackTrace();
					if(getListener() != null)
						getListener().onCallInternalError(this);
					return;
				}
				break;
			case Post:
				Log.d(LOG_TAG, "HTTP method = POST");
				try {
					connection.setRequestMethod("POST");
					connection.setDoOutput(true); // indicates POST method

                    connection.setRequestProperty("Connection", "Keep-Alive"); // request maintain connection alive
                    connection.setRequestProperty("Cache-Control", "no-cache"); // request do not cache
					connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary); // multipart form data
				} catch (ProtocolException e) {
					e.printStackTrace();
					if(getListener() != null)
						getListener().onCallInternalError(this);
					return;
				}

                // For POST the whole body is written here, before fetchFromNetwork connects.
                try {
                    outputStream = connection.getOutputStream();
                    writer = new PrintWriter(new OutputStreamWriter(outputStream, charset),
                            true);

                    // Order matters: text parts, then binary parts, then the closing boundary.
                    writeTextParts();

                    writeBinaryParts();

                    writeMultipartEnd();

                } catch (IOException e) {
                    e.printStackTrace();
                    // The connection stays set, so execute continues to fetchFromNetwork.
                    post(new InternalErrorNotifier(this));
                    return;
                }

				break;
			default:
				post(new UnsupportedMethodNotifier(this));
				Log.e(LOG_TAG, "unimplemented HTTP method");
				return;
		}
	}

	/**
	 * Create a new query string to be used
	 * for a Post Request.
	 */
	public String getPostQueryString() {
		if(!postParameters.isEmpty()) {
			return this.buildQuery(postParameters);
		}
		return "";
	}

    /**
     * Parts with a null or empty name or null data are skipped.
     */
    private void writeBinaryParts() throws IOException {
        for (BinaryParameter binaryParameter : binaryParameters) {
            if (binaryParameter.getName() == null
                    || binaryParameter.getName().length() <= 0 || binaryParameter.getData() == null)
                continue;

            Log.d(LOG_TAG, "POST binary parameter key " + binaryParameter.getName());
            String fileName = binaryParameter.getFileName();
            writer.append("--" + boundary).append(newline);

            writer.append(
                    "Content-Disposition: form-data; name=\"" + binaryParameter.getName() + "\"; filename=\""
                            + fileName + "\"").append(newline);

            writer.append("Content-Type: "
                    + URLConnection.guessContentTypeFromName(fileName)).append(newline);
            writer.append("Content-Transfer-Encoding: binary").append(
                    newline);

            writer.append(newline);
            // append does not autoflush, so the headers are flushed before raw bytes go to
            // outputStream.
            writer.flush();
            outputStream.write(binaryParameter.getData());
            outputStream.flush();
            writer.append(newline);
            writer.flush();
        }
    }

    private void writeTextParts() {
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            Log.d(LOG_TAG, "POST parameter key " + entry.getKey() + ", value " + entry.getValue());
            writer.append("--" + boundary).append(newline);
            writer.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"").append(newline);
            writer.append("Content-Type: text/plain; charset=" + charset)
                    .append(newline);
            writer.append(newline);
            writer.append(entry.getValue()).append(newline);
            writer.flush();
        }
    }

    /**
     * Closing the writer also closes outputStream, so nothing can be written afterwards.
     */
    private void writeMultipartEnd() {
        writer.append(newline).flush();
        writer.append("--" + boundary + "--").append(newline);
        writer.close();
    }

    /**
     * Creates the query string of the parameters,
     * leaving out the excluded keys.
     */
    public String getFilteredQueryString() {
        if(!parameters.isEmpty()) {
            Map<String, String> filteredQueryParameters = new LinkedHashMap<>();
            for(Map.Entry<String, String> parameter : parameters.entrySet()) {
                // Keys in excludedKeys are left out; if all are, the result is "?".
                if(excludedKeys.contains(parameter.getKey()) == false) {
                    filteredQueryParameters.put(parameter.getKey(), parameter.getValue());
                }
            }
            return this.buildQuery(filteredQueryParameters);
        }
        return "";
    }

    protected class BinaryParameter {

        private String name;

        private byte[] data;

        private String fileName;

        public BinaryParameter(String name, byte[] data, String fileName) {
            this.name = name;
            this.data = data;
            this.fileName = fileName;
        }

        public String getFileName() {
            return fileName;
        }

        public String getName() {
            return name;
        }

        public byte[] getData() {
            return data;
        }
    }

	/**
	 * Get the listener associated with the call
	 * (depends on the call itself).
	 *
	 * @return Listener to be used.
	 */
	public CallListener getListener() {
		return listener;
	}
}

/*
 * Downloads media attached to chat messages (images, thumbnails, voice clips and files) and writes
 * it under per-conversation directories. Each public download method first asks shouldDownload
 * whether a local copy already exists. It then stores the callback (and the thumbnail flag) on the
 * instance, builds a DownloadHandler and calls startDownload, which rewrites the URL by its first
 * path segment and passes it to fetch. fetch issues the HTTP GET either on downloadExecutor or on
 * the calling thread, and the handler verifies an optional checksum, retries with growing delays,
 * writes the bytes and reports the file or progress. Because callback, url, retryCount and
 * thumbnail live on the MediaDownloader, a second download started on the same instance overwrites
 * the state the first one's handler reads.
 */
package cn.jpush.im.android.download;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.chatroom.ChatMessage;
import cn.jpush.im.android.task.Task;
import cn.jpush.im.android.task.TaskExecutors;
import cn.jpush.im.android.util.BitmapUtils;
import cn.jpush.im.android.util.CallbackRegistry;
import cn.jpush.im.android.util.ConfigChecker;
import cn.jpush.im.android.util.FileUtils;
import cn.jpush.im.android.util.Logger;
import cn.jpush.im.android.utils.StringUtils;

import com.loopj.android.jpush.http.DataAsyncHttpResponseHandler;
import com.qiniu.android.jpush.utils.Crc32;
import com.qiniu.android.jpush.utils.Etag;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import org.apache.http.Header;

public class MediaDownloader {

	/**
	 * Positional table of text used in log messages, callback messages and URL building or
	 * matching; filled by the static block below.
	 */
	private static final String[] STRINGS;

	/**
	 * Shared executor for asynchronous fetches and for retries of asynchronous handlers.
	 */
	public static final ExecutorService downloadExecutor;

	/**
	 * Set by each public download method before startDownload; error paths and the handler report
	 * through it.
	 */
	private DownloadCompletionCallback callback;
	/**
	 * URL built by startDownload; retry re-fetches this value rather than the handler's own url.
	 */
	private String url;
	/**
	 * Incremented by every DownloadHandler.retry call and only ever increased, so it accumulates
	 * over all downloads made through this instance.
	 */
	private int retryCount = 0;
	/**
	 * Set true by downloadThumbnail; shouldDownload and onSuccess read it to pick the cache
	 * directory over the file directory for images.
	 */
	private boolean thumbnail = false;

	// Decodes the string table, then creates the download executor.
	static {
		// Entries fill in order: the default branch stores index 0 on the first pass, then each
		// stage stores at the current index and moves to the next, so indexes 0 through 16 are
		// each written once.
		String[] table = new String[17];
		String encoded = "";
		int stage = -1;
		int index = 0;
		decode: while (true) {
			char[] chars = encoded.toCharArray();
			int length;
			int size = length = chars.length;
			int pos = 0;
			int shortString;
			if (size <= 1) {
				shortString = 1;
			} else {
				shortString = 0;
			}
			while (true) {
				if (shortString != 0) {
					int counter = pos;
					while (true) {
						char ch = chars[pos];
						int key = counter % 5;
						chars[pos] = (char) (ch ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 27 : 26 : 40 : 111 : 73));
						counter++;
						if (length != 0) {
							break;
						}
						pos = length;
					}
					pos = counter;
					shortString = 0;
					continue;
				}
				if (length <= pos) {
					String decoded = new String(chars).intern();
					switch (stage) {
					case 0:
						table[index] = decoded;
						encoded = "";
						stage = 1;
						index = 2;
						continue decode;
					case 1:
						table[index] = decoded;
						encoded = "";
						stage = 2;
						index = 3;
						continue decode;
					case 2:
						table[index] = decoded;
						encoded = "";
						stage = 3;
						index = 4;
						continue decode;
					case 3:
						table[index] = decoded;
						encoded = "";
						stage = 4;
						index = 5;
						continue decode;
					case 4:
						table[index] = decoded;
						encoded = "";
						stage = 5;
						index = 6;
						continue decode;
					case 5:
						table[index] = decoded;
						encoded = "";
						stage = 6;
						index = 7;
						continue decode;
					case 6:
						table[index] = decoded;
						encoded = "";
						stage = 7;
						index = 8;
						continue decode;
					case 7:
						table[index] = decoded;
						encoded = "";
						stage = 8;
						index = 9;
						continue decode;
					case 8:
						table[index] = decoded;
						encoded = "";
						stage = 9;
						index = 10;
						continue decode;
					case 9:
						table[index] = decoded;
						encoded = "";
						stage = 10;
						index = 11;
						continue decode;
					case 10:
						table[index] = decoded;
						encoded = "";
						stage = 11;
						index = 12;
						continue decode;
					case 11:
						table[index] = decoded;
						encoded = "";
						stage = 12;
						index = 13;
						continue decode;
					case 12:
						table[index] = decoded;
						encoded = "";
						stage = 13;
						index = 14;
						continue decode;
					case 13:
						table[index] = decoded;
						encoded = "";
						stage = 14;
						index = 15;
						continue decode;
					case 14:
						table[index] = decoded;
						index = 16;
						encoded = "";
						stage = 15;
						continue decode;
					case 15:
						table[index] = decoded;
						// Both static finals are assigned only here, in the last stage, so they
						// become available together when class initialisation completes.
						STRINGS = table;
						downloadExecutor = TaskExecutors.newExecutor();
						break decode;
					default:
						table[index] = decoded;
						encoded = "";
						stage = 0;
						index = 1;
						continue decode;
					}
				}
				shortString = 1;
			}
		}
	}

	/**
	 * The first path segment of url is compared case-insensitively with three table entries: one
	 * adds width and height parts for thumbnails, one appends a content-type-specific part through
	 * buildPath, and one resolves a density-specific image path. this.url is reset to empty first,
	 * so an unmatched segment or an unhandled content type leaves it empty and reports error
	 * 871101 instead of fetching; an empty segment reports 871101 too.
	 */
	private void startDownload(String url, ContentType type, boolean thumbnail, int width, int height, DownloadHandler handler) {
		this.url = "";
		String host = StringUtils.getFirstPathSegment(url);
		if (!TextUtils.isEmpty(host)) {
			String[] strings = MediaDownloader.STRINGS;
			if (host.equalsIgnoreCase(strings[10])) {
				String param = "";
				if (thumbnail) {
					param = StringUtils.joinPaths(url, new String[] { strings[3], "", "", String.valueOf(width), "", String.valueOf(height) });
				} else {
					param = StringUtils.joinPaths(url, new String[0]);
				}
				this.url = param;
			} else if (host.equalsIgnoreCase(strings[7])) {
				String param = "";
				if (type.equals(ContentType.image)) {
					if (thumbnail) {
						param = StringUtils.buildPath(url, strings[5], strings[4]);
					} else {
						param = StringUtils.buildPath(url, strings[5], null);
					}
					this.url = param;
				} else if (type.equals(ContentType.voice)) {
					param = StringUtils.buildPath(url, strings[8], null);
					this.url = param;
				} else if (type.equals(ContentType.file)) {
					param = StringUtils.buildPath(url, strings[2], null);
					this.url = param;
				}
			} else if (host.equalsIgnoreCase(strings[9])) {
				String param = StringUtils.resolveDensityImagePath(url, thumbnail);
				this.url = param;
			}
			
			Logger.debug(strings[12], strings[6] + this.url);
			if (!StringUtils.isEmpty(this.url)) {
				fetch(this.url, handler);
			} else {
				Logger.error(strings[12], strings[0]);
				ConfigChecker.doCallback(this.callback, 871101, strings[1]);
			}
		} else {
			String[] strings = MediaDownloader.STRINGS;
			Logger.error(strings[12], strings[11]);
			ConfigChecker.doCallback(this.callback, 871101, strings[1]);
		}
	}
	
	/**
	 * With handler.async set, the GET runs as a task on downloadExecutor and fetch returns at
	 * once; otherwise it runs directly on the calling thread. retry also calls this, so retries
	 * follow the same threading.
	 */
	private void fetch(final String url, DownloadHandler handler) {
		if (handler.async) {
			Task.execute(new Callable<Object>() {
				
				@Override
				public Object call() throws Exception {
					ConfigChecker.getHttpClient().get(url, handler);
					return null;
				}
			}, downloadExecutor);
		} else {
			ConfigChecker.getHttpClient().get(url, handler);
		}
	}

	/**
	 * Returns false, stopping the download, when the state check fails, when message is null
	 * (error 871101), or when the target file already exists, in which case the callback gets code
	 * 0 and that File. The path matches where onSuccess writes: images go to the file or cache
	 * directory by the thumbnail field, voice to the thumb directory and files to the media
	 * directory, each joined with the last path segment of url. Other content types give no path
	 * and always download.
	 */
	private boolean shouldDownload(ChatMessage message, String url, DownloadCompletionCallback callback) {
		String[] strings = MediaDownloader.STRINGS;
		if (!ConfigChecker.checkState(strings[15], callback)) {
			return false;
		}

		if (message == null) {
			Logger.error(strings[12], strings[14]);
			ConfigChecker.doCallback(callback, 871101, strings[1]);
			return false;
		}

		String path = null;
		switch (message.getContentType()) {
		case image:
			if (!thumbnail) {
				path = FileUtils.resolveFilePath(message.getTargetType(), message.getTargetID(), message.getTargetAppKey()) + File.separator + StringUtils.getLastPathSegment(url);
				break;
			} else {
				path = FileUtils.resolveCachePath(message.getTargetType(), message.getTargetID(), message.getTargetAppKey()) + File.separator + StringUtils.getLastPathSegment(url);
				break;
			}

		case voice:
			path = FileUtils.resolveThumbPath(message.getTargetType(), message.getTargetID(), message.getTargetAppKey()) + File.separator + StringUtils.getLastPathSegment(url);
			break;

		case file:
			path = FileUtils.resolveMediaPath(message.getTargetType(), message.getTargetID(), message.getTargetAppKey()) + File.separator + StringUtils.getLastPathSegment(url);
			break;
			
		default:
			break;
		}

		if (path != null && new File(path).exists()) {
			ConfigChecker.doCallbackOnThread(true, callback, 0, strings[13], new Object[] { new File(path) });
			return false;
		}
		return true;
	}

	public final void downloadThumbnail(ChatMessage message, int width, int height, String url, DownloadCompletionCallback callback, boolean async) {
		if (!shouldDownload(message, url, callback)) {
			return;
		}

		ContentType type = ContentType.image;
		this.callback = callback;
		this.thumbnail = true;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.outWidth = width;
		options.outHeight = height;
		int option = BitmapUtils.calculateInSampleSize(options, 150);

		// The requested size is divided by the sample factor; for example, 600x400 with a factor
		// of 4 gives 150x100 for the thumbnail URL.
		int imageWidth = options.outWidth / option;
		int imageHeight = options.outHeight / option;
		DownloadHandler handler = new DownloadHandler(message, type, url, null);
		handler.async = async;
		startDownload(url, type, thumbnail, imageWidth, imageHeight, handler);
	}

	/**
	 * A table suffix is appended to url, and the suffixed URL is what startDownload matches and
	 * what the handler uses to name the saved file.
	 */
	public final void downloadVoice(ChatMessage message, String url, DownloadCompletionCallback callback, boolean async) {
		if (!shouldDownload(message, url, callback)) {
			return;
		}

		ContentType type = ContentType.voice;
		this.callback = callback;
		String finalUrl = url + STRINGS[16];
		DownloadHandler handler = new DownloadHandler(message, type, finalUrl, null);
		handler.async = async;
		startDownload(finalUrl, type, thumbnail, 0, 0, handler);
	}

	/**
	 * Always synchronous; the checksum goes to the handler so the body is verified before it is
	 * written. The instance's current thumbnail flag still applies.
	 */
	public final void downloadImage(ChatMessage message, String url, ChecksumInfo checksum, DownloadCompletionCallback callback) {
		if (!shouldDownload(message, url, callback)) {
			return;
		}

		ContentType type = ContentType.image;
		this.callback = callback;
		DownloadHandler handler = new DownloadHandler(message, type, url, checksum);
		handler.async = false;
		startDownload(url, type, thumbnail, 0, 0, handler);
	}

	public final void downloadFile(ChatMessage message, String url, ChecksumInfo checksum, DownloadCompletionCallback callback) {
		if (!shouldDownload(message, url, callback)) {
			return;
		}

		ContentType type = ContentType.file;
		this.callback = callback;
		DownloadHandler handler = new DownloadHandler(message, type, url, checksum);
		handler.async = false;
		startDownload(url, type, thumbnail, 0, 0, handler);
	}

	/**
	 * Receives the HTTP result for one download; as an inner class it reads and writes the outer
	 * instance's callback, url, retryCount and thumbnail.
	 */
	final class DownloadHandler extends DataAsyncHttpResponseHandler {

		private static final String[] STRINGS;

		private ChatMessage message;
		private ContentType contentType;
		private String url;
		/**
		 * Highest progress fraction already reported; updates not above it are dropped.
		 */
		private double lastProgress = 0;
		private ChecksumInfo checksum;
		/**
		 * Running byte total across progress chunks, used as the numerator of the progress
		 * fraction.
		 */
		private int downloadedBytes = 0;
		/**
		 * Set by the public method (true only when downloadThumbnail or downloadVoice is asked for
		 * it); also picks how onSuccess delivers its callback.
		 */
		boolean async;

		// Decodes the string table.
		static {
			// Same staged filling as the outer table: seven entries at indexes 0 to 6, with
			// STRINGS set when stage 5 stores index 6.
			String[] table = new String[7];
			String encoded = "";
			int stage = -1;
			int index = 0;
			decode: while (true) {
				char[] chars = encoded.toCharArray();
				int length;
				int size = length = chars.length;
				int pos = 0;
				int shortString;
				if (size <= 1) {
					shortString = 1;
				} else {
					shortString = 0;
				}
				while (true) {
					if (shortString != 0) {
						int counter = pos;
						while (true) {
							char ch = chars[pos];
							int key = counter % 5;
							chars[pos] = (char) (ch ^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 42 : 126 : 55 : 125 : 92));
							counter++;
							if (length != 0) {
								break;
							}
							pos = length;
						}
						pos = counter;
						shortString = 0;
						continue;
					}
					if (length <= pos) {
						String decoded = new String(chars).intern();
						if (stage != 0) {
							if (stage != 1) {
								if (stage != 2) {
									if (stage != 3) {
										if (stage != 4) {
											if (stage == 5) {
												table[index] = decoded;
												STRINGS = table;
												break decode;
											}
											table[index] = decoded;
											encoded = "";
											stage = 0;
											index = 1;
										} else {
											table[index] = decoded;
											index = 6;
											encoded = "";
											stage = 5;
										}
									} else {
										table[index] = decoded;
										encoded = "";
										stage = 4;
										index = 5;
									}
								} else {
									table[index] = decoded;
									encoded = "";
									stage = 3;
									index = 4;
								}
							} else {
								table[index] = decoded;
								encoded = "";
								stage = 2;
								index = 3;
							}
						} else {
							table[index] = decoded;
							encoded = "";
							stage = 1;
							index = 2;
						}
						break;
					}
					shortString = 1;
				}
			}
		}

		public DownloadHandler(ChatMessage message, ContentType contentType, String url, ChecksumInfo checksum) {
			this.message = message;
			this.contentType = contentType;
			this.url = url;
			this.checksum = checksum;
		}

		/**
		 * Logs the count, increments retryCount, and while it is at most 3 sleeps before
		 * re-fetching with this same handler. The fourth call reports error 871404 instead. The
		 * sleep runs on whichever thread delivered the failure or the checksum mismatch.
		 */
		private void retry() {
			String[] strings = STRINGS;
			Logger.warn(strings[0], strings[5] + retryCount);
			retryCount++;
			if (retryCount <= 3) {

				try {
					// For example, retryCount 3 gives 1 * 2^3 = 8.0, so 8000 ms; the three delays
					// are 2, 4 and 8 seconds.
					double delay = 1 * Math.pow(2, retryCount);
					Thread.sleep((long) (delay * 1000));
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}

				fetch(MediaDownloader.this.url, this);
			} else {
				ConfigChecker.doCallback(callback, 871404, strings[4]);
			}
		}

		/**
		 * Verifies the body if a checksum was given, writes it to the directory matching the
		 * content type (the same one shouldDownload checks, so a later call finds it), and returns
		 * the File with code 0.
		 */
		public final void onSuccess(int statusCode, Header[] headers, byte[] data) {

			if (checksum != null) {
				boolean verified = false;
				// A crc32 of 0 selects the etag check, comparing the data's Etag
				// case-insensitively with checksum.etag; any other value must equal the CRC32 of
				// the data exactly.
				if (0 == checksum.crc32) {
					String etag = Etag.data(data);
					if (etag != null && etag.equalsIgnoreCase(checksum.etag)) {
						verified = true;
					}
				} else {
					long crc32 = Crc32.bytes(data);
					if (checksum.crc32 == crc32) {
						verified = true;
					}
				}

				// A mismatch goes through retry like an HTTP failure, so a corrupt body counts
				// toward the three attempts.
				if (!verified) {
					Logger.debug(STRINGS[0], STRINGS[2]);
					retry();
					return;
				}
			}
			File file = null;
			String pathPath = null;
			// Other content types leave file null, which is still logged and passed to the
			// callback.
			switch (contentType) {
			case image:
				if (!thumbnail) {
					pathPath = FileUtils.resolveFilePath(message.getTargetType(), message.getTargetID(), message.getTargetAppKey());
				} else {
					pathPath = FileUtils.resolveCachePath(message.getTargetType(), message.getTargetID(), message.getTargetAppKey());
				}

				file = FileUtils.writeBytes(data, pathPath, StringUtils.getLastPathSegment(url));
				break;

			case file:
				pathPath = FileUtils.resolveMediaPath(message.getTargetType(), message.getTargetID(), message.getTargetAppKey());

				file = FileUtils.writeBytes(data, pathPath, StringUtils.getLastPathSegment(url));
				break;

			case voice:
				pathPath = FileUtils.resolveThumbPath(message.getTargetType(), message.getTargetID(), message.getTargetAppKey());

				file = FileUtils.writeBytes(data, pathPath, StringUtils.getLastPathSegment(url));
				break;

			default:
				break;
			}

			String[] strings = STRINGS;
			Logger.info(strings[0], strings[1] + file);
			if (async) {
				ConfigChecker.doCallbackOnThread(true, callback, 0, strings[3], new Object[] { file });
			} else {
				ConfigChecker.doCallback(callback, 0, strings[3], file);
			}
		}

		/**
		 * Adds each chunk to downloadedBytes and divides by contentLength; for example, chunks of
		 * 400 and 600 bytes of a 4000-byte body give 0.1, then 0.25. Progress is only posted when
		 * CallbackRegistry has a callback for this message's target ID, app key and message ID.
		 */
		public final void onProgressData(byte[] data, int contentLength) {
			downloadedBytes += data.length;
			double progress = (double) downloadedBytes / contentLength;

			final ProgressUpdateCallback callback = CallbackRegistry.getExtraProgressCallbackByKey(message.getTargetID(), message.getTargetAppKey(), message.getId());
			if (callback != null) {
				Executor executor = null;
				// The registered callback's own setting picks the UI or the background executor
				// for the update task.
				if (callback.isRunInUIThread()) {
					executor = Task.uiExecutor;
				} else {
					executor = Task.backgroundExecutor;
				}
				Task.execute(new Callable<Void>() {

					private static final String[] STRINGS;

					// Decodes the string table.
					static {
						// Same staged filling: three entries, with STRINGS set when stage 1 stores
						// index 2.
						String[] table = new String[3];
						String encoded = "";
						int stage = -1;
						int index = 0;
						decode: while (true) {
							char[] chars = encoded.toCharArray();
							int length;
							int size = length = chars.length;
							int pos = 0;
							int shortString;
							if (size <= 1) {
								shortString = 1;
							} else {
								shortString = 0;
							}
							while (true) {
								if (shortString != 0) {
									int counter = pos;
									while (true) {
										char ch = chars[pos];
										int key = counter % 5;
										chars[pos] = (char) (ch
												^ (key != 0 ? key != 1 ? key != 2 ? key != 3 ? 72 : 109 : 44 : 90 : 70));
										counter++;
										if (length != 0) {
											break;
										}
										pos = length;
									}
									pos = counter;
									shortString = 0;
									continue;
								}
								if (length <= pos) {
									String decoded = new String(chars).intern();
									if (stage != 0) {
										if (stage == 1) {
											table[index] = decoded;
											STRINGS = table;
											break decode;
										}
										table[index] = decoded;
										encoded = "";
										stage = 0;
										index = 1;
									} else {
										table[index] = decoded;
										encoded = "";
										stage = 1;
										index = 2;
									}
									break;
								}
								shortString = 1;
							}
						}
					}

					@Override
					public Void call() throws Exception {
						try {
							// Checked on the chosen executor: a value not above the last reported
							// one is skipped, keeping reported progress increasing. Any error is
							// logged rather than thrown.
							if (lastProgress < progress) {
								ConfigChecker.doCallbackOnThread(true, callback, 0, STRINGS[1], new Object[] { progress });
								lastProgress = progress;
							}
						} catch (Throwable e) {
							Logger.debugWithError(STRINGS[0], STRINGS[2], e);
						}
						return null;
					}
				}, executor);
			}
		}

		/**
		 * Every HTTP failure, whatever the status code, is logged and goes through retry.
		 */
		public final void onFailure(int statusCode, Header[] headers, byte[] beaseResponse, Throwable e) {
			Logger.error(STRINGS[0], STRINGS[6] + statusCode);
			retry();
		}
	}

	/**
	 * Expected checksum for downloadImage and downloadFile; leaving crc32 at 0 selects the etag
	 * comparison.
	 */
	public final static class ChecksumInfo {

		public long crc32 = 0;
		public String etag = "";

		public ChecksumInfo() {

		}
	}
}
